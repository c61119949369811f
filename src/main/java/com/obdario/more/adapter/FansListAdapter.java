/*
 * Adapter for fan and like lists that shows each UserBaseInfo in an item_fans_user row. getView
 * reuses or creates a UserRowHolder, binds the user through it, and sets four listeners that all
 * report through fire. The "playing" label shows only on the row whose position equals
 * selectedPosition, and only while playing is true. The caller sets both public fields, and rows
 * change only once the list redraws them.
 */
package com.obdario.more.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdario.R;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.StringUtils;
import com.obdario.nearby.entity.UserBaseInfo;

import java.util.List;

/**
 * 粉丝 / 喜欢列表。事件：100 点击语音签名按钮，101 点击语音签名视图（选中该行），
 * 102 点击头像，103 长按该行；param1 为用户，param2 为位置。
 * selectedPosition 为选中的行，playing 表示该行的语音签名正在播放。
 */
public class FansListAdapter extends BaseAdapter {

    private final Context context;
    private final List<UserBaseInfo> items;
    private final EventCallback listener;
    /**
     * -1 matches no position, so no row is selected.
     */
    public int selectedPosition = -1;
    public boolean playing = false;

    public FansListAdapter(Context context, List<UserBaseInfo> items, EventCallback listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    public List<UserBaseInfo> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty. getItem and getView assume a non-null list, and they are
        // only called for positions below getCount.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        UserRowHolder holder;
        // The holder is stored in the view's tag on first inflation, so recycled rows skip the
        // findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_fans_user, parent, false);
            holder = new UserRowHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (UserRowHolder) convertView.getTag();
        }
        final UserBaseInfo user = items.get(position);
        // All listeners are set again on every bind, replacing those from the row's previous
        // position, so a recycled row reports its current user and position.
        holder.bind(user, position == selectedPosition && playing);
        holder.signSoundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fire(100, user, position);
            }
        });
        holder.signSoundView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fire(101, user, position);
            }
        });
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fire(102, user, position);
            }
        });
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                fire(103, user, position);
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });
        return convertView;
    }

    private void fire(int event, UserBaseInfo user, int position) {
        if (listener != null) {
            // The position is boxed into param2, and param3 is always null.
            listener.onEventDetail(event, user, Integer.valueOf(position), null);
        }
    }

    /**
     * 一行用户：头像、昵称、年龄，以及语音签名按钮（播放中显示“播放中”）
     */
    static class UserRowHolder {
        ImageView avatar;
        TextView nickname;
        TextView age;
        View signSoundView;
        TextView signSoundButton;

        UserRowHolder(View view) {
            avatar = (ImageView) view.findViewById(R.id.iv_user_avatar);
            nickname = (TextView) view.findViewById(R.id.tv_user_nickname);
            age = (TextView) view.findViewById(R.id.tv_user_age);
            signSoundView = view.findViewById(R.id.ll_user_signsound);
            signSoundButton = (TextView) view.findViewById(R.id.tv_user_signsound);
        }

        void bind(UserBaseInfo user, boolean isPlaying) {
            nickname.setText(StringUtils.emptyIfNull(user.getNickname()));
            age.setText(StringUtils.emptyIfNull(user.getAge()));
            // The default avatar is set first, so a recycled row drops the previous user's picture
            // while the new one loads, or for good when the new user has no avatar.
            avatar.setImageResource(R.drawable.ms_common_def_header);
            if (!StringUtils.isEmpty(user.getAvatar())) {
                ImageLoader.getInstance().displayImage(user.getAvatar(), avatar);
            }
            // Rows without a voice signature hide the whole view, so neither voice click can fire
            // for them.
            if (StringUtils.isEmpty(user.getSignsound())) {
                signSoundView.setVisibility(View.GONE);
            } else {
                signSoundView.setVisibility(View.VISIBLE);
                // When not playing, the label is the duration followed by two apostrophes, so
                // signsoundtime "8" shows 8''.
                signSoundButton.setText(isPlaying ? "播放中" : StringUtils.emptyIfNull(user.getSignsoundtime()) + "''");
            }
        }
    }
}
