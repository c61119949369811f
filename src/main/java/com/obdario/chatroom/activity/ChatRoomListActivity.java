/*
 * Shows the user's chat-room list in a RecyclerView, first from a cached room-list JSON and then
 * from a server request, and optionally shows an ad image above it. The room list is re-requested
 * on pull-to-refresh and every 180 seconds while the activity is resumed: the timer posts to
 * mHandler, which then calls the loaders on the main thread. RoomListTask reports back through
 * onResult, which rebuilds bigRoomList and the adapter's mItems and clears the in-flight flag. The
 * activity sends a join-room message to the chat channel in onResume and a quit-room message in
 * onPause, and a room-changed broadcast marks the current room in the list.
 */
package com.obdario.chatroom.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import base.app.common.util.CollectionUtils;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.image.ImageLoadListener;
import com.rensavio.android.sdk.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.rensavio.obdario.commonlibrary.view.ResizableImageView;
import com.google.gson.Gson;
import com.obdario.broadcast.IntentActions;
import com.obdario.chatroom.entity.ChatRoomEntity;
import com.obdario.chatroom.entity.RoomListBean;
import com.obdario.chatroom.entity.binder.FamilyListForRoomListBinder;
import com.obdario.chatroom.entity.binder.RoomListBinder;
import com.obdario.chatroom.entity.binder.RoomListTtitleBinder;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.CommonTitleView;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.data.user.SettingsCache;
import com.obdario.family.asynctask.FamilyTabAsyncTask;
import com.obdario.family.data.bean.FamilyListBean;
import com.obdario.family.entity.FamilyInfo;
import com.obdario.me.model.bean.SpaceBean;
import com.obdario.me.model.binder.SpaceBinder;
import com.obdario.message.codec.ChatMessageJson;
import com.obdario.model.entity.MainMenuInfo2;
import com.obdario.nearby.entity.AdInfo;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.callback.DataCallback;
import com.obdario.data.parser.JsonParser;
import com.obdario.ranking.entity.RankingListType;
import com.obdario.nearby.ad.AdPresenter;
import com.obdario.nearby.ad.AdPresenterImpl;
import com.obdario.nearby.ad.AdView;
import com.rensavio.android.sdk.net.NetResult;
import com.obdario.request.task.RoomListTask;
import com.obdario.view.BaseActivity;
import com.ms.rensavio.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dorrerel.interfaces.DorrerelInterface;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 群聊列表
 */
public class ChatRoomListActivity extends BaseActivity implements AdView, DataCallback, AsyncTaskCallback,
        com.scwang.smartrefresh.layout.listener.OnRefreshListener {

    private RecyclerView recyclerView_roomlist;
    private MultiTypeAdapter multiTypeAdapter;
    /**
     * Shared with the broadcast receiver, which switches its list type and current room id;
     * onResult switches the list type back to 0 on each successful load.
     */
    private RoomListBinder roomListBinder;

    /**
     * Set before a RoomListTask starts and cleared at the end of onResult case 1, so only one room
     * request is in flight; a second call just ends the refresh animation.
     */
    private boolean mIsLoadMessage = false; // 是否正在加载聊天室
    private boolean mIsLoadFamily  = false;//是否正在加载家族
    private int     mPageIndex     = 0;
    private int     mPageSize      = 20;
    protected   String  mUserId           = "";
    private FamilyListForRoomListBinder familyListForRoomListBinder;
    /**
     * The adapter's backing list; it is rebuilt from bigRoomList so both hold the same rooms after
     * each load.
     */
    private Items mItems = new Items();

    /**
     * When true, the back arrow is hidden, since the screen is then a main tab rather than a
     * pushed page.
     */
    public boolean                  mIsFromMainTab            = false;
    private ShareEntity mShareEntity;
    private List<ChatRoomEntity> bigRoomList               = new ArrayList<>();
    private List<RankingListType>   rankingTypeList;

    private SmartRefreshLayout     smartRefreshLayout;
    private CommonTitleView commonTitleView;

    private FrameLayout frameLayoutAd;
    private ResizableImageView imageViewAd;

    private AdPresenter        mPresenter;
    AdInfo mAdInfo;

    /**
     * Set when a "chat_room" tab config supplies the title; it stops the cached or server JSON
     * title from replacing it.
     */
    private boolean isHasTitle;
    /**
     * Null whenever no refresh timer is running; startRefreshTimer relies on this to avoid
     * creating a second timer.
     */
    private Timer refreshTimer;

    /**
     * Created on the thread that builds the activity, so timer ticks sent from the Timer thread
     * run their loads on that thread instead.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Any message restarts paging at zero before reloading both rooms and families.
            mPageIndex = 0;
            loadRoomList();
            loadFamilyList();
        }
    };


    /**
     * Only the cached-data path in onCreate uses this; onResult does the same steps inline.
     */
    private void refreshItems() {
        mItems.clear();
        mItems.addAll(bigRoomList);
        multiTypeAdapter.notifyDataSetChanged();
    }

    private void loadFamilyList() {

        // Guards against a second family task while one is running; if busy, only the refresh
        // spinner is stopped.
        if (!mIsLoadFamily) {
            mIsLoadFamily = true;
            FamilyTabAsyncTask familyTabAsyncTask = new FamilyTabAsyncTask(this);
            // Arguments are page index, page size, an empty string and the "roomlist" source tag,
            // all passed as strings.
            familyTabAsyncTask.execute(mPageIndex + "", mPageSize + "", "", "roomlist");
        } else {
            finishRefresh();
        }
    }

    /**
     * Stops both indicators, although load-more is disabled in onCreate.
     */
    private void finishRefresh() {
        smartRefreshLayout.finishLoadMore();
        smartRefreshLayout.finishRefresh();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initialize(savedInstanceState, false);
        setContentView(R.layout.activity_chatroom_list);
        // mPresenter is only assigned in setPresenter, so the loadAd call at the end of onCreate
        // depends on that callback having set it by then.
        new AdPresenterImpl(this);

        mUserId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
        // Both extras are optional: a missing flag defaults to false and a missing body leaves
        // mShareEntity null, which showNextGift then returns.
        mIsFromMainTab = getIntent().getBooleanExtra("fromMainTab", false);
        mShareEntity = (ShareEntity) getIntent().getSerializableExtra("body");

        commonTitleView = findViewById(R.id.commonTitleView);
        commonTitleView.getTv_title().setVisibility(View.VISIBLE);
        commonTitleView.getTv_title().setText("示例广场");
        commonTitleView.getIv_left().setVisibility(View.VISIBLE);
        commonTitleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        commonTitleView.getIv_left().setOnClickListener(new ChatRoomListCloseClickListener(this));

        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        frameLayoutAd = findViewById(R.id.frameLayoutAd);
        imageViewAd = findViewById(R.id.imageViewAd);
        // Only pull-down refresh is enabled; results are always fetched as a single fixed page.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshListener(this);

        recyclerView_roomlist = (RecyclerView) findViewById(R.id.recyclerView_roomlist);
        multiTypeAdapter = new MultiTypeAdapter(mItems);
        roomListBinder = new RoomListBinder();
        familyListForRoomListBinder = new FamilyListForRoomListBinder();
        // Each item class in mItems is drawn by the binder registered for it; adding a type to
        // mItems without registering it here would fail at display time.
        multiTypeAdapter.register(RoomListTtitleBinder.TitleItem.class, new RoomListTtitleBinder());
        multiTypeAdapter.register(SpaceBean.class, new SpaceBinder());
        multiTypeAdapter.register(ChatRoomEntity.class, roomListBinder);
        multiTypeAdapter.register(FamilyInfo.class, familyListForRoomListBinder);
        recyclerView_roomlist.setAdapter(multiTypeAdapter);

        imageViewAd.setOnClickListener(new ChatRoomListWebClickListener(this));

        // The stored tab config is a JSON array of MainMenuInfo2; an empty or missing value skips
        // the lookup and keeps the default title.
        String button_tabs = com.google.android.gms.common.internal.AppPrefs.getString("button_tabs", "");
        if (!StringUtils.isNullString(button_tabs)) {
            Gson gson = new Gson();
            List<MainMenuInfo2> mainMenuInfotList = gson.fromJson(button_tabs, new MainMenuInfoListToken(ChatRoomListActivity.this).getType());
            if (mainMenuInfotList != null && mainMenuInfotList.size() > 0) {
                for (MainMenuInfo2 tabInfo:
                        mainMenuInfotList) {
                    // The first tab named "chat_room" wins and the loop stops there.
                    if (tabInfo.getName().equals("chat_room")) {
                        isHasTitle = true;
                        commonTitleView.getTv_title().setText(tabInfo.getTitle());
                        break;
                    }
                }
            }
        }

        // 缓存获取
        mItems.clear();
        // The cached list is shown at once so the screen is not empty while the network request
        // runs.
        String chatRoomListStr = SettingsCache.getInstance(ApplicationBase.getUserInfo().getUserid()).getRoomListParam();
        AppLogs.log(5, "ChatRoomListActivity", "chatRoomListStr:" + chatRoomListStr);
        if(!StringUtils.isNullString(chatRoomListStr)) {
            RoomListBean roomListBeanCache = new JsonParser().parseRoomList(chatRoomListStr);
            // An empty or unparsable cache leaves the list empty and the default or tab title in
            // place.
            if(roomListBeanCache != null && roomListBeanCache.getData() != null && roomListBeanCache.getData().size() > 0) {
                //  设置Title
                if (!isHasTitle) {
                    commonTitleView.getTv_title().setText(new JsonParser().parseTitle(chatRoomListStr));
                }

                //  判断是否显示我的家族
                for (int i = 0; i < roomListBeanCache.getData().size(); i++) {
                    ChatRoomEntity chatRoomEntity = roomListBeanCache.getData().get(i);
                    // Removes only the first "myfamily" room, and only when the config's show flag
                    // is "0"; the break right after the removal keeps the index loop from running
                    // over the shifted list.
                    if ("myfamily".equals(chatRoomEntity.getType())
                            && roomListBeanCache.getConfig().getShow_myfamily() != null
                            && "0".equals(roomListBeanCache.getConfig().getShow_myfamily().getRoomchat_list_show())) {
                        roomListBeanCache.getData().remove(chatRoomEntity);
                        break;
                    }
                }
                bigRoomList.addAll(roomListBeanCache.getData());
                refreshItems();
            }
        }

        // Started here and again in onResume; the null check in startRefreshTimer keeps the first
        // onResume from adding a second timer.
        startRefreshTimer();

        if (mIsFromMainTab) {
            commonTitleView.getIv_left().setVisibility(View.INVISIBLE);
        }

        // Issued after the cached rows are shown; onResult then replaces them with the server
        // list.
        loadRoomList();

        // 注册广播
        IntentFilter filter = new IntentFilter();
        filter.addAction(IntentActions.ACTION_ROOM_CHANGED);
        // The receiver is unregistered in onDestroy, so the two calls must stay paired.
        registerReceiver(mBroadcastReceiver, filter);

        ((AdPresenterImpl)mPresenter).loadAd("13");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Must match the registerReceiver call in onCreate, which always runs before this.
        unregisterReceiver(mBroadcastReceiver);
        mPresenter.stop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancelling and nulling the timer stops background refreshes while paused and lets
        // onResume start a new one.
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        // Action 14 makes sendRoomMessage send a quit_room message; onResume sends the matching
        // join.
        this.sendRoomMessage("", 14, "", 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        startRefreshTimer();//启动刷新定时器
        // Action 13 makes sendRoomMessage send a join_room message, pairing with the quit in
        // onPause.
        this.sendRoomMessage("", 13, "", 0);
    }

    private void loadRoomList() {

        if (!mIsLoadMessage) {
            mIsLoadMessage = true;
            // Paging values are fixed here (start 0, size 20, then "1"), so mPageIndex does not
            // affect the room request.
            String[] paramStr = new String[3];
            paramStr[0] = "0";
            paramStr[1] = "20";
            paramStr[2] = "1";
            // The task reports back through onResult with what == 1.
            RoomListTask task = new RoomListTask(this);
            task.execute(paramStr);
        } else {
            finishRefresh();
        }

    }

    @Override
    public void doAfterAscTask(BaseBean baseBean) {
        // Only family-list results are handled here, and only errno 0 counts as success.
        if (baseBean instanceof FamilyListBean) {
            FamilyListBean entity = (FamilyListBean) baseBean;
            if (entity.getErrno() == 0) {
                onFamilyListLoaded();
            }
        }
    }

    public void onFamilyListLoaded() {

    }

    public void onClick(View view) {
        // Finishes only for the navbar left button id; other views are ignored.
        if (view.getId() == R.id.navbar_leftButton) {
            finish();
        }
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Locks on the class object, so receivers of different instances also run one at a
            // time.
            synchronized (ChatRoomListActivity.class) {
                // Despite the variable name, this holds the room id extra; an empty or missing id
                // leaves the list unchanged.
                String action = intent.getStringExtra("room_id");
                if (!TextUtils.isEmpty(action)) {

                    roomListBinder.setCurrentRoomId(action);
                    // List type 1 together with the current room id changes how the binder draws
                    // rows until the next successful load sets type 0.
                    roomListBinder.setListType(1);
                    multiTypeAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * Returns the "body" extra from the launching intent, or null if none was passed.
     */
    public ShareEntity showNextGift() {

        return mShareEntity;
    }

    /**
     * 启动刷新定时器
     */
    public void startRefreshTimer() {
        if (refreshTimer == null) {
            TimerTask refreshTask;
            refreshTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer thread, so it only posts a message; mHandler does the
                    // loading.
                    mHandler.sendEmptyMessage(0);
                }
            };
            refreshTimer = new Timer();
            // First tick after 180 seconds, then every 180 seconds until onPause cancels it.
            refreshTimer.schedule(refreshTask, 180 * 1000, 180 * 1000);
        }
    }

    /**
     * 下拉刷新
     *
     * @param refreshlayout
     */
    @Override
    public void onRefresh(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
        mPageIndex = 0;
        loadRoomList();
        // Families are reloaded only when rankingTypeList has entries; otherwise only rooms
        // refresh.
        if (CollectionUtils.isNotEmpty(rankingTypeList)) {
            loadFamilyList();
        }
    }

    private void sendRoomMessage(String form, int action, String device, long toId) {
        // Falls back to an empty nickname when no user info is available.
        String nickname = "";
        if (ApplicationBase.getUserInfo() != null) {
            nickname = ApplicationBase.getUserInfo().getNickname();
        }

        // Without a stored user id, no join or quit message is sent.
        if (StringUtils.isNullString(mUserId)) return;

        // Message id is the user id followed by the current millisecond time, e.g. user "42" at
        // 1000 ms gives "421000".
        String msgid = mUserId + System.currentTimeMillis();
        // Only actions 13 and 14 send anything; any other value is ignored.
        if (action == 13) {
            DorrerelInterface.sendMessageByType("join_room",
                    ChatMessageJson.buildJoinRoom(
                            ChatMessageJson.createMessage(mUserId, "1", nickname, msgid, form, action, device, toId, 0, "send"),
                            "0", "", "", "", "", null),
                    "roomchat_1");
        } else if (action == 14) {
            DorrerelInterface.sendMessageByType("quit_room",
                    ChatMessageJson.buildQuitRoom(
                            ChatMessageJson.createMessage(mUserId, "1", nickname, msgid, form, action, device, toId, 0, "send")),
                    "roomchat_1");
        }
    }

    @Override
    public void onResult(int what, Map<String, Object> map) {
        switch (what) {
            case 1:

                // An empty or missing result string is treated as a network failure in the else
                // branch.
                String         result         = (String) map.get("resultStr");
                RoomListBean roomListBean = null;
                if (!StringUtils.isNullString(result)) {
                    roomListBean = new JsonParser().parseRoomList(result);
                    if (roomListBean != null) {
                        List<ChatRoomEntity> chatRoomEntityList = roomListBean.getData();
                        //  设置Title
                        if (!isHasTitle) {
                            commonTitleView.getTv_title().setText(new JsonParser().parseTitle(result));
                        }

                        // The raw response is stored under "chatroomListReq" plus the user id only
                        // when its room list is empty or missing.
                        if (CollectionUtils.isEmpty(chatRoomEntityList)) {
                            com.google.android.gms.common.internal.AppPrefs.putString("chatroomListReq" + ApplicationBase.getUserInfo().getUserid(), result);
                        }

                        if (chatRoomEntityList != null && chatRoomEntityList.size() > 0) {
                            //  判断是否显示我的家族
                            for (int i = 0; i < chatRoomEntityList.size(); i++) {
                                ChatRoomEntity chatRoomEntity = chatRoomEntityList.get(i);
                                // Same rule as the cache path: drop the first "myfamily" room when
                                // the config flag is "0", then stop.
                                if ("myfamily".equals(chatRoomEntity.getType())
                                        && roomListBean.getConfig().getShow_myfamily() != null
                                        && "0".equals(roomListBean.getConfig().getShow_myfamily().getRoomchat_list_show())) {
                                    chatRoomEntityList.remove(chatRoomEntity);
                                    break;
                                }
                            }

                            // Checked again because removing the only room leaves the list empty;
                            // otherwise the last row loses its bottom divider.
                            if (!chatRoomEntityList.isEmpty()) {
                                chatRoomEntityList.get(chatRoomEntityList.size() - 1).setShowBottomLine(false);
                            }
                            // Clears any current-room marking left by the broadcast receiver.
                            roomListBinder.setListType(0);
                            bigRoomList.clear();
                            bigRoomList.addAll(chatRoomEntityList);
                            mItems.clear();
                            mItems.addAll(bigRoomList);
                            multiTypeAdapter.notifyDataSetChanged();
                        }
                    }
                    // Any non-empty response sets state 2, even when it cannot be parsed or holds
                    // no rooms.
                    PullToRefreshListView.refreshState = 2;
                } else {
                    // An empty response sets state 1 and shows a network-error toast at the
                    // bottom.
                    PullToRefreshListView.refreshState = 1;
                    ToastUtils.showBottom("网络异常，请检查网络");
                }
                // Runs on both the success and failure paths, so the spinner always stops and the
                // next loadRoomList can start a request.
                finishRefresh();
                mIsLoadMessage = false;
                break;
            default:
                break;
        }
    }

    @Override
    public void showAd(AdInfo adInfo) {
        mAdInfo = adInfo;
        // The frame is shown only once an image actually loads; a missing ad or empty picture URL
        // hides it.
        if(mAdInfo != null && CollectionUtils.isNotEmptyString(mAdInfo.getAdpic())) {
            RensaVioImageLoader.getInstance().downloadBitmap(mAdInfo.getAdpic(), new ImageLoadListener() {
                @Override
                public void onLoadingComplete(String imageUri, @NonNull Object view, View loadedImage) {
                    // The downloaded bitmap arrives in the second parameter, not in loadedImage.
                    Bitmap bitmap = (Bitmap)view;
                        imageViewAd.setImageBitmap(bitmap);
                    frameLayoutAd.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view) {
                    // A failed download hides the frame instead of leaving an empty slot.
                    frameLayoutAd.setVisibility(View.GONE);
                }
            });
        } else {
            frameLayoutAd.setVisibility(View.GONE);
        }
    }

    /**
     * A failed ad request leaves the ad frame hidden.
     */
    @Override
    public void setNetCallback(NetResult result) {
        frameLayoutAd.setVisibility(View.GONE);
    }

    @Override
    public void setPresenter(AdPresenter presenter) {
        // Called back from the AdPresenterImpl created in onCreate; loadAd and stop both use this
        // reference.
        mPresenter = presenter;
    }
}
