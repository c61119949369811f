/*
 * Shows a system red packet in a live room and moves it through a spinning "opening" state, a
 * result state and a post-share state. onCreate reads the packet and the mode flags from the
 * launching intent, fills the nickname and intro views, and picks a first state through
 * showResultState. In mode apiIndex 2 no request is made, and a two-second timer switches to the
 * post-share state. Tapping the open image starts a looping 3D spin and, 250 ms later, a
 * background request. A reply tagged 100 reaches onResult, which updates the packet, the stored
 * coin total and the layout, then finishes the screen after three seconds. A share-result
 * broadcast also redraws the post-share state, and the static instance and
 * ContentFragment.redPacketState stay set only between onCreate and onDestroy.
 */
package com.obdario.common.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.google.android.gms.common.internal.AppPrefs;
import com.google.gson.Gson;
import com.obdario.broadcast.IntentActions;
import com.obdario.common.AppState;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.common.util.TickCountDownTimer;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.EventTracker;
import com.obdario.live.activity.LiveShareActivity;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.live.entity.RedButtonBean;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.task2.FetchStatusTask;
import com.obdario.task2.ResultCallbackTask;
import com.obdario.callback.DataCallback;
import com.rensavio.obdario.module.match.view.animation.Rotate3dAnimation;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import outline.common.builder.helper.BuilderOutline;

/**
 * 直播间系统红包展示页面
 */
public class SystemRedPacketShowActyivity extends FragmentActivity implements AdapterView.OnItemClickListener, DataCallback {
    /**
     * Set to this activity in onCreate and cleared in onDestroy, so it is non-null only while the
     * screen exists.
     */
    public static SystemRedPacketShowActyivity instance = null;
    /**
     * Set to true only when onResult gets a non-empty reply, and never reset; it stops the spin
     * loop in playOpenAnimation and hides the open image on the next call.
     */
    private boolean hasResult;//是否拿到结果的标记
    /**
     * Blocks repeated taps on the open image: the click sets it, and only the end of onResult
     * clears it, so taps are ignored until a reply comes back.
     */
    private boolean opening;//点开红包开始播放动画的标记
    private LinearLayout layoutRedTotal;//点开红包
    private LinearLayout layoutGetOpening;//红包领取中布局
    private LinearLayout layoutResult;//红包最终结果展示布局
    /**
     * Its height is forced to 260 dp in onCreate, whatever the layout file says.
     */
    private LinearLayout layoutOpening;
    private ImageView imgOpen;//打开红包的控件
    private TextView numsView;//红包数量
    private TextView numsMoneyView;//红包单位
    private TextView numsIntroView;//红包文字提示
    private TextView moneyButton;//拆开红包时展示的button
    /**
     * Comes from the "redPacket" intent extra and is used without a null check in onCreate, so the
     * launcher must supply it; onResult writes content, goldnum, packetstype and moneysum back
     * into it.
     */
    private LiveRedPacket redPacket = null;
    /**
     * The last errno from a reply: "0" is success, and "100" makes openRedPacket send "1" as its
     * second argument and lets the money button request again.
     */
    private String errno = "";
    private String roomId = "";
    private String goldNum = "";
    private String packetsType = "";
    private String fromType = "";
    /**
     * Filled from "moneysum"; an empty value or "0", "0.0" or "0.00" picks the generic share text
     * in mode apiIndex 1.
     */
    private String moneySum = "";
    private ImageView headerImage;//展示的头像
    private ImageView headerImageResult;//展示的头像
    private ImageView closeButton;//关闭按钮
    private ImageView closeResultButton;//关闭按钮
    private TextView detailView;//查看详情的控件
    private TextView introView;//文字简述控件
    private TextView introResultView;//文字简述控件
    private TextView nicknameView;//昵称
    private TextView nicknameResultView;//昵称
    /**
     * Both option sets are built the same way in onCreate: RGB_565 bitmaps, caching on and exact
     * scaling.
     */
    private DisplayImageOptions imageOptions = null;
    private DisplayImageOptions imageOptionsResult = null;
    /**
     * Mode from the "apiIndex" extra: 0 (default) requests through ResultCallbackTask, 1 requests
     * through FetchStatusTask and hides the detail link, and 2 makes no request and shows the
     * result on a timer.
     */
    private int apiIndex = 0;
    /**
     * From the "showindex" extra; 1 skips the spinner and opens on a result state, as chosen at
     * the end of onCreate.
     */
    private int showIndex = 0;
    /**
     * Starts from the "shareReslut" extra (0 if missing) and is replaced by each share broadcast
     * (-1 if that extra is missing); state 5 reads it only when apiIndex is not 2.
     */
    private int shareResult = 0;//分享结果，1为分享成功
    private Gson gson;
    /**
     * Shown only when a successful reply carries a "button" object with a non-empty title, and
     * hidden otherwise.
     */
    private Button shareButton;
    /**
     * Grown to 374 dp only when that titled button is shown.
     */
    private RelativeLayout resultLayout;
    /**
     * Registered at the end of onCreate and unregistered in onDestroy; it is registered without a
     * handler, so onReceive runs on the main thread and may touch views directly.
     */
    private BroadcastReceiver shareReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if (IntentActions.showShareResultNotice.equals(intent.getAction())) {
                // 接收结果，进行相关操作
                intent.getIntExtra("index", 0);
                // The extra key is spelled "reslut" and must match the sender's key; a missing
                // extra gives -1, which state 5 treats as a failed share outside mode 2.
                int result = intent.getIntExtra("reslut", -1);//1分享成功
                shareResult = result;
                // State 5 skips the intro-text block at the end of showResultState, so the empty
                // values string does not clear any text.
                showResultState(5, "");
            }
        }
    };
    /**
     * Static share flag, set to 1 just before LiveShareActivity is started from the money button.
     */
    public static int shareStatus;//分享标记


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gson = new Gson();
        setContentView(R.layout.fragment_live_red_show);
        instance = this;
        // Marks the red packet screen as state 3 while it is up; onDestroy puts it back to 0.
        ContentFragment.redPacketState = 3;
        redPacket = (LiveRedPacket) getIntent().getSerializableExtra("redPacket");
        roomId = getIntent().getStringExtra("share_roomid");
        apiIndex = getIntent().getIntExtra("apiIndex", 0);
        showIndex = getIntent().getIntExtra("showindex", 0);
        // The extra key is spelled "shareReslut" here and must match the launcher's key.
        shareResult = getIntent().getIntExtra("shareReslut", 0);
        if (imageOptions == null) {
            imageOptions = BuilderOutline.withDefaults(BuilderOutline.withBitmapCache(new DisplayImageOptions.Builder(), Bitmap.Config.RGB_565, true, true)).imageScaleType(ImageScaleType.EXACTLY).build();
        }
        if (imageOptionsResult == null) {
            imageOptionsResult = BuilderOutline.withDefaults(BuilderOutline.withBitmapCache(new DisplayImageOptions.Builder(), Bitmap.Config.RGB_565, true, true)).imageScaleType(ImageScaleType.EXACTLY).build();
        }

        resultLayout = (RelativeLayout) findViewById(R.id.rel_red_result);
        shareButton = ((Button) findViewById(R.id.btn_share));
        layoutRedTotal = (LinearLayout) findViewById(R.id.layout_live_red_total);
        layoutGetOpening = (LinearLayout) findViewById(R.id.layout_live_red_get_opening);
        layoutResult = (LinearLayout) findViewById(R.id.layout_live_red_get_result);
        imgOpen = (ImageView) findViewById(R.id.img_red_open);
        layoutRedTotal.setOnClickListener(clickListener);
        imgOpen.setOnClickListener(clickListener);
        layoutOpening = (LinearLayout) findViewById(R.id.ll_opening);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layoutOpening.getLayoutParams();
        // Converts 260 dp to pixels for the device density, so the opening area keeps the same
        // physical height on every screen.
        layoutParams.height = AppUtils.dpToPx(this, 260.0F);
        layoutOpening.setLayoutParams(layoutParams);

        numsView = (TextView) findViewById(R.id.tv_red_nums);
        numsMoneyView = (TextView) findViewById(R.id.tv_red_nums_money);
        numsIntroView = (TextView) findViewById(R.id.tv_red_nums_intro);
        moneyButton = (TextView) findViewById(R.id.tv_live_red_money_button);
        detailView = (TextView) findViewById(R.id.tv_live_red_detail);
        introView = (TextView) findViewById(R.id.live_red_intro);
        introResultView = (TextView) findViewById(R.id.live_red_intro_result);
        nicknameView = (TextView) findViewById(R.id.live_red_nickname);
        // Default system nickname; the packet's own nickname replaces it below when one is
        // present.
        nicknameView.setText(AppState.getBrandStrings().getSystemNickname());
        nicknameResultView = (TextView) findViewById(R.id.live_red_nickname_result);
        nicknameResultView.setText(AppState.getBrandStrings().getSystemNickname());
        closeButton = (ImageView) findViewById(R.id.live_red_close);
        closeResultButton = (ImageView) findViewById(R.id.live_red_close_result);
        headerImage = (ImageView) findViewById(R.id.live_red_header);
        // Both headers start GONE, and no code here makes them visible again, so the avatars
        // loaded below stay hidden.
        headerImage.setVisibility(View.GONE);
        headerImageResult = (ImageView) findViewById(R.id.live_red_header_result);
        headerImageResult.setVisibility(View.GONE);
        closeButton.setOnClickListener(clickListener);
        closeResultButton.setOnClickListener(clickListener);
        detailView.setOnClickListener(clickListener);
        moneyButton.setOnClickListener(clickListener);
        if (apiIndex == 1) {
            detailView.setVisibility(View.INVISIBLE);
        }
        if (StringUtils.isNotNullString(redPacket.getAvatar())) {
            ImageLoader.getInstance().displayImage(redPacket.getAvatar(), headerImage, imageOptions);
            ImageLoader.getInstance().displayImage(redPacket.getAvatar(), headerImageResult, imageOptionsResult);
        }
        if (StringUtils.isNotNullString(redPacket.getNickname())) {
            nicknameView.setText(redPacket.getNickname());
            nicknameResultView.setText(redPacket.getNickname());
        }
        if (StringUtils.isNotNullString(redPacket.getContent())) {
            introView.setText(redPacket.getContent());
            introResultView.setText(redPacket.getContent());
        }
        // First state: showindex 1 with apiIndex 2 gives the spinner plus a started spin,
        // showindex 1 with any other mode gives state 5 at once, and anything else gives the
        // spinner; for example apiIndex 0 with showindex 0 waits in state 0 for a tap.
        if (showIndex == 1) {
            if (apiIndex == 2) {
                showResultState(0, redPacket.getContent());
                // A zero-length turn whose end callback starts the looping 400 ms turns, because
                // hasResult is still false.
                playOpenAnimation(0, 0, 0);
            } else {
                showResultState(5, redPacket.getContent());
            }
        } else {
            showResultState(0, redPacket.getContent());
        }
        // Mode 2 never sends a request, so only this timer's onFinish moves the screen on, to
        // state 5 with the packet's goldnum shown in yuan.
        if (apiIndex == 2) {
            countDownTimer = new TickCountDownTimer(2000L, 1000L);
            countDownTimer.setListener(new TickCountDownTimer.TickListener() {


                @Override
                public void onTick2(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    showResultState(5, redPacket.getContent());
                }
            });
            countDownTimer.start();
        }
        // Registered last, so a share result can only arrive once every view field is bound.
        this.registerShareReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the state 3 mark set in onCreate.
        ContentFragment.redPacketState = 0;
        // The field is nulled after unregistering, so the call is not repeated on the same
        // receiver, which would throw.
        if (shareReceiver != null) {
            unregisterReceiver(shareReceiver);
            shareReceiver = null;
        }
        // Drops a pending three-second auto-finish, so it cannot run after the activity is
        // destroyed.
        closeResultButton.removeCallbacks(finishRunnable);
        instance = null;
    }

    @Override
    public void onStart() {
        super.onStart();


    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    /**
     * The back key is swallowed; the screen leaves only through the two close icons or the delayed
     * finishRunnable.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Required by AdapterView.OnItemClickListener; nothing here acts on item clicks.
     */
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
    }

    /**
     * Created and started only when apiIndex is 2.
     */
    private TickCountDownTimer countDownTimer;

    /**
     * @param showIndex 0 红包领取中   1、2 领取结果   4 只展示文案区域   5 分享后的展示结果
     * @param values
     */
    private void showResultState(int showIndex, String values) {
        // State 4 is the failure or message state: it shows the result layout with the numbers and
        // the money button hidden, and uses values as the message only when it is non-empty.
        if (showIndex == 4) {
            layoutResult.setVisibility(View.VISIBLE);
            layoutGetOpening.setVisibility(View.GONE);
            if (StringUtils.isNotNullString(values)) {
                numsIntroView.setText(values);
            }
            moneyButton.setText("10聊豆再抢");
            moneyButton.setVisibility(View.INVISIBLE);
            numsView.setVisibility(View.INVISIBLE);
            numsMoneyView.setVisibility(View.INVISIBLE);
        } else if (showIndex == 5) {
            layoutResult.setVisibility(View.VISIBLE);
            layoutGetOpening.setVisibility(View.GONE);
            if (apiIndex == 2) {
                introResultView.setText("恭喜您成功领取现金红包");
                numsIntroView.setText("现金可提现，邀请的人越多金额越大哦！");
                String nums = redPacket.getGoldnum();
                if (StringUtils.isNotNullString(nums)) {

                    numsView.setText(nums);
                    numsView.setVisibility(View.VISIBLE);
                }
                numsMoneyView.setText("元");
                numsMoneyView.setVisibility(View.VISIBLE);
                introResultView.setVisibility(View.GONE);
                numsIntroView.setVisibility(View.VISIBLE);
                if (shareResult == 1) {
                    moneyButton.setVisibility(View.INVISIBLE);
                } else {
                    moneyButton.setVisibility(View.INVISIBLE);
                }
            } else {
                if (shareResult == 1) {
                    introResultView.setText("恭喜您成功领取现金红包");
                    numsIntroView.setText("现金可提现，邀请的人越多金额越大哦！");
                    // Written by the money-button click just before the share screen opens, so it
                    // holds the packet's goldnum from that moment.
                    String shareNums = AppPrefs.getString("_share_nums", "");
                    if (StringUtils.isNotNullString(shareNums)) {

                        numsView.setText(shareNums);
                        numsView.setVisibility(View.VISIBLE);
                    }
                    numsMoneyView.setText("元");
                    numsMoneyView.setVisibility(View.VISIBLE);
                    introResultView.setVisibility(View.GONE);
                    numsIntroView.setVisibility(View.VISIBLE);
                    moneyButton.setVisibility(View.INVISIBLE);
                } else {
                    introResultView.setText("现金红包领取失败");
                    numsIntroView.setText("只有分享成功才能拿到现金红包哦！");
                    numsView.setVisibility(View.INVISIBLE);
                    numsMoneyView.setVisibility(View.INVISIBLE);
                    introResultView.setVisibility(View.GONE);
                    numsIntroView.setVisibility(View.VISIBLE);
                    moneyButton.setVisibility(View.INVISIBLE);
                }
            }

        } else if (showIndex == 1) {
            layoutResult.setVisibility(View.VISIBLE);
            layoutGetOpening.setVisibility(View.GONE);
            numsIntroView.setText(!StringUtils.isNullString(values) ? values : "");
            numsView.setVisibility(View.VISIBLE);
            numsMoneyView.setVisibility(View.VISIBLE);
            moneyButton.setVisibility(View.INVISIBLE);
        } else if (showIndex == 2) {
            layoutResult.setVisibility(View.VISIBLE);
            layoutGetOpening.setVisibility(View.GONE);
            if (StringUtils.isNotNullString(values)) {

                numsIntroView.setText(values);
            }
            moneyButton.setText("分享并领取");
            moneyButton.setVisibility(View.INVISIBLE);
            numsView.setVisibility(View.VISIBLE);
            numsMoneyView.setVisibility(View.VISIBLE);
        } else if (showIndex == 0) {
            layoutGetOpening.setVisibility(View.VISIBLE);
            layoutResult.setVisibility(View.GONE);
        }
        if (StringUtils.isNullString(fromType) || "1".equals(fromType)) {
            detailView.setVisibility(View.INVISIBLE);
        } else {
            detailView.setVisibility(View.INVISIBLE);
        }
        // For every state except 5, both intro views receive values but end up hidden: GONE when
        // there is text, and INVISIBLE, which keeps its space, when there is none.
        if (showIndex != 5) {
            if (StringUtils.isNotNullString(values)) {
                introView.setText(values);
                introView.setVisibility(View.GONE);
                introResultView.setText(values);
                introResultView.setVisibility(View.GONE);
            } else {

                introView.setVisibility(View.INVISIBLE);
                introResultView.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * Returns the packet's content, or a fixed "wishing you wealth and good luck" greeting when
     * the packet is null or its content is empty.
     */
    private String getContentText() {

        if (redPacket != null) {
            if (StringUtils.isNotNullString(redPacket.getContent())) {
                return redPacket.getContent();
            }
        }

        return "恭喜发财,大吉大利";
    }

    /**
     * Posted on closeResultButton three seconds after an errno "0" reply, and removed in
     * onDestroy.
     */
    Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };

    /**
     * Listens only for the share-result action, and is called once from onCreate.
     */
    public void registerShareReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(IntentActions.showShareResultNotice);
        registerReceiver(this.shareReceiver, filter);
    }

    @Override
    public void onResult(int flag, Map<String, Object> obj) {
        // Only flag 100 is handled; any other flag still reaches the line that clears opening.
        switch (flag) {
            case 100:
                String resultStr = (String) obj.get("resultStr");
                AppLogs.log(5, "Morgan", "sys_resultStr===" + resultStr);
                // A null or empty reply leaves hasResult false, so the spin keeps looping, and
                // opening is cleared so the image can be tapped again.
                if (!StringUtils.isNotNullString(resultStr)) {
                    break;
                }
                // From here on, the current 400 ms turn finishes but no new turn starts.
                hasResult = true;
                try {
                    if (StringUtils.isNotNullString(resultStr)) {
                        String currentResultString = resultStr;
                        // A null parse result falls through to state 4 with an empty message.
                        JSONObject json = AppPrefs.parseJsonObject(currentResultString, false);
                        if (json != null) {
                            errno = json.optString("errno");
                            // The top-level "content" is the message for failure replies; on
                            // success it is replaced with the packet's content.
                            String errstr = json.optString("content");
                            JSONObject dataObj = json.optJSONObject("data");
                            if (StringUtils.isNotNullString(errno)) {
                                if ("0".equals(errno)) {
                                    if (dataObj != null) {
                                        redPacket.setContent(dataObj.optString("content"));
                                        goldNum = dataObj.optString("goldnum");
                                        fromType = dataObj.optString("fromtp");
                                        packetsType = dataObj.optString("packetstp");
                                        // Adds the won gold to the stored total: a stored "120"
                                        // and a goldnum of "30" store "150".
                                        if (StringUtils.isNotNullString(goldNum)) {
                                            numsView.setText(goldNum);
                                            redPacket.setGoldnum(goldNum);
                                            AppPrefs.putString("goldcoin", "" + (StringUtils.parseIntOrZero(AppPrefs.getString("goldcoin", "0")) + StringUtils.parseIntOrZero(goldNum)));
                                        }
                                        if (StringUtils.isNotNullString(packetsType)) {
                                            redPacket.setPacketstype(packetsType);
                                        }
                                        // getString sits inside its own try, so a failure is only
                                        // logged and moneySum keeps its previous value instead of
                                        // the whole reply being dropped.
                                        if (dataObj.has("moneysum")) {
                                            try {
                                                moneySum = dataObj.getString("moneysum");
                                            } catch (Exception e) {
                                                AppLogs.log("===moneysum===" + e.getMessage());
                                            }
                                            if (StringUtils.isNotNullString(moneySum)) {
                                                redPacket.setMoneysum(moneySum);
                                            }
                                        }
                                        // The success message is the packet content just copied
                                        // from data, or the default greeting, never the top-level
                                        // content.
                                        errstr = getContentText();
                                        // packetstp "1" marks a cash packet: the unit becomes yuan
                                        // and state 2 is shown; any other value, including empty,
                                        // shows state 1.
                                        if ("1".equals(packetsType)) {
                                            numsMoneyView.setText("元");
                                            showResultState(2, errstr);
                                        } else {
                                            showResultState(1, errstr);
                                        }
                                        // Only cash packets store their "pkdtlid", and only when
                                        // it is non-empty.
                                        if (StringUtils.isNotNullString(packetsType) && "1".equals(packetsType)) {
                                            String pkdtlid = dataObj.optString("pkdtlid");
                                            if (StringUtils.isNotNullString(pkdtlid)) {
                                                AppPrefs.putString("pkdtlid", pkdtlid);
                                            }
                                        }
                                        // A JSONException from getString here jumps to the outer
                                        // catch, which skips the button handling and the
                                        // three-second auto-finish.
                                        if (dataObj.has("packetstime")) {
                                            String packetstime = dataObj.getString("packetstime");
                                            if (!StringUtils.isNullString(packetstime)) {
                                                // Sends packetstime and the packet's userid as an
                                                // app-wide broadcast through the application
                                                // context.
                                                Intent intent = new Intent(IntentActions.inviteForRedPaperPacketsTime);
                                                intent.putExtra("packetstime", packetstime);
                                                intent.putExtra("userid", redPacket.getUserid());
                                                ApplicationBase.appContext.sendBroadcast(intent);
                                            }
                                        }
                                        // The "button" value is read as a string and parsed with
                                        // Gson; a titled button replaces the money button and the
                                        // intro text and needs the taller result area.
                                        if (dataObj.has("button")) {
                                            RedButtonBean redButtonBean = gson.fromJson(dataObj.getString("button"), RedButtonBean.class);
                                            if (redButtonBean != null && !TextUtils.isEmpty(redButtonBean.getTitle())) {
                                                ViewGroup.LayoutParams layoutParams = resultLayout.getLayoutParams();
                                                layoutParams.height = AppUtils.dpToPx(SystemRedPacketShowActyivity.this, 374.0F);
                                                resultLayout.setLayoutParams(layoutParams);

                                                moneyButton.setVisibility(View.GONE);
                                                numsIntroView.setVisibility(View.GONE);

                                                shareButton.setVisibility(View.VISIBLE);
                                                shareButton.setText(redButtonBean.getTitle());
                                                shareButton.setOnClickListener(new RedButtonClickListener(this, redButtonBean));
                                            } else {
                                                shareButton.setVisibility(View.GONE);
                                            }

                                        } else {
                                            shareButton.setVisibility(View.GONE);
                                        }
                                    }
                                    // Runs for every errno "0" reply, even one without a data
                                    // object.
                                    closeResultButton.postDelayed(finishRunnable, 3000);
                                } else if ("100".equals(errno)) {
                                    errstr = getContentText();
                                    showResultState(4, errstr);
                                } else {
                                    showResultState(4, errstr);
                                }
                            } else {
                                // A reply with no errno shows its top-level content as the
                                // message.
                                showResultState(4, errstr);
                            }
                        } else {
                            // A reply that cannot be parsed shows state 4 with no message.
                            showResultState(4, "");
                        }
                    }
                } catch (JSONException e) {
                    // Leaves the switch; opening is still cleared below.
                    break;
                }
                break;
        }

        // Cleared after every callback, so the open image accepts a new tap.
        opening = false;
    }


    /**
     * Type 0 gives a zero-length turn used to kick off the loop, and type 1 a 400 ms turn; the
     * pivot is the image's current centre, so a 200 px square image turns about (100, 100), and an
     * image not laid out yet has width 0 and turns about (0, 0).
     */
    private void playOpenAnimation(int type, float fromDegree, float toDegree) {
        float centerX = imgOpen.getWidth() / 2.0f;
        float centerY = imgOpen.getHeight() / 2.0f;
        Rotate3dAnimation rotateAnimation = new Rotate3dAnimation(fromDegree, toDegree, centerX, centerY, 0, true);
        if (type == 0) {

            rotateAnimation.setDuration(0);
        } else {
            rotateAnimation.setDuration(400);
        }
        // Keeps the rotated transform after each turn ends instead of snapping back.
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setInterpolator(new AccelerateInterpolator());
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                // While no reply has arrived, each finished turn starts another full 0 to 360
                // turn, so the image keeps spinning.
                if (!hasResult) {

                    playOpenAnimation(1, 0, 360);
                }
            }
        });
        rotateAnimation.start();
        // Once a reply exists, the animation is not attached and the image is hidden.
        if (!hasResult) {
            imgOpen.setVisibility(View.VISIBLE);
            imgOpen.startAnimation(rotateAnimation);
        } else {

            imgOpen.setVisibility(View.GONE);
        }
    }

    /**
     * 请求拆开红包，apiIndex 为 2 时不请求
     */
    private void openRedPacket() {
        // Does nothing when redPacket is null or apiIndex is 2.
        if (redPacket != null) {
            if (apiIndex != 2) {
                String rpid = "";
                if (apiIndex == 1) {
                    // Mode 1 sends the packet's userid, or an empty string when it is empty.
                    new FetchStatusTask(SystemRedPacketShowActyivity.this).execute(new String[]{!StringUtils.isEmpty(redPacket.getUserid()) ? redPacket.getUserid() : rpid});
                } else {
                    // Sends [packetsid or "", "1" if the previous errno was "100" else "",
                    // scene_type as text]; for example the first tap sends "" as the second item,
                    // and a retry after an errno "100" reply sends "1".
                    new ResultCallbackTask(SystemRedPacketShowActyivity.this, 100).execute(new String[]{StringUtils.isNotNullString(redPacket.getPacketsid()) ? redPacket.getPacketsid() : "", StringUtils.isNotNullString(errno) && "100".equals(errno) ? "1" : "", BuilderOutline.newStringBuilder("").append(redPacket.getScene_type()).toString()});
                }
            }
        }
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_red_open:
                    // The request starts 250 ms after the spin is kicked off; in mode 2 no reply
                    // ever arrives, so opening stays true and later taps are ignored.
                    if (!opening) {
                        opening = true;
                        playOpenAnimation(0, 0, 0);
                        imgOpen.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                openRedPacket();
                            }
                        }, 250);
                    }
                    break;
                case R.id.live_red_close:
                case R.id.live_red_close_result:
                    finish();
                    break;
                case R.id.tv_live_red_money_button:
                    // Retry path for mode 0 after an errno "100" reply: it goes back to the
                    // spinner and requests again at once, without the opening guard or the 250 ms
                    // delay.
                    if (apiIndex == 0 && StringUtils.isNotNullString(errno) && "100".equals(errno)) {
                        showResultState(0, "");
                        playOpenAnimation(0, 0, 0);
                        openRedPacket();
                    } else {
                        // Any other case opens the share screen, with share text chosen by the
                        // mode.
                        Intent intent = new Intent(SystemRedPacketShowActyivity.this, LiveShareActivity.class);
                        ShareEntity shareEntity = new ShareEntity();
                        shareEntity.setShareType("1");
                        if (apiIndex == 1) {
                            // An empty or zero money sum, such as "0.00", uses the generic "watch
                            // live with me and grab cash red packets" text with no amount.
                            if (StringUtils.isNullString(moneySum) || "0".equals(moneySum) || "0.0".equals(moneySum) || "0.00".equals(moneySum)) {
                                shareEntity.setObj2("快来和我一起看直播抢现金红包");
                            } else {
                                shareEntity.setObj1(redPacket.getGoldnum());
                                shareEntity.setObj2(AppState.getBrandStrings().getCashShareText());
                            }
                        } else {
                            shareEntity.setObj1(redPacket.getGoldnum());
                            shareEntity.setObj2(AppState.getBrandStrings().getGoldShareText());
                        }
                        // Saves the current goldnum so that a later state 5 with shareResult 1 can
                        // show it.
                        shareStatus = 1;
                        AppPrefs.putString("_share_nums", redPacket.getGoldnum());
                        intent.putExtra("from", 3);
                        intent.putExtra("shareEntity", shareEntity);
                        intent.putExtra("share_roomid", roomId);
                        SystemRedPacketShowActyivity.this.startActivity(intent);
                        EventTracker.onEvent(87);
                    }
                    break;
                case R.id.tv_live_red_detail:
                    AppLogs.log("===========查看红包手气===========");
                    // The detail link sends a close-notice broadcast with index 4 and does not
                    // open a screen.
                    Intent intent = new Intent(IntentActions.closeNoticeAction);
                    intent.putExtra("index", 4);
                    ApplicationBase.appContext.sendBroadcast(intent);
                    break;
                default:
                    break;
            }
        }
    };

}
