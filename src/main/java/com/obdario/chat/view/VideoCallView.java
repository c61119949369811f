/*
 * Builds and drives the in-call screen of a one-to-one video call: it inflates the call layout,
 * binds the peer's profile, and routes button taps to answering, hanging up, camera masking, the
 * gift panel or an external click listener. Room chat messages for the current room update the
 * peer's mask flag, queue gift animations or add danmaku, while a background poll of the room's
 * user list can end the call or show a server tip. Callers are expected to set the fragment
 * manager, room id and match flag before setmUserinfo, since that method wires the click listeners
 * and may auto-answer. startCallUi starts a one-second clock task and startUserListPolling a
 * six-second poll; release cancels both. The two static mask flags are shared by every instance,
 * and the constructor resets both to "0".
 */
package com.obdario.chat.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.rensavio.android.sdk.log.Logger;
import com.rensavio.im.agora.AVChatManager;
import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.chat.activity.RTCStreamingActivity;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.fragment.VideoGiftFragment;
import com.obdario.chat.utils.VideoCallManager;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.manager.ActivityManager2;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.broadcast.DisplayOptions;
import com.obdario.broadcast.IntentActions;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.view.LiveAdFragmentDialog;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.task2.FetchExtraTask;
import com.obdario.task2.GetFourParamTask;
import com.obdario.more.view.RechargeCoinsActivity;
import com.obdario.service.listener.AsyncResultListener;
import com.obdario.chat.utils.TimeFormatter;
import com.obdario.user.model.UserInfo;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorrerel.interfaces.DorrerelInterface;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import outline.text.builder.util.StringOutline;

public class VideoCallView extends BaseVideoCallView implements View.OnClickListener, AsyncResultListener {
    /**
     * Own camera mask flag, "0" for shown video and "1" for masked; static, so a new view resets
     * it and every instance reads the same value.
     */
    public static String ownMaskShow;
    /**
     * Peer's mask flag, updated only from room chat messages whose maskshow is exactly "0" or "1".
     */
    public static String otherMaskShow;
    /**
     * True once the call is connected; hangUp and release branch on it together with callOut.
     */
    public boolean isCalling;
    private String callId;
    private String roomId;
    TimeFormatter callStats;
    public boolean isGiftShowing;
    public OnVideoCallClickListener onVideoCallClickListener;
    public UserInfo userInfo;
    /**
     * True when this side placed the call; it hides the answer button and changes which hangUp
     * branch runs.
     */
    public boolean callOut;
    private FragmentManager fragmentManager;
    public boolean isCallActive = false;
    Timer pingTimer = null;
    TimerTask pingTask = null;
    private Timer userListTimer = null;
    private TimerTask userListTask = null;
    private boolean fromMatch = false;
    /**
     * Defaults to construction time; the hang-up button ignores taps within 1500 ms of it when
     * video is available.
     */
    private long startTime = System.currentTimeMillis();
    /**
     * Given to the gift animation view; only event 123 is handled, and its first object is passed
     * on as the ad URL string.
     */
    private EventCallback callbackListener = new EventCallback() {
        @Override
        public void onEvent(int event, Object obj) {
        }

        @Override
        public void onEventDetail(int ret, Object obj, Object obj1, Object obj2) {
            if (123 == ret) {
                VideoCallView.this.showAdDialog((String) obj);
            }
        }
    };
    /**
     * Last value requested through setComponentVisibility, returned unchanged by
     * getComponentVisibility.
     */
    int timeVisibility = 0;
    private Context context;
    /**
     * Set only when the host context is an RTCStreamingActivity; refreshMasks dereferences it
     * without a null check.
     */
    RTCStreamingActivity streamingActivity;
    public VideoCallManager callManager;
    private RelativeLayout relVideoCall;
    private TextViewTipsView textViewTipsView;
    private View cameraMaskSwitch;
    public TextView timeText;
    private ImageView ivCameraHandle;
    private TextView tvCameraHandle;
    private View viewVideo;
    public CircleGiftMultiView circleGiftView;
    private RelativeLayout relInfo;
    public VideoChatGiftAnimView giftAnimView;
    private ImageView ivAvatar;
    private TextView tvNickname;
    private RelativeLayout relUserSex;
    private LinearLayout llCallHangup;
    private LinearLayout llCallAnswer;
    private LinearLayout llCameraHandle;
    private TextView tvUserAge;
    private TextView tvCalling;
    private View viewCallAnswer;
    private LinearLayout llGift;
    private View viewGift;
    private LinearLayout llCallCameraSwitch;
    private View viewCallCameraSwitch;

    public interface OnVideoCallClickListener {
        void OnVideoCallClick(View view);
    }

    public VideoCallView(@NonNull Context context) {
        this(context, (AttributeSet) null);
    }

    public VideoCallView(@NonNull Context context, @Nullable AttributeSet attri) {
        this(context, attri, 0);
    }

    /**
     * Sends the room user-list request with request id 101, which onResult matches; a null or
     * empty roomId is sent as an empty string rather than skipping the request.
     */
    private void getLiveUserList() {
        String roomid = "";
        if (!TextUtils.isEmpty(this.roomId)) {
            roomid = this.roomId;
        }
        new GetFourParamTask(this, 101).executeTask(new String[]{roomid, "0", "20", "0"});
    }

    /**
     * Makes the same answer call as the answer button, so an auto-answered match call behaves like
     * a manual answer.
     */
    private void autoAnswerCall() {
        DorrerelInterface.videoAnswerCall(200, 1);
    }

    /**
     * Both shorter constructors chain here, so every instance binds the layout views and resets
     * the static mask flags the same way.
     */
    public VideoCallView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        if (context instanceof RTCStreamingActivity) {
            this.streamingActivity = (RTCStreamingActivity) context;
        }
        this.callManager = new VideoCallManager();
        ownMaskShow = "0";
        otherMaskShow = "0";
        View view = View.inflate(this.context, R.layout.video_call_view, this);
        this.relVideoCall = (RelativeLayout) view.findViewById(R.id.rel_video_call);
        // Top padding equal to the status bar height keeps the call controls below it.
        this.relVideoCall.setPadding(0, AppUtils.getStatusBarHeight(), 0, 0);
        this.textViewTipsView = (TextViewTipsView) view.findViewById(R.id.textViewTipsView);
        this.cameraMaskSwitch = view.findViewById(R.id.view_camera_mask_switch);
        // Only the camera-mask switch and the video area get listeners here; the other buttons get
        // theirs in setmUserinfo.
        this.cameraMaskSwitch.setOnClickListener(this);
        TextView tv_connecting = (TextView) view.findViewById(R.id.tv_connecting);
        this.timeText = (TextView) view.findViewById(R.id.tv_time);
        this.ivCameraHandle = (ImageView) view.findViewById(R.id.iv_camera_handle);
        this.tvCameraHandle = (TextView) view.findViewById(R.id.tv_camera_handle);
        this.viewVideo = view.findViewById(R.id.view_video);
        this.viewVideo.setOnClickListener(this);
        this.circleGiftView = (CircleGiftMultiView) view.findViewById(R.id.circleGiftMultiView);
        this.relInfo = (RelativeLayout) view.findViewById(R.id.rel_info);
        LinearLayout ll_answer_hangup = (LinearLayout) view.findViewById(R.id.ll_answer_hangup);
        this.giftAnimView = (VideoChatGiftAnimView) view.findViewById(R.id.video_chat_gift_anim_view);
        this.ivAvatar = (ImageView) view.findViewById(R.id.iv_avatar);
        this.tvNickname = (TextView) view.findViewById(R.id.tv_nickname);
        this.relUserSex = (RelativeLayout) view.findViewById(R.id.rel_user_sex);
        this.llCallHangup = (LinearLayout) view.findViewById(R.id.ll_call_hangup);
        this.llCallAnswer = (LinearLayout) view.findViewById(R.id.ll_call_answer);
        this.llCameraHandle = (LinearLayout) view.findViewById(R.id.ll_camera_handle);
        this.tvUserAge = (TextView) view.findViewById(R.id.tv_user_age);
        this.tvCalling = (TextView) view.findViewById(R.id.tv_calling);
        this.viewCallAnswer = view.findViewById(R.id.view_call_answer);
        this.llGift = (LinearLayout) view.findViewById(R.id.ll_gift);
        this.viewGift = view.findViewById(R.id.view_gift);
        this.llCallCameraSwitch = (LinearLayout) view.findViewById(R.id.ll_call_camera_switch);
        this.viewCallCameraSwitch = view.findViewById(R.id.view_call_camera_switch);
    }

    public void setCallId(String callId2) {
        this.callId = callId2;
    }

    public void setCall_out(boolean call_out) {
        this.callOut = call_out;
    }

    /**
     * Must run before setmUserinfo, because that method reads fromMatch to decide on auto-answer.
     */
    public void setMatch(boolean match) {
        AppLogs.log(5, "Ryan", StringOutline.newBuilderOne("fromMatch=setMatch=").append(this.fromMatch).toString());
        this.fromMatch = match;
    }

    public void setOnVideoCallClickListener(OnVideoCallClickListener listener) {
        this.onVideoCallClickListener = listener;
    }

    public void setStartTime(long start) {
        this.startTime = start;
    }

    /**
     * Must be set before the gift button or any dialog is used, since those all begin transactions
     * on this manager.
     */
    public void setmFragmentManager(FragmentManager mFragmentManager) {
        this.fragmentManager = mFragmentManager;
        this.giftAnimView.setmFragmentManager(this.fragmentManager);
        this.giftAnimView.setCallback(this.callbackListener);
        this.circleGiftView.setmFragmentManager(this.fragmentManager);
    }

    /**
     * The room id also becomes the gift receiver id of the circle gift view.
     */
    public void setmRoomid(String mRoomid) {
        this.roomId = mRoomid;
        this.callManager.setRoomId(this.roomId);
        this.circleGiftView.setmReceiverId(this.roomId);
    }

    public void setmIsActivityPaused(boolean mIsActivityPaused) {
        this.giftAnimView.setmIsActivityPaused(mIsActivityPaused);
    }

    /**
     * With a null user nothing is bound, so the answer, hang-up, gift, camera switch and camera
     * handle buttons stay without click handlers.
     */
    public void setmUserinfo(UserInfo mUserInfo) {
        this.userInfo = mUserInfo;
        if (this.userInfo != null) {
            this.callManager.setPeerUser(this.userInfo);
            this.giftAnimView.setmUserInfo(this.userInfo);
            this.circleGiftView.setmUserInfo(this.userInfo);
            this.llGift.setOnClickListener(this);
            this.llCallCameraSwitch.setOnClickListener(this);
            this.llCallAnswer.setOnClickListener(this);
            this.llCallHangup.setOnClickListener(this);
            this.llCameraHandle.setOnClickListener(this);
            // Gender "1" selects the male icon; any other value, including null, selects the
            // female one.
            this.relUserSex.setBackgroundResource("1".equals(this.userInfo.getGender()) ? R.drawable.ms_male_icon_small : R.drawable.ms_female_icon_small);
            this.tvUserAge.setText(this.userInfo.getAge());
            ImageLoader.getInstance().displayImage(this.userInfo.getAvatar(), this.ivAvatar, DisplayOptions.avatarOptions);
            this.tvNickname.setText(this.userInfo.getNickname());
            if (this.callOut) {
                this.viewCallAnswer.setVisibility(8);
                this.llCallAnswer.setVisibility(8);
            }
            this.tvCalling.setText("");
            // Calls from matching are answered automatically in "auto" mode
            if ("auto".equals(UserConstants.getVideoMatchCfgBean().getMode()) && this.fromMatch) {
                autoAnswerCall();
            }
        }
    }

    /**
     * GONE (8) is mapped to INVISIBLE (4) so the controls keep their layout space; after
     * setComponentVisibility(8) the views are invisible but getComponentVisibility still returns
     * 8.
     */
    public void setComponentVisibility(int visibility) {
        this.timeVisibility = visibility;
        Logger.debugBusinessReport("VideoCallView", "", "setComponentVisibility visibility:" + visibility, false);
        if (8 == visibility) {
            this.llCallHangup.setVisibility(4);
            this.llCallCameraSwitch.setVisibility(4);
            this.llGift.setVisibility(4);
            this.circleGiftView.setVisibility(4);
            this.timeText.setVisibility(4);
            return;
        }
        this.llCallHangup.setVisibility(visibility);
        this.llCallCameraSwitch.setVisibility(visibility);
        this.llGift.setVisibility(visibility);
        this.circleGiftView.setVisibility(visibility);
        this.timeText.setVisibility(visibility);
    }

    public int getComponentVisibility() {
        return this.timeVisibility;
    }

    @Override
    public void onClick(View v2) {
        // Each case returns, so only one action runs per tap.
        switch (v2.getId()) {
            case R.id.ll_call_answer:
                DorrerelInterface.videoAnswerCall(200, 1);
                return;
            case R.id.ll_call_camera_switch:
            case R.id.view_video:
                // Camera switch and video taps have no handling of their own; without a registered
                // listener they are ignored.
                if (this.onVideoCallClickListener != null) {
                    this.onVideoCallClickListener.OnVideoCallClick(v2);
                    return;
                }
                return;
            case R.id.ll_call_hangup:
                // When video is available, hang-up is debounced against startTime: with startTime
                // 10000 a tap at 11200 is 1200 ms later and ignored, while one at 11600 hangs up.
                // Without video it hangs up at once.
                if (AVChatManager.getInstance().canUseVideo()) {
                    if (System.currentTimeMillis() - this.startTime >= 1500) {
                        hangUp();
                        return;
                    }
                    return;
                }
                hangUp();
                return;
            case R.id.ll_camera_handle:
            case R.id.view_camera_mask_switch:
                // A null, empty or "1" flag switches the camera back on (flag "0"); otherwise it
                // is masked (flag "1"). The local video track is toggled only when the video mode
                // is 1.
                if (StringUtils.isNullString(ownMaskShow) || "1".equals(ownMaskShow)) {
                    this.ivCameraHandle.setImageResource(R.drawable.selector_video_camera_close);
                    this.tvCameraHandle.setText("");
                    ownMaskShow = "0";
                    if (AVChatManager.getInstance().getVideoMode() == 1) {
                        AVChatManager.getInstance().getRtcHelper().enableLocalVideo2(true);
                    }
                } else {
                    this.ivCameraHandle.setImageResource(R.drawable.selector_video_camera_open);
                    this.tvCameraHandle.setText("");
                    ownMaskShow = "1";
                    if (AVChatManager.getInstance().getVideoMode() == 1) {
                        AVChatManager.getInstance().getRtcHelper().enableLocalVideo2(false);
                    }
                }
                // Sends a room message after the flag changes, then redraws both masks locally.
                this.callManager.sendRoomMessage("", 0, "", 0);
                refreshMasks();
                return;
            case R.id.ll_gift:
                // The gift panel opens only once a room id is set; otherwise the tap does nothing.
                if (!TextUtils.isEmpty(this.roomId)) {
                    FragmentManager mFragmentManager = this.fragmentManager;
                    String mRoomid = this.roomId;
                    // The receiver id passed to the panel is the current user's id from
                    // ApplicationBase.
                    String mReceiverUserId = ApplicationBase.getUserInfo().getUserid();
                    UserInfo mCurrentUserInfo = ApplicationBase.getUserInfo();
                    UserInfo mUserInfo = this.userInfo;
                    Boolean isFromVideoChat = true;
                    FragmentManager fm = mFragmentManager;
                    String roomId2 = mRoomid;
                    String remoteId = mReceiverUserId;
                    UserInfo localUserInfo = mCurrentUserInfo;
                    UserInfo voiceUseInfo = mUserInfo;
                    // The panel reports code 117 to open the recharge prompt and code 1 with a
                    // Boolean to keep isGiftShowing in step with its visibility.
                    EventCallback gitfListener = new EventCallback() {
                        @Override
                        public void onEventDetail(int code, Object roomIDList, Object extra1, Object extra2) {
                            if (117 == code) {
                                VideoCallView.this.showRechargeDialog();
                            }
                        }

                        @Override
                        public void onEvent(int code, Object obj) {
                            if (1 == code) {
                                VideoCallView.this.isGiftShowing = ((Boolean) obj).booleanValue();
                            }
                        }
                    };
                    FragmentTransaction transaction = fm.beginTransaction();
                    VideoGiftFragment fragment = new VideoGiftFragment();
                    fragment.setChatRoomId(roomId2);
                    fragment.setRoomType("");
                    fragment.setReceiverUserId(remoteId);
                    fragment.setAnchorUser(localUserInfo);
                    fragment.setViceUser(voiceUseInfo);
                    fragment.setRoomId("");
                    fragment.setFragmentManager(fm);
                    fragment.setListener(gitfListener);
                    Bundle data = new Bundle();
                    data.putBoolean("fromVideoChat", isFromVideoChat.booleanValue());
                    fragment.setArguments(data);
                    transaction.setCustomAnimations(R.anim.activity_down_to_up, R.anim.activity_up_to_down);
                    transaction.replace(R.id.fl_container, fragment, "VideoGiftFragment_TAG").addToBackStack("VideoGiftFragment_TAG");
                    // commitAllowingStateLoss lets the panel open even after the activity state is
                    // saved, at the cost of that transaction not being restored.
                    transaction.commitAllowingStateLoss();
                    this.isGiftShowing = true;
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void onChatMessage(ChatMessage message) {
        super.onChatMessage(message);
        String fromJid = message.getFromUserid();
        // Only room chat senders are handled: the id is split on underscores, index 1 must equal
        // roomId and index 2 is the gift sender, so "roomchat_R1_U9" matches room R1 with sender
        // U9.
        if (!StringUtils.isNullString(fromJid) && fromJid.contains("roomchat")) {
            String[] arr = fromJid.split("_");
            if (StringUtils.isNotNullString(this.roomId) && this.roomId.equals(arr[1])) {
                // Type 0 carries mask changes, type 6 a gift and type 7 danmaku; other types are
                // ignored.
                if (message.getCommType() == 0) {
                    if (message.getUserExt() != null && ("0".equals(message.getUserExt().maskshow) || "1".equals(message.getUserExt().maskshow))) {
                        otherMaskShow = message.getUserExt().maskshow;
                        refreshMasks();
                    }
                } else if (message.getCommType() == 6) {
                    try {
                        // The gift body needs a "gift" object and a "Forward" array; the first
                        // array entry becomes the receiver id, and "avatar", "giftNum" (default
                        // "1") and "version" are optional.
                        JSONObject jsonObject = new JSONObject(message.getBody());
                        String giftStr = jsonObject.getJSONObject("gift").toString();
                        Gift mGift = AppPrefs.parseGift(giftStr);
                        String receiverArrayStr = jsonObject.getJSONArray("Forward").toString();
                        JSONArray receiverArray = new JSONArray(receiverArrayStr);
                        String giftReceiverId = "";
                        if (receiverArray.length() > 0) {
                            giftReceiverId = receiverArray.getString(0);
                        }
                        String avatar = "";
                        if (jsonObject.has("avatar")) {
                            avatar = jsonObject.getString("avatar");
                        }
                        LiveGift liveGift = new LiveGift();
                        liveGift.setId(mGift.getId());
                        liveGift.setPrice(mGift.getPrice());
                        liveGift.setGiftSenderAvatar(avatar);
                        liveGift.setImage(mGift.getImage());
                        String giftSender = "";
                        if (!StringUtils.isNullString(message.getShowName())) {
                            giftSender = message.getShowName();
                        }
                        liveGift.setGiftSender(giftSender);
                        // The gift count comes from the message's file length field, not from the
                        // JSON body.
                        liveGift.setGiftCount(String.valueOf(message.getFileLength()));
                        // A sender id without a third segment drops the gift before anything is
                        // queued.
                        if (arr.length > 2) {
                            liveGift.setGiftSenderId(arr[2]);
                        } else {
                            return;
                        }
                        liveGift.setName(mGift.getName());
                        liveGift.setMulti(mGift.getMulti());
                        liveGift.setAnim_type(mGift.getAnim_type());
                        liveGift.setGiftReceiverId(giftReceiverId);
                        liveGift.setGiftReceiverAvatar(ApplicationBase.getUserInfo().getAvatar());
                        liveGift.setGiftReceiver(ApplicationBase.getUserInfo().getNickname());
                        String giftNum = "1";
                        if (jsonObject.has("giftNum")) {
                            giftNum = jsonObject.getString("giftNum");
                        }
                        if (jsonObject.has("version")) {
                            liveGift.setVersion(jsonObject.getString("version"));
                        }
                        // An animated gift (anim_type set and not "0") is queued and played,
                        // whatever its multi value; otherwise only multi "1" goes to addGift. For
                        // example, multi "1" with anim_type "0" takes addGift, while an empty
                        // multi with anim_type "0" is dropped.
                        if (StringUtils.isNullString(mGift.getMulti()) || (!StringUtils.isNullString(mGift.getAnim_type()) && !"0".equals(mGift.getAnim_type()))) {
                            if (!StringUtils.isNullString(liveGift.getAnim_type()) && !"0".equals(liveGift.getAnim_type())) {
                                liveGift.setGiftNum(giftNum);
                                this.giftAnimView.mAnimGiftList.add(liveGift);
                                this.giftAnimView.playNextGift();
                            }
                        } else if ("1".equals(mGift.getMulti())) {
                            liveGift.setGiftNum(giftNum);
                            this.giftAnimView.addGift(liveGift);
                        }
                    } catch (JSONException e2) {
                    }
                } else if (message.getCommType() == 7) {
                    this.giftAnimView.addDanmaku(message);
                }
            }
        }
    }

    private void showAdDialog(String adUrl) {
        LiveAdFragmentDialog dialog = new LiveAdFragmentDialog();
        dialog.setAdUrl(adUrl);
        dialog.show(this.fragmentManager.beginTransaction(), "LiveAdFragmentDialog");
    }

    /**
     * Both masks are hidden first, so a flag other than "0" or "1" leaves its mask hidden. When
     * the renders are swapped the big mask follows the peer and the small one follows this side;
     * otherwise the mapping is reversed.
     */
    public void refreshMasks() {
        StringOutline.logLevelMessage(StringOutline.newBuilderOne("handleMask--ownMaskShow=="), ownMaskShow, 5, "Ryan");
        this.streamingActivity.bigMaskView.setVisibility(8);
        this.streamingActivity.smallMaskView.setVisibility(8);
        if (this.streamingActivity.isRenderSwapped) {
            if ("0".equals(otherMaskShow)) {
                this.streamingActivity.bigMaskView.setVisibility(8);
            } else if ("1".equals(otherMaskShow)) {
                this.streamingActivity.bigMaskView.setVisibility(0);
            }
            if ("0".equals(ownMaskShow)) {
                this.streamingActivity.smallMaskView.setVisibility(8);
            } else if ("1".equals(ownMaskShow)) {
                this.streamingActivity.smallMaskView.setVisibility(0);
            }
        } else {
            if ("0".equals(ownMaskShow)) {
                this.streamingActivity.bigMaskView.setVisibility(8);
            } else if ("1".equals(ownMaskShow)) {
                this.streamingActivity.bigMaskView.setVisibility(0);
            }
            if ("0".equals(otherMaskShow)) {
                this.streamingActivity.smallMaskView.setVisibility(8);
            } else if ("1".equals(otherMaskShow)) {
                this.streamingActivity.smallMaskView.setVisibility(0);
            }
        }
    }

    public void setCallingUserid(String userid) {
    }

    @Override
    public void onResult(int code, Map<String, Object> result) {
        if (101 == code) {
            String response = (String) result.get("resultStr");
            try {
                if (!StringUtils.isNullString(response)) {
                    JSONObject jsonObject = AppPrefs.parseJsonObject(response, false);
                    if (jsonObject != null && jsonObject.has("errno")) {
                        int error = jsonObject.optInt("errno");
                        // errno 0 counts as success and nothing further is done; 502 ends the call
                        // via hangUp; 619 shows data.msg in the tips view when present. Any other
                        // errno is ignored.
                        if (error == 0) {
                            if (!jsonObject.has("data")) {
                                return;
                            }
                        } else if (502 == error) {
                            hangUp();
                        } else if (619 == error && jsonObject.has("data")) {
                            JSONObject dataObject = jsonObject.getJSONObject("data");
                            if (dataObject.has("msg")) {
                                this.textViewTipsView.setText(dataObject.getString("msg"));
                            }
                        }
                    }
                }
            } catch (Exception e2) {
                // Parse and access failures are logged, never rethrown, so one bad poll response
                // does not stop the polling timer.
                AppLogs.log(5, "Ryan", StringOutline.newBuilderOne("jsonError--").append(e2.getLocalizedMessage()).toString());
            }
        }
    }

    /**
     * Switches from the ringing layout to the in-call layout: the caller info hides, the gift,
     * hang-up and camera switch controls show, and the camera handle is hidden.
     */
    public void startCallUi() {
        this.relInfo.setVisibility(8);
        this.llGift.setVisibility(0);
        this.viewGift.setVisibility(0);
        this.llCallHangup.setVisibility(0);
        this.llCallCameraSwitch.setVisibility(0);
        this.viewCallCameraSwitch.setVisibility(0);
        this.llCameraHandle.setVisibility(8);
        // The camera handle is re-anchored to the right edge below the video view: rule 14 (centre
        // horizontally) and rule 2 (above) are cleared, rule 11 (align parent right) and rule 3
        // (below view_video) are added, with 42 dp right and 9 dp top margins.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.llCameraHandle.getLayoutParams();
        params.addRule(14, 0);
        params.addRule(11);
        params.addRule(2, 0);
        params.addRule(3, R.id.view_video);
        params.rightMargin = AppUtils.dpToPx(this.context, 42);
        params.topMargin = AppUtils.dpToPx(this.context, 9.0f);
        this.llCameraHandle.setLayoutParams(params);
        if (!this.callOut) {
            this.llCallAnswer.setVisibility(8);
            this.viewCallAnswer.setVisibility(8);
        }
        // A fresh formatter and a named timer run the clock task every 1000 ms, starting at once;
        // release cancels this timer.
        this.callStats = new TimeFormatter();
        this.pingTimer = new Timer("call_ping");
        this.pingTask = new VideoCallClockTask(this);
        this.pingTimer.schedule(this.pingTask, 0, 1000);
    }

    public void finishActivity() {
        if (this.streamingActivity != null) {
            this.streamingActivity.finish();
        }
    }

    /**
     * Any previous poll is cancelled first, so repeated calls keep a single six-second poll
     * running.
     */
    public void startUserListPolling() {
        if (this.userListTimer != null) {
            this.userListTimer.cancel();
            this.userListTask.cancel();
        }
        this.userListTimer = new Timer();
        this.userListTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's background thread and skips the request while no room id is
                // set.
                if (StringUtils.isNotNullString(VideoCallView.this.roomId)) {
                    VideoCallView.this.getLiveUserList();
                }
            }
        };
        this.userListTimer.schedule(this.userListTask, 0, 6000);
    }

    /**
     * Four cases: connected calls record the shown duration, incoming unconnected calls are
     * rejected with code 486 and marked as no answer, and outgoing unconnected calls are cancelled
     * through callManager. The activity is finished in every case.
     */
    public void hangUp() {
        if (this.callOut || this.isCalling) {
            DorrerelInterface.endCall();
            // With callOut false or isCalling true this branch records the duration; it is skipped
            // only for an outgoing call that never connected.
            if (!this.callOut || this.isCalling) {
                String time = "";
                if (this.isCalling) {
                    // The duration is whatever text the clock label currently shows, or an empty
                    // string before the first tick.
                    if (!TextUtils.isEmpty(this.timeText.getText().toString())) {
                        time = this.timeText.getText().toString();
                    }
                    this.callManager.callEndedWithText(time);
                    if (!(this.userInfo == null || TextUtils.isEmpty(this.userInfo.getUserid()))) {
                        AppPrefs.putLastCallTime(this.userInfo.getUserid(), 16, time);
                    }
                }
            } else {
                this.callManager.endCall();
            }
            // Only the receiving side fires the extra request with the call id and room id.
            if (!this.callOut) {
                new FetchExtraTask(this, -1000, this.callId).executeTask(new String[]{this.roomId});
            }
        } else {
            DorrerelInterface.answerCall(486);
            this.callManager.callNoAnswer();
        }
        finishActivity();
    }

    /**
     * Meant to run when the screen goes away: it removes the view from ActivityManager2.listeners
     * and stops the gift animation, tips view and both timers.
     */
    public void release() {
        ActivityManager2.listeners.remove(this);
        this.giftAnimView.release();
        this.textViewTipsView.cancel();
        if (this.pingTimer != null) {
            this.pingTimer.cancel();
            this.pingTask.cancel();
        }
        if (this.userListTimer != null) {
            this.userListTimer.cancel();
            this.userListTask.cancel();
        }
        // A pending recent message is published, and for calls that never connected a broadcast
        // asks the chat list to refresh its message count.
        if (this.callManager != null && this.callManager.getRecentMessage() != null) {
            AppPrefs.notifyRecentMessageChanged(this.callManager.getRecentMessage());
            if (!this.isCalling) {
                ApplicationBase.instance.sendBroadcast(new Intent(IntentActions.msgRefreshChatMessageCount));
            }
        }
    }

    /**
     * Inside RTCStreamingActivity only a toast is shown; elsewhere a tips dialog opens, and
     * confirming it opens RechargeCoinsActivity.
     */
    public void showRechargeDialog() {
        if (this.streamingActivity != null) {
            CommonUtils.showToast(this.streamingActivity, "");
            return;
        }
        LiveTipsFragmentDialog dialog = new LiveTipsFragmentDialog();
        dialog.setTitle("");
        dialog.setContent("亲，你余额不足！");
        dialog.setLeftButtonText("");
        dialog.setRightButtonText("");
        dialog.setListener(new LiveTipsFragmentDialog.TipsListener() {
            @Override
            public void onConfirm(String uid) {
                VideoCallView.this.context.startActivity(new Intent(VideoCallView.this.context, RechargeCoinsActivity.class));
            }

            @Override
            public void cancel() {
            }
        });
        dialog.show(this.fragmentManager.beginTransaction(), "LiveTipsFragmentDialog");
    }

    /**
     * Confirming ends the call and finishes the activity directly, without hangUp's duration
     * recording or callManager updates.
     */
    public void showEndCallDialog() {
        LiveTipsFragmentDialog dialog = new LiveTipsFragmentDialog();
        dialog.setTitle("");
        dialog.setContent("亲，你确定要结束视频对话？");
        dialog.setLeftButtonText("");
        dialog.setRightButtonText("");
        dialog.setListener(new LiveTipsFragmentDialog.TipsListener() {
            @Override
            public void onConfirm(String uid) {
                DorrerelInterface.endCall();
                VideoCallView.this.finishActivity();
            }

            @Override
            public void cancel() {
            }
        });
        dialog.show(this.fragmentManager.beginTransaction(), "LiveTipsFragmentDialog");
    }
}
