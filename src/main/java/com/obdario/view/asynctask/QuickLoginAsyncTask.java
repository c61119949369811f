/*
 * Logs a user in on a background thread by calling UserLoginBiz.login. It passes the name,
 * password and device type from the execute strings, the flag true, and the source id given at
 * construction. The result is the returned UserLoginInfo, which may be null.
 */
package com.obdario.view.asynctask;

import com.obdario.blacklist.dao.UserLoginBiz;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.common.asynctask.CallbackTask;
import com.obdario.common.util.StringUtils;
import com.obdario.user.model.UserLoginInfo;

import org.json.JSONException;

/**
 * 快速登录AsyncTask
 */
public class QuickLoginAsyncTask extends CallbackTask {

    private String sourceId;

    /**
     * This constructor leaves sourceId null, while the other one turns a null argument into an
     * empty string.
     */
    public QuickLoginAsyncTask(AsyncTaskCallback callback){
        super(callback);
    }

    public QuickLoginAsyncTask(AsyncTaskCallback callback, String sourceId){
        super(callback);
        this.sourceId = StringUtils.emptyIfNull(sourceId);
    }

    @Override
    protected Object doInBackground(Object[] params) throws JSONException {
        // callers pass the strings as varargs of this raw task, which makes an Object[]
        String[] param = java.util.Arrays.copyOf(params, params.length, String[].class);
        String loginName, password, deviceType;
        // Needs at least three strings, because the indexes are read without a length check and
        // fewer would throw ArrayIndexOutOfBoundsException.
        loginName = param[0];
        password = param[1];
        deviceType = param[2];
        UserLoginInfo userLoginInfo = null;
        UserLoginBiz userLoginBiz = new UserLoginBiz();
        userLoginInfo = userLoginBiz.login(loginName, password, deviceType, true, sourceId);
        return userLoginInfo == null ? null : userLoginInfo;
    }

    @Override
    protected void onPreExecute() {

    }
}
