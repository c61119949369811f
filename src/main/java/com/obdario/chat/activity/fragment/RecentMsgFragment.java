package com.obdario.chat.activity.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.app.common.util.CollectionUtils;
import base.text.common.util.CommonUtils;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.log.Logger;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.config.UserConfig;
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.rensavio.obdario.commonlibrary.upload.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.ControlCustomizeDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.module.match.cache.MatchObjectCache;
import com.google.android.gms.common.internal.AppPrefs;
import com.google.gson.Gson;
import com.obdario.broadcast.IntentActions;
import com.obdario.contact.cache.UserSetDao;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpClient;
import com.obdario.chat.activity.RecentChatActivityNew;
import com.obdario.chat.adapter.RecentMessageNewAdapter;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.entity.RecentmessageUpdate;
import com.obdario.chat.view.RecentMsgHeaderView;
import com.obdario.chat.view.RecentmessageAdView;
import com.obdario.chatroom.activity.ChatRoomChatActivity;
import com.obdario.chatroom.activity.ChatRoomListActivity;
import com.obdario.chatroom.entity.ChatRoomEntity;
import com.obdario.chatroom.entity.RoomListBean;
import com.obdario.family.constants.FamilyConstants;
import com.obdario.common.manager.ActivityManager2;
import com.obdario.common.database.UserDatabaseManager;
import com.obdario.common.dialog.ActionDialog;
import com.obdario.common.dialog.ConfirmDialog;
import com.obdario.common.dialog.CustomzieHelp;
import com.obdario.common.dialog.MenuItem;
import com.obdario.common.entity.AtMeBean;
import com.obdario.common.entity.MsgListCfg;
import com.obdario.common.interfaces.MapCallback;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.event2.RxEventBus;
import com.obdario.common.util.MessageUtils;
import com.obdario.common.util.NotificationUtils;
import com.obdario.common.util.ResourceUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.EventTracker;
import com.obdario.family.activity.FamilySettingActivity;
import com.obdario.family.entity.FamilyInfo;
import com.obdario.match.activity.BoySearchingActivity;
import com.obdario.me.asynctask.FilterClearMessageListAsyncTask;
import com.obdario.model.entity.UserSet;
import com.obdario.chat.message.ChatModuleManager;
import com.obdario.nearby.asynctask.LoadAdInfoTask;
import com.obdario.nearby.asynctask.UserInfoTask;
import com.obdario.nearby.entity.AdInfo;
import com.obdario.request.task.RoomListTask;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.callback.DataCallback;
import com.obdario.data.parser.JsonParser;
import com.obdario.user.model.UserBehavior;
import com.obdario.user.model.UserInfo;
import com.obdario.data.user.UserBehaviorDao;
import com.obdario.blacklist.dao.UserInfoFacade;
import com.ms.rensavio.R;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 消息列表页面
 */
@BindEventMsg
public class RecentMsgFragment extends BaseRecentMsgFragment
        implements ActivityManager2.ChatMessageListener, MapCallback, DataCallback, AsyncTaskCallback, View.OnClickListener {

    public static RecentMsgFragment instance = null;
    //消息列表控件
    RecyclerView recyclerView2;
    //适配器
    RecentMessageNewAdapter adapter;
    //聊天内容
    LinkedList<RecentMessage> recentMessages = new LinkedList<>();
    //顶部入口项
    LinkedList<RecentMessage> topMessages = new LinkedList<>();
    //顶部布局
    private LinearLayout topBox = null;
    //顶部布局广告
    private RecentmessageAdView adView;
    //广告数据
    private AdInfo adInfo = null;
    //广告请求类型
    private Integer nearbyType = 3;
    //用户资料
    UserInfoFacade dataService;
    /**
     * 聊天消息存数据库dao
     */
    ChatMessageDao chatDao = null;
    /**
     * 消息列表存数据库dao
     */
    RecentMessageDao messageDao = null;
    /**
     * 当前用户id
     */
    private String currentUserId = "";
    /**
     * 聊天室列表数据
     */
    List<ChatRoomEntity> chatRoomList;
    /**
     * 活跃用户数
     */
    String roomUserCount;
    /**
     * 聊天室id
     */
    String roomId;
    /**
     * 空布局页面
     */
    private RelativeLayout emptyView;

    private RoomListBean roomListBean;
    /**
     * 本地存储的sharePreferences工具类
     */
    private SharePreferenceHelp preferenceHelper = SharePreferenceHelp.getInstance(ApplicationBase.instance);

    private UserSet userSet = null;
    /**
     * 免打扰是否打开
     */
    boolean disturbOn = false;

    private boolean firstResume = true;

    private boolean needLoadOnResume = true;

    private io.reactivex.Observable<EventMsg> eventDisposable;

    /**
     * 用户信息重试请求标识
     */
    private String lastRetryUserId = "";

    //消息列表头部试图
    private RecentMsgHeaderView headerView = null;

    int scrollTargetPosition;
    boolean scrollPending;
    int lastUnreadPosition;

    //聊天室数据
    RecentMessage chatRoomMessage = new RecentMessage();
    /**
     * 家族列表入口
     */
    private RecentMessage familyMessage = new RecentMessage();
    /**
     * 亲密的人入口
     */
    private RecentMessage intimacyMessage = new RecentMessage();
    /**
     * 夫妻相匹配入口
     */
    private RecentMessage matchMessage = new RecentMessage();
    /**
     * map 标识用户是否已经进行过重试
     */
    private Map<String, Boolean> retriedUsers = new HashMap<>();

    private Gson gson = new Gson();
    /**
     * 广告请求中标识
     */
    private boolean familyLoading;
    /**
     * 聊天室数据加载标识
     */
    private boolean roomListLoading;

    /**
     * 消息列表接受的Intent
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (IntentActions.ACTION_REFRESH_RECENT_MESSAGE.equals(intent.getAction())) {
                intent.getStringExtra("userid");
                AppLogs.log(5, "Devon", "RecentMsgFragment_onReceive");
                reloadMessages();
                noticeAdapter();
            } else if (IntentActions.ACTION_CLEAR_ALL_UNREAD.equals(intent.getAction())) {
                showClearUnreadDialog();
            } else if (IntentActions.ACTION_SET_USER_FLAG.equals(intent.getAction())) {
                String userId = intent.getStringExtra("userid");
                if (messageDao != null) {
                    messageDao.updateFlag(userId, 1);
                    reloadMessages();
                    noticeAdapter();
                }
            } else if (IntentActions.ACTION_CLEAR_USER_FLAG.equals(intent.getAction())) {
                String userId = intent.getStringExtra("userid");
                if (messageDao != null) {
                    messageDao.updateFlag(userId, 0);
                    reloadMessages();
                    noticeAdapter();
                }
            } else if (IntentActions.ACTION_UPDATE_DISTANCE.equals(intent.getAction())) {
                String userId = intent.getStringExtra("userid");
                intent.getStringExtra("avatar");
                intent.getStringExtra("nickname");
                String distance = intent.getStringExtra("distance");

                if (!StringUtils.isNullString(distance)) {
                    messageDao.updateDistance(userId, distance);
                }
            } else if (IntentActions.SETTING_DISTURB_ACTION.equals(intent.getAction())) {
                // 设置免打扰
                int isopen = intent.getIntExtra("isopen", 0);
                CommonUtils.logInfoInt("SETTING_DISTURB_ACTION,isopen:",isopen,"RecentMsgFragment");
                if (isopen == 1) {
                    disturbOn = true;
                    updateAudioCallTip();
                } else {
                    disturbOn = false;
                    updateAudioCallTip();
                }
            } else if (IntentActions.ACTION_NOTIFICATION_STATE.equals(intent.getAction())) {
                int isopen = intent.getIntExtra("isopen", 0);
                if (isopen == 1)
                    initSystemNoticeTips(false);//已打开
                else if (isopen == 0)
                    initSystemNoticeTips(true);//未打开
            } else if (IntentActions.ACTION_FAMILY_JOIN_APPLY.equals(intent.getAction())) {
                updateFamilyApplyMessage();
            } else if (IntentActions.ACTION_FAMILY_QUIT_APPLY.equals(intent.getAction())) {
                updateFamilyApplyMessage();
            } else if (IntentActions.ACTION_ROOM_MESSAGE.equals(intent.getAction())) {
                RecentMessage roomMessage = (RecentMessage) intent.getSerializableExtra("room_msg");
                if (recentMessages == null || roomMessage == null ) {
                    return;
                } else {
                    setFamilyMessage(roomMessage);
                }
            }else if (IntentActions.ACTION_LEAVE_FAMILY.equals(intent.getAction())) {
                clearFamilyRoomUnread();
                removeFamilyRoomMessage();
                ApplicationBase.getUserInfo().setFamily(null);
                recentMessages.removeAll(topMessages);
                if (ApplicationBase.getAfterBean().getFamily_list() != null) {
                    ApplicationBase.getAfterBean().getFamily_list().setIs_show("1");
                }
                addEntryItems();
                recentMessages.addAll(0, topMessages);
                adapter.notifyDataSetChanged();
            }else if (IntentActions.ACTION_FAMILY_REMOVED.equals(intent.getAction())) {
                clearFamilyRoomUnread();
                removeFamilyRoomMessage();
                ApplicationBase.getUserInfo().setFamily(null);
                recentMessages.removeAll(topMessages);
                if (ApplicationBase.getAfterBean().getFamily_list() != null) {
                    ApplicationBase.getAfterBean().getFamily_list().setIs_show("1");
                }
                addEntryItems();
                recentMessages.addAll(0, topMessages);
                adapter.notifyDataSetChanged();
            }else if (IntentActions.ACTION_RECENT_NOTIFY.equals(intent.getAction())) {

            }
        }

    };

    /**
     * 初始化空布局页面
     *
     * @param view
     */
    private void initEmptyView(View view) {
        emptyView = (RelativeLayout) view.findViewById(R.id.rel_live_list_empty);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * 初始化顶部广告栏
     *
     * @param view
     */
    private void initTopView(View view) {
        topBox = (LinearLayout) view.findViewById(R.id.topBox);
        adView = new RecentmessageAdView(getActivity());
        adView.setVisibility(View.GONE);
        topBox.addView(adView);
    }

    /**
     * 清空家族房间的未读记录
     */
    final void clearFamilyRoomUnread() {

        ChatModuleManager.getInstance().clearCount(ApplicationBase.getMessageRoomId());

        if (messageDao != null) {
            messageDao.clearRoomUnread(ApplicationBase.getMessageRoomId());
        }
        if (chatDao != null) {
            chatDao.updateStateByRoom(ApplicationBase.getMessageRoomId(), 1);
        }

    }

    @Override
    public void doAfterAscTask(BaseBean bean) {
        if (getActivity() == null) {
            return;
        }

        if (bean instanceof UserInfo) {

            UserInfo userInfo = (UserInfo) bean;
            if (CollectionUtils.hasText(userInfo.getUserid())
                    && CollectionUtils.isEmptyText(userInfo.getNickname())
                    && CollectionUtils.isEmptyText(userInfo.getAvatar()) && userInfo.getApiRetryCount() > 0) {

                if (!retriedUsers.containsKey(userInfo.getUserid())) {
                    lastRetryUserId = userInfo.getUserid();
                    CollectionUtils.logDebug("UserInfoBase重试", CommonUtils.newBuilderOne("重试用户ID:").append(userInfo.getUserid()).toString());
                    loadUserInfo(userInfo.getUserid());
                    retriedUsers.put(userInfo.getUserid(), true);
                } else {

                    lastRetryUserId = "";
                    CollectionUtils.logDebug("UserInfoBase重试", CommonUtils.newBuilderOne("重试继续失败，重试用户ID:").append(userInfo.getUserid()).toString());
                }


            } else {
                reloadMessages();
                noticeAdapter();
                lastRetryUserId = "";
            }
        }
    }

    public void initView(View view) {
        initEmptyView(view);
        initTopView(view);

        recyclerView2 = getRecyclerView();
        recyclerView2.setVisibility(View.VISIBLE);
        adapter = new RecentMessageNewAdapter(recentMessages, mContext);
        recyclerView2.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView2.setAdapter(adapter);


        recyclerView2.addOnScrollListener(new RecentMsgScrollListener(this));

        adapter.setItemClickListener(new RecentMsgItemClickListener(this));
        adapter.setItemLongClickListener(new RecentMsgItemLongClickListener(this));
        headerView = new RecentMsgHeaderView(getActivity());

        adapter.addHeaderView(headerView);
        updateAudioCallTip();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.tv_reload:
                loadAdInfo();
                break;
            case R.id.ll_head_chatroom:
                if(!(chatRoomList == null || countHallRooms() <= 1)){
                    startActivity(new Intent(getActivity(), ChatRoomListActivity.class));
                    break;
                }
                if (StringUtils.isEmpty(roomId)) {
                    break;
                }
                Intent intent = new Intent(getActivity(), ChatRoomChatActivity.class);
                intent.putExtra("room_id", roomId);
                intent.putExtra("type", 1);
                startActivity(intent);
                if (StringUtils.isNotNullString(roomUserCount)) {
                    if (chatRoomMessage != null) {
                        chatRoomMessage.setMessage(CommonUtils.newBuilderOne("已有").append(roomUserCount).append("人在这里嗨~").toString());
                    }
                }
                if (chatRoomMessage != null) {
                    chatRoomMessage.setIsatme("0");
                }
                AppPrefs.putInt( "room_tip_otherroom_maintab", 0);
                refreshChatRoomItem();
                break;
            case R.id.webView_ad:
                EventTracker.onEvent(11);
                Uri uri = Uri.parse(adInfo.getUrl());
                Intent intentAd = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intentAd);
                break;
            case R.id.iv_close_ad_tip:
                EventTracker.onEvent(12);
                if (adView != null) {
                    adView.setVisibility(View.GONE);
                }
                preferenceHelper.setStringValue("chat_ad_id", adInfo.getAid());
                break;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        dataService = new UserInfoFacade();
        currentUserId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
        ActivityManager2.chatMessageListeners.add(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        currentUserId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
        if (!StringUtils.isNullString(currentUserId)) {
            // 聊天内容
            chatDao = ChatMessageDao.getInstance(currentUserId);
            // 消息列表
            messageDao = RecentMessageDao.getInstance(currentUserId);
        }
        userSet = UserSetDao.getUserSet(currentUserId);
        if (userSet == null) {
            userSet = new UserSet();
        } else {
            if (userSet.Not_Disturb_Start_Boolean == 1) {
                disturbOn = true;
            }
        }
        initView(view);
        addEntryItems();
        if (messageDao == null) {
            currentUserId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
            chatDao = ChatMessageDao.getInstance(currentUserId);
            messageDao = RecentMessageDao.getInstance(currentUserId);
        }
        if (messageDao != null) {

            LinkedList<RecentMessage> tem = messageDao.getAll();


            if (CollectionUtils.isNotNull(tem)) {
                if (recentMessages != null) {
                    recentMessages.clear();
                } else {
                    recentMessages = new LinkedList();
                }
                recentMessages.addAll(topMessages);
                if ("1".equals(ApplicationBase.getAfterBean().getAccost_timeout_del_status())) {
                    ArrayList<RecentMessage> removeList = new ArrayList<>();
                    for (int i = 0; i < tem.size(); i++) {
                        RecentMessage temp = tem.get(i);
                        if (temp.getFlag_top() == 1) {
                            continue;
                        }
                        long timeOut = StringUtils.parseLongOrZero(ApplicationBase.getAfterBean().getAccost_timeout_del_time()) * 1000L;
                        if (System.currentTimeMillis() - temp.getCreateTime() > timeOut) {
                            if (CommonUtils.isMale(UserInfo.MAN)) {
                                if ("1".equals(temp.getSaccost_girl_replay()) && !"1".equals(temp.getSaccost_boy_replay())) {
                                    removeList.add(temp);
                                }
                            } else {
                                if ("1".equals(temp.getSystem_accost_tag()) && !"1".equals(temp.getSaccost_boy_replay())) {
                                    removeList.add(temp);
                                }
                            }
                        }
                    }
                    tem.removeAll(removeList);
                    if (CollectionUtils.isNotEmpty(removeList)) {
                        Executors.newSingleThreadExecutor().execute(new ExpiredMessageCleaner(this, removeList));
                    }
                }
                recentMessages.addAll(tem);
            } else {
                recentMessages.clear();
                recentMessages.addAll(topMessages);
            }

            RecentMessage cacheRecentMessage = null;
            if (StringUtils.isNotNullString(ApplicationBase.getMessageRoomId())) {
                cacheRecentMessage = messageDao.getByRoomId(ApplicationBase.getMessageRoomId());
            }
            if (cacheRecentMessage != null) {
                setFamilyMessage(cacheRecentMessage);
            } else {
                noticeAdapter();
            }
        }
        String chatRoomListJsoncache = AppPrefs.getString(CommonUtils.newBuilderOne("chatroomListReq").append(ApplicationBase.getUserInfo().getUserid()).toString(), "");
        if (!StringUtils.isNullString(chatRoomListJsoncache)) {
            roomListBean = (new JsonParser()).parseRoomList(chatRoomListJsoncache);

            if (roomListBean != null) {
                chatRoomList = roomListBean.getData();
                if (chatRoomList != null && chatRoomList.size() > 0) {

                    //只有一个聊天室
                    if (chatRoomList.size() == 1) {
                        for (int i = 0; i < chatRoomList.size(); i++) {
                            ChatRoomEntity roomEntity = chatRoomList.get(i);
                            if (roomEntity != null) {
                                if ("hall".equals(roomEntity.getType())) {
                                    showHallRoom(roomEntity);
                                    break;
                                }
                            }
                        }
                    } else {
                        for (int i = 0; i < chatRoomList.size(); i++) {
                            ChatRoomEntity roomEntity = chatRoomList.get(i);
                            if (roomEntity != null) {
                                if ("hall".equals(roomEntity.getType())) {
                                    String users = roomEntity.getUsers() != null ? roomEntity.getUsers().getCount() : null;
                                    if (!StringUtils.isNullString(users)) {
                                        Integer.parseInt(users);
                                    }

                                } else if ("myfamily".equals(roomEntity.getType())) {
                                    if (roomListBean.getConfig().getShow_myfamily() != null && "1".equals(roomListBean.getConfig().getShow_myfamily().getMessage_list_show())) {
                                        if (ApplicationBase.getUserInfo().getFamily() != null && CollectionUtils.hasText(ApplicationBase.getUserInfo().getFamily().getId())
                                                && ApplicationBase.getUserInfo().getFamily().getId().equals(roomEntity.getRoom_id())) {
                                            ApplicationBase.getUserInfo().getFamily().setMessageroomid(roomEntity.getRoom_id());
                                            ApplicationBase.getUserInfo().getFamily().setName(roomEntity.getName());
                                            if (roomEntity.getUsers() != null) {
                                                ApplicationBase.getUserInfo().getFamily().setMembercount(roomEntity.getUsers().getCount());
                                                //家族成员数量
                                                FamilyConstants.EMPTY = roomEntity.getUsers().getCount();
                                            }
                                            AppLogs.log(5, "RecentMsgFragment", "updateFamilyItem_initCacheChatromList");
                                            updateFamilyItem();
                                        } else {
                                            HttpClient.request(CommonUtils.newBuilderOne("https://user.").append(ApiClient.getDomain()).append("/userinfo.php?userid=").append(ApplicationBase.getUserLoginInfo().getUserid()).toString(),new FamilyInfoCallback(this));
                                        }
                                    }
                                }
                            }
                        }
                        if (chatRoomMessage != null) {
                            chatRoomMessage.setShowName(new JsonParser().parseShowName(chatRoomListJsoncache));
                            chatRoomMessage.setLogoUrl(CollectionUtils.nullToEmpty(ApplicationBase.getAfterBean().getNews_chatroom_icon()));
                            refreshChatRoomItem();
                        }
                    }

                }
            }
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(IntentActions.ACTION_REFRESH_RECENT_MESSAGE);
        filter.addAction(IntentActions.ACTION_RECENT_NOTIFY);
        filter.addAction(IntentActions.ACTION_ROOM_MESSAGE);
        filter.addAction(IntentActions.ACTION_CLEAR_ALL_UNREAD);
        filter.addAction(IntentActions.ACTION_SET_USER_FLAG);
        filter.addAction(IntentActions.ACTION_CLEAR_USER_FLAG);
        filter.addAction(IntentActions.ACTION_UPDATE_DISTANCE);
        filter.addAction(IntentActions.SETTING_DISTURB_ACTION);
        filter.addAction(IntentActions.ACTION_NOTIFICATION_STATE);
        filter.addAction(IntentActions.ACTION_FAMILY_JOIN_APPLY);
        filter.addAction(IntentActions.ACTION_FAMILY_QUIT_APPLY);
        filter.addAction(IntentActions.ACTION_LEAVE_FAMILY);
        filter.addAction(IntentActions.ACTION_FAMILY_REMOVED);
        getActivity().registerReceiver(receiver, filter);

        eventDisposable = RxEventBus.getInstance().subscribe(RecentMsgFragment.class.getName());
        eventDisposable.subscribe(new RecentMsgEventConsumer(this));


        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (eventDisposable != null) {
            RxEventBus.getInstance().unregister(RecentMsgFragment.class.getName(), eventDisposable);
        }
        ActivityManager2.chatMessageListeners.remove(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        instance = null;
        getActivity().unregisterReceiver(receiver);
    }

    /**
     * 处理事件
     *
     * @param eventMessage
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> eventMessage) {
        switch (eventMessage.getTag()) {

            case "chat_EVENT_CODE_004":
                updateFamilyItem();
                break;

            case "chat_EVENT_CODE_002": {
                //滚动到下一条未读消息
                RecyclerView.LayoutManager mLayoutManager = recyclerView2.getLayoutManager();
                if (mLayoutManager instanceof LinearLayoutManager) {
                    int firstItemPosition = ((LinearLayoutManager) mLayoutManager).findFirstVisibleItemPosition();
                    CommonUtils.logInfoInt("i=====firstItemPosition=====", firstItemPosition, "RecentMsgFragment");
                    if (adapter.getHeaderView() != null)
                        firstItemPosition--;
                    if (firstItemPosition < 0)
                        firstItemPosition = 0;
                    firstItemPosition++;
                    boolean flag = true;
                    if (lastUnreadPosition >= firstItemPosition)
                        firstItemPosition = lastUnreadPosition + 1;

                    if (firstItemPosition >= 0 && recentMessages.size() > firstItemPosition) {
                        for (int i = firstItemPosition; i < recentMessages.size(); i++) {
                            RecentMessage message = recentMessages.get(i);
                            if (message.getNewNum() <= 0) {
                                continue;
                            } else {
                                int position = i;
                                if (adapter.getHeaderView() != null)
                                    position++;
                                smoothMoveToPosition(recyclerView2, position);
                                lastUnreadPosition = i;
                                CommonUtils.logInfoInt("i=====", i, "RecentMsgFragment");
                                if (i < recentMessages.size() - 1) {
                                    flag = false;
                                }
                                break;
                            }


                        }
                        if (flag) {
                            lastUnreadPosition = 0;
                            smoothMoveToPosition(recyclerView2,0);
                        }
                    }
                }
            }
            break;

            // 家族消息置顶状态变更
            case "EVENT_CODE_0043":
                if (eventMessage.getValue() instanceof FamilySettingActivity.TextFlag) {
                    FamilySettingActivity.TextFlag textFlag = (FamilySettingActivity.TextFlag) eventMessage.getValue();
                    if (StringUtils.isNotNullString(textFlag.getText2())) {
                        for (RecentMessage message : recentMessages) {
                            if (textFlag.getText2().equals(message.getRoomID())) {
                                if (textFlag.isEnabled()) {
                                    saveTopState(message, true);
                                    messageDao.setRoomTop(message.getRoomID(), 1);
                                    message.setFlag_top(1);
                                } else {
                                    saveTopState(message, false);
                                    messageDao.setRoomTop(message.getRoomID(), 0);
                                    message.setFlag_top(0);
                                }
                                noticeAdapter();
                                return;
                            }
                        }
                    }
                }
                break;

            case "EVENT_CODE_0038":
                refreshFamilyMsgUnRead(); // 更新家族未读数量
                getActivity().sendBroadcast(new Intent(IntentActions.ACTION_ROOM_MESSAGE));
                break;

            case "EVENT_CODE_0060": {// 更新最近消息
                if (eventMessage.getValue() instanceof RecentmessageUpdate) {
                    RecentmessageUpdate recentmessageUpdate = (RecentmessageUpdate) eventMessage.getValue();
                    updateRecentMessage(recentmessageUpdate);
                }
            }
            break;

            case "EVENT_CODE_0037":
                break;

            case "match_EVENT_CODE_001":
                //显示夫妻相匹配入口
                if (MatchObjectCache.getInstance().getMatchObject() == null) {
                    return;
                }
                updateMatchEntry(true);
                if ("3".equals(MatchObjectCache.getInstance().getMatchObject().getType())) {
                    ChatMessage matchMessage = new ChatMessage();
                    matchMessage.setFromUserid(MatchObjectCache.getInstance().getMatchObject().getUserid());
                    matchMessage.setMsgID(MatchObjectCache.getInstance().getMatchObject().getUserid() + System.currentTimeMillis());
                    matchMessage.setCreateTime(System.currentTimeMillis());
                    matchMessage.setBody("");
                    matchMessage.setShowName("");
                    matchMessage.setCommType(7);
                    RecentMessage recentMessage = MessageUtils.toRecentMessage(matchMessage, false);
                    recentMessage.setMwStatus("3");
                    messageDao.save(recentMessage);
                    AppCacheDao.getInstance().saveCacheJson("6" + MatchObjectCache.getInstance().getMatchObject().getUserid(), String.valueOf(System.currentTimeMillis()));
                    onChatMessage(matchMessage);
                }
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debugBusinessReport("RecentMsgFragment", "聊天室日志", "onResume", false);

        Intent msgIntent = new Intent(IntentActions.ACTION_NOTIFICATION_STATE);
        msgIntent.putExtra("isopen", NotificationUtils.isNotificationEnabled() ? 1 : 0);
        ApplicationBase.instance.sendBroadcast(msgIntent);
        if (firstResume) {
            //首次调用，异步加载聊天室数据
            loadChatRoomList(false);
        } else {
            String chatRoomListJson = AppPrefs.getString(CommonUtils.newBuilderOne("chatroomListReq").append(ApplicationBase.getUserInfo().getUserid()).toString(), "");

            if (StringUtils.isNullString(chatRoomListJson)) {
                //本地无数据，异步获取
                loadChatRoomList(false);
            } else {
                //本地有数据
                roomListBean = (new JsonParser()).parseRoomList(chatRoomListJson);

                if (roomListBean == null) {
                    return;
                }
                chatRoomList = roomListBean.getData();
                if (CollectionUtils.isNotNull(chatRoomList)) {//有缓存
                    //统计大厅的在线人数
                    int total = 0;
                    for (int i = 0; i < chatRoomList.size(); i++) {
                        ChatRoomEntity roomEntity = chatRoomList.get(i);
                        if (roomEntity != null) {
                            if ("hall".equals(roomEntity.getType())) {
                                String users = roomEntity.getUsers() != null ? roomEntity.getUsers().getCount() : null;
                                if (!StringUtils.isNullString(users)) {
                                    total += Integer.parseInt(users);
                                }
                            }
                        }
                    }
                    if (chatRoomMessage != null) {
                        Random random = new Random();
                        int percent = (int) (total * 0.02);
                        int change = 0;
                        if (percent > 0) {
                            change = random.nextInt(percent) + 1 - percent / 2;
                        }
                        Logger.debugWithTag("RecentMsgFragment", "percent:" + percent + ",next:" + change);
                        Logger.debugWithTag("RecentMsgFragment", "userCount 之前:" + total);
                        total += change;
                        if (total < 0) {
                            total = 0;
                        }
                        CommonUtils.logInfoInt("userCount 之后:", total, "RecentMsgFragment");
                        if (!"1".equals(chatRoomMessage.getIsatme())) {
                            chatRoomMessage.setMessage("已有" + total + "人在这里嗨~");
                            refreshChatRoomItem();
                        }
                    }
                }
            }
        }

        if (needLoadOnResume && recentMessages != null && recentMessages.size() > 0) {
            for (RecentMessage recentMessage : recentMessages) {
                loadUserInfoIfNeeded(recentMessage);
            }
            needLoadOnResume = false;
        }
        loadAdInfo();
    }


    /**
     * 加载聊天室列表
     *
     * @param pullRefresh 是否应该刷新
     */
    void loadChatRoomList(boolean pullRefresh) {
        if (!roomListLoading) {
            roomListLoading = true;

            if (pullRefresh) {
                new RoomListTask(this, 4).executeTask(new String[]{"0", "20", "1"});
            } else {
                new RoomListTask(this, 4).executeTask(new String[]{"0", "20", "0"});
            }
        }
    }

    /**
     * 显示或移除夫妻相匹配入口
     *
     * @param show 是否重新加载消息列表
     */
    private void updateMatchEntry(boolean show) {
        if (!MatchObjectCache.getInstance().isShowBetweenCouples()) {
            return;
        }

        if (matchMessage == null) {
            matchMessage = new RecentMessage();
        }
        Logger.debugWithTag("RecentMsgFragment", "显示夫妻相匹配入口");

        matchMessage.setUserid("4");
        matchMessage.enableSort = false;
        matchMessage.topSortNumber = 1;
        matchMessage.viewType = 6;

        //夫妻相匹配入口
        if (MatchObjectCache.getInstance().getMatchObject() != null) {
            matchMessage.setShowName(StringUtils.emptyIfNull(MatchObjectCache.getInstance().getMatchObject().getTitle()));
            matchMessage.setMessage(StringUtils.emptyIfNull(MatchObjectCache.getInstance().getMatchObject().getSubtitle()));
            matchMessage.setLogoUrl(StringUtils.emptyIfNull(MatchObjectCache.getInstance().getMatchObject().getAvatar()));


            if ("3".equals(MatchObjectCache.getInstance().getMatchObject().getType())) {
                topMessages.remove(matchMessage);
                reloadMessages();
            } else {
                if (CollectionUtils.isNotNull(topMessages) && topMessages.contains(matchMessage)) {
                    Logger.debugWithTag("RecentMsgFragment", "contains recentMessageMatch");
                    noticeAdapter();
                    return;
                } else {

                    topMessages.add(matchMessage);
                    if (show) {
                        reloadMessages();
                    }
                }
            }
        }
        noticeAdapter();

    }

    /**
     * 通知是否打开
     *
     * @param isClose 是否关闭
     */
    private void initSystemNoticeTips(boolean isClose) {
        Logger.debugWithTag("RecentMsgFragment", "initSystemNoticeTips==" + isClose);
        if (notificationView != null) {
            if (isClose) {
                if (System.currentTimeMillis() - AppPrefs.getLong("notificatin_timestamp", 0L)
                        > 24 * 60 * 60 * 1000L) {
                    notificationView.setVisibility(View.VISIBLE);
                }
            } else {
                AppPrefs.putLong("notificatin_timestamp", 0L);
                notificationView.setVisibility(View.GONE);
            }

        }

    }

    final void clearChatRoomAtMe(boolean clear) {
        if (clear) {
            if (chatRoomMessage != null) {
                chatRoomMessage.setIsatme("0");
            }
            AppPrefs.putInt( "room_tip_otherroom_maintab", 0);
        }
    }

    private void loadAdInfo() {
        if (MessageUtils.shouldRefreshMessageAd() && !familyLoading) {
            familyLoading = true;
            new LoadAdInfoTask(this, 2).executeTask(new String[]{String.valueOf(nearbyType)});
        }
    }

    /**
     * 统计聊天室大厅的数量
     *
     * @return
     */
    final int countHallRooms() {
        int count = 0;
        for (int i = 0; i < chatRoomList.size(); i++) {
            ChatRoomEntity roomEntity = chatRoomList.get(i);
            if ("hall".equals(roomEntity.getType()) && ++count > 1) {
                break;
            }
        }
        return count;
    }

    /**
     * 缓存或者创建数据
     * 亲密的人入口
     * 家族列表入口
     * 聊天广场入口
     */
    final void addEntryItems() {

        topMessages.clear();

        // 亲密的人
        if (ChatModuleManager.getInstance().isIntimacyListShown()) {

            if (intimacyMessage == null) {
                intimacyMessage = new RecentMessage();
            }
            Logger.debugWithTag("RecentMsgFragment", "显示亲密的人入口");

            intimacyMessage.setUserid("2");
            intimacyMessage.enableSort = false;
            intimacyMessage.topSortNumber = 1;
            intimacyMessage.viewType = 3;

            intimacyMessage.setShowName(StringUtils.emptyIfNull(ApplicationBase.getAfterBean().getIntimacy_list().getTitle()));
            intimacyMessage.setMessage(StringUtils.emptyIfNull(ApplicationBase.getAfterBean().getIntimacy_list().getSlogan()));
            if (CollectionUtils.isNotNull(ApplicationBase.getAfterBean().getIntimacy_list())) {
                intimacyMessage.setLogoUrl(StringUtils.emptyIfNull(ApplicationBase.getAfterBean().getIntimacy_list().getIcon()));
            }

            if (CollectionUtils.isNotNull(topMessages) && topMessages.contains(intimacyMessage)) {
                Logger.debugWithTag("RecentMsgFragment", "contains recentMessageintimacy");

            } else {
                topMessages.add(intimacyMessage);
            }
        }

        // 家族列表
        if (ChatModuleManager.getInstance().isFamilyListShown()) {

            if (familyMessage == null) {
                familyMessage = new RecentMessage();
            }
            Logger.debugWithTag("RecentMsgFragment", "显示家族列表入口");

            familyMessage.setUserid("3");
            familyMessage.topSortNumber = 0;
            familyMessage.enableSort = false;
            familyMessage.viewType = 4;

            familyMessage.setShowName("家族");

            if (CollectionUtils.isNotNull(ApplicationBase.getAfterBean().getFamily_list())) {
                familyMessage.setMessage(StringUtils.emptyIfNull(ApplicationBase.getAfterBean().getFamily_list().getDesc()));
                familyMessage.setLogoUrl(StringUtils.emptyIfNull(ApplicationBase.getAfterBean().getFamily_list().getImg_url()));
            }

            if (!CollectionUtils.isNotNull(topMessages) || !topMessages.contains(familyMessage)) {
                topMessages.add(familyMessage);
            }
        }

        //聊天广场入口
        if (ChatModuleManager.getInstance().isChatroomShowEnabled()) {

            if (chatRoomMessage == null) {
                chatRoomMessage = new RecentMessage();
            }
            Logger.debugWithTag("RecentMsgFragment", "显示聊天广场入口");

            chatRoomMessage.setUserid("1");
            chatRoomMessage.topSortNumber = 0;
            chatRoomMessage.enableSort = false;
            chatRoomMessage.viewType = 2;
            if (StringUtils.isNullString(chatRoomMessage.getShowName())) {
                chatRoomMessage.setShowName("聊天广场");
            }

            if (!CollectionUtils.isNotNull(topMessages) || !topMessages.contains(chatRoomMessage)) {
                topMessages.add(chatRoomMessage);
            }
        }

        updateMatchEntry(false);
    }

    /**
     * 重新获取数据
     */
    private void reloadMessages() {
        if (messageDao == null) {
            currentUserId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
            chatDao = ChatMessageDao.getInstance(currentUserId);
            messageDao = RecentMessageDao.getInstance(currentUserId);
        }
        if (messageDao != null) {
            LinkedList<RecentMessage> tem = messageDao.getAll();

            if (CollectionUtils.isNotNull(tem)) {
                if (recentMessages != null) {
                    recentMessages.clear();
                } else {
                    recentMessages = new LinkedList();
                }
                recentMessages.addAll(topMessages);
                recentMessages.addAll(tem);
            } else {
                recentMessages.clear();
                recentMessages.addAll(topMessages);
            }


            RecentMessage cacheRecentMessage = null;
            if (StringUtils.isNotNullString(ApplicationBase.getMessageRoomId())) {
                cacheRecentMessage = messageDao.getByRoomId(ApplicationBase.getMessageRoomId());
            }
            if (cacheRecentMessage != null) {
                setFamilyMessage(cacheRecentMessage);
            } else {
                noticeAdapter();
            }
        }
    }

    private void updateAudioCallTip() {
        if (headerView == null) {
            return;
        }
        if (disturbOn && getActivity() instanceof RecentChatActivityNew) {
            headerView.getAudioCallTipView().setVisibility(View.VISIBLE);
        } else {
            headerView.getAudioCallTipView().setVisibility(View.GONE);
        }
    }

    final void refreshChatRoomItem() {
        if (chatRoomMessage != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void removeFamilyRoomMessage() {
        if (messageDao == null || TextUtils.isEmpty(ApplicationBase.getMessageRoomId())) {
            return;
        }
        messageDao.deleteByRoomId(ApplicationBase.getMessageRoomId());
        removeRoomMessage(ApplicationBase.getMessageRoomId());
        noticeAdapter();
    }

    /**
     * 更新家族申请消息
     */
    private void updateFamilyApplyMessage() {
        int joinfmAppCount = AppPrefs.getInt(ApplicationBase.currentUser.getUserid() + "_joinFamilyNum", 0);
        int quitfmAppCount = AppPrefs.getInt(ApplicationBase.currentUser.getUserid() + "_quitFamilyNum", 0);

        int UnReadCount = joinfmAppCount + quitfmAppCount;
        if (UnReadCount > 0) {

            RecentMessage cacheRecentMessage = null;
            if (StringUtils.isNotNullString(ApplicationBase.getMessageRoomId())) {
                cacheRecentMessage = messageDao.getByRoomId(ApplicationBase.getMessageRoomId());
            }
            if (cacheRecentMessage != null) {
                cacheRecentMessage.setCreateTime(System.currentTimeMillis());
                cacheRecentMessage.setMessage("有" + UnReadCount + "条新的申请");
                messageDao.save(cacheRecentMessage);
                setFamilyMessage(cacheRecentMessage);
            }
        }
    }

    private void showClearUnreadDialog() {
        ConfirmDialog dialog = new ConfirmDialog(getActivity());
        dialog.setTitle("温馨提示");
        dialog.setContent(ResourceUtils.getAppString(R.string.chat_msg_top_tips));
        dialog.setCancelable(true);
        dialog.setButtonText("确认", "取消", null);
        dialog.setDialogListener(CustomzieHelp.DialogType.ok_cancel, new ConfirmDialog.DialogPickListener() {

            @Override
            public void onPick(CustomzieHelp.DialogPick dialogPick,
                          ConfirmDialog listener, Object obj1, Object obj2) {
                if (CustomzieHelp.DialogPick.ok.equals(dialogPick)) {

                    clearFamilyRoomUnread();

                    if (recentMessages != null && recentMessages.size() > 0) {
                        for (int i = 0; i < recentMessages.size(); i++) {
                            RecentMessage recentMessage = recentMessages.get(i);
                            if (recentMessage != null) {
                                recentMessage.setNewNum(0);
                                ChatMessageDao.getInstance(currentUserId).updateState(recentMessage.getMsgID(), 3);
                                if (chatDao != null) {
                                    chatDao.markAsExpired(recentMessage.getUserid());
                                }
                            }
                        }
                        if (messageDao != null) {
                            messageDao.clearAllUnread();
                        }
                        noticeAdapter();
                    }
                    getActivity().sendBroadcast(new Intent(IntentActions.ACTION_ROOM_MESSAGE));
                    ActivityManager2.getInstance().notifyUnreadCleared();
                }
            }
        });
        dialog.show();
    }

    /**
     * 更新或添加家族项信息
     */
    final void updateFamilyItem() {
        Logger.debugWithTag("RecentMsgFragment", "updateFamilyItem");
        if (ApplicationBase.getUserInfo().getFamily() == null || TextUtils.isEmpty(ApplicationBase.getUserInfo().getFamily().getId()))
            return;

        RecentMessage cacheRecentMessage = null;
        if (StringUtils.isNotNullString(ApplicationBase.getMessageRoomId())) {
            cacheRecentMessage = messageDao.getByRoomId(ApplicationBase.getMessageRoomId());
        }
        if (cacheRecentMessage != null) {
            Logger.debugWithTag("RecentMsgFragment", "updateFamilyItem 缓存获取数据RecentMessage");
            setFamilyMessage(cacheRecentMessage);
        } else {
            FamilyInfo familyInfo = ApplicationBase.getUserInfo().getFamily();
            cacheRecentMessage = new RecentMessage();
            cacheRecentMessage.setShowName(StringUtils.emptyIfNull(familyInfo.getName()));
            cacheRecentMessage.setRoomID(familyInfo.getMessageroomid());
            cacheRecentMessage.setCreateTime(System.currentTimeMillis());
            messageDao.save(cacheRecentMessage);

            removeRoomMessage(cacheRecentMessage.getRoomID());
            recentMessages.add(cacheRecentMessage);
            noticeAdapter();
        }
    }


    @Override
    public void onReadMessage(String userId) {
    }

    public void noticeAdapter() {
        AppLogs.log(5,"Devon","noticeAdapter");
        Collections.sort(recentMessages);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void refreshFamilyMsgUnRead() {
        Logger.debugWithTag("RecentMsgFragment", "refreshFamilyMsgUnRead");
        int readNum = ChatModuleManager.getInstance().getMessageCount(ApplicationBase.getMessageRoomId());
        if (CollectionUtils.isEmptyText(ApplicationBase.getMessageRoomId())) {
            noticeAdapter();
            return;
        }
        for (RecentMessage chatMessage : recentMessages) {
            if (ApplicationBase.getMessageRoomId().equals(chatMessage.getRoomID())) {
                chatMessage.setNewNum(readNum);
                break;
            }
        }
        noticeAdapter();
    }

    void deleteUserBehavior(String userid) {
        if (getActivity() != null) {
            UserBehaviorDao dao = new UserBehaviorDao(UserDatabaseManager.getInstance()
                    .getDatabase(currentUserId), getActivity());

            dao.deleteBehavior(userid);
        }
    }

    /**
     * 更新聊天信息人员实体类
     *
     * @param userId
     */
    public void loadUserInfo(String userId) {
        Double loc[] = ApplicationBase.getLocation();
        new UserInfoTask(this, "recent").executeTask(new String[]{userId, String.valueOf(loc[0]), String.valueOf(loc[1])});
    }

    @Override
    public void onMapEvent(int when, Map map) {
        if (when == 2) {
            Intent intent = new Intent(getActivity().getApplicationContext(), BoySearchingActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * 移除指定房间的消息
     *
     * @param roomID
     */
    private void removeRoomMessage(String roomID) {
        if (!TextUtils.isEmpty(roomID) && CollectionUtils.isNotNull(recentMessages)) {
            for (Iterator<RecentMessage> iterator = recentMessages.iterator(); iterator.hasNext(); ) {
                RecentMessage currentRoom = iterator.next();
                if (currentRoom == null || !StringUtils.isNotNullString(currentRoom.getRoomID()) || !currentRoom.getRoomID().equals(roomID)) {
                    continue;
                }
                iterator.remove();
                break;
            }
        }
    }

    @Override
    public void onChatMessage(ChatMessage message) {
        AppLogs.log(5, "RecentMsgFragment", "RecentMsgFragment_onMessage");
        if (message.getCommType() != 8 && message.getCommType() != 20) {
            if (!TextUtils.isEmpty(ApplicationBase.getUserInfo().getUserid())
                    && CommonUtils.isFilteredUser(StringUtils.emptyIfNull(message.getFromUserid()))) {
                return;
            }
            RecentMessage recentMessage = MessageUtils.toRecentMessage(message, true);
            boolean loading = updateRecentMessage(new RecentmessageUpdate(recentMessage.getUserid(), 2, recentMessage));
            MsUserInfoBean userInfo = dataService.getUserInfo(message.getFromUserid());
            if ((userInfo == null || StringUtils.isNullString(userInfo.getAvatar())) && !TextUtils.isEmpty(message.getFromUserid())
                    && !message.getFromUserid().equals(lastRetryUserId) && !loading) {
                loadUserInfo(message.getFromUserid());
                lastRetryUserId = message.getFromUserid();
            }
        }
    }

    /**
     * 更新家族房间在列表中的消息
     *
     * @param message
     */
    private void setFamilyMessage(RecentMessage message) {
        String log = CommonUtils.newBuilderOne("setFamily,roomId:").append(message.getRoomID()).toString();
        boolean atMe = false;
        Logger.debugBusinessReport("RecentMsgFragment", "ChatModuleManager", log, false);
        if (StringUtils.isNotNullString(message.getRoomID()) && message.getRoomID().equals(ApplicationBase.getMessageRoomId())) {
            message.setNewNum(ChatModuleManager.getInstance().getMessageCount(ApplicationBase.getMessageRoomId()));
            String atMeJson = AppPrefs.getString("atme" + ApplicationBase.getUserLoginInfo().getUserid(), "");
            ArrayList list;
            if (!TextUtils.isEmpty(atMeJson)) {
                list = (ArrayList) gson.fromJson(atMeJson, new AtMeListTypeToken(this).getType());
            } else {
                list = null;
            }
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    AtMeBean atMeBean = (AtMeBean) list.get(i);
                    if (!TextUtils.isEmpty(atMeBean.getMessageroomid())
                            && atMeBean.getMessageroomid().equals(ApplicationBase.getMessageRoomId())) {
                        atMe = true;
                        break;
                    }
                }
            }
            message.setIsatme(atMe ? "1" : "0");
            removeRoomMessage(StringUtils.emptyIfNull(message.getRoomID()));
            recentMessages.add(message);
            Logger.debugWithTag("RecentMsgFragment", "添加家族 item," + message.getRoomID());
            noticeAdapter();
        } else {
            noticeAdapter();
        }
    }

    /**
     * 更新最近消息，返回是否发起了用户信息请求
     *
     * @param update
     * @return
     */
    boolean updateRecentMessage(RecentmessageUpdate update) {
        boolean loading = false;
        if (TextUtils.isEmpty(update.getUserid())) {
            return loading;
        }
        boolean found = false;
        for (int index = 0; index < recentMessages.size(); index++) {
            RecentMessage message = recentMessages.get(index);
            if (!update.getUserid().equals(message.getUserid())) {
                continue;
            }
            found = true;
            AppLogs.log(5, "RecentMsgFragment", CommonUtils.newBuilderOne("type==").append(update.getType())
                    .append(" name==").append(message.getShowName()).toString());
            int type = update.getType();
            if (type == 1) {
                message.setState(update.getState());
                noticeAdapter();
            } else if (type == 2) {
                if (update.getRecentMessage() != null && !TextUtils.isEmpty(message.getMsgID())
                        && update.getRecentMessage().getCommType() != 20) {
                    AppLogs.log(5, "Devon", CommonUtils.newBuilderOne("getState==").append(update.getRecentMessage().getState())
                            .append(" update.getRecentMessage().getCreateTime()==")
                            .append(update.getRecentMessage().getCreateTime())
                            .append(" recentMessage.getCreateTime()==").append(message.getCreateTime()).toString());
                    if (update.getRecentMessage().getState() == 23
                            && update.getRecentMessage().getCreateTime() < message.getCreateTime()) {
                        message.setNewNum(update.getRecentMessage().getNewNum());
                        noticeAdapter();
                        return false;
                    }
                    update.getRecentMessage().setMwStatus(message.getMwStatus());
                    recentMessages.remove(message);
                    update.getRecentMessage().setFlag_top(message.getFlag_top());
                    UserInfo userInfo = dataService.getUserInfo(StringUtils.emptyIfNull(message.getUserid()));
                    if (userInfo != null) {
                        update.getRecentMessage().setUserInfo(userInfo);
                        update.getRecentMessage().setRemark(StringUtils.emptyIfNull(userInfo.getRemark()));
                    } else {
                        update.getRecentMessage().setUserInfo(message.getUserInfo());
                    }
                    recentMessages.add(topMessages.size(), update.getRecentMessage());
                    noticeAdapter();
                }
            } else if (type == 3) {
                message.setState(update.getState());
                message.setMessage(update.getMessage());
                noticeAdapter();
            } else if (type == 4) {
                message.setNewNum(update.getNewNum());
                noticeAdapter();
            } else if (type == 5) {
                message.setMessage(update.getMessage());
                noticeAdapter();
            }
            break;
        }
        if (!found) {
            if (update.getRecentMessage() != null) {
                recentMessages.add(topMessages.size(), update.getRecentMessage());
                loading = loadUserInfoIfNeeded(update.getRecentMessage());
            } else {
                RecentMessage message = messageDao.getByUserId(update.getUserid());
                if (message != null) {
                    recentMessages.add(topMessages.size(), message);
                    loading = loadUserInfoIfNeeded(message);
                }
            }
            noticeAdapter();
        }
        return loading;
    }

    /**
     * 用户资料缺失时请求用户信息
     *
     * @param message
     * @return 是否发起了请求
     */
    private boolean loadUserInfoIfNeeded(RecentMessage message) {
        boolean loading = false;
        if (message != null && !TextUtils.isEmpty(message.getUserid())) {
            MsUserInfoBean userInfo = dataService.getUserInfo(message.getUserid());
            if ((userInfo == null || StringUtils.isNullString(userInfo.getAvatar())) && !message.getUserid().startsWith("roomchat_")
                    && !message.getUserid().startsWith("-") && message.enableSort) {
                loadUserInfo(message.getUserid());
                loading = true;
            }
        }
        return loading;
    }

    /**
     * 显示消息操作菜单
     *
     * @param recentMessage
     * @param position
     */
    public void showMessageMenu(RecentMessage recentMessage, int position) {
        if (recentMessage == null) {
            return;
        }
        ArrayList<MenuItem> items = new ArrayList<>();
        if (recentMessage.getUserid().length() >= 6 && !"100000".equals(recentMessage.getUserid())
                || !TextUtils.isEmpty(recentMessage.getRoomID())) {
            if (MessageUtils.isTop(recentMessage)) {
                CommonUtils.addMenuItem(2, "取消置顶", items);
            } else {
                CommonUtils.addMenuItem(3, "消息置顶", items);
            }
        }
        if (TextUtils.isEmpty(recentMessage.getRoomID())) {
            items.add(new MenuItem(0, "删除本条消息"));
            if ("1".equals(PreferenceHelper.getInstance().getString("common_key_delete_all_msg", "0"))) {
                CommonUtils.addMenuItem(1, "删除全部消息", items);
            }
        }
        CommonUtils.addMenuItem(4, "清除全部未读", items);
        try {
            if (CollectionUtils.isNotEmpty(recentMessages)) {
                ArrayList<RecentMessage> userMessages = new ArrayList<>();
                for (RecentMessage item : recentMessages) {
                    if (item != null && StringUtils.parseLong(item.getUserid()) > 10000L) {
                        userMessages.add(item);
                    }
                }
                MsgListCfg.DeleteMessageListConf deleteConf = ApplicationBase.getMsgListCfg()
                        .getDelete_message_list_conf();
                if (deleteConf != null
                        && userMessages.size() > StringUtils.toInteger(deleteConf.getShow_button()).intValue()) {
                    items.add(new MenuItem(5, "删除全部消息"));
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, CommonUtils.newBuilderOne("showDialog:"), "mItemList异常");
        }
        ActionDialog dialog = new ActionDialog(getActivity());
        if (!TextUtils.isEmpty(recentMessage.getRoomID()) && ApplicationBase.getUserInfo().getFamily() != null) {
            dialog.setTitle(StringUtils.emptyIfNull(ApplicationBase.getUserInfo().getFamily().getName()));
        } else {
            dialog.setTitle(StringUtils.isNotNullString(recentMessage.getShowName()) ? recentMessage.getShowName() : "请选择");
        }
        dialog.setCanceledOnTouchOutside(true);
        dialog.setItems(items, false);
        dialog.setData(recentMessage);
        dialog.setExtra(Integer.valueOf(position));
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCallback(new ActionDialog.ActionCallback() {
            @Override
            public void CallBack(int which, ActionDialog actionDialog, Object obj1, Object obj2) {
                ((Integer) actionDialog.getExtra()).intValue();
                RecentMessage message = (RecentMessage) actionDialog.getData();
                if (which == 0) {
                    messageDao.deleteByUser(message.getUserid());
                    chatDao.deleteByUser(message.getUserid());
                    dataService.removeUser(message.getUserid());
                    deleteUserBehavior(message.getUserid());
                    recentMessages.remove(message);
                    noticeAdapter();
                    getActivity().sendBroadcast(new Intent(IntentActions.ACTION_ROOM_MESSAGE));
                } else if (which == 1) {
                    ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
                    confirmDialog.setTitle("温馨提示");
                    confirmDialog.setContent(ResourceUtils.getAppString(R.string.chat_msg_top_tips2));
                    confirmDialog.setCancelable(true);
                    confirmDialog.setButtonText("确认", "取消", null);
                    confirmDialog.setDialogListener(CustomzieHelp.DialogType.ok_cancel, new ConfirmDialog.DialogPickListener() {
                        @Override
                        public void onPick(CustomzieHelp.DialogPick dialogPick, ConfirmDialog listener, Object obj3,
                                           Object obj4) {
                            if (CustomzieHelp.DialogPick.ok.equals(dialogPick)) {
                                List<RecentMessage> list = new ArrayList<>();
                                list.addAll(recentMessages);
                                for (RecentMessage item : list) {
                                    if (TextUtils.isEmpty(item.getRoomID())) {
                                        int viewType = item.viewType;
                                        if (viewType != 2 && viewType != 3 && viewType != 4) {
                                            messageDao.deleteByUser(item.getUserid());
                                            chatDao.deleteByUser(item.getUserid());
                                            recentMessages.remove(item);
                                        }
                                    }
                                }
                                noticeAdapter();
                                list.clear();
                                if (getActivity() != null) {
                                    UserBehaviorDao behaviorDao = new UserBehaviorDao(UserDatabaseManager.getInstance()
                                            .getDatabase(currentUserId), getActivity());
                                    List<UserBehavior> behaviors = behaviorDao.getAllBehaviors();
                                    for (int i = 0; i < behaviors.size(); i++) {
                                        UserBehavior behavior = behaviors.get(i);
                                        messageDao.deleteByUser(behavior.getToUserId());
                                    }
                                    behaviorDao.close();
                                }
                                getActivity().sendBroadcast(new Intent(IntentActions.ACTION_ROOM_MESSAGE));
                            }
                        }
                    });
                    confirmDialog.show();
                } else if (which == 2) {
                    if (!TextUtils.isEmpty(recentMessage.getRoomID())) {
                        saveTopState(recentMessage, false);
                        messageDao.setRoomTop(message.getRoomID(), 0);
                        recentMessage.setFlag_top(0);
                        noticeAdapter();
                    } else {
                        saveTopState(recentMessage, false);
                        messageDao.setUserTop(message.getUserid(), 0);
                        recentMessage.setFlag_top(0);
                        noticeAdapter();
                    }
                } else if (which == 3) {
                    if (!TextUtils.isEmpty(recentMessage.getRoomID())) {
                        saveTopState(recentMessage, true);
                        messageDao.setRoomTop(message.getRoomID(), 1);
                        recentMessage.setFlag_top(1);
                        noticeAdapter();
                    } else {
                        saveTopState(recentMessage, true);
                        messageDao.setUserTop(message.getUserid(), 1);
                        recentMessage.setFlag_top(1);
                        noticeAdapter();
                    }
                } else if (which == 4) {
                    showClearUnreadDialog();
                } else if (which == 5) {
                    MsgListCfg.DeleteMessageListConf deleteConf = ApplicationBase.getMsgListCfg()
                            .getDelete_message_list_conf();
                    if (deleteConf != null && deleteConf.getButton_conf() != null) {
                        ControlCustomizeDialog customizeDialog = new ControlCustomizeDialog(getActivity(), null);
                        customizeDialog.setTitle(CollectionUtils.nullToEmpty(deleteConf.getButton_conf().getTitle()));
                        customizeDialog.setContent(CollectionUtils.nullToEmpty(deleteConf.getButton_conf().getDesc()));
                        customizeDialog.setCancelable(true);
                        if (CollectionUtils.isNotEmpty(deleteConf.getButton_conf().getButton())
                                && deleteConf.getButton_conf().getButton().size() >= 2
                                && deleteConf.getButton_conf().getButton().get(0) != null
                                && deleteConf.getButton_conf().getButton().get(1) != null) {
                            customizeDialog.setButtonText(((MsgListCfg.DeleteMessageListConf.ButtonConfBean.ButtonBean) deleteConf.getButton_conf()
                                            .getButton().get(1)).getText(),
                                    ((MsgListCfg.DeleteMessageListConf.ButtonConfBean.ButtonBean) deleteConf.getButton_conf()
                                            .getButton().get(0)).getText(), null);
                        }
                        customizeDialog.setDialogListener(DialogEnum.DialogType.ok_cancel,
                                new ControlCustomizeDialog.DialogListener() {
                                    @Override
                                    public void EventActivated(DialogEnum.DialogPick dialogPick,
                                                               ControlCustomizeDialog customize, Object obj3, Object obj4) {
                                        if (DialogEnum.DialogPick.ok.equals(dialogPick)
                                                && CollectionUtils.isNotEmpty(recentMessages)) {
                                            new FilterClearMessageListAsyncTask(new TaskCallback() {
                                                @Override
                                                public void onSuccess(Object result) {
                                                    FilterClearMessageListAsyncTask.FilterClearMessageBean bean = (FilterClearMessageListAsyncTask.FilterClearMessageBean) result;
                                                    if (bean.getErrno() == 0) {
                                                        Executors.newSingleThreadExecutor()
                                                                .execute(new ClearMessageRunnable(RecentMsgFragment.this, bean));
                                                    }
                                                }

                                                @Override
                                                public void onError2(NetResult error) {
                                                }
                                            }).executeTask(new String[0]);
                                        }
                                    }
                                });
                        customizeDialog.show();
                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * 清除亲密度不足且超时的消息
     *
     * @param bean
     */
    void handleClearIntimacy(final FilterClearMessageListAsyncTask.FilterClearMessageBean bean) {
        try {
            final ArrayList<RecentMessage> clearList = new ArrayList<>();
            for (RecentMessage message : recentMessages) {
                Boolean state = ActivityManager2.getInstance().userStates.get(CollectionUtils.nullToEmpty(message.getUserid()));
                if (MessageUtils.isNormalUser(message.getUserid()) && message.getFlag_top() != 1 && state == null
                        && message.getUserInfo() != null && ApplicationBase.getMsgListCfg().getDelete_message_list_conf() != null
                        && StringUtils.parseNumber(message.getUserInfo().getFriendly())
                        < StringUtils.parseNumber(ApplicationBase.getMsgListCfg().getDelete_message_list_conf().getIntimacy())
                        && System.currentTimeMillis() - message.getCreateTime()
                        > StringUtils.parseLongOrZero(ApplicationBase.getMsgListCfg().getDelete_message_list_conf().getBefore_time()) * 1000L) {
                    clearList.add(message);
                }
            }
            if (CollectionUtils.isNotEmpty(clearList)) {
                for (RecentMessage message : clearList) {
                    if (CollectionUtils.isNotEmpty(bean.getUserid())
                            && bean.getUserid().contains(CollectionUtils.nullToEmpty(message.getUserid()))) {
                        continue;
                    }
                    messageDao.deleteByUser(message.getUserid());
                    chatDao.deleteByUser(message.getUserid());
                    dataService.removeUser(message.getUserid());
                    deleteUserBehavior(message.getUserid());
                }
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            for (RecentMessage message : clearList) {
                                if (CollectionUtils.isNotEmpty(bean.getUserid())
                                        && bean.getUserid().contains(CollectionUtils.nullToEmpty(message.getUserid()))) {
                                    continue;
                                }
                                recentMessages.remove(message);
                            }
                            clearList.clear();
                            noticeAdapter();
                            getActivity().sendBroadcast(new Intent(IntentActions.ACTION_ROOM_MESSAGE));
                        }
                    });
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, CommonUtils.newBuilderOne("handleClearIntimacy:"), "mItemList异常");
        }
    }

    /**
     * 保存置顶状态
     *
     * @param message
     * @param top
     */
    private void saveTopState(RecentMessage message, boolean top) {
        AppPrefs.putBoolean("chat_msg_top"
                + (!TextUtils.isEmpty(message.getRoomID()) ? message.getRoomID() : message.getUserid()), top);
    }

    @Override
    public void onResult(int taskId, Map<String, Object> resultMap) {
        Logger.debugWithTag("RecentMsgFragment", "doAfterAscTask,taskID:" + taskId);
        if (getActivity() == null) {
            return;
        }
        // 获得顶部广告返回
        if (taskId == 2) {
            Logger.debugWithTag("RecentMsgFragment", "doAfterAscTask,ASYNCTASK_TYPE_GET_AD_INFO 回调");
            if (getRecyclerView() == null) {
                return;
            }
            familyLoading = false;

            adInfo = (AdInfo) resultMap.get("adInfo");

            // 获取失败
            if (adInfo == null) {
                return;
            }
            UserConfig.getInstance().setTimestamp(System.currentTimeMillis());
            if (StringUtils.isNullString(adInfo.getAid())) {
                if (adView != null) {
                    adView.setVisibility(View.GONE);
                    Logger.debugWithTag("RecentMsgFragment", "doAfterAscTask,ASYNCTASK_TYPE_GET_AD_INFO 回调 无广告");
                    return;
                }
            }
            //判断是否显示广告
            if (preferenceHelper != null && !preferenceHelper.getStringValue("chat_ad_id").equals(adInfo.getAid())) {
                if (!StringUtils.isNullString(adInfo.getUrl())) {
                    Logger.debugWithTag("RecentMsgFragment", CommonUtils.newBuilderOne("doAfterAscTask,ASYNCTASK_TYPE_GET_AD_INFO 回调 有广告,:").append(adInfo.getUrl()).toString());
                    if (adInfo != null && !StringUtils.isNullString(adInfo.getUrl())
                            && adView != null && recyclerView2 != null
                            && getActivity() instanceof RecentChatActivityNew) {
                        adView.setVisibility(View.VISIBLE);
                    }
                    if (adView != null) {
                        adView.loadAd(adInfo.getUrl());
                    }
                }

            }

        } else if (taskId == 4) {

            String resultStr = (String) resultMap.get("resultStr");
            roomListLoading = false;
            if (StringUtils.isNullString(resultStr)) {
                return;
            }
            roomListBean = (new JsonParser()).parseRoomList(resultStr);
            if (roomListBean == null) {
                return;
            }
            firstResume = false;
            chatRoomList = roomListBean.getData();
            if (CollectionUtils.isNotNull(chatRoomList)) {
                AppPrefs.putString(CommonUtils.newBuilderOne("chatroomListReq").append(ApplicationBase.getUserInfo().getUserid()).toString(), resultStr);

                //统计大厅数量和总人数，并更新家族信息
                int total = 0, userCount = 0;
                String familyRoomId = "";
                for (int i = 0; i < chatRoomList.size(); i++) {
                    ChatRoomEntity roomEntity = chatRoomList.get(i);
                    if (roomEntity != null) {
                        if ("hall".equals(roomEntity.getType())) {
                            ++total;
                        } else if ("myfamily".equals(roomEntity.getType())) {
                            if (roomListBean.getConfig().getShow_myfamily() != null && "1".equals(roomListBean.getConfig().getShow_myfamily().getMessage_list_show())) {
                                if (ApplicationBase.getUserInfo().getFamily() == null) {
                                    ApplicationBase.getUserInfo().setFamily(new FamilyInfo());
                                }
                                if (ApplicationBase.getUserInfo().getFamily() != null) {
                                    if (!TextUtils.isEmpty(roomEntity.getFamilyid())) {
                                        familyRoomId = roomEntity.getRoom_id();
                                        ApplicationBase.getUserInfo().getFamily().setId(roomEntity.getFamilyid());
                                    }
                                    ApplicationBase.getUserInfo().getFamily().setMessageroomid(roomEntity.getRoom_id());
                                    ApplicationBase.getUserInfo().getFamily().setName(roomEntity.getName());
                                    ApplicationBase.getUserInfo().getFamily().setLogo(roomEntity.getAvatar());
                                    if (roomEntity.getUsers() != null) {
                                        ApplicationBase.getUserInfo().getFamily().setMembercount(roomEntity.getUsers().getCount());
                                        //家族成员数量
                                        FamilyConstants.EMPTY = roomEntity.getUsers().getCount();
                                    }
                                    AppLogs.log(5, "RecentMsgFragment", "ASYNC_GET_ChATROOM_INFO_DETAIL");
                                    updateFamilyItem();

                                }

                            }
                        }
                        String users = roomEntity.getUsers() != null ? roomEntity.getUsers().getCount() : null;
                        if (!StringUtils.isNullString(users)) {
                            userCount += Integer.parseInt(users);
                        }

                    } else {
                        Logger.debugBusinessReport("RecentMsgFragment", "聊天室日志", "roomEntity 为 null", false);
                    }
                }

                if (TextUtils.isEmpty(familyRoomId)) {
                    removeFamilyRoomMessage();
                }
                if (total <= 1) {
                    for (int i = 0; i < chatRoomList.size(); i++) {
                        ChatRoomEntity roomEntity = chatRoomList.get(i);
                        if (roomEntity != null) {
                            if ("hall".equals(roomEntity.getType())) {
                                showHallRoom(roomEntity);
                                break;
                            }
                        }
                    }
                } else {

                    if (chatRoomMessage != null) {
                        chatRoomMessage.setMessage("已有" + userCount + "人在这里嗨~");
                    }
                    if (chatRoomMessage != null) {
                        chatRoomMessage.setShowName(new JsonParser().parseShowName(resultStr));
                        chatRoomMessage.setLogoUrl(CollectionUtils.nullToEmpty(ApplicationBase.getAfterBean().getNews_chatroom_icon()));
                    }
                    refreshChatRoomItem();
                }
            }
        }
    }

    private void showHallRoom(ChatRoomEntity roomEntity) {
        if (roomEntity.getUsers() != null) {
            roomUserCount = roomEntity.getUsers().getCount();
            if (chatRoomMessage != null) {
                chatRoomMessage.setMessage(CommonUtils.newBuilderOne("已有").append(roomUserCount).append("人在这里嗨~").toString());
                chatRoomMessage.setLogoUrl(roomEntity.getAvatar());
                chatRoomMessage.setIsatme("0");
                chatRoomMessage.setShowName(roomEntity.getName());
            }
            refreshChatRoomItem();
            roomId = roomEntity.getRoom_id();
        }
    }

    /**
     * 平滑滚动到指定位置
     *
     * @param recyclerView
     * @param position
     */
    void smoothMoveToPosition(RecyclerView recyclerView, int position) {
        int firstItemPosition = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
        int lastItemPosition = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));

        if (position < firstItemPosition) {
            recyclerView.smoothScrollToPosition(position);

        } else if (position <= lastItemPosition) {
            int movePosition = position - firstItemPosition;
            if (movePosition >= 0 && movePosition < recyclerView.getChildCount()) {
                int top = recyclerView.getChildAt(movePosition).getTop();
                recyclerView.smoothScrollBy(0, top);
            }
        } else {
            recyclerView.smoothScrollToPosition(position);
            scrollTargetPosition = position;
            scrollPending = true;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onVisibilityChanged(boolean busy, boolean barVisible) {

    }


    /**
     * Shows ("1") or hides ("0") the family list entry: the top entries are rebuilt and put back
     * at the head of the list.
     */
    final void setFamilyListShow(String isShow) {
        if (ApplicationBase.getAfterBean().getFamily_list() != null) {
            ApplicationBase.getAfterBean().getFamily_list().setIs_show(isShow);
        }
        recentMessages.removeAll(topMessages);
        addEntryItems();
        recentMessages.addAll(0, topMessages);
        noticeAdapter();
    }

    /** Redraws the message list after a row changed in place. */
    void notifyListChanged() {
        adapter.notifyDataSetChanged();
    }
}
