/*
 * Backs a ViewPager with a fixed list of Fragments, with optional page titles for a TabLayout.
 * Both lists are kept by reference, so changing them outside changes what the adapter reports.
 */
package com.dorleren.baseandroiddevlibrary.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager 的 Fragment 适配器，可带 TabLayout 的标题
 */
public class FragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragments;
    /**
     * Empty by default so getPageTitle still works after the two-argument constructor.
     */
    private List<String> mTitles = new ArrayList<>();

    public FragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.mFragments = fragments;
    }

    public FragmentAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        this(fm, fragments);
        this.mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions past the end of the titles list give null; e.g. 3 fragments with 2 titles
        // leaves page 2 untitled.
        return position < mTitles.size() ? mTitles.get(position) : null;
    }
}
