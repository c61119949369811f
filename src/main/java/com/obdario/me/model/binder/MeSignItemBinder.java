/*
 * Draws one day cell in the sign-in row that MeSignBinder nests. Each cell's width is fixed in the
 * ViewHolder constructor so seven cells share the screen width less 26dp. onBindViewHolder picks
 * the tip text, check mark, background, icon opacity and day-text colour from the bean's is_sign,
 * is_tomorrow and sign_status. It stamps the cell's adapter position into the bean, and a tap
 * passes that bean to onItemClickListener.
 */
package com.obdario.me.model.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.view.ItemClickBinder;
import com.obdario.common.asynctask.GetSigninInfoAsyncTask;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.ms.rensavio.R;

public class MeSignItemBinder extends ItemClickBinder<GetSigninInfoAsyncTask.SigninInfoBean.SignListBean, MeSignItemBinder.ViewHolder> implements View.OnClickListener {

    public class ViewHolder extends RecyclerView.ViewHolder {
        View view_bg;
        ConstraintLayout cl_root;
        ImageView iv_day,iv_signed;
        TextView tv_tips,tv_day;

        ViewHolder(View itemView) {
            super(itemView);
            view_bg = itemView.findViewById(R.id.view_bg);
            cl_root = itemView.findViewById(R.id.cl_root);
            cl_root.setOnClickListener(MeSignItemBinder.this);
            // The width is integer pixels, so the division truncates. For example, if the screen
            // is 1080px and 26dp comes to 78px, each cell gets (1080 − 78) / 7 = 1002 / 7 = 143px.
            ViewGroup.LayoutParams params = cl_root.getLayoutParams();
            params.width = (ApplicationBase.screenWidth - AppUtils.dpToPx(ApplicationBase.instance,26.0f))/7;
            cl_root.setLayoutParams(params);
            iv_day = itemView.findViewById(R.id.iv_day);
            iv_signed = itemView.findViewById(R.id.iv_signed);
            tv_tips = itemView.findViewById(R.id.tv_tips);
            tv_day = itemView.findViewById(R.id.tv_day);
        }
    }

    /**
     * 简化写法，重新onClick方法，统一处理
     * 需要在构造函数中绑定点击事件
     */
    @Override
    public void onClick(View view) {
        // The tag read here is the SignListBean set during onBindViewHolder, with its position
        // already stamped.
        switch (view.getId()){
            case R.id.cl_root:
                //需要传递的消息内容，对信息进行封装，然后作为参数传递出去
                GetSigninInfoAsyncTask.SigninInfoBean.SignListBean selectList = (GetSigninInfoAsyncTask.SigninInfoBean.SignListBean) view.getTag();
                if(onItemClickListener != null){
                    onItemClickListener.OnItemClick(view,selectList);
                }
                break;
        }
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull GetSigninInfoAsyncTask.SigninInfoBean.SignListBean item) {
        // is_sign "1" marks the day that can be claimed today. It hides the check mark, uses the
        // unsigned background and shows the "今日可领" tip, and it leaves the icon alpha and day-text
        // colour as they were.
        if("1".equals(item.getIs_sign())){//签到按钮未被点击
            holder.iv_signed.setVisibility(View.GONE);
            holder.view_bg.setBackgroundResource(R.drawable.shape_sign_unsign_bg);
            holder.tv_tips.setVisibility(View.VISIBLE);
            holder.tv_tips.setText("今日可领");
        }else{
            // is_tomorrow "1" shows the "明日可领" tip. Otherwise the tip is INVISIBLE, which keeps
            // its space in the layout, unlike GONE.
            if("1".equals(item.getIs_tomorrow())){
                holder.tv_tips.setVisibility(View.VISIBLE);
                holder.tv_tips.setText("明日可领");
            }else{
                holder.tv_tips.setVisibility(View.INVISIBLE);
            }
            // A sign_status other than "1", including null, draws the cell at full opacity with no
            // check mark. A value of "1" dims the icon to half alpha, greys the day text, shows
            // the check mark and switches to the signed background.
            if(!"1".equals(item.getSign_status())){
                holder.iv_day.setAlpha(1.0f);
                holder.iv_signed.setVisibility(View.GONE);
                holder.view_bg.setBackgroundResource(R.drawable.shape_sign_unsign_bg);
                holder.tv_day.setTextColor(ApplicationBase.instance.getResources().getColor(R.color.common_c_b9884d));
            }else{
                holder.iv_day.setAlpha(0.5f);
                holder.tv_day.setTextColor(ApplicationBase.instance.getResources().getColor(R.color.common_c_b2b2b2));
                holder.iv_signed.setVisibility(View.VISIBLE);
                holder.view_bg.setBackgroundResource(R.drawable.shape_sign_signed_bg);
            }
        }
        // The position is rewritten on every bind and stored on the bean itself, so the object
        // handed to the click listener reports the cell's current adapter position.
        item.setPos(getPosition(holder));
        //将item的数据传递到根布局,方便后面点击事件的特殊处理时，让点击事件携带需要传递的数据
        holder.cl_root.setTag(item);

        // A null description or image URL becomes an empty string before it reaches the view or
        // the image loader.
        holder.tv_day.setText(StringUtils.emptyIfNull(item.getDesc()));
        RensaVioImageLoader.getInstance().display(holder.itemView.getContext(), (Object) StringUtils.emptyIfNull(item.getImg_url()), holder.iv_day, RensaVioImageLoader.defaultPlaceholder);

    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.item_me_sign_item, viewGroup, false);
        return new ViewHolder(view);
    }
}
