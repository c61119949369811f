/*
 * saveUserSettings only wraps the UserSet in a SaveRequest. Nothing is sent until execute() is
 * called, which delegates to UserSettingsApi.saveUserSettings and boxes its isSuccess result.
 */
package com.obdario.model.net.entry;

import com.obdario.model.entity.UserSet;

/**
 * 上传用户设置：saveUserSettings(set).execute() 在当前线程发出请求，返回是否成功（同 UserSettingsApi）
 */
public class UserSetApi {

    public static class SaveRequest {

        private final UserSet userSet;

        SaveRequest(UserSet userSet) {
            this.userSet = userSet;
        }

        public Boolean execute() {
            return Boolean.valueOf(UserSettingsApi.saveUserSettings(userSet).isSuccess());
        }
    }

    public static SaveRequest saveUserSettings(UserSet userSet) {
        return new SaveRequest(userSet);
    }
}
