/*
 * Wraps a ListView's scroll events and forwards each one to an optional outer listener. While the
 * list moves, it marks the adapter's tips as enabled, cancels any pending centring and redraws
 * each child's foldView2. When scrolling stops, it finds the first child spanning the baseline
 * NewChatActivity.listOffsetY. Unless that child's centre already sits on the baseline, it posts a
 * CenterScrollThread 200 ms later to slide the centre onto it. pendingScroll is the only handle
 * shared by these paths and the posted runnable.
 */
package com.obdario.chat.scroll;

import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.adapter.NewChatListAdapter;
import com.ms.rensavio.R;

/**
 * Function: 处理滚动事件，停止滚动后把基准线上的折叠视图滚动到居中
 */
class ScrollListener implements OnScrollListener {
    final NewChatListAdapter adapter;
    final OnScrollListener scrollListener;
    final ListView listView;

    private CenterScrollThread pendingScroll;

    ScrollListener(ScrollHelper scrollHelper, NewChatListAdapter droidAdapter, ListView listView,
                   OnScrollListener scrollListener) {
        this.adapter = droidAdapter;
        this.listView = listView;
        this.scrollListener = scrollListener;
        this.pendingScroll = null;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // onScroll sets the flag true; every state change sets it false again.
        adapter.isTipsEnabled = true;

        //如果正在等待滚动则取消之
        if (null != pendingScroll) {
            // A posted runnable stays queued, so cancellation works through this flag, which run()
            // checks first.
            pendingScroll.cancelled = true;
            Thread.interrupted();
            pendingScroll = null;
        }

        for (int i = 0; i < listView.getChildCount(); i++) {
            View foldView2 = listView.getChildAt(i).findViewById(R.id.foldView2);
            if (foldView2 != null) {
                foldView2.invalidate();
            }
        }
        // 通知外部监听器滚动了
        if (null != scrollListener) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        adapter.isTipsEnabled = false;
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
            int listOffsetY = NewChatActivity.listOffsetY;
            for (int i = 0; i < listView.getChildCount(); i++) {
                LinearLayout childAt = (LinearLayout) listView.getChildAt(i);
                View foldView = childAt.findViewById(R.id.foldView2);
                if (foldView != null) {
                    if (childAt.getTop() <= listOffsetY
                            && listOffsetY <= childAt.getBottom()) {
                        int childTop = childAt.getTop();
                        // childHeight holds half the height, so childCenter is the child's
                        // vertical midpoint.
                        int childHeight = (childAt.getBottom() - childAt.getTop()) / 2;
                        int childCenter = childTop + childHeight;
                        int screenCenter = listOffsetY;
                        // 子项中心不在基准线上时，延迟滚动使其居中
                        if (listOffsetY != childAt.getBottom() - childAt.getHeight() / 2) {
                            Log.d("ScrollListener", "定位到中间：");
                            if (null != pendingScroll) {
                                pendingScroll.cancelled = true;
                                Thread.interrupted();
                                pendingScroll = null;
                            }
                            CenterScrollThread thread = new CenterScrollThread(listView, childCenter, screenCenter);
                            listView.postDelayed(thread, 200);
                            pendingScroll = thread;
                            // Only the first child spanning the baseline is centred.
                            break;
                        }
                    }
                }
            }
        }


        // 通知外部监听器滚动状态改变了
        if (null != scrollListener) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    /**
     * Posted through postDelayed, so run() executes on the list's UI thread; the thread itself is
     * never started.
     */
    class CenterScrollThread extends Thread {
        public boolean cancelled = false;
        private ListView listView;
        private int childCenter;// 子项中心点
        private int screenCenter;// 基准线位置

        public CenterScrollThread(ListView listView, int childCenter, int screenCenter) {
            this.listView = listView;
            this.childCenter = childCenter;
            this.screenCenter = screenCenter;
        }


        @Override
        public void run() {
            if (cancelled) return;
            Log.d("ScrollListener", "执行滚动到最中间：");
            int dis = screenCenter - childCenter;
            listView.smoothScrollBy(-dis, 300);
            // Clears the handle once the scroll has been issued, so a later scroll event has
            // nothing to cancel.
            pendingScroll = null;
        }
    }
}
