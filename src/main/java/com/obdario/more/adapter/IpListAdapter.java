/*
 * Adapter that shows each string of the given list in the tv_ip text of an item_ip_list row,
 * reusing recycled rows and looking the text view up on every bind.
 */
package com.obdario.more.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdario.R;

import java.util.List;

/**
 * 调试用服务器地址列表，每行一个地址
 */
public class IpListAdapter extends BaseAdapter {

    private final Context context;
    private final List<String> ipList;

    public IpListAdapter(Context context, List<String> ipList) {
        this.context = context;
        this.ipList = ipList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getItem and getView are then never reached.
        return ipList == null ? 0 : ipList.size();
    }

    @Override
    public Object getItem(int position) {
        return ipList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_ip_list, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_ip)).setText(ipList.get(position));
        return convertView;
    }
}
