package com.hb.dialog.myDialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

/**
 * 替身：代替 hb 对话框库的 MyAlertDialog（标题、内容、确定/取消按钮），用系统 AlertDialog 实现；
 * 点按钮先关闭对话框，再把按钮交给调用方的监听。
 */
public class MyAlertDialog {
    private final AlertDialog.Builder builder;
    private AlertDialog dialog;

    public MyAlertDialog(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public MyAlertDialog builder() {
        return this;
    }

    public MyAlertDialog setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public MyAlertDialog setMsg(String msg) {
        builder.setMessage(msg);
        return this;
    }

    public MyAlertDialog setPositiveButton(String text, View.OnClickListener listener) {
        builder.setPositiveButton(text, (d, which) -> listener.onClick(dialog.getButton(which)));
        return this;
    }

    public MyAlertDialog setNegativeButton(String text, View.OnClickListener listener) {
        builder.setNegativeButton(text, (d, which) -> listener.onClick(dialog.getButton(which)));
        return this;
    }

    public void show() {
        dialog = builder.show();
    }
}
