/*
 * Renders the live-tool menu as rows of a label and an icon chosen by each LiveMenu's key. The
 * label comes from the menu's value, and two keys override it based on state: "createpk" inside
 * CapStreamingPKActivity shows a stop-PK label, and "closemirror" shows an open-mirror label once
 * setMirrorOn(false) has been called.
 */
package com.obdario.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdario.live.streaming.activity.CapStreamingPKActivity;
import com.obdario.live.streaming.entity.LiveMenu;
import com.ms.rensavio.R;

import java.util.ArrayList;

public class LiveMenuAdapter extends BaseAdapter {

    private ArrayList<LiveMenu> menus;
    private Context context;
    /**
     * Starts as true, so the "closemirror" row keeps its own label until setMirrorOn(false) is
     * called. The change only appears when rows are bound again.
     */
    private boolean mirrorOn = true;

    public LiveMenuAdapter(ArrayList<LiveMenu> menus, Context context) {
        this.menus = menus;
        this.context = context;
    }

    public void setMirrorOn(boolean mirrorOn) {
        this.mirrorOn = mirrorOn;
    }

    @Override
    public int getCount() {
        return menus == null ? 0 : menus.size();
    }

    @Override
    public LiveMenu getItem(int position) {
        return menus.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MenuViewHolder holder;
        // A new row caches its text and icon views in a holder stored as its tag, and a recycled
        // row reads them back.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_live_menu, null);
            holder = new MenuViewHolder();
            holder.text = (TextView) convertView.findViewById(R.id.tv_menu);
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_menu);
            convertView.setTag(holder);
        } else {
            holder = (MenuViewHolder) convertView.getTag();
        }
        LiveMenu menu = menus.get(position);
        if (menu != null) {
            // The menu's value is set first, and the key checks below may overwrite it. Keys with
            // no match keep this text and set no icon.
            holder.text.setText(menu.getValue());
            if ("createpk".equals(menu.getKey())) {
                holder.icon.setImageResource(R.drawable.live_tool_pk_icon);
                // Inside CapStreamingPKActivity, the PK entry is relabelled as a stop-PK action.
                // In any other context, it keeps its value.
                if (context != null && context instanceof CapStreamingPKActivity) {
                    holder.text.setText("终止PK");
                }
            } else if ("changelens".equals(menu.getKey())) {
                holder.icon.setImageResource(R.drawable.live_tool_lens_icon);
            } else if ("bigtext".equals(menu.getKey())) {
                holder.icon.setImageResource(R.drawable.live_tool_caption_icon);
            } else if ("liverule".equals(menu.getKey())) {
                holder.icon.setImageResource(R.drawable.live_tool_adonize_icon);
            } else if ("beauty".equals(menu.getKey())) {
                holder.icon.setImageResource(R.drawable.live_tool_beautiful_icon);
            } else if ("setmedal".equals(menu.getKey())) {
                holder.icon.setImageResource(R.drawable.live_tool_medal_icon);
            } else if ("closemirror".equals(menu.getKey())) {
                holder.icon.setImageResource(R.drawable.live_tool_image_icon);
                if (!mirrorOn) {
                    holder.text.setText("打开镜像");
                }
            }
        }
        return convertView;
    }

    class MenuViewHolder {
        TextView text;
        ImageView icon;
    }
}
