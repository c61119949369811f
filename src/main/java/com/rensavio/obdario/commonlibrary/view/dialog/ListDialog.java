/*
 * Shows a titled list of ListDialogBinder.ListDialogBean rows in a RecyclerView, sized to the
 * screen width minus 60dp. The layout is inflated in the constructor, but the views, the
 * MultiTypeAdapter and the title are bound only in onCreate. Row taps go through
 * ListItemClickAdapter, which forwards them to itemClickListener and dismisses the dialog.
 */
package com.rensavio.obdario.commonlibrary.view.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.R;
import com.rensavio.obdario.commonlibrary.view.ItemClickBinder;

import java.util.ArrayList;

import base.app.android.util.CollectionUtils;
import me.drakeet.multitype.MultiTypeAdapter;

@SuppressLint("NewApi")
public class ListDialog extends BaseDialog {

    private View contentView6;
    private TextView titleView;
    private RecyclerView recyclerView;
    private MultiTypeAdapter adapter;
    /**
     * The adapter wraps this same list, so setItems changes it in place rather than replacing it.
     */
    private ArrayList<ListDialogBinder.ListDialogBean> items = new ArrayList<>();
    /**
     * Read only in onCreate, so setTitleText must be called before the first show to take effect.
     */
    private String title;
    /**
     * Package-private so ListItemClickAdapter can read it at tap time; it may be null.
     */
    ItemClickBinder.OnItemClickListener itemClickListener;

    public ListDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        contentView6 = LayoutInflater.from(context).inflate(R.layout.common_list_dialog, null);
    }

    int getDialogWidth() {
        return getScreenWidth() - dipToPx(60);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(contentView6, new ViewGroup.LayoutParams(getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));

        titleView = findViewById(R.id.tv_title);
        recyclerView = findViewById(R.id.recyclerView);
        adapter = new MultiTypeAdapter(items);
        ItemClickBinder binder = new ListDialogBinder();
        binder.setOnItemClickListener(new ListItemClickAdapter(this));
        adapter.register(ListDialogBinder.ListDialogBean.class, binder);
        recyclerView.setAdapter(adapter);
        titleView.setText(CollectionUtils.toDisplayText(title));
    }

    public void setTitleText(String title) {
        this.title = title;
    }

    /**
     * Copies items2 into the existing list. Before onCreate the adapter is null, and the rows are
     * picked up when the adapter is created. A null argument fails in addAll.
     */
    public void setItems(ArrayList<ListDialogBinder.ListDialogBean> items2) {
        items.clear();
        items.addAll(items2);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setListener(ItemClickBinder.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
