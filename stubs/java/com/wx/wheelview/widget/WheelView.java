package com.wx.wheelview.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.wx.wheelview.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * WheelView（com.wx.wheelview，仓库中取不到）的替身：竖向滚轮，显示 wheelSize 行，正中一行为选中项。
 * 滚动停下时离正中最近的一行、或点中的一行（setWheelClickable）移到正中成为选中项；
 * 选中项变了，就把它的位置和数据报给 OnWheelItemSelectedListener。
 */
public class WheelView<T> extends ListView {

    /** 每行的高度（dp） */
    public static final int ITEM_HEIGHT_DP = 45;

    /** 选中框的样式：替身只有调用方用到的 None（不画选中框） */
    public enum Skin {
        None
    }

    /** 滚轮背景、文字颜色与大小（sp） */
    public static class WheelViewStyle {
        public int backgroundColor = Color.TRANSPARENT;
        public int textColor = Color.GRAY;
        public int selectedTextColor = Color.BLACK;
        public int textSize = 16;
        public int selectedTextSize = 16;
    }

    public interface OnWheelItemSelectedListener<T> {
        void onItemSelected(int position, T t);
    }

    private ArrayWheelAdapter<T> adapter;
    private List<T> data = new ArrayList<>();
    private int wheelSize;
    private int current;//正中一行在列表中的位置
    private WheelViewStyle style = new WheelViewStyle();
    private OnWheelItemSelectedListener<T> listener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDivider(null);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setClipToPadding(false);
        setWheelSize(3);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && getChildCount() > 0) {
                    int nearest = 0;
                    for (int i = 1; i < getChildCount(); i++) {
                        if (distance(getChildAt(i)) < distance(getChildAt(nearest))) {
                            nearest = i;
                        }
                    }
                    select(getFirstVisiblePosition() + nearest);
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visibleCount, int totalCount) {
            }
        });
    }

    public void setWheelAdapter(ArrayWheelAdapter<T> adapter) {
        this.adapter = adapter;
        adapter.setData(data);
        setAdapter(adapter);
    }

    public void setWheelData(List<T> data) {
        this.data = data;
        if (adapter != null) {
            adapter.setData(data);
        }
        current = 0;
        super.setSelection(current);
    }

    /** 显示的行数（奇数），上下留白各 wheelSize / 2 行，首末项也能停在正中 */
    public void setWheelSize(int wheelSize) {
        // Any size is accepted here, an even one too, whereas the library's WheelView throws an
        // exception for an even wheel size; with 4, both paddings are 2 rows and no row lands
        // exactly on the centre.
        this.wheelSize = wheelSize;
        int pad = wheelSize / 2 * itemHeight();
        setPadding(0, pad, 0, pad);
    }

    /** 替身只有调用方用到的不循环 */
    public void setLoop(boolean loop) {
    }

    /** 点中一行即选中它 */
    public void setWheelClickable(boolean clickable) {
        setOnItemClickListener(clickable ? (parent, view, position, id) -> select(position) : null);
    }

    /** Skin.None 不画选中框 */
    public void setSkin(Skin skin) {
    }

    public void setStyle(WheelViewStyle style) {
        this.style = style;
        setBackgroundColor(style.backgroundColor);
        requestLayout();
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener<T> listener) {
        this.listener = listener;
    }

    /** 选中数据中的第 position 项，移到正中 */
    @Override
    public void setSelection(int position) {
        if (!data.isEmpty()) {
            select(position);
        }
    }

    private void select(int listPosition) {
        boolean changed = data.isEmpty() || listPosition != current;
        current = listPosition;
        super.setSelection(listPosition);
        if (changed) {
            post(() -> {
                if (listener != null && !data.isEmpty()) {
                    listener.onItemSelected(current, data.get(current));
                }
            });
        }
    }

    private int itemHeight() {
        return (int) (ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density + 0.5f);
    }

    private int distance(View row) {
        return Math.abs((row.getTop() + row.getBottom()) / 2 - getHeight() / 2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight() * wheelSize, MeasureSpec.EXACTLY));
    }

    /** 正中一行用选中的颜色与大小 */
    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        for (int i = 0; i < getChildCount(); i++) {
            boolean selected = getFirstVisiblePosition() + i == current;
            TextView row = (TextView) getChildAt(i);
            row.setTextColor(selected ? style.selectedTextColor : style.textColor);
            row.setTextSize(selected ? style.selectedTextSize : style.textSize);
        }
    }
}
