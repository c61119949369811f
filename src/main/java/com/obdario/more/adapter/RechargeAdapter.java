/*
 * Adapter for recharge price rows, each showing a title and a price text. Clicking the price
 * reports event 100 with that row's Recharge. The list can be replaced through setData and may be
 * null, in which case the list is shown as empty.
 */
package com.obdario.more.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.StringUtils;
import com.obdario.more.entity.Recharge;

import java.util.List;

/**
 * 充值价格列表；点击价格按钮发出事件 100，数据为该项 Recharge
 */
public class RechargeAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Not final, because setData replaces the list.
     */
    private List<Recharge> data;
    private final EventCallback listener;

    public RechargeAdapter(Context context, List<Recharge> data, EventCallback listener) {
        this.context = context;
        this.data = data;
        this.listener = listener;
    }

    public void setData(List<Recharge> data) {
        // Only swaps the reference. A null list makes getCount report 0.
        this.data = data;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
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
            // Recycled rows are reused, but the two text views are looked up again on every bind.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_recharge_price, parent, false);
        }
        final Recharge recharge = data.get(position);
        TextView titleText = (TextView) convertView.findViewById(R.id.tv_recharge_title);
        TextView priceText = (TextView) convertView.findViewById(R.id.tv_recharge_price);
        titleText.setText(StringUtils.emptyIfNull(recharge.getTitle()));
        priceText.setText(StringUtils.emptyIfNull(recharge.getPrice_text()));
        // The listener is reset on each bind and captures this row's Recharge, so a recycled row
        // reports the item it now shows.
        priceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, the click does nothing.
                if (listener != null) {
                    listener.onEvent(100, recharge);
                }
            }
        });
        return convertView;
    }
}
