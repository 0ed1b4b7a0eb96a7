/*
 * A centered XPopup popup whose content is the pop_loading layout; it adds no behaviour of its
 * own.
 */
package com.dorleren.baseandroiddevlibrary.view;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dorleren.baseandroiddevlibrary.R;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * 加载中弹窗
 */
public class LoadingPop extends CenterPopupView {

    public LoadingPop(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_loading;
    }
}
