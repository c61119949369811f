/*
 * Background task that fetches one ad record by id, checks the errno field, and saves the record
 * to the local ad table, inserting it or updating it while keeping its stored ad tag. The parsed
 * fields are kept on the task so onPostExecute can return them to the callback as a map. The
 * result code is -1 unless the body parsed with errno 0 and the DAO could be built.
 */
package com.obdario.adsdk.task;

import com.google.gson.Gson;
import com.obdario.ad.entity.AdInfo;
import com.obdario.ad.db.AdInfoDao;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.database.UserDatabaseManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.callback.DataCallback;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdRequestTask extends AsyncTask {

    private DataCallback callback;
    private String adId = "";
    private String url = "";
    private String duration = "";
    private String type = "";
    private String content = "";
    private String style = "";
    private String src = "";
    private String href = "";
    private String showFront = "";

    public AdRequestTask(DataCallback callback) {
        this.callback = callback;
    }

    /** Fetches and stores the ad with the first of these ids. */
    public void loadAdImages(String[] ids) {
        execute((Object[]) ids);
    }

    @Override
    protected Object doInBackground(Object[] params) throws JSONException {
        // Only the first id is used. An empty array fails here with an index error, and a
        // non-String element fails the array copy.
        String adId = (java.util.Arrays.copyOf(params, params.length, String[].class))[0];
        this.adId = adId;
        int result = -1;
        HttpNet.HttpResult httpResult = ApiClient.fetch(adId);
        // Any body that is not a successful HTTP 200 response is skipped, and the task returns -1.
        if (httpResult.success && httpResult.code == 200){

            try {
                JSONObject jsonObject = new JSONObject(httpResult.body);
                if (!jsonObject.has("errno")){
                    return result;
                }

                if (jsonObject.getInt("errno") != 0){
                    return result;
                }

                AdInfoDao adInfoDao = null;
                try {
                    // If building the DAO throws, the exception is dropped; result stays -1 and no
                    // fields are filled in.
                    adInfoDao = new AdInfoDao(UserDatabaseManager.getInstance().getDatabase("1000000000"), ApplicationBase.instance);
                } catch (Exception ignored) {
                }

                if (adInfoDao != null) {
                    // Always 0 here, because any other errno already returned -1.
                    result = jsonObject.getInt("errno");
                    url = jsonObject.getString("url");
                    duration = jsonObject.getString("duration");
                    type = "1";
                    content = jsonObject.getString("content");
                    style = jsonObject.getString("style");
                    src = jsonObject.getString("src");
                    showFront = jsonObject.getString("show_front");
                    href = jsonObject.getString("href");

                    // The whole JSON body is mapped onto AdInfo, and its id is then forced to the
                    // requested id.
                    AdInfo adInfo = new Gson().fromJson(jsonObject.toString(), AdInfo.class);
                    adInfo.setId(adId);
                    AdInfo info = adInfoDao.findAdInfoById(adId);
                    if (info != null) {
                        // Keeps the locally stored ad tag, which the server record does not
                        // replace.
                        adInfo.setAd_tag(info.getAd_tag());
                        adInfoDao.saveAdInfo(adInfo);
                    } else {
                        adInfoDao.insertAdInfo(adInfo);
                    }
                }
            } catch (JSONException e) {
                // result may already be 0 here. If "url" is present but "style" is missing, the
                // task returns 0 with only the fields read before the failure filled in.
                return result;
            }
        }

        return result;
    }

    @Override
    protected void onPostExecute(Object result) {
        // Fields left unset keep their initial empty strings, so the callback gets "" for them on
        // failure.
        Integer code = (Integer)result;
        Map<String, Object> m = new HashMap<>();
        m.put("resultCode", code);
        m.put("url", url);
        m.put("duration", duration);
        m.put("id", adId); // 广告ID
        m.put("type", type);
        m.put("content", content);
        m.put("style", style);
        m.put("src", src);
        m.put("src", src);
        m.put("href", href);
        m.put("show_front", showFront);

        if (callback != null) callback.onResult(1, m);
    }
}
