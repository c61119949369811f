/*
 * Shows a grid of daily sign-in items from a fixed list of seven DailySignItem objects, drawn by
 * DailySignBinder. The layout comes from a 12-span grid in which each item's width is chosen from
 * its days value.
 */
package com.obdario.common.activity;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.ui.BaseCommonActivity;
import com.obdario.common.view.binder.DailySignBinder;
import com.ms.rensavio.R;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class DailySignLocalActivity extends BaseCommonActivity {

    private RecyclerView   recyclerView;
    private MultiTypeAdapter adapter;
    private Items items     = new Items();
    /**
     * Twelve divides evenly by both 3 and 4, so rows of three or four cells fill the width
     * exactly.
     */
    private int   spanCount = 12;

    /**
     * Calls the adapter, so it relies on initViews having already run.
     */
    @Override
    protected void initDatas() {

        items.add(new DailySignBinder.DailySignItem());
        items.add(new DailySignBinder.DailySignItem());
        items.add(new DailySignBinder.DailySignItem());
        items.add(new DailySignBinder.DailySignItem());
        items.add(new DailySignBinder.DailySignItem(1));
        items.add(new DailySignBinder.DailySignItem(1));
        items.add(new DailySignBinder.DailySignItem(1));
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initViews() {
        recyclerView = findViewById(R.id.recyclerView);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, spanCount);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                Object itemObj = items.get(i);
                if (itemObj instanceof DailySignBinder.DailySignItem && ((DailySignBinder.DailySignItem) itemObj).getDays() == 1) {
                    return spanCount / 3;
                }
                return spanCount / 4;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new MultiTypeAdapter(items);
        adapter.register(DailySignBinder.DailySignItem.class, new DailySignBinder());
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected int initContentView() {
        return R.layout.activity_daily_sign_local;
    }
}
