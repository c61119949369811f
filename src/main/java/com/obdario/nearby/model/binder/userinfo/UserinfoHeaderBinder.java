/*
 * Binds the header item of the user detail list: a photo banner or a single avatar, a three-column
 * grid of honor tiles, a guard view, a sign-sound view and up to six images in the zhouxing and
 * chaoxing slots. onBindViewHolder stores the bound bean in headerBean, and the ViewHolder
 * constructor stores its view's context in the binder-wide context field. onBannerClick and
 * onClick later read both fields, so they act on whichever header was bound last. Each click path
 * copies album entries into DragUserAlbumInfo objects, can put an avatar entry with m_id -1 first,
 * and passes the list with a start index to AppPrefs.openPhotos.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import base.android.app.util.CollectionUtils;
import app.text.support.util.StringBuilderUtils;

import com.rensavio.android.sdk.app.SdkConfig;
import com.rensavio.android.sdk.log.Logger;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.image.ImageLoadListener2;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.entity.LiveZhouxing;
import com.obdario.contact.cache.AlbumDbHelper;
import com.obdario.broadcast.DisplayOptions;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.model.entity.UserAlbumInfo;
import com.obdario.model.net.entry.NetWorkImageInfoBase;
import com.obdario.nearby.entity.UserHonor;
import com.obdario.nearby.model.bean.userinfo.UserinfoHeaderBean;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.nearby.view.userinfoview.UserinfoBannerView;
import com.obdario.nearby.view.userinfoview.UserinfoGuardAngelView;
import com.obdario.nearby.view.userinfoview.UserinfoSignSoundView;
import com.obdario.user.model.UserInfo;
import com.obdario.user.model.UserPhotos;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 用户资料详情 头部
 */
public class UserinfoHeaderBinder extends ItemViewBinder<UserinfoHeaderBean, UserinfoHeaderBinder.ViewHolder> implements View.OnClickListener, UserinfoBannerView.BannerListener {

    /**
     * 网络图片显示类
     */
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showImageOnFail(R.drawable.common_def_image_header_square)
            .cacheInMemory(true)//设置下载的图片是否缓存在内存中
            .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
            .build();

    /**
     * The bean from the most recent bind, read by both click handlers; it stays null until the
     * first bind, and both handlers return early on null.
     */
    private UserinfoHeaderBean headerBean;
    /**
     * Written by each ViewHolder constructor, so it holds the context of the latest holder;
     * onBannerClick needs it to be a UserInfoDetailActivity.
     */
    private Context context;
    /**
     * The last avatar URL pair loaded in the no-photo branch; a rebind with the same pair skips
     * reloading both images.
     */
    private String avatarUrl = "";
    private String avatarLargeUrl = "";

    public UserinfoHeaderBinder() {
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).onlyRetrieveFromCache(true).override(Integer.MIN_VALUE);
    }

    /**
     * Holds the header's child views; the banner and avatar listeners are the binder itself, so
     * taps reach onBannerClick and onClick, which use the shared headerBean rather than this
     * holder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        UserinfoBannerView bannerView;
        UserinfoSignSoundView signSoundView;
        UserinfoGuardAngelView guardAngelView;
        View dividerView, spaceView;
        FrameLayout avatarLayout;
        ImageView avatarView, avatarLargeView, zhouxingView1, zhouxingView2, zhouxingView3, zhouxingView4, zhouxingView5, chaoxingView;
        RecyclerView honorRecyclerView;
        Items honorItems = new Items();
        MultiTypeAdapter honorAdapter;

        ViewHolder(View itemView) {
            super(itemView);
            // Overwrites the binder field on every holder creation; onBannerClick relies on it
            // being set before any banner tap.
            context = itemView.getContext();
            bannerView = itemView.findViewById(R.id.userinfoBannerView);
            bannerView.setOnUserinfoBannerListener(UserinfoHeaderBinder.this);
            signSoundView = itemView.findViewById(R.id.userinfoSignSoundView);
            guardAngelView = itemView.findViewById(R.id.guardAngelView);
            dividerView = itemView.findViewById(R.id.view_divider);
            avatarLayout = itemView.findViewById(R.id.fl_avatar);
            avatarView = itemView.findViewById(R.id.iv_avatar);
            avatarLargeView = itemView.findViewById(R.id.iv_avatar_large);
            avatarView.setOnClickListener(UserinfoHeaderBinder.this);

            spaceView = itemView.findViewById(R.id.view_space);
            zhouxingView1 = itemView.findViewById(R.id.iv_zhouixng_1);
            zhouxingView2 = itemView.findViewById(R.id.iv_zhouixng_2);
            zhouxingView3 = itemView.findViewById(R.id.iv_zhouixng_3);
            zhouxingView4 = itemView.findViewById(R.id.iv_zhouixng_4);
            zhouxingView5 = itemView.findViewById(R.id.iv_zhouixng_5);
            chaoxingView = itemView.findViewById(R.id.iv_chaoxing);
            honorRecyclerView = itemView.findViewById(R.id.recyclerView);
            // Each holder owns its honor list and adapter; honorItems is the adapter's backing
            // list, so bind replaces its contents and then notifies.
            honorAdapter = new MultiTypeAdapter(honorItems);
            honorAdapter.register(UserHonor.class, new UserinfoHeaderHonorBinder());
            // Three tiles per row, filled row by row; for example, five honors take two rows, with
            // three tiles and then two.
            GridLayoutManager layoutManager = new GridLayoutManager(itemView.getContext(), 3);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            honorRecyclerView.setLayoutManager(layoutManager);
            honorRecyclerView.setAdapter(honorAdapter);
        }
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull UserinfoHeaderBean item) {
        this.headerBean = item;
        // The cast throws if the header is shown outside UserInfoDetailActivity; activity.userInfo
        // is read below for the visibility checks.
        UserInfoDetailActivity activity = (UserInfoDetailActivity) holder.itemView.getContext();
        holder.itemView.setVisibility(View.VISIBLE);
        // The avatar frame's parent must use RelativeLayout params; the height comes from
        // ApplicationBase.headerImageHeight on every bind.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.avatarLayout.getLayoutParams();
        layoutParams.height = ApplicationBase.headerImageHeight;
        holder.avatarLayout.setLayoutParams(layoutParams);

        if (CollectionUtils.isNotEmpty(item.getPhotos())) {
            holder.bannerView.setVisibility(View.VISIBLE);
            // A bean flagged as destroyed stops and frees the banner instead of refreshing it,
            // even though it still has photos.
            if (item.isDestroy()) {
                holder.bannerView.pauseBanner();
                holder.bannerView.releaseBanner();
            } else {
                holder.bannerView.refresh(item.getAvatar(), item.getPhotos());
            }
        } else {
            holder.bannerView.setVisibility(View.GONE);
            // Null and empty URLs compare as equal here, so a null avatar against the initial ""
            // cache counts as unchanged, and nothing loads.
            if (!StringUtils.emptyIfNull(item.getAvatar()).equals(avatarUrl) || !StringUtils.emptyIfNull(item.getAvatar_large()).equals(avatarLargeUrl)) {
                avatarUrl = item.getAvatar();
                avatarLargeUrl = item.getAvatar_large();
                // Clears the large view first so an earlier user's large avatar does not stay on
                // screen while the new one loads.
                holder.avatarLargeView.setImageResource(0);
                // A URL that passes checkUrl loads through ImageLoader with an
                // AvatarLoadingListener given this binder, the bean and the holder; anything else
                // goes through loadAvatar.
                if (CollectionUtils.checkUrl(StringUtils.emptyIfNull(item.getAvatar()))) {
                    ImageLoader.getInstance().displayImage(StringUtils.emptyIfNull(item.getAvatar()), holder.avatarView, DisplayOptions.rgb565Options, new AvatarLoadingListener(this, item, holder));
                } else {
                    loadAvatar(StringUtils.emptyIfNull(item.getAvatar()), item.getAvatar_large(), holder.avatarView, holder.avatarLargeView);
                }
            }
        }

        // With "user_count_invisible" set for this user, the whole honor grid and its divider are
        // hidden; otherwise the divider follows isShowBottomLine.
        if (CommonUtils.isInvisibleTo(activity.userInfo, "user_count_invisible")) {
            holder.honorRecyclerView.setVisibility(View.GONE);
            holder.dividerView.setVisibility(View.GONE);
        } else {
            int visibility = item.isShowBottomLine() ? View.VISIBLE : View.GONE;
            holder.dividerView.setVisibility(visibility);
            holder.honorRecyclerView.setVisibility(View.VISIBLE);
            holder.honorItems.clear();
            holder.honorItems.addAll(item.getUserHonors());
            holder.honorAdapter.notifyDataSetChanged();
        }
        // The guard view also needs the "angel_enable" preference to be something other than "0";
        // a missing preference defaults to "0" and hides it.
        if (CommonUtils.isInvisibleTo(activity.userInfo, "badge_invisible") || "0".equals(com.google.android.gms.common.internal.AppPrefs.getString("angel_enable", "0"))) {
            holder.guardAngelView.setVisibility(View.GONE);
            holder.spaceView.setVisibility(View.GONE);
        } else {
            holder.spaceView.setVisibility(View.VISIBLE);
            holder.guardAngelView.setVisibility(View.VISIBLE);
            holder.guardAngelView.setData(item.getWatch_angle());
        }
        holder.signSoundView.setData(item.getSignSoundBean());
        if (CollectionUtils.hasElements(item.getZhouxing())) {
            //首项类型为"1"时，首图显示在超星位置，其余图片依次前移一位
            boolean style = false;
            // style is fixed at index 0, before the empty-image check, so a first item of type "1"
            // with no image still shifts every later image one slot to the left.
            for (int i = 0; i < item.getZhouxing().size(); i++) {
                LiveZhouxing zhouxing = item.getZhouxing().get(i);
                String image = zhouxing.getImage();
                if (i == 0) {
                    String type = zhouxing.getType();
                    if (StringUtils.isNotNullString(type) && "1".equals(type)) {
                        style = true;
                    }
                }
                // An empty image skips its slot, but later items keep their own index; for
                // example, with no style and item 1 empty, item 2 still goes to zhouxingView3.
                if (StringUtils.isNullString(image)) {
                    continue;
                }
                // Indexes 0 to 4 use the shifted or unshifted slot. Index 5 goes to zhouxingView5
                // in both layouts, and items past index 5 match no case. These branches only set
                // views to VISIBLE, so a slot shown by an earlier bind of the same holder stays
                // visible.
                switch (i) {
                    case 0:
                        if (style) {
                            ImageLoader.getInstance().displayImage(image, holder.chaoxingView, displayOptions);
                            holder.chaoxingView.setVisibility(View.VISIBLE);
                        } else {
                            ImageLoader.getInstance().displayImage(image, holder.zhouxingView1, displayOptions);
                            holder.zhouxingView1.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 1:
                        if (style) {
                            ImageLoader.getInstance().displayImage(image, holder.zhouxingView1, displayOptions);
                            holder.zhouxingView1.setVisibility(View.VISIBLE);
                        } else {
                            ImageLoader.getInstance().displayImage(image, holder.zhouxingView2, displayOptions);
                            holder.zhouxingView2.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 2:
                        if (style) {
                            ImageLoader.getInstance().displayImage(image, holder.zhouxingView2, displayOptions);
                            holder.zhouxingView2.setVisibility(View.VISIBLE);
                        } else {
                            ImageLoader.getInstance().displayImage(image, holder.zhouxingView3, displayOptions);
                            holder.zhouxingView3.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 3:
                        if (style) {
                            ImageLoader.getInstance().displayImage(image, holder.zhouxingView3, displayOptions);
                            holder.zhouxingView3.setVisibility(View.VISIBLE);
                        } else {
                            ImageLoader.getInstance().displayImage(image, holder.zhouxingView4, displayOptions);
                            holder.zhouxingView4.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 4:
                        if (style) {
                            ImageLoader.getInstance().displayImage(image, holder.zhouxingView4, displayOptions);
                            holder.zhouxingView4.setVisibility(View.VISIBLE);
                        } else {
                            ImageLoader.getInstance().displayImage(image, holder.zhouxingView5, displayOptions);
                            holder.zhouxingView5.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 5:
                        ImageLoader.getInstance().displayImage(image, holder.zhouxingView5, displayOptions);
                        break;
                }
            }
        }
    }

    @Override
    public void onBannerClick(int position) {
        // Any exception in the lookup or copy is caught and logged with an "onBannerClick=="
        // prefix, and the tap then does nothing.
        try {
            if (headerBean != null) {
                // Needs photos in the shared headerBean, a UserInfoDetailActivity context and a
                // non-empty userid; otherwise the tap is ignored.
                if (CollectionUtils.isNotEmpty(headerBean.getPhotos()) && context != null && context instanceof UserInfoDetailActivity) {
                    UserInfoDetailActivity activity = (UserInfoDetailActivity) context;
                    if (activity.userInfo != null && !StringUtils.isNullString(activity.userInfo.getUserid())) {
                        int position_son = position;
                        List<UserAlbumInfo> userAlbumInfoList = headerBean.getUserAlbumInfos();
                        int size = headerBean.getPhotos().size();
                        // A banner position past the photo list skips the remapping; position_son
                        // keeps the raw banner position and is range-checked again below.
                        if (size > position_son) {
                            NetWorkImageInfoBase netWorkImageInfoBase = headerBean.getPhotos().get(position_son);
                            if (CollectionUtils.isEmpty(userAlbumInfoList)) {
                                // Albums come from the bean first; when it has none, they are read
                                // from AlbumDbHelper for this userid.
                                userAlbumInfoList = AlbumDbHelper.queryAlbums(activity.userInfo.getUserid());
                            }
                            if (CollectionUtils.isNotEmpty(userAlbumInfoList)) {
                                UserAlbumInfo info = userAlbumInfoList.get(0);
                                if (info != null) {
                                    long id = info.m_id;
                                    // Inserts the avatar entry only when the first entry is not
                                    // already one with m_id -1, so a list that already starts with
                                    // the avatar gets no second copy.
                                    if (id != -1) {
                                        addAvatarToAlbum(userAlbumInfoList, activity.userInfo);
                                    }
                                }
                                // Remaps the banner position to the album index with the same
                                // m_id. For example, if banner page 2 shows photo 57 and the list
                                // is [avatar, 12, 57, 80], position_son becomes 2; with no match,
                                // it keeps the banner position.
                                for (int i = 0; i < userAlbumInfoList.size(); i++) {
                                    UserAlbumInfo userAlbumInfo = userAlbumInfoList.get(i);
                                    if (netWorkImageInfoBase.m_id == userAlbumInfo.m_id) {
                                        position_son = i;//找到传进来的被选中的图
                                        break;
                                    }
                                }
                            } else {
                                // With no album data, the photos themselves become the list, and
                                // no avatar entry is added.
                                userAlbumInfoList = headerBean.getPhotos();
                            }
                        }

                        // The index must fall inside the chosen list and point to a non-null
                        // entry; otherwise nothing opens.
                        if (CollectionUtils.hasElements(userAlbumInfoList) && position_son < userAlbumInfoList.size() && userAlbumInfoList.get(position_son) != null) {
                            UserPhotos userPhotos;
                            userPhotos = new UserPhotos();
                            ArrayList<DragUserAlbumInfo> albumInfos = new ArrayList<>();
                            // Each entry is copied field by field into a DragUserAlbumInfo stamped
                            // with the viewed userid; the list order, avatar included, is the
                            // order the viewer gets.
                            for (int j = 0; j < userAlbumInfoList.size(); j++) {
                                DragUserAlbumInfo dragUserAlbumInfo = new DragUserAlbumInfo();
                                UserAlbumInfo userAlbumInfo = userAlbumInfoList.get(j);
                                dragUserAlbumInfo.userid = activity.userInfo.getUserid();
                                dragUserAlbumInfo.m_icoNetWorkUrl = userAlbumInfo.m_icoNetWorkUrl;
                                dragUserAlbumInfo.m_id = userAlbumInfo.m_id;
                                dragUserAlbumInfo.m_imageNetWorkUrl = userAlbumInfo.m_imageNetWorkUrl;
                                dragUserAlbumInfo.m_myPraiseCount = userAlbumInfo.m_myPraiseCount;
                                dragUserAlbumInfo.m_myTreadCount = userAlbumInfo.m_myTreadCount;
                                dragUserAlbumInfo.m_ord = userAlbumInfo.m_ord;
                                dragUserAlbumInfo.m_praiseCount = userAlbumInfo.m_praiseCount;
                                dragUserAlbumInfo.status = userAlbumInfo.status;
                                dragUserAlbumInfo.price = userAlbumInfo.price;
                                dragUserAlbumInfo.share = userAlbumInfo.share;
                                dragUserAlbumInfo.is_praise = userAlbumInfo.is_praise;
                                dragUserAlbumInfo.unlock_times = userAlbumInfo.unlock_times;
                                albumInfos.add(dragUserAlbumInfo);
                            }
                            userPhotos.setAlbumInfos(albumInfos);
                            if (StringUtils.isNotNullString(activity.userInfo.getUserid()) && position_son >= 0 && albumInfos.size() > position_son) {
                                // Opens at the remapped index with mode 2; the avatar tap passes
                                // 1.
                                com.google.android.gms.common.internal.AppPrefs.openPhotos(userPhotos, position_son, activity.userInfo.getNickname(), 2);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            CollectionUtils.printLog(StringBuilderUtils.newBuilderOne("onBannerClick==").append(e.getLocalizedMessage()).toString());
        }
    }

    @Override
    public void onBannerPageChanged(View bannerView, PagerAdapter adapter, int position) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_avatar://点击头像
                if (headerBean == null) {
                    return;
                }
                //查看头像
                if (view.getContext() instanceof UserInfoDetailActivity) {

                    UserInfoDetailActivity activity = (UserInfoDetailActivity) view.getContext();
                    // The tap does nothing unless the viewed user has a large avatar URL.
                    // activity.albumBean must be non-null, since its image list is read without a
                    // check.
                    if (activity.userInfo != null && !StringUtils.isNullString(activity.userInfo.getAvatar_large())) {
                        boolean isUserLog = false;
                        List<?> userAlbumInfos = activity.albumBean.getUserinfoImageBeans();
                        // On the user's own profile, the first album entry is skipped in the loop
                        // below, so two entries are needed before anything is added; for others,
                        // one is enough. For example, self with [x, a] gives [avatar, a]; another
                        // user with [a] gives [avatar, a].
                        if (CommonUtils.isSelf(headerBean.getUserid())) {
                            isUserLog = userAlbumInfos.size() >= 2;
                        } else {
                            isUserLog = userAlbumInfos.size() >= 1;
                        }
                        // Either way, the avatar is entry 0 with m_id -1 and m_ord -1, and the
                        // viewer opens on it.
                        if (isUserLog) {
                            UserPhotos userPhotos = new UserPhotos();
                            ArrayList<DragUserAlbumInfo> albumInfos = new ArrayList<>();
                            DragUserAlbumInfo mDragUserAlbumInfo = new DragUserAlbumInfo();
                            mDragUserAlbumInfo.userid = activity.userInfo.getUserid();
                            mDragUserAlbumInfo.m_icoNetWorkUrl = activity.userInfo.getAvatar();
                            mDragUserAlbumInfo.m_imageNetWorkUrl = activity.userInfo.getAvatar_large();
                            // An empty or non-numeric getPictrues() becomes 0.
                            try {
                                mDragUserAlbumInfo.m_praiseCount = Long.parseLong(TextUtils.isEmpty(activity.userInfo.getPictrues()) ? "0" : activity.userInfo.getPictrues());
                            } catch (NumberFormatException e) {
                                mDragUserAlbumInfo.m_praiseCount = 0L;
                            }
                            mDragUserAlbumInfo.m_id = -1;
                            mDragUserAlbumInfo.m_myTreadCount = 0;
                            mDragUserAlbumInfo.m_ord = -1;
                            mDragUserAlbumInfo.m_myPraiseCount = 0;
                            mDragUserAlbumInfo.status = "1";
                            mDragUserAlbumInfo.m_type = 1;
                            albumInfos.add(mDragUserAlbumInfo);
                            for (int j = 0; j < userAlbumInfos.size(); j++) {
                                if (CommonUtils.isSelf(headerBean.getUserid()) && j == 0)
                                    continue;
                                DragUserAlbumInfo dragUserAlbumInfo = new DragUserAlbumInfo();
                                // Only UserAlbumInfo entries are copied; other types in the list
                                // are dropped, so the viewer can get fewer entries than the source
                                // list holds.
                                if (userAlbumInfos.get(j) instanceof UserAlbumInfo) {
                                    UserAlbumInfo userAlbumInfo = (UserAlbumInfo) userAlbumInfos.get(j);
                                    dragUserAlbumInfo.userid = activity.userInfo.getUserid();
                                    dragUserAlbumInfo.m_icoNetWorkUrl = userAlbumInfo.m_icoNetWorkUrl;
                                    dragUserAlbumInfo.m_id = userAlbumInfo.m_id;
                                    dragUserAlbumInfo.m_imageNetWorkUrl = userAlbumInfo.m_imageNetWorkUrl;
                                    dragUserAlbumInfo.m_myPraiseCount = userAlbumInfo.m_myPraiseCount;
                                    dragUserAlbumInfo.m_myTreadCount = userAlbumInfo.m_myTreadCount;
                                    dragUserAlbumInfo.m_ord = userAlbumInfo.m_ord;
                                    dragUserAlbumInfo.m_praiseCount = userAlbumInfo.m_praiseCount;
                                    dragUserAlbumInfo.status = userAlbumInfo.status;
                                    dragUserAlbumInfo.price = userAlbumInfo.price;
                                    dragUserAlbumInfo.is_praise = userAlbumInfo.is_praise;
                                    dragUserAlbumInfo.unlock_times = userAlbumInfo.unlock_times;
                                    albumInfos.add(dragUserAlbumInfo);
                                }
                            }

                            userPhotos.setAlbumInfos(albumInfos);
                            if (StringUtils.isNotNullString(activity.userInfo.getUserid())) {
                                com.google.android.gms.common.internal.AppPrefs.openPhotos(userPhotos, 0, activity.userInfo.getNickname(), 1);
                            }
                        } else {
                            // With too few album entries, the viewer gets the avatar alone.
                            UserPhotos userPhotos = new UserPhotos();
                            ArrayList<DragUserAlbumInfo> albumInfos = new ArrayList<>();
                            DragUserAlbumInfo mDragUserAlbumInfo = new DragUserAlbumInfo();
                            mDragUserAlbumInfo.userid = activity.userInfo.getUserid();
                            mDragUserAlbumInfo.m_icoNetWorkUrl = activity.userInfo.getAvatar();
                            mDragUserAlbumInfo.m_imageNetWorkUrl = activity.userInfo.getAvatar_large();
                            try {
                                mDragUserAlbumInfo.m_praiseCount = Long.parseLong(TextUtils.isEmpty(activity.userInfo.getPictrues()) ? "0" : activity.userInfo.getPictrues());
                            } catch (NumberFormatException e) {
                                mDragUserAlbumInfo.m_praiseCount = 0L;
                            }
                            mDragUserAlbumInfo.m_id = -1;
                            mDragUserAlbumInfo.m_myTreadCount = 0;
                            mDragUserAlbumInfo.m_ord = -1;
                            mDragUserAlbumInfo.m_myPraiseCount = 0;
                            mDragUserAlbumInfo.status = "1";
                            mDragUserAlbumInfo.m_type = 1;
                            albumInfos.add(mDragUserAlbumInfo);
                            userPhotos.setAlbumInfos(albumInfos);
                            if (StringUtils.isNotNullString(activity.userInfo.getUserid())) {
                                com.google.android.gms.common.internal.AppPrefs.openPhotos(userPhotos, 0, activity.userInfo.getNickname(), 1);
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Loads the small avatar first, and starts the large one only after the small load completes
     * or fails. A cancelled small load never starts the large one. The parameters shadow the
     * cached URL fields, so this method does not update the cache.
     */
    public void loadAvatar(String avatarUrl, String avatarLargeUrl, ImageView avatarView, ImageView avatarLargeView) {
        RensaVioImageLoader.getInstance().display(SdkConfig.appContext, avatarUrl, avatarView, 0, new ImageLoadListener2() {


            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view) {
                RensaVioImageLoader.getInstance().display(SdkConfig.appContext, avatarLargeUrl, avatarLargeView, 0, null);
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                Logger.debugWithTag("UserinfoHeaderBinder", "加载完成");
                RensaVioImageLoader.getInstance().display(SdkConfig.appContext, avatarLargeUrl, avatarLargeView, 0, null);
            }
        });
    }

    /**
     * Builds an album entry from the user's avatar with m_id -1 and m_ord -1, and inserts it at
     * index 0 of the passed list, shifting every later index up by one.
     */
    private void addAvatarToAlbum(List<UserAlbumInfo> userinfoImageBeans, UserInfo userInfo) {
        UserAlbumInfo mUserAlbumInfo = new UserAlbumInfo();
        mUserAlbumInfo.userid = userInfo.getUserid();
        mUserAlbumInfo.m_icoNetWorkUrl = userInfo.getAvatar();
        mUserAlbumInfo.m_imageNetWorkUrl = userInfo.getAvatar_large();
        try {
            mUserAlbumInfo.m_praiseCount = Long.parseLong(TextUtils.isEmpty(userInfo.getPictrues()) ? "0" : userInfo.getPictrues());
        } catch (NumberFormatException e) {
            mUserAlbumInfo.m_praiseCount = 0L;
        }
        mUserAlbumInfo.m_id = -1;
        mUserAlbumInfo.m_myTreadCount = 0;
        mUserAlbumInfo.m_ord = -1;
        mUserAlbumInfo.m_myPraiseCount = 0;
        mUserAlbumInfo.status = "1";
        mUserAlbumInfo.is_praise = "0";
        userinfoImageBeans.add(0, mUserAlbumInfo);
    }

    @NonNull
    @Override
    protected UserinfoHeaderBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The root is inflated without attaching it, since the RecyclerView adds the item view
        // itself.
        View view = inflater.inflate(R.layout.item_userinfoheader, parent, false);
        return new UserinfoHeaderBinder.ViewHolder(view);
    }
}
