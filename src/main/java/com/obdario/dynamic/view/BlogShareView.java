/*
 * An Android activity that shows a bottom share panel with buttons for WeChat friends, WeChat
 * Moments, QQ, QQ Zone and Sina Weibo, and sends one share payload to whichever button is tapped.
 * onCreate builds that payload (blogEntity) from an intent extra, or from the stored "share_conf"
 * JSON merged with user or gift data. It then shows only the buttons that have an entry in
 * ShareUtils.loadShareList and slides the panel in. The click listener picks a route: when the
 * stored share_type is "1" and the static shareHandler2 is set, it checks storage permission and
 * hands off to that handler's watermark task; otherwise each platform entry's own share_type
 * chooses a web-link share, a QR image share or nothing. shareHandler2 is bound to this activity
 * in onCreate only if it is already assigned, and it is cleared in onDestroy.
 */
package com.obdario.dynamic.view;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.gms.common.internal.AppPrefs;
import com.google.gson.Gson;
import com.obdario.chat.entity.GiftMessageShareInfo;
import com.obdario.common.activity.BaseShareActivity;
import com.obdario.common.util.StringUtils;
import com.obdario.broadcast.DisplayOptions;
import com.obdario.share2.ShareHelper;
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
import com.tencent.tauth.Tencent;

import base.app.common.util.CollectionUtils;
import app.text.CommonUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/app/BlogShareView")
public class BlogShareView extends BaseShareActivity { // 动态分享

    /**
     * Written only when a ShareEntity arrives as the "blogEntity" extra; nothing in this class
     * resets it, so it keeps the last passed blog id across launches.
     */
    public static String blogId = "";

    /** 设置分享句柄提供上下文 */
    public static ShareHelper shareHandler2;

    /** 显示控制的主View */
    LinearLayout showView;

    /** 底层的半透明背景 */
    RelativeLayout baseView;

    /** 取消View */
    RelativeLayout cancelLayout;

    /**
     * Optional "giftMessageShareInfo" extra; when present it overrides the payload's link fields
     * and the panel title.
     */
    private GiftMessageShareInfo giftInfo;

    /**
     * The payload every share method reads (url, image, title, body, appid, QR placement); filled
     * in onCreate from the extra, the stored config, user data or gift data.
     */
    ShareEntity blogEntity = null;

    /** 具体的分享项目 */
    private LinearLayout weixinLayout, pyqLayout, qzoneLayout, qqLayout, sinaLayout;

    /** 具体的分享项标题 */
    private TextView weixinFriendNum, qzoneNum, weixinNum, qqNum, sinaNum, titleView, contentView;
    /**
     * Read only when no blogEntity extra is given; supplies the nickname, avatar and user id
     * merged into the stored config.
     */
    UserInfo userInfo = null;

    /**
     * Key into the stored "share_dialog" JSON that selects the panel's title, content and reward
     * text.
     */
    private String fromView = "";

    /**
     * Global share mode from preferences, default "2"; only "1" sends clicks through
     * shareHandler2's watermark task.
     */
    private String shareType;

    /**
     * Set only on the no-extra path of onCreate; the later button setup loop uses a local list of
     * the same name that hides this field.
     */
    List<ShareEntity> shareList;

    /**
     * Per-platform config entries; each stays null when its type is missing from the share list,
     * and its share_type picks the share mode for that button.
     */
    private ShareEntity weixinEntity, weixinPyqEntity, qzoneEntity, qqEntity, sinaEntity;

    /**
     * Reward text shown under every button; normalized to an empty string so setText never
     * receives null.
     */
    private String rewardDesc;

    /** 点击事件 */
    View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Each button reads mode "1" plus a non-null shareHandler2 as the watermark route; any
            // other state falls through to per-platform handling.
            switch (v.getId()) {
                case R.id.layout_cancel:// 取消
                    finish();
                    break;
                case R.id.layout_qq: {// QQ分享
                    if ("1".equals(shareType) && shareHandler2 != null) {
                        // Without storage permission the permission screen opens with request code
                        // 9911 and this click returns without sharing.
                        if (!CollectionUtils.hasPermission(BlogShareView.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            ARouter.getInstance().build("/app/PermissionsActivity")
                                    .withString("KEY_PERMISSION", Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    .navigation(BlogShareView.this, 9911);
                            return;
                        }
                        // Channel numbers follow shareToPlatform: 1 WeChat friend, 2 QQ, 3 Sina, 4
                        // Moments, 5 QQ Zone.
                        shareToPlatform(2);
                    } else {
                        // Entry share_type "1", any unknown value or a missing entry sends the
                        // link through shareWebToWeixin, which posts to QQ; "2" shares the QR
                        // image; "3" does nothing.
                        if (qqEntity != null){
                        if ("1".equals(qqEntity.getShare_type())) {
                            shareWebToWeixin();
                        } else if ("2".equals(qqEntity.getShare_type())) {
                            shareQrcode();
                        } else if ("3".equals(qqEntity.getShare_type())) {
                        } else {
                            shareWebToWeixin();
                        }
                        }else {
                            shareWebToWeixin();
                        }
                    }
                }
                break;
                case R.id.layout_qqzone: {// QQ空间分享
                    if ("1".equals(shareType) && shareHandler2 != null) {
                        if (!CollectionUtils.hasPermission(BlogShareView.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            ARouter.getInstance().build("/app/PermissionsActivity")
                                    .withString("KEY_PERMISSION", Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    .navigation(BlogShareView.this, 9911);
                            return;
                        }
                        shareToPlatform(5);
                    } else {
                        // Same routing as QQ, using the QQ Zone web share for "1", unknown values
                        // and a missing entry.
                        if (qzoneEntity != null){
                        if ("1".equals(qzoneEntity.getShare_type())) {
                            shareWebToQzone();
                        } else if ("2".equals(qzoneEntity.getShare_type())) {
                            shareQrcode();
                        } else if ("3".equals(qzoneEntity.getShare_type())) {
                        } else {
                            shareWebToQzone();
                        }
                        }else {
                            shareWebToQzone();
                        }
                    }
                }
                break;
                case R.id.layout_sina: {// 新浪分享
                    if ("1".equals(shareType) && shareHandler2 != null) {
                        if (!CollectionUtils.hasPermission(BlogShareView.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            ARouter.getInstance().build("/app/PermissionsActivity")
                                    .withString("KEY_PERMISSION", Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    .navigation(BlogShareView.this, 9911);
                            return;
                        }
                        shareToPlatform(3);
                    } else {
                        // "1", unknown values and a missing entry send text and image to Weibo;
                        // "2" shares the QR image; "3" does nothing.
                        if (sinaEntity != null) {
                            if ("1".equals(sinaEntity.getShare_type())) {
                                shareToSinaWeibo();
                            } else if ("2".equals(sinaEntity.getShare_type())) {
                                shareQrcode();
                            } else if ("3".equals(sinaEntity.getShare_type())) {
                            } else {
                                shareToSinaWeibo();
                            }
                        } else {
                            shareToSinaWeibo();
                        }
                    }
                }
                break;
                case R.id.layout_weixin_friend: {// 微信好友分享
                    if ("1".equals(shareType) && shareHandler2 != null) {
                        if (!CollectionUtils.hasPermission(BlogShareView.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            ARouter.getInstance().build("/app/PermissionsActivity")
                                    .withString("KEY_PERMISSION", Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    .navigation(BlogShareView.this, 9911);
                            return;
                        }
                        shareToPlatform(1);
                    } else {
                        // share_type "3" is handled only here: it uses the async WeChat share with
                        // the same default texts as shareEntityToSession.
                        if (weixinEntity != null) {
                            if ("1".equals(weixinEntity.getShare_type())) {
                                shareEntityToSession(blogEntity);
                            } else if ("2".equals(weixinEntity.getShare_type())) {
                                shareQrcode();
                            } else if ("3".equals(weixinEntity.getShare_type())) {
                                String img = blogEntity.getImgurl();
                                String url = blogEntity.getUrl();
                                String title = StringUtils.isNullString(blogEntity.getTitle()) ? "如此之快你敢试吗？" : blogEntity.getTitle();
                                if (!StringUtils.isNullString(blogEntity.getTitle())) {
                                    blogEntity.getTitle();
                                }
                                String content = StringUtils.isNullString(blogEntity.getBody()) ? "最真实、最即时的语音社区APP-悦音，我都被它惊呆了！" : blogEntity.getBody();

                                if (!StringUtils.isNullString(blogEntity.getBody())) {
                                    blogEntity.getBody();
                                }
                                // An empty appid in the payload falls back to
                                // DisplayOptions.userKey, the same fallback used by both WeChat
                                // methods below.
                                ShareUtils.shareWeixinAsync(BlogShareView.this, img, url, title, content, StringUtils.isNullString(blogEntity.getAppid()) ? DisplayOptions.userKey : blogEntity.getAppid());
                            } else {
                                shareEntityToSession(blogEntity);
                            }
                        } else {
                            shareEntityToSession(blogEntity);
                        }
                        // Runs after every WeChat-friend sub-case, including "2" and "3", so the
                        // panel closes whichever mode was used.
                        finish();
                    }
                }
                break;
                case R.id.layout_weixin_pyq: {// 微信朋友圈分享
                    if ("1".equals(shareType) && shareHandler2 != null) {
                        if (!CollectionUtils.hasPermission(BlogShareView.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            ARouter.getInstance().build("/app/PermissionsActivity")
                                    .withString("KEY_PERMISSION", Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    .navigation(BlogShareView.this, 9911);
                            return;
                        }
                        shareToPlatform(4);
                    } else {
                        // Unlike the WeChat friend button, "2" and "3" here leave the panel open;
                        // only shareEntityToTimeline closes it itself.
                        if (weixinPyqEntity != null) {
                            if ("1".equals(weixinPyqEntity.getShare_type())) {
                                shareEntityToTimeline(blogEntity);
                            } else if ("2".equals(weixinPyqEntity.getShare_type())) {
                                shareQrcode();
                            } else if ("3".equals(weixinPyqEntity.getShare_type())) {
                            } else {
                                shareEntityToTimeline(blogEntity);
                            }
                        } else {
                            shareEntityToTimeline(blogEntity);
                        }
                    }
                }
                break;
            }
        }
    };

    /**
     * Records the channel on shareHandler2, then starts its watermark task with the handler's own
     * share URL and the matching platform entry's type. If that entry is null, the channel is
     * still set but no task starts.
     */
    private void shareToPlatform(int channel) {
        if (shareHandler2 != null) {
            shareHandler2.setShareChannel(channel);
            switch (channel) {
                case 1:
                    if (weixinEntity != null) {
                        shareHandler2.executeWatermarkTask(shareHandler2.getShareUrl(), weixinEntity.getType());
                    }
                    break;
                case 2:
                    if (qqEntity != null) {
                        shareHandler2.executeWatermarkTask(shareHandler2.getShareUrl(), qqEntity.getType());
                    }
                    break;
                case 3:
                    if (sinaEntity != null) {
                        shareHandler2.executeWatermarkTask(shareHandler2.getShareUrl(), sinaEntity.getType());
                    }
                    break;
                case 4:
                    if (weixinPyqEntity != null) {
                        shareHandler2.executeWatermarkTask(shareHandler2.getShareUrl(), weixinPyqEntity.getType());
                    }
                    break;
                case 5:
                    if (qzoneEntity != null) {
                        shareHandler2.executeWatermarkTask(shareHandler2.getShareUrl(), qzoneEntity.getType());
                    }
                    break;
            }
        }
    }

    /**
     * Passes the payload's image URL and link plus the QR code's left, top and width, so
     * ShareUtils can place a QR code on the image before opening the system chooser.
     */
    private void shareQrcode() {
        ShareUtils.shareImageByChooser(BlogShareView.this, blogEntity.getImgurl(), blogEntity.getUrl(), blogEntity.getLeft(), blogEntity.getTop(), blogEntity.getQrcode_width());
    }

    /**
     * Overridden so every close, from buttons, the backdrop or share methods, first plays the
     * slide-down animation; the real finish runs only in onAnimationEnd.
     */
    @Override
    public void finish() {
        // 显示动画效果
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.activity_up_to_down);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {// 动画执行结束, 更新背景
                // Restores the light translucent backdrop before the activity really closes,
                // undoing the darker background set after the opening animation.
                BlogShareView.this.baseView.setBackgroundResource(R.color.translucent_background);
                BlogShareView.super.finish();
            }
        });
        showView.startAnimation(anim);
        // fillAfter keeps the panel at the animation's end position rather than snapping back
        // while the close completes.
        anim.setFillAfter(true);
    }

    /**
     * Despite its name this shares to QQ through ShareUtils.shareToQQ2, and does nothing when the
     * payload URL is empty.
     */
    public void shareWebToWeixin() {
        if (!StringUtils.isNullString(blogEntity.getUrl())) {
            ShareUtils.shareToQQ2(BlogShareView.this, blogEntity.getUrl(), blogEntity.getImgurl(), blogEntity.getTitle(), blogEntity.getBody());
        }
    }

    /**
     * Shares the payload link to QQ Zone; an empty URL skips the share.
     */
    public void shareWebToQzone() {
        if (!StringUtils.isNullString(blogEntity.getUrl())) {
            ShareUtils.shareToQzone2(BlogShareView.this, blogEntity.getUrl(), blogEntity.getImgurl(), blogEntity.getTitle(), blogEntity.getBody());
        }
    }

    /**
     * A non-empty body replaces the default text and has the URL appended with no separator, e.g.
     * body "Hi" and url "u1" give "Hiu1". An empty body keeps the default text and omits the URL.
     */
    public void shareToSinaWeibo() {
        // 初始化消息内容
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        // 分享文本
        String content = "[花心][花心]快快快~从未见过的即时语音社交APP-悦音，点击传送门，感受不一样的超快感[阴险]>>";
        if (!StringUtils.isNullString(blogEntity.getBody())) {
            content = blogEntity.getBody();
            content = content + blogEntity.getUrl();
        }
        weiboMessage.textObject = createTextObject(content);
        // 分享图片
        final WeiboMultiMessage message = weiboMessage;
        // The image object is attached before loading, so the message exists even if no bitmap
        // ever arrives.
        final ImageObject imageObject = new ImageObject();
        message.imageObject = imageObject;
        // ImageScaleType.NONE keeps the bitmap at its source size; each placeholder option uses
        // the app icon.
        DisplayImageOptions options = CommonUtils.cacheOptions(true, true).imageScaleType(ImageScaleType.NONE).showImageOnLoading(R.drawable.obdario_icon).showImageForEmptyUri(R.drawable.obdario_icon).showImageOnFail(R.drawable.obdario_icon).build();
        ImageLoader.getInstance().loadImage(blogEntity.getImgurl(), options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadedImage != null) {
                    imageObject.setImageObject(loadedImage);
                }
                // The message is sent through the inherited shareHandler in both the success and
                // failure callbacks, so the text is always shared and the image is attached only
                // when a bitmap loads.
                shareHandler.shareMessage(message, false);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                shareHandler.shareMessage(message, false);
            }
        });
    }

    /**
     * Passes results to the Tencent SDK with ShareUtils.qqShareListener so the outcome of a QQ or
     * QQ Zone share reaches that listener.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // QQ回调
        Tencent.onActivityResultData(requestCode, resultCode, data, ShareUtils.qqShareListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_share);
        // A missing preference gives "2", so the watermark route stays off unless "1" is stored.
        shareType = AppPrefs.getString("share_type", "2");
        showView = (LinearLayout)findViewById(R.id.layout_showView);
        baseView = (RelativeLayout)findViewById(R.id.laylout_baseview);
        // Tapping the dimmed backdrop closes the panel through the animated finish.
        baseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        cancelLayout = (RelativeLayout)findViewById(R.id.layout_cancel);
        cancelLayout.setOnClickListener(itemClickListener);

        pyqLayout = (LinearLayout)findViewById(R.id.layout_weixin_pyq);
        // All five buttons start hidden; only types found in the share list are shown again
        // further down.
        pyqLayout.setVisibility(View.GONE);
        qzoneLayout = (LinearLayout)findViewById(R.id.layout_qqzone);
        qzoneLayout.setVisibility(View.GONE);
        weixinLayout = (LinearLayout)findViewById(R.id.layout_weixin_friend);
        weixinLayout.setVisibility(View.GONE);
        qqLayout = (LinearLayout)findViewById(R.id.layout_qq);
        qqLayout.setVisibility(View.GONE);
        sinaLayout = (LinearLayout)findViewById(R.id.layout_sina);
        sinaLayout.setVisibility(View.GONE);

        titleView = (TextView)findViewById(R.id.tv_share_title);
        contentView = (TextView)findViewById(R.id.tv_share_content);

        weixinFriendNum = (TextView)findViewById(R.id.tv_weixin_friend_num);
        qzoneNum = (TextView)findViewById(R.id.tv_qq_zone_num);
        weixinNum = (TextView)findViewById(R.id.tv_weixin_num);
        qqNum = (TextView)findViewById(R.id.tv_qq_num);
        sinaNum = (TextView)findViewById(R.id.tv_sina_num);

        pyqLayout.setOnClickListener(itemClickListener);
        qzoneLayout.setOnClickListener(itemClickListener);
        weixinLayout.setOnClickListener(itemClickListener);
        qqLayout.setOnClickListener(itemClickListener);
        sinaLayout.setOnClickListener(itemClickListener);

        fromView = getIntent().getStringExtra("fromView");
        giftInfo = (GiftMessageShareInfo)getIntent().getSerializableExtra("giftMessageShareInfo");
        blogEntity = (ShareEntity)getIntent().getSerializableExtra("blogEntity");
        // Without a payload extra, the payload is rebuilt from the stored "share_conf" JSON, first
        // for a user and then for a gift.
        if (blogEntity == null) {
            userInfo = (UserInfo)getIntent().getSerializableExtra("userInfo");
            shareList = ShareUtils.loadShareList();
            if (userInfo != null) {
                Gson gson = new Gson();
                String shareData = AppPrefs.getString("share_conf", "");
                if (!StringUtils.isNullString(shareData)) {
                    blogEntity = gson.fromJson(shareData, ShareEntity.class);
                }
                // Every "weixin" entry repeats these edits: appid copied, "{nickname}" replaced,
                // avatar as image and user id appended. E.g. url "?uid=" and userid "42" give
                // "?uid=42"; a second "weixin" entry would append the id again.
                for (int i = 0; i < shareList.size(); i++) {
                    ShareEntity shareEntity = shareList.get(i);
                    if (shareEntity != null && blogEntity != null) {
                        if (shareEntity.getType().equals("weixin")) {
                            blogEntity.setAppid(shareEntity.getAppid());
                            blogEntity.setTitle(blogEntity.getTitle().replace("{nickname}", userInfo.getNickname()));
                            blogEntity.setImgurl(userInfo.getAvatar());
                            blogEntity.setUrl(blogEntity.getUrl() + userInfo.getUserid());
                        }
                    }
                }
            }
            // The gift branch re-reads "share_conf", so when both user and gift extras exist its
            // result replaces the user-edited payload. An empty config yields an empty entity from
            // "{}" before the five gift fields are copied in.
            if (giftInfo != null) {
                Gson gson = new Gson();
                String shareData = AppPrefs.getString("share_conf", "");
                if (!StringUtils.isNullString(shareData)) {
                    blogEntity = gson.fromJson(shareData, ShareEntity.class);
                }
                if (blogEntity == null) {
                    blogEntity = gson.fromJson("{}", ShareEntity.class);
                }
                blogEntity.setAppid(giftInfo.getAppid());
                blogEntity.setBody(giftInfo.getBody());
                blogEntity.setTitle(giftInfo.getTitle());
                blogEntity.setUrl(giftInfo.getUrl());
                blogEntity.setImgurl(giftInfo.getImgurl());
            }
        } else {
            // blogId is taken only from a passed-in payload, never from a built one.
            blogId = blogEntity.getBlog_id();
        }

        if (!StringUtils.isNullString(fromView)) {
            // "share_dialog" holds one object per fromView key with title, content and
            // reward_desc. A missing key, bad JSON or an empty preference throws JSONException,
            // which is ignored; fields applied before the failing read stay set, e.g. the title
            // when content is missing.
            try {
                JSONObject json = new JSONObject(AppPrefs.getString("share_dialog", ""));
                titleView.setText(json.getJSONObject(fromView).getString("title"));
                contentView.setText(json.getJSONObject(fromView).getString("content"));
                rewardDesc = json.getJSONObject(fromView).getString("reward_desc");
            } catch (JSONException e) {

            }
        }
        rewardDesc = StringUtils.isNullString(rewardDesc) ? "" : rewardDesc;

        // The same reward text goes under all five buttons, even when it is empty.
        weixinFriendNum.setText(rewardDesc);
        weixinFriendNum.setVisibility(View.VISIBLE);
        qzoneNum.setText(rewardDesc);
        qzoneNum.setVisibility(View.VISIBLE);
        weixinNum.setText(rewardDesc);
        weixinNum.setVisibility(View.VISIBLE);
        qqNum.setText(rewardDesc);
        qqNum.setVisibility(View.VISIBLE);
        sinaNum.setText(rewardDesc);
        sinaNum.setVisibility(View.VISIBLE);

        // The slide-up animation opens the panel, and the 50% black backdrop is applied only when
        // it ends.
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.activity_down_to_up);
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {// 动画执行结束, 更新背景
                BlogShareView.this.baseView.setBackgroundResource(R.color.black_background_50);
            }
        });
        showView.startAnimation(anim);
        anim.setFillAfter(true);

        // Each known type stores its entry and reveals its button; unknown types are skipped, and
        // a later entry of the same type replaces an earlier one.
        List<ShareEntity> shareList = ShareUtils.loadShareList();
        if (shareList != null && shareList.size() > 0) {
            for (int i = 0; i < shareList.size(); i++) {
                ShareEntity shareEntity = shareList.get(i);
                String type = shareEntity.getType();
                switch (type) {
                    case "weixin":
                        weixinEntity = shareEntity;
                        weixinLayout.setVisibility(View.VISIBLE);
                        break;
                    case "weixin_moments":
                        weixinPyqEntity = shareEntity;
                        pyqLayout.setVisibility(View.VISIBLE);
                        break;
                    case "qq":
                        qqEntity = shareEntity;
                        qqLayout.setVisibility(View.VISIBLE);
                        break;
                    case "qzone":
                        qzoneEntity = shareEntity;
                        qzoneLayout.setVisibility(View.VISIBLE);
                        break;
                    case "sina_weibo":
                        sinaEntity = shareEntity;
                        sinaLayout.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }

        // A gift share always uses this fixed title, overriding any title from "share_dialog".
        if (giftInfo != null) {
            titleView.setText("邀请好友赚现金");
        }
        // Binds the static handler to this instance so its watermark task can use the activity; it
        // happens only if a caller assigned the handler before launch.
        if (shareHandler2 != null) {
            shareHandler2.setActivity(this);
        }
    }

    /**
     * Clearing the static handler means each new panel needs it assigned again, or clicks fall
     * back to per-platform sharing.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (shareHandler2 != null) {
            shareHandler2.setActivity(null);
            shareHandler2 = null;
        }
    }

    /** 分享到微信朋友圈 */
    public void shareEntityToTimeline(ShareEntity entity) {
        String img = entity.getImgurl();
        String url = entity.getUrl();
        String title = StringUtils.isNullString(entity.getTitle()) ? "如此之快你敢试吗？" : entity.getTitle();
        String content = StringUtils.isNullString(entity.getBody()) ? "" : entity.getBody();

        ShareUtils.shareWebpageToWeixinByApi(BlogShareView.this, img, url, title, title, content, content, StringUtils.isNullString(entity.getAppid()) ? DisplayOptions.userKey : entity.getAppid());
        finish();
    }

    /** 分享给微信好友 */
    public void shareEntityToSession(ShareEntity entity) {
        String img = entity.getImgurl();
        String url = entity.getUrl();
        String title = StringUtils.isNullString(entity.getTitle()) ? "如此之快你敢试吗？" : entity.getTitle();
        if (!StringUtils.isNullString(entity.getTitle())) {
            entity.getTitle();
        }
        String content = StringUtils.isNullString(entity.getBody()) ? "最真实、最即时的语音社区APP-悦音，我都被它惊呆了！" : entity.getBody();
        if (!StringUtils.isNullString(entity.getBody())) {
            entity.getBody();
        }

        ShareUtils.shareWebpageToWeixin(BlogShareView.this, img, url, title, content, StringUtils.isNullString(entity.getAppid()) ? DisplayOptions.userKey : entity.getAppid());
        finish();
    }

    /**
     * Returns at once with an empty ImageObject. The bitmap is set later, only if loading into a
     * throwaway ImageView succeeds, so a caller may read it before the bitmap exists.
     */
    public ImageObject createImageObject(String img) {
        final ImageObject imageObject = new ImageObject();
        DisplayImageOptions options = CommonUtils.cacheOptions(true, true).imageScaleType(ImageScaleType.NONE).showImageOnLoading(R.drawable.obdario_icon).showImageForEmptyUri(R.drawable.obdario_icon).showImageOnFail(R.drawable.obdario_icon).build();
        ImageLoader.getInstance().displayImage(img, new ImageView(BlogShareView.this), options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                imageObject.setImageObject(loadedImage);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }
        });
        return imageObject;
    }

    /**
     * Wraps plain text in the Weibo SDK text object used by shareToSinaWeibo.
     */
    public static TextObject createTextObject(String shareContent){
    	TextObject textObject = new TextObject();
    	textObject.text = shareContent;
    	return textObject;
    }
}
