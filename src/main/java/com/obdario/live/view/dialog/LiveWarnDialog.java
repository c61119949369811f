/*
 * A plain Dialog that shows warnList in a vertical RecyclerView through LiveWaraingAdapter. The
 * click listener field is read only when an item is tapped, so setOnItemClickListener works
 * whether it is called before or after show().
 */
package com.obdario.live.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ms.rensavio.R;
import com.obdario.live.adapter.LiveWaraingAdapter;
import com.obdario.live.entity.LiveWarnEntity;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;

import java.util.List;

/**
 * The anchor's list of warnings to send to the room. A tap on a warning closes the list and hands
 * its position and LiveWarnEntity to the item click listener; the cancel button only closes it.
 */
public class LiveWarnDialog extends Dialog {
    private final List<LiveWarnEntity> warnList;
    private BaseDialog.OnItemClickListener onItemClickListener;

    public LiveWarnDialog(Context context, List<LiveWarnEntity> warnList) {
        super(context);
        // The list is kept by reference and indexed by adapter position on a tap, so it must not
        // shrink while the dialog is showing.
        this.warnList = warnList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_live_warn);
        RecyclerView listView = (RecyclerView) findViewById(R.id.rv_live_warn);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        LiveWaraingAdapter adapter = new LiveWaraingAdapter(R.layout.item_live_recycler_warning_tip, warnList);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // The dialog closes before the listener is told; with no listener set, a tap only
                // closes it.
                dismiss();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position, warnList.get(position));
                }
            }
        });
        listView.setAdapter(adapter);
        findViewById(R.id.tv_live_warn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setOnItemClickListener(BaseDialog.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
