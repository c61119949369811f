/*
 * Downloads the gift catalogue and caches it in AppPrefs. Each category in the response's type
 * array is stored under giftlist_ plus its key, with the value taken from the matching entry in
 * data. The type array is also saved as text so that the next run can tell whether the categories
 * changed. On the first run, or after a change, the last chosen category is cleared and a local
 * refresh broadcast is posted. Nothing is written unless errno is 0 and both type and data are
 * present.
 */
package com.obdario.chat.asynctask;

import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.base.text.util.CommonUtils;

import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.common.service.BaseTaskIntentService;
import com.obdario.control.tools.AppLogs;
import com.obdario.broadcast.IntentActions;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取礼物列表的intent service
 */

public class GetGiftListIntentService extends BaseTaskIntentService {

    public GetGiftListIntentService() {
        super("GetGiftListIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        HttpNet.HttpResult httpResult = ApiClient.getGiftList();
        // The body is logged before the status is checked, so failed replies are logged too.
        AppLogs.log(Log.WARN, "GetGiftListIntentService", httpResult.body);
        final String json;
        if(httpResult.success && httpResult.code == 200){
            json = httpResult.body;
            if (json != null) {
                JSONObject rootObject = null;
                try {
                    rootObject = new JSONObject(json);
                } catch (JSONException e) {
                    AppLogs.log(Log.WARN, "GetGiftListIntentService", "gift list json parse failed.");
                }
                // optInt falls back to -1 when errno is absent, so a reply without errno counts as
                // a failure.
                if(rootObject != null && rootObject.optInt("errno", -1 ) == 0) {
                    JSONArray typeArray = rootObject.optJSONArray("type");
                    if(typeArray != null) {
                        JSONObject dataObject = rootObject.optJSONObject("data");
                        if(dataObject != null) {

                            AppPrefs.putString("window_type", rootObject.optString("window_type"));

                            int typeArrayL = typeArray.length();
                            JSONObject obj;
                            for (int i = 0; i < typeArrayL; i++) {
                                obj = typeArray.optJSONObject(i);
                                if(obj != null) {
                                    String key = obj.optString("key");
                                    // Entries without a key are skipped; a key that has no entry
                                    // in data is still stored, with optString's empty default as
                                    // its value.
                                    if(!"".equals(key)){
                                        String value = dataObject.optString(key);
                                        AppLogs.log(Log.WARN, "GetGiftListIntentService", CommonUtils.concat4("key: " , key , "---value: " , value));
                                        AppPrefs.putString("giftlist_" + key, value);
                                    }
                                }
                            }
                            // This must be read before the saved array is overwritten below; null
                            // means no array has ever been stored.
                            boolean hadUsedPrefs = AppPrefs.getString("giftlist_type_array", null) != null;
                            boolean isPrefsChanged = false;
                            // The arrays are compared as serialized text, so any reordering or
                            // edit counts as a change; on the first run the empty default differs
                            // too, so the chosen type is reset.
                            if (!AppPrefs.getString("giftlist_type_array", "").equals(typeArray.toString())) { // 本次分类和上次分类不同
                                isPrefsChanged = true;
                                AppPrefs.putString("last_chosen_giftlist_type", "");
                            }
                            AppPrefs.putString("giftlist_type_array", typeArray.toString());
                            if (!hadUsedPrefs || isPrefsChanged) {
                                // The refresh broadcast is handed to post instead of being sent
                                // directly from this worker thread.
                                post(new Runnable() {
                                    @Override
                                    public void run() {
                                        LocalBroadcastManager.getInstance(GetGiftListIntentService.this).sendBroadcast(new Intent(IntentActions.fileDownCompleteNoticeGiftListRefresh));
                                    }
                                });
                            }
                        }
                    }

                }
            }
        }
    }
}
