/*
 * Asks the server to quit video matching on a background thread and parses a successful JSON reply
 * into a VideoMatchQuitBean with the inherited gson. onTaskResult then passes that bean to the
 * listener, but only when both the bean and the listener are non-null.
 */
package com.obdario.match.asynctask;

import androidx.annotation.NonNull;

import com.obdario.common.asynctask.CallbackTask;
import com.obdario.common.util.StringUtils;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.match.entity.VideoMatchQuitBean;
import com.obdario.callback.AsyncTaskCallback;

import org.json.JSONException;

public class VideoMatchQuitTask extends CallbackTask{

    public VideoMatchQuitTask(AsyncTaskCallback asyncTaskCallback) {
        super(asyncTaskCallback);
    }

    @Override
    protected void beforeExecute() {

    }

    @Override
    protected Object loadInBackground(Object[] objects) throws JSONException {
        HttpNet.HttpResult result;
        String resultStr = null;
        result = ApiClient.quitVideoMatch();
        if (result.success && result.code == 200){
            resultStr = result.body;
        }
        // Only a successful request with code 200 fills resultStr. Otherwise it stays null, and
        // whatever StringUtils.isNullString flags returns null instead of a parsed bean.
        return StringUtils.isNullString(resultStr) ? null :gson.fromJson(resultStr,VideoMatchQuitBean.class);
    }

    @Override
    protected void onTaskResult(@NonNull Object o) {
        VideoMatchQuitBean result = (VideoMatchQuitBean) o;
        if (this.listener != null && result != null) {
            this.listener.doAfterAscTask(result);
        }
    }
}
