/*
 * Shows a grid of recommended users taken from the intent extra "recommend". From here the user
 * sends a gift greeting to the selection, or follows it, in one action. showNextGift reads the
 * current intent, both in onCreate and after onNewIntent. It fills RecommendAdapter, picks the
 * button label from the list's type and hides the choice line for scene 1. Clicks are handled by
 * listener classes that receive this activity. sendGift hands the list to SendGiftIntentService.
 * onResult handles result 100 by showing the server's text, finishing on errno 0 and re-enabling
 * the send button. Back presses are ignored.
 */
package com.obdario.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.text.util.AppHelper;
import app.image.url.util.ImageUrlUtils;

import com.rensavio.android.sdk.image.ImageLoaderManager;
import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.Gift;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ToastUtil;
import com.obdario.live.utils.ImageAnimUtils;
import com.obdario.model.entity.RecommendEntity;
import com.obdario.model.entity.RecommendList;
import com.obdario.callback.DataCallback;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseActivity;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NewRecommendAnchorActivity extends BaseActivity implements DataCallback {
    private TextView sendContactText;
    RecommendAdapter adapter;
    RecommendList recommendList;
    CheckBox choiceCheckBox;
    RelativeLayout sendContactLayout;
    /** Selected user ids as "&userid[]=<id>" pairs, built when sending. */
    StringBuilder userIdBuilder = new StringBuilder();
    private ImageView giftImage;
    private GridView personsGrid;
    private ImageView rightImage;
    private LinearLayout switchLayout;
    private LinearLayout choiceLine;
    boolean choiceChecked;
    StringBuffer textBuffer = new StringBuffer();
    String type;
    /**
     * Read from "KEY_RECOMMEND_SCENE_SHOW" and defaulting to 0; only 1 changes the layout, by
     * hiding the choice line.
     */
    private int scene = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initialize(savedInstanceState, false);
        setContentView(R.layout.activity_new_recommend_anchor);
        // Called only for their effect; the returned DAO instances for the current user id are not
        // kept here.
        RecentMessageDao.getInstance(ApplicationBase.getUserInfo().getUserid());
        ChatMessageDao.getInstance(ApplicationBase.getUserInfo().getUserid());
        choiceLine = findViewById(R.id.choiceline);
        rightImage = (ImageView) findViewById(R.id.button_right);
        switchLayout = (LinearLayout) findViewById(R.id.switch_btn);
        choiceCheckBox = (CheckBox) findViewById(R.id.choice);
        giftImage = (ImageView) findViewById(R.id.iv_send_gift);
        sendContactLayout = (RelativeLayout) findViewById(R.id.btn_send_contact);
        sendContactText = (TextView) findViewById(R.id.btn_send_contact2);
        personsGrid = (GridView) findViewById(R.id.recommed_persons);


        // Each listener gets this activity, so it can reach the public fields, showNextGift and
        // sendGift.
        rightImage.setOnClickListener(new RecommendAnchorCloseListener(this));
        choiceCheckBox.setOnCheckedChangeListener(new RecommendAnchorCheckListener(this));
        switchLayout.setOnClickListener(new RecommendAnchorStatsClickListener(this));
        sendContactLayout.setOnClickListener(new RecommendAnchorSendClickListener(this));

        showNextGift();
        // The tag is 0 while the activity lives and becomes -1 in onDestroy; it is set before the
        // pulse animation starts.
        giftImage.setTag(0);
        ImageAnimUtils.pulse(giftImage, 1000L, 600, false, new BounceInterpolator(),1,1.3f,1);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        giftImage.setTag(-1);
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent is needed because showNextGift reads getIntent(); without
        // it, the first intent's list would be shown again.
        this.setIntent(intent);
        showNextGift();
    }

    public void showNextGift() {
        // Re-read on every call. If a new intent has no list, the adapter is left as it was and
        // type keeps the value from the earlier call.
        recommendList = (RecommendList) getIntent().getSerializableExtra("recommend");
        scene = getIntent().getIntExtra("KEY_RECOMMEND_SCENE_SHOW", 0);
        if (recommendList != null) {
            type = recommendList.getType();
        }
        if (recommendList != null && recommendList.getRecommendEntities() != null) {

            // A list of more than 6 entries fixes the grid height at 210dp; 6 or fewer keeps the
            // layout height, and a height set earlier is not reset.
            if (recommendList.getRecommendEntities().size() > 6) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) personsGrid.getLayoutParams();
                layoutParams.height = AppUtils.dpToPx(this, 210);
                personsGrid.setLayoutParams(layoutParams);
            }
            adapter = new RecommendAdapter((ArrayList<RecommendEntity>) recommendList.getRecommendEntities());
            personsGrid.setAdapter(adapter);
        }

        // The item listener is set even when recommendList is null, and gets the same list object
        // the adapter shows.
        personsGrid.setOnItemClickListener(new RecommendItemClickListener(this, recommendList));
        // Both gender branches set the same text, so the label depends only on type: "sendmsg"
        // gives the greeting label, and any other or missing type gives the follow label.
        if (StringUtils.isNotNullString(type) && "sendmsg".equals(type)) {
            if (AppHelper.isMale(UserInfo.MAN)) {
                sendContactText.setText("搭讪");
            } else {
                sendContactText.setText("搭讪");
            }
        } else {
            sendContactText.setText("关注");
        }
        // Only scene 1 hides the line; other values leave its visibility as it was, including
        // after onNewIntent.
        if (scene == 1) {
            choiceLine.setVisibility(View.GONE);
        }
    }

    public void sendGift(String accostText, Gift gift, List<RecommendEntity> list) {
        // The list goes through a static field rather than the intent; it is assigned before
        // startService so it is already set when the service starts.
        SendGiftIntentService.pendingRecommends = list;
        startService(new Intent(this, SendGiftIntentService.class)
                .putExtra("gift", gift)
                .putExtra("userId", "0")
                .putExtra("mBlog_id", 0)
                .putExtra("accostText", accostText)
                .putExtra("gift_number", "1"));
    }

    @Override
    public void onResult(int result, Map<String, Object> datas) {
        // Only result 100 is handled; other codes leave the send button as it is.
        switch (result) {
            case 100:
                String sResult = (String) datas.get("resultStr");
                AppLogs.log(5, "mark", "sResult--" + sResult);
                // A null or empty response skips parsing but still reaches the re-enable below.
                if (!StringUtils.isNullString(sResult)) {
                    try {
                        JSONObject object = AppPrefs.parseJsonObject(sResult, false);
                        if (object != null) {
                            String toast = "";
                            if (object.has("content")) {
                                toast = object.getString("content");
                            }
                            // Stays -1 when the response has no errno, so only an explicit errno
                            // of 0 closes the screen.
                            int errno = -1;
                            if (object.has("errno")) {
                                errno = object.getInt("errno");
                            }
                            ToastUtil.showToast(toast);
                            if (errno == 0) {
                                finish();
                            }
                        }
                    } catch (JSONException e) {
                        // a malformed response is ignored
                    }
                }
                // Runs after every result 100, whether the parse succeeded, failed or was skipped.
                sendContactLayout.setEnabled(true);
                break;
        }
    }

    class RecommendAdapter extends BaseAdapter {
        ArrayList<RecommendEntity> items = null;
        public com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions = null;

        public RecommendAdapter(ArrayList<RecommendEntity> items) {
            this.items = items;
            if (imageOptions == null) {
                imageOptions = AppHelper
                        .imageOptions(R.drawable.ms_common_def_header_square, R.drawable.ms_common_def_header_square, true, true)
                        .displayer(new RoundedBitmapDisplayer(AppPrefs.dpToPx(ApplicationBase.instance, 7.0F))).imageScaleType(ImageScaleType.EXACTLY).build();
            }
        }

        public int getCount() {
            return items.size();
        }

        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public class ViewHolder {
            TextView nicknameView;
            ImageView avatarView, selectedView;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            View view = convertView;
            // Rows are inflated once and their views cached in the tag; recycled rows reuse the
            // holder instead of calling findViewById again.
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(NewRecommendAnchorActivity.this).inflate(R.layout.item_new_recommend_anchor_list, parent, false);

                holder.nicknameView = (TextView) view.findViewById(R.id.tv_live_nickname);
                holder.avatarView = (ImageView) view.findViewById(R.id.iv_live_pic);
                RelativeLayout llayout = (RelativeLayout) view.findViewById(R.id.rel_live_pic);


                holder.selectedView = (ImageView) view.findViewById(R.id.iv_anchor_selected);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            RecommendEntity entity = items.get(position);

            // The avatar URL is passed through formatImageUrl and drawn with a 7dp corner radius.
            ImageLoaderManager.getInstance().displayRoundedImage(holder.avatarView.getContext(), ImageUrlUtils.formatImageUrl(entity.getAvatar()), holder.avatarView, AppPrefs.dpToPx(ApplicationBase.instance, 7.0F));
            // A null or empty nickname is written as empty text, so a recycled row never keeps the
            // previous user's name.
            holder.nicknameView.setText(StringUtils.isNullString(entity.getNickname()) ? "" : entity.getNickname());
            // Both branches set an icon, so a recycled row always shows this entry's selection
            // state.
            if (entity.isSelected()) {
                holder.selectedView.setImageResource(R.drawable.hello_selection_icom);
            } else {
                holder.selectedView.setImageResource(R.drawable.ms_round_wx);
            }
            return view;
        }
    }
}
