/*
 * Adds a title bar to an activity's layout at runtime and offers setters for its title, left and
 * right buttons, icons and background. initTitleBar inflates title_bar and sizes it from
 * titleBarHeight dp. It inserts the bar into the first child of the content frame in one of three
 * ways, chosen by the position constants. The one- and two-argument variants then cache the bar's
 * child views in fields. The setters work on those cached views, and all but setTitleBarText use
 * them without a null check, so they must run after one of those variants. The custom-view variant
 * caches nothing.
 */
package com.dorleren.baseandroiddevlibrary.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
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

/**
 * 描述：BaseTitleBarActivity
 */
public abstract class BaseTitleBarActivity extends BaseActivity {

    /**
     * These are the position codes. 0 inserts the bar as the root's first child. 1 appends it and
     * sets the root's first child's top padding to the bar height. 2 appends it without padding,
     * so the bar overlaps the content.
     */
    public static final int TITLE_BAR_LINEAR_LAYOUT = 0;
    public static final int TITLE_BAR_ORTHER_ABOVE = 1;
    public static final int TITLE_BAR_ORTHER_SUSPEND = 2;

    /**
     * This value is in dp. At density 2.0 it becomes (int)(40 × 2.0 + 0.5) = 80 px.
     */
    private int titleBarHeight = 40;   // 默认头部高度

    //<editor-fold desc="控件">

    private LinearLayout llTitleHead;    // Head头部局部
    private FrameLayout btnTitleLeft;    // 左边容器
    private LinearLayout btnTitleRight;  // 右边容器
    private ImageView ivTitleLeft;       // 左边图片
    private ImageView ivTitleRight;      // 右边图片
    private ImageView ivTitleScan;       // 右边Scan图片
    private TextView tvTopTitle;         // 顶部标题
    private TextView tvTitleLeft;        // 左侧文字
    private TextView tvTitleRight;       // 右侧文字

    //</editor-fold>

    private boolean isTitleVisibility = false;  // 标题是否显示

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //<editor-fold desc="头部设置">

    /**
     * 动态创建TitlBar 默认在布局最上方
     */
    public View initTitleBar() {
        // Delegates with position 0, so the bar becomes the root's first child and gets no status
        // bar padding.
        return initTitleBar(TITLE_BAR_LINEAR_LAYOUT);
    }

    /**
     * 创建头部 header 默认不带状态条高度
     *
     * @param position 锚点位置 0 根布局顶部 1 正常PaddingTop 2 悬浮
     */
    public View initTitleBar(int position) {
        // The root is the first child of android.R.id.content, which is the view given to
        // setContentView; the cast fails if it is not a ViewGroup.
        ViewGroup viewGroup = findViewById(android.R.id.content);
        ViewGroup contentView = (ViewGroup) viewGroup.getChildAt(0);// 获取根布局
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The bar is inflated with a null parent, so the LayoutParams built below alone set its
        // width and height.
        View titleBar = inflater.inflate(R.layout.title_bar, null);
        // Adding 0.5f before truncating rounds to the nearest pixel; for example, 40 × 1.33 =
        // 53.2, plus 0.5 gives 53.7, which truncates to 53.
        int height = (int) (titleBarHeight * getResources().getDisplayMetrics().density + 0.5f);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, height);

        // Any other position matches no case, so the bar is never attached, yet its views are
        // still cached and marked visible below.
        switch (position) {
            case TITLE_BAR_LINEAR_LAYOUT: // 0---> 根布局顶部
                contentView.addView(titleBar, 0, layoutParams);
                break;
            case TITLE_BAR_ORTHER_ABOVE:  // 1---> 正常PaddingTop
                // Only the root's first child is padded. Its left, right and bottom padding are
                // kept, and its top padding is replaced by the bar height.
                contentView.getChildAt(0).setPadding(contentView.getChildAt(0).getPaddingLeft(), height, contentView.getChildAt(0).getPaddingRight(), contentView.getChildAt(0).getPaddingBottom());
                contentView.addView(titleBar, layoutParams);
                break;
            case TITLE_BAR_ORTHER_SUSPEND:  // 2---> 悬浮在布局之上
                contentView.addView(titleBar, layoutParams);
                break;
        }
        // Each call repoints these fields to the newest bar, so the setters always act on the last
        // bar created.
        ivTitleLeft = titleBar.findViewById(R.id.iv_title_left);
        tvTitleLeft = titleBar.findViewById(R.id.tv_title_left);
        btnTitleLeft = titleBar.findViewById(R.id.btn_title_left);
        tvTopTitle = titleBar.findViewById(R.id.tv_top_title);
        ivTitleRight = titleBar.findViewById(R.id.iv_title_right);
        ivTitleScan = titleBar.findViewById(R.id.iv_title_scan);
        tvTitleRight = titleBar.findViewById(R.id.tv_title_right);
        btnTitleRight = titleBar.findViewById(R.id.btn_title_right);
        llTitleHead = titleBar.findViewById(R.id.ll_title_head);
        llTitleHead.setVisibility(View.VISIBLE);
        isTitleVisibility = true;
        return titleBar;
    }

    /**
     * 创建头部 header 避开状态条
     *
     * @param position 锚点位置 0 根布局顶部 1 正常PaddingTop 2 悬浮
     * @param isAuto   是否自动修改顶部避开状态条
     */
    public View initTitleBar(int position, boolean isAuto) {
        // These are the same steps as initTitleBar(int), except that isAuto lets the bar extend
        // under the status bar.
        ViewGroup viewGroup = findViewById(android.R.id.content);
        ViewGroup contentView = (ViewGroup) viewGroup.getChildAt(0);// 获取根布局
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View titleBar = inflater.inflate(R.layout.title_bar, null);
        int height = (int) (titleBarHeight * getResources().getDisplayMetrics().density + 0.5f);
        if (isAuto) {
            // The status bar height becomes the bar's top padding and is added to its total
            // height. For example, 80 px plus a 63 px status bar gives 143 px, which position 1
            // also uses as the root child's top padding.
            titleBar.setPadding(titleBar.getPaddingLeft(), getStatusBarHeight(), titleBar.getPaddingRight(), titleBar.getPaddingBottom());
            height += getStatusBarHeight();
        }
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, height);

        switch (position) {
            case TITLE_BAR_LINEAR_LAYOUT: // 0---> 根布局顶部
                contentView.addView(titleBar, 0, layoutParams);
                break;
            case TITLE_BAR_ORTHER_ABOVE:  // 1---> 正常PaddingTop
                contentView.getChildAt(0).setPadding(contentView.getChildAt(0).getPaddingLeft(), height, contentView.getChildAt(0).getPaddingRight(), contentView.getChildAt(0).getPaddingBottom());
                contentView.addView(titleBar, layoutParams);
                break;
            case TITLE_BAR_ORTHER_SUSPEND:  // 2---> 悬浮在布局之上
                contentView.addView(titleBar, layoutParams);
                break;
        }
        ivTitleLeft = titleBar.findViewById(R.id.iv_title_left);
        tvTitleLeft = titleBar.findViewById(R.id.tv_title_left);
        btnTitleLeft = titleBar.findViewById(R.id.btn_title_left);
        tvTopTitle = titleBar.findViewById(R.id.tv_top_title);
        ivTitleRight = titleBar.findViewById(R.id.iv_title_right);
        ivTitleScan = titleBar.findViewById(R.id.iv_title_scan);
        tvTitleRight = titleBar.findViewById(R.id.tv_title_right);
        btnTitleRight = titleBar.findViewById(R.id.btn_title_right);
        llTitleHead = titleBar.findViewById(R.id.ll_title_head);
        llTitleHead.setVisibility(View.VISIBLE);
        isTitleVisibility = true;
        return titleBar;
    }

    /**
     * 自定义头部
     *
     * @param position 位置锚点
     * @param view     自定义头部View
     */
    public void initTitleBar(int position, View view) {
        // A custom header uses a fixed 48 dp rather than titleBarHeight, and its child views are
        // not cached, so the setters do not act on it.
        int height = (int) (48 * getResources().getDisplayMetrics().density + 0.5f);
        ViewGroup viewGroup = findViewById(android.R.id.content);
        ViewGroup contentView = (ViewGroup) viewGroup.getChildAt(0);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);

        switch (position) {
            case TITLE_BAR_LINEAR_LAYOUT:  // 根布局顶部
                contentView.addView(view, 0, layoutParams);
                break;
            case TITLE_BAR_ORTHER_ABOVE:  // 正常显示
                contentView.addView(view, layoutParams);
                // The view is appended before padding is applied. getChildAt(0) is still the
                // original first child, because the new view goes at the end.
                contentView.getChildAt(0).setPadding(contentView.getChildAt(0).getPaddingLeft(), height, contentView.getChildAt(0).getPaddingRight(), contentView.getChildAt(0).getPaddingBottom());
                break;
            case TITLE_BAR_ORTHER_SUSPEND:  // 悬浮在布局之上
                contentView.addView(view, layoutParams);
                break;
        }
    }

    /**
     * 获取状态条高度(适用于透明状态条界面)
     */
    private int getStatusBarHeight() {
        // Looks up the platform status_bar_height dimension by name and returns it in pixels.
        // getIdentifier returns 0 when the name is not found, and getDimensionPixelSize then
        // throws Resources.NotFoundException.
        int dimensionResourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return getResources().getDimensionPixelSize(dimensionResourceId);
    }

    /**
     * 设置HeaderBar的显示与隐藏
     */
    public void setTitleBarVisibility(boolean isVisibility) {
        // Only the ll_title_head view changes; isTitleVisibility records the last state that was
        // set.
        if (isVisibility) {
            llTitleHead.setVisibility(View.VISIBLE);
            isTitleVisibility = true;
        } else {
            llTitleHead.setVisibility(View.GONE);
            isTitleVisibility = false;
        }
    }

    /**
     * 设置background-color
     *
     * @param color color
     */
    public void setTitleBarBackgroundColor(@ColorInt int color) {
        llTitleHead.setBackgroundColor(color);
    }

    /**
     * 设置background 备注 可以使用 {android:background="#550000ff"} 来设置透明度(8位值 最高位就是透明度)
     *
     * @param resid drawable
     */
    public void setTitleBarBackgroundResource(@DrawableRes int resid) {
        llTitleHead.setBackgroundResource(resid);
    }

    /**
     * 设置背景颜色的透明度
     *
     * @param alpha alpha
     */
    public void setTitleBarAlpha(@IntRange(from = 0, to = 255) int alpha) {
        // mutate() gives this view its own drawable state, so the alpha does not spread to other
        // views that share the same background. getBackground() is null when no background is set.
        llTitleHead.getBackground().mutate().setAlpha(alpha);
    }

    /**
     * 设置TitleBar标题
     */
    public void setTitleBarText(String title) {
        // This is the only setter with a null check, so before initTitleBar it does nothing
        // instead of throwing.
        if (tvTopTitle != null)
            tvTopTitle.setText(title);
    }

    /**
     * 设置TitleBar标题颜色
     *
     * @param color color
     */
    public void setTitleBarTextColor(@ColorInt int color) {
        tvTopTitle.setTextColor(color);
    }

    /**
     * 设置TitleBar字体大小
     *
     * @param size size
     */
    public void setTitleBarTextSize(float size) {
        // setTextSize(float) treats the value as scaled sp units.
        tvTopTitle.setTextSize(size);
    }
    //</editor-fold>

    // <editor-fold desc="左边设置">

    /**
     * 返回键
     */
    public void setTitleBarLeftBack() {
        // Shows the left container with only its icon, using whatever image ivTitleLeft currently
        // holds, and makes a tap on the container finish this activity.
        btnTitleLeft.setVisibility(View.VISIBLE);
        ivTitleLeft.setVisibility(View.VISIBLE);
        tvTitleLeft.setVisibility(View.GONE);
        btnTitleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 左边图片
     *
     * @param resid drawable
     */
    public void setTitleBarLeftIcon(@DrawableRes int resid) {
        btnTitleLeft.setVisibility(View.VISIBLE);
        tvTitleLeft.setVisibility(View.GONE);
        ivTitleLeft.setVisibility(View.VISIBLE);
        ivTitleLeft.setImageResource(resid);
    }

    /**
     * 左边点击事件
     *
     * @param onClickListener onClickListener
     */
    public void setTitleBarLeftOnClick(View.OnClickListener onClickListener) {
        // The listener goes on the btnTitleLeft container, replacing any earlier one, such as the
        // finish() listener from setTitleBarLeftBack.
        ivTitleLeft.setVisibility(View.VISIBLE);
        tvTitleLeft.setVisibility(View.GONE);
        btnTitleLeft.setVisibility(View.VISIBLE);
        btnTitleLeft.setOnClickListener(onClickListener);
    }


    /**
     * 返回键
     *
     * @param resid           drawable
     * @param onClickListener onClickListener
     */
    public void setTitleBarLeft(@DrawableRes int resid, View.OnClickListener onClickListener) {
        btnTitleLeft.setVisibility(View.VISIBLE);
        tvTitleLeft.setVisibility(View.GONE);
        ivTitleLeft.setVisibility(View.VISIBLE);
        ivTitleLeft.setImageResource(resid);
        btnTitleLeft.setOnClickListener(onClickListener);
    }

    /**
     * 左边文字
     *
     * @param text            文字
     * @param onClickListener onClickListener
     */
    public void setTitleBarLeft(String text, View.OnClickListener onClickListener) {
        btnTitleLeft.setVisibility(View.VISIBLE);
        ivTitleLeft.setVisibility(View.GONE);
        tvTitleLeft.setVisibility(View.VISIBLE);
        tvTitleLeft.setText(text);
        btnTitleLeft.setOnClickListener(onClickListener);
    }

    /**
     * 左边文字
     *
     * @param text 文字
     */
    public void setTitleBarLeftTitle(String text) {
        // Sets only the text and leaves the container's current click listener in place.
        btnTitleLeft.setVisibility(View.VISIBLE);
        ivTitleLeft.setVisibility(View.GONE);
        tvTitleLeft.setVisibility(View.VISIBLE);
        tvTitleLeft.setText(text);
    }
    // </editor-fold>

    // <editor-fold desc="右边设置">

    /**
     * 右边图片
     *
     * @param resid drawable
     */
    public void setTitleBarRightIcon(@DrawableRes int resid) {
        // ivTitleScan is left as it is, so the scan icon can show beside this icon.
        btnTitleRight.setVisibility(View.VISIBLE);
        tvTitleRight.setVisibility(View.GONE);
        ivTitleRight.setVisibility(View.VISIBLE);
        ivTitleRight.setImageResource(resid);
    }

    /**
     * 右边文字
     *
     * @param text 文字
     */
    public void setTitleBarRightTitle(String text) {
        // Text mode hides both the right icon and the scan icon, unlike the icon setters, which
        // leave ivTitleScan unchanged.
        btnTitleRight.setVisibility(View.VISIBLE);
        ivTitleRight.setVisibility(View.GONE);
        ivTitleScan.setVisibility(View.GONE);
        tvTitleRight.setVisibility(View.VISIBLE);
        tvTitleRight.setText(text);
    }


    /**
     * 右边点击事件
     *
     * @param onClickListener onClickListener
     */
    public void setTitleBarRightOnClick(View.OnClickListener onClickListener) {
        // This listener goes on the right container, while setTitleBarRight(int, listener) and
        // setTitleBarIvTitleScan attach theirs to the icon views themselves.
        btnTitleRight.setOnClickListener(onClickListener);
    }


    /**
     * 右边图片
     *
     * @param resid           drawable
     * @param onClickListener onClickListener
     * @return 右侧View
     */
    public View setTitleBarRight(@DrawableRes int resid, View.OnClickListener onClickListener) {
        btnTitleRight.setVisibility(View.VISIBLE);
        tvTitleRight.setVisibility(View.GONE);
        ivTitleRight.setVisibility(View.VISIBLE);
        ivTitleRight.setImageResource(resid);
        // The listener is on the icon, not on btnTitleRight, so taps elsewhere in the right
        // container keep the container's own listener. The icon is returned so the caller can
        // change it further.
        ivTitleRight.setOnClickListener(onClickListener);
        return ivTitleRight;
    }

    /**
     * 右边图片(Scan)
     *
     * @param resid           drawable
     * @param onClickListener onClickListener
     */
    public void setTitleBarIvTitleScan(int resid, View.OnClickListener onClickListener) {
        // Shows the scan icon and hides only the text view, leaving ivTitleRight's visibility
        // unchanged.
        btnTitleRight.setVisibility(View.VISIBLE);
        tvTitleRight.setVisibility(View.GONE);
        ivTitleScan.setVisibility(View.VISIBLE);
        ivTitleScan.setImageResource(resid);
        ivTitleScan.setOnClickListener(onClickListener);
    }

    /**
     * 右边文字
     *
     * @param text            文字
     * @param onClickListener onClickListener
     */
    public void setTitleBarRight(String text, View.OnClickListener onClickListener) {
        // Hides both icons so only the text shows, and puts the listener on the whole right
        // container.
        btnTitleRight.setVisibility(View.VISIBLE);
        ivTitleRight.setVisibility(View.GONE);
        ivTitleScan.setVisibility(View.GONE);
        tvTitleRight.setVisibility(View.VISIBLE);
        tvTitleRight.setText(text);
        btnTitleRight.setOnClickListener(onClickListener);
    }
    // </editor-fold>
}
