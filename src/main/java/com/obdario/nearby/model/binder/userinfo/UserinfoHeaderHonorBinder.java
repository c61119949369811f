/*
 * Binds one honor tile with its icon, value and title. When the viewed profile is the user's own,
 * tapping the "土豪值" or "魅力值" tile opens SetHelpActivity with a matching help name. The bound
 * UserHonor is stored as the tile layout's tag, so the single click listener, which is the binder
 * itself, knows which tile was tapped.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.control.toast.CustomToast;
import com.obdario.nearby.entity.UserHonor;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.view.activity.SetHelpActivity;
import com.ms.rensavio.R;
import com.dorrerel.http.NetState;

import me.drakeet.multitype.ItemViewBinder;

public class UserinfoHeaderHonorBinder extends ItemViewBinder<UserHonor, UserinfoHeaderHonorBinder.ViewHolder> implements View.OnClickListener {

    @Override
    protected void onBindViewHolder(@NonNull UserinfoHeaderHonorBinder.ViewHolder holder, @NonNull UserHonor item) {
        // The tag carries the item to onClick; a recycled holder gets the new item on each bind.
        holder.honorLayout.setTag(item);
        // A null icon becomes an empty string before it reaches the image loader.
        RensaVioImageLoader.getInstance().display(holder.itemView.getContext(), StringUtils.emptyIfNull(item.getIcon()), holder.iconView, 0, null);
        holder.valueView.setText(StringUtils.emptyIfNull(item.getValue()));
        holder.titleView.setText(StringUtils.emptyIfNull(item.getTitle()));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_userinfoheader_honor:
                if (view.getContext() instanceof UserInfoDetailActivity) {
                    UserInfoDetailActivity activity = (UserInfoDetailActivity) view.getContext();
                    // Taps outside UserInfoDetailActivity, or without a viewed userid, do nothing.
                    if (activity.userInfo != null && !StringUtils.isNullString(activity.userInfo.getUserid())) {
                        UserHonor item = (UserHonor) view.getTag();

                        //土豪值
                        if ("土豪值".equals(item.getTitle())) {
                            if (CommonUtils.isSelf(activity.userInfo.getUserid())) {
                                // Without a network connection, a toast is shown and the help
                                // screen is not opened.
                                if (!NetState.checkNetConnection()) {
                                    CustomToast.showToast(view.getContext(),"网络异常，请检查网络",1);
                                    return;
                                }
                                Intent intent = new Intent(view.getContext(), SetHelpActivity.class);
                                intent.putExtra("helpName", "tuhao");
                                activity.startActivityAnimated(intent);
                            }
                        }
                        //魅力值
                        else if ("魅力值".equals(item.getTitle())) {
                            if (CommonUtils.isSelf(activity.userInfo.getUserid())) {
                                if (!NetState.checkNetConnection()) {
                                    CustomToast.showToast(view.getContext(),"网络异常，请检查网络",1);
                                    return;
                                }
                                Intent intent = new Intent(view.getContext(), SetHelpActivity.class);
                                intent.putExtra("helpName", "charm");
                                activity.startActivityAnimated(intent);
                            }
                        }
                    }
                }
                break;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout honorLayout;
        ImageView iconView;
        TextView valueView, titleView;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Only the inner layout is clickable, and its id is the one onClick switches on.
            honorLayout = itemView.findViewById(R.id.ll_userinfoheader_honor);
            honorLayout.setOnClickListener(UserinfoHeaderHonorBinder.this);
            iconView = itemView.findViewById(R.id.iv_icon);
            valueView = itemView.findViewById(R.id.tv_value);
            titleView = itemView.findViewById(R.id.tv_name);
        }
    }

    @NonNull
    @Override
    protected UserinfoHeaderHonorBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflates without attaching, so the grid cell sizes the tile.
        View view = inflater.inflate(R.layout.item_userinfoheader_honor, parent, false);
        return new UserinfoHeaderHonorBinder.ViewHolder(view);
    }
}
