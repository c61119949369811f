/*
 * Shows a grid of followed live entries, or an empty placeholder when there are none. setFocusData
 * switches visibility between the placeholder and the grid. It copies entries into focusList, the
 * list the adapter was built on, so later calls only refill that list and notify the adapter.
 * setNumColumns sets the grid's column count at once. The adapter receives that count only when it
 * is first created, on the first non-empty setFocusData.
 */
package com.obdario.find.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import base.android.common.util.CollectionUtils;

import com.rensavio.obdario.commonlibrary.view.RensaVioGridView;
import com.obdario.find.adapter.LiveListAdapter;
import com.obdario.find.entity.LiveListEntity;
import com.ms.rensavio.R;

import java.util.ArrayList;
import java.util.List;

public class LiveListFocusView extends LinearLayout {
    /**
     * The adapter holds this same list object, so it must be cleared and refilled, never replaced.
     */
    private List<LiveListEntity> focusList = new ArrayList<>();
    private Context context;
    private LinearLayout emptyLayout;
    private RensaVioGridView gridView;
    private LiveListAdapter adapter;
    /**
     * Read only when the adapter is created. Later changes reach the grid but not the adapter.
     */
    private int numColumns;//显示的列数

    public LiveListFocusView(Context context) {
        this(context, null);
    }

    public LiveListFocusView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveListFocusView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        View inflate = inflate(context, R.layout.ms_live_header_focus, this);
        emptyLayout = (LinearLayout) inflate.findViewById(R.id.layout_empty);
        gridView = (RensaVioGridView) inflate.findViewById(R.id.gridView);
    }

    /**
     * 设置数据
     *
     * @param list
     */
    public void setFocusData(List<LiveListEntity> list) {
        if (CollectionUtils.isEmpty(list)) {
            // focusList is not cleared here, so the hidden adapter keeps the previous entries
            // until the next non-empty call.
            emptyLayout.setVisibility(VISIBLE);
            gridView.setVisibility(GONE);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else {
            emptyLayout.setVisibility(GONE);
            gridView.setVisibility(VISIBLE);
            // Clear before addAll, or the new entries would be appended after the old ones in the
            // shared list.
            focusList.clear();
            focusList.addAll(list);
            if (adapter == null) {
                adapter = new LiveListAdapter(context, focusList);
                // The column count reaches the adapter only here. setLayoutMode must run before
                // the first non-empty setFocusData, or the adapter keeps 0.
                adapter.setLayoutMode(numColumns);
                gridView.setAdapter(adapter);
            } else {
                // The adapter already points at focusList, so a notify is enough to show the
                // refilled contents.
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 设置单独显示的列数
     *
     * @param numColumns
     */
    public void setNumColumns(int numColumns) {
        // Updates the grid immediately and stores the count for the first adapter creation. An
        // adapter that already exists is not updated.
        gridView.setNumColumns(numColumns);
        this.numColumns = numColumns;
    }
}
