/*
 * Adapter for watch lists that shows avatar, nickname, honour text and friendliness value in
 * recycled item_watch_list rows. It keeps the caller's list rather than a copy, so edits made
 * through getDataList or getItems show after the next refresh. isMyWatch, fixed at construction,
 * chooses which field fills the honour text.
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
import com.obdario.more.entity.WatchEntity;

import java.util.List;

/**
 * 守护列表。持有调用方传入的列表本身，调用方改动列表后 notifyDataSetChanged 即可刷新。
 * isMyWatch 为 true 时是“我守护的”，否则是“守护我的”。
 */
public class WatchListAdapter extends BaseAdapter {

    private final Context context;
    private final List<WatchEntity> dataList;
    /**
     * Fixed at construction, and it chooses between watch_name and watch_honor for every row.
     */
    private final boolean isMyWatch;

    public WatchListAdapter(Context context, List<WatchEntity> dataList, boolean isMyWatch) {
        this.context = context;
        this.dataList = dataList;
        this.isMyWatch = isMyWatch;
    }

    /**
     * Returns the same list object as getItems, which is also the caller's original list.
     */
    public List<WatchEntity> getDataList() {
        return dataList;
    }

    public List<WatchEntity> getItems() {
        return dataList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The four views are looked up once and cached in the tag, so recycled rows skip
        // findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_watch_list, parent, false);
            holder = new ViewHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.iv_watch_avatar);
            holder.nickname = (TextView) convertView.findViewById(R.id.tv_watch_nickname);
            holder.honor = (TextView) convertView.findViewById(R.id.tv_watch_honor);
            holder.friendly = (TextView) convertView.findViewById(R.id.tv_watch_friendly);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        WatchEntity entity = dataList.get(position);
        holder.nickname.setText(StringUtils.emptyIfNull(entity.getNickname()));
        // In "my watches" mode the honour line shows watch_name, and otherwise watch_honor. A null
        // value shows as empty.
        holder.honor.setText(StringUtils.emptyIfNull(isMyWatch ? entity.getWatch_name() : entity.getWatch_honor()));
        holder.friendly.setText(StringUtils.emptyIfNull(entity.getFriendly()));
        // The default avatar is reset first, so an empty URL never leaves the previous row's
        // picture showing.
        holder.avatar.setImageResource(R.drawable.ms_common_def_header);
        if (!StringUtils.isEmpty(entity.getAvatar())) {
            ImageLoader.getInstance().displayImage(entity.getAvatar(), holder.avatar);
        }
        return convertView;
    }

    /**
     * Caches a row's four views, stored as the row's tag.
     */
    static class ViewHolder {
        ImageView avatar;
        TextView nickname;
        TextView honor;
        TextView friendly;
    }
}
