package com.lxj.xpopup.interfaces;

/**
 * XPopup OnCancelListener 的替身：取消按钮的回调。
 */
public interface OnCancelListener {
    void onCancel();
}
