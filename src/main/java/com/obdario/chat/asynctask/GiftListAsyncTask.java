/*
 * Runs ApiClient.getGiftList off the main thread, parses the answer's data array into MyGift
 * objects with Gson, and back on the main thread passes the list to the listener if it still
 * exists.
 */
package com.obdario.chat.asynctask;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.callback.DataCallback;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.nearby.entity.MyGift;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Loads the gifts a user received (params: user id and the two paging values) and reports the
 * list under "result" with the result code given at construction. A failed request reports an
 * empty list.
 */
public class GiftListAsyncTask extends AsyncTask<String, Void, List<MyGift>> {
    /**
     * Held weakly so the task does not keep the listener alive; once the listener is collected the
     * result is dropped.
     */
    private final WeakReference<DataCallback> listenerRef;
    private final int resultCode;

    public GiftListAsyncTask(DataCallback listener, int resultCode) {
        this.listenerRef = new WeakReference<>(listener);
        this.resultCode = resultCode;
    }

    @Override
    protected List<MyGift> doInBackground(String... p) {
        List<MyGift> gifts = new ArrayList<>();
        HttpNet.HttpResult result = ApiClient.getGiftList(p[0], p[1], p[2]);
        // A transport failure, a non-200 status or a missing body leaves the empty list.
        if (result.success && result.code == 200 && result.body != null) {
            try {
                JSONObject res = new JSONObject(result.body);
                // An absent errno reads as -1, so only an explicit errno 0 lets the data array
                // through.
                JSONArray data = res.optInt("errno", -1) == 0 ? res.optJSONArray("data") : null;
                if (data != null) {
                    List<MyGift> parsed = new Gson().fromJson(data.toString(), new TypeToken<List<MyGift>>() {
                    }.getType());
                    if (parsed != null) {
                        gifts = parsed;
                    }
                }
            } catch (Exception e) {
                // Bad JSON or a Gson failure is only logged, and the empty list is reported.
                e.printStackTrace();
            }
        }
        return gifts;
    }

    @Override
    protected void onPostExecute(List<MyGift> gifts) {
        DataCallback listener = listenerRef.get();
        if (listener != null) {
            HashMap<String, Object> data = new HashMap<>();
            data.put("result", gifts);
            listener.onResult(resultCode, data);
        }
    }
}
