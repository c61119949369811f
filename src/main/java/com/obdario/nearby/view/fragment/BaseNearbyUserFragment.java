/*
 * Base fragment for the nearby-user list. It reads its search mode and search parameters from the
 * arguments in onCreate and turns refresh off in search mode. It inflates the list layout once,
 * wires the refresh layout and a linear layout manager, and returns the same cached view on later
 * onCreateView calls. The fragment itself is the refresh and load-more listener, and subclasses
 * implement those callbacks and the item click.
 */
package com.obdario.nearby.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.view.loading.LoadingDataView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.nearby.adapter.NearByNewListAdapter;
import com.obdario.nearby.entity.SearchParameterEntity;
import com.ms.rensavio.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

public abstract class BaseNearbyUserFragment extends BaseLazyFragment implements com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener, BaseQuickAdapter.OnItemClickListener {
    public SmartRefreshLayout refreshLayout;
    public NearByNewListAdapter nearbyAdapter = null;
    protected RecyclerView recyclerView;
    protected GridLayoutManager gridLayoutManager;
    protected LinearLayoutManager linearLayoutManager;
    protected LinearLayout loadingView;
    protected ImageView loadingAnimationView;
    protected boolean isRefreshEnabled = true;
    protected boolean isFromSearch = false;
    protected List<SearchParameterEntity> searchParams;
    protected LoadingDataView loadingDataView;
    /**
     * Kept across onCreateView calls so the list and its state survive the fragment's view being
     * recreated.
     */
    private View inflatedView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            getArguments().getInt("show_tag", 0);
            isFromSearch = getArguments().getBoolean("KEY_BOOLEAN", false);
        }

        // isFromSearch can only be true when the arguments exist, so reading them here cannot hit
        // null arguments.
        if (isFromSearch) {
            searchParams = (List<SearchParameterEntity>) getArguments().getSerializable("KEY_DATA");
        }
        // Pull-to-refresh stays enabled only for the plain nearby list, not for search results.
        isRefreshEnabled = !isFromSearch;

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call inflates and looks up views; later calls skip all of this and reuse
        // the same views.
        if (inflatedView == null) {
            inflatedView = inflater.inflate(R.layout.fragment_nearbyuser_base, container, false);
            recyclerView = this.inflatedView.findViewById(R.id.recyclerView);
            loadingView = this.inflatedView.findViewById(R.id.loadingView);
            loadingAnimationView = this.inflatedView.findViewById(R.id.imageLoadingAnimation);
            refreshLayout = this.inflatedView.findViewById(R.id.smartRefreshLayout);
            loadingDataView = this.inflatedView.findViewById(R.id.loading_view);
            // Load-more is turned on for both modes; only refresh depends on search mode.
            refreshLayout.setEnableLoadMore(true);

            linearLayoutManager = new LinearLayoutManager(mContext);
            recyclerView.setLayoutManager(linearLayoutManager);


            refreshLayout.setOnRefreshLoadMoreListener(this);
        } else {
            // Reuse the cached view: detach it from its previous parent first
            ViewGroup parent = (ViewGroup) inflatedView.getParent();
            if (parent != null) {
                parent.removeView(inflatedView);
            }
        }
        return inflatedView;
    }
}
