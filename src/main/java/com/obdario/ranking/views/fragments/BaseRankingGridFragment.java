/*
 * Abstract pager fragment that shows a pull-to-refresh header grid and sends its pull and
 * item-click events to the subclass, which implements the refresh and click callbacks. A new view
 * is inflated on every onCreateView call, unlike the list variant, which keeps one view.
 */
package com.obdario.ranking.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.obdario.common.ImageLoaderHelper;
import com.obdario.common.view.pulltorefresh.library.HeaderGridView;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshHeaderGridView;
import com.obdario.view.pager.BasePagerFragment;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.lang.ref.WeakReference;

public abstract class BaseRankingGridFragment extends BasePagerFragment implements PullToRefreshBase.OnRefreshListener<HeaderGridView>, AdapterView.OnItemClickListener{

	public BaseRankingGridFragment(){

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() must be non-null here, or onCreate throws NullPointerException; the value
		// read is not kept.
		getArguments().getString("rankingTypeName");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.ptr_grid, container, false);

		LinearLayout ll_authentication_top = (LinearLayout) rootView.findViewById(R.id.ll_authentication_top);

		PullToRefreshHeaderGridView pullRefreshView = (PullToRefreshHeaderGridView) rootView
				.findViewById(R.id.pull_refresh_grid);

		// With pauseOnScroll false and pauseOnFling true, image loading pauses only while the grid
		// flings and resumes when it settles.
		pullRefreshView.setOnScrollListener(new PauseOnScrollListener(
				ImageLoaderHelper.imageLoader, false, true));
		// Both pull directions and grid taps call back into this fragment, so concrete subclasses
		// must handle them.
		pullRefreshView.setOnRefreshListener(this);
		pullRefreshView.setOnItemClickListener(this);
		new WeakReference<PullToRefreshHeaderGridView>(pullRefreshView);

		return rootView;
	}

}
