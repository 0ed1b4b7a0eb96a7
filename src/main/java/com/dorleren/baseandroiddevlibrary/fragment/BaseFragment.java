/*
 * When the view of the same Fragment instance is rebuilt, e.g. on return from the back stack,
 * initView and initData run again on the new view but initOnceData does not. initOnceData always
 * runs after initData, so views set up in initView are ready by then.
 */
package com.dorleren.baseandroiddevlibrary.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * 描述：Fragment 基类，加载布局后依次调用 initView、initData，initOnceData 只调用一次
 */
public abstract class BaseFragment extends Fragment {

    protected View mRootView;
    protected LayoutInflater mLayoutInflater;
    /**
     * Lives on the instance: a Fragment recreated by the system starts false again, so
     * initOnceData runs once more.
     */
    private boolean isOnceDataInited = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mLayoutInflater = inflater;
        // attachToRoot is false because the FragmentManager adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(setLayoutResouceId(), container, false);
        initView(mRootView);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData(savedInstanceState);
        if (!isOnceDataInited) {
            isOnceDataInited = true;
            initOnceData();
        }
    }

    /**
     * Only usable after onCreateView; before that mRootView is null and this throws
     * NullPointerException.
     */
    protected View findViewById(int id) {
        return mRootView.findViewById(id);
    }

    /**
     * 布局id
     */
    @LayoutRes
    protected abstract int setLayoutResouceId();

    /**
     * 初始化控件
     */
    protected abstract void initView(View view);

    /**
     * 每次创建界面时加载数据
     */
    protected abstract void initData(Bundle savedInstanceState);

    /**
     * 只加载一次的数据
     */
    protected abstract void initOnceData();
}
