/*
 * Load-more handler for MyRelativeBlogActivity's pull list. It logs that the end was reached.
 * Unless pullList.f() returns true, it then switches the list to PULL_FROM_END, shows it
 * refreshing and calls loadBlogList.
 */
package com.obdario.dynamic.view;

import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.control.tools.AppLogs;

class MyRelativeBlogLoadMoreListener implements PullToRefreshBase.c_2 {
    final MyRelativeBlogActivity activity;

    MyRelativeBlogLoadMoreListener(MyRelativeBlogActivity myRelativeBlogActivity) {
        this.activity = myRelativeBlogActivity;
    }

    @Override
    public void a() {
        AppLogs.log(5, "liming", "已经拉到底部");
        if (!this.activity.pullList.f()) {
            this.activity.pullList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            this.activity.pullList.setRefreshing(true);
            this.activity.loadBlogList();
        }
    }
}
