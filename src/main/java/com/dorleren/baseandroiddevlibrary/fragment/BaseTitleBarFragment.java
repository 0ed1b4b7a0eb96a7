/*
 * Abstract fragment that inflates a shared title_bar layout, attaches it to the fragment's root
 * view in one of three placements, and keeps the bar's child views in fields. The remaining
 * setters act on those fields to set the title, the left and right buttons, the background, alpha
 * and visibility. An initTitleBar overload that stores the fields must run before any setter, or
 * that setter dereferences a null field. The overload that takes a caller-supplied view only
 * attaches it and stores nothing.
 */
package com.dorleren.baseandroiddevlibrary.fragment;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.IntRange;

import com.dorleren.baseandroiddevlibrary.R;

public abstract class BaseTitleBarFragment extends BaseFragment{
    /**
     * Bar inserted at child index 0, so in a vertical root it sits above the existing content.
     */
    public static final int TITLE_BAR_LINEAR_LAYOUT = 0;//LinearLayout布局标题 直接嵌入
    /**
     * Bar appended after the existing children, and the first child gets top padding equal to the
     * bar height so its content starts below the bar.
     */
    public static final int TITLE_BAR_ORTHER_ABOVE = 1;//上沉式标题
    /**
     * Bar appended with no padding, so the content is not shifted and the bar floats over it.
     */
    public static final int TITLE_BAR_ORTHER_SUSPEND = 2;//悬浮式标题

    private LinearLayout llTitleHead;
    private FrameLayout btnTitleLeft;
    private TextView tvTitleLeft;
    private ImageView ivTitleLeft;
    private TextView tvTopTitle;
    private LinearLayout btnTitleRight;
    private TextView tvTitleRight;
    private ImageView ivTitleRight;
    private ImageView ivTitleScan;

    /**
     * Used only by the two initTitleBar overloads that inflate title_bar; the overload taking a
     * view uses a fixed 48dp instead.
     */
    private int titleBarHeight = 35;//标题栏默认高度，单位dp
    /**
     * Tracks whether llTitleHead is shown, kept in step by initTitleBar and setTitleBarVisibility.
     */
    private boolean isTitleVisibility = false;

    public View initTitleBar() {
        return initTitleBar(TITLE_BAR_LINEAR_LAYOUT);
    }

    /**
     * 在LinearLayout中或者是在悬浮布局中使用
     */
    public View initTitleBar(@IntRange(from = 0, to = 2) int flag) {
        // The root view must be a ViewGroup, or this cast throws ClassCastException.
        ViewGroup mRootView = (ViewGroup) this.mRootView;
        // 添加顶部标题栏
        View view = mLayoutInflater.inflate(R.layout.title_bar, null, false);
        // 根据设置标题栏高度 转换成px
        int height = (int) (titleBarHeight
                * getResources().getDisplayMetrics().density + 0.5f);
        // dp to px rounded to nearest: 35dp at density 3.0 gives 105 + 0.5, truncated to 105 px;
        // at density 2.625 it gives 91.875 + 0.5, giving 92 px.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, height);
        // A flag outside 0..2 falls to default and attaches nothing.
        switch (flag) {
            case TITLE_BAR_LINEAR_LAYOUT:
                mRootView.addView(view, 0, params);
                break;
            // The bar is appended at the end, so child index 0 below is still the original first
            // child.
            case TITLE_BAR_ORTHER_ABOVE:
                mRootView.addView(view, params);
                // 设置子View让出标题栏高度
                mRootView.getChildAt(0).setPadding(
                        mRootView.getChildAt(0).getPaddingLeft(), height,
                        mRootView.getChildAt(0).getPaddingRight(),
                        mRootView.getChildAt(0).getPaddingBottom());
                break;
            case TITLE_BAR_ORTHER_SUSPEND:
                mRootView.addView(view, params);
                break;
            default:
                break;
        }

        // 设置左边按钮
        ivTitleLeft = (ImageView) findViewById(R.id.iv_title_left);
        // These go through the fragment's findViewById, not view.findViewById as in the overload
        // below.
        tvTitleLeft = (TextView) findViewById(R.id.tv_title_left);
        btnTitleLeft = (FrameLayout) findViewById(R.id.btn_title_left);
        // 中间标题
        tvTopTitle = (TextView) findViewById(R.id.tv_top_title);
        // 右边图片
        ivTitleRight = (ImageView) findViewById(R.id.iv_title_right);
        ivTitleScan = (ImageView) findViewById(R.id.iv_title_scan);
        // 右边文字
        tvTitleRight = (TextView) findViewById(R.id.tv_title_right);
        // 右边按钮
        btnTitleRight = (LinearLayout) findViewById(R.id.btn_title_right);
        // 头部可见
        llTitleHead = (LinearLayout) findViewById(R.id.ll_title_head);
        // Shown explicitly and recorded, so setTitleBarVisibility starts from a known state.
        llTitleHead.setVisibility(View.VISIBLE);
        isTitleVisibility = true;
        // The inflated bar is returned so callers can style it further.
        return view;
    }


    /**
     * 在LinearLayout中或者是在悬浮布局中使用，可为透明状态栏留出状态栏高度
     */
    public View initTitleBar(@IntRange(from = 0, to = 2) int flag,boolean setTranslucentStatus) {
        ViewGroup mRootView = (ViewGroup) this.mRootView;
        // 添加顶部标题栏
        View view = mLayoutInflater.inflate(R.layout.title_bar, null, false);
        // 根据设置标题栏高度 转换成px
        int height = (int) (titleBarHeight
                * getResources().getDisplayMetrics().density + 0.5f);
        // Status-bar space is added only when requested and on API 19 or later. Example: 105 px of
        // bar plus a 72 px status bar gives a 177 px height, with 72 px of top padding, so the
        // bar's own content keeps its 105 px below the status bar.
        if(setTranslucentStatus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            view.setPadding(view.getPaddingLeft(), getStatusBarHeight(), view.getPaddingRight(), view.getPaddingBottom());
            height += getStatusBarHeight();
        }
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, height);
        switch (flag) {
            case TITLE_BAR_LINEAR_LAYOUT:
                mRootView.addView(view, 0, params);
                break;
            // Here the padding is applied before the bar is appended; index 0 is the original
            // first child either way.
            case TITLE_BAR_ORTHER_ABOVE:
                // 设置子View让出标题栏高度
                mRootView.getChildAt(0).setPadding(
                        mRootView.getChildAt(0).getPaddingLeft(), height,
                        mRootView.getChildAt(0).getPaddingRight(),
                        mRootView.getChildAt(0).getPaddingBottom());
                mRootView.addView(view, params);
                break;
            case TITLE_BAR_ORTHER_SUSPEND:
                mRootView.addView(view, params);
                break;
            default:
                break;
        }
        // 设置左边按钮
        ivTitleLeft = view.findViewById(R.id.iv_title_left);
        tvTitleLeft = view.findViewById(R.id.tv_title_left);
        btnTitleLeft = view.findViewById(R.id.btn_title_left);
        // 中间标题
        tvTopTitle = view.findViewById(R.id.tv_top_title);
        // 右边图片
        ivTitleRight = view.findViewById(R.id.iv_title_right);
        ivTitleScan = view.findViewById(R.id.iv_title_scan);

        // 右边文字
        tvTitleRight = view.findViewById(R.id.tv_title_right);
        // 右边按钮
        btnTitleRight = view.findViewById(R.id.btn_title_right);
        // 头部可见
        llTitleHead = view.findViewById(R.id.ll_title_head);
        llTitleHead.setVisibility(View.VISIBLE);
        // 默认隐藏左边文字
        tvTitleLeft.setVisibility(View.GONE);
        isTitleVisibility = true;
        return view;
    }


    /**
     * 将传入的标题栏View添加到内容布局中
     */
    public void initTitleBar(@IntRange(from = 0, to = 2) int flag,View view) {
        // 标题栏高度48dp 转换成px
        int height = (int) (48
                * getResources().getDisplayMetrics().density + 0.5f);
        // Attaches the caller's view to the first child of the android.R.id.content view with a
        // fixed 48dp height (96 px at density 2.0). It stores no fields, so the setters keep
        // pointing at whatever an earlier initTitleBar stored.
        ViewGroup viewGroup = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, height);
        switch (flag) {
            case TITLE_BAR_LINEAR_LAYOUT:
                viewGroup.addView(view, 0, params);
                break;
            case TITLE_BAR_ORTHER_ABOVE:
                viewGroup.addView(view, params);
                // 设置子View让出标题栏高度
                viewGroup.getChildAt(0).setPadding(
                        viewGroup.getChildAt(0).getPaddingLeft(), height,
                        viewGroup.getChildAt(0).getPaddingRight(),
                        viewGroup.getChildAt(0).getPaddingBottom());
                break;
            case TITLE_BAR_ORTHER_SUSPEND:
                viewGroup.addView(view, params);
                break;
            default:
                break;
        }
    }

    /**
     * 获取状态栏高度
     */
    public int getStatusBarHeight() {
        // Looks up the platform dimen by name; getIdentifier returns 0 when it is absent, and
        // getDimensionPixelSize(0) then throws Resources.NotFoundException.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return getResources().getDimensionPixelSize(resourceId);
    }

    /**
     * 设置标题的显示或隐藏
     *
     * @param is
     */
    public void setTitleBarVisibility(boolean is) {
        // GONE also frees the bar's layout space, unlike INVISIBLE.
        if (is) {
            llTitleHead.setVisibility(View.VISIBLE);
            isTitleVisibility = true;
        } else {
            llTitleHead.setVisibility(View.GONE);
            isTitleVisibility = false;
        }
    }

    /**
     * 设置标题栏背景色
     * @param color
     */
    public void setTitleBarBackgroundColor(@ColorInt int color) {
        llTitleHead.setBackgroundColor(color);
    }

    /**
     * 设置标题栏背景
     *
     * @param resId
     */
    public void setTitleBarBackgroundResource(@DrawableRes int resId) {
        llTitleHead.setBackgroundResource(resId);
    }

    public void setTitleBarAlpha(@IntRange(from = 0, to = 255) int alpha) {
        // mutate() keeps the alpha change from spreading to other views that share the same
        // drawable state. A background must already exist, for example one set by
        // setTitleBarBackgroundColor, since getBackground() can return null.
        llTitleHead.getBackground().mutate().setAlpha(alpha);//0~255透明度值
    }

    /**
     * 设置标题
     *
     * @param title
     */
    public void setTitleBarText(String title) {
        tvTopTitle.setText(title);
    }

    /**
     * 设置标题的颜色
     *
     */
    public void setTitleBarTextColor(@ColorInt int color) {
        tvTopTitle.setTextColor(color);
    }

    /**
     * 设置标题字体大小
     */
    public void setTitleBarTextSize(float size) {
        // The float overload of setTextSize interprets the size as sp.
        tvTopTitle.setTextSize(size);
    }

    /**
     * 设置左边返回图片，点击关闭当前Activity
     */
    public void setTitleBarLeftBack() {
        // tvTitleLeft is left as it is, so text set earlier stays visible beside the back icon.
        btnTitleLeft.setVisibility(View.VISIBLE);
        ivTitleLeft.setVisibility(View.VISIBLE);
        btnTitleLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Finishes the host activity, not just this fragment.
                getActivity().finish();
            }
        });
    }

    /**
     * 设置左边的图片
     *
     * @param resId
     */
    public void setTitleBarLeftIcon(@DrawableRes int resId) {
        btnTitleLeft.setVisibility(View.VISIBLE);
        tvTitleLeft.setVisibility(View.GONE);
        // Icon and text share the left slot: showing one hides the other.
        ivTitleLeft.setVisibility(View.VISIBLE);
        ivTitleLeft.setImageResource(resId);
    }

    /**
     * 设置左边按钮的监听
     *
     * @param listener 设置监听
     */
    public void setTitleBarLeftOnClick(View.OnClickListener listener) {
        // Set on the container, so it replaces the finish listener set by setTitleBarLeftBack.
        btnTitleLeft.setOnClickListener(listener);
    }

    /**
     * 设置左边的图片
     *
     * @param resId
     * @param listener 设置监听
     */
    public View setTitleBarLeft(@DrawableRes int resId, View.OnClickListener listener) {
        btnTitleLeft.setVisibility(View.VISIBLE);
        tvTitleLeft.setVisibility(View.GONE);
        ivTitleLeft.setVisibility(View.VISIBLE);
        ivTitleLeft.setImageResource(resId);
        btnTitleLeft.setOnClickListener(listener);
        // Returns the image view so callers can adjust it further.
        return ivTitleLeft;
    }

    /**
     * 设置左边按钮文字
     *
     * @param title
     * @param listener
     */
    public void setTitleBarLeft(String title, View.OnClickListener listener) {
        btnTitleLeft.setVisibility(View.VISIBLE);
        ivTitleLeft.setVisibility(View.GONE);
        tvTitleLeft.setVisibility(View.VISIBLE);
        tvTitleLeft.setText(title);
        btnTitleLeft.setOnClickListener(listener);
    }

    /**
     * 设置左边按钮文字
     *
     * @param title
     */
    public void setTitleBarLeftTitle(String title) {
        btnTitleLeft.setVisibility(View.VISIBLE);
        ivTitleLeft.setVisibility(View.GONE);
        tvTitleLeft.setVisibility(View.VISIBLE);
        tvTitleLeft.setText(title);
    }

    /**
     * 设置右边图片
     *
     * @param resId
     */
    public void setTitleBarRightIcon(@DrawableRes int resId) {
        btnTitleRight.setVisibility(View.VISIBLE);
        tvTitleRight.setVisibility(View.GONE);
        // This uses ivTitleScan, not ivTitleRight, and leaves ivTitleRight's visibility unchanged;
        // clicks go to any listener on btnTitleRight.
        ivTitleScan.setVisibility(View.VISIBLE);
        ivTitleScan.setImageResource(resId);
    }

    /**
     * 设置右边文字
     *
     * @param title
     */
    public void setTitleBarRightTitle(String title) {
        btnTitleRight.setVisibility(View.VISIBLE);
        // Text mode hides both right image views.
        ivTitleRight.setVisibility(View.GONE);
        ivTitleScan.setVisibility(View.GONE);
        tvTitleRight.setVisibility(View.VISIBLE);
        tvTitleRight.setText(title);
    }


    /**
     * 设置右边按钮的监听
     *
     * @param listener
     */
    public void setTitleBarRightOnClick(View.OnClickListener listener) {
        btnTitleRight.setOnClickListener(listener);
    }

    /**
     * 设置右边按钮图标
     *
     * @param resId
     * @param listener
     */
    public View setTitleBarRight(@DrawableRes int resId, View.OnClickListener listener) {
        btnTitleRight.setVisibility(View.VISIBLE);
        tvTitleRight.setVisibility(View.GONE);
        ivTitleRight.setVisibility(View.VISIBLE);
        ivTitleRight.setImageResource(resId);
        // The listener goes on the image itself rather than on btnTitleRight, so taps on the
        // container outside the image don't reach it; ivTitleScan keeps its current visibility.
        ivTitleRight.setOnClickListener(listener);
        return ivTitleRight;
    }

    /**
     * 设置右边按钮图标
     *
     * @param resId
     * @param listener
     */
    public void setTitleBarIvTitleScan(@DrawableRes int resId,
                                  View.OnClickListener listener) {
        btnTitleRight.setVisibility(View.VISIBLE);
        tvTitleRight.setVisibility(View.GONE);
        ivTitleScan.setVisibility(View.VISIBLE);
        ivTitleScan.setImageResource(resId);
        // As with setTitleBarRight, the listener sits on the image, not the container.
        ivTitleScan.setOnClickListener(listener);
    }

    /**
     * 设置右边按钮文字
     *
     * @param title
     * @param listener
     */
    public void setTitleBarRight(String title, View.OnClickListener listener) {
        btnTitleRight.setVisibility(View.VISIBLE);
        ivTitleRight.setVisibility(View.GONE);
        ivTitleScan.setVisibility(View.GONE);
        tvTitleRight.setVisibility(View.VISIBLE);
        tvTitleRight.setText(title);
        // Text mode attaches the listener to the whole right container.
        btnTitleRight.setOnClickListener(listener);
    }

    /**
     * 获取TitleLeft组件的TextView内容
     *
     * @return
     */
    public String getLeftText() {
        // Returns the text even while tvTitleLeft is hidden.
        return tvTitleLeft.getText().toString();
    }

    /**
     * 将右边标题栏的文字和图片全部设置为隐藏
     */
    public void setTitleRightGone() {
        // INVISIBLE keeps the right side's layout space; a later right setter makes btnTitleRight
        // and its chosen child visible again.
        btnTitleRight.setVisibility(View.INVISIBLE);
        ivTitleRight.setVisibility(View.INVISIBLE);
        ivTitleScan.setVisibility(View.INVISIBLE);
        tvTitleRight.setVisibility(View.INVISIBLE);
    }
}
