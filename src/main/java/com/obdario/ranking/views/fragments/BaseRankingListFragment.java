/*
 * Abstract pager fragment that holds a pull-to-refresh list and the ranking type name from its
 * arguments. onCreate stores the name; onCreateView inflates the list layout once, wires scroll,
 * refresh and item-click listeners to this fragment, and on later calls returns the same view
 * after detaching it from its old parent. Subclasses reach the widget through getListView.
 */
package com.obdario.ranking.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obdario.common.ImageLoaderHelper;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.view.pager.BasePagerFragment;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

public abstract class BaseRankingListFragment extends BasePagerFragment implements PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener{

    /**
     * Read from the "rankingTypeName" argument in onCreate; subclasses send it with requests and
     * use it in cache keys.
     */
    protected String rankingTypeName;

	/**
	 * Kept across onCreateView calls so the list widget and its listeners are built only once per
	 * fragment instance.
	 */
	private View rootView;
	private PullToRefreshListView pullRefreshView;

	public BaseRankingListFragment(){
	}

	/**
	 * Returns null until the first onCreateView, so callers that run earlier must check for null.
	 */
	public PullToRefreshListView getListView() {

		return pullRefreshView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rankingTypeName = getArguments().getString("rankingTypeName");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.ptr_list, container, false);
			// The three authentication views are looked up here but not used further in this
			// class.
			LinearLayout ll_authentication_top = (LinearLayout) rootView.findViewById(R.id.ll_authentication_top);
			ImageView img_authentication = (ImageView) rootView.findViewById(R.id.img_authentication);
			TextView tv_authentication = (TextView) rootView.findViewById(R.id.tv_authentication);

			pullRefreshView = (PullToRefreshListView) rootView
					.findViewById(R.id.pull_refresh_list);

			// Image loading pauses only during a fling (pauseOnScroll false, pauseOnFling true)
			// and resumes when scrolling settles.
			pullRefreshView.setOnScrollListener(new PauseOnScrollListener(ImageLoaderHelper.imageLoader, false, true));
			pullRefreshView.setOnRefreshListener(this);
			pullRefreshView.setOnItemClickListener(this);
		} else {
			// Reuse the cached view: detach it from its previous parent first
			ViewGroup parent = (ViewGroup) rootView.getParent();
			// A view can have only one parent; returning it while still attached to the previous
			// container would make the framework's addView throw IllegalStateException.
			if (parent != null) {
				parent.removeView(rootView);
			}
		}


		return rootView;
	}

}
