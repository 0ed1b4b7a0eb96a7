/*
 * Wraps XPopup to show the app's confirm dialogs and a full-screen image viewer. Each method
 * builds a fresh popup and shows it at once, so nothing is kept between calls. The variants differ
 * in which layout they bind, the button texts, and whether a back press or an outside tap can
 * close them.
 */
package cn.melreza.app.qh.util;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import cn.melreza.app.qh.R;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

import java.io.File;
import java.util.List;

public class PopDialogUtil {

    /**
     * Uses the library's own confirm layout, passing btnLeft and then btnRight as the two button
     * texts.
     */
    public static void showCusConfirmDialog(Context c, String title, String content, String btnLeft,String btnRight, OnConfirmListener confirm, OnCancelListener cancel){
        new XPopup.Builder(c)
                .asConfirm(title, content, btnLeft,btnRight,confirm,cancel,false)
                .show();
    }

    /**
     * Binds the app's two-button layout my_confim_popup; only a confirm listener is given.
     */
    public static void showConfirmDialog(Context c, String title, String content, OnConfirmListener confirm){
        new XPopup.Builder(c)
                .asConfirm(title, content, confirm)
                .bindLayout(R.layout.my_confim_popup)
                .show();
    }

    public static class PopImageLoader implements XPopupImageLoader {

        @Override
        public void loadImage(int position, @NonNull Object uri, @NonNull ImageView imageView) {
        }

        @Override
        public File getImageFile(@NonNull Context context, @NonNull Object uri) {
            return null;
        }
    }


    /**
     * Unlike showCusConfirmDialog, this passes btnRight before btnLeft to asConfirm, and it binds
     * the app's my_confim_popup layout.
     */
    public static void showConfirmCusDialog(Context c, String title, String content,String btnLeft, String btnRight, OnConfirmListener confirm, OnCancelListener cancel){
        new XPopup.Builder(c)
                .asConfirm(title, content,btnRight,btnLeft, confirm,cancel,false)
                .bindLayout(R.layout.my_confim_popup)
                .show();
    }


    /**
     * A null confirm is replaced by a listener that does nothing, so callers may pass null; both
     * branches bind the single-button layout.
     */
    public static void showOnlySureDialog(Context c, String title, String content,OnConfirmListener confirm){
        if(confirm==null){
            new XPopup.Builder(c)
                    .asConfirm(title, content,new OnConfirmListener() {
                        @Override
                        public void onConfirm() {

                        }
                    })
                    .bindLayout(R.layout.my_only_confim_popup)
                    .show();
        }else{
            new XPopup.Builder(c)
                    .asConfirm(title, content, confirm)
                    .bindLayout(R.layout.my_only_confim_popup)
                    .show();
        }
    }

    /**
     * 显示大图
     */
    public static void showBigPhotos(Context c, int showPosition, List<Object> urls, ImageView imageView) {
        // Opens the viewer at showPosition within urls, with imageView as the source view; the
        // update listener does nothing and images go through PopImageLoader.
        new XPopup.Builder(c)
                .asImageViewer(imageView, showPosition,  urls, new OnSrcViewUpdateListener() {
                    @Override
                    public void onSrcViewUpdate(ImageViewerPopupView popupView, int position) {

                    }
                }, new PopImageLoader())
                .show();
    }

    /**
     * Neither a back press nor an outside tap closes this dialog, so it stays open until a button
     * handles it.
     */
    public static void showConfirmDialogUnDissmiss(Context c, String title, String content,OnConfirmListener confirm,OnCancelListener cancelListener){
        new XPopup.Builder(c).dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asConfirm(title, content, confirm,cancelListener)
                .bindLayout(R.layout.my_confim_popup)
                .show();
    }


}
