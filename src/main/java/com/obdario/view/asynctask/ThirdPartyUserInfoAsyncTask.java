/*
 * Fetches a third-party profile using the two execute strings and copies screen_name, a normalized
 * gender and avatar_large into static fields of ConfigStrings. Back on the main thread, those
 * static values are written to RegisterInfoStore and registerUserInfoUpdateAction is broadcast.
 * The ConfigStrings instance returned only signals success; the data lives in the static fields
 * shared by all instances.
 */
package com.obdario.view.asynctask;

import android.content.Intent;

import com.obdario.callback.AsyncTaskCallback;
import com.obdario.common.asynctask.CallbackTask;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.broadcast.ConfigStrings;
import com.obdario.broadcast.IntentActions;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.login.cache.RegisterInfoStore;
import com.obdario.user.model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求第三方userInfo
 */
public class ThirdPartyUserInfoAsyncTask extends CallbackTask {

    public ThirdPartyUserInfoAsyncTask(AsyncTaskCallback callback){
        super(callback);
    }

    @Override
    protected Object doInBackground(Object[] params) throws JSONException {
        String[] param = java.util.Arrays.copyOf(params, params.length, String[].class);
        HttpNet.HttpResult result = ApiClient.getThirdPartyUserInfo(param[0], param[1]);
        // Only the HTTP code and a non-empty body are tested here, not the success flag.
        if (result.code == 200 && !StringUtils.isNullString(result.body)) {
            String jsonString = result.body;
            if (!StringUtils.isNullString(jsonString)) {
                // A malformed body throws a JSONException that is caught and ignored, so the task
                // returns null; any static values set before the failure stay set.
                try{
                    JSONObject jsonObject = new JSONObject(jsonString);
                    // Each key is optional. A missing key leaves the static value from an earlier
                    // run in place, and that value is still copied to the store.
                    if (jsonObject.has("screen_name")) {
                        ConfigStrings.primaryValue = jsonObject.getString("screen_name");
                    }
                    if (jsonObject.has("gender")) {
                        String gender = jsonObject.getString("gender");
                        // For example, "m", "1" or "男" becomes UserInfo.MAN, and "f", "2" or "女"
                        // becomes UserInfo.WOMAN. Any other value, such as "x", is stored
                        // unchanged.
                        if ("m".equals(gender) || "1".equals(gender) || "男".equals(gender)) {
                            ConfigStrings.secondaryValue = UserInfo.MAN;
                        } else if ("f".equals(gender) || "2".equals(gender) || "女".equals(gender)) {
                            ConfigStrings.secondaryValue = UserInfo.WOMAN;
                        } else {
                            ConfigStrings.secondaryValue = gender;
                        }
                    }
                    if (jsonObject.has("avatar_large")) {
                        ConfigStrings.tertiaryValue = jsonObject.getString("avatar_large");
                    }
                    return new ConfigStrings();
                }catch (JSONException e){
                }
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object o) {
        ConfigStrings configStrings = (ConfigStrings)o;
        // The inherited post-execute step runs first, before the store is filled and the broadcast
        // is sent.
        super.onPostExecute(configStrings);
        if (configStrings != null) {
            RegisterInfoStore.getInstance().setName(ConfigStrings.primaryValue);
            RegisterInfoStore.getInstance().setSex(ConfigStrings.secondaryValue);
            RegisterInfoStore.getInstance().setPhoto(ConfigStrings.tertiaryValue);
            ApplicationBase.instance.sendBroadcast(new Intent(IntentActions.registerUserInfoUpdateAction));
        }
    }

}
