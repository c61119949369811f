/*
 * Shows a task screen that combines an auto-scrolling strip of feed entries with a multi-type list
 * made of an ad banner, group names and daily tasks. The presenter field is set only through
 * setPresenter, and each onResume asks the presenter for the task list, whose result reaches
 * bindTaskData through onTaskLoaded. A Timer posts one scroll message every 1.5 seconds to a
 * weak-referencing Handler, which advances the strip on the main thread. Item clicks send their
 * tag to openLink, and onCreate may start a reward video ad load when ads are enabled. onDestroy
 * cancels the timer, clears the handler, detaches the presenter and releases the face helper.
 */
package com.obdario.me.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.ad.AdLoadCallback;
import com.rensavio.ad.AdManager;
import com.rensavio.android.sdk.common.ad.AdPosition;
import com.rensavio.android.sdk.net.NetError;
import com.rensavio.android.sdk.utils.StringUtils;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.user.UserHelper;
import com.rensavio.obdario.commonlibrary.util.ClickUtils;
import com.rensavio.obdario.commonlibrary.view.ItemBinder;
import com.obdario.R;
import com.obdario.ads.AppConfig;
import com.obdario.ads.AppState;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.router.ActivityRouter;
import com.obdario.common.util.DensityUtils;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.SharePreferenceHelper;
import com.obdario.me.model.bean.TaskListBean;
import com.obdario.me.view.adapter.TaskLooperAdapter;
import com.obdario.me.view.adapter.binder.TaskContentBinder;
import com.obdario.me.view.adapter.binder.TaskImageBinder;
import com.obdario.me.view.adapter.binder.TaskTitleBinder;
import com.obdario.nearby.view.SpeedLinearLayoutValueManager;
import com.obdario.task.data.local.PreferenceStore;
import com.obdario.task.presenter.TaskContract;
import com.obdario.task.presenter.TaskPresenterImpl;
import com.obdario.view.BaseObdaRioActivity;
import com.obdario.view.activity.MainTabActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@BindEventMsg
public class TaskListActivity extends BaseObdaRioActivity implements TaskContract.TaskView {

    /**
     * Message.what value that the timer task sends and that LooperHandler answers by calling
     * scrollLooper.
     */
    public static final int MSG_SCROLL_LOOPER = 100;
    private RecyclerView taskRecyclerView;
    private MultiTypeAdapter taskAdapter = new MultiTypeAdapter();
    /**
     * Holds mixed item objects in display order; setupTaskList registers one binder per item
     * class, and bindTaskData refills this same list in place.
     */
    private List<Object> taskItems = new ArrayList<>();
    /**
     * -1 means no feed entries and no scrolling; bindTaskData sets it to 0 on the first non-empty
     * feed, and from then on scrollLooper only increments it.
     */
    private int looperPosition = -1;
    private LooperHandler looperHandler;
    private RecyclerView looperRecyclerView;
    private TaskLooperAdapter looperAdapter;
    /**
     * Cleared in onPause and set in onResume; the timer task reads it on the timer thread, so the
     * strip stops advancing while the screen is not in front.
     */
    private boolean looperEnabled = true;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Backing list handed to TaskLooperAdapter in setupLooper; bindTaskData replaces its contents
     * in place, so the adapter never needs rebuilding.
     */
    private List<TaskListBean.DataBean.TopListStringBean> looperItems = new ArrayList<>();
    private LinearLayout looperLayout;

    private TaskContract.TaskPresenter presenter;
    private CommonTitleView titleView;
    private String title = "";

    private FaceGifHelper faceGifHelper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_list);
        // The new presenter is not stored here; the field is filled only if setPresenter is
        // called, which is why every use below checks for null.
        new TaskPresenterImpl(this);
        initView();

        // Read the title before initTitleView, which falls back to the default text when it is
        // empty.
        if (getIntent().hasExtra("title")) {
            title = getIntent().getStringExtra("title");
        }

        if (presenter != null) {
            presenter.start();
        }
        // The face helper must exist before setupTaskList, which hands it to the content and title
        // binders.
        initFaceHelper();
        initTitleView();
        setupLooper();
        setupTaskList();

        // Sets the visited flag to "1" the first time through; later visits find it already set
        // and skip the write.
        if (!"1".equals(PreferenceStore.getInstance().getVisitedFlag())) {
            PreferenceStore.getInstance().setVisitedFlag("1");
        }
        // Ads load only when they are enabled and the agreement flag is true; taskVideoAdLoaded
        // becomes true inside loadVideoAd, so a later visit skips a second load.
        if (AppConfig.isAdEnabled() && SharePreferenceHelper.getBoolean("agreement_dialog_show", false)) {
            if (AppConfig.isAdReady() && !AppConfig.taskVideoAdLoaded) {
                loadAdIfNeeded();
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {//关闭计时器
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();//关闭计时器任务
            timerTask = null;
        }
        // Removing pending messages stops a queued scroll from running after destroy, and nulling
        // the handler makes any later timer tick skip sending.
        if (looperHandler != null) {
            looperHandler.removeCallbacksAndMessages(null);
            looperHandler = null;
        }
        if (presenter != null) {
            presenter.detachView();
        }

        if (faceGifHelper != null) {
            faceGifHelper.stop();
            faceGifHelper.release();
        }
        // Resets the shared video-ad flag on leaving, matching what openLink does for links that
        // are not video-ad links.
        AppState.isTaskVideoAd = false;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        super.onMessageEvent(event);
        // Hides the loading overlay that openLink shows for video-ad links once an event with this
        // code arrives.
        if ("EVENT_CODE_0122".equals(event.getEventCode())) {
            hideLoading();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        looperEnabled = false;
        // Also drops any loading overlay, so it is not left showing when the user returns.
        hideLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();
        looperEnabled = true;
        // Reloads the list on every resume, so returning from a task shows its new state.
        if (presenter != null) {
            presenter.requestTaskList();
        }
    }

    private void initTitleView() {
        titleView.getTv_title().setVisibility(View.VISIBLE);

        if (StringUtils.isNotEmpty(title)) {
            titleView.getTv_title().setText(title);
        } else {
            titleView.getTv_title().setText("任务中心");
        }
        titleView.getIv_left().setVisibility(View.VISIBLE);
        // The left icon closes the screen.
        titleView.getIv_left().setOnClickListener(v -> finish());
    }

    private void showLoading() {
        showCommonLoadingProgress("");
    }

    private void hideLoading() {
        hideCommonLoadingProgress();
    }

    private void initFaceHelper() {
        faceGifHelper = new FaceGifHelper(this);
        // Auto-release is off because onDestroy stops and releases the helper itself.
        faceGifHelper.setAutoRelease(false);
        faceGifHelper.setAutoPlay(true);
        faceGifHelper.start();
    }

    private void startTimer() {
        /**每隔1.5s循环切换图片*/
        looperHandler = new LooperHandler(this);
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                if (!looperEnabled) return;
                // A single entry has nothing to scroll to, so ticks only send messages when there
                // are two or more.
                if (looperItems.size() > 1 && looperHandler != null) {
                    // Skips the tick while an earlier scroll message is still queued, so a busy
                    // main thread never piles up scrolls.
                    if (looperHandler.hasMessages(MSG_SCROLL_LOOPER)) return;
                    looperHandler.sendEmptyMessage(MSG_SCROLL_LOOPER);
                }
            }
        };
        // The first run is at 1500 ms, then every 1500 ms, so scrolls fall at 1.5 s, 3.0 s, 4.5 s
        // and so on.
        timer.schedule(timerTask, 1500, 1500); // 1.5s后执行该任务
    }

    static class LooperHandler extends Handler {
        /**
         * Holds the activity weakly so that queued messages do not keep a destroyed screen alive;
         * a cleared reference makes the message do nothing.
         */
        WeakReference<TaskListActivity> activityRef;

        LooperHandler(TaskListActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SCROLL_LOOPER:
                    if (activityRef != null) {
                        TaskListActivity activity = activityRef.get();
                        if (activity != null) {
                            activity.scrollLooper();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 轮询滑动
     */
    private void scrollLooper() {
        // No feed entries have been bound, so there is no target to scroll to.
        if (looperPosition < 0) {
            return;
        }
        // Moves one row per tick: starting from 0, the ticks scroll to 1, then 2, then 3.
        looperPosition = looperPosition + 1;
        if (looperRecyclerView != null) {
            looperRecyclerView.smoothScrollToPosition(looperPosition);
        }
    }

    private void initView() {
        looperLayout = findViewById(R.id.looper_ll);
        looperRecyclerView = findViewById(R.id.loopRecycle);
        taskRecyclerView = findViewById(com.ms.rensavio.R.id.recycler_view);
        titleView = findViewById(com.ms.rensavio.R.id.commonTitleView);
    }

    private void setupLooper() {
        SpeedLinearLayoutValueManager layoutManager = new SpeedLinearLayoutValueManager(this, RecyclerView.VERTICAL, false);//创建定速滑动的layouyManger
        // The custom layout manager scrolls at a fixed speed that is set here.
        layoutManager.setSpeed(500f);
        looperAdapter = new TaskLooperAdapter(this, looperItems);
        looperRecyclerView.setLayoutManager(layoutManager);
        looperRecyclerView.setAdapter(looperAdapter);
        // The timer starts only after the adapter is attached, so the first scroll finds a wired
        // RecyclerView.
        startTimer();
    }

    private void setupTaskList() {

        TaskContentBinder contentBinder = new TaskContentBinder();
        contentBinder.setFaceGifHelper(faceGifHelper);
        contentBinder.setOnItemClickListener(new ItemBinder.OnItemClickListener() {
            @Override
            public void OnItemClick(View view, Object item) {
                // Ignores taps that come too soon after the last one, so a double tap opens the
                // link only once.
                if (ClickUtils.isFastClick()) {
                    return;
                }

                if (item instanceof TaskListBean.DataBean.DailyBean) {
                    // The task's tag is used as the link to open.
                    openLink(((TaskListBean.DataBean.DailyBean) item).getTag());
                }
            }
        });

        TaskImageBinder imageBinder = new TaskImageBinder();
        imageBinder.setOnItemClickListener(new ItemBinder.OnItemClickListener() {
            @Override
            public void OnItemClick(View view, Object item) {
                if (ClickUtils.isFastClick()) {
                    return;
                }

                if (item instanceof TaskListBean.DataBean.AdInfoBean) {
                    openLink(((TaskListBean.DataBean.AdInfoBean) item).getTag());
                }
            }
        });

        TaskTitleBinder titleBinder = new TaskTitleBinder();
        titleBinder.setFaceGifHelper(faceGifHelper);
        // Gives the adapter the same list instance that bindTaskData clears and refills before it
        // calls notifyDataSetChanged.
        taskAdapter.setItems(taskItems);
        taskAdapter.register(TaskListBean.DataBean.DailyBean.class, contentBinder);
        taskAdapter.register(TaskListBean.DataBean.AdInfoBean.class, imageBinder);
        // Plain String items are group names and are drawn by the title binder.
        taskAdapter.register(String.class, titleBinder);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        taskRecyclerView.setLayoutManager(linearLayoutManager);
        taskRecyclerView.setAdapter(taskAdapter);
    }

    private void bindTaskData(TaskListBean bean) {
        if (bean == null || bean.getData() == null) {
            return;
        }
        //轮播
        if (looperAdapter != null && !StringUtils.isEmpty(bean.getData().getFeedlist_icon())) {
            looperAdapter.setIcon(bean.getData().getFeedlist_icon());
        }
        // An empty or missing feed hides the strip and sets the position back to -1, which stops
        // scrolling.
        if (bean.getData().getFeedlist() == null || bean.getData().getFeedlist().size() == 0) {
            if (looperLayout != null) {
                looperLayout.setVisibility(View.GONE);
            }
            looperPosition = -1;
        } else {
            if (looperLayout != null) {
                looperLayout.setVisibility(View.VISIBLE);
            }

            // A refresh keeps the current scroll position, and only the -1 state is moved to 0.
            if (looperPosition == -1) {
                looperPosition = 0;
            }
            looperItems.clear();
            looperItems.addAll(bean.getData().getFeedlist());
        }
        if (looperAdapter != null) {
            looperAdapter.notifyDataSetChanged();
        }

        //每日任务
        taskItems.clear();

        if (bean.getData().getAd_info() != null) {
            taskItems.add(bean.getData().getAd_info());
        }

        if (bean.getData().getTask_list() != null && bean.getData().getTask_list().size() != 0) {

            for (TaskListBean.DataBean.TaskContentBean taskContentBean : bean.getData().getTask_list()) {
                // A group that is null or has no entries is skipped whole, including its name.
                if (taskContentBean == null || taskContentBean.getList() == null || taskContentBean.getList().size() == 0) {
                    continue;
                }
                // A group with an empty name adds its entries without a header row.
                if (!StringUtils.isEmpty(taskContentBean.getName())) {
                    taskItems.add(taskContentBean.getName());
                }
                taskItems.addAll(taskContentBean.getList());
            }
        }

        if (taskAdapter != null) {
            taskAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setPresenter(TaskContract.TaskPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onTaskLoaded(TaskListBean result) {
        bindTaskData(result);
    }

    @Override
    public void onLoadFailed(NetError error) {
    }

    @Override
    public void onLoadError(NetError error) {
    }


    /**
     * 加载视频广告
     */
    private void loadVideoAd(int adType) {
        AfterBean.VideoAdId videoAdId = null;
        // Types 1 to 4 each pick a different configured video ad id, and any other type leaves it
        // null so that nothing loads.
        if (adType == 2) {
            videoAdId = ApplicationBase.getAfterBean().getVideo_ad_id_aggregation();
        } else if (adType == 1) {
            videoAdId = ApplicationBase.getAfterBean().getVideo_ad_id();
        } else if (adType == 3) {
            videoAdId = ApplicationBase.getAfterBean().getZj_pre_ad_id();
        } else if (adType == 4) {
            videoAdId = ApplicationBase.getAfterBean().getGdt_pre_ad_id();
        }
        // Loading needs a non-empty task-list id for the chosen type.
        if (videoAdId != null && StringUtils.isNotEmpty(videoAdId.getTask_list())) {
            String userId = DensityUtils.toSafeString(UserHelper.getInstance().getUserId());
            if (MainTabActivity.instance != null) {
                // The load runs with MainTabActivity.instance as its host and is skipped when that
                // instance is null.
                AdManager.getInstance().loadRewardVideoAd(userId, videoAdId.getTask_list(), MainTabActivity.instance, adType);
            }
            // Set whenever a usable id exists, whether or not the load call above ran.
            AppConfig.taskVideoAdLoaded = true;
        }
    }


    private void loadAdIfNeeded() {
        int adType = AdManager.getInstance().getAdType();
        try {
            // Compares the type's text with "0", which amounts to adType == 0.
            if ("0".equals(String.valueOf(adType))) {
                // When the type is 0, the ad SDK is initialized first, and on success the type is
                // read again and used for the load.
                AppConfig.initAd(AdPosition.TASK_CENTER, new AdLoadCallback() {
                    @Override
                    public void onSuccess() {
                        loadVideoAd(AdManager.getInstance().getAdType());
                    }

                    @Override
                    public void onFail() {
                    }
                });
                // After init the type is read again straight away, and type 4 loads at once
                // without waiting for the callback.
                int adType2 = AdManager.getInstance().getAdType();
                if (adType2 == 4) {
                    loadVideoAd(adType2);
                }
            } else {
                loadVideoAd(adType);
            }
        } catch (Exception e) {
            // Any exception during init or loading is printed and otherwise ignored, so the screen
            // still opens.
            e.printStackTrace();
        }
    }

    private void openLink(String url) {
        // Links with the video-ad prefix show the loading overlay, which is hidden by the event in
        // onMessageEvent or by onPause, while other links reset the shared flag.
        if (StringUtils.isNotEmpty(url) && url.startsWith("obdario://video_ad")) {
            showLoading();
        } else {
            AppState.isTaskVideoAd = false;
        }
        // Every link goes to the router, including empty or null ones.
        ActivityRouter.open(url, this);
    }


}
