/*
 * Abstract base for ranked user list fragments. It reads the order type from the arguments,
 * inflates a pull-to-refresh list and makes itself the list's refresh and item-click listener, so
 * subclasses supply those callbacks. Visibility changes from setUserVisibleHint are forwarded to
 * the onVisibilityChanged hook.
 */
package com.obdario.live.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obdario.common.ImageLoaderHelper;
import com.obdario.common.view.CommonBaseFragment;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.lang.ref.WeakReference;

public abstract class BaseUserOrderListFragment extends CommonBaseFragment
		implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {

	protected String orderTypeName; // 排序类型
	private WeakReference<PullToRefreshListView> listViewRef; // 列表的弱引用
	
	/**
	 * Returns null before onCreateView has run or once the list has been collected.
	 */
	protected PullToRefreshListView getListView(){
	    return listViewRef != null ? listViewRef.get() : null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		orderTypeName = bundle.getString("liveOrderTypeName");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.ptr_live_userorderlist, parent, false);
		PullToRefreshListView listView = rootView.findViewById(R.id.pull_user_list);
		// Image loading keeps running during ordinary scrolling but pauses during a fling.
		listView.setOnScrollListener(new PauseOnScrollListener(ImageLoaderHelper.imageLoader,
				false, true));
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		listViewRef = new WeakReference<PullToRefreshListView>(listView);
		return rootView;
	}

	/**
	 * Called with true when the list becomes visible to the user and false when it stops being so.
	 */
	public void onVisibilityChanged(boolean visible) {
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Subclasses override onVisibilityChanged to react; the hook runs after the superclass has
		// recorded the new hint.
		onVisibilityChanged(isVisibleToUser);
	}
}
