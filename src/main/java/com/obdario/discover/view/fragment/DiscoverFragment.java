/*
 * Builds the discover list: a RecyclerView whose MultiTypeAdapter can show an ad banner first,
 * then the menu entries in the groups the server sends, with rank entries drawn by their own
 * binder. The list is filled first from cached JSON in AppPrefs and then by async tasks. Every
 * task result comes back through doAfterAscTask, which stages rows in pendingItems and diffs them
 * into items. While resumed, the fragment refreshes room counts and the top-3 ranking on a timer,
 * posts a red-dot flag to the main tab and syncs the two random-match entries; bus events are
 * handled by DiscoverEventConsumer.
 */
package com.obdario.discover.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.google.android.gms.common.internal.AppPrefs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.chatroom.entity.ChatRoomEntity;
import com.obdario.chatroom.entity.RoomListBean;
import com.obdario.common.asynctask.RoomListTask;
import com.obdario.common.entity.AtMeBean;
import com.obdario.common.event2.RxEventBus;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.DiffCallback;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.discover.model.bean.AdInfoBean;
import com.obdario.discover.model.bean.DiscoverBean;
import com.obdario.discover.model.bean.DiscoverBean.DiscoverDataBean;
import com.obdario.discover.model.bean.RanklistTop3Bean;
import com.obdario.discover.model.binder.AdInfoBinder;
import com.obdario.discover.model.binder.DiscoverDataBeanBinder;
import com.obdario.discover.model.binder.DiscoverRanklistDataBeanBinder;
import com.obdario.discover.task.AdInfoTask;
import com.obdario.discover.task.DiscoverMenuTask;
import com.obdario.discover.task.RanklistTop3Task;
import com.obdario.match.activity.BoySearchingActivity;
import com.obdario.match.activity.BoyVideoTalkSearchingActivity;
import com.obdario.me.model.bean.SpaceBean;
import com.obdario.me.model.binder.SpaceBinder;
import com.obdario.nearby.view.fragment.BaseLazyFragment;
import com.obdario.view.activity.MainTabActivity;
import com.ms.rensavio.R;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * @ClassName DiscoverFragment
 * @Description 发现页面Fragment
 */
public class DiscoverFragment extends BaseLazyFragment implements AsyncTaskCallback {

    private View rootView3;
    private RecyclerView recyclerView;

    /**
     * items is the list the adapter shows, and DiscoverEventConsumer also reads it. pendingItems
     * holds the next list being built and reaches items only through refreshItems.
     */
    MultiTypeAdapter adapter;
    Items items = new Items();
    private Items pendingItems = new Items();
    /**
     * Set when any server menu group contains a chat_room entry; only then are room lists
     * requested.
     */
    private boolean hasChatRoom;
    private TextView titleView;

    private DiscoverDataBeanBinder discoverBinder;
    private DiscoverRanklistDataBeanBinder ranklistBinder;
    private AdInfoBinder adInfoBinder;
    private Gson gson;

    protected Observable<EventMsg> eventSubscration;  // 事件总线发射的数据流
    /**
     * Handle of the pending ranking timer, stored by DiscoverRefreshObserver.onSubscribe and
     * disposed through cancelRefreshTimer.
     */
    Disposable refreshDisposable;
    /**
     * Menu groups from the last server or cached response, kept for the red-dot count in onResume.
     */
    private List<List<DiscoverDataBean>> discoverGroups;

    public DiscoverFragment() {
        AppUtils.dpToPx(ApplicationBase.instance, 7f);
        gson = new Gson();
    }

    private void requestRoomList() {
        if (hasChatRoom) {
            // The three string arguments go unchanged to RoomListTask; its result comes back to
            // doAfterAscTask as a RoomListBean.
            new RoomListTask(this).execute("0", "20", "0");
        }
    }

    final void requestRanklist() {
        new RanklistTop3Task(this).execute(new String[0]);
    }

    /**
     * Returns true when a stored @-mention was shown in the chat room entry and false when none
     * applies. Mentions are read from AppPrefs under "atme" plus the user id and scanned from the
     * end of the list. The first one with a room id other than the current message room and with
     * non-empty text is shown; it needs discoverBinder and adapter from onCreateView.
     */
    final boolean handleAtMeMessages() {
        String jsonData = AppPrefs.getString("atme" + ApplicationBase.getUserLoginInfo().getUserid(), "");
        if (!TextUtils.isEmpty(jsonData)) {
            ArrayList<AtMeBean> atmeArray = gson.fromJson(jsonData, new TypeToken<ArrayList<AtMeBean>>() {
            }.getType());
            if (atmeArray != null && atmeArray.size() > 0) {
                for (int i = atmeArray.size() - 1; i >= 0; i--) {
                    AtMeBean atMeBean = atmeArray.get(i);
                    if (!TextUtils.isEmpty(atMeBean.getMessageroomid())) {
                        if (!atMeBean.getMessageroomid().equals(ApplicationBase.getMessageRoomId())) { // 如果不包含在当前的房间内
                            if (!TextUtils.isEmpty(atMeBean.getText())) {
                                String nickname = ApplicationBase.getUserInfo().getNickname();
                                if (StringUtils.isNotNullString(nickname)) {
                                    String atNick = "@" + nickname;
                                    // Every occurrence of "@" plus the user's nickname is replaced
                                    // by a red HTML marker. The change applies only to the objects
                                    // just parsed, so the stored JSON stays as it was.
                                    if (atMeBean.getText().indexOf(atNick) > -1) {
                                        atMeBean.setText(atMeBean.getText().replace(atNick, "<font color='#ff0000'>[有人@我]</font>"));
                                    }
                                }
                                discoverBinder.getChatRoomStatus().setDesc(atMeBean.getText());
                                adapter.notifyDataSetChanged();
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * The diff compares the current items with pendingItems, so it must run before items is
     * overwritten. Afterwards both lists hold the same rows, and pendingItems remains the base for
     * the next update.
     */
    private void refreshItems() {
        DiffCallback.notifyDiff(this.items, this.pendingItems, this.adapter);
        this.items.clear();
        this.items.addAll(this.pendingItems);
    }

    /**
     * Single callback for every async task started here. The result's type chooses the branch, and
     * a result with empty data leaves the list untouched.
     */
    @Override
    public void doAfterAscTask(BaseBean baseBean) {
        if (baseBean instanceof AdInfoBean) {
            AdInfoBean adInfoBean = (AdInfoBean) baseBean;
            if (adInfoBean.getData() != null && adInfoBean.getData().size() > 0) {
                // In this branch the ad is inserted as row 0 of the staged list, ahead of any menu
                // rows.
                this.pendingItems.add(0, adInfoBean);
                refreshItems();
            }
        } else if (baseBean instanceof DiscoverBean) {
            DiscoverBean discoverBean = (DiscoverBean) baseBean;
            if (discoverBean.getData() != null && discoverBean.getData().size() > 0) {
                // A menu reload keeps an ad that is already at the head of pendingItems and drops
                // everything else, so the ad stays first whichever task finishes first.
                if (pendingItems.size() > 0 && pendingItems.get(0) instanceof AdInfoBean) {
                    AdInfoBean adItem = (AdInfoBean) pendingItems.get(0);
                    pendingItems.clear();
                    pendingItems.add(adItem);
                } else {
                    pendingItems.clear();
                }

                discoverGroups = discoverBean.getData();
                this.hasChatRoom = false; // 先前置设为没有，检查一遍，如果有则为有
                for (int i = 0; i < discoverBean.getData().size(); i++) {
                    List<DiscoverDataBean> discoverDataBeans = discoverBean.getData().get(i);
                    if (discoverDataBeans.size() > 0) {
                        DiscoverDataBean discoverDataBean = discoverDataBeans.get(discoverDataBeans.size() - 1);
                        // The last entry of each group except the final group is marked as a group
                        // end. With three groups, the tails of groups 0 and 1 are marked and the
                        // tail of group 2 is not.
                        if (i < discoverBean.getData().size() - 1) {
                            discoverDataBean.setLastItem(true);
                        }
                        pendingItems.addAll(discoverDataBeans);
                        // requestRoomList runs at most once per response, for the first chat_room
                        // entry found, because hasChatRoom is already true after that.
                        if (!hasChatRoom) {
                            for (int i1 = 0; i1 < discoverDataBeans.size(); i1++) {
                                if ("chat_room".equals(discoverDataBeans.get(i1).getType())) {
                                    hasChatRoom = true;
                                    requestRoomList();
                                    break;
                                }
                            }
                        }
                    }
                }
                refreshItems();
            }
        } else if (baseBean instanceof RoomListBean) {
            // A pending @-mention takes priority: when one is shown, the room counts in this
            // response are not applied.
            if (!handleAtMeMessages()) {
                RoomListBean roomListBean = (RoomListBean) baseBean;
                if (roomListBean.getData() != null && roomListBean.getData().size() > 0) {
                    // Sums the user counts of hall rooms, and of myfamily rooms when the config's
                    // show flag is not "0". Example: halls with "12" and "5" and a shown family
                    // room with "3" give 20.
                    int dashuCount = 0;
                    for (int index = 0; index < roomListBean.getData().size(); ++index) {
                        ChatRoomEntity chatRoomEntity = roomListBean.getData().get(index);
                        if ("hall".equals(chatRoomEntity.getType())) { // 大厅
                            if (chatRoomEntity.getUsers() != null && !StringUtils.isNullString(chatRoomEntity.getUsers().getCount())) {
                                dashuCount += StringUtils.parseIntOrZero(chatRoomEntity.getUsers().getCount());
                            }
                        } else if ("myfamily".equals(chatRoomEntity.getType())) { // 家族
                            if (chatRoomEntity.getUsers() != null && roomListBean.getConfig().getShow_myfamily() != null && !"0".equals(roomListBean.getConfig().getShow_myfamily().getRoomchat_list_show())) {
                                dashuCount += StringUtils.parseIntOrZero(chatRoomEntity.getUsers().getCount());
                            }
                        }
                    }
                    discoverBinder.getChatRoomStatus().setCount(dashuCount);
                    adapter.notifyDataSetChanged();
                }
            }
        } else if (baseBean instanceof RanklistTop3Bean) {
            final RanklistTop3Bean ranklistTop3Bean = (RanklistTop3Bean) baseBean;
            ranklistBinder.setRankList(ranklistTop3Bean.getData());
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Stops only the timer last stored in refreshDisposable; an absent or already disposed one is
     * left alone.
     */
    public void cancelRefreshTimer() {
        Disposable disposable = this.refreshDisposable;
        if (disposable != null && !disposable.isDisposed()) {
            this.refreshDisposable.dispose();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is created once per fragment instance and reused. When the view is
        // requested again, it is first detached from its old parent, because Android will not add
        // a view that already has a parent.
        if (rootView3 != null) {
            ViewGroup parent = (ViewGroup) rootView3.getParent();
            if (parent != null) {
                parent.removeView(rootView3);
            }
        } else {
            rootView3 = inflater.inflate(R.layout.fragment_discover, container, false);
            titleView = rootView3.findViewById(R.id.tv_title);
            titleView.setText("发现");
            recyclerView = rootView3.findViewById(R.id.recyclerView);
            adapter = new MultiTypeAdapter(items);
            adInfoBinder = new AdInfoBinder();
            adapter.register(AdInfoBean.class, adInfoBinder);
            discoverBinder = new DiscoverDataBeanBinder();
            ranklistBinder = new DiscoverRanklistDataBeanBinder();
            // DiscoverDataBean rows are split between two binders; DiscoverItemTypeSelector picks
            // the rank binder for type "ranks".
            adapter.register(DiscoverDataBean.class).to(discoverBinder, ranklistBinder).withClassLinker(new DiscoverItemTypeSelector(DiscoverFragment.this));
            adapter.register(SpaceBean.class, new SpaceBinder());
            recyclerView.setAdapter(adapter);

            // Cached menu and ranking JSON fill the list before the network replies. Here every
            // group's tail is marked as a group end, and hasChatRoom is not set.
            String discoverJson = AppPrefs.getString("discover_menu", "");
            if (!TextUtils.isEmpty(discoverJson)) {
                DiscoverBean discoverBean = gson.fromJson(discoverJson, DiscoverBean.class);
                if (discoverBean != null && discoverBean.getData() != null && discoverBean.getData().size() > 0) {
                    discoverGroups = discoverBean.getData();
                    for (int i = 0; i < discoverBean.getData().size(); i++) {
                        List<DiscoverDataBean> discoverDataBeans = discoverBean.getData().get(i);
                        if (discoverDataBeans.size() > 0) {
                            DiscoverDataBean discoverDataBean = discoverDataBeans.get(discoverDataBeans.size() - 1);
                            discoverDataBean.setLastItem(true);
                            pendingItems.addAll(discoverDataBeans);
                        }
                    }
                    String ranksJson = AppPrefs.getString("ranklist_top3", "");
                    if (!TextUtils.isEmpty(ranksJson)) {
                        RanklistTop3Bean ranklistTop3Bean = gson.fromJson(ranksJson, RanklistTop3Bean.class);
                        if (ranklistTop3Bean != null) {
                            ranklistBinder.setRankList(ranklistTop3Bean.getData());
                        }
                    }
                    refreshItems();
                }
            }

            // 获取广告数据
            new AdInfoTask(this).execute(new String[]{"8"});
            // Together with the ad task above, this requests the menu. Both results merge through
            // pendingItems, so they may finish in either order.
            new DiscoverMenuTask(this).execute(new String[0]);
            // The bus subscription is made once, here, and released in onDestroy under the same
            // class-name key.
            eventSubscration = RxEventBus.getInstance().subscribe(DiscoverFragment.class.getName());
            eventSubscration.subscribe(new DiscoverEventConsumer(DiscoverFragment.this));
        }
        return rootView3;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.eventSubscration != null) {
            RxEventBus.getInstance().unregister(DiscoverFragment.class.getName(), this.eventSubscration);
        }
    }

    @Override
    public void onLazyLoadVisible() {
    }

    @Override
    public void onLazyLoadInvisible() {
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adInfoBinder != null) {
            adInfoBinder.startAutoPlay();
        }
        cancelRefreshTimer();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adInfoBinder != null) {
            adInfoBinder.stopAutoPlay();
        }
        // Room counts are refreshed on every resume once a chat_room entry has been seen.
        if (hasChatRoom) {
            new RoomListTask(this).execute("0", "20", "0");
        }
        // The interval setting is in seconds, default 60, and is compared in milliseconds.
        // Example: a last refresh at 100000 ms, now 170000 ms and a 60 s interval give 70000 >
        // 60000, so the ranking is fetched and the time is stored.
        long discoverRanksRefresh = AppPrefs.getLong("discover_ranks_refresh", 0L);
        long discoverRanksTag = AppPrefs.getLong("discover_ranks_refresh_tag", 60L) * 1000L;
        long curTime = System.currentTimeMillis();
        if (curTime - discoverRanksRefresh > discoverRanksTag) {
            new RanklistTop3Task(this).execute(new String[0]);
            AppPrefs.putLong("discover_ranks_refresh", System.currentTimeMillis());
        }

        // A one-shot timer requests the ranking again after the same interval, on the main thread.
        // onPause disposes it through cancelRefreshTimer, and each resume starts a new one.
        Observable.timer(AppPrefs.getLong("discover_ranks_refresh_tag", 60L) * 1000L, TimeUnit.MILLISECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new DiscoverRefreshObserver(DiscoverFragment.this));

        // Counts entries flagged "new" whose "red_point_" plus type counter is zero or less, then
        // posts 1007 with true if any were counted; two such entries give true.
        if (discoverGroups != null && discoverGroups.size() > 0) {
            int pointNum = 0;
            for (int i = 0; i < discoverGroups.size(); i++) {
                List<DiscoverDataBean> discoverDataBeanList = discoverGroups.get(i);
                if (discoverDataBeanList != null && discoverDataBeanList.size() > 0) {
                    for (int j = 0; j < discoverDataBeanList.size(); j++) {
                        DiscoverDataBean discoverDataBean = discoverDataBeanList.get(j);
                        if ("new".equals(discoverDataBean.getFlag())) { // 新增的标志
                            if (AppPrefs.getInt("red_point_" + discoverDataBean.getType(), 0) <= 0) {
                                pointNum++;
                            }
                        }
                    }
                }
            }
            RxEventBus.getInstance().post(MainTabActivity.class.getName(), new EventMsg(1007, (pointNum > 0)));
        }

        // Both random-match entries take the searching screens' current static flags, as bus
        // events 3 and 4 do.
        for (Object item : items) {
            if (item instanceof DiscoverDataBean) {
                DiscoverDataBean discoverDataBean = (DiscoverDataBean) item;
                String type = discoverDataBean.getType();
                if ("randomVideoChat".equals(type)) {
                    discoverDataBean.setMatching(BoyVideoTalkSearchingActivity.isMatchInProgress);
                }
                if ("randomchat".equals(type)) {
                    discoverDataBean.setMatching(BoySearchingActivity.isCallConnected);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }
}
