/*
 * Binds section header rows in a multitype list, each showing an icon resource and a title taken
 * from a TitleItem.
 */
package com.obdario.chatroom.entity.binder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ms.rensavio.R;

import me.drakeet.multitype.ItemViewBinder;

public class RoomListTtitleBinder extends ItemViewBinder<RoomListTtitleBinder.TitleItem, RoomListTtitleBinder.ViewHolder> {

    private Context                  context;

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull TitleItem item) {
        // Null and empty titles both show as an empty string, so a recycled header never keeps the
        // previous title.
        holder.titleView.setText(TextUtils.isEmpty(item.getTitle()) ? "" : item.getTitle());
        // Set on every bind, so a recycled header takes the new item's icon.
        holder.iconView.setImageResource(item.getIconRes());
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.roomlist_title, parent, false);
        return new ViewHolder(root);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView iconView;
        private TextView titleView;

        ViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            iconView = itemView.findViewById(R.id.iv_icon);
            titleView = itemView.findViewById(R.id.tv_title);
        }
    }

    /**
     * Holds the icon resource id and title a header row displays; it has getters but no setters or
     * constructor arguments.
     */
    public static class TitleItem {
        private int iconRes;

        private String title;

        public int getIconRes() {
            return iconRes;
        }

        public String getTitle() {
            return title;
        }
    }
}
