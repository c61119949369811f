/*
 * Shows one red packet as an overlay and drives it from closed, through opening, to a result
 * screen. The caller's arguments (the packet, apiIndex, showIndex and the prior share result)
 * choose the first screen. A tap on the open image spins it and, 250 ms later, sends a request
 * whose reply arrives in onResult; that method parses the JSON, updates the packet, picks a
 * showState number and schedules an auto-close. Every close path sends a close broadcast, and a
 * chat host is also asked to remove the fragment. A receiver feeds the share outcome back into
 * state 5, and ContentFragment.redPacketState is 3 while this fragment lives and 0 after
 * onDestroy.
 */
package com.obdario.live.Fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.rensavio.obdario.commonlibrary.config.UserConfig;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.obdario.broadcast.IntentActions;
import com.obdario.callback.DataCallback;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.activity.NewChatBaseActivity;
import com.obdario.common.AppState;
import com.obdario.common.util.StringUtils;
import com.obdario.common.util.TickCountDownTimer;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.EventTracker;
import com.obdario.live.activity.LiveShareActivity;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.task2.FetchStatusTask;
import com.obdario.task2.ResultCallbackTask;
import com.rensavio.obdario.module.match.view.animation.Rotate3dAnimation;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import app.text.CommonUtils;

import com.google.android.gms.common.internal.AppPrefs;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements DataCallback so the tasks started on open can report back through onResult; the item
 * click hook is left empty.
 */
public class LiveRedPacketShowFragment extends BaseFragment implements AdapterView.OnItemClickListener, DataCallback {

    /**
     * Static flag set to 1 each time the share screen is launched from the money button; nothing
     * in this class clears it.
     */
    public static int shareFlag;
    private LiveRedPacket redPacket = null;
    /**
     * Last errno from the open reply. A value of "100" turns the money button into a retry, and
     * the next request then carries the retry flag "1".
     */
    private String errCode = "";
    private String roomId = "";
    /**
     * Taken from the reply's data object; goldNum also replaces the packet's gold number and the
     * shown amount.
     */
    private String goldNum = "";
    /**
     * A value of "1" marks a share-to-claim packet, which gets state 2 and a unit label; any other
     * value gets state 1.
     */
    private String packetsType = "";
    /**
     * When empty or "1", showState keeps the detail link invisible; any other value shows it.
     */
    private String fromType = "";

    /**
     * Filled from data.moneysum. When it is empty, "0", "0.0" or "0.00", the share text is chosen
     * without an amount.
     */
    private String moneySum = "";

    /**
     * Both option sets are built the same way in onCreate: RGB_565 bitmaps, caching on, exact
     * scaling.
     */
    private DisplayImageOptions headerOptions = null;
    private DisplayImageOptions resultHeaderOptions = null;

    private LinearLayout totalLayout;
    private LinearLayout openingLayout;
    private LinearLayout resultLayout;
    private ImageView openImage;

    private ImageView closeImage;
    private ImageView closeResultImage;

    private ImageView headerImage;
    private ImageView headerResultImage;

    private TextView nicknameText;
    private TextView nicknameResultText;

    private TextView numsText;
    private TextView moneyUnitText;

    private TextView introText;
    private TextView detailText;

    private TextView moneyButton;

    private TextView openingIntroText;
    private TextView expireText;

    private TextView introResultText;

    /**
     * Only created when apiIndex is 2; it replaces the network request with a fixed 2-second wait
     * before state 5.
     */
    private TickCountDownTimer countDownTimer;

    /**
     * Set on the first tap of the open image so that repeated taps start no second request;
     * onResult clears it at its end.
     */
    private boolean opening;

    /**
     * Set once a non-empty reply arrives. playOpenAnimation checks it at the end of every turn to
     * decide whether to spin again.
     */
    private boolean responded;

    /**
     * Selects the request: 1 fetches status by the packet's user id, 2 sends nothing and relies on
     * the timer, and any other value opens by packet id. It also selects which close broadcast is
     * sent.
     */
    private int apiIndex = 0;
    /**
     * When 1, the fragment opens straight on the share result (state 5), unless apiIndex is 2. The
     * value is also passed along in the close broadcast.
     */
    private int showIndex = 0;

    /**
     * Only 1 counts as a successful share in state 5; any other value shows the failure text or
     * keeps the share button.
     */
    private int shareResult = 0;
    private boolean fromNewChat = false;

    /**
     * Receives the share outcome after LiveShareActivity returns and redraws the share result
     * screen.
     */
    private BroadcastReceiver shareReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores broadcasts that arrive after the fragment has left its activity, because
            // showState touches views.
            if (null == intent || null == getActivity()) {
                return;
            }

            String action = intent.getAction();

            if (IntentActions.showShareResultNotice.equals(action)) {
                int index = intent.getIntExtra("index", 0);
                // A missing extra gives -1, which state 5 treats like any other failed share.
                int ret = intent.getIntExtra("reslut", -1);

                shareResult = ret;
                // The empty content has no effect, because showState skips its content handling
                // for state 5.
                showState(5, "");
            }
        }
    };

    /**
     * Called from onCreate. When the fragment is not attached it silently skips registration, and
     * onDestroy unregisters only under the same attached condition.
     */
    public void registerShareReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(IntentActions.showShareResultNotice);

        if (getActivity() != null) {
            getActivity().registerReceiver(shareReceiver, filter);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Shared static marker read by ContentFragment; it stays 3 until onDestroy resets it to 0.
        ContentFragment.redPacketState = 3;

        // ====== argument
        Bundle argument = getArguments();
        // getArguments must not be null here. The packet must also be present, since onCreateView
        // dereferences it without a check.
        fromNewChat = argument.getBoolean("fromNewchat");
        redPacket = (LiveRedPacket) argument.getSerializable("redPacket");
        // If the argument is absent, the current value (an empty string) is passed back as the
        // default, so roomId stays empty.
        roomId = argument.getString("share_roomid", roomId);

        apiIndex = argument.getInt("apiIndex", 0);
        showIndex = argument.getInt("showindex", 0);
        shareResult = argument.getInt("shareReslut", 0);

        // Builds the avatar display options once per instance; the null checks skip rebuilding
        // when the fields are already set.
        if (headerOptions == null) {
            headerOptions = CommonUtils.withDisplayer(
                            CommonUtils.withBitmapCache(new DisplayImageOptions.Builder(), Bitmap.Config.RGB_565, true, true))
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .build();
        }
        if (resultHeaderOptions == null) {
            resultHeaderOptions = CommonUtils.withDisplayer(
                            CommonUtils.withBitmapCache(new DisplayImageOptions.Builder(), Bitmap.Config.RGB_565, true, true))
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .build();
        }

        // Registered here so that a share result broadcast during the fragment's life reaches
        // state 5.
        registerShareReceiver();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binds every view, fills in sender data, picks the first state and then lets the packet's
        // stored status override it.
        View view = inflater.inflate(R.layout.fragment_live_red_show, container, false);

        View rel_red_result = view.findViewById(R.id.rel_red_result);
        // The listener's switch has no case for these two wrappers, so a tap on them does nothing
        // and does not reach the outer layout, where a tap would close the overlay.
        rel_red_result.setOnClickListener(clickListener);
        View rel_opening = view.findViewById(R.id.rel_opening);
        rel_opening.setOnClickListener(clickListener);
        totalLayout = (LinearLayout) view.findViewById(R.id.layout_live_red_total);
        openingLayout = (LinearLayout) view.findViewById(R.id.layout_live_red_get_opening);
        resultLayout = (LinearLayout) view.findViewById(R.id.layout_live_red_get_result);
        openImage = (ImageView) view.findViewById(R.id.img_red_open);
        // A tap on the dimmed outer layout closes the overlay the same way the close buttons do.
        totalLayout.setOnClickListener(clickListener);
        openImage.setOnClickListener(clickListener);

        numsText = (TextView) view.findViewById(R.id.tv_red_nums);
        moneyUnitText = (TextView) view.findViewById(R.id.tv_red_nums_money);
        introText = (TextView) view.findViewById(R.id.tv_red_nums_intro);

        moneyButton = (TextView) view.findViewById(R.id.tv_live_red_money_button);
        detailText = (TextView) view.findViewById(R.id.tv_live_red_detail);

        openingIntroText = (TextView) view.findViewById(R.id.live_red_intro);
        expireText = (TextView) view.findViewById(R.id.live_red_expire);

        introResultText = (TextView) view.findViewById(R.id.live_red_intro_result);

        nicknameText = (TextView) view.findViewById(R.id.live_red_nickname);
        // Both name views start with the brand's default nickname; it is replaced below only when
        // the packet carries a nickname.
        nicknameText.setText(AppState.getBrandStrings().getDefaultNickname());
        nicknameResultText = (TextView) view.findViewById(R.id.live_red_nickname_result);
        nicknameResultText.setText(AppState.getBrandStrings().getDefaultNickname());

        closeImage = (ImageView) view.findViewById(R.id.live_red_close);
        closeResultImage = (ImageView) view.findViewById(R.id.live_red_close_result);

        headerImage = (ImageView) view.findViewById(R.id.live_red_header);
        headerResultImage = (ImageView) view.findViewById(R.id.live_red_header_result);

        closeImage.setOnClickListener(clickListener);
        closeResultImage.setOnClickListener(clickListener);
        detailText.setOnClickListener(clickListener);
        moneyButton.setOnClickListener(clickListener);

        // The detail link is hidden for status-fetch packets. showState later recomputes its
        // visibility from fromType, which is empty at this point, so it stays hidden.
        if (apiIndex == 1) {
            detailText.setVisibility(View.INVISIBLE);
        }

        // The same avatar URL is loaded into the opening header and the result header.
        if (StringUtils.isNotNullString(redPacket.getAvatar())) {
            ImageLoader.getInstance().displayImage(redPacket.getAvatar(), headerImage, headerOptions);
            ImageLoader.getInstance().displayImage(redPacket.getAvatar(), headerResultImage, resultHeaderOptions);
        }

        if (StringUtils.isNotNullString(redPacket.getNickname())) {
            nicknameText.setText(redPacket.getNickname());
            nicknameResultText.setText(redPacket.getNickname());
        }

        if (StringUtils.isNotNullString(redPacket.getContent())) {
            openingIntroText.setText(redPacket.getContent());
            introResultText.setText(redPacket.getContent());
        }

        // First screen: showIndex 1 with apiIndex 2 shows the opening layout and starts the spin;
        // showIndex 1 otherwise jumps to the share result; anything else shows the closed packet
        // (state 0).
        if (showIndex == 1) {
            if (apiIndex == 2) {
                showState(0, redPacket.getContent());
                // The zero-length first turn ends at once, and its end listener starts the
                // repeating 360-degree spin.
                playOpenAnimation(0, 0, 0);
            }
            else {
                showState(5, redPacket.getContent());
            }
        }
        else {
            showState(0, redPacket.getContent());
        }

        if (apiIndex == 2) {
            // Two seconds in total, ticking each second. Ticks are ignored, and only onFinish
            // moves to state 5.
            countDownTimer = new TickCountDownTimer(2 * 1000, 1000);
            countDownTimer.setListener(new TickCountDownTimer.TickListener() {

                @Override
                public void onTick2(long l) {
                }

                @Override
                public void onFinish() {
                    showState(5, redPacket.getContent());
                }
            });
            countDownTimer.start();
        }

        // Applied after the first showState so that a packet shown from chat never offers the
        // detail link.
        if (fromNewChat) {
            detailText.setVisibility(View.GONE);
        }

        // Runs after the start state and overrides it from the packet's stored status: 1
        // (received) and 0 (when the viewer sent the packet) show state 1 with the stored
        // description, and 2 (expired) shows the expiry text.
        if (redPacket != null) {
            switch (redPacket.getStatus()) {
                case 1: {
                    // Without a stored description the start state is kept.
                    if (! StringUtils.isNullString(redPacket.getStatusDesc())) {
                        showState(1 , redPacket.getStatusDesc());
                    }
                    break;
                }
                case 2: {
                    if (! StringUtils.isNullString(redPacket.getStatusDesc())) {
                        // Expired is drawn by hand rather than through showState so that the open
                        // button and intro are hidden and the expiry text takes their place on the
                        // opening layout.
                        resultLayout.setVisibility(View.GONE);
                        openingLayout.setVisibility(View.VISIBLE);

                        openImage.setVisibility(View.GONE);
                        openingIntroText.setVisibility(View.GONE);
                        expireText.setVisibility(View.VISIBLE);
                        expireText.setText(redPacket.getStatusDesc());
                    }
                    break;
                }
                case 0: {
                    // emptyIfNull allows the comparison without a logged-in id; an empty id
                    // matches only an empty sender id.
                    if (StringUtils.emptyIfNull(UserConfig.getInstance().getUserId()).equals(redPacket.getFromUserid())) {
                        if (! StringUtils.isNullString(redPacket.getStatusDesc())) {
                            showState(1 , redPacket.getStatusDesc());
                        }
                    }
                    break;
                }
            }
        }

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Tells ContentFragment that no packet overlay is showing any more.
        ContentFragment.redPacketState = 0;

        // The field is nulled after unregistering so that a second call cannot unregister twice.
        if (shareReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(shareReceiver);
            shareReceiver = null;
        }

        // Cancels a pending auto-close so that it cannot send a close broadcast after the fragment
        // is gone.
        if (closeResultImage != null) {
            closeResultImage.removeCallbacks(hideRunnable);
        }
        handler.removeCallbacks(hideRunnable);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * Routes taps from the open image, both close buttons, the detail link, the outer layout and
     * the money button.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.img_red_open: {
                    // Only the first tap goes through until onResult clears the flag.
                    if (! opening) {
                        opening = true;
                        // The spin starts at once, and the request is posted 250 ms later on the
                        // image's own queue.
                        playOpenAnimation(0, 0, 0);
                        openImage.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (redPacket != null) {
                                    switch (apiIndex) {
                                        case 1: {
                                            // The packet's user id is the single parameter, or an
                                            // empty string when it has none.
                                            new FetchStatusTask(LiveRedPacketShowFragment.this).execute(new String[]{!StringUtils.isEmpty(redPacket.getUserid()) ?
                                                                                                          redPacket.getUserid() : ""});
                                            break;
                                        }
                                        case 2: {
                                            break;
                                        }
                                        default: {
                                            // The request id 100 matches the single case in
                                            // onResult. Its parameters are the packet id (or an
                                            // empty string), the retry flag "1" when the last
                                            // errno was "100", and the scene type turned into
                                            // text.
                                            new ResultCallbackTask(LiveRedPacketShowFragment.this, 100).execute(new String[]{StringUtils.isNotNullString(redPacket.getPacketsid()) ?
                                                                                                                       redPacket.getPacketsid() : "",
                                                    (StringUtils.isNotNullString(errCode) && "100".equals(errCode)) ? "1" : "",
                                                    CommonUtils.newBuilderOne("").append(redPacket.getScene_type()).toString()});
                                            break;
                                        }
                                    }
                                }
                            }
                        }, 250);
                    }
                    break;
                }
                case R.id.live_red_close:
                case R.id.live_red_close_result: {

                    AppLogs.log(CommonUtils.newBuilderOne("======apiIndex====").append(apiIndex).append("  isShowing=").append(ContentFragment.openPanelCount).toString());

                    // Cash packets (apiIndex 2) send the app-level close action. Others send the
                    // normal close action with index 9 and the current showIndex.
                    if (apiIndex == 2) {
                        final Intent intent = new Intent(IntentActions.appShowCloseNoticeAction);
                        intent.putExtra("index", 9);
                        ApplicationBase.instance.sendBroadcast(intent);
                    }
                    else {
                        final Intent intent = new Intent(IntentActions.closeNoticeAction);
                        intent.putExtra("index", 9);
                        intent.putExtra("showindex", showIndex);
                        ApplicationBase.instance.sendBroadcast(intent);

                        // From chat, the broadcast is not enough on its own, so the current chat
                        // activity is also asked to drop the fragment when one exists.
                        if (fromNewChat) {
                            NewChatActivity chatActivity = NewChatBaseActivity.currentChatActivity;
                            if (null != chatActivity) {
                                chatActivity.closeRedPacketFragment();
                            }
                        }
                    }
                    break;
                }
                case R.id.tv_live_red_detail: {
                    AppLogs.log("===========查看红包手气===========");

                    // Index 4 on the close action asks the host to close and show the detail list
                    // instead of a plain close.
                    Intent intent = new Intent(IntentActions.closeNoticeAction);
                    intent.putExtra("index", 4);
                    ApplicationBase.instance.sendBroadcast(intent);

                    if (fromNewChat) {
                        NewChatActivity chatActivity = NewChatBaseActivity.currentChatActivity;
                        if (null != chatActivity) {
                            chatActivity.closeRedPacketFragment();
                        }
                    }
                    // Stops a pending auto-close, which would otherwise send a second close
                    // broadcast after the detail request.
                    handler.removeCallbacks(hideRunnable);
                    break;
                }
                case R.id.layout_live_red_total: {
                    // Same close logic as the close buttons, for taps outside the card.
                    if (apiIndex == 2) {
                        final Intent intent = new Intent(IntentActions.appShowCloseNoticeAction);
                        intent.putExtra("index", 9);
                        ApplicationBase.instance.sendBroadcast(intent);
                    }
                    else {
                        final Intent intent = new Intent(IntentActions.closeNoticeAction);
                        intent.putExtra("index", 9);
                        intent.putExtra("showindex", showIndex);
                        ApplicationBase.instance.sendBroadcast(intent);

                        if (fromNewChat) {
                            NewChatActivity chatActivity = NewChatBaseActivity.currentChatActivity;
                            if (null != chatActivity) {
                                chatActivity.closeRedPacketFragment();
                            }
                        }

                    }
                    break;
                }
                case R.id.tv_live_red_money_button: {
                    // The retry path applies only to packet-id opens after errno "100" (state 4).
                    // It returns to the closed layout, spins and resends with the retry flag still
                    // "1", because errCode is unchanged.
                    if (apiIndex == 0 && StringUtils.isNotNullString(errCode) && "100".equals(errCode)) {
                        showState(0, "");
                        playOpenAnimation(0, 0, 0);

                        if (redPacket != null) {
                            switch (apiIndex) {
                                case 1: {
                                    new FetchStatusTask(LiveRedPacketShowFragment.this).execute(new String[]{!StringUtils.isEmpty(redPacket.getUserid()) ?
                                                                                                  redPacket.getUserid() : ""});
                                    break;
                                }
                                case 2: {
                                    break;
                                }
                                default: {
                                    new ResultCallbackTask(LiveRedPacketShowFragment.this, 100).execute(new String[]{StringUtils.isNotNullString(redPacket.getPacketsid()) ?
                                                                                                               redPacket.getPacketsid() : "",
                                            (StringUtils.isNotNullString(errCode) && "100".equals(errCode)) ? "1" : "",
                                            CommonUtils.newBuilderOne("").append(redPacket.getScene_type()).toString()});
                                    break;
                                }
                            }
                        }
                        // Ends the retry path here so that the share screen below is not launched
                        // as well.
                        break;
                    }

                    Intent intent = new Intent(getActivity(), LiveShareActivity.class);
                    ShareEntity shareEntity = new ShareEntity();
                    // Share type "1" is set for every share from this button; only the text and
                    // amount differ.
                    shareEntity.setShareType("1");

                    if (apiIndex == 1) {
                        // Example: if moneySum is "0.00", only the generic invite text is set and
                        // no amount goes into obj1.
                        if (StringUtils.isNullString(moneySum) || "0".equals(moneySum) || "0.0".equals(moneySum) || "0.00".equals(moneySum)) {
                            shareEntity.setObj2("快来和我一起看直播抢现金红包");
                        }
                        else {
                            shareEntity.setObj1(redPacket.getGoldnum());
                            shareEntity.setObj2(AppState.getBrandStrings().getCashShareText());
                        }
                    }
                    else {
                        // Gold packets always share the gold amount with the brand's gold share
                        // text.
                        shareEntity.setObj1(redPacket.getGoldnum());
                        shareEntity.setObj2(AppState.getBrandStrings().getGoldShareText());
                    }
                    shareFlag = 1;
                    // Stores the shared amount so that showState(5) can show it again once the
                    // share broadcast reports success.
                    AppPrefs.putString("_share_nums", redPacket.getGoldnum());
                    intent.putExtra("from", 3);
                    intent.putExtra("shareEntity", shareEntity);
                    // The room id from the arguments travels with the share, and the value 3 for
                    // from identifies this caller to LiveShareActivity.
                    intent.putExtra("share_roomid", roomId);
                    startActivity(intent);
                    EventTracker.track(87);
                    break;
                }
            }
        }
    };

    /**
     * Handles the open reply. Only request id 100 is parsed, but the opening flag is cleared for
     * every id.
     */
    @Override
    public void onResult(int reqId, Map<String, Object> objMap) {
        switch (reqId) {
            case 100: {
                // An empty reply leaves the screen and responded unchanged.
                String str = (String) objMap.get("resultStr");

                AppLogs.log(5, "Corvin", "resultStr===" + str);

                if (StringUtils.isNotNullString(str)) {
                    // Set before parsing, so the spin stops at the end of its current turn even
                    // when parsing fails.
                    responded = true;
                    try {
                        CommonUtils.logConcat("str===", str, 5, "Corvin");
                        if (StringUtils.isNotNullString(str)) {
                            // An unparsable body yields null, which shows state 3 with no text and
                            // schedules no auto-close.
                            JSONObject rootJson = AppPrefs.parseJsonObject(str, false);
                            if (rootJson != null) {
                                // errno is read as a string, so an absent key gives an empty
                                // string and falls through to state 3 below.
                                errCode = rootJson.optString("errno");
                                String content = rootJson.optString("content");
                                JSONObject data = rootJson.optJSONObject("data");
                                if (StringUtils.isNotNullString(errCode)) {
                                    // Success. With data present, the packet and amount are
                                    // updated and the state is chosen by packet type; the packet
                                    // is then marked received either way.
                                    if ("0".equals(errCode)) {
                                        if (data != null) {
                                            goldNum = data.optString("goldnum");
                                            fromType = data.optString("fromtp");
                                            packetsType = data.optString("packetstp");
                                            if (StringUtils.isNotNullString(goldNum)) {
                                                redPacket.setGoldnum(goldNum);
                                                numsText.setText(goldNum);
                                            }
                                            if (StringUtils.isNotNullString(packetsType)) {
                                                redPacket.setPacketstype(packetsType);
                                            }
                                            // Read through getString inside its own try, so a bad
                                            // value is only logged and moneySum keeps its old
                                            // value.
                                            if (data.has("moneysum")) {
                                                try {
                                                    moneySum = data.getString("moneysum");
                                                }
                                                catch (Exception e) {
                                                    AppLogs.log("===moneysum===" + e.getMessage());
                                                }
                                                if (StringUtils.isNotNullString(moneySum)) {
                                                    redPacket.setMoneysum(moneySum);
                                                }
                                            }
                                            // With data present, its content replaces the
                                            // top-level content for both the screen and
                                            // markReceived.
                                            content = data.optString("content");
                                            // Example: packetstp "1" and goldnum "5" give state 2
                                            // with "5" and the unit label, plus a share button;
                                            // other types give state 1 with no button.
                                            if ("1".equals(packetsType)) {
                                                moneyUnitText.setText("元");
                                                showState(2, content);
                                            }
                                            else {
                                                showState(1, content);
                                            }


                                            // Share-to-claim packets store their detail id in
                                            // preferences under "pkdtlid".
                                            if (StringUtils.isNotNullString(packetsType) && "1".equals(packetsType)) {
                                                String pkdtlid = data.optString("pkdtlid");
                                                if (StringUtils.isNotNullString(pkdtlid)) {
                                                    AppPrefs.putString("pkdtlid", pkdtlid);
                                                }
                                            }
                                            // A non-empty packetstime is broadcast together with
                                            // the packet's user id.
                                            if (data.has("packetstime")) {
                                                String packetstime = data.getString("packetstime");
                                                if (! StringUtils.isNullString(packetstime)) {
                                                    Intent intent = new Intent(IntentActions.inviteForRedPaperPacketsTime);
                                                    intent.putExtra("packetstime", packetstime);
                                                    intent.putExtra("userid", redPacket.getUserid());
                                                    ApplicationBase.instance.sendBroadcast(intent);
                                                }
                                            }

                                        }
                                        // Runs even when data is null, and then passes the
                                        // top-level content.
                                        markReceived(content);
                                    }
                                    else if ("100".equals(errCode)) {
                                        // Errno "100" marks the packet expired in the chat copy
                                        // but shows state 4, whose button offers the retry. The
                                        // packet's text is used, or a fixed greeting when it has
                                        // none.
                                        markExpired();

                                        showState(4, (redPacket != null && StringUtils.isNotNullString(redPacket.getContent())) ? redPacket.getContent() : "恭喜发财,大吉大利");
                                    }
                                    else if ("200".equals(errCode)) {
                                        // Errno "200" only updates and announces the packet as
                                        // received; the screen state is not changed.
                                        markReceived(content);
                                    }
                                    else {
                                        // Any other errno marks the packet expired and shows state
                                        // 3 with the server's content.
                                        markExpired();
                                        showState(3, content);
                                    }

                                    // Every reply with a non-empty errno closes the overlay by
                                    // itself 3 seconds later, unless the detail link cancels it
                                    // first.
                                    handler.postDelayed(hideRunnable, 3000);
                                }
                                else {
                                    // An empty errno shows state 3 and schedules no auto-close.
                                    showState(3, content);
                                }
                            }
                            else {
                                showState(3, "");
                            }
                        }
                    }
                    catch (JSONException e) {
                        // A parse error is only logged; the screen stays where it was.
                        AppLogs.log(5, "Corvin", CommonUtils.newBuilderOne("error===").append(e.getLocalizedMessage()).toString());
                    }
                }
                break;
            }
        }
        // Clearing this last lets the open image be tapped again after any reply.
        opening = false;
    }

    /**
     * Created when the fragment object is constructed, so it posts to the looper of the thread
     * that builds the fragment.
     */
    private Handler handler = new Handler();

    /**
     * Sends the same close broadcasts as the close buttons; it is posted 3000 ms after a parsed
     * reply.
     */
    Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            if (apiIndex == 2) {
                final Intent intent = new Intent(IntentActions.appShowCloseNoticeAction);
                intent.putExtra("index", 9);
                ApplicationBase.instance.sendBroadcast(intent);
            }
            else {
                final Intent intent = new Intent(IntentActions.closeNoticeAction);
                intent.putExtra("index", 9);
                intent.putExtra("showindex", showIndex);
                ApplicationBase.instance.sendBroadcast(intent);

                if (fromNewChat) {
                    NewChatActivity chatActivity = NewChatBaseActivity.currentChatActivity;
                    if (null != chatActivity) {
                        chatActivity.closeRedPacketFragment();
                    }
                }
            }
        }
    };

    /**
     * Switches between the closed layout (0) and result layouts (1 received, 2 share to claim, 3
     * failed, 4 retry, 5 share outcome). It then sets the detail link from fromType, applies
     * content for every state but 5, and hides the detail link when shown from chat.
     */
    private void showState(int state, String content) {

        // Retry screen: no amount, and the button labelled for a paid retry, which the click
        // handler sends back through the open request.
        if (state == 4) {
            resultLayout.setVisibility(View.VISIBLE);
            openingLayout.setVisibility(View.GONE);
            if (StringUtils.isNotNullString(content)) {
                introText.setText(content);
            }
            moneyButton.setText("10聊豆再抢");
            moneyButton.setVisibility(View.VISIBLE);
            numsText.setVisibility(View.INVISIBLE);
            moneyUnitText.setVisibility(View.INVISIBLE);
        }
        else if (state == 3) {
            resultLayout.setVisibility(View.VISIBLE);
            openingLayout.setVisibility(View.GONE);
            // Only status-fetch packets show the failure text; for other packets the result intro
            // is hidden.
            if (apiIndex == 1) {
                introResultText.setVisibility(View.VISIBLE);
                if (StringUtils.isNotNullString(content)) {
                    introResultText.setText(content);
                }
            }
            else {
                introResultText.setVisibility(View.INVISIBLE);
            }
            introText.setVisibility(View.INVISIBLE);
            moneyButton.setVisibility(View.INVISIBLE);
            numsText.setVisibility(View.INVISIBLE);
            moneyUnitText.setVisibility(View.INVISIBLE);
        }
        else if (state == 5) {

            resultLayout.setVisibility(View.VISIBLE);
            openingLayout.setVisibility(View.GONE);

            // Cash packets always show success with the packet's gold number. The button stays
            // visible until the share broadcast reports 1.
            if (apiIndex == 2) {
                introResultText.setText("恭喜您成功领取现金红包");
                introText.setText("现金可提现，邀请的人越多金额越大哦！");

                String pp = redPacket.getGoldnum();
                if (StringUtils.isNotNullString(pp)) {
                    numsText.setText(pp);
                    numsText.setVisibility(View.VISIBLE);
                }
                moneyUnitText.setText("元");
                moneyUnitText.setVisibility(View.VISIBLE);
                introResultText.setVisibility(View.VISIBLE);

                introText.setVisibility(View.VISIBLE);
                if (shareResult == 1) {
                    moneyButton.setVisibility(View.INVISIBLE);
                }
                else {
                    moneyButton.setVisibility(View.VISIBLE);
                }
            }
            else {
                // For other packets, success depends on the share broadcast. On success the amount
                // comes from the value stored under "_share_nums" when the share started.
                if (shareResult == 1) {
                    introResultText.setText("恭喜您成功领取现金红包");
                    introText.setText("现金可提现，邀请的人越多金额越大哦！");

                    String s = AppPrefs.getString("_share_nums", "");
                    if (StringUtils.isNotNullString(s)) {
                        numsText.setText(s);
                        numsText.setVisibility(View.VISIBLE);
                    }

                    moneyUnitText.setText("元");
                    moneyUnitText.setVisibility(View.VISIBLE);
                    introResultText.setVisibility(View.VISIBLE);

                    introText.setVisibility(View.VISIBLE);
                    moneyButton.setVisibility(View.INVISIBLE);
                }
                else {
                    // A failed share hides the amount and the button and shows the failure texts.
                    introResultText.setText("现金红包领取失败");
                    introText.setText("只有分享成功才能拿到现金红包哦！");
                    numsText.setVisibility(View.INVISIBLE);
                    moneyUnitText.setVisibility(View.INVISIBLE);
                    introResultText.setVisibility(View.VISIBLE);
                    introText.setVisibility(View.VISIBLE);
                    moneyButton.setVisibility(View.INVISIBLE);
                }
            }
        }
        else if (state == 2) {
            resultLayout.setVisibility(View.VISIBLE);
            openingLayout.setVisibility(View.GONE);
            if (StringUtils.isNotNullString(content)) {
                introText.setText(content);
            }

            // The button now launches the share screen, because errCode is not "100" on this path.
            moneyButton.setText("分享并领取");
            moneyButton.setVisibility(View.VISIBLE);
            numsText.setVisibility(View.VISIBLE);
            moneyUnitText.setVisibility(View.VISIBLE);
        }
        else if (state == 1) {
            resultLayout.setVisibility(View.VISIBLE);
            openingLayout.setVisibility(View.GONE);
            if (StringUtils.isNotNullString(content)) {
                introText.setText(content);
            }
            // Uses the packet's gold number, which onResult has already replaced with the reply's
            // value on success.
            if (redPacket != null && (! StringUtils.isNullString(redPacket.getGoldnum()))) {
                numsText.setText(redPacket.getGoldnum());
            }
            numsText.setVisibility(View.VISIBLE);
            moneyUnitText.setVisibility(View.VISIBLE);
            moneyButton.setVisibility(View.INVISIBLE);
        }
        else if (state == 0) {
            // Only the layouts are swapped; the open image's visibility is left to
            // playOpenAnimation.
            openingLayout.setVisibility(View.VISIBLE);
            resultLayout.setVisibility(View.GONE);
        }

        // Example: fromType "2" shows the detail link, while empty or "1" hides it; fromNewChat
        // below overrides both to GONE.
        if (StringUtils.isNullString(fromType) || "1".equals(fromType)) {
            detailText.setVisibility(View.INVISIBLE);
        }
        else {
            detailText.setVisibility(View.VISIBLE);
        }

        // State 5 sets its own texts, so content is applied only to other states. Empty content
        // hides the opening intro and the result intro; for example, the retry path's showState(0,
        // "") hides the opening intro.
        if (state != 5) {
            if (StringUtils.isNotNullString(content)) {
                introText.setText(content);

                introText.setVisibility(View.VISIBLE);
                introResultText.setVisibility(View.VISIBLE);
            }
            else {
                openingIntroText.setVisibility(View.INVISIBLE);
                introResultText.setVisibility(View.INVISIBLE);
            }
        }

        if (fromNewChat) {
            detailText.setVisibility(View.GONE);
        }
    }

    /**
     * The first call (0, 0, 0) has zero duration, and on its end the listener chains 400 ms
     * 0-to-360 turns with templet 1 until responded is true. The pivot is read from the image's
     * current size on each call.
     */
    private void playOpenAnimation(int templet, float from, float to) {

        float fromDegrees = from;
        float endDegrees = to;

        float centerX = openImage.getWidth() / 2.0f;
        float centerY = openImage.getHeight() / 2.0f;

        Rotate3dAnimation rotation = new Rotate3dAnimation(fromDegrees, endDegrees, centerX, centerY, 0.0f, true);
        // Only templet 0 gives an instant turn; any other value takes 400 ms.
        rotation.setDuration((templet == 0) ? 0 : 400);
        rotation.setFillAfter(true);
        rotation.setInterpolator(new AccelerateInterpolator());
        rotation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // keep spinning until the server has answered
                if (! responded) {
                    playOpenAnimation(1, 0, 360);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        rotation.start();

        // Once a reply has arrived, the image is hidden instead of being spun, which also ends the
        // chain.
        if (! responded) {
            openImage.setVisibility(View.VISIBLE);
            openImage.startAnimation(rotation);
        }
        else {
            openImage.setVisibility(View.GONE);
        }
    }

    /**
     * Marks the packet received (status 1) with the given text, or a fixed default when the text
     * is empty, and posts it on the event bus so the chat list can update its copy.
     */
    private void markReceived(String desc) {
        if (redPacket != null) {
            redPacket.setStatus(1);
            String statusDesc = StringUtils.isNullString(desc) ? "已存入账户，可以去搭讪美女啦~" : desc;
            redPacket.setStatusDesc(statusDesc);
            EventBusHelper.getInstance().sendEvent(new EventMessage<>("chat_EVENT_CODE_003", redPacket));
        }
    }

    /**
     * Marks the packet expired (status 2) with a fixed description and posts the same event as
     * markReceived.
     */
    private void markExpired() {
        if (redPacket != null) {
            redPacket.setStatus(2);
            String statusDesc = "该红包已超过24小时。如已领取，可在“收支记录”中查看";
            redPacket.setStatusDesc(statusDesc);
            EventBusHelper.getInstance().sendEvent(new EventMessage<>("chat_EVENT_CODE_003", redPacket));
        }
    }

}
