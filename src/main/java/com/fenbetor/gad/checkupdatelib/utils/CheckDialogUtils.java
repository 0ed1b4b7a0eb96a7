/*
 * Builds the library's custom dialogs from layout resources: a two-button prompt, a single-button
 * forced prompt, a spinning loading dialog and a download progress dialog. Prompt dialogs are
 * stored in the shared static field dialog, and loading and download dialogs in progressDialog.
 * Showing a new one replaces the stored reference, so button clicks and hideProgressDialog act on
 * the most recently shown dialog. Button clicks dismiss the dialog first and then call the
 * caller's MyDialogOnClickListener.
 */
package com.fenbetor.gad.checkupdatelib.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenbetor.gad.checkupdatelib.R;

public class CheckDialogUtils {

    /**
     * Holds the last prompt created by showDialog or showForceDialog. It is reset to null when a
     * button dismisses it.
     */
    public static AlertDialog dialog;
    /**
     * Shared by both showProgressDialog overloads and showDialogDownload, so hideProgressDialog
     * closes whichever of them was shown last.
     */
    public static Dialog progressDialog;



    public static void showDialog(Context context, String title, String message, String left, String right, final MyDialogOnClickListener listener) {
        //首先填充出一个View
        View dialogView = View.inflate(context, R.layout.dailog, null);

        //找到对应的控件
        TextView tv_title = dialogView.findViewById(R.id.dialog_title);
        TextView tv_message = dialogView.findViewById(R.id.dialog_message);
        TextView tv_left = dialogView.findViewById(R.id.dialog_left_btn);
        TextView tv_right = dialogView.findViewById(R.id.dialog_right_btn);

        //重新设置显示的内容
        tv_title.setText(title);
        tv_message.setText(message);
        tv_left.setText(left);
        tv_right.setText(right);

        //使用特定的样式创建对话框
        AlertDialog.Builder builder =new AlertDialog.Builder(context, R.style.DialogStyle);

        //外部的监听器
        tv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The null check guards against a second click after the first has already
                // dismissed the dialog and cleared the field.
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
                if (listener != null) {

                    listener.onClickLeft();
                }
            }
        });
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }

                if (listener != null) {

                    listener.onClickRight();
                }
            }
        });
        builder.setView(dialogView);
        // Non-cancelable on both builder and dialog, so the back key and outside touches cannot
        // close it; the user must press a button.
        builder.setCancelable(false);

        dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
    }

    public static Dialog showProgressDialog(Context context) {
        progressDialog = new Dialog(context, R.style.DialogStyle);
        // 设置布局
        View contentView = View.inflate(context, R.layout.progress_dialog, null);


        ImageView iv_loading = contentView.findViewById(R.id.iv_loading);
        // The iv_loading image in progress_dialog must hold an AnimationDrawable, otherwise this
        // cast throws ClassCastException.
        AnimationDrawable animationDrawable = (AnimationDrawable) iv_loading.getDrawable();
        animationDrawable.start();

        progressDialog.setCancelable(false);// 不可以用“返回键”取消
        progressDialog.setContentView(contentView);
        progressDialog.show();
        return progressDialog;
    }

    public static Dialog showProgressDialog(Context context,String message) {
        progressDialog = new Dialog(context, R.style.DialogStyle);
        // 设置布局
        View contentView = View.inflate(context, R.layout.progress_dialog, null);
        // Same as the one-argument overload, except the text under the spinner is replaced with
        // message.
        TextView tv_progress_dialog = contentView.findViewById(R.id.tv_progress_dialog);
        tv_progress_dialog.setText(message);

        ImageView iv_loading = contentView.findViewById(R.id.iv_loading);
        AnimationDrawable animationDrawable = (AnimationDrawable) iv_loading.getDrawable();
        animationDrawable.start();

        progressDialog.setCancelable(false);// 不可以用“返回键”取消
        progressDialog.setContentView(contentView);
        progressDialog.show();
        return progressDialog;
    }
    public static void showForceDialog(Context context, String title, String message, String centerBtn, final MyDialogOnClickListener listener) {
        //首先填充出一个View
        View dialogView = View.inflate(context, R.layout.force_dialog, null);

        //找到对应的控件
        TextView tv_title = dialogView.findViewById(R.id.dialog_title);
        TextView tv_message = dialogView.findViewById(R.id.dialog_message);
        TextView tv_center = dialogView.findViewById(R.id.dialog_center_btn);

        //重新设置显示的内容
        tv_title.setText(title);
        tv_message.setText(message);
        tv_center.setText(centerBtn);

        //使用特定的样式创建对话框
        AlertDialog.Builder builder =new AlertDialog.Builder(context, R.style.DialogStyle);

        //外部的监听器
        tv_center.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
                if (listener != null) {
                    listener.onClickCenter();
                }
            }
        });

        builder.setView(dialogView);
        builder.setCancelable(false);

        dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
        // The key listener is attached after show and reads the static dialog, which at that
        // moment is this forced dialog.
        dialog.setOnKeyListener(onKeyListener);
    }

    private static DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
            // Only the ACTION_DOWN half of a back press acts. It dismisses the dialog and ends the
            // whole process, so the forced prompt can be left only by its button or by quitting.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                //按下返回键时关闭对话框并退出应用
                dialog.dismiss();
                System.exit(0);
            }
            // Returning false leaves other key events to the dialog's default handling, which the
            // non-cancelable setting already blocks for back.
            return false;
        }
    };

    public static void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public static ProgressBar showDialogDownload(Context context) {
        // Passing nulls keeps the title and message text defined in the layout.
        return showDialogDownload(context, null, null);
    }

    /**
     * 显示自定义下载进度条对话框
     */
    public static ProgressBar showDialogDownload(Context context, String titleMsg,
                                                 String message) {
        progressDialog = new Dialog(context, R.style.DialogStyle);
        // 设置布局
        View contentView = View.inflate(context,
                R.layout.progressbar_dialog_download, null);

        // Blank text such as "  " is ignored as well as null, so the layout's default title stays.
        if (null != titleMsg && !titleMsg.trim().equals("")) {
            TextView title = contentView.findViewById(R.id.title);
            title.setText(titleMsg);
        }

        if (null != message && !message.trim().equals("")) {
            TextView tv_message = contentView.findViewById(R.id.message);
            tv_message.setText(message);
        }

        ProgressBar progressBar = contentView
                .findViewById(R.id.pb_download);
        progressDialog.setContentView(contentView);
        progressDialog.setCancelable(false);// 不可以用“返回键”取消
        progressDialog.show();
        // The caller receives the ProgressBar to update itself. The dialog is closed with
        // hideProgressDialog.
        return progressBar;
    }


    /**
     * Implementers must provide all three methods. showDialog only calls onClickLeft or
     * onClickRight, and showForceDialog only calls onClickCenter.
     */
    public interface MyDialogOnClickListener{

        //左侧按钮点击后的处理事件
        void onClickLeft();
        //右侧按钮点击后的处理事件
        void onClickRight();
        //照顾强制更新的按钮样式
        void onClickCenter();

    }

}
