/*
 * Binds blog entities into feed rows and decides which row's video plays. convert does a full
 * bind, and convertPayloads updates only the views named by string flags. Attached holders are
 * collected in viewHolderList on attach and removed on detach. Players that were given a path on
 * attach go into videoPlayerList, and currentViewHolder marks the player that was last chosen.
 * Autoplay starts in onViewAttachedToWindow while offset is 0 and isVisible is true. After that,
 * refreshVideoPlay picks the player nearest the screen line derived from viewHeight and topHeight,
 * which callers set. Taps go to the EventCallback with numeric codes, or open a chat when the row
 * was already accosted.
 */
package com.obdario.dynamic.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.rensavio.android.sdk.app.SdkConfig;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.log.Logger;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.broadcast.DisplayOptions;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StorageUtils2;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.AccostAnimView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.EventTracker;
import com.obdario.control.util.ToastUtil;
import com.obdario.dynamic.circle.MultiImageView;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.BlogImageEntity;
import com.obdario.dynamic.entity.Pic_Size;
import com.obdario.live.entity.AccostInfo;
import com.obdario.nearby.entity.NewPeopleConfBean;
import com.obdario.view.custom.RoundAngleFrameLayout;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PlayerState;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import common.lib.base.util.CollectionUtils;
import common.text.builder.helper.StringHelper;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the accost listener so that both accost views in every row report to onAccostClick.
 * Other child taps are registered through addOnClickListener and reach BaseQuickAdapter's
 * item-child click handling.
 */
public class BlogListNewAdapter extends BaseQuickAdapter<BlogEntity, BlogListNewAdapter.BlogViewHolder> implements View.OnClickListener, AccostAnimView.OnAccostClickListener {

    /**
     * Public so the host can set the visible list height. refreshVideoPlay targets the line at
     * viewHeight / 2 + topHeight. With this default of 1280 and a topHeight of 78, that line is at
     * y = 718.
     */
    public int viewHeight = 1280;
    /**
     * The initial 150 is replaced in the constructor by 50dp minus the status bar height, so this
     * value is only an offset in screen pixels.
     */
    private int topHeight = 150;
    /**
     * Receives onEventDetail codes 108 and 109 from image taps and 110 from accost taps. It may be
     * null, and each call site checks it first.
     */
    private EventCallback clickListener;
    /**
     * Read from AppPrefs inside convert, but only when listType is not 2. The accost branches in
     * convert and in the payload refresh compare it with "1" and "2". It stays null until a bind
     * reads it, and while it is null neither accost view is marked.
     */
    private String accostShowType;
    /**
     * Set through setTabType. onAccostClick uses it to pick which analytics event to log after
     * opening a chat; any other value logs nothing.
     */
    private String tabType;

    //是否刚进入页面
    public int offset = 0;

    /**
     * Public flag set by the host. onViewAttachedToWindow starts a video only while this is true
     * and offset is 0.
     */
    public boolean isVisible = false;

    /**
     * Holds the rows currently attached while video is enabled, and is the candidate set for
     * refreshVideoPlay, pauseAllVideos and stopAllPlayback. release sets it to null and the next
     * attach creates it again.
     */
    private List<BlogViewHolder> viewHolderList; // 记录bindView的view

    /**
     * Each attach that sets a video path adds its player here, and detach does not remove it, so
     * one player can appear more than once. stopAllPlayback stops every entry and empties the
     * list.
     */
    private List<PLVideoTextureView> videoPlayerList; // 记录bindView时候的播放器

    /**
     * Limits the delete-cache-and-retry step to one attempt. refreshVideoPlay resets it to 0
     * before each start. The attach path does not reset it, so its count carries over from the
     * last refresh.
     */
    private int errorRetryCount = 0; // 标记播放失败的场景下 是否删除重新下载

    /**
     * The holder whose player was last started or given a path. The error listeners read this
     * field when the error fires, so a retry acts on whatever holder is current at that moment.
     * stopAllPlayback sets it back to null.
     */
    private BlogViewHolder currentViewHolder = null;

    /**
     * The value 2 hides all accost controls and is the only case in which the delete button can
     * appear.
     */
    private int listType;
    /**
     * True only when show_video was exactly "1". When false, every player view is hidden, attach
     * and detach skip all video work, and refreshVideoPlay returns at once.
     */
    private boolean videoEnabled = true;
    /**
     * Read once when the adapter is built. A null config means no row shows the new-user tag.
     */
    private NewPeopleConfBean newPeopleConf = CommonUtils.getNewPeopleConf();
    /**
     * Uses the same default drawable for an empty URI, while loading and on failure. It is applied
     * only to the video cover when the player is enabled.
     */
    private DisplayImageOptions imageOptions;
    /**
     * 播放器播放配置
     */
    private AVOptions avOptions;

    /**
     * type becomes listType, and only the exact string "1" in show_video turns the player on.
     */
    public BlogListNewAdapter(int layoutResId, @Nullable List<BlogEntity> data, EventCallback clickListener, int type, String show_video) {
        super(layoutResId, data);
        this.clickListener = clickListener;
        this.listType = type;
        CollectionUtils.init(SdkConfig.appContext, 5);
        viewHolderList = new ArrayList<>();
        videoPlayerList = new ArrayList<>();
        // Converts 50dp to pixels and subtracts the status bar. For example, at density 3 with a
        // 72px status bar this gives 150 - 72 = 78.
        topHeight = AppUtils.dpToPx(ApplicationBase.instance, 50) - AppUtils.getStatusBarHeight();
        imageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.common_def_image_default)
                .showImageOnLoading(R.drawable.common_def_image_default)
                .showImageOnFail(R.drawable.common_def_image_default)
                .build();
        // Comparing against the "1" literal also makes null or any other text leave the player
        // off.
        videoEnabled = "1".equals(show_video);
        avOptions = new AVOptions();
        // When AppPrefs.getString for "dynamic_blog_list_code", default "1", gives "1" the player decodes in
        // software, otherwise in hardware.
        avOptions.setInteger(AVOptions.KEY_MEDIACODEC, "1".equals(AppPrefs.getString("dynamic_blog_list_code", "1")) ? AVOptions.MEDIA_CODEC_SW_DECODE : AVOptions.MEDIA_CODEC_HW_DECODE);
        avOptions.setInteger(AVOptions.KEY_LOG_LEVEL, 4);

        // The cache directory is set only when hasEnoughSpace(50) holds. If it does not hold, or
        // the check throws, the player simply runs without a cache key; an exception is logged and
        // construction carries on.
        try {
            if (StorageUtils2.getInstance().hasEnoughSpace(50)) {
                avOptions.setString(AVOptions.KEY_CACHE_DIR, StorageUtils2.getInstance().getDateDir());
            }
        } catch (Exception e) {
            CollectionUtils.logError("检查sd卡大小异常" + e);
        }
    }

    /**
     * Binds every view of a recycled row. Each visibility and image is therefore set on both
     * branches, so nothing carries over from the entity previously shown in this row.
     */
    @Override
    protected void convert(BlogViewHolder helper, final BlogEntity entity) {
        // The holder keeps its entity so that attach, detach, refreshVideoPlay and onAccostClick
        // can reach it later without going back to the data list.
        helper.blogEntity = entity;
        // The layout position captured at bind time. It is used by onAccostClick, by the position
        // 0 search in refreshVideoPlay, and by the checks for -1 and below 0 that abort video
        // work.
        helper.position = helper.getLayoutPosition();
        // 用户动态
        MultiImageView dynamicImage = helper.getView(R.id.dynamic_multiImagView);
        //新人注册标签
        RoundAngleFrameLayout rfNewPeople = helper.getView(R.id.rf_new_people);
        // Hidden first and shown further down only when the new-user rules match, which resets
        // recycled rows.
        rfNewPeople.setVisibility(View.GONE);
        // 获取用户头像
        final ImageView iv_icon = helper.getView(R.id.iv_icon_image);
        helper.addOnClickListener(R.id.iv_icon_image);
        // 获取用户昵称
        final TextView user_name = helper.getView(R.id.user_name);
        helper.addOnClickListener(R.id.user_name);
        // 描述信息
        final TextView tv_dynamic_des = helper.getView(R.id.tv_dynamic_des);
        //认证
        final ImageView yourself_photo_point = helper.getView(R.id.yourself_photo_point);
        // 更多
        helper.addOnClickListener(R.id.imageMore);
        // 爵位
        final ImageView user_noble = helper.getView(R.id.user_noble);
        // 勋章
        final ImageView user_medal = helper.getView(R.id.user_medal);
        // 性别
        final RelativeLayout ll_user_sex = helper.getView(R.id.ll_user_sex);
        // 年龄
        final TextView tv_user_age = helper.getView(R.id.tv_user_age);
        // 更新时间
        final TextView tv_publictime = helper.getView(R.id.tv_publictime);
        //语音背景布局
        final RelativeLayout rl_user_signsound = helper.getView(R.id.rl_user_signsound);
        //语音动画动画
        final ImageView iv_user_signsound_anim = helper.getView(R.id.iv_user_signsound_anim);
        // 打招呼按钮
        final ImageView iv_message = helper.getView(R.id.iv_message);
        helper.addOnClickListener(R.id.iv_message);
        // 打招呼动画
        AccostAnimView accostAnimView = helper.getView(R.id.accostAnimView);
        // The holder is stored as the tag so that onAccostClick can recover the entity and
        // position from the view alone.
        accostAnimView.setTag(helper);
        accostAnimView.setUserId(entity.getUserid());
        accostAnimView.setAccost_type("blog");
        accostAnimView.setOnAccostClickListener(this);
        // 打招呼动画 新样式
        AccostAnimView accostAnimView_type2 = helper.getView(R.id.accostAnimView_type2);
        accostAnimView_type2.setTag(helper);
        accostAnimView_type2.setUserId(entity.getUserid());
        accostAnimView_type2.setAccost_type("blog");
        accostAnimView_type2.setOnAccostClickListener(this);
        //添加视频
        FrameLayout fl_video = helper.getView(R.id.fl_video);
        ImageView iv_dynamic_vidoe = helper.getView(R.id.iv_dynamic_vidoe);
        ImageView iv_dynamic_video_aliyun = helper.getView(R.id.iv_dynamic_video_aliyun);
        iv_dynamic_video_aliyun.setVisibility(View.GONE);
        ImageView iv_visitor = helper.getView(R.id.iv_visitor);
        ImageView iv_user_signsound = helper.getView(R.id.iv_user_signsound);
        TextView tv_soundTime = helper.getView(R.id.tv_soundTime);
        TextView tv_comments = helper.getView(R.id.tv_comments);
        TextView ms_delete_blog = helper.getView(R.id.tv_delete);
        helper.addOnClickListener(R.id.tv_delete);
        TextView img_try = helper.getView(R.id.img_blog_try);
        TextView tv_gift = helper.getView(R.id.tv_blog_gift);
        ImageView tv_love = helper.getView(R.id.tv_blog_love);
        ImageView tv_comments0 = helper.getView(R.id.tv_comments0);
        TextView tv_shares = helper.getView(R.id.tv_shares);
        //真实图标标识
        ImageView yourself_photo_point_sp = helper.getView(R.id.yourself_photo_point_sp);
        // The inner comment icon is made non-interactive so that it does not take taps itself.
        tv_comments0.setEnabled(false);
        tv_comments0.setFocusable(false);
        tv_comments0.setClickable(false);
        //动态描述收起更多
        final ImageView imageDown = helper.getView(R.id.imageDown);
        final ImageView imageDescMore = helper.getView(R.id.imageDescMore);
        helper.addOnClickListener(R.id.imageDown);
        helper.addOnClickListener(R.id.tv_blog_love);
        helper.addOnClickListener(R.id.layout_blog_share);
        helper.addOnClickListener(R.id.layout_blog_comment);
        ImageView iv_video_dynamic_cover = helper.getView(R.id.iv_video_dynamic_cover);
        RelativeLayout layout_video_dynamic_cover = helper.getView(R.id.layout_video_dynamic_cover);
        final ImageView iv_dynamic_play = helper.getView(R.id.iv_dynamic_play);
        final PLVideoTextureView plvideoTextureView = helper.getView(R.id.plvideoTextureView);
        // An enabled player is muted on both channels and set to loop, and it shares the
        // adapter-wide options.
        if (videoEnabled) {
            plvideoTextureView.setAVOptions(avOptions);
            plvideoTextureView.setVolume(0, 0);
            plvideoTextureView.setLooping(true);
        } else {
            plvideoTextureView.setVisibility(View.GONE);
        }
        helper.addOnClickListener(R.id.fl_video);
        // The old avatar is cleared before the asynchronous load, so a recycled row never briefly
        // shows the previous user's picture.
        iv_icon.setImageBitmap(null);
        // The not-accosted state is the default here; the block at the end of convert sets the
        // real state.
        iv_message.setImageResource(R.drawable.accosted_icon_00039);
        accostAnimView.setAccosted(false);
        // 判断是否有视频
        boolean hasVideo = StringUtils.isNotNullString(entity.getVideo_url());
        // 图片集合
        final List<BlogImageEntity> list = entity.getPictures();
        //默认不显示
        if (hasVideo) {
            fl_video.setVisibility(View.VISIBLE);
        } else {
            fl_video.setVisibility(View.GONE);
        }
        // 设置是否实名认证
        if ("1".equals(entity.getTruenameverify())) {
            yourself_photo_point_sp.setVisibility(View.VISIBLE);
        } else {
            yourself_photo_point_sp.setVisibility(View.GONE);
        }
        // 添加新人注册标签
        if (newPeopleConf != null) {
            if ("1".equals(newPeopleConf.getBlog_list())) {
                // Both values go through parse helpers that default instead of throwing. A row
                // qualifies when the registration time falls within register_day days according to
                // CommonUtils.isWithinDays.
                boolean isSatisfy = CommonUtils.isWithinDays(StringUtils.parseLongOrDefault(entity.getRegistertime()), StringUtils.parseIntOrZero(newPeopleConf.getRegister_day()));
                if (isSatisfy) {
                    rfNewPeople.setVisibility(View.VISIBLE);
                }
            }
        }
        // A null or empty picture list skips the whole image path, hiding both the grid and the
        // video marker.
        if (null != list && list.size() > 0) {
            // 设置动态类型
            dynamicImage.setType(0);
            dynamicImage.setPublicTime(entity.getPublictime());
            if (list.size() == 1) {
                // A width or height of "0" is replaced by a square of screenWidth - 300 and
                // written back into the entity, so the change stays for later binds. For example,
                // a 1080px screen gives 780 by 780.
                if ("0".equals(entity.getPicture_size().getHeight()) || "0".equals(entity.getPicture_size().getWidth())) {
                    entity.getPicture_size().setWidth((ApplicationBase.screenWidth - 300) + "");
                    entity.getPicture_size().setHeight((ApplicationBase.screenWidth - 300) + "");
                }
                // 有视频时加载封面并设置播放器尺寸
                if (hasVideo) {
                    // These parsed values are only written to the log below.
                    int wImg = StringUtils.parseIntOrZero(entity.getPicture_size().getWidth());
                    int hImg = StringUtils.parseIntOrZero(entity.getPicture_size().getHeight());
                    BlogImageEntity blogImageEntity = list.get(0);
                    // With the player disabled images go through RensaVioImageLoader; otherwise
                    // ImageLoader, with the default image for empty, loading and failed cover
                    // loads.
                    if (!videoEnabled) {
                        RensaVioImageLoader.getInstance().display(mContext, blogImageEntity.getThumb(), iv_visitor, RensaVioImageLoader.defaultPlaceholder);
                        RensaVioImageLoader.getInstance().display(mContext, parseVideoUrl(blogImageEntity.getThumb()), iv_video_dynamic_cover, RensaVioImageLoader.defaultPlaceholder);
                    } else {
                        ImageLoader.getInstance().displayImage(blogImageEntity.getThumb(), iv_visitor);
                        ImageLoader.getInstance().displayImage(parseVideoUrl(blogImageEntity.getThumb()), iv_video_dynamic_cover, imageOptions);
                    }
                    // Container and player both take the size AppPrefs.getSinglePicSize returns; its width and height
                    // must be plain integers or parseInt throws.
                    Pic_Size pic_size = AppPrefs.getSinglePicSize(entity.getPicture_size());
                    // The cast requires fl_video to sit inside a RelativeLayout, and the player's
                    // cast further down requires it to sit inside a FrameLayout. The container and
                    // the player get the same pixel size.
                    RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) fl_video.getLayoutParams();
                    params1.height = Integer.parseInt(pic_size.getHeight());
                    params1.width = Integer.parseInt(pic_size.getWidth());
                    fl_video.setLayoutParams(params1);
                    if (videoEnabled) {
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) plvideoTextureView.getLayoutParams();
                        params.height = Integer.parseInt(pic_size.getHeight());
                        params.width = Integer.parseInt(pic_size.getWidth());
                        params.gravity = Gravity.CENTER;
                        plvideoTextureView.setLayoutParams(params);
                        Logger.debugWithTag(TAG, StringHelper.newBuilderMixed("wImg=", wImg, ",hImg=", hImg, ",width:").append(params1.width).append(",height:").append(params1.height).toString());
                        // The player manages these two views itself, showing and hiding the
                        // buffering indicator and the cover as playback state changes.
                        plvideoTextureView.setBufferingIndicator(iv_dynamic_play);
                        plvideoTextureView.setCoverView(layout_video_dynamic_cover);
                    }
                }
                // Only a single picture passes a size to the grid; the multi-picture branch passes
                // null so the grid uses its own layout.
                dynamicImage.setPicSize(entity.getPicture_size());
            } else {
                // With several pictures, the first thumb goes to iv_visitor without passing
                // through parseVideoUrl.
                String parseVideoUrl_1 = list.get(0).getThumb();
                ImageLoader.getInstance().displayImage(parseVideoUrl_1, iv_visitor);
                dynamicImage.setPicSize(null);
            }
            // A video row empties and hides the image grid. The video marker is shown only when
            // the player is disabled, since then the cover stands in for playback.
            if (hasVideo) {
                // 有视频时图片不显示
                dynamicImage.setList(null);
                dynamicImage.setVisibility(View.GONE);
                if (videoEnabled) {
                    iv_dynamic_video_aliyun.setVisibility(View.GONE);
                } else {
                    iv_dynamic_video_aliyun.setVisibility(View.VISIBLE);
                }
            } else {
                // The decoded link goes into a copy of the list, so the entity keeps its link and
                // a later bind decodes the same value again.
                final String parseVideoUrl = parseVideoUrl(list.get(0).getThumb());
                final List<BlogImageEntity> shownList = new ArrayList<>(list);
                // Only the first entry is swapped, for one holding the decoded thumb along with
                // the original large and local values. The other pictures are passed through as
                // they are.
                shownList.set(0, new BlogImageEntity(parseVideoUrl, list.get(0).getLarge(), list.get(0).getLocal()));
                dynamicImage.setList(shownList);
                dynamicImage.setVisibility(View.VISIBLE);
                iv_dynamic_video_aliyun.setVisibility(View.GONE);
            }

            // The listener captures this bind's entity and hasVideo flag. A row whose upload state
            // is 1 shows a toast instead of reporting; otherwise code 109 is sent for a video row
            // and 108 for an image row, with the tapped index.
            dynamicImage.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (clickListener != null) {
                        if (entity.getIsUploadSuccess() != 1) {
                            if (hasVideo) {
                                clickListener.onEventDetail(109, entity, position, 0);
                            } else {
                                clickListener.onEventDetail(108, entity, position, 0);
                            }
                        } else {
                            ToastUtil.show("上传中，请稍候");
                        }
                    }
                }
            });
        } else {
            // 不显示图片
            dynamicImage.setVisibility(View.GONE);
            iv_dynamic_video_aliyun.setVisibility(View.GONE);
        }

        // In list type 2 all three accost views are hidden. Otherwise iv_message is always hidden
        // and the stored show type picks a view. "1" shows accostAnimView, and "2" shows only
        // accostAnimView_type2. Any other value leaves accostAnimView visible and
        // accostAnimView_type2 as it was.
        if (listType == 2) {
            iv_message.setVisibility(View.GONE);
            accostAnimView.setVisibility(View.GONE);
            accostAnimView_type2.setVisibility(View.GONE);
        } else {
            iv_message.setVisibility(View.GONE);
            accostAnimView.setVisibility(View.VISIBLE);
            accostShowType = AppPrefs.getString("accost_show_type", "1");
            if ("1".equals(accostShowType)) {
                accostAnimView.setVisibility(View.VISIBLE);
                accostAnimView_type2.setVisibility(View.GONE);
            } else if ("2".equals(accostShowType)) {
                accostAnimView.setVisibility(View.GONE);
                accostAnimView_type2.setVisibility(View.VISIBLE);
            }
        }

        if (listType == 2) {
            // The delete button needs list type 2, an upload state other than 1, and an entity
            // owned by the current user.
            if (entity.getIsUploadSuccess() != 1 && StringHelper.isCurrentUser(entity.getUserid())) {
                ms_delete_blog.setVisibility(View.VISIBLE);
            } else {
                ms_delete_blog.setVisibility(View.GONE);
            }
        } else {
            ms_delete_blog.setVisibility(View.GONE);
        }

        //设置描述信息
        if (!StringUtils.isNullString(entity.getDescription())) {
            final TextView textView = tv_dynamic_des;
            textView.setText(entity.getDescription());
            textView.setVisibility(View.VISIBLE);
            // The line limit is lifted before measuring so that getLineCount in the posted
            // runnable sees the full text.
            textView.setMaxLines(1000);
            final String text = entity.getDescription();
            // Runs after layout, when the line count is known. The text comparison skips the work
            // if the row was rebound to other text in the meantime. Seven lines, not yet expanded,
            // show five lines plus both arrows; once isDescTextExpand is true, all seven lines
            // show.
            textView.post(new Runnable() {
                @Override
                public void run() {
                    if (textView.getText().toString().equals(text)) {
                        int viewLineCount = textView.getLineCount();
                        StringHelper.logInfoInt("LINElineCount :", viewLineCount, TAG);
                        if (viewLineCount > 5 && !entity.isDescTextExpand()) {
                            imageDown.setVisibility(View.VISIBLE);
                            imageDescMore.setVisibility(View.VISIBLE);
                            textView.setMaxLines(5);
                        } else {
                            imageDown.setVisibility(View.GONE);
                            imageDescMore.setVisibility(View.GONE);
                            textView.setMaxLines(1000);
                        }
                    }
                }
            });
        } else {
            tv_dynamic_des.setVisibility(View.GONE);
            imageDown.setVisibility(View.GONE);
            imageDescMore.setVisibility(View.GONE);
        }
        //用户头像
        ImageLoader.getInstance().displayImage(StringUtils.emptyIfNull(entity.getAvatar()), iv_icon, DisplayOptions.headerOptions);

        //audioplay
        final int position = helper.getAdapterPosition();
        if (entity.isAudioPlay()) {
            iv_user_signsound.setVisibility(View.GONE);
            iv_user_signsound_anim.setVisibility(View.VISIBLE);
            // A new AnimationDrawable is fetched and started on each bind that shows playing
            // audio. The non-playing branch removes it from the background.
            AnimationDrawable sex_anim_female = (AnimationDrawable) ApplicationBase.instance.getResources().getDrawable(R.drawable.list_dynamic_sound_play2);
            sex_anim_female.setOneShot(false);
            iv_user_signsound_anim.setBackgroundDrawable(sex_anim_female);
            sex_anim_female.start();
        } else {
            iv_user_signsound.setVisibility(View.VISIBLE);
            iv_user_signsound_anim.setBackgroundDrawable(null);
            iv_user_signsound_anim.setVisibility(View.GONE);
        }
        // 爵位
        if (!StringUtils.isNullString(entity.getNobility_level()) && !"0".equals(entity.getNobility_level())) {
            user_noble.setVisibility(View.VISIBLE);
            CommonUtils.loadImageUrl(user_noble, entity.getNobility_level());
            CommonUtils.setRedIfNonZero("#000000", user_name, entity.getNobility_level());
            user_noble.setVisibility(View.GONE);
        } else {
            user_noble.setVisibility(View.GONE);
            user_name.setTextColor(Color.parseColor("#000000"));
        }

        //评论
        if (!StringUtils.isNullString(entity.getComments()) && !"0".equals(entity.getComments())) {
            tv_comments.setText(entity.getComments());
        } else {
            tv_comments.setText("评论");
        }

        //点赞
        if (!StringUtils.isNullString(entity.getPraises()) && !"0".equals(entity.getPraises())) {
            tv_gift.setText(entity.getPraises());
        } else {
            tv_gift.setText("赞");
        }

        //分享
        if (!StringUtils.isNullString(entity.getShares()) && !"0".equals(entity.getShares())) {
            tv_shares.setText(entity.getShares());
        } else {
            tv_shares.setText("转发");
        }

        //是否点赞
        if ("1".equals(entity.getIs_praise())) {
            tv_love.setImageResource(R.drawable.ms_dynamic_zan_icon_h);
            tv_gift.setTextColor(Color.parseColor("#bb8aff"));
        } else {
            tv_love.setImageResource(R.drawable.ms_dynamic_zan_icon_n);
            tv_gift.setTextColor(Color.parseColor("#bbbbbb"));
        }

        //設置頭像及認證
        int star = 0;
        if ("1".equals(entity.getAvatar_verify())) {
            yourself_photo_point.setVisibility(View.VISIBLE);
            yourself_photo_point.setBackgroundResource(R.drawable.ms_yourself_certificate_ok);
            star = 1;
        } else {
            yourself_photo_point.setVisibility(View.GONE);
        }
        user_name.setTextColor(Color.parseColor("#333333"));
        //設置名字
        if (!StringUtils.isNullString(entity.getNickname())) {
            if (star == 4) {
                user_name.setMaxEms(8);
            } else if (star > 4) {
                user_name.setMaxEms(7);
            } else {
                user_name.setMaxEms(10);
            }
            user_name.setText(entity.getNickname());
        } else {
            user_name.setText("");
        }
        user_medal.setVisibility(View.GONE);
        user_medal.setImageBitmap(null);
        //設置性別
        if (!StringUtils.isNullString(entity.getGender())) {
            if ("3".equals(entity.getGender())) {
                ll_user_sex.setBackgroundDrawable(null);
            } else if ("1".equals(entity.getGender())) {
                ll_user_sex.setBackgroundResource(R.drawable.ms_male_icon_small);
            } else if ("2".equals(entity.getGender())) {
                ll_user_sex.setBackgroundResource(R.drawable.ms_female_icon_small);
            }
        } else {
            ll_user_sex.setBackgroundDrawable(null);
        }
        //設置年齡
        if (!StringUtils.isNullString(entity.getAge())) {
            tv_user_age.setText(entity.getAge());
        } else {
            tv_user_age.setText("");
        }
        //設置最後動態時間
        if (!StringUtils.isNullString(entity.getDateline())) {
            // Upload state 2 replaces the time with the failure text; every other state shows the
            // dateline as it is.
            if (2 == entity.getIsUploadSuccess()) {
                tv_publictime.setText("上传失败");
            } else {
                tv_publictime.setText(entity.getDateline());
            }
        } else {
            tv_publictime.setVisibility(View.GONE);
        }
        //设置语音時長等
        if (!StringUtils.isNullString(entity.getSoundtime())) {
            tv_soundTime.setVisibility(View.VISIBLE);
            String postvoice = entity.getSoundtime();
            // Soundtime must be a whole number of seconds, because Integer.parseInt throws on
            // anything else. For example, "75" gives 75 / 60 = 1 and shows 1'15'', while "42"
            // gives 0 and shows 42''.
            int istr = Integer.parseInt(postvoice);
            istr /= 60;
            if (istr == 0) {
                tv_soundTime.setText(postvoice + "''");
            } else {
                tv_soundTime.setText(istr + "'" + Integer.parseInt(postvoice) % 60 + "''");
            }
        } else {
            tv_soundTime.setVisibility(View.GONE);
        }

        // The voice row shows for a remote sound, or, when the upload state is not 0, for a local
        // soundPath.
        if (StringUtils.isNotNullString(entity.getSound())) {
            rl_user_signsound.setVisibility(View.VISIBLE);
        } else if (entity.getIsUploadSuccess() != 0 && StringUtils.isNotNullString(entity.getSoundPath())) {
            rl_user_signsound.setVisibility(View.VISIBLE);
        } else {
            rl_user_signsound.setVisibility(View.GONE);
        }

        helper.addOnClickListener(R.id.rl_user_signsound);

        // 上传状态
        if (entity.getIsUploadSuccess() == 0) {
            img_try.setVisibility(View.GONE);
        } else if (entity.getIsUploadSuccess() == 1) {
            img_try.setTextColor(mContext.getResources().getColor(R.color.black));
            img_try.setText("上传中");
            img_try.setClickable(false);
            img_try.setVisibility(View.VISIBLE);
        } else {
            img_try.setVisibility(View.VISIBLE);
            img_try.setTextColor(mContext.getResources().getColor(R.color.red4));
            img_try.setText("重发");
            img_try.setClickable(true);
            img_try.setTag(R.id.img_blog_try, position);
        }

        //设置打招呼
        if (entity.getCallTimes() != 0 && isAccostValid(entity.getCallTimes())) {
            iv_message.setImageResource(R.drawable.accosted_icon_00086);
            if ("1".equals(accostShowType)) {
                accostAnimView.setAccosted(true);
            } else if ("2".equals(accostShowType)) {
                accostAnimView_type2.setAccosted(true);
            }
        } else {
            iv_message.setImageResource(R.drawable.accosted_icon_00039);
            if ("1".equals(accostShowType)) {
                accostAnimView.setAccosted(false);
            } else if ("2".equals(accostShowType)) {
                accostAnimView_type2.setAccosted(false);
            }
        }

    }

    /**
     * 资源释放
     */
    public void release() {
        // Both lists are dropped. onViewAttachedToWindow creates new ones, and stopAllPlayback
        // checks them with isNotEmpty before use.
        viewHolderList = null;
        videoPlayerList = null;
    }

    /**
     * 解析动态图片链接
     */
    private String parseVideoUrl(String url) {
        if (url.contains("&")) {
            // 地址需要解析
            String pictureUrl[] = url.split("&");
            url = URLDecoder.decode(pictureUrl[1].substring(pictureUrl[1].indexOf("=") + 1));
        }
        return url;
    }

    /**
     * 点击打招呼
     */
    @Override
    public void onAccostClick(AccostAnimView view, AccostInfo accostInfo) {
        if (view != null && view.getTag() != null) {
            BlogViewHolder holder = (BlogViewHolder) view.getTag();
            if (holder == null) {
                return;
            }
            final BlogEntity entity = holder.blogEntity;
            if (entity == null) {
                return;
            }
            if (view.isAccosted() && "1".equals(view.getAccost_show_type())) {
                Intent intent = new Intent(view.getContext(), NewChatActivity.class);
                intent.putExtra("userid", entity.getUserid());
                view.getContext().startActivity(intent);
                if ("tongcheng".equals(tabType)) {
                    EventTracker.onEvent("DTTC_sx");
                } else if ("all".equals(tabType)) {
                    EventTracker.onEvent("DTQB_sx");
                } else if ("follow".equals(tabType)) {
                    EventTracker.onEvent("DTGZ_sx");
                }

            } else {
                if (null != clickListener) {
                    if (accostInfo == null) return;
                    clickListener.onEventDetail(110, entity, holder.position, accostInfo);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Looks up the cover, the video container and the video marker once, when the row view is
     * created, and exposes them through the base holder's getters. blogEntity and position are
     * written by convert.
     */
    public static class BlogViewHolder extends BaseVideoHolder {

        public BlogEntity blogEntity;
        public int position;

        public ImageView coverImage;

        private ViewGroup videoContainer;
        private ImageView aliyunImage;

        public BlogViewHolder(View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.iv_video_dynamic_cover);
            videoContainer = (ViewGroup) itemView.findViewById(R.id.fl_video);
            aliyunImage = (ImageView) itemView.findViewById(R.id.iv_dynamic_video_aliyun);
        }

        @Override
        public BlogEntity getBlogEntity() {
            return blogEntity;
        }

        @Override
        public ViewGroup getVideoContainer() {
            return videoContainer;
        }

        @Override
        public ImageView getCoverImage() {
            return coverImage;
        }

        @Override
        public ImageView getAliyunImage() {
            return aliyunImage;
        }
    }

    public void setTabType(String type) {
        this.tabType = type;
    }

    /**
     * Runs only when video is enabled. It shows the play icon on a video row and pauses the player
     * if autoplay is allowed. The holder then leaves viewHolderList, but its player stays in
     * videoPlayerList. A holder with no entity returns before being removed.
     */
    @Override
    public void onViewDetachedFromWindow(@NonNull BlogViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (videoEnabled) {
            Logger.debugBusinessReport(TAG, "视频播放", "onViewDetachedFromWindow", false);
            PLVideoTextureView plvideoTextureView = holder.getView(R.id.plvideoTextureView);
            ImageView iv_dynamic_vidoe = holder.getView(R.id.iv_dynamic_vidoe);
            PLVideoTextureView videoTextureView = plvideoTextureView;
            ImageView play = iv_dynamic_vidoe;
            final BlogEntity entity = holder.blogEntity;
            if (entity == null) return;
            if (CollectionUtils.isNotEmptyString(entity.getVideo_url())) {
                play.setVisibility(View.VISIBLE);
                if (CommonUtils.shouldAutoPlayVideo()) {
                    videoTextureView.pause();
                }
            } else {
                play.setVisibility(View.GONE);
            }
            if (CollectionUtils.hasItems(viewHolderList)) {
                viewHolderList.remove(holder);
            }
        }
    }

    /**
     * Pauses the player of each attached video row when autoplay is allowed and shows its play
     * icon. currentViewHolder is kept, so a later refreshVideoPlay that finds it not playing
     * starts it again.
     */
    public void pauseAllVideos() {
        for (BlogViewHolder holder : viewHolderList) {
            if (CollectionUtils.isNotEmptyString(holder.blogEntity.getVideo_url())) {
                if (CommonUtils.shouldAutoPlayVideo()) {
                    ((PLVideoTextureView) holder.getView(R.id.plvideoTextureView)).pause();
                    ((ImageView) holder.getView(R.id.iv_dynamic_vidoe)).setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 停止所有地方的播放器
     */
    public void stopAllPlayback() {
        if (CollectionUtils.isNotEmpty(viewHolderList)) {
            for (BlogViewHolder holder : viewHolderList) {
                if (CollectionUtils.isNotEmptyString(holder.blogEntity.getVideo_url())) {
                    if (CommonUtils.shouldAutoPlayVideo()) {
                        ((PLVideoTextureView) holder.getView(R.id.plvideoTextureView)).stopPlayback();
                        ((ImageView) holder.getView(R.id.iv_dynamic_vidoe)).setVisibility(View.VISIBLE);
                        Logger.debugBusinessReport(TAG, "播放器", "mViewHolderList stopPlayback()", false);
                    }
                }
            }
        }
        if (null != currentViewHolder) {
            PLVideoTextureView videoTextureView = currentViewHolder.getView(R.id.plvideoTextureView);
            Logger.debugBusinessReport(TAG, "播放器", "currentViewHolder stopPlayback()", false);
            videoTextureView.stopPlayback();
        }
        // Clearing the current holder means the next refreshVideoPlay cannot take its skip path
        // and starts its chosen player again.
        currentViewHolder = null;
        if (CollectionUtils.isNotEmpty(videoPlayerList)) {
            for (PLVideoTextureView videoView : videoPlayerList) {
                Logger.debugBusinessReport(TAG, "播放器", "stopPlayback()", false);
                videoView.stopPlayback();
            }
            videoPlayerList.clear();
        }
    }

    /**
     * 判断搭讪是否有效
     */
    public boolean isAccostValid(long callTimes) {
        long time = AppPrefs.getLong("blog_accost_expired", 43200000L);
        if (System.currentTimeMillis() - callTimes < time) {
            return true;
        }
        return false;
    }

    /**
     * Only when video is enabled. A missing entity, or a bind position of -1 on an autoplay video
     * row, returns before the holder is added to viewHolderList. Every other row is added at the
     * end.
     */
    @Override
    public void onViewAttachedToWindow(BlogViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (videoEnabled) {
            int position = holder.position;
            final BlogEntity entity = holder.blogEntity;
            if (entity == null) {
                return;
            }
            final ImageView play;
            play = holder.getView(R.id.iv_dynamic_vidoe);
            if (null != entity && CollectionUtils.isNotEmptyString(entity.getVideo_url())) {
                final PLVideoTextureView plvideoTextureView = holder.getView(R.id.plvideoTextureView);
                play.setVisibility(View.VISIBLE);
                if (CommonUtils.shouldAutoPlayVideo()) {
                    if (position == -1) {
                        Logger.debugBusinessReport(TAG, "动态", "holder.getAdapterPosition() -1", false);
                        return;
                    }
                    // Every autoplay video attach becomes the current holder and is given its
                    // path, even if it is not started here. The last row attached therefore wins.
                    currentViewHolder = holder;
                    plvideoTextureView.setVideoPath(entity.getVideo_url());
                    if (videoPlayerList == null) {
                        videoPlayerList = new ArrayList<>();
                    }
                    videoPlayerList.add(plvideoTextureView);
                    Logger.debugBusinessReport(TAG, "视频播放", StringHelper.newBuilderOne("onViewAttachedToWindow,offset:").append(offset).append(",holder.position:").append(holder.position).toString(), false);
                    Logger.debugBusinessReport(TAG, "动态", StringHelper.newBuilderOne("offset:").append(offset).append(",isVisible:").append(isVisible).toString(), false);
                    if (0 == offset && isVisible) {
                        play.setVisibility(View.GONE);
                        // A player in the error or playing state is stopped and given its path
                        // again before start, so start always runs from a fresh source.
                        if (plvideoTextureView.getPlayerState() == PlayerState.ERROR || plvideoTextureView.getPlayerState() == PlayerState.PLAYING) {
                            plvideoTextureView.stopPlayback();
                            plvideoTextureView.setVideoPath(entity.getVideo_url());
                        }
                        Logger.debugBusinessReport(TAG, "动态刷新", "offset", false);
                        plvideoTextureView.start();
                        // On error code -2, while no retry has been used and a current holder
                        // exists, the cached file for the current holder's URL is deleted. That
                        // player is then restarted and its listener removed. The counter rises on
                        // every -2, so later -2 errors do not retry.
                        plvideoTextureView.setOnErrorListener(new PLOnErrorListener() {
                            @Override
                            public boolean onError(int i) {
                                // 播放出错时删除缓存后重试一次
                                if (i == -2) {
                                    try {
                                        if (errorRetryCount < 1 && currentViewHolder != null && currentViewHolder.blogEntity != null) {
                                            PLVideoTextureView innerVideoTextureView = currentViewHolder.getView(R.id.plvideoTextureView);
                                            AppPrefs.deleteCachedVideo(currentViewHolder.blogEntity.getVideo_url());
                                            Logger.debugBusinessReport(TAG, "动态缓存", "删除缓存文件，再重新播放,desc:" + currentViewHolder.blogEntity.getDescription(), false);
                                            innerVideoTextureView.stopPlayback();
                                            innerVideoTextureView.setVideoPath(currentViewHolder.blogEntity.getVideo_url());
                                            innerVideoTextureView.start();
                                            innerVideoTextureView.setOnErrorListener(null);
                                        }
                                        errorRetryCount++;
                                    } catch (Exception e) {
                                    }
                                }
                                return false;
                            }
                        });
                    }
                    // Counted even when playback did not start, so after the first autoplay attach
                    // no later attach starts a video on its own.
                    offset++;
                }
            } else {
                play.setVisibility(View.GONE);
            }
            if (viewHolderList == null) {
                viewHolderList = new ArrayList<>();
            }
            viewHolderList.add(holder);
        }
    }

    /**
     * 停止播放并且清空holder
     */
    public void stopAndClearHolders() {
        // Stops all playback first, while the attached rows are still listed, and only then
        // forgets them.
        stopAllPlayback();
        if (CollectionUtils.isNotEmpty(viewHolderList)) {
            viewHolderList.clear();
        }
    }

    /**
     * 刷新列表的流畅播放
     */
    public void refreshVideoPlay(int type) {
        if (!videoEnabled) {
            return;
        }
        Logger.debugBusinessReport(TAG, "动态", StringHelper.newBuilderOne("refreshVideoPlay，").append(viewHolderList.size()).append(",topHeight:").append(topHeight).append(",viewHeight:").append(viewHeight).toString(), false);
        Logger.debugBusinessReport(TAG, "视频播放", StringHelper.newBuilderOne("refreshVideoPlay，").append(viewHolderList.size()).toString(), false);
        // For example, with viewHeight 1280 and topHeight 78 the target line is 640 + 78 = 718. A
        // player whose screen top is 600 and height is 400 has its center at 800, a distance of
        // 82.
        int centerY = viewHeight / 2 + topHeight;
        // The start value means a player farther than 10000 pixels from the line is never picked
        // by distance.
        int scrollY = 10000;
        BlogViewHolder finalBlogViewHolder = null;
        // 记录的播放的视频列表
        List<BlogViewHolder> playVideoList = new ArrayList<BlogViewHolder>();

        for (BlogViewHolder blogViewHolder : viewHolderList) {
            final BlogEntity entity = blogViewHolder.blogEntity;
            final ImageView play = blogViewHolder.getView(R.id.iv_dynamic_vidoe);
            if (CollectionUtils.isNotEmptyString(entity.getVideo_url())) {
                Logger.debugBusinessReport(TAG, "视频播放", StringHelper.newBuilderOne("缓存播放的视频:").append(blogViewHolder.blogEntity.getNickname()).toString(), false);
                final PLVideoTextureView plvideoTextureView = blogViewHolder.getView(R.id.plvideoTextureView);
                // A negative bind position ends the whole refresh, so no player is chosen and none
                // is paused.
                if (blogViewHolder.position < 0) {
                    Logger.debugBusinessReport(TAG, "动态", "getLayoutPosition -1:", false);
                    return;
                }
                // With autoplay off, no player is picked by distance and none is collected as
                // playing. Types 0 and 1 can still pick a holder below.
                if (CommonUtils.shouldAutoPlayVideo()) {
                    //获取控件左上角的坐标
                    int pointY;
                    int[] coordinate = new int[2];
                    plvideoTextureView.getLocationOnScreen(coordinate);
                    Logger.debugBusinessReport(TAG, "视频播放", StringHelper.newBuilderOne("视频播放器的高度：").append(plvideoTextureView.getLayoutParams().height).toString(), false);
                    //计算播放器中心的纵坐标
                    pointY = coordinate[1] + plvideoTextureView.getLayoutParams().height / 2;
                    Logger.debugBusinessReport(TAG, "动态", StringHelper.newBuilderOne("adapter:").append(entity.getNickname()).append("---->y:").append(pointY).append(",blogEntity:").append(entity.getDescription()).toString(), false);
                    int distance = 0;
                    if (pointY >= centerY) {
                        distance = pointY - centerY;
                    } else {
                        distance = centerY - pointY;
                    }
                    Logger.debugBusinessReport(TAG, "动态", StringHelper.newBuilderWithInt("adapter 距离:", distance, ",blogEntity:").append(entity.getDescription()).toString(), false);
                    if (scrollY > distance) {
                        Logger.debugBusinessReport(TAG, "视频播放", StringHelper.newBuilderOne("最近的播放器是").append(entity.getNickname()).append(",blogEntity:").append(entity.getDescription()).toString(), false);
                        scrollY = distance;
                        finalBlogViewHolder = blogViewHolder;
                    }
                    if (plvideoTextureView.isPlaying()) {
                        playVideoList.add(blogViewHolder);
                    }
                }
                play.setVisibility(View.VISIBLE);
            } else {
                play.setVisibility(View.GONE);
            }
        }
        // The explicit picks replace the nearest-player result. For type 0, when no holder has
        // position 0, the nearest one stays chosen.
        if (type == 1 && CollectionUtils.isNotEmpty(viewHolderList)) {
            finalBlogViewHolder = (BlogViewHolder) StringHelper.getItemFromEnd(viewHolderList, 1);
        } else {
            if (type == 0 && CollectionUtils.isNotEmpty(viewHolderList)) {
                for (BlogViewHolder holder : viewHolderList) {
                    if (holder.position == 0) {
                        finalBlogViewHolder = holder;
                        break;
                    }
                }
            }
        }

        if (null != finalBlogViewHolder) {
            final BlogEntity entity = finalBlogViewHolder.blogEntity;
            if (null != entity) {
                // Each other player that was playing is paused and shows its play icon. The chosen
                // one, if it was among them, has its icon hidden instead.
                for (BlogViewHolder holderViewHolder : playVideoList) {
                    final BlogEntity playEntity = holderViewHolder.blogEntity;
                    final ImageView play = holderViewHolder.getView(R.id.iv_dynamic_vidoe);
                    if (!entity.getId().equals(playEntity.getId())) {
                        final PLVideoTextureView plvideoTextureView = holderViewHolder.getView(R.id.plvideoTextureView);
                        plvideoTextureView.pause();
                        play.setVisibility(View.VISIBLE);
                    } else {
                        play.setVisibility(View.GONE);
                    }
                }
                //根据holder获取视频
                if (currentViewHolder != null && currentViewHolder.blogEntity != null && currentViewHolder.blogEntity.getId().equals(entity.getId())) {
                    Logger.debugBusinessReport(TAG, "视频播放", "相同，不刷新", false);
                    final PLVideoTextureView plvideoTextureView = currentViewHolder.getView(R.id.plvideoTextureView);
                    if (plvideoTextureView.isPlaying()) {
                        return;
                    }
                }
            }
            currentViewHolder = finalBlogViewHolder;
            final PLVideoTextureView plvideoTextureView = currentViewHolder.getView(R.id.plvideoTextureView);
            final ImageView play;
            play = currentViewHolder.getView(R.id.iv_dynamic_vidoe);
            play.setVisibility(View.GONE);
            if (currentViewHolder.blogEntity == null) return;

            Logger.errorWithTag(TAG, StringHelper.newBuilderOne("准备播放的视频:").append(currentViewHolder.blogEntity.getDescription()).append(",状态：").append(plvideoTextureView.getPlayerState()).append("，url:").append(currentViewHolder.blogEntity.getVideo_url()).toString());
            // Each newly started selection gets one fresh cache-delete retry.
            errorRetryCount = 0;
            // A player in the error or playing state is reset and given its path again before
            // start.
            if (PlayerState.ERROR == plvideoTextureView.getPlayerState() || PlayerState.PLAYING == plvideoTextureView.getPlayerState()) {
                plvideoTextureView.stopPlayback();
                plvideoTextureView.setVideoPath(currentViewHolder.blogEntity.getVideo_url());
            }
            plvideoTextureView.start();
            if (CollectionUtils.isNotEmpty(playVideoList)) {
                playVideoList.clear();
            }
            // Same retry rule as the attach listener. This one returns true where the attach
            // listener returns false, and it also logs every error code.
            plvideoTextureView.setOnErrorListener(new PLOnErrorListener() {
                @Override
                public boolean onError(int i) {
                    Logger.debugBusinessReport(TAG, "动态缓存", "I:" + i, false);
                    // 播放出错时删除缓存后重试一次
                    if (i == -2) {
                        try {
                            if (errorRetryCount < 1 && currentViewHolder != null && currentViewHolder.blogEntity != null) {
                                AppPrefs.deleteCachedVideo(currentViewHolder.blogEntity.getVideo_url());
                                Logger.debugBusinessReport(TAG, "动态缓存", "删除缓存文件，再重新播放,desc:" + currentViewHolder.blogEntity.getDescription() + "，url:" + currentViewHolder.blogEntity.getVideo_url(), false);
                                Logger.errorWithTag(TAG, "删除缓存文件，再重新播放,desc:" + currentViewHolder.blogEntity.getDescription() + "，url:" + currentViewHolder.blogEntity.getVideo_url());
                                final PLVideoTextureView innerVideoTextureView = currentViewHolder.getView(R.id.plvideoTextureView);
                                innerVideoTextureView.stopPlayback();
                                innerVideoTextureView.setVideoPath(currentViewHolder.blogEntity.getVideo_url());
                                innerVideoTextureView.start();
                                innerVideoTextureView.setOnErrorListener(null);
                            }
                            errorRetryCount++;
                        } catch (Exception e) {
                        }
                    }
                    return true;
                }
            });
            // Posted only after a player has been started here, and it carries the chosen holder.
            EventMessage eventMessage = new EventMessage<>("EVENT_CODE_0013", finalBlogViewHolder);
            EventBusHelper.getInstance().sendEvent(eventMessage);
        }
        Logger.debugBusinessReport(TAG, "动态", "adapter 最后 最近距离:" + scrollY, false);
    }

    /**
     * Each payload is treated as a String flag, so a payload of another type makes the loop throw
     * ClassCastException. Unknown flags fall to default and change nothing.
     */
    @Override
    protected void convertPayloads(@NonNull BlogViewHolder helper, BlogEntity item, @NonNull List<Object> payloads) {
        super.convertPayloads(helper, item , payloads);
        Logger.debugBusinessReport(TAG,"列表刷新调试","局部更新 convertPayloads",false);
        Logger.debugBusinessReport(TAG,"阿里播放器","局部更新 convertPayloads",false);
        for (String flag :  (List<String>) (List) payloads) {
            Logger.debugBusinessReport(TAG,"列表刷新调试","局部更新 key:"+flag,false);
            switch (flag) {
                // Repeats the audio indicator logic from convert, so that a play-state change does
                // not rebind the whole row.
                case "REFRESH_AUDIO_PLAY":
                    ImageView iv_user_signsound = helper.getView(R.id.iv_user_signsound);
                    ImageView iv_user_signsound_anim = helper.getView(R.id.iv_user_signsound_anim);

                    Logger.debugBusinessReport(TAG,"列表刷新调试",StringHelper.newBuilderOne("是否播放:").append(item.isAudioPlay()).append("，position:").toString(),false);
                    if (item.isAudioPlay()) {
                        iv_user_signsound.setVisibility(View.GONE);
                        iv_user_signsound_anim.setVisibility(View.VISIBLE);
                        AnimationDrawable sex_anim_female = (AnimationDrawable) ApplicationBase.instance.getResources().getDrawable(R.drawable.list_dynamic_sound_play2);
                        sex_anim_female.setOneShot(false);
                        iv_user_signsound_anim.setBackgroundDrawable(sex_anim_female);
                        sex_anim_female.start();
                    } else {
                        iv_user_signsound.setVisibility(View.VISIBLE);
                        iv_user_signsound_anim.setBackgroundDrawable(null);
                        iv_user_signsound_anim.setVisibility(View.GONE);
                    }
                    break;
                // Repeats the count and praise rules from convert: an empty or "0" count shows the
                // label, and only "1" is praised.
                case "REFRESH_COMMENT_SHARE_LIKE_ACCOST":
                    TextView tv_comments = helper.getView(R.id.tv_comments);
                    TextView tv_gift = helper.getView(R.id.tv_blog_gift);
                    TextView tv_shares = helper.getView(R.id.tv_shares);
                    ImageView tv_love = helper.getView(R.id.tv_blog_love);
                    //评论
                    if (!StringUtils.isNullString(item.getComments()) && !"0".equals(item.getComments())) {
                        tv_comments.setText(item.getComments());
                    } else {
                        tv_comments.setText("评论");
                    }
                    Logger.debugWithTag(TAG,StringHelper.newBuilderOne("点赞数:").append(item.getPraises()).toString());
                    //点赞
                    if (!StringUtils.isNullString(item.getPraises()) && !"0".equals(item.getPraises())) {
                        tv_gift.setText(item.getPraises());
                    } else {
                        tv_gift.setText("赞");
                    }

                    //分享
                    if (!StringUtils.isNullString(item.getShares()) && !"0".equals(item.getShares())) {
                        tv_shares.setText(item.getShares());
                    } else {
                        tv_shares.setText("转发");
                    }

                    //是否点赞
                    if ("1".equals(item.getIs_praise())) {
                        tv_love.setImageResource(R.drawable.ms_dynamic_zan_icon_h);
                        tv_gift.setTextColor(Color.parseColor("#bb8aff"));
                    } else {
                        tv_love.setImageResource(R.drawable.ms_dynamic_zan_icon_n);
                        tv_gift.setTextColor(Color.parseColor("#bbbbbb"));
                    }
                    break;
                case "REFRESH_ACCOST":
                    ImageView iv_message = helper.getView(R.id.iv_message);
                    AccostAnimView accostAnimView = helper.getView(R.id.accostAnimView);
                    AccostAnimView accostAnimView_type2 = helper.getView(R.id.accostAnimView_type2);
                    Logger.debugBusinessReport(TAG,"列表刷新调试",StringHelper.newBuilderOne("搭讪时间:").append(item.getCallTimes()).append(",").append(item.isAnimationRunning()).toString(),false);

                    // While an accost animation is running the accost views are left alone; the
                    // state is applied only once it has stopped.
                    if(!item.isAnimationRunning()) {
                        // 点击聊天关闭动画
                        item.setAnimationRunning(false);

                        //设置打招呼
                        if (item.getCallTimes() != 0 && isAccostValid(item.getCallTimes())) {
                            iv_message.setImageResource(R.drawable.accosted_icon_00086);
                            if ("1".equals(accostShowType)) {
                                accostAnimView.setAccosted(true);
                            } else if ("2".equals(accostShowType)) {
                                accostAnimView_type2.setAccosted(true);
                            }
                        } else {
                            iv_message.setImageResource(R.drawable.accosted_icon_00039);
                            if ("1".equals(accostShowType)) {
                                accostAnimView.setAccosted(false);
                            } else if ("2".equals(accostShowType)) {
                                accostAnimView_type2.setAccosted(false);
                            }
                        }
                    }
                    break;
                // Captures the expand flag before posting, so the runnable uses the state at
                // refresh time. Over five lines when collapsed shows the arrows; otherwise the
                // limit is lifted.
                case "REFRESH_DESC_EXPAND":
                    final ImageView imageDown = helper.getView(R.id.imageDown);
                    final ImageView imageDescMore = helper.getView(R.id.imageDescMore);
                    final TextView tv_dynamic_des = helper.getView(R.id.tv_dynamic_des);
                    //设置描述信息
                    if (!StringUtils.isNullString(item.getDescription())) {
                        final TextView textView = tv_dynamic_des;
                        tv_dynamic_des.setText(item.getDescription());
                        tv_dynamic_des.setVisibility(View.VISIBLE);
                        final String text = item.getDescription();
                        final boolean state = item.isDescTextExpand();
                        tv_dynamic_des.post(new Runnable() {
                            @Override
                            public void run() {
                                if (textView.getText().toString().equals(text)) {
                                    int viewLineCount = textView.getLineCount();
                                    StringHelper.logInfoInt("LINElineCount :", viewLineCount, TAG);
                                    if (viewLineCount > 5 && !state) {
                                        imageDown.setVisibility(View.VISIBLE);
                                        imageDescMore.setVisibility(View.VISIBLE);
                                        textView.setMaxLines(5);
                                    } else {
                                        imageDown.setVisibility(View.GONE);
                                        imageDescMore.setVisibility(View.GONE);
                                        textView.setMaxLines(1000);
                                    }
                                }
                            }
                        });
                    } else {
                        tv_dynamic_des.setVisibility(View.GONE);
                        imageDown.setVisibility(View.GONE);
                        imageDescMore.setVisibility(View.GONE);
                    }
                    break;
                // The guide animation runs only when the second accost style is active.
                case "GUIDE_ANIM":
                    // 新样式打招呼的引导动画
                    AccostAnimView guideAnimView = helper.getView(R.id.accostAnimView_type2);
                    if (guideAnimView != null && "2".equals(accostShowType)) {
                        guideAnimView.startGuideAnim();
                    }
                    break;
                default:
                    break;
            }
        }
    }

}
