/*
 * Holds process-wide state. onCreate stores this instance under several static names, fills the
 * preference fields and measures the screen. It then sets up routing, HTTP, storage, image
 * loading, refresh views and toasts before restoring the last logged-in user. Crash reporting and
 * ads start only once the agreement flag is set, either here or through initAfterAgreement. The
 * user, login and configuration getters are lazy: while a field is null they try the local store,
 * then fall back to an empty object, so they never return null.
 */
package com.obdario.control.init;

import android.content.Intent;
import android.content.IntentFilter;
import androidx.core.content.ContextCompat;
import com.calmevik.dorrerel.sua.Pjsua;
import com.dorrerel.contants.Constants;
import com.obdario.control.reciver.AppReceiver;
import com.obdario.model.service.IICallService;
import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

import com.alibaba.android.arouter.core.RouteTableRegister;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dorrerel.tools.SharePreferenceHelp;
import com.google.android.gms.common.internal.AppPrefs;
import com.google.gson.Gson;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.obdario.adsdk.AdSdkHelper;
import com.obdario.common.ImageLoaderHelper;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.entity.MsgListCfg;
import com.obdario.data.user.FriendDao;
import com.obdario.data.user.SettingsCache;
import com.obdario.data.user.UserLoginDao;
import com.obdario.discover.model.bean.ConcernedDPInfoBean;
import com.obdario.live.streaming.entity.LiveConfig;
import com.obdario.user.model.Privacy;
import com.obdario.user.model.UserInfo;
import com.obdario.user.model.UserLoginInfo;
import com.rensavio.android.sdk.app.SdkConfig;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.config.UserConfig;
import com.rensavio.obdario.commonlibrary.upload.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.view.refresh.RensaVioRefreshView;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;

/**
 * 全局Application：保存登录用户、服务端配置、屏幕尺寸、定位等全局状态，并完成启动初始化。
 * 第三方SDK只在用户同意协议（agreement_dialog_show）后初始化。
 */
public class ApplicationBase extends Application {

    /*************************************** 全局对象 ***************************************/
    public static ApplicationBase instance;
    /**
     * Once onCreate has run, all five instance fields point to the same object; before that they
     * are null.
     */
    public static ApplicationBase application;
    public static ApplicationBase appContext;
    public static ApplicationBase applicationContext;
    public static ApplicationBase context;
    public static String packageName = "";

    /** 默认配置（isblank 等），prefs / userSettings 为同一份 */
    public static SharedPreferences defaultPrefs;
    public static SharedPreferences prefs;
    public static SharedPreferences userSettings;

    /*************************************** 用户 ***************************************/
    public static UserInfo userInfo;
    /**
     * Alias of userInfo; getUserInfo resets it to userInfo on every call.
     */
    public static UserInfo currentUser;
    public static UserLoginInfo userLoginInfo;
    /**
     * Both are aliases of userLoginInfo, kept in step by restoreLoginUser and getUserLoginInfo.
     */
    public static UserLoginInfo loginUserInfo;
    public static UserLoginInfo loginInfo;
    public static ArrayList<Privacy> privacyList;

    /*************************************** 服务端配置 ***************************************/
    private static AfterBean afterBean;
    /**
     * getMsgListCfg creates this empty on its first read.
     */
    private static MsgListCfg msgListCfg;
    public static LiveConfig liveConfig;
    public static ConcernedDPInfoBean dynamicRedDotInfo = new ConcernedDPInfoBean();
    public static ConcernedDPInfoBean concernedDPInfo = new ConcernedDPInfoBean();
    public static boolean configLoaded;

    /*************************************** 屏幕 ***************************************/
    public static int screenWidth;
    /**
     * initScreenSize fills the screen fields once in onCreate, in pixels; they are zero before
     * that.
     */
    public static int screenHeight;
    public static int activityFullHeight;
    public static int minScrollHeight;
    public static int headerImageHeight;

    /*************************************** 定位 ***************************************/
    public static Double latitude = 0.0;
    /**
     * Boxed so getLocation can test for null; 0.0 in both means no location yet.
     */
    public static Double longitude = 0.0;
    public static String currentCity = "";

    /*************************************** 状态 ***************************************/
    public static boolean isForeground;
    public static boolean appInForeground;
    public static boolean networkAvailable = true;
    public static boolean useCustomToast = true;
    public static boolean liveShowing;
    public static boolean isLiveShowing;
    public static boolean isBusy;
    public static boolean isBusyElsewhere;
    public static boolean imObserversRegistered;
    public static boolean isRefreshRankList;
    public static boolean isRankListLoaded;
    public static boolean rankConfigLoaded;
    public static boolean rankConfigPending;
    public static boolean needRequestGk;
    public static boolean jumpedToAlipay;
    public static boolean forceReload;
    public static boolean flagT;
    public static boolean flagU;
    public static boolean flagV;

    /** 启动时间，与 initDuration 一起在 Bugly 闪退信息中上报 */
    public static long startTime;
    /**
     * Milliseconds from the start of onCreate to its end; it is set as the last step.
     */
    public static long initDuration;

    private Bitmap callBgBitmap;
    private Bitmap defaultAvatar;

    /*************************************** 生命周期 ***************************************/

    @Override
    public void onCreate() {
        // Taken before super.onCreate so the measured start-up time includes it.
        startTime = System.currentTimeMillis();
        super.onCreate();
        instance = this;
        application = this;
        appContext = this;
        applicationContext = this;
        context = this;
        AppState.application = this;
        packageName = getPackageName();

        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // prefs and userSettings share the default preferences instance, so a write through any of
        // the three names is seen through all of them.
        prefs = defaultPrefs;
        userSettings = defaultPrefs;

        // 基础
        SdkConfig.appContext = this;
        SdkConfig.debugEnabled = false;
        UserConfig.getInstance().resetLoggedIn(this);
        // 存储目录（图片、语音、临时文件等，拍照裁剪的输出也在其中）
        com.obdario.common.util.StorageUtils2.getInstance().createDirectories();

        // Runs before image loading is set up, so screenWidth and screenHeight already hold the
        // display size if later steps read them.
        initScreenSize();

        // 路由
        RouteTableRegister.register();
        ARouter.init(this);

        // xUtils 网络请求（x.http()）
        org.xutils.x.Ext.init(this);

        // 媒体文件目录（临时文件、头像、聊天文件；须在任何 getDirectory 之前）
        com.obdario.control.tools.MediaManager.initPaths();

        // 图片
        ImageLoaderHelper.init(this);
        RensaVioImageLoader.getInstance().init(this, 1);
        RensaVioImageLoader.defaultPlaceholder = R.drawable.common_def_image_default;
        com.nostra13.universalimageloader.utils.L.writeLogs(false);
        com.nostra13.universalimageloader.utils.L.writeDebugLogs(false);

        // 下拉刷新默认头尾
        RensaVioRefreshView.initDefaultCreators();

        // 吐司
        ToastUtils.init(this);

        // 恢复已登录用户
        restoreLoginUser();

        // 同意协议后才初始化第三方SDK
        if (AppPrefs.getBoolean("agreement_dialog_show", false)) {
            initThirdPartySdk();
        }

        // SIP 引擎实例（登录前也存在，注销未初始化的引擎返回 -3）
        if (Constants.m_pjSipHelper == null) {
            Constants.m_pjSipHelper = new Pjsua();
        }
        // 常驻服务与亮屏/灭屏广播
        try {
            // Only IllegalStateException is caught, so start-up goes on without the service; other
            // failures still propagate.
            startService(new Intent(this, IICallService.class));
        } catch (IllegalStateException e) {
            // 进程在后台启动时（Android 8+）系统不允许启动服务
        }
        IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        // Registered as not exported, so other apps cannot send it broadcasts; the screen on and
        // off broadcasts come from the system and still arrive.
        ContextCompat.registerReceiver(this, new AppReceiver(), screenFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        initDuration = System.currentTimeMillis() - startTime;
    }

    /**
     * 初始化第三方SDK（用户同意协议后调用）
     */
    public void initThirdPartySdk() {
        // Bugly 闪退上报，AppId 取自清单 BUGLY_APPID
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(this);
        strategy.setCrashHandleCallback(new CrashInfoCallback(this));
        CrashReport.initCrashReport(this, strategy);
        // restoreLoginUser has already run in onCreate, so a remembered user's id is attached to
        // reports from the first crash; without a saved login, no id is set.
        if (userLoginInfo != null && userLoginInfo.getUserid() != null) {
            CrashReport.setUserId(this, userLoginInfo.getUserid());
        }
        // 广告SDK
        AdSdkHelper.initSdk(this);
    }

    public static void initAfterAgreement() {
        // Does nothing until onCreate has set instance.
        if (instance != null) {
            instance.initThirdPartySdk();
        }
    }

    public static ApplicationBase getContext() {
        return instance;
    }

    /*************************************** 屏幕 ***************************************/

    private void initScreenSize() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        // The minimum scroll height defaults to one screen, and the header image is square, as
        // tall as the screen is wide.
        minScrollHeight = screenHeight;
        headerImageHeight = screenWidth;
    }

    public static int getMaxImageSize() {
        // The shorter screen side: 1080 on a 1080x1920 screen.
        return Math.min(screenWidth, screenHeight);
    }

    /**
     * 与 ImageLoader 默认的最大尺寸一致：宽高为 0 时取屏幕尺寸
     */
    public ImageSize newImageSize(int width, int height) {
        // A zero or negative side falls back to the screen: (0, 300) on a 1080x1920 screen gives
        // 1080x300.
        return new ImageSize(width > 0 ? width : screenWidth, height > 0 ? height : screenHeight);
    }

    public ImageSize createImageSize(int width, int height) {
        return newImageSize(width, height);
    }

    public Bitmap getCallBgBitmap() {
        // Decoded on first use and kept for the life of the application.
        if (callBgBitmap == null) {
            callBgBitmap = drawableToBitmap(R.drawable.ms_call_bg);
        }
        return callBgBitmap;
    }

    public Bitmap getDefaultAvatar() {
        if (defaultAvatar == null) {
            defaultAvatar = drawableToBitmap(R.drawable.ms_common_def_header_square);
        }
        return defaultAvatar;
    }

    private Bitmap drawableToBitmap(int resId) {
        Drawable drawable = getResources().getDrawable(resId);
        if (drawable instanceof BitmapDrawable) {
            // A bitmap drawable hands back the bitmap it holds rather than being drawn into a new
            // one.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Other drawables are drawn onto a new ARGB_8888 bitmap of their intrinsic size. One with
        // no intrinsic size becomes a square a quarter of the screen wide, 270x270 on a 1080-wide
        // screen. The 1-pixel minimum keeps createBitmap from failing before screenWidth is set.
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : screenWidth / 4;
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : width;
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /*************************************** 用户 ***************************************/

    /**
     * 从本地数据库恢复最后登录的用户
     */
    static void restoreLoginUser() {
        // The remembered user id selects the per-user stores; a null or empty id leaves every user
        // field as it is.
        String userid = SharePreferenceHelp.getInstance(instance).getStringValue("userid");
        if (userid == null || userid.equals("")) {
            return;
        }
        UserLoginDao loginDao = UserLoginDao.getInstance(userid);
        // Only a found login record updates the three login fields. The profile is then looked up
        // in the friend store by the record's own user id, and userInfo keeps its old value if
        // none is found.
        UserLoginInfo info = loginDao != null ? loginDao.getLastLogin() : null;
        if (info != null) {
            userLoginInfo = info;
            loginUserInfo = info;
            loginInfo = info;
            FriendDao friendDao = FriendDao.getInstance(userid);
            UserInfo user = friendDao != null ? friendDao.getUserInfo(info.getUserid()) : null;
            if (user != null) {
                userInfo = user;
                currentUser = user;
            }
        }
    }

    public static UserInfo getUserInfo() {
        // Tries the local store only while userInfo is null. Once the empty placeholder below is
        // stored, later calls stop retrying, so a later login shows here only if userInfo is
        // assigned.
        if (userInfo == null && instance != null) {
            restoreLoginUser();
        }
        if (userInfo == null) {
            userInfo = new UserInfo();
        }
        // currentUser 是同一个当前用户的另一个名字
        currentUser = userInfo;
        return userInfo;
    }

    public static UserLoginInfo getUserLoginInfo() {
        // Follows the same lazy rule as getUserInfo: restore while null, then an empty
        // UserLoginInfo, never null.
        if (userLoginInfo == null && instance != null) {
            restoreLoginUser();
        }
        if (userLoginInfo == null) {
            userLoginInfo = new UserLoginInfo();
        }
        // loginUserInfo / loginInfo 是同一份登录信息的另外两个名字
        loginUserInfo = userLoginInfo;
        loginInfo = userLoginInfo;
        return userLoginInfo;
    }

    public static UserInfo getCurrentUser() {
        // This alias and those below return the same object as getUserInfo or getUserLoginInfo.
        return getUserInfo();
    }

    public static UserInfo getUserProfile() {
        return getUserInfo();
    }

    public static UserLoginInfo getLoginUser() {
        return getUserLoginInfo();
    }

    public static UserLoginInfo getAccountInfo() {
        return getUserLoginInfo();
    }

    public static MsUserInfoBean getCurrentUserInfo() {
        // Builds a new bean on each call from the current user. A null nickname becomes empty;
        // avatar and id are copied as they are, possibly null.
        MsUserInfoBean bean = new MsUserInfoBean();
        UserInfo user = getUserInfo();
        bean.setNickname(user.getNickname() == null ? "" : user.getNickname());
        bean.setAvatar(user.getAvatar());
        bean.setUserid(user.getUserid());
        return bean;
    }

    public static boolean isCurrentUser(String userid) {
        // A null id is never the current user; any other id is compared with the login record's
        // id, which is null for the empty placeholder.
        return userid != null && userid.equals(getUserLoginInfo().getUserid());
    }

    /**
     * 当前用户家族的聊天室id，没有家族时为空串
     */
    public static String getMessageRoomId() {
        UserInfo user = getUserInfo();
        // Both the family and its room id must be non-null; otherwise the empty string is
        // returned.
        if (user.getFamily() != null && user.getFamily().getMessageroomid() != null) {
            return user.getFamily().getMessageroomid();
        }
        return "";
    }

    /*************************************** 服务端配置 ***************************************/

    /**
     * 登录后配置；内存中没有时读取 AfterBeanTask 为当前用户缓存的配置
     */
    public static AfterBean getAfterBean() {
        if (afterBean == null && instance != null) {
            // The cache is keyed by the current user's id, so this call may create the empty user
            // placeholder through getUserInfo. Only a non-empty cache string is parsed.
            String cache = SettingsCache.getInstance(getUserInfo().getUserid()).getCccParam();
            if (cache != null && cache.length() > 0) {
                afterBean = new Gson().fromJson(cache, AfterBean.class);
            }
        }
        if (afterBean == null) {
            // Once the field is set, even to this empty default, the store is read again only
            // after setAfterBean(null).
            afterBean = new AfterBean();
        }
        return afterBean;
    }

    public static void setAfterBean(AfterBean bean) {
        afterBean = bean;
    }

    public static AfterBean getAppConfig() {
        return getAfterBean();
    }

    public static AfterBean getConfig() {
        return getAfterBean();
    }

    public static AfterBean getConfigInfo() {
        return getAfterBean();
    }

    public static AfterBean getPushConfig() {
        return getAfterBean();
    }

    public static MsgListCfg getMsgListCfg() {
        if (msgListCfg == null) {
            msgListCfg = new MsgListCfg();
        }
        return msgListCfg;
    }

    public static MsgListCfg getFunctionConfig() {
        return getMsgListCfg();
    }

    /*************************************** 定位 ***************************************/

    /**
     * 保存定位结果（内存与本地）
     */
    public static void saveLocation(double lat, double lon, String city) {
        latitude = lat;
        longitude = lon;
        // A null city is stored as an empty string; coordinates are saved as text, which
        // getLocation parses back.
        currentCity = city == null ? "" : city;
        PreferenceHelper.getInstance().putString("common_key_latitude", String.valueOf(lat));
        PreferenceHelper.getInstance().putString("common_key_longitude", String.valueOf(lon));
        PreferenceHelper.getInstance().putString("common_key_city", currentCity);
    }

    /**
     * @return {纬度, 经度}；内存中没有时读取上次保存的定位
     */
    public static Double[] getLocation() {
        // Reloads only when both coordinates are null or zero and the SDK context exists. A saved
        // 0.00 reloads as 0.0, so the read repeats on every call until a real location is saved.
        // Each call returns a new array.
        if ((latitude == null || latitude == 0.0) && (longitude == null || longitude == 0.0) && SdkConfig.appContext != null) {
            latitude = Double.valueOf(PreferenceHelper.getInstance().getStringWithDefault("common_key_latitude", "0.00"));
            longitude = Double.valueOf(PreferenceHelper.getInstance().getStringWithDefault("common_key_longitude", "0.00"));
            currentCity = PreferenceHelper.getInstance().getStringWithDefault("common_key_city", "");
        }
        return new Double[]{latitude, longitude};
    }

    /*************************************** 设备 ***************************************/

    /**
     * 设备信息串：前缀 + 品牌|型号|系统版本|SDK版本
     */
    public static String getDeviceInfo(String prefix) {
        // A null prefix becomes empty; with prefix "a", the result is "a" followed by brand,
        // model, release and SDK level joined by |.
        return (prefix == null ? "" : prefix) + Build.BRAND + "|" + Build.MODEL + "|" + Build.VERSION.RELEASE + "|" + Build.VERSION.SDK_INT;
    }
}
