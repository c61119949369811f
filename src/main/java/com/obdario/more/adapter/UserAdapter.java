/*
 * Follow-list adapter that uses FansListAdapter's item_fans_user layout and UserRowHolder, so rows
 * look the same, but only the two voice-signature clicks are reported. The public hasChanges flag
 * plays the same role as FansListAdapter's playing flag: the "playing" label shows only when it is
 * true and the row's position equals selectedPosition.
 */
package com.obdario.more.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obdario.R;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.nearby.entity.UserBaseInfo;

import java.util.List;

/**
 * 关注列表。事件：100 点击语音签名按钮，101 点击语音签名视图（选中该行）；param1 为用户，param2 为位置。
 * selectedPosition 为选中的行，hasChanges 表示该行的语音签名正在播放。
 */
public class UserAdapter extends BaseAdapter {

    private final Context context;
    private final List<UserBaseInfo> items;
    private final EventCallback listener;
    /**
     * -1 matches no position, so no row shows as playing.
     */
    public int selectedPosition = -1;
    public boolean hasChanges = false;

    public UserAdapter(Context context, List<UserBaseInfo> items, EventCallback listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FansListAdapter.UserRowHolder holder;
        // The shared holder is cached in the view's tag, so recycled rows skip the view lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_fans_user, parent, false);
            holder = new FansListAdapter.UserRowHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (FansListAdapter.UserRowHolder) convertView.getTag();
        }
        final UserBaseInfo user = items.get(position);
        // The user is bound through the shared holder, so null nickname, age or duration show as
        // empty, and an empty avatar URL falls back to the default picture.
        holder.bind(user, position == selectedPosition && hasChanges);
        // Listeners are replaced on every bind so that each captures this row's user and position.
        // The avatar and long press get no listener here.
        holder.signSoundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, the click does nothing. When one is set, it receives the user,
                // the boxed position and a null third parameter.
                if (listener != null) {
                    listener.onEventDetail(100, user, Integer.valueOf(position), null);
                }
            }
        });
        holder.signSoundView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onEventDetail(101, user, Integer.valueOf(position), null);
                }
            }
        });
        return convertView;
    }
}
