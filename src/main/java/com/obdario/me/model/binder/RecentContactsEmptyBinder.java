/*
 * Binds a placeholder row whose item type, RecentContactsEmptyBean, carries no data.
 * onCreateViewHolder inflates item_recent_contacts_empty and binding changes nothing, so the row
 * shows its layout as inflated.
 */
package com.obdario.me.model.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ms.rensavio.R;

import me.drakeet.multitype.ItemViewBinder;

public class RecentContactsEmptyBinder extends ItemViewBinder<RecentContactsEmptyBinder.RecentContactsEmptyBean, RecentContactsEmptyBinder.ViewHolder> implements View.OnClickListener {


    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull RecentContactsEmptyBean recentContactsEmptyBean) {

    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflated with attachToRoot false so that RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.item_recent_contacts_empty, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_chat:

                break;
            default:
                break;
        }
    }


    /**
     * A fieldless marker type; an instance among the adapter's items is what this binder draws.
     */
    public static class RecentContactsEmptyBean {

    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_chat;

        ViewHolder(View itemView) {
            super(itemView);

            tv_chat = (TextView) itemView.findViewById(R.id.tv_chat);


        }
    }
}
