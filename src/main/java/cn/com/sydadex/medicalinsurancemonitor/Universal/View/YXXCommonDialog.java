/*
 * Wraps a platform Dialog built from one layout that holds a title, a text line, a slot for a
 * custom view and two buttons. The constructor inflates and binds every view, the setters return
 * this for chaining, and show() opens the dialog and then sizes its window. A button does nothing
 * beyond its listener, so a listener that should close the dialog must call dismiss().
 */
package cn.com.sydadex.medicalinsurancemonitor.Universal.View;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.com.sydadex.medicalinsurancemonitor.R;

/**
 * 通用对话框：标题、文字或自定义内容、左（取消）右（确定）两个按钮
 */
public class YXXCommonDialog {
    private final Dialog mDialog;
    private final TextView mTitleTextView;
    private final TextView mContentTextView;
    private final FrameLayout mContentLayout;
    private final TextView mLeftButton;
    private final TextView mRightButton;

    public YXXCommonDialog(Context context) {
        mDialog = new Dialog(context, R.style.DialogStyle);
        // The layout is inflated without a parent; the Dialog then takes it as its content view.
        View view = LayoutInflater.from(context).inflate(R.layout.view_yxx_common_dialog, null);
        mTitleTextView = view.findViewById(R.id.yxx_dialog_title);
        mContentTextView = view.findViewById(R.id.yxx_dialog_text);
        mContentLayout = view.findViewById(R.id.yxx_dialog_content);
        mLeftButton = view.findViewById(R.id.yxx_dialog_left_button);
        mRightButton = view.findViewById(R.id.yxx_dialog_right_button);
        mDialog.setContentView(view);
    }

    /** 对话框在构造时已建好，返回自身便于链式调用 */
    public YXXCommonDialog create() {
        // It only returns this, so calling it before show() is not required.
        return this;
    }

    public YXXCommonDialog setTitle(String title) {
        mTitleTextView.setText(title);
        return this;
    }

    public YXXCommonDialog setContentText(String text) {
        mContentTextView.setText(text);
        return this;
    }

    /** 以自定义 view 代替文字内容 */
    public YXXCommonDialog setContentView(View view) {
        // Removing the old views first means each call leaves only the latest custom view in the
        // slot.
        mContentLayout.removeAllViews();
        mContentLayout.addView(view);
        return this;
    }

    public YXXCommonDialog setLeftButtonClickListener(View.OnClickListener listener) {
        mLeftButton.setOnClickListener(listener);
        return this;
    }

    public YXXCommonDialog setRightButtonClickListener(View.OnClickListener listener) {
        mRightButton.setOnClickListener(listener);
        return this;
    }

    public void show() {
        mDialog.show();
        // The width is 85 percent of the screen width, e.g. 1080 px gives 918 px, and the height
        // wraps the content.
        int width = (int) (mDialog.getContext().getResources().getDisplayMetrics().widthPixels * 0.85f);
        // This runs after show() on every call and applies these sizes to the window.
        mDialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
