package com.obdario.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Message list of the secretary chat. Scrolling to the very top asks the listener to load older
 * messages, once per visit to the top: scrolling away from the top allows the next request.
 */
public class MsgListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private OnRefreshListener listener;
    private boolean refreshing;

    public MsgListView(Context context) {
        super(context);
        setOnScrollListener(this);
    }

    public MsgListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public void setOnListViewListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && getFirstVisiblePosition() == 0 && !refreshing && listener != null
                && getChildCount() > 0 && getChildAt(0).getTop() >= getListPaddingTop()) {
            refreshing = true;
            listener.onRefresh();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (firstVisibleItem > 0) {
            refreshing = false;
        }
    }
}
