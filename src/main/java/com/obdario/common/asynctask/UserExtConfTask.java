/*
 * Loads the user's extended configuration as a UserExtConfBean and passes it to the
 * AsyncTaskCallback when it is non-null. A failed request, a non-200 code or an empty body returns
 * null, and no callback is made.
 */
package com.obdario.common.asynctask;

import androidx.annotation.NonNull;

import com.obdario.callback.AsyncTaskCallback;
import com.obdario.common.util.StringUtils;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.me.model.bean.UserExtConfBean;

import org.json.JSONException;

public class UserExtConfTask extends CallbackTask {
    public UserExtConfTask(AsyncTaskCallback listener) {
        super(listener);
    }

    @Override
    protected void onCancelled() {
    }

    @Override
    protected Object doInBackground(Object[] params) throws JSONException {

        UserExtConfBean roomListBean = null;

        HttpNet.HttpResult httpResult = ApiClient.requestUserExtConf();
        if (httpResult.success) {
            int code = httpResult.code;
            String body = httpResult.body;
            if (code == 200) {
                if (!StringUtils.isNullString(body)) {
                    // The whole body is parsed with no errno check, so a bean is delivered even
                    // when the server reports an error inside it.
                    roomListBean = gson.fromJson(body, UserExtConfBean.class);
                }
            }
        }
        return roomListBean;
    }

    @Override
    protected void onPostExecute(@NonNull Object result) {
        UserExtConfBean roomListBean = (UserExtConfBean) result;
        if (null != listener && null != roomListBean) {
            listener.doAfterAscTask(roomListBean);
        }
    }
}
