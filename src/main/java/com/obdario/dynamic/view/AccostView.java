/*
 * Binds a blog post's like count, share count and accost-gift button inside a multi-image viewer
 * and routes their taps to the hosting Multipic_LookBigImage, which the view casts its context to
 * on each use. bindBlog fills the counters and wires listeners. A share tap calls the host's
 * shareBlog and then runs ShareCountTask, whose result updates the BlogEntity and the counter
 * label and posts an event. Likes and accost tips are handed straight to the host, so the host
 * context must be a Multipic_LookBigImage.
 */
package com.obdario.dynamic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.text.CommonUtils;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.common.asynctask.ListenerTask;
import com.obdario.common.util.AppUtils;
import com.obdario.common.view.CircleImageView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.EventTracker;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.http.HttpNet;
import com.obdario.live.utils.ImageAnimUtils;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.more.view.widget.PhotoPraiseView;
import com.ms.rensavio.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动态的搭讪、转发、赞
 *
 */
public class AccostView extends FrameLayout {

    //分享tips
    private TextView shareTipView;
    //点赞页面
    private PhotoPraiseView praiseView;
    //赠送礼物布局
    private LinearLayout giftLayout;
    //赠送礼物的心
    private ImageView heartView;
    //赠送礼物价格数
    private TextView priceView;
    //转发布局
    private RelativeLayout shareLayout;
    //转发按钮
    private CircleImageView shareIcon;
    //转发数文本
    private TextView shareCountView;

    public AccostView(Context context) {
        this(context, null);
    }

    public AccostView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AccostView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflates into this frame itself, so the lookups below must follow this call.
        inflater.inflate(R.layout.accost_view, this);
        shareTipView = (TextView)findViewById(R.id.share_tip);
        praiseView = (PhotoPraiseView) findViewById(R.id.photo_praise2);
        giftLayout = (LinearLayout) findViewById(R.id.ll_gift);
        heartView = (ImageView) findViewById(R.id.iv_heart);
        priceView = (TextView) findViewById(R.id.accost_price);
        shareLayout = (RelativeLayout) findViewById(R.id.rel_share);
        shareIcon = (CircleImageView) findViewById(R.id.iv_share);
        shareCountView = (TextView) findViewById(R.id.iv_share_num);
    }

    /**
     * 绑定动态
     */
    public void bindBlog(final ArrayList<DragUserAlbumInfo> list, final DragUserAlbumInfo albumInfo, final BlogEntity entity, final int position) {
        // Nothing is bound for a null entity or the current user's own post; those keep the
        // layout's default state and get no listeners.
        if (entity == null || CommonUtils.isCurrentUser(entity.getUserid())) {
            return;
        }
        praiseView.setTag("praise" + position);
        praiseView.setVisibility(VISIBLE);
        // The cast fixes the host type; any other context throws ClassCastException before a
        // counter is set.
        final Multipic_LookBigImage lookBigImage = (Multipic_LookBigImage) getContext();


        //设置点赞数
        praiseView.getTv_praise_num().setText(CommonUtils
                .newBuilderOne("")
                .append(entity.getPraises())
                .toString());
        // A like count of 0 or unparsable shows the idle icon with an empty label; e.g. "12" shows
        // 12 with the active icon.
        if (com.obdario.common.util.StringUtils.parseIntOrZero(entity.getPraises()) > 0) {
            praiseView.getIv_praise().setImageResource(R.drawable.video_praise_icon_2);
        } else {
            praiseView.getIv_praise().setImageResource(R.drawable.video_praise_icon_1);
            praiseView.getTv_praise_num().setText("");
        }


        praiseView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                lookBigImage.showPraiseAnimation(AppUtils.getScreenWidth() / 2,
                        AppUtils.getScreenHeight() / 2 + AppUtils.dpToPx(ApplicationBase.instance, 50) / 2);
                lookBigImage.isPraiseTriggered = false;
                // The like targets the blog id of the first list entry, not the bound albumInfo,
                // so list must not be empty.
                lookBigImage.praiseBlog(list.get(0).blog_id);
            }
        });

        giftLayout.setVisibility(VISIBLE);
        shareLayout.setVisibility(VISIBLE);

        //分享
        shareCountView.setText(entity.getShares());
        // The active share icon is set only for a count above zero; otherwise the layout's icon
        // and the raw text, e.g. "0", stay as they are.
        if (com.obdario.common.util.StringUtils.parseIntOrZero(entity.getShares()) > 0) {
            shareIcon.setImageResource(R.drawable.video_share_icon_1);
        }

        // Until the tip flag is stored, the tip gets a handler that stores it and starts the same
        // share flow as shareLayout.
        if (!AppPrefs.getBoolean("popedLiveShareTip_MultiImagePagerAdapter", false)) {
            shareTipView.setVisibility(GONE);
            shareTipView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareTipView.setVisibility(GONE);
                    AppPrefs.putBoolean("popedLiveShareTip_MultiImagePagerAdapter", true);
                    requestShare(entity, shareCountView, shareIcon, albumInfo.m_imageNetWorkUrl);
                }
            });
        }

        // The price shows the dialog's gold in parentheses with a unit, e.g. "(20聊豆)"; empty or
        // "0" gold leaves the label text unchanged.
        if (((Multipic_LookBigImage)getContext()).accostInfo != null) {
            if (!com.obdario.common.util.StringUtils.isNullString(((Multipic_LookBigImage)getContext()).accostInfo.getDialog().getGold())
                    && !((Multipic_LookBigImage)getContext()).accostInfo.getDialog().getGold().equals("0")) {
                priceView.setText(CommonUtils.newBuilderOne("(")
                        .append(((Multipic_LookBigImage)getContext()).accostInfo.getDialog().getGold())
                        .append("聊豆")
                        .append(")").toString());
            }
        } else {
            priceView.setText("");
        }

        //搭讪
        giftLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is logged before the accost info check; with accost info the heart
                // pulses and the host shows the tips for this gift layout.
                EventTracker.onEvent("DTZP_ds");
                if (((Multipic_LookBigImage)getContext()).accostInfo != null) {
                    heartView.setTag(0);
                    ImageAnimUtils.pulse(heartView, 1000, 0, false, new BounceInterpolator(), new float[]{1, 1.3f, 1});
                    ((Multipic_LookBigImage)getContext()).showAccostTips(giftLayout);
                }
            }
        });

        shareLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tip flag is stored before sharing, so after one tap on the share layout
                // later binds no longer prepare the tip.
                AppPrefs.putBoolean("popedLiveShareTip_MultiImagePagerAdapter", true);
                shareTipView.setVisibility(GONE);
                requestShare(entity, shareCountView, shareIcon, albumInfo.m_imageNetWorkUrl);

            }
        });
    }

    /**
     * 请求转发
     */
    public void requestShare(final BlogEntity entity, final TextView shareView, final CircleImageView shareBtn, String imgurl) {
        // The host's shareBlog runs first with the image URL; the count request then goes out on
        // its own.
        Multipic_LookBigImage lookBigImage = (Multipic_LookBigImage) getContext();
        lookBigImage.shareBlog(entity, imgurl);
        ShareCountTask shareTask = new ShareCountTask();
        shareTask.setListener(new ListenerTask.TaskListener() {
            @Override
            protected void onResult(Object object) {
                String share = (String) object;
                // An empty result means the request or parse did not yield a count, and nothing
                // changes; otherwise the entity, the label and, via EVENT_CODE_0020 with the
                // entity, other listeners get the new count.
                if (!com.obdario.control.util.StringUtils.isEmpty(share)) {
                    entity.setShares(share);//更新转发数
                    //更新转发数
                    EventBusHelper.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0020", entity));
                    shareView.setText(share);
                    if (com.obdario.common.util.StringUtils.parseIntOrZero(share) > 0) {
                        shareBtn.setImageResource(R.drawable.video_share_icon_1);
                    }
                }
            }
        });
        // The blog id becomes text by concatenation and is parsed back to a long in the task; "2"
        // is the third request argument here versus "1" for photo shares.
        String blogID = entity.getId() + "";
        String userID = entity.getUserid();
        String accost = "2";
        shareTask.startTask(blogID, userID, accost);
    }

    //请求转发异步
    private class ShareCountTask extends ListenerTask {
        private String shareCount = "";

        ShareCountTask() {
        }

        @Override
        protected Object runInBackground(Object[] parm) throws JSONException {
            // Parameters are blog id, user id and accost type, in the order given to startTask.
            String[] sParm = (String[]) parm;
            HttpNet.HttpResult result = com.obdario.http.ApiClient.sendShare(Long.valueOf(Long.parseLong(sParm[0])),
                    sParm[1], sParm[2]);

            // Only an HTTP 200 success is parsed and only errno 0 fills shareCount; any other
            // outcome returns the empty string.
            if (result.success && result.code == 200 ) {
                try {
                    JSONObject jsonObj = new JSONObject(result.body);
                    int errno = (Integer) jsonObj.get("errno");
                    if (errno == 0) {
                        shareCount = (String) jsonObj.get("share");
                    }
                } catch (JSONException e) {}
            }
            return shareCount;
        }
    }
}
