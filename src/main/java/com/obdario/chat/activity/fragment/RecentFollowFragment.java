/*
 * Shows one tab of followed or fan users in a pull-to-refresh list, filled first from the local
 * store and then paged from the server. loadData picks the request by tab name: the "fans" tab
 * sends an offset plus a saved back-time, and other tabs send only the offset. onResult merges
 * each page into dataList, the list the adapter draws, and saves a first page back to the local
 * store. Tapping a row opens a chat, a live playback or a profile, depending on the mode and the
 * row. The adapter's play and stop events drive voice playback, which posts messages to handler
 * and ties in the proximity sensor and the headset receiver while a clip plays.
 */
package com.obdario.chat.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.obdario.blacklist.dao.UserInfoFacade;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.common.event.ProximityWakeLockManager;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.interfaces.MapCallback;
import com.obdario.common.util.StorageUtils2;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.EventTracker;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.ChatStateManager;
import com.obdario.callback.DataCallback;
import com.obdario.dynamic.fragment.BaseDynamicListFragment;
import com.obdario.live.player.activity.PlaybackActivity;
import com.obdario.more.asynctask.SimpleListAsyncTask;
import com.obdario.more.asynctask.UserListAsyncTask;
import com.obdario.nearby.adapter.NearbyUserAdapter;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.broadcast.IntentActions;
import com.obdario.http.DownloadTask;
import com.obdario.view.BaseFragmentActivity;
import com.ms.rensavio.R;
import com.google.android.gms.common.internal.AppPrefs;
import com.dorrerel.tools.SharePreferenceHelp;
import app.audio.SoundManager;
import app.text.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class RecentFollowFragment extends BaseDynamicListFragment implements MapCallback,DataCallback, View.OnClickListener {

    /**
     * Row offset of the next page to request, not a page number: it starts at 0 and grows by
     * pageSize after each non-empty result, so it runs 0, 20, 40.
     */
    private int pageIndex = 0;
    private int pageSize = 20;

    /**
     * Back-time sent with fans-tab requests; it is empty until loadData reads it from AppPrefs or
     * a what==3 result returns it under "backtime".
     */
    private String lastBackTime = "";

    private NearbyUserAdapter adapter;
    /**
     * Set while a request is out and cleared only in stopRefresh.
     */
    private boolean loading = false;
    /**
     * The same instance is handed to the adapter in onCreate, so rows change by mutating this list
     * and then calling notifyDataSetChanged.
     */
    private LinkedList<UserBaseInfo> dataList = new LinkedList<UserBaseInfo>();
    private List<UserBaseInfo> followList = new ArrayList<UserBaseInfo>();
    private UserInfoFacade followManager = new UserInfoFacade();
    private Integer dynamicType = 1;

    private String dynamicTypeName;
    /** 从哪里进好友列表 */
    private int intoFriend;
    private String shareBody;
    /** 玩家id */
    private String userId = "";
    /**
     * Row whose voice is being played; handler case 2023 writes the local file path back into its
     * signsound.
     */
    private UserBaseInfo selectedUser = null;
    private SoundManager player = new SoundManager();
    /**
     * Entry from the cached list with user id "8000"; onResult puts it back at the head of every
     * first page.
     */
    private UserBaseInfo adUser = null;
    private String familyId = "";
    private WebView adWebView;
    private String adUrl;
    private View headView;
    /**
     * Adapter row events: data is the row's UserBaseInfo and data2 its position, which becomes the
     * adapter's playingPosition before playback starts or stops.
     */
    EventCallback itemListener = new EventCallback() {
        @Override
        public void onEvent(int type, Object infoObject) {

        }

        @Override
        public void onEventDetail(int type, Object data, Object data2, Object data3) {
            if (type == 100) {//开始播放
                selectedUser = (UserBaseInfo)data;
                int pos = (Integer)data2;
                adapter.playingPosition = pos;
                downloadAndPlay(selectedUser.getSignsound(),handler);
            } else if (type == 101) {//停止播放
                selectedUser = (UserBaseInfo)data;
                int pos = (Integer)data2;
                adapter.playingPosition = pos;
                stopPlayback();
            }
        }

    };

    //语音播放监听
    private SoundManager.SoundListener playerCallback = new SoundManager.SoundListener() {
        @Override
        public void TrackTimerChange(SoundManager.PlayerThread player, long elapsed, float secondsLeft) {

        }

        @Override
        public void TrackEventActivated(SoundManager.PlayerThread player, int event_code) {
            // Codes -1 and 2 both end playback: the proximity lock and headset receiver are
            // dropped here, and message 25, with the code in arg1, lets handler clear the playing
            // state; code 1 posts 26 to mark the row as playing.
            switch (event_code) {
                case -1:
                case 2:
                    ProximityWakeLockManager.getInstance().release();
                    if (getActivity() != null) {
                        ((BaseFragmentActivity) getActivity()).unregisterHeadsetReceiver();
                    }
                    Message mess = new Message();
                    mess.what = 25;
                    mess.arg1 = event_code;
                    if (handler != null) {
                        handler.sendMessage(mess);
                    }
                    break;
                case 1:
                    Message message = new Message();
                    message.what = 26;
                    handler.sendMessage(message);
                    break;
            }
        }

        @Override
        public void RecordTimerChange(SoundManager.RecordThread recorder, long elapsed, float secondsLeft) {

        }

        @Override
        public void RecordEventActivated(SoundManager.RecordThread recorder, boolean complete) {

        }
    };

    /**
     * Player callbacks reach the adapter only through messages to this handler.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                // downloadAndPlay posts this directly for a non-http path, with the local file
                // path in obj; an empty path plays nothing.
                case 2023: // finish download sound file ，then play sound
                    String soundPath2 = (String) message.obj;
                    if (!StringUtils.isNullString(soundPath2)) {
                        // 播放签名语音
                        if (selectedUser != null) {
                            selectedUser.setSignsound(soundPath2);
                        }
                        playSignSound(soundPath2);
                        adapter.isPlaying = true;
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case 25://停止
                    if (adapter != null) {
                        adapter.isPlaying = false;
                        adapter.notifyDataSetChanged();
                    }
                    // stopPlayback repeats the adapter reset and also stops the player and
                    // releases the sensor.
                    stopPlayback();
                    break;
                case 26://开始
                    if (adapter != null) {
                        adapter.isPlaying = true;
                        adapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Sends one page request for this tab. Results come back through onResult with what 3 for
     * UserListAsyncTask and 2 for SimpleListAsyncTask, the ids given to the tasks here.
     */
    private void loadData() {
        // A call while a request is pending sends nothing; stopRefresh ends the pull animation and
        // also clears loading, so the next call goes through.
        if (loading) {
            stopRefresh();
            return;
        }
        loading = true;
        if (isFansList()) {
            // Falls back to the back-time saved by the last what==3 result for this tab name, so a
            // new fragment continues from it.
            if (StringUtils.isNullString(lastBackTime)) {
                lastBackTime = AppPrefs.getString("Msg_list_lasttime" + dynamicTypeName, lastBackTime);
            }
            UserListAsyncTask gettingUserListTask = new UserListAsyncTask(RecentFollowFragment.this, 3);
            gettingUserListTask.executeTask(new String[]{String.valueOf(pageIndex), lastBackTime});
        } else {
            SimpleListAsyncTask getFansListTask = new SimpleListAsyncTask(this, 2);
            getFansListTask.executeTask(new String[]{String.valueOf(pageIndex)});
        }
    }

    /**
     * 是否是粉丝tab页
     * @return
     */
    private boolean isFansList() {
        // True only when the arguments named the tab "fans"; a missing name counts as not fans.
        return StringUtils.isNotNullString(dynamicTypeName) && "fans".equals(dynamicTypeName);
    }

    /**
     * Ends a load: clears loading, stamps the header label with the current time in the pattern
     * "MM-dd HH:mm", and completes the refresh one second later on the same list view.
     */
    private void stopRefresh() {
        loading = false;
        PullToRefreshListView.refreshState = 2;
        final PullToRefreshListView listView = getListView();
        if (listView != null) {
            long time = System.currentTimeMillis();
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
            String lastUpdateTime = time == 0 ? "" : CommonUtils.formatDate(time, sdf);
            getListView().getLoadingLayoutProxy().setLastUpdatedLabel(lastUpdateTime);
            // Call onRefreshComplete when the list has been refreshed.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    listView.onRefreshComplete();

                }
            }, 1000);
            // BOTH keeps pull-down (reload from offset 0) and pull-up (next page) enabled.
            listView.setMode(PullToRefreshBase.Mode.BOTH);
        }
    }

    /**
     * Inflates the header and keeps its WebView in adWebView, which onVisibilityChanged loads with
     * adUrl or blanks; the close icon is hidden.
     */
    public void initHeadView() {
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.nearby_ad_headview, null);
        ImageView iv_close_ad_tip = (ImageView) headView.findViewById(R.id.iv_close_ad_tip);
        iv_close_ad_tip.setVisibility(View.GONE);
        adWebView = (WebView) headView.findViewById(R.id.webView_ad);
        ListView listView = getListView().getRefreshableView();
        getListView().setShowIndicator(false);
    }

    /**
     * Undoes playSignSound: stops the player, turns the speaker back on, releases the proximity
     * lock and clears its listener, drops the headset receiver and shows the rows as idle. It also
     * runs when nothing is playing, from onDestroyView and from the hidden branch of
     * onVisibilityChanged.
     */
    public void stopPlayback() {
        if(player != null) {
            player.stopPlaying();
            player.setSpeakerOn(true);
        }
        // 释放掉距离传感器
        ProximityWakeLockManager.getInstance().release();
        ProximityWakeLockManager.getInstance().setListener(null);
        // 注销耳机监听
        if (getActivity() != null) {
            ((BaseFragmentActivity) getActivity()).unregisterHeadsetReceiver();
        }
        if (adapter != null) {
            adapter.isPlaying = false;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_reload:
                if (loading) {
                    return;
                }
                // A reload restarts at offset 0, so onResult replaces dataList instead of
                // appending to it.
                pageIndex = 0;
                loadData();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new NearbyUserAdapter(getActivity(), dataList, itemListener);
        adapter.setMode(1);
        // The signed-in user's id, which onItemClick compares against each row.
        userId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
        // getArguments must be non-null here; RecentFriendPagerAdapter.newFragment always supplies
        // a bundle.
        Bundle bundle = getArguments();
        intoFriend = bundle.getInt("into_friend");
        shareBody = bundle.getString("shareBody");
        familyId = bundle.getString("familyId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {

        View v = super.onCreateView(inflater, container, savedInstanceState);

        // Read again for each new view, so a view created after onDestroyView reset intoFriend
        // takes the tab name and mode from the arguments once more.
        dynamicTypeName = this.getArguments().getString("dynamicTypeName");
        intoFriend = this.getArguments().getInt("into_friend");
        initHeadView();

        // Fills the list from the local store before any server call, using key "3" for the fans
        // tab and "2" otherwise.
        followList = followManager.listFriends(isFansList()?"3":"2");
        if (followList != null && followList.size() > 0) {
            for (UserBaseInfo item : followList) {
                // Only the first entry with this user id is kept.
                if (item != null && "8000".equals(item.getUserid())) {
                    adUser = item;
                    break;
                }
            }
            dataList.clear();
            dataList.addAll(followList);
            adapter.notifyDataSetChanged();
            if (ApplicationBase.getUserInfo() != null && followList != null) {
                ApplicationBase.getUserInfo().setFollowing(followList.size()-1+"");
            }
        }
        final PullToRefreshListView listView = getListView();
        listView.setAdapter(adapter);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity();
        stopPlayback();
        // Reset here. The next view of this fragment reads the chat-picker mode again from the
        // arguments in onCreateView.
        intoFriend = 0;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
        if (parent == null || getActivity() == null) {
            return;
        }
        UserBaseInfo item = (UserBaseInfo) parent.getItemAtPosition(position);
        // In mode 1, set by the opener through into_friend, the chat screen opens for the tapped
        // user and carries shareBody and familyId.
        if (intoFriend == 1) {
            Intent intent = new Intent(getActivity(), NewChatActivity.class);
            intent.putExtra("userid", item.getUserid());
            intent.putExtra("shareBody", shareBody);
            intent.putExtra("familyId", familyId);
            getActivity().startActivity(intent);
        } else {
            // A row flagged "1" opens playback of that user's room by anchor id; the other extras
            // are sent empty or false.
            if ("1".equals(item.getIsliveing())) {
                EventTracker.track(84);
                Intent intent = new Intent(getActivity(), PlaybackActivity.class);
                intent.putExtra("videoPath", "");
                intent.putExtra("roomName", "");
                intent.putExtra("liveRoomId", "");
                intent.putExtra("liveAnchorId", item.getUserid());
                intent.putExtra("liveBgPic", "");
                intent.putExtra("extCapture", false);
                intent.putExtra("orientation", false);
                startActivity(intent);
                return;
            }
            // Opening one's own profile leaves out the distance extra; everything else matches the
            // other branch.
            if (StringUtils.isNotNullString(userId) && userId.equals(item.getUserid())) {
                Intent intent = new Intent(getActivity(), UserInfoDetailActivity.class);
                intent.putExtra("userid", item.getUserid());
                intent.putExtra("userInfo", item);
                startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(),UserInfoDetailActivity.class);
                intent.putExtra("distance", item.getDistance());
                intent.putExtra("userid", item.getUserid());
                intent.putExtra("userInfo", item);
                startActivity(intent);
            }
        }
    }

    /**
     * 播放签名语音
     */
    public void playSignSound(String signPath) {
        // Starts the clip and then hands audio routing to the proximity sensor: near turns the
        // speaker off, and far turns it on unless ChatStateManager reports busy. The speaker is
        // forced off right after the listener is set, and message 26 marks the rows as playing.
        // The fragment must be attached to a BaseFragmentActivity, because getActivity() is cast
        // without a null check.
        player.setSpeakerOn(true);
        player.listener = playerCallback;
        player.playFile(signPath);
        ProximityWakeLockManager.getInstance().setListener(new ProximityWakeLockManager.DistanceListener() {
            @Override
            public void onNear() {
                player.setSpeakerOn(false);
            }

            @Override
            public void onFar() {
                if(!ChatStateManager.getInstance().isBusy()){
                    player.setSpeakerOn(true);
                }else{
                    player.setSpeakerOn(false);
                }
            }
        });
        // 播放语音申请距离传感器
        player.setSpeakerOn(false);
        ProximityWakeLockManager.getInstance().acquire();

        // 注册耳机监听
        ((BaseFragmentActivity) getActivity()).registerHeadsetReceiver();
        handler.sendEmptyMessage(26);
    }

    /**
     * With success true the ad page loads, stale data is reloaded and the fans flag is cleared;
     * with success false the ad is blanked, playback stops and any pull animation is completed at
     * once.
     */
    @Override
    public void onVisibilityChanged(boolean isVisibleToUser, boolean success) {
        if (success) {
            if (intoFriend == 0) {
                if (adWebView != null) {
                    adWebView.loadUrl(StringUtils.isNullString(adUrl) ? "" : adUrl);
                }
            }
            //刷新关注列表，如果超过3分钟则刷新后台数据
            long lastTime = AppPrefs.getLong("Msg_time_list" + dynamicTypeName, 0L);
            // Stale after three minutes (180000 ms); with no saved time the default 0 makes the
            // first call always reload from offset 0.
            if((System.currentTimeMillis() -lastTime) > 3*60*1000) {
                pageIndex = 0;
                loadData();
            }
            if (isFansList()) {
                // Clears the new-fans flag and broadcasts msgMaintabNewRedFans, the action
                // RecentFriendFragment's receiver listens for.
                AppPrefs.putBoolean("msg.new.fans", false);
                getActivity().sendBroadcast(new Intent(IntentActions.msgMaintabNewRedFans));
            }
        } else {
            if (intoFriend == 0) {
                if (adWebView != null) {
                    adWebView.loadUrl("");
                }
            }
            stopPlayback();
            if (getListView() != null) {
                getListView().setMode(PullToRefreshBase.Mode.BOTH);
                getListView().onRefreshComplete();
            }
        }
        if (isVisibleToUser) {
            // Reattaches playerCallback, which playSignSound also sets, so player events reach
            // this fragment's handler.
            player.listener = playerCallback;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        pageIndex = 0;
        loadData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Continues from the current pageIndex, so the page is appended after the rows already
        // shown.
        loadData();
    }

    @Override
    public void onResult(int what, Map<String, Object> valueMap) {
        if (what == 2) {
            AppPrefs.putLong("Msg_time_list" + dynamicTypeName, System.currentTimeMillis());
            ArrayList<UserBaseInfo> followList = new ArrayList<UserBaseInfo>();
            followList = (ArrayList<UserBaseInfo>) valueMap.get("list");
                if (followList != null && followList.size() > 0) {
                    if (pageIndex == 0) {
                        dataList.clear();
                        dataList.addAll(followList);
                        if (adUser != null) {
                            dataList.add(0, adUser);
                        }
                        saveFollowList(dataList);
                    } else {
                        for (UserBaseInfo friend : followList) {
                            dataList.addLast(friend);
                        }
                    }
                    // After a first page, 0 becomes 20, the offset the next pull-up sends.
                    pageIndex = pageIndex + pageSize;
                    if (ApplicationBase.getUserInfo() != null && dataList != null) {
                        // The count covers every loaded row, adUser included when present.
                        ApplicationBase.getUserInfo().setFollowing(dataList.size()+"");
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
        }
        else if (what == 3) {
            AppPrefs.putLong("Msg_time_list" + dynamicTypeName, System.currentTimeMillis());
            ArrayList<UserBaseInfo> followList = new ArrayList<UserBaseInfo>();
            followList = (ArrayList<UserBaseInfo>) valueMap.get("list");
            // Only the fans result carries a back-time; it is saved per tab name so loadData can
            // send it after a restart.
            lastBackTime = (String) valueMap.get("backtime");
            AppPrefs.putString("Msg_list_lasttime" + dynamicTypeName, lastBackTime);
            if (followList != null && followList.size() > 0) {
                if (pageIndex == 0) {
                    dataList.clear();
                    dataList.addAll(followList);
                    if (adUser != null) {
                        dataList.add(0, adUser);
                    }
                    saveFollowList(dataList);
                } else {
                    for (UserBaseInfo friend : followList) {
                        dataList.addLast(friend);
                    }
                }
                pageIndex = pageIndex + pageSize;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
        stopRefresh();
    }

    @Override
    public void onMapEvent(int what, Map map) {

    }
    /**
     * Builds the local path as audioDir + "/" + the file name taken from the URL. An http URL is
     * downloaded to that path by a DownloadTask given the same handler. Any other value is treated
     * as already stored, and the rebuilt path, not the value itself, is posted as message 2023.
     */
    public void downloadAndPlay(String url,Handler handler) {
        String filename = MediaManager.getFileName(url);
        String storedAbsolutePath = CommonUtils.appendThreeB(new StringBuilder(),StorageUtils2.audioDir,"/",filename);
        // download online voice
        if (!url.startsWith("http")) {
            Message message = Message.obtain();
            message.what = 2023;
            message.obj = storedAbsolutePath;
            handler.sendMessage(message);
        } else {
            DownloadTask task = new DownloadTask(url, handler);
            task.setUrl(url);
            task.setSavePath(storedAbsolutePath);
            task.start();
        }
    }

    /**
     * Writes each row to the local store as both a follow record and a profile.
     */
    private void saveFollowList(List<UserBaseInfo> followList){
        for (int i = 0; i < followList.size(); i++) {
            UserBaseInfo item = followList.get(i);
            followManager.addFriend(item.getUserid(), item.getIsfollowed(), item.getDateline());
            followManager.saveUserBaseInfo(item);
        }
    }

}
