/*
 * Shows a set of hobby labels as a nested, flow-laid-out list inside one outer list row, and
 * passes taps on those labels up to this binder's listener. Each ViewHolder builds its own
 * MultiTypeAdapter over its own list and registers a UserExtConfBinder for ConfItemData, whose
 * item clicks it forwards to onItemClickListener. Binding copies the HobbyLabelBean's list into
 * the holder's list and refreshes the nested adapter.
 */
package com.obdario.me.model.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import base.android.common.util.CollectionUtils;

import com.rensavio.obdario.commonlibrary.view.ItemClickBinder;
import com.obdario.common.util.layout.FlowLayoutManager;
import com.obdario.common.view.NestedRecyclerView;
import com.obdario.me.model.bean.UserExtConfBean;
import com.ms.rensavio.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class HobbyLabelBinder extends ItemClickBinder<HobbyLabelBinder.HobbyLabelBean, HobbyLabelBinder.ViewHolder> implements View.OnClickListener {
    private static final String TAG = "UserExtConfBinder";

    /**
     * Reached through rel_root, which each ViewHolder wires to this binder; any other view id is
     * ignored. The view's tag is cast to ConfItemData and handed on, and with no listener set the
     * tap is dropped.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.rel_root) {
            UserExtConfBean.UserExtConfData.ConfData.ConfItemData item = (UserExtConfBean.UserExtConfData.ConfData.ConfItemData) v.getTag();
            if (onItemClickListener != null) {
                onItemClickListener.OnItemClick(v, item);
            }
        }
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, HobbyLabelBean item) {
        // When this check fails the holder's list is left untouched, so a reused holder keeps
        // showing the labels from its previous binding.
        if (CollectionUtils.isNotEmpty(item.getDatas())) {
            // The adapter was created over this same list object, so the list is refilled in place
            // instead of replaced; notifyDataSetChanged then redraws every nested label.
            holder.items.clear();
            holder.items.addAll(item.getDatas());
            holder.multiTypeAdapter.notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.binder_hobby_label, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rel_root;
        NestedRecyclerView recyclerView;
        MultiTypeAdapter multiTypeAdapter;
        List items = new ArrayList<>();

        ViewHolder(View itemView) {
            super(itemView);
            rel_root = itemView.findViewById(R.id.rel_root);
            rel_root.setOnClickListener(HobbyLabelBinder.this);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            FlowLayoutManager layoutManager = new FlowLayoutManager();
            recyclerView.setLayoutManager(layoutManager);
            multiTypeAdapter = new MultiTypeAdapter(items);

            ItemClickBinder binder = new UserExtConfBinder();
            binder.setOnItemClickListener(new OnItemClickListener<UserExtConfBean.UserExtConfData.ConfData.ConfItemData>() {
                @Override
                public void OnItemClick(View view, UserExtConfBean.UserExtConfData.ConfData.ConfItemData item) {
                    // onItemClickListener is read at tap time, not when the holder is built, so a
                    // listener set on the outer binder after holders exist still receives taps on
                    // nested labels.
                    if (onItemClickListener != null) {
                        onItemClickListener.OnItemClick(view, item);
                    }
                }
            });

            multiTypeAdapter.register(UserExtConfBean.UserExtConfData.ConfData.ConfItemData.class, binder);
            recyclerView.setAdapter(multiTypeAdapter);
        }
    }

    /**
     * Serializable wrapper for one row's label list; the constructor and setter store the list as
     * given.
     */
    public static class HobbyLabelBean implements Serializable {
        private List<UserExtConfBean.UserExtConfData.ConfData.ConfItemData> datas;

        public HobbyLabelBean(List<UserExtConfBean.UserExtConfData.ConfData.ConfItemData> datas) {
            this.datas = datas;
        }

        public List<UserExtConfBean.UserExtConfData.ConfData.ConfItemData> getDatas() {
            return datas;
        }

        public void setDatas(List<UserExtConfBean.UserExtConfData.ConfData.ConfItemData> datas) {
            this.datas = datas;
        }
    }

}
