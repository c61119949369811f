/*
 * Requests nearby chat rooms for a position and hands the parsed RoomListBean to the
 * AsyncTaskCallback. onPostExecute replaces CallbackTask's version but, like it, skips null
 * results.
 */
package com.obdario.common.asynctask;

import androidx.annotation.NonNull;

import com.obdario.callback.AsyncTaskCallback;
import com.obdario.chatroom.entity.RoomListBean;
import com.obdario.common.util.StringUtils;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;

import org.json.JSONException;

public class RoomListTask extends CallbackTask {
    public RoomListTask(AsyncTaskCallback listener) {
        super(listener);
    }

    @Override
    protected void onCancelled() {
    }

    @Override
    protected Object doInBackground(Object[] params) throws JSONException {
        // Params are three Strings ordered lng, lat, geohash, while requestRoomList takes geohash
        // first.
        String lng = (java.util.Arrays.copyOf(params, params.length, String[].class))[0];
        String lat = (java.util.Arrays.copyOf(params, params.length, String[].class))[1];
        String geohash = (java.util.Arrays.copyOf(params, params.length, String[].class))[2];

        RoomListBean roomListBean = null;

        HttpNet.HttpResult httpResult = ApiClient.requestRoomList(geohash, lng, lat);
        if (httpResult.success) {
            int code = httpResult.code;
            String body = httpResult.body;
            if (code == 200) {
                if (!StringUtils.isNullString(body)) {
                    // Parsed with no errno check. A failed request, a non-200 code or an empty
                    // body leaves the result null, and no callback is made.
                    roomListBean = gson.fromJson(body, RoomListBean.class);
                }
            }
        }
        return roomListBean;
    }

    @Override
    protected void onPostExecute(@NonNull Object result) {
        RoomListBean roomListBean = (RoomListBean) result;
        if (null != listener && null != roomListBean) {
            listener.doAfterAscTask(roomListBean);
        }
    }
}
