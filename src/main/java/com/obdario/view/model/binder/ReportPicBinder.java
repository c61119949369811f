/*
 * Shows the pictures attached to a report as square tiles, one of which may be an add tile. Tile
 * size is computed once from the screen width. The bound ReportPicBean is stored as the tag of
 * both the picture and the delete icon. A shared click listener passes the clicked view and that
 * bean to onItemClickListener, so the receiver tells delete clicks from picture clicks by the
 * view.
 */
package com.obdario.view.model.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.view.ItemClickBinder;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.ms.rensavio.R;

import java.io.Serializable;

/**
 * 举报 照片binder
 */

public class ReportPicBinder extends ItemClickBinder<ReportPicBinder.ReportPicBean, ReportPicBinder.ViewHolder> implements View.OnClickListener {
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.binder_report_pic,parent,false);
        return new ViewHolder(root);
    }


    /**
     * Computed once when the class initializes, so ApplicationBase.screenWidth must be set by
     * then, and later changes do not resize tiles. For example, a width of 1080 with dpToPx
     * returning 90 gives 990/4 = 247 after integer division.
     */
    private static final int itemSize = (ApplicationBase.screenWidth - AppUtils.dpToPx(ApplicationBase.instance, 30f))/4;


    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ReportPicBean reportPicBean) {
        holder.deleteView.setTag(reportPicBean);
        holder.picView.setTag(reportPicBean);
        // An add tile shows the fixed select_report_photos drawable and never loads pic. Other
        // tiles load pic, passing an empty string when it is null.
        if(reportPicBean.isAdd){
            holder.picView.setImageResource(R.drawable.select_report_photos);
        }else{
            RensaVioImageLoader.getInstance().display(holder.itemView.getContext(), (Object) StringUtils.emptyIfNull(reportPicBean.getPic()),holder.picView, RensaVioImageLoader.defaultPlaceholder);
        }
        if (reportPicBean.isShowDel()) {
            holder.deleteView.setVisibility(View.VISIBLE);
        } else {
            holder.deleteView.setVisibility(View.GONE);
        }

    }


    @Override
    public void onClick(View v) {

    }

    public static class ReportPicBean implements Serializable {
        private static final long serialVersionUID = 4430375850093426095L;
        private String pic;
        /**
         * Tiles show a delete icon unless setShowDel(false) is called. isAdd starts false, so a
         * new bean is an ordinary picture.
         */
        private boolean showDel = true;

        private boolean isAdd = false;
        public ReportPicBean(String pic){
            this.pic = pic;
        }


        public String getPic() {
            return pic;
        }

        public boolean isAdd() {
            return isAdd;
        }

        public boolean isShowDel() {
            return showDel;
        }

        public void setAdd(boolean add) {
            isAdd = add;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public void setShowDel(boolean showDel) {
            this.showDel = showDel;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        RelativeLayout picLayout;
        ImageView deleteView;
        ImageView picView;
        ViewHolder(@NonNull View itemView) {
            super(itemView);
            picLayout = itemView.findViewById(R.id.rel_pic);
            // Width and height are both set to itemSize so every tile is square, overriding
            // whatever size the layout file gives rel_pic.
            ViewGroup.LayoutParams linearParams = picLayout.getLayoutParams();
            linearParams.width = itemSize;
            linearParams.height = itemSize;
            picLayout.setLayoutParams(linearParams);
            deleteView = itemView.findViewById(R.id.iv_del);
            deleteView.setOnClickListener(clickListener);
            picView = itemView.findViewById(R.id.iv_pic);
            picView.setOnClickListener(clickListener);

        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                onItemClickListener.OnItemClick(v, v.getTag());
            }
        }
    };



}
