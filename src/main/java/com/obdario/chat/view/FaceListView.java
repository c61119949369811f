/*
 * Grid of face images for one flow type, backed by an inner BaseAdapter over a list of
 * ExpressionImageInfo. setItems installs the list, type and adapter on its first call; later calls
 * only tell the adapter its data changed. Each cell inflates an item layout and shows either a
 * GifView or a plain ImageView, depending on the type and the phone model code. Position lookups
 * such as getItemInfo check bounds against the same list and return null outside it.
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

import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;
import com.obdario.chat.view.gif.GifView;
import com.obdario.chat.view.viewflow.MyViewFlowsType;
import com.obdario.control.device.PhoneModel;
import com.ms.rensavio.R;

import java.util.List;

/**
 * 单个表情显示界面
 */
public class FaceListView extends GridView {
    /**
     * Stays null until the first setItems call, which is what makes later calls only refresh.
     */
    private ExpressionAdapter          adapter                = null;
    private List<ExpressionImageInfo> items                  = null;
    private Context                    context                = null;
    /**
     * -1 means not chosen yet; the first getView replaces any value at or below zero with the
     * default item layout.
     */
    private int                        itemLayoutId           = -1;
    private int                        clickPosition          = -1;
    /**
     * Set together with items on the first setItems call and read by getView to choose the GIF
     * branch.
     */
    private MyViewFlowsType flowsType;



    /**
     * 初始化
     * @param context
     */
    public FaceListView(Context context) {
        super(context);
        this.context = context;
        // 滚动时不使用缓存底色
        this.setCacheColorHint(0);
    }

    /**
     * 初始化
     * @param context
     * @param attrs
     */
    public FaceListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // 滚动时不使用缓存底色
        this.setCacheColorHint(0);
    }

    /**
     * 是否存在该位置
     * @param position
     */
    public boolean isValidPosition(int position) {
        // Example: with 3 items, positions 0 to 2 are valid while 3 and -1 are not; a null list
        // makes every position invalid.
        if (items != null && position >= 0 && position < items.size()) {
            return true;
        }
        return false;
    }

    @Override
    public int getCount() {
        // Counts this view's own list, not the adapter's, and gives 0 for a null or empty list.
        return (items != null && items.size() > 0) ? items.size() : 0;
    }

    /**
     * 获取点击id
     */
    public int getItemClickPosition() {
        return clickPosition;
    }

    /**
     * 获取该位置数据
     * @param position
     * @return
     */
    public ExpressionImageInfo getItemInfo(int position) {
        if (isValidPosition(position)) {
            return items.get(position);
        }
        return null;
    }

    /**
     * 设置显示数据
     * @param items
     * @param flowsType
     */
    public void setItems(List<ExpressionImageInfo> items, MyViewFlowsType flowsType) {
        // Only the first call stores items and flowsType; after that both arguments are ignored
        // and the adapter redraws the list it already holds, so changes must be made in that list.
        if (adapter == null) {
            this.items = items;
            adapter = new ExpressionAdapter(context);
            adapter.setItems(this.items);
            this.flowsType = flowsType;
            setAdapter(adapter);
        } else
            adapter.notifyDataSetChanged();
    }

    class ExpressionAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private List<ExpressionImageInfo> items;

        public ExpressionAdapter(Context c) {
            // The inflater is fetched once and reused for every cell.
            inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public void setItems(List<ExpressionImageInfo> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            ExpressionImageInfo expressionImageInfo = null;
            if (items != null) {
                expressionImageInfo = items.get(position);
            }
            return expressionImageInfo;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ExpressionImageInfo info = null;
            if (items != null) {
                info = items.get(position);
            }
            // A null entry returns the recycled view unchanged, which may itself be null.
            if (info == null) {
                return convertView;
            }

            if (itemLayoutId <= 0)
                itemLayoutId = R.layout.control_facelist_gridview_item;
            if (convertView == null) {
                convertView = inflater.inflate(itemLayoutId, parent, false);
            }
            // The tag records the position on the cell whether it was inflated or recycled.
            convertView.setTag(position);

            // GIF cells are used only when detectModelCode returns a positive value and the type
            // is one of the two GIF face types; in every other case the static image view gets the
            // resource.
            if (PhoneModel.detectModelCode() > 0 && (flowsType == MyViewFlowsType.DefaultGifFace || flowsType == MyViewFlowsType.DefaultGifFace2)) {
                GifView gifImageView = (GifView) convertView.findViewById(R.id.control_GridView_ItemImage_gif);
                gifImageView.setGifImageType(GifView.GifImageType.COVER_STOP_DECODER);
                gifImageView.setGifImage(info.faceResId);
                gifImageView.setVisibility(View.VISIBLE);
            } else {
                ImageView img = (ImageView) convertView
                        .findViewById(R.id.control_GridView_ItemImage);
                img.setImageResource(info.faceResId);
                img.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

    }
}
