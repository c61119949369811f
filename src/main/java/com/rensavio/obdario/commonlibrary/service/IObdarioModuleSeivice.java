/*
 * Contract for a routed module service that the common library calls through this interface alone,
 * extending IModuleInitService with user, cache, chat, paging and media operations. Methods that
 * take a ServiceCallback return void and hand their outcome to its onSuccess or onError. Getters
 * such as getUserId, getUserInfo and getCachedValue return their value directly.
 */
package com.rensavio.obdario.commonlibrary.service;

import android.content.Context;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.bean.PhotoBean;
import com.rensavio.obdario.commonlibrary.service.callback.ServiceCallback;

import java.util.List;

/**
 * 模块初始化服务
 */
public interface IObdarioModuleSeivice extends IModuleInitService
{
    /** Sets up the device-identifier (MSA OAID) library; called once at start-up. */
    void initJLibrary(Context context);

    /**
     * Takes a group alongside the key, whereas getCachedValue and getCachedValueOrDefault look up
     * by key alone.
     */
    void removeCachedValue(String key, String group);

    void refreshUserInfo();

    void setDebugMode(boolean b);

    void setNotifyEnabled(int index, boolean b);

    void logout();

    void requestUserInfo(ServiceCallback callback);

    int getUnreadCount(int index);

    void recordEvent(String s, Object o, Object o1);

    /**
     * Stores under both a key and a group, matching removeCachedValue's parameters.
     */
    void saveUserPreference(String key, String value, String group);

    void clearCache();

    String getCachedValue(String key);

    void fetchUserProfile(ServiceCallback callbackInstance);

    void fetchVideoPhotos(String mUserId, ServiceCallback serviceCallback);

    void loadUsersByKeyword(String sex, int page, int tabType, String state, ServiceCallback callbackInstance);

    void setAutoLogin(boolean b);

    void openChatWindow(String toChatKey, Context mContext);

    String getUserId();

    /**
     * Returns the array directly instead of through a callback.
     */
    int[] computeRange(int listSize, int pageIndex);

    void saveConfig(String currentTargetDuration, String s, String videoChattingClient);

    String getCachedValueOrDefault(String voiceGreeting, String s);

    void setTextWithIcon(String layoutPaddingLeft, TextView viewById, String s);

    void fetchOnlineStatus(ServiceCallback serviceCallback);

    void loadNearbyUsers(String nearby, int pageNumber, int tabType, ServiceCallback callbackInstance);

    MsUserInfoBean getUserInfo();

    void publishDynamic(String postId, String url, int width, int height, List<String> tids, String postId1, String id, int index, int postTag, ServiceCallback callbackInstance);

    void setTabIndex(int startIndex);

    void fetchRoomInfo(String mMatchId, ServiceCallback serviceCallback);

    void fetchUserDetail(String userId, String tab, ServiceCallback callbackInstance);

    void fetchGiftList(ServiceCallback callbackInstance);

    /**
     * The only method here with a typed callback, so onSuccess receives a PhotoBean; every other
     * ServiceCallback parameter is raw.
     */
    void uploadPhotos(String s, String path, ServiceCallback<PhotoBean> callbackInstance);
    
    void fetchFriendList(String userId, ServiceCallback callback);

    void openWebPage(Context context, String url, String title);
}
