/*
 * Fetches the server domain settings and stores them for later requests. It reports nothing back:
 * doInBackground always returns an empty string and there is no listener. The response is used
 * only when the code is 200, the body is non-empty and errno is 0. The decrypted data field
 * becomes both baseUrl and reserve_baseUrl in AppPrefs, and the decrypted help_data is handed to
 * ApiClient.saveHelpInfo.
 */
package com.obdario.common.asynctask;

import com.rensavio.android.sdk.log.Logger;
import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.common.util.StringUtils;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.dorrerel.http.MyCrpty;

import base.android.common.util.CollectionUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RealmNameTask extends AsyncTask{
    @Override
    protected Object doInBackground(Object[] params) throws JSONException {


        String result = null;

        HttpNet.HttpResult httpResult = ApiClient.requestRealmName();
        if (httpResult.success) {
            int code = httpResult.code;
            String _result = httpResult.body;
            if (code == 200) {
                result = _result;
            }
        }

        if (!StringUtils.isNullString(result)) {
            try {
                // A JSONException anywhere in this block is swallowed, but AppPrefs writes already
                // made stay in place.
                JSONObject jsonObject = new JSONObject(result);
                // Starts at -1, so a body without errno is skipped the same way as an error.
                int errno = -1;
                if (jsonObject.has("errno")) {
                    errno = jsonObject.getInt("errno");
                }
                if (errno == 0){
                    if (jsonObject.has("data")){
                        String realmData = jsonObject.getString("data");
                        String data = MyCrpty.serverCrptyDecryp(realmData, "CRYPTO_KEY_PLACEHOLDER");
                        Logger.debugBusinessReport("GetRealmNameAsyncTask", "域名", "data:"+data, false);

                        AppPrefs.putString("baseUrl", data);
                        AppPrefs.putString("reserve_baseUrl", data);
                        Logger.debugBusinessReport("GetRealmNameAsyncTask", "域名", "baseUrl:"+data, false);
                        Logger.debugBusinessReport("GetRealmNameAsyncTask", "域名", "reserve_baseUrl:"+data, false);
                    }

                    if (jsonObject.has("help_data")){
                        String help_data = jsonObject.getString("help_data");
                        // Reuses result to hold the decrypted help data; an empty decrypted value
                        // saves nothing.
                        result = MyCrpty.serverCrptyDecryp(help_data, "CRYPTO_KEY_PLACEHOLDER");
                        if (CollectionUtils.isNotEmpty(result)) {
                            Logger.debugBusinessReport("GetRealmNameAsyncTask", "域名", "helpInf:"+result, false);
                            ApiClient.saveHelpInfo(result);
                        }
                    }
                }
            } catch (JSONException e) {
            }
        }
        return "";
    }

    @Override
    protected void onCancelled() {

    }
}
