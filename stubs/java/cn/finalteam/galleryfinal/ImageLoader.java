package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import cn.finalteam.galleryfinal.widget.GFImageView;

import java.io.Serializable;

/**
 * 替身：代替 GalleryFinal（cn.finalteam.galleryfinal，仓库中取不到）的 ImageLoader：
 * 图片选择器借 app 给的实现把图片显示到 GFImageView 上。
 */
public interface ImageLoader extends Serializable {

    void displayImage(Activity activity, String path, GFImageView imageView, Drawable defaultDrawable, int width, int height);

    void clearMemoryCache();
}
