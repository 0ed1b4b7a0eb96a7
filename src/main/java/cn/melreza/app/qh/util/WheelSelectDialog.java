/*
 * Shows a bottom sheet dialog with a single non-cyclic wheel of the adapter's items, and reports
 * the chosen index to the listener when confirm is tapped. Cancel, a back press and an outside tap
 * close it without calling the listener. The dialog is returned so callers can dismiss it
 * themselves.
 */
package cn.melreza.app.qh.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.melreza.app.qh.R;
import cn.melreza.app.qh.listener.OnWheelSelectedListener;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.view.WheelView;

/**
 * 选择轮子
 */
public class WheelSelectDialog {

    public static Dialog showSelectWheelDialog(Activity activity,
                                               ArrayWheelAdapter arrayWheelAdapter,
                                               OnWheelSelectedListener selectedListener) {

        final Dialog dialog = new Dialog(activity, R.style.custom_dialog2);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        // Inflated without a parent, so the layout's root size is not applied; the window width
        // set below gives it full width instead.
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_wheel, null);
        View tvCancel = view.findViewById(R.id.tv_cancel);
        View tvConfirm = view.findViewById(R.id.tv_confirm);
        WheelView wheelView = view.findViewById(R.id.wheel_view);
        wheelView.setCyclic(false);
        wheelView.setAdapter(arrayWheelAdapter);

        tvCancel.setOnClickListener(view1 -> {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        });
        // Dismisses first, then reports wheelView's current item index; with a null listener,
        // confirm just closes the dialog.
        tvConfirm.setOnClickListener(view1 -> {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            if(selectedListener != null){
                selectedListener.onItemSelectedListener(wheelView.getCurrentItem());
            }
        });
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setWindowAnimations(R.style.dialog_anim);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            dialogWindow.setAttributes(lp);
        }

        // Skips showing while the activity is finishing; the dialog is returned either way, shown
        // or not.
        if (!activity.isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }
        return dialog;
    }

}
