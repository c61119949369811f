/*
 * Abstract lazy-loading fragment that builds both a pull-to-refresh list and a header grid from
 * one layout and hides one of them according to the "show_type" argument. The root view is
 * inflated once and reused on later onCreateView calls after being detached from its old parent.
 * Refresh, item-click and fling-pausing scroll listeners on both widgets go to this fragment, so
 * subclasses get events from whichever one is visible.
 */
package com.obdario.ranking.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.common.ImageLoaderHelper;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshHeaderGridView;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.nearby.view.fragment.BaseLazyFragment;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

public abstract class NearbyRankingListFragment extends BaseLazyFragment
		implements PullToRefreshBase.OnRefreshListener,AdapterView.OnItemClickListener {

	// 1 and 3 hide the grid, 2 hides the list
	protected int showType;
	/**
	 * Cached so both widgets and their listeners are created once per fragment instance.
	 */
	private View rootView13;

	public NearbyRankingListFragment() {
	}

	private PullToRefreshHeaderGridView gridView;
	private PullToRefreshListView listView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() must be non-null before onCreate, or these reads throw
		// NullPointerException; the type name and "show_tag" values are not kept.
		getArguments().getString("rankingTypeName");
		// Defaults to 1 when the argument is absent; with 1 or 3 only the list shows, with 2 only
		// the grid, and any other value leaves both visible.
		showType = getArguments().getInt("show_type", 1);
		getArguments().getInt("show_tag", 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView13 == null) {
			// The ptr_grid layout must contain both pull_refresh_list and pull_refresh_grid, since
			// both lookups are used without null checks.
			rootView13 = inflater.inflate(R.layout.ptr_grid, container, false);
			LinearLayout ll_authentication_top = (LinearLayout) rootView13.findViewById(R.id.ll_authentication_top);
			ImageView img_authentication = (ImageView) rootView13.findViewById(R.id.img_authentication);
			TextView tv_authentication = (TextView) rootView13.findViewById(R.id.tv_authentication);
			listView = (PullToRefreshListView) rootView13
					.findViewById(R.id.pull_refresh_list);

			// Image loading pauses only while the list or grid flings, and resumes once scrolling
			// settles.
			listView.setOnScrollListener(new PauseOnScrollListener(
					ImageLoaderHelper.imageLoader, false, true));
			listView.setOnRefreshListener(this);
			listView.setOnItemClickListener(this);

			gridView = (PullToRefreshHeaderGridView) rootView13
					.findViewById(R.id.pull_refresh_grid);

			gridView.setOnScrollListener(new PauseOnScrollListener(
					ImageLoaderHelper.imageLoader, false, true));
			gridView.setOnRefreshListener(this);
			gridView.setOnItemClickListener(this);

			if (showType == 1) {
				gridView.setVisibility(View.GONE);
			} else if (showType == 2) {
				listView.setVisibility(View.GONE);
			} else if (showType == 3) {

				gridView.setVisibility(View.GONE);
			}
		} else {
			// A view can have only one parent; the cached view is detached so the framework can
			// attach it to the new container.
			ViewGroup parent = (ViewGroup) rootView13.getParent();
			if (parent != null) {
				parent.removeView(rootView13);
			}
		}

		return rootView13;
	}


}
