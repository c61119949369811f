/*
 * One row of a filter picker list. It wraps an ItemData, inflates the shared list item layout, and
 * fills it with a fixed preview image for the first three positions and the filter name. The name
 * is drawn in full white when the item's filter type equals the listener's current type, and in
 * half-transparent white otherwise. Tapping the preview image reports the item's filter type to
 * the listener.
 */
package com.obdario.live.recyclerview;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdario.live.entity.ItemData;
import com.ms.rensavio.R;

public class FilterItem extends AdapterItem<ItemData> implements View.OnClickListener {
    private Activity activity;
    private FilterClickListener listener;

    public FilterItem(Activity activity, ItemData itemData, FilterClickListener listener) {
        super.setData(itemData);
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Runs on every bind, so the image, text color and click handler are reset each time a holder
     * is reused.
     */
    private void InitView(View view) {
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        ImageView iv_header = (ImageView) view.findViewById(R.id.iv_header);


        ItemData itemData = getData();
        int position = itemData.position;

        // Positions outside 0 to 2 leave the image view as it was.
        if (position == 0) {
            iv_header.setImageResource(R.drawable.filter_img_0);
        } else if (position == 1) {
            iv_header.setImageResource(R.drawable.filter_img_1);
        } else if (position == 2) {
            iv_header.setImageResource(R.drawable.filter_img_2);
        }

        String name = itemData.filterName;
        tv_name.setText(name);

        // filterType must be non-null for this comparison. With no listener, every item gets the
        // dimmed color.
        if (listener != null && itemData.filterType.equals(listener.getFilterType())) {
            tv_name.setTextColor(activity.getResources().getColor(R.color.white));
        } else {
            tv_name.setTextColor(activity.getResources().getColor(R.color.white_50));
        }

        // Only the preview image is clickable; the row's own onClick is not attached here.
        iv_header.setOnClickListener(clickListener);
    }


    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_header:
                    // Without a listener the tap is ignored.
                    if (listener == null) {
                        return;
                    }
                    // Reads the data at tap time, so it reports whatever ItemData is currently
                    // set.
                    String filterType = getData().filterType;
                    listener.onItemClick(filterType);
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public void onClick(View view) {
        int id = view.getId();
    }

    @Override
    public MyViewHolder createViewHolder(ViewGroup parent) {
        // Inflates without a parent, so the layout root's own layout params are not applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_item, null);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void bindViewHolder(MyViewHolder holder) {
        View itemView = holder.itemView;
        InitView(itemView);
    }

    @Override
    public int getViewType() {
        // Every FilterItem returns the same type, so the adapter creates all their holders through
        // the first FilterItem in the list.
        return 1001;
    }
}
