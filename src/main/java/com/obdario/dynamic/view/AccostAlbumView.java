/*
 * Binds a photo's share count, like count and accost-gift button inside a photo viewer and routes
 * their taps. The view only acts when hosted by PhotosActivity, whose fields (accostInfo,
 * currentAlbumInfo, praiseHelper, pending ids, praise state) it reads and writes as shared state.
 * bindAlbumInfo fills the counters and wires click listeners. A share tap opens BlogShareView and
 * starts ShareCountTask, whose result updates the album cache, the bound DragUserAlbumInfo and the
 * counter label, and posts an event. A gift tap either sends the accost gift at once or first
 * shows a tips dialog, depending on a per-user preference flag.
 */
package com.obdario.dynamic.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.text.CommonUtils;
import com.rensavio.obdario.commonlibrary.config.UserConfig;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.chat.entity.Gift;
import com.obdario.common.asynctask.ListenerTask;
import com.obdario.common.util.AccostUtils;
import com.obdario.common.util.AppUtils;
import com.obdario.common.view.CircleImageView;
import com.obdario.contact.cache.AlbumDbHelper;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.EventTracker;
import com.obdario.http.HttpNet;
import com.obdario.live.entity.AccostInfo;
import com.obdario.live.utils.ImageAnimUtils;
import com.obdario.live.view.ChatTipsFragmentDialog;
import com.obdario.model.entity.AlbumShareEvent;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.model.entity.UserAlbumInfo;
import com.obdario.more.view.PhotosActivity;
import com.obdario.more.view.widget.PhotoSharePraiseView;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.share2.ShareHelper;
import com.obdario.user.model.UserInfo;
import com.ms.rensavio.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 照片区域的搭讪，分享、送礼物的view
 *
 */
public class AccostAlbumView extends FrameLayout {
    //照片
    PhotosActivity activity;
    //分享tips
    private TextView shareTipView;
    //赞view
    private PhotoSharePraiseView praiseView;
    //转发数布局
    private PhotoSharePraiseView shareView;
    //送礼物
    private LinearLayout giftLayout;
    //送礼物的爱心
    private ImageView heartView;
    //送礼物价格
    private TextView priceView;
    public AccostAlbumView(Context context) {
        this(context, null);
    }

    public AccostAlbumView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AccostAlbumView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Any other host context leaves activity null, and bindAlbumInfo, shareAlbumPhoto and
        // startGiftService then return without doing anything.
        if (context instanceof PhotosActivity) {
            activity = (PhotosActivity) context;
        }

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflates into this frame itself, so the findViewById lookups below search the inflated
        // children and must run after this call.
        inflater.inflate(R.layout.accost_album_view, this);
        shareTipView = (TextView)findViewById(R.id.share_tip);
        praiseView = (PhotoSharePraiseView) findViewById(R.id.photo_praise);
        shareView = (PhotoSharePraiseView) findViewById(R.id.photo_share);
        giftLayout = (LinearLayout) findViewById(R.id.ll_gift);
        heartView = (ImageView) findViewById(R.id.iv_heart);
        priceView = (TextView) findViewById(R.id.accost_price);
    }

    //绑定转发、赞数据
    public void bindAlbumInfo(final DragUserAlbumInfo albumInfo, final int position) {
        // Without a PhotosActivity host nothing is bound, leaving the layout's default state and
        // no click listeners.
        if (activity == null) {
            return;
        }
        // Gives each page's praise view a distinct tag, e.g. "praise3" for position 3.
        praiseView.setTag("praise" + position);
        //设置转发数
        if (albumInfo.m_id == -1) {
            shareView.getTv_share_num().setText(UserInfoDetailActivity.defaultTag);
        } else {
            shareView.getTv_share_num().setText(albumInfo.share);
        }
        //设置点赞数
        praiseView.getTv_share_num().setText(CommonUtils
                .newBuilderOne("")
                .append(albumInfo.m_praiseCount)
                .toString());

        //转发数
        if (com.obdario.control.util.StringUtils.toInt(shareView.getTv_share_num().getText().toString()) > 0) {
            shareView.getIv_share().setImageResource(R.drawable.video_share_icon_1);
        } else {
            shareView.getIv_share().setImageResource(R.drawable.video_share_icon_0);
            shareView.getTv_share_num().setText("");
        }

        //赞数
        if (com.obdario.control.util.StringUtils.toInt(praiseView.getTv_share_num().getText().toString()) > 0) {
            praiseView.getIv_share().setImageResource(R.drawable.video_praise_icon_2);
        } else {
            praiseView.getIv_share().setImageResource(R.drawable.video_praise_icon_1);
            praiseView.getTv_share_num().setText("");
        }

        // Until the tip flag is stored, the tip gets a click handler that records the flag and
        // starts the same share flow as the share icon, without the ShareHelper setup.
        if (!AppPrefs.getBoolean("popedLiveShareTip_PhotosActivity", false)) {
            shareTipView.setVisibility(GONE);
            shareTipView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareTipView.setVisibility(GONE);
                    AppPrefs.putBoolean("popedLiveShareTip_PhotosActivity", true);
                    shareAlbumPhoto(
                            albumInfo,
                            shareView.getTv_share_num(),
                            shareView.getIv_share(),
                            position);
                }
            });
        }

        giftLayout.setVisibility(VISIBLE);
        shareView.setVisibility(VISIBLE);
        praiseView.setVisibility(VISIBLE);
        // The price shows the dialog's gold in parentheses with a unit, e.g. gold "20" gives
        // "(20聊豆)"; empty or "0" gold leaves the label text unchanged.
        if (activity.accostInfo != null) {
            if (!com.obdario.common.util.StringUtils.isNullString(activity.accostInfo.getDialog().getGold())
                    && !activity.accostInfo.getDialog().getGold().equals("0")) {
                priceView.setText(CommonUtils.newBuilderOne("(")
                        .append(activity.accostInfo.getDialog().getGold())
                        .append("聊豆")
                        .append(")").toString());
            }
        } else {
            priceView.setText("");
        }

        giftLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is logged before the accost info check, so it counts even when nothing
                // else happens.
                EventTracker.onEvent("XC_ds");
                if (activity.accostInfo != null) {
                    heartView.setTag(0);
                    // The heart pulses once over 1000 ms, scaling from 1 to 1.3 and back with a
                    // bounce.
                    ImageAnimUtils.pulse(heartView, 1000, 0, false, new BounceInterpolator(), new float[]{1, 1.3f, 1});
                    if (activity == null) return;
                    String userId = "";
                    if (activity.currentAlbumInfo != null) {
                        userId = activity.currentAlbumInfo.userid;
                    }
                    // Gives up when the viewed photo has no owner id.
                    if (com.obdario.control.util.StringUtils.isEmpty(userId) || activity.getSupportFragmentManager().beginTransaction() == null) {
                        return;
                    }
                    if (activity.accostInfo == null) {
                        return;
                    }
                    // The key includes the current user id, so the flag is per account; when it is
                    // true the gift is sent at once with no dialog.
                    boolean popedSendGift = AppPrefs.getBoolean("popedAccostTips" + UserConfig.getInstance().getUserId(), false);
                    if (popedSendGift) {
                        sendAccostGift(activity.accostInfo);
                        return;
                    }
                    ChatTipsFragmentDialog chatTipFragement = new ChatTipsFragmentDialog();
                    chatTipFragement.setShowCancel(false);
                    chatTipFragement.setIconRes(R.drawable.video_prompt);
                    String tips = "";
                    if (activity.accostInfo != null) {
                        tips = activity.accostInfo.getDialog().getContent();
                    }
                    chatTipFragement.setContent(tips);
                    // The callback receives this view, the dialog and the gift layout to act on
                    // once the dialog is answered.
                    chatTipFragement.setCallback(new AccostTipsCallback(AccostAlbumView.this, chatTipFragement, giftLayout));
                    chatTipFragement.show(activity.getSupportFragmentManager().beginTransaction(), "ChatTipsFragmentDialog");
                }
            }
        });

        //转发图标
        shareView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                shareTipView.setVisibility(GONE);
                AppPrefs.putBoolean("popedLiveShareTip_PhotosActivity", true);
                // A new ShareHelper is stored in the static BlogShareView.shareHandler2 before the
                // share screen opens, carrying the owner id as share URL, the PhotosActivity class
                // name as share type and the photo's network URL.
                BlogShareView.shareHandler2 = new ShareHelper();
                String userID = "";
                if (activity.currentAlbumInfo != null) {
                    userID = activity.currentAlbumInfo.userid;
                }
                BlogShareView.shareHandler2.setShareUrl(userID);
                BlogShareView.shareHandler2.setShareType(PhotosActivity.class.getName());
                BlogShareView.shareHandler2.setImageUrl(albumInfo.m_imageNetWorkUrl);
                shareAlbumPhoto(
                        albumInfo,
                        shareView.getTv_share_num(),
                        shareView.getIv_share(),
                        position);
            }
        });

        //点赞
        praiseView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the tapped view on the activity before praising; the heart is drawn at
                // screen centre shifted down by half of 50dp, e.g. 1080x1920 px at 3x density
                // gives (540, 1035).
                activity.praiseView = (PhotoSharePraiseView) v;
                activity.showPraiseHeart(AppUtils.getScreenWidth() / 2,
                        AppUtils.getScreenHeight() / 2 + AppUtils.dpToPx(ApplicationBase.instance, 50) / 2);
                activity.isPraising = false;
                activity.praisePhoto(albumInfo.m_id);
            }
        });
    }

    /**
     * 请求转发照片
     */
    public void shareAlbumPhoto(final DragUserAlbumInfo albumInfo, final TextView shareView, final CircleImageView shareBtn, final int position) {
        // Opens the share screen first and then requests the new share count; the two run
        // independently, and the counters only change when the request returns a count.
        if (activity == null) {
            return;
        }
        //分享
        UserInfo userInfo = activity.praiseHelper.queryUserInfo(activity.currentAlbumInfo != null ? activity.currentAlbumInfo.userid : "");
        // The owner's UserInfo, looked up through praiseHelper with an empty id when no album is
        // current, is passed as an extra with fromView "photo".
        Intent intent = new Intent(activity, BlogShareView.class);
        intent.putExtra("fromView", "photo");
        intent.putExtra("userInfo", userInfo);
        activity.startActivity(intent);

        ShareCountTask shareTask = new ShareCountTask();
        shareTask.setListener(new ListenerTask.TaskListener() {
            @Override
            protected void onResult(Object object) {
                // onResult receives the string returned by runInBackground; an empty string means
                // the request or parse did not yield a count, and nothing is changed.
                String share = (String) object;
                if (!com.obdario.control.util.StringUtils.isEmpty(share)) {
                    // The new count goes to the album cache, the bound DragUserAlbumInfo and, via
                    // EVENT_CODE_0021 carrying the position, to other listeners.
                    AlbumDbHelper.updateShare(albumInfo.m_id, share);//根据ID更新转发数
                    albumInfo.share = share;
                    //更新转发数
                    AlbumShareEvent photoobj = new AlbumShareEvent(position, 1);
                    EventBusHelper.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0021", photoobj));
                    // A photo without a server id stores the count in the static defaultTag, so
                    // bindAlbumInfo shows it on the next bind.
                    if (albumInfo.m_id == -1) {
                        UserInfoDetailActivity.defaultTag = share;
                        shareView.setText(UserInfoDetailActivity.defaultTag);
                    } else {
                        shareView.setText(share);
                    }
                    // Same rule as in bindAlbumInfo: a count not above zero clears the label and
                    // shows the idle icon.
                    if (com.obdario.control.util.StringUtils.toInt(shareView.getText().toString()) > 0) {
                        shareBtn.setImageResource(R.drawable.video_share_icon_1);
                    } else {
                        shareBtn.setImageResource(R.drawable.video_share_icon_0);
                        shareView.setText("");
                    }
                }
            }
        });

        String albumID = "";
        //照片id，无id时为0
        if (albumInfo.m_id == -1) {
            albumID = "0";
        } else {
            albumID += albumInfo.m_id;
        }
        String userID = "";
        if (activity.currentAlbumInfo != null) {
            userID = activity.currentAlbumInfo.userid;
        }
        // The third request argument is "1" for this photo share, while AccostView sends "2" for a
        // blog share.
        String accost = "1";
        shareTask.startTask(albumID, userID, accost);
    }

    //请求转发照片异步
    private class ShareCountTask extends ListenerTask {
        /**
         * Holds the parsed count and stays empty unless the server returns errno 0 with a share
         * field.
         */
        private String shareCount = "";

        ShareCountTask() {
        }

        @Override
        protected Object runInBackground(Object[] parm) throws JSONException {
            // Parameters are album id, user id and accost type in the order given to startTask;
            // the id must parse as a long.
            String[] sParm = (String[]) parm;
            HttpNet.HttpResult result = com.obdario.http.ApiClient.sendShare(Long.valueOf(Long.parseLong(sParm[0])),
                    sParm[1], sParm[2]);

            // Only a successful HTTP 200 response is parsed; a JSON error is caught and the task
            // then returns the empty string.
            if (result.success && result.code == 200) {
                try {
                    JSONObject jsonObj = new JSONObject(result.body);
                    int errno = (Integer) jsonObj.get("errno");
                    if (errno == 0) {
                        shareCount = (String) jsonObj.get("share");
                    }
                } catch (JSONException e) {
                }

            }
            return shareCount;
        }
    }

    //发送搭讪
    public void sendAccostGift(AccostInfo accostInfo) {
        // The gift id and message id are stored on the activity before the balance check, so they
        // are set even when sending stops.
        activity.pendingImageUrl = accostInfo.getGift_info().getId();
        activity.pendingMid = accostInfo.getMsg_info().getId();
        // The balance comes from the stored "goldcoin" preference, read as 0 when missing or
        // unparsable; one gift is sent, so e.g. balance 15 and price 20 shows the not-enough
        // dialog and stops.
        int gold = com.obdario.common.util.StringUtils.parseIntOrZero(AppPrefs.getString("goldcoin", "0"));
        int num = 1;
        if (gold < num * com.obdario.common.util.StringUtils.parseIntOrZero(accostInfo.getGift_info().getPrice())) {
            AccostUtils.showGoldNotEnough(activity, "");
            return;
        }
        startGiftService(accostInfo.getMsg_info().getContent(), accostInfo.getGift_info());
        // The accost is reported only when the photo owner is another user; with no current album
        // the owner id compares as the empty string.
        if (!ApplicationBase.getUserInfo().getUserid().equals(activity.currentAlbumInfo != null ? activity.currentAlbumInfo.userid : "")) {
            AccostUtils.reportAccost(activity.currentAlbumInfo != null ? activity.currentAlbumInfo.userid : "", activity.pendingImageUrl, activity.pendingMid, activity.getAlbumType(activity.currentAlbumInfo));
        }
    }

    public void startGiftService(String content, Gift gift) {
        if (activity == null) {
            return;
        }
        // Logs the service start time in milliseconds at level 5 under the "tester" tag.
        AppLogs.log(5, "tester", CommonUtils.newBuilderOne("启动时间00:").append(System.currentTimeMillis()).toString());
        // The service gets the gift, owner id, a blog id of 0, the accost text and a count of "1"
        // as a string.
        activity.startService(new Intent(activity, SendGiftIntentService.class)
                .putExtra("gift", gift)
                .putExtra("userId", activity.currentAlbumInfo != null ? activity.currentAlbumInfo.userid : "")
                .putExtra("mBlog_id", 0)
                .putExtra("accostText", content)
                .putExtra("gift_number", "1"));
    }
}
