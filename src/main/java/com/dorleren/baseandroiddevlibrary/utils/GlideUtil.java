/*
 * Wraps Glide calls that load a URL, resource id or file into an ImageView, each applying one
 * display style: rounded corners, circle crop, blur, center crop, fit center or a GIF with an
 * error image. Every method builds and starts its request straight away, tied to the given
 * Context.
 */
package com.dorleren.baseandroiddevlibrary.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.io.File;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * Glide 图片显示工具类
 */

public class GlideUtil {

    /**
     * dp and err are passed unchanged as the two constructor arguments of
     * RoundedCornersTransformation.
     */
    public static void showRadius(Context context, String url, ImageView imageView, int dp, int err) {
        RequestOptions options = new RequestOptions();
        options.transform(new RoundedCornersTransformation(dp, err));
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    /**
     * Crops the loaded image to a circle. No placeholder or error image is set, so a failed load
     * leaves the view without this image.
     */
    public static void showCircle(Context context, String url, ImageView imageView) {
        RequestOptions options = new RequestOptions();
        options.transform(new CircleCrop());
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    /**
     * The same circle crop, loaded from a resource id instead of a URL.
     */
    public static void showCircleLocal(Context context, int url, ImageView imageView) {
        RequestOptions options = new RequestOptions();
        options.transform(new CircleCrop());
        Glide.with(context).load(url).apply(options).into(imageView);
    }


    public static void showBlur(Context context, String url, ImageView imageView) {
        RequestOptions options = new RequestOptions();
        // 10 is the blur radius handed to BlurTransformation.
        options.transform(new BlurTransformation(10));
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    public static void show(Context mContext, String url, ImageView iv) {

        // Scales the image to fill the view and cuts off whatever overflows.
        Glide.with(mContext).load(url).centerCrop().into(iv);
    }

    /**
     * If the load fails, the given resource is shown instead.
     */
    public static void show(Context mContext, String url, ImageView iv, int defaultResouse) {
        Glide.with(mContext)
                .load(url)
                .error(defaultResouse)
                .centerCrop()
                .into(iv);
    }
    /**
     * Scales the image to fit inside the view without cropping; the given resource is shown if the
     * load fails.
     */
    public static void showFitCenter(Context mContext, String url, ImageView iv, int defaultResouse) {
        Glide.with(mContext)
                .load(url)
                .error(defaultResouse)
                .fitCenter()
                .into(iv);
    }

    /**
     * filePath is wrapped in a File, so it must be a local path rather than a URL.
     */
    public static void showLocal(Context mContext, String filePath, ImageView iv) {
        Glide.with(mContext)
                .load(new File(filePath))
                .centerCrop()
                .into(iv);
    }


    public static void showGif(Context mContext, int gifPath, ImageView iv) {
        // Uses a platform error icon on failure, high priority and Glide's automatic disk-cache
        // choice.
        RequestOptions options = new RequestOptions().centerCrop().
                error(android.R.drawable.stat_notify_error).
                priority(Priority.HIGH).
                diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        // Both callbacks return false, so Glide still handles each outcome itself, showing the
        // resource on success or the error drawable on failure.
        Glide.with(mContext).load(gifPath).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        }).apply(options).into(iv);
    }


}
