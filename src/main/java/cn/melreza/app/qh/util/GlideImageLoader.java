/*
 * Loads banner slide pictures: each slide object is cast to a carousel picture bean, so the banner
 * must hold only those, and its image URL goes to the Glide helper.
 */
package cn.melreza.app.qh.util;

import android.content.Context;
import android.widget.ImageView;

import cn.melreza.app.qh.model.HomeModel;

import com.dorleren.baseandroiddevlibrary.utils.GlideUtil;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object o, ImageView imageView) {
        GlideUtil.showRadius(context,((HomeModel.CarouselPictureBean)o).getImgUrl(),imageView,0,0);
    }
}
