/*
 * Binds a MeMenuBean into a daily sign-in card: icon, title, subtitle, a sign button and a
 * horizontal row of day cells drawn by MeSignItemBinder in a nested RecyclerView. Each ViewHolder
 * builds its own nested adapter and list once, and every bind clears and refills that list. Taps
 * on the card root or the sign button hand the MeMenuBean to this binder's onItemClickListener.
 * Taps on a day cell are forwarded to the same listener with that day's SignListBean, so one
 * listener receives both bean types.
 */
package com.obdario.me.model.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.view.ItemClickBinder;
import com.obdario.common.asynctask.GetSigninInfoAsyncTask;
import com.obdario.me.model.bean.MeMenuBean;
import com.ms.rensavio.R;

import java.util.ArrayList;
import java.util.List;

import base.android.app.util.CollectionUtils;
import me.drakeet.multitype.MultiTypeAdapter;

public class MeSignBinder extends ItemClickBinder<MeMenuBean, MeSignBinder.ViewHolder> implements View.OnClickListener {

    public class ViewHolder extends RecyclerView.ViewHolder {
        View view_divider;
        ConstraintLayout cl_root;
        RecyclerView recyclerView;
        MultiTypeAdapter multiTypeAdapter;
        ImageView iv_icon;
        TextView tv_text,tv_text_sub;
        TextView tv_sign;

        /**
         * The list the nested MultiTypeAdapter was built from. onBindViewHolder clears and refills
         * it, then calls notifyDataSetChanged.
         */
        List<GetSigninInfoAsyncTask.SigninInfoBean.SignListBean> items = new ArrayList<>();

        ViewHolder(View itemView) {
            super(itemView);
            view_divider = itemView.findViewById(R.id.view_divider);
            cl_root = itemView.findViewById(R.id.cl_root);
            // Root and button share this binder as their listener; onClick tells them apart by
            // view id.
            cl_root.setOnClickListener(MeSignBinder.this);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(itemView.getContext());
            // Horizontal orientation lays the day cells out side by side in one scrolling row.
            mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(mLayoutManager);
            multiTypeAdapter = new MultiTypeAdapter(items);
            MeSignItemBinder mSignItemBinder = new MeSignItemBinder();
            //建立RecycleView中点击事件的桥梁,将Item的点击事件传递过来
            mSignItemBinder.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void OnItemClick(View v, Object bean) {
                    if(onItemClickListener != null){
                        onItemClickListener.OnItemClick(v,bean);
                    }
                }
            });
            multiTypeAdapter.register(GetSigninInfoAsyncTask.SigninInfoBean.SignListBean.class, mSignItemBinder);
            recyclerView.setAdapter(multiTypeAdapter);

            iv_icon = itemView.findViewById(R.id.iv_icon);
            tv_text = itemView.findViewById(R.id.tv_text);
            tv_text_sub = itemView.findViewById(R.id.tv_text_sub);
            tv_sign = itemView.findViewById(R.id.tv_sign);
            tv_sign.setOnClickListener(MeSignBinder.this);
        }
    }

    /**
     * 简化写法，重新onClick方法，统一处理
     * 需要在构造函数中给子控件添加onclick
     */
    @Override
    public void onClick(View view) {
        // Root and button fall through to the same branch, so the listener gets the same
        // MeMenuBean either way and must check the view's id to know which one was pressed.
        switch (view.getId()){
            case R.id.cl_root: //这个根据item的根id进行判断
            case R.id.tv_sign:
                //需要传递的消息内容，对信息进行封装，然后作为参数传递出去
                MeMenuBean meMenuBean = (MeMenuBean) view.getTag();
                if(onItemClickListener != null){
                    onItemClickListener.OnItemClick(view,meMenuBean);
                }
                break;
        }
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull MeMenuBean item) {
        // Both clickable views carry the item as their tag, which onClick reads back.
        holder.cl_root.setTag(item);
        holder.tv_sign.setTag(item);
        // The nested list is emptied and the adapter notified before the check below. When the new
        // item has no sign list, the row shows no day cells instead of the previous item's days.
        holder.items.clear();
        holder.multiTypeAdapter.notifyDataSetChanged();
        // Icon, days, texts, button and divider are filled only when the sign-in info exists and
        // has a non-empty sign_list.
        if(item != null && item.getSigninInfoBean() != null && CollectionUtils.isNotEmpty(item.getSigninInfoBean().getSign_list())){
            RensaVioImageLoader.getInstance().display(holder.itemView.getContext(),(Object) CollectionUtils.emptyIfNull(item.getIcon()),holder.iv_icon, RensaVioImageLoader.defaultPlaceholder);
            holder.items.addAll(item.getSigninInfoBean().getSign_list());
            holder.multiTypeAdapter.notifyDataSetChanged();
            holder.tv_text.setText(CollectionUtils.emptyIfNull(item.getSigninInfoBean().getTitle()));
            holder.tv_text_sub.setText(CollectionUtils.emptyIfNull(item.getSigninInfoBean().getTitle_sub()));
            // An is_sign of "1" shows "签到" on the active background. Any other value, including
            // null, shows "已签到" on the signed background.
            if("1".equals(item.getSigninInfoBean().getIs_sign())){
                holder.tv_sign.setText("签到");
                holder.tv_sign.setBackgroundResource(R.drawable.shape_daily_sign_btn_bg);
            }else{
                holder.tv_sign.setText("已签到");
                holder.tv_sign.setBackgroundResource(R.drawable.shape_daily_sign_signed_btn_bg);
            }
            // The divider is visible only when the bean reports it is the last item.
            if(item.isLastItem()){
                holder.view_divider.setVisibility(View.VISIBLE);
            }else{
                holder.view_divider.setVisibility(View.GONE);
            }
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.item_me_sign, viewGroup, false);
        return new ViewHolder(view);
    }

    private void smoothMoveToPosition(RecyclerView recyclerView, int position) {
        try {
            // 第一个可见位置
            int firstItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
            // 最后一个可见位置
            int lastItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));
            if (position < firstItem) {
                // 如果跳转位置firstItem 之前(滑出屏幕的情况)，就smoothScrollToPosition可以直接跳转，
                recyclerView.smoothScrollToPosition(position);
            } else if (position <= lastItem) {
                // 跳转位置在firstItem 之后，lastItem 之间（显示在当前屏幕），smoothScrollBy来滑动到指定位置
                int movePosition = position - firstItem;
                if (movePosition >= 0 && movePosition < recyclerView.getChildCount()) {
                    int top = recyclerView.getChildAt(movePosition).getLeft();
                    recyclerView.smoothScrollBy(top, 0, null, 0);
                }
            }
        } catch (Exception e) {
        }
    }
}
