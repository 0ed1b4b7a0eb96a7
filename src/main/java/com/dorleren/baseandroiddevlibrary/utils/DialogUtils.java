/*
 * Shows the app's custom dialogs: two-button and one-button prompts, spinner-style loading
 * dialogs, and download dialogs that hand back their ProgressBar. All state is static and shared
 * across the app. `dialog` holds the latest prompt, `progressDialog` the latest loading or
 * download dialog, and `sContext` the last Context passed in. Each show call overwrites these, so
 * only the most recent dialog of each kind can be reached through them. Every loading and download
 * variant first calls DismissProgressDialog, so at most one of them stays showing at a time.
 */
package com.dorleren.baseandroiddevlibrary.utils;

import android.app.Activity;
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

import com.dorleren.baseandroiddevlibrary.R;

public class DialogUtils {
    /**
     * Set by showDialog, showForceDialog and showConfirmDialog. The back-key handler dismisses
     * whatever this holds when the key is pressed.
     */
    public static AlertDialog dialog;
    /**
     * Set by every showProgressDialog and showDialog* variant. DismissProgressDialog only ever
     * closes the instance held here.
     */
    public static Dialog progressDialog;
    /**
     * Read only by DismissProgressDialog, to decide whether dismissing is still allowed for the
     * last caller's Context.
     */
    private static Context sContext;

    public static void showDialog(final Context cxt, String title, String message, String leftBtnText, String rightBtnText, final MyDialogOnClickListener listener){
        sContext=cxt;
        View dialogView = View.inflate(cxt, R.layout.dailog,null);
        TextView tv_title= dialogView.findViewById(R.id.dialog_title);
        TextView tv_message= dialogView.findViewById(R.id.dialog_message);
        TextView btn_left= dialogView.findViewById(R.id.dialog_left_btn);
        TextView btn_right= dialogView.findViewById(R.id.dialog_right_btn);
        tv_title.setText(title);
        tv_message.setText(message);
        btn_left.setText(leftBtnText);
        btn_right.setText(rightBtnText);
        AlertDialog.Builder adb = new AlertDialog.Builder(cxt,R.style.DialogStyle);
        // The one-element array lets the click listeners, which are built before the dialog
        // exists, reach the dialog once it is created on the assignment below. Because of this, a
        // later call that overwrites the static field does not change which dialog these buttons
        // close.
        final AlertDialog[] shown = new AlertDialog[1]; // 按钮只关闭自己所在的对话框
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, so any dialog the listener
                // opens appears after this one has closed.
                if (shown[0] != null) {
                    shown[0].dismiss();
                }
                // Passing a null listener is allowed; the button then only closes the dialog.
                if(listener != null){
                    listener.onClickLeft();
                }
            }
        });
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shown[0] != null) {
                    shown[0].dismiss();
                }
                if(listener!= null){
                    listener.onClickRight();
                }
            }
        });
        adb.setView(dialogView);
        adb.setCancelable(false);
        // The array slot and the static field are filled together, before show, so the buttons
        // work as soon as the dialog is visible.
        dialog = shown[0] = adb.create();
        // With both the builder and the dialog set non-cancelable, the back key and touches
        // outside do not close it. Only the buttons, or the key listener below, can close it.
        dialog.setCancelable(false);
        dialog.show();
        // The shared key listener is attached after show; from then on a back press ends the whole
        // process.
        dialog.setOnKeyListener(onKeyListener);
    }

    /**
     * Uses hide rather than dismiss, so the dialog object and its window are kept and the static
     * reference still points to it.
     */
    public static void hideDialog(){
        if (dialog != null) {
            dialog.hide();
        }
    }

    /**
     * Shared by all three prompt dialogs. On the back key's down event it dismisses the dialog
     * held in the static field, which may be a newer one than the dialog that received the key,
     * and then exits the process with status 0. The field has to be qualified with the class name
     * because the parameter of the same name shadows it. Returning false leaves every other key to
     * normal handling.
     */
    private static DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                DialogUtils.dialog.dismiss();
                System.exit(0);
            }
            return false;
        }
    };

    //菊花Dailog
    public static Dialog showProgressDialog(final Context cxt) {
        // The previous loading dialog is closed before the field is replaced, so it is not left on
        // screen without a reference. The check inside DismissProgressDialog still sees the
        // previous caller's Context, because sContext is only updated on the next line.
        DismissProgressDialog();
        sContext=cxt;
        progressDialog =new Dialog(cxt,R.style.DialogStyle);
        View dialogView = View.inflate(cxt, R.layout.progress_dialog,null);
        ImageView im= dialogView.findViewById(R.id.iv_loading);
        // The cast needs the drawable of iv_loading in progress_dialog to be an AnimationDrawable;
        // any other drawable throws ClassCastException here. The animation is started before the
        // dialog is shown.
        AnimationDrawable d= (AnimationDrawable) im.getDrawable();
        d.start();
        progressDialog.setCancelable(false);
        progressDialog.setContentView(dialogView);
        progressDialog.show();
        return progressDialog;
    }

    //菊花Progressbar
    public static Dialog showProgressDialog(final Context cxt,String message) {
        // Same flow as the one-argument version, except the text view in the layout is also set to
        // the given message.
        DismissProgressDialog();
        sContext=cxt;
        progressDialog =new Dialog(cxt,R.style.DialogStyle);
        View dialogView = View.inflate(cxt, R.layout.progress_dialog,null);
        TextView titleTxtv = dialogView.findViewById(R.id.tv_progress_dialog);
        titleTxtv.setText(message);
        ImageView im= dialogView.findViewById(R.id.iv_loading);
        AnimationDrawable d= (AnimationDrawable) im.getDrawable();
        d.start();
        progressDialog.setCancelable(false);
        progressDialog.setContentView(dialogView);
        progressDialog.show();
        return progressDialog;
    }

    //菊花Progressbar
    public static Dialog showProgressDialog(final Context cxt,String message,boolean isCancel) {
        DismissProgressDialog();
        sContext=cxt;
        progressDialog =new Dialog(cxt,R.style.DialogStyle);
        View dialogView = View.inflate(cxt, R.layout.progress_dialog,null);
        TextView titleTxtv = dialogView.findViewById(R.id.tv_progress_dialog);
        titleTxtv.setText(message);
        ImageView im= dialogView.findViewById(R.id.iv_loading);
        AnimationDrawable d= (AnimationDrawable) im.getDrawable();
        d.start();
        // Unlike the other two loading variants, the caller chooses whether the back key can close
        // this dialog.
        progressDialog.setCancelable(isCancel);
        progressDialog.setContentView(dialogView);
        progressDialog.show();
        return progressDialog;
    }

    /**
     * An alias kept so callers can pair it by name with showProgressDialog.
     */
    public static void hideProgressDialog(){
        DismissProgressDialog();
    }

    public static void DismissProgressDialog() {
        // Dismisses nothing when no Context has been stored yet, or when the stored Context is an
        // Activity that is finishing. A Context that is not an Activity always passes this check.
        // The dialog must also still be showing before dismiss is called.
        if ((sContext != null && !(sContext instanceof Activity && ((Activity) sContext).isFinishing()))) {
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
        }
    }

    /**
     * 升级下载的对话框，没有标题，和默认信息
     *
     * @param cxt 上下文
     * @return 返回值是进度条，升级应用的时候需要给进度条设置进度
     */
    public static ProgressBar showDialogDownload(final Context cxt) {
        // Passing nulls skips both text overrides, so the layout's own title and message stay. The
        // dialog stays cancelable.
        return showDialogDownload(cxt, null, null);
    }

    /**
     * The same as the one-argument showDialogDownload, except the dialog cannot be cancelled with
     * the back key.
     */
    public static ProgressBar showDialogDownloadApk(final Context cxt) {
        return showDialogDownloadApk(cxt, null, null);
    }

    /**
     * 升级下载对话框，可以设置标题和信息
     *
     * @param cxt     上下文
     * @param title   标题
     * @param message 要说的话
     * @return 下载进度条
     */
    public static ProgressBar showDialogDownload(final Context cxt, String title, String message) {
        // Unlike showProgressDialog, sContext is set before dismissing, so the finishing check in
        // DismissProgressDialog looks at the new caller's Context.
        sContext = cxt;
        DismissProgressDialog();
        progressDialog = new Dialog(cxt, R.style.DialogStyle);
        View dialogView = View.inflate(cxt, R.layout.progressbar_dialog_download, null);
        // A null, empty or whitespace-only title such as "  " keeps the layout's default text. The
        // message check below follows the same rule.
        if (title != null && !title.trim().equals("")) {
            TextView tv_title = dialogView.findViewById(R.id.title);
            tv_title.setText(title);
        }
        if (message != null && !message.trim().equals("")) {
            TextView tv_message = dialogView.findViewById(R.id.message);
            tv_message.setText(message);
        }
        // The caller gets the bar itself and is expected to set its progress as the download goes
        // on.
        ProgressBar pb = dialogView.findViewById(R.id.pb_download);
        progressDialog.setContentView(dialogView);
        // Cancelable, so the back key can close the dialog while the returned bar is still being
        // updated.
        progressDialog.setCancelable(true);
        progressDialog.show();
        return pb;
    }

    /**
     * Same steps as showDialogDownload with title and message; the only difference is that
     * setCancelable is false.
     */
    public static ProgressBar showDialogDownloadApk(final Context cxt, String title, String message) {
        sContext = cxt;
        DismissProgressDialog();
        progressDialog = new Dialog(cxt, R.style.DialogStyle);
        View dialogView = View.inflate(cxt, R.layout.progressbar_dialog_download, null);
        if (title != null && !title.trim().equals("")) {
            TextView tv_title = dialogView.findViewById(R.id.title);
            tv_title.setText(title);
        }
        if (message != null && !message.trim().equals("")) {
            TextView tv_message = dialogView.findViewById(R.id.message);
            tv_message.setText(message);
        }
        ProgressBar pb = dialogView.findViewById(R.id.pb_download);
        progressDialog.setContentView(dialogView);
        progressDialog.setCancelable(false);
        progressDialog.show();
        return pb;
    }

    /**
     * 单按钮对话框，按返回键会退出应用
     *
     * @param cxt             上下文
     * @param title           标题
     * @param message         信息
     * @param btnCenterString 按钮名称 （中间按钮）
     * @param listener        回调
     */
    public static void showForceDialog(final Context cxt, String title, String message, String btnCenterString, final MyDialogOnClickListener listener) {
        // Builds the single-button force_dialog layout and wires it the same way as showDialog.
        // The centre button closes its own dialog and then calls onClickCenter.
        sContext = cxt;
        View dialogView = View.inflate(cxt, R.layout.force_dialog, null);
        TextView tv_title = dialogView.findViewById(R.id.dialog_title);
        TextView tv_message = dialogView.findViewById(R.id.dialog_message);
        TextView btn_center = dialogView.findViewById(R.id.dialog_center_btn);
        tv_title.setText(title);
        tv_message.setText(message);
        btn_center.setText(btnCenterString);
        AlertDialog.Builder adb = new AlertDialog.Builder(cxt, R.style.DialogStyle);
        final AlertDialog[] shown = new AlertDialog[1]; // 按钮只关闭自己所在的对话框
        btn_center.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shown[0] != null) {
                    shown[0].dismiss();
                }
                if(listener != null){
                    listener.onClickCenter();
                }
            }
        });
        adb.setView(dialogView);
        adb.setCancelable(false);
        dialog = shown[0] = adb.create();
        dialog.setCancelable(false);
        dialog.show();
        // Attaching the shared key listener is what makes a back press dismiss the dialog and exit
        // the process.
        dialog.setOnKeyListener(onKeyListener);

    }

    /**
     * 单按钮确认对话框，按返回键会退出应用
     */
    public static void showConfirmDialog(final Context cxt, String title, String message, String btnCenterString, final MyDialogOnClickListener listener) {
        // Has the same body as showForceDialog: same layout, same non-cancelable setup and the
        // same back-key exit.
        sContext = cxt;
        View dialogView = View.inflate(cxt, R.layout.force_dialog, null);
        TextView tv_title = dialogView.findViewById(R.id.dialog_title);
        TextView tv_message = dialogView.findViewById(R.id.dialog_message);
        TextView btn_center = dialogView.findViewById(R.id.dialog_center_btn);
        tv_title.setText(title);
        tv_message.setText(message);
        btn_center.setText(btnCenterString);
        AlertDialog.Builder adb = new AlertDialog.Builder(cxt, R.style.DialogStyle);
        final AlertDialog[] shown = new AlertDialog[1]; // 按钮只关闭自己所在的对话框
        btn_center.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shown[0] != null) {
                    shown[0].dismiss();
                }
                if(listener != null){
                    listener.onClickCenter();
                }
            }
        });
        adb.setView(dialogView);
        adb.setCancelable(false);
        // Overwrites the static field, so hideDialog and the back-key handler now act on this
        // dialog.
        dialog = shown[0] = adb.create();
        dialog.setCancelable(false);
        dialog.show();
        dialog.setOnKeyListener(onKeyListener);

    }

    /**
     * 点击事件回调
     */
    public interface MyDialogOnClickListener {
        /**
         * The two-button dialog only calls onClickLeft and onClickRight, and the single-button
         * dialogs only call onClickCenter. Implementers still have to provide all three.
         */
        public void onClickLeft();
        public void onClickRight();
        public void onClickCenter();
    }

}
