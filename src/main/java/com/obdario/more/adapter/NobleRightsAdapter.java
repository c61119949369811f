/*
 * Grid adapter for NobleRight items. Each cell shows the right's icon and name and is drawn fully
 * opaque only when that right is switched on. setData only swaps the list, and the grid shows the
 * new data once it is notified and redraws.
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
import com.obdario.more.entity.NobleRight;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的贵族页的特权宫格：图标与名称，未开启的特权半透明显示
 */
public class NobleRightsAdapter extends BaseAdapter {

    private final Context context;
    private List<NobleRight> data = new ArrayList<>();

    public NobleRightsAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<NobleRight> data) {
        // A null list is replaced by an empty one, so getCount never sees null.
        this.data = data == null ? new ArrayList<NobleRight>() : data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_noble_right, parent, false);
        }
        NobleRight right = data.get(position);
        ImageView icon = (ImageView) convertView.findViewById(R.id.iv_noble_right_icon);
        TextView name = (TextView) convertView.findViewById(R.id.tv_noble_right_name);
        name.setText(StringUtils.emptyIfNull(right.getName()));
        // When the URL is empty, the icon view is left as it is.
        if (!StringUtils.isEmpty(right.getImg_url())) {
            ImageLoader.getInstance().displayImage(right.getImg_url(), icon);
        }
        // Only an is_start of exactly "1" gives full opacity. Any other value, null included,
        // gives alpha 0.5. Alpha is set on every bind, so recycled cells do not keep the previous
        // value.
        convertView.setAlpha("1".equals(right.getIs_start()) ? 1.0f : 0.5f);
        return convertView;
    }
}
