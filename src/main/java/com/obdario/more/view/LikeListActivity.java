/*
 * Shows two paged user lists in a ViewPager: users this account liked (page 0) and mutual matches
 * (page 1). Each page is a pull-to-refresh list with its own LinkedList, FansListAdapter, offset,
 * server time and loaded/empty flags. loadPage starts a UserQueryTask, and onResult routes the
 * reply by task id: it parses the JSON, replaces or appends rows, and updates the empty hint. Row
 * events arrive through itemListener. They can play a user's voice clip, possibly after a server
 * check, open a profile, or open a menu whose unlike/unmatch reply removes the row. SoundManager
 * events are turned into handler messages, so the adapter and the player are only touched from
 * handleMessage.
 */
package com.obdario.more.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.common.internal.AppPrefs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.callback.DataCallback;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.dialog.ActionDialog;
import com.obdario.common.dialog.MenuItem;
import com.obdario.common.event.ProximityWakeLockManager;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.ResourceUtils;
import com.obdario.common.util.StorageUtils2;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.control.callback.ResultCallback;
import com.obdario.control.callback.ResultHolder;
import com.obdario.control.tools.DialogButtonHandler;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.toast.CustomToast;
import com.obdario.control.util.ChatStateManager;
import com.obdario.control.util.ToastHelper;
import com.obdario.helper.AppHelper;
import com.obdario.http.DownloadTask;
import com.obdario.more.adapter.FansListAdapter;
import com.obdario.more.adapter.VipViewPagerAdapter;
import com.obdario.more.asynctask.UserQueryTask;
import com.obdario.nearby.asynctask.ResultStringTask;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.view.BaseActivity;
import com.ms.rensavio.R;

import app.audio.SoundManager;
import app.text.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 喜欢列表 Activity
 * 使用 ViewPager + PullToRefreshListView + FansListAdapter 实现两个分页：
 *   Tab 1: 喜欢列表
 *   Tab 2: 互相匹配
 */
public class LikeListActivity extends BaseActivity implements DataCallback,
        View.OnClickListener {

    /**
     * Back button; clicking it calls finish(), which also stops any playing clip.
     */
    private Button leftButton;

    // ---- 对话框提示处理 ----
    private final static int COMMON_DLG_LIKE_LIST = 104;

    // ---- Tab 1: 喜欢列表 ----
    private PullToRefreshListView listView1Pull;
    /**
     * Inner ListView of the pull-to-refresh wrapper; the adapter and list styling are applied to
     * it.
     */
    private ListView listView1;
    /**
     * Besides rendering rows, its playing and selectedPosition fields hold the voice playback
     * state. All playback code in this class reads and writes adapter1, whichever list raised the
     * event.
     */
    private FansListAdapter adapter1;
    /**
     * No-data container inside page 0's view, made visible only by showEmptyHint.
     */
    private LinearLayout emptyLayout1;

    // ---- Tab 2: 互相匹配 ----
    private PullToRefreshListView listView2Pull;
    private ListView listView2;
    /**
     * Adapter for the match list; onResult changes list2Data and then notifies it.
     */
    private FansListAdapter adapter2;
    private LinearLayout emptyLayout2;

    /**
     * Empty-state text views; showEmptyHint fills them for the visible page.
     */
    private TextView emptyTitle1;
    private TextView emptyHint1;
    private TextView emptyTitle2;
    private TextView emptyHint2;

    /**
     * Index of the visible page, 0 for likes and 1 for matches. It decides which list
     * updateEmptyView, the delete reply and the item menu act on. As a field it starts at 0, so
     * the first page opens.
     */
    int currentTab;
    private TextView tabTitle1;
    private TextView tabTitle2;
    /**
     * Only the selected tab's indicator is VISIBLE; updateTabStyle toggles them.
     */
    private TextView tabIndicator1;
    private TextView tabIndicator2;
    private RelativeLayout tabLayout1;
    private RelativeLayout tabLayout2;

    /**
     * Rows of the like list, given to adapter1. Only onResult changes this list, replacing it on
     * the first page, appending on later pages and removing on a successful unlike.
     */
    private LinkedList<UserBaseInfo> list1Data = new LinkedList<UserBaseInfo>();
    private LinkedList<UserBaseInfo> list2Data = new LinkedList<UserBaseInfo>();
    /** 菜单操作后需要从列表移除的用户 */
    private UserBaseInfo pendingDeleteUser = null;

    /**
     * Set when the first reply for that page arrives, even an empty or failed one, so
     * loadCurrentTabIfNeeded fetches a page at most once per reply received.
     */
    private boolean loaded1 = false;
    private boolean loaded2 = false;
    /**
     * True only when a first-page request (offset 0) returned no rows; cleared as soon as rows
     * arrive.
     */
    private boolean empty1 = false;
    private boolean empty2 = false;
    /**
     * Paging offset sent with the next query. It grows by 20 per non-empty reply and is reset to 0
     * on pull-down. Example: two non-empty replies give 40.
     */
    private int offset1 = 0;
    private int offset2 = 0;
    /**
     * The "time" value from the last reply for that page, echoed back in the next query; empty
     * before the first reply, and optString turns a missing key into "".
     */
    private String time1 = "";
    private String time2 = "";
    /**
     * Format of the pull-to-refresh "last updated" label: month-day hour:minute.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
    /**
     * URL and row position are saved here because the 8601 check reply carries neither, and the
     * clip is fetched only after that reply.
     */
    private String signSoundUrl;     // 待播放的签名语音
    private int signSoundPosition;   // 签名语音位置
    private SoundManager soundPlayer = new SoundManager();
    /**
     * User whose clip or row was last tapped; message 2023 writes the local file path onto it.
     */
    UserBaseInfo selectedUser = null;

    private ViewPager viewPager = null;
    private VipViewPagerAdapter pagerAdapter = null;
    private List<View> pageViews = new ArrayList<View>();

    /**
     * Created with the no-arg constructor on the main thread during construction, so messages run
     * on the UI thread. Codes: 25 stops playback, 26 marks playing, 2023 carries a ready local
     * file, and 2024 shows a network error toast.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Sent by requestStopPlayback, by onClick, and by the player listener on events -1
                // or 2. It redraws without the playing state, then stops the player and releases
                // what startPlayback acquired.
                case 25:
                    adapter1.playing = false;
                    adapter1.notifyDataSetChanged();
                    showNextGift();
                    break;
                // Sent when the player reports event 1; only the UI flag changes here.
                case 26:
                    adapter1.playing = true;
                    adapter1.notifyDataSetChanged();
                    break;
                // msg.obj is the local file path, posted directly by fetchSound for non-http
                // sources; an empty value is ignored.
                case 2023:
                    String fileName = (String) msg.obj;
                    if (!StringUtils.isNullString(fileName)) {
                        if (selectedUser != null) {
                            selectedUser.setSignsound(fileName);
                        }
                        startPlayback(fileName);
                        adapter1.playing = true;
                        adapter1.notifyDataSetChanged();
                    }
                    break;
                // Only a network error toast is shown; no playback state changes.
                case 2024:
                    CustomToast.showToast(LikeListActivity.this, "网络异常，请检查网络", 1);
                    break;
            }
        }
    };

    /** 列表事件回调 */
    EventCallback itemListener = new EventCallback() {
        @Override
        public void onEvent(int arg0, Object arg1) {
        }

        // Dispatches adapter row events by code. arg1 is the row's UserBaseInfo and arg2 its
        // position as an Integer, which is unboxed, so a null position would throw. Other codes
        // are ignored.
        @Override
        public void onEventDetail(int arg0, Object arg1, Object arg2, Object arg3) {
            // Code 100 plays the row's voice clip through playSound, which may first ask the
            // server.
            if (arg0 == 100) {
                // 播放签名语音
                selectedUser = (UserBaseInfo) arg1;
                if (selectedUser != null) {
                    int position = (Integer) arg2;
                    playSound(selectedUser.getSignsound(), position, selectedUser.getUserid());
                }
            } else if (arg0 == 101) {
                // Code 101 selects the row and stops any clip, first by clearing the flag and then
                // directly through showNextGift.
                selectedUser = (UserBaseInfo) arg1;
                int position = (Integer) arg2;
                adapter1.selectedPosition = position;
                adapter1.playing = false;
                adapter1.notifyDataSetChanged();
                showNextGift();
            } else if (arg0 == 102) {
                // Code 102 stops playback before opening the profile, passing both the id and the
                // whole user object.
                UserBaseInfo userInfo = (UserBaseInfo) arg1;
                if (userInfo != null) {
                    requestStopPlayback();
                    Intent intent = new Intent(LikeListActivity.this, UserInfoDetailActivity.class);
                    intent.putExtra("userid", userInfo.getUserid());
                    intent.putExtra("userInfo", userInfo);
                    startActivityAnimated(intent);
                }
            } else if (arg0 == 103) {
                // 显示取消喜欢/取消匹配菜单
                UserBaseInfo userInfo = (UserBaseInfo) arg1;
                if (userInfo != null) {
                    // Code 103: the menu offered depends on which page is showing.
                    showItemDialog(userInfo, currentTab);
                }
            }
        }
    };

    /** 播放事件回调 */
    SoundManager.SoundListener playerListener = new SoundManager.SoundListener() {
        // Player events are only turned into handler messages. Event 1 becomes 26; -1 and 2 become
        // 25, with the event in arg1, which the handler does not read. All other events are
        // ignored.
        @Override
        public void TrackEventActivated(SoundManager.PlayerThread track, int event) {
            if (event == 1) {
                Message msg = new Message();
                msg.what = 26;
                handler.sendMessage(msg);
            } else if (event == -1 || event == 2) {
                Message msg = new Message();
                msg.what = 25;
                msg.arg1 = event;
                if (handler != null) {
                    handler.sendMessage(msg);
                }
            }
        }

        @Override
        public void TrackTimerChange(SoundManager.PlayerThread track, long timeMS, float bufferRatio) {
        }

        @Override
        public void RecordTimerChange(SoundManager.RecordThread record, long timeMS, float maxAmpitude) {
        }

        @Override
        public void RecordEventActivated(SoundManager.RecordThread event, boolean isForCompress) {
        }
    };

    /**
     * An index of 1 styles tab 2 as selected; any other value, 0 included, styles tab 1. The two
     * title colours are swapped and only the chosen tab's indicator is shown.
     */
    final void updateTabStyle(int index) {
        if (1 == index) {
            tabTitle1.setTextColor(ResourceUtils.getResColor(R.color.defaultcolor));
            tabTitle2.setTextColor(ResourceUtils.getResColor(R.color.skin_Default_Color));
            tabIndicator1.setVisibility(View.GONE);
            tabIndicator2.setVisibility(View.VISIBLE);
        } else {
            tabTitle1.setTextColor(ResourceUtils.getResColor(R.color.skin_Default_Color));
            tabTitle2.setTextColor(ResourceUtils.getResColor(R.color.defaultcolor));
            tabIndicator1.setVisibility(View.VISIBLE);
            tabIndicator2.setVisibility(View.GONE);
        }
    }

    /** 初始化 Tab1 喜欢列表 */
    private void initList1(View grid) {
        // grid is this page's own inflated view, so both pages can use the same plv_list id
        // without clashing.
        listView1Pull = (PullToRefreshListView) grid.findViewById(R.id.plv_list);
        listView1 = listView1Pull.getRefreshableView();
        listView1Pull.setShowIndicator(false);
        listView1Pull.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting the offset makes onResult replace list1Data instead of appending.
                offset1 = 0;
                loadPage(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The offset is kept, so the reply is appended as the next page.
                loadPage(1);
            }
        });
        // BOTH enables pull-down refresh and pull-up paging.
        listView1Pull.setMode(PullToRefreshBase.Mode.BOTH);
        listView1Pull.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
            }
        });
        // adapter1 is built over list1Data, which onResult changes before calling
        // notifyDataSetChanged.
        adapter1 = new FansListAdapter(this, list1Data, itemListener);
        listView1.setAdapter(adapter1);
        // Transparent cache hint, no fading edge, transparent background and no divider.
        listView1.setCacheColorHint(0);
        listView1.setFadingEdgeLength(0);
        listView1.setBackgroundColor(0);
        listView1.setDivider(null);
    }

    /** 初始化 Tab2 互相匹配 */
    private void initList2(View grid) {
        // Same setup as initList1 for page 1, using offset2, loadPage(2) and adapter2 over
        // list2Data.
        listView2Pull = (PullToRefreshListView) grid.findViewById(R.id.plv_list);
        listView2 = listView2Pull.getRefreshableView();
        listView2Pull.setShowIndicator(false);
        listView2Pull.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                offset2 = 0;
                loadPage(2);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadPage(2);
            }
        });
        listView2Pull.setMode(PullToRefreshBase.Mode.BOTH);
        listView2Pull.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
            }
        });
        adapter2 = new FansListAdapter(this, list2Data, itemListener);
        listView2.setAdapter(adapter2);
        listView2.setCacheColorHint(0);
        listView2.setFadingEdgeLength(0);
        listView2.setBackgroundColor(0);
        listView2.setDivider(null);
    }

    /**
     * Fetches the first page of the visible tab only if no reply has come back for it yet. Values
     * of currentTab other than 0 or 1 do nothing.
     */
    final void loadCurrentTabIfNeeded() {
        if (currentTab == 0) {
            if (!loaded1) {
                loadPage(1);
            }
        } else if (currentTab == 1) {
            if (!loaded2) {
                loadPage(2);
            }
        }
    }

    /**
     * Both empty layouts are hidden first. An empty page then gets its hint, leaving the list
     * views as they were; a non-empty page shows its own list and hides the other. Example:
     * currentTab 1 and empty2 false gives list 1 GONE and list 2 VISIBLE.
     */
    final void updateEmptyView() {
        if (emptyLayout1 != null) emptyLayout1.setVisibility(View.GONE);
        if (emptyLayout2 != null) emptyLayout2.setVisibility(View.GONE);

        if (currentTab == 0) {
            if (empty1) {
                showEmptyHint();
            } else {
                if (listView1Pull != null) listView1Pull.setVisibility(View.VISIBLE);
                if (listView2Pull != null) listView2Pull.setVisibility(View.GONE);
            }
        } else {
            if (empty2) {
                showEmptyHint();
            } else {
                if (listView1Pull != null) listView1Pull.setVisibility(View.GONE);
                if (listView2Pull != null) listView2Pull.setVisibility(View.VISIBLE);
            }
        }
    }

    /** 设置空数据提示文案 */
    private void showEmptyHint() {
        // Shows the empty layout and texts for the visible page only, hiding the other page's
        // layout.
        if (currentTab == 0) {
            if (emptyLayout1 != null) emptyLayout1.setVisibility(View.VISIBLE);
            if (emptyLayout2 != null) emptyLayout2.setVisibility(View.GONE);
            if (emptyTitle1 != null) emptyTitle1.setText("还没有遇到喜欢的人");
            if (emptyHint1 != null) emptyHint1.setText("快去右滑遇到你的缘分吧~");
        } else {
            if (emptyLayout1 != null) emptyLayout1.setVisibility(View.GONE);
            if (emptyLayout2 != null) emptyLayout2.setVisibility(View.VISIBLE);
            if (emptyTitle2 != null) emptyTitle2.setText("还没有人跟你心意相通");
            if (emptyHint2 != null) emptyHint2.setText("快去寻找你的有缘人吧~");
        }
    }

    /** 通知 handler 停止播放 */
    private void requestStopPlayback() {
        // Playback is stopped by posting code 25 rather than directly, so the stop and the redraw
        // run later on the UI thread, in message order.
        Message msg = new Message();
        msg.what = 25;
        handler.sendMessage(msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initialize(savedInstanceState,false);
        setContentView(R.layout.activity_like_list);

        // The listener must be attached before any clip plays, or events 1, -1 and 2 would never
        // reach handler.
        soundPlayer.listener = playerListener;
        tabTitle1 = (TextView) findViewById(R.id.title_tab1);
        tabTitle2 = (TextView) findViewById(R.id.title_tab2);
        tabIndicator1 = (TextView) findViewById(R.id.title_tab1_down);
        tabIndicator2 = (TextView) findViewById(R.id.title_tab2_down);
        tabLayout1 = (RelativeLayout) findViewById(R.id.layout_title_tab1);
        tabLayout2 = (RelativeLayout) findViewById(R.id.layout_title_tab2);
        // Tab header clicks are handled in onClick by their view ids.
        tabLayout1.setOnClickListener(this);
        tabLayout2.setOnClickListener(this);
        leftButton = (Button) findViewById(R.id.leftButton);
        leftButton.setOnClickListener(this);

        // Replaces the list created in the field initializer; both pages are added below in order.
        pageViews = new ArrayList<View>();

        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Both pages inflate the same layout. Each page's views are looked up inside its own
        // inflated view, so the ids resolve per page.
        View contentView1 = layoutInflater.inflate(R.layout.layout_like_list_view, null);
        emptyLayout1 = (LinearLayout) contentView1.findViewById(R.id.ll_no_data);
        emptyTitle1 = (TextView) contentView1.findViewById(R.id.tv_line1);
        emptyHint1 = (TextView) contentView1.findViewById(R.id.tv_line2);
        initList1(contentView1);
        pageViews.add(contentView1);

        View contentView2 = layoutInflater.inflate(R.layout.layout_like_list_view, null);
        emptyLayout2 = (LinearLayout) contentView2.findViewById(R.id.ll_no_data);
        emptyTitle2 = (TextView) contentView2.findViewById(R.id.tv_line1);
        emptyHint2 = (TextView) contentView2.findViewById(R.id.tv_line2);
        initList2(contentView2);
        pageViews.add(contentView2);

        viewPager = (ViewPager) findViewById(R.id.pager);

        // Page order in pageViews fixes the indices: 0 is the like list and 1 is the match list.
        pagerAdapter = new VipViewPagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new PageChangeListener(LikeListActivity.this));

        // currentTab is 0 here unless already changed, so page 0 is selected, styled and loaded on
        // first show.
        if (currentTab >= 0) {
            viewPager.setCurrentItem(currentTab);
            updateTabStyle(currentTab);
            loadCurrentTabIfNeeded();
        }

        // The proximity listener passes false to applySpeakerState when near. When far, it passes
        // true unless ChatStateManager reports active.
        ProximityWakeLockManager.getInstance().setListener(new ProximityWakeLockManager.DistanceListener() {
            @Override
            public void onNear() {
                applySpeakerState(false);
            }

            @Override
            public void onFar() {
                if (ChatStateManager.getInstance().isActive()) {
                    applySpeakerState(false);
                } else {
                    applySpeakerState(true);
                }
            }
        });

        // The registered callback just closes the activity when it is invoked.
        onError2(new ResultCallback() {
            @Override
            public void onResult(ResultHolder resultHolder) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The wake lock is released and the listener cleared so the singleton no longer calls into
        // this destroyed activity.
        ProximityWakeLockManager.getInstance().release();
        ProximityWakeLockManager.getInstance().setListener(null);
        unregisterHeadsetReceiver();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /** 停止语音播放 */
    public void showNextGift() {
        // Stops the player and undoes each step of startPlayback: the speaker, the proximity wake
        // lock and the headset receiver.
        soundPlayer.stopPlaying();
        soundPlayer.setSpeakerOn(false);
        ProximityWakeLockManager.getInstance().release();
        unregisterHeadsetReceiver();
    }

    /** 加载分页数据 */
    private void loadPage(int pageType) {
        // The task id (1001 or 1002) is how onResult tells the replies apart. Example: after two
        // non-empty like pages the arguments are "40" and time1. Other pageType values start
        // nothing.
        if (pageType == 1) {
            new UserQueryTask(this, 1001).execute(new String[]{String.valueOf(offset1), time1});
        } else if (pageType == 2) {
            new UserQueryTask(this, 1002).execute(new String[]{String.valueOf(offset2), time2});
        }
    }

    /** 播放语音（共用） */
    public void startPlayback(String sound) {
        // Turns on the speaker, starts the file and acquires the proximity lock plus the headset
        // receiver; showNextGift undoes each of these.
        soundPlayer.setSpeakerOn(true);
        soundPlayer.playFile(sound);
        ProximityWakeLockManager.getInstance().acquire();
        registerHeadsetReceiver();
        showFirstPlayTip();
    }

    /** 下载语音文件（本地文件直接通知），完成后通过 handler 播放 */
    public void fetchSound(String downurl, Handler handler) {
        // The local target is audioDir + "/" + the file name that MediaManager derives from the
        // source.
        String filename = MediaManager.getFileName(downurl);
        StringBuilder sb = new StringBuilder();
        sb.append(StorageUtils2.audioDir).append("/")
                .append(filename);
        // http sources are downloaded to that path by DownloadTask, which is given handler. Any
        // other source is reported at once as message 2023 with the local path, without a
        // download.
        if (downurl.startsWith("http")) {
            DownloadTask task = new DownloadTask(downurl, handler);
            task.setUrl(downurl);
            task.setSavePath(sb.toString());
            task.start();
        } else {
            Message msg = Message.obtain();
            msg.what = 2023;
            msg.obj = sb.toString();
            handler.sendMessage(msg);
        }
    }

    /** 接口回调（数据加载结果） */
    @Override
    public void onResult(int taskId, Map<String, Object> resultMap) {
        // Task 1001 is the like-list page reply.
        if (taskId == 1001) {
            // Marked loaded before parsing, so even a failed reply stops loadCurrentTabIfNeeded
            // from refetching.
            loaded1 = true;
            ArrayList<UserBaseInfo> tempList = null;
            String jsonStr = (String) resultMap.get("result");
            if (StringUtils.isNotNullString(jsonStr)) {
                JSONObject jsonObject = AppHelper.parseJson(jsonStr, false);
                if (jsonObject != null) {
                    // Stored whether or not errno is 0, so the next query echoes the server's
                    // latest time.
                    time1 = jsonObject.optString("time");
                    if (jsonObject.has("errno")) {
                        if (jsonObject.optInt("errno") == 0) {
                            if (jsonObject.has("data")) {
                                JSONArray jsonArray = jsonObject.optJSONArray("data");
                                Gson gson = new Gson();
                                if (jsonArray != null && !StringUtils.isNullString(jsonArray.toString())) {
                                    // Rows are parsed only when errno is present and 0 and data is
                                    // an array; otherwise tempList stays null and is handled as an
                                    // empty page.
                                    tempList = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<UserBaseInfo>>() {
                                    }.getType());
                                }
                            }
                        }
                    }
                }
                // With rows, the first page replaces the list and later pages append. offset1 then
                // grows by 20 whatever the row count. Example: a first reply of 12 rows leaves 12
                // rows and offset1 20.
                if (tempList != null && tempList.size() > 0) {
                    if (offset1 == 0) {
                        if (tempList.size() > 0) {
                            list1Data.clear();
                            list1Data.addAll(tempList);
                        }
                    } else {
                        for (UserBaseInfo userInfo : tempList) {
                            list1Data.addLast(userInfo);
                        }
                    }
                    empty1 = false;
                    offset1 += 20;
                    adapter1.notifyDataSetChanged();
                    // footerState is a class-wide field, so the latest reply from either page sets
                    // it; it is 2 after rows and 1 after none.
                    PullToRefreshListView.footerState = 2;
                    if (currentTab == 0) updateEmptyView();
                } else {
                    // An empty reply on a later page keeps the rows already shown; only an empty
                    // first page sets empty1.
                    if (offset1 == 0) {
                        empty1 = true;
                    }
                    PullToRefreshListView.footerState = 1;
                    if (currentTab == 0) updateEmptyView();
                }
            }
            // Runs for every 1001 reply, including an empty result string, so the refresh spinner
            // always stops and the label shows the current time.
            setRefreshTime(listView1Pull);
            listView1Pull.onRefreshComplete();
        } else if (taskId == 1002) {
            // Task 1002 mirrors 1001 for the match list. The empty view is refreshed only while
            // page 1 is showing.
            loaded2 = true;
            ArrayList<UserBaseInfo> tempList = null;
            String jsonStr = (String) resultMap.get("result");
            if (StringUtils.isNotNullString(jsonStr)) {
                JSONObject jsonObject = AppHelper.parseJson(jsonStr, false);
                if (jsonObject != null) {
                    time2 = jsonObject.optString("time");
                    if (jsonObject.has("errno")) {
                        if (jsonObject.optInt("errno") == 0) {
                            if (jsonObject.has("data")) {
                                JSONArray jsonArray = jsonObject.optJSONArray("data");
                                Gson gson = new Gson();
                                if (jsonArray != null && !StringUtils.isNullString(jsonArray.toString())) {
                                    tempList = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<UserBaseInfo>>() {
                                    }.getType());
                                }
                            }
                        }
                    }
                }
                if (tempList != null && tempList.size() > 0) {
                    if (offset2 == 0) {
                        if (tempList.size() > 0) {
                            list2Data.clear();
                            list2Data.addAll(tempList);
                        }
                    } else {
                        for (UserBaseInfo userInfo : tempList) {
                            list2Data.addLast(userInfo);
                        }
                    }
                    empty2 = false;
                    offset2 += 20;
                    adapter2.notifyDataSetChanged();
                    PullToRefreshListView.footerState = 2;
                    if (currentTab == 1) updateEmptyView();
                } else {
                    if (offset2 == 0) {
                        empty2 = true;
                    }
                    PullToRefreshListView.footerState = 1;
                    if (currentTab == 1) updateEmptyView();
                }
            }
            setRefreshTime(listView2Pull);
            listView2Pull.onRefreshComplete();
        } else if (taskId == 1003
                || taskId == 1004) {
            // 取消喜欢/取消匹配返回
            String jsonStr = (String) resultMap.get("result");
            // Replies to unlike (1003) and unmatch (1004). The server's content text is shown as a
            // toast. On errno 0, pendingDeleteUser is removed from the list of the page showing
            // when the reply arrives.
            if (StringUtils.isNotNullString(jsonStr)) {
                JSONObject jsonObject = AppHelper.parseJson(jsonStr, false);
                if (jsonObject != null) {
                    String content = jsonObject.optString("content");
                    if (StringUtils.isNotNullString(content)) {
                        ToastHelper.getInstance().showToast(LikeListActivity.this, content, 1);
                    }
                    // errno == 0 表示成功，从列表中移除该用户
                    if (jsonObject.has("errno") && jsonObject.optInt("errno") == 0) {
                        if (pendingDeleteUser != null) {
                            // 根据当前 tab 判断是从哪个列表中删除
                            if (currentTab == 0 && list1Data != null && list1Data.size() > 0) {
                                // contains and remove go through UserBaseInfo.equals; the adapter
                                // is notified only if a row was removed.
                                if (list1Data.contains(pendingDeleteUser)) {
                                    list1Data.remove(pendingDeleteUser);
                                    adapter1.notifyDataSetChanged();
                                }
                            } else if (currentTab == 1 && list2Data != null && list2Data.size() > 0) {
                                if (list2Data.contains(pendingDeleteUser)) {
                                    list2Data.remove(pendingDeleteUser);
                                    adapter2.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                }
            }
        } else if (taskId == 8601) {
            // 签名语音校验返回
            String jsonStr = (String) resultMap.get("result");
            // Reply to the voice-clip check started by playSound. Any exception while parsing is
            // caught and printed, so a malformed reply does nothing.
            try {
                if (!StringUtils.isNullString(jsonStr)) {
                    JSONObject jsonObject = AppPrefs.parseJsonObject(jsonStr, false);
                    if (jsonObject != null) {
                        int errcode = jsonObject.optInt("errno");
                        if (errcode == 0) {
                            // The URL and position come from the fields playSound saved, since
                            // this reply carries neither.
                            String signsound = signSoundUrl;
                            int position = signSoundPosition;
                            adapter1.selectedPosition = position;
                            adapter1.notifyDataSetChanged();
                            if (StringUtils.isNotNullString(signsound)) {
                                fetchSound(signsound, handler);
                            }
                            showFirstPlayTip();
                        } else {
                            // When the check fails, the server's "dialog" object is shown through
                            // DialogButtonHandler. A missing key gives "", which Gson turns into
                            // null, so nothing is shown.
                            DialogButton dialogButton = new Gson().fromJson(jsonObject.optString("dialog"), DialogButton.class);
                            if (dialogButton != null) {
                                // This local handler hides the field handler only inside this
                                // block.
                                DialogButtonHandler handler = new DialogButtonHandler();
                                handler.setListener(itemListener);
                                handler.handleButtonClick(LikeListActivity.this, COMMON_DLG_LIKE_LIST, "", dialogButton);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets the list's last-updated label to the current time, formatted with dateFormat.
     */
    private void setRefreshTime(PullToRefreshListView listView) {
        long like = System.currentTimeMillis();
        String currentTime = 0 == like ? "" : CommonUtils.formatDate(like, dateFormat);
        listView.getLoadingLayoutProxy().setLastUpdatedLabel(currentTime);
    }

    @Override
    public void onClick(View v) {
        // 停止正在播放的语音
        if (adapter1 != null && adapter1.playing) {
            // Any click first stops a playing clip. The flag is cleared right away so the UI state
            // changes before message 25 is handled.
            Message msg = new Message();
            msg.what = 25;
            handler.sendMessage(msg);
            adapter1.playing = false;
        }

        // Tab headers set currentTab, restyle the titles and move the pager; this path does not
        // call loadCurrentTabIfNeeded.
        switch (v.getId()) {
            case R.id.layout_title_tab1:
                if (true) {
                    currentTab = 0;
                    updateTabStyle(currentTab);
                    if (viewPager != null) viewPager.setCurrentItem(currentTab);
                }
                break;
            case R.id.layout_title_tab2:
                if (true) {
                    currentTab = 1;
                    updateTabStyle(currentTab);
                    if (viewPager != null) viewPager.setCurrentItem(currentTab);
                }
                break;
            case R.id.leftButton:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        // Playback is stopped after super.finish on every path that calls finish, including the
        // back button and the error callback.
        super.finish();
        showNextGift();
    }

    /** 播放签名语音，需要时先向服务端校验 */
    public void playSound(String sound, int position, String userId) {
        // An empty sound is ignored. The URL and position are saved first, in case the server
        // check path needs them.
        if (!StringUtils.isNullString(sound)) {
            signSoundUrl = sound;
            signSoundPosition = position;
            // When the stored flag is "1" the server is asked first (task 8601) and the clip is
            // fetched from onResult. For the default "0" or any other value, the row is selected
            // and fetched straight away.
            String signsound = AppPrefs.getString("check_signsound", "0");
            if (StringUtils.isNotNullString(signsound) && signsound.equals("1")) {
                new ResultStringTask(LikeListActivity.this, 8601).execute(new String[]{userId});
            } else {
                adapter1.selectedPosition = position;
                adapter1.notifyDataSetChanged();
                if (StringUtils.isNotNullString(sound)) {
                    fetchSound(sound, handler);
                }
                showFirstPlayTip();
            }
        }
    }

    /** 显示菜单：取消喜欢 / 取消匹配 */
    private void showItemDialog(UserBaseInfo userInfo, int tabIndex) {
        // The menu has one entry, matching the page it was opened from.
        if (userInfo == null) return;

        // The ids 0 and 1 are the type_flag values the callback's switch handles.
        ArrayList<MenuItem> items = new ArrayList<MenuItem>(2);
        if (tabIndex == 0) {
            // 喜欢列表里：取消喜欢
            CommonUtils.addMessage(0, "取消喜欢", items);
        } else {
            // 匹配列表里：取消匹配
            CommonUtils.addMessage(1, "取消匹配", items);
        }
        ActionDialog actionDialog = new ActionDialog(this);
        actionDialog.setTitle(userInfo.getNickname());
        actionDialog.setCanceledOnTouchOutside(true);
        actionDialog.setMenuItems(items, false);
        actionDialog.setUserInfo(userInfo);
        actionDialog.setActionCallBack(new ActionDialog.ActionCallBack() {
            @Override
            public void CallBack(int type_flag, ActionDialog action, Object data, Object data2) {
                // The user is read back from the dialog. It is stored in pendingDeleteUser before
                // the request starts so the 1003/1004 reply knows which row to remove.
                UserBaseInfo userInfo = (UserBaseInfo) action.getUserInfo();
                if (userInfo == null) return;
                pendingDeleteUser = userInfo;
                switch (type_flag) {
                    case 0: // 取消喜欢
                        // Unlike sends the user id and an empty second argument; unmatch below
                        // uses the same arguments with task 1004.
                        new UserQueryTask(LikeListActivity.this, 1003)
                                .execute(new String[]{userInfo.getUserid(), ""});
                        break;
                    case 1: // 取消匹配
                        new UserQueryTask(LikeListActivity.this, 1004)
                                .execute(new String[]{userInfo.getUserid(), ""});
                        break;
                }
            }
        });
        actionDialog.show();
    }
}
