package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Banner（com.youth.banner）ImageLoader 的替身：把一项图片数据显示到 Banner 给出的 ImageView 上。
 */
public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
