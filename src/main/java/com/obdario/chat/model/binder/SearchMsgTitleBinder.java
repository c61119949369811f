/*
 * Binds a header row in message search results that shows an avatar and a title. The binder uses
 * the raw ItemViewBinder type, so onBindViewHolder receives a generic holder and object and casts
 * both. The holder must be the ViewHolder created in onCreateViewHolder, and the item must be a
 * SearchMsgTitleBean, or a ClassCastException is thrown.
 */
package com.obdario.chat.model.binder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.broadcast.DisplayOptions;
import com.obdario.chat.model.bean.SearchMsgTitleBean;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import me.drakeet.multitype.ItemViewBinder;

public class SearchMsgTitleBinder extends ItemViewBinder {

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object o) {
        ViewHolder viewHolder = (ViewHolder) holder;
        SearchMsgTitleBean item = (SearchMsgTitleBean) o;
        String avatarPath = TextUtils.isEmpty(item.getAvatar()) ? "" : item.getAvatar();
        // The avatar is rounded with the same display options as the other search rows.
        ImageLoader.getInstance().displayImage(avatarPath,viewHolder.avatar, DisplayOptions.roundedHeaderOptions7dp);
        // A null title shows as "", which clears any text left from a recycled row.
        viewHolder.msgTitle.setText(TextUtils.isEmpty(item.getMsgTitle()) ? "" : item.getMsgTitle());
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_search_msg_title, parent, false);
        return new ViewHolder(view);
    }

     /**
      * Caches the avatar and title views found once when the row is inflated.
      */
     public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView avatar;
        TextView msgTitle;

        ViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_avatar);
            RelativeLayout msgTitleLayout = itemView.findViewById(R.id.rel_search_msg_title);
            msgTitle = itemView.findViewById(R.id.tv_msg_title);
        }
    }
}
