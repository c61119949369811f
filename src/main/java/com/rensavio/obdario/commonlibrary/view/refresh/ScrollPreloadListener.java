/*
 * Callbacks for the preloading scroll listeners. onPreload asks for the next page when the end of
 * the list is near, and the other two relay list scroll events.
 */
package com.rensavio.obdario.commonlibrary.view.refresh;

import android.widget.AbsListView;

public interface ScrollPreloadListener {

    void onPreload();

    /**
     * @Description: 回调接口，转发AbsListView.OnScrollListener中onScroll 的调用
     */
    void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount);

    /**
     * @Description: 回调接口，转发AbsListView.OnScrollListener中onScrollStateChanged 的调用
     */
    void onScrollStateChanged(AbsListView view, int scrollState);
}
