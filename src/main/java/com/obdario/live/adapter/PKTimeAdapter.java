/*
 * Serves a fixed table of six duration labels, one per row, with the row position as the item id;
 * nothing is passed in, so the list never changes.
 */
package com.obdario.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ms.rensavio.R;

/**
 * List of the PK durations to choose from.
 */
public class PKTimeAdapter extends BaseAdapter {
    /**
     * Shown in this order; position i is always TIMES[i].
     */
    private static final String[] TIMES = {"10分钟", "20分钟", "30分钟", "60分钟", "90分钟", "120分钟"};
    private final Context context;

    public PKTimeAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return TIMES.length;
    }

    @Override
    public String getItem(int position) {
        return TIMES[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row view is reused as it is, and only its text is set again.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pk_time, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_pk_time)).setText(getItem(position));
        return convertView;
    }
}
