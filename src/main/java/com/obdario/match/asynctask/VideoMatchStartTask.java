/*
 * Asks the server to start video matching on a background thread and parses a successful JSON
 * reply into a VideoMatchStartBean with the inherited gson. onTaskResult then passes that bean to
 * the listener, but only when both the bean and the listener are non-null.
 */
package com.obdario.match.asynctask;

import androidx.annotation.NonNull;

import com.obdario.common.asynctask.CallbackTask;
import com.obdario.common.util.StringUtils;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.match.entity.VideoMatchStartBean;
import com.obdario.callback.AsyncTaskCallback;

import org.json.JSONException;

public class VideoMatchStartTask extends CallbackTask{

    public VideoMatchStartTask(AsyncTaskCallback asyncTaskCallback) {
        super(asyncTaskCallback);
    }

    @Override
    protected void beforeExecute() {

    }

    @Override
    protected Object loadInBackground(Object[] objects) throws JSONException {
        HttpNet.HttpResult result;
        String resultStr = null;
        result = ApiClient.startVideoMatch();
        if (result.success && result.code == 200){
            resultStr = result.body;
        }
        // Only a successful request with code 200 fills resultStr. Otherwise it stays null, and
        // whatever StringUtils.isNullString flags returns null instead of a parsed bean.
        return StringUtils.isNullString(resultStr) ? null :gson.fromJson(resultStr,VideoMatchStartBean.class);
    }

    @Override
    protected void onTaskResult(@NonNull Object o) {
        VideoMatchStartBean result = (VideoMatchStartBean) o;
        if (this.listener != null && result != null) {
            this.listener.doAfterAscTask(result);
        }
    }
}
