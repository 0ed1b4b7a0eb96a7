/*
 * Builds a bottom tab bar for an activity. Subclasses register fragments, each with a title and an
 * icon, and then call initTabBottom. That call gives the fragment list to a FragmentPresenter
 * bound to the fragment_content container. It then adds one custom tab view per entry and selects
 * the first. On each selection the subclass's tabBottomSelected decides whether the presenter
 * switches to that fragment.
 */
package com.dorleren.baseandroiddevlibrary.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.dorleren.baseandroiddevlibrary.R;
import com.dorleren.baseandroiddevlibrary.presenter.FragmentPresenter;

import java.util.ArrayList;

/**
 * 描述：底部Tab Activity 基类
 */
public abstract class BaseTabBottomActivity extends BaseTitleBarActivity {

    /**
     * These three lists run in parallel: addTabBottomItem appends to all of them together, so
     * index i in each describes the tab at TabLayout position i.
     */
    private ArrayList<Fragment> fragmentList = new ArrayList<>();
    private ArrayList<String> mTitles = new ArrayList<>();
    private ArrayList<Integer> mImgs = new ArrayList<>();

    private FragmentPresenter mFragmentPresenter;
    private TabLayout mTabLayout;

    /**
     * 添加底部Tab 添加完成后调用 {@link #initTabBottom()}
     *
     * @param fragment   Fragment
     * @param name       文字
     * @param tabStateId tab图标
     */
    public void addTabBottomItem(Fragment fragment, String name, @DrawableRes int tabStateId) {
        fragmentList.add(fragment);
        mTitles.add(name);
        mImgs.add(tabStateId);
    }

    /**
     * 初始化底部Tab
     */
    public void initTabBottom() {
        // With nothing registered, only a toast is shown and mTabLayout stays null, so
        // moveTabBottom needs this check to have passed first.
        if (fragmentList.size() == 0) {
            Toast.makeText(this, "没有添加fragment", Toast.LENGTH_SHORT).show();
            return;
        }

        mTabLayout = findViewById(R.id.bottom_tab_bar);
        mFragmentPresenter = new FragmentPresenter(this);
        mFragmentPresenter.setFragment(R.id.fragment_content, fragmentList);
        mTabLayout.setSelectedTabIndicatorHeight(0);

        // The listener is registered before the tabs are added, so addTab(tab, true) for the first
        // tab already goes through tabBottomSelected(0).
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A false result keeps the current fragment even though the tab itself shows as
                // selected.
                if (tabBottomSelected(tab.getPosition()))
                    mFragmentPresenter.switchFragment(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        for (int i = 0; i < mTitles.size(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_tab, null);
            TextView mTextView = view.findViewById(R.id.tv_name);
            mTextView.setText(mTitles.get(i));
            ImageView mImageView = view.findViewById(R.id.iv_img);
            mImageView.setImageResource(mImgs.get(i));
            TabLayout.Tab tab = mTabLayout.newTab();
            tab.setCustomView(view);
            mTabLayout.addTab(tab, i == 0);
        }
    }


    /**
     * 选中指定位置的tab
     *
     * @param index 位置
     */
    public void moveTabBottom(int index) {
        // Selecting fires the listener, so tabBottomSelected still decides whether the fragment
        // changes. getTabAt returns null for an out-of-range index, which fails here.
        mTabLayout.getTabAt(index).select();
    }

    /**
     * 底部tabItem选中事件
     *
     * @param index 位置
     * @return true：切换到对应Fragment，false：不切换
     */
    abstract protected boolean tabBottomSelected(int index);
}
