/*
 * Pull-down handler for the RefreshableView: it logs, sets the fragment's offset back to 0 and
 * then calls requestBlogs(9).
 */
package com.obdario.dynamic.fragment;

import com.obdario.common.view.RefreshableView;
import com.obdario.control.tools.AppLogs;

class DynamicRefreshListener implements RefreshableView.OnRefreshListener {

    final DynamicListFragment fragment;

    DynamicRefreshListener( DynamicListFragment fragment )
    {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh( RefreshableView view )
    {
        AppLogs.log( "=====加锁下拉控件===加载刷新数据=====" );
        // Offset must be reset before the request so requestBlogs starts from the beginning rather
        // than from the last loaded position.
        fragment.offset = 0;
        fragment.requestBlogs(9);
    }
}
