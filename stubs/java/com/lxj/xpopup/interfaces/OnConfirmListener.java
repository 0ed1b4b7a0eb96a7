package com.lxj.xpopup.interfaces;

/**
 * XPopup（com.lxj:xpopup，仓库中取不到）OnConfirmListener 的替身：确认按钮的回调。
 */
public interface OnConfirmListener {
    void onConfirm();
}
