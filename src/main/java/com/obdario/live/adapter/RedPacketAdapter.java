/*
 * Shows red packets waiting to be opened. Each row carries the sender's avatar, nickname, gender
 * badge and age, plus either a countdown or an open button. A TickCountDownTimer started in the
 * constructor calls onTick2, which lowers every packet's packetstime by one and redraws the list.
 * A row switches from countdown to open button once its value reaches zero or less. Tapping the
 * open button sends the packet carried in the button's tag to the EventCallback, and
 * cancelCountDown stops the timer.
 */
package com.obdario.live.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.common.util.TickCountDownTimer;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.service.util.TimeFormatter;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

/**
 *  描述：红包抢红包等待列表的适配器
 */

public class RedPacketAdapter extends BaseAdapter implements TickCountDownTimer.TickListener {
    private Context context;
    private List<LiveRedPacket> packets;
    private EventCallback listener; //事件监听器

    /**
     * 作用:图片异步加载库的参数对象
     * 使用地方:显示头像的地方
     */
    private DisplayImageOptions imageOptions = null;

    /**
     * 作用:红包倒计时计时器
     * 使用地方:开启红包倒计时、关闭红包倒计时的地方
     */
    private TickCountDownTimer countDownHelper;

    /**
     * 构造器
     * @param context               上下文对象
     * @param packets   显示用的红包数据
     * @param listener              事件监听器
     */
    public RedPacketAdapter(Context context, List<LiveRedPacket> packets, EventCallback listener){
        this.context = context;
        this.packets = packets;
        this.listener = listener;

        imageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(AppUtils.dpToPx(context, 4)))
                .showImageOnLoading(R.drawable.ms_common_def_header_square)
                .showImageOnFail(R.drawable.ms_common_def_header_square)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();

        //开启120秒的定时器，每秒回调一次
        countDownHelper = new TickCountDownTimer(120 * 1000, 1000);
        countDownHelper.setListener(this);
        countDownHelper.start();
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return packets == null ? 0 : packets.size();
    }

    @Override
    public Object getItem(int i) {
        return packets.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        RedPacketHolder holder;
        if(convertView == null){
            convertView = View.inflate(context, R.layout.item_invited,null);
            holder = new RedPacketHolder();

            holder.icon = (ImageView) convertView.findViewById(R.id.iv_avatar);                                     //头像
            holder.nicknameText = (TextView) convertView.findViewById(R.id.tv_nickname);       //昵称
            holder.genderLayout = (RelativeLayout) convertView.findViewById(R.id.rl_user_sex); //性别
            holder.ageText = (TextView) convertView.findViewById(R.id.tv_user_age);                          //年龄

            holder.openButton = (ImageView) convertView.findViewById(R.id.iv_open_red_paper);              // 抢红包按钮

            holder.timeCountLayout = (LinearLayout) convertView.findViewById(R.id.ll_time_count_down);      // 倒计时
            holder.timeCountText = (TextView) convertView.findViewById(R.id.tv_time_count);                  // 倒计时文本
            convertView.setTag(holder);
        }else{
            holder = (RedPacketHolder) convertView.getTag();
        }


        // Both state views are hidden first, so a recycled row never keeps the countdown or button
        // of the packet it showed before. One of them is shown again below.
        holder.timeCountLayout.setVisibility(View.GONE);
        holder.openButton.setVisibility(View.GONE);


        /* 设置数据开始 */
        LiveRedPacket packet = packets.get(position);

        //显示头像
        ImageLoader.getInstance().displayImage(StringUtils.isNullString(packet.getAvatar()) ? "" : packet.getAvatar(), holder.icon, imageOptions);
        holder.nicknameText.setText(StringUtils.isNullString(packet.getNickname()) ? "" : packet.getNickname());
        holder.ageText.setText(StringUtils.isNullString(packet.getAge()) ? "" : packet.getAge());
        // Gender "1" picks the male badge. Any other value, including null, picks the female
        // badge.
        holder.genderLayout.setBackgroundResource("1".equals(packet.getGender()) ? R.drawable.ms_male_icon_small : R.drawable.ms_female_icon_small);

        // A value rejected by isNullString, or one at or below zero, makes the packet openable.
        // Otherwise the remaining seconds are formatted by TimeFormatter. A non-numeric value
        // makes Long.parseLong throw NumberFormatException.
        if (StringUtils.isNullString(packet.getPacketstime()) || Long.parseLong(packet.getPacketstime()) <= 0) {
            holder.openButton.setVisibility(View.VISIBLE);
            // The packet is stored in the tag so that the one shared click listener can tell which
            // packet was tapped.
            holder.openButton.setTag(packet);
            holder.openButton.setOnClickListener(openPacketClickListener);
        } else {
            holder.timeCountLayout.setVisibility(View.VISIBLE);
            long time = Long.parseLong(packet.getPacketstime());
            if (time <= 0) {
                holder.timeCountText.setText(TimeFormatter.format(0));
            } else {
                holder.timeCountText.setText(TimeFormatter.format(time));
            }
        }

        /* 设置数据结束 */

        return convertView;
    }

    /**
     * 抢红包点击事件
     */
    private View.OnClickListener openPacketClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The id check keeps the listener reacting only to the open button. It reports code
            // 101 with the tagged packet.
            if (view.getId() == R.id.iv_open_red_paper) {
                LiveRedPacket redPacket = (LiveRedPacket) view.getTag();
                if (listener != null) {
                    listener.onEvent(101, redPacket);
                }
            }
        }
    };

    /**
     * 作用:监听并处理红包倒计时的回调接口
     * 使用地方:监听并处理红包倒计时的地方
     */
    @Override
    public void onTick2(long millisUntilFinished) {
        //每次回调把每个红包的剩余秒数减一
        for (int i = 0; i < packets.size(); i++) {
            LiveRedPacket mp = packets.get(i);
            String packetsTime = mp.getPacketstime();
            if (StringUtils.isNullString(packetsTime)) {
                continue;
            }

            // Scaling to milliseconds, subtracting 1000 and dividing back lowers the count by
            // exactly one: "5" becomes 5000, then 4000, then "4". Values keep falling below zero,
            // and getView still treats them as openable.
            long maxTime = Long.parseLong(packetsTime) * 1000;
            maxTime = maxTime - 1000;
            maxTime = maxTime / 1000;
            mp.setPacketstime(maxTime + "");
        }
        // Redraws every row so each countdown text and button follows the new values.
        notifyDataSetChanged();
    }

    @Override
    public void onFinish() {

    }


    /**
     * 停止红包倒计时
     */
    public void cancelCountDown() {
        // Nulling the field after cancel makes repeat calls do nothing.
        if (countDownHelper != null) {
            countDownHelper.cancel();
            countDownHelper = null;
        }
    }


    /**
     * View references found once per inflated row and kept in its tag.
     */
    class RedPacketHolder{

        LinearLayout timeCountLayout;   // 倒计时
        TextView timeCountText;         // 倒计时文本

        ImageView icon; //头像
        TextView nicknameText; // 昵称
        RelativeLayout genderLayout; // 性别
        TextView ageText; // 年龄
        ImageView openButton; // 抢红包按钮
    }
}
