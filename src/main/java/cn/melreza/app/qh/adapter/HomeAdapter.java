/*
 * Adapter with no items: null data leaves BaseQuickAdapter with an empty list, so convert has
 * nothing to bind and only the headers display.
 */
package cn.melreza.app.qh.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 首页列表：内容都在头部（轮播、功能、业务经办、消息、热门事项、办事指南），没有条目
 */
public class HomeAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {

    public HomeAdapter() {
        super(null);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Object item) {
    }
}
