/*
 * Builds a bottom-sheet share panel for a live room that shows one row per share platform and
 * sends the room's share link to the platform the user picks. The caller must set the scene type,
 * room ID and anchor UserInfo before the view is created, because onCreateView reads them once.
 * That method fills the shareEntity field from a JSON template in preferences and substitutes its
 * placeholders. It then shows a platform row only for the types listed by
 * ShareUtils.loadShareList. A tap on a row checks that platform's listed entity to choose a direct
 * link share or a QR image share; the direct paths can instead build a poster image when the main
 * entity's share type is "1".
 */
package com.obdario.live.Fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import app.text.CommonUtils;

import base.app.net.config.CollectionUtils;

import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.broadcast.DisplayOptions;
import com.obdario.broadcast.IntentActions;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.StorageUtils2;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.BaseShareFragment;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ImageSize2;
import com.obdario.control.util.ImageUtil;
import com.obdario.control.util.ResourceUtil;
import com.obdario.control.util.ToastUtil;
import com.obdario.share2.ShareUtils;
import com.obdario.user.model.UserInfo;
import com.ms.rensavio.R;
import com.sina.weibo.sdk.api.WeiboMultiMessage;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveShareFragment extends BaseShareFragment {
    LinearLayout layoutShowView;
    RelativeLayout layoutBaseview;
    private LinearLayout layoutWeixinPyq;//微信朋友圈
    private LinearLayout layoutQqzone;//空间
    private LinearLayout layoutWeixinFriend;//微信好友
    private LinearLayout layoutQq;//qq好友
    private LinearLayout layoutSina;//新浪微博
    RelativeLayout layoutCancel;//取消
    private TextView tvWeixinNum;
    private TextView tvWeixinFriendNum;
    private TextView tvQqNum;
    private TextView tvQqZoneNum;
    private TextView tvSinaNum;
    /**
     * Read once in onCreateView: 1, 2 and 4 load the share template, 1 and 2 also fill the reward
     * text, and 3 hides the Qzone and Weibo rows and rewrites the link.
     */
    private int sceneType;
    /**
     * One entity per platform, taken from ShareUtils.loadShareList; each one's share_type picks
     * the share path for its row, and a null entity falls back to the direct share.
     */
    private ShareEntity weixinEntity,qqEntity,qzoneEntity,sinaEntity,momentsEntity ;
    /**
     * The link, title, body, image and app ID sent to every platform; it stays null when no
     * template is stored in preferences.
     */
    ShareEntity shareEntity = null;
    UserInfo userInfo = null;
    private String rewardDesc;
    /**
     * Stored in preferences under "share_roomid" only when it is not empty, so set it before the
     * view is created.
     */
    private String roomId = "";
    private TextView tvShareTitle;
    private TextView tvShareContent;
    /**
     * Only when this is not empty does scene 4 use it and shareImgUrl in place of the template's
     * link and the anchor avatar.
     */
    private String shareUrl = "";
    private String shareImgUrl = "";

    /**
     * Registered for startLiveAction in onCreateView and unregistered in onDestroy; onReceive
     * takes no action.
     */
    private BroadcastReceiver shareReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

        }
    };

    /**
     * Shows a share-failure toast with the message code in brackets; shareAsPoster sends 1 when no
     * poster file was saved and 2 when no avatar bitmap could be made.
     */
    @SuppressLint("HandlerLeak")
    private Handler shareHandler3 = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                case 2:
                case 3:
                    ToastUtil.showToast(CommonUtils.newBuilderOne("分享失败(").append(msg.what).append(")").toString());
                    break;
            }
        }
    };

    /**
     * 生成带头像和二维码的海报图片后分享，type：1 QQ、2 微信好友、3 微信朋友圈
     */
    private void shareAsPoster(final int type) {
        // The avatar URL is turned into a preference key, and that key holds the local file path
        // of the downloaded avatar.
        String avatar = ApplicationBase.getUserInfo().getAvatar();
        String userheadUrl = CommonUtils.newBuilderOne("user_myhead_url").append(avatar).toString();
        String localPath = "";
        String path = AppPrefs.getString(userheadUrl, "");
        // If no cached avatar path is stored, the method returns without sharing and without a
        // toast.
        if (!StringUtils.isNullString(path)) {
            Bitmap sBitmapUserHead = ImageUtil.decodeBitmapFile(path);
            // A missing or unreadable avatar file is replaced by the app icon drawable, so the
            // poster can still be built.
            if (ImageUtil.isBitmapInvalid(sBitmapUserHead)) {
                sBitmapUserHead = ResourceUtil.getBitmap(R.drawable.obdario_icon);
            }
            if (null != sBitmapUserHead) {
                final FragmentActivity activity = getActivity();
                final ShareEntity finalShareEntity_ = shareEntity;
                // The avatar is tiled to 120 by 120 and then given corners of radius 10; a null at
                // either step skips the rest and ends in failure code 1.
                Bitmap userBitmap = ImageUtil.tileBitmap(120, 120, sBitmapUserHead);
                Bitmap tmpBitmap = null;
                if (null != userBitmap) {
                    userBitmap = ImageUtil.toRoundedCorners(userBitmap, 10.0f, true);
                    if (userBitmap != null) {
                        // The QR code encodes the share link at size 145 and is made through
                        // AppPrefs.createQrCodeWithIcon.
                        Bitmap codeBitmap = AppPrefs.createQrCodeWithIcon(activity, finalShareEntity_.getUrl(), 145);
                        if (codeBitmap != null) {
                            Bitmap bitmap = null;
                            // The background image is a local file whose path is stored in
                            // preferences. When no path is stored, a broadcast with event_tag 100
                            // goes out and the bundled drawable is used for this share.
                            String packets_pic_down_local = AppPrefs.getString("packets_pic_down_local", "");
                            if (StringUtils.isNotNullString(packets_pic_down_local)) {
                                bitmap = ImageUtil.decodeBitmapFile(packets_pic_down_local);
                            } else {
                                Intent intent = new Intent(IntentActions.goldCoinGotoLoginIICallNofince);
                                intent.putExtra("event_tag", 100);
                                ApplicationBase.instance.sendBroadcast(intent);
                            }
                            if (null == bitmap) {
                                bitmap = ResourceUtil.getBitmap(R.drawable.red_cash_share);
                            }
                            if (null != bitmap) {
                                // The background is fitted to 750 by 1334 before drawing, so the
                                // fixed number pairs passed to drawPosterBitmap below are read
                                // against that size.
                                ImageSize2 posterSize = new ImageSize2(750, 1334);
                                bitmap = ImageUtil.fitBitmap(posterSize, bitmap);
                            }
                            if (null != bitmap) {
                                // Draws the avatar, the QR code and the entity's obj1 and obj2
                                // onto the background, each followed by the pair of numbers given
                                // here.
                                tmpBitmap = ImageUtil.drawPosterBitmap(activity, bitmap, userBitmap, 315, 188, codeBitmap, 150, 766, finalShareEntity_.getObj1(), 284, 526, finalShareEntity_.getObj2(), 384, 426);
                            }
                            if (null != tmpBitmap) {
                                // The file name is the current time in milliseconds plus ".jpg",
                                // so repeated shares write new files instead of overwriting one.
                                final String link = StorageUtils2.saveBitmap(CommonUtils.appendTwo(new StringBuilder(), StorageUtils2.recordDir, "/"), System.currentTimeMillis() + ".jpg", tmpBitmap);
                                if (StringUtils.isNotNullString(link)) {
                                    finalShareEntity_.setLocalimg(link);
                                    // This sets the main shareEntity to share type "1", so later
                                    // direct shares of the same entity take the poster path again.
                                    finalShareEntity_.setShareType("1");
                                    // Type 1 sends the saved image to QQ. Types 2 and 3 send it to
                                    // WeChat together with the link; the last argument is false
                                    // for a friend and true for Moments. An empty app ID falls
                                    // back to DisplayOptions.userKey.
                                    if (type == 1) {
                                        ShareUtils.shareLocalImageToQQ(activity, link);
                                    } else if (type == 2) {
                                        ShareUtils.shareWeixinWebpageWithImage(activity, StringUtils.isNullString(finalShareEntity_.getAppid()) ? DisplayOptions.userKey : finalShareEntity_.getAppid(), link, finalShareEntity_.getUrl(), false);
                                    } else if (type == 3) {
                                        ShareUtils.shareWeixinWebpageWithImage(activity, StringUtils.isNullString(finalShareEntity_.getAppid()) ? DisplayOptions.userKey : finalShareEntity_.getAppid(), link, finalShareEntity_.getUrl(), true);
                                    }
                                    localPath = link;
                                }
                            }
                        }
                    }
                }
                // localPath is set only after a file was saved and handed to a platform, so any
                // null bitmap or save failure above ends here.
                if (StringUtils.isNullString(localPath)) {
                    shareHandler3.sendEmptyMessage(1);
                }
            } else {
                shareHandler3.sendEmptyMessage(2);
            }
        }
    }


    private void shareQrcode() {
        // Shares the template image with the QR code of the link, using the entity's left, top and
        // QR width values, through the system chooser instead of a platform SDK.
        ShareUtils.shareImageByChooser(getActivity(),shareEntity.getImgurl(),shareEntity.getUrl(),shareEntity.getLeft(),shareEntity.getTop(),shareEntity.getQrcode_width());
    }

    /**
     * 绑定奖励描述
     */
    private void bindRewardText(){
        // Reads the "live" object of the JSON stored under "share_dialog". Any parse error, such
        // as an empty string or a missing key, ends the block early, so the fields set before the
        // failing line keep their new text.
        try {
            JSONObject shareDialog = new JSONObject(AppPrefs.getString("share_dialog",""));
            tvShareTitle.setText(shareDialog.getJSONObject("live").getString("title"));
            tvShareContent.setText(shareDialog.getJSONObject("live").getString("content"));
            rewardDesc = shareDialog.getJSONObject("live").getString("reward_desc");
        } catch (JSONException e) {
        }
        // A missing reward description becomes an empty string, so all five labels below are still
        // shown, only blank.
        rewardDesc = StringUtils.isNullString(rewardDesc)?"":rewardDesc;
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

    /**
     * Setters must run before onCreateView, which reads sceneType, roomId and userInfo only once.
     */
    public void setSceneType(int sceneType) {
        this.sceneType = sceneType;
    }
    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with no parent; onCreateView returns it as the fragment's view.
        View view = View.inflate(getActivity(), R.layout.activity_live_share, null);
        layoutShowView = (LinearLayout) view.findViewById(R.id.layout_showView);
        layoutBaseview = (RelativeLayout) view.findViewById(R.id.laylout_baseview);
        // Tapping outside the sheet plays the slide-down animation and pops the fragment right
        // away; setFillAfter keeps the last frame until the view is removed.
        layoutBaseview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.activity_up_to_down);
                layoutShowView.startAnimation(animation);
                animation.setFillAfter(true);
                dismissShare();
            }
        });

        // Every platform row starts hidden; only the share-list loop near the end of this method
        // makes rows visible, and it runs after the installed-app checks.
        layoutWeixinPyq = (LinearLayout) view.findViewById(R.id.layout_weixin_pyq);
        layoutWeixinPyq.setVisibility(View.GONE);
        layoutQqzone = (LinearLayout) view.findViewById(R.id.layout_qqzone);
        layoutQqzone.setVisibility(View.GONE);
        layoutWeixinFriend = (LinearLayout) view.findViewById(R.id.layout_weixin_friend);
        layoutWeixinFriend.setVisibility(View.GONE);
        layoutQq = (LinearLayout) view.findViewById(R.id.layout_qq);
        layoutQq.setVisibility(View.GONE);
        layoutSina = (LinearLayout) view.findViewById(R.id.layout_sina);
        layoutSina.setVisibility(View.GONE);
        tvShareTitle = (TextView) view.findViewById(R.id.tv_share_title);
        tvShareContent = (TextView) view.findViewById(R.id.tv_share_content);
        tvWeixinFriendNum = (TextView) view.findViewById(R.id.tv_weixin_friend_num);
        tvQqZoneNum = (TextView) view.findViewById(R.id.tv_qq_zone_num);
        tvWeixinNum = (TextView) view.findViewById(R.id.tv_weixin_num);
        tvQqNum = (TextView) view.findViewById(R.id.tv_qq_num);
        tvSinaNum= (TextView) view.findViewById(R.id.tv_sina_num);

//判断是否有微信插件
        if (!AppUtils.isPackageInstalled("com.tencent.mm")){
            layoutWeixinPyq.setVisibility(View.GONE);
            layoutWeixinFriend.setVisibility(View.GONE);
        }
        //判断是否有qq插件
        if (!AppUtils.isPackageInstalled("com.tencent.mobileqq")){
            layoutQqzone.setVisibility(View.GONE);
            layoutQq.setVisibility(View.GONE);
        }
        layoutCancel = (RelativeLayout) view.findViewById(R.id.layout_cancel);
        // One listener serves the cancel row and all five platform rows and tells them apart by
        // view ID.
        layoutCancel.setOnClickListener(clickListener);
        layoutWeixinPyq.setOnClickListener(clickListener);
        layoutQqzone.setOnClickListener(clickListener);
        layoutWeixinFriend.setOnClickListener(clickListener);
        layoutQq.setOnClickListener(clickListener);
        layoutSina.setOnClickListener(clickListener);
        if(StringUtils.isNotNullString(roomId)){
            AppPrefs.putString("share_roomid",roomId);
        }
        // Scene 4 is the only scene that can take a link given from outside, through shareUrl.
        // Otherwise it fills the template the same way as scenes 1 and 2.
        if (sceneType == 4) {
            shareEntity = loadShareEntity();
            if (shareEntity != null) {
                // The anchor's nickname replaces {anchor_name}, and the app name is used when no
                // UserInfo was set.
                shareEntity.setTitle(shareEntity.getTitle().replace("{anchor_name}",userInfo!=null?userInfo.getNickname():getString(io.agora.rtc.R.string.app_name)));
                if (StringUtils.isNotNullString(shareUrl)) {
                    shareEntity.setImgurl(shareImgUrl);
                    shareEntity.setUrl(shareUrl);
                }else {
                    shareEntity.setImgurl(userInfo.getAvatar());
                    // Placeholders are replaced one at a time. With the viewer ID 7, anchor ID 9
                    // and room ID 5, the link "…?f={from_userid}&a={anchor_userid}&r={roomid}"
                    // becomes "…?f=7&a=9&r=5"; with no logged-in user, {from_userid} becomes
                    // empty.
                    shareEntity.setUrl(shareEntity.getUrl().replace("{from_userid}",ApplicationBase.getUserInfo()!=null? ApplicationBase.getUserInfo().getUserid():""));
                    shareEntity.setUrl(shareEntity.getUrl().replace("{anchor_userid}",userInfo.getUserid()));
                    shareEntity.setUrl(shareEntity.getUrl().replace("{roomid}",userInfo.getRoomid()));
                }
                AppLogs.log("====结束页面====shareEntity==" + shareEntity);
            }
        } else if (sceneType == 1) {
            shareEntity = loadShareEntity();
            // Scenes 1 and 2 also show the reward text under each row. They differ only in scene 2
            // setting the WeChat app ID again after loadShareEntity has set it.
            bindRewardText();
            if (shareEntity != null) {
                shareEntity.setTitle(shareEntity.getTitle().replace("{anchor_name}",userInfo!=null?userInfo.getNickname():getString(io.agora.rtc.R.string.app_name)));
                shareEntity.setImgurl(userInfo.getAvatar());
                shareEntity.setUrl(shareEntity.getUrl().replace("{from_userid}",ApplicationBase.getUserInfo()!=null?ApplicationBase.getUserInfo().getUserid():""));
                shareEntity.setUrl(shareEntity.getUrl().replace("{anchor_userid}",userInfo.getUserid()));
                shareEntity.setUrl(shareEntity.getUrl().replace("{roomid}",userInfo.getRoomid()));
                AppLogs.log("====结束页面====shareEntity==" + shareEntity);
            }
        }else if (sceneType == 2) {
            shareEntity = loadShareEntity();
            bindRewardText();
            if (shareEntity != null) {
                shareEntity.setAppid(AppPrefs.getString("wx_share_key", ""));
                shareEntity.setTitle(shareEntity.getTitle().replace("{anchor_name}",userInfo!=null?userInfo.getNickname():getString(io.agora.rtc.R.string.app_name)));
                shareEntity.setImgurl(userInfo.getAvatar());
                shareEntity.setUrl(shareEntity.getUrl().replace("{from_userid}",ApplicationBase.getUserInfo()!=null?ApplicationBase.getUserInfo().getUserid():""));
                shareEntity.setUrl(shareEntity.getUrl().replace("{anchor_userid}",userInfo.getUserid()));
                shareEntity.setUrl(shareEntity.getUrl().replace("{roomid}",userInfo.getRoomid()));
                AppLogs.log("====结束页面====shareEntity==" + shareEntity);
            }
        }else if (sceneType == 3) {
            layoutQqzone.setVisibility(View.GONE);
            layoutSina.setVisibility(View.GONE);
            if (shareEntity != null) {
                shareEntity.setAppid(AppPrefs.getString("wx_share_key", ""));
                shareEntity.setUrl(AppPrefs.getString("packets_url", CommonUtils.newBuilderOne("http://m.").append(CollectionUtils.getDomain()).toString()));
            }
        }
        // Slides the sheet up from the bottom; fill-after keeps it in its end position.
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.activity_down_to_up);
        layoutShowView.startAnimation(animation);
        animation.setFillAfter(true);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(IntentActions.startLiveAction);
        // The receiver is registered on the host activity, so onDestroy must unregister it from
        // the same activity.
        getActivity().registerReceiver(shareReceiver, intentFilter);
        // Each entry's type string maps to a row index: weixin_moments 0, weixin 1, qzone 2, qq 3,
        // sina_weibo 4. Unknown types map to -1 and match no case. If a type appears twice, the
        // later entry replaces the earlier one.
        List<ShareEntity> shareList = ShareUtils.loadShareList();
        if (null != shareList && shareList.size() > 0) {
            int i2 = 0;
            for (int i = 0; i < shareList.size(); i++) {
                ShareEntity entity = shareList.get(i);
                int i1;
                switch (entity.getType()) {
                    case "qzone": i1 = 2; break;
                    case "qq": i1 = 3; break;
                    case "weixin": i1 = 1; break;
                    case "weixin_moments": i1 = 0; break;
                    case "sina_weibo": i1 = 4; break;
                    default: i1 = -1; break;
                }
                i2 = i1;
                switch (i2) {
                    case 0: {
                        momentsEntity = entity;
                        layoutWeixinPyq.setVisibility(View.VISIBLE);
                        break;
                    }
                    case 1: {
                        weixinEntity = entity;
                        layoutWeixinFriend.setVisibility(View.VISIBLE);
                        break;
                    }
                    case 2: {
                        qzoneEntity = entity;
                        layoutQqzone.setVisibility(View.VISIBLE);
                        break;
                    }
                    case 3: {
                        qqEntity = entity;
                        layoutQq.setVisibility(View.VISIBLE);
                        break;
                    }
                    case 4: {
                        // 分享微博
                        sinaEntity = entity;
                        layoutSina.setVisibility(View.VISIBLE);
                        break;
                    }
                }
            }
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The field is nulled after unregistering so that a second call does not unregister it
        // again.
        if (shareReceiver != null) {
            getActivity().unregisterReceiver(shareReceiver);
            shareReceiver = null;
        }
    }

    View.OnClickListener clickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            // For each platform, share_type "2" shares the QR image through the chooser.
            // Share_type "1", any other value, or no listed entity at all leads to that platform's
            // direct share of shareEntity.
            switch (v.getId()){
                case R.id.layout_qqzone:
                    if (null!=qzoneEntity){
                        if ("1".equals(qzoneEntity.getShare_type())){
                            shareToQzone(shareEntity);
                        }else if ("2".equals(qzoneEntity.getShare_type())){
                            shareQrcode();
                        }else if ("3".equals(qzoneEntity.getShare_type())){
                        } else{
                            shareToQzone(shareEntity);
                        }
                    }else {
                        shareToQzone(shareEntity);
                    }
                    break;
                case R.id.layout_weixin_friend:
                    if (null!=weixinEntity){
                        if ("1".equals(weixinEntity.getShare_type())){
                            shareToWeixin(shareEntity);
                        }else if ("2".equals(weixinEntity.getShare_type())){
                            shareQrcode();
                        }else if ("3".equals(weixinEntity.getShare_type())){
                            // For WeChat friends, share_type "3" sends the link through
                            // ShareUtils.shareWeixinAsync, with fixed fallback text when the title
                            // or body is empty.
                            FragmentActivity activity2 = getActivity();
                            String imgurl = shareEntity.getImgurl();
                            String url = shareEntity.getUrl();
                            String title = StringUtils.isNullString(shareEntity.getTitle()) ? "如此之快你敢试吗？" : shareEntity.getTitle();
                            String title2 = !StringUtils.isNullString(shareEntity.getTitle()) ? shareEntity.getTitle() : "如此之快你敢试吗？";
                            String body = StringUtils.isNullString(shareEntity.getBody()) ? "最真实、最即时的语音社区APP-悦音，我都被它惊呆了！" : shareEntity.getBody();
                            String body2 = !StringUtils.isNullString(shareEntity.getBody()) ? shareEntity.getBody() : "最真实、最即时的语音社区APP-悦音，我都被它惊呆了！";
                            // The app ID falls back to DisplayOptions.userKey when the template
                            // gave none, the same rule used by the other WeChat paths.
                            ShareUtils.shareWeixinAsync(activity2, imgurl, url, title, body, StringUtils.isNullString(shareEntity.getAppid()) ? DisplayOptions.userKey : shareEntity.getAppid());
                        }else {
                            shareToWeixin(shareEntity);
                        }
                    }else {
                        shareToWeixin(shareEntity);
                    }
                    break;
                case R.id.layout_qq:
                    if (null!=qqEntity){
                        if ("1".equals(qqEntity.getShare_type())){
                            shareToQq(shareEntity);
                        }else if ("2".equals(qqEntity.getShare_type())){
                            shareQrcode();
                        }else if ("3".equals(qqEntity.getShare_type())){
                        }else {
                            shareToQq(shareEntity);
                        }
                    }else {
                        shareToQq(shareEntity);
                    }
                    break;
                case R.id.layout_sina:
                    if (null!=sinaEntity){
                        if ("1".equals(sinaEntity.getShare_type())){
                            shareToWeibo();
                        }else if ("2".equals(sinaEntity.getShare_type())){
                            shareQrcode();
                        }else if ("3".equals(sinaEntity.getShare_type())){
                        }else {
                            shareToWeibo();
                        }
                    }else {
                        shareToWeibo();
                    }
                    break;
                case R.id.layout_weixin_pyq:
                    if (null!=momentsEntity){
                        if ("1".equals(momentsEntity.getShare_type())){
                            shareToMoments(shareEntity);
                        }else if ("2".equals(momentsEntity.getShare_type())){
                            shareQrcode();
                        }else if ("3".equals(momentsEntity.getShare_type())){
                        }else {
                            shareToMoments(shareEntity);
                        }
                    }else {
                        shareToMoments(shareEntity);
                    }
                    break;
                case R.id.layout_cancel:
                    dismissShare();
                    break;
            }
        }
    };

    public void dismissShare() {
        // Both the cancel row and the outside tap close the sheet this way: the top entry of the
        // host activity's back stack is popped, without an exit animation here.
        getActivity().getSupportFragmentManager().popBackStack();
    }

    public ShareEntity loadShareEntity() {
        // The "live_share_main" template is used only when the logged-in user's ID equals the
        // anchor's. Without an anchor UserInfo or a logged-in user, the "live_share_user" template
        // is used.
        String string = userInfo!=null&& ApplicationBase.getUserInfo()!=null&& ApplicationBase.getUserInfo().getUserid().equals(userInfo.getUserid())
                ? AppPrefs.getString("live_share_main", "")
                : AppPrefs.getString("live_share_user", "");
        // An empty stored string yields null; otherwise the JSON is parsed into a ShareEntity
        // through CommonUtils.parseCached.
        ShareEntity shareEntity = StringUtils.isNotNullString(string)? (ShareEntity) CommonUtils.parseCached(string, ShareEntity.class) : null;
        if (null != shareEntity) {
            // The WeChat app ID comes from "wx_share_key" and may be empty; the share methods then
            // use DisplayOptions.userKey.
            shareEntity.setAppid(AppPrefs.getString("wx_share_key", ""));
        }
        return shareEntity;
    }

    public void shareToWeibo() {
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        // Because of how the ternary is grouped, an empty body sends only the fixed fallback text
        // with no link, while a non-empty body is sent with the link appended directly, with no
        // separator.
        weiboMessage.textObject = this.createTextObject(StringUtils.isNullString( shareEntity.getBody()) ? "[花心][花心]快快快~从未见过的即时语音社交APP-悦音，点击传送门，感受不一样的超快感[阴险]>>" : shareEntity.getBody() + shareEntity.getUrl());
        weiboMessage.imageObject = this.createImageObject(shareEntity.getImgurl());
        // shareHandler comes from BaseShareFragment and sends the text and image objects as one
        // Weibo multi-message.
        shareHandler.shareMessage(weiboMessage, false);
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void shareToQzone(ShareEntity entity) {
        // Nothing is shared when the link is empty. Qzone has no poster path, unlike QQ and
        // WeChat.
        if (!StringUtils.isNullString(entity.getUrl())) {
            ShareUtils.shareToQzone2(getActivity(), entity.getUrl(), entity.getImgurl(), entity.getTitle(), entity.getBody());
        }
    }

    public void shareToMoments(ShareEntity entity) {
        // This checks getShareType on the entity passed in, which is set to "1" by shareAsPoster.
        // That is a different accessor from the getShare_type read by the click listener. A "1"
        // here builds a Moments poster.
        if (StringUtils.isNullString(entity.getShareType()) ? false : "1".equals(entity.getShareType())) {
            shareAsPoster(3);
        } else {
            // The title is passed twice and the body twice. An empty title gets the fixed
            // fallback, while an empty body is sent as an empty string.
            ShareUtils.shareWebpageToWeixinByApi(getActivity(), entity.getImgurl(), entity.getUrl(),
                    StringUtils.isNullString(entity.getTitle()) ? "如此之快你敢试吗？" : entity.getTitle(),
                    StringUtils.isNullString(entity.getTitle()) ? "如此之快你敢试吗？" : entity.getTitle(),
                    StringUtils.isNullString(entity.getBody()) ? "" : entity.getBody(),
                    StringUtils.isNullString(entity.getBody()) ? "" : entity.getBody(),
                    StringUtils.isNullString(entity.getAppid()) ? DisplayOptions.userKey : entity.getAppid());
        }
    }

    public void shareToQq(ShareEntity entity) {
        // Share type "1" builds a QQ poster; otherwise a link share is sent, and only when the
        // link is not empty.
        if (StringUtils.isNullString(entity.getShareType()) ? false : "1".equals(entity.getShareType())) {
            shareAsPoster(1);
        } else if (!StringUtils.isNullString(entity.getUrl())) {
            ShareUtils.shareToQQ2(getActivity(), entity.getUrl(), entity.getImgurl(), entity.getTitle(), entity.getBody());
        }
    }

    public void shareToWeixin(ShareEntity entity) {
        // Share type "1" builds a friend poster; otherwise the link goes to WeChat friends, with
        // fixed fallback text for an empty title or body.
        if (StringUtils.isNullString(entity.getShareType()) ? false : "1".equals(entity.getShareType())) {
            shareAsPoster(2);
        } else {
            ShareUtils.shareWebpageToWeixin(getActivity(), entity.getImgurl(), entity.getUrl(),
                    StringUtils.isNullString(entity.getTitle()) ? "如此之快你敢试吗？" : entity.getTitle(),
                    StringUtils.isNullString(entity.getBody()) ? "最真实、最即时的语音社区APP-悦音，我都被它惊呆了！" : entity.getBody(),
                    StringUtils.isNullString(entity.getAppid()) ? DisplayOptions.userKey : entity.getAppid());
        }
    }
}
