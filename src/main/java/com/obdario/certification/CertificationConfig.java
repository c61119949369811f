/*
 * Keeps one shared instance, created on first use, that reads and writes a single global
 * preference string through PreferenceHelper to switch the authenticity certification mode on or
 * off.
 */
package com.obdario.certification;

import com.rensavio.obdario.commonlibrary.upload.PreferenceHelper;

public class CertificationConfig {
    private static CertificationConfig sInstance;
    public static CertificationConfig getInstance() {
        // The second check inside the lock stops a thread that waited for the lock from replacing
        // an instance that another thread has just created.
        if (null == sInstance) {
            synchronized (CertificationConfig.class) {
                if (null == sInstance) {
                    sInstance = new CertificationConfig();
                }
            }
        }
        return sInstance;
    }
    /**
     * 是否需要进入真实性认证模式（"1" 为打开，默认打开）
     */
    public boolean isAuthenticityModeEnabled(){
        // An absent key falls back to "1", so the mode starts enabled. Any other stored value,
        // such as "0", reads as disabled.
        return "1".equals(PreferenceHelper.getInstance().getGlobalString("certificaiton_AUTHENTICITY_MODE","1"));
    }
    public void setAuthenticityMode(String value){
        // The value is stored exactly as given. Only "1" enables the mode.
        PreferenceHelper.getInstance().putGlobalString("certificaiton_AUTHENTICITY_MODE",value);
    }
}
