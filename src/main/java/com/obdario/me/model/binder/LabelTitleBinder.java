/*
 * Binds the header of one interest category: an icon and a title of the form name(size/count),
 * both chosen by the LabelTitleBean's type. The two-argument onBindViewHolder delegates to
 * refreshData. The payload overload only logs the payload count and calls super, which in
 * MultiType's ItemViewBinder falls back to the two-argument version, so a payload update redraws
 * the whole header.
 */
package com.obdario.me.model.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.text.CommonUtils;

import com.rensavio.android.sdk.log.Logger;
import com.obdario.common.util.StringUtils;
import com.ms.rensavio.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class LabelTitleBinder extends ItemViewBinder<LabelTitleBinder.LabelTitleBean, LabelTitleBinder.ViewHolder> implements View.OnClickListener {

    public static final String TAG = "LabelTitleBinder";

    /**
     * Joins the parts without spaces; for example MUSIC with size 3 and count 10 gives the MUSIC
     * text followed by "(3/10)".
     */
    private String getTitle(String name, int size, int count) {
        return name + "(" + size + "/" + count + ")";
    }

    @Override
    public void onClick(View v) {

    }

    private void refreshData(@NonNull ViewHolder holder, @NonNull LabelTitleBean item) {
        int resid = R.drawable.label_interest_motion;
        String title = "";
        // Types 1 to 6 pick sports, music, food, movie, book and tour, in that order, each with
        // its own drawable and name constant.
        switch (item.getType()) {
            case 1:
                resid = R.drawable.label_interest_motion;
                title = getTitle(LabelTitleBean.SPORTS, item.getSize(), item.getCount());
                break;
            case 2:
                resid = R.drawable.label_interest_music;
                title = getTitle(LabelTitleBean.MUSIC, item.getSize(), item.getCount());
                break;
            case 3:
                resid = R.drawable.label_interest_food;
                title = getTitle(LabelTitleBean.FOOD, item.getSize(), item.getCount());
                break;
            case 4:
                resid = R.drawable.label_interest_film;
                title = getTitle(LabelTitleBean.MOVIE, item.getSize(), item.getCount());
                break;
            case 5:
                resid = R.drawable.label_interest_book;
                title = getTitle(LabelTitleBean.BOOK, item.getSize(), item.getCount());
                break;
            case 6:
                resid = R.drawable.label_interest_travel;
                title = getTitle(LabelTitleBean.TOUR, item.getSize(), item.getCount());
                break;
            // Any other value, including 0 and negatives, renders exactly like type 1.
            default:
                resid = R.drawable.label_interest_motion;
                title = getTitle(LabelTitleBean.SPORTS, item.getSize(), item.getCount());
                break;
        }
        Logger.debugWithTag(TAG, "resid==" + resid + " title==" + title);
        holder.iv_label_title.setImageResource(resid);
        holder.tv_label_title.setText(StringUtils.emptyIfNull(title));
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.binder_label_title, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull LabelTitleBean item, @NonNull List<Object> payloads) {
        // This overload replaces the library's payload handling, so without this call a payload
        // update would only log and would leave the header unchanged.
        super.onBindViewHolder(holder, item, payloads);
        Logger.debugWithTag(TAG, CommonUtils.newBuilderOne("payloads==").append(payloads.size()).toString());
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull LabelTitleBean item) {
        refreshData(holder, item);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_label_title;
        ImageView iv_label_title;

        ViewHolder(View itemView) {
            super(itemView);
            tv_label_title = itemView.findViewById(R.id.tv_label_title);
            iv_label_title = itemView.findViewById(R.id.iv_label_title);
        }
    }

    /**
     * Carries the numbers for one category header: type picks the icon and name, and size and
     * count fill the two numbers in the title. The constructor does not set itemDatas, so it stays
     * null until setItemDatas is called.
     */
    public static class LabelTitleBean implements Serializable {
        private int size;
        private int count;
        private ArrayList<String> itemDatas;
        private int type;
        /**
         * Display names for the six categories; refreshData puts one in front of the counts in the
         * title.
         */
        public static final String SPORTS = "运动";
        public static final String MUSIC = "音乐";
        public static final String FOOD = "美食";
        public static final String MOVIE = "电影";
        public static final String BOOK = "书籍和动漫";
        public static final String TOUR = "旅行足迹";

        /**
         * Parameters come in the order type, size, count; swapping size and count reverses the
         * fraction shown in the title.
         */
        public LabelTitleBean(int type, int size, int count) {
            this.type = type;
            this.size = size;
            this.count = count;
        }

        public int getCount() {
            return count;
        }

        public ArrayList<String> getItemDatas() {
            return itemDatas;
        }

        public int getSize() {
            return size;
        }

        public int getType() {
            return type;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setItemDatas(ArrayList<String> itemDatas) {
            this.itemDatas = itemDatas;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public void setType(int type) {
            this.type = type;
        }

    }
}
