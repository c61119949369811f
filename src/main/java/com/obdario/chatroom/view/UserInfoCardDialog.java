/*
 * Shows a bottom-anchored card with a live-room user's profile and lets the viewer follow,
 * unfollow, mention, send gifts, report or open related pages. The constructor inflates the layout
 * and builds the image options. The first show triggers onCreate, which wires the views, draws any
 * cached profile JSON, then starts a room fetch; its result arrives in onTaskResult, is cached,
 * and is drawn by loadUserInfo. Follow state lives in followState and changes on task results and
 * on EventBus follow-status messages, with updateFollowButton restyling both follow controls.
 * setUserId, setRoomId, setUserRole and setUserType must be called before the first show, because
 * onCreate reads them at once.
 */
package com.obdario.chatroom.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.utils.StringUtils;
import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParse;
import com.rensavio.obdario.commonlibrary.user.UserHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.common.AppSettings;
import com.obdario.common.CircleBorderImageView;
import com.obdario.common.image.AvatarDisplayer;
import com.obdario.common.interfaces.UserCardListener;
import com.obdario.common.model.bean.FocusStatusData;
import com.obdario.common.util.DensityUtils;
import com.obdario.common.util.DialogUtils;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.NumberUtils;
import com.obdario.common.util.NobleUtils;
import com.obdario.common.util.ResUtils;
import com.obdario.control.init.AppConfig;
import com.obdario.control.init.ApplicationBase;
import com.obdario.core.config.UserLevelConfig;
import com.obdario.core.listener.AccostEventListener;
import com.obdario.image.options.DrawableDefaults;
import com.obdario.live.asynctask.FetchRoomTask;
import com.obdario.live.asynctask.FetchUserTask;
import com.obdario.live.car.CarStoreActivity;
import com.obdario.live.entity.LiveUsersEntity;
import com.obdario.live.entity.WealthGrade;
import com.obdario.more.entity.VipImage;
import com.obdario.nearby.asynctask.FollowTask;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.ring.activity.RingInfoActivity;
import com.obdario.ring.entity.RingBuilderBean;
import com.obdario.user.biz.UserBiz;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

@BindEventMsg
public class UserInfoCardDialog extends BaseDialog implements AccostEventListener {

    /**
     * Inflated once in the constructor and handed to setContentView in onCreate. initViews and
     * loadUserInfo look up every child view from it, so it must exist before either runs.
     */
    private View rootView;

    /**
     * Holds the last profile parsed by loadUserInfo. It stays null until a cached or fetched
     * response arrives with errno "0" and a data object, so click handlers and the follow event
     * check it for null before use.
     */
    private LiveUsersEntity userInfo = null;
    /**
     * The viewer's room role code as a string, set by setUserRole. hasOperatePermission compares
     * it numerically with the target's room role, and loadUserInfo also checks it against "25"
     * together with userType.
     */
    private String userRole = "";

    private ImageView ringImage;//靓号
    private ImageView xingguangImage;//星光等级
    private FrameLayout totalLayout;
    private FrameLayout liveInfoLayout;
    private TextView reportButton;//举报操作
    private ImageView closeButton;//关闭
    private LinearLayout buttonLayout;
    private LinearLayout sexLayout;//性别
    private ImageView sexIcon;//性别图标
    private TextView nameText;//昵称
    private TextView ageText;//年龄
    private TextView idText;//ID
    private TextView signText;//签名
    private TextView managerButton;//管理按钮
    private TextView infoButton;//资料按钮
    private TextView atButton;//@按钮
    private TextView warnButton;//警告按钮
    private TextView followButton;//加关注按钮
    private LinearLayout followLayout;
    private ImageView followIcon;
    private LinearLayout followNormalLayout;//普通视频关注按钮
    private ImageView followNormalIcon;
    private ImageView followNormalImage;
    private TextView addressText;//地址
    private ImageView addressIcon;//地址图标
    private TextView followNormalText;//普通视频关注按钮文字
    private TextView outButton;
    private TextView giftButton;//礼物按钮
    private ImageView giftIcon;
    private TextView sendGiftText;
    private ImageView sendGiftIcon;
    private TextView forbiddenButton;//禁言按钮
    private ImageView managerIcon;//管理按钮图标
    private ImageView infoIcon;//资料按钮图标
    private ImageView atIcon;//@按钮图标
    private ImageView headerImage;//用户头像
    private CircleBorderImageView watchAvatar; // 查看头像
    private ImageView carImage;//座驾
    private ImageView levelImage;  // 等级
    private ImageView tuhaoImage;  // 土豪
    private ImageView goldImage; // 黄金
    /**
     * Receives the report, mention and gift actions. Each action passes a numeric code and either
     * userInfo or userId, and is skipped when no listener has been set.
     */
    private UserCardListener listener;

    private ImageView warnIcon;//警告按钮
    private ImageView forbiddenIcon;//禁言按钮
    private ImageView outIcon;
    /**
     * Resolves a wealth-honor value to an image URL for the wealth badge in loadUserInfo.
     */
    private WealthGrade wealthGrade;
    private TextView fansText;
    private TextView tuhaoText;
    private TextView charmText;
    private ImageView nobleBadge;//贵族
    private TextView xingguangText;
    private ImageView nobleImage;
    private LinearLayout tuhaoLayout;
    private LinearLayout charmLayout;
    private LinearLayout fansLayout;
    private LinearLayout contentLayout;
    /**头像DisplayImageOptions*/
    private DisplayImageOptions avatarOptions = null;

    /**
     * Options for the car and badge images: the same memory and disk caching and exact scaling as
     * the avatar options, but without the RGB_565 config or the avatar displayer.
     */
    private DisplayImageOptions badgeOptions = null;

    private ImageView tuhaoIcon;

    private ImageView charmIcon;

    /**
     * Records follow state together with a timestamp through saveFollow and cancelFollow, whenever
     * a task result or updateFollowButton(true) changes it.
     */
    private UserBiz followStore = null;
    /**
     * Formats the current time as "yyyy-MM-dd HH:mm:ss" for every saveFollow and cancelFollow
     * call.
     */
    private SimpleDateFormat dateFormat = null;

    private String fromPage;
    private String fromTag;
    private String userId;
    /**
     * The viewed user's follow flag as returned by the server. It starts empty, so a follow tap
     * before any profile loads goes to fetchUserData. updateFollowButton treats only "1" as
     * followed, while the click handler treats any non-empty value other than "0" as followed.
     */
    private String followState = "";
    /**
     * Part of the cache key and the second argument of the room fetch, so it must be set before
     * the dialog is first shown.
     */
    private String roomId;
    private int status = 0;
    //来源类型
    private int userType;
    /**vip 等级 */
    private Map<String, VipImage> vipImages = null;
    /** 等级图片列表 */
    private Map<String, Map<String, VipImage>> goldLevels = null;

    /**
     * Only prepares state; views are looked up later in onCreate. window and context are fields
     * inherited from BaseDialog, and the window guard lets construction go on when there is no
     * window. The transparent background, animation style and bottom gravity anchor the card to
     * the bottom edge of the screen.
     */
    public UserInfoCardDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setWindowAnimations(R.style.half_ad_animate_dialog);
            window.setGravity(Gravity.BOTTOM);
        }

        // Inflated with a null parent, so the layout's root LayoutParams are dropped; onCreate
        // supplies explicit screen-width, wrap-content params instead.
        rootView = LayoutInflater.from(context).inflate(R.layout.fragment_live_new_userinfo, null);

        // Level image tables are read once per dialog. loadUserInfo checks vipImages and
        // goldLevels only for null or missing entries.
        UserLevelConfig config = new UserLevelConfig();
        vipImages = config.getVipImages();
        wealthGrade = new WealthGrade();
        goldLevels = config.getGoldLevels();
        // These null checks always pass in a new instance because the fields start null, so each
        // dialog builds its own option objects once. Avatars decode as RGB_565, two bytes per
        // pixel instead of four, and are cached in memory and on disk.
        if (null == avatarOptions) {
            avatarOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new AvatarDisplayer())
                .imageScaleType(ImageScaleType.EXACTLY).build();
        }
        if (null == badgeOptions) {
            badgeOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY).build();
        }
        if (null == followStore) {
            followStore = new UserBiz();
        }
        if (null == dateFormat) {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
    }

    /**
     * Unregisters after the dialog closes, so a dismissed card no longer receives follow-status
     * events. The guard mirrors the one in show, so register and unregister happen under the same
     * condition.
     */
    @Override public void dismiss() {
        super.dismiss();
        if (UserInfoCardDialog.class.isAnnotationPresent(BindEventMsg.class)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * The framework calls this the first time the dialog is shown, so initViews and its data fetch
     * run then rather than at construction.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Width comes from ApplicationBase.screenWidth so the card spans the screen; height wraps
        // the content.
        super.setContentView(rootView, new ViewGroup.LayoutParams(ApplicationBase.screenWidth,
            ViewGroup.LayoutParams.WRAP_CONTENT));

        initViews();
    }

    /**
     * Runs on the main thread because it restyles views. Only the follow-status code is handled,
     * and any other code falls through the switch untouched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> eventMessage) {
        String msg = eventMessage.getCode();
        switch (msg) {
            case "EVENT_CODE_0016": {
                if (eventMessage.getData() instanceof FocusStatusData) {
                    FocusStatusData focusStatusData = (FocusStatusData) eventMessage.getData();
                    // A non-null userId filters out other users: for userId "42", an event for
                    // "57" returns early and an event for "42" passes. A null userId accepts any
                    // user's update.
                    if (null != userId && !userId.equals(focusStatusData.getUserId()))
                        return;
                    // Without a loaded profile there is no entity to update, so the event is
                    // dropped.
                    if (null == userInfo)
                        return;
                    boolean isfollowed = focusStatusData.isFollowed();
                    // Maps the boolean to the server's "1"/"0" form, so followState has the same
                    // format as profile data and task results.
                    userInfo.setIsfollow(isfollowed ? "1" : "0");
                    followState = userInfo.getIsfollow();
                    // Passes false, so the change only restyles the buttons and is not written to
                    // followStore.
                    updateFollowButton(false);
                }
                break;
            }
        }
    }

    /**
     * Registers after super.show(), so onCreate and initViews have run and the views exist before
     * any event arrives. EventBus throws when a subscriber registers twice, so show must not be
     * called again without a dismiss in between.
     */
    @Override public void show() {
        super.show();
        if (UserInfoCardDialog.class.isAnnotationPresent(BindEventMsg.class)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Draws one profile response, from the cache or from a fresh fetch. A blank string returns at
     * once; an empty errno, or any errno other than "0", shows a network-error toast; errno "0"
     * with no data object, or a null parse result, leaves the views as they were. Several sections
     * have no hiding branch (nickname, id, address, ring, star level). A later call therefore
     * keeps what an earlier cached call drew there when the new response lacks that field.
     */
    private void loadUserInfo(String resultStr) {
        if (!NumberUtils.isNotEmpty(resultStr))
            return;

        JSONObject retObject = JsonUtils.parse(resultStr, false);

        if (retObject != null) {
            // optString returns "" for a missing key, so a missing errno is handled like an empty
            // one.
            String retflag = retObject.optString("errno");

            String msg = retObject.optString("content");

            if (NumberUtils.isEmpty(retflag)) {
                ToastUtils.show("网络异常，请检查网络");
                return;
            }

            // errno is compared as a string, so only the exact text "0" counts as success; "00" or
            // " 0" would fall to the error toast.
            if ("0".equals(retflag)) {
                JSONObject jsonObjectData = retObject.optJSONObject("data");
                if (jsonObjectData != null) {

                    userInfo = (LiveUsersEntity) new GsonParse().fromJson(
                        jsonObjectData.toString(), new TypeToken<LiveUsersEntity>(){}.getType());

                    if (userInfo == null) {
                        return;
                    }
                    // The operate entry is shown when hasOperatePermission holds and the target is
                    // not the logged-in user. It is also shown when the viewer's role is "25" and
                    // userType is 1, whatever the target's role. In every other case it is hidden.
                    if (hasOperatePermission() && !userId.equals(
                        UserHelper.getInstance().getUserId())) {
                        reportButton.setVisibility(View.VISIBLE);
                        reportButton.setText("操作");
                    } else if("25".equals(userRole) && userType == 1){
                            reportButton.setVisibility(View.VISIBLE);
                            reportButton.setText("操作");
                    } else {
                        reportButton.setVisibility(View.GONE);
                    }

                    // No else branch: an empty avatar keeps whatever image the view already shows.
                    if (NumberUtils.isNotEmpty(userInfo.getAvatar())) {
                        ImageLoader.getInstance().displayImage(userInfo.getAvatar(), headerImage, avatarOptions);
                    }
                    // The watched-user avatar gets a 2dp white border. The border is skipped when
                    // context is null, but the image still loads and the view still shows.
                    if (NumberUtils.isNotEmpty(userInfo.getWatchavatar())) {
                        ImageLoader2.getInstance().loadImage(watchAvatar.getContext(), (Object) userInfo.getWatchavatar(), watchAvatar);
                        watchAvatar.setVisibility(View.VISIBLE);
                        if (null != context) {
                            watchAvatar.setBorderWidth(DensityUtils.dp2px(context, 2.0F));
                            watchAvatar.setBorderColor(Color.WHITE);
                        }
                    } else {
                        watchAvatar.setVisibility(View.GONE);
                    }

                    //座驾
                    if (userInfo.getCar() != null && NumberUtils.isNotEmpty(userInfo.getCar().getPic())) {
                        // Requires both a car object and a non-empty picture URL; otherwise the
                        // car view is hidden. Tapping it opens the car store through the click
                        // handler.
                        ImageLoader.getInstance().displayImage(userInfo.getCar().getPic(), carImage, badgeOptions);
                        carImage.setVisibility(View.VISIBLE);
                    } else {
                        carImage.setVisibility(View.GONE);
                    }

                    // nameText starts INVISIBLE from initViews and becomes visible only when a
                    // nickname is present.
                    if (NumberUtils.isNotEmpty(userInfo.getNickname())) {
                        nameText.setTextColor(ResUtils.getColor(R.color.black));
                        nameText.setText(userInfo.getNickname());
                        nameText.setVisibility(View.VISIBLE);
                    }

                    // The age field gates the whole gender badge. Gender "1" or "2" picks its
                    // background and icon, any other value clears them, and an empty age hides the
                    // badge even when a gender is set.
                    if (NumberUtils.isNotEmpty(userInfo.getAge())) {
                        ageText.setText(userInfo.getAge());
                        ageText.setVisibility(View.VISIBLE);
                        if (NumberUtils.isNotEmpty(userInfo.getAge())) {
                            if ("1".equals(userInfo.getGender())) {
                                sexLayout.setBackgroundResource(R.drawable.userinfo_man_bg);
                                sexIcon.setBackgroundResource(R.drawable.gender_male_icon);
                            } else if ("2".equals(userInfo.getGender())) {
                                sexLayout.setBackgroundResource(R.drawable.userinfo_women_bg);
                                sexIcon.setBackgroundResource(R.drawable.gender_female_icon);
                            } else {
                                sexLayout.setBackgroundDrawable(null);
                                sexIcon.setBackgroundDrawable(null);
                            }

                        }
                        sexLayout.setVisibility(View.VISIBLE);
                    } else {
                        sexLayout.setVisibility(View.GONE);
                    }

                    // An empty star level or "0" leaves the view in the visibility it already had.
                    // Once the level passes, the view is made visible even if the icon URL is
                    // empty and nothing is loaded.
                    if (userInfo.getXingguang() != null && NumberUtils.isNotEmpty(
                        userInfo.getXingguang().getLevel())
                        && !"0".equals(userInfo.getXingguang().getLevel())) {
                        if (NumberUtils.isNotEmpty(userInfo.getXingguang().getIcon())) {
                            ImageLoader.getInstance()
                                .displayImage(userInfo.getXingguang().getIcon(),
                                    xingguangImage,
                                    badgeOptions);
                        }
                        xingguangImage.setVisibility(View.VISIBLE);
                    }

                    // The order of the checks keeps vipImages.get from being dereferenced when the
                    // level, the map or its entry is missing. For example, level "3" with no "3"
                    // entry takes the first branch and clears the bitmap.
                    if (NumberUtils.isEmpty(userInfo.getViplevel()) || userInfo.getViplevel()
                        .equals("0") || vipImages == null || vipImages.get(
                        userInfo.getViplevel()) == null || NumberUtils.isEmpty(
                        vipImages.get(userInfo.getViplevel()).getImg_list())) {
                        levelImage.setImageBitmap(null);
                        levelImage.setVisibility(View.GONE);
                    } else {
                            levelImage.setVisibility(View.GONE);
                    }

                    // An empty or "0" wealth honor clears the bitmap and hides the view. Otherwise
                    // the URL from WealthGrade is loaded with the shared badge options when it is
                    // non-empty.
                    if (!NumberUtils.isEmpty(userInfo.getTuhao_honor()) && !userInfo.getTuhao_honor()
                        .equals("0")) {
                        wealthGrade.getWealthUrl(userInfo.getTuhao_honor());
                        if (NumberUtils.isNotEmpty(
                            wealthGrade.getWealthUrl(userInfo.getTuhao_honor()))) {
                            tuhaoImage.setVisibility(View.GONE);
                            ImageLoader.getInstance().displayImage(
                                wealthGrade.getWealthUrl(userInfo.getTuhao_honor()), tuhaoImage,
                                DrawableDefaults.BADGE_OPTIONS);
                        } else {
                            tuhaoImage.setVisibility(View.GONE);
                        }
                    } else {
                        tuhaoImage.setImageBitmap(null);
                        tuhaoImage.setVisibility(View.GONE);
                    }

                    // An empty or "0" gold level, or a null goldLevels map, clears the bitmap
                    // before hiding the view.
                    if (NumberUtils.isEmpty(userInfo.getGoldlevel()) || userInfo.getGoldlevel().equals(
                        "0") || goldLevels == null) {
                        goldImage.setImageBitmap(null);
                        goldImage.setVisibility(View.GONE);
                    } else {
                            goldImage.setVisibility(View.GONE);
                    }

                    //贵族

                    NobleUtils.loadNobilityIcon(nobleBadge, userInfo.getNobility_level());

                    // getNobilityBackground falls back to a default drawable for empty or unknown
                    // levels, so a background is always set.
                    nobleImage.setBackgroundResource(getNobilityBackground(userInfo.getNobility_level()));

                    // The label prefix comes from AppSettings; for example, a label "L" and
                    // username "1001" give "L: 1001". The shared row container is also made
                    // visible here, and the address branch does the same, so either field alone
                    // shows the row.
                    if (NumberUtils.isNotEmpty(userInfo.getUsername())) {
                        idText.setText(
                            AppSettings.getInstance().getIdLabel()+": " + userInfo.getUsername());
                        idText.setVisibility(View.VISIBLE);
                        rootView.findViewById(R.id.tv_id_ll).setVisibility(View.VISIBLE);
                    }

                    // The wealth and charm rows each show only when both the object and its icon
                    // URL exist; either one missing hides the row.
                    if (userInfo.getTuhao() != null){
                        if (!StringUtils.isEmpty(userInfo.getTuhao().getIcon())){
                            tuhaoLayout.setVisibility(View.VISIBLE);
                            ImageLoader2.getInstance().loadImage(tuhaoIcon.getContext(), (Object) userInfo.getTuhao().getIcon(), tuhaoIcon,-1);
                        }else {
                            tuhaoLayout.setVisibility(View.GONE);
                        }
                    }else {
                        tuhaoLayout.setVisibility(View.GONE);
                    }
                    if (userInfo.getCharm() != null){
                        if (!StringUtils.isEmpty(userInfo.getCharm().getIcon())){
                            charmLayout.setVisibility(View.VISIBLE);
                            ImageLoader2.getInstance().loadImage(charmIcon.getContext(), (Object) userInfo.getCharm().getIcon(), charmIcon,-1);
                        }else {
                            charmLayout.setVisibility(View.GONE);
                        }
                    }else {
                        charmLayout.setVisibility(View.GONE);
                    }

                    // Address text and icon appear together. Nothing hides them when a later
                    // response has an empty location.
                    if (!StringUtils.isEmpty(userInfo.getLocation())){
                        addressText.setText(userInfo.getLocation());
                        addressText.setVisibility(View.VISIBLE);
                        addressIcon.setVisibility(View.VISIBLE);
                        rootView.findViewById(R.id.tv_id_ll).setVisibility(View.VISIBLE);
                    }
                    // No else branch: a ring image stays visible from an earlier call even if a
                    // later response has no ring info.
                    if (userInfo.getRing_info() != null && !StringUtils.isEmpty(userInfo.getRing_info().getImage())){
                        ringImage.setVisibility(View.VISIBLE);
                        ImageLoader2.getInstance().loadImage(ringImage.getContext(), (Object) userInfo.getRing_info().getImage(), ringImage, -1);
                    }

                    if (NumberUtils.isNotEmpty(userInfo.getSigntext())) {
                        signText.setText(userInfo.getSigntext());
                        signText.setVisibility(View.VISIBLE);
                    } else {
                        signText.setVisibility(View.GONE);
                    }

                    // Passes true, so a fetched flag of "1" is also written to followStore with a
                    // timestamp.
                    if (NumberUtils.isNotEmpty(userInfo.getIsfollow())) {
                        followState = userInfo.getIsfollow();
                        updateFollowButton(true);
                    }
                    // Missing counts show "0". The fans row is different: it hides entirely when
                    // friend_num is empty.
                    tuhaoText.setText(NumberUtils.isEmpty(userInfo.getTuhao_value()) ? "0" : userInfo.getTuhao_value());
                    if (StringUtils.isEmpty(userInfo.getFriend_num())){
                        fansLayout.setVisibility(View.GONE);
                    }else {
                        fansLayout.setVisibility(View.VISIBLE);
                        fansText.setText(NumberUtils.isEmpty(userInfo.getFriend_num()) ? "0" : userInfo.getFriend_num());
                    }
                    charmText.setText(NumberUtils.isEmpty(userInfo.getCharm_value()) ? "0" : userInfo.getCharm_value());
                    if (userInfo.getXingguang() != null){
                        xingguangText.setText(NumberUtils.isEmpty(userInfo.getXingguang().getValue()) ? "0" : userInfo.getXingguang().getValue());
                    }

                    contentLayout.setVisibility(View.VISIBLE);

                    // The card's content area is kept only when at least one of the fans, wealth
                    // or charm rows ended up visible. For example, an empty friend_num, no tuhao
                    // object and no charm icon together hide it.
                    if (fansLayout.getVisibility() == View.VISIBLE || tuhaoLayout.getVisibility() == View.VISIBLE || charmLayout.getVisibility() == View.VISIBLE){
                        contentLayout.setVisibility(View.VISIBLE);
                    }else {
                        contentLayout.setVisibility(View.GONE);
                    }
                }

            } else {
                // Any errno other than "0" gets the same network-error toast as an empty one.
                ToastUtils.show("网络异常，请检查网络");
            }
        }
    }

    /**
     * 取消关注
     */
    private void followUser() {
        // Used when the viewer already follows the user. The task reports under code 102, where a
        // successful result resets the buttons to the unfollowed look and followState to "0".
        new FollowTask(this, 102)
            .startTask(new String[]{String.valueOf(userId)});
    }

    /**
     * 获取房间内用户信息
     */

    private void fetchRoomInfo() {
        // Reports under code 100 with the raw response in "resultStr", which onTaskResult caches
        // and draws. The arguments are userId, then roomId.
        FetchRoomTask fetchRoomTask =
            new FetchRoomTask(this, 100, "room");
        fetchRoomTask.startTask(new String[]{userId,roomId});
    }

    /**
     * item点击监听
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Dispatches on the tapped view's id, with several ids sharing a branch through
            // fallthrough. Every branch that opens another page about the user first checks
            // isSelf, so those taps do nothing on the viewer's own card.
            switch (view.getId()) {
                // Tapping the outer area dismisses the card. The inner card layout shares this
                // listener but has no case, so taps on it are consumed without closing the card.
                case R.id.layout_live_info_total://外层区域
                    dismiss();
                    break;
                // The avatar and the profile button both open the detail page with userId. The
                // avatar URL is added only once a profile has loaded.
                case R.id.live_info_header://头像
                case R.id.tv_info_info://资料
                    if (!isSelf()){
                        Intent intent = new Intent(context, UserInfoDetailActivity.class);
                        intent.putExtra("comefrom", "live");
                        intent.putExtra("userid", userId);
                        if (null != userInfo) {
                            intent.putExtra("KEY_USERINFODETAIL_AVATAR",
                                NumberUtils.safeString(userInfo.getAvatar()));
                        }
                        context.startActivity(intent);
                    }
                    break;
                // Opens the detail page for the watched user's id. This needs both a loaded
                // profile and a non-empty watchuserid.
                case R.id.live_info_header_watch: // 查看对象
                    if (!isSelf() && null != userInfo) {
                        if (NumberUtils.isNotEmpty(userInfo.getWatchuserid())) {
                            Intent intent = new Intent(context, UserInfoDetailActivity.class);
                            intent.putExtra("comefrom", "live");
                            intent.putExtra("userid", userInfo.getWatchuserid());
                            if (null != userInfo) {
                                intent.putExtra("KEY_USERINFODETAIL_AVATAR",
                                    NumberUtils.safeString(userInfo.getAvatar()));
                            }
                            context.startActivity(intent);
                        }
                    }
                    break;

                case R.id.live_info_header_car:

                    // Returns instead of breaking, which has the same effect here because nothing
                    // follows the switch.
                    if (null == userInfo) {
                        return;
                    }

                    if (!isSelf()){
                        Intent intent = new Intent(context,CarStoreActivity.class);
                        context.startActivity(intent);

                    }

                    break;

                // Needs a loaded profile with ring info. The inner branch compares the profile's
                // userid with ApplicationBase.currentUser rather than with UserHelper as isSelf
                // does. On a match the bean gets an empty nickname and gender "0"; otherwise it
                // gets the profile's nickname and gender.
                case R.id.live_info_header_ring://靓号
                    if (userInfo != null && null != userInfo.getRing_info()) {
                        if (!isSelf()){
                            String userId1 = StringUtils.emptyIfNull(userInfo.getUserid());
                            String nickName1 = StringUtils.emptyIfNull(userInfo.getNickname());
                            String gender1 = StringUtils.emptyIfNull(userInfo.getGender());

                            if (null != ApplicationBase.currentUser && !StringUtils.isEmpty(ApplicationBase.currentUser.getUserid()) && ApplicationBase.currentUser.getUserid().equals(userId1)){
                                RingBuilderBean ringBuilderBean = new RingBuilderBean("1",
                                        userInfo.getRing_info().getRid(),
                                        userInfo.getRing_info().getOid(), "", "", true, "13", "", userId1, "0");
                                RingInfoActivity.start(view.getContext(),ringBuilderBean);
                            }else {
                                RingBuilderBean ringBuilderBean = new RingBuilderBean("1",
                                        userInfo.getRing_info().getRid(),
                                        userInfo.getRing_info().getOid(), "", "", true, "13", nickName1, userId1, gender1);
                                RingInfoActivity.start(view.getContext(),ringBuilderBean);
                            }



                        }

                    }

                    break;
                // The report, mention and gift actions forward to the listener and then always
                // dismiss, even when no listener is set. Report passes userInfo even if it is
                // still null, while mention also requires a loaded profile.
                case R.id.tv_info_report:
                    if (null != listener) {
                        listener.onAction(214,
                            userInfo, null, 0);
                    }
                    dismiss();
                    break;
                case R.id.tv_info_close:
                    dismiss();
                    break;
                case R.id.tv_info_at://@
                    if (null != listener && null != userInfo) {
                        listener.onAction(113,
                            userInfo, 0, 0);
                    }
                    dismiss();
                    break;
                case R.id.tv_info_sendgift://送礼物
                    if (null != listener) {
                        listener.onAction(211, userInfo, null, 0);
                    }
                    dismiss();
                    break;

                // The gift button passes only userId, so it works before the profile loads. The
                // send-gift text passes userInfo instead, which may still be null.
                case R.id.tv_info_gift://送礼物
                    if (null != listener) {
                        listener.onAction(203, userId, null, 0);
                    }
                    dismiss();
                    break;

                // All three follow controls share one branch.
                case R.id.follow_ll://加关注

                case R.id.follow_normal_ll://关注

                case R.id.tv_info_follow://加关注
                    // Nothing happens on the viewer's own card. A followState that is non-empty
                    // and not "0" leads to followUser; an empty state or "0" leads to
                    // fetchUserData. For example, before any profile loads followState is "", so a
                    // tap goes to fetchUserData.
                    if (!isSelf()){
                        if (NumberUtils.isNotEmpty(followState) && !"0".equals(
                            followState)) {
                            followUser();
                        } else {
                            fetchUserData();
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Must run after setUserId and setRoomId, since it reads both to build the cache key and to
     * start the fetch. It binds the views, sets the default button visibility, draws any cached
     * profile, then requests fresh data.
     */
    private void initViews() {
        totalLayout = (FrameLayout) rootView.findViewById(R.id.layout_live_info_total);
        liveInfoLayout = (FrameLayout) rootView.findViewById(R.id.layout_live_info);
        reportButton = (TextView) rootView.findViewById(R.id.tv_info_report);
        closeButton = (ImageView) rootView.findViewById(R.id.tv_info_close);
        buttonLayout = (LinearLayout) rootView.findViewById(R.id.layout_btn_total);
        sexLayout = (LinearLayout) rootView.findViewById(R.id.ll_user_sex);
        sexIcon = (ImageView) rootView.findViewById(R.id.sex_iv);
        nameText = (TextView) rootView.findViewById(R.id.tv_name);
        // Name and id start INVISIBLE rather than GONE, so they keep their space until
        // loadUserInfo fills them.
        nameText.setVisibility(View.INVISIBLE);
        ageText = (TextView) rootView.findViewById(com.ms.rensavio.R.id.tv_user_age);
        idText = (TextView) rootView.findViewById(R.id.tv_id);
        idText.setVisibility(View.INVISIBLE);
        signText = (TextView) rootView.findViewById(R.id.tv_info_sign);
        managerButton = (TextView) rootView.findViewById(R.id.tv_info_manager);
        infoButton = (TextView) rootView.findViewById(R.id.tv_info_info);
        atButton = (TextView) rootView.findViewById(R.id.tv_info_at);
        warnButton = (TextView) rootView.findViewById(R.id.tv_info_warn);
        followButton = (TextView) rootView.findViewById(R.id.tv_info_follow);
        followIcon = (ImageView) rootView.findViewById(R.id.iv_info_icon);
        followLayout = (LinearLayout) rootView.findViewById(R.id.follow_ll);
        followNormalLayout = (LinearLayout) rootView.findViewById(R.id.follow_normal_ll);
        followNormalIcon = (ImageView) rootView.findViewById(R.id.iv_info_normal_icon);
        followNormalImage = (ImageView) rootView.findViewById(R.id.img_follow_normal);
        nobleImage = (ImageView) rootView.findViewById(R.id.noble_iv);
        tuhaoIcon = (ImageView) rootView.findViewById(R.id.iv_tuhao);
        charmIcon = (ImageView) rootView.findViewById(R.id.iv_meili);
        addressIcon = (ImageView) rootView.findViewById(R.id.address_icons);
        ringImage = (ImageView) rootView.findViewById(R.id.live_info_header_ring);
        addressText = (TextView) rootView.findViewById(R.id.address_tv);
        followNormalText = (TextView) rootView.findViewById(R.id.tv_info_normal_follow);
        outButton = (TextView) rootView.findViewById(R.id.tv_info_out);
        giftButton = (TextView) rootView.findViewById(R.id.tv_info_gift);
        sendGiftText = (TextView) rootView.findViewById(R.id.tv_info_sendgift);
        sendGiftIcon = (ImageView) rootView.findViewById(R.id.img_info_sendgift);
        forbiddenButton = (TextView) rootView.findViewById(R.id.tv_info_forbidden);
        managerIcon = (ImageView) rootView.findViewById(R.id.img_info_manager);
        infoIcon = (ImageView) rootView.findViewById(R.id.img_info_info);
        atIcon = (ImageView) rootView.findViewById(R.id.img_info_at);
        headerImage = (ImageView) rootView.findViewById(R.id.live_info_header);
        watchAvatar = (CircleBorderImageView) rootView.findViewById(R.id.live_info_header_watch);
        carImage = (ImageView) rootView.findViewById(R.id.live_info_header_car);
        levelImage = (ImageView) rootView.findViewById(R.id.img_level);
        tuhaoImage = (ImageView) rootView.findViewById(R.id.img_tuhao);
        goldImage = (ImageView) rootView.findViewById(R.id.img_glod);
        xingguangImage = (ImageView) rootView.findViewById(R.id.img_xinguang_level);
        warnIcon = (ImageView) rootView.findViewById(R.id.img_info_warn);
        forbiddenIcon = (ImageView) rootView.findViewById(R.id.img_info_forbidden);
        outIcon = (ImageView) rootView.findViewById(R.id.img_info_out);
        giftIcon = (ImageView) rootView.findViewById(R.id.img_info_gift);
        nobleBadge = (ImageView) rootView.findViewById(R.id.live_info_noble);
        fansText = (TextView) rootView.findViewById(R.id.tv_fensi);
        tuhaoText = (TextView) rootView.findViewById(R.id.tv_tuhao);
        charmText = (TextView) rootView.findViewById(R.id.tv_meili);
        xingguangText = (TextView) rootView.findViewById(R.id.tv_xingguang);
        tuhaoLayout = (LinearLayout) rootView.findViewById(R.id.tuhao_ll);
        charmLayout = (LinearLayout) rootView.findViewById(R.id.meili_ll);
        fansLayout = (LinearLayout) rootView.findViewById(R.id.fans_ll);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.content_ll);

        // One shared listener handles every tap, and the view id picks the branch.
        headerImage.setOnClickListener(clickListener);
        watchAvatar.setOnClickListener(clickListener);
        carImage.setOnClickListener(clickListener);
        liveInfoLayout.setOnClickListener(clickListener);
        totalLayout.setOnClickListener(clickListener);
        atButton.setOnClickListener(clickListener);
        reportButton.setOnClickListener(clickListener);
        closeButton.setOnClickListener(clickListener);
        infoButton.setOnClickListener(clickListener);
        warnButton.setOnClickListener(clickListener);
        followButton.setOnClickListener(clickListener);
        followLayout.setOnClickListener(clickListener);
        followNormalLayout.setOnClickListener(clickListener);
        outButton.setOnClickListener(clickListener);
        forbiddenButton.setOnClickListener(clickListener);
        managerButton.setOnClickListener(clickListener);
        giftButton.setOnClickListener(clickListener);
        sendGiftText.setOnClickListener(clickListener);
        ringImage.setOnClickListener(clickListener);

        // Baseline before data loads: the report, profile, warn, out, manager and forbidden
        // controls are hidden, and the gift, mention and follow controls are shown. loadUserInfo
        // may later show the report button as the operate entry. On the viewer's own card the
        // whole button area is INVISIBLE, which keeps its height.
        reportButton.setVisibility(View.GONE);
        if (isSelf()) {
            buttonLayout.setVisibility(View.INVISIBLE);
        }
        infoButton.setVisibility(View.GONE);
        warnButton.setVisibility(View.GONE);
        outButton.setVisibility(View.GONE);
        outIcon.setVisibility(View.GONE);
        managerButton.setVisibility(View.GONE);
        managerIcon.setVisibility(View.GONE);
        forbiddenButton.setVisibility(View.GONE);
        reportButton.setVisibility(View.GONE);
        sendGiftText.setVisibility(View.VISIBLE);
        sendGiftIcon.setVisibility(View.VISIBLE);
        atButton.setVisibility(View.VISIBLE);
        atIcon.setVisibility(View.VISIBLE);
        giftButton.setVisibility(View.VISIBLE);
        giftIcon.setVisibility(View.VISIBLE);
        followButton.setVisibility(View.VISIBLE);
        followLayout.setVisibility(View.VISIBLE);

        // 先展示缓存的用户信息，再请求最新数据
        if (NumberUtils.isNotEmpty(userId)) {
            // The key combines user and room: userId "42" and roomId "7" give "LIVE_USERINFO42_7",
            // and a null roomId yields "LIVE_USERINFO42_null" through string concatenation. The
            // cached copy is drawn first, so the card is not blank while the fetch runs.
            String cache = AppConfig.getString("LIVE_USERINFO" + userId + "_" + roomId, "");
            if (NumberUtils.isNotEmpty(cache)) {
                loadUserInfo(cache);
            }
        }
        // Runs even when userId is empty, passing the values as they are.
        fetchRoomInfo();
    }

    /**
     * 是否是当前登录用户自己
     */
    private boolean isSelf() {
        // The card is the viewer's own when userId matches UserHelper's logged-in id. Many taps,
        // the default button area and the operate-entry check depend on this.
        return StringUtils.emptyIfNull(userId).equals(UserHelper.getInstance().getUserId());
    }

    /**
     * 是否可以操作该用户
     * 比较当前用户角色和需操作用户的房间角色，当前用户不可操作该用户 返回false，否者true
     */
    private boolean hasOperatePermission() {
        // Checked in order: a missing profile, target role or viewer role gives false; viewer role
        // "1" always gives true; viewer roles "15", "10" and "5" give true only when the target's
        // role is not 1 and is numerically lower; all other viewer roles give false.
        if (userInfo == null || StringUtils.isEmpty(
            userInfo.getRoom_role()) || !StringUtils.isNotEmpty(userRole)){
            return false;
        }
        if ("1".equals(userRole)){
            return true;
        } else if ("15".equals(userRole) || "10".equals(userRole) || "5".equals(userRole)) {
            int curUserRole = NumberUtils.toInt(userRole);
            int userInfoRole = NumberUtils.toInt(userInfo.getRoom_role());
            // For example, viewer "10" on target "5" gives true. Viewer "5" on target "10", or any
            // viewer on target "1", gives false. Viewer "10" on target "10" also gives false,
            // because the comparison is strict.
            if (userInfoRole != 1 && curUserRole > userInfoRole) {
                return true;
            }
        }

        return false;
    }

    public void setSource(String fromPage) {
        this.fromPage = fromPage;
    }

    public void setFromTag(String tag) {
        fromTag = tag;
    }

    /**
     * Must be set before the profile is drawn, since loadUserInfo reads it for the operate entry.
     */
    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    /**
     * Must be set before the first show, because the cache key, the fetches, isSelf, the follow
     * tasks and the event filter all read it.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * 根据贵族等级获取背景资源
     */
    public static int getNobilityBackground(String nobility_level) {

        // An empty level and an unknown value such as "7" both fall back to anchor_bg_wu, so
        // callers always get a usable drawable.
        if (StringUtils.isEmpty(nobility_level)){
            return R.drawable.anchor_bg_wu;
        }

        switch (nobility_level) {
            case "1":
                return R.drawable.anchor_bg_knight;
            case "2":
                return R.drawable.anchor_bg_zi;
            case "3":
                return R.drawable.anchor_bg_bo;
            case "4":
                return R.drawable.anchor_bg_hou;
            case "5":
                return R.drawable.anchor_bg_gong;
            case "6":
                return R.drawable.anchor_bg_wang;
            default:
                return R.drawable.anchor_bg_wu;
        }
    }

    public void setListener(UserCardListener listener) {
        this.listener = listener;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    /**
     * 获取数据接口监听
     */
    @Override
    public void onTaskResult(int what, Map<String, Object> parsedResult) {
        // Dispatches on the task code. 100 is the room fetch and 102 is the unfollow task. 101 and
        // 103 both mark the user followed, reading the flag from the parsed map and from the raw
        // JSON respectively.
        if (what == 100) {
            String result = (String) parsedResult.get("resultStr");

            // The raw response is cached before drawing, so the next card for the same user and
            // room can show it at once. The cache write is skipped when userId is empty.
            if (NumberUtils.isNotEmpty(result)) {
                if (NumberUtils.isNotEmpty(userId)) {
                    AppConfig.putString("LIVE_USERINFO" + userId + "_" + roomId,
                        result);
                }
                loadUserInfo(result);
            }
        } else if (what == 101) {
            // Only errno "0" with a non-empty isfollowed changes anything. The buttons then take
            // the followed look whatever the flag's value, and followState and followStore take
            // the flag as given.
            String isfollow = "";
            String errno = (String) parsedResult.get("errno");
            if (NumberUtils.isNotEmpty(errno)) {
                if ("0".equals(errno)) {
                    isfollow = (String) parsedResult.get("isfollowed");
                    if (NumberUtils.isNotEmpty(isfollow)) {
                        followState = isfollow;
                        if (null != followStore) {
                            followStore.saveFollow(userId, isfollow,
                                dateFormat.format(new Date()));
                        }
                        if (null != followButton) {
                            followButton.setText("已关注");
                            followButton.setTextColor(Color.parseColor("#ff000000"));
                        }
                        if (null != followNormalText) {
                            followNormalText.setText("已关注");
                            followNormalText.setTextColor(Color.parseColor("#ff000000"));
                        }
                        if (null != followIcon) {
                            followIcon.setImageResource(R.drawable.selector_data_focus_3_no);
                        }
                        if (null != followNormalIcon) {
                            followNormalIcon.setImageResource(R.drawable.selector_data_focus_3_no);
                        }
                    }

                }
            }
        } else if (what == 102) {
            // "suc" is unboxed directly, so the task must always put a Boolean under it. On
            // success the unfollow is recorded with "0" and the unfollowed look is restored; the
            // result toast is shown whether or not it succeeded.
            boolean isfollow =
                (Boolean) parsedResult.get("suc");

            String result = (String) parsedResult.get("result");

            if (isfollow) {
                if (null != followStore) {
                    followStore.cancelFollow(userId, "0",
                        dateFormat.format(new Date()));
                }
                if (null != followButton) {
                    followButton.setText("关注");
                    followButton.setTextColor(ResUtils.getColor(R.color.common_c_text));
                }
                if (null != followNormalText) {
                    followNormalText.setText("关注");
                    followNormalText.setTextColor(ResUtils.getColor(R.color.common_c_text));
                }
                if (null != followIcon) {
                    followIcon.setImageResource(R.drawable.selector_data_focus_3_attention);
                }
                if (null != followNormalIcon) {
                    followNormalIcon.setImageResource(R.drawable.selector_data_focus_3_attention);
                }
                followState = "0";
            }

            DialogUtils.showToast(result);
        } else if (what == 103) {
            try {
                String result = (String) parsedResult.get("resultStr");
                JSONObject object = new JSONObject(result);
                // A missing errno keeps -1, so nothing is updated. getInt and getString throw on
                // malformed JSON or a missing isfollowed, and the catch then skips the toast as
                // well.
                int retflag = -1;
                if (object.has("errno")) {
                    retflag = object.getInt("errno");
                }
                if (retflag == 0) {
                    String isfollow =
                        object.getString("isfollowed");
                    if (NumberUtils.isNotEmpty(isfollow)) {
                        followState = isfollow;
                        if (null != followStore) {
                            followStore.saveFollow(userId, isfollow,
                                dateFormat.format(new Date()));
                        }
                        if (null != followButton) {
                            followButton.setText("已关注");
                            followButton.setTextColor(Color.parseColor("#ff000000"));
                        }
                        if (null != followNormalText) {
                            followNormalText.setText("已关注");
                            followNormalText.setTextColor(Color.parseColor("#ff000000"));
                        }
                        if (null != followIcon) {
                            followIcon.setImageResource(R.drawable.selector_data_focus_3_no);
                        }
                        if (null != followNormalIcon) {
                            followNormalIcon.setImageResource(R.drawable.selector_data_focus_3_no);
                        }
                    }
                }
                // Reached for any errno once the JSON has parsed, and shows the raw response
                // string.
                DialogUtils.showToast(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置关注按钮状态
     * @param isStore 是否保存关注状态
     */
    private void updateFollowButton(boolean isStore) {
        // Only "1" counts as followed; "0", empty or any other value gets the unfollowed look.
        // isStore decides whether followStore records the followed state, and the unfollowed
        // branch never writes to it.
        if ("1".equals(followState)) {
            if (null != followStore && isStore) {
                followStore.saveFollow(userId, followState,
                    dateFormat.format(new Date()));
            }
            if (null != followButton) {
                followButton.setText("已关注");
                followButton.setTextColor(Color.parseColor("#ff000000"));
            }
            if (null != followNormalText) {
                followNormalText.setText("已关注");
                followNormalText.setTextColor(Color.parseColor("#ff000000"));
            }
            if (null != followIcon) {
                followIcon.setImageResource(R.drawable.selector_data_focus_3_no);
            }
            if (null != followNormalIcon) {
                followNormalIcon.setImageResource(R.drawable.selector_data_focus_3_no);
            }
        } else {
            if (null != followButton) {
                followButton.setText("关注");
                followButton.setTextColor(ResUtils.getColor(R.color.common_c_text));
                if (null != followNormalText) {
                    followNormalText.setText("关注");
                    followNormalText.setTextColor(ResUtils.getColor(R.color.common_c_text));
                }
                if (null != followIcon) {
                    followIcon.setImageResource(R.drawable.selector_data_focus_3_attention);
                }
                if (null != followNormalIcon) {
                    followNormalIcon.setImageResource(R.drawable.selector_data_focus_3_attention);
                }
            }
        }
    }

    /**
     * 关注
     */
    private void fetchUserData(){
        // Passes userId with an empty second argument; the result comes back through onTaskResult.
        new FetchUserTask(this).startTask(
            new String[]{userId,""});
    }

    /**
     * The progress, cancel and start callbacks do nothing here, so a cancelled task leaves the
     * card as it was.
     */
    @Override
    public void onTaskProgress(int what, Map<String, Object> parsedResult) {

    }

    @Override
    public void onTaskCancel(int what, Map<String, Object> parsedResult) {

    }

    @Override
    public void onTaskStart(int what, Map<String, Object> parsedResult) {

    }
}
