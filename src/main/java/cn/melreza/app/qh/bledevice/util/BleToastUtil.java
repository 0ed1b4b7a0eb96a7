/*
 * Shows toast messages through one shared static Toast, so a new message replaces the text of the
 * one on screen instead of queuing another. The Toast is built from the application context, so
 * the static field never keeps the caller's context. The short and long variants rebuild it
 * whenever showCenterToast left it centred, which restores the default placement.
 */
package cn.melreza.app.qh.bledevice.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class BleToastUtil {

    private BleToastUtil() {

    }

    /**
     * Shared by all three methods; null until the first call.
     */
    private static Toast sToast;

    public static void showShortToast(Context context, String text){
        // A Toast left centred by showCenterToast is thrown away here, so short toasts return to
        // the default position.
        if(sToast == null || sToast.getGravity() == Gravity.CENTER){
            sToast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_SHORT);
        }
        // Reset on every call because the cached Toast may have been created with the other
        // length.
        sToast.setDuration(Toast.LENGTH_SHORT);
        sToast.setText(text);
        sToast.show();
    }
    public static void showLongToast(Context context, String text){
        if(sToast == null || sToast.getGravity() == Gravity.CENTER){
            sToast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_LONG);
        }
        sToast.setDuration(Toast.LENGTH_LONG);
        sToast.setText(text);
        sToast.show();
    }
    public static void showCenterToast(Context context, String text){
        if(sToast == null){
            sToast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_SHORT);
        }
        sToast.setDuration(Toast.LENGTH_SHORT);
        sToast.setText(text);
        // Gravity stays CENTER on the shared Toast until a short or long call replaces it.
        sToast.setGravity(Gravity.CENTER,0,0);
        sToast.show();
    }
}
