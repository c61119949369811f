/*
 * Shows one tab of the live-streamer grid, chosen by liveName, with an ad banner and an optional
 * web ad as grid headers. At view creation the grid is filled from cached JSON in AppPrefs;
 * LiveListTask results then arrive in onResult by callback code. Code 101 fills or pages the main
 * list, and code 103 stores followed streamers and chains a recommend request. Paging uses offset
 * and pageSize, and the package-visible loading and visible flags are shared with
 * PullRefreshListener and EventRefreshConsumer. Refreshes also come from broadcasts, the reload
 * button and a staleness check against a saved timestamp.
 */
package com.obdario.find.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rensavio.android.sdk.log.Logger;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.google.android.gms.common.internal.AppPrefs;
import com.google.gson.Gson;
import com.obdario.common.firstshow.SchemeRouter;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.event2.RxEventBus;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.CustomWebView;
import com.obdario.common.view.pulltorefresh.library.HeaderGridView;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.EventTracker;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.callback.DataCallback;
import com.obdario.data.parser.JsonParser;
import com.obdario.find.adapter.LiveListAdapter;
import com.obdario.find.entity.AdLiveBean;
import com.obdario.find.entity.LiveListEntity;
import com.obdario.find.view.BannerView;
import com.obdario.find.view.LiveListFocusView;
import com.obdario.broadcast.IntentActions;
import com.obdario.live.streaming.entity.BeautyConfig;
import com.obdario.nearby.entity.AdInfo;
import com.obdario.live.task.AdLiveTask;
import com.obdario.live.task.LiveListTask;
import com.obdario.task2.FetchIdTask;
import com.ms.rensavio.R;
import com.dorrerel.tools.SharePreferenceHelp;

import io.reactivex.Observable;
import lib.base.util.collection.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 发现-直播，，最热、最新、关注
 */
public class LiveListFragment extends BaseLiveListFragment implements DataCallback, View.OnClickListener, AsyncTaskCallback {

    /**
     * Static, so a single ad web view is shared by every instance of this fragment. It is built on
     * the application context and moved between grids in showAd.
     */
    private static CustomWebView      adWebView; // 广告webview

    /**
     * Backs the adapter directly; it is cleared and refilled in place, so the adapter keeps seeing
     * the same list object.
     */
    private List<LiveListEntity>      liveListEntities = new ArrayList<>(); // 主播数据列表
    /**
     * Set by the 103 callback and handed to focusView when the next 101 result arrives at offset
     * 0.
     */
    private List<LiveListEntity>      focusEntities;    // 关注的主播数据列表

    /**
     * Index of the next page to request. It is reset to 0 for a refresh and advanced by pageSize
     * only when a page returns items, giving 0, 20, 40.
     */
    private int                     offset             = 0;           // 偏移量
    private int                     pageSize           = 20;          // 每页数量

    /**
     * Set before each list request in this code. It is cleared by onResult code 101, by onStop, or
     * by a pull-up while busy. The listener classes read it to avoid overlapping requests.
     */
    boolean    loading      = false;  // 是否正在加载
    List<AdInfo>               adInfos                  = new ArrayList<>(); // 广告条信息
    /**
     * Keeps requestAd from sending a second ad request; reset in doAfterAscTask once an AdLiveBean
     * arrives.
     */
    private boolean                adRequested              = false; // 是否开始请求广告

    private Gson                   gson                     = new Gson();

    private LiveListFocusView      focusView;       // 关注栏的布局
    public static BeautyConfig  beautyConfig;

    private LiveListAdapter  adapter;
    private HeaderGridView        gridView;
    private BannerView            bannerView;

    /**
     * Cached root view; onCreateView returns it again instead of rebuilding, so the setup there
     * runs once per fragment instance.
     */
    View rootView7;

    /**
     * Event source obtained from RxEventBus under this class's name, kept so onDestroy can
     * unregister it.
     */
    private Observable<EventMsg>         eventFlowable;      // 事件，用于刷新数据

    public LiveListFragment() {
        SharePreferenceHelp.getInstance(ApplicationBase.instance);
        Integer.valueOf(1);
    }

    /**
     * 请求广告
     */
    final void requestAd() {
        // The flag is cleared only when doAfterAscTask receives an AdLiveBean.
        if (!adRequested) {
            new AdLiveTask(this).executeTask(new String[]{liveName});
            adRequested = true;
        }
    }

    /**
     * 刷新主播列表
     */
    final void loadLiveList() {
        // The timestamp is saved before the request is sent, so staleness is measured from the
        // last request start rather than its completion.
        long currentTime = System.currentTimeMillis();
        AppPrefs.putLong(liveName + "_live_list_timestamp", currentTime);
        Logger.debugBusinessReport("LiveListFragment", "直播刷新", "更新一次时间:" + currentTime, false);

        // A non-empty tab name other than follow requests its own list under code 101.
        if (!StringUtils.isEmpty(liveName)&&!"follow".equals(liveName))
            new LiveListTask(this, 101).executeTask(new String[]{liveName, "" + offset, "" + pageSize});
        if("follow".equals(liveName)) {
            // The first page of the follow tab fetches all followed streamers (offset 0, limit
            // 10000) under code 103, whose handler then requests recommend. Later pages go
            // straight to the recommend list at the current offset.
            if (offset == 0) {
                new LiveListTask(this, 103).executeTask(new String[]{"follow", "0", "10000"});
            } else {
                new LiveListTask(this, 101).executeTask(new String[]{"recommend", "" + offset, "" + pageSize});
            }
        }
    }

    /**
     * 超过刷新间隔时重新请求列表
     */
    private void refreshIfStale() {
        long lastRefreshTimestamp = AppPrefs.getLong(liveName + "_live_list_timestamp", 0L);
        long timeInterval = System.currentTimeMillis() - lastRefreshTimestamp;
        // Resets paging and reloads only when the time since the saved timestamp exceeds the
        // configured interval. A missing timestamp reads as 0, so the elapsed time equals the
        // whole current epoch time.
        if (timeInterval > CommonUtils.getLiveRefreshInterval()) {
            offset = 0;
            loading = true;
            loadLiveList();
        }
    }

    /**
     * 主播列表请求后的数据刷新
     */
    private void showList() {
        // Callers fill liveListEntities first; this makes the grid visible and lets the adapter
        // redraw from it.
        getListView().setVisibility(View.VISIBLE);
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }

    private JsonParser liveListParser = new JsonParser();
    /**
     * 监听广播（请求直播列表、再次点击刷新）
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores broadcasts once the fragment is no longer attached to an activity.
            if (intent == null || getActivity() == null) {
                return;
            }
            if (IntentActions.liveRequestLiveList.equals(intent.getAction())) {

                // A list-request broadcast acts only while this tab is visible. Both index
                // branches restore an empty liveName from the saved tab name, then refresh if the
                // list is stale and not loading.
                if (!visible) {
                    return;
                }
                if (intent.getIntExtra("index", 0) == 1) {
                    if (StringUtils.isNullString(liveName)) {
                        liveName = AppPrefs.getString("LIVE_SHOW_TAB_NAME", liveName);
                    }
                    if (!loading) {
                        refreshIfStale();
                    }
                } else {
                    if (StringUtils.isNullString(liveName)) {
                        liveName = AppPrefs.getString("LIVE_SHOW_TAB_NAME", liveName);
                    }
                    if (!loading) {
                        refreshIfStale();
                    }
                }

            } else if (IntentActions.liveSecondClick.equals(intent.getAction())) {    // 再次点击，刷新列表
                // A second tap on the tab starts the animated pull-down refresh.
                refreshList();
            }
        }


    };

    /**
     * 创建布局
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // On view recreation, the cached root view is detached from its old parent before being
        // returned, because a view can have only one parent.
        if (rootView7 != null) {
            ViewGroup parent = (ViewGroup) rootView7.getParent();
            if (parent != null) {
                parent.removeView(rootView7);
            }
        } else {
            rootView7 = super.onCreateView(inflater, container, savedInstanceState);
            loadingView.show();

            gridView = getListView();
            gridView.addHeaderView(new View(getActivity()));

            // Falls back to two columns when liveColumnNum is 0. The tracked event depends on the
            // tab, and other tab names keep the grid's default column count.
            int numColumns = liveColumnNum != 0 ? liveColumnNum : 2;
            switch (liveName) {
                case "follow":
                    EventTracker.trackEvent(81);
                    gridView.setNumColumns(numColumns);
                    break;
                case "new":
                    EventTracker.trackEvent(83);

                    gridView.setNumColumns(numColumns);
                    break;
                case "hot":
                    EventTracker.trackEvent(82);

                    gridView.setNumColumns(numColumns);
                    break;
            }
            refreshLayout.setOnRefreshLoadMoreListener(new PullRefreshListener(this));

            // Any previous banner is removed, and a new one is added hidden; showAd reveals it
            // when the ad data has banner items.
            gridView.removeHeaderView(bannerView);
            bannerView = new BannerView(getActivity());
            hideBanner();
            gridView.addHeaderView(bannerView);


            // 关注
            if ("follow".equals(liveName)) {
                // The follow tab adds a strip of followed streamers with the grid's column count,
                // then a recommend header above the grid of recommended streamers.
                focusView = new LiveListFocusView(mContext);
                focusView.setNumColumns(gridView.getNumColumns());
                gridView.addHeaderView(focusView);
                View view = View.inflate(getActivity(), R.layout.ms_live_header_recommend, null);
                gridView.addHeaderView(view);
            }

            adapter = new LiveListAdapter(getActivity(), liveListEntities);
            adapter.setLayoutMode(numColumns);
            gridView.setAdapter(adapter);

            // Cached JSON is keyed by tab name. The follow tab reads the recommend cache for the
            // grid and its own follow cache for the strip.
            String cache = AppPrefs.getString("liveListInfo_" + liveName, "");
            if ("follow".equals(liveName)) {
                // 关注
                cache = AppPrefs.getString("liveListInfo_recommend", "");
                String focusCache = AppPrefs.getString("liveListInfo_follow", "");
                if (!StringUtils.isNullString(focusCache)) {
                    ArrayList<LiveListEntity> list = new JsonParser().parseLiveList(focusCache);
                    if (focusView != null) {
                        focusView.setFocusData(list);
                    }
                }
            }
            // 判断缓存是否存在
            if (!StringUtils.isNullString(cache)) {
                ArrayList<LiveListEntity> list = new JsonParser().parseLiveList(cache);
                // If the cached list is empty, the loading view stays until a network result hides
                // it.
                if (CollectionUtils.notEmpty(list)) {
                    // 加载提示界面隐藏
                    emptyLayout.setVisibility(View.GONE);

                    if (adapter != null) {
                        adapter.notifyDataSetInvalidated();
                    }
                    liveListEntities.clear();
                    liveListEntities.addAll(list);

                    showList();
                    loadingView.hide();
                }
                gridView.setVisibility(View.VISIBLE);
                // 解析直播设置
                ApplicationBase.liveConfig = liveListParser.parseLiveConfig(cache);
                // The live config parsed from the cache is stored on ApplicationBase, and its
                // pk_position is saved when present.
                if(ApplicationBase.liveConfig!=null){
                    AppPrefs.putInt("pk_position", ApplicationBase.liveConfig.getPk_position());
                }
            }

            // A cached ad response is shown right away, before any fresh ad request returns.
            String tmpAdCache = AppPrefs.getString("live_ad_" + liveName, "");
            if (!TextUtils.isEmpty(tmpAdCache)) {
                AdLiveBean adLiveBean = gson.fromJson(tmpAdCache, AdLiveBean.class);
                if (null != adLiveBean) {
                    showAd(adLiveBean);
                }
            }
            reloadText.setOnClickListener(this);
            // The receiver and the event subscription are registered here once per fragment
            // instance and released in onDestroy.
            registerReceiver2();
            // 接收刷新通知
            eventFlowable = RxEventBus.getInstance().subscribe(LiveListFragment.class.getName());
            eventFlowable.subscribe(new EventRefreshConsumer(this));
        }

        return rootView7;

    }

    // 是否正在显示，此处用于刷新列表
    boolean visible = false;

    private static final int TYPE_REQUEST_BEAUTITY_CONFIG = 1000;

    /**
     * Registers on the host activity for list-request and second-click broadcasts; onDestroy
     * unregisters the same receiver.
     */
    public void registerReceiver2() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(IntentActions.liveRequestLiveList);
        filter.addAction(IntentActions.liveSecondClick);
        getActivity().registerReceiver(receiver, filter);
    }

    public void hideBanner() {
        bannerView.setVisibility(View.GONE);
    }

    public void showBanner() {
        bannerView.setVisibility(View.VISIBLE);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        refresh();
        // 广告重新请求
        requestAd();

    }

    /**
     * 刷新列表
     */
    public void refresh() {
        // Ignored while a request is running, so repeated pulls do not send parallel first-page
        // loads.
        if(!loading){
            offset = 0;
            loading = true;
            loadLiveList();// 请求数据
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Loads the next page at the current offset. If a load is already running, it instead
        // clears the flag and ends both refresh animations.
        if (!loading) {
            loading = true;
            AppLogs.log(Log.WARN, "Ryan", "onPullUpToRefresh" );
            loadLiveList();
        }else{
            loading = false;
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }

    }

    /**
     * 数据回调
     */
    @Override
    public void onResult(int callBackCode, Map<String, Object> object) {
        AppLogs.log(Log.WARN, "Ryan_", "data" );
        if(getActivity()==null) return;
        switch (callBackCode) {

            case 101:
                String resultStr = (String) object.get("resultStr");
                loadingView.hide();
                gridView.setVisibility(View.VISIBLE);
                // 判断请求数据是否为空
                if (!StringUtils.isNullString(resultStr)) {// 请求有数据
                    // A null or empty result skips the list update but still resets loading below,
                    // so the current list stays on screen.
                    ArrayList<LiveListEntity> list = liveListParser.parseLiveList(resultStr);
                    // At offset 0 the list is replaced. An empty page shows the empty state and
                    // disables load-more. A non-empty page advances the offset; for example, 20
                    // items with pageSize 20 set offset to 20.
                    if (offset == 0) {// 刷新加载数据
                        liveListEntities.clear(); // 清空之前的数据
                        if (CollectionUtils.isEmpty(list)) {
                            emptyLayout.setVisibility(View.VISIBLE);
                            emptyIcon.setImageResource(R.drawable.ms_live_picture);
                            emptyText.setText("主播们正在休息，去找人聊聊吧");
                            reloadText.setVisibility(View.GONE);
                            refreshLayout.setEnableLoadMore(false);
                        } else {
                            liveListEntities.addAll(list);
                            offset += pageSize;
                            emptyLayout.setVisibility(View.GONE);
                            refreshLayout.setEnableLoadMore(true);

                        }
                        // 关注
                        if ("follow".equals(liveName)) {
                            if (focusView != null) {
                                // focusEntities comes from the preceding 103 result, so the strip
                                // updates together with the first recommend page.
                                focusView.setFocusData(focusEntities);
                            }
                        }
                        showList();
                    } else {// 加载更多
                        // When paging, an empty page disables load-more and leaves offset
                        // unchanged until a refresh returns items.
                        emptyLayout.setVisibility(View.GONE);

                        if (CollectionUtils.notEmpty(list)) {
                            // 有新数据
                            liveListEntities.addAll(list);
                            offset += pageSize;
                            showList();
                            refreshLayout.setEnableLoadMore(true);
                        } else {
                            refreshLayout.setEnableLoadMore(false);
                        }
                    }
                    AppPrefs.putLong("LiveListFragment_live_list_" + liveName, System.currentTimeMillis()); // 更新主播列表刷新时间
                }

                // Runs for each 101 result while attached, empty or not, so the flag, both
                // animations and the reload label are reset after every response.
                loading = false;
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                reloadText.setText("重新加载");
                break;

            case 103:   // 关注：先获取关注列表，再请求推荐
                // The recommend request is chained only when focusView exists, which is the case
                // only for the follow tab after view creation. It reuses the current offset under
                // code 101.
                if (focusView != null) {
                    resultStr = (String) object.get("resultStr");
                    focusEntities = liveListParser.parseLiveList(resultStr);

                    new LiveListTask(this, 101).executeTask(new String[]{"recommend", "" + offset, "" + pageSize});
                }
                break;

            case TYPE_REQUEST_BEAUTITY_CONFIG:

                resultStr = (String) object.get("resultStr");

                new SchemeRouter().handleBeautyConfig(resultStr, false);

                break;

            default:
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // After the superclass setup, the per-tab completion timestamp written by onResult is
        // zeroed for this instance's liveName.
        super.onCreate(savedInstanceState);

        // 清空之前的时间戳
        AppPrefs.putLong("LiveListFragment_live_list_" + liveName, 0L);

    }

    @Override
    public void onLazyLoadVisible() {

        // Marks the tab visible, then reloads from the first page if the saved request timestamp
        // is older than the refresh interval. It also stores the tab name for broadcasts and
        // requests ads.
        visible = true;

        if (!loading) {
            AppLogs.log(Log.WARN, "Ryan", "onLazyLoadVisible" );
            if (System.currentTimeMillis() - AppPrefs.getLong(liveName + "_live_list_timestamp", 0L) > CommonUtils.getLiveRefreshInterval()) {
                offset = 0;
                loading = true;
                loadLiveList();// 请求数据
                AppPrefs.putLong(liveName + "_live_list_timestamp", System.currentTimeMillis()); // 更新主播列表刷新时间
            }
        }


        if (StringUtils.isNotNullString(liveName)) AppPrefs.putString("LIVE_SHOW_TAB_NAME", liveName);

        // The FetchIdTask for code 1000 is skipped once isLazyLoaded is true.
        if (!isLazyLoaded) {
            new FetchIdTask(this, TYPE_REQUEST_BEAUTITY_CONFIG).executeTask(new String[0]);
        }
        requestAd();


    }

    /**
     * 广告请求回调
     */
    @Override
    public void doAfterAscTask(BaseBean bean) {

        // Saves the ad JSON per tab so onCreateView can show it before the next request, and
        // clears adRequested so a later refresh can ask again.
        if (bean instanceof AdLiveBean) {
            AdLiveBean adLiveBean = (AdLiveBean) bean;
            showAd(adLiveBean);
            AppPrefs.putString("live_ad_" + liveName, gson.toJson(adLiveBean));
            adRequested = false;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_reload:
                // The reload button restarts from the first page only while the tab is visible and
                // idle; its label returns to the reload text when a 101 result arrives.
                if (visible&&!loading) {
                    offset = 0;
                    AppLogs.log(Log.WARN, "Ryan", "onClick" );
                    loading = true;
                    loadLiveList();
                    reloadText.setText("正在加载...");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 广告条的设置
     */
    private void showAd(AdLiveBean adLiveBean) {

        // A nonzero errno hides both ads. With data, the banner shows only for a non-empty ad_info
        // list, and the empty layout is pushed 100dp down while the banner is shown so it sits
        // below it.
        if (adLiveBean.getErrno() == 0) {
            if (null != adLiveBean.getData()) {

                android.widget.RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) emptyLayout.getLayoutParams();

                // 轮播广告
                if (null != adLiveBean.getData().getAd_info() && adLiveBean.getData().getAd_info().size() > 0) {

                    showBanner();
                    adInfos.clear();
                    adInfos.addAll(adLiveBean.getData().getAd_info());

                    if (getActivity() != null) {
                        bannerView.setData(adLiveBean.getData().getAd_info());

                        params.topMargin = AppUtils.dpToPx(getActivity(), 100f);
                    }
                } else {
                    adInfos.clear();
                    bannerView.stopAutoPlay();
                    hideBanner();
                    params.topMargin = 0;
                }
                emptyLayout.setLayoutParams(params);
                // 直播列表上面的网页广告，添加到headerview
                if (null != adLiveBean.getData().getTv_info()) {
                    // An empty aid hides the shared web view. Otherwise the view is detached from
                    // any previous parent, including another instance's grid, then added to this
                    // grid's headers and loaded.
                    if (StringUtils.isNullString(adLiveBean.getData().getTv_info().getAid())) {
                        if (adWebView != null) {
                            adWebView.setVisibility(View.GONE);
                        }
                    } else {
                        if (adWebView == null) {
                            adWebView = new CustomWebView(ApplicationBase.instance);
                        }
                        gridView.removeHeaderView(adWebView);
                        if (adWebView.getParent() != null) {
                            ((ViewGroup) adWebView.getParent()).removeView(adWebView);
                        }
                        gridView.addHeaderView(adWebView);
                        adWebView.setVisibility(View.VISIBLE);
                        adWebView.loadUrl(adLiveBean.getData().getTv_info().getUrl());
                    }
                }
            }
        } else {
            adInfos.clear();
            bannerView.stopAutoPlay();
            hideBanner();
           android.widget.RelativeLayout.LayoutParams  params = (android.widget.RelativeLayout.LayoutParams) emptyLayout.getLayoutParams();
            params.topMargin = 0;
            emptyLayout.setLayoutParams(params);

            if (adWebView != null) {
                adWebView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 隐藏时
     */
    @Override
    public void onLazyLoadInvisible() {
        // A hidden tab stops ad playback and no longer reacts to refresh broadcasts or events.
        visible = false;
        if (adWebView != null) {
            adWebView.stop();
        }
        bannerView.stopAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Clearing the flag on stop lets the next visible call or refresh send a request.
        loading = false;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (null != bannerView) {
            bannerView.startAutoPlay();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // 重置上啦刷新间隔
        PullToRefreshListView.pullUpRefreshInterval = 0;
        if (adWebView != null) {
            // 暂停广告
            adWebView.stop();
        }
        // 暂停轮播广告
        bannerView.stopAutoPlay();

    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        bannerView.stopAutoPlay();

        if (null != receiver) {
            getActivity().unregisterReceiver(receiver);
            receiver = null;
        }

        if (null != eventFlowable) {
            RxEventBus.getInstance().unregister(LiveListFragment.class.getName(), eventFlowable);
        }

    }


    /**
     * 再次点击时刷新列表
     */
    public void refreshList() {

        // Only a visible tab animates the refresh; the refresh layout's listener then calls
        // refresh and requestAd.
        if (visible) {
            refreshLayout.autoRefresh();
        }
    }
}
