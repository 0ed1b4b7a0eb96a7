package com.lxj.xpopup.core;

import android.content.Context;

/**
 * XPopup CenterPopupView 的替身：内容居中的弹窗。
 */
public class CenterPopupView extends BasePopupView {

    public CenterPopupView(Context context) {
        super(context);
    }
}
