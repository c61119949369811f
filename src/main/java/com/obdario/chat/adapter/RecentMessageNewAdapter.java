package com.obdario.chat.adapter;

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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdario.blacklist.dao.UserInfoFacade;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.user.model.UserInfo;
import com.rensavio.obdario.commonlibrary.view.refresh.adapter.BaseRensaVioAdapter;
import com.rensavio.obdario.commonlibrary.view.refresh.adapter.BaseRensaVioViewHolder;
import com.rensavio.obdario.commonlibrary.view.refresh.adapter.OnItemClickListener;
import com.rensavio.obdario.commonlibrary.view.refresh.adapter.OnItemLongClickListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Conversation list: an optional header view, then one row per conversation with the avatar, the
 * name (the remark when set), the last message, its time and the unread count. Taps and long
 * presses are reported with the row's index in the data.
 */
public class RecentMessageNewAdapter extends BaseRensaVioAdapter<RecentMessage, RecentMessageNewAdapter.RecentMessageViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    public RecentMessageNewAdapter(List<RecentMessage> data, Context context) {
        super(data, context);
    }

    public void setItemClickListener(OnItemClickListener listener) {
        setOnItemClickListener(listener);
    }

    public void setItemLongClickListener(OnItemLongClickListener listener) {
        setOnItemLongClickListener(listener);
    }

    /** Puts a view above all rows; it takes the first position of the list. */
    public void addHeaderView(View header) {
        this.headerView = header;
        notifyDataSetChanged();
    }

    public View getHeaderLayout() {
        return headerView;
    }

    @Override
    public int getItemViewType(int position) {
        return headerView != null && position == 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    @NonNull
    @Override
    public RecentMessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            if (headerView.getParent() instanceof ViewGroup) {
                ((ViewGroup) headerView.getParent()).removeView(headerView);
            }
            if (headerView.getLayoutParams() == null) {
                // A header made in code spans the list, as the rows do.
                headerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return new RecentMessageViewHolder(headerView, this, false);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recent_message, parent, false);
        return new RecentMessageViewHolder(view, this, true);
    }

    @Override
    public void onBindViewHolder(@NonNull RecentMessageViewHolder holder, int position) {
        if (!holder.isItem) {
            return;
        }
        int index = headerView != null ? position - 1 : position;
        if (index < 0 || index >= data.size()) {
            return;
        }
        bind(holder.itemView, data.get(index));
    }

    /** Fills one conversation row; shared with the strangers' list. */
    static void bind(View row, RecentMessage message) {
        ImageView avatar = (ImageView) row.findViewById(R.id.iv_recent_avatar);
        TextView name = (TextView) row.findViewById(R.id.tv_recent_name);
        TextView text = (TextView) row.findViewById(R.id.tv_recent_message);
        TextView time = (TextView) row.findViewById(R.id.tv_recent_time);
        TextView unread = (TextView) row.findViewById(R.id.tv_recent_unread);
        // The peer as the user store knows it: a sent message's row carries the sender's (my) name.
        UserInfo peer = message.getUserInfo() != null ? message.getUserInfo()
                : TextUtils.isEmpty(message.getUserid()) ? null : new UserInfoFacade().getUserInfo(message.getUserid());
        String avatarUrl = peer != null ? peer.getAvatar() : message.getLogoUrl();
        if (!TextUtils.isEmpty(avatarUrl)) {
            ImageLoader.getInstance().displayImage(avatarUrl, avatar);
        } else {
            avatar.setImageResource(R.drawable.ms_common_def_header);
        }
        name.setText(!TextUtils.isEmpty(message.getRemark()) ? message.getRemark()
                : peer != null && !TextUtils.isEmpty(peer.getNickname()) ? peer.getNickname() : message.getShowName());
        // Media show their labels (as the family room's row does), not their bodies (file names).
        int type = message.getCommType();
        text.setText(type == 1 ? "[图片]" : type == 2 ? "[语音]" : type == 6 ? "[礼物]" : type == 10 ? "[小视频]" : message.getMessage());
        time.setText(message.getCreateTime() > 0L
                ? new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(message.getCreateTime())) : "");
        if (message.getNewNum() > 0) {
            unread.setVisibility(View.VISIBLE);
            unread.setText(message.getNewNum() > 99 ? "99+" : String.valueOf(message.getNewNum()));
        } else {
            unread.setVisibility(View.GONE);
        }
    }

    public static class RecentMessageViewHolder extends BaseRensaVioViewHolder {
        public final RecentMessageNewAdapter adapter;
        final boolean isItem;

        RecentMessageViewHolder(View itemView, RecentMessageNewAdapter adapter, boolean isItem) {
            super(itemView);
            this.adapter = adapter;
            this.isItem = isItem;
            if (isItem) {
                itemView.setOnClickListener(new RecentItemClickListener(this, adapter));
                itemView.setOnLongClickListener(new RecentItemLongClickListener(this, adapter));
            }
        }
    }
}
