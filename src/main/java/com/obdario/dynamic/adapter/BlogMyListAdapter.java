/*
 * Binds a list of BlogEntity items into recycled list rows (text, counters, avatar, image grid,
 * sound and upload state) and turns taps on row views into EventCallback.onEventDetail calls that
 * carry a numeric code, the entity and its position. A single PLVideoTextureView is shared by all
 * rows: getView moves it into one row's video container when the auto-play conditions hold,
 * hideVideo and stopVideo take it out again, and notifyDataSetChanged resets videoLocationY to -1
 * so the next bind pass may place it again. Tapping the message icon starts a chain of calls: a
 * cached user goes straight to AccostInfoTask, otherwise UserInfoTask fetches the user,
 * doAfterAscTask caches it and starts AccostInfoTask, and onResult with flag 15 leads to
 * sendAccostGift, which checks the coin balance before starting SendGiftIntentService. Icons
 * waiting for a user fetch are held in pendingViews, keyed by user id.
 */
package com.obdario.dynamic.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.broadcast.DisplayOptions;
import com.obdario.broadcast.IntentActions;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.chat.activity.NewChatBaseActivity;
import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.chat.entity.Gift;
import com.obdario.common.asynctask.AccostInfoTask;
import com.obdario.common.asynctask.ListenerTask;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.ResourceUtils;
import com.obdario.common.util.StringUtil;
import com.obdario.common.view.CircleTextProgressbar;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.StringUtils;
import com.obdario.control.util.ToastUtil;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.callback.DataCallback;
import com.obdario.core.config.PersonaSettingUtil;
import com.obdario.blacklist.dao.UserInfoFacade;
import com.obdario.dynamic.circle.MultiImageView;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.BlogImageEntity;
import com.obdario.dynamic.entity.Pic_Size;
import com.obdario.live.entity.AccostInfo;
import com.obdario.live.utils.ImageAnimUtils;
import com.obdario.nearby.asynctask.UserInfoTask;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.user.model.UserInfo;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.shared.base.util.AppHelper;
import com.google.android.gms.common.internal.AppPrefs;

/**
 * 动态列表页BaseAdapter
 *
 */
@Deprecated
public class BlogMyListAdapter extends BaseAdapter implements OnClickListener, DataCallback, AsyncTaskCallback {
    /**
     * The one player instance used for every row. It is created in the constructor, moved between
     * row containers, and set to null by release. getView creates a new one if it is null when a
     * row qualifies.
     */
    public PLVideoTextureView videoView;

    /**
     * The constructor assigns the caller's list object directly. Later changes to that list,
     * including removals by removeBlogByLocalId, are what getCount and getItem read.
     */
    private List<BlogEntity> blogs = new ArrayList();
    private Context context;
    private DisplayImageOptions avatarOptions = null;
    /**
     * Read only in getView. 1 lets the delete text appear on the user's own posts that are not
     * uploading. 0 picks the list-selector name colour.
     */
    private int listType = 0;
    private EventCallback listener;
    private int pendingPosition;
    /**
     * Public playback flags set from outside. getView shows the animated sound icon only on the
     * row equal to playingSoundIndex while isSoundPlaying is true. -1 means no row is marked.
     */
    public Boolean isSoundPlaying = false;
    public int currentIndex;
    public int playingSoundIndex = -1, selectedIndex = -1, lastIndex = -1;
    private int focusedPosition;
    /**
     * getView attaches the player automatically only while this is 0. Set through setVideoMode.
     */
    private int videoMode = 0;
    /**
     * Starts at 0 and is set to -1 only by notifyDataSetChanged, so no row attaches the player
     * before the first notifyDataSetChanged. The row that attaches it stores its container's
     * screen Y here. After a row with a non-negative Y has taken the player, no other row attaches
     * it until the next reset.
     */
    private int videoLocationY;
    /**
     * doAfterAscTask inserts fetched users here, and onClick looks them up. A second tap on the
     * same author can then skip the user fetch.
     */
    private UserInfoFacade userCache = new UserInfoFacade();
    /**
     * 等待用户信息返回的搭讪图标
     */
    private HashMap<String, View> pendingViews = new HashMap<>();
    /**
     * Maps a row's video container to the adapter position it was last bound to. It is filled only
     * when auto-play is on. Because containers are recycled, each bind overwrites the entry.
     * Exposed through getViewPositions.
     */
    private HashMap<View, Integer> viewPositions = new HashMap<View, Integer>();

    /**
     * Holds the most recently constructed adapter. The constructor sets it; release does not clear
     * it.
     */
    public static BlogMyListAdapter instance;

    public BlogMyListAdapter(Context context, List<BlogEntity> blogs, EventCallback listener, int listType) {
        this.blogs = blogs;
        this.context = context;
        this.listener = listener;
        this.listType = listType;
        isSoundPlaying = false;

        // The settings helper is used in a fixed order: init, then load, then apply.
        PersonaSettingUtil settingUtil = new PersonaSettingUtil();
        settingUtil.init();
        settingUtil.loadSettings();
        settingUtil.applySettings();

        AppHelper.withBitmapOptions(new DisplayImageOptions.Builder(), Bitmap.Config.RGB_565, R.drawable.ms_common_def_square_rightangle, R.drawable.ms_common_def_square_rightangle, true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
        AppHelper.withBitmapCache(new DisplayImageOptions.Builder(), Bitmap.Config.RGB_565, true, true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
        // Avatar options: RGB_565 bitmaps, the square default header as both placeholder and
        // failure image, disk caching, exact scaling, and corners rounded by 5 dp converted to
        // pixels.
        avatarOptions = AppHelper.withDefaults(AppHelper.withBitmapOptions(new DisplayImageOptions.Builder(), Bitmap.Config.RGB_565, R.drawable.ms_common_def_header_square,
                R.drawable.ms_common_def_header_square, true).cacheOnDisk(true)).imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new RoundedBitmapDisplayer(AppPrefs.dpToPx(ApplicationBase.instance, 5.0F))).build();

        AppHelper.withBitmapCache(new DisplayImageOptions.Builder(), Bitmap.Config.RGB_565, true, true).imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(R.color.fulltransparent).showImageOnFail(R.drawable.ms_vehicle_icon).build();
        // The player is created eagerly, so stopVideo and getView find a non-null instance until
        // release runs.
        instance = this;
        videoView = new PLVideoTextureView(context);
    }

    public int getFocusedPosition() {
        return focusedPosition;
    }

    /**
     * stopVideo must run before the reference is dropped, because it needs the player to reach its
     * parent and detach it. The pending maps are emptied so no stale views are held. A later
     * getView that qualifies for auto-play creates a new player.
     */
    public void release() {
        stopVideo();
        if (videoView != null) {
            videoView = null;
        }
        pendingViews.clear();
        viewPositions.clear();
    }

    @Override
    public void doAfterAscTask(BaseBean task) {
        if (task instanceof UserInfo) {
            final UserInfo user = (UserInfo) task;
            userCache.insertUserInfo(user);
            if (user != null && !TextUtils.isEmpty(user.getUserid())) {
                if (pendingViews.get(user.getUserid()) != null) {
                    ImageAnimUtils.loadFrames(R.drawable.list_accosted, (ImageView) pendingViews.get(user.getUserid()), null, new Runnable() {
                        public void run() {
                            // The entry is checked again when the frames end, because
                            // notifyDataSetChanged or release may have cleared pendingViews while
                            // they played.
                            if (pendingViews.get(user.getUserid()) != null) {
                                ((ImageView) pendingViews.get(user.getUserid())).clearAnimation();
                                pendingViews.remove(user.getUserid());
                            }
                        }
                    });
                }
                // This adapter is passed as the task's callback. onResult handles event flag 15,
                // which carries the accostInfo and userInfo entries.
                new AccostInfoTask(this, user).executeTask(new String[]{user.getUserid(), "", "", "blog"});
            }
        }
    }

    /**
     * Acts only while the player sits in a container. Tag -1 marks it as bound to no row; getView
     * tags it with the row position. It is removed from its parent last, because Android's addView
     * fails for a child that already has a parent, and getView re-adds the same instance
     * elsewhere.
     */
    public void stopVideo() {
        if (videoView != null && videoView.getParent() != null) {
            videoView.setTag(-1);
            videoView.pause();
            videoView.stopPlayback();
            ((ViewGroup) videoView.getParent()).removeView(videoView);
        }
    }

    @Override
    public int getCount() {
        return blogs.size();
    }

    @Override
    public BlogEntity getItem(int position) {
        return blogs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_dynamic_myblog_item, null);
            viewHolder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.item_layout);
            viewHolder.multiImageView = (MultiImageView) convertView.findViewById(R.id.dynamic_multiImagView);
            viewHolder.avatar = (ImageView) convertView.findViewById(R.id.iv_icon_image);
            viewHolder.nickname = (TextView) convertView.findViewById(R.id.user_name);
            viewHolder.description = (TextView) convertView.findViewById(R.id.tv_dynamic_des);
            viewHolder.selfPhotoPoint = (ImageView) convertView.findViewById(R.id.yourself_photo_point);
            viewHolder.vipIcon = (ImageView) convertView.findViewById(R.id.user_vip);
            viewHolder.goldPrivilege = (ImageView) convertView.findViewById(R.id.user_privilege_gold);
            viewHolder.purplePrivilege = (ImageView) convertView.findViewById(R.id.user_privilege_purple);
            viewHolder.redPrivilege = (ImageView) convertView.findViewById(R.id.user_privilege_red);
            viewHolder.nobleIcon = (ImageView) convertView.findViewById(R.id.user_noble);
            viewHolder.medalIcon = (ImageView) convertView.findViewById(R.id.user_medal);
            viewHolder.sexLayout = (RelativeLayout) convertView.findViewById(R.id.ll_user_sex);
            viewHolder.ageText = (TextView) convertView.findViewById(R.id.tv_user_age);
            viewHolder.publicTime = (TextView) convertView.findViewById(R.id.tv_publictime);
            viewHolder.signSoundLayout = (RelativeLayout) convertView.findViewById(R.id.rl_user_signsound);
            viewHolder.signSoundAnim = (ImageView) convertView.findViewById(R.id.iv_user_signsound_anim);
            viewHolder.followButton = (RelativeLayout) convertView.findViewById(R.id.follow_btn);
            viewHolder.messageIcon = (ImageView) convertView.findViewById(R.id.iv_message);
            // The message icon goes to the adapter's own onClick, not to itemClickListener. The
            // listener does not depend on the row, so it is set once per inflated view; the entity
            // reaches it through the tag set on each bind.
            viewHolder.messageIcon.setOnClickListener(BlogMyListAdapter.this);
            viewHolder.videoContainer = (FrameLayout) convertView.findViewById(R.id.fl_video);
            viewHolder.videoThumb = (ImageView) convertView.findViewById(R.id.iv_dynamic_vidoe);
            viewHolder.visitorIcon = (ImageView) convertView.findViewById(R.id.iv_visitor);
            viewHolder.downloadProgress = (CircleTextProgressbar) convertView.findViewById(R.id.layout_video_down_process);
            viewHolder.signSoundIcon = (ImageView) convertView.findViewById(R.id.iv_user_signsound);
            viewHolder.soundTimeText = (TextView) convertView.findViewById(R.id.tv_soundTime);
            viewHolder.commentsText = (TextView) convertView.findViewById(R.id.tv_comments);
            viewHolder.deleteText = (TextView) convertView.findViewById(R.id.tv_delete);
            viewHolder.retryText = (TextView) convertView.findViewById(R.id.img_blog_try);
            viewHolder.giftText = (TextView) convertView.findViewById(R.id.tv_blog_gift);
            viewHolder.loveIcon = (ImageView) convertView.findViewById(R.id.tv_blog_love);
            viewHolder.sharesText = (TextView) convertView.findViewById(R.id.tv_shares);
            viewHolder.sendGiftLayout = (RelativeLayout) convertView.findViewById(R.id.layout_blog_send_gift);
            viewHolder.shareLayout = (RelativeLayout) convertView.findViewById(R.id.layout_blog_share);
            viewHolder.commentLayout = (RelativeLayout) convertView.findViewById(R.id.layout_blog_comment);
            viewHolder.zanHeart = (ImageView) convertView.findViewById(R.id.zan_heart);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // These two resets run before the null check, so even an empty entry clears the thumbnail
        // and avatar.
        viewHolder.videoThumb.setVisibility(View.GONE);
        viewHolder.avatar.setImageBitmap(null);
        final BlogEntity blog = getItem(position);
        // A null entry returns the row with only those two resets done. Its other views keep the
        // previous entity's content.
        if (blog == null) {
            return convertView;
        }
        viewHolder.messageIcon.setTag(blog);
        viewHolder.messageIcon.setImageResource(R.drawable.accosted_icon_00039);
        final boolean hasVideo = StringUtil.isNotEmpty(blog.getVideo_url());
        final List<BlogImageEntity> pics = blog.getPictures();
        // With pictures, the grid is shown. A single picture gets an explicit size and the video
        // handling. Several pictures get a null size, and any player is removed from the row.
        if (pics != null && pics.size() > 0) {
            viewHolder.multiImageView.setType(0);
            viewHolder.multiImageView.setVisibility(View.VISIBLE);
            viewHolder.multiImageView.setPublicTime(blog.getPublictime());
            if (pics.size() == 1) {
                // 修改默认尺寸为0,0问题
                if ("0".equals(blog.getPicture_size().getHeight()) || "0".equals(blog.getPicture_size().getWidth())) {
                    String defaultSize = (ApplicationBase.screenWidth - 300) + "";
                    blog.getPicture_size().setWidth(defaultSize);
                    blog.getPicture_size().setHeight(defaultSize);
                }
                if (hasVideo) {
                    if (com.obdario.common.util.CommonUtils.isVideoAutoPlay()) {
                        // The container is recorded only when auto-play is enabled, matching the
                        // check used for attaching the player.
                        viewPositions.put(viewHolder.videoContainer, position);
                    }
                    int wImg = StringUtil.toInt(blog.getPicture_size().getWidth());
                    int hImg = StringUtil.toInt(blog.getPicture_size().getHeight());
                    int loc[] = new int[2];
                    // Reads the container's current screen position. If this row is above the top
                    // of the screen (negative Y) and the next entry also has a video URL,
                    // isNextItemHasScreen becomes true and this row does not take the player.
                    viewHolder.videoContainer.getLocationOnScreen(loc);
                    int LOCATION_Y = loc[1];
                    AppLogs.log(5, "BlogMyListAdapter", "LOCATION_Y===" + videoLocationY);
                    boolean isNextItemHasScreen = false;
                    if (LOCATION_Y < 0 && blogs.size() > (position + 1)) {
                        isNextItemHasScreen = StringUtil.isNotEmpty(blogs.get(position + 1).getVideo_url());
                    }
                    boolean logic_player_mode = com.obdario.common.util.CommonUtils.isVideoAutoPlay();

                    // All four conditions must hold: videoMode is 0, videoLocationY is negative
                    // (only after a notifyDataSetChanged reset or a negative stored Y), the
                    // next-row case above is false, and auto-play is enabled. Otherwise the player
                    // is removed from this container and the thumbnail is shown.
                    if (videoMode == 0 && videoLocationY < 0 && !isNextItemHasScreen && logic_player_mode) {
                        // Storing a non-negative Y here stops later rows from attaching the player
                        // until the next reset.
                        videoLocationY = LOCATION_Y;
                        viewHolder.videoContainer.setVisibility(View.VISIBLE);
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.videoContainer.getLayoutParams();
                        // The container size comes from AppPrefs.getSinglePicSize and is parsed
                        // with Integer.parseInt. A non-numeric width or height throws
                        // NumberFormatException.
                        Pic_Size pic_size = AppPrefs.getSinglePicSize(blog.getPicture_size());
                        params.height = Integer.parseInt(pic_size.getHeight());
                        params.width = Integer.parseInt(pic_size.getWidth());
                        AppLogs.log(5, "BlogMyListAdapter", "wImg=" + wImg + ",hImg=" + hImg + ",width:" + params.width + ",height:" + params.height);
                        viewHolder.videoContainer.setLayoutParams(params);
                        // stopVideo detaches the player from whichever row held it, so addView
                        // below gets a parentless view. The null check covers the time after
                        // release.
                        stopVideo();
                        if (videoView == null) {
                            videoView = new PLVideoTextureView(context);
                        }
                        viewHolder.videoContainer.addView(videoView);
                        // After addView the player carries FrameLayout params from the container,
                        // so the cast holds. It is sized like the container and centred.
                        FrameLayout.LayoutParams videoParams = (FrameLayout.LayoutParams) videoView.getLayoutParams();
                        videoParams.height = Integer.parseInt(pic_size.getHeight());
                        videoParams.width = Integer.parseInt(pic_size.getWidth());
                        videoParams.gravity = Gravity.CENTER;
                        videoView.setLayoutParams(videoParams);
                        // The position tag pairs with the -1 that stopVideo writes when the player
                        // is detached.
                        videoView.setTag(position);
                        videoView.setVideoPath(blog.getVideo_url());
                        // Playback is muted and looping and starts at once, with no user action.
                        videoView.setVolume(0, 0);
                        videoView.setLooping(true);
                        videoView.start();
                        // Puts the first picture's large image into visitorIcon while the video
                        // plays.
                        loadCover(viewHolder, blog);
                        viewHolder.videoThumb.setVisibility(View.GONE);
                    } else {
                        hideVideo(viewHolder);
                        viewHolder.videoThumb.setVisibility(View.VISIBLE);
                    }
                } else {
                    hideVideo(viewHolder);
                    viewHolder.videoThumb.setVisibility(View.GONE);
                }
                viewHolder.multiImageView.setPicSize(blog.getPicture_size());
            } else {
                hideVideo(viewHolder);
                viewHolder.multiImageView.setPicSize(null);
            }
            viewHolder.multiImageView.setList(pics);
            viewHolder.multiImageView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {

                @Override
                public void onItemClick(View view, int position) {
                    if (listener != null)
                        if (blog.getIsUploadSuccess() != 1) {
                            if (hasVideo) {
                                // 显示视频
                                listener.onEventDetail(109, blog, position, 0);
                            } else {
                                // 加载图片
                                listener.onEventDetail(108, blog, position, 0);
                            }
                        } else {
                            ToastUtil.show("上传中，请稍候");
                        }
                }
            });
        } else {
            viewHolder.multiImageView.setVisibility(View.GONE);
            viewHolder.videoThumb.setVisibility(View.GONE);
        }
        // The delete text shows only when all three hold: listType is 1, the upload state is not
        // 1, and the author is the own user.
        if (listType == 1 && blog.getIsUploadSuccess() != 1 && AppHelper.isOwnUser(blog.getUserid())) {
            viewHolder.deleteText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.deleteText.setVisibility(View.GONE);
        }
        if (!StringUtil.isEmpty(blog.getDescription())) {
            viewHolder.description.setText(blog.getDescription());
            viewHolder.description.setVisibility(View.VISIBLE);
        } else {
            viewHolder.description.setVisibility(View.GONE);
        }
        if (!StringUtil.isEmpty(blog.getAvatar())) {
            ImageLoader.getInstance().displayImage(blog.getAvatar(), viewHolder.avatar, avatarOptions);
        } else {
            viewHolder.avatar.setBackgroundResource(R.drawable.ms_common_def_header_square);
        }
        // Only the row equal to playingSoundIndex, while isSoundPlaying is true, gets the looping
        // animation and the cover image. Every other case shows the static icon and clears the
        // animation drawable, so a recycled row does not keep animating.
        if (playingSoundIndex != -1) {
            if (playingSoundIndex == position) {
                if (isSoundPlaying) {
                    viewHolder.signSoundIcon.setVisibility(View.GONE);
                    viewHolder.signSoundAnim.setVisibility(View.VISIBLE);
                    // A drawable is fetched from resources for each bind and set to loop before it
                    // starts.
                    AnimationDrawable anim2 = (AnimationDrawable) ApplicationBase.instance.getResources().getDrawable(R.drawable.list_dynamic_sound_play2);
                    anim2.setOneShot(false);
                    viewHolder.signSoundAnim.setBackgroundDrawable(anim2);
                    anim2.start();
                    loadCover(viewHolder, blog);
                } else {
                    viewHolder.signSoundIcon.setVisibility(View.VISIBLE);
                    viewHolder.signSoundAnim.setBackgroundDrawable(null);
                    viewHolder.signSoundAnim.setVisibility(View.GONE);
                }
            } else {
                viewHolder.signSoundIcon.setVisibility(View.VISIBLE);
                viewHolder.signSoundAnim.setBackgroundDrawable(null);
                viewHolder.signSoundAnim.setVisibility(View.GONE);
            }
        } else {
            viewHolder.signSoundIcon.setVisibility(View.VISIBLE);
            viewHolder.signSoundAnim.setBackgroundDrawable(null);
            viewHolder.signSoundAnim.setVisibility(View.GONE);
        }
        if (listType == 0) {
            viewHolder.nickname.setTextColor(ResourceUtils.getResColor(R.color.name_main_list_selector));
        } else {
            viewHolder.nickname.setTextColor(ResourceUtils.getResColor(R.color.color_7273b7));
        }
        // A nobility level that is empty or "0" hides the icon and makes the name black. Any other
        // level is passed to loadImageUrl and setRedIfNonZero.
        if (StringUtil.isEmpty(blog.getNobility_level()) || blog.getNobility_level().equals("0")) {
            viewHolder.nobleIcon.setVisibility(View.GONE);
            viewHolder.nickname.setTextColor(Color.parseColor("#000000"));
        } else {
            viewHolder.nobleIcon.setVisibility(View.VISIBLE);
            com.obdario.common.util.CommonUtils.loadImageUrl(viewHolder.nobleIcon, blog.getNobility_level());
            com.obdario.common.util.CommonUtils.setRedIfNonZero("#000000", viewHolder.nickname, blog.getNobility_level());
            viewHolder.nobleIcon.setVisibility(View.GONE);
        }
        // The same rule holds for comments, praises and shares: an empty or "0" count shows a
        // label instead of the number. For example, "0" shows "评论" and "12" shows "12".
        if (!StringUtil.isEmpty(blog.getComments()) && !blog.getComments().equals("0")) {
            viewHolder.commentsText.setText(blog.getComments());
        } else {
            viewHolder.commentsText.setText("评论");
        }
        if (!StringUtil.isEmpty(blog.getPraises()) && !blog.getPraises().equals("0")) {
            viewHolder.giftText.setText(blog.getPraises());
        } else {
            viewHolder.giftText.setText("赞");
        }
        if (!StringUtil.isEmpty(blog.getShares()) && !blog.getShares().equals("0")) {
            viewHolder.sharesText.setText(blog.getShares());
        } else {
            viewHolder.sharesText.setText("转发");
        }
        // Calls equals on the flag, so is_praise must be non-null. "1" selects the pressed like
        // drawable.
        if (blog.getIs_praise().equals("1")) {
            viewHolder.loveIcon.setBackgroundResource(R.drawable.ms_dynamic_like_icon__pressed);
        } else {
            viewHolder.loveIcon.setBackgroundResource(R.drawable.ms_dynamic_like_icon_n);
        }
        // Only 0 or 1 is assigned here, so the nickname checks below against 4 end in the 10-em
        // branch.
        int verifyType = 0;
        if (blog.getAvatar_verify().equals("1")) {
            //头像认证
            viewHolder.selfPhotoPoint.setVisibility(View.VISIBLE);
            viewHolder.selfPhotoPoint.setBackgroundResource(R.drawable.ms_yourself_certificate_ok);
            verifyType = 1;
        } else {
            viewHolder.selfPhotoPoint.setVisibility(View.GONE);
        }

        // Each privilege icon is cleared and hidden on every bind so a recycled row shows none.
        // This name colour is set after the list-type and nobility colours above, so it is the
        // colour the name finally shows.
        viewHolder.vipIcon.setImageBitmap(null);
        viewHolder.vipIcon.setVisibility(View.GONE);
        viewHolder.nickname.setTextColor(ResourceUtils.getResColor(R.color.comment_special_color));

        viewHolder.goldPrivilege.setImageBitmap(null);
        viewHolder.goldPrivilege.setVisibility(View.GONE);
        viewHolder.nickname.setTextColor(ResourceUtils.getResColor(R.color.comment_special_color));

        viewHolder.purplePrivilege.setImageBitmap(null);
        viewHolder.purplePrivilege.setVisibility(View.GONE);
        viewHolder.nickname.setTextColor(ResourceUtils.getResColor(R.color.comment_special_color));

        viewHolder.redPrivilege.setImageBitmap(null);
        viewHolder.redPrivilege.setVisibility(View.GONE);
        viewHolder.nickname.setTextColor(ResourceUtils.getResColor(R.color.comment_special_color));

        if (!StringUtil.isEmpty(blog.getNickname())) {
            if (verifyType == 4) {
                viewHolder.nickname.setMaxEms(8);
            } else if (verifyType > 4) {
                viewHolder.nickname.setMaxEms(7);
            } else {
                viewHolder.nickname.setMaxEms(10);
            }
            viewHolder.nickname.setText(blog.getNickname());
        } else {
            viewHolder.nickname.setText("");
        }

        viewHolder.medalIcon.setVisibility(View.GONE);
        viewHolder.medalIcon.setImageBitmap(null);
        // "3" or an empty gender clears the badge. "1" and "2" select the small male and female
        // drawables. Any other value leaves whatever background the recycled row had.
        if (!StringUtil.isEmpty(blog.getGender())) {
            if (blog.getGender().equals("3")) {
                viewHolder.sexLayout.setBackgroundDrawable(null);
            } else if (blog.getGender().equals("1")) {
                viewHolder.sexLayout.setBackgroundResource(R.drawable.ms_male_icon_small);
            } else if (blog.getGender().equals("2")) {
                viewHolder.sexLayout.setBackgroundResource(R.drawable.ms_female_icon_small);
            }
        } else {
            viewHolder.sexLayout.setBackgroundDrawable(null);
        }
        if (!StringUtil.isEmpty(blog.getAge())) {
            viewHolder.ageText.setText(blog.getAge());
        } else {
            viewHolder.ageText.setText("");
        }
        // Upload state 2 replaces the time with "上传失败". An empty dateline hides the view; this
        // method never sets it back to visible.
        if (!StringUtil.isEmpty(blog.getDateline())) {
            if (2 == blog.getIsUploadSuccess()) {
                viewHolder.publicTime.setText("上传失败");
            } else {
                viewHolder.publicTime.setText(blog.getDateline());
            }
        } else {
            viewHolder.publicTime.setVisibility(View.GONE);
        }
        // soundtime is a count of seconds. Under 60 it is shown raw with two apostrophes, e.g.
        // "45" gives 45''. Otherwise it is shown as minutes and unpadded seconds, e.g. "125" gives
        // 2'5''. A non-numeric value throws NumberFormatException.
        if (!StringUtil.isEmpty(blog.getSoundtime())) {
            String soundtime = blog.getSoundtime();
            int min = Integer.parseInt(soundtime) / 60;
            if (min == 0) {
                viewHolder.soundTimeText.setText(soundtime + "'" + "'");
            } else {
                int sec = Integer.parseInt(soundtime) % 60;
                viewHolder.soundTimeText.setText(min + "'" + sec + "''");
            }
        } else {
            viewHolder.soundTimeText.setVisibility(View.GONE);
        }
        // The sound row shows when a remote sound exists, or when the upload state is non-zero and
        // a local sound path exists.
        if (StringUtil.isNotEmpty(blog.getSound())) {
            viewHolder.signSoundLayout.setTag(R.id.rl_user_signsound, position);
            viewHolder.signSoundLayout.setOnClickListener(itemClickListener);
            viewHolder.signSoundLayout.setVisibility(View.VISIBLE);
        } else {
            if (blog.getIsUploadSuccess() != 0 && StringUtil.isNotEmpty(blog.getSoundPath())) {
                viewHolder.signSoundLayout.setTag(R.id.rl_user_signsound, position);
                viewHolder.signSoundLayout.setOnClickListener(itemClickListener);
                viewHolder.signSoundLayout.setVisibility(View.VISIBLE);
            } else {
                viewHolder.signSoundLayout.setVisibility(View.GONE);
            }
        }

        // Each clickable view stores its row position under a tag key equal to its own view id,
        // because itemClickListener switches on getId and reads that key. The like controls also
        // carry loveIcon as their plain tag and the heart view under R.id.zan_heart.
        viewHolder.itemLayout.setTag(R.id.item_layout, position);
        viewHolder.itemLayout.setOnClickListener(itemClickListener);
        viewHolder.nickname.setTag(R.id.user_name, position);
        viewHolder.nickname.setOnClickListener(itemClickListener);
        viewHolder.avatar.setTag(R.id.iv_icon_image, position);
        viewHolder.avatar.setOnClickListener(itemClickListener);
        viewHolder.sendGiftLayout.setTag(R.id.layout_blog_send_gift, position);
        viewHolder.sendGiftLayout.setTag(viewHolder.loveIcon);
        viewHolder.zanHeart.setVisibility(View.GONE);
        viewHolder.sendGiftLayout.setTag(R.id.zan_heart, viewHolder.zanHeart);//赞动画
        viewHolder.sendGiftLayout.setOnClickListener(itemClickListener);
        viewHolder.loveIcon.setTag(R.id.tv_blog_love, position);
        viewHolder.loveIcon.setTag(viewHolder.loveIcon);
        viewHolder.loveIcon.setTag(R.id.zan_heart, viewHolder.zanHeart);//赞动画
        viewHolder.loveIcon.setOnClickListener(itemClickListener);
        viewHolder.giftText.setTag(R.id.tv_blog_gift, position);
        viewHolder.giftText.setTag(viewHolder.loveIcon);
        viewHolder.giftText.setTag(R.id.zan_heart, viewHolder.zanHeart);//赞动画
        viewHolder.giftText.setOnClickListener(itemClickListener);

        viewHolder.shareLayout.setTag(R.id.layout_blog_share, position);
        viewHolder.shareLayout.setOnClickListener(itemClickListener);
        viewHolder.commentLayout.setTag(R.id.layout_blog_comment, position);
        viewHolder.commentLayout.setOnClickListener(itemClickListener);

        viewHolder.deleteText.setTag(R.id.tv_delete, position);
        viewHolder.deleteText.setOnClickListener(itemClickListener);


        // Upload state 0 hides the text. State 1 shows black, non-clickable "上传中". Any other state
        // shows red, clickable "重发", which sends code 105 with the position.
        if (blog.getIsUploadSuccess() == 0) {
            viewHolder.retryText.setVisibility(View.GONE);
        } else if (blog.getIsUploadSuccess() == 1) { //上传中
            AppHelper.setTextColorRes(context, R.color.black, viewHolder.retryText);
            viewHolder.retryText.setText("上传中");
            viewHolder.retryText.setClickable(false);
            viewHolder.retryText.setVisibility(View.VISIBLE);
        } else {
            //如果是上传失败的话，就显示重发按钮
            viewHolder.retryText.setVisibility(View.VISIBLE);
            AppHelper.setTextColorRes(context, R.color.red4, viewHolder.retryText);
            viewHolder.retryText.setText("重发");
            viewHolder.retryText.setClickable(true);
            viewHolder.retryText.setTag(R.id.img_blog_try, position);
            viewHolder.retryText.setOnClickListener(itemClickListener);
        }

        // The user being viewed comes from the open detail screen if there is one, else from the
        // current chat screen. If that user is not the current user and isfollowed is "0" or "3",
        // the follow button broadcasts parseTagFocusUser with the entity's user id.
        // updateFollowButton runs in every branch; it sets the follow button to GONE and shows the
        // message icon except on the user's own posts.
        final UserInfo userInfo;
        if (UserInfoDetailActivity.instance != null) {
            userInfo = UserInfoDetailActivity.instance.userInfo;
            if (userInfo != null && !TextUtils.isEmpty(userInfo.getUserid()) && !AppHelper.isCurrentUser(userInfo.getUserid())) {
                if ("0".equals(userInfo.getIsfollowed()) || "3".equals(userInfo.getIsfollowed())) {
                    updateFollowButton(viewHolder, blog);
                    viewHolder.followButton.setOnClickListener(new OnClickListener() {
                        public void onClick(View v) {
                            //发送广播
                            Intent intent = new Intent(IntentActions.parseTagFocusUser);
                            intent.putExtra("userid", blog.getUserid());
                            ApplicationBase.instance.sendBroadcast(intent);
                        }
                    });
                } else {
                    updateFollowButton(viewHolder, blog);
                }
            } else {
                updateFollowButton(viewHolder, blog);
            }
        } else {
            if (NewChatBaseActivity.currentChatActivity != null) {
                // Unlike the detail-screen branch, this one calls equals on getIsfollowed, so the
                // chat user's follow flag must be non-null.
                if ((userInfo = NewChatBaseActivity.currentChatActivity.getChatUserInfo()) != null && !AppHelper.isCurrentUser(userInfo.getUserid())) {
                    if (userInfo.getIsfollowed().equals("0") || userInfo.getIsfollowed().equals("3")) {
                        updateFollowButton(viewHolder, blog);
                        viewHolder.followButton.setOnClickListener(new OnClickListener() {
                            public void onClick(View v) {
                                //发送广播
                                Intent intent = new Intent(IntentActions.parseTagFocusUser);
                                intent.putExtra("userid", blog.getUserid());
                                ApplicationBase.instance.sendBroadcast(intent);
                            }
                        });
                    } else {
                        updateFollowButton(viewHolder, blog);
                    }
                } else {
                    updateFollowButton(viewHolder, blog);
                }
            } else {
                updateFollowButton(viewHolder, blog);
            }
        }
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        pendingViews.clear();
        viewPositions.clear();
        stopVideo();
        videoLocationY = -1;
        super.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_message) {
            final BlogEntity blog = (BlogEntity) v.getTag();
            if (blog == null || TextUtils.isEmpty(blog.getUserid())) {
                return;
            }
            final UserInfo userEntity = userCache.getUserInfo(blog.getUserid());
            if (userEntity != null) {
                ImageAnimUtils.loadFrames(R.drawable.list_accosted, (ImageView) v, null, new Runnable() {
                    public void run() {
                        ((ImageView) v).clearAnimation();
                    }
                });
                new AccostInfoTask(this, userEntity).executeTask(new String[]{blog.getUserid(), "", "", "blog"});
            } else {
                pendingViews.put(blog.getUserid(), v);
                requestLocationInfo(blog.getUserid());
            }
        }
    }

    /**
     * Does nothing when there is no listener. The position is read from the tag keyed by the
     * clicked view's id, so it is the position from the last bind. If the list shrank without a
     * rebind, getItem can throw IndexOutOfBoundsException. Codes sent: 100 name or avatar, 99 row,
     * 106 sound, 101 for the three like controls (with loveIcon as the fourth argument), 102
     * share, 103 comment, 104 delete, 105 retry.
     */
    private OnClickListener itemClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (listener == null)
                return;
            switch (v.getId()) {
                case R.id.tv_blog_gift:
                    int giftpos = (Integer) v.getTag(R.id.tv_blog_gift);
                    BlogEntity giftblog = getItem(giftpos);
                    ImageView j = (ImageView) v.getTag();
                    listener.onEventDetail(101,
                            giftblog, giftpos, j);
                    ImageView heart = (ImageView) v.getTag(R.id.zan_heart);
                    f();
                    break;
                case R.id.user_name:
                    int p = (Integer) v.getTag(R.id.user_name);
                    BlogEntity blog = getItem(p);
                    listener.onEventDetail(100, blog, p, 0);
                    break;
                case R.id.iv_icon_image:
                    int pos1 = (Integer) v.getTag(R.id.iv_icon_image);
                    BlogEntity blog1 = getItem(pos1);
                    listener.onEventDetail(100, blog1, pos1, 0);
                    break;
                case R.id.item_layout:
                    int pos2 = (Integer) v.getTag(R.id.item_layout);
                    BlogEntity blog2 = getItem(pos2);
                    listener.onEventDetail(99, blog2, pos2, 0);
                    break;
                case R.id.rl_user_signsound:
                    // 个性签名语音
                    int pos4 = (Integer) v.getTag(R.id.rl_user_signsound);
                    BlogEntity blog4 = getItem(pos4);
                    listener.onEventDetail(106, blog4, pos4, 0);
                    break;
                case R.id.layout_blog_send_gift:
                    //送礼物
                    int pos7 = (Integer) v.getTag(R.id.layout_blog_send_gift);
                    BlogEntity blog7 = getItem(pos7);
                    ImageView j2 = (ImageView) v.getTag();
                    listener.onEventDetail(101,
                            blog7, pos7, j2);
                    ImageView heart2 = (ImageView) v.getTag(R.id.zan_heart);
                    f();
                    break;
                case R.id.tv_blog_love:
                    int pos8 = (Integer) v.getTag(R.id.tv_blog_love);
                    BlogEntity blog8 = getItem(pos8);
                    ImageView j3 = (ImageView) v.getTag();
                    listener.onEventDetail(101,
                            blog8, pos8, j3);
                    ImageView heart3 = (ImageView) v.getTag(R.id.zan_heart);
                    f();
                    break;
                case R.id.layout_blog_share:
                    //转发
                    int pos9 = (Integer) v.getTag(R.id.layout_blog_share);
                    final BlogEntity blog9 = getItem(pos9);
                    // After sending 102, the share count is fetched with the entity id, the user
                    // id and "2". A non-empty result is written to the entity, and
                    // notifyDataSetChanged redraws the list, which also stops any playing video.
                    listener.onEventDetail(102,
                            blog9, pos9, 0);
                    ShareFetchTask shareTask = new ShareFetchTask();
                    shareTask.setListener(new ListenerTask.TaskListener() {
                        @Override
                        protected void onResult(Object object) {
                            String shares = (String) object;
                            if (!StringUtils.isEmpty(shares)) {
                                blog9.setShares(shares);
                                notifyDataSetChanged();
                            }
                        }

                    });
                    shareTask.executeTask(new String[]{"" + blog9.getId(), blog9.getUserid(), "2"});
                    break;
                case R.id.layout_blog_comment:
                    //评论
                    int pos10 = (Integer) v.getTag(R.id.layout_blog_comment);
                    BlogEntity blog10 = getItem(pos10);
                    listener.onEventDetail(103,
                            blog10, pos10, 0);
                    break;
                case R.id.tv_delete:
                    //取消 与 删除
                    int pos11 = (Integer) v.getTag(R.id.tv_delete);
                    BlogEntity blog11 = getItem(pos11);
                    listener.onEventDetail(104, blog11, pos11, 0);
                    break;
                case R.id.img_blog_try:
                    //重发
                    int pos12 = (Integer) v.getTag(R.id.img_blog_try);
                    BlogEntity blog12 = getItem(pos12);
                    listener.onEventDetail(105, blog12, pos12, 0);
                default:
                    break;
            }
        }
    };

    public int getPendingPosition() {
        return pendingPosition;
    }

    public void setVideoMode(int videoMode) {
        this.videoMode = videoMode;
    }

    public void setFocusedPosition(int focusedPosition) {
        this.focusedPosition = focusedPosition;
    }

    public void setPendingPosition(int pendingPosition) {
        this.pendingPosition = pendingPosition;
    }

    /**
     * Holds the view lookups for one inflated row and is stored as the row's tag, so findViewById
     * runs only when a row is first inflated.
     */
    public class ViewHolder {
        private RelativeLayout signSoundLayout;
        public ImageView signSoundIcon;
        public ImageView signSoundAnim;
        private CircleTextProgressbar downloadProgress;
        public ImageView avatar;
        public ImageView selfPhotoPoint;// 自拍认证、视频认证icon
        public ImageView vipIcon;
        public ImageView goldPrivilege;
        public ImageView purplePrivilege;
        public ImageView redPrivilege;
        public ImageView nobleIcon;
        public ImageView medalIcon;
        public ImageView messageIcon;
        public TextView nickname, publicTime, ageText, description, soundTimeText, commentsText,
                sharesText, deleteText, retryText, giftText;
        public RelativeLayout sexLayout;
        public RelativeLayout sendGiftLayout, shareLayout, commentLayout, itemLayout, followButton;
        public MultiImageView multiImageView;
        public ImageView zanHeart, loveIcon, visitorIcon;
        public FrameLayout videoContainer;
        public ImageView videoThumb;
    }

    /**
     * 转发-获得转发数目
     */
    public static class ShareFetchTask extends ListenerTask {
        private String share = "";

        @Override
        protected Object doWork(Object[] params) throws JSONException {
            String blog_id, userid, tag;
            blog_id = ((String[]) params)[0];
            userid = ((String[]) params)[1];
            tag = ((String[]) params)[2];
            if (!TextUtils.isEmpty(blog_id) && !TextUtils.isEmpty(userid)) {
                HttpNet.HttpResult result = ApiClient.shareBlog(Long.parseLong(blog_id), userid, tag);

                if (result.success && result.code == 200) {
                    try {
                        JSONObject jsonObj = new JSONObject(result.body);
                        int errno = (Integer) jsonObj.get("errno");
                        if (errno == 0) {
                            share = (String) jsonObj.get("share");
                        }
                    } catch (JSONException e) {

                    }
                }
                return share;
            }
            return "";
        }
    }


    /**
     * Sends the user id and both entries of ApplicationBase.getLocation() as strings to
     * UserInfoTask with this adapter as callback. A null entry becomes "null" through
     * String.valueOf.
     */
    public void requestLocationInfo(String userId) {
        Double[] location = ApplicationBase.getLocation();
        UserInfoTask task = new UserInfoTask(this);
        task.executeTask(new String[]{userId, String.valueOf(location[0]), String.valueOf(location[1])});
    }

    /***
     * 根据Id 查询需要的item
     *
     * @return item
     */
    public BlogEntity findBlogById(String id) {
        BlogEntity item = null;
        if (blogs != null && blogs.size() > 0) {
            for (BlogEntity blogEntity : blogs) {
                if (blogEntity.getId().equals(id)) {
                    item = blogEntity;
                    break;
                }
            }
        }
        return item;
    }

    /**
     * Removes only the first entity with a matching local id. It does not call
     * notifyDataSetChanged, so the caller must do so for the list to redraw.
     */
    public void removeBlogByLocalId(String localid) {
        int pos = -1;
        int m = blogs.size();
        for (int i = 0; i < m; i++) {
            BlogEntity item = blogs.get(i);
            if (item.getLocalid().equals(localid)) {
                pos = i;
                break;
            }
        }
        if (pos >= 0) {
            blogs.remove(pos);
        }
    }

    /**
     * Loads the first picture's large image into visitorIcon with the rounded header options. A
     * null or empty URL is passed as "".
     */
    private void loadCover(ViewHolder holder, BlogEntity blog) {
        List<BlogImageEntity> pics = blog.getPictures();
        if (pics != null && pics.size() > 0 && pics.get(0) != null) {
            String picUrl = pics.get(0).getLarge();
            ImageLoader.getInstance().displayImage(TextUtils.isEmpty(picUrl) ? "" : picUrl, holder.visitorIcon, DisplayOptions.roundedHeaderOptions);
        }
    }

    @Override
    public void onResult(int EventFlag, Map<String, Object> result) {
        if (EventFlag == 15) {
            AccostInfo accostInfo = (AccostInfo) result.get("accostInfo");
            UserInfo userInfo = (UserInfo) result.get("userInfo");
            if (accostInfo != null) {
                sendAccostGift(accostInfo, userInfo);
            }
        }
    }

    /**
     * The balance is read from the "goldcoin" preference (default "0") and compared with the gift
     * price. For example, 50 coins against a price of 100 opens the charge popup when the context
     * is a FragmentActivity, and nothing is sent. Otherwise the gift service starts. BlogUserTask
     * then runs on a new thread unless the recipient is the current user.
     */
    public void sendAccostGift(AccostInfo accostInfo, UserInfo userInfo) {
        if (userInfo == null || TextUtils.isEmpty(userInfo.getUserid())) {
            return;
        }
        String giftId = accostInfo.getGift_info().getId();
        String userid = accostInfo.getMsg_info().getId();
        int goldcoin = StringUtil.toInt(AppPrefs.getString("goldcoin", "0"));
        int price = StringUtil.toInt(accostInfo.getGift_info().getPrice()) * 1;
        //礼物余额不足
        if (goldcoin < price) {
            if (context instanceof FragmentActivity) {
                com.obdario.common.util.CommonUtils.showChargePopup(((FragmentActivity) context), "");
            }
            return;
        }
        startGiftService(accostInfo.getMsg_info().getContent(), accostInfo.getGift_info(), userInfo);
        if (ApplicationBase.getUserInfo().getUserid().equals(userInfo.getUserid())) {
            return;
        }
        new Thread(new BlogUserTask(this, userInfo, giftId, userid)).start();
    }

    public HashMap<View, Integer> getViewPositions() {
        return viewPositions;
    }

    /**
     * Runs only when the context is an Activity and userInfo is non-null. It sends one gift with
     * blog id 0 and the accost text to SendGiftIntentService.
     */
    public void startGiftService(String text, Gift gift, UserInfo userInfo) {
        if (context instanceof Activity && userInfo != null) {
            Activity activity = (Activity) context;
            Intent intent = new Intent(activity, SendGiftIntentService.class);
            intent.putExtra("gift", gift).putExtra("userId", userInfo.getUserid()).putExtra("mBlog_id", 0).putExtra("accostText", text).putExtra("gift_number", "1");

            activity.startService(intent);
        }
    }

    /**
     * Children are removed only when the first one is a PLVideoTextureView. If that child is the
     * shared player, stopVideo runs first so playback stops and the tag is reset. The container is
     * hidden in all cases.
     */
    private void hideVideo(ViewHolder viewHolder) {
        if (viewHolder.videoContainer.getChildCount() > 0 && viewHolder.videoContainer.getChildAt(0) instanceof PLVideoTextureView) {
            if (viewHolder.videoContainer.getChildAt(0) == videoView) {
                stopVideo();
            }
            viewHolder.videoContainer.removeAllViews();
        }
        viewHolder.videoContainer.setVisibility(View.GONE);
    }

    /**
     * The follow button is hidden on every call. The message icon is hidden only when the entity's
     * author is the current user.
     */
    private void updateFollowButton(ViewHolder viewHolder, BlogEntity blog) {
        viewHolder.followButton.setVisibility(View.GONE);
        if (blog != null && !TextUtils.isEmpty(blog.getUserid()) && AppHelper.isCurrentUser(blog.getUserid())) { //自己则隐藏搭讪图标
            viewHolder.messageIcon.setVisibility(View.GONE);
        } else {
            viewHolder.messageIcon.setVisibility(View.VISIBLE);
        }
    }

    public void f() {

    }
}
