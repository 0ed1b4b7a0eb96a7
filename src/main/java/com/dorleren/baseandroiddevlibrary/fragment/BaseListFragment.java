/*
 * Deprecated list fragment that inflates fragment_list_base and exposes a vertical RecyclerView to
 * subclasses through rv_list. Pull-to-refresh is wired only to stop its own spinner two seconds
 * later. No data is loaded or reloaded here, and both data hooks are empty. Subclasses are
 * expected to set an adapter and fill the list themselves.
 */
package com.dorleren.baseandroiddevlibrary.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dorleren.baseandroiddevlibrary.R;

/**
 * 列表Fragment
 * 提供 下拉刷新 SwipeRefreshLayout 和 RecyclerView 列表
 */
@Deprecated
public class BaseListFragment<T> extends BaseFragment{
    protected RecyclerView rv_list;// 公共RecycleView
    protected FragmentActivity mContext;
    private SwipeRefreshLayout refresh_layout;// 下拉刷新组件


    @Override
    protected int setLayoutResouceId() {
        // mContext is assigned here, not in initView, and initView passes it to the layout
        // manager, so it stays null until the layout id has been requested.
        mContext = getActivity();
        return R.layout.fragment_list_base;
    }


    @Override
    protected void initView(View view) {
        rv_list = (RecyclerView) findViewById(R.id.rv_list);
        refresh_layout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        // LinearLayoutManager defaults to vertical, top-to-bottom order.
        rv_list.setLayoutManager(new LinearLayoutManager(mContext));
        // 下拉刷新2秒后停止刷新动画
        refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The Handler binds to the looper of the thread running onRefresh, so the reset
                // runs on that same thread 2000 ms later; nothing is refreshed in between.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                         refresh_layout.setRefreshing(false);
                    }
                }, 2000);
            }
        });

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initOnceData() {
    }

}
