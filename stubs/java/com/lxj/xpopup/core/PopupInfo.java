package com.lxj.xpopup.core;

/**
 * XPopup PopupInfo 的替身：XPopup.Builder 设定的弹窗选项。
 */
public class PopupInfo {
    public boolean hasShadowBg = true;
    public boolean isDismissOnTouchOutside = true;
    public boolean isDismissOnBackPressed = true;
}
