/*
 * Holds process-wide state for the rewarded-ad SDK: an on/off switch, a one-time init guard, a
 * playing flag and a cached ad bean. getVfManager initialises the SDK on first use from the
 * application context unless ads are switched off, in which case it returns null. Ad ids for each
 * scene are stored in preferences under a common key prefix, with a fixed fallback id.
 */
package com.obdario.adsdk;

import android.content.Context;

import com.rensavio.android.sdk.app.SdkConfig;
import com.rensavio.obdario.commonlibrary.config.UserConfig;
import com.rensavio.obdario.commonlibrary.upload.PreferenceHelper;
import com.bykv.vk.openvk.TTVfConfig;
import com.bykv.vk.openvk.TTVfManager;
import com.bykv.vk.openvk.TTVfSdk;
import com.obdario.view.model.bean.AdVideoBean;

/**
 * <b>功能描述：</b>穿山甲广告sdk助手<br>
 */
public class AdSdkHelper {

    /**
     * 是否正在播放广告
     */
    public static boolean showing;

    /**
     * Set once TTVfSdk.init has run; after that, doInitSdk does nothing on later calls.
     */
    private static boolean sdkInited;
    /**
     * 是否已开启广告功能，默认开启
     */
    private static boolean enabled = true;
    /**
     * 缓存的广告信息
     */
    private static AdVideoBean cachedAdBean;

    /**
     * Returns null while ads are disabled, and callers must check for it. Otherwise it initialises
     * the SDK on first call and then returns the SDK's manager.
     */
    public static TTVfManager getVfManager(){

        if (!enabled){ // 工具已关闭广告功能
            return null;
        }

        if (!sdkInited){
            doInitSdk(SdkConfig.appContext);
        }

        return TTVfSdk.getVfManager();
    }

    /**
     * 初始化穿山甲SDK
     */
    public static void initSdk(Context context){
        doInitSdk(context);
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static AdVideoBean getCachedAdBean() {
        return cachedAdBean;
    }

    public static void setEnabled(boolean enabled) {
        AdSdkHelper.enabled = enabled;
    }

    /**
     * Only the first call builds the config and calls init; the flag is set after init returns.
     */
    private static void doInitSdk(Context context){
        if (!sdkInited) {
            TTVfConfig config = new TTVfConfig.Builder()
                    .appId("YOUR_APP_ID")
                    .useTextureView(true) // 使用TextureView控件播放视频
                    .appName("示例应用")
                    .titleBarTheme(1) // 落地页主题
                    .allowShowNotify(true) // 是否允许sdk展示通知栏提示
                    .allowShowPageWhenScreenLock(true) // 是否在锁屏场景支持展示广告落地页
                    .debug(UserConfig.debugEnabled) // 调试模式
                    .directDownloadNetworkType(4, 3) // 允许直接下载的网络状态集合
                    .supportMultiProcess(true) // 是否支持多进程
                    .needClearTaskReset()
                    .build();
            TTVfSdk.init(context, config);
            sdkInited = true;
        }
    }

    /**
     * 获取场景对应的广告ID
     */
    public static String getAdIdForScene(String key){
        // For example, key "AD_TASK_WEB" reads preference "ad_KEY_AD_ID_SCENE_AD_TASK_WEB" and
        // returns "945546666" if that preference is unset.
        return PreferenceHelper.getInstance().getStringWithDefault("ad_KEY_AD_ID_SCENE_" + key, "945546666");
    }

    /**
     * 保存场景对应的广告ID
     */
    public static void saveAdIdForScene(String key, String value){
        // Uses the same key prefix as getAdIdForScene, so a saved id replaces the fallback for
        // that scene.
        PreferenceHelper.getInstance().putString("ad_KEY_AD_ID_SCENE_" + key, value);
    }

    /**
     * 设置缓存的广告信息
     */
    public static void setCachedAdBean(AdVideoBean cachedAdBean) {
        AdSdkHelper.cachedAdBean = cachedAdBean;
    }
}
