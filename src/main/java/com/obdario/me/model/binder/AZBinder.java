/*
 * Shows each String item of a multitype list as one text row and records, per string, the adapter
 * position where it was last bound. Callers read that record through getAzMap, and it holds
 * entries only for rows that have been bound at least once.
 */
package com.obdario.me.model.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.control.tools.AppLogs;
import com.ms.rensavio.R;

import java.util.HashMap;

import me.drakeet.multitype.ItemViewBinder;

public class AZBinder extends ItemViewBinder<String, AZBinder.ViewHolder> {

    /**
     * getAzMap hands out this same map, so callers see later binds; a repeated string keeps only
     * the position from its latest bind.
     */
    private HashMap<String, Integer> azMap = new HashMap<>();

    public AZBinder() {
    }

    public HashMap<String, Integer> getAzMap() {
        return azMap;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_az, parent, false);
        return new AZBinder.ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull AZBinder.ViewHolder holder, @NonNull String az) {
        holder.itemView.getContext();
        holder.tv_az.setText(az);
        // The entry is written on each bind, so a recycled row updates its string's position and
        // strings whose rows were never shown have no entry.
        azMap.put(az, getPosition(holder));
        AppLogs.log(5, "Alex", "getPosition==" + getPosition(holder));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_az;

        ViewHolder(View root) {
            super(root);
            tv_az = root.findViewById(R.id.tv_az);
        }
    }
}
