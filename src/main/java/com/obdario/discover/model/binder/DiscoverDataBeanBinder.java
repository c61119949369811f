/*
 * Binds one row of the discover list from a DiscoverDataBean: its text, an icon taken from a URL
 * or from a built-in drawable chosen by type, a type-specific sub view, a "new" red dot and a
 * bottom divider. A row flagged as matching hides the plain icon and text and shows a spinning
 * icon instead. It also shows a label whose trailing dots cycle, driven by a ValueAnimator kept in
 * the binder and by DotAnimationUpdater, which reads the dots array. Followed-user info and
 * chat-room status live in the binder rather than in the bean, and outside code can change the
 * chat-room status through getChatRoomStatus. A click marks the type's red dot as seen and then
 * routes the bean's tag through SchemeRouter.
 */
package com.obdario.discover.model.binder;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import base.android.common.util.CollectionUtils;
import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.broadcast.DisplayOptions;
import com.obdario.common.firstshow.SchemeRouter;
import com.obdario.common.util.AppUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.discover.model.bean.ConcernedDPInfoBean;
import com.obdario.discover.model.bean.DiscoverBean;
import com.obdario.discover.view.view.DiscoverSubView;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 发现
 */
public class DiscoverDataBeanBinder extends ItemViewBinder<DiscoverBean.DiscoverDataBean, DiscoverDataBeanBinder.ViewHolder> {

    /**
     * Context of the last bound row, used by the shared click listener when routing.
     */
    private Context context;
    /**
     * One instance shared by all friend_blog rows; its avatars and new count are shown as they are
     * on each bind.
     */
    private ConcernedDPInfoBean concernedInfo;
    /**
     * Shared by all chat_room rows and exposed through getChatRoomStatus, so outside code can
     * change count and desc before the next bind.
     */
    private ChatRoomStatus chatRoomStatus;

    //区分动画的点（即固定个数，循环展示）
    String[] dots;

    /**
     * One listener serves every row; the bean to act on comes from the container tag set at the
     * end of onBindViewHolder, so the tag and the listener must be set together.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ll_discover:     //点击事件
                    DiscoverBean.DiscoverDataBean discoverDataBean = (DiscoverBean.DiscoverDataBean) view.getTag();
                    if (discoverDataBean == null) {
                        return;
                    }
                    // Rows with no type do nothing on click. Otherwise red_point_<type> is written
                    // as 1 before routing, and the red-dot check in onBindViewHolder treats that
                    // value as already seen.
                    if (!TextUtils.isEmpty(discoverDataBean.getType())) {
                        AppPrefs.putInt("red_point_" + discoverDataBean.getType(), 1);//表示show过了

                        // friend_blog, chat_room and family route the tag at once; every other
                        // type first checks the tag with CollectionUtils.isEmpty and returns
                        // without routing when it is empty.
                        switch (discoverDataBean.getType()) {
                            case "friend_blog":     //朋友动态
                                SchemeRouter.handleUrl(discoverDataBean.getTag(), context);
                                break;
                            case "chat_room":   //聊天房间
                                SchemeRouter.handleUrl(discoverDataBean.getTag(), context);
                                break;
                            case "family": //家族
                                SchemeRouter.handleUrl(discoverDataBean.getTag(), context);
                                break;
                            default:
                                if (CollectionUtils.isEmpty(discoverDataBean.getTag())) {
                                    return;
                                }
                                SchemeRouter.handleUrl(discoverDataBean.getTag(), context);
                                break;
                        }
                    }
                    break;
            }
        }
    };
    private ValueAnimator animator;

    /**
     * dots holds three frames, so the animator's int range from 0 to dots.length (3) maps onto
     * them.
     */
    public DiscoverDataBeanBinder() {
        concernedInfo = new ConcernedDPInfoBean();
        chatRoomStatus = new ChatRoomStatus();
        dots = new String[]{". ", ".. ", "..."};
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull DiscoverBean.DiscoverDataBean discoverDataBean) {
        context = holder.itemView.getContext();

        //文案
        holder.text.setText(TextUtils.isEmpty(discoverDataBean.getText()) ? "" : discoverDataBean.getText());

        //设置icon
        if (!TextUtils.isEmpty(discoverDataBean.getIcon())) {
            // A non-empty icon URL wins. Otherwise a drawable is picked by type, and unlisted
            // types keep whatever image the reused view already shows.
            ImageLoader.getInstance().displayImage(discoverDataBean.getIcon(), holder.icon, DisplayOptions.rgb565Options);
        } else {
            if (!TextUtils.isEmpty(discoverDataBean.getType())) {
                switch (discoverDataBean.getType()) {
                    case "feedback":
                        holder.icon.setImageResource(R.drawable.my_list_feedback_icon);
                        break;
                    case "nobility":
                        holder.icon.setImageResource(R.drawable.my_list_vip_icon);
                        break;
                    case "settings":
                        holder.icon.setImageResource(R.drawable.my_list_set_icon);
                        break;
                    case "share":
                        holder.icon.setImageResource(R.drawable.my_list_invitation_icon);
                        break;
                    case "task":
                        holder.icon.setImageResource(R.drawable.my_list_task_icon);
                        break;
                    case "visit":
                        holder.icon.setImageResource(R.drawable.my_list_records_icon);
                        break;
                    case "car":
                        holder.icon.setImageResource(R.drawable.my_list_car_icon);
                        break;
                    default:
                        break;
                }
            }
        }

        //匹配处理
        if (discoverDataBean.isMatching()) {

            //设置icon动画
            RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            LinearInterpolator interpolator = new LinearInterpolator();
            rotateAnimation.setInterpolator(interpolator);
            // One full turn from 0 to 360 degrees about the view's centre every 1500 ms, repeated
            // without end (repeat count -1) and held at its end state.
            rotateAnimation.setDuration(1500);
            rotateAnimation.setRepeatCount(-1);
            rotateAnimation.setFillAfter(true);
            holder.iconAnimation.startAnimation(rotateAnimation);

            holder.animationLayout.setVisibility(View.VISIBLE);

            //设置文案
            holder.textSecond.setText(discoverDataBean.getText() + "中");

            //设置文案动画
            TextView textView = holder.textAnimation;

            // The ValueAnimator is created on the first matching bind and reused afterwards.
            // ofInt(0, 3) over 1500 ms gives each of the three frames about 500 ms, and the final
            // value 3 wraps to frame 0 through the modulo in DotAnimationUpdater.
            ValueAnimator animator = this.animator;
            if (animator == null) {
                this.animator = animator = ValueAnimator.ofInt(0, dots.length).setDuration(1500);
                animator.setRepeatCount(-1);     //循环
            }

            //添加文案动画更新监听
            animator.addUpdateListener(new DotAnimationUpdater(this, textView));

            //启动动画
            animator.start();

            // The animated views take the place of the plain icon and text; the else branch
            // restores them for reused holders.
            holder.icon.setVisibility(View.GONE);
            holder.text.setVisibility(View.GONE);
        } else {
            //还原
            holder.animationLayout.setVisibility(View.GONE);
            // Clearing the animations stops the endless rotation that a reused holder may still
            // carry from a matching row.
            holder.iconAnimation.clearAnimation();
            holder.textAnimation.clearAnimation();
            holder.icon.setVisibility(View.VISIBLE);
            holder.text.setVisibility(View.VISIBLE);
        }

        //版本 & 业务隐藏或展示
        holder.newCount.setVisibility(View.GONE);
        // The sub view must sit in a LinearLayout for this cast. Its margin is reset to 0 and its
        // sub views hidden on every bind, so a holder reused from a friend_blog row loses the
        // extra margin and avatars before the switch applies its own settings.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.subView.getLayoutParams();
        layoutParams.rightMargin = 0;

        //默认隐藏
        holder.subView.hideSubViews();
        // A null type is mapped to an empty string, because switching on a null String throws
        // NullPointerException; types outside the three cases keep only the reset state.
        switch (discoverDataBean.getType() == null ? "" : discoverDataBean.getType()) {
            case "friend_blog":     //朋友动态
                // A negative right margin of 3 dp, converted through the application context, lets
                // the sub view extend 3 dp past its normal right edge.
                layoutParams.rightMargin = -AppUtils.dpToPx(ApplicationBase.instance, 3);
                holder.subView.setFl_avatarData(concernedInfo);

                int newCount = concernedInfo.getNewCount();
                // The badge text and background depend on the digit count. For example, 5 shows
                // "5" on the single-digit background, 42 shows "42" on the two-digit one, and 150
                // shows "99+" on the widest one. A count of 0 or less hides the badge.
                if (newCount > 0) {
                    holder.newCount.setVisibility(View.VISIBLE);
                    holder.newCount.setText(newCount > 99 ? "99+" : String.valueOf(newCount));
                    if (newCount > 99) {
                        holder.newCount.setBackgroundResource(R.drawable.ms_red_point_3);
                    } else if (newCount < 10) {
                        holder.newCount.setBackgroundResource(R.drawable.ms_red_point);
                    } else {
                        holder.newCount.setBackgroundResource(R.drawable.ms_red_point_2);
                    }
                } else {
                    holder.newCount.setVisibility(View.GONE);
                }
                break;
            case "chat_room":   //聊天房间
                //设置房间简介
                if (!TextUtils.isEmpty(chatRoomStatus.getDesc())) {
                    holder.subView.setTv_desc(chatRoomStatus.getDesc());
                } else {
                    holder.subView.setTv_desc("已有<font color='#fa614a'>" + chatRoomStatus.getCount() + "</font>人在这里嗨~");
                }
                break;
            case "family": //家族
                holder.subView.bindFamilyInfo(discoverDataBean);
                break;
        }

        // Reapplying the params makes the margin change take effect on the view.
        holder.subView.setLayoutParams(layoutParams);

        //设置红点
        if ("new".equals(discoverDataBean.getFlag()) && AppPrefs.getInt("red_point_" + discoverDataBean.getType(), 0) <= 0) {    //有标示，且未点击过
            // The dot shows only while the flag is "new" and red_point_<type> is still 0 or unset;
            // the click listener sets it to 1, so after a tap the dot stays hidden on later binds
            // of that type.
            holder.redPoint.setVisibility(View.VISIBLE);
        } else {
            holder.redPoint.setVisibility(View.GONE);
        }

        // Only a row marked as the last item shows the divider.
        holder.divider.setVisibility(discoverDataBean.isLastItem() ? View.VISIBLE : View.GONE);

        //点击事件
        holder.container.setOnClickListener(itemClickListener);
        // The tag is set on every bind so that a reused container always points at its current
        // bean.
        holder.container.setTag(discoverDataBean);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.item_discover, viewGroup, false);
        return new ViewHolder(view);
    }

    /**
     * Looks up each view of item_discover once so that binds reuse the references.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView text;
        DiscoverSubView subView;
        ImageView icon;
        ImageView iconAnimation;
        TextView textSecond;
        TextView textAnimation;
        View divider;
        LinearLayout container;
        TextView newCount;
        ImageView redPoint;
        LinearLayout animationLayout;

        ViewHolder(View view) {
            super(view);
            text = view.findViewById(R.id.tv_text);
            subView = view.findViewById(R.id.discoverSubView);
            icon = view.findViewById(R.id.iv_icon);
            iconAnimation = view.findViewById(R.id.iv_icon_animation);
            textSecond = view.findViewById(R.id.tv_text_second);
            textAnimation = view.findViewById(R.id.tv_text_animation);
            divider = view.findViewById(R.id.view_divider);
            container = view.findViewById(R.id.ll_discover);
            newCount = view.findViewById(R.id.tv_new_count);
            redPoint = view.findViewById(R.id.iv_red_point);
            animationLayout = view.findViewById(R.id.layoutAnimation);
        }
    }

    /**
     * Returns the shared instance itself, so setting count or desc on it changes every chat_room
     * row at its next bind.
     */
    public ChatRoomStatus getChatRoomStatus() {
        return chatRoomStatus;
    }

    /**
     * Data for the chat-room line: count feeds the fallback sentence, and a non-empty desc
     * replaces it.
     */
    public static class ChatRoomStatus {
        private int count;
        private String desc;

        public void setCount(int count) {
            this.count = count;
        }

        public int getCount() {
            return count;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }
}
