/*
 * Pull-to-refresh and load-more for MyBlogActivity both mark the activity as refreshing and
 * request the blog list. Only refresh resets pageOffset to 0 first, so load-more continues from
 * the current offset.
 */
package com.obdario.dynamic.view;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

class MyBlogRefreshListener implements OnRefreshLoadMoreListener {
    final MyBlogActivity activity;

    MyBlogRefreshListener(MyBlogActivity myBlogActivity) {
        this.activity = myBlogActivity;
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        this.activity.setRefreshing(true);
        this.activity.requestBlogList();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        this.activity.pageOffset = 0;
        this.activity.setRefreshing(true);
        this.activity.requestBlogList();
    }
}
