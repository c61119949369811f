/*
 * Lists users with an avatar, nickname, a best-luck marker and the amount each one received, shown
 * in a unit chosen by currencyType. Rows are recycled via UserHolder, stored as the view tag.
 * Avatars load asynchronously as circles through CircleBitmapDisplayer, with the default header as
 * the placeholder. The list comes from the constructor or setUsers and is read by index.
 */
package com.obdario.live.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdario.common.circle.CircleBitmapDisplayer;
import com.obdario.control.util.StringUtils;
import com.obdario.live.entity.LiveUsersEntity;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.LinkedList;

/**
 *  描述：红包排行的当前列表的适配器
 */

public class LiveUserAdapter2 extends BaseAdapter{
    private Context context;
    /**
     * Held by reference. The constructor and setUsers swap in the caller's list.
     */
    private LinkedList<LiveUsersEntity> users = new LinkedList<LiveUsersEntity>();

    /**
     * 图片异步加载库的参数对象
     */
    private DisplayImageOptions imageOptions = null;

    /**
     *  展示的是元还是聊豆的标志  1代表元  其他代表聊豆
     */
    private int currencyType;

    public LiveUserAdapter2(Context context, LinkedList<LiveUsersEntity> users){
        this.context = context;
        this.users = users;


        imageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.ms_common_def_header)
                .showImageOnFail(R.drawable.ms_common_def_header)
                .cacheInMemory(true)
                .cacheOnDisk(true).displayer(new CircleBitmapDisplayer()).build();

    }


    /**
     * currencyType starts at 0, so amounts use the 聊豆 unit until this is called with 1. Rows
     * already drawn change only when the list is redrawn.
     */
    public void setCurrencyType(int currencyType) {
        this.currencyType = currencyType;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int i) {
        return users.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserHolder holder;
        if(convertView == null){
            holder = new UserHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_live_reddetail_list_item, null);
            holder.avatar = (ImageView) convertView.findViewById(R.id.live_user_header);    //头像
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_user_name);       //姓名
            holder.goldText = (TextView) convertView.findViewById(R.id.tv_goldnum);         //抢到的金额
            holder.optimalIcon = (ImageView) convertView.findViewById(R.id.img_optimal);
            convertView.setTag(holder);
        }else{
            holder = (UserHolder) convertView.getTag();
        }

        //设置具体的数据
        LiveUsersEntity entity = users.get(position);
        if(entity != null){
            //显示头像
            if(StringUtils.isNotEmpty(entity.getAvatar())){
                ImageLoader.getInstance().displayImage(entity.getAvatar(), holder.avatar,imageOptions);
            }else{
                // Cancelling first stops an earlier load for this recycled view from finishing
                // later and replacing the default header.
                ImageLoader.getInstance().cancelDisplayTask(holder.avatar);
                holder.avatar.setImageResource(R.drawable.ms_common_def_header);
            }

            //显示昵称
            holder.nameText.setText(entity.getNickname());

            //显示手气最佳
            if ("1".equals(entity.getOptimal())) {
                // Only the exact string "1" shows the marker. Null or any other value hides it,
                // which also clears the marker left on a recycled row.
                holder.optimalIcon.setVisibility(View.VISIBLE);
            } else {
                holder.optimalIcon.setVisibility(View.GONE);
            }

            //显示抢到的金额
            if(1 == currencyType){
                // The amount is appended as-is: a goldnum of 5 gives "5元" with type 1 and "5聊豆"
                // otherwise.
                holder.goldText.setText(entity.getGoldnum() + "元");
            }else{
                holder.goldText.setText(entity.getGoldnum()+ "聊豆");
            }
        }

        return convertView;
    }

    /**
     * Swaps only the list reference. Rows update after notifyDataSetChanged is called.
     */
    public void setUsers(LinkedList<LiveUsersEntity> users) {
        this.users = users;
    }

    public class UserHolder{
        public ImageView avatar;
        public TextView nameText;
        public TextView goldText;
        public ImageView optimalIcon;
    }
}
