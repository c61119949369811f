/*
 * Shows a paged list of chat rooms. On first display, rooms cached in the user's settings fill the
 * list. Server pages are then requested through RoomListTask and delivered to onResult, which
 * replaces or extends the shared roomList that the adapter reads. While the fragment is visible,
 * data reloads on becoming visible (at most once a minute), every three minutes by timer, and on
 * pull gestures; the loading flag keeps the pull-up and timer paths from overlapping requests.
 * Visibility changes also send join and quit room messages, and a broadcast updates a single room
 * in the adapter.
 */
package com.obdario.find.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obdario.broadcast.IntentActions;
import com.obdario.chatroom.entity.ChatRoomEntity;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.data.user.SettingsCache;
import com.obdario.message.codec.ChatMessageJson;
import com.obdario.callback.DataCallback;
import com.obdario.model.parser.DataParser;
import com.obdario.chatroom.adapter.ChatRoomListAdapter;
import com.obdario.request.task.RoomListTask;
import com.dorrerel.interfaces.DorrerelInterface;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 聊天室列表
 */
public class ChatroomListFragment extends BaseFindListFragment implements DataCallback {

    /**
     * Created once on first display and reused afterwards; the receiver ignores broadcasts until
     * it exists.
     */
    private ChatRoomListAdapter adapter = null;
    /**
     * Handed to the adapter on creation; onResult changes it in place with clear and addAll, so
     * the adapter sees new pages.
     */
    private List<ChatRoomEntity> roomList = new ArrayList<ChatRoomEntity>();
    private ListView listView = null;
    /**
     * Offset of the first room to request: 0 means a fresh first page, and each pull-up adds 20.
     */
    private int pageOffset = 0;
    private int pageSize = 20;
    /**
     * True while a request is in flight and cleared when onResult gets callback id 1; the timer
     * and pull-up paths skip requesting while it is set.
     */
    private boolean loading = false;
    /**
     * Time of the last response with a non-empty string, used to skip reloading when the fragment
     * becomes visible again within 60 seconds.
     */
    private long lastLoadTime = 0;
    protected String userId = "";
    private Timer refreshTimer;
    private LinearLayout footerView;
    /**
     * Pixel height of 71dp, multiplied by the room count in onPullUpToRefresh to size the footer;
     * being static, it is shared by every instance.
     */
    public static int footerHeight = 0;
    private AbsListView.LayoutParams layoutParams;

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (adapter == null) {
                return;
            }
            // Locking on the adapter makes the room update, the resort and the redraw one step;
            // sort type 1 is set here, while onResult sets 0.
            synchronized (adapter) {
                String roomId = intent.getStringExtra("room_id");
                adapter.updateRoom(roomId);
                adapter.setSortType(1);
                adapter.notifyDataSetChanged();
                AppLogs.log(Log.WARN, "ChatroomListFragment", "mBroadcastReceiver ");
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogs.log(Log.WARN, "ChatroomListFragment", "onCreate:");
        IntentFilter filter = new IntentFilter();
        filter.addAction(IntentActions.CHATROOM_UPDATE);// 聊天广播
        // Registered in onCreate and unregistered in onDestroy, so room updates arrive for the
        // fragment's whole life, not only while it is visible.
        getActivity().registerReceiver(receiver, filter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onVisibilityChanged(boolean isInitialState, boolean isVisibleToUser) {
        AppLogs.log(Log.WARN, "ChatroomListFragment", "onCreate:" + isInitialState + " visible:" + isVisibleToUser);
        // The first visibility call builds the list, so it needs getListView to be non-null and
        // must come after onCreateView.
        if (isInitialState) {
            // Seeding from the cache shows rooms before the server answers; an empty cache keeps
            // the current list.
            String roomListStr = SettingsCache.forUser(ApplicationBase.getUserInfo().getUserid()).getChatRoomList();
            AppLogs.log(Log.WARN, "ChatroomListFragment", "chatRoomListStr:" + roomListStr);
            if (!StringUtils.isNullString(roomListStr)) {
                roomList = new DataParser().parseChatRoomList(roomListStr);
            }
            userId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");

            if (layoutParams == null) {
                layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
            }
            if (footerView == null) {
                footerView = new LinearLayout(getActivity());
                footerView.setLayoutParams(layoutParams);
            }
            footerHeight = AppUtils.dpToPx(getActivity(), 71F);

            // The footer is added before setAdapter below, which older ListView versions need for
            // a footer to show; passing false keeps the footer from being selectable.
            listView = getListView().getRefreshableView();

            // 底部占位视图
            listView.addFooterView(footerView, null, false);

            getListView().setShowIndicator(false);
            getListView().setRefreshing(false);
            getListView().setMode(PullToRefreshBase.Mode.BOTH);
            // Built with the list as it stands now, so a cached list parsed above is what the
            // adapter first shows.
            if (adapter == null) {
                adapter = new ChatRoomListAdapter(getActivity(), roomList, callback);
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            listView.setOnItemClickListener(new ChatroomItemClickListener(this));
            listView.setCacheColorHint(0);
            listView.setDivider(null);
        }

        if (isVisibleToUser) {
            // Example: if the last load was 45 seconds ago, returning to the tab skips the fetch
            // but still starts the timer and sends the join message.
            if (System.currentTimeMillis() - lastLoadTime > 60 * 1000) {
                pageOffset = 0;
                loading = true;
                requestServerInfo();
            }
            startTimer();
            // Type 13 sends a join message with an empty room id while visible; type 14 in the
            // branch below sends the matching quit.
            sendRoomMessage("", 13, "", 0);
        } else {
            if (refreshTimer != null) {
                refreshTimer.cancel();
                refreshTimer = null;
            }
            sendRoomMessage("", 14, "", 0);
        }
    }

    EventCallback callback = new EventCallback() {
        @Override
        public void onEvent(int function, Object params) {
        }

        @Override
        public void onEventDetail(int function, Object subFun, Object params, Object obj) {

        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(receiver);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the periodic refresh and sends the quit message when paused, matching the hidden
        // branch of onVisibilityChanged.
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        sendRoomMessage("", 14, "", 0);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down always restarts at the first page and neither checks nor sets loading.
        pageOffset = 0;
        requestServerInfo();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The footer height is the list height minus one 71dp slot per room: with 71dp at 213 px,
        // a 1000 px list holding 2 rooms gives 1000 − 426 = 574 px.
        layoutParams.height = listView.getHeight() - roomList.size() * footerHeight;
        AppLogs.log(Log.WARN, "ChatroomListFragment", "mListView.getHeight():" + listView.getHeight() + "lp.height:" + layoutParams.height);
        if (!loading) {
            loading = true;
            getListView().setMode(PullToRefreshBase.Mode.BOTH);
            getListView().setRefreshing(true);
            // Advances by a fixed 20, equal to pageSize, so a second pull-up asks for offset 40.
            pageOffset = pageOffset + 20;
            requestServerInfo();
        }
    }

    private void requestServerInfo() {
        // 获取聊天室列表
        AppLogs.log(Log.WARN, "ChatroomListFragment", "getServerInfo()");
        RoomListTask.setKeyword("");
        // Passes offset, page size and a constant "1" as strings; the task reports back through
        // onResult.
        new RoomListTask(this).load(new String[]{pageOffset + "", pageSize + "", "1"});
    }

    @Override
    public void onResult(int callbackId, Map<String, Object> resultMap) {
        final String str = "resultStr";
        // Only callback id 1 is handled; the local roomList below shadows the field, hence the
        // this. prefix.
        if (callbackId == 1) {
            String result;
            result = (String) resultMap.get(str);
            if (!StringUtils.isNullString(result)) {
                lastLoadTime = System.currentTimeMillis();
                List<ChatRoomEntity> roomList = new DataParser().parseChatRoomList(result);
                if (roomList != null && roomList.size() > 0) {
                    // Offset 0 replaces the list and a later page appends to it; an empty page
                    // leaves the list unchanged but still updates lastLoadTime.
                    if (pageOffset == 0) {
                        this.roomList.clear();
                    }
                    this.roomList.addAll(roomList);
                }
                adapter.setSortType(0);
                adapter.notifyDataSetChanged();
                // Sets the shared static loadResult: 2 when a result string arrived, 1 when it was
                // empty or missing.
                PullToRefreshListView.loadResult = 2;
            } else {
                PullToRefreshListView.loadResult = 1;
            }
            // The refresh indicator closes one second later, while the mode and the loading flag
            // are reset at once.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getListView().onRefreshComplete();
                }
            }, 1000);
            getListView().setMode(PullToRefreshBase.Mode.BOTH);
            loading = false;
        }
    }

    /**
     * Schedules a refresh every 180 seconds, the first one 180 seconds from now; the null check
     * keeps a second call from starting a second timer.
     */
    public void startTimer() {
        if (refreshTimer == null) {
            TimerTask task = new TimerTask() {
                public void run() {
                    // TimerTask runs on the Timer's own thread, so it posts to the handler, which
                    // runs the request on the thread that created the fragment.
                    handler.sendEmptyMessage(0);
                }
            };
            refreshTimer = new Timer();
            refreshTimer.schedule(task, 180 * 1000, 180 * 1000); // 开启定时
        }
    }

    /**
     * On each timer tick, reloads the first page, but only when no request is in flight.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            AppLogs.log(Log.WARN, "ChatroomListFragment", "EXECUTE");
            if (!loading) {
                loading = true;
                pageOffset = 0;
                requestServerInfo();
            }
        }

        ;
    };

    /**
     * 加入或退出房间，type 13 为加入，14 为退出
     */
    private void sendRoomMessage(String room_id, int type, String content, long fee) {
        String nickname = "";
        if (ApplicationBase.getUserInfo() != null) {
            nickname = ApplicationBase.getUserInfo().getNickname();
        }

        // Nothing is sent until userId has been read on first display. The content id joins the
        // user id and the current millis, so user "42" at 1000 ms gives "421000".
        String userId1 = userId;
        if (!StringUtils.isNullString(userId1)) {
            String mytimestamp = System.currentTimeMillis() + "";
            String mycontentId = new StringBuilder("").append(userId1).append(mytimestamp).toString();

            // Join and quit both go out on channel "roomchat_1"; any type other than 13 or 14
            // sends nothing.
            if (type == 13) {
                String chatjson = ChatMessageJson.buildJoinRoom(ChatMessageJson.createMessage(userId1, "1", nickname, mycontentId, room_id, type, content, fee, 0, "send"), "0", "", "", "", "", null);
                DorrerelInterface.sendMessageByType("join_room", chatjson, "roomchat_1");
            } else if (type == 14) {
                String chatjson = ChatMessageJson.buildQuitRoom(ChatMessageJson.createMessage(userId1, "1", nickname, mycontentId, room_id, type, content, fee, 0, "send"));
                DorrerelInterface.sendMessageByType("quit_room", chatjson, "roomchat_1");
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
