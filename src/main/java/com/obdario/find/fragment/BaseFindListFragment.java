/*
 * Provides a base for pager fragments that show a pull-to-refresh list. It inflates the shared
 * list layout and routes the list's scroll, refresh and item-click callbacks to the subclass,
 * which must implement both listener interfaces. It keeps the list behind a weak reference that
 * subclasses reach through getListView.
 */
package com.obdario.find.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obdario.common.ImageLoaderHelper;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.view.pager.BasePagerFragment;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.lang.ref.WeakReference;

public abstract class BaseFindListFragment extends BasePagerFragment
        implements PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener {

    private WeakReference<PullToRefreshListView> listViewRef;

    /**
     * Returns null until onCreateView has run, and after the list has been collected, so callers
     * must run after view creation.
     */
    protected PullToRefreshListView getListView() {
        return listViewRef != null ? listViewRef.get() : null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arg = getArguments();
        arg.getString("findTypeName");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.ptr_list, container, false);
        PullToRefreshListView mListView = rootView.findViewById(R.id.pull_refresh_list);
        // Pauses image loading during a fling but not during a touch scroll, so row images load
        // once a fast scroll settles.
        mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoaderHelper.imageLoader, false, true));
        mListView.setOnRefreshListener(this);
        mListView.setOnItemClickListener(this);
        listViewRef = new WeakReference<PullToRefreshListView>(mListView);
        return rootView;
    }
}
