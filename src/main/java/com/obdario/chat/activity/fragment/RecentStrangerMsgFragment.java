/*
 * Shows the user's recent conversations. Rows come from RecentMessageDao into the shared messages
 * list that RecentMessageAdapter draws. Header rows for the ad, the chat-room hall, the family
 * room and do-not-disturb are added above the list only when the host activity is
 * RecentChatActivityNew. onCreate registers the fragment with ActivityManager2.messageListeners.
 * onCreateView opens the per-user DAOs, loads messages, builds the views and registers the
 * broadcast receiver, which onDestroyView unregisters. Incoming chats, read events and most
 * broadcasts reload rows from the database and then call notifyDataChanged, while the ad, profile
 * and room-list tasks report back through onResult under the tags 2, 3 and 4 they are started
 * with.
 */
package com.obdario.chat.activity.fragment;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.google.android.gms.common.internal.AppPrefs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.blacklist.dao.UserInfoFacade;
import com.obdario.broadcast.DisplayOptions;
import com.obdario.broadcast.IntentActions;
import com.obdario.callback.DataCallback;
import com.obdario.chat.activity.ChatActivity;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.activity.RecentChatActivityNew;
import com.obdario.chat.activity.RecentStrangerChatActivityNew;
import com.obdario.chat.adapter.RecentMessageAdapter;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.message.ChatModuleManager;
import com.obdario.chatroom.activity.ChatRoomChatActivity;
import com.obdario.chatroom.activity.ChatRoomListActivity;
import com.obdario.chatroom.entity.ChatRoomEntity;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.dialog.ActionDialog;
import com.obdario.common.dialog.ConfirmDialog;
import com.obdario.common.dialog.CustomzieHelp;
import com.obdario.common.dialog.MenuItem;
import com.obdario.common.entity.AtMeBean;
import com.obdario.common.firstshow.SchemeRouter;
import com.obdario.common.interfaces.MapCallback;
import com.obdario.common.manager.ActivityManager2;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.NotifyUtil;
import com.obdario.common.util.ResourceUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.contact.cache.UserSetDao;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.EventTracker;
import com.obdario.family.View.FamilyChatroomItem;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpClient;
import com.obdario.http.NetworkUtil;
import com.obdario.match.activity.BoySearchingActivity;
import com.obdario.model.entity.UserSet;
import com.obdario.more.view.MoreSettingActivity;
import com.obdario.nearby.asynctask.LoadAdInfoTask;
import com.obdario.nearby.asynctask.LoadUserInfoTask;
import com.obdario.nearby.entity.AdInfo;
import com.obdario.ranking.views.fragments.BaseRankingListFragment;
import com.obdario.request.task.RoomListTask;
import com.obdario.data.parser.JsonParser;
import com.obdario.user.model.UserInfo;
import com.obdario.view.activity.MainTabActivity;
import com.obdario.view.activity.SetNotDisturbActivity;
import com.obdario.view.activity.VisitorRecordActivity;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorrerel.tools.SharePreferenceHelp;

import app.text.CommonUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * @ClassName RecentStrangerMsgFragment
 * @Description 陌生人消息列表
 */
@Deprecated
public class RecentStrangerMsgFragment extends BaseRankingListFragment implements ActivityManager2.ChatMessageListener, MapCallback, DataCallback,View.OnClickListener {
    /**
     * Created in initView over the same messages object, so refilling that list in place and then
     * calling notifyDataChanged is enough to redraw the rows.
     */
    private RecentMessageAdapter adapter;
    /**
     * Backing list shared with the adapter; loadRecentMessages clears and refills it in place, and
     * creates a new list only if this field is null.
     */
    private LinkedList<RecentMessage> messages = new LinkedList<RecentMessage>();
    /**
     * A value of 0 means no sound has played yet; showNotification adds the default sound only
     * when more than 3 whole seconds have passed since this time.
     */
    private long lastNotifyTime = 0;// 上次消息提示音时间
    /**
     * Text line in the hall header: shows either the hall user count or the latest @-mention from
     * another room.
     */
    private TextView playNumsView = null;
    /**
     * Visible while playNumsView is showing a mention; onResult case 4 writes the single-hall user
     * count only while this view is GONE.
     */
    private TextView atMeView = null;
    private TextView chatRoomNameView = null;
    private ImageView chatRoomAvatar = null;
    private RelativeLayout emptyLayout;
    /**
     * Latest ad from onResult case 2; its aid is compared with the stored chat_ad_id, so an ad the
     * user closed is not shown again while the same aid comes back.
     */
    private AdInfo adInfo = null;
    /**
     * Per-user DAOs. They stay null until a stored userid is found in onCreateView or
     * loadRecentMessages, so most callers check recentDao before using it.
     */
    private ChatMessageDao messageDao = null;
    private RecentMessageDao recentDao = null;
    private View tipsView;  //顶部消息提醒
    private View  adHeader;
    /**
     * Header row whose click opens either the hall room or the room list; refreshHeaders removes
     * and re-adds it.
     */
    private View chatRoomHeader;
    private View notDisturbHeader;    //免打搅设置
    /**
     * Parsed room list, from the cached chatroomListReq JSON or a fresh RoomListTask response;
     * more than two entries make the header click open ChatRoomListActivity instead of a single
     * room.
     */
    List<ChatRoomEntity> chatRooms ;
    /**
     * Room id of a hall-type room taken from chatRooms; while this is empty, the header click
     * starts no room.
     */
    private String hallRoomId;
    private WebView adWebView = null;// 广告WEB页
    /**
     * Read from the userid preference. It selects the DAO instances and the ChatMessageDao used
     * for ack updates in showClearAllDialog.
     */
    private String currentUserId = "";
    /**
     * Holds chat_ad_id, the aid of the ad the user last closed.
     */
    private SharePreferenceHelp prefHelper = SharePreferenceHelp.getInstance(ApplicationBase.instance);
    /**
     * Local profile store: onChatMessage fetches a sender's profile when this store has no avatar
     * for them, and onResult case 3 writes the fetched profile back.
     */
    private UserInfoFacade userCache;
    /**
     * Loaded in onCreateView and again on the rl_set_nodisturb click; Not_Disturb_Start_Boolean
     * equal to 1 sets notDisturbOpen.
     */
    private UserSet userSet = null;
    private String hallUserCount;//大厅用户数
    /**
     * When true and the host is RecentChatActivityNew, the do-not-disturb header is placed above
     * the list.
     */
    boolean notDisturbOpen = false;

    /**
     * Inner ListView of the pull-to-refresh widget; every header row and the adapter are attached
     * here.
     */
    private ListView listView3;


    /**
     * 家族聊天室
     */
    private FamilyChatroomItem familyItem;

    /**
     * 是否正在加载广告
     */
    private boolean loadingAd;
    /**
     * While true, further tv_reload clicks do not start refreshAd again.
     */
    private boolean reloading = false;
    /**
     * Passed as a string argument to LoadAdInfoTask.
     */
    private Integer pageNo = 3;

    /**
     * Container that clearTopBox empties before the headers are rebuilt.
     */
    private LinearLayout topBox = null;

    /**
     * Posts the reload onto handler with a 200 ms delay, so the list is rebuilt and the adapter
     * notified on the handler's thread after this callback returns, not inside it.
     */
    @Override
    public void onReadMessage(String userId) {
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                loadRecentMessages();
                notifyDataChanged();
            }
        }, 200);
    }
    /**
     * Built without an explicit Looper, so it binds to the thread that constructs the fragment; it
     * handles no message codes and is used here only for postDelayed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
            default:
                break;
            }
        }
    };

    /**
     * Dispatches on the intent action. Each action registered in onCreateView has a branch here,
     * and most branches change the database or the header views before refreshing the list.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            /**
             * 消息列表强制刷新
             */
            if (IntentActions.msgRefreshChatList.equals(intent.getAction())) {
                String userId = intent.getStringExtra("userid");
                // With no userid the whole list is reloaded. With one, that user's room and
                // messages are deleted from the database and the matching entries are removed from
                // messages in memory instead of reloading.
                if(StringUtils.isNullString(userId)){
                    loadRecentMessages();
                    notifyDataChanged();
                    return;
                }
                recentDao.deleteRoom(userId);
                messageDao.deleteByUser(userId);
                // Nothing in memory to remove, so the adapter is left untouched.
                if (messages == null || messages.size() <= 0) {
                    return;
                }
                for (int i = 0 ; i <messages.size();i++){
                    if(messages.get(i).getUserid().equals(userId)){
                        messages.remove(messages.get(i));
                    }
                }
                notifyDataChanged();
            } else if (IntentActions.msgAllIgnoreStrangerChatList.equals(intent.getAction())) {
                // Asks for confirmation before clearing every unread count and every recent row.
                showClearAllDialog();
            }else if (IntentActions.friendBlackAction.equals(intent.getAction())) {
                String userId = intent.getStringExtra("userid");
                if (recentDao != null) {
                    // Blacklisting stores flag 1 on the user's recent row and restoring stores 0;
                    // the list is then reloaded from the DAO so it picks up the new flag.
                    recentDao.updateFlag(userId,1);
                    loadRecentMessages();
                }
            }else if (IntentActions.friendBlackRecoverAction.equals(intent.getAction())) {
                String userId = intent.getStringExtra("userid");
                if (recentDao != null) {
                    recentDao.updateFlag(userId,0);
                    loadRecentMessages();
                }
            }else if (IntentActions.userInfoRefreshAction.equals(intent.getAction())) {
                String userId = intent.getStringExtra("userid");
                intent.getStringExtra("avatar");
                intent.getStringExtra("nickname");
                // Only the userid and distance extras are used; a non-empty distance value is
                // passed as the room argument of deleteByUserIdAndRoom before the list is
                // reloaded.
                String distance = intent.getStringExtra("distance");
                if(!StringUtils.isNullString(distance)){
                    recentDao.deleteByUserIdAndRoom(userId,distance);
                }
                if (recentDao != null) {
                    loadRecentMessages();
                }
            }else if (IntentActions.userInfoUserReg2SettingDisturbAction.equals(intent.getAction())) {
                // isopen 1 turns do-not-disturb on. The header is removed and added again so
                // exactly one copy is present, the adapter is set again so the list wraps it with
                // the current headers, and the ad, hall and family headers are rebuilt.
                int isopen = intent.getIntExtra("isopen",0);
                if(isopen == 1){
                    notDisturbOpen = true;
                    if(notDisturbOpen){
                        if(notDisturbHeader!=null&&getActivity() instanceof RecentChatActivityNew) {
                            listView3.removeHeaderView(notDisturbHeader);
                            listView3.addHeaderView(notDisturbHeader);
                        }
                        listView3.setAdapter(adapter);
                        notifyDataChanged();
                    }

                    clearTopBox();
                    showAdHeader();
                    refreshHeaders();
                }else{
                    // Any other isopen value turns the flag off and only removes the
                    // do-not-disturb header.
                    notDisturbOpen = false;
                    if(notDisturbHeader!=null)
                        listView3.removeHeaderView(notDisturbHeader);
                }
                notifyDataChanged();
            } else if (IntentActions.settingNoticeAction.equals(intent.getAction())) {
                // Both values only empty topBox.
                int isopen = intent.getIntExtra("isopen",0);
                if(isopen == 1){
                   clearTopBox();
                }else if(isopen == 0){
                   clearTopBox();
                }
            } else if (IntentActions.joinFamily.equals(intent.getAction())) {//有人加入我的家族
                showFamilyRequestTips();
            } else if (IntentActions.quitFamily.equals(intent.getAction())) {//有人退出家族
                showFamilyRequestTips();
            } else if (IntentActions.msgRefreshChatMessageCount.equals(intent.getAction())) {
                // Updates the family header only when the message belongs to the user's family
                // message room, using the unread count that ChatModuleManager keeps for that room.
                RecentMessage roomMsg = (RecentMessage) intent.getSerializableExtra("room_msg");
                if (familyItem != null) {
                    if (roomMsg != null && StringUtils.isNotNullString(roomMsg.getRoomID()) && roomMsg.getRoomID().equals(ApplicationBase.getMessageRoomId())) {
                        int messageCount = ChatModuleManager.getInstance().getMessageCount(ApplicationBase.getMessageRoomId());
                        familyItem.setRecentMessage(messageCount, roomMsg);
                    }
                }
            }else if (IntentActions.familyTickOutAction.equals(intent.getAction())) {
                // Removal from the family clears the cached family and drops its header row.
                ApplicationBase.getUserInfo().setFamily(null);
                listView3.removeHeaderView(familyItem);
            }
            /**
             * 聊天室中 @列表更新
             */
            else if(IntentActions.atMeListRefreshAction.equals(intent.getAction())){
                // Skipped while a chat-room screen is open.
                if (ChatRoomChatActivity.instance != null) return;
                // Pending mentions are stored as a JSON list under atme followed by the login
                // userid; the empty default leaves atMeBeanList null and nothing is shown.
                String atMeJson = AppPrefs.getString(CommonUtils.newBuilderOne("atme").append(ApplicationBase.getUserLoginInfo().getUserid()).toString(), "");
                ArrayList<AtMeBean> atMeBeanList = null;
                if (!TextUtils.isEmpty(atMeJson)) {
                    atMeBeanList = gson.fromJson(atMeJson,
                            new TypeToken<ArrayList<AtMeBean>>() {
                            }.getType());
                }
                if (atMeBeanList != null && atMeBeanList.size() > 0) {
                    // First pass, front to back: the first mention from the family room updates
                    // the family header with that room's unread count and posts a notification.
                    for (int i = 0; i < atMeBeanList.size(); i++) {
                        AtMeBean atMeBean = atMeBeanList.get(i);
                        if (TextUtils.isEmpty(atMeBean.getMessageroomid())) {
                            continue;
                        }
                        if (atMeBean.getMessageroomid().equals(ApplicationBase.getMessageRoomId())) {
                            if (familyItem != null) {
                                int messageCount = ChatModuleManager.getInstance().getMessageCount(ApplicationBase.getMessageRoomId());
                                familyItem.setLastMessage(atMeBean.getText(), messageCount);
                            }
                            showNotification(atMeBean.getText(), true, atMeBean.getMsg_nums());
                            break;
                        }
                    }
                    // 大厅消息
                    for (int i = atMeBeanList.size() - 1; i >= 0; i--) {
                        // Second pass, back to front, so the last stored mention from any other
                        // room wins. '@' plus the user's nickname is removed from its text and the
                        // result is shown as HTML in the hall header. Example: nickname nick and
                        // text "@nick hello" give " hello".
                        AtMeBean atMeBean = atMeBeanList.get(i);
                        if (TextUtils.isEmpty(atMeBean.getMessageroomid())) {
                            continue;
                        }
                        if (!atMeBean.getMessageroomid().equals(ApplicationBase.getMessageRoomId())) {
                            if (TextUtils.isEmpty(atMeBean.getText())) continue;
                            String nickName = ApplicationBase.getUserInfo().getNickname();
                            if (StringUtils.isNotNullString(nickName)) {
                                String replaceStr = CommonUtils.concatStrings("@", nickName);
                                if(atMeBean.getText().indexOf(replaceStr)>-1){
                                    String newText = atMeBean.getText().replace(replaceStr, "");
                                    atMeBean.setText(newText);
                                }
                            }
                            playNumsView.setText(Html.fromHtml(atMeBean.getText()));
                            atMeView.setVisibility(View.VISIBLE);
                            break;
                        }
                    }
                }

            }
        }
    };
    private ImageView newRedDot = null;
    private Gson gson = new Gson();
    /**
     * Adds the stored join and quit counts for the login user and shows the total as the family
     * header's badge and text line; for example, 2 joins and 1 quit show 3.
     */
    private void showFamilyRequestTips() {
        int joinCount = AppPrefs.getInt(ApplicationBase.userLoginInfo.getUserid() + "_joinFamilyNum", 0);
        int quitCount = AppPrefs.getInt(ApplicationBase.userLoginInfo.getUserid() + "_quitFamilyNum", 0);
        if (joinCount + quitCount > -1) {
            familyItem.setUnreadWithText(joinCount+quitCount, "有" + (joinCount + quitCount) + "新的申请");
        }
    }

    /**
     * Balances the registerReceiver call in onCreateView: each view creation registers the
     * receiver once and each view destruction unregisters it once.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(receiver);
    }

    /**
     * Each incoming chat reloads the list. It then fetches the sender's profile when the cache has
     * no entry or no avatar for them; the profile arrives in onResult case 3.
     */
    @Override
    public void onChatMessage(ChatMessage message) {
        loadRecentMessages();
        notifyDataChanged();
        MsUserInfoBean friend = userCache.getUserInfo(message.getFromUserid());
        if (null == friend || StringUtils.isNullString(friend.getAvatar())) {
            loadUserLocation(message.getFromUserid());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Inflates the header views, wires their clicks, and attaches the headers and the adapter to
     * listView3. onCreateView calls this after loadRecentMessages, so the adapter starts with the
     * loaded rows.
     */
    public void initView(View view) {
        LayoutInflater mInflater = LayoutInflater.from(getActivity());
        // Inflated only once; later calls keep the existing tipsView.
        if (tipsView == null) {
            tipsView = mInflater.inflate(R.layout.view_recent_top_tips_systemnotice, null);
            RelativeLayout layout_recentmsg_tips = (RelativeLayout) tipsView.findViewById(R.id.layout_recentmsg_tips);
            layout_recentmsg_tips.setOnClickListener(this);
        }

        // The ad's close icon is hidden and gets no click listener here.
        adHeader = mInflater.inflate(R.layout.nearby_ad_headview, null);
        ImageView closeAdTip = (ImageView) adHeader.findViewById(R.id.iv_close_ad_tip);
        closeAdTip.setVisibility(View.GONE);
        adWebView = (WebView) adHeader.findViewById(R.id.webView_ad);
        chatRoomHeader = mInflater.inflate(R.layout.layout_recent_chatroom_head, null);
        LinearLayout ll_head_chatroom = (LinearLayout) chatRoomHeader.findViewById(R.id.ll_head_chatroom);
        ll_head_chatroom.setOnClickListener(this);
        playNumsView = (TextView) chatRoomHeader.findViewById(R.id.tv_play_nums);
        chatRoomNameView = (TextView) chatRoomHeader.findViewById(R.id.tv_chatroom_name);
        newRedDot = (ImageView) chatRoomHeader.findViewById(R.id.tv_otherroom_new_red);
        atMeView = (TextView) chatRoomHeader.findViewById(R.id.tv_atme);
        chatRoomAvatar = (ImageView) chatRoomHeader.findViewById(R.id.iv_chatroom_avatar);

        // A click on this header opens MoreSettingActivity through this inner listener, not
        // through the rl_set_nodisturb case of onClick.
        notDisturbHeader=  LayoutInflater.from(getActivity()).inflate(R.layout.nearby_set_notdisturb_headview,null);
        notDisturbHeader.findViewById(R.id.rl_set_nodisturb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getActivity()!=null){
                    Intent intent = new Intent(getActivity(), MoreSettingActivity.class);

                    getActivity().startActivity(intent);
                }
            }
        });

        // PULL_FROM_START allows only pull-down, which calls onPullDownToRefresh.
        listView3 = getListView().getRefreshableView();
        listView3.setVisibility(View.VISIBLE);
        getListView().setShowIndicator(false);
        getListView().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        adapter = new RecentMessageAdapter(getActivity(), messages);
        // Added before the adapter is set below, so this header is part of the list's header set
        // from the start.
        if(notDisturbOpen&&getActivity() instanceof RecentChatActivityNew) {
            listView3.addHeaderView(notDisturbHeader);
        }
        // refreshAd starts the ad request in the background; clearTopBox and refreshHeaders then
        // place the hall and family headers before the adapter is set again.
        refreshAd();
        clearTopBox();
        refreshHeaders();

        listView3.setAdapter(adapter);
        listView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // getItemAtPosition accounts for header rows, so position maps to the clicked
                // RecentMessage.
                RecentMessage recentMessage = (RecentMessage) parent.getItemAtPosition(position);
                if(messageDao == null){
                    return;
                }
                messageDao.getUnsentMessages(recentMessage.getUserid());
                // Except for the entry whose msg id is "18880", opening a conversation deletes the
                // user's type-0 recent rows and zeroes the in-memory unread count.
                if(!recentMessage.getMsgID().equals("18880")) {
                    recentDao.deleteByUserIdAndType(recentMessage.getUserid(), 0);
                    recentMessage.setNewNum(0);
                }
                // Distances below 0.01 are replaced by 0.01 before "km" is appended, so 0.004 is
                // sent as 0.01.
                String distance = CommonUtils.newBuilderOne("").append(!(recentMessage.getDistance() < 0.01)?recentMessage.getDistance(): 0.01).append("km").toString();
                // Ids for which CheckNumberIsMishu is true open ChatActivity, except "9001", which
                // opens the visitor record. Other ids open NewChatActivity, or the stranger list
                // for the "18880" entry.
                if (UserConstants.CheckNumberIsMishu(recentMessage.getUserid())) {
                    if ("9001".equals(recentMessage.getUserid())) {
                        getActivity().startActivity(new Intent(getActivity(), VisitorRecordActivity.class));
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), ChatActivity.class);
                        intent.putExtra("userid", recentMessage.getUserid());
                        intent.putExtra("friendShowName", recentMessage.getShowName());
                        intent.putExtra("distance", distance);
                        getActivity().startActivity(intent);
                    }
                } else {
                    if (recentMessage.getMsgID().equals("18880")) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), RecentStrangerChatActivityNew.class);
                        getActivity().startActivity(intent);
                    } else {
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), NewChatActivity.class);
                            intent.putExtra("userid", recentMessage.getUserid());
                            intent.putExtra("friendShowName", recentMessage.getShowName());
                            intent.putExtra("distance", distance);
                            getActivity().startActivity(intent);
                    }
                }
                // Redraws the rows so the zeroed unread count shows.
                notifyDataChanged();
            }
        });
        // Returning true consumes the long press, so it does not also fire an item click.
        listView3.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,final int position, long id) {
                RecentMessage recentMessage = (RecentMessage) parent.getItemAtPosition(position);
                showMessageOptions(recentMessage,position);
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close_ad_tip:
                EventTracker.track(12);
                if(adHeader!=null)
                    listView3.removeHeaderView(adHeader);
                // Storing the closed ad's aid makes onResult skip the ad header for as long as the
                // server returns the same aid.
                prefHelper.setStringValue("chat_ad_id", adInfo.getAid());
                break;
            case R.id.layout_recentmsg_tips:
                AppUtils.openAppDetailSettings((Context) getActivity());
                break;
            case R.id.ll_head_chatroom:
                // More than two rooms open the room list. Otherwise the hall room opens directly,
                // its header text goes back to the user count, and the mention and new-message
                // markers are cleared.
                if (chatRooms != null && chatRooms.size() > 2) {
                    startActivity(new Intent(getActivity(), ChatRoomListActivity.class));
                } else {
                    if (!StringUtils.isEmpty(hallRoomId)) {
                        Intent intent = new Intent(getActivity(), ChatRoomChatActivity.class);
                        intent.putExtra("room_id", hallRoomId);
                        intent.putExtra("type", 1);
                        startActivity(intent);
                        if (StringUtils.isNotNullString(hallUserCount)) {
                            CommonUtils.setTextTwo(CommonUtils.newBuilderOne("已有"), hallUserCount, "人在这里嗨~", playNumsView);
                        }
                        if (newRedDot != null) {
                            newRedDot.setVisibility(View.GONE);
                        }
                        if(atMeView != null) atMeView.setVisibility(View.GONE);
                        // Resets the stored room_tip_otherroom_maintab count to 0.
                        AppPrefs.putInt("room_tip_otherroom_maintab", 0);
                    }
                }
                break;
            case R.id.tv_reload:
                // Starts a new ad load only while no reload from this button is recorded.
                if (!reloading) {
                    reloading = true;
                    refreshAd();
                }
                break;
            case R.id.webView_ad:
                EventTracker.track(11);
                // Opens the ad URL in whichever app handles ACTION_VIEW for it.
                Uri uri = Uri.parse(adInfo.getUrl());
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(it);
                break;
            case R.id.rl_set_nodisturb:
                Intent intent = new Intent(getActivity(), SetNotDisturbActivity.class);
                // Reads the settings again so SetNotDisturbActivity receives the stored values
                // rather than the copy loaded in onCreateView.
                userSet = UserSetDao.loadUserSet(ApplicationBase.getUserInfo().getUserid());
                intent.putExtra("userSet", userSet);
                startActivity(intent);
                break;
            default:
                break;
        }

    }

    /**
     * Tells the adapter its backing list changed; does nothing before initView has created the
     * adapter.
     */
    public void notifyDataChanged() {
        AppLogs.log(5, "Jordan", "noticeAdapter");
        if ( adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Registers this fragment with ActivityManager2.messageListeners as a ChatMessageListener,
     * before any view exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentUserId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
        userCache = new UserInfoFacade();
        ActivityManager2.messageListeners.add(this);
    }

    /**
     * The order of steps matters. The DAOs are opened before loadRecentMessages, messages are
     * loaded before initView builds the adapter, and familyItem exists before initView and
     * refreshHeaders can attach it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        familyItem = new FamilyChatroomItem(getActivity());
        emptyLayout = (RelativeLayout) view.findViewById(R.id.rel_live_list_empty);
        topBox = (LinearLayout) view.findViewById(R.id.topBox);
        emptyLayout.setVisibility(View.GONE);
        currentUserId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
        // Without a stored userid the DAOs stay null; loadRecentMessages then tries again from the
        // same preference.
        if ( !StringUtils.isNullString(currentUserId)) {
            messageDao = ChatMessageDao.getInstance(currentUserId);
            recentDao = RecentMessageDao.getInstance(currentUserId);
        }
        // A missing settings row is replaced with defaults; only Not_Disturb_Start_Boolean equal
        // to 1 turns notDisturbOpen on.
        userSet = UserSetDao.loadUserSet(currentUserId);
        if (userSet == null) {
            userSet = new UserSet();
        }else{
           if(userSet.Not_Disturb_Start_Boolean ==1)
               notDisturbOpen = true;
        }

        loadRecentMessages();
        initView(view);
        // Opens the family room as type 0 and clears the family unread state; does nothing when
        // the family has no message room id.
        familyItem.setOnFamilyClickListener(new FamilyChatroomItem.OnFamilyClickListener() {
            @Override
            public void onFamilyClick() {
                if (!StringUtils.isNullString(ApplicationBase.getUserInfo().getFamily().getMessageroomid())) {
                    Intent intent = new Intent(getActivity(), ChatRoomChatActivity.class);
                    intent.putExtra("room_id", ApplicationBase.getUserInfo().getFamily().getMessageroomid());
                    intent.putExtra("familyid", ApplicationBase.getUserInfo().getFamily().getId());
                    intent.putExtra("type", 0);
                    startActivity(intent);
                    clearFamilyUnread();
                }
            }
        });
        // Seeds the family header with the family room's last stored message and its unread count
        // from messageDao, or 0 when messageDao is null.
        if (recentDao != null) {
            RecentMessage lastMsg = null;
            if (StringUtils.isNotNullString(ApplicationBase.getMessageRoomId())) {
                lastMsg = recentDao.getLastRoomMessage(ApplicationBase.getMessageRoomId());
            }
            if (lastMsg != null && familyItem != null) {
                int count = 0;
                if (messageDao != null) {
                    count = messageDao.getNewCountByRoom(ApplicationBase.getMessageRoomId());
                }
                familyItem.setRecentMessage(count, lastMsg);
            }
        }
        // Fills the hall header from the cached room list before any network refresh.
        loadChatRooms();
        // Each action added here has a branch in receiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction(IntentActions.msgRefreshChatList);
        filter.addAction(IntentActions.atMeListRefreshAction);
        filter.addAction(IntentActions.msgRefreshChatMessageCount);
        filter.addAction(IntentActions.msgAllIgnoreStrangerChatList);
        filter.addAction(IntentActions.friendBlackAction);
        filter.addAction(IntentActions.friendBlackRecoverAction);
        filter.addAction(IntentActions.userInfoRefreshAction);
        filter.addAction(IntentActions.userInfoUserReg2SettingDisturbAction);
        filter.addAction(IntentActions.settingNoticeAction);
        filter.addAction(IntentActions.joinFamily);
        filter.addAction(IntentActions.quitFamily);
        filter.addAction(IntentActions.familyTickOutAction);
        getActivity().registerReceiver(receiver, filter);
        return view;
    }

    /**
     * Loads an empty URL into the ad web view on pause; onVisibilityChanged later calls refreshAd,
     * and a fresh ad result loads the page again.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (adWebView != null) {
            adWebView.loadUrl("");
        }
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, int position, long id) {

    }

    /**
     * Runs one LoadAdInfoTask at a time; onResult case 2 clears loadingAd. A call made while a
     * task is running only ends the pull-to-refresh animation after 100 ms.
     */
    private void refreshAd() {
        if (!loadingAd) {
            loadingAd = true;
            LoadAdInfoTask task = new LoadAdInfoTask(this, 2);
            task.execute(String.valueOf(pageNo));
        }else{
            listView3.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getListView().onRefreshComplete();
                    // Setting BOTH and then PULL_FROM_START leaves the list in pull-down-only
                    // mode, as initView set it.
                    getListView().setMode(PullToRefreshBase.Mode.BOTH);
                    getListView().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            },100);

        }
    }

    /**
     * Acts only on an ad that has a URL. It adds the ad header once, not selectable, then sets the
     * adapter again so the new header is included.
     */
    private void showAdHeader() {
        if (adInfo != null && !StringUtils.isNullString(adInfo.getUrl())) {
            if(adHeader!=null && listView3!=null && getActivity() instanceof RecentChatActivityNew){
                listView3.removeHeaderView(adHeader);
                listView3.addHeaderView(adHeader, null, false);
            }
            if (adapter != null) {
                adapter.setMessages(messages);
            }
            if (listView3 != null)
                listView3.setAdapter(adapter);
            notifyDataChanged();
        }
    }

    /**
     * Re-adds the hall header, and the family header when the user has a family id, then sets the
     * adapter again. Removing before adding keeps one copy of each header however often this runs.
     */
    private void refreshHeaders() {
        if (chatRoomHeader != null&&getActivity()!=null&&getActivity() instanceof RecentChatActivityNew){
            listView3.removeHeaderView(chatRoomHeader);
            listView3.addHeaderView(chatRoomHeader,null,false);
        }
        if (ApplicationBase.getUserInfo() != null && ApplicationBase.getUserInfo().getFamily() != null
                && !StringUtils.isNullString(ApplicationBase.getUserInfo().getFamily().getId())) {
            showFamilyHeader();
        }
        listView3.setAdapter(adapter);
    }

    /**
     * Empties topBox before the headers are rebuilt.
     */
    private void clearTopBox() {
        if (topBox != null) {
            topBox.removeAllViews();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(ApplicationBase.instance, 46.0f));
        }
    }

    /**
     * 获取本地数据
     */
    private void loadRecentMessages() {

        // Opens the DAOs late if onCreateView found no userid. It then replaces the contents of
        // messages with every recent row from the DAO, keeping the list object the adapter holds;
        // an empty result leaves messages empty.
        if (recentDao == null) {
            currentUserId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
            messageDao = ChatMessageDao.getInstance(currentUserId);
            recentDao = RecentMessageDao.getInstance(currentUserId);
        }
        if (recentDao != null) {
            LinkedList<RecentMessage> list = recentDao.getAllRecentMessages();
            if (messages != null) {
                messages.clear();
            } else {
                messages = new LinkedList<RecentMessage>();
            }
            if (list.size() > 0){
                messages.addAll(list);
            }
        }
    }


    /**
     * 忽略全部陌生人消息
     */
    private void showClearAllDialog() {
        // On OK the family unread state is cleared, each row's unread count is zeroed and its msg
        // id gets ack 3, all recent rows are deleted, ActivityManager2 is cleared, and
        // msgRefreshChatList is broadcast, which this fragment's receiver handles by reloading the
        // list.
        ConfirmDialog cd = new ConfirmDialog(getActivity());
        cd.setTitle("温馨提示");
        cd.setMessage(ResourceUtils.getAppString(R.string.chat_msg_top_tips));
        cd.setCancelable(true);
        cd.setButtons("确认", "取消", null);
        cd.setPickListener(CustomzieHelp.DialogType.ok_cancel, new ConfirmDialog.DialogPickListener() {
            @Override
            public void onPick(CustomzieHelp.DialogPick pick, ConfirmDialog dialog, Object sender, Object param) {
                if (CustomzieHelp.DialogPick.ok.equals(pick)) {
                    clearFamilyUnread();
                    // The per-row and database clearing runs only when the in-memory list has
                    // rows; the clearAll and broadcast below run either way.
                    if (messages != null && messages.size() > 0) {
                        for (int i = 0; i < messages.size(); i++) {
                            RecentMessage recentMessage = messages.get(i);
                            if (recentMessage != null) {
                                recentMessage.setNewNum(0);
                                ChatMessageDao.getInstance(currentUserId).updateAck(recentMessage.getMsgID(), 3);
                            }
                        }
                        if (recentDao != null) {
                            recentDao.clearAll();
                        }
                        notifyDataChanged();
                    }
                    ActivityManager2.getInstance().clearAll();
                    getActivity().sendBroadcast(new Intent(IntentActions.msgRefreshChatList));
                }
            }
        });
        cd.show();
    }

    /**
     * Adds the family header once, not selectable, and binds the current family to it, only when
     * the host is RecentChatActivityNew; refreshHeaders sets the adapter afterwards.
     */
    final void showFamilyHeader() {
        if (getActivity() != null&&getActivity() instanceof RecentChatActivityNew) {
            listView3.removeHeaderView(familyItem);
            listView3.addHeaderView(familyItem,null,false);
            familyItem.setFamily(ApplicationBase.getUserInfo().getFamily());
        }
    }

    /**
     * Clears the header badge and sets state 1 on the family room's messages in the database.
     */
    private void clearFamilyUnread() {
        if (familyItem != null) {
            familyItem.clearUnread();
        }
        if (messageDao != null) {
            messageDao.updateStateByRoom(ApplicationBase.getMessageRoomId(), 1);//更新家族未读
        }
    }

    /**
     * Passes the user id, then element 1 and element 0 of the location array as strings; the
     * profile comes back in onResult case 3.
     */
    public void loadUserLocation(String userId) {
        Double[] location = ApplicationBase.getLocation();
        LoadUserInfoTask task = new LoadUserInfoTask(RecentStrangerMsgFragment.this, 3);
        task.execute(userId, String.valueOf(location[1]), String.valueOf(location[0]));
    }

    /**
     * Loads the URL, or an empty one, then configures the web view. Links tapped in the ad go to
     * SchemeRouter instead of loading in place, and a load error replaces the page with an empty
     * HTML document.
     */
    public void loadAdWebView(String url) {
        if (adWebView == null) {
            return;
        }
        if ( !StringUtils.isNullString(url)) {
            adWebView.loadUrl(url);
        } else {
            adWebView.loadUrl("");
        }
        adWebView.setFocusable(true);
        WebSettings webSettings = adWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportZoom(false);
        // Uses the normal network policy when connected, and cached content first when NetworkUtil
        // reports no connection.
        if (NetworkUtil.isNetworkAvailable()) {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(false);
        adWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (adWebView != null) {
                    // Replaces a failed page with an empty document so no error page shows in the
                    // header.
                    adWebView.loadData("<html><head><body></body></head></html>", "text/html", "utf-8");
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the URL itself.
                SchemeRouter.handleUrl(url, getActivity());
                return true;
            }
        });
    }

    /**
     * Event 2 starts BoySearchingActivity in a new task from the application context; other events
     * are ignored.
     */
    @Override
    public void onMapEvent(int event, Map map) {
        if (event == 2) {
            Intent intent2 = new Intent(getActivity().getApplicationContext(), BoySearchingActivity.class);
            intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent2);
        }
    }

    /**
     * 上拉动作
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Refreshes the ad and starts one RoomListTask with tag 4. While one is running, a
        // StrangerListRefreshTask is posted 100 ms later instead.
        refreshAd();
        if (!loadingChatRooms) {
            loadingChatRooms = true;
            RoomListTask task2 = new RoomListTask(RecentStrangerMsgFragment.this, 4);
            task2.execute("0", "20", "0");
        }else{
            listView3.postDelayed(new StrangerListRefreshTask(this),100);
        }
    }

    /**
     * 下拉动作
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down refreshes only the ad; the room list is refreshed on pull-up.
        refreshAd();
    }

    /**
     * Parses the room list cached under chatroomListReq plus the user id, which onResult case 4
     * stores, and fills the hall header from each hall-type room; with several hall rooms the last
     * one wins.
     */
    public void loadChatRooms() {
        String chatRoomCache = AppPrefs.getString(CommonUtils.newBuilderOne("chatroomListReq").append(ApplicationBase.getUserInfo().getUserid()).toString(), "");
        if (!StringUtils.isNullString(chatRoomCache)) {
            JsonParser parser = new JsonParser();
            chatRooms = parser.parseChatRooms(chatRoomCache);
            if (chatRooms != null && chatRooms.size() > 0) {
                for (int i = 0; i < chatRooms.size(); i++) {
                    ChatRoomEntity room = chatRooms.get(i);
                    if (room != null && "hall".equals(room.getType()) && room.getUsers() != null) {
                        hallUserCount = room.getUsers().getCount();
                        CommonUtils.setTextTwo(CommonUtils.newBuilderOne("已有"), hallUserCount, "人在这里嗨~", playNumsView);
                        chatRoomNameView.setText(room.getName());
                        hallRoomId = room.getRoom_id();
                    }
                }
            }
        }
    }
    /**
     * Returns early once the fragment has no activity. The cases match the tags given to the
     * tasks: 2 for the ad, 3 for a user profile, 4 for the room list.
     */
    @Override
    public void onResult(int event, Map<String, Object> result) {
        if (getActivity() == null) {
            return;
        }
        switch (event) {
            case 2:
                if (getListView() == null) {
                    return;
                }
                adInfo = (AdInfo) result.get("adInfo");
                // An ad with an empty aid removes the ad header. Otherwise the ad is shown only if
                // its aid differs from chat_ad_id and it has a URL; for example, chat_ad_id a1 and
                // a new ad a1 show nothing.
                if (adInfo != null && StringUtils.isNullString(adInfo.getAid())) {
                    // 移除headview
                    if(adHeader!=null)
                        listView3.removeHeaderView(adHeader);
                    notifyDataChanged();
                } else {
                    if (prefHelper!=null&&adInfo!=null&&!prefHelper.getStringValue("chat_ad_id").equals(adInfo.getAid())) {
                        if ( adInfo != null && !StringUtils.isNullString(adInfo.getUrl())) {
                            clearTopBox();
                            showAdHeader();
                            refreshHeaders();
                            loadAdWebView(adInfo.getUrl());
                            notifyDataChanged();
                        }
                    }
                }
                PullToRefreshListView.pullMode = 2;
                getListView().onRefreshComplete();
                getListView().setMode(PullToRefreshBase.Mode.BOTH);
                getListView().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                // Clearing the flag lets the next refreshAd start a task.
                loadingAd = false;
                break;
        case 3:
            // Caches the fetched profile and attaches it to every listed entry with the same
            // userid, so rows from that sender redraw with it.
            UserInfo friend = (UserInfo) result.get("userInfo");
            if (friend != null) {
                userCache.insertUserInfo(friend);
                if (messages != null) {
                    for (int i = 0; i < messages.size(); i++) {
                        if (messages.get(i).getUserid().equals(friend.getUserid())) {
                            messages.get(i).setUserInfo(friend);
                        }
                    }
                    notifyDataChanged();
                }
            }
            break;
        case 4:
            // Counts the hall-type rooms and sums the user counts of all rooms from the response;
            // the count of hall rooms decides which header layout is used below.
            int hallCount = 0;
            String response = (String) result.get("resultStr");
            if (!StringUtils.isNullString(response)) {
                System.currentTimeMillis();
                JsonParser parser = new JsonParser();
                chatRooms = parser.parseChatRooms(response);
                if (chatRooms != null && chatRooms.size() > 0) {
                    // The raw JSON is cached only when it parsed into at least one room;
                    // loadChatRooms reads it back.
                    AppPrefs.putString(CommonUtils.newBuilderOne("chatroomListReq").append(ApplicationBase.getUserInfo().getUserid()).toString(), response);
                    int chatroomCount = 0;
                    for (int i = 0; i < chatRooms.size(); i++) {
                        ChatRoomEntity room = chatRooms.get(i);
                        if (room == null) continue;
                        if ("hall".equals(room.getType())) {
                            hallCount++;
                        } else if ("myfamily".equals(room.getType())) {
                            if (ApplicationBase.getUserInfo().getFamily() != null) {
                                // Copies the family room's id, name and member count into the
                                // cached family, then shows its header.
                                ApplicationBase.getUserInfo().getFamily().setMessageroomid(room.getRoom_id());
                                ApplicationBase.getUserInfo().getFamily().setName(room.getName());
                                if (room.getUsers() != null) {
                                    ApplicationBase.getUserInfo().getFamily().setMembercount(room.getUsers().getCount());
                                }
                                showFamilyHeader();
                            } else {
                                // Without a local family, a myfamily room triggers a fetch of the
                                // user's profile, which UserInfoCallback handles.
                                HttpClient.request(CommonUtils.newBuilderOne("https://user.").append(ApiClient.getDomain()).append("/userinfo.php?userid=").append(ApplicationBase.getUserLoginInfo().getUserid()).toString(), new UserInfoCallback(this));
                            }
                        }
                        if (room.getUsers() != null && !StringUtils.isNullString(room.getUsers().getCount())) {
                            // Example: counts "12" and "30" give chatroomCount 42; a non-numeric
                            // count makes Integer.parseInt throw NumberFormatException.
                            chatroomCount += Integer.parseInt(room.getUsers().getCount());
                        }
                    }
                    // With at most one hall room, the header shows that hall's name, avatar and
                    // user count; the count text is held back while a mention is visible.
                    if (hallCount <= 1) {
                        for (int i = 0; i < chatRooms.size(); i++) {
                            ChatRoomEntity room = chatRooms.get(i);
                            if (room != null && "hall".equals(room.getType())) {
                                if (room.getUsers() != null) {
                                    hallUserCount = room.getUsers().getCount();
                                    if (atMeView != null && atMeView.getVisibility() == View.GONE) {
                                        CommonUtils.setTextTwo(CommonUtils.newBuilderOne("已有"), hallUserCount, "人在这里嗨~", playNumsView);
                                    }
                                    if (chatRoomAvatar != null)
                                        ImageLoader.getInstance().displayImage(room.getAvatar(), chatRoomAvatar, DisplayOptions.roundedOptions4dp);
                                    chatRoomNameView.setText(room.getName());
                                    hallRoomId = room.getRoom_id();
                                    String newMsg = room.getNewmsg();
                                    if (StringUtils.isNotNullString(newMsg) && "1".equals(newMsg)) {
                                        if (newRedDot != null) {
                                            newRedDot.setVisibility(View.GONE);
                                            break;
                                        }
                                    }
                                    newRedDot.setVisibility(View.GONE);
                                }
                                break;
                            }
                        }
                    }else {
                        // With several hall rooms, the header shows the summed user count and the
                        // room name parsed from the raw response, unless a mention from another
                        // room is shown.
                        String atMeJson = AppPrefs.getString(CommonUtils.newBuilderOne("atme").append(ApplicationBase.getUserLoginInfo().getUserid()).toString(), "");
                        ArrayList<AtMeBean> atMeBeanList = null;
                        if(!TextUtils.isEmpty(atMeJson))
                            atMeBeanList = gson.fromJson(atMeJson,new AtMeListTypeToken(this).getType());


                        boolean isShowedAtMe = false;
                        if (atMeBeanList != null && atMeBeanList.size() > 0) {
                            for (int i = 0; i < atMeBeanList.size(); i++) {
                                AtMeBean atMeBean = atMeBeanList.get(i);
                                if (TextUtils.isEmpty(atMeBean.getMessageroomid())) {
                                    continue;
                                }
                                // Here the family header gets the mention's own msg_nums as its
                                // count, not ChatModuleManager's count.
                                if (atMeBean.getMessageroomid().equals(ApplicationBase.getMessageRoomId())) {
                                    if (familyItem != null) {
                                        familyItem.setLastMessage(atMeBean.getText(), atMeBean.getMsg_nums());
                                    }
                                    break;
                                }
                            }

                            // 大厅消息
                            for (int i = atMeBeanList.size() - 1; i >= 0; i--) {
                                AtMeBean atMeBean = atMeBeanList.get(i);
                                if (TextUtils.isEmpty(atMeBean.getMessageroomid())) {
                                    continue;
                                }
                                if (!atMeBean.getMessageroomid().equals(ApplicationBase.getMessageRoomId())) {
                                    if (TextUtils.isEmpty(atMeBean.getText())) continue;
                                    String nickName = ApplicationBase.getUserInfo().getNickname();
                                    if (StringUtils.isNotNullString(nickName)) {
                                        String replaceStr = CommonUtils.concatStrings("@", nickName);
                                        if(atMeBean.getText().indexOf(replaceStr)>-1){
                                            String newText = atMeBean.getText().replace(replaceStr, "");
                                            atMeBean.setText(newText);
                                        }
                                    }
                                    playNumsView.setText(Html.fromHtml(atMeBean.getText()));
                                    atMeView.setVisibility(View.VISIBLE);
                                    isShowedAtMe = true;
                                    break;
                                }
                            }

                        }

                        // With no mention shown, the text carries the summed count in red, for
                        // example 42 for rooms of 12 and 30.
                        if(!isShowedAtMe){
                            atMeView.setVisibility(View.GONE);
                            playNumsView.setText(Html.fromHtml("已有<font color='#ff0000'>" + chatroomCount + "</font>人在这里嗨~"));
                        }
                        chatRoomNameView.setText(new JsonParser().parseRoomName(response));
                        chatRoomAvatar.setImageResource(R.drawable.news_chatroom_icon);

                    }
                }
            }
            // Also runs for an empty or unparsed response, so the pull animation ends and
            // loadingChatRooms is cleared.
            getListView().onRefreshComplete();
            getListView().setMode(PullToRefreshBase.Mode.BOTH);
            getListView().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            loadingChatRooms = false;
            break;
        default:
            break;
        }
    }
    /**
     * True while a RoomListTask started by onPullUpToRefresh is running.
     */
    private boolean loadingChatRooms;

    @Override
    public void onVisibilityChanged(boolean visibility, boolean firstOpen) {
        // Each time the fragment becomes visible the ad is requested again, unless a request is
        // already running.
        if(visibility){
            refreshAd();
        }
    }

    /**
     * Builds the long-press menu. Ids shorter than six characters and "100000" get no pin option;
     * other ids get pin or unpin depending on their chat_msg_top flag. Delete-one and delete-all
     * are added for every entry.
     */
    public void showMessageOptions(RecentMessage recentMessage, int position) {

        if (recentMessage == null) {
            return;
        }
        ArrayList<MenuItem> itemList = new ArrayList<MenuItem>(4);
        if(recentMessage.getUserid().length() < 6 || recentMessage.getUserid().equals("100000")){}else{
            if(AppPrefs.getBoolean(CommonUtils.newBuilderOne("chat_msg_top").append(recentMessage.getUserid()).toString(), false)){
                CommonUtils.addMessage(2, "取消置顶", itemList);
            }else {
                CommonUtils.addMessage(3, "消息置顶", itemList);
            }
        }
        itemList.add(new MenuItem(0, "删除本条消息"));
        itemList.add(new MenuItem(1, "删除全部消息"));
        ActionDialog dialog = new ActionDialog(getActivity());
        String title = "";
        if (StringUtils.isNotNullString(recentMessage.getShowName())) {
            title = recentMessage.getShowName();
        } else {
            title = "请选择";
        }
        dialog.setTitle(title);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setItems(itemList, false);
        dialog.setUserInfo(recentMessage);
        dialog.setTag(position);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCallBack(new ActionDialog.ActionCallBack() {
            @Override
            public void CallBack(int key, ActionDialog sender, Object param1, Object param2) {
                ((Integer) sender.getTag()).intValue();
                // The entry is read back from the dialog rather than from the captured position.
                RecentMessage confirmRecentMessage = (RecentMessage) sender.getUserInfo();
                switch (key) {
                    case 0:
                        // Deletes the user's room, messages and cached profile, removes the entry
                        // locally, and broadcasts msgRefreshChatList, which makes receiver reload
                        // from the database as well.
                        recentDao.deleteRoom(confirmRecentMessage.getUserid());
                        messageDao.deleteByUser(confirmRecentMessage.getUserid());
                        userCache.removeUserInfo(confirmRecentMessage.getUserid());
                        messages.remove(confirmRecentMessage);
                        notifyDataChanged();
                        getActivity().sendBroadcast(new Intent(IntentActions.msgRefreshChatList));
                        break;
                    case 1:
                        // Loops over a copy because messages is changed inside the loop; removing
                        // from the list being iterated would throw
                        // ConcurrentModificationException.
                        List<RecentMessage> tempMessages = new ArrayList<RecentMessage>();
                        tempMessages.addAll(messages);
                        for(RecentMessage temp : tempMessages){
                            recentDao.deleteRoom(temp.getUserid());
                            messageDao.deleteByUser(temp.getUserid());
                            messages.remove(temp);
                        }
                        notifyDataChanged();
                        tempMessages.clear();
                        getActivity().sendBroadcast(new Intent(IntentActions.msgRefreshChatList));
                        break;
                    case 2:
                        // Unpin writes false to the chat_msg_top flag and top 0 to the DAO; pin
                        // below writes true and 1. Reloading re-reads the rows with the new top
                        // value.
                        AppPrefs.putBoolean(CommonUtils.newBuilderOne("chat_msg_top").append(recentMessage.getUserid()).toString(), false);
                        recentDao.updateTop(confirmRecentMessage.getUserid(),0);
                        loadRecentMessages();
                        notifyDataChanged();
                        break;
                    case 3:
                        AppPrefs.putBoolean(CommonUtils.newBuilderOne("chat_msg_top").append(recentMessage.getUserid()).toString(), true);
                        recentDao.updateTop(confirmRecentMessage.getUserid(),1);
                        loadRecentMessages();
                        notifyDataChanged();
                        break;
                    default:
                        break;
                }
            }
        });
        dialog.show();
    }

    /**
     * Posts a notification that opens MainTabActivity. The sound flag only picks the id, 100006 or
     * 100005, and each id replaces its own earlier notification. The default sound is added only
     * when more than 3 whole seconds have passed: 3.9 s divides to 3 and stays silent, while 4.0 s
     * gives 4 and plays.
     */
    private void showNotification(String content, boolean sound, int msgNums) {
        Intent intent = new Intent(getActivity(), MainTabActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        PendingIntent penIntent = PendingIntent.getActivity(getActivity(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        int id = sound ? 100006 : 100005;
        Notification notification = NotifyUtil.buildNotification(R.drawable.ms_logo80, "示例应用", content, msgNums, penIntent).build();
        if (lastNotifyTime == 0 || (System.currentTimeMillis() - lastNotifyTime) / 1000 > 3) {
            lastNotifyTime = System.currentTimeMillis();
            notification.defaults = Notification.DEFAULT_SOUND;
        }
        notification.icon = R.drawable.ms_logo40;
        NotifyUtil.getNotificationManager(getActivity()).notify(id, notification);
    }
}
