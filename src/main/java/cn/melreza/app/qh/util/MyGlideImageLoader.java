/*
 * Lets the gallery picker load images with Glide, taking the path as given and scaling each image
 * to fit its view; the default drawable and the requested size are ignored.
 */
package cn.melreza.app.qh.util;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.widget.GFImageView;

import com.bumptech.glide.Glide;

public class MyGlideImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, GFImageView imageView, Drawable defaultDrawable, int width, int height) {
        Glide.with(activity).load(path).fitCenter().into(imageView);
    }

    @Override
    public void clearMemoryCache() {

    }
}
