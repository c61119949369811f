/*
 * Shows the online-user strip: a circular avatar, a star-light count pill and, for the first three
 * rows, a guest marker. setUsers swaps in a new list and gives ranks 0 to 2 to the first three
 * users with a non-zero giftgold, and getView uses those ranks to colour their pills. Avatar
 * clicks go to the EventCallback with event code 101, the user and the position.
 */
package com.obdario.live.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdario.common.circle.CircleBitmapDisplayer;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.entity.LiveUsersEntity;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import app.text.CommonUtils;
import base.android.common.util.CollectionUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * 在线用户列表
 */
public class LiveUserAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * The initial empty list is replaced by the constructor argument. getCount treats null as
     * empty, but getItem and getView index into the list directly.
     */
    private List<LiveUsersEntity> users = new LinkedList<>();
    /**
     * Avatars are drawn circular, and the default header image is shown while loading, for an
     * empty URI and on failure.
     */
    private DisplayImageOptions displayOptions = null;
    private EventCallback clickListener;

    public LiveUserAdapter(Context context, List<LiveUsersEntity> users, EventCallback clickListener) {
        this.context = context;
        this.users = users;
        this.clickListener = clickListener;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        displayOptions = new DisplayImageOptions.Builder()//
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.ms_common_def_header)
                .showImageForEmptyUri(R.drawable.ms_common_def_header)
                .showImageOnFail(R.drawable.ms_common_def_header)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new CircleBitmapDisplayer())
                .build();
        CommonUtils.withBitmapCache(new DisplayImageOptions.Builder(), Bitmap.Config.RGB_565, true, true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
    }

    @Override
    public int getCount() {
        return users != null ? users.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        UserViewHolder holder;
        View view = null;
        // A new row caches its child views in a holder stored as its tag. A recycled row reads
        // them back, so each visibility and background below is set on every bind.
        if (convertView == null) {
            holder = new UserViewHolder();

            view = inflater.inflate(R.layout.fragment_live_userlist, null);
            holder.headerIv = view.findViewById(R.id.live_user_header);
            holder.starCountTv = view.findViewById(R.id.tv_xingguang);
            holder.carIv = view.findViewById(R.id.img_car);
            holder.visitIv = view.findViewById(R.id.visitImageView);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (UserViewHolder) view.getTag();
        }
        final LiveUsersEntity user = users.get(position);
        if (user != null) {
            // A null or empty avatar is passed as an empty string, so the loader shows the default
            // header set for an empty URI.
            ImageLoader.getInstance().displayImage(StringUtils.isNotNullString(user.getAvatar()) ?user.getAvatar():"", holder.headerIv, displayOptions);
            if (user.getCar() != null && StringUtils.isNotNullString(user.getCar().getPic_small())) {//车
                holder.carIv.setVisibility(View.GONE);
            } else {
                holder.carIv.setVisibility(View.GONE);
            }

            // Only positions 0 to 2 can show the guest marker, and only when neither playback nor
            // capture is private. An isvisitant value of "1" selects the filled image, and any
            // other value selects the empty one.
            if (position < 3) {
                if (!ContentFragment.isPlaybackPrivate() && !ContentFragment.isCapPrivate()) {
                    if (StringUtils.isNotNullString(user.getIsvisitant()) && "1".equals(user.getIsvisitant())) {
                        holder.visitIv.setBackgroundResource(R.drawable.live_top_guests_head);
                    } else {
                        holder.visitIv.setBackgroundResource(R.drawable.live_top_guests_null);
                    }
                    holder.visitIv.setVisibility(View.VISIBLE);
                } else {
                    holder.visitIv.setVisibility(View.GONE);
                }
            } else {
                holder.visitIv.setVisibility(View.GONE);
            }

            holder.headerIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is optional, and with none set a click does nothing.
                    if (clickListener != null) {
                        clickListener.onEventDetail(101, user, position, 0);
                    }
                }
            });

            if (!TextUtils.isEmpty(user.getGiftgold())) {
                GradientDrawable drawable = new GradientDrawable();
                // A 90dp corner radius is far larger than the pill's height, which rounds both
                // ends fully.
                drawable.setCornerRadius(AppUtils.dpToPx(ApplicationBase.instance, 90.0F));
                // 星光前三名使用不同底色
                if (user.getXingguangRank() == 0) {
                    drawable.setColor(Color.parseColor("#e5ffc62d"));
                } else if (user.getXingguangRank() == 1) {
                    drawable.setColor(Color.parseColor("#e5a8aabe"));
                } else if (user.getXingguangRank() == 2) {
                    drawable.setColor(Color.parseColor("#e5af8b56"));
                } else {
                    drawable.setColor(context.getResources().getColor(R.color.black_background_50));
                }
                holder.starCountTv.setText(user.getGiftgold());
                holder.starCountTv.setBackground(drawable);
            } else {
                // Rows without a giftgold value clear the background and text, so a recycled row
                // does not keep an earlier user's pill.
                holder.starCountTv.setBackgroundResource(0);
                holder.starCountTv.setText("");
            }
        }
        return view;
    }

    /**
     * Ranks are given in list order and skip empty or "0" giftgold. For example, values ["", "5",
     * "0", "3", "8", "2"] give rank 0 to index 1, rank 1 to index 3 and rank 2 to index 4, and the
     * loop stops before index 5. The adapter is not refreshed here.
     */
    public void setUsers(LinkedList<LiveUsersEntity> items) {
        this.users = items;
        if (CollectionUtils.isNotEmpty(users)) {
            int xingguangRank = 0;
            for (int i = 0; i < users.size() && xingguangRank < 3; i++) {
                LiveUsersEntity user = users.get(i);
                if (TextUtils.isEmpty(user.getGiftgold()) || "0".equals(user.getGiftgold())) {
                    continue;
                }
                user.setXingguangRank(xingguangRank);
                xingguangRank += 1;
            }
        }
    }

    private static class UserViewHolder {
        private ImageView headerIv;//头像
        private ImageView carIv;//座驾
        private TextView starCountTv;//星光
        private ImageView visitIv;//游客
    }

}
