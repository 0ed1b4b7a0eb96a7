/*
 * Sets up the bottom-tab host with one home tab and lets other code switch tabs by index.
 */
package cn.melreza.app.qh.ui;

import android.os.Bundle;

import cn.melreza.app.qh.R;
import cn.melreza.app.qh.fragment.HomeFragment;

import com.dorleren.baseandroiddevlibrary.activity.BaseTabBottomActivity;
import com.google.android.material.tabs.TabLayout;

/**
 * 主界面：底部 tab，首页为 HomeFragment
 */
public class MainActivity extends BaseTabBottomActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_bottom);
        // Tab items must be added before initTabBottom runs, so that the tabs it builds include
        // them.
        addTabBottomItem(HomeFragment.newInstance(), getString(R.string.string_tab_home), R.drawable.tab_home);
        initTabBottom();
    }

    @Override
    protected boolean tabBottomSelected(int index) {
        // Returning true for every index accepts each tab selection without a check.
        return true;
    }

    /**
     * 切换到第 index 个底部 tab；没有这个 tab 时保持当前 tab
     */
    public void changeMainTab(int index) {
        TabLayout tabLayout = findViewById(R.id.bottom_tab_bar);
        // An out-of-range index is ignored. With only the home tab added, only index 0 moves the
        // tab.
        if (index >= 0 && index < tabLayout.getTabCount()) {
            moveTabBottom(index);
        }
    }
}
