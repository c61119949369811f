/*
 * Share sheet for a family that reads a family id and three ShareEntity extras from its starting
 * intent. It shows a grid of share channels, the loaded list plus one appended in-app friend
 * entry, and grid taps go to FamilyShareItemClickListener. The activity has one share method per
 * target: WeChat friend, WeChat timeline, QQ, QQ zone, Weibo, in-app friend and chat room. The
 * WeChat entity feeds the WeChat, QQ and Weibo shares, while the friend and public entities feed
 * the in-app targets. A receiver registered in onCreate and unregistered in onDestroy closes the
 * sheet on the start-live broadcast, and tapping the backdrop also closes it.
 */
package com.obdario.family.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.google.gson.Gson;
import com.obdario.broadcast.IntentActions;
import com.obdario.broadcast.DisplayOptions;
import com.obdario.chatroom.activity.ChatRoomListActivity;
import com.obdario.common.activity.BaseShareActivity;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.ToastHelper;
import com.obdario.family.adapter.ShareAdapter;
import com.obdario.me.view.activity.FriendsActivity;
import com.obdario.share2.ShareUtils;
import com.obdario.user.model.UserInfo;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.google.android.gms.common.internal.AppPrefs;
import com.tencent.tauth.Tencent;

import app.text.CommonUtils;

import java.util.List;

public class FamilyShareActivity extends BaseShareActivity {
    /**
     * Filled from intent extras in onCreate; each one is null when its extra is absent.
     */
    ShareEntity weixinShareEntity = null;
    ShareEntity obdarioFriendShareEntity =null;
    ShareEntity obdarioPublicShareEntity = null;
    private RelativeLayout baseLayout;
    private GridView shareGrid;
    /**
     * Overwritten in onCreate by the "familyId" extra, which may be null, and forwarded to
     * FriendsActivity by shareToObdarioFriend.
     */
    private String familyId = "";
    private LinearLayout layoutShowView;

    /**
     * Opens the chat room list, with the entity as the "body" extra, only when AppPrefs.getString gives a
     * non-empty value for "chat_Room_id". Otherwise it shows a failure toast. The sheet finishes
     * in both cases.
     */
    public void shareToChatRoom(ShareEntity shareEntity) {
        String room_id = AppPrefs.getString("chat_Room_id", "");
        if (!StringUtils.isNotNullString(room_id)) {
            ToastHelper.getInstance().showToast(this, "操作失败",
                    1);
        } else {
            Intent intent = new Intent(this, ChatRoomListActivity.class);
            intent.putExtra("body", shareEntity);
            startActivity(intent);
        }
        finish();
    }
    /**
     * Maps the tile view ids to the share methods; the WeChat entity serves both WeChat tiles and
     * both QQ tiles, and the two in-app tiles use their own entities.
     */
    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.layout_weixin_friend:
                    /** 微信好友 **/
                    shareToWeixinFriend(weixinShareEntity);
                    break;
                case R.id.layout_weixin_pyq:
                    /** 微信朋友圈 **/
                    shareToWeixinTimeline(weixinShareEntity);
                    break;
                case R.id.layout_obdario_friend:
                    /** 魔声好友 **/
                    shareToObdarioFriend(obdarioFriendShareEntity);
                    break;
                case R.id.layout_obdario:
                    /** 魔声大厅 **/
                    shareToChatRoom(obdarioPublicShareEntity);
                    break;
                case R.id.layout_sina:
                    /** 新浪微博 **/
                    shareToWeibo();
                    break;
                case R.id.layout_qq:
                    /** 腾讯QQ **/
                    shareToQq(weixinShareEntity);
                    break;
                case R.id.layout_qqzone:
                    /** qq空间 **/
                    shareToQqZone(weixinShareEntity);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Shares only when the entity's url is non-empty: share type 3 is appended to the url through
     * ShareUtils.appendShareType, the QQ zone share is started, and "share_from" is set to
     * "family". With an empty url nothing happens, and in neither case does the sheet finish.
     */
    public void shareToQqZone(ShareEntity post) {
        String url = post.getUrl();
        String shareUrl = "";
        if (!StringUtils.isNullString(url)) {
            shareUrl = ShareUtils.appendShareType(3, url);
            ShareUtils.shareToQzone2(this, shareUrl, post.getImgurl(),
                    post.getTitle(), post.getBody());
            AppPrefs.putString("share_from", "family");
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Builds a text-plus-image Weibo message from the WeChat entity and hands it to shareHandler
     * as soon as displayImage returns, without waiting for the image load to complete.
     */
    public void shareToWeibo() {
        WeiboMultiMessage message = new WeiboMultiMessage();

        // An empty body gives the fixed promotional text; otherwise the body and url are joined
        // with no separator, so body "Join us" and url "u" give "Join usu".
        String body = StringUtils.isNullString(weixinShareEntity.getBody())
                ? "[花心][花心]快快快~从未见过的即时语音社交APP-爱聊，点击传送门，感受不一样的超快感[阴险]>>"
                : weixinShareEntity.getBody() + weixinShareEntity.getUrl();

        TextObject textObject = new TextObject();
        textObject.text = body;
        message.textObject = textObject;


        String url = weixinShareEntity.getImgurl();
        ImageObject imageObject = new ImageObject();
        // The app icon stands in while loading, for an empty url and on failure, and
        // ImageScaleType.NONE leaves the image at its source size.
        DisplayImageOptions fastblurOptions = CommonUtils.cacheOptions(true, true).imageScaleType(ImageScaleType.NONE)
                .showImageOnLoading(R.drawable.obdario_icon).showImageForEmptyUri(R.drawable.obdario_icon)
                .showImageOnFail(R.drawable.obdario_icon).build();

        // The ImageView is a throwaway target built on the application context;
        // ShareImageLoadingListener receives the same ImageObject that is put into the message on
        // the next line.
        ImageLoader.getInstance().displayImage(url, new ImageView(ApplicationBase.instance), fastblurOptions, new ShareImageLoadingListener(imageObject));
        message.imageObject = imageObject;

        shareHandler.shareMessage(message, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result to the Tencent SDK so QQ share results reach
        // ShareUtils.qqShareListener.
        Tencent.onActivityResultData(requestCode, resultCode, data,
                ShareUtils.qqShareListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_share);

        shareGrid = (GridView) findViewById(R.id.gv_share);
        layoutShowView = (LinearLayout)findViewById(R.id.layout_showView);
        baseLayout = (RelativeLayout)findViewById(R.id.laylout_baseview);
        baseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The slide-down animation starts on the content panel and finish() runs right
                // after, without waiting for the animation to end.
                Animation animation = AnimationUtils.loadAnimation(FamilyShareActivity.this,R.anim.activity_up_to_down);
                layoutShowView.startAnimation(animation);
                animation.setFillAfter(true);
                finish();
            }
        });
        familyId = getIntent().getStringExtra("familyId");
        // The extra keys must match what the starting activity puts in; a missing entity leaves
        // its field null.
        weixinShareEntity = (ShareEntity) getIntent().getSerializableExtra("shareEntity_weixin");
        obdarioFriendShareEntity = (ShareEntity) getIntent().getSerializableExtra("share_obdario_friend");
        obdarioPublicShareEntity = (ShareEntity)getIntent().getSerializableExtra("share_obdario_public");
        // An extra entry of type "obdario_friend" is appended after the loaded channels, so the
        // friend tile always comes last in the grid.
        List<ShareEntity> shareList = ShareUtils.loadShareList();
        ShareEntity addEntity = new ShareEntity();
        addEntity.setType("obdario_friend");
        shareList.add(addEntity);
        ShareAdapter shareAdapter = new ShareAdapter(this, shareList);
        shareGrid.setAdapter(shareAdapter);
        shareGrid.setOnItemClickListener(new FamilyShareItemClickListener(this));
        // Registration here is balanced by the unregister in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction(IntentActions.startLiveAction);

        registerReceiver(finishReceiver,filter);

    }
    /**
     * Ignores a null intent and any action other than the start-live action, which closes the
     * sheet.
     */
    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null == intent) {
                return;
            }
            String action = intent.getAction();
            if(IntentActions.startLiveAction.equals(action)){
                finish();
            }
        }
    };
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the field after unregistering keeps a repeated onDestroy from unregistering
        // twice, which Android rejects with IllegalArgumentException.
        if(null!=finishReceiver){
            unregisterReceiver(finishReceiver);
            finishReceiver = null;
        }
    }

    /**
     * Same as shareToQqZone but with share type 4 and the QQ share call; an empty url does nothing
     * and the sheet stays open.
     */
    public void shareToQq(ShareEntity post) {
        String url = post.getUrl();
        String shareUrl = "";
        if (!StringUtils.isNullString(url)) {
            shareUrl = ShareUtils.appendShareType(4, url);
            ShareUtils.shareToQQ2(this, shareUrl, post.getImgurl(),
                    post.getTitle(), post.getBody());
            AppPrefs.putString("share_from", "family");
        }
    }

    /**
     * An empty title or body falls back to a default text. The app id is the entity's own, or,
     * when that is empty, AppPrefs.getString for "wx_share_key" with DisplayOptions.userKey as the default.
     */
    public void shareToWeixinFriend(ShareEntity post) {
        String url = "";
        url = post.getImgurl();
        // Share type 1 marks the WeChat friend channel, and the entity's image url is passed as
        // the thumbnail.
        String shareUrl = ShareUtils.appendShareType(1, post.getUrl());
        String title = StringUtils.isNullString(post.getTitle()) ? "如此之快你敢试吗？" : post.getTitle();
        if (!StringUtils.isNullString(post.getTitle())) {
            post.getTitle();
        }

        String content = StringUtils.isNullString(post.getBody()) ? "最真实、最即时的语音社区APP-爱聊，我都被它惊呆了！"
                : post.getBody();
        if (!StringUtils.isNullString(post.getBody())) {
            content = post.getBody();
        }
        String wxappid = StringUtils.isNullString(post.getAppid()) ? AppPrefs.getString("wx_share_key", DisplayOptions.userKey) : post.getAppid();
        ShareUtils.shareWebpageToWeixin(this, url, shareUrl, title,
                content, wxappid);
        AppPrefs.putString("share_from", "family");
        // The sheet always closes after a WeChat friend share, and "share_from" is recorded first.
        finish();
    }

    /**
     * Uses the same title default and app id rule as shareToWeixinFriend but with share type 2 and
     * no default body, so an empty body gives empty content; the title and content are each passed
     * twice to shareWebpageToWeixinByApi.
     */
    public void shareToWeixinTimeline(ShareEntity post) {
        String url = "";
        url = post.getImgurl();
        String shareUrl = ShareUtils.appendShareType(2, post.getUrl());
        String title = StringUtils.isNullString(post.getTitle()) ? "如此之快你敢试吗？" : post.getTitle();
        if (!StringUtils.isNullString(post.getTitle())) {
            title = post.getTitle();
        }
        String content = "";
        if (!StringUtils.isNullString(post.getBody())) {
            content = post.getBody();
        }
        String wxappid = StringUtils.isNullString(post.getAppid()) ? AppPrefs.getString("wx_share_key", DisplayOptions.userKey) : post.getAppid();
        ShareUtils.shareWebpageToWeixinByApi(this, url, shareUrl, title,
                title, content, content, wxappid);
        AppPrefs.putString("share_from", "family");
        finish();
    }

    /**
     * A non-null entity is saved as JSON under "share_to_recent_friend" before FriendsActivity
     * opens. The intent carries the entity's body (null when the entity is null), the family id,
     * and this class name as "fromPage".
     */
    public void shareToObdarioFriend(ShareEntity shareEntity) {
        if(shareEntity!=null){
            AppPrefs.putString("share_to_recent_friend",new Gson().toJson(shareEntity));
        }
        Intent intent = new Intent(this,
                FriendsActivity.class);
        intent.putExtra("shareBody", shareEntity != null ? shareEntity.getBody() : null);
        intent.putExtra("familyId",familyId);
        // The "name" extra picks the list: "focus" when the user's gender equals UserInfo.MAN,
        // "fans" for any other value.
        if (UserInfo.MAN.equals(ApplicationBase.userInfo.getGender())) {
            intent.putExtra("name", "focus");
        } else {
            intent.putExtra("name", "fans");
        }
        intent.putExtra("fromPage", FamilyShareActivity.class.getName());
        startActivity(intent);
        finish();
    }
}
