/*
 * Shows a slide-up sheet for sharing a live room or profile to Weixin, QQ, Qzone and Sina Weibo.
 * onCreate reads the "from" extra and an optional ShareEntity. When no entity is passed, it builds
 * one from a stored JSON template via loadShareEntity and fills the {anchor_name}, {from_userid},
 * {anchor_userid} and {roomid} placeholders. Each platform row becomes visible only when
 * ShareUtils.loadShareList returns an entry of its type, and that entry's share_type decides on
 * click between a link share, a QR-code chooser or a poster image built by buildShareImage. A
 * receiver registered in onCreate and unregistered in onDestroy closes the sheet when the
 * start-live broadcast arrives.
 */
package com.obdario.live.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.broadcast.DisplayOptions;
import com.obdario.broadcast.IntentActions;
import com.obdario.common.activity.BaseShareActivity;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.StorageUtils2;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ImageSize2;
import com.obdario.control.util.ImageUtil;
import com.obdario.control.util.ResourceUtil;
import com.obdario.control.util.ToastUtil;
import com.obdario.share2.ShareUtils;
import com.obdario.user.model.UserInfo;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.tauth.Tencent;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import lib.common.core.util.CollectionUtils;
import app.text.CommonUtils;

public class LiveShareActivity extends BaseShareActivity {

    RelativeLayout layoutBaseView;
    LinearLayout layoutShowView;
    RelativeLayout layoutCancel;
    private LinearLayout layoutWeixinPyq;
    private LinearLayout layoutQqzone;
    private LinearLayout layoutWeixinFriend;
    private LinearLayout layoutQq;
    private LinearLayout layoutSina;
    private TextView tvShareTitle;
    private TextView tvShareContent;
    private TextView tvWeixinFriendNum;
    private TextView tvQqZoneNum;
    private TextView tvWeixinNum;
    private TextView tvQqNum;
    private TextView tvSinaNum;
    /**
     * Per-platform settings taken from ShareUtils.loadShareList in onCreate. They stay null when
     * the list has no entry of that type, and the click handler then falls back to the plain link
     * share for that row.
     */
    private ShareEntity momentsEntity;
    private ShareEntity qzoneEntity;
    private ShareEntity weixinEntity;
    private ShareEntity qqEntity;
    private ShareEntity sinaEntity;
    /**
     * Caller mode from the "from" extra, -1 when absent. Values 1 and 4 hide the system UI; 1, 2
     * and 4 build the entity from a stored template; 3 runs initShareEntity.
     */
    private int from;
    /**
     * 分享界面实体
     */
    ShareEntity shareEntity = null;
    /**
     * Read only when the intent carries no "shareEntity" extra. It supplies the nickname, avatar,
     * user id and room id that replace the template placeholders.
     */
    UserInfo userInfo = null;
    private String roomId = "";
    private String shareUrl = "";
    private String shareImgUrl = "";
    private String rewardDesc;

    public static int shareFlag = 0;

    /**
     * Closes this sheet when the start-live action is broadcast. onDestroy sets the field to null
     * after unregistering so the receiver is unregistered at most once.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            String action = intent.getAction();
            if (IntentActions.startLiveAction.equals(action)) {
                finish();
            }
        }
    };

    /**
     * 分享消息句柄
     */
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Error codes posted by shareImageByType: 1 when buildShareImage returns an empty
            // path, 2 when no avatar bitmap could be obtained. The code is appended in parentheses
            // to the toast, so what=1 shows the fixed text followed by "(1)".
            switch (msg.what) {
                case 1:
                case 2:
                case 3:
                    ToastUtil.show(CommonUtils.newBuilderOne("分享失败(").append(msg.what).append(")").toString());
                    break;
                default:
                    break;
            }
        }

    };

	/*
	 * Click Event
	 */

    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Without an entity only the cancel row works, so every share method below may assume
            // shareEntity is non-null.
            if (shareEntity == null && v.getId() != R.id.layout_cancel) {
                return;
            }
            switch (v.getId()) {
                case R.id.layout_cancel:
                    finish();
                    break;
                case R.id.layout_weixin_pyq: // 微信朋友圈
                    if (momentsEntity != null) {
                        // share_type on the platform entry selects the action: "1" or any other
                        // unlisted value (including null) does the normal share, "2" opens the
                        // QR-code chooser, and "3" does nothing for this row. The same scheme
                        // repeats for every row except Weixin friend, where "3" has its own
                        // branch.
                        if ("1".equals(momentsEntity.getShare_type())) {
                            shareToWeixin(shareEntity);
                        } else if ("2".equals(momentsEntity.getShare_type())) {
                            shareQrCode();
                        } else if ("3".equals(momentsEntity.getShare_type())) {

                        } else {
                            shareToWeixin(shareEntity);
                        }
                    } else {
                        shareToWeixin(shareEntity);
                    }
                    break;
                case R.id.layout_qqzone: // QQ空间
                    if (qzoneEntity != null) {
                        if ("1".equals(qzoneEntity.getShare_type())) {
                            shareToQzone(shareEntity);
                        } else if ("2".equals(qzoneEntity.getShare_type())) {
                            shareQrCode();
                        } else if ("3".equals(qzoneEntity.getShare_type())) {

                        } else {
                            shareToQzone(shareEntity);
                        }
                    } else {
                        shareToQzone(shareEntity);
                    }
                    break;
                case R.id.layout_weixin_friend: // 微信朋友
                    if (weixinEntity != null) {
                        if ("1".equals(weixinEntity.getShare_type())) {
                            shareToWeixinFriend(shareEntity);
                        } else if ("2".equals(weixinEntity.getShare_type())) {
                            shareQrCode();
                        } else if ("3".equals(weixinEntity.getShare_type())) {
                            // For share_type "3" this row shares through shareWeixinAsync with the
                            // same title, body and appId defaults as shareToWeixinFriend. Unlike
                            // that method, it does not close the sheet afterwards.
                            String imgUrl = shareEntity.getImgurl();
                            String linkUrl = shareEntity.getUrl();
                            String title = StringUtils.isNullString(shareEntity.getTitle()) ? "如此之快你敢试吗？" : shareEntity.getTitle();
                            String desc = StringUtils.isNullString(shareEntity.getTitle()) ? "如此之快你敢试吗？" : shareEntity.getTitle();
                            String body = StringUtils.isNullString(shareEntity.getBody()) ? "最真实、最即时的语音社区APP-爱聊，我都被它惊呆了！" : shareEntity.getBody();
                            String detailDesc = StringUtils.isNullString(shareEntity.getBody()) ? "最真实、最即时的语音社区APP-爱聊，我都被它惊呆了！" : shareEntity.getBody();
                            String appId = StringUtils.isNullString(shareEntity.getAppid()) ? DisplayOptions.userKey : shareEntity.getAppid();
                            ShareUtils.shareWeixinAsync(LiveShareActivity.this, imgUrl, linkUrl, title, body, appId);
                        } else {
                            shareToWeixinFriend(shareEntity);
                        }
                    } else {
                        shareToWeixinFriend(shareEntity);
                    }
                    break;
                case R.id.layout_qq: // QQ好友
                    if (qqEntity != null) {
                        if ("1".equals(qqEntity.getShare_type())) {
                            shareToQq(shareEntity);
                        } else if ("2".equals(qqEntity.getShare_type())) {
                            shareQrCode();
                        } else if ("3".equals(qqEntity.getShare_type())) {

                        } else {
                            shareToQq(shareEntity);
                        }
                    } else {
                        shareToQq(shareEntity);
                    }
                    break;
                case R.id.layout_sina: // 新浪微博
                    if (sinaEntity != null) {
                        if ("1".equals(sinaEntity.getShare_type())) {
                            shareToWeibo();
                        } else if ("2".equals(sinaEntity.getShare_type())) {
                            shareQrCode();
                        } else if ("3".equals(sinaEntity.getShare_type())) {

                        } else {
                            shareToWeibo();
                        }
                    } else {
                        shareToWeibo();
                    }
                    break;
                default:
                    break;
            }
        }
    };

	/*
	 * Life cycle
	 */

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Read before setContentView so the system UI and action bar can be hidden for modes 1 and
        // 4. The try swallows any exception, for example getActionBar() returning null on a theme
        // without an action bar, so the sheet still opens.
        from = getIntent().getIntExtra("from", -1);

        try {
            if (from == 1 || from == 4) {
                final int version = Build.VERSION.SDK_INT;
                getWindow().getDecorView().setSystemUiVisibility(View.INVISIBLE);
                getActionBar().hide();
            }
        } catch (Exception e) {
        }

        setContentView(R.layout.activity_live_share);

        layoutShowView = (LinearLayout) findViewById(R.id.layout_showView);

        layoutBaseView = (RelativeLayout) findViewById(R.id.laylout_baseview);
        layoutBaseView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Tapping the dimmed background starts the slide-down animation and then calls
                // finish at once; finish does not wait for the animation to end.
                Animation animHide = AnimationUtils.loadAnimation(LiveShareActivity.this, R.anim.activity_up_to_down);
                layoutShowView.startAnimation(animHide);
                animHide.setFillAfter(true);
                finish();
            }
        });

        layoutWeixinPyq = (LinearLayout) findViewById(R.id.layout_weixin_pyq);
        // Every platform row starts hidden. The installed-package checks below can only hide rows,
        // and the shareList loop at the end of onCreate is what makes rows visible.
        layoutWeixinPyq.setVisibility(View.GONE);
        layoutQqzone = (LinearLayout) findViewById(R.id.layout_qqzone);
        layoutQqzone.setVisibility(View.GONE);
        layoutWeixinFriend = (LinearLayout) findViewById(R.id.layout_weixin_friend);
        layoutWeixinFriend.setVisibility(View.GONE);
        layoutQq = (LinearLayout) findViewById(R.id.layout_qq);
        layoutQq.setVisibility(View.GONE);
        layoutSina = (LinearLayout) findViewById(R.id.layout_sina);
        layoutSina.setVisibility(View.GONE);
        tvShareTitle = (TextView) findViewById(R.id.tv_share_title);
        tvShareContent = (TextView) findViewById(R.id.tv_share_content);
        tvWeixinFriendNum = (TextView) findViewById(R.id.tv_weixin_friend_num);
        tvQqZoneNum = (TextView) findViewById(R.id.tv_qq_zone_num);
        tvWeixinNum = (TextView) findViewById(R.id.tv_weixin_num);
        tvQqNum = (TextView) findViewById(R.id.tv_qq_num);
        tvSinaNum = (TextView) findViewById(R.id.tv_sina_num);
        if (!AppUtils.isPackageInstalled("com.tencent.mm")) {
            layoutWeixinPyq.setVisibility(View.GONE);
            layoutWeixinFriend.setVisibility(View.GONE);
        }
        if (!AppUtils.isPackageInstalled("com.tencent.mobileqq")) {
            layoutQqzone.setVisibility(View.GONE);
            layoutQq.setVisibility(View.GONE);
        }
        layoutCancel = (RelativeLayout) findViewById(R.id.layout_cancel);
        layoutCancel.setOnClickListener(clickListener);
        layoutWeixinPyq.setOnClickListener(clickListener);
        layoutQqzone.setOnClickListener(clickListener);
        layoutWeixinFriend.setOnClickListener(clickListener);
        layoutQq.setOnClickListener(clickListener);
        layoutSina.setOnClickListener(clickListener);

        Intent intent = getIntent();
        // Same extra as read at the top of onCreate, so the value does not change here.
        from = intent.getIntExtra("from", -1);
        roomId = intent.getStringExtra("share_roomid");
        shareUrl = intent.getStringExtra("shareUrl");
        shareImgUrl = intent.getStringExtra("shareImgUrl");
        // The room id is stored only when non-empty, so an earlier stored "share_roomid" survives
        // an intent without one.
        if (StringUtils.isNotNullString(roomId)) {
            AppPrefs.putString("share_roomid", roomId);
        }

        // An entity passed by the caller is used as it is, and only mode 3 post-processes it.
        // Modes 1, 2 and 4 build one only when the extra is missing.
        shareEntity = (ShareEntity) getIntent().getSerializableExtra("shareEntity");
        if (shareEntity == null) {
            userInfo = (UserInfo) getIntent().getSerializableExtra("userInfo");
            // Mode 4 does not call fillShareDialogText, so the title, content and reward labels
            // keep their layout values.
            if (from == 4) {
                shareEntity = loadShareEntity(null != userInfo ? userInfo.getUserid() : "");
                if (shareEntity != null) {
                    // {anchor_name} becomes the user's nickname, or the app name when no userInfo
                    // was passed. getTitle() must be non-null in the stored template, or replace
                    // throws.
                    shareEntity.setTitle(shareEntity.getTitle().replace("{anchor_name}", null!=userInfo?userInfo.getNickname():getString(io.agora.rtc.R.string.app_name)));
                    // A non-empty shareUrl extra overrides both link and image. Otherwise the
                    // placeholders are filled: with self id 10, anchor 20 and room 5, a template
                    // containing {from_userid}, {anchor_userid} and {roomid} yields 10, 20 and 5
                    // in those places.
                    if (StringUtils.isNotNullString(shareUrl)) {
                        shareEntity.setImgurl(shareImgUrl);
                        shareEntity.setUrl(shareUrl);
                    } else {
                        shareEntity.setImgurl(null != userInfo ? userInfo.getAvatar() : shareEntity.getImgurl());
                        String selfId = ApplicationBase.getUserInfo() != null ? ApplicationBase.getUserInfo().getUserid() : "";
                        shareEntity.setUrl(shareEntity.getUrl().replace("{from_userid}", selfId));
                        shareEntity.setUrl(shareEntity.getUrl().replace("{anchor_userid}", null != userInfo ? userInfo.getUserid() : ""));
                        shareEntity.setUrl(shareEntity.getUrl().replace("{roomid}", null != userInfo ? userInfo.getRoomid() : ""));
                    }
                    AppLogs.log("====结束页面====shareEntity==" + shareEntity);
                }
            } else if (from == 1) {
                // Mode 1 fills the dialog text even when no template is stored, then always fills
                // the URL placeholders, unlike mode 4, which can take an explicit URL.
                shareEntity = loadShareEntity(null != userInfo ? userInfo.getUserid() : "");
                fillShareDialogText();
                if (shareEntity != null) {
                    shareEntity.setTitle(shareEntity.getTitle().replace("{anchor_name}", null!=userInfo?userInfo.getNickname():getString(io.agora.rtc.R.string.app_name)));
                    shareEntity.setImgurl(null != userInfo ? userInfo.getAvatar() : shareEntity.getImgurl());
                    String selfId = ApplicationBase.getUserInfo() != null ? ApplicationBase.getUserInfo().getUserid() : "";
                    shareEntity.setUrl(shareEntity.getUrl().replace("{from_userid}", selfId));
                    shareEntity.setUrl(shareEntity.getUrl().replace("{anchor_userid}", null != userInfo ? userInfo.getUserid() : ""));
                    shareEntity.setUrl(shareEntity.getUrl().replace("{roomid}", null != userInfo ? userInfo.getRoomid() : ""));
                    AppLogs.log("====结束页面====shareEntity==" + shareEntity);
                }
            } else if (from == 2) {
                shareEntity = loadShareEntity(null != userInfo ? userInfo.getUserid() : "");
                fillShareDialogText();
                if (shareEntity != null) {
                    // Mode 2 also copies "wx_share_key" into the appid and otherwise fills the
                    // same placeholders as mode 1.
                    shareEntity.setAppid(AppPrefs.getString("wx_share_key", ""));
                    shareEntity.setTitle(shareEntity.getTitle().replace("{anchor_name}", null!=userInfo?userInfo.getNickname():getString(io.agora.rtc.R.string.app_name)));
                    shareEntity.setImgurl(null != userInfo ? userInfo.getAvatar() : shareEntity.getImgurl());
                    shareEntity.setUrl(shareEntity.getUrl().replace("{from_userid}", ApplicationBase.getUserInfo() != null ? ApplicationBase.getUserInfo().getUserid() : ""));
                    shareEntity.setUrl(shareEntity.getUrl().replace("{anchor_userid}", null != userInfo ? userInfo.getUserid() : ""));
                    shareEntity.setUrl(shareEntity.getUrl().replace("{roomid}", null != userInfo ? userInfo.getRoomid() : ""));
                    AppLogs.log("====结束页面====shareEntity==" + shareEntity);
                }

            } else if (from == 3) {
                // With no entity passed, initShareEntity only hides the Qzone and Sina rows. This
                // hiding runs before the shareList loop below.
                initShareEntity();
            }
        } else {
            if (from == 3) {
                initShareEntity();
            }
        }

        Animation animShow = AnimationUtils.loadAnimation(this, R.anim.activity_down_to_up);
        layoutShowView.startAnimation(animShow);
        // fillAfter keeps the sheet at the animation's end position instead of snapping back.
        animShow.setFillAfter(true);
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(IntentActions.startLiveAction);
        registerReceiver(receiver, mFilter);

        // Entries are matched by type string, and unknown types are ignored. If two entries share
        // a type, the later one replaces the stored entity.
        List<ShareEntity> shareList = ShareUtils.loadShareList();
        if (null != shareList && shareList.size() > 0) {
            for (int i = 0; i < shareList.size(); i++) {
                ShareEntity shareEntity = shareList.get(i);
                switch (shareEntity.getType()) {
                    case "weixin_moments":
                        momentsEntity = shareEntity;
                        layoutWeixinPyq.setVisibility(View.VISIBLE);
                        break;
                    case "weixin":
                        weixinEntity = shareEntity;
                        layoutWeixinFriend.setVisibility(View.VISIBLE);
                        break;
                    case "qzone":
                        qzoneEntity = shareEntity;
                        layoutQqzone.setVisibility(View.VISIBLE);
                        break;
                    case "qq":
                        qqEntity = shareEntity;
                        layoutQq.setVisibility(View.VISIBLE);
                        break;
                    case "sina_weibo":
                        sinaEntity = shareEntity;
                        layoutSina.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Calling unregisterReceiver twice for the same receiver throws IllegalArgumentException;
        // nulling the field after the first call prevents this.
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * 填充分享界面的文案
     */
    private void fillShareDialogText() {
        try {
            // Reads the "live" object of the stored "share_dialog" JSON. When the preference is
            // missing, its empty default is not valid JSON, so a JSONException skips the remaining
            // assignments and the title and content keep their layout text.
            JSONObject jsonObject = new JSONObject(AppPrefs.getString("share_dialog", ""));//直播分享界面赋值
            tvShareTitle.setText(jsonObject.getJSONObject("live").getString("title"));
            tvShareContent.setText(jsonObject.getJSONObject("live").getString("content"));
            rewardDesc = jsonObject.getJSONObject("live").getString("reward_desc");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A null or empty reward text becomes "". All five reward labels are made visible anyway,
        // so they show blank rather than disappearing.
        rewardDesc = !StringUtils.isNullString(rewardDesc) ? rewardDesc : "";
        tvWeixinFriendNum.setText(rewardDesc);
        tvWeixinFriendNum.setVisibility(View.VISIBLE);
        tvQqZoneNum.setText(rewardDesc);
        tvQqZoneNum.setVisibility(View.VISIBLE);
        tvWeixinNum.setText(rewardDesc);
        tvWeixinNum.setVisibility(View.VISIBLE);
        tvQqNum.setText(rewardDesc);
        tvQqNum.setVisibility(View.VISIBLE);
        tvSinaNum.setText(rewardDesc);
        tvSinaNum.setVisibility(View.VISIBLE);
    }

    @Override
    public void finish() {
        super.finish();
    }

    /*
     * 分享
     */
    public void shareToWeibo() {
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        // With a body present, the URL is appended directly after it with no separator. With an
        // empty body, the fixed text is used and no URL is added.
        weiboMessage.textObject = buildTextObject(
                StringUtils.isNullString(shareEntity.getBody()) ? "[花心][花心]快快快~从未见过的即时语音社交APP-爱聊，点击传送门，感受不一样的超快感[阴险]>>" :
                        shareEntity.getBody() + shareEntity.getUrl());
        // The message is sent only after the image load finishes, through shareWithImage. The
        // sheet stays open after a Weibo share.
        shareWithImage(shareHandler, weiboMessage, shareEntity.getImgurl());
    }

    /*
     * 需要在Activity的onActivityResult方法中把获取的信息传递给QQShare
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passing ShareUtils.qqShareListener lets the QQ and Qzone share results reach that
        // listener.
        Tencent.onActivityResultData(requestCode, resultCode, data, ShareUtils.qqShareListener);

    }

    public void shareToQq(ShareEntity shareEntity) {
        // shareType "1" is set on the entity by buildShareImage after a poster has been saved, so
        // once a poster exists, later QQ shares of the same entity send the poster image.
        if (!StringUtils.isNullString(shareEntity.getShareType()) && "1".equals(shareEntity.getShareType())) {
            shareImageByType(1);
        } else {
            // The link share needs a URL. Without one the method returns silently, with no toast
            // and the sheet left open.
            if (StringUtils.isNullString(shareEntity.getUrl())) {
                return;
            }
            ShareUtils.shareToQQ2(LiveShareActivity.this, shareEntity.getUrl(), shareEntity.getImgurl(), shareEntity.getTitle(), shareEntity.getBody());
        }
    }

    public void shareToWeixinFriend(ShareEntity shareEntity) {
        // Type 2 makes buildShareImage send the poster to a Weixin chat rather than to moments.
        if (!StringUtils.isNullString(shareEntity.getShareType()) && "1".equals(shareEntity.getShareType())) {
            shareImageByType(2);
        } else {
            String imgUrl = shareEntity.getImgurl();
            String linkUrl = shareEntity.getUrl();
            String title = StringUtils.isNullString(shareEntity.getTitle()) ? "如此之快你敢试吗？" : shareEntity.getTitle();
            String desc = StringUtils.isNullString(shareEntity.getTitle()) ? "如此之快你敢试吗？" : shareEntity.getTitle();
            String body = StringUtils.isNullString(shareEntity.getBody()) ? "最真实、最即时的语音社区APP-爱聊，我都被它惊呆了！" : shareEntity.getBody();
            String detailDesc = StringUtils.isNullString(shareEntity.getBody()) ? "最真实、最即时的语音社区APP-爱聊，我都被它惊呆了！" : shareEntity.getBody();
            // An empty appid falls back to DisplayOptions.userKey. loadShareEntity and
            // initShareEntity set the appid from "wx_share_key", which may itself be empty.
            String appId = StringUtils.isNullString(shareEntity.getAppid()) ? DisplayOptions.userKey : shareEntity.getAppid();
            ShareUtils.shareWebpageToWeixin(this, imgUrl, linkUrl, title, body, appId);
        }

        // The sheet closes after either branch, including when the poster path fails and only a
        // toast is posted.
        finish();
    }

    public void shareToWeixin(ShareEntity statics) {
        if (!StringUtils.isNullString(statics.getShareType()) && "1".equals(statics.getShareType())) {
            // Type 3 sends the poster to Weixin moments (the last argument true in
            // buildShareImage).
            shareImageByType(3);
        } else {
            // Title and body are each passed twice. Unlike shareToWeixinFriend, an empty body is
            // sent as "" rather than the fixed fallback text.
            ShareUtils.shareWebpageToWeixinByApi(this, statics.getImgurl(), statics.getUrl(),
                    StringUtils.isNullString(statics.getTitle()) ? "如此之快你敢试吗？" : statics.getTitle(),
                    StringUtils.isNullString(statics.getTitle()) ? "如此之快你敢试吗？" : statics.getTitle(),
                    StringUtils.isNullString(statics.getBody()) ? "" : statics.getBody(),
                    StringUtils.isNullString(statics.getBody()) ? "" : statics.getBody(),
                    StringUtils.isNullString(statics.getAppid()) ? DisplayOptions.userKey : statics.getAppid());
        }

        finish();
    }

    public void shareToQzone(ShareEntity statics) {
        // Qzone has no poster branch. An empty URL returns without sharing or closing the sheet.
        if (StringUtils.isNullString(statics.getUrl())) {
            return;
        }
        ShareUtils.shareToQzone2(this, statics.getUrl(), statics.getImgurl(), statics.getTitle(), statics.getBody());
    }

    /**
     * 返回分享实体类对象
     */
    public static ShareEntity loadShareEntity(String tempUserId) {
        String value = "";
        // The "live_share_main" template is used when tempUserId is the logged-in user's id; any
        // other id, or no logged-in user, selects "live_share_user".
        if (ApplicationBase.getUserInfo() != null && ApplicationBase.getUserInfo().getUserid().equals(tempUserId)) {//自己
            value = AppPrefs.getString("live_share_main", "");
        } else {
            value = AppPrefs.getString("live_share_user", "");
        }
        // An empty preference yields null, which callers check before filling placeholders. A
        // parsed entity always gets its appid replaced by the current "wx_share_key" value.
        ShareEntity shareEntity = StringUtils.isNotNullString(value) ? (ShareEntity) CommonUtils.gsonParse(value, ShareEntity.class) : null;
        if (shareEntity != null) {
            shareEntity.setAppid(AppPrefs.getString("wx_share_key", ""));
        }
        return shareEntity;
    }

    /**
     * 分享本地图片
     */
    public static String buildShareImage(Activity mContext, int shareType, ShareEntity shareEntity, Bitmap bitmapHead) {
        // Returns the saved poster path, or "" whenever a step fails. Each bitmap step below
        // returns null on failure and ends the build there. A null bitmapHead skips everything and
        // returns "".
        String path = "";
        Bitmap qrBitmap = null;

        if (null != bitmapHead) {
            // The avatar is tiled to 120 by 120 and given rounded corners of radius 10, and the QR
            // code of the share URL is created at size 145.
            bitmapHead = ImageUtil.tileBitmap(120, 120, bitmapHead);
            if (bitmapHead == null) {
                return "";
            }
            bitmapHead = ImageUtil.toRoundedCorners(bitmapHead, 10.0f, true);
            if (bitmapHead == null) {
                return "";
            }

            qrBitmap = AppPrefs.createQrCodeWithIcon(mContext, shareEntity.getUrl(), 145);
            if (qrBitmap == null) {
                return "";
            }

            Bitmap poster = null;
            // Uses the downloaded poster background when its local path is stored. Otherwise it
            // broadcasts a request with event_tag 100, and this call falls back to the bundled
            // red_cash_share drawable.
            String bgPath = AppPrefs.getString("packets_pic_down_local", "");
            if (StringUtils.isNotNullString(bgPath)) {
                poster = ImageUtil.decodeBitmapFile(bgPath);
            } else {
                Intent intent = new Intent(IntentActions.goldCoinGotoLoginIICallNofince);
                intent.putExtra("event_tag", 100);
                ApplicationBase.instance.sendBroadcast(intent);
            }
            if (null == poster) {
                poster = ResourceUtil.getBitmap(R.drawable.red_cash_share);
            }
            if (poster != null) {
                // The background is fitted to a 750 by 1334 canvas before drawPosterBitmap places
                // the avatar, QR code, obj1 and obj2 with the fixed integer pairs passed after
                // each.
                poster = ImageUtil.fitBitmap(new ImageSize2(750, 1334), poster);
                if (poster == null) {
                    return "";
                }
                poster = ImageUtil.drawPosterBitmap(mContext,
                        poster,
                        bitmapHead, 315, 188,
                        qrBitmap, 150, 766,
                        shareEntity.getObj1(), 284, 526, shareEntity.getObj2(), 384, 426);
                if (poster == null) {
                    return "";
                }
                // The file name is the current time in milliseconds, so each build writes a new
                // file under StorageUtils2.recordDir.
                String name = System.currentTimeMillis() + ".jpg";
                path = CommonUtils.concat(new StringBuilder(), StorageUtils2.recordDir, "/");
                path = StorageUtils2.saveBitmap(path, name, poster);
                if (StringUtils.isNotNullString(path)) {
                    // Marking the entity with the local image and shareType "1" makes later
                    // shareToQq, shareToWeixinFriend and shareToWeixin calls take their poster
                    // branch.
                    shareEntity.setLocalimg(path);
                    shareEntity.setShareType("1");
                    // shareType 1 sends the file to QQ, 2 to a Weixin chat and 3 to Weixin
                    // moments. Any other value still returns the saved path without sharing.
                    if (shareType == 1) {
                        ShareUtils.shareLocalImageToQQ(mContext, path);
                    } else if (shareType == 2) {
                        String appId = StringUtils.isNullString(shareEntity.getAppid()) ? DisplayOptions.userKey : shareEntity.getAppid();
                        ShareUtils.shareWeixinWebpageWithImage(mContext, appId, path, shareEntity.getUrl(), false);
                    } else if (shareType == 3) {
                        String appId = StringUtils.isNullString(shareEntity.getAppid()) ? DisplayOptions.userKey : shareEntity.getAppid();
                        ShareUtils.shareWeixinWebpageWithImage(mContext, appId, path, shareEntity.getUrl(), true);
                    }
                    return path;
                }
            }
        }
        return "";
    }

    private void shareImageByType(int type) {
        // The preference key is "user_myhead_url" followed by the logged-in user's avatar URL, and
        // it maps to a local copy of that avatar. ApplicationBase.getUserInfo() must be non-null
        // here.
        String userHeadPath = CommonUtils.newBuilderOne("user_myhead_url").append(ApplicationBase.getUserInfo().getAvatar()).toString();
        String localPath = AppPrefs.getString(userHeadPath, "");
        // When no local avatar copy is recorded, nothing is shared and no error toast is posted.
        if (!StringUtils.isNullString(localPath)) {
            Bitmap bitmap = ImageUtil.decodeBitmapFile(localPath);//读取本地头像文件
            // An unreadable avatar file is replaced by the app icon so the poster can still be
            // built.
            if (ImageUtil.isBitmapInvalid(bitmap)) {
                bitmap = ResourceUtil.getBitmap(R.drawable.obdario_icon);
            }
            if (null != bitmap) {
                String path = LiveShareActivity.buildShareImage(this, type, shareEntity, bitmap);
                if (StringUtils.isNullString(path)) {
                    messageHandler.sendEmptyMessage(1);
                }
            } else {
                messageHandler.sendEmptyMessage(2);
            }
        }
    }

    private void shareQrCode() {
        // Uses the layout values (left, top, qrcode_width) of the shared entity, not of the
        // clicked platform entry.
        ShareUtils.shareImageByChooser(LiveShareActivity.this, shareEntity.getImgurl(), shareEntity.getUrl(), shareEntity.getLeft(),
                shareEntity.getTop(), shareEntity.getQrcode_width());
    }

    /**
     * Sends the message once the image has loaded, or without a bitmap when the load fails.
     */
    public static void shareWithImage(final WbShareHandler handler, final WeiboMultiMessage message, String imgUrl) {
        // ImageScaleType.NONE loads the image at its full size. The call returns at once, and the
        // message is sent later from the listener.
        DisplayImageOptions displayImageOptions = CommonUtils.cacheOptions(true, true).imageScaleType(ImageScaleType.NONE).build();
        ImageLoader.getInstance().loadImage(imgUrl, displayImageOptions, new SimpleImageLoadingListener() {

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // The ImageObject is created even when no bitmap arrived, so the message always
                // carries an image object, possibly empty.
                message.imageObject = new ImageObject();
                if (loadedImage != null) {
                    message.imageObject.setImageObject(loadedImage);
                }
                handler.shareMessage(message, false);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                message.imageObject = new ImageObject();
                handler.shareMessage(message, false);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                // A cancelled load is handled like a failure, so the text is still shared without
                // an image.
                onLoadingFailed(imageUri, view, null);
            }
        });
    }

    public static TextObject buildTextObject(String text) {
        TextObject textObject = new TextObject();
        textObject.text = text;
        return textObject;
    }
    /**
     * Used only in mode 3. The Qzone and Sina rows are hidden, and a passed entity gets the
     * current "wx_share_key" as appid and its link replaced by "packets_url". When that preference
     * is missing, the link is the prefix in m followed by CollectionUtils.getHost().
     */
    private void initShareEntity()
    {
        layoutQqzone.setVisibility(View.GONE);
        layoutSina.setVisibility(View.GONE);
        if (null != shareEntity) {
            shareEntity.setAppid(AppPrefs.getString("wx_share_key", ""));
            String m = "http://m.";
            String url = AppPrefs.getString("packets_url",
                    CommonUtils.newBuilderOne(m).append(CollectionUtils.getHost()).toString());
            shareEntity.setUrl(url);
        }
    }
}
