/*
 * Grid of media menu entries, each showing an icon, a name and an optional new badge. On its first
 * call, setMenuList adopts the list and builds a MediaMenuAdapter; later calls only ask the
 * adapter to redraw. The view and the adapter share that one list, so entries are changed by
 * editing it and calling setMenuList again.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdario.chat.entity.MediaMenuInfo;
import com.ms.rensavio.R;

import java.util.List;

/**
 * 媒体菜单网格列表
 *
 */
public class MediaMenuListView extends GridView {
    private List<MediaMenuInfo> menuInfos = null;
    private Context context = null;
    public MediaMenuAdapter adapter = null;
    private int itemLayoutId = -1;
    private int itemClickPosition = -1;

    public MediaMenuListView(Context context) {
        super(context);
        this.context = context;
        // A cache colour hint of 0 makes the scrolling cache transparent, so the background shows
        // through while scrolling.
        this.setCacheColorHint(0);
    }

    public MediaMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.setCacheColorHint(0);
    }

    /**
     * False while no list is set, so getMenuInfo returns null instead of throwing for any
     * out-of-range position.
     */
    public boolean isValidPosition(int position) {
        return menuInfos != null
                && (position >= 0 && position < menuInfos.size());
    }

    public MediaMenuInfo getMenuInfo(int postion) {
        MediaMenuInfo mediaMenuInfo = null;
        if (isValidPosition(postion)) {
            mediaMenuInfo = menuInfos.get(postion);
        }
        return mediaMenuInfo;
    }

    @Override
    public int getCount() {
        // Reports the menu list size, or 0 before setMenuList or for an empty list.
        return (menuInfos != null && menuInfos.size() > 0) ? menuInfos.size() : 0;
    }

    public int getItemClickPosition() {
        return itemClickPosition;
    }

    public void setMenuList(List<MediaMenuInfo> menuInfos) {
        // Only the first call's list is stored; later calls never read their argument, so pass or
        // edit that same list.
        if (adapter == null) {
            this.menuInfos = menuInfos;
            adapter = new MediaMenuAdapter(context);
            adapter.setItems(this.menuInfos);
            this.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * @ClassName: MediaMenuAdapter
     * @Description: 聊天媒体菜单适配器
     */
    public class MediaMenuAdapter extends BaseAdapter {
        private LayoutInflater inflater = null;
        private ImageView itemImage, newIcon;
        private TextView itemText;

        private List<MediaMenuInfo> menuInfos = null;

        public MediaMenuAdapter(Context context) {
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public void setItems(List<MediaMenuInfo> menuInfos) {
            this.menuInfos = menuInfos;
        }

        @Override
        public int getCount() {
            // Returns 0 when no list is set, so the grid shows nothing until setItems.
            return menuInfos == null ? 0 : menuInfos.size();
        }

        @Override
        public Object getItem(int position) {
            MediaMenuInfo menu = null;
            if (menuInfos != null) {
                menu = menuInfos.get(position);
            }
            return menu;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MediaMenuInfo menu = null;
            if (menuInfos != null) {
                menu = menuInfos.get(position);
            }

            if (menu != null) {
                // itemLayoutId starts at -1, so the default item layout is chosen on first use.
                if (itemLayoutId <= 0) {
                    itemLayoutId = R.layout.control_mediafunctionlist_gridview_item;
                }

                // Recycled rows are reused as they are; every child is rewritten below, so nothing
                // from an old position remains.
                if (convertView == null) {
                    convertView = inflater.inflate(itemLayoutId, parent, false);
                }
                itemImage = (ImageView) convertView
                        .findViewById(R.id.control_GridView_mediaItemImage);
                itemImage.setImageResource(menu.m_resourceID);
                itemText = (TextView) convertView
                        .findViewById(R.id.control_GridView_mediaItemText);
                itemText.setText(menu.m_MediaName);

                newIcon = (ImageView) convertView.findViewById(R.id.control_GridView_newImageico);
                // The new badge shows only when m_IsShow is true and is removed from the layout
                // otherwise.
                newIcon.setVisibility(menu.m_IsShow ? View.VISIBLE : View.GONE);

                // Stores the entry's position on the row, readable later through getTag().
                convertView.setTag(position);
            }
            return convertView;
        }
    }
}
