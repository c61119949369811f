/*
 * Hosts the live tab screen. It builds pager tabs from a JSON list of LiveRankingListType cached
 * in AppPrefs under "live_tabs", and shows an empty layout with a reload action when that cache is
 * empty. A broadcast receiver registered in onCreate handles refresh and start-live actions.
 * Starting live requests microphone and camera permission, and onRequestPermissionsResult then
 * opens the streaming or uploading screen. While resumed, a Timer fires LiveRefreshTask every 60
 * seconds, and onPause cancels it. The red dot on the "follow" tab follows the
 * "common_key_live_notice" preference and the EVENT_CODE_0048 event, which FindPageChangeListener
 * also clears.
 */
package com.obdario.find.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.rensavio.obdario.commonlibrary.upload.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItemView;
import com.google.android.gms.common.internal.AppPrefs;
import com.google.gson.reflect.TypeToken;
import com.obdario.broadcast.IntentActions;
import com.obdario.common.ImageLoaderHelper;
import com.obdario.common.activity.AlertDialogActivity;
import com.obdario.common.activity.UpLoadingActivity;
import com.obdario.common.asynctask.ListenerTask;
import com.obdario.common.dialog.AnnounceDialog;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StorageUtils2;
import com.obdario.common.util.StringUtils;
import com.obdario.common.util.statusbar.StatusBarUtil;
import com.obdario.common.view.CommonTitleView;
import com.obdario.common.view.tablayout.TabLayout;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppUtils;
import com.obdario.family.fragment.FamilyFragment;
import com.obdario.find.entity.LiveRankingListType;
import com.obdario.find.fragment.LiveListFragment;
import com.obdario.live.streaming.activity.CapStreamingActivity;
import com.obdario.ranking.task.RankConfigLoadTask;
import com.obdario.view.BaseFragmentActivity;
import com.obdario.view.pager.BaseFragmentPagerAdapter;
import com.obdario.view.pager.BasePagerFragment;
import com.ms.rensavio.R;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 发现
 */
@BindEventMsg
public class FindActivityNew extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Package-visible because FindPageChangeListener reads its tab layout to hide the follow tab's
     * red dot.
     */
    CommonTitleView titleView;

    private RelativeLayout emptyLayout;
    private TextView reloadView;
    private TextView emptyMessageView;
    private ImageView emptyIcon;

    /**
     * 启动参数 KEY_ISFIRSTPAGE：为0时不创建返回键，按返回键交由应用退出处理
     */
    private int firstPage;
    /**
     * The timer and its task are created together in onResume and cancelled and nulled together in
     * onPause or cancelRefreshTimer.
     */
    private Timer refreshTimer;
    private TimerTask refreshTask;
    /**
     * Stays null when firstPage is 0. setupLiveTabs passes it to the title view as the view left
     * of the tabs.
     */
    private ImageView returnIcon;
    /**
     * The last tab list loaded from cache. Its indices match pager and tab positions, and
     * FindPageChangeListener reads it to find the "follow" page.
     */
    List<LiveRankingListType> rankingTypes;

    /**
     * Runs after RankConfigLoadTask finishes and rebuilds the tabs from the refreshed cache. The
     * Void result carries nothing.
     */
    private ListenerTask.TaskListener<Void> dataLoadListener = new ListenerTask.TaskListener<Void>() {

        @Override
        protected void onResult(Void vo) {

            setupLiveTabs();
        }
    };

    /**
     * The body is empty and does not call super, so this two-argument variant stores nothing.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {

    }

    /**
     * Public so refreshCurrentLiveList and the page listener can reach the current page and its
     * fragment.
     */
    public ViewPager viewPager;
    public LiveTabPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        initFullStatusBar = false;
        initActivity(savedInstanceState, false);
        setContentView(R.layout.activity_find_activity_new);
        StatusBarUtil.setStatusBarColor(this, R.color.statusbar_bg, true);
        setRootViewFitsSystemWindows(false);

        View statusBarTintView = findViewById(R.id.statusBarTintView);
        ViewGroup.LayoutParams params = statusBarTintView.getLayoutParams();
        // The spacer takes the system status bar height only when status bar tinting is enabled,
        // and 0 otherwise.
        params.height = (getTintManager().isStatusBarTintEnabled() ? getStatusBarHeight(this) : 0);
        statusBarTintView.setLayoutParams(params);

        // A missing extra yields 0, which means no return icon and the back key triggers the
        // app-quit handling.
        firstPage = getIntent().getIntExtra("KEY_ISFIRSTPAGE", 0);
        if (firstPage == 1) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }

        //不为0时创建返回键
        if(firstPage != 0){
            // The icon is only created here and given an id. setupLiveTabs places it through
            // setTabsWithLeftView.
            returnIcon = new ImageView(this);
            returnIcon.setId(R.id.iv_return_dynamic);
            returnIcon.setImageResource(R.drawable.selector_return_icon);
            returnIcon.setOnClickListener(new FinishClickListener(this));
        }

        titleView = (CommonTitleView) findViewById(R.id.commonTitleView);
        // The stock left icon is hidden. When a back control exists, it is the returnIcon placed
        // beside the tabs.
        titleView.getIv_left().setVisibility(View.GONE);

        // This visibility is provisional; the "rank_list_site" check at the end of onCreate
        // decides it.
        titleView.getIvRightSub().setVisibility(View.VISIBLE);
        titleView.getIvRightSub().setImageResource(R.drawable.btn_list_top_ranking);
        titleView.getIvRightSub().setOnClickListener(this);

        titleView.getIv_right().setVisibility(View.VISIBLE);
        titleView.getIv_right().setImageResource(R.drawable.btn_list_top_living_right);
        titleView.getIv_right().setOnClickListener(this);

        // 初始化无数据页面
        this.emptyLayout = (RelativeLayout) findViewById(R.id.rel_live_list_empty);
        // rel_live_list_empty matches no case in onClick, so tapping the layout itself only
        // consumes the click.
        this.emptyLayout.setOnClickListener(this);
        this.reloadView = (TextView) findViewById(R.id.tv_reload);
        this.reloadView.setOnClickListener(this);
        this.emptyMessageView = (TextView) findViewById(R.id.tv_msg_empty);
        this.emptyMessageView.setText("数据加载失败");
        this.emptyIcon = (ImageView) findViewById(R.id.iv_msg_empty);
        this.emptyIcon.setImageResource(R.drawable.ms_message_empty);

        viewPager = (ViewPager) findViewById(R.id.pager_find);
        // Keeps two pages on each side of the current one alive, so neighbouring live lists are
        // not recreated on every swipe.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(new FindPageChangeListener(this));

        // liveReceiver is already non-null from its field initializer, so the guard in
        // setupLiveTabs passes even though the receiver is registered only afterwards.
        setupLiveTabs();

        IntentFilter intent = new IntentFilter();
        intent.addAction(IntentActions.dynamicMaintabNewRed);
        intent.addAction(IntentActions.liveRefresh);
        intent.addAction(IntentActions.liveVertify);
        intent.addAction(IntentActions.openLiveAction);
        // Registered for all four actions here and unregistered in onDestroy.
        registerReceiver(liveReceiver, intent);
        // Only the stored value "2" shows the ranking button. Any other value, including the empty
        // default, hides it.
        if (AppPrefs.getString("rank_list_site", "").equals("2")) {
            titleView.getIvRightSub().setVisibility(View.VISIBLE);
        } else {
            titleView.getIvRightSub().setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Nulling the field after unregistering also makes setupLiveTabs return early if a load
        // listener fires after destruction.
        if (liveReceiver != null) {
            unregisterReceiver(liveReceiver);
            liveReceiver = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // With firstPage 0 this screen acts as a root tab, so back is consumed and passed
                // to the app's quit handling instead of finishing.
                if (firstPage == 0) {
                    AppUtils.handleQuitPress(this);
                    return true;
                } else {
                    return super.onKeyDown(keyCode, event);
                }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> eventMessage) {

        super.onMessageEvent(eventMessage);
        String eqCode = eventMessage.getTag();
        // Switching on a String needs a non-null tag.
        switch (eqCode) {
            case "EVENT_CODE_0048": {
                // refreshLiveRedPoint may itself reset this preference to 0 and repost
                // EVENT_CODE_0048. The repeat delivery then sees 0 and stops.
                if (PreferenceHelper.getInstance().getInt("common_key_live_notice") == 1) {
                    refreshLiveRedPoint();
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {

        super.onPause();
        //界面不可见，取消定时刷新
        if (refreshTimer != null) {
            try {
                refreshTimer.cancel();
            } catch (Exception e) {

            }
            refreshTimer = null;
        }
        if (refreshTask != null) {
            try {
                refreshTask.cancel();
            } catch (Exception e) {

            }
            refreshTask = null;
        }
    }

    /**
     * 视频直播间权限申请
     *
     * @param requestCode  ：申请权限标识
     * @param permissions  ：所有申请的权限
     * @param grantResults ：获取的权限结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[],
                                           @NonNull int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Request code 1 is the one the live receiver uses when asking for microphone and
            // camera.
            case 1: {
                if (ContextCompat.checkSelfPermission(FindActivityNew.this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(FindActivityNew.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    String path = AppPrefs.getString("c360_facepp_filepath_20180109", "");

                    boolean isBeautyCamera = UpLoadingActivity.isBeautyModeEnabled();
                    // Streaming opens directly when beauty mode is off, or when the stored beauty
                    // file path is non-empty and the file exists. With beauty mode on and no file,
                    // UpLoadingActivity opens instead.
                    if ((!isBeautyCamera) || (StringUtils.isNotNullString(path) && StorageUtils2.isExistingFile(path))) {
                        Intent intent = new Intent(FindActivityNew.this, CapStreamingActivity.class);
                        intent.putExtra("role", 1);
                        startActivity(intent);
                    } else {
                        startActivity(new Intent(FindActivityNew.this, UpLoadingActivity.class));
                    }

                } else {
                    // Only one explanation dialog appears. A missing microphone permission is
                    // reported first, and camera is checked only when microphone was granted.
                    if (ContextCompat.checkSelfPermission(FindActivityNew.this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                        Intent intent = new Intent(FindActivityNew.this, AlertDialogActivity.class);
                        intent.putExtra("from", "MainTabActivity");
                        intent.putExtra("title", "权限申请");
                        intent.putExtra("content", "示例应用需要获取麦克风权限，才能直播。\n\n请在设置-应用-示例应用-权限中开启相关权限");
                        intent.putExtra("ok_text", "去设置");
                        startActivity(intent);
                    } else {
                        if (ContextCompat.checkSelfPermission(FindActivityNew.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            Intent intent = new Intent(FindActivityNew.this, AlertDialogActivity.class);
                            intent.putExtra("from", "MainTabActivity");
                            intent.putExtra("title", "权限申请");
                            intent.putExtra("content", "示例应用需要获取照相机权限。\n\n请在设置-应用-示例应用-权限中开启相关权限");
                            intent.putExtra("ok_text", "去设置");
                            startActivity(intent);
                        }
                    }
                }
                return;
            }
        }
    }

    @Override
    protected void onResume() {

        super.onResume();
        // Requests the live list at once on resume. The timer below also fires immediately, adding
        // a request with index 1.
        ApplicationBase.instance.sendBroadcast(new Intent(IntentActions.liveRequestLiveList));
        // Clears any leftover timer so two timers never broadcast side by side.
        cancelRefreshTimer();
        refreshTimer = new Timer();
        refreshTask = new LiveRefreshTask(this);
        // A delay of 0 then a period of 60000 ms: the first run comes at once, then one every 60
        // seconds until onPause.
        refreshTimer.schedule(refreshTask, 0L, 60000L);

        CommonUtils.showUnderageTips(this, "live");

        // Returning to the screen on the "follow" page counts as seeing it, so the live notice is
        // cleared and the event is posted.
        if (rankingTypes != null && viewPager != null && titleView != null) {
            int pageIdx = viewPager.getCurrentItem();
            if (rankingTypes.size() > pageIdx && "follow".equals(rankingTypes.get(pageIdx).getName())) {
                PreferenceHelper.getInstance().putInt("common_key_live_notice", 0);
                EventBusHelper.getInstance().sendEvent(new EventMessage<Object>("EVENT_CODE_0048"));
            }
        }
    }

    private void cancelRefreshTimer() {

        //取消定时刷新
        if (refreshTimer != null) {
            try {
                refreshTimer.cancel();
            } catch (Exception e) {

            }
            refreshTimer = null;
        }
        if (refreshTask != null) {
            try {
                refreshTask.cancel();
            } catch (Exception e) {

            }
            refreshTask = null;
        }
    }

    @Nullable
    private List<LiveRankingListType> loadCachedLiveTabs() {

        // An empty or absent preference returns null, which setupLiveTabs treats like an empty
        // list.
        String savedInfo = AppPrefs.getString("live_tabs", "");
        if (!StringUtils.isNullString(savedInfo)) {
            Type type = new TypeToken<List<LiveRankingListType>>() {
            }.getType();
            return ImageLoaderHelper.GsonHelper.fromJson(savedInfo, type);
        }
        return null;
    }

    private void setupLiveTabs() {

        // A null receiver means onDestroy already ran, so no views or adapter are touched.
        if (this.liveReceiver == null) {
            return;
        }
        rankingTypes = loadCachedLiveTabs();
        if (rankingTypes != null && rankingTypes.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
            // Each call builds a new adapter and re-links the tab layout, so a reload fully
            // replaces the earlier tabs.
            pagerAdapter = new LiveTabPagerAdapter(this);
            pagerAdapter.setData(rankingTypes);
            viewPager.setAdapter(pagerAdapter);
            titleView.getTab_layout().setVisibility(View.VISIBLE);
            titleView.getTab_layout().setupWithViewPager(viewPager);

            titleView.setTabsWithLeftView(rankingTypes, returnIcon, false);

            // Selects the first tab whose is_default is 1, else page 0. For flags [0, 1, 1] the
            // pager starts on page 1.
            int currItem = 0;
            for (int idx = 0; idx < rankingTypes.size(); idx++) {
                LiveRankingListType type = rankingTypes.get(idx);
                if (1 == type.getIs_default()) {
                    currItem = idx;
                    break;
                }
            }
            viewPager.setCurrentItem(currItem);

            if (PreferenceHelper.getInstance().getInt("common_key_live_notice") == 1) {
                refreshLiveRedPoint();
            }
        } else {
            // With no cached tabs, the failure message and reload button are shown. The reload
            // button runs the onClick reload path.
            emptyLayout.setVisibility(View.VISIBLE);
            reloadView.setVisibility(View.VISIBLE);
        }
    }

    private void refreshLiveRedPoint() {

        //在关注页直接去掉角标
        if (rankingTypes != null && viewPager != null && titleView != null) {
            int pageIdx = viewPager.getCurrentItem();
            if (rankingTypes.size() > pageIdx && "follow".equals(rankingTypes.get(pageIdx).getName())) {
                if (isForeground()) {
                    PreferenceHelper.getInstance().putInt("common_key_live_notice", 0);
                    EventBusHelper.getInstance().sendEvent(new EventMessage<Object>("EVENT_CODE_0048"));
                }
                return;
            }

            // Otherwise the dot goes on the first tab named "follow", and only if that tab's
            // custom view is a CustomTabItemView.
            int tabsCount = titleView.getTab_layout().getTabCount();
            if (tabsCount > 0) {
                for (int idx = 0; idx < tabsCount; idx++) {
                    TabLayout.Tab tab = titleView.getTab_layout().getTabAt(idx);
                    if (tab != null && tab.getCustomView() != null && tab.getCustomView() instanceof CustomTabItemView) {
                        CustomTabItemView itemView = (CustomTabItemView) tab.getCustomView();
                        if (rankingTypes.size() > idx && "follow".equals(rankingTypes.get(idx).getName())) {
                            itemView.getIv_red_point().setVisibility(View.VISIBLE);
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {

        String msg ;
        switch (v.getId()) {
            //排行榜
            case R.id.iv_right2:
                AppPrefs.openRanking(this, "");
                break;
            case R.id.iv_right:
                // The start-live button broadcasts liveVertify directly when there is no
                // first-live message or it was already confirmed ("1"). Otherwise it shows the
                // message, and FirstLiveDialogListener broadcasts on confirm.
                msg = AppPrefs.getString("first_live", "");
                String isShowFirstLive = AppPrefs.getString("first_live_show", "");
                if(TextUtils.isEmpty(msg)||"1".equals(isShowFirstLive)){
                    ApplicationBase.instance.sendBroadcast(new Intent(IntentActions.liveVertify));
                }else{
                    AnnounceDialog alertDialog = new AnnounceDialog(this);
                    alertDialog.setAnnounceListener(new FirstLiveDialogListener(this));
                    alertDialog.showAnnounce(msg);
                }

                break;
            case R.id.tv_reload:
                // Cached tabs are reused only if the config has loaded. Otherwise
                // RankConfigLoadTask runs and dataLoadListener rebuilds the tabs when it finishes.
                emptyLayout.setVisibility(View.GONE);
                rankingTypes = loadCachedLiveTabs();
                if (ApplicationBase.configLoaded && rankingTypes != null && rankingTypes.size() > 0) {
                    setupLiveTabs();
                } else {
                    RankConfigLoadTask task = new RankConfigLoadTask();
                    task.setListener(dataLoadListener);
                    task.executeTask(new Void[0]);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Turns each LiveRankingListType in the data list into one pager page and tab title.
     */
    private class LiveTabPagerAdapter extends BaseFragmentPagerAdapter {

        public LiveTabPagerAdapter(FragmentActivity activity) {

            super(activity);
        }

        @Override
        public Fragment createFragment(int position, Object item) {

            return createTabFragment(position, (LiveRankingListType) item);
        }

        @Override
        public CharSequence getTitle2(int position, Object item) {

            return getTabTitle((LiveRankingListType) item);
        }

        public CharSequence getTabTitle(LiveRankingListType rankingListType) {

            return rankingListType.getTitle();
        }

        public Fragment createTabFragment(int position, LiveRankingListType rankingListType) {

            // The fragment receives the tab's name and column count as arguments.
            Bundle bundle = new Bundle();

            String typename = rankingListType.getName();
            bundle.putString("KEY_LIVE_NAME", typename);
            bundle.putInt("KEY_LIVE_COLNUM", rankingListType.getColnum());

            // A "family" tab gets FamilyFragment, and every other name gets LiveListFragment. Only
            // position 0 passes true as the last argument.
            @SuppressWarnings("rawtypes")
            Class fcls = "family".equals(typename) ? FamilyFragment.class : LiveListFragment.class;
            return BasePagerFragment.newInstance(activity, fcls, bundle, position == 0);
        }
    }

    private BroadcastReceiver liveReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // A null intent is ignored.
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            // dynamicMaintabNewRed is registered but its branch does nothing.
            if (action.equals(IntentActions.dynamicMaintabNewRed)) {


            } else if (action.equals(IntentActions.liveRefresh)) {
                // Both liveVertify and openLiveAction fall to the last branch, which requests
                // microphone and camera with code 1.
                refreshCurrentLiveList();
            } else {
                // liveVertify (start button) / openLiveAction (obdario://openlive): onRequestPermissionsResult opens the live
                requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA}, 1);
            }
        }
    };

    /**
     * Only a LiveListFragment page is refreshed. A FamilyFragment page or a missing adapter makes
     * this a no-op.
     */
    public void refreshCurrentLiveList() {

        if (viewPager != null && pagerAdapter != null && pagerAdapter.getItem(viewPager.getCurrentItem()) instanceof LiveListFragment) {
            ((LiveListFragment) pagerAdapter.getItem(viewPager.getCurrentItem())).refreshList();
        }
    }
}
