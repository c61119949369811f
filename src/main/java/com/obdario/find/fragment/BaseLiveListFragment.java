/*
 * Provides a base for lazily loaded live-list fragments. It reads a list name and a column count
 * from the fragment arguments and builds a grid inside a refresh layout, with an empty-state panel
 * and a loading view. The inflated root is cached, so later onCreateView calls return the same
 * view, and the fields found in it stay valid for subclasses across view recreation.
 */
package com.obdario.find.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.view.loading.LoadingDataView;
import com.obdario.common.view.pulltorefresh.library.HeaderGridView;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.nearby.view.fragment.BaseLazyFragment;
import com.ms.rensavio.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.lang.ref.WeakReference;

/**
 * 直播列表碎片
 */
public abstract class BaseLiveListFragment extends BaseLazyFragment implements PullToRefreshBase.OnRefreshListener {

    /**
     * Weak handle to the grid, read through getListView; it stays null until the first
     * onCreateView.
     */
    private WeakReference<HeaderGridView> listViewRef;
    private View rootView6;

    protected SmartRefreshLayout refreshLayout;
    private HeaderGridView listView;
    protected RelativeLayout emptyLayout;
    public ImageView emptyIcon;
    public TextView emptyText;
    public TextView reloadText;
    protected LoadingDataView loadingView;

    protected HeaderGridView getListView() {
        return listViewRef != null ? listViewRef.get() : null;
    }

    protected int liveColumnNum;
    protected String liveName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the fragment to be created with an arguments bundle; if KEY_LIVE_COLNUM is
        // absent, getInt yields 0.
        Bundle arg = getArguments();
        liveName = arg.getString("KEY_LIVE_NAME");
        liveColumnNum = arg.getInt("KEY_LIVE_COLNUM");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView6 == null) {
            rootView6 = inflater.inflate(R.layout.fragment_live_hot_follow, container, false);
            refreshLayout = rootView6.findViewById(R.id.smartRefreshLayout);
            listView = rootView6.findViewById(R.id.plv_live);
            listViewRef = new WeakReference<>(listView);
            emptyLayout = rootView6.findViewById(R.id.rel_live_list_empty);
            reloadText = rootView6.findViewById(R.id.tv_reload);
            emptyIcon = rootView6.findViewById(R.id.iv_msg_empty);
            emptyText = rootView6.findViewById(R.id.tv_msg_empty);
            loadingView = rootView6.findViewById(R.id.loading_view);
        } else {
            // A cached root may still be attached to the previous container; detaching it first
            // lets the caller attach it again without an "already has a parent" error.
            ViewGroup parent = (ViewGroup) rootView6.getParent();
            if (parent != null) {
                parent.removeView(rootView6);
            }
        }
        return rootView6;
    }

}
