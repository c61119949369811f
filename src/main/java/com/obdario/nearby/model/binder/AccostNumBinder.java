/*
 * Renders each count option as a TextView whose selected state follows the option's selected flag,
 * and records the chosen option in selectedNum. Binding picks up any option already flagged "1". A
 * tap rewrites the flag on every option in the adapter, giving "1" to the tapped one and "0" to
 * the rest, then refreshes the whole list so each row rebinds with its new state.
 */
package com.obdario.nearby.model.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.util.StringUtils;
import com.obdario.nearby.asynctask.BatchAccostAsyncTaskNew;
import com.ms.rensavio.R;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 一键搭讪的人数选项 (the "greet how many people" choices of the accost dialog). An option with
 * selected "1" is the chosen one; tapping an option makes it the only chosen one. selectedNum is
 * the chosen option, read when the greeting is sent.
 */
public class AccostNumBinder extends ItemViewBinder<BatchAccostAsyncTaskNew.BatchAccostBean.AccostNumBean, AccostNumBinder.ViewHolder> {

    /**
     * Set both while binding and on a tap. It stays null if no bound option is flagged "1" and
     * nothing was tapped, and it is not cleared when the adapter's items change.
     */
    public BatchAccostAsyncTaskNew.BatchAccostBean.AccostNumBean selectedNum;

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_accost_num, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final BatchAccostAsyncTaskNew.BatchAccostBean.AccostNumBean item) {
        // A null flag counts as not selected, because the comparison starts from the literal.
        boolean selected = "1".equals(item.getSelected());
        if (selected) {
            selectedNum = item;
        }
        holder.numView.setText(StringUtils.emptyIfNull(item.getNum()));
        holder.numView.setSelected(selected);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Walks every adapter item and skips other types, so only AccostNumBean rows
                // change. The identity test marks an equal but distinct object as "0".
                List<?> items = getAdapter().getItems();
                for (Object object : items) {
                    if (object instanceof BatchAccostAsyncTaskNew.BatchAccostBean.AccostNumBean) {
                        ((BatchAccostAsyncTaskNew.BatchAccostBean.AccostNumBean) object).setSelected(object == item ? "1" : "0");
                    }
                }
                selectedNum = item;
                // A full refresh is needed because the previously chosen row must also redraw as
                // unselected.
                getAdapter().notifyDataSetChanged();
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView numView;

        ViewHolder(View itemView) {
            super(itemView);
            numView = itemView.findViewById(R.id.tv_num);
        }
    }
}
