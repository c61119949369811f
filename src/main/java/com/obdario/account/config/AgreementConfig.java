/*
 * Keeps the login screen's agreement rule: a switch read from stored preferences, and whether the
 * user ticked the box, held both in a field and in preferences. The field starts false, so
 * isAgreementChecked is false until setAgreementChecked runs; loadAgreementChecked reads the saved
 * value without copying it into the field.
 */
package com.obdario.account.config;

import com.rensavio.obdario.commonlibrary.core.AppPreferences;

/**
 * 登录页用户协议的设置：服务器给的开关（"1" 时需要先勾选协议）和用户是否已勾选（保存在本地）。
 */
public class AgreementConfig {

    private static final String KEY_AGREEMENT_SWITCH = "common_key_agreement_switch";
    private static final String KEY_AGREEMENT_CHECKED = "login_key_agreement_checked";

    private static volatile AgreementConfig instance;

    private boolean agreementChecked;

    private AgreementConfig() {
    }

    public static AgreementConfig getInstance() {
        // Double-checked locking; the volatile instance lets the second check see a fully built
        // object.
        if (instance == null) {
            synchronized (AgreementConfig.class) {
                if (instance == null) {
                    instance = new AgreementConfig();
                }
            }
        }
        return instance;
    }

    /** 协议勾选开关，"1" 表示登录前必须勾选协议 */
    public String getAgreementSwitch() {
        return AppPreferences.getInstance().getString(KEY_AGREEMENT_SWITCH, "0");
    }

    public boolean isAgreementChecked() {
        return agreementChecked;
    }

    public void setAgreementChecked(boolean checked) {
        agreementChecked = checked;
        AppPreferences.getInstance().putBoolean(KEY_AGREEMENT_CHECKED, checked);
    }

    /** 读出上次保存的勾选状态 */
    public boolean loadAgreementChecked() {
        return AppPreferences.getInstance().getBoolean(KEY_AGREEMENT_CHECKED, false);
    }
}
