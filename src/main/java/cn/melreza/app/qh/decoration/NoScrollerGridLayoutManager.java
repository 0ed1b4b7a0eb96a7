/*
 * Grid layout manager that reports it cannot scroll vertically, so the RecyclerView leaves
 * vertical scrolling to the parent that contains it.
 */
package cn.melreza.app.qh.decoration;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * 不自己滚动的网格（放在可滚动的首页里，随首页一起滚）
 */
public class NoScrollerGridLayoutManager extends GridLayoutManager {

    public NoScrollerGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
