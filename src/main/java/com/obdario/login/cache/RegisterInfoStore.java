package com.obdario.login.cache;

import com.rensavio.android.sdk.app.SdkConfig;
import com.rensavio.obdario.commonlibrary.upload.PreferenceHelper;
import com.dorrerel.tools.SharePreferenceHelp;

import base.android.app.util.CollectionUtils;
import app.text.CommonUtils;

/**
 * Single holder of the preference keys for an unfinished sign-up, plus the sign-up gender config
 * and the dialog tip times.
 */
public class RegisterInfoStore {

    private static volatile RegisterInfoStore instance;

    /**
     * Nickname and birthday typed on the nickname step, kept in memory while the sign-up screens
     * come and go.
     */
    public String cacheRegisterNickName;
    public String cacheRegisterBirthDay;

    /**
     * Double-checked locking. The field is volatile so another thread never sees a partly built
     * instance.
     */
    public static RegisterInfoStore getInstance() {
        if (instance == null) {
            synchronized (RegisterInfoStore.class) {
                if (instance == null) {
                    instance = new RegisterInfoStore();
                }
            }
        }
        return instance;
    }

    /**
     * Writes empty strings instead of removing the keys. The gender config and the dialog tip
     * times are left as they are.
     */
    public void clearRegisterInfo() {
        PreferenceHelper.getInstance().putString("login_KEY_REGISTER_INFO_BIRTHDAY", "");
        setSex("");
        PreferenceHelper.getInstance().putString("login_KEY_REGISTER_INFO_INVITECODE", "");
        setName("");
        setPhoto("");
        PreferenceHelper.getInstance().putString("login_KEY_REGISTER_INFO_STEP", "");
    }

    public void setStep(String step) {
        PreferenceHelper.getInstance().putString("login_KEY_REGISTER_INFO_STEP", step);
    }

    /**
     * Set sex.
     */
    public void setSex(String sex) {
        PreferenceHelper.getInstance().putString("login_KEY_REGISTER_INFO_SEX", sex);
    }

    /**
     * Set name.
     */
    public void setName(String name) {
        PreferenceHelper.getInstance().putString("login_KEY_REGISTER_INFO_NAME", name);
    }

    /**
     * Set photo.
     */
    public void setPhoto(String photo) {
        PreferenceHelper.getInstance().putString("login_KEY_REGISTER_INFO_PHOTO", photo);
    }

    /**
     * Check whether avatar is matched with default avatar image.
     */
    public boolean isDefaultAvatar(String avatar) {
        // A null or empty avatar never counts as default. Any value containing the marker
        // substring does.
        if (CollectionUtils.isEmpty(avatar)) return false;

        return avatar.contains("default_avatar");
    }

    /**
     * @return Gender.
     */
    public String getSex() {
        return PreferenceHelper.getInstance().getString("login_KEY_REGISTER_INFO_SEX");
    }

    /**
     * @return Name.
     */
    public String getName() {
        return PreferenceHelper.getInstance().getString("login_KEY_REGISTER_INFO_NAME");
    }

    /**
     * @return Photo.
     */
    public String getPhoto() {
        return PreferenceHelper.getInstance().getString("login_KEY_REGISTER_INFO_PHOTO");
    }

    /**
     * @return Birthday.
     */
    public String getBirthday() {
        return PreferenceHelper.getInstance().getString("login_KEY_REGISTER_INFO_BIRTHDAY");
    }

    /**
     * Get the sex config message for sign up.
     */
    public String getSexConfig() {
        // The "{}" default is still valid JSON. getGenderConfig then fails to find "boy" and
        // returns null.
        return PreferenceHelper.getInstance().getStringWithDefault("login_KEY_KEY_CONFIG_SEX_MSG", "{}");
    }


    /**
     * Store the current time as the last time the dialog tips were shown for the given key.
     */
    public void setDialogTipsTime(String authToken) {
        // Must build the same key as getDialogTipsTime: the fixed prefix followed directly by the
        // token, giving one entry per token.
        PreferenceHelper.getInstance().putLong(CommonUtils.concat("login_KEY_ME_DIALOG_TIPS_TIME_LAST", authToken), System.currentTimeMillis());
    }

    /**
     * Get the last time the dialog tips were shown for the given key, 0 if never.
     */
    public long getDialogTipsTime(String authToken) {
        return PreferenceHelper.getInstance().getLongWithDefault("login_KEY_ME_DIALOG_TIPS_TIME_LAST" + authToken, 0L);
    }

    /**
     * Whether a registration is pending: the last login type flag is not set,
     * a first-register marker exists and the logout flag is set.
     */
    public boolean isRegisterPending() {
        // When this flag is true, the logout flag is also reset to false. Later calls then see
        // false even after this flag clears.
        boolean isLoginWithOtherWay = com.google.android.gms.common.internal.AppPrefs.getBoolean("last_login_type", false);//最近登录方式
        String registrationToken = SharePreferenceHelp.getInstance(SdkConfig.appContext).getStringValue("isFirstRegiser");
        if (isLoginWithOtherWay) {
            PreferenceHelper.getInstance().putBoolean("login_KEY_LOGIN_OUT_PWD", false);
            return false;
        }
        // The logout flag defaults to true, so on a fresh install the result depends only on
        // isFirstRegiser being non-empty.
        boolean isLoginOutPwd = PreferenceHelper.getInstance().getBoolean("login_KEY_LOGIN_OUT_PWD", true);//注销
        if (!isLoginWithOtherWay && CollectionUtils.isNotEmpty(registrationToken) && isLoginOutPwd) {
            return true;
        }
        return false;
    }
}
