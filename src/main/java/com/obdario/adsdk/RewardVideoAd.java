/*
 * Requests and shows one rewarded video per fetch, keyed by a per-scene ad id. fetchAd asks the
 * server for the scene's ad info and stores any returned id. It then either shows a video that has
 * already been cached or starts a load; when that load finishes caching, onRdVideoCached shows it
 * because loading is still true. The loading flag blocks overlapping fetches until an error, a
 * show, or ads being disabled clears it. On close, a dialog carrying the helper's cached ad bean
 * opens after 500 ms.
 */
package com.obdario.adsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import base.android.common.util.CollectionUtils;

import com.rensavio.android.sdk.app.SdkConfig;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.config.UserConfig;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bykv.vk.openvk.TTRdVideoObject;
import com.bykv.vk.openvk.TTVfManager;
import com.bykv.vk.openvk.TTVfNative;
import com.bykv.vk.openvk.VfSlot;
import com.obdario.common.util.AppUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.view.asynctask.AdVideoAsyncTask;
import com.obdario.view.model.bean.AdVideoBean;
import com.ms.rensavio.R;

import java.lang.ref.WeakReference;

/**
 * 激励视频模块，包含预加载、拉取广告、展示广告
 */
public class RewardVideoAd {

    /**
     * Picks which slot builder is used; the express variant differs only in adding a 500 by 500
     * express view size.
     */
    private boolean expressAd = true;
    private TTVfNative vfNative = null;

    private String adId = "";
    /**
     * Held weakly so a pending ad does not keep the activity alive; every show path first checks
     * that it is still present.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Set by onRdVideoVrLoad and cleared right after showing, so the same video object is never
     * shown twice.
     */
    private TTRdVideoObject rdVideoObject;
    private AdVideoBean adVideoBean;
    /**
     * Tied to the main looper so the delayed dialog navigation in onClose runs on the UI thread.
     */
    private Handler handler;
    /*
     * 激励视频——正在请求广告
     */
    private boolean loading = false;
    /*
     * 激励视频——正在等待展示
     */
    private boolean pendingShow = true;
    /*
     * 模块——预加载模式
     */
    private boolean preload = false;
    /*
     * 激励视频——是否已加载完成
     */
    private boolean rdVideoCached;

    /**
     * In preload mode the video is requested at once with orientation 2. Until a fetchAd waits
     * for it, onRdVideoCached only stores it, and fetchAd shows it.
     */
    public RewardVideoAd(Activity activity, boolean preload, String adTaskScene) {
        activityRef = new WeakReference<Activity>(activity);
        this.preload = preload;
        handler = new Handler(Looper.getMainLooper());
        if (preload){
            initAdNative(adTaskScene);
            // If ads are disabled, initAdNative returns before setting anything, so adId stays ""
            // and vfNative stays null, and loadRewardVideo sends no request.
            loadRewardVideo(adId, 2);
        }
    }

    /**
     * The scene picks the preference key: an empty scene maps to "AD_TASK_WEB", while a scene such
     * as "sign" maps to "AD_TASK_SCENES_sign".
     */
    public void initAdNative(String adTaskScene){
        TTVfManager vfManager = AdSdkHelper.getVfManager();
        if (vfManager == null){
            return;
        }
        vfNative = vfManager.createVfNative(ApplicationBase.instance);
        if (CollectionUtils.isEmpty(adTaskScene)){
            adId = AdSdkHelper.getAdIdForScene("AD_TASK_WEB");
        } else {
            adId = AdSdkHelper.getAdIdForScene("AD_TASK_SCENES_" + adTaskScene);
        }
    }

    private void loadRewardVideo(String adId, int orientation) {
        // Falls back to the same default id that getAdIdForScene uses.
        if (CollectionUtils.isEmpty(adId)){
            adId = "945546666";
        }
        // The user id is passed through AppUtils.encrypt before it goes into the slot.
        String userId = AppUtils.encrypt(UserConfig.getInstance().getUserId());
        VfSlot vfSlot = expressAd ?
                new VfSlot.Builder()
                        .setCodeId(adId)
                        .setSupportDeepLink(true)
                        .setRewardName("金币")
                        .setRewardAmount(3)
                        .setExpressViewAcceptedSize(500, 500)
                        .setUserID(userId)
                        .setMediaExtra(adId)
                        .setOrientation(orientation)
                        .build()
                : new VfSlot.Builder()
                .setCodeId(adId)
                .setSupportDeepLink(true)
                .setRewardName("金币")
                .setRewardAmount(3)
                .setUserID(userId)
                .setMediaExtra(adId)
                .setOrientation(orientation)
                .build();

        /*
         * 加载激励视频广告
         */
        if (vfNative != null) {
            vfNative.loadRdVideoVr(vfSlot, rdVideoListener);
        }
    }

    /**
     * 主动拉取广告进行展示
     */
    public void fetchAd(final String adTaskScene) {
        // Drops any call made while a fetch is in progress; onError, onError2, onShow and the
        // disabled branches reset the flag.
        if (loading){
            return;
        }
        loading = true;
        if (CollectionUtils.isEmpty(adTaskScene)){
            adId = AdSdkHelper.getAdIdForScene("AD_TASK_WEB");
        } else {
            adId = AdSdkHelper.getAdIdForScene("AD_TASK_SCENES_" + adTaskScene);
        }
        new AdVideoAsyncTask(adTaskScene, new TaskCallback() {
            @Override
            public void onSuccess(Object result) {
                adVideoBean = (AdVideoBean) result;
                if (adVideoBean != null) {
                    // The id sent by the server becomes the remembered id for this scene and is
                    // also used for the request that follows.
                    AdSdkHelper.saveAdIdForScene("AD_TASK_SCENES_" + adTaskScene, adVideoBean.ad_id);
                    adId = adVideoBean.ad_id;
                }

                if (activityRef == null || activityRef.get() == null){
                    return;
                }
                AdSdkHelper.showing = false;
                if (vfNative == null){
                    initAdNative(adTaskScene);
                }

                // 如果预加载好了激励视频，立即显示出来
                if (rdVideoObject != null && rdVideoCached){

                    if (!AdSdkHelper.isEnabled()){ // 工具已关闭激励功能
                        loading = false;
                        return;
                    }

                    if (rdVideoObject != null && rdVideoCached){
                        // 在获取到广告后展示
                        rdVideoObject.setRdVrInteractionListener(interactionListener);
                        rdVideoObject.showRdVideoVr(activityRef.get());
                        rdVideoObject = null;
                        pendingShow = false;
                        rdVideoCached = false;
                    }
                } else {
                    loadRewardVideo(adId, 2);
                }
            }

            @Override
            public void onError2(NetResult result) {
                loading = false;
                // Shows the server's message as a toast; loading has already been reset so the
                // user can try again.
                ToastUtils.showCustom(SdkConfig.appContext, result.getMessage(), R.drawable.ms_sdk_ms_success_2_icon);
            }
        }).execute(new String[0]);
    }

    /**
     * 激励视频监听
     */
    private TTVfNative.RdVideoVfListener rdVideoListener = new TTVfNative.RdVideoVfListener() {
        @Override
        public void onError(int code, String message) {
            // Clears loading so fetchAd can be called again after a failed load.
            loading = false;
        }

        /**
         * 视频缓存完成后标记并尝试展示
         */
        @Override
        public void onRdVideoCached() {
            // Set before the activity check, so a video that finishes caching after the activity
            // is gone is still marked as ready.
            rdVideoCached = true;

            if (activityRef == null || activityRef.get() == null){
                return;
            }

            // While preloading, caching only stores the video unless fetchAd is waiting for it
            // (loading). Otherwise fetchAd shows it later.
            if (preload && !loading) {
                return;
            }

            if (!AdSdkHelper.isEnabled()){ // 工具已关闭激励功能
                loading = false;
                return;
            }

            // Both the loaded object and the cached flag are needed, because onRdVideoVrLoad and
            // onRdVideoCached arrive as separate callbacks.
            if (rdVideoObject != null && rdVideoCached){
                // 在获取到广告后展示
                rdVideoObject.setRdVrInteractionListener(interactionListener);
                rdVideoObject.showRdVideoVr(activityRef.get());
                rdVideoObject = null;
                pendingShow = false;
                rdVideoCached = false;
            }

        }

        /**
         * 保存加载到的激励视频对象
         */
        @Override
        public void onRdVideoVrLoad(TTRdVideoObject ad) {
            rdVideoObject = ad;
        }
    };

    private TTRdVideoObject.RdVrInteractionListener interactionListener = new TTRdVideoObject.RdVrInteractionListener() {
        @Override
        public void onShow() {
            // The fetch cycle ends when the video actually appears on screen, not when the request
            // is sent.
            loading = false;
            AdSdkHelper.showing = true;
        }

        @Override
        public void onVideoBarClick() {
        }

        @Override
        public void onRdVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
        }

        @Override
        public void onVideoComplete() {
        }

        @Override
        public void onVideoError() {
        }

        @Override
        public void onClose() {
            AdSdkHelper.showing = false;
            // The dialog is only scheduled after a fetch has received server ad info.
            if (adVideoBean == null || handler == null){
                return;
            }
            handler.postDelayed(new Runnable(){
                @Override
                public void run() {
                    // Reads the helper's cached bean when the 500 ms delay runs, not when the ad
                    // closes, so the value set at that later moment is the one used.
                    if (AdSdkHelper.getCachedAdBean() != null) {
                        ARouter.getInstance().build("/app/CommonDialogActivity")
                                .withInt("KEY_COMMONDIALOG_INDEXFROM", 4)
                                .withSerializable("common_key_tt_ad_data", AdSdkHelper.getCachedAdBean())
                                .navigation();
                    }
                }
            },500);
        }

        @Override
        public void onSkippedVideo() {
            AdSdkHelper.showing = false;
        }
    };
}
