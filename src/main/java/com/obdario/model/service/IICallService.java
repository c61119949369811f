/*
 * Keeps a long-running Android service that reacts to in-app broadcasts and event-bus messages. It
 * restores the logged-in user, fetches profile, settings and recommendations, tracks foreground
 * state and takes one location reading per start. It publishes blog posts by uploading their files
 * one at a time and then sending the post. Background requests go through RequestTask with a
 * ResultHolder whose code taskCallback switches on, and UI work is handed to uiHandler or
 * recommendHandler. Publishing shares pendingBlog, taskList and isPublishingMap across
 * startPublicDynamic, loopBlogList, uploadTaskQueue, onResult and RetryBlogTask.
 */
package com.obdario.model.service;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import app.core.util.common.CollectionUtils;
import app.text.util.helper.CommonUtils;

import com.rensavio.android.data.db.dao.RoomMessageDao;
import com.rensavio.android.data.db.table.entity.RoomMessageEntity;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.log.Logger;
import com.rensavio.android.sdk.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.rensavio.obdario.commonlibrary.config.UserConfig;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.rensavio.obdario.commonlibrary.upload.PreferenceHelper;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.android.gms.common.internal.AppPrefs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.blacklist.dao.UserLoginBiz;
import com.obdario.data.user.FriendDao;
import com.obdario.data.user.UserDao;
import com.obdario.data.user.UserLoginDao;
import com.obdario.ad.db.AdInfoDao;
import com.obdario.ad.entity.AdInfo;
import com.obdario.async.PublishDynamicTask;
import com.obdario.task.BlogTaskDao;
import com.obdario.task.TaskUploadDao;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.activity.NewChatBaseActivity;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.activity.AlertDialogActivity;
import com.obdario.common.activity.VersionUpgradeActivity;
import com.obdario.common.asynctask.CallbackAsyncTask;
import com.obdario.common.asynctask.RealmNameTask;
import com.obdario.common.asynctask.ResetTask;
import com.obdario.common.constants.TimeMarks;
import com.obdario.common.database.UserDatabaseManager;
import com.obdario.common.event2.RxEventBus;
import com.obdario.common.manager.ConfigManager;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.FileDownloader;
import com.obdario.common.util.GeneralUtils;
import com.obdario.common.util.NotifyUtil;
import com.obdario.common.util.StorageUtils2;
import com.obdario.common.util.StringUtils;
import com.obdario.common.util.download.DownloadCallback;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.reciver.ReceiverBase;
import com.obdario.control.task.RequestTask;
import com.obdario.control.callback.ResultCallback;
import com.obdario.control.callback.ResultHolder;
import com.obdario.control.toast.BaseDialog;
import com.obdario.control.toast.CustomToast;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.AppUtils;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.ImageSize2;
import com.obdario.control.util.SystemEnum;
import com.obdario.control.util.ToastHelper;
import com.obdario.control.util.ToastUtil;
import com.obdario.contact.cache.UserSetDao;
import com.obdario.core.constants.AppConstants;
import com.obdario.broadcast.IntentActions;
import com.obdario.helper.AppHelper;
import com.obdario.http.ApiClient;
import com.obdario.http.DownloadTask;
import com.obdario.http.HttpNet;
import com.obdario.http.NetworkUtil;
import com.obdario.discover.model.bean.DiscoverBean;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.BlogImageEntity;
import com.obdario.dynamic.entity.TaskEntity;
import com.obdario.find.fragment.LiveListFragment;
import com.obdario.message.codec.ChatMessageJson;
import com.obdario.chat.message.ChatModuleManager;
import com.obdario.live.streaming.entity.BeautyConfig;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.callback.DataCallback;
import com.obdario.data.parser.JsonParser;
import com.obdario.me.asynctask.UploadAudioAsyncTask;
import com.obdario.me.asynctask.VisitorNewCountAsyncTask;
import com.obdario.me.model.bean.MeMenuBean;
import com.obdario.me.model.bean.MeNavBean;
import com.obdario.me.model.bean.VisitorNewCountBean;
import com.obdario.me.model.result.UploadAudioResult;
import com.obdario.me.view.activity.MeActivity;
import com.obdario.model.entity.RecommendEntity;
import com.obdario.model.entity.RecommendList;
import com.obdario.model.entity.UserSet;
import com.obdario.model.net.entry.UserSettingsApi;
import com.obdario.more.asynctask.JsonDataTask;
import com.obdario.more.entity.Upgrade;
import com.obdario.nearby.asynctask.FollowStateAsyncTask;
import com.obdario.request.task.IntParamRequestTask;
import com.obdario.share2.ShareUtils;
import com.obdario.user.model.UserInfo;
import com.obdario.user.model.UserLoginInfo;
import com.obdario.view.BaseFragmentActivity;
import com.obdario.view.ScreenUtil;
import com.obdario.view.activity.AppStartPager;
import com.obdario.view.activity.MainTabActivity;
import com.obdario.view.activity.NewRecommendAnchorActivity;
import com.dorrerel.interfaces.DorrerelInterface;
import com.dorrerel.tools.SharePreferenceHelp;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both callback interfaces so the service itself can be handed to the tasks it starts
 * (FollowStateAsyncTask, PublishDynamicTask, VisitorNewCountAsyncTask). onResult branches on codes
 * 2 and 3, and doAfterAscTask branches on the bean's runtime type.
 */
public class IICallService extends Service implements DataCallback, AsyncTaskCallback {
    /**
     * 服务是否已创建
     */
    public static boolean serviceRunning;
    /**
     * 应用前后台状态，1：前台，0：后台
     */
    public static int foregroundState = 0;


    /**
     * Registered in onCreate and unregistered in both onDestroy and stopService, which is why both
     * wrap unregisterReceiver in try/catch.
     */
    AppServerReceiver appServerReceiver = null;
    /**
     * Per-user DAOs filled by initDaos. They stay null until startPublicDynamic, loopBlogList or
     * an over-limit upload calls it, so uiHandler message 2 and onResult depend on a publish run
     * having begun.
     */
    TaskUploadDao taskDao = null;
    BlogTaskDao blogDao = null;
    /**
     * Maps a blog's local id to whether a publish run is in progress. startPublicDynamic sets it
     * true; no blog found, no tasks, an empty queue, a publish result or RetryBlogTask set it
     * false.
     */
    HashMap<String, Boolean> isPublishingMap = new HashMap<>();
    private Gson gson = new Gson();

    private AdInfoDao adManager;
    /**
     * Badge total computed by updateMeMenuRedPoints on an io thread and read on the main thread
     * after onNext, where it is stored with AppPrefs.updateMeNewPointCount.
     */
    private int redPointCount;

    /**
     * Last values from fetchGoldAndPoints. A key missing from a later response keeps the earlier
     * value, and that value is written to preferences again.
     */
    private String goldCoin, points;


    /**
     * Stream for the "IICallService" tag on RxEventBus. EventMsgConsumer consumes it, and
     * onDestroy unregisters it.
     */
    private Observable<EventMsg> eventSubscription;

    //请求历史聊天消息
    private boolean isLoadingHistoryMsg = false;
    /**
     * Time of the last successful history load; loadHistoryMessages skips any call within 5000 ms
     * of it.
     */
    private long lastHistoryMsgTime = 0L;

    /**
     * Recomputed from zero for each DiscoverBean and only used to choose the boolean carried by
     * event 1007.
     */
    private int newDiscoverCount = 0;

    /**
     * Callback for downloadC360Model's FileDownloader. A downloaded file is accepted only when its
     * MD5 equals the file_md5 in LiveListFragment.beautyConfig; then the path is stored and
     * ACTION_BEAUTY_MODEL goes out with "oprate" = "down". The receiver here acts only on
     * "model_get", so this broadcast does not start another download.
     */
    private DownloadCallback downloadCallback = new DownloadCallback() {
        @Override
        public void onSuccess(String filepath) {
            if (StringUtils.isNotNullString(filepath)) {
                //验证MD5
                String md5 = StorageUtils2.getFileMd5(new File(filepath));

                if (StringUtils.isNotNullString(md5)) {
                    BeautyConfig beautyConfig = LiveListFragment.beautyConfig;
                    if (beautyConfig != null && StringUtils.isNotNullString(beautyConfig.getFile_md5())
                            && md5.equals(LiveListFragment.beautyConfig.getFile_md5())) {

                        AppPrefs.putString("c360_facepp_filepath_20180109", filepath);//保存 zip 包路径

                        Intent intent = new Intent(IntentActions.ACTION_BEAUTY_MODEL);
                        intent.putExtra("oprate", "down");
                        ApplicationBase.instance.sendBroadcast(intent);
                    }
                }
            }
        }

        @Override
        public void onProgress(int errorCode) {
            AppLogs.debug("=====down===errorCode========" + errorCode);
        }

        @Override
        public void onFailure(int errorCode) {

        }
    };
    /**
     * Set false by ACTION_NETWORK_CHANGE when the network is lost, and true again on reconnect or
     * by event tags 9 and 10. startPublicDynamic and loopBlogList both require it.
     */
    boolean networkAvailable = true;
    /**
     * Upload tasks of pendingBlog, worked through by uploadTaskQueue. Publish results, message 3,
     * RetryBlogTask and reconnects clear it. startPublicDynamic begins a new blog only when it is
     * empty, so a non-empty list means another blog is still in progress.
     */
    ArrayList<TaskEntity> taskList = new ArrayList<>();
    private HashMap<String, Boolean> uploadingMap = new HashMap<>();
    /**
     * The blog chosen by loopBlogList whose files are being uploaded. uploadTaskQueue and message
     * 2 publish it once no file remains, and message 3 clears it.
     */
    BlogEntity pendingBlog = null;

    /**
     * Dialog for an update download. Messages 2022 and 2024 require it to be non-null already, and
     * 2023 replaces it with the install prompt.
     */
    BaseDialog upgradeDialog = null;
    /**
     * Created while the service object is built, which happens on the main thread for a Service,
     * so every case below runs there. Message 2 carries a blog task id, 2022 a percentage in arg1,
     * 2023 the apk path, 3 resets the publish state, and 4 carries a blog task id whose queue
     * continues.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    String blogTaskId = (String) msg.obj;
                    // Re-reads the tasks from the database rather than taskList, and publishes
                    // only when every task is in state 2. An empty list leaves success true as
                    // well.
                    List<TaskEntity> entities2 = taskDao.getTaskList(blogTaskId);
                    boolean success = true;
                    for (int i = 0; i < entities2.size(); i++) {
                        TaskEntity taskEntity = entities2.get(i);
                        if (taskEntity.getUpState() != 2) {
                            success = false;
                            break;
                        }
                    }

                    if (success) {
                        // publishBlog does nothing when pendingBlog has been cleared meanwhile,
                        // for example by message 3 or a new loopBlogList run.
                        publishBlog(pendingBlog, entities2);

                    }
                    break;
                case 2022:
                    upgradeDialog.setMessage("已下载 " + msg.arg1 + "%...");
                    break;
                case 2023:
                    upgradeDialog.dismiss();
                    // Kept in a field because the dialog listener reads it later, when the user
                    // taps ok.
                    apkFilePath = (String) msg.obj;

                    upgradeDialog = new BaseDialog(IICallService.this);
                    // A Service has no activity window, so the dialog needs an overlay window
                    // type: TYPE_APPLICATION_OVERLAY from API 26 and TYPE_SYSTEM_ALERT before.
                    // Both need the draw-over-other-apps permission.
                    upgradeDialog.getWindow().setType(Build.VERSION.SDK_INT >= 26
                            ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                            : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                    upgradeDialog.setTitle("安装聊吧");
                    upgradeDialog.setMessage("确定要安装最新版本的聊吧?");
                    upgradeDialog.setButtons(SystemEnum.DialogType.ok_cancel, new BaseDialog.DialogClickListener() {

                        @Override
                        public void onDialogClick(SystemEnum.DialogPick dialogPick, BaseDialog dialog, Object callbackData, Object callbackExtra) {
                            if (dialogPick.equals(SystemEnum.DialogPick.ok)) {
                                Intent intent = new Intent();
                                // Starting an activity from a non-activity context requires
                                // FLAG_ACTIVITY_NEW_TASK.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setAction(Intent.ACTION_VIEW);
                                File file = new File(apkFilePath);
                                if (Build.VERSION.SDK_INT >= 24) {//判读版本是否在7.0以上
                                    //参数1 上下文, 参数2 Provider主机地址 和配置文件中保持一致,参数3  共享的文件
                                    String authority = AppUtils.getPackageName() + ".fileprovider";
                                    Uri apkUri =
                                            FileProvider.getUriForFile(IICallService.this, authority, file);
                                    //添加这一句表示对目标应用临时授权该Uri所代表的文件
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                                } else {
                                    // Before API 24 a plain file URI is still accepted by the
                                    // installer.
                                    intent.setDataAndType(Uri.fromFile(file),
                                            "application/vnd.android.package-archive");
                                }
                                startActivity(intent);
                            }
                        }
                    });
                    upgradeDialog.show();
                    break;
                case 2024:
                    upgradeDialog.dismiss();
                    ToastHelper.getInstance().showToast(null, "升级文件下载失败,请确保网络连接正常");
                    break;
                case 3:
                    AppLogs.log("=======开始下一个动态的递归======");
                    // Sent after a successful publish. It drops the finished blog so the next
                    // startPublicDynamic finds taskList empty.
                    pendingBlog = null;
                    if (taskList != null) {
                        taskList.clear();
                    }
                    break;
                case 4:
                    String uploadtaskId = (String) msg.obj;
                    // Continues the upload queue. If obj is null, the concatenation gives the text
                    // "null", which then becomes an isPublishingMap key.
                    uploadTaskQueue("" + uploadtaskId);
                    break;
                default:
                    break;
            }
        }
    };
    private String apkFilePath;
    /**
     * Switches on the Integer code of the ResultHolder that a RequestTask was given: 1 user info,
     * 2 friend entry, 3 re-login, 4 recommendations, 5 packet image, 6 notice upload, 7 greetings.
     * Every holder sent here must carry an Integer code, or the cast throws ClassCastException.
     * Branch 4 hands its list to recommendHandler instead of opening the activity itself.
     */
    public ResultCallback taskCallback = new ResultCallback() {
        @Override
        public void onResult(ResultHolder data) {
            if ((Integer) data.getCode() == 1) {
                // Needs restoreLoginUser or a login to have set the login info; without it nothing
                // is loaded.
                if (ApplicationBase.getUserLoginInfo() == null) {
                    return;
                }

                // 加载个人信息
                ResultHolder userInfoHolder = AppHelper.loadUserInfo(ApplicationBase.getUserLoginInfo().getUserid());
                // This holder's code is a Boolean success flag, unlike the Integer codes switched
                // on above.
                if ((boolean) userInfoHolder.getCode()) {
                    UserInfo userInfo = (UserInfo) userInfoHolder.getData();
                    ApplicationBase.userInfo = userInfo;
                    Logger.debugWithTag("IICallService", "获取用户成功:" + userInfo.getUserid());
                    UserConfig.getInstance().setUserId(userInfo.getUserid());
                    AppLogs.log(5, "Morgan", "=insertUserInfo=" + SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
                    // The DAO is keyed by the userid stored in SharePreferenceHelp, not by the id
                    // that was just loaded.
                    UserDao userDao = UserDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
                    userDao.saveUser(userInfo);
                    userLoggedIn = true;
                    isReady = true;

                    // 更新我的页面菜单信息
                    IICallService.this.updateMenuWithUserInfo(userInfo);

                    // Downloads the avatar at most once per URL; see cacheUserAvatar.
                    cacheUserAvatar(userInfo.getAvatar());

                    Logger.debugWithTag("IICallService", "登录成功之后，isLoadingHistoryMsg：" + isLoadingHistoryMsg);
                    // Skipped while a history load is running. loadHistoryMessages also applies
                    // its own time throttle.
                    if (!isLoadingHistoryMsg) {
                        loadHistoryMessages();
                    }
                }
            } else if ((Integer) data.getCode() == 2) {
                // Loads user "8000". If deleting that friend entry reports false, the entry is
                // inserted with fixed dates; if the delete reports true, no entry is added back.
                AppHelper.loadUserInfo("8000");
                if (!FriendDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")).deleteFriendById("8000")) {
                    FriendDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")).insertFriendWithTime("8000", "1", "2020-01-01 00:00:00", "2020-01-01 00:00:00");
                }

            } else if ((Integer) data.getCode() == 3) {
                UserLoginBiz userLoginBiz = new UserLoginBiz();
                UserLoginInfo loginUserInfo = userLoginBiz.getLoginInfo();
                // Logs in again with the stored country, name and password. Nothing happens when
                // no login was saved.
                if (loginUserInfo != null)
                    userLoginBiz.login(loginUserInfo.getUserCountry(), loginUserInfo.getLoginUserName(), loginUserInfo.getUserPassword(), false, "");
            } else if ((Integer) data.getCode() == 4) {
                RecommendList lastRecommendList = null;
                HttpNet.HttpResult response = ApiClient.fetchRecommendList();
                // Only a 200 response with a non-empty body is parsed. The raw JSON is cached
                // under "RecommendListInfo" before the parsed list is checked.
                if (response.code == 200 && !StringUtils.isNullString(response.body)) {
                    String json = response.body;
                    if (!StringUtils.isNullString(json)) {
                        lastRecommendList = new JsonParser().parseRecommendList(json);
                        AppPrefs.putString("RecommendListInfo", json);
                    }

                    // An empty or unparsable list opens nothing. Otherwise recommendHandler
                    // message 2 starts NewRecommendAnchorActivity.
                    if (lastRecommendList != null && lastRecommendList.getRecommendEntities() != null && lastRecommendList.getRecommendEntities().size() > 0) {
                        Message newMsg = Message.obtain();
                        newMsg.what = 2;
                        newMsg.obj = lastRecommendList;
                        recommendHandler.sendMessage(newMsg);
                    }
                }

            } else if ((Integer) data.getCode() == 5) {
                cachePacketsPicture();
            } else if ((Integer) data.getCode() == 6) {
                // Code 6 carries the notice id from requestNoticeById as its data.
                String id = (String) data.getData();
                if (StringUtils.isNotNullString(id)) {
                    ApiClient.uploadStringData(id);
                }
            } else if ((Integer) data.getCode() == 7) {
                // Code 7 carries the list passed to requestRecommendGreeting.
                RecommendList lastRecommendList = (RecommendList) data.getData();
                AppLogs.debug("====给推荐的人打招呼=recommendList=====" + lastRecommendList);
                if (lastRecommendList != null) {
                    sendRecommendGreetings(lastRecommendList);
                }

            }
        }
    };
    /**
     * initLocation creates it once, when location permission is granted. startLocation calls
     * initLocation again while it is still null.
     */
    public LocationClient locationClient = null;
    public static boolean userLoggedIn;
    /** Same flag as userLoggedIn, under the name MeActivity reads. */
    public static boolean isReady;
    public LocationReceiver locationListener = new LocationReceiver();
    /**
     * Applied by initLocation: high-accuracy mode and the bd09ll coordinate type, so saved
     * coordinates are in that system.
     */
    private LocationClientOption.LocationMode locationMode = LocationClientOption.LocationMode.Hight_Accuracy;
    private String coordType = "bd09ll";
    /**
     * Handles requestUserSet's holder and ignores a cached one. On success, a non-null UserSet
     * goes to recommendHandler message 1 to be saved.
     */
    ResultCallback userSetCallback = new ResultCallback() {
        @Override
        public void onResult(ResultHolder data) {
            if (!data.cached) {
                ResultHolder resultHolder = UserSettingsApi.fetchUserSettings();
                if ((boolean) resultHolder.getCode()) {
                    UserSet userSet = (UserSet) resultHolder.getData();
                    if (userSet != null) {
                        Message newMsg = Message.obtain();
                        newMsg.what = 1;
                        newMsg.obj = userSet;
                        recommendHandler.sendMessage(newMsg);
                    }
                }
            }
        }
    };
    /**
     * Runs on the main thread like uiHandler. Message 1 saves a UserSet and loads it back for the
     * current user into ConfigManager. Message 2 opens NewRecommendAnchorActivity with the list.
     */
    private Handler recommendHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                UserSet userSet = (UserSet) msg.obj;
                if (userSet != null) {
                    UserSetDao.saveUserSet(userSet);
                    // Reading back through the DAO gives ConfigManager the stored copy. This needs
                    // ApplicationBase.getUserInfo() to be non-null.
                    UserSet savedUserSet = UserSetDao.getUserSet(ApplicationBase.getUserInfo().getUserid());
                    ConfigManager.getInstance().setUserSet(savedUserSet);
                }
            } else if (msg.what == 2) {
                RecommendList recommendList = (RecommendList) msg.obj;
                startActivity(new Intent(IICallService.this, NewRecommendAnchorActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("recommend", recommendList));
            }
        }
    };

    /**
     * 定位
     */
    private void startLocation() {
        Logger.debugBusinessReport("IICallService", "百度定位", "startLocation", false);
        // With a client, starting it is enough. Without one, initLocation is tried again when
        // permission allows; it creates the client and calls back here, where the client is now
        // non-null, so the two methods do not call each other endlessly.
        if (locationClient != null) {
            locationClient.start();
        } else {
            Logger.debugBusinessReport("IICallService", "百度定位", "mLocationClient NULL", false);
            // Below API 23 permissions are granted at install time, so only newer versions are
            // checked at run time.
            if (Build.VERSION.SDK_INT < 23 || ContextCompat.checkSelfPermission(IICallService.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                CollectionUtils.logWarning("百度定位", "用户同意定位权限,百度定位初始化异常  mLocationClient null,重新再初始化一次");
                Logger.debugWithTag("IICallService", "用户同意定位权限，重新初始化一次");
                initLocation();
            } else {
                //用户不同意定位权限
                Logger.debugWithTag("IICallService", "用户不同意定位权限");
                // Without permission, the last saved coordinates are uploaded instead of a new
                // reading.
                uploadCachedLocation();
            }
        }
    }

    /**
     * 上传已保存的定位
     */
    private void uploadCachedLocation() {
        // Missing values default to "0.00". That value or "4.9E-324" in either coordinate means
        // nothing is sent. Example: lat "31.2" with lon "0.00" uploads nothing.
        String lat = PreferenceHelper.getInstance().getStringWithDefault("common_key_latitude", "0.00");
        String lon = PreferenceHelper.getInstance().getStringWithDefault("common_key_longitude", "0.00");
        lat = StringUtils.emptyIfNull(lat);
        lon = StringUtils.emptyIfNull(lon);
        if (!lat.equals("0.00") && !lat.equals("4.9E-324") && !lon.equals("4.9E-324") && !lon.equals("0.00"))
            uploadLocation(lat, lon);
    }

    /**
     * Handles async results passed to this service. A VisitorNewCountBean recomputes the Me-page
     * badges, a DiscoverBean counts unseen discover entries, and other bean types are ignored.
     * Counting runs on an io thread and the outcome is applied on the main thread.
     */
    @Override
    public void doAfterAscTask(BaseBean baseBean) {
        final BaseBean asyncResult = baseBean;
        if (asyncResult instanceof VisitorNewCountBean) {
            final VisitorNewCountBean visitorNewCountBean = (VisitorNewCountBean) asyncResult;
            Observable.create((ObservableOnSubscribe<VisitorNewCountBean>) emitter -> {
                updateMeMenuRedPoints(visitorNewCountBean);
                emitter.onNext(visitorNewCountBean);
            })
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe((Consumer<VisitorNewCountBean>) visitorNewCountBean1 -> {
                        // redPointCount is read here after updateMeMenuRedPoints has set it,
                        // because onNext is emitted only after that call returns.
                        AppPrefs.updateMeNewPointCount(redPointCount);
                    });
        } else if (asyncResult instanceof DiscoverBean) {
            final DiscoverBean discoverBean = (DiscoverBean) asyncResult;
            Observable.create((ObservableOnSubscribe<DiscoverBean>) emitter -> {

                // Reset for each result, so counts from earlier beans do not add up.
                newDiscoverCount = 0;
                if (discoverBean.getData() != null && discoverBean.getData().size() > 0) {

                    for (int i = 0; i < discoverBean.getData().size(); i++) {
                        // Each element of getData() is itself a list of entries; the raw cast
                        // relies on that shape.
                        List<DiscoverBean.DiscoverDataBean> list = (List) discoverBean.getData().get(i);
                        if (list.size() > 0) {
                            for (int j = 0; j < list.size(); j++) {
                                DiscoverBean.DiscoverDataBean discoverDataBean = list.get(j);
                                // An entry counts when it is flagged "new" and its
                                // red_point_<type> value is 0 or absent. Example: three "new"
                                // entries, one of whose type is already at 1, give 2, so event
                                // 1007 carries true.
                                if ("new".equals(discoverDataBean.getFlag())
                                        && AppPrefs.getInt("red_point_" + discoverDataBean.getType(), 0) <= 0) {
                                    newDiscoverCount++;
                                }
                            }
                        }
                    }
                }

                emitter.onNext(discoverBean);
            })
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe((Consumer<DiscoverBean>) discoverBean1 -> {
                        RxEventBus.getInstance().post(MainTabActivity.class.getName(), new EventMsg(1007, Boolean.valueOf(newDiscoverCount > 0)));
                    });
        }
    }

    /**
     * Code 3 is a publish result from PublishDynamicTask with the keys resultStr, task and blog.
     * Code 2 is a follow result with errno and content strings. Other codes are ignored.
     */
    @Override
    public void onResult(int code, Map<String, Object> resultData) {
        if (code == 3) { // 发布
            String resultStr = (String) resultData.get("resultStr");
            List<TaskEntity> entities = (List<TaskEntity>) resultData.get("task");
            BlogEntity m_blog = (BlogEntity) resultData.get("blog");
            if (StringUtils.isNotNullString(resultStr)) {
                // A null or unparsable response skips both the success and the failure handling,
                // but still reaches the reset of isPublishingMap and taskList below.
                JSONObject jsonObject = AppHelper.parseJson(resultStr, false);
                if (jsonObject != null) {
                    int errno = jsonObject.optInt("errno");
                    String content = jsonObject.optString("content");
                    if (errno == 0) { // 发布成功
                        AppLogs.log(5, "Morgan", "success_blog");
                        ToastUtils.showBottom(content);

                        Logger.debugBusinessReport("IICallService", "发布动态", "iicall 发布动态成功", false);
                        String blog_id = jsonObject.optString("blog_id");
                        EventBusHelper.getInstance().sendEvent(new EventMessage<Boolean>("EVENT_CODE_0023", true));
                        // With no tasks, nothing is deleted or broadcast, although the success
                        // toast and event have already gone out.
                        if (entities.size() > 0) {
                            String taskType = entities.get(0).getTaskType(); //动态上传生成的唯一标识

                            try {
                                // The upload tasks and the stored blog row are removed by the same
                                // key. A failure is only logged, so the broadcast below still
                                // happens.
                                taskDao.deleteTask(taskType);
                                blogDao.deleteTask(taskType);
                            } catch (Exception e) {
                                CommonUtils.logException(e, new StringBuilder("=====删除本地===e=="));
                            }

                            BlogEntity blogEntity = m_blog;
                            if (blogEntity != null) {
                                try {
                                    if (entities.size() > 0) {
                                        for (int i = 0; i < entities.size(); i++) {
                                            TaskEntity taskEntity = entities.get(i);
                                            // Filetype 1 is sound; any other type becomes a
                                            // picture. A first-blog picture goes to index 0 and
                                            // the others are appended in task order. The thumbnail
                                            // URL is the net path plus ".thumb.jpg": "p/a.jpg"
                                            // gives "p/a.jpg.thumb.jpg".
                                            if (taskEntity.getFiletype() == 1) {
                                                blogEntity.setSound(taskEntity.getNetPath());
                                            } else {
                                                if (taskEntity.getIsFirstBlog() == 1) {
                                                    BlogImageEntity imageEntity = new BlogImageEntity(taskEntity.getNetPath() + ".thumb.jpg", taskEntity.getNetPath(), taskEntity.getLocalPath());
                                                    blogEntity.getPictures().add(0, imageEntity);
                                                } else {
                                                    BlogImageEntity imageEntity = new BlogImageEntity(taskEntity.getNetPath() + ".thumb.jpg", taskEntity.getNetPath(), taskEntity.getLocalPath());
                                                    blogEntity.getPictures().add(imageEntity);
                                                }
                                            }
                                        }

                                        blogEntity.setSoundtime(blogEntity.getSoundtime());
                                        blogEntity.setId(blog_id);
                                        // isUploadSuccess 0 marks the blog as published, and
                                        // loopBlogList skips entries marked this way.
                                        blogEntity.setIsUploadSuccess(0);
                                        // Needs loaded user info. A null value throws, the
                                        // exception is caught below, and the entity is left partly
                                        // filled.
                                        blogEntity.setUserid(ApplicationBase.getUserInfo().getUserid());
                                        blogEntity.setAge(ApplicationBase.getUserInfo().getAge());
                                        blogEntity.setAvatar(ApplicationBase.getUserInfo().getAvatar());
                                        blogEntity.setNickname(ApplicationBase.getUserInfo().getNickname());
                                        blogEntity.setAvatar_verify(ApplicationBase.getUserInfo().getAvatar_verify());
                                        blogEntity.setGender(ApplicationBase.getUserInfo().getGender());
                                        // Counted after the pictures above were added.
                                        blogEntity.setPic_nums(blogEntity.getPictures().size());
                                        blogEntity.setGifts("0");
                                        blogEntity.setComments("0");
                                        blogEntity.setDateline("刚刚");
                                        blogEntity.setHot("0");
                                        blogEntity.setMember_list(null);
                                        blogEntity.setPublictime(System.currentTimeMillis());
                                        blogEntity.setSharetotal(blogEntity.getSharetotal());
                                    }
                                } catch (Exception e) {
                                    CommonUtils.logException(e, new StringBuilder("===change===e=="));
                                }

                                ShareEntity shareEntity;
                                // The optional share object is copied field by field and tagged
                                // with the new blog id. Without it, the blog carries no share
                                // data.
                                JSONObject share = jsonObject.optJSONObject("share");
                                if (share != null) {
                                    shareEntity = new ShareEntity();
                                    shareEntity.setBody(share.optString("body"));
                                    shareEntity.setImgurl(share.optString("imgurl"));
                                    shareEntity.setTitle(share.optString("title"));
                                    shareEntity.setAppid(share.optString("appid"));
                                    shareEntity.setUrl(share.optString("url"));
                                } else {
                                    shareEntity = null;
                                }


                                if (shareEntity != null) {
                                    shareEntity.setBlog_id(blog_id);
                                }

                                AppLogs.log("==发布后的分享体===ShareEntity=====" + shareEntity);

                                if (shareEntity != null) {
                                    blogEntity.setShare(shareEntity);
                                }

                                //通知刷新动态
                                Intent intent = new Intent(IntentActions.ACTION_BLOG_PUBLISHED);
                                // Receivers get the filled entity, the task key and index 0 for
                                // where to place it.
                                intent.putExtra("blogEntity", blogEntity);
                                intent.putExtra("taskId", taskType);
                                intent.putExtra("o_index", 0);
                                ApplicationBase.instance.sendBroadcast(intent);
                            }
                        }

                        // Message 3 clears pendingBlog and taskList on the main thread; taskList
                        // is also cleared directly below.
                        Message msg = new Message();
                        msg.what = 3;

                        uiHandler.sendMessage(msg);

                    } else { // 发布失败
                        // m_blog must be non-null here and at the isPublishingMap update below.
                        AppLogs.log("=======广播失败2==id==" + m_blog.getTaskId());
                        // Raises the stored retry count by one. loopBlogList stops picking a blog
                        // whose count has reached MAX_RETRY_COUNT.
                        blogDao.updateTaskPic(String.valueOf(m_blog.getTaskId()), "", m_blog.getRetrytime() + 1);

                        AppLogs.log(5, "Morgan", "blog_publish.php-onSuccess-sendBlogFail");
                        String blogTaskId = m_blog.getLocalid();
                        // RetryBlogTask waits one second, broadcasts the failure and resets the
                        // publish state.
                        new Thread(new RetryBlogTask(IICallService.this, blogTaskId)).start();

                        ToastUtils.showBottom(content);
                    }
                }
            }

            // Runs for every publish result, whether it succeeded or not.
            isPublishingMap.put(m_blog.getLocalid(), false);

            if (taskList != null) {
                taskList.clear();
            }
        } else if (code == 2) {
            // errno arrives as a string and is parsed. A non-numeric value throws
            // NumberFormatException, and codes not listed below show nothing.
            String errno = (String) resultData.get("errno");
            String content = (String) resultData.get("content");
            switch (Integer.parseInt(errno)) {
                case 0:
                    ToastUtil.showToast(content);
                    // Only an open chat screen is reloaded; a null current activity is skipped.
                    NewChatActivity chatActivity = NewChatBaseActivity.currentChatActivity;
                    if (chatActivity != null) {
                        chatActivity.reloadChat();
                    }

                    EventBusHelper.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0011"));
                    break;
                case 403:
                    CustomToast.showToast(this, "因对方设置，无法关注", 0);
                    break;
                case 402:
                    CustomToast.showToast(this, "已经关注", 0);
                    break;
                case 103:
                    CustomToast.showToast(this, "操作失败", 0);
                    break;
                case 405:
                    // Code 405 asks the user through AlertDialogActivity, with ok and cancel
                    // labels offering VIP.
                    Intent intent = new Intent(this, AlertDialogActivity.class);
                    intent.putExtra("from", "IICallService");
                    intent.putExtra("title", "关注失败");
                    intent.putExtra("content", content);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("ok_text", "开通VIP");
                    intent.putExtra("cancel_text", "不开通");
                    startActivity(intent);
                    break;
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        serviceRunning = true;
        SharePreferenceHelp.getInstance(IICallService.this);
        appServerReceiver = new AppServerReceiver();
        IntentFilter ift = new IntentFilter();
        ift.addAction(IntentActions.ACTION_APP_FOREGROUND);
        ift.addAction(IntentActions.ACTION_APP_BACKGROUND);
        ift.addAction(IntentActions.ACTION_LOCATION_CHECK);
        ift.addAction(IntentActions.ACTION_IGNORED);
        ift.addAction(IntentActions.ACTION_USER_SET);
        ift.addAction(IntentActions.ACTION_LOGIN_WEB_SUCCESS);
        ift.addAction(IntentActions.ACTION_LOGIN_WEB);
        ift.addAction(IntentActions.ACTION_NETWORK_CHANGE);
        ift.addAction(IntentActions.ACTION_EVENT);
        ift.addAction(IntentActions.ACTION_RECOMMEND_LIST);
        ift.addAction(IntentActions.ACTION_BAIDU_LOCATION_START);
        ift.addAction(IntentActions.ACTION_BEAUTY_MODEL);
        ift.addAction(IntentActions.ACTION_FOLLOW_USER);
        ift.addAction(IntentActions.ACTION_SIP_LOGIN_STATE);

        // Registered as not exported, so other apps cannot deliver these actions to it.
        ContextCompat.registerReceiver(this, appServerReceiver, ift, Context.RECEIVER_NOT_EXPORTED);

        // Must come before requestUserInfo below, because taskCallback branch 1 returns early when
        // no login info has been restored.
        restoreLoginUser();

        String baseUrl = AppPrefs.getString("baseUrl", "");
        String reserveBaseUrl = AppPrefs.getString("reserve_baseUrl", "");
        // RealmNameTask runs only when either stored base URL is empty.
        if (StringUtils.isNullString(baseUrl) || StringUtils.isNullString(reserveBaseUrl)) {
            new RealmNameTask().executeTask(new String[0]);
        }

        eventSubscription = RxEventBus.getInstance().subscribe("IICallService");
        eventSubscription.subscribe(new EventMsgConsumer(this));

        // User info and the pay item check are requested only when a token is saved.
        if (!TextUtils.isEmpty(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("token"))) {
            requestUserInfo();
            requestPayItemCheck();
        }

        //检查并进行一次全局房间消息清理
        trimOldRoomMessages();

        int update = Upgrade.update;
        // Only update values 1 and 2 are handed to AppHelper.handleUpdate.
        if (update == 1 || update == 2) {
            AppHelper.handleUpdate();
        }

        new CallbackAsyncTask(null).executeTask(new String[0]);
    }

    @Override
    public void onDestroy() {
        try {
            // The try/catch absorbs the IllegalArgumentException thrown when stopService has
            // already unregistered the receiver.
            if (appServerReceiver != null)
                unregisterReceiver(appServerReceiver);
        } catch (Exception e) {
            AppLogs.log(e);
        }
        // Below API 26 the service starts itself again; on later versions nothing is restarted
        // here.
        restartService();
        if (eventSubscription != null) {
            RxEventBus.getInstance().unregister("IICallService", eventSubscription);
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A service started with startForegroundService must call startForeground soon afterwards,
        // or the system stops it. A low-importance channel and a blank notification meet that
        // requirement. The channel id and notification id 1 are fixed, so repeated starts reuse
        // them.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            nm.createNotificationChannel(new NotificationChannel("IICallService", "IICallService", NotificationManager.IMPORTANCE_LOW));
            startForeground(1, new Notification.Builder(this, "IICallService").build());
        }
        // START_STICKY asks the system to recreate the service after it is killed and call
        // onStartCommand again, possibly with a null intent.
        return START_STICKY;
    }

    @Override
    public boolean stopService(Intent name) {
        try {
            if (appServerReceiver != null)
                unregisterReceiver(appServerReceiver);
        } catch (Exception e) {
            AppLogs.log(e);
        }
        return super.stopService(name);
    }

    /**
     * 缓存红包配图
     */
    private void cachePacketsPicture() {
        // An empty stored URL does nothing. download() returns the bitmap directly, so this call
        // blocks until the download ends; it is reached through taskCallback branch 5.
        String url = AppPrefs.getString("packets_pic_url", "");
        if (StringUtils.isNotNullString(url)) {
            Bitmap bitmap = null;
            DownloadTask downloadTask = new DownloadTask();
            downloadTask.setUrl(url.trim());
            bitmap = downloadTask.download();
            if (bitmap != null && !bitmap.isRecycled()) {
                String fileName = StorageUtils2.getInstance().getFileName(url);
                // 图片存储路径
                String savePath = StorageUtils2.imagesDir + "/" + fileName;

                // Saved as JPEG at quality 85. The URL and local path are recorded together only
                // on success, so a failed save is tried again on the next request.
                boolean saveSuccess = AppPrefs.saveJpeg(bitmap, savePath, 0, 85);

                if (saveSuccess) {
                    AppPrefs.putStrings("packets_pic_down", url, "packets_pic_down_local", savePath);
                }
                try {
                    // The bitmap is recycled whether or not the save worked.
                    if (!bitmap.isRecycled())
                        bitmap.recycle();
                } catch (Exception ex) {
                    AppLogs.log(ex);
                }
            }
        }
    }

    /**
     * 下载美颜模型
     */
    private void downloadC360Model() {
        // Does nothing without a beauty config URL. The target name joins the URL's file name
        // without extension and the expiry value: ".../model.zip" with expiry 30 gives
        // giftsDir/model_30. beautyConfig is read again inside the thread, so it must still be set
        // when the thread runs.
        BeautyConfig beautyConfig = LiveListFragment.beautyConfig;
        if (beautyConfig != null && StringUtils.isNotNullString(beautyConfig.getFile_url())) {
            Thread t = new Thread("getC360ModelFile") {
                @Override
                public void run() {
                    String filepath = StorageUtils2.giftsDir + "/" +
                            StorageUtils2.getInstance().getFileNameWithoutExtension(LiveListFragment.beautyConfig.getFile_url()) +
                            "_" + LiveListFragment.beautyConfig.getFile_expired();

                    FileDownloader fileDownloader = new FileDownloader(LiveListFragment.beautyConfig.getFile_url(), downloadCallback, false);
                    fileDownloader.setPath(filepath);
                    fileDownloader.start();
                }
            };
            t.start();
        }
    }

    /**
     * 请求历史聊天消息,当登录成功才请求
     */
    private void loadHistoryMessages() {
        // Needs loaded user info and a family with a message room id; otherwise nothing is
        // requested.
        if (ApplicationBase.userInfo == null) {
            return;
        }
        ChatModuleManager moduleManager = ChatModuleManager.getInstance();
        boolean flag = moduleManager.getFamilyInfo() != null && !StringUtils.isNullString(moduleManager.getFamilyInfo().getMessageroomid());
        if (flag) {

            String familyRoomId = ChatModuleManager.getInstance().getFamilyInfo().getMessageroomid();
            // Allows one load per 5000 ms after the last successful one. While lastHistoryMsgTime
            // is still 0, the first call always passes.
            if ((System.currentTimeMillis() - lastHistoryMsgTime) < 5000L) {
                return;
            }
            Logger.debugBusinessReport("IICallService", "SIP登录", "lastLoadingHistoryMsgTime:" + lastHistoryMsgTime, false);
            // Set before the request, so the login-success path and SIP state 200 do not start a
            // second load in the meantime.
            isLoadingHistoryMsg = true;
            new IntParamRequestTask(new DataCallback() {
                @Override
                public void onResult(int action, Map<String, Object> resultData) {
                    try {
                        String result = (String) resultData.get("resultStr");
                        if (CollectionUtils.isBlankString(result)) return;

                        // Only the first parsed message is saved, with state 5, and the chat and
                        // message-list refresh broadcasts go out only in that case.
                        JSONArray jsonArray = new JSONObject(result).getJSONArray("messages");
                        List<ChatMessage> chatMsgList = ChatModuleManager.getInstance().parseMessages(jsonArray, 0);
                        if (CollectionUtils.isNotEmpty(chatMsgList)) {
                            ChatMessage chatMessage = chatMsgList.get(0);
                            chatMessage.setState(5);
                            ChatModuleManager.getInstance().saveMessage(chatMessage);
                            Intent intent = new Intent(IntentActions.ACTION_CHAT_REFRESH);
                            ApplicationBase.instance.sendBroadcast(intent);
                            ApplicationBase.instance.sendBroadcast(new Intent(IntentActions.ACTION_MESSAGE_LIST_REFRESH));
                        }
                        // The stamp is only updated after a successful parse. The flag is
                        // cleared in every case, including a blank result or an exception.
                        isLoadingHistoryMsg = false;
                        lastHistoryMsgTime = System.currentTimeMillis();
                    } catch (Exception e) {
                    } finally {
                        isLoadingHistoryMsg = false;
                    }
                }
            }).executeTask(new String[]{"0", familyRoomId, "0", "1"});
        }
    }

    /**
     * 请求访客新增数量
     */
    private void checkMeInfoUpdate() {
        // Needs a token. Once TimeMarks.sessionStart is set, it also needs MeActivity to exist and
        // not be on top; a null instance also stops it.
        if (TextUtils.isEmpty(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("token"))) {
            return;
        }
        if (TimeMarks.sessionStart != 0L) {
            BaseFragmentActivity baseFragmentActivity = MeActivity.instance;
            if (baseFragmentActivity == null || baseFragmentActivity.isOnTop()) {
                return;
            }
        }
        long sessionEnd = TimeMarks.sessionEnd;
        // Throttled by GeneralUtils.getVisitorInterval() since TimeMarks.sessionEnd. The mark
        // moves before the task starts, so a failed request still waits a full interval.
        if (System.currentTimeMillis() - sessionEnd > GeneralUtils.getVisitorInterval()) {

            TimeMarks.sessionEnd = (System.currentTimeMillis());
            // The service itself is passed in, and doAfterAscTask is where a VisitorNewCountBean
            // is processed.
            new VisitorNewCountAsyncTask(this).executeTask(new String[0]);
        }
    }

    /**
     * 从服务器获得金币和积分
     */
    private void fetchGoldAndPoints() {
        // Requests "goldcoin,jifen" with action 1; only action 1 results are read. goldcoin is
        // stored through AppPrefs, and jifen goes into defaultPrefs with a blocking commit.
        new JsonDataTask(new DataCallback() {
            @Override
            public void onResult(int action, final Map<String, Object> resultData) {
                if (action == 1) {
                    JSONObject json = (JSONObject) resultData.get("result");
                    if (json != null) {
                        try {
                            if (json.has("goldcoin")) {
                                goldCoin = json.getString("goldcoin");
                            }
                            if (json.has("jifen")) {
                                points = json.getString("jifen");
                            }
                            AppPrefs.putString("goldcoin", goldCoin);
                            AppPrefs.putString("goldcoin", goldCoin);
                            ApplicationBase.defaultPrefs.edit().putString("jifen", points).commit();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }, 1).executeTask(new String[]{"goldcoin,jifen"});

    }

    /**
     * 有可显示的启动广告时打开广告页
     */
    private void showAdIfNeeded() {
        // Opens a new AdInfoDao on each call, on the database named "1000000000", and reads the
        // ads of kind "1".
        adManager = new AdInfoDao(UserDatabaseManager.getInstance().getDatabase("1000000000"), ApplicationBase.instance);
        List<AdInfo> adInfoList = adManager.findAdInfoList("1");

        if (adInfoList.size() > 0) {
            // 获取当前时间
            long now = System.currentTimeMillis() / 1000;
            AdInfo adInfo = null;
            // Times are compared in seconds. The scan stops at the first started ad with ad_tag 0.
            // Expired ads before it are deleted, while those after it stay until a later scan.
            for (int i = 0; i < adInfoList.size(); i++) {
                AdInfo item = adInfoList.get(i);
                if (item != null) {
                    //过期删除
                    if (now > item.getEnd_time()) {
                        adManager.deleteAdInfoById(item.getId());
                    } else if (item.getAd_tag() == 0 && now > item.getStart_time()) {
                        adInfo = item;
                        break;
                    }
                }
            }

            if (adInfo != null) {
                // Only showFront=1 is passed; the chosen ad itself is not sent to AppStartPager.
                Intent intent = new Intent(IICallService.this, AppStartPager.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("showFront", 1);
                startActivity(intent);
            }
        }

    }

    /**
     * 初始化Dao
     */
    private void initDaos() {
        // Both DAOs are looked up again on each call, for the userid currently stored in
        // SharePreferenceHelp.
        taskDao = TaskUploadDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
        blogDao = BlogTaskDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
    }

    /**
     * 初始化定位
     */
    private void initLocation() {
        // Without permission on API 23 and above, falls back to uploading the saved location.
        if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(IICallService.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            uploadCachedLocation();
        } else {
            // The client and its listener are created once; later calls only reapply the options
            // and start again.
            if (locationClient == null) {
                locationClient = new LocationClient(this);
                locationClient.registerLocationListener(locationListener);
            }
            LocationClientOption option = new LocationClientOption();
            option.setLocationMode(locationMode);
            option.setCoorType(coordType);
            option.setIsNeedAddress(true);
            option.setNeedDeviceDirect(true);
            if (locationClient != null) {
                locationClient.setLocOption(option);
            }
            startLocation();
        }
    }

    /**
     * 已加入家族，超过15分钟（或者配置的时间）刷新一次家族信息
     */
    private void refreshFamilyInfo() {
        if (ApplicationBase.getUserInfo() != null && ApplicationBase.getUserInfo().getFamily() != null && !TextUtils.isEmpty(ApplicationBase.getUserInfo().getFamily().getId())) {
            // The default interval is 15 * 60 * 1000 = 900000 ms. A configured join_family_time is
            // read as seconds: "600" gives 600000 ms, while a non-numeric value gives 0, so the
            // reset then runs on every call.
            long joinFamilyTime = 15 * 60 * 1000;
            if (ApplicationBase.getAfterBean() != null && !TextUtils.isEmpty(ApplicationBase.getAfterBean().getJoin_family_time())) {
                joinFamilyTime = StringUtils.parseIntOrZero(ApplicationBase.getAfterBean().getJoin_family_time()) * 1000;
            }
            // ResetTask.lastRunTime is static, so the interval is shared with other code that
            // starts ResetTask. It is stamped when the task starts, not when it ends.
            if (System.currentTimeMillis() - ResetTask.lastRunTime > joinFamilyTime) {
                new ResetTask(null).executeTask(new String[0]);
                ResetTask.lastRunTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * Runs taskCallback branch 2, the friend entry for user "8000".
     */
    public void requestPayItemCheck() {
        RequestTask requestTask = new RequestTask();
        ResultHolder resultHolder = new ResultHolder(2);
        requestTask.setParam(resultHolder);
        requestTask.setCallback(taskCallback);
        requestTask.execute();
    }

    /**
     * 请求推荐列表信息
     */
    public void requestRecommendList() {
        // Runs taskCallback branch 4, which may open the recommendation screen.
        RequestTask requestTask = new RequestTask();
        ResultHolder resultHolder = new ResultHolder(4);
        requestTask.setParam(resultHolder);
        requestTask.setCallback(taskCallback);
        requestTask.execute();
    }

    public void requestPacketsPicture() {
        // Runs taskCallback branch 5, which downloads and caches the packets picture.
        RequestTask requestTask = new RequestTask();
        ResultHolder resultHolder = new ResultHolder(5);
        requestTask.setParam(resultHolder);
        requestTask.setCallback(taskCallback);
        requestTask.execute();
    }

    /**
     * 后台初始化
     */
    public void startBackgroundInit() {
        // Syncs the share config on a plain thread. Called after a login is restored and after a
        // web login succeeds.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ShareUtils.syncShareConfig();
            }
        }).start();
    }

    /**
     * 恢复已登录用户的信息
     */
    void restoreLoginUser() {

        // Runs only when a userid is saved. Login info comes from the last login record. User info
        // is loaded only when loadOtherBean finds data; otherwise ApplicationBase.userInfo is set
        // to null.
        if (!SharePreferenceHelp.getInstance(this).getStringValue("userid").equals("")) {
            UserLoginDao loginDao = CommonUtils.loadOtherInfo(ApplicationBase.instance, "userid");
            UserInfo userInfo = null;
            ApplicationBase.userLoginInfo = loginDao != null ? loginDao.getLastLogin() : null;
            if (ApplicationBase.userLoginInfo != null) {
                String userid = ApplicationBase.getUserLoginInfo().getUserid();
                ApplicationBase.userInfo = CommonUtils.loadOtherBean(ApplicationBase.instance, "userid") != null
                        ? CommonUtils.loadUserInfo(ApplicationBase.instance, "userid", userid) : userInfo;
            }
            startBackgroundInit();
        }
    }

    /**
     * 请求用户信息
     */
    public void requestUserInfo() {

        // Skipped without a token; otherwise runs taskCallback branch 1.
        if (!TextUtils.isEmpty(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("token"))) {
            RequestTask requestTask = new RequestTask();
            ResultHolder resultHolder = new ResultHolder(1);
            requestTask.setParam(resultHolder);
            requestTask.setCallback(taskCallback);
            requestTask.execute();
        }
    }

    /**
     * 请求用户设置项配置
     */
    public void requestUserSet() {
        // This holder has no code and goes to userSetCallback, which never casts the code.
        RequestTask requestTask = new RequestTask();
        requestTask.setCallback(userSetCallback);
        requestTask.setParam(new ResultHolder(null, null));
        requestTask.execute();
    }

    /**
     * 重启Service
     */
    public void restartService() {
        // Only below API 26, where a service may still be started from the background.
        if (Build.VERSION.SDK_INT < 26) {
            Intent i = new Intent();
            i.setClass(this, IICallService.class);
            startService(i);
        }
    }

    /**
     * 停止定位
     */
    public void stopLocation() {
        // Does nothing before initLocation has created a client.
        if (locationClient != null) {
            locationClient.stop();
        }
    }

    /**
     * 检查并开始定位
     */
    public void restartLocationIfNeeded() {
        // Starts location only when GeneralUtils.isLocationAllowed() is true. Used on foreground
        // entry and on ACTION_LOCATION_CHECK.
        if (GeneralUtils.isLocationAllowed()) {
            startLocation();
        }
    }

    /**
     * Downloads once per URL: the preference key is "user_myhead_url" plus the URL, and a stored
     * path skips the download. Like cachePacketsPicture, it blocks on the download, saves as JPEG
     * at quality 85 and records the path only on success.
     */
    private void cacheUserAvatar(String avatarURL) {
        if (StringUtils.isNotNullString(avatarURL)
                && StringUtils.isNullString(AppPrefs.getString("user_myhead_url" + avatarURL, ""))) {

            Bitmap bitmap = null;
            DownloadTask downloadTask = new DownloadTask();
            downloadTask.setUrl(avatarURL);
            bitmap = downloadTask.download();

            if (bitmap != null && !bitmap.isRecycled()) {
                String fileName = StorageUtils2.getInstance().getFileName(avatarURL);
                // 图片存储路径
                String savePath = StorageUtils2.imagesDir + "/" + fileName;
                boolean success = AppPrefs.saveJpeg(bitmap, savePath, 0, 85);
                if (success) {
                    AppPrefs.putString("user_myhead_url" + avatarURL, savePath);
                }

                try {
                    if (!bitmap.isRecycled())
                        bitmap.recycle();
                } catch (Exception e) {
                    AppLogs.log(e);
                }
            }
        }
    }

    /**
     * 清除通知
     */
    public void clearNotifications() {
        // Cancels two fixed ids through NotifyUtil, then every notification this app has posted
        // through NotificationManager.
        NotifyUtil.cancelNotification(20150528);
        NotifyUtil.cancelNotification(261);

        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        nm.cancelAll();
    }

    /**
     * 自动登录
     */
    public void autoLogin() {
        // Runs taskCallback branch 3, a login with the stored credentials.
        RequestTask requestTask = new RequestTask();
        ResultHolder resultHolder = new ResultHolder(3);
        requestTask.setParam(resultHolder);
        requestTask.setCallback(taskCallback);
        requestTask.execute();
    }

    /**
     * 每天清理一次房间消息，只保留最新的500条
     */
    public void trimOldRoomMessages() {
        // Runs at most once per 86400000 ms (24 h). The timestamp is written before trimming, so
        // even without a login user the next attempt waits a day.
        long lastTrimTime = PreferenceHelper.getInstance().getLong2("key_room_message_timestamp");
        long now = System.currentTimeMillis();
        if (now - lastTrimTime > 86400000L) {
            PreferenceHelper.getInstance().putLong("key_room_message_timestamp", now);
            String loginUserId = PreferenceHelper.getInstance().getStringWithDefault("common_key_login_user_id", "");
            if (!StringUtils.isNullString(loginUserId)) {
                List<RoomMessageEntity> roomMsgList = RoomMessageDao.getInstance().findAll();
                // Keeps the newest 500 by deleting from the start of findAll()'s order. Example:
                // 520 rows give deleteRange(0, 20).
                if (CollectionUtils.hasItems(roomMsgList) && roomMsgList.size() > 500) {
                    //超过消息容量，就去截取头部
                    final int beginIndex = 0;
                    final int endIndex = roomMsgList.size() - 500;
                    RoomMessageDao.getInstance().deleteRange(beginIndex, endIndex);
                }
            }
        }
    }

    /**
     * 通知动态发布失败
     *
     * @param blogTaskId
     */
    final void retryPublishBlog(final String blogTaskId) {
        // RetryBlogTask sleeps before reporting, so it runs on its own thread.
        new Thread(
                new RetryBlogTask(IICallService.this, blogTaskId)
        ).start();
    }

    /**
     * 发布动态
     */
    private void publishBlog(final BlogEntity blogEntity, final List<TaskEntity> taskEntities) {
        AppLogs.log(5, "Morgan", "publicDynamic");
        // The 3 passed to PublishDynamicTask is the code onResult checks for a publish result.
        // THREAD_POOL_EXECUTOR lets it run alongside other AsyncTasks instead of waiting in the
        // default serial queue.
        if (blogEntity != null && taskEntities != null) {
            PublishDynamicTask publishDynamicTask = new PublishDynamicTask(this, blogEntity.getTopicType(), 3, blogEntity, taskEntities);
            publishDynamicTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else if (blogEntity != null) {
            // Without a task list, the blog is only marked as not publishing.
            isPublishingMap.put("" + blogEntity.getLocalid(), false);
        }
    }

    /**
     * Starts at most one upload per call; the next one is triggered by message 4. A task at
     * MAX_RETRY_COUNT stops the queue, marks the blog and ends the attempt as failed
     * (RetryBlogTask). Tasks not in state 0 are skipped. When
     * no task is in state 0, including ones still in state 1, the blog is published. Example:
     * states [2, 2, 0] upload the third task.
     */
    private void uploadTaskQueue(String blogTaskId) {

        // Returns without touching isPublishingMap when the list is null.
        if (taskList == null) {
            return;
        }

        int count = taskList.size();
        // An empty list, for example after a reconnect or RetryBlogTask cleared it, ends the run
        // for this blog.
        if (count == 0) {
            AppLogs.log(5, "Morgan", "LoopUpFile-isPublishingMap.put(blogTaskId, false);");
            isPublishingMap.put(blogTaskId, false);
            return;
        }

        int type = 0;//0：没有待上传的文件，1：已开始上传一个文件，2：上传次数超过上限

        for (int i = 0; i < count; i++) {

            TaskEntity taskEntity = taskList.get(i);
            if (taskEntity == null) {
                continue;
            }
            //上传次数超过上限
            if (taskEntity.getTaskUploadCount() >= AppConstants.MAX_RETRY_COUNT) {
                // The DAOs are refreshed before the retry count is written.
                initDaos();
                if (blogDao != null) {
                    // Stores MAX_RETRY_COUNT as the blog's retry count together with a timestamp,
                    // so loopBlogList will not select it again.
                    blogDao.updateTaskPic(taskEntity.getTaskType(), String.valueOf(System.currentTimeMillis()), AppConstants.MAX_RETRY_COUNT);
                }
                type = 2;
                retryPublishBlog(blogTaskId);
                break;
            }

            if (taskEntity.getUpState() != 0) {
                continue;
            }
            // Marked in progress before any work, so the recursive calls below pass over this task
            // instead of retrying it.
            taskEntity.setUpState(1);
            Logger.debugWithTag("IICallService", "文件上传:");

            String m_path = taskEntity.getLocalPath();
            String filePath = m_path;
            boolean fileReady = true;

            if (taskEntity.getFiletype() == 0) {
                if (StringUtils.isNotNullString(m_path)) {
                    String fileName = MediaManager.getFileName(m_path);
                    // Images are compressed into recordDir under the same file name, scaled to the
                    // screen size at JPEG quality 70. Compression is skipped when the path already
                    // is that target or the target file exists.
                    String compressPath = StorageUtils2.recordDir + "/" + fileName;
                    if (m_path != null && !m_path.equals(compressPath)) {
                        boolean exist = AppPrefs.fileExists(compressPath);
                        // 压缩图片，失败则跳过该文件
                        if (!exist && !AppPrefs.saveScaledJpeg(m_path, compressPath, new ImageSize2(ScreenUtil.screenWidth, ScreenUtil.screenHeight), 0, 70)) {
                            // On failure the queue moves on to the next state-0 task, and this one
                            // stays in state 1. This outer call then stops without publishing and
                            // leaves that to the inner call.
                            uploadTaskQueue(blogTaskId);
                            fileReady = false;
                        }
                    }
                    filePath = compressPath;
                } else {
                    // An image task without a local path gets an empty path and is skipped below.
                    filePath = "";
                }
            } else {
                CommonUtils.logLevelMessage("filePath:", filePath, 5, "Morgan");
            }

            if (fileReady) {
                if (StringUtils.isNullString(filePath)) {//文件丢失，跳过该文件
                    uploadTaskQueue(blogTaskId);
                } else {
                    final String key = AliOssHelper.getInstance().buildBlogKey(filePath);
                    Logger.debugBusinessReport("IICallService", "动态", "上传文件到OSS:" + key + ",path:" + filePath, false);
                    AliOssHelper.getInstance().uploadFileAsync("type_blog", key, filePath, new TaskUploadCallback(this, taskEntity));
                }
            }
            // type 1 also covers the skip paths above, because the recursive call has taken over
            // the queue.
            type = 1;
            break;
        }

        // type 0 means no state-0 task remained. Publishing also needs pendingBlog, which
        // loopBlogList sets.
        if (type == 0) { // 文件都已上传，发布动态
            if (pendingBlog != null) {
                if (taskList != null) {
                    publishBlog(pendingBlog, taskList);
                }
            }
        }
    }

    /**
     * Sets needRequestGk once 600000 ms (10 min) have passed since reqLastGkTime and a login
     * exists. This method does not clear the flag.
     */
    public void checkGiftRequestTimeout() {
        long lastTime = AppPrefs.getLong("reqLastGkTime", 0L);
        if (System.currentTimeMillis() - lastTime > 600000L
                && ApplicationBase.getUserLoginInfo() != null) {
            ApplicationBase.needRequestGk = true;
        }
    }

    private void updateMeMenuRedPoints(VisitorNewCountBean data) {
        // Counts one badge for an unclicked profile edit, one for each menu or nav item whose
        // server count exceeds its stored seen count, and one when the visitor total is positive.
        String str_menuList_new = AppPrefs.getString("my_menu_new", "");
        if (!TextUtils.isEmpty(str_menuList_new)) {
            ArrayList<ArrayList<MeMenuBean>> menuList = gson.fromJson(str_menuList_new, new TypeToken<ArrayList<ArrayList<MeMenuBean>>>() {
            }.getType());
            redPointCount = 0;

            if (!AppPrefs.getBoolean("clickedMyselfEdit", false)) {
                redPointCount++;
            }

            if (menuList != null && menuList.size() > 0) {

                for (int i = 0; i < menuList.size(); i++) {
                    ArrayList<MeMenuBean> menuBeanList = menuList.get(i);
                    for (int j = 0; j < menuBeanList.size(); j++) {
                        MeMenuBean menuBean = menuBeanList.get(j);

                        if (!TextUtils.isEmpty(menuBean.getType())) {
                            switch (menuBean.getType()) {
                                case "visit":
                                    if (!TextUtils.isEmpty(data.getVisitme().get_new())) {
                                        // get_new() must be numeric text, or Integer.parseInt
                                        // throws. Visitor counts accumulate: a stored 3 and a new
                                        // "2" store 5, and the badge shows 5.
                                        int visitor_new_count = Integer.parseInt(data.getVisitme().get_new());//新增访客数量
                                        if (visitor_new_count > 0) {
                                            int visitorCount = AppPrefs.getInt("visitor_new_count", 0) + visitor_new_count;
                                            AppPrefs.putInt("visitor_new_count", visitorCount);
                                        }
                                    }

                                    int i1 = AppPrefs.getInt("visitor_new_count", 0);
                                    menuBean.setNewCount(i1);
                                    if (i1 > 0) {
                                        redPointCount++;
                                    }
                                    break;
                                case "nobility":
                                    updateMenuRedPoint(menuBean, "red_point_nobility", data.getNobility());
                                    break;
                                case "verify":
                                    updateMenuRedPoint(menuBean, "red_point_verify", data.getVerify());
                                    break;
                                case "feedback":
                                    updateMenuRedPoint(menuBean, "red_point_feedback", data.getFeedback());
                                    break;
                                case "task":
                                    updateMenuRedPoint(menuBean, "red_point_task", data.getTask());
                                    // The task list is copied only when it is non-empty, so an
                                    // empty server list keeps whatever the bean already held.
                                    if (data.getTasklist() != null && data.getTasklist().size() > 0) {
                                        menuBean.setTasklist(data.getTasklist());
                                    }
                                    break;
                                case "settings":
                                    updateMenuRedPoint(menuBean, "red_point_settings", data.getSettings());
                                    break;
                                case "share":
                                    updateMenuRedPoint(menuBean, "red_point_share", data.getShare());
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }
            }
        }

        String str_nav = AppPrefs.getString("nav", "");
        // Nav entries use their own visitor_new_* keys for the seen count, with the same
        // comparison as menu items.
        if (!TextUtils.isEmpty(str_nav)) {
            ArrayList<MeNavBean> navBeanList =
                    gson.fromJson(str_nav, new MeNavListTypeToken(this).getType());
            if (navBeanList != null && navBeanList.size() > 0) {
                for (int i = 0; i < navBeanList.size(); i++) {
                    MeNavBean navBean = navBeanList.get(i);
                    String type = navBean.getType();
                    if (!TextUtils.isEmpty(type)) {
                        switch (type) {
                            case "watchman": {
                                updateNavRedPoint(navBean, "visitor_new_watchman", data.getWatchman());
                                break;
                            }
                            case "payment": {
                                updateNavRedPoint(navBean, "visitor_new_payment", data.getPayment());
                                break;
                            }
                            case "income": {
                                updateNavRedPoint(navBean, "visitor_new_income", data.getIncome());
                                break;
                            }
                            default: {
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 请求推荐自动打招呼
     *
     * @param lastRecommendList
     */
    public void requestRecommendGreeting(RecommendList lastRecommendList) {
        RequestTask requestTask = new RequestTask();
        // Carries the list to taskCallback branch 7.
        ResultHolder resultHolder = new ResultHolder(7, lastRecommendList);
        requestTask.setParam(resultHolder);
        requestTask.setCallback(taskCallback);
        requestTask.execute();
    }

    /**
     * 上传定位
     *
     * @param lat
     * @param lon
     */
    public void uploadLocation(final String lat, final String lon) {
        // Runs on its own thread. Without a token, nothing is sent or stamped.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("token"))) {
                    ApiClient.uploadLocation(lat, lon);
                    AppPrefs.putLong("lastUpLoadTime", System.currentTimeMillis());
                }
            }
        });
        t.start();
    }

    /**
     * 更新菜单红点
     *
     * @param menuBean
     * @param redPoint
     * @param point
     */
    private void updateMenuRedPoint(MeMenuBean menuBean, String redPoint, int point) {
        // The badge shows the server count only when it exceeds the stored seen count. Stored 2
        // and point 5 show 5 and add one to redPointCount; point 2 shows 0.
        if (AppPrefs.getInt(redPoint, 0) < point) {//新增数量大于已读数量
            menuBean.setNewPoint(point);
            redPointCount++;
        } else {
            menuBean.setNewPoint(0);
        }
    }

    /**
     * 更新导航红点
     *
     * @param navBean
     * @param redPoint
     * @param point
     */
    private void updateNavRedPoint(MeNavBean navBean, String redPoint, int point) {
        // Same rule as updateMenuRedPoint, applied to a nav entry.
        if (AppPrefs.getInt(redPoint, 0) < point) {//新增数量大于已读数量
            navBean.setNewPoint(point);
            redPointCount++;
        } else {
            navBean.setNewPoint(0);
        }
    }


    /**
     * 开始发布动态
     *
     * @param intent
     */
    public void startPublicDynamic(final Intent intent) {
        // Runs on a thread at priority MAX_PRIORITY - 2, which is 8. The blog is marked as
        // publishing first; each failure path then goes through retryPublishBlog, which clears the
        // mark.
        Thread t = new Thread() {
            @Override
            public void run() {
                initDaos();

                String blogTaskId = intent.getStringExtra("blogTaskId");
                isPublishingMap.put(blogTaskId, true);

                AppLogs.log(5, "Morgan", "startPublicDynamic-blogTaskId" + blogTaskId);
                //判断是否有网络 再进行发送动态
                if (networkAvailable && NetworkUtil.isConnected()) {
                    AppLogs.log(5, "Morgan", "blogTaskId==" + blogTaskId + "taskList.size()==" + taskList.size());

                    // A non-empty taskList means another blog's files are still uploading, so this
                    // blog is reported as failed instead of waiting. The 100 passed on is only
                    // logged.
                    if (StringUtils.isNotNullString(blogTaskId) && taskList.size() == 0) {
                        loopBlogList(100, blogTaskId);
                    } else {
                        AppLogs.log(5, "Morgan", "startPublicDynamic-onError-sendBlogFail");
                        retryPublishBlog(blogTaskId);
                    }
                    return;
                }
                AppLogs.log(5, "Morgan", "startPublicDynamic-onError-sendBlogFail==" + networkAvailable + " NetState.CheckNetConnection() " + NetworkUtil.isConnected());
                retryPublishBlog(blogTaskId);
            }
        };
        t.setPriority(Thread.MAX_PRIORITY - 2);
        t.start();
    }

    /**
     * 查找待发布的动态并上传其文件
     */
    private void loopBlogList(int index, String blogTaskId) {
        // Clears pendingBlog first, so message 2 and the queue cannot publish a blog left over
        // from an earlier run.
        initDaos();
        pendingBlog = null;

        if (blogDao == null || taskDao == null) {
            AppLogs.log(5, "Morgan", "LoopBlogList-isPublishingMap.put(blogTaskId, false);");
            isPublishingMap.put(blogTaskId, false);
            return;
        }

        // From getBlogList(2, 0), already published blogs (isUploadSuccess 0) and those at
        // MAX_RETRY_COUNT are skipped. The first blog whose local id matches becomes pendingBlog.
        ArrayList<BlogEntity> blogList = blogDao.getBlogList(2, 0);
        int size = blogList.size();
        AppLogs.log("=====库存总数===size=" + size + "  index==" + index);

        if (size <= 0) {
            AppLogs.log(5, "Morgan", "LoopBlogList-isPublishingMap.put(blogTaskId, false)4;");
            isPublishingMap.put(blogTaskId, false);
            return;
        }
        for (int i = 0; i < size; i++) {
            BlogEntity entity = blogList.get(i);
            if (entity == null || entity.getIsUploadSuccess() == 0) {
                continue;
            }

            if (entity.getRetrytime() >= AppConstants.MAX_RETRY_COUNT) { // 重试次数超过上限，不再发布
                continue;
            }

            if (entity.getLocalid().equals(blogTaskId)) {
                pendingBlog = entity;
                break;
            }
        }

        String flag = "";
        if (pendingBlog != null) {
            flag = "不为空";
        } else {
            flag = "为空";
        }
        AppLogs.log("==LoopBlog===m_blog====" + flag);
        if (pendingBlog != null) {
            if (taskList != null) {
                taskList.clear();
            } else {
                taskList = new ArrayList<>();
            }

            List<TaskEntity> taskEntities = taskDao.getTaskList(pendingBlog.getLocalid());

            // Needs at least one stored task and a network. A blog without files is not published
            // through this path.
            if (taskEntities != null && taskEntities.size() > 0 && networkAvailable) {
                AppLogs.log(5, "Morgan", "taskEntities.size()==" + taskEntities.size());
                taskList.addAll(taskEntities);
                // Starts the first upload; later uploads follow through uiHandler message 4.
                uploadTaskQueue(blogTaskId);

            } else {
                AppLogs.log(5, "Morgan", "LoopBlogList-isPublishingMap.put(blogTaskId, false)2;");
                isPublishingMap.put(blogTaskId, false);
            }
        } else {
            AppLogs.log(5, "Morgan", "LoopBlogList-isPublishingMap.put(blogTaskId, false)3;");
            isPublishingMap.put(blogTaskId, false);
        }
    }

    /**
     * 请求公告
     *
     * @param noticeid
     */
    public void requestNoticeById(String noticeid) {
        RequestTask requestTask = new RequestTask();
        // Carries the notice id to taskCallback branch 6.
        ResultHolder resultHolder = new ResultHolder(6, noticeid);
        requestTask.setParam(resultHolder);
        requestTask.setCallback(taskCallback);
        requestTask.execute();
    }

    public void uploadVoice(String path, String time) {
        // Shows the server's content on success and the error message on failure, both as bottom
        // toasts.
        UploadAudioAsyncTask uploadAudioAsyncTask = new UploadAudioAsyncTask(path, time, new TaskCallback() {
            @Override
            public void onSuccess(Object result) {
                UploadAudioResult uploadAudioResult = (UploadAudioResult) result;
                ToastUtils.showBottom(uploadAudioResult.getContent());
            }

            @Override
            public void onError2(NetResult result) {
                ToastUtils.showBottom(result.getMessage());
            }
        });
        uploadAudioAsyncTask.executeTask(new String[0]);
    }

    /**
     * 更新我的页面菜单数据
     *
     * @param userInfo
     */
    private void updateMenuWithUserInfo(UserInfo userInfo) {
        // Rewrites the cached menu JSON so its nobility and car items match the loaded user.
        if (userInfo == null) {
            return;
        }

        String str_menuList_new = AppPrefs.getString("my_menu_new", "");
        if (!TextUtils.isEmpty(str_menuList_new)) {
            ArrayList<ArrayList<MeMenuBean>> menuList_new = gson.fromJson(str_menuList_new, new TypeToken<ArrayList<ArrayList<MeMenuBean>>>() {
            }.getType());
            if (menuList_new != null && menuList_new.size() > 0) {
                for (int j = 0; j < menuList_new.size(); j++) {
                    ArrayList<MeMenuBean> menuList_sub = menuList_new.get(j);
                    if (menuList_sub != null && menuList_sub.size() > 0) {
                        for (int i = 0; i < menuList_sub.size(); i++) {
                            MeMenuBean menuBean = menuList_sub.get(i);
                            if ("nobility".equals(menuBean.getType())) {
                                String level = "";
                                // A nobility level other than "0" sets the icon from JsonParser
                                // and a buy link with that level, while level "0" clears the icon.
                                // The tag is set here but not cleared.
                                if (userInfo.getNobility_info() != null && !"0".equals(userInfo.getNobility_info().getNobility_level())) {
                                    level = new JsonParser().getNobilityIcon(userInfo.getNobility_info().getNobility_level());
                                    menuBean.setTag("obdario://noble_buy?level=" + userInfo.getNobility_info().getNobility_level());
                                }
                                menuBean.setSubicon(level);
                                menuBean.setSubtext("");
                            } else if ("car".equals(menuBean.getType())) {
                                String level = "";
                                if (userInfo.getCar() != null && CollectionUtils.isNotBlankString(userInfo.getCar().getPic())) {
                                    level = userInfo.getCar().getPic();
                                    // A car picture counts only when the car id is neither "0" nor
                                    // empty.
                                    if ("0".equals(userInfo.getCar().getId()) || "".equals(userInfo.getCar().getId())) {
                                        level = "";
                                    }
                                }
                                menuBean.setSubicon(level);
                            }
                        }
                    }
                }
            }
            // Written back even when no item matched.
            AppPrefs.putString("my_menu_new", gson.toJson(menuList_new));
        }

    }

    /**
     * 发送推荐的招呼
     *
     * @param recommendList
     */
    public void sendRecommendGreetings(RecommendList recommendList) {
        // Requires ApplicationBase.getUserInfo() to be non-null, because the DAOs are opened with
        // its id. Each recommended user gets the custom text, or a default text when it is empty.
        ArrayList<RecommendEntity> recommendEntities = recommendList.getRecommendEntities();
        if (recommendEntities != null && recommendEntities.size() > 0) {
            ChatMessageDao chatMessageDao = ChatMessageDao.getInstance(ApplicationBase.getUserInfo().getUserid());
            RecentMessageDao recentMessageDao = RecentMessageDao.getInstance(ApplicationBase.getUserInfo().getUserid());
            String msgText = recommendList.getCustom_msg();
            if (StringUtils.isEmpty(msgText)) {
                msgText = "你好，可以聊聊吗?";
            }
            for (int i = 0; i < recommendEntities.size(); i++) {
                RecommendEntity recommendEntity = recommendEntities.get(i);
                if (recommendEntity != null) {
                    String master = recommendEntity.getUserid();
                    String master_name = ApplicationBase.getUserInfo() != null ? ApplicationBase.getUserInfo().getNickname() : "";
                    if (!StringUtils.isNullString(ApplicationBase.getUserInfo().getUserid())) {
                        // The message id is the sender's id followed by the current time in
                        // milliseconds: id "42" at time 123 gives "42123".
                        String mTempFileName = new StringBuilder().append(ApplicationBase.getUserInfo().getUserid()).append(String.valueOf(System.currentTimeMillis())).toString();
                        if (!StringUtils.isNullString(msgText)) {
                            // Sent as type 7 with "LongText" through DorrerelInterface. The same
                            // message is then stored in chat history and in the recent list.
                            ChatMessage message = ChatMessageJson.createMessage(ApplicationBase.getUserInfo().getUserid(), master, master_name, mTempFileName, msgText, 7, "", 0L, 0, "send");
                            String msg = ChatMessageJson.buildClientMessage(message, "LongText", "0");
                            DorrerelInterface.sendMessageByType("LongText", msg, master);
                            if (chatMessageDao != null)
                                chatMessageDao.save(message);
                            if (recentMessageDao != null) {
                                recentMessageDao.saveRecentMessage(GeneralUtils.toRecentMessage(message, false));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 打开或关闭微话
     *
     * @param messageType
     */
    public void setDorrerelSoftState(int messageType) {
        // 1 opens with the current network type; any other value closes.
        int nestType = NetworkUtil.getNetworkType();
        if (messageType == 1) {
            DorrerelInterface.openSoft(nestType);
        } else {
            DorrerelInterface.closeSoft();
        }
    }

    /**
     * 百度定位
     *
     */
    private class LocationReceiver extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {

            // Each reading is saved through ApplicationBase.saveLocation. Then the stored
            // coordinates are uploaded and the client stopped, so each start produces one reading.
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            String city = location.getCity();
            AppLogs.trace("onReceiveLocation==latitude==" + latitude + "==longitude==" + longitude);
            Logger.debugBusinessReport("IICallService", "百度定位", "定位成功 onReceiveLocation==latitude==" + latitude + "==longitude==" + longitude + ",city:" + city, false);
            //保存用户定位信息
            ApplicationBase.saveLocation(latitude, longitude, city);
            uploadCachedLocation();
            stopLocation();//定位成功，就立刻停止定位，单次定位
            if ("4.9E-324".equals(String.valueOf(latitude)) || "4.9E-324".equals(String.valueOf(latitude))) {
                Logger.debugBusinessReport("IICallService", "百度定位", "获取定位失败", false);
            }
        }
    }

    /**
     * 广播接收器
     */
    protected class AppServerReceiver extends ReceiverBase {

        public AppServerReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // ACTION_EVENT is split by its event_tag extra. Other actions are matched by name, and
            // ACTION_IGNORED is dropped without any work.
            if (IntentActions.ACTION_EVENT.equals(intent.getAction())) {
                switch (intent.getIntExtra("event_tag", -1)) {
                    case 2: { // 头像审核状态
                        try {
                            String loginMsg = intent.getStringExtra("sipMessage");
                            // Only an errno 0 message with data.status updates the avatar verify
                            // state, and this requires loaded user info. Malformed JSON is caught
                            // and logged.
                            JSONObject jsonObject = new JSONObject(loginMsg);
                            if (jsonObject.has("errno") && jsonObject.getInt("errno") == 0
                                    && jsonObject.has("data")) {
                                JSONObject jsonData = jsonObject.getJSONObject("data");
                                if (jsonData.has("status")) {
                                    String status = jsonData.getString("status");
                                    ApplicationBase.getUserInfo().setAvatar_verify(status);
                                    ApplicationBase.instance.sendBroadcast(new Intent(IntentActions.ACTION_AVATAR_VERIFY_UPDATE));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                    case 8: { // 更新版本
                        Intent it = new Intent(IICallService.this, VersionUpgradeActivity.class);
                        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(it);
                        break;
                    }
                    case 9: { // 发布动态
                        Logger.debugBusinessReport("IICallService", "动态发布", "===IICall", false);
                        String blogTaskId = intent.getStringExtra("blogTaskId");
                        // Tags 9 and 10 behave the same: with a network, the flag is set and
                        // publishing starts; without one, the blog is reported as failed.
                        if (NetworkUtil.getNetworkState() > 0) {
                            networkAvailable = true;
                            startPublicDynamic(intent);
                        } else {
                            AppLogs.log(5, "Morgan", "case 9:-onError-sendBlogFail");
                            retryPublishBlog(blogTaskId);
                        }
                        break;
                    }
                    case 10: { // 发布动态
                        String blogTaskId = intent.getStringExtra("blogTaskId");
                        if (NetworkUtil.getNetworkState() > 0) {
                            networkAvailable = true;
                            startPublicDynamic(intent);
                        } else {
                            AppLogs.log(5, "Morgan", "case 10:-onError-sendBlogFail");
                            retryPublishBlog(blogTaskId);
                        }
                        break;
                    }
                    case 18:
                    case 20:
                        break;
                    case 19: {
                        String sipMessage = intent.getStringExtra("sipMessage");
                        // The daily message is stored only while the app is in the background;
                        // gotoBackGroud defaults to true.
                        if (!StringUtils.isNullString(sipMessage) && ApplicationBase.defaultPrefs.getBoolean("gotoBackGroud", true)) {
                            ApplicationBase.defaultPrefs.edit().putString("daily", sipMessage).commit();
                        }
                        break;
                    }
                    case 100: {
                        // Tags 100, 101 and 102 start taskCallback branches 5, 6 and 7; 101 and
                        // 102 do nothing when their extra is missing.
                        requestPacketsPicture();
                        break;
                    }
                    case 101: {//请求公告
                        String noticeid = intent.getStringExtra("noticeid");
                        if (StringUtils.isNotNullString(noticeid)) {
                            requestNoticeById(noticeid);
                        }
                        break;
                    }
                    case 102: {//给推荐的人打招呼
                        RecommendList lastRecommendList = (RecommendList) intent.getSerializableExtra("recommendList");
                        if (lastRecommendList != null) {
                            requestRecommendGreeting(lastRecommendList);
                        }
                        break;
                    }
                    case 10003: {
                        Logger.debugWithTag("IICallService", "EVENT_TAG_AUDIO_UPLOAD");
                        String path = intent.getStringExtra("me_KEY_VOICE_PATH");
                        String time = intent.getStringExtra("me_KEY_VOICE_TIME");
                        if (CollectionUtils.isNotBlankString(path)) {
                            uploadVoice(path, time);
                        }
                        break;
                    }
                    case 10004:
                        Logger.debugWithTag("IICallService", "爱情故事发布");
                        break;
                    default:
                        break;
                }
            } else if (IntentActions.ACTION_APP_BACKGROUND.equals(intent.getAction())) { // 将应用置于后台
                AppLogs.log(5, "IICallService", "进入后台:");
                // Going to the background stops location and closes the soft state.
                foregroundState = 0;
                ApplicationBase.defaultPrefs.edit().putBoolean("gotoBackGroud", true).commit();
                stopLocation();

                setDorrerelSoftState(0);

                EventBusHelper.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0018", "PATH_OTHER"));

            } else if (IntentActions.ACTION_FOLLOW_USER.equals(intent.getAction())) {
                // The follow result comes back through onResult code 2.
                String focustUserId = intent.getStringExtra("userid");
                new FollowStateAsyncTask(IICallService.this).executeTask(new String[]{focustUserId});
            } else if (IntentActions.ACTION_USER_SET.equals(intent.getAction())) { // 请求用户设置项
                requestUserSet();
            } else if (IntentActions.ACTION_APP_FOREGROUND.equals(intent.getAction())) {// 将应用置于前台
                ApplicationBase.defaultPrefs.edit().putBoolean("gotoBackGroud", false).commit();
                AppLogs.log(5, "IICallService", "进入前台:");
                foregroundState = 1;

                // The soft state opens only when both phone-state and external-storage permissions
                // are granted.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                        == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
                    setDorrerelSoftState(1);
                }
                // Foreground entry then restarts location, checks gift timing, clears
                // notifications, may show a start ad, checks visitor counts and refreshes family
                // info, in that order.
                restartLocationIfNeeded();
                checkGiftRequestTimeout();
                clearNotifications();
                showAdIfNeeded();
                checkMeInfoUpdate();
                refreshFamilyInfo();
            } else if (IntentActions.ACTION_LOCATION_CHECK.equals(intent.getAction())) {
                restartLocationIfNeeded();
            } else if (!IntentActions.ACTION_IGNORED.equals(intent.getAction())) {
                if (IntentActions.ACTION_LOGIN_WEB.equals(intent.getAction())) {
                    Logger.debugWithTag("IICallService", "LOGIN_WEB_ACTION");
                    autoLogin();
                } else if (IntentActions.ACTION_RECOMMEND_LIST.equals(intent.getAction())) {
                    requestRecommendList();
                } else if (IntentActions.ACTION_LOGIN_WEB_SUCCESS.equals(intent.getAction())) {
                    Logger.debugWithTag("IICallService", "LOGIN_WEB_SUCCESS_ACTION");
                    startBackgroundInit();
                    requestUserInfo();
                    requestPayItemCheck();
                    requestUserSet();
                    ApplicationBase.defaultPrefs.edit().putBoolean("isFirst", true).commit();
                    fetchGoldAndPoints();
                } else if (intent.getAction().equals(IntentActions.ACTION_NETWORK_CHANGE)) {
                    if (NetworkUtil.isConnected()) {
                        AppLogs.log(5, "Jordan", "无网到有网：");
                        ConnectivityManager connectivityManager = (ConnectivityManager) ApplicationBase.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                        // Receivers learn through the contact extra whether the active network is
                        // Wi-Fi.
                        boolean wifiConnected = activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI;
                        if (wifiConnected) {
                            Intent intent1 = new Intent(IntentActions.ACTION_NETWORK_CONTACT);
                            intent1.putExtra("contact", true);
                            ApplicationBase.instance.sendBroadcast(intent1);
                        } else {
                            Intent intent1 = new Intent(IntentActions.ACTION_NETWORK_CONTACT);
                            intent1.putExtra("contact", false);
                            ApplicationBase.instance.sendBroadcast(intent1);
                        }

                        // Clearing taskList on reconnect ends any running upload queue: its next
                        // step sees an empty list and marks the blog as not publishing.
                        networkAvailable = true;
                        uploadingMap.clear();
                        taskList.clear();
                    } else {
                        networkAvailable = false;
                    }
                } else if (intent.getAction().equals(IntentActions.ACTION_BAIDU_LOCATION_START)) {//开启定位

                    // Creates the client if needed and starts a reading, or uploads the saved
                    // location when permission is missing.
                    initLocation();

                    AppLogs.log(5, "Morgan", "requestPower_ACTION_BAIDU_LOCATION_START");
                } else if (intent.getAction().equals(IntentActions.ACTION_BEAUTY_MODEL)) {
                    String oprate = intent.getStringExtra("oprate");
                    if (StringUtils.isNotNullString(oprate)) {
                        // Only "model_get" starts a download, so the "down" broadcast sent after a
                        // verified download is ignored here.
                        if ("model_get".equals(oprate)) {
                            downloadC360Model();
                        }
                    }
                } else if (intent.getAction().equals(IntentActions.ACTION_SIP_LOGIN_STATE)) { // SIP登录状态通知
                    int state = intent.getIntExtra("state", -1);
                    Logger.debugBusinessReport("IICallService", "SIP登录", "state:" + state, false);
                    // State 200 triggers a history load unless one is already running;
                    // loadHistoryMessages adds its own 5000 ms throttle.
                    if (state == 200) {
                        if (isLoadingHistoryMsg) {
                            return;
                        }
                        Logger.debugBusinessReport("IICallService", "SIP登录", "isLoadingHistoryMsg:" + isLoadingHistoryMsg, false);
                        loadHistoryMessages();
                    }
                }
            }
        }

    }
}
