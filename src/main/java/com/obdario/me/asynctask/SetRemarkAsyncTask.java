/*
 * Sets a remark for another user. The target id is in params[0] and the text in params[1]. The
 * response is parsed into a SetRemarkBean. Only when errno is 0 is the local UserDao row for that
 * id updated, using the DAO of the user id saved in shared preferences. The bean is returned, or
 * null when no request was made or no body came back.
 */
package com.obdario.me.asynctask;

import android.text.TextUtils;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.common.asynctask.CallbackTask;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.data.user.UserDao;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.me.model.bean.SetRemarkBean;
import com.dorrerel.tools.SharePreferenceHelp;

import org.json.JSONException;

public class SetRemarkAsyncTask extends CallbackTask {

    public SetRemarkAsyncTask(AsyncTaskCallback callback) {
        super(callback);
    }

    @Override
    protected Object doInBackground(Object[] params) throws JSONException {
        // Both params are copied as Strings: index 0 the target user id, index 1 the remark text.
        String p = (java.util.Arrays.copyOf(params, params.length, String[].class))[0];
        String remark = (java.util.Arrays.copyOf(params, params.length, String[].class))[1];
        BaseBean bean = null;
        // An empty id skips the request and returns null. An id such as "12a" makes Long.parseLong
        // throw NumberFormatException out of doInBackground.
        if (!TextUtils.isEmpty(p)) {
            HttpNet.HttpResult result = ApiClient.setRemark(Long.parseLong(p), remark);
            String json = null;
            if (result.success == true && result.code == 200) {
                json = result.body;
            }
            if (!StringUtils.isNullString(json)) {
                bean = gson.fromJson(json, SetRemarkBean.class);
                // The local row is changed only after the server reports errno 0, so it matches
                // what the server accepted.
                if (bean.getErrno() == 0) {
                    // The DAO is chosen by the userid stored in shared preferences; a null DAO
                    // skips the local update.
                    UserDao userDao = UserDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
                    if (null != userDao) {
                        userDao.updateField(p, remark);
                    }
                }
            }
        }
        return bean;
    }

    @Override
    protected void onCancelled() {

    }
}
