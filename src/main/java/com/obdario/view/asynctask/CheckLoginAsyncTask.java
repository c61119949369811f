/*
 * Checks an account with the server on a background thread. The request carries the account, a
 * value made by hashing the account with MD5 and then hashing it again with a fixed key appended,
 * and the password field. The username is remembered in preferences for errno 0, 101 or 103. The
 * result is a CheckMobileBean, or null.
 */
package com.obdario.view.asynctask;

import android.text.TextUtils;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.upload.PreferenceHelper;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.common.asynctask.CallbackTask;
import com.obdario.common.util.StringUtils;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.dorrerel.http.MyCrpty;

import java.io.Serializable;

import org.json.JSONException;

/**
 * 校验登录AsyncTask
 */
public class CheckLoginAsyncTask extends CallbackTask {

    private String account;
    private String password;

    public CheckLoginAsyncTask(AsyncTaskCallback callback, String account, String password){
        super(callback);
        this.account = account;
        this.password = password;
    }

    @Override
    protected Object doInBackground(Object[] params) throws JSONException {
        String[] param = java.util.Arrays.copyOf(params, params.length, String[].class);
        CheckMobileBean info = null;
        // A null or empty account skips the request, and the task returns null.
        if (!TextUtils.isEmpty(account)) {
            // This local shadows the password field; the field itself is sent separately as the
            // third argument, with null turned into an empty string.
            String password = MyCrpty.MD5(MyCrpty.MD5(account)+ "YOUR_CRYPTO_KEY");
            HttpNet.HttpResult result = ApiClient.checkLogin(account, password, StringUtils.emptyIfNull(this.password));
            String jsonString = (result.success && result.code == 200) ? result.body : null;
            if (!StringUtils.isNullString(jsonString)) {
                info = gson.fromJson(jsonString, CheckMobileBean.class);
                // Codes 0, 101 and 103 all save the username; any other code still returns the
                // bean but saves nothing.
                if (info != null && (info.getErrno() == 0 || info.getErrno() == 101 || info.getErrno() == 103)) {
                    PreferenceHelper.getInstance().putString("common_key_login_username", StringUtils.emptyIfNull(account));
                }
            }
        }
        return info;
    }

    /**
     * Left empty without a super call, so no pre-execute work runs.
     */
    @Override
    protected void onPreExecute() {

    }

    /**
     * Declares no fields of its own; Gson fills the inherited BaseBean fields, such as the errno
     * read through getErrno.
     */
    public static class CheckMobileBean extends BaseBean implements Serializable {

    }
}
