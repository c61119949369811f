package com.obdario.nearby.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.text.CommonUtils;

import base.app.common.util.CollectionUtils;

import com.rensavio.obdario.commonlibrary.upload.PreferenceHelper;
import com.obdario.nearby.model.TopTipsData;
import com.ms.rensavio.R;

public class TopTipsView extends RelativeLayout {
    private TextView actionView;
    private TextView messageView;
    Context context;
    /**
     * Set by setInfo and read when the banner is tapped. It stays null until the first non-null
     * setInfo, so taps before then do nothing.
     */
    TopTipsData tipsData;

    public TopTipsView(Context context) {
        this(context,null);
    }

    public TopTipsView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    class TopTipsClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            // A tap with no data, or with a url that has no text, does nothing.
            if (tipsData != null && CollectionUtils.hasText(tipsData.getUrl())){
                String url = tipsData.getUrl();
                handleUrlClick(url);
            }
        }
    }

    public TopTipsView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Passing this as the root attaches the layout to this view and returns this view, so the
        // click listener below covers the whole banner.
        View root = View.inflate(context, R.layout.nearby_top_tips_view,this);
        actionView = root.findViewById(R.id.textViewAction);
        messageView = root.findViewById(R.id.textViewMsg);
        root.setOnClickListener(new TopTipsClickListener());
    }

    /**
     * A null argument is ignored, and the previous data and texts stay shown.
     */
    public void setInfo(TopTipsData tipsData){
        if (tipsData == null){
            return;
        }
        this.tipsData = tipsData;
        messageView.setText(tipsData.getDesc());
        // The action label is shown only when button_desc has text, and is hidden with GONE
        // otherwise so it takes no space.
        if (CollectionUtils.hasText(tipsData.getButton_desc())){
            actionView.setVisibility(View.VISIBLE);
            actionView.setText(tipsData.getButton_desc());
        }else {
            actionView.setVisibility(View.GONE);
        }
    }


    final void handleUrlClick(String url) {
        if (url.startsWith("obdario://setinfo")) {
            PreferenceHelper preferenceHelper = PreferenceHelper.getInstance();
            CommonUtils.sendToChannel(CommonUtils.newBuilderOne("nearby_KEY_SET_INFO_CLICK_LAST_TAG"), preferenceHelper, url);
        } else if (url.startsWith("obdario://setjob")) {
            PreferenceHelper preferenceHelper = PreferenceHelper.getInstance();
            CommonUtils.sendToChannel(CommonUtils.newBuilderOne("nearby_KEY_SET_INFO_CLICK_LAST_TAG"), preferenceHelper, url);
        } else if (url.startsWith("obdario://text_signature")) {
            PreferenceHelper preferenceHelper = PreferenceHelper.getInstance();
            CommonUtils.sendToChannel(CommonUtils.newBuilderOne("nearby_KEY_SET_INFO_CLICK_LAST_TAG"), preferenceHelper, url);
        } else if (url.startsWith("obdario://avatar_verify")) {
            PreferenceHelper preferenceHelper = PreferenceHelper.getInstance();
            CommonUtils.sendToChannel(CommonUtils.newBuilderOne("nearby_KEY_SET_INFO_CLICK_LAST_TAG"), preferenceHelper, url);
        } else if (url.startsWith("obdario://userverify")) {
            PreferenceHelper preferenceHelper = PreferenceHelper.getInstance();
            CommonUtils.sendToChannel(CommonUtils.newBuilderOne("nearby_KEY_SET_INFO_CLICK_LAST_TAG"), preferenceHelper, url);
        } else {
            // A url outside the five prefixes is not forwarded. Only the current time is stored,
            // under the LAST_TIME key with the user id appended.
            PreferenceHelper.getInstance().putLong(CommonUtils.appendUserId(CommonUtils.newBuilderOne("nearby_KEY_SET_INFO_CLICK_LAST_TIME")),
                    System.currentTimeMillis());
        }
    }
}
