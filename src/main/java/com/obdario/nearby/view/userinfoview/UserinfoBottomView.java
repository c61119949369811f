/*
 * Bottom action bar of a user profile screen: it offers follow, gift, chat, accost, voice/video
 * call and unblock buttons for the user held in the hosting UserInfoDetailActivity's userInfo.
 * Clicks either open another screen or start an async task, and the tasks report back through
 * doAfterAscTask (follow) or onResult, which branches on the task ID (6 unblock, 15 accost info,
 * 16 call buttons, 18 call settings). The view registers itself on the default EventBus in its
 * constructor, so the host must call release to unregister it. setData should run once the profile
 * is loaded, because it decides whether the follow or the gift button shows and whether the normal
 * bar or the unblock bar is visible.
 */
package com.obdario.nearby.view.userinfoview;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.android.common.util.ValueUtils;

import com.rensavio.android.sdk.app.SdkConfig;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.config.UserConfig;
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.rensavio.obdario.commonlibrary.upload.PreferenceHelper;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.gms.common.internal.AppPrefs;
import com.google.gson.Gson;
import com.luck.picture.lib.permissions.RxPermissions;
import com.obdario.blacklist.dao.UserInfoFacade;
import com.obdario.data.user.BlackUserDb;
import com.obdario.chat.activity.AudioChatActivity;
import com.obdario.chat.activity.ChatActivity;
import com.obdario.chat.activity.GiftShopActivity;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.activity.NewChatBaseActivity;
import com.obdario.chat.activity.RTCStreamingActivity;
import com.obdario.chat.asynctask.AudioChatSettingsTask;
import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.chat.entity.CallButton;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.entity.Gift;
import com.obdario.common.activity.UpLoadingActivity;
import com.obdario.common.asynctask.AccostInfoTask;
import com.obdario.common.asynctask.RequestResultTask;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.FileUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.tips.DataTipsFragmentDialog;
import com.obdario.common.view.tips.model.TipsItem;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.toast.CustomToast;
import com.obdario.control.tools.DialogButtonHandler;
import com.obdario.control.tools.EventTracker;
import com.obdario.control.util.ToastUtil;
import com.obdario.live.entity.AccostInfo;
import com.obdario.live.utils.ImageAnimUtils;
import com.obdario.live.view.ChatTipsFragmentDialog;
import com.obdario.more.asynctask.BlackListRemoveTask;
import com.obdario.nearby.asynctask.AddFollowAsyncTask;
import com.obdario.nearby.entity.AddFollowBean;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.callback.DataCallback;
import com.obdario.user.model.UserInfo;
import com.ms.rensavio.R;
import com.dorrerel.http.NetState;

import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The constructor and release both check for this annotation before registering or unregistering
 * with EventBus; without it onMessageEvent would never be called.
 */
@BindEventMsg
public class UserinfoBottomView extends FrameLayout implements View.OnClickListener, DataCallback, AsyncTaskCallback {

    /**
     * Built from the constructor's context cast to Activity, so the view can only be created
     * inside an Activity; any other context throws ClassCastException.
     */
    private RxPermissions rxPermissions;
    private LinearLayout chatLayout;
    private LinearLayout accostLayout;
    private LinearLayout focusLayout;
    private LinearLayout giftLayout;
    /**
     * Container for the normal action buttons; refreshBlackListState and the task 6 result swap it
     * with removeBlackListLayout so that exactly one of the two is visible.
     */
    private LinearLayout bottomLayout;
    private LinearLayout videoChatLayout;
    private LinearLayout removeBlackListLayout;
    private TextView tipsView;
    private ImageView accostIcon;

    /**
     * Gift and message IDs taken from the current AccostInfo in sendAccost and passed to
     * AccostInfoTask; they stay empty until the first accost.
     */
    private String accostGiftId = "";
    private String accostMsgId = "";
    /**
     * -1 until a call type is picked, then 0 for voice or 1 for video; requestCallSettings sets it
     * and the task 18 branch of onResult reads it, and it keeps the last choice afterwards.
     */
    private int pendingCallType = -1;
    /**
     * Stays null when the view is inflated in any other activity; hasTargetUser returns false in
     * that case, which turns every click into a no-op.
     */
    UserInfoDetailActivity detailActivity;
    /**
     * Filled by the task 15 result or by getAccost; while it is null, tapping accost sends
     * nothing.
     */
    AccostInfo accostInfo;

    /**
     * Used here only to drop a user from the local blacklist after a successful unblock.
     */
    private UserInfoFacade followManager = new UserInfoFacade();

    public UserinfoBottomView(Context context) {
        this(context, null);
    }

    public UserinfoBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserinfoBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Registration depends on the class annotation, and release undoes it under the same
        // check, so the two stay paired.
        if (UserinfoBottomView.class.isAnnotationPresent(BindEventMsg.class)) {
            EventBus.getDefault().register(this);
        }

        rxPermissions = new RxPermissions((Activity) context);

        LayoutInflater mInflater = LayoutInflater.from(context);
        // Inflating with this as the root attaches the layout's children to this FrameLayout,
        // which is why the findViewById calls below must come after it.
        mInflater.inflate(R.layout.userinfo_bottom_view, this);

        if (getContext() instanceof UserInfoDetailActivity) {
            detailActivity = (UserInfoDetailActivity) getContext();
        }

        tipsView = this.findViewById(R.id.tv_tips);
        // The accost bubble starts hidden and only appears under the conditions checked next.
        tipsView.setVisibility(GONE);
        tipsView.setOnClickListener(this);

        //搭讪气泡提示
        boolean accost_tips_clicked = AppPrefs.getBoolean("accost_tips_clicked", false);
        // The bubble shows only when the server flag equals "1" and the user has never tapped
        // accost; the accost click stores accost_tips_clicked as true, so after that the bubble
        // never appears again.
        if ("1".equals(ApplicationBase.getAfterBean().getUser_accost_animation()) && !accost_tips_clicked) {
            tipsView.setVisibility(VISIBLE);

            // The entrance animation runs only while this preference is not "1"; this class reads
            // the preference but never writes it.
            boolean accost_tips_animation_showed = "1".equals(PreferenceHelper.getInstance().getStringWithDefault("ACCOST_TIPS_ANIMATION_SHOWED", "0"));
            if (!accost_tips_animation_showed) {

                // Animating alpha from 0 to 0 keeps the bubble transparent for 600 ms, so it acts
                // as a delay before the visible animation.
                ObjectAnimator transAnimation = ObjectAnimator.ofFloat(tipsView, "alpha", 0f, 0f);
                transAnimation.setDuration(600L);

                ObjectAnimator scaleXAnimation = ObjectAnimator.ofFloat(tipsView, "scaleX", 0.0f, 1.0f);
                scaleXAnimation.setDuration(1000L);

                ObjectAnimator scaleYAnimation = ObjectAnimator.ofFloat(tipsView, "scaleY", 0.0f, 1.0f);
                scaleYAnimation.setDuration(1000L);

                ObjectAnimator transVisibleAnimation = ObjectAnimator.ofFloat(tipsView, "alpha", 0f, 1f);
                transVisibleAnimation.setDuration(1000L);

                AnimatorSet animSet = new AnimatorSet();
                animSet.play(scaleXAnimation).after(transAnimation);
                // After the 600 ms hold, scale X, scale Y and the fade-in start together and run
                // for 1000 ms, so the bubble grows from a point while it fades in, 1.6 s in total.
                animSet.play(scaleXAnimation).with(scaleYAnimation).with(transVisibleAnimation);
                animSet.start();

                animSet.addListener(new AccostTipsAnimatorListener(this));
            }
        }

        bottomLayout = (LinearLayout) this.findViewById(R.id.ll_bottom);

        removeBlackListLayout = (LinearLayout) this.findViewById(R.id.ll_remove_black_list);
        removeBlackListLayout.setOnClickListener(this);

        chatLayout = (LinearLayout) this.findViewById(R.id.ll_chat);
        chatLayout.setOnClickListener(this);

        accostLayout = (LinearLayout) this.findViewById(R.id.ll_accost);
        accostLayout.setOnClickListener(this);

        focusLayout = (LinearLayout) this.findViewById(R.id.ll_focus);
        focusLayout.setOnClickListener(this);

        giftLayout = (LinearLayout) this.findViewById(R.id.ll_gift);
        giftLayout.setOnClickListener(this);

        videoChatLayout = (LinearLayout) this.findViewById(R.id.ll_video_chat);
        videoChatLayout.setOnClickListener(this);

        accostIcon = (ImageView) this.findViewById(R.id.iv_accost);
        // The icon's tag is 0 while the view is live and is set to -1 in release.
        accostIcon.setTag(0);
        ImageAnimUtils.pulse(accostIcon, 1000L, 1000, false, new BounceInterpolator(), 1.0f, 1.3f, 1.0F);
    }

    @Override
    public void onClick(View v) {
        // Every branch below can read detailActivity.userInfo and its userid because this guard
        // returns first when there is no target user.
        if (!hasTargetUser()) {
            return;
        }

        switch (v.getId()) {
            case R.id.ll_focus:
                // The follow request's result comes back in doAfterAscTask as an AddFollowBean.
                if (detailActivity.userInfo != null && !TextUtils.isEmpty(detailActivity.userInfo.getUserid())) {
                    new AddFollowAsyncTask(this).executeTask(new String[]{detailActivity.userInfo.getUserid()});
                }
                break;
            case R.id.ll_gift://送礼
                if (hasTargetUser()) {
                    Intent intent = new Intent(getContext(), GiftShopActivity.class);
                    intent.putExtra("userId", detailActivity.userInfo.getUserid());
                    detailActivity.startActivity(intent);
                }
                break;
            case R.id.ll_chat:
                EventTracker.onEvent("GRZY_sx");
                if (hasTargetUser()) {
                    EventTracker.trackEvent(13);
                    if (!NetState.checkNetConnection()) {
                        CustomToast.showToast(detailActivity, "网络异常，请检查网络", 1);
                    } else {
                        // Users whose ID is in the secretary list open the older ChatActivity
                        // directly, skipping the popup and the ShareTime stamp used for everyone
                        // else.
                        if (UserConstants.secretaryID.contains(detailActivity.userInfo.getUserid())) {
                            Intent intent = new Intent(detailActivity, ChatActivity.class);
                            intent.putExtra("userid", detailActivity.userInfo.getUserid());
                            intent.putExtra("distance", detailActivity.userInfo.getDistance());
                            detailActivity.startActivity(intent);
                            return;
                        }

                        try {
                            // The limit popup appears only when isfollowed is not "1" and the
                            // server supplied non-empty button text; otherwise chat opens
                            // directly.
                            if (!"1".equals(detailActivity.userInfo.getIsfollowed()) && detailActivity.userInfo.getSend_message_popup() != null && ValueUtils.isNotEmpty(detailActivity.userInfo.getSend_message_popup().getButton())) {
                                String chatTipsConfigLimitTip;
                                ArrayList<TipsItem> items = new ArrayList<>();

                                chatTipsConfigLimitTip = ValueUtils.stringOf(detailActivity.userInfo.getSend_message_popup().getButton());
                                items.add(new TipsItem(1, chatTipsConfigLimitTip, 0, 1));

                                DataTipsFragmentDialog dialog = new DataTipsFragmentDialog();
                                dialog.setItems(items);
                                // The item listener gets both this view and the dialog, so the
                                // outcome of the popup is handled outside this class.
                                dialog.setItemClickListener(new DataTipsItemClickListener(this, dialog));
                                dialog.show(detailActivity.getSupportFragmentManager().beginTransaction(), DataTipsFragmentDialog.TAG);
                                return;
                            }

                            // ShareTime is written only while it still reads 0, so it keeps the
                            // time of the first chat opening and later taps leave it unchanged.
                            if (Long.valueOf(AppPrefs.getLong("ShareTime", 0L)) == 0) {
                                AppPrefs.putLong("ShareTime", System.currentTimeMillis());
                            }
                            openChat();
                        } catch (Exception e) {
                            if (Long.valueOf(AppPrefs.getLong("ShareTime", 0L)) == 0) {
                                AppPrefs.putLong("ShareTime", System.currentTimeMillis());
                            }
                            openChat();
                        }
                    }
                }
                break;
            case R.id.ll_accost:
                EventTracker.onEvent("GRZY_ds");
                // Unlike the other branches, accost checks the network before it checks for
                // accostInfo, and it shows the toast even when accostInfo is null.
                if (!NetState.checkNetConnection()) {
                    CustomToast.showToast(detailActivity, "网络异常，请检查网络", 1);
                } else if (hasTargetUser() && accostInfo != null) {
                    // The flag key includes the logged-in user's ID, so the explanation dialog is
                    // tracked separately for each account; this class never writes the flag.
                    boolean isPoped = AppPrefs.getBoolean("popedAccostTips" + UserConfig.getInstance().getUserId(), false);
                    if (!isPoped) {
                        ChatTipsFragmentDialog dialog = new ChatTipsFragmentDialog();
                        // A gender of "1" picks the male prompt image; any other value picks the
                        // female one.
                        dialog.setIconRes(detailActivity.userInfo.getGender().equals("1") ? R.drawable.video_prompt_man : R.drawable.video_prompt_woman);
                        dialog.setContent(accostInfo == null ? "" : accostInfo.getDialog().getContent());
                        dialog.setListener(new AccostTipsDialogListener(this, dialog));
                        dialog.show(detailActivity.getSupportFragmentManager().beginTransaction(), "ChatTipsFragmentDialog");
                    } else {
                        sendAccost(accostInfo);
                    }
                }

                // This runs whatever the outcome, even offline or without accostInfo, so any tap
                // on accost hides the bubble for good.
                AppPrefs.putBoolean("accost_tips_clicked", true);
                if (tipsView.getVisibility() == VISIBLE) {
                    tipsView.setVisibility(GONE);
                }

                break;
            case R.id.ll_video_chat:
                EventTracker.trackEvent(108);
                // Nothing is requested while the busy check reports true.
                if (CommonUtils.checkAudioChatBusy()) return;
                // Task 16 sends the logged-in user's ID and the target's ID; its reply is parsed
                // in onResult case 16 and turned into the call options dialog.
                new RequestResultTask(this, 16).executeTask(new String[]{ApplicationBase.getUserInfo().getUserid(), detailActivity.userInfo.getUserid()});
                break;
            case R.id.ll_remove_black_list:
                if (hasTargetUser()) {
                    if (!NetState.checkNetConnection()) {
                        CustomToast.showToast(detailActivity, "网络异常，请检查网络", 1);
                        return;
                    }
                    // The unblock result arrives in onResult as task ID 6.
                    BlackListRemoveTask blackListRemoveTask = new BlackListRemoveTask(this);
                    blackListRemoveTask.executeTask(new String[]{detailActivity.userInfo.getUserid()});
                }
                break;
            default:
                break;
        }
    }

    /**
     * EventBus delivers these events on the main thread, so the visibility changes below are made
     * on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {

        switch (event.getTag()) {
            // Only Boolean values are acted on; a value of any other type leaves the buttons and
            // the follow state untouched.
            case "EVENT_CODE_0016":
                if (event.getValue() instanceof Boolean) {
                    boolean isFollowed = (boolean) event.getValue();
                    setFocusVisibility(isFollowed ? View.GONE : View.VISIBLE);

                    if (hasTargetUser()) {
                        if (isFollowed) {
                            // The status moves between paired values: following changes "0" to "2"
                            // and "3" to "1", and unfollowing reverses this ("2" to "0", "1" to
                            // "3"); any other value is left as it is.
                            if ("0".equals(detailActivity.userInfo.getIsfollowed())) {
                                detailActivity.userInfo.setIsfollowed("2");
                            } else if ("3".equals(detailActivity.userInfo.getIsfollowed())) {
                                detailActivity.userInfo.setIsfollowed("1");
                            }
                        } else {
                            if ("2".equals(detailActivity.userInfo.getIsfollowed())) {
                                detailActivity.userInfo.setIsfollowed("0");
                            } else if ("1".equals(detailActivity.userInfo.getIsfollowed())) {
                                detailActivity.userInfo.setIsfollowed("3");
                            }
                        }
                    }
                }
                break;
            // Re-reads the local blacklist database, so an unblock or block made elsewhere updates
            // this bar.
            case "EVENT_CODE_0057":
                if (hasTargetUser()) {
                    refreshBlackListState(detailActivity.userInfo);
                }
                break;

            default:
                break;
        }

    }

    /**
     * 页面销毁
     */
    public void release() {
        // Must be called when the host screen is destroyed; otherwise the default EventBus keeps a
        // reference to this view.
        if (UserinfoBottomView.class.isAnnotationPresent(BindEventMsg.class)) {
            EventBus.getDefault().unregister(this);
        }

        accostIcon.setTag(-1);
    }

    /**
     * Opens NewChatActivity with the target's ID and distance, plus KEY_USERINFO_BASE set to 1.
     */
    final void openChat() {
        if (hasTargetUser()) {
            Intent intent = new Intent(detailActivity, NewChatActivity.class);
            intent.putExtra("userid", detailActivity.userInfo.getUserid());
            intent.putExtra("distance", detailActivity.userInfo.getDistance());
            intent.putExtra("KEY_USERINFO_BASE", 1);
            detailActivity.startActivity(intent);
        }
    }

    /**
     * Follow and gift take turns in one slot: a visible follow button hides gift, and GONE or
     * INVISIBLE for follow shows gift.
     */
    private void setFocusVisibility(int visibility) {
        focusLayout.setVisibility(visibility);
        if (visibility != View.VISIBLE) {
            giftLayout.setVisibility(View.VISIBLE);
        } else {
            giftLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void doAfterAscTask(BaseBean baseBean) {
        // Only follow results are handled; on errno 0 the server's isfollowed is copied onto the
        // profile, follow is hidden, and EVENT_CODE_0016 with true is broadcast. This view
        // receives that broadcast too, and since the status is already updated, the mapping in
        // onMessageEvent then sees for example "2" and leaves it as it is.
        if (baseBean instanceof AddFollowBean) {
            if (baseBean.getErrno() == 0) {
                AddFollowBean bean = (AddFollowBean) baseBean;
                if (detailActivity.userInfo != null && !TextUtils.isEmpty(detailActivity.userInfo.getUserid())) {
                    MsUserInfoBean info = detailActivity.userInfo;
                    info.setIsfollowed(bean.getIsfollowed());
                }

                setFocusVisibility(View.GONE);
                EventMessage<Object> eventMessage = new EventMessage<>("EVENT_CODE_0016", true);
                EventBusHelper.getInstance().sendEvent(eventMessage);
            }
            // The server's message is shown as a toast whenever it is non-empty, after a success
            // or a failure alike.
            if (!TextUtils.isEmpty(baseBean.getContent())) {
                ToastUtil.showToast(ApplicationBase.appContext, baseBean.getContent(), R.drawable.ms_success_icon);
            }
        }
    }

    @Override
    public void onResult(int taskID, Map<String, Object> resultMap) {

        switch (taskID) {
            case 6://移出黑名单
                // On success the unblock bar is replaced by the normal bar, the local record is
                // removed, and EVENT_CODE_0025 tells other listeners.
                if (hasTargetUser() && (Boolean) resultMap.get("suc")) {
                    removeBlackListLayout.setVisibility(GONE);
                    bottomLayout.setVisibility(VISIBLE);
                    followManager.removeFromBlacklist(detailActivity.userInfo.getUserid());
                    CustomToast.showToast(detailActivity, "移出成功", 0);
                    EventBusHelper.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0025"));
                }
                break;
            case 15:
                // Stores the accost config that the accost click and sendAccost depend on.
                accostInfo = (AccostInfo) resultMap.get("accostInfo");
                break;
            case 16:
                // A call options dialog appears only when the reply is non-empty, errno is 0 and a
                // data object is present; a malformed reply is swallowed by the empty catch, so
                // nothing appears.
                String resultString = (String) resultMap.get("resultStr");
                if (!StringUtils.isNullString(resultString)) {
                    JSONObject jsonObject = AppPrefs.parseJsonObject(resultString, false);
                    if (jsonObject.has("errno")) {
                        try {
                            if (jsonObject.getInt("errno") == 0) {
                                if (jsonObject.has("data")) {
                                    jsonObject = jsonObject.getJSONObject("data");
                                    Gson gson = new Gson();
                                    CallButton callButton = gson.fromJson(jsonObject.toString(), CallButton.class);
                                    showCallOptions(callButton);
                                }
                            }
                        } catch (JSONException e) {
                        }
                    }
                }
                break;
            case 18:
                if (hasTargetUser()) {
                    // errno -1 shows a call failure toast, 0 continues with the chosen call type,
                    // and any other value is handed to DialogButtonHandler with the server's
                    // dialogButton.
                    int chatErrorNum = (Integer) resultMap.get("errno");
                    if (chatErrorNum == -1) {
                        ToastUtil.showToast("呼叫失败，请检查网络");
                    } else if (chatErrorNum == 0) {
                        // A voip_switch of -1 keeps the profile's current value; any other value
                        // overwrites it.
                        int isSwitchVoice = (int) resultMap.get("voip_switch");
                        if (isSwitchVoice != -1) {
                            detailActivity.userInfo.setVoip_switch(isSwitchVoice);
                        }
                        // The voice path checks in order: the network, an ongoing call, and then
                        // the record audio permission. A missing permission opens the permissions
                        // screen and stops here; otherwise rxPermissions asks again and its
                        // observer receives the result.
                        if (pendingCallType == 0) {
                            EventTracker.trackEvent(17);
                            if (!NetState.checkNetConnection()) {
                                CustomToast.showToast(getContext(), "网络异常，请检查网络", 1);
                                return;
                            }
                            if (NewChatActivity.lastMessageTime() != null && NewChatBaseActivity.currentChatActivity.isInCall()) {
                                CustomToast.showToast(getContext(), "通话中，请结束后再试", 1);
                                return;
                            }
                            if (!ValueUtils.hasPermission(SdkConfig.appContext, Manifest.permission.RECORD_AUDIO)) {
                                ARouter.getInstance().build("/app/PermissionsActivity")
                                        .withString("KEY_PERMISSION", Manifest.permission.RECORD_AUDIO).navigation();
                                return;
                            }
                            //申请权限
                            rxPermissions.request(Manifest.permission.RECORD_AUDIO)
                                    .subscribe(new RecordAudioPermissionObserver(this));
                        } else if (pendingCallType == 1) {
                            // For video both permissions are joined with "-" into one string,
                            // which is passed as is to the permission check and to the permissions
                            // screen.
                            String permission = Manifest.permission.CAMERA + "-" + Manifest.permission.RECORD_AUDIO;
                            if (!ValueUtils.hasPermission(SdkConfig.appContext, permission)) {
                                ARouter.getInstance().build("/app/PermissionsActivity")
                                        .withString("KEY_PERMISSION", permission).navigation();
                                return;
                            }
                            //申请权限
                            rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                                    .subscribe(new PermissionObserver(this));
                        }
                    } else {
                        DialogButton button = (DialogButton) resultMap.get("dialogButton");
                        new DialogButtonHandler().handleButtonClick(getContext(), 5, "", button);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Has no body; calling it has no effect.
     */
    public void onReset() {

    }

    /**
     * Fills accostInfo synchronously from CommonUtils instead of waiting for a task 15 result.
     */
    public void getAccost() {
        accostInfo = CommonUtils.getAccostInfo();
    }

    /**
     * 搭讪：金币足够时赠送搭讪礼物并发送搭讪消息
     */
    public void sendAccost(AccostInfo accostInfo) {
        // The coin check compares the stored "goldcoin" value with the gift price: with 5 coins
        // and a price of 10, the bind mobile popup opens and neither the gift nor the accost
        // message is sent.
        if (hasTargetUser()) {
            accostGiftId = accostInfo.getGift_info().getId();
            accostMsgId = accostInfo.getMsg_info().getId();
            //判断金币是否足够
            float goldCoin = StringUtils.parseFloatOrZero(AppPrefs.getString("goldcoin", "0"));
            float accostNeedCoin = StringUtils.parseFloatOrZero(accostInfo.getGift_info().getPrice());
            if (goldCoin < 1 * accostNeedCoin) {
                CommonUtils.showBindMobilePopup(detailActivity, "");
                return;
            }
            //赠送搭讪礼物
            sendAccostGift(accostInfo.getMsg_info().getContent(), accostInfo.getGift_info());

            if (!CommonUtils.isSelf(detailActivity.userInfo.getUserid())) {
                new AccostInfoTask(this).executeTask(new String[]{detailActivity.userInfo.getUserid(), accostGiftId, accostMsgId, "userinfo"});
                EventTracker.trackEvent(105);
            }
        }
    }

    /**
     * 发送搭讪礼物
     */
    public void sendAccostGift(String accostText, Gift gift) {
        if (hasTargetUser()) {
            // The service receives a count of "1" and a mBlog_id of 0 along with the gift and the
            // accost text.
            Activity activity = detailActivity;
            activity.startService(new Intent(activity, SendGiftIntentService.class)
                    .putExtra("gift", gift)
                    .putExtra("userId", detailActivity.userInfo.getUserid())
                    .putExtra("mBlog_id", 0)
                    .putExtra("accostText", accostText)
                    .putExtra("gift_number", "1"));
        }
    }

    final boolean hasTargetUser() {
        // True only when the view sits in UserInfoDetailActivity and that activity holds a profile
        // with a non-empty user ID.
        if (detailActivity != null && detailActivity.userInfo != null && !StringUtils.isNullString(detailActivity.userInfo.getUserid())) {
            return true;
        }
        return false;
    }

    /**
     * 刷新底部按钮显示隐藏
     */
    public void setData(UserInfo userInfo) {
        if (userInfo != null) {
            if (!TextUtils.isEmpty(userInfo.getUserid())) {
                // Only "1" and "2" count as already followed, the same values that onMessageEvent
                // produces for a follow.
                boolean hasFollowed = "2".equals(userInfo.getIsfollowed()) || "1".equals(userInfo.getIsfollowed());
                setFocusVisibility(hasFollowed ? View.GONE : View.VISIBLE);
            }

            final boolean isMale = "1".equals(userInfo.getGender());
            // A gender of "1" selects the male pronoun for the bubble text; any other value, null
            // included, selects the female one.
            String sayHi = isMale ? "他" : "她";
            String tips = "搭讪" + sayHi + "，开启一段缘分";
            tipsView.setText(tips);
            refreshBlackListState(userInfo);
        }
    }

    private void refreshBlackListState(UserInfo userInfo) {
        // The blacklist database is opened per logged-in account, and the target's ID goes through
        // stringOf before the lookup.
        BlackUserDb blackUserDb = BlackUserDb.getInstance(UserConfig.getInstance().getUserId());
        final boolean blake = blackUserDb.containsUser(ValueUtils.stringOf(userInfo.getUserid()));
        // The unblock bar needs both a blacklist hit and hasTargetUser; without a host activity
        // the normal bar shows even for a blocked user.
        if (hasTargetUser() && blake) {
            bottomLayout.setVisibility(GONE);
            removeBlackListLayout.setVisibility(VISIBLE);
        } else {
            bottomLayout.setVisibility(VISIBLE);
            removeBlackListLayout.setVisibility(GONE);
        }
    }

    /**
     * 发起语音通话
     */
    void startAudioCall() {
        // The call screen opens only when the profile has an avatar; otherwise nothing happens.
        if (hasTargetUser() && !TextUtils.isEmpty(detailActivity.userInfo.getAvatar())) {
            Intent intent = new Intent(getContext(), AudioChatActivity.class);
            AudioChatActivity.IntentBean bean = new AudioChatActivity.IntentBean();
            bean.setUserid(detailActivity.userInfo.getUserid());
            bean.setAvatar(detailActivity.userInfo.getAvatar());
            bean.setNickname(detailActivity.userInfo.getNickname());
            bean.setVoip_switch(detailActivity.userInfo.getVoip_switch());
            bean.setCallOut(true);
            intent.putExtra("intentBean", bean);
            detailActivity.startActivity(intent);
        }
    }

    /**
     * 发起视频通话，未上传人脸文件时先进入上传页
     */
    void startVideoCall() {
        if (hasTargetUser()) {
            String facePath = AppPrefs.getString("c360_facepp_filepath_20180109", "");
            // The upload screen comes first when UpLoadingActivity reports an upload is needed and
            // the stored face path is empty or points to a missing file; otherwise the streaming
            // screen opens directly as role 2.
            if (UpLoadingActivity.needUpload() && (!StringUtils.isNotEmpty(facePath) || !FileUtil.exists(facePath))) {
                Intent intent = new Intent(getContext(), UpLoadingActivity.class);
                intent.putExtra("userinfo", detailActivity.userInfo);
                intent.putExtra("call_out", true);
                intent.putExtra("index", 2);
                detailActivity.startActivity(intent);
            } else {
                Intent intent = new Intent(getContext(), RTCStreamingActivity.class);
                intent.putExtra("role", 2);
                intent.putExtra("userinfo", detailActivity.userInfo);
                intent.putExtra("call_out", true);
                detailActivity.startActivity(intent);
            }
        }
    }

    private void requestCallSettings(int callType, String type) {
        if (hasTargetUser()) {
            // The call type is stored before the task starts so that the task 18 branch of
            // onResult knows whether to go on with voice or video.
            pendingCallType = callType;
            new AudioChatSettingsTask(this).execute(ApplicationBase.getUserInfo().getUserid(),
                    detailActivity.userInfo.getUserid(), type);
        }
    }

    private void showCallOptions(final CallButton callButton) {
        // Both buttons must be present, or no dialog appears; the host's callEnabled flag can
        // suppress it as well.
        if (!hasTargetUser() || callButton == null
                || callButton.getVideo_button() == null
                || callButton.getVoice_button() == null) {
            return;
        }
        if (!detailActivity.callEnabled) return;

        String videoDesc, voiceDesc;
        ArrayList<TipsItem> items = new ArrayList<>();
        videoDesc = StringUtils.isNullString(callButton.getVideo_button().getDesc()) ? "" : callButton.getVideo_button().getDesc();
        voiceDesc = !StringUtils.isNullString(callButton.getVoice_button().getDesc()) ? callButton.getVoice_button().getDesc() : "";
        // Voice is listed first as type 2 and video second as type 1; a button whose is_call is
        // not 1 gets the locked icon and, when tapped, goes to DialogButtonHandler instead of a
        // call.
        items.add(new TipsItem(2, "语音通话" + voiceDesc, callButton.getVoice_button().getIs_call() == 1 ? R.drawable.voice_call_icon : R.drawable.list_locked_icon, callButton.getVoice_button().getIs_call()));
        items.add(new TipsItem(1, "视频通话" + videoDesc, callButton.getVideo_button().getIs_call() == 1 ? R.drawable.video_call_icon : R.drawable.list_locked_icon, callButton.getVideo_button().getIs_call()));
        final DataTipsFragmentDialog dialog = new DataTipsFragmentDialog();
        dialog.setItems(items);
        dialog.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The dialog closes before the choice is handled, and the choice is read from the
                // item's type, not from its position.
                dialog.dismiss();
                TipsItem tipsItem = (TipsItem) adapterView.getItemAtPosition(position);
                if (tipsItem == null) return;
                switch (tipsItem.getType()) {
                    case 1:
                        if (callButton.getVideo_button().getIs_call() == 1) {
                            requestCallSettings(1, "video");
                        } else {
                            DialogButton button = callButton.getVideo_button().getButton();
                            new DialogButtonHandler().handleButtonClick(getContext(), 5, "", button);
                        }
                        break;
                    case 2:
                        if (callButton.getVoice_button().getIs_call() == 1) {
                            requestCallSettings(0, "call");
                        } else {
                            DialogButton button = callButton.getVoice_button().getButton();
                            new DialogButtonHandler().handleButtonClick(getContext(), 5, "", button);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        dialog.show(detailActivity.getSupportFragmentManager().beginTransaction(), DataTipsFragmentDialog.TAG);
    }
}
