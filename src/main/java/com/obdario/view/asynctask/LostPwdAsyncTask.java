/*
 * Runs the lost-password request on a background thread using four strings passed to execute. It
 * turns the success case and the failure case into one JSON string held in a ResultHolder. That
 * string is parsed into a LostPwdBean, which is the task's result, or null.
 */
package com.obdario.view.asynctask;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.common.asynctask.CallbackTask;
import com.obdario.common.util.StringUtils;
import com.obdario.control.callback.ResultHolder;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;

import java.io.Serializable;

import org.json.JSONException;

/**
 * 找回密码
 */
public class LostPwdAsyncTask extends CallbackTask {

    public LostPwdAsyncTask(AsyncTaskCallback callback){
        super(callback);
    }

    @Override
    protected Object doInBackground(Object[] params) throws JSONException {
        // callers pass the strings as varargs of this raw task, which makes an Object[]
        String[] param = java.util.Arrays.copyOf(params, params.length, String[].class);
        String lpImgKey, lpCode, lpUserMobile, lpAreaCode;
        LostPwdBean bean = null;
        // Fewer than four strings skip the request and return null. The order is image key, code,
        // mobile, then area code.
        if (param.length > 3) {
            lpImgKey = param[0];
            lpCode = param[1];
            lpUserMobile = param[2];
            lpAreaCode = param[3];
            ResultHolder holder = new ResultHolder(false);
            HttpNet.HttpResult result = ApiClient.lostPassword(lpImgKey, lpCode, lpUserMobile, lpAreaCode);
            // On HTTP 200 the server envelope is parsed and its content is held in every case;
            // only errno 0 also sets the holder's flag.
            if (result.success && result.code == 200) {
                HttpNet.ServerResult serverResult = HttpNet.ServerResult.parse(result.body, 0);
                holder.set(serverResult.content);
                if (serverResult.errno == 0) {
                    holder.set(serverResult.content);
                    holder.setFlag(true);
                } else {
                    holder.set(serverResult.content);
                }
            } else {
                // On a transport failure or another status, the raw response body is held instead.
                holder.set(result.body);
            }
            String jsonString = (String) holder.get();
            // Either the envelope content or the failure body is parsed, so a failed call still
            // yields a bean whenever that body is non-empty JSON.
            if (!StringUtils.isNullString(jsonString)) {
                bean = gson.fromJson(jsonString, LostPwdBean.class);
            }
        }
        return bean;
    }

    @Override
    protected void onPreExecute() {

    }

    public static class LostPwdBean extends BaseBean implements Serializable {

    }
}
