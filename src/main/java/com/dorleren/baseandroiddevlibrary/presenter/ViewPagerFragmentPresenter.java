/*
 * Collects fragments, and optionally tab titles, then binds them to a ViewPager through a
 * FragmentAdapter, linking a TabLayout when one was passed to the constructor. Pages are added
 * with addFragment first, and initViewPagerFragment then creates the adapter and attaches it.
 */
package com.dorleren.baseandroiddevlibrary.presenter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.dorleren.baseandroiddevlibrary.adapter.FragmentAdapter;

import java.util.ArrayList;

public class ViewPagerFragmentPresenter {

    private FragmentManager mFragmentManager;
    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private ArrayList<String> mTabLayoutTitles = new ArrayList<>();

    public ViewPagerFragmentPresenter(FragmentManager fragmentManager, ViewPager viewPager) {
        this.mFragmentManager = fragmentManager;
        this.mViewPager = viewPager;
    }

    public ViewPagerFragmentPresenter(FragmentManager fragmentManager, ViewPager viewPager, TabLayout tabLayout) {
        this.mFragmentManager = fragmentManager;
        this.mViewPager = viewPager;
        this.mTabLayout = tabLayout;
    }

    public void addFragment(Fragment fragment) {
        mFragments.add(fragment);
    }

    /**
     * Titles line up with fragments by index only when every page is added through this overload.
     */
    public void addFragment(Fragment fragment, String title) {
        mFragments.add(fragment);
        mTabLayoutTitles.add(title);
    }

    public void initViewPagerFragment() {
        if (mViewPager == null) {
            throw new NullPointerException("mViewPager is null");
        }else {
            // Without a TabLayout the titles list is not passed to the adapter.
            if (mTabLayout == null) {
                FragmentAdapter fragmentAdapter = new FragmentAdapter(mFragmentManager, mFragments);
                mViewPager.setAdapter(fragmentAdapter);
            }else {
                FragmentAdapter fragmentAdapter = new FragmentAdapter(mFragmentManager, mFragments, mTabLayoutTitles);
                mViewPager.setAdapter(fragmentAdapter);
                // Fixed mode shows all tabs at once without scrolling; setupWithViewPager comes
                // after setAdapter so the tabs are built from the adapter's pages.
                mTabLayout.setTabMode(TabLayout.MODE_FIXED);
                mTabLayout.setupWithViewPager(mViewPager);
            }
        }
    }
}
