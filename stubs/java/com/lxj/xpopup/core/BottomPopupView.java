package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;

/**
 * XPopup BottomPopupView 的替身：内容贴在底部的弹窗。
 */
public class BottomPopupView extends BasePopupView {

    public BottomPopupView(Context context) {
        super(context);
    }

    @Override
    protected int getContentGravity() {
        // Only bottom gravity here; XPopup's version also supports drag-to-close.
        return Gravity.BOTTOM;
    }
}
