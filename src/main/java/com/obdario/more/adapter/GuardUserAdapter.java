/*
 * Adapter that shows one item_watch_list row per UserGuardInfo, with avatar, nickname and
 * friendliness value. The honour text is always set to empty. Rows are recycled, but their child
 * views are looked up again on every bind.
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
import com.obdario.common.util.StringUtils;
import com.obdario.user.model.UserGuardInfo;

import java.util.List;

/**
 * 守护者列表：头像、昵称与亲密值
 */
public class GuardUserAdapter extends BaseAdapter {

    private final Context context;
    private final List<UserGuardInfo> guardList;

    public GuardUserAdapter(Context context, List<UserGuardInfo> guardList) {
        this.context = context;
        this.guardList = guardList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, and the other methods are then not reached.
        return guardList == null ? 0 : guardList.size();
    }

    @Override
    public Object getItem(int position) {
        return guardList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // No holder is kept, so each bind calls findViewById on the recycled row again.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_watch_list, parent, false);
        }
        UserGuardInfo guard = guardList.get(position);
        ImageView avatar = (ImageView) convertView.findViewById(R.id.iv_watch_avatar);
        ((TextView) convertView.findViewById(R.id.tv_watch_nickname)).setText(StringUtils.emptyIfNull(guard.getNickname()));
        ((TextView) convertView.findViewById(R.id.tv_watch_honor)).setText("");
        ((TextView) convertView.findViewById(R.id.tv_watch_friendly)).setText(StringUtils.emptyIfNull(guard.getFriendly()));
        // The default avatar is reset before loading, so a recycled row never keeps the previous
        // guard's picture when the new avatar is empty.
        avatar.setImageResource(R.drawable.ms_common_def_header);
        if (!StringUtils.isEmpty(guard.getAvatar())) {
            ImageLoader.getInstance().displayImage(guard.getAvatar(), avatar);
        }
        return convertView;
    }
}
