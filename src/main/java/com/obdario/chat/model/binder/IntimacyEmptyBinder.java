/*
 * Fills an empty intimacy list with a placeholder row whose chat button routes through
 * SchemeRouter to a list picked by AppHelper.isMale("1"). IntimacyEmptyItem carries no data, so
 * binding only wires the click listener.
 */
package com.obdario.chat.model.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import base.util.app.helper.AppHelper;
import com.obdario.common.firstshow.SchemeRouter;
import com.ms.rensavio.R;

import me.drakeet.multitype.ItemViewBinder;

public class IntimacyEmptyBinder extends ItemViewBinder<IntimacyEmptyBinder.IntimacyEmptyItem, IntimacyEmptyBinder.ViewHolder> implements View.OnClickListener {

    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_intimacy_empty, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull IntimacyEmptyItem item) {
        bindClickListener(holder);
    }

    /**
     * Protected so that subclasses can change how the button is wired; it runs on every bind.
     */
    protected void bindClickListener(@NonNull ViewHolder holder) {
        holder.chatButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_chat:
                if (AppHelper.isMale("1")) {
                    SchemeRouter.handleUrl("obdario://nearlist", v.getContext());
                } else {
                    SchemeRouter.handleUrl("obdario://messagelist", v.getContext());
                }
                break;
        }
    }

    /**
     * Marker type with no fields; the adapter uses it only to map the row to this binder.
     */
    public static class IntimacyEmptyItem {

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView chatButton;

        ViewHolder(View itemView) {
            super(itemView);
            chatButton = itemView.findViewById(R.id.tv_chat);
        }
    }
}
