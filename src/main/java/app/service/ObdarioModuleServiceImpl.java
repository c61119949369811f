/*
 * Exposes app features to other modules through a service interface that is looked up by route
 * path. Most methods build one async task with the arguments and a TaskCallback, call executeTask,
 * and pass the task's onSuccess result or onError2 NetResult on to the caller's ServiceCallback.
 * Some of these check the callback for null first and some do not. The other methods hand off at
 * once to shared singletons: SipManager for SIP login and call state, SoundPlayer, ExpressParser,
 * ApplicationBase's current user and ARouter navigation. The class has no fields; the only state
 * it shares is in those singletons and in Constants.m_pjSipHelper, which setAutoLogin creates on
 * first use.
 */
package app.service;

import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.base.core.util.CollectionUtils;
import app.text.CommonUtils;
import app.story.task.LoveHistoryCommentListTask;
import app.story.task.LoveHistoryDetailTask;
import app.story.task.LoveHistoryInitTask;
import app.story.task.LoveHistoryListTask;
import app.story.task.LoveHistoryQueryTask;
import app.story.task.PhotoPublishTask;
import app.story.task.StoryCommentDeleteTask;
import app.story.task.VideoPublishTask;

import com.rensavio.android.sdk.app.SdkConfig;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.log.Logger;
import com.rensavio.android.sdk.toast.ToastUtils;
import com.rensavio.im.data.avc.ObdarioAVCData;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.bean.PhotoBean;
import com.rensavio.obdario.commonlibrary.bean.gson.GsonParser;
import com.rensavio.obdario.commonlibrary.config.UserConfig;
import com.rensavio.obdario.commonlibrary.service.IObdarioModuleSeivice;
import com.rensavio.obdario.commonlibrary.service.callback.ServiceCallback;
import com.rensavio.obdario.commonlibrary.ui.BaseCommonActivity;
import com.rensavio.obdario.history.api.data.LoveHistoryCommentListResult;
import com.rensavio.obdario.history.api.data.LoveHistoryDetailResult;
import com.rensavio.obdario.history.api.data.LoveHistoryInitResult;
import com.rensavio.obdario.history.api.data.LoveHistoryResult;
import com.rensavio.obdario.history.api.data.StoryCommentDeleteResult;
import com.rensavio.obdario.module.match.bean.MatchRuleBean;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bun.miitmdid.core.JLibrary;
import com.obdario.chat.asynctask.TalkTimeTask;
import com.obdario.chat.data.bean.TalkTimeResult;
import com.obdario.common.ImMessageManager;
import com.obdario.common.RawResourceMap;
import com.obdario.common.asynctask.UploadFileAsyncTask;
import com.obdario.common.dialog.CustomzieHelp;
import com.obdario.common.dialog.ConfirmDialog;
import com.obdario.common.firstshow.SchemeRouter;
import com.obdario.common.util.StorageUtils2;
import com.obdario.common.util.SoundPlayer;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.express.ExpressParser;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.MediaManager;
import com.obdario.dynamic.bean.DynamicResult;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.BlogImageEntity;
import com.obdario.dynamic.entity.Pic_Size;
import com.obdario.family.asynctask.FamilyJoinAsyncTask;
import com.obdario.family.data.bean.FamilyJoinResult;
import com.obdario.message.codec.ChatMessageJson;
import com.obdario.match.asynctask.MatchActionTask;
import com.obdario.match.asynctask.MatchInfoTask;
import com.obdario.match.asynctask.MatchRuleTask;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet.HttpResult;
import com.obdario.view.ScreenUtil;
import com.dorrerel.contants.Constants;
import com.dorrerel.tools.Base64;
import com.calmevik.sip.SipManager;
import com.calmevik.dorrerel.sua.Pjsua;

import java.util.ArrayList;
import java.util.List;

/**
 * ARouter resolves this service by this path string, so callers must build exactly the same path
 * to reach it.
 */
@Route(path = "/app/ObdarioModuleServiceImple")
public class ObdarioModuleServiceImpl implements IObdarioModuleSeivice {

    /**
     * Does nothing, so no other method depends on it having been called first.
     */
    @Override
    public void init(Context context) {
    }

    @Override
    public void initJLibrary(Context context) {
        // Any exception from the library's entry init is printed and swallowed, so a failed init
        // never reaches the caller.
        try {
            JLibrary.InitEntry(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void logout() {
        // Only registers the IM message observers on the shared manager; no session data or cache
        // is cleared here.
        ImMessageManager.getInstance().registerObservers();
    }

    @Override
    public void removeCachedValue(String familyId, String familyName) {
        // Null family id and name are turned into safe strings before the join task sees them;
        // this method takes no callback, so neither success nor failure is reported back.
        new FamilyJoinAsyncTask(CollectionUtils.safeString(familyId), CollectionUtils.safeString(familyName), new TaskCallback() {
            @Override
            public void onSuccess(Object o) {
                FamilyJoinResult result = (FamilyJoinResult) o;
            }

            @Override
            public void onError2(NetResult netResult) {
            }
        }).executeTask();
    }

    @Override
    public void fetchOnlineStatus(ServiceCallback callback) {
        // The callback is invoked without a null check on both paths, so a non-null callback is a
        // precondition here.
        new MatchRuleTask(new TaskCallback() {
            @Override
            public void onSuccess(Object o) {
                MatchRuleBean result = (MatchRuleBean) o;
                callback.onSuccess(result);
            }

            @Override
            public void onError2(NetResult netResult) {
                callback.onError(netResult);
            }
        }).executeTask();
    }

    @Override
    public void fetchGiftList(ServiceCallback callback) {
        // Same relay as the match-rule request: the result goes on as a plain BaseBean, and the
        // callback must not be null.
        new MatchActionTask(new TaskCallback() {
            @Override
            public void onSuccess(Object o) {
                BaseBean result = (BaseBean) o;
                callback.onSuccess(result);
            }

            @Override
            public void onError2(NetResult netResult) {
                callback.onError(netResult);
            }
        }).executeTask();
    }

    @Override
    public void requestUserInfo(ServiceCallback callback) {
        // Relays the match-info task result as a BaseBean; the callback must not be null.
        new MatchInfoTask(new TaskCallback() {
            @Override
            public void onSuccess(Object o) {
                BaseBean result = (BaseBean) o;
                callback.onSuccess(result);
            }

            @Override
            public void onError2(NetResult netResult) {
                callback.onError(netResult);
            }
        }).executeTask();
    }

    @Override
    public void fetchUserProfile(ServiceCallback callback) {
        // Null checks on both paths let a caller pass a null callback just to fire the request and
        // ignore the outcome.
        new LoveHistoryInitTask(new TaskCallback() {

            @Override
            public void onSuccess(Object o) {
                LoveHistoryInitResult result = (LoveHistoryInitResult) o;
                if (null != callback)
                    callback.onSuccess(result);
            }

            @Override
            public void onError2(NetResult netResult) {
                if (null != callback)
                    callback.onError(netResult);
            }
        }).executeTask();
    }

    @Override
    public String getUserId() {
        // The result comes back directly from the client, so this call finishes before the method
        // returns.
        HttpResult httpResult = ApiClient.requestImUserId();
        // The body is returned only when the success flag is set and the code is 200; success with
        // code 500, or any failure, yields an empty string rather than null.
        if (httpResult.success && httpResult.code == 200)
            return httpResult.body;
        return "";
    }

    @Override
    public MsUserInfoBean getUserInfo() {
        // Fills a new bean from four fields of the current user; only the nickname is
        // null-guarded, so a null nickname becomes "" while the other three pass through as they
        // are.
        MsUserInfoBean msUserInfoBean = new MsUserInfoBean();
        msUserInfoBean.setNickname(StringUtils.emptyIfNull(ApplicationBase.getUserInfo().getNickname()));
        msUserInfoBean.setRegistertime(ApplicationBase.getUserInfo().getRegistertime());
        msUserInfoBean.setAvatar(ApplicationBase.getUserInfo().getAvatar());
        msUserInfoBean.setUserid(ApplicationBase.getUserInfo().getUserid());
        return msUserInfoBean;
    }

    @Override
    public String getCachedValueOrDefault(String path, String path2) {
        // The target file name is derived from the source path path2, not from path.
        String path_Dir = MediaManager.getFileName(path2);
        String path_End = "";
        // A target path is built only when path equals the record directory; for any other path,
        // path_End stays an empty string.
        if (StorageUtils2.recordDir.equals(path)) {
            path_End = CommonUtils.concat(new StringBuilder(), StorageUtils2.recordDir, "/", path_Dir);
        }
        // An existing scaled file is reused, so repeated calls for the same source skip the bitmap
        // work.
        boolean fileExists = com.google.android.gms.common.internal.AppPrefs.fileExists(path_End);
        if (!fileExists) {
            // Otherwise the source is scaled to screen size into path_End, with 0 and 50 passed
            // through unchanged; the returned boolean decides the outcome.
            fileExists = MediaManager.saveScaledBitmap(path2, path_End, ScreenUtil.getScreenSize(), 0, 50);
        }
        // Returns the target path on a cache hit or successful scaling, and null when the file
        // neither exists nor could be written.
        if (fileExists) {
            return path_End;
        }
        return null;
    }

    @Override
    public void fetchUserDetail(String p1, String p2, ServiceCallback callback) {
        new LoveHistoryListTask(p1, p2, new TaskCallback() {

            @Override
            public void onSuccess(Object o) {
                LoveHistoryResult result = (LoveHistoryResult) o;
                // The result's content is shown as a bottom toast before relaying, even when the
                // callback is null.
                ToastUtils.showBottom(result.content);
                if (null != callback)
                    callback.onSuccess(result);
            }

            @Override
            public void onError2(NetResult netResult) {
                if (null != callback)
                    callback.onError(netResult);
            }
        }).executeTask();
    }

    @Override
    public void fetchRoomInfo(String roomId, ServiceCallback callback) {
        // A null roomId becomes ""; the callback receives the story-comment delete task's result.
        new StoryCommentDeleteTask(StringUtils.emptyIfNull(roomId), new TaskCallback() {

            @Override
            public void onSuccess(Object o) {
                StoryCommentDeleteResult result = (StoryCommentDeleteResult) o;
                if (null != callback)
                    callback.onSuccess(result);
            }

            @Override
            public void onError2(NetResult netResult) {
                if (null != callback)
                    callback.onError(netResult);
            }
        }).executeTask();
    }


    @Override
    public void saveUserPreference(String toAccount, String recentUserName, String imType) {
        // Passes the three strings straight to ChatMessageJson.sendMessage in the same order;
        // nothing is stored locally.
        ChatMessageJson.sendMessage(toAccount, recentUserName, imType);
    }

    @Override
    public void clearCache() {
        // Only stops audio playback.
        SoundPlayer.stopAudio();
    }

    @Override
    public void setTabIndex(int index) {
        // Logs the index, then forwards it as the call notify state with an empty string as the
        // second argument.
        Logger.debugWithTag("ObdarioModuleServiceImple", "status:" + index);
        SipManager.getInstance().onCallNotifyState(index, "");
    }

    @Override
    public int[] computeRange(int oldWidth, int oldHeight) {
        // Pic_Size holds dimensions as strings, so the ints are turned into strings and the result
        // is parsed back; parseInt throws NumberFormatException if the returned size holds
        // non-numeric text.
        Pic_Size oldPic = new Pic_Size();
        oldPic.setWidth(String.valueOf(oldWidth));
        oldPic.setHeight(String.valueOf(oldHeight));
        Pic_Size newPic = com.google.android.gms.common.internal.AppPrefs.getSinglePicSize(oldPic);
        // Index 0 is the width and index 1 the height: for example, 1080 and 1920 go in as "1080"
        // and "1920", and whatever size the helper returns comes out as an int pair in that same
        // order.
        return new int[]{Integer.parseInt(newPic.getWidth()), Integer.parseInt(newPic.getHeight())};
    }

    @Override
    public void setDebugMode(boolean isDebug) {
        // True logs in to SIP, false logs out; nothing else changes.
        if (isDebug) {
            SipManager.getInstance().loginSip();
        } else {
            SipManager.getInstance().logoutSip();
        }
    }

    @Override
    public void fetchFriendList(String p1, ServiceCallback callback) {
        new TalkTimeTask(p1, new TaskCallback() {

            @Override
            public void onSuccess(Object o) {
                TalkTimeResult result = (TalkTimeResult) o;
                // The callback fires only for an OK result, carrying just the talk status wrapped
                // in ObdarioAVCData; non-OK results and errors produce no callback at all.
                if (result.isOk()) {
                    ObdarioAVCData avcData = new ObdarioAVCData();
                    avcData.setTalkStatus(result.talk_status);
                    callback.onSuccess(avcData);
                }

                // This check is independent of isOk: whenever the data carries a button, the data
                // is serialized with Gson and routed to the common dialog activity, so an OK
                // result with a button triggers both the callback and the dialog.
                if (result.data != null && result.data.getButton() != null) {
                    CommonUtils.navigateTo("/app/CommonDialogActivity", "KEY_COMMONDIALOG_RESBODY",
                            new GsonParser().toJson(result.data));
                }

            }

            @Override
            public void onError2(NetResult netResult) {
            }
        }).executeTask();
    }

    @Override
    public void loadUsersByKeyword(String p0, int p1, int p2, String key, ServiceCallback callback) {
        // The four query arguments pass through unchanged; the callback is null-guarded on both
        // paths.
        new LoveHistoryQueryTask(p0, p1, p2, key, new TaskCallback() {

            @Override
            public void onSuccess(Object o) {
                LoveHistoryResult result = (LoveHistoryResult) o;
                if (null != callback)
                    callback.onSuccess(result);
            }

            @Override
            public void onError2(NetResult netResult) {
                if (null != callback)
                    callback.onError(netResult);
            }
        }).executeTask();
    }

    @Override
    public void publishDynamic(String uid,
                               String avatar,
                               int i1,
                               int i2,
                               List<String> list,
                               String url,
                               String text,
                               int value1,
                               int value2,
                               ServiceCallback callback) {
        // A non-empty uid selects the video task, which also receives avatar, uid, value1 and
        // value2; otherwise the photo task runs with only url, i1, i2, text and list.
        if (CollectionUtils.isNotEmpty(uid)) {
            // The argument order here differs from this method's own parameters: url first, then
            // i1, i2, avatar, uid, text, list.
            new VideoPublishTask(url, i1, i2, avatar, uid, text, list, value1, value2, new TaskCallback() {

                @Override
                public void onSuccess(Object o) {
                    DynamicResult result = (DynamicResult) o;
                    // Success and error both only set the logged-in flag in UserConfig to false.
                    UserConfig.getInstance().setLoggedIn(false);
                }

                @Override
                public void onError2(NetResult netResult) {
                    UserConfig.getInstance().setLoggedIn(false);
                }
            }).executeTask();
        } else {
            // The photo task gets the same url, size ints, text and list, and its outcomes reset
            // the same flag.
            new PhotoPublishTask(url, i1, i2, text, list, new TaskCallback() {

                @Override
                public void onSuccess(Object o) {
                    DynamicResult result = (DynamicResult) o;
                    UserConfig.getInstance().setLoggedIn(false);
                }

                @Override
                public void onError2(NetResult netResult) {
                    UserConfig.getInstance().setLoggedIn(false);
                }
            }).executeTask();
        }

    }

    @Override
    public void fetchVideoPhotos(String p1, ServiceCallback callback) {
        // The detail result is relayed; the callback is null-guarded.
        new LoveHistoryDetailTask(p1, new TaskCallback() {

            @Override
            public void onSuccess(Object o) {
                LoveHistoryDetailResult result = (LoveHistoryDetailResult) o;
                if (null != callback)
                    callback.onSuccess(result);
            }

            @Override
            public void onError2(NetResult netResult) {
                if (null != callback)
                    callback.onError(netResult);
            }
        }).executeTask();
    }

    @Override
    public void loadNearbyUsers(String p0, int p1, int p2, ServiceCallback callback) {
        // The three arguments pass through unchanged, and the comment-list result is relayed to a
        // null-guarded callback.
        new LoveHistoryCommentListTask(p0, p1, p2, new TaskCallback() {

            @Override
            public void onSuccess(Object o) {
                LoveHistoryCommentListResult result = (LoveHistoryCommentListResult) o;
                if (null != callback)
                    callback.onSuccess(result);
            }

            @Override
            public void onError2(NetResult netResult) {
                if (null != callback)
                    callback.onError(netResult);
            }
        }).executeTask();
    }


    @Override
    public void setTextWithIcon(String text, TextView tv_matchnotify, String txt_key) {
        // The parser takes the key first, then the view, then the text, which reorders this
        // method's parameters.
        ExpressParser.getInstance().parse(txt_key, tv_matchnotify, text);
    }

    @Override
    public void refreshUserInfo() {
        // Only releases the shared expression parser.
        ExpressParser.getInstance().release();
    }

    @Override
    public void recordEvent(String path, Object object1, Object object2) {
        //跳转视频页面
        if ("/app/PLVideoTextureViewActivity".equals(path)) {
            // Only the video player route is handled; any other path returns without navigating.
            String video = object1.toString();
            // Both objects are turned into strings with toString, so neither may be null.
            String cover_pic = object2.toString();
            // The single video is wrapped in a one-item blog list whose one image entry uses the
            // cover for both thumb and large.
            ArrayList<BlogEntity> blogList = new ArrayList<>();
            BlogEntity blogEntity = new BlogEntity();
            blogEntity.setVideo_url(video);
            List<BlogImageEntity> blogImageEntitys = new ArrayList<>();
            BlogImageEntity blogImageEntity = new BlogImageEntity();
            blogImageEntity.setThumb(cover_pic);
            blogImageEntity.setLarge(cover_pic);
            blogImageEntitys.add(blogImageEntity);
            blogEntity.setPictures(blogImageEntitys);
            blogList.add(blogEntity);
            // Navigates with KEY_FROM_ACTIVITY set to 1 and the list as a serializable extra.
            ARouter.getInstance()
                    .build(path)
                    .withInt("KEY_FROM_ACTIVITY", 1)
                    .withSerializable("blogList", blogList)
                    .navigation();
        }
    }

    @Override
    public void openChatWindow(String url, Context context) {
       // Hands the URL and context to the scheme router unchanged.
       SchemeRouter.handleUrl(url,context);

    }

    @Override
    public void openWebPage(final Context context, String title, String content) {
        ConfirmDialog confirmDialog = new ConfirmDialog(context);
        confirmDialog.setTitle(title);
        confirmDialog.setMessage(content);
        confirmDialog.setCancelable(true);
        // The dialog can be cancelled; the button labels are the cancel and confirm texts, and no
        // third button is set.
        confirmDialog.setButtonText("取消", "确定", null);
        confirmDialog.setDialogListener(CustomzieHelp.DialogType.ok_cancel, new ConfirmDialog.DialogPickListener() {
            @Override
            public void onDialogPick(CustomzieHelp.DialogPick dialogPick, ConfirmDialog dialog, Object button1Txt, Object button2Txt) {
                // Only the cancel pick has an effect: it finishes the hosting activity when the
                // context is a BaseCommonActivity; confirm does nothing in this listener.
                if (CustomzieHelp.DialogPick.cancel.equals(dialogPick)) {
                  if(context instanceof BaseCommonActivity){
                      ((BaseCommonActivity)context).finish();
                  }
                }
            }
        });
        confirmDialog.show();

    }

    @Override
    public String getCachedValue(String value) {
        // Returns the decoded string, with mode flag 2 passed through as given.
        return Base64.decodeStr(value, 2);
    }

    @Override
    public void setNotifyEnabled(int rawId, boolean enable) {
        // Uses the app-wide context from SdkConfig rather than a caller's context.
        SoundPlayer.playAudio(SdkConfig.appContext, rawId, enable);
    }

    @Override
    public int getUnreadCount(int msgId) {
        // Returns the raw resource id that RawResourceMap maps msgId to.
        return RawResourceMap.getRawResId(msgId);
    }

    @Override
    public void saveConfig(String callerNumber, String callerName, String callScene) {
        // Forwards caller number, name and scene, with empty strings in the second and fourth
        // positions.
        SipManager.getInstance().onIncomingCallNotifyState(callerNumber, "", callerName, "", callScene);
    }

    @Override
    public void setAutoLogin(boolean autoLogin) {
        //微话相关设置
        if (ContextCompat.checkSelfPermission(SdkConfig.appContext, android.Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(SdkConfig.appContext, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            // True starts SIP on the shared helper; false logs out.
            if (autoLogin) {
                //微话初始化
                if (Constants.m_pjSipHelper == null) {
                    Constants.m_pjSipHelper = new Pjsua();
                }

                // Only an unregistered user triggers setup: the manager is uninitialised first so
                // that init starts from a fresh state, and a registered user is left as is.
                if (!Constants.m_pjSipHelper.isUserRegistered()) {
                    SipManager.getInstance().unInit();
                    SipManager.getInstance().initSip(Constants.m_pjSipHelper);
                }
            } else {
                //微话结束
                SipManager.getInstance().logoutSip();
                // After logout, the manager is uninitialised only once the helper reports that the
                // user is no longer registered.
                if (!Constants.m_pjSipHelper.isUserRegistered())
                    SipManager.getInstance().unInit();
            }
        } else {
            // Logged when either permission is missing.
            Logger.log("ObdarioModuleServiceImple", "RensaVio", "没有初始化sip的权限", false);
        }
    }

    @Override
    public void uploadPhotos(String path, String filName, ServiceCallback<PhotoBean> callback) {
        UploadFileAsyncTask uploadFileAsyncTask = new UploadFileAsyncTask(path, filName, new TaskCallback() {
            @Override
            public void onSuccess(Object response) {
                PhotoBean result = (PhotoBean) response;
                // A null PhotoBean produces no callback, so in that case the caller hears neither
                // success nor error.
                if (null != result) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onError2(NetResult netResult) {
                // Errors are relayed directly, so the callback must not be null.
                callback.onError(netResult);

            }
        });
        uploadFileAsyncTask.executeTask();
    }


}
