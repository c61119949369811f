package com.obdario.common.firstshow;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.rensavio.android.data.db.table.entity.DynamicNoticeEntity;
import com.rensavio.android.sdk.toast.ToastUtils;
import com.rensavio.im.agora.ImManager;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.rensavio.obdario.commonlibrary.upload.PreferenceHelper;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.gms.common.internal.AppPrefs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.permissions.RxPermissions;
import com.obdario.ad.activity.WebAdDialogActivity;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.broadcast.IntentActions;
import com.obdario.helper.AppHelper;
import com.obdario.base.network.NetworkUtils;
import com.obdario.call.CallLauncher;
import com.obdario.chat.activity.ChatActivity;
import com.obdario.chat.activity.GiftShopActivity;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.activity.NewChatBaseActivity;
import com.obdario.chat.activity.RTCStreamingActivity;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chatroom.activity.ChatRoomChatActivity;
import com.obdario.chatroom.activity.ChatRoomListActivity;
import com.obdario.common.ImageLoaderHelper;
import com.obdario.common.activity.MedalGiftDialogActivity;
import com.obdario.common.activity.QinmiduPopDetailActivity;
import com.obdario.common.activity.UpLoadingActivity;
import com.obdario.common.asynctask.InviteAvatarVerifyTask;
import com.obdario.common.dialog.AccostDialog;
import com.obdario.common.dialog.AnnounceDialog;
import com.obdario.common.dialog.ConfirmDialog;
import com.obdario.common.dialog.CustomzieHelp;
import com.obdario.common.entity.AtMeBean;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.event2.RxEventBus;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.ImageUtils;
import com.obdario.common.util.StorageUtils2;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.LoadingView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ToastUtil;
import com.obdario.data.user.UserDao;
import com.obdario.discover.model.bean.ConcernedDPInfoBean;
import com.obdario.discover.view.fragment.DiscoverFragment;
import com.obdario.dynamic.entity.BlogNoticeEntity;
import com.obdario.dynamic.view.BlogShareView;
import com.obdario.dynamic.view.DynamicListActivity;
import com.obdario.family.activity.FamilyActivity;
import com.obdario.family.activity.FamilyInfoDetailActivity;
import com.obdario.family.activity.FamilyUpEntity;
import com.obdario.find.activity.FindActivityNew;
import com.obdario.find.entity.MedalAnimEntity;
import com.obdario.find.fragment.LiveListFragment;
import com.obdario.live.activity.InviteForRedPaperActivity;
import com.obdario.live.car.CarBarnActivity;
import com.obdario.live.car.CarDetailActivity;
import com.obdario.live.car.CarStoreActivity;
import com.obdario.live.player.activity.PlaybackActivity;
import com.obdario.live.streaming.activity.CapStreamingActivity;
import com.obdario.live.streaming.activity.IdentificationActivity;
import com.obdario.live.streaming.entity.BeautyConfig;
import com.obdario.live.streaming.entity.BeautyLevel;
import com.obdario.match.activity.BoySearchingActivity;
import com.obdario.match.activity.BoyVideoTalkSearchingActivity;
import com.obdario.me.view.activity.AuthenticationCenterActivity;
import com.obdario.me.view.activity.HandleTagActivity;
import com.obdario.me.view.activity.MeActivity;
import com.obdario.me.view.activity.UserSignatureAudioActivity;
import com.obdario.me.view.fragment.MeFragment;
import com.obdario.more.entity.Upgrade;
import com.obdario.more.view.FansListActivity;
import com.obdario.more.view.FocusListActivity;
import com.obdario.more.view.FreeEarnCoinActivity;
import com.obdario.more.view.MoreMyIncomeActivity;
import com.obdario.more.view.MoreSettingActivity;
import com.obdario.more.view.PrivilegeActivity;
import com.obdario.more.view.RechargeCoinsActivity;
import com.obdario.more.view.ShareUsActivity;
import com.obdario.more.view.VipActivity;
import com.obdario.more.view.setInternalActivity;
import com.obdario.nearby.view.NearByActivityNew;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.nearby.view.YinYuan2Activity;
import com.obdario.notice.DynamicNoticeManager;
import com.obdario.match.asynctask.AudioMatchQuitTask;
import com.obdario.match.asynctask.VideoMatchQuitTask;
import com.obdario.share2.NewFlagPrefs;
import com.obdario.share2.ShareHelper;
import com.obdario.share2.ShareUtils;
import com.obdario.share.ShareImageLoader;
import com.obdario.task.activity.TaskWebViewActivity;
import com.obdario.user.model.UserInfo;
import com.obdario.adsdk.RewardVideoAd;
import com.obdario.view.BaseActivity;
import com.obdario.view.EventNavigator;
import com.obdario.view.ViewEventTag;
import com.obdario.view.activity.BindMobileActivity;
import com.obdario.view.activity.GetMedalListActivity;
import com.obdario.view.activity.MainTabActivity;
import com.obdario.view.activity.OccupationActivity;
import com.obdario.view.activity.SetAboutActivity;
import com.obdario.view.activity.SetFanngkActivity;
import com.obdario.view.activity.SetHelpActivity;
import com.obdario.view.activity.SetNotDisturbActivity;
import com.obdario.view.activity.SetYourPhotoActivity;
import com.obdario.view.activity.TabWebActivity;
import com.obdario.view.activity.UserBaseInfoActivity;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import base.android.app.util.CollectionUtils;
import shared.code.outline.util.OutlineUtils;

/**
 * Declares no fields. All state it touches lives in static fields of other classes, in AppPrefs
 * and in the databases, so the instance methods work the same on any newly created instance.
 */
public class SchemeRouter {

    /**
     * Opens BoySearchingActivity. If the static video-match flag is still set, VideoMatchQuitTask
     * runs first, and the screen opens only from its callback when errno is 0; any other errno
     * shows the server's content as a toast and opens nothing. With the flag clear, the screen
     * opens at once.
     */
    static void startRandomMatch(Context context) {
        if (BoyVideoTalkSearchingActivity.isMatchInProgress) {
            VideoMatchQuitTask task = new VideoMatchQuitTask(new AsyncTaskCallback() {
                @Override
                public void doAfterAscTask(BaseBean asyncTaskData) {
                    if (asyncTaskData.getErrno() == 0) {
                        // The flag is cleared before the screen starts, so a later call sees no
                        // running video match and skips the quit task.
                        BoyVideoTalkSearchingActivity.isMatchInProgress = false;
                        Intent intent = new Intent(context, BoySearchingActivity.class);
                        context.startActivity(intent);
                    } else {
                        ToastUtil.show(asyncTaskData.getContent());
                    }
                }
            });
            task.execute();
        } else {
            Intent intent = new Intent(context, BoySearchingActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * Mirror of startRandomMatch for the other direction. When BoySearchingActivity reports a
     * connected call, AudioMatchQuitTask runs first, and BoyVideoTalkSearchingActivity opens only
     * after errno 0 from that task. A failed quit shows the server's content as a toast and leaves
     * the flag set.
     */
    static void startVideoMatch(Context context) {

        if (BoySearchingActivity.isCallConnected) {
            AudioMatchQuitTask task = new AudioMatchQuitTask(new AsyncTaskCallback() {
                @Override
                public void doAfterAscTask(BaseBean asyncTaskData) {
                    if (asyncTaskData.getErrno() == 0) {
                        // The flag is reset only after a successful quit, so a failed attempt can
                        // be retried and will run the quit task again.
                        BoySearchingActivity.isCallConnected = false;
                        Intent intent = new Intent(context, BoyVideoTalkSearchingActivity.class);
                        context.startActivity(intent);
                    } else {
                        ToastUtil.show(asyncTaskData.getContent());
                    }
                }
            });
            task.execute();
        } else {
            Intent intent = new Intent(context, BoyVideoTalkSearchingActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * A from value of 0 leads to startRandomMatch and 1 leads to startVideoMatch; any other value
     * does nothing. Each case first checks a stored announcement text. When that text is empty, or
     * its show flag is "1", the match starts directly. Otherwise an AnnounceDialog shows the text,
     * and what happens next is left to the listener given to it, not to this method.
     */
    public static void handleOnClick(final Context context, int from) {

        switch (from) {
            case 0: {
                // Both values come from AppPrefs with "" as the default, so with nothing stored
                // the match starts without a dialog.
                String first_match = AppPrefs.getString("first_match", "");
                String first_match_show = AppPrefs.getString("first_match_show", "");
                // Example: first_match "Be polite" with first_match_show "0" shows the dialog; the
                // same text with show flag "1" skips it and calls startRandomMatch.
                if (TextUtils.isEmpty(first_match) || "1".equals(first_match_show)) {
                    startRandomMatch(context);
                } else {
                    AnnounceDialog dialog = new AnnounceDialog(context);
                    dialog.setAnnounceListener(new FirstMatchListener(context));
                    dialog.showAnnounce(first_match);
                }

            }
            break;
            case 1:
                // Same rule as case 0, using the video keys first_video_match and
                // first_video_match_show.
                String first_video_match = AppPrefs.getString("first_video_match", "");
                String show_video_match = AppPrefs.getString("first_video_match_show", "");
                if (TextUtils.isEmpty(first_video_match) || "1".equals(show_video_match)) {
                    startVideoMatch(context);

                } else {
                    AnnounceDialog dialog = new AnnounceDialog(context);
                    dialog.setAnnounceListener(new FirstVideoMatchListener(context));
                    dialog.showAnnounce(first_video_match);
                }
                break;
            default:
                break;
        }


    }

    /**
     * 处理各种红点
     */
    public void handleNewTips(String result) {

        // Expects a body of the form {errno, data:[...]} and walks data in order, dispatching on
        // each entry's type string; types not listed are ignored. Some branches end with return,
        // which stops the whole walk and not just one entry: reward_reminders, reward and
        // openspray always do, and is_chatters does when no user is signed in. Any entries after
        // those in the same array are then not handled.
        AppLogs.log("newTips", "newTips:" + result);
        if (StringUtils.isNullString(result)) {
            return;
        }

        JSONObject job;
        // getString and getJSONObject throw JSONException when a key is missing. The single empty
        // catch at the end takes that exception, so one entry without a required key ends
        // processing for that entry and for every entry after it.
        try {
            job = new JSONObject(result);
            if (job != null) {
                // errno must be present and equal to 0; any other result leaves all state
                // untouched.
                if (job.has("errno") && job.getInt("errno") == 0) {
                    if (job.has("data")) {
                        JSONArray jDataArray = job.optJSONArray("data");
                        if (jDataArray == null)
                            return;
                        // desc carries over to later entries that have none
                        String desc = "";
                        for (int i = 0; i < jDataArray.length(); i++) {
                            JSONObject jMessage = jDataArray.getJSONObject(i);
                            // The desc read sits inside this check, so an entry with a desc but no
                            // type neither runs a branch nor changes the carried desc.
                            if (jMessage != null && jMessage.has("type")) {
                                String type = jMessage.getString("type");
                                if (jMessage.has("desc"))
                                    desc = jMessage.getString("desc");
                                if (StringUtils.isNullString(type))
                                    continue;

                                // Records the gift's new state on the stored chat message. A
                                // server status of "1" is stored as "0" and "2" is stored as "1";
                                // any other value is written unchanged. Example: status "2" writes
                                // "1" for the given msgid through updateGiftCancled.
                                if (type.equals("accost_gift")) {
                                    String giftMsgId = jMessage.getString("msgid");
                                    String status = jMessage.getString("status");
                                    ChatMessageDao chatDao = ChatMessageDao.getInstance(ApplicationBase.getUserInfo().getUserid());
                                    if (status.equals("1")) {
                                        status = "0";
                                    } else if (status.equals("2")) {
                                        status = "1";
                                    }
                                    chatDao.updateGiftCancled(giftMsgId, status);

                                    // The open chat screen keeps its own copy of the message in
                                    // its adapter, so that copy is changed too and the list
                                    // refreshed. When no chat is open, only the database row
                                    // changes and the follow-up below is not made.
                                    if (NewChatBaseActivity.currentChatActivity != null) {
                                        ChatMessage msg = NewChatBaseActivity.currentChatActivity.chatAdapter.findMessage(giftMsgId);
                                        if (msg != null) {
                                            msg.setGiftCancled(status);
                                            NewChatBaseActivity.currentChatActivity.chatAdapter.notifyDataSetChanged();

                                            // A follow-up message is built only for a received
                                            // message of comm type 6 that carries accost text and
                                            // whose mapped state is now "0", which is the case
                                            // when the server status was "1".
                                            if (msg.getCommType() == 6
                                                    && !StringUtils.isNullString(msg.getAccostText())
                                                    && msg.getGiftCancled().equals("0") && msg.getMsgSendType().equals("receiver")) {

                                                // The new message reuses the gift body, both user
                                                // ids, the send type and the display name. It gets
                                                // the current time and an id made by joining the
                                                // current user id and the current milliseconds as
                                                // text: user 1001 at millis 555 gives 1001555.
                                                ChatMessage message = new ChatMessage();
                                                message.setBody(msg.getBody());
                                                message.setCreateTime(new Date().getTime());
                                                message.setMsgID(ApplicationBase.getUserInfo().getUserid() + System.currentTimeMillis());
                                                message.setCommType(6);
                                                message.setFromUserid(msg.getFromUserid());
                                                message.setToUserid(msg.getToUserid());
                                                message.setMsgSendType(msg.getMsgSendType());
                                                message.setShowName(msg.getShowName());
                                                message.setLocalFileName("played");
                                                message.setState(6);
                                                message.setFileLength(1L);

                                                ChatMessageDao chatMessageDao = ChatMessageDao.getInstance(ApplicationBase.getUserInfo().getUserid());
                                                RecentMessageDao recentMessageDao = RecentMessageDao.getInstance(ApplicationBase.getUserInfo().getUserid());
                                                // After the copy is saved, the original is marked
                                                // "2" both in memory and in the database. Since the
                                                // condition above needs "0", a repeated notice for
                                                // the same msgid cannot build a second copy while
                                                // the chat stays open.
                                                chatMessageDao.save(message);
                                                msg.setGiftCancled("2");
                                                chatDao.updateGiftCancled(giftMsgId, "2");
                                                if (NewChatBaseActivity.currentChatActivity != null) {
                                                    NewChatBaseActivity.currentChatActivity.addMessage(message);
                                                }

                                                // The copy also becomes a recent-conversation entry
                                                // with the reply flag "1". It is saved and announced
                                                // through AppPrefs, and then a gift broadcast is
                                                // sent with the image parsed from the copied body.
                                                RecentMessage recentMessage = CommonUtils.toRecentMessage(message, false);
                                                recentMessage.setCan_tag_saccost_boy_replay("1");
                                                recentMessageDao.saveRecentMessage(recentMessage);
                                                AppPrefs.notifyRecentMessageChanged(recentMessage);
                                                AppHelper.sendGiftBroadcast(AppPrefs.parseGift(message.getBody()).getImage(), "1", 2);
                                            }
                                        }
                                    }
                                } else if (type.equals("mall")) {
                                    new NewFlagPrefs().setNewPointsMall(true);
                                } else if (type.equals("is_chatters")) {
                                    // The return here leaves the whole method, not just this
                                    // entry, so no later entries are handled while no user is
                                    // signed in.
                                    if (ApplicationBase.getUserInfo() == null) {
                                        return;
                                    }
                                    String userid = jMessage.getString("userid");
                                    jMessage.getString("is_chatters");
                                    UserDao userDao = UserDao.getInstance(ApplicationBase.getUserInfo().getUserid());
                                    // Only unknown ids get a bare record that holds just the user
                                    // id; a user already stored is left as it is.
                                    if (userDao.getUser(userid) == null) {//直接保存
                                        UserInfo chatter = new UserInfo();
                                        chatter.setUserid(userid);
                                        userDao.saveUser(chatter);
                                    }
                                } else if (type.equals("pay")) {

                                    new NewFlagPrefs().setNewPayInfo(desc);
                                } else if (type.equals("blog")) {
                                    // Unlike pay, this branch needs its own desc, since getString
                                    // throws without one. The value it reads also replaces the
                                    // carried desc for the entries that follow.
                                    desc = jMessage.getString("desc");
                                    // Raises the stored dynamic count from desc, tells receivers
                                    // by broadcast, refreshes the Me and dynamic-list badges, and
                                    // posts event 1 to DiscoverFragment and events 1009 and 1007
                                    // to MainTabActivity. Each receiver matches on those codes.
                                    new ConcernedDPInfoBean(desc, true).addNewDynamicCount();
                                    Intent intent1 = new Intent(IntentActions.newBlogAction);
                                    ApplicationBase.instance.sendBroadcast(intent1);
                                    refreshMeFragment();
                                    refreshDynamicList();
                                    RxEventBus.getInstance().post(DiscoverFragment.class.getName(), new EventMsg(1, null));
                                    RxEventBus.getInstance().post(MainTabActivity.class.getName(), new EventMsg(1009, null));
                                    RxEventBus.getInstance().post(MainTabActivity.class.getName(), new EventMsg(1007, null));
                                } else if ("blog_praise".equals(type)) {
                                    // The three blog notice types share one sequence:
                                    // notifyNewDynamic, an EVENT_CODE_0015 bus event carrying an
                                    // empty BlogNoticeEntity, and a DynamicNoticeEntity built from
                                    // the entry and handed to DynamicNoticeManager.
                                    notifyNewDynamic();
                                    BlogNoticeEntity entity = new BlogNoticeEntity();
                                    EventMessage eventMessage = new EventMessage<>("EVENT_CODE_0015", entity);
                                    EventBusHelper.getInstance().sendEvent(eventMessage);
                                    DynamicNoticeEntity dynamicNoticeEntity = buildDynamicNotice(jMessage);
                                    DynamicNoticeManager.getInstance().addNotice(dynamicNoticeEntity);
                                } else if ("blog_comment".equals(type)) {
                                    notifyNewDynamic();
                                    BlogNoticeEntity entity = new BlogNoticeEntity();
                                    EventMessage eventMessage = new EventMessage<>("EVENT_CODE_0015", entity);
                                    EventBusHelper.getInstance().sendEvent(eventMessage);
                                    DynamicNoticeEntity dynamicNoticeEntity = buildDynamicNotice(jMessage);
                                    DynamicNoticeManager.getInstance().addNotice(dynamicNoticeEntity);
                                } else if ("blog_my".equals(type)) {
                                    notifyNewDynamic();
                                    BlogNoticeEntity entity = new BlogNoticeEntity();
                                    EventMessage eventMessage = new EventMessage<>("EVENT_CODE_0015", entity);
                                    EventBusHelper.getInstance().sendEvent(eventMessage);
                                    DynamicNoticeEntity dynamicNoticeEntity = buildDynamicNotice(jMessage);
                                    DynamicNoticeManager.getInstance().addNotice(dynamicNoticeEntity);
                                } else if (type.equals("warning")) {
                                    Intent intent1 = new Intent(IntentActions.liveWarningAction);
                                    // desc is required here because getString throws without it.
                                    // The broadcast goes out only when the value is non-empty, and
                                    // warning_window is attached only when present.
                                    String desc2 = jMessage.getString("desc");
                                    if (!StringUtils.isNullString(desc2)) {
                                        if (jMessage.has("warning_window")) {
                                            intent1.putExtra("key_live_warning_window", jMessage.getString("warning_window"));
                                        }
                                        intent1.putExtra("desc", desc2);
                                        ApplicationBase.instance.sendBroadcast(intent1);
                                    }
                                } else if (type.equals("stop")) {
                                    Intent intent1 = new Intent(IntentActions.liveStopAction);
                                    ApplicationBase.instance.sendBroadcast(intent1);
                                } else if (type.equals("agreemic")) {
                                    // Both roomtoken and roomid are required; a missing one throws
                                    // and ends the walk before any broadcast.
                                    String roomtoken = jMessage.getString("roomtoken");
                                    String roomid = jMessage.getString("roomid");

                                    Intent intent1 = new Intent(IntentActions.liveConference);
                                    intent1.putExtra("roomtoken", roomtoken);
                                    intent1.putExtra("roomid", roomid);
                                    ApplicationBase.instance.sendBroadcast(intent1);
                                } else if (type.equals("createpk")) {
                                    String roomtoken = jMessage.getString("roomtoken");
                                    String userid = jMessage.getString("userid");

                                    Intent intent1 = new Intent(IntentActions.livePk);
                                    intent1.putExtra("roomtoken", roomtoken);
                                    intent1.putExtra("userid", userid);
                                    ApplicationBase.instance.sendBroadcast(intent1);
                                } else if (type.equals("packets_msg")) {
                                    // The count defaults to 0 when packets_num is absent or not a
                                    // number. It is stored per user before the broadcast is sent:
                                    // user 42 with packets_num 3 stores 3 under 42_packets_num.
                                    int packets_num = 0;
                                    if (jMessage.has("packets_num"))
                                        packets_num = jMessage.optInt("packets_num");

                                    Intent intent1 = new Intent(IntentActions.packetsMsgAction);
                                    AppPrefs.putInt(ApplicationBase.getCurrentUser().getUserid() + "_packets_num", packets_num);
                                    ApplicationBase.instance.sendBroadcast(intent1);
                                } else if (type.equals("visitant")) {
                                    // A missing or empty desc sends nothing. Otherwise a notice
                                    // message of comm type 8, addressed to the current user and
                                    // tagged visitant, travels in the broadcast under
                                    // chat_message. Its body is a small JSON text with desc as the
                                    // content.
                                    String desc3 = "";
                                    if (jMessage.has("desc"))
                                        desc3 = jMessage.getString("desc");
                                    if (StringUtils.isNotNullString(desc3)) {
                                        Intent intent1 = new Intent(IntentActions.visitantAction);
                                        ChatMessage message = new ChatMessage();
                                        message.setCommType(8);
                                        message.setTipContent("visitant");
                                        message.setBody("{\"type\":\"notice\",\"content\":\"" + desc3 + "\"}");
                                        message.setToUserid(ApplicationBase.getCurrentUser().getUserid());
                                        intent1.putExtra("chat_message", message);
                                        ApplicationBase.instance.sendBroadcast(intent1);
                                    }
                                } else if (type.equals("reward_reminders")) {
                                    // Uses the carried desc, which may come from an earlier entry.
                                    // These broadcasts share liveRewardAction and differ by index:
                                    // 1 here, 2 for reward, 3 for openspray and 4 for readyspray.
                                    // The return ends the walk even when nothing was sent.
                                    if (StringUtils.isNotNullString(desc)) {
                                        Intent intent1 = new Intent(IntentActions.liveRewardAction);
                                        intent1.putExtra("reward", desc);
                                        intent1.putExtra("index", 1);
                                        ApplicationBase.instance.sendBroadcast(intent1);
                                    }
                                    return;
                                } else if (type.equals("reward")) {
                                    if (StringUtils.isNotNullString(desc)) {
                                        // money is sent as "" when the entry has none, so the
                                        // receiver always finds the extra.
                                        String money = jMessage.has("money") ? jMessage.optString("money") : "";
                                        Intent intent1 = new Intent(IntentActions.liveRewardAction);
                                        intent1.putExtra("reward", desc);
                                        intent1.putExtra("money", money);
                                        intent1.putExtra("index", 2);
                                        ApplicationBase.instance.sendBroadcast(intent1);
                                    }
                                    return;
                                } else if (type.equals("readyspray")) {
                                    Intent intent1 = new Intent(IntentActions.liveRewardAction);
                                    intent1.putExtra("index", 4);
                                    // sprayid is the current time in milliseconds as text, so each
                                    // broadcast carries a new value unless two arrive within the
                                    // same millisecond.
                                    intent1.putExtra("sprayid", String.valueOf(System.currentTimeMillis()));
                                    if (jMessage.has("indexvalue")) {
                                        intent1.putExtra("indexvalue", jMessage.optString("indexvalue"));
                                    }
                                    if (jMessage.has("gifttype")) {
                                        intent1.putExtra("gifttype", jMessage.optString("gifttype"));
                                    }
                                    ApplicationBase.instance.sendBroadcast(intent1);
                                } else if (type.equals("openspray")) {
                                    // Each field falls back to "" when absent and is sent as text.
                                    // The return after the broadcast ends the walk.
                                    String list = jMessage.has("list") ? jMessage.optString("list") : "";
                                    String maxvalue = jMessage.has("maxvalue") ? jMessage.optString("maxvalue") : "";
                                    String remark = jMessage.has("remark") ? jMessage.optString("remark") : "";
                                    String unittxt = jMessage.has("unittxt") ? jMessage.optString("unittxt") : "";
                                    String spraynum = jMessage.has("spraynum") ? jMessage.optString("spraynum") : "";
                                    Intent intent1 = new Intent(IntentActions.liveRewardAction);
                                    intent1.putExtra("list", list);
                                    intent1.putExtra("remark", remark);
                                    intent1.putExtra("maxvalue", maxvalue);
                                    intent1.putExtra("unittxt", unittxt);
                                    intent1.putExtra("spraynum", spraynum);
                                    intent1.putExtra("index", 3);
                                    ApplicationBase.instance.sendBroadcast(intent1);
                                    return;
                                } else if (type.equals("endmic") || type.equals("officialpk_end")) {
                                    Intent intent1 = new Intent(IntentActions.endMicAction);
                                    ApplicationBase.instance.sendBroadcast(intent1);
                                } else if (type.equals("addmedal") || type.equals("addfamilymedal")) {
                                    // Fields the entry lacks stay unset on the animation object;
                                    // nothing is required here.
                                    MedalAnimEntity medalAnim = new MedalAnimEntity();
                                    if (jMessage.has("desc"))
                                        medalAnim.setDesc(jMessage.optString("desc"));
                                    if (jMessage.has("pic_gray"))
                                        medalAnim.setPic_gray(jMessage.optString("pic_gray"));
                                    if (jMessage.has("pic_color"))
                                        medalAnim.setPic_color(jMessage.optString("pic_color"));
                                    if (type.equals("addfamilymedal")) {
                                        // The family medal is broadcast only while a chat room
                                        // screen exists; otherwise the animation is saved as JSON
                                        // under addfamilymedal_Anim.
                                        if (ChatRoomChatActivity.instance != null) {
                                            Intent intent1 = new Intent(IntentActions.addFamilyMedalAction);
                                            intent1.putExtra("medalAnim", medalAnim);
                                            ApplicationBase.instance.sendBroadcast(intent1);
                                        } else {
                                            AppPrefs.putString("addfamilymedal_Anim", new Gson().toJson(medalAnim));
                                        }
                                    } else if (type.equals("addmedal")) {
                                        // In the foreground a broadcast reaches the running
                                        // screens. In the background a dialog activity starts from
                                        // the application context instead, and that needs
                                        // FLAG_ACTIVITY_NEW_TASK because the context is not an
                                        // Activity.
                                        if (ApplicationBase.isForeground) {
                                            Intent intent1 = new Intent(IntentActions.addMedalAction);
                                            intent1.putExtra("medalAnim", medalAnim);
                                            ApplicationBase.instance.sendBroadcast(intent1);
                                        } else {
                                            Intent intent1 = new Intent(ApplicationBase.instance, MedalGiftDialogActivity.class);
                                            intent1.putExtra("medalAnim", medalAnim);
                                            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            ApplicationBase.instance.startActivity(intent1);
                                        }
                                    }
                                } else if (type.equals("officialpk")) {
                                    // Both keys are checked first, so an incomplete entry is
                                    // skipped here instead of ending the walk.
                                    if (jMessage.has("roomid") && jMessage.has("roomtoken")) {
                                        String roomid = jMessage.getString("roomid");
                                        String roomtoken = jMessage.getString("roomtoken");
                                        Intent intent1 = new Intent(IntentActions.officialPkAction);
                                        intent1.putExtra("roomid", roomid);
                                        intent1.putExtra("roomtoken", roomtoken);
                                        ApplicationBase.instance.sendBroadcast(intent1);
                                    }
                                } else if (type.equals("joinfamily")) {//请求加入家族
                                    // num arrives as text. A value that is not a number skips this
                                    // entry only, because the inner catch takes both exceptions.
                                    // The handle count is set to num, while the join count goes up
                                    // by one, for example from a stored 2 to 3.
                                    if (jMessage.has("num")) {
                                        try {
                                            int num = Integer.parseInt(jMessage.getString("num"));

                                            AppPrefs.putInt(ApplicationBase.userLoginInfo.getUserid() + "_joinHandleFamilyNum", num);
                                            //处理申请家族加1
                                            int joinFamilyNum = AppPrefs.getInt(ApplicationBase.userLoginInfo.getUserid() + "_joinFamilyNum", 0);
                                            AppPrefs.putInt(ApplicationBase.userLoginInfo.getUserid() + "_joinFamilyNum", joinFamilyNum + 1);
                                            Intent intent = new Intent(IntentActions.joinFamilyAction);
                                            intent.putExtra("index", 1);
                                            ApplicationBase.instance.sendBroadcast(intent);
                                            ApplicationBase.instance.sendBroadcast(new Intent(IntentActions.familyChangedAction));
                                            EventBusHelper.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0046"));
                                        } catch (JSONException | NumberFormatException e) {
                                        }
                                    }
                                } else if (type.equals("quitfamily")) {//退出家族
                                    // Two per-user counters each grow by one and start from 0 when
                                    // absent; with a stored 4, the first becomes 5.
                                    int quitHandled = AppPrefs.getInt(ApplicationBase.userLoginInfo.getUserid() + "_quitHandleFamilyNum", 0);
                                    //处理退出家族加１
                                    AppPrefs.putInt(ApplicationBase.userLoginInfo.getUserid() + "_quitHandleFamilyNum",
                                            quitHandled + 1);
                                    //退出家族加1
                                    int mQuitFamilyNum = AppPrefs.getInt(ApplicationBase.userLoginInfo.getUserid() + "_quitFamilyNum", 0);
                                    AppPrefs.putInt(ApplicationBase.userLoginInfo.getUserid() + "_quitFamilyNum",
                                            mQuitFamilyNum + 1);
                                    Intent intent = new Intent(IntentActions.quitFamilyAction);
                                    intent.putExtra("index", 2);
                                    ApplicationBase.instance.sendBroadcast(intent);
                                    ApplicationBase.instance.sendBroadcast(new Intent(IntentActions.familyChangedAction));
                                } else if ("familyup".equals(type)) {//家族升级操作
                                    // Gson maps the whole entry, type key included, into
                                    // FamilyUpEntity, so fields are matched by the entry's key
                                    // names.
                                    FamilyUpEntity entity = new Gson().fromJson(jMessage.toString(), FamilyUpEntity.class);
                                    Intent intent = new Intent(IntentActions.familyUpAction);
                                    intent.putExtra("familyup", entity);
                                    ApplicationBase.instance.sendBroadcast(intent);
                                } else if ("assignme".equals(type)) {
                                    // Keeps a per-user list of mention counts per room, stored as
                                    // JSON under atme followed by the user id. The three values
                                    // use optString, so missing keys become "" instead of ending
                                    // the walk.
                                    String messageroomid = jMessage.optString("messageroomid");
                                    String text = jMessage.optString("text");
                                    String roomtype = jMessage.optString("roomtype");

                                    Gson gson = new Gson();
                                    String atMeStr = AppPrefs.getString("atme" + ApplicationBase.getCurrentUser().getUserid(), "");
                                    ArrayList<AtMeBean> messageList = null;
                                    if (!TextUtils.isEmpty(atMeStr)) {
                                        messageList = gson.fromJson(atMeStr,
                                                new TypeToken<ArrayList<AtMeBean>>() {
                                                }.getType());
                                    } else {
                                        messageList = new ArrayList<>();
                                    }

                                    AtMeBean messageCount = null;
                                    // messageCount is reset to null on every item that does not
                                    // match, so after the loop it holds either the matching item
                                    // or null. An empty messageroomid never matches and always
                                    // adds a new item.
                                    for (int j = 0; j < messageList.size(); j++) {
                                        messageCount = messageList.get(j);
                                        if (!TextUtils.isEmpty(messageroomid) && messageroomid.equals(messageCount.getMessageroomid())) {
                                            break;
                                        } else {
                                            messageCount = null;
                                        }
                                    }

                                    // Example: stored [{room A, 2}] plus an entry for A gives
                                    // [{room A, 3}] with the new text and room type; an entry for
                                    // B gives [{room A, 2}, {room B, 1}].
                                    if (messageCount == null) {
                                        messageCount = new AtMeBean();
                                        messageCount.setMessageroomid(messageroomid);
                                        messageCount.setMsg_nums(1);
                                        messageCount.setText(text);
                                        messageCount.setRoomtype(roomtype);
                                        messageList.add(messageCount);
                                    } else {
                                        messageCount.setMessageroomid(messageroomid);
                                        messageCount.setMsg_nums(messageCount.getMsg_nums() + 1);
                                        messageCount.setText(text);
                                        messageCount.setRoomtype(roomtype);
                                    }
                                    String atMeListStr = gson.toJson(messageList);
                                    AppPrefs.putString("atme" + ApplicationBase.getCurrentUser().getUserid(), atMeListStr);
                                    // The chat bus event is sent only for rooms of type myfamily,
                                    // and only when ImManager's check returns true.
                                    if ("myfamily".equals(roomtype) && ImManager.getInstance().checkYunxinEnabled()) {
                                        //发送广播
                                        EventBusHelper.getInstance().sendEvent(new EventMessage<>("chat_EVENT_CODE_004", true));
                                    }

                                    // The refresh broadcast and DiscoverFragment event 2 need both
                                    // a room id and text, although the list above is updated
                                    // either way.
                                    if (StringUtils.isNotNullString(messageroomid) && StringUtils.isNotNullString(text)) {
                                        //发广播通知刷新圈子
                                        Intent intent = new Intent(IntentActions.assignMeAction);
                                        ApplicationBase.instance.sendBroadcast(intent);
                                        RxEventBus.getInstance().post(DiscoverFragment.class.getName(), new EventMsg(2, null));
                                    }
                                } else if ("forbidden_msg".equals(type)) {
                                    String messageroomid = jMessage.getString("messageroomid");
                                    String forbidden_userid = jMessage.getString("userid");
                                    // Acts only when the entry names the signed-in user. The flag
                                    // is saved per user and room after the broadcast, for example
                                    // as forbidden_state_42_room_7.
                                    if (StringUtils.isNotNullString(messageroomid) && StringUtils.isNotNullString(forbidden_userid) && ApplicationBase.getUserInfo() != null && forbidden_userid.equals(ApplicationBase.getUserInfo().getUserid())) {
                                        //发送广播
                                        Intent intent = new Intent(IntentActions.forbiddenStateAction);
                                        intent.putExtra("forbidden_state", true);
                                        ApplicationBase.instance.sendBroadcast(intent);
                                        AppPrefs.putBoolean("forbidden_state_" + forbidden_userid + "_room_" + messageroomid, true);
                                    }
                                } else if ("unforbidden_msg".equals(type)) {
                                    String messageroomid = jMessage.getString("messageroomid");
                                    String unforbidden_userid = jMessage.getString("userid");
                                    // Same checks and key pattern as forbidden_msg, writing false
                                    // so a later read sees the user unmuted in that room.
                                    if (StringUtils.isNotNullString(messageroomid) && StringUtils.isNotNullString(unforbidden_userid) && ApplicationBase.getUserInfo() != null && unforbidden_userid.equals(ApplicationBase.getUserInfo().getUserid())) {
                                        //发送广播
                                        Intent intent = new Intent(IntentActions.forbiddenStateAction);
                                        intent.putExtra("forbidden_state", false);
                                        ApplicationBase.instance.sendBroadcast(intent);
                                        AppPrefs.putBoolean("forbidden_state_" + unforbidden_userid + "_room_" + messageroomid, false);
                                    }
                                } else if ("tickout_family".equals(type)) {
                                    String messageroomid = jMessage.getString("messageroomid");
                                    String tickout_userid = jMessage.getString("userid");
                                    // Only the signed-in user's own removal is broadcast, and the
                                    // room id goes with it.
                                    if (StringUtils.isNotNullString(messageroomid) && StringUtils.isNotNullString(tickout_userid) && ApplicationBase.getUserInfo() != null && tickout_userid.equals(ApplicationBase.getUserInfo().getUserid())) {
                                        //发送广播
                                        Intent intent = new Intent(IntentActions.tickoutFamilyAction);
                                        intent.putExtra("messageroomid", messageroomid);
                                        ApplicationBase.instance.sendBroadcast(intent);
                                    }
                                } else if ("set_role".equals(type)) {
                                    Intent intent = new Intent(IntentActions.setRoleAction);
                                    // optString gives "" when role is absent, so the broadcast is
                                    // always sent.
                                    String role = jMessage.optString("role");
                                    intent.putExtra("role", role);
                                    ApplicationBase.instance.sendBroadcast(intent);
                                } else if ("announce".equals(type)) {
                                    Intent intent = new Intent(IntentActions.announceAction);
                                    String text = jMessage.optString("text");
                                    intent.putExtra("text", text);
                                    ApplicationBase.instance.sendBroadcast(intent);
                                } else if ("live_notice".equals(type)) {
                                    // The flag is stored before the bus event goes out.
                                    PreferenceHelper.getInstance().putInt("common_key_live_notice", 1);
                                    EventBusHelper.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0048"));
                                }
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Reads data as a single object, not an array. It sets the daily or newbie new-task flag when
     * type matches. Other types, an errno other than 0, or empty text change nothing, and a JSON
     * error is only printed.
     */
    public void handleTaskResult(String result) {

        if (!StringUtils.isNullString(result)) {
            JSONObject job;
            try {
                job = new JSONObject(result);
                if (job != null) {
                    if (job.has("errno") && job.getInt("errno") == 0) {
                        if (job.has("data")) {
                            JSONObject jMessage = job.getJSONObject("data");
                            String type = "";
                            if (jMessage.has("type"))
                                type = jMessage.getString("type");
                            if (jMessage.has("taskid"))
                                jMessage.getString("taskid");
                            if (jMessage.has("description"))
                                jMessage.getString("description");

                            if (type.equals("daily")) {
                                new NewFlagPrefs().setDailyTaskNew(true);
                            }
                            if (type.equals("newbie")) {
                                new NewFlagPrefs().setNewbieTaskNew(true);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies each field present in data into the static Upgrade fields. Keys that are absent keep
     * whatever value an earlier call set, since nothing is reset first.
     */
    public void handleUpgradeInfo(String result) {
        if (!StringUtils.isNullString(result)) {
            JSONObject job;
            try {
                job = new JSONObject(result);
                if (job != null) {
                    if (job.has("errno") && job.getInt("errno") == 0) {
                        if (job.has("data")) {
                            JSONObject jdata = job.getJSONObject("data");
                            if (jdata.has("upgrade"))
                                Upgrade.update = jdata.getInt("upgrade");
                            if (jdata.has("description"))
                                Upgrade.update_desc = jdata.getString("description");
                            if (jdata.has("download"))
                                Upgrade.downurl = jdata.getString("download");
                            if (jdata.has("title"))
                                Upgrade.title = jdata.getString("title");
                            // Tests the static value, so an upgrade of 1 from an earlier call
                            // still marks the about entry new even when this result carried no
                            // upgrade key.
                            if (Upgrade.update == 1) {
                                new NewFlagPrefs().setAboutNew(true);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Maps a link to the activity class that would handle it, without starting anything. Null or
     * empty text and any link without a listed prefix give MainTabActivity. avatar_verify can give
     * null after showing a toast, so callers must allow null.
     */
    public static Class getTargetActivity(String pasteString) {
        if (StringUtils.isNotNullString(pasteString)) {
            AppLogs.log(5, "parse", "parse:" + pasteString);
            if (pasteString.startsWith("obdario://giftshop")) {
                return GiftShopActivity.class;
            } else if (pasteString.startsWith("obdario://live_list")) {
                return MainTabActivity.class;
            } else if (pasteString.startsWith("obdario://live")) {
                return PlaybackActivity.class;
            } else if (pasteString.startsWith("obdario://room_list")) {
                return ChatRoomListActivity.class;
            } else if (pasteString.startsWith("obdario://share")) {
                AppLogs.log(5, "Quinn", "obdario://share");
                return ShareUsActivity.class;
            } else if (pasteString.startsWith("obdario://userinfo")) {
                return UserInfoDetailActivity.class;
            } else if (pasteString.startsWith("obdario://family_detail")) {
                return FamilyInfoDetailActivity.class;
            } else if (pasteString.startsWith("obdario://car_list")) {
                return CarStoreActivity.class;
            }
            else if (pasteString.startsWith("obdario://xiaomishu_offline")) {
                return SetHelpActivity.class;
            }
            else if (pasteString.startsWith("obdario://blog")) {
                return DynamicListActivity.class;
            }else if (pasteString.startsWith("obdario://follow")) {
                return FocusListActivity.class;
            }else if (pasteString.startsWith("obdario://funs")) {
                return FansListActivity.class;
            }else if (pasteString.startsWith("obdario://settings")) {   //打开更多
                return MoreSettingActivity.class;
            }else if (pasteString.startsWith("obdario://feedback")) {  //意见反馈
                return SetFanngkActivity.class;
            }
            else if (pasteString.startsWith("obdario://noalarm")) {    //免打扰
                return SetNotDisturbActivity.class;
            }else if (pasteString.startsWith("obdario://mycredit")) {   //购点
                return RechargeCoinsActivity.class;
            }else if (pasteString.startsWith("obdario://setinfo")) {  //编辑资料
                return UserBaseInfoActivity.class;
            }
            else if (pasteString.startsWith("obdario://signsound")) {  //个性签名
                return UserSignatureAudioActivity.class;
            }
            else if (pasteString.startsWith("obdario://tasklist")) {
                return FreeEarnCoinActivity.class;
            }
            else if (pasteString.startsWith("obdario://shopping")) {  //积分商城
                return SetHelpActivity.class;
            }
            else if (pasteString.startsWith("obdario://randomchat")) {  //匹配
                return BoySearchingActivity.class;
            }
            else if (pasteString.startsWith("obdario://check_upgrade")) {  //检查更新
                return SetAboutActivity.class;
            }
            else if (pasteString.startsWith("obdario://viplist")) {   // vip
                return VipActivity.class;
            }
            else if (pasteString.startsWith("obdario://buy_privilege")) {  //贵族
                 return PrivilegeActivity.class;
            }
            else if (pasteString.startsWith("obdario://avatar_verify")) {
                // Verify state "1" and state "3" each show a toast and return null. "0", and any
                // other value, give SetYourPhotoActivity.
                if ("1".equals(ApplicationBase.getUserInfo().getAvatar_verify())) {
                    ToastUtils.showBottom("你已通过真人认证");
                    return null;
                } else if ("0".equals(ApplicationBase.getUserInfo().getAvatar_verify())) {
                    return SetYourPhotoActivity.class;
                } else if ("3".equals(ApplicationBase.getUserInfo().getAvatar_verify())) {
                    ToastUtils.showBottom("你已提交认证，请等待系统审核");
                    return null;
                } else {
                    return SetYourPhotoActivity.class;
                }
            }
            else if (pasteString.startsWith("obdario://modellist"))
                return GetMedalListActivity.class;
            else if (pasteString.startsWith("obdario://payment"))     //购点
                return RechargeCoinsActivity.class;
            else if (pasteString.startsWith("webview://"))
                return WebView.class;
        }
        return MainTabActivity.class;
    }

    /**
     * Raises the followed-dynamic count and pushes badge refreshes: the Me screen,
     * DiscoverFragment event 1, and MainTabActivity events 1009 and 1007. The last one is posted
     * through OutlineUtils.postEvent.
     */
    private void notifyNewDynamic() {
        new ConcernedDPInfoBean().addNewCount();
        refreshMeFragment();
        RxEventBus.getInstance().post(DiscoverFragment.class.getName(), new EventMsg(1, null));
        RxEventBus.getInstance().post(MainTabActivity.class.getName(), new EventMsg(1009, null));
        OutlineUtils.postEvent(1007, null, RxEventBus.getInstance(), MainTabActivity.class.getName());

    }

    /**
     * 未读角标数刷新
     */
    private void refreshDynamicList() {
        // With no list screen open, AppPrefs.updateMeNewPointCount(0) is called; otherwise event
        // 1000 goes to the open DynamicListActivity.
        if (DynamicListActivity.instance == null) {
            AppPrefs.updateMeNewPointCount(0);
        } else {
            OutlineUtils.postEvent(1000, null, RxEventBus.getInstance(), DynamicListActivity.class.getName());
        }
    }

    private void refreshMeFragment() {
        // Tests MeActivity.instance but posts event 1000 under MeFragment's class name, so the
        // fragment is the receiver.
        if (MeActivity.instance == null) {
            AppPrefs.updateMeNewPointCount(0);
        } else {
            OutlineUtils.postEvent(1000, null, RxEventBus.getInstance(), MeFragment.class.getName());
        }
    }




    /**
     * 处理链接跳转
     */
    public static Boolean handleUrl(String str,final Context context) {
        AppLogs.log("Quinn", "url==" + str);
        if (StringUtils.isNullString(str)) {
            return true;
        }
        BaseActivity baseActivity;
        AppLogs.log("parse", "parse:" + str);
        if (str.startsWith("ui://close")) {//关闭页面
            // Only an open WebAdDialogActivity is finished; the link returns true even when none
            // is open.
            if (WebAdDialogActivity.instance != null) {
                baseActivity = WebAdDialogActivity.instance;
                baseActivity.finish();
            }
            return true;
        } else if (str.startsWith("obdario://openlive")) {
            Intent intent = new Intent(IntentActions.openLiveAction);
            ApplicationBase.instance.sendBroadcast(intent);
            return true;
        }else if (str.indexOf("noticeid=") > -1){
            // The helper is given the marker and its length of 9, and its result is then cut at
            // the first &. For example, a value of 55&x=1 sends 55 with event_tag 101 to the
            // notice receivers.
            String noticeid = OutlineUtils.substringAfter(str, "noticeid=", 9);
            if (StringUtils.isNotNullString(noticeid)) {
                int index = noticeid.indexOf("&");
                if (index == -1) {
                    Intent intent = new Intent(IntentActions.noticeAction);
                    intent.putExtra("event_tag", 101);
                    intent.putExtra("noticeid", noticeid);
                    ApplicationBase.instance.sendBroadcast(intent);
                } else {
                    String newNoticeid = noticeid.substring(0, index);
                    if (!StringUtils.isNullString(newNoticeid)) {
                        Intent intent = new Intent(IntentActions.noticeAction);
                        intent.putExtra("event_tag", 101);
                        intent.putExtra("noticeid", newNoticeid);
                        ApplicationBase.instance.sendBroadcast(intent);
                    }
                }
            }
        }

        if (str.startsWith("obdario://TFOUND") || str.startsWith("obdario://TFOUND5")) {
            return true;
        } else if (str.startsWith("obdario://giftshop") && !str.startsWith("obdario://giftshop_mini")) {//商城
            String userId = "";
            String title = "";
            try {
                if (str.contains("?")) {
                    String strDeal = str.substring(str.indexOf("?") + 1, str.length());
                    String[] split = strDeal.split("&");
                    if (split != null) {
                        for (String s : split) {
                            // title= is tested first, so a segment containing both markers counts
                            // as the title.
                            if (s.contains("title=")) {
                                title = s.replace("title=", "");
                                title = URLDecoder.decode(title, "UTF-8");
                            } else if (s.contains("userid=")) {
                                userId = s.replace("userid=", "");
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
            Intent intent = new Intent(context, GiftShopActivity.class);
            intent.putExtra("userId", userId);
            intent.putExtra("title", title);
            context.startActivity(intent);
            return true;
        } else if (str.startsWith("obdario://poster_share")) {

            AppLogs.log("Quinn", "url==" + str);
            // Expects at least three &-separated segments in a fixed order: tips in the first
            // (with the link prefix stripped), then method, then url. The indices are read without
            // checking the array length.
            String tips = str.split("&")[0].replace("obdario://poster_share?tips=", "");

            try {
                tips = URLDecoder.decode(tips, "utf-8");
            } catch (UnsupportedEncodingException e) {
            }
            String method = str.split("&")[1].replace("method=", "");
            String url = str.split("&")[2].replace("url=", "");
            ShareHelper shareHelper = new ShareHelper();
            shareHelper.setDefaultTips(tips);
            if(context instanceof Activity){
                shareHelper.setActivity((Activity) context);
            }
            // Maps the method text to a share channel: weixin_timeline 4, weixin_friend 1, qq 2,
            // qzone 5, weibo 3. Any other text leaves the channel unset.
            if ("weixin_timeline".equals(method))
                shareHelper.setShareChannel(4);
            else if ("weixin_friend".equals(method))
                shareHelper.setShareChannel(1);
            else if ("qq".equals(method))
                shareHelper.setShareChannel(2);
            else if ("qzone".equals(method))
                shareHelper.setShareChannel(5);
            else if ("weibo".equals(method))
                shareHelper.setShareChannel(3);
            shareHelper.setShareType("web");
            shareHelper.setImageUrl(url);

            // Only links with more than three segments carry extras. Every segment is split into
            // key and value and collected into a JSON object, from which the three known keys are
            // then read.
            if (str.split("&").length > 3) {
                String[] split = str.split("&");
                JSONObject extra = new JSONObject();
                for (int i = 0; i < split.length; i++) {
                    String[] ns2 = split[i].split("=");
                    try {
                        if (ns2.length > 1) {
                            extra.put(ns2[0], ns2[1]);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                String qrcode_url = extra.optString("qrcode_url","");
                String invite_code = extra.optString("invite_code","");
                String share_type = extra.optString("share_type","");
                shareHelper.setQrCodeUrl(qrcode_url);
                shareHelper.setWatermarkText(invite_code);
                shareHelper.setShareEnabled(share_type);
                // The app id for the share comes from the value saved under wx_share_key, with ""
                // when nothing is stored.
                shareHelper.setWxAppId(AppPrefs.getString("wx_share_key",""));
            }
            shareHelper.shareImage(1);
            return true;
        } else if (str.startsWith("obdario://giftshop_mini")) {
            // Acts only while a chat screen is open; it then falls through to the final return
            // false.
            if (NewChatBaseActivity.currentChatActivity != null) {
                NewChatBaseActivity.currentChatActivity.showMiniGiftShop();
            }

        } else if (str.startsWith("obdario://story_list")) {
            // ARouter builds the route by path string, so this and the OutlineUtils.navigate calls
            // below depend on those paths being registered.
            ARouter.getInstance()
                    .build("/love/LoveHistoryListActivity")
                    .navigation();
        } else if (str.startsWith("obdario://story_detail")) {
            // Everything after the fixed prefix becomes the id, so the link must carry story_id as
            // its only parameter. The same holds for topiclist, blog_detail and blog_publish
            // below.
            String id = str.replace("obdario://story_detail?story_id=", "");
            if (!TextUtils.isEmpty(id)) {
                OutlineUtils.navigate("/love/LoveHistoryDetailActivity",
                        "KEY_ID", id);
            }
        }
        else if (str.startsWith("obdario://topiclist")) {
            OutlineUtils.navigate("/love/LoveHistoryListActivity",
                    "topic_type", str.replace("obdario://topiclist?topic_type=", ""));

        }
        else if (str.startsWith("obdario://blog_detail")) {
            OutlineUtils.navigate("/app/Dynamic_Details_Activity",
                    "blogid", str.replace("obdario://blog_detail?blog_id=", ""));
        } else if (str.startsWith("obdario://blog_publish")) {
            OutlineUtils.navigate("/app/DynamicPosterActivity",
                    "topic_type", str.replace("obdario://blog_publish?topic_type=", ""));
        }else if (str.startsWith("obdario://sendgift")) {
            if (NewChatBaseActivity.currentChatActivity != null) {
                NewChatBaseActivity.currentChatActivity.showSendGift();
            }
            return true;
        } else if (str.startsWith("obdario://withdrawbind")) {
            if (context instanceof Activity) {
                String appId = "",secret = "";
                String[] split = str.split("&");
                if (split.length > 1) {
                    appId = split[0].replace("obdario://withdrawbind?a=","");
                    secret = split[1].replace("s=","");
                    if (!TextUtils.isEmpty(secret)) {
                        secret = AppUtils.decrypt(secret);
                    }
                }

                if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(secret)) {
                    Activity activity = (Activity) context;
                    HandleTagActivity.HandleTagBean handleTagBean = new HandleTagActivity.HandleTagBean();
                    handleTagBean.setType(1);
                    handleTagBean.setWx_appid(appId);
                    handleTagBean.setWx_secret(secret);
                    Intent intent = new Intent(context, HandleTagActivity.class);
                    intent.putExtra("HandleTagBean", handleTagBean);
                    activity.startActivity(intent);
                }
            }
            return true;
        } else if (str.equals("obdario://set_mobile")) {//手机绑定
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                Intent intent1 = new Intent(context, BindMobileActivity.class);
                intent1.putExtra("INDEXFROM", 1);
                activity.startActivity(intent1);
                activity.finish();
            }
        } else if (str.startsWith("obdario://live_list_new")) {
            if (context instanceof Activity) {
                Intent intent = new Intent(context, FindActivityNew.class);
                intent.putExtra("KEY_ISFIRSTPAGE", 1);
                ((Activity) context).startActivity(intent);
            }

        } else if (str.startsWith("obdario://live_list")) {//发现
            // Posts event 1003 to the main tab, then closes the calling screen unless it is
            // NearByActivityNew, YinYuan2Activity or TaskWebViewActivity, so those stay open
            // behind the tab.
            OutlineUtils.postEvent(1003, null, RxEventBus.getInstance(), MainTabActivity.class.getName());

            if (context instanceof Activity && !(context instanceof NearByActivityNew)
                    && !(context instanceof YinYuan2Activity)    //姻缘
                    && !(context instanceof TaskWebViewActivity)) {
                ((Activity) context).finish();
            }
            return true;
        } else if (str.startsWith("obdario://addfollow")) {
            // Everything after the prefix becomes the user id sent with the follow broadcast.
            String userid = str.replace("obdario://addfollow?userid=", "");

            Intent intent = new Intent(IntentActions.addFollowAction);
            intent.putExtra("userid", userid);
            ApplicationBase.instance.sendBroadcast(intent);
        } else if (str.startsWith("obdario://live")) {//视频直播间
            String roomId = "", userId = "";
            String[] split = str.split("&");
            for (int i = 0; i < split.length; i++) {
                String param = split[i];
                if (param.contains("userid=")) {
                    userId = param.replace("obdario://live?userid=", "");
                } else if (param.contains("roomid=")) {
                    roomId = param.replace("roomid=", "");
                }
            }
            // While the capture screen is the caller, the link is accepted and playback is not
            // opened.
            if (context instanceof CapStreamingActivity) {
                return true;
            }


            Intent intent = new Intent(context, PlaybackActivity.class);
            intent.putExtra("liveRoomId", roomId);
            intent.putExtra("liveAnchorId", userId);
            intent.putExtra("extCapture", false);
            intent.putExtra("orientation", false);

            // A playback screen finishes itself before the new one starts, so opening another room
            // replaces the current playback instead of stacking a second one.
            if (context instanceof PlaybackActivity) {
                ((PlaybackActivity) context).finish();
            }
            context.startActivity(intent);
            return true;
        } else if (str.startsWith("obdario://invite_for_red_paper")) {//邀请
            OutlineUtils.startActivity(context, InviteForRedPaperActivity.class);
            return false;
        } else if (str.startsWith("obdario://invite_avatar_verify")) {//邀请真人认证
            if (str.contains("userid")) {
                // Everything after the prefix is passed to the task as the user id; the task gets
                // no callback.
                String userid = str.replace("obdario://invite_avatar_verify?userid=", "");
                new InviteAvatarVerifyTask(null).execute(userid);
            }
            return false;
        } else if (str.startsWith("obdario://room_list")) {//群聊房间
            OutlineUtils.startActivity(context, ChatRoomListActivity.class);
            return true;
        } else if (str.startsWith("obdario://my_guild")) {//开通公会
            Intent intent = new Intent(context, SetHelpActivity.class);
            intent.putExtra("helpName", "guild");
            // FLAG_ACTIVITY_NEW_TASK lets this start from any context, including a non-Activity
            // one.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (str.startsWith("obdario://room")) {//群聊房间
            // Everything after the prefix becomes the room id. A LoadingView tagged CHATROOM is
            // shown, and the room is entered from there.
            if (str.contains("roomid")) {
                String roomId = str.replace("obdario://room?roomid=", "");
                LoadingView loadingView = new LoadingView(context);
                loadingView.setIndex("CHATROOM");
                loadingView.setRoomid(roomId);
                loadingView.show();
            }
        } else if (str.startsWith("obdario://noble_buy")) {//贵族
            Intent intent = new Intent(ApplicationBase.instance, PrivilegeActivity.class);
            String levelId = str.replace("obdario://noble_buy?level=", "");
            levelId = levelId.replace("userid=", "");
            if (!StringUtils.isNullString(levelId)) {
                intent.putExtra("toLevel", levelId);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ApplicationBase.instance.startActivity(intent);
            return true;
        } else if (str.startsWith("obdario://viewmedal")) {
            String id = str.replace("obdario://viewmedal?id=", "");
            Intent intent = new Intent(IntentActions.viewMedalAction);
            intent.putExtra("id", id);
            ApplicationBase.instance.sendBroadcast(intent);
            return true;
        } else if (str.startsWith("obdario://savepic")) {//打开app保存图片到相册
            // The image address is the first segment with its prefix removed, and the later
            // segments become extras such as qrcode_url and invite_code. Splitting on = keeps only
            // the first two pieces.
            final String[] split = str.split("&");
            String pasteString = split[0].replace("obdario://savepic?url=", "");
            final JSONObject extra = new JSONObject();
            for (int i1 = 0; i1 < split.length; i1++) {
                String[] ns2 = split[i1].split("=");
                try {
                    if (ns2.length > 1) {
                        extra.put(ns2[0], ns2[1]);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Without write-storage permission it opens the permission screen and returns true,
            // and nothing is saved on this call.
            if (!CollectionUtils.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                OutlineUtils.navigate("/app/PermissionsActivity", "KEY_PERMISSION", Manifest.permission.WRITE_EXTERNAL_STORAGE);
                return true;
            }

            // RGB_565 uses two bytes per pixel, and the images are cached on disc and scaled
            // exactly. The square default header drawable serves as the placeholder for both empty
            // and failed loads.
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            DisplayImageOptions options = app.shared.base.util.AppHelper
                    .withBitmapOptions(builder, Bitmap.Config.RGB_565, R.drawable.ms_common_def_header_square, R.drawable.ms_common_def_header_square, true)
                    .cacheOnDisc(true)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .build();
            // The load is asynchronous, so handleUrl returns true before the image is saved.
            // Failure and cancellation each show the save-failed toast.
            ImageLoader.getInstance().loadImage(pasteString, options, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    Toast.makeText(ApplicationBase.instance, "保存失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // Extras are read only when the link had more than one segment. A plain image
                    // is saved unchanged.
                    if (split.length > 1) {
                        String qrcode_url = extra.optString("qrcode_url","");
                        String invite_code = extra.optString("invite_code","");
                        Bitmap targetBitmap = null;
                        if (CollectionUtils.isNotEmpty(qrcode_url)) {
                            Bitmap qrCodeBitmap = com.obdario.common.util.qrcode.QrCodeEncoder.encode(URLDecoder.decode(qrcode_url), 246, 246);
                            // The QR code, 246 by 246, is placed centered horizontally with its
                            // bottom edge 120 pixels above the image's bottom. For a 750 by 1334
                            // image: x = (750 - 246) / 2 = 252 and y = 1334 - 246 - 120 = 968.
                            targetBitmap = ImageUtils.overlayBitmap(loadedImage, qrCodeBitmap, (loadedImage.getWidth() - 246) / 2, loadedImage.getHeight() - 246 - 120);
                        }
                        if (CollectionUtils.isNotEmpty(invite_code)) {
                            // The invite code is drawn at size 60 onto the overlaid image when one
                            // was made, otherwise onto the loaded image.
                            targetBitmap = ImageUtils.drawText(targetBitmap == null ? loadedImage : targetBitmap, URLDecoder.decode(invite_code), 60.0F);
                        }
                        if (targetBitmap == null) {
                            targetBitmap = loadedImage;
                        }
                        // The file name is obdario_h5save_ followed by the current milliseconds,
                        // so repeated saves get new names.
                        CommonUtils.saveBitmapToAlbum(targetBitmap, OutlineUtils.newBuilder("obdario_h5save_").append(System.currentTimeMillis()).toString());
                    } else {
                        CommonUtils.saveBitmapToAlbum(loadedImage, OutlineUtils.newBuilder("obdario_h5save_").append(System.currentTimeMillis()).toString());
                    }
                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                    Toast.makeText(ApplicationBase.instance, "保存失败", Toast.LENGTH_SHORT).show();
                }
            });
            return true;
        } else if (str.startsWith("obdario://share")) {
            ShareEntity shareEntity = new ShareEntity();
            if ("obdario://share".equals(str)) {
                Intent intent = new Intent(context, SetHelpActivity.class);
                intent.putExtra("url", AppPrefs.getString("share_url", "").replace("webview://", ""));
                intent.putExtra("title", "分享爱聊");
                context.startActivity(intent);
            } else if (str.contains("&")) {
                try {
                    String[] split = str.split("&");
                    String method = "";
                    for (int i = 0; i < split.length; i++) {
                        String param = split[i];
                        // The contains tests run in this order: title, body, appid, img, url,
                        // method. A segment is assigned to the first marker it contains.
                        if (param.contains("title=")) {
                            shareEntity.setTitle(URLDecoder.decode(param.replace("title=", ""), "UTF-8"));
                        } else if (param.contains("body=")) {
                            shareEntity.setBody(URLDecoder.decode(param.replace("body=", ""), "UTF-8"));
                        } else if (param.contains("appid=")) {
                            shareEntity.setAppid(param.replace("appid=", ""));
                        } else if (param.contains("img=")) {
                            shareEntity.setImgurl(URLDecoder.decode(param.replace("img=", ""), "UTF-8"));
                        } else if (param.contains("url=")) {
                            shareEntity.setUrl(URLDecoder.decode(param.replace("url=", ""), "UTF-8"));
                        } else if (param.contains("method=")) {
                            // method is expected in the first segment, which is why the link
                            // prefix is removed from it. With an empty method nothing is shared.
                            method = URLDecoder.decode(param.replace("obdario://share?method=", ""), "UTF-8");
                            shareEntity.setType(method);
                        }
                    }
                    if (!StringUtils.isNullString(method)) {
                        if ("weixin_timeline".equals(method)) {//微信朋友圈
                            ShareImageLoader shareImageLoader = new ShareImageLoader();
                            shareImageLoader.showShareImageWithContext(shareEntity, context);
                        } else if ("weixin_friend".equals(method)) {//微信好友
                            ShareImageLoader shareImageLoader = new ShareImageLoader();
                            shareImageLoader.showShareImage(shareEntity);
                        } else if ("weibo".equals(method)) {//微博
                            // An open help screen shares to weibo itself; otherwise
                            // ShareUsActivity opens with the entity.
                            if (SetHelpActivity.instance != null) {
                                SetHelpActivity.instance.shareToWeibo(shareEntity);
                            } else {
                                Intent intent = new Intent(context, ShareUsActivity.class);
                                AppLogs.log("Quinn", "weibo");
                                intent.putExtra("shareEntity", shareEntity);
                                context.startActivity(intent);
                            }
                        } else if ("qq".equals(method)) {//qq
                            // qq and qqzone share only when a url was given.
                            if (!StringUtils.isNullString(shareEntity.getUrl())) {
                                ShareUtils.shareToQQ2(context, shareEntity.getUrl(), shareEntity.getImgurl(), shareEntity.getTitle(), shareEntity.getBody());
                            }
                        } else if ("qqzone".equals(method)) {//qqzone
                            if (!StringUtils.isNullString(shareEntity.getUrl())) {
                                ShareUtils.shareToQzone2(context, shareEntity.getUrl(), shareEntity.getImgurl(), shareEntity.getTitle(), shareEntity.getBody());
                            }
                        } else if ("sms".equals(method)) {//短信
                            String body = shareEntity.getBody();
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.putExtra("address", "");
                            intent.putExtra("sms_body", body);
                            intent.setType("vnd.android-dir/mms-sms");
                            context.startActivity(intent);
                            // After the SMS screen starts, the share is reported with the blog id
                            // kept in BlogShareView.blogId, which is then cleared so the next
                            // report starts empty.
                            ShareUtils.reportShare("sms", BlogShareView.blogId);
                            BlogShareView.blogId = "";
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                }
            } else {
                List<ShareEntity> shares = ShareUtils.loadShareList();
                // Everything after the prefix is the method, which is matched to each stored
                // share's type: weixin_timeline to weixin_moments, weixin_friend to weixin, weibo
                // to sina_weibo, qqzone to qzone, and qq and sms to themselves.
                String method = str.replace("obdario://share?method=", "");
                for (int i = 0; i < shares.size(); i++) {
                    ShareEntity share = shares.get(i);
                    // With an empty method every item is skipped, so nothing is shared, yet the
                    // link still returns true.
                    if (StringUtils.isNullString(method))
                        continue;
                    if (method.equals("weixin_timeline")) {
                        if (share.getType().equals("weixin_moments")) {
                            ShareImageLoader shareImageLoader = new ShareImageLoader();
                            shareImageLoader.showShareImageWithContext(share, context);
                        }
                    } else if (method.equals("weixin_friend")) {
                        if (share.getType().equals("weixin")) {
                            ShareImageLoader shareImageLoader = new ShareImageLoader();
                            shareImageLoader.showShareImage(share);
                        }
                    } else if (method.equals("weibo")) {
                        if (share.getType().equals("sina_weibo")) {
                            Intent intent = new Intent(context, ShareUsActivity.class);
                            AppLogs.log("Quinn", "sina_weibo");
                            intent.putExtra("shareEntity", share);
                            context.startActivity(intent);
                        }
                    } else if (method.equals("qq")) {
                        if (share.getType().equals("qq") && !StringUtils.isNullString(share.getUrl())) {
                            ShareUtils.shareToQQ2(context, share.getUrl(), share.getImgurl(), share.getTitle(), share.getBody());
                        }
                    } else if (method.equals("qqzone")) {
                        if (share.getType().equals("qzone") && !StringUtils.isNullString(share.getUrl())) {
                            ShareUtils.shareToQzone2(context, share.getUrl(), share.getImgurl(), share.getTitle(), share.getBody());
                        }
                    } else if (method.equals("sms")) {//短信
                        if (share.getType().equals("sms")) {
                            String body = share.getBody();
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.putExtra("address", "");
                            intent.putExtra("sms_body", body);
                            intent.setType("vnd.android-dir/mms-sms");
                            context.startActivity(intent);
                            ShareUtils.reportShare("sms", BlogShareView.blogId);
                            BlogShareView.blogId = "";
                        }
                    }
                }
            }
            return true;
        } else if (str.startsWith("obdario://userinfo")) {
            // An empty or missing userid opens nothing, because startUserInfoDetail checks it.
            String userId = getQueryParam(str, "userid");

            startUserInfoDetail(context, userId);

            return true;
        } else if (str.startsWith("obdario://family_detail")) {//跳转家族
            // Both values default to "" when absent, and the detail screen opens in either case.
            String familyId = getQueryParam(str, "id");
            String joinfamily = getQueryParam(str, "joinfamily");

            Intent intent = new Intent(context, FamilyInfoDetailActivity.class);
            intent.putExtra("familyId", familyId);
            intent.putExtra("joinfamily", joinfamily);
            context.startActivity(intent);
            return true;
        } else if (str.startsWith("obdario://car_renewalfee")) {//跳转到单个车库
            // With an id, that car's detail opens; without one, the current user's garage opens.
            String carid = getQueryParam(str, "id");

            if (StringUtils.isNotNullString(carid)) {
                Intent intent = new Intent(context, CarDetailActivity.class);
                intent.putExtra("carid", carid);
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context, CarBarnActivity.class);
                intent.putExtra("userid", ApplicationBase.getUserInfo().getUserid());
                intent.putExtra("nickname", ApplicationBase.getUserInfo().getNickname());
                context.startActivity(intent);
            }
            return true;
        } else if (str.startsWith("obdario://verifycenter")) {//认证中心
            // Falls through to the final return false after starting the screen.
            OutlineUtils.startActivity(context, AuthenticationCenterActivity.class);
        } else if (str.startsWith("obdario://car_list")) {//车库车店
            OutlineUtils.startActivity(context, CarStoreActivity.class);
            return true;
        } else if (str.startsWith("obdario://close")) {//关闭页面
            // An open QinmiduPopDetailActivity is closed first; only when none is open does a
            // BoySearchingActivity caller quit its match.
            if (QinmiduPopDetailActivity.instance != null) {
                QinmiduPopDetailActivity.instance.finish();
            } else if (context instanceof BoySearchingActivity){
                ((BoySearchingActivity)context).quitMatch();
            }
            else if (context instanceof Activity) {
            }
            return true;
        } else if (str.startsWith("obdario://dail")) {
            // type "1" starts a call through CallLauncher with a UserInfo holding only the id.
            // type "2" needs an Activity context and asks for camera and microphone first. Other
            // types do nothing, and the link returns true.
            String type = getQueryParam(str, "type");
            if ("1".equals(type)) {
                String callUserID = getQueryParam(str, "userid");
                UserInfo userInfo = new UserInfo();
                userInfo.setUserid(callUserID);
                CallLauncher.startChat(userInfo);
            } else if ("2".equals(type) && context instanceof Activity) {
                Activity activity = (Activity) context;
                RxPermissions rxPermissions = new RxPermissions(activity);
                // The request is asynchronous, so the link returns true before the result arrives,
                // and the user id is read again inside the callback.
                rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO).subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean granted) {
                        if (granted) {//获取权限成功
                            String callUserID = getQueryParam(str, "userid");
                            String facePath = AppPrefs.getString("c360_facepp_filepath_20180109", "");
                            // When beauty mode is on and the face file path stored by
                            // handleBeautyConfig is empty or the file is missing,
                            // UpLoadingActivity opens with index 2 instead of the call screen.
                            if (UpLoadingActivity.isBeautyModeEnabled() && (!StringUtils.isNotNullString(facePath) || !StorageUtils2.isExistingFile(facePath))) {
                                Intent intent = new Intent(context, UpLoadingActivity.class);
                                intent.putExtra("called_userid", callUserID);
                                intent.putExtra("call_out", true);
                                intent.putExtra("index", 2);
                                context.startActivity(intent);
                            } else {
                                Intent intent = new Intent(context, RTCStreamingActivity.class);
                                intent.putExtra("role", 2);
                                intent.putExtra("called_userid", callUserID);
                                intent.putExtra("call_out", true);
                                context.startActivity(intent);
                            }
                        } else {
                            // Denial shows a settings hint that names the camera when that
                            // permission is missing, and the microphone otherwise.
                            if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                ImageUtils.showPermissionDialog(context, 1, "爱聊需要获取照相机权限。\n\n请在设置-应用-爱聊-权限中开启相关权限", new String[]{Manifest.permission.RECORD_AUDIO});
                            } else {
                                ImageUtils.showPermissionDialog(context, 1, "爱聊需要获取麦克风权限，才能录音。\n\n请在设置-应用-爱聊-权限中开启相关权限", new String[]{Manifest.permission.RECORD_AUDIO});
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }
            return true;
        } else if (str.startsWith("obdario://xiaomishu_offline")) {   //小秘书帮助
            OutlineUtils.startActivity(context, SetHelpActivity.class);
            return true;
        }
        else if (str.startsWith("obdario://user_help")) { //帮助文档
            OutlineUtils.startActivity(context, SetHelpActivity.class);
            return true;
        } else if (str.startsWith("obdario://sendmsg")) { //消息
            String userId = getQueryParam(str, "userid");

            if (StringUtils.isNotNullString(userId)) {
                // User ids that start with "800" open ChatActivity; all others open
                // NewChatActivity.
                Intent intent = new Intent(context, StringUtils.isNotNullString(userId) && userId.startsWith("800") ? ChatActivity.class : NewChatActivity.class);
                intent.putExtra("userid", userId);
                context.startActivity(intent);
            }
            return true;
        } else if (str.startsWith("obdario://messagelist")) {  //消息
            //发送刷新消息主页信息
            OutlineUtils.postEvent(1004, null, RxEventBus.getInstance(), MainTabActivity.class.getName());
            // Posts event 1004 to the main tab and closes the caller through finishIfNeeded, so
            // the tab shows through.
            finishIfNeeded(context);
            return true;
        } else if (str.startsWith("obdario://nearlist")) {  //发现
            //发送刷新发现主页信息
            OutlineUtils.postEvent(1000, null, RxEventBus.getInstance(), MainTabActivity.class.getName());

            finishIfNeeded(context);
            return true;

        } else if (str.startsWith("obdario://myalbum")) {  //我的相册
            // Opens the current user's own album through EventNavigator with that user's id and
            // nickname.
            EventNavigator.startEventActivity(ViewEventTag.View_UserPhoto, context, AppHelper.getUserPhotoData(ApplicationBase.getCurrentUser().getUserid(), true, ApplicationBase.getUserInfo().getNickname()));
            return true;

        } else if (str.startsWith("obdario://mycredit")) { //充值
            OutlineUtils.startActivity(context, RechargeCoinsActivity.class);
            return true;
        } else if ("obdario://my".equals(str)) {      //个人主页
            OutlineUtils.postEvent(1002, null, RxEventBus.getInstance(), MainTabActivity.class.getName());
            finishIfNeeded(context);
            return true;

        } else if (str.startsWith("obdario://ranks")) {  //排行榜
            String curShowName = "";
            // When the link has a query, everything after the prefix becomes curShowName; without
            // one, "" is passed.
            if (str.contains("?")) {
                curShowName = str.replace("obdario://ranks?curShowName=", "");
            }
            AppPrefs.openRanking(context, curShowName);

            return true;

        } else if (str.startsWith("obdario://ranklist")) {  //排行榜
            //发送刷新排行榜信息
            OutlineUtils.postEvent(1001, null, RxEventBus.getInstance(), MainTabActivity.class.getName());
            return true;
        } else if (str.startsWith("obdario://chat_room")) {   //群聊列表
            OutlineUtils.startActivity(context, ChatRoomListActivity.class);
            return true;
        } else if (str.startsWith("obdario://friend_blog")) {
            Intent intent1 = new Intent(context, DynamicListActivity.class);
            // indexFrom 3 marks the friends' list; the blog branch below uses 1 for another user
            // and 2 for the current user.
            intent1.putExtra("indexFrom", 3);
            context.startActivity(intent1);
            return true;
        } else if (str.startsWith("obdario://bloglist")) {//动态
            //发送刷新动态信息
            OutlineUtils.postEvent(1010, null, RxEventBus.getInstance(), MainTabActivity.class.getName());
            finishIfNeeded(context);
            return true;
        } else if (str.startsWith("obdario://blog")) {
            if (str.contains("&")) {
                // Expects userid first and nickname second; the nickname is not URL-decoded.
                // Without & the current user's own list opens.
                String[] temp = str.split("&");
                String userId = temp[0].replace("obdario://blog?userid=", "");
                String nickname = temp[1].replace("nickname=", "");
                Intent intent1 = new Intent(context, DynamicListActivity.class);
                intent1.putExtra("userid", userId);
                intent1.putExtra("userName", nickname);
                intent1.putExtra("indexFrom", 1);
                context.startActivity(intent1);
            } else {
                Intent intent1 = new Intent(context, DynamicListActivity.class);
                intent1.putExtra("userid", ApplicationBase.getUserInfo().getUserid());
                intent1.putExtra("userName", ApplicationBase.getUserInfo().getNickname());
                intent1.putExtra("indexFrom", 2);
                context.startActivity(intent1);
            }
            return true;

        } else if (str.startsWith("obdario://follow")) {  //关注列表
            OutlineUtils.startActivity(context, FocusListActivity.class);
            return true;
        } else if (str.startsWith("obdario://funs")) {  //粉丝列表
            OutlineUtils.startActivity(context, FansListActivity.class);
            return true;
        } else if (str.startsWith("obdario://settings")) {   //打开更多
            OutlineUtils.startActivity(context, MoreSettingActivity.class);
            return true;
        } else if (str.startsWith("obdario://feedback")) {  //意见反馈
            OutlineUtils.startActivity(context, SetFanngkActivity.class);
            return true;
        }
        else if (str.startsWith("obdario://noalarm")) {    //免打扰
            OutlineUtils.startActivity(context, SetNotDisturbActivity.class);
            return true;
        } else if (str.startsWith("obdario://setinfo")) {  //资料编辑
            Intent intent = new Intent(context, UserBaseInfoActivity.class);
            intent.putExtra("UserInfo", ApplicationBase.getUserInfo());
            intent.putExtra("formTag", true);
            if (str.startsWith("obdario://setinfo?type=")) {
                String index = str.replace("obdario://setinfo?type=", "");
                try {
                    intent.putExtra("KEY_TYPE", Integer.parseInt(index));
                } catch (Exception ignore) {
                }
            }
            context.startActivity(intent);
            return true;
        } else if (str.startsWith("obdario://setjob")) {  //职业编辑
            Intent intent = new Intent(context, OccupationActivity.class);
            intent.putExtra("formTag", true);
            intent.putExtra("KEY_FROM", 1);
            context.startActivity(intent);
            return true;
        } else if (str.startsWith("obdario://text_signature")) { //个性签名编辑
            Intent intent = new Intent(context, setInternalActivity.class);
            intent.putExtra("formTag", true);
            intent.putExtra("KEY_FROM", 1);
            context.startActivity(intent);
            return true;
        } else if (str.startsWith("obdario://signsound")) {
            // While offline it shows a toast and returns false without opening the screen.
            if (!NetworkUtils.isConnected()) {
                ToastUtil.show("网络异常，请检查网络");
                return false;
            }
            OutlineUtils.startActivity(context, UserSignatureAudioActivity.class);
            return true;
        }
        else if (str.startsWith("obdario://tasklist")) {
            // When the main tab has a menu item named task, event 1005 switches to it and the
            // caller closes, unless it is MeActivity. Otherwise the task page opens in
            // SetHelpActivity at AppHelper.getTaskUrl().
            if (MainTabActivity.instance != null && MainTabActivity.instance.menuInfos != null) {
                for (int i = 0; i < MainTabActivity.instance.menuInfos.size(); i++) {
                    if ("task".equals(MainTabActivity.instance.menuInfos.get(i).getName())) {
                        //发送刷新消息主页信息
                        OutlineUtils.postEvent(1005, null, RxEventBus.getInstance(), MainTabActivity.class.getName());
                        if (context instanceof Activity) {
                            if (!(context instanceof MeActivity)) {
                                ((Activity) context).finish();
                            }
                        }
                        return true;
                    }
                }
                Intent intent = new Intent(context, SetHelpActivity.class);
                intent.putExtra("url", AppHelper.getTaskUrl());
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context, SetHelpActivity.class);
                intent.putExtra("url", AppHelper.getTaskUrl());
                context.startActivity(intent);
            }
            return true;
        } else if (str.startsWith("obdario://shopping")) {
            Intent intent = new Intent(context, SetHelpActivity.class);
            intent.putExtra("helpName", "PointsMall");
            context.startActivity(intent);
            return true;
        } else if (str.startsWith("obdario://randomchat")) {
            // Goes through startMatchWithConfirm, so a running video match asks before it is
            // stopped.
            startMatchWithConfirm(context, 0);
            return true;
        } else if (str.startsWith("obdario://check_upgrade")) { //检查更新
            Intent intent = new Intent(context, SetAboutActivity.class);
            intent.putExtra("check_upgrade", true);
            context.startActivity(intent);
            return true;
        } else if (str.startsWith("obdario://viplist")) {   // vip
            // getQueryParam URL-decodes the value only for the key title, as used here and in
            // buy_privilege.
            String title = getQueryParam(str, "title");
            Intent intent = new Intent(context, VipActivity.class);
            intent.putExtra("title", title);
            context.startActivity(intent);
            return true;
        } else if (str.startsWith("obdario://buy_privilege")) {  //贵族
            String title = getQueryParam(str, "title");
            Intent intent = new Intent(context, PrivilegeActivity.class);
            intent.putExtra("title", title);
            context.startActivity(intent);
            return true;
        } else if (str.startsWith("obdario://avatar_verify")) {
            // Same verify-state rule as getTargetActivity, but the screen is started here and true
            // is returned in all cases.
            if ("1".equals(ApplicationBase.getUserInfo().getAvatar_verify())) {
                ToastUtils.showBottom("你已通过真人认证");
            } else if ("0".equals(ApplicationBase.getUserInfo().getAvatar_verify())) {
                OutlineUtils.startActivity(context, SetYourPhotoActivity.class);
            } else if ("3".equals(ApplicationBase.getUserInfo().getAvatar_verify())) {
                ToastUtils.showBottom("你已提交认证，请等待系统审核");
            } else {
                OutlineUtils.startActivity(context, SetYourPhotoActivity.class);
            }
            return true;
        } else if (str.startsWith("obdario://userverify")) {
            String from = getQueryParam(str, "from");
            // from defaults to tag when absent. setFlags replaces any earlier flags with
            // FLAG_ACTIVITY_NEW_TASK.
            from = StringUtils.isNullString(from) ? "tag" : from;
            Intent intent = new Intent(context, IdentificationActivity.class);
            intent.putExtra("KEY_AUTH_FROM", StringUtils.emptyIfNull(from));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("returnNow", true);
            context.startActivity(intent);
            return true;
        }
        else if (str.startsWith("obdario://modellist")) {
            OutlineUtils.startActivity(context, GetMedalListActivity.class);
            return true;
        } else if (str.startsWith("obdario://payment")) {     //购点
            OutlineUtils.startActivity(context, RechargeCoinsActivity.class);
            return true;
        } else if (str.equals("obdario://randomVideoChat")) {
            startMatchWithConfirm(context, 1);
            return true;
        } else if (str.startsWith("obdario://copy?body=")) { //复制到剪切板
            String pasteString = str.replace("obdario://copy?body=", "");
            try {
                // The body is URL-decoded as utf-8; if decoding cannot run, the raw text is
                // copied.
                pasteString = URLDecoder.decode(pasteString, "utf-8");
            } catch (UnsupportedEncodingException e) {
            }
            AppUtils.copyToClipboard(context, pasteString);
            return true;
        } else if (str.startsWith("webview://")) { //打开h5
            String pasteString = str.substring(str.indexOf("webview://") + "webview://".length(), str.length());
            if (pasteString.contains("http//")) {
                pasteString = pasteString.replace("http//", "http://");
            }
            String key = "";
            String title = "";
            if (str.indexOf("?") != -1) {
                String[] split = str.substring(str.indexOf("?") + 1, str.length())
                        .split("&");
                if (split != null && split.length > 0) {
                    // Only the first query parameter is read, and only when its key is title. The
                    // title is passed without URL decoding.
                    String[] split1 = split[0].split("=");
                    if (split1 != null && split1.length > 1) {
                        key = split1[0];
                        title = split1[1];
                    }
                }
            }
            Intent intent = new Intent(context, SetHelpActivity.class);
            if (key.equals("title")) {
                intent.putExtra("title", title);
            }
            intent.putExtra("url", pasteString);
            if (str.contains("screentype=full"))
                intent.putExtra("common_key_full_screen_web", true);
            context.startActivity(intent);
            return true;
        } else if (str.startsWith("goto://")) {//打开浏览器
            // Opens the address in an outside app through ACTION_VIEW. A failure to start is
            // logged, and the link returns false either way.
            String pasteString = str.substring(str.indexOf("goto://") + "goto://".length(), str.length());
            if (pasteString.contains("http//")) {
                pasteString = pasteString.replace("http//", "http://");
            }
            try {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri uri = Uri.parse(pasteString);
                intent.setData(uri);
                context.startActivity(intent);
            } catch (Exception e) {
                OutlineUtils.logException(e, OutlineUtils.newBuilder("====打开浏览器==goto:=e=="));
            }
            return false;
        } else if (str.startsWith("obdario://income")) {//余额明细
            OutlineUtils.startActivity(context, MoreMyIncomeActivity.class);
            return true;
        } else if (str.startsWith("obdario://batch_accost")) {
            // The accost dialog needs a non-null context.
            if (context != null) {
                new AccostDialog(context).show();
            }
            return true;
        } else if (str.startsWith("obdario://family_welcome")) {
            if (ChatRoomChatActivity.instance != null) {
                String nickname = getQueryParam(str, "nickname");
                String userid = getQueryParam(str, "userid");
                String msg = getQueryParam(str, "msg");
                if (!TextUtils.isEmpty(nickname) && !TextUtils.isEmpty(userid) && !TextUtils.isEmpty(msg)) {
                    ChatRoomChatActivity.instance.sendAtMessage(userid, OutlineUtils.concat("@", nickname), OutlineUtils.newBuilder("<tag url=\"obdario://userinfo?userid=").append(StringUtils.emptyIfNull(userid)).append("&nickname=").append(StringUtils.emptyIfNull(nickname)).append("\">").append("@").append(StringUtils.emptyIfNull(nickname)).append("</tag>").append("   ").append(StringUtils.emptyIfNull(msg)).toString());
                }
            }
        } else if (str.startsWith("obdario://family")) {
            // Tested after family_detail and family_welcome, which both begin with this prefix.
            OutlineUtils.startActivity(context, FamilyActivity.class);
            return true;
        } else if (str.startsWith("obdario://video_ad")) {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                String comefrom = getQueryParam(str, "comefrom");
                // The ad is fetched only from an Activity, and comefrom is passed both to the
                // constructor and to fetchAd.
                new RewardVideoAd(activity, false, comefrom).fetchAd(comefrom);
            }
            return true;
        }
        return false;
    }

    /**
     * Closes the calling activity unless it is one of the two web tab screens, which stay open.
     */
    private static void finishIfNeeded(Context context) {
        if (context instanceof Activity&&!(context instanceof TaskWebViewActivity)&&!(context instanceof TabWebActivity)) {
            ((Activity) context).finish();
        }
    }

    /**
     * Acts only for Activity contexts. Type 0 asks first when a video match is running, and type 1
     * asks when a voice call is connected. Confirming with OK, or having no running match, calls
     * handleOnClick, which may still show the announcement dialog.
     */
    public static void startMatchWithConfirm(final Context context, final int type) {
        if (context != null && context instanceof Activity) {
            if ((BoyVideoTalkSearchingActivity.isMatchInProgress && type == 0) || (BoySearchingActivity.isCallConnected && type == 1)) {
                ConfirmDialog dialog = new ConfirmDialog(context);
                dialog.setTitle("温馨提示");
                String content = "";
                if (type == 0) {
                    content = "确定停止视频速配，并进入语音速配吗？";
                } else if (type == 1) {
                    content = "确定停止语音速配，并进入视频速配吗？";
                }
                dialog.setContent(content);
                dialog.setCancelable(true);
                dialog.setButtons("确定", "取消", null);
                dialog.setDialogType(CustomzieHelp.DialogType.ok_cancel, new ConfirmDialog.DialogPickListener() {
                    @Override
                    public void onPick(CustomzieHelp.DialogPick result, ConfirmDialog dialog, Object valueA, Object valueB) {
                        if (CustomzieHelp.DialogPick.ok.equals(result)) {
                            handleOnClick(context, type);
                        }
                    }
                });
                dialog.show();
            } else {
                handleOnClick(context, type);
            }
        }
    }

    /**
     * An empty id opens nothing. Callers inside ChatActivity add comefrom xms_8000.
     */
    private static void startUserInfoDetail(Context context, String userId) {
        if (StringUtils.isNotNullString(userId)) {
            Intent intent = new Intent(context, UserInfoDetailActivity.class);
            intent.putExtra("userid", userId);
            if (context instanceof ChatActivity) {
                intent.putExtra("comefrom", "xms_8000");
            }
            context.startActivity(intent);
        }
    }

    public static String getQueryParam(String str, String param) {
        String userId = "";
        if (StringUtils.isNotNullString(str) && str.contains("?")) {
            try {
                String qz = str.substring(str.indexOf("?") + 1, str.length());
                String[] split = qz.split("&");
                if (split != null) {
                    for (int i = 0; i < split.length; i++) {
                        String s = split[i];
                        if (s.contains(param + "=")) {
                            userId = s.replace(param + "=", "");
                            break;
                        }
                    }
                    if ("title".equals(param)) {
                        userId = URLDecoder.decode(userId, "UTF-8");
                    }
                }
            } catch (Exception e) {
            }
        }
        return userId;
    }

    /**
     * Parses via AppPrefs.parseJsonObject and needs errno 0 and a plms key. It sets the static
     * LiveListFragment.beautyConfig, which other screens read, and afterwards always leaves that
     * field non-null.
     */
    public void handleBeautyConfig(String result, boolean isUpdate) {
        if (!StringUtils.isNullString(result)) {
            JSONObject job = AppPrefs.parseJsonObject(result,false);
            if (job == null)
                return;
            if (job.has("errno") && job.optInt("errno") == 0) {
                if (job.has("plms")) {
                    JSONObject plms = job.optJSONObject("plms");
                    Gson gson = new Gson();

                    if(plms != null) {
                        LiveListFragment.beautyConfig = gson.fromJson(plms.toString(), BeautyConfig.class);
                        // The SDK key is stored only when the config parsed and carries one.
                        // Everything inside this block depends on that key.
                        if (LiveListFragment.beautyConfig != null && StringUtils.isNotNullString(LiveListFragment.beautyConfig.getCamera360_key())) {
                            AppPrefs.putString("C360_SDK_KEY",LiveListFragment.beautyConfig.getCamera360_key());
                            String file_expired = LiveListFragment.beautyConfig.getFile_expired();
                            String c360_facepp_filetime = AppPrefs.getString("c360_facepp_filetime", "");
                            // The stored face file time is replaced when none is stored or when a
                            // non-empty expiry differs from it. Clearing the stored path then
                            // makes the dail branch treat the face file as missing.
                            if (StringUtils.isNullString(c360_facepp_filetime)
                                    || (StringUtils.isNotNullString(file_expired) && !file_expired.equals(c360_facepp_filetime))) {
                                AppPrefs.putString("c360_facepp_filetime", file_expired);
                                AppPrefs.putString("c360_facepp_filepath_20180109", "");
                            }
                            // The download broadcast is sent only when the caller passes isUpdate,
                            // and only when the key check above passed.
                            if (isUpdate) {
                                //发送广播
                                Intent intent1 = new Intent(IntentActions.beautyConfigAction);
                                intent1.putExtra("oprate", "down");
                                ApplicationBase.instance.sendBroadcast(intent1);
                            }
                        }
                    }

                    // If plms was null or failed to parse, an empty config is created so setBeauty
                    // below cannot hit null.
                    if (LiveListFragment.beautyConfig == null) {
                        LiveListFragment.beautyConfig = new BeautyConfig();
                    }
                    JSONArray jbeauty = job.optJSONArray("beauty");
                    if (jbeauty != null) {
                        ArrayList<BeautyLevel> beauty = ImageLoaderHelper.gson.fromJson(jbeauty.toString(),
                                new TypeToken<ArrayList<BeautyLevel>>() {
                                }.getType());
                        LiveListFragment.beautyConfig.setBeauty(beauty);
                    }
                }
            }
        }
    }

    /**
     * Copies the notice fields, with "" or 0 when absent. The type text becomes a number through
     * TypeString2Int, and the sender's name, avatar, verify state (default "0") and id go into a
     * JSON extra. If building the extra fails, the entity is returned without it.
     */
    private DynamicNoticeEntity buildDynamicNotice(JSONObject jMessage) {
        DynamicNoticeEntity dynamicNoticeEntity = new DynamicNoticeEntity();
        dynamicNoticeEntity.setFrom_user_id(jMessage.optString("userid", ""));
        dynamicNoticeEntity.setUserid(jMessage.optString("userid", ""));
        dynamicNoticeEntity.setDynamic_id(jMessage.optString("blog_id", ""));
        dynamicNoticeEntity.setNotice_id(jMessage.optString("id", ""));
        dynamicNoticeEntity.setTime(jMessage.optLong("dateline", 0));
        dynamicNoticeEntity.setType(BlogNoticeEntity.TypeString2Int(jMessage.optString("type", "")));
        dynamicNoticeEntity.setDynamic_cover(jMessage.optString("picture",""));
        dynamicNoticeEntity.setContent(jMessage.optString("content",""));
        dynamicNoticeEntity.setReplyto_nickname(jMessage.optString("replyto_nickname", ""));
        dynamicNoticeEntity.setReplyto_userid(jMessage.optString("replyto_userid", ""));
        JSONObject extraJson = new JSONObject();
        try {
            extraJson.put("nickname", jMessage.optString("nickname", ""));
            extraJson.put("avatar", jMessage.optString("avatar", ""));
            extraJson.put("avatar_verify", jMessage.optString("avatar_verify","0"));
            extraJson.put("userid", jMessage.optString("userid",""));
            dynamicNoticeEntity.setJson(extraJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dynamicNoticeEntity;
    }
}
