/*
 * Shows a paged RecyclerView of FamilyInfo items for the "type" argument, fetched through
 * FamilyListTask behind a SmartRefreshLayout. Refresh and each lazy visible load restart from
 * offset 0, and load-more continues at the current offset. doAfterAscTask appends each page to the
 * shared Items list and advances the offset. The root view is inflated once and reused when the
 * view is created again.
 */
package com.obdario.family.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.chatroom.entity.binder.FamilyListBinder;
import com.obdario.family.entity.FamilyInfo;
import com.obdario.family.entity.FamilyListbean;
import com.obdario.nearby.view.fragment.BaseLazyFragment;
import com.obdario.ranking.task.FamilyListTask;
import com.ms.rensavio.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class FamilyListFragment extends BaseLazyFragment implements OnRefreshLoadMoreListener, AsyncTaskCallback {

    /**
     * Kept across onCreateView calls, so the view and the items it shows survive view recreation.
     */
    private View              rootView5;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView      recyclerView;
    private MultiTypeAdapter  adapter;
    /**
     * Backs the MultiTypeAdapter, so changes here appear once notifyDataSetChanged is called.
     */
    private Items             items = new Items();
    private int offset   = 0;
    private int pageSize = 20;

    private String type = "";

    /**
     * Sends type, offset and page size as strings; there is no loading guard, so overlapping
     * requests are possible.
     */
    private void requestList() {
        new FamilyListTask(this).execute(type, offset + "", pageSize + "");
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        requestList();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        offset = 0;
        requestList();
    }

    @Override
    public void doAfterAscTask(BaseBean baseBean) {
        // Only handles FamilyListbean results; for those, both indicators finish even when errno
        // is non-zero or the data is empty.
        if (baseBean instanceof FamilyListbean) {
            FamilyListbean bean = (FamilyListbean) baseBean;
            if (bean.getErrno() == 0) {
                if (bean.getData() != null && bean.getData().size() > 0) {
                    // A page received at offset 0 replaces the items, and later pages are
                    // appended.
                    if (offset == 0) {
                        items.clear();
                    }
                    items.addAll(bean.getData());
                    adapter.notifyDataSetChanged();
                    // Advances only after a non-empty page, e.g. 0 to 20; an empty page leaves the
                    // offset where it was.
                    offset += 20;
                }
            }
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads "type" from the arguments; a missing Bundle makes this throw.
        this.type = getArguments().getString("type");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // Inflates and wires the view only on the first call; later calls detach the saved root
        // from its old parent before returning it.
        if (rootView5 == null) {
            rootView5 = inflater.inflate(R.layout.fragment_family_list, container, false);
            refreshLayout = rootView5.findViewById(R.id.smartRefreshLayout);
            refreshLayout.setOnRefreshLoadMoreListener(this);
            recyclerView = rootView5.findViewById(R.id.recyclerView_familylist);
            adapter = new MultiTypeAdapter(items);

            // Linking ItemViewBinder to Items
            FamilyListBinder familyListBinder = new FamilyListBinder();
            // Only FamilyInfo items have a registered binder, so every entry in items must be a
            // FamilyInfo.
            adapter.register(FamilyInfo.class, familyListBinder);
            recyclerView.setAdapter(adapter);
        } else {
            ViewGroup p = (ViewGroup) rootView5.getParent();
            if (p != null) {
                p.removeView(rootView5);
            }
        }

        return rootView5;
    }

    /**
     * Each time the fragment becomes visible, the list restarts from offset 0.
     */
    @Override
    public void onLazyLoadVisible() {
        offset = 0;
        requestList();
    }

    @Override
    public void onLazyLoadInvisible() {

    }

}
