package com.obdario.chat.scroll;

import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;

import com.obdario.chat.adapter.NewChatListAdapter;

/**
 * 功 能： 连接滚动事件的通知器，把 ListView 的滚动事件交给 ScrollListener 处理
 */
public class ScrollHelper {
	/**
	 * @param listView 被作用的 ListView
	 * @param listener 与 ListView 结合的 OnScrollListener，可为 null
	 * @param droidAdapter listView 的 adapter，滚动时用来更新其状态标记，不能为 null
	 */
	public void attachScrollListener(final ListView listView,
									 final OnScrollListener listener,
									 final NewChatListAdapter droidAdapter) {
		// This replaces any scroll listener already set on listView. The given listener still
		// receives every event, and it may be null.
		listView.setOnScrollListener(new ScrollListener(this, droidAdapter, listView, listener));
	}
}
