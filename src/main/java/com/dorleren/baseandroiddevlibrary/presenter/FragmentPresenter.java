/*
 * Shows one of several fragments at a time in one container: setFragment adds them all once, then
 * switchFragment hides every one and shows the chosen one. setFragment must run first, since
 * switchFragment reads the list it stores.
 */
package com.dorleren.baseandroiddevlibrary.presenter;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dorleren.baseandroiddevlibrary.activity.BaseActivity;

import java.util.ArrayList;

public class FragmentPresenter {

    private FragmentManager mFragmentManager;
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    public FragmentPresenter(BaseActivity baseActivity){
        this.mFragmentManager = baseActivity.getSupportFragmentManager();
    }

    /**
     * 设置Fragment
     * @param containerViewId	显示Fragment的布局ID
     * @param fragments	Framgent列表
     */
    public void setFragment(@IdRes int containerViewId, ArrayList<Fragment> fragments){

        // The caller's list itself is kept, not a copy, so later changes to it alter which
        // fragments switchFragment hides and shows.
        mFragments = fragments;

        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            transaction.add(containerViewId, fragments.get(i));
        }
        // All fragments are added in one commit and stay visible together until the first
        // switchFragment.
        transaction.commit();
    }

    /**
     * 切换页面显示
     * @param position	Fragment位置
     */
    public void switchFragment(int position){

        //先隐藏所有的Fragment
        hideAllFragment();

        //显示需要显示的Fragment
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // position must be a valid index into the list or get throws; the hide commit queued just
        // before runs first.
        transaction.show(mFragments.get(position));
        transaction.commit();
    }

    /**
     * 隐藏所有的Fragment
     */
    private void hideAllFragment(){
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        for (Fragment fragment : mFragments) {
            transaction.hide(fragment);
        }
        transaction.commit();
    }
}
