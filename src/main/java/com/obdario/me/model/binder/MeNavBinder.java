/*
 * Renders one row of a "me" navigation list from a MeNavBean: a label, an icon and either a number
 * badge or a red dot. Tapping the row opens WatchNewActivity for the "watchman" type, or routes
 * the bean's tag through SchemeRouter. It then updates per-type unread markers in AppPrefs or in
 * the shared ApplicationBase.dynamicRedDotInfo. onBindViewHolder stores the item view's context in
 * mContext and attaches one shared listener that reads it. The "blog" row's badges come from
 * dynamicRedDotInfo, and the other rows' badges come from the bean's own newPoint.
 */
package com.obdario.me.model.binder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.common.firstshow.SchemeRouter;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.EventTracker;
import com.obdario.broadcast.DisplayOptions;
import com.obdario.me.model.bean.MeNavBean;
import com.obdario.more.view.WatchNewActivity;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import me.drakeet.multitype.ItemViewBinder;

public class MeNavBinder extends ItemViewBinder<MeNavBean, MeNavBinder.ViewHolder> {

    /**
     * Overwritten on every bind with the item view's context. The listener is only attached after
     * this assignment in onBindViewHolder, so onClick always finds it set.
     */
    private Context mContext;

    /**
     * One listener instance serves every row. It learns which row was tapped from the MeNavBean
     * that onBindViewHolder stores as the view's tag.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        // Counts of zero or less are dropped, so AppPrefs.putInt is only ever called with a positive
        // newPoint.
        private void setInteger(String key,int value){
            if(value <=0){
                return;
            }
            AppPrefs.putInt(key, value);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.ll_me_nav) {
                MeNavBean bean = (MeNavBean) v.getTag();
                if (bean == null) return;

                // "watchman" always opens WatchNewActivity and logs the "Guard" event, whatever
                // its tag holds. Any other type navigates only when its tag is non-empty, by
                // handing the tag string to SchemeRouter.
                if ("watchman".equals(bean.getType())) {
                    mContext.startActivity(new Intent(mContext, WatchNewActivity.class));
                    EventTracker.onEvent("Guard");
                } else if (!TextUtils.isEmpty(bean.getTag())) {
                    SchemeRouter.handleUrl(bean.getTag(), mContext);
                }

                // Per-type bookkeeping runs after navigation. The isEmpty guard is needed because
                // a switch on a null String throws NullPointerException. "share" and unlisted
                // types change nothing.
                if (!TextUtils.isEmpty(bean.getType())) {
                    switch (bean.getType()) {
                        case "watchman":
                            setInteger("visitor_new_watchman",bean.getNewPoint());
                            break;

                        case "blog":
                            // Clears the show-red-dot flag and avatar on the state object that
                            // onBindViewHolder also reads for the "blog" row.
                            ApplicationBase.dynamicRedDotInfo.setShowRedDot(false);
                            ApplicationBase.dynamicRedDotInfo.setAvatar("");
                            break;

                        case "income":
                            setInteger("visitor_new_income",bean.getNewPoint());
                            break;

                        case "payment":
                            setInteger("visitor_new_payment",bean.getNewPoint());
                            break;

                        case "share":
                            break;
                    }
                }
            }
        }
    };

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull MeNavBean item) {
        mContext = holder.itemView.getContext();
        // Both badges start hidden on every bind because holders are recycled. Without this, a
        // badge left over from a previous item could stay visible, since the branches below only
        // ever make badges visible.
        holder.iv_red_point.setVisibility(View.GONE);
        holder.tv_new_count.setVisibility(View.GONE);
        holder.tv_text.setText(TextUtils.isEmpty(item.getText()) ? "" : item.getText());
        // A remote icon URL wins; only when it is empty does the icon fall back to a bundled
        // drawable chosen by type.
        if (!TextUtils.isEmpty(item.getIcon())) {
            ImageLoader.getInstance().displayImage(item.getIcon(), holder.iv_icon, DisplayOptions.rgb565Options);
        } else {
            setLocalImage(holder, item);
        }
        holder.ll_me_nav.setOnClickListener(mOnClickListener);
        // The bean travels with the view as its tag so the shared listener can recover it on
        // click.
        holder.ll_me_nav.setTag(item);
        // The "blog" row uses a priority order: a positive newCount shows that number, else a
        // positive newDynamicCount shows the red dot, else the bean's newPoint decides. For
        // example, newCount 3 shows "3" and no dot even if newPoint is 5; newCount 0 with
        // newDynamicCount 2 shows only the dot.
        if("blog".equals(item.getType())){
            int count = ApplicationBase.dynamicRedDotInfo.getNewCount();
            if(count >0){
                holder.tv_new_count.setVisibility(View.VISIBLE);
                holder.tv_new_count.setText(String.valueOf(count));
            }else if(ApplicationBase.dynamicRedDotInfo.getNewDynamicCount()>0) {
                holder.iv_red_point.setVisibility(View.VISIBLE);
            }else{
                handleRedPoint(holder, item);
            }


        }else{
            handleRedPoint(holder, item);
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.item_me_nav, viewGroup, false);
        return new ViewHolder(view);
    }

    /**
     * Only ever turns the dot on, for a newPoint above zero. Hiding relies on the reset at the
     * start of onBindViewHolder.
     */
    private void handleRedPoint(@NonNull ViewHolder holder, @NonNull MeNavBean item) {
        int newPoint = item.getNewPoint();
        if(newPoint>0){
            holder.iv_red_point.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps the five known types to bundled drawables. An empty or unlisted type leaves iv_icon as
     * it was.
     */
    private void setLocalImage(@NonNull ViewHolder holder, @NonNull MeNavBean item) {

        if (!TextUtils.isEmpty(item.getType())) {
            switch (item.getType()){
                case "watchman":
                    holder.iv_icon.setImageResource(R.drawable.my_guard_icon);
                    break;
                case "blog":
                    holder.iv_icon.setImageResource(R.drawable.my_dynamic_icon);
                    break;
                case "income":
                    holder.iv_icon.setImageResource(R.drawable.my_profit_icon);
                    break;
                case "payment":
                    holder.iv_icon.setImageResource(R.drawable.my_paycheck_icon);
                    break;
                case "share":
                    holder.iv_icon.setImageResource(R.drawable.my_invitation_icon);
                    break;
            }
        }
    }

    /**
     * Looks up the row's views once in item_me_nav so that binding does no view searches.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_icon;
        private ImageView iv_red_point;
        private TextView tv_text;
        private TextView tv_new_count;
        private LinearLayout ll_me_nav;

        ViewHolder(View itemView) {
            super(itemView);
            iv_icon = itemView.findViewById(R.id.iv_icon);
            iv_red_point = itemView.findViewById(R.id.iv_red_point);
            tv_text = itemView.findViewById(R.id.tv_text);
            tv_new_count = itemView.findViewById(R.id.tv_new_count);
            ll_me_nav = itemView.findViewById(R.id.ll_me_nav);
        }
    }

}
