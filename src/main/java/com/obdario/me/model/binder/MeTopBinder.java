/*
 * Renders the header item of the "me" list from the logged-in user held by ApplicationBase:
 * avatar, nickname, id label, guild, follower, following and friend counts, crown and an edit
 * badge, plus a grid of navigation entries parsed from JSON stored in AppPrefs. Each ViewHolder
 * builds its nav grid once in its constructor, while every bind rereads the current user and
 * refreshes texts and images. The binder itself is the click listener for the counts and profile
 * area, and it starts FriendsActivity or UserInfoDetailActivity with the context saved on the last
 * bind. An avatar load that fails is handed to a Handler, which retries with the large avatar URL.
 */
package com.obdario.me.model.binder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.app.common.util.CollectionUtils;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.image.ImageLoadListener2;
import com.rensavio.android.sdk.log.Logger;
import com.google.android.gms.common.internal.AppPrefs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.common.AppState;
import com.obdario.common.AppSettings;
import com.obdario.common.util.DiffCallback;
import com.obdario.common.util.StringUtils;
import com.obdario.common.util.statusbar.StatusBarUtil;
import com.obdario.common.view.roundedimageview.RoundedImageView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.model.bean.MeNavBean;
import com.obdario.me.model.bean.MeTopBean;
import com.obdario.me.view.activity.FriendsActivity;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.user.model.UserInfo;
import com.ms.rensavio.R;

import java.util.ArrayList;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class MeTopBinder extends ItemViewBinder<MeTopBean, MeTopBinder.ViewHolder> implements View.OnClickListener {
    public static final String TAG = "MeTopBinder";
    /**
     * Holds only the most recently created holder (assigned in onCreateViewHolder), so getHolder
     * does not track every visible row.
     */
    private ViewHolder holder;
    /**
     * Refreshed on each bind; onClick and gotoFriendsActivity start activities with it, so a click
     * needs at least one earlier bind.
     */
    private Context mContext;
    /**
     * Optional avatar URL set through setAvatar; when present it replaces the user's own avatar
     * URL in setAvatar(ViewHolder, UserInfo).
     */
    private String avatar;
    /**
     * Built with the no-argument Handler constructor, so its messages run on the Looper of the
     * thread that created this binder.
     */
    private MyHandler mHandler = new MyHandler();


    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull MeTopBean item) {
        // The context is taken from the bound view so that later clicks can start activities from
        // it.
        mContext = holder.itemView.getContext();
        initData(holder);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_me_top,parent, false);
        // Besides returning the new holder, this records it in the holder field.
        return holder = new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private static final int SPAN_COUNT = 8;
        private View statusBarTintView;
        private RecyclerView recyclerView_nav;
        private MultiTypeAdapter navAdapter;
        private ArrayList<MeNavBean> meNavBeanLists;
        /**
         * Also the adapter's backing list, since initNavRecycler passes it to MultiTypeAdapter, so
         * it must always match what the adapter shows.
         */
        private Items oldNavItems = new Items();
        private Gson mGson = new Gson();
        private RelativeLayout rel_bg;
        private RoundedImageView civ_avatar;
        private ImageView iv_crown;
        private TextView edit_red_new,tv_fans,tv_guildname,tv_focus, tv_friends, tv_ms_id, tv_nickname;

        ViewHolder(View itemView) {
            super(itemView);
            iv_crown = (ImageView) itemView.findViewById(R.id.iv_crown);
            tv_fans = (TextView) itemView.findViewById(R.id.tv_fans);
            tv_fans.setOnClickListener(MeTopBinder.this);
            tv_focus = (TextView) itemView.findViewById(R.id.tv_focus);
            tv_focus.setOnClickListener(MeTopBinder.this);
            tv_friends = (TextView) itemView.findViewById(R.id.tv_friends);
            tv_friends.setOnClickListener(MeTopBinder.this);
            rel_bg = (RelativeLayout) itemView.findViewById(R.id.rel_bg);
            rel_bg.setOnClickListener(MeTopBinder.this);
            edit_red_new = (TextView) itemView.findViewById(R.id.edit_red_new);
            civ_avatar = (RoundedImageView) itemView.findViewById(R.id.civ_avatar);
            tv_nickname = itemView.findViewById(R.id.tv_nickname);
            tv_guildname = itemView.findViewById(R.id.tv_guildname);
            tv_ms_id = itemView.findViewById(R.id.tv_ms_id);
            recyclerView_nav = itemView.findViewById(R.id.recyclerView_nav);
            statusBarTintView = itemView.findViewById(R.id.statusBarTintView);
            StatusBarUtil.setBarHeight(statusBarTintView);
            // Order matters: initNav hands navAdapter to DiffCallback, and the adapter exists only
            // after initNavRecycler has run.
            initNavRecycler();
            initNav();
        }

        private void initNav() {

            String navStr = AppPrefs.getString("","");
            // Nothing is shown when the stored string is empty, or when parsing yields null or an
            // empty list.
            if (!TextUtils.isEmpty(navStr)) {
                // The anonymous TypeToken keeps the generic element type, so Gson builds MeNavBean
                // objects rather than maps.
                meNavBeanLists = mGson.fromJson(navStr,
                        new TypeToken<ArrayList<MeNavBean>>() {
                        }.getType());
                if (meNavBeanLists != null && meNavBeanLists.size() > 0) {
                    Items lists = new Items();
                    lists.addAll(meNavBeanLists);
                    // The diff compares the previous items with the new ones before oldNavItems is
                    // overwritten; replacing oldNavItems first would leave nothing to diff
                    // against.
                    DiffCallback.updateItems(oldNavItems, lists, navAdapter);
                    oldNavItems.clear();
                    oldNavItems.addAll(lists);
                }
            }
        }

        private void initNavRecycler() {
            navAdapter = new MultiTypeAdapter(oldNavItems);
            navAdapter.register(MeNavBean.class, new MeNavBinder());
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext,
                    SPAN_COUNT);
            // 每行分为8份，子item占2份
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Each entry takes a quarter of the row, giving four nav entries per row.
                    return SPAN_COUNT/4;
                }
            });
            recyclerView_nav.setLayoutManager(gridLayoutManager);
            recyclerView_nav.setAdapter(navAdapter);
        }

        public ArrayList<MeNavBean> getMeNavBeanLists() {
            return meNavBeanLists;
        }

        public MultiTypeAdapter getNavAdapter() {
            return navAdapter;
        }
    }

    private void initData(ViewHolder holder) {
        // With no logged-in user nothing is rebound, so a recycled holder keeps whatever it showed
        // before.
        if (ApplicationBase.getUserInfo()==null){
            return;
        }
        setAvatar(holder, ApplicationBase.getUserInfo());

        holder.tv_nickname.setText(ApplicationBase.getUserInfo().getNickname());

        // The username goes through StringUtils.toSafeString before joining; for example, a label
        // "ID" and username "123" produce "ID:123".
        holder.tv_ms_id.setText(AppSettings.getInstance().getIdLabel() + ":" + StringUtils.toSafeString(ApplicationBase.getUserInfo().getUsername()));
        setFocusFansData(holder);
        if (!com.obdario.control.util.StringUtils.isEmpty(ApplicationBase.getUserInfo().getGuildname())) {
            holder.tv_guildname.setText(ApplicationBase.getUserInfo().getGuildname());
            holder.tv_guildname.setVisibility(View.VISIBLE);
        } else {
            holder.tv_guildname.setVisibility(View.GONE);
        }
        // The red badge beside edit stays visible until the clickedMyselfEdit preference becomes
        // true.
        if (!AppPrefs.getBoolean("clickedMyselfEdit", false)) {
            holder.edit_red_new.setVisibility(View.VISIBLE);
        } else {
            holder.edit_red_new.setVisibility(View.GONE);
        }

        // Putting the literal on the left sends a null crown value to the hidden branch instead of
        // throwing.
        if("1".equals(ApplicationBase.getUserInfo().getCrown())){
            holder.iv_crown.setVisibility(View.VISIBLE);
        }else{
            holder.iv_crown.setVisibility(View.GONE);
        }
    }

    //粉丝的数据
    private void setFocusFansData(final ViewHolder holder) {
        // Each count is parsed and reprinted, so "007" shows as "7", while empty, non-numeric or
        // out-of-int-range text shows as blank rather than raw.
        if (!TextUtils.isEmpty(ApplicationBase.getUserInfo().getFollowers())) {
            try {
                int followersNumInt = Integer.parseInt(ApplicationBase.getUserInfo().getFollowers());
                holder.tv_fans.setText(followersNumInt + "");
            } catch (NumberFormatException e) {
                holder.tv_fans.setText("");
            }
        }else{
            holder.tv_fans.setText("");
        }

        if (!TextUtils.isEmpty(ApplicationBase.getUserInfo().getFollowing())) {
            try {
                int followingNumInt = Integer.parseInt(ApplicationBase.getUserInfo().getFollowing());
                holder.tv_focus.setText(followingNumInt + "");
            } catch (NumberFormatException e) {
                holder.tv_focus.setText("");
            }
        }else{
            holder.tv_focus.setText("");
        }

        if (!TextUtils.isEmpty(ApplicationBase.getUserInfo().getFriend_num())) {
            try {
                // The friend count shown is one more than the stored value: "4" displays "5".
                int followersNumInt = Integer.parseInt(ApplicationBase.getUserInfo().getFriend_num()) + 1;
                holder.tv_friends.setText(followersNumInt + "");
            } catch (NumberFormatException e) {
                holder.tv_friends.setText("");
            }
        }else{
            holder.tv_friends.setText("");
        }
    }

    //头像的设置
    private void setAvatar(final ViewHolder holder, final UserInfo item) {
        // Falls back through toSafeString, and the avatar field set by setAvatar wins whenever
        // CollectionUtils.isNotEmpty accepts it.
        String avatar_large = StringUtils.toSafeString(item.getAvatar());
        final String urlString = CollectionUtils.isNotEmpty(avatar) ? avatar : avatar_large;
        RensaVioImageLoader.getInstance().display(holder.civ_avatar.getContext(), urlString, holder.civ_avatar, RensaVioImageLoader.DEFAULT_PLACEHOLDER,false, new ImageLoadListener2() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view) {
                // Rather than loading again inside the callback, a retry is queued through
                // mHandler, carrying the same avatar view and the user's large avatar URL.
                Logger.debug("imageUri_onLoadingFailed==" + imageUri);
                MyHandler.ObjBean objBean = new MyHandler.ObjBean();
                objBean.setIv_image(holder.civ_avatar);
                objBean.setAvatar_large(item.getAvatar_large());
                Message message = new Message();
                // The value 1 matches MyHandler.SHOW_AVATAR_LARGE, the only case the handler acts
                // on.
                message.what = 1;
                message.obj = objBean;
                mHandler.sendMessage(message);

            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // The binder is registered as listener on these four views in the ViewHolder constructor,
        // so this one switch serves every header row.
        switch (view.getId()) {
            case R.id.tv_fans://粉丝
                gotoFriendsActivity("fans");
                break;
            case R.id.tv_focus://关注
                gotoFriendsActivity("focus");
                break;
            case R.id.tv_friends://好友
                gotoFriendsActivity("friend");
                break;
            case R.id.rel_bg://进入个人资料
                // The profile opens only when a user is logged in, with that user's id in the
                // userid extra.
                if (ApplicationBase.getUserInfo() != null) {
                    Intent intent = new Intent(mContext, UserInfoDetailActivity.class);
                    intent.putExtra("userid", ApplicationBase.getUserInfo().getUserid());
                    mContext.startActivity(intent);
                }
                break;
        }
    }

    /**
     * The name extra tells FriendsActivity which list to open: "fans", "focus" or "friend".
     */
    private void gotoFriendsActivity(String name) {
        Intent intent = new Intent(mContext, FriendsActivity.class);
        intent.putExtra("name", name);
        mContext.startActivity(intent);
    }

    /**
     * As a static nested class it holds no reference to the binder; everything it needs arrives in
     * the message's ObjBean.
     */
    private static class MyHandler extends Handler {
        public  static final int SHOW_AVATAR_LARGE = 0x1;
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case SHOW_AVATAR_LARGE:
                    // Messages without an ObjBean payload are ignored.
                    if (msg.obj instanceof ObjBean){
                        ObjBean objBean = (ObjBean) msg.obj;
                        // This second load passes no listener, so its failure does not queue
                        // another retry.
                        RensaVioImageLoader.getInstance().displayImage(objBean.getIv_image().getContext(), (Object) StringUtils.toSafeString(objBean.getAvatar_large()), objBean.getIv_image(), RensaVioImageLoader.DEFAULT_PLACEHOLDER);
                    }

                    break;
            }
        }

        /**
         * Carries the target view and the fallback URL from the load-failure callback to the
         * handler.
         */
        public static class ObjBean {
            private String avatar_large;
            private ImageView iv_image;

            public String getAvatar_large() {
                return avatar_large;
            }

            public ImageView getIv_image() {
                return iv_image;
            }

            public void setAvatar_large(String avatar_large) {
                this.avatar_large = avatar_large;
            }

            public void setIv_image(ImageView iv_image) {
                this.iv_image = iv_image;
            }
        }
    }

    /**
     * Returns the last holder created or stored by setHolder, and null before any holder exists.
     */
    public ViewHolder getHolder() {
        return holder;
    }

    public void setHolder(ViewHolder holder) {
        this.holder = holder;
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * Only avatars bound after this call use it; rows already on screen keep their image until
     * rebound.
     */
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }


}
