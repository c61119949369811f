/*
 * Keeps user settings for the process in one lazily created instance. Login state, timestamp,
 * unread count and source type live only in memory, while the user id and token are persisted
 * through PreferenceHelper and re-read from it by their getters. The database file name and the
 * files and external storage directories are derived on first use and then cached; logout resets
 * only the database name.
 */
package com.rensavio.obdario.commonlibrary.config;

import android.content.Context;
import android.os.Environment;

import base.core.util.common.CollectionUtils;
import com.rensavio.android.sdk.app.SdkConfig;
import com.rensavio.obdario.commonlibrary.upload.PreferenceHelper;

/**
 * 用户的一些设置
 */

public class UserConfig {
    public static boolean debugEnabled = false;
    private static volatile UserConfig instance;

    /**
     * Uses double-checked locking: the volatile field makes the instance written inside the lock
     * visible to threads that skip the lock.
     */
    public static UserConfig getInstance() {
        if (instance == null) {
            synchronized (UserConfig.class) {
                if (instance == null) {
                    instance = new UserConfig();
                }
            }
        }
        return instance;
    }


    private int unreadCount;
    private String dbPath = "";
    private String filesDir;
    private String sdcardDir;
    private String userId;
    private String userToken;
    private boolean loggedIn = false;
    private long timestamp = 0;
    private boolean live = false;
    private int sourceType = 1;

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    /** Style of the accost button: 0 the first style, 1 the second. */
    private int accostViewType = 0;

    public int getAccostViewType() {
        return accostViewType;
    }

    public int getUnreadCount() {
        return unreadCount;
    }
    /**
     * Builds the name from the stored user id, so id 42 gives "42_users.db". With no stored id it
     * caches "_users.db", which stays until setUserId or logout replaces it.
     */
    public String getDbPath() {
        if (CollectionUtils.isEmpty(dbPath)) {
            dbPath = getUserId() + "_users.db";
        }
        return dbPath;
    }

    /**
     * Overwrites the cached field with the stored preference on each call, so a value written
     * directly to preferences is picked up. A missing value gives an empty string.
     */
    public String getUserId() {
        userId = PreferenceHelper.getInstance().getStringWithDefault("common_key_login_user_id","");
        return userId;
    }

    public String getUserToken() {
        userToken = PreferenceHelper.getInstance().getStringWithDefault("common_key_login_user_token","");
        return userToken;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getSourceType() {
        return sourceType;
    }

    public boolean isLive() {
        return live;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    /**
     * Clears the login flag and timestamp, empties the stored id and token, and blanks dbPath so
     * the next getDbPath call derives it again.
     */
    public void logout() {
        timestamp=0;
        loggedIn = false;
        PreferenceHelper.getInstance().putString("common_key_login_user_id", "");
        setUserId("");
        setUserToken("");
        dbPath = ""; // 数据库地址需要重置
    }

    /**
     * An empty id clears the stored value but leaves dbPath unchanged.
     */
    public void setUserId(String userId) {
        if (CollectionUtils.isNotEmpty(userId)) {
            PreferenceHelper.getInstance().putString("common_key_login_user_id", userId);
            dbPath = userId + "_users.db"; // 数据库以userId来命名一个数据库
        } else {
            PreferenceHelper.getInstance().putString("common_key_login_user_id", "");
        }
        this.userId = userId;
    }

    public void setUserToken(String userToken) {
        PreferenceHelper.getInstance().putString("common_key_login_user_token", userToken);
        this.userToken = userToken;
    }

    /** The root of the external storage. */
    public String getStorageDir() {
        return Environment.getExternalStorageDirectory().toString();
    }

    public String getSdcardDir() {
        if (CollectionUtils.isEmpty(sdcardDir)) {
            sdcardDir = Environment.getExternalStorageDirectory() + "/obdario";
        }
        return sdcardDir;
    }
    public void resetLoggedIn(Context context) {
        loggedIn = false;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * SdkConfig.appContext must be set before the first call; after that the result is cached.
     */
    public String getFilesDir() {
        if (CollectionUtils.isEmpty(filesDir)) {
            filesDir = SdkConfig.appContext.getFilesDir().toString();
        }
        return filesDir;
    }
}
