/*
 * Logs a user in with the name, password, third-party login type and device passed to execute, and
 * parses the response field by field. A response with errno 0 and both a userid and a token fills
 * the UserLoginInfo, decrypts the returned password and writes gender, isblank and login flags to
 * preferences. When isblank is "1", a perfectInformation broadcast is also sent. Any errno 0
 * result then becomes the global login info, sets the user id and token in UserConfig, logs in to
 * SIP and updates the stored login history. The task returns the info, or null for an empty body.
 */
package com.obdario.view.asynctask;

import android.content.Intent;

import com.rensavio.obdario.commonlibrary.config.UserConfig;
import com.obdario.data.user.UserLoginDao;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.common.asynctask.CallbackTask;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.StringChecker;
import com.obdario.broadcast.IntentActions;
import com.obdario.helper.AppHelper;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.user.model.UserLoginInfo;
import com.dorrerel.http.MyCrpty;
import com.dorrerel.interfaces.DorrerelInterface;
import com.dorrerel.tools.SharePreferenceHelp;

import com.google.android.gms.common.internal.AppPrefs;

import app.text.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UserLoginAsyncTask extends CallbackTask {
    
    public UserLoginAsyncTask(AsyncTaskCallback callback){
        super(callback);
    }
    
    @Override
    protected Object doInBackground(Object[] params) throws JSONException {
        // Needs four strings, because the indexes are read without a length check.
        String[] param = java.util.Arrays.copyOf(params, params.length, String[].class);
        String loginName;
        String password;
        String thirdlogintype;
        String device;
        loginName = param[0];
        password = param[1];
        thirdlogintype = param[2];
        device = param[3];
        // Created up front so the failure branch can record the HTTP code and body without a null
        // check.
        UserLoginInfo info = new UserLoginInfo();
        HttpNet.HttpResult result = ApiClient.login(loginName, password, thirdlogintype, device);

        if (result.success && result.code == 200) {
            // Any exception in parsing or storing is only logged, and info keeps whatever fields
            // were set before it.
            try {
                String jsonString = null;
                info = new UserLoginInfo();
                jsonString = result.body;
                // An empty body sets info to null, so the task returns null with no failure
                // details.
                if (!StringChecker.isEmpty(jsonString)) {
                    JSONObject jObject = AppHelper.parseJson(jsonString, false);
                    // A missing errno defaults to -1, so an absent field counts as a failure.
                    int errno = AppHelper.optIntValue(jObject, "errno", -1);
                    String content = AppHelper.optStringValue(jObject, "content");
                    info.errno = errno;
                    info.content = content;
                    if (errno == 0) {
                        String userid = AppHelper.optStringValue(jObject, "userid");
                        String token = AppHelper.optStringValue(jObject, "token");
                        String isBlank = AppHelper.optStringValue(jObject, "isblank");
                        String gender = AppHelper.optStringValue(jObject, "gender");
                        String avatar = AppHelper.optStringValue(jObject, "avatar");
                        // The returned password is decrypted before it is stored, both in info and
                        // in SharePreferenceHelp.
                        password = MyCrpty.serverCrptyDecryp(AppHelper.optStringValue(jObject, "password"), "YOUR_CRYPTO_KEY");
                        // If either value is empty, info keeps errno 0 without ids, and the block
                        // after the request still runs with it.
                        if (!StringChecker.isEmpty(userid) && !StringChecker.isEmpty(token)) {
                            info.setUserid(userid);
                            info.setToken(token);
                            info.setUserPassword(password);
                            info.setIsblank(isBlank);
                            info.setGender(gender);
                            info.setAvatar(avatar);
                            // Gender must be numeric: "1" gives false and "2" gives true. A
                            // non-numeric value throws NumberFormatException, which the catch
                            // logs, and the preference writes after this line are skipped.
                            AppPrefs.putBoolean("isGirl", Integer.parseInt(gender) != 1); // 性别 1 为男
                            ApplicationBase.defaultPrefs.edit().putInt("isblank", Integer.parseInt(isBlank)).commit();
                            AppPrefs.putBoolean("last_login_type", true);
                            // Writes the keys setPassword, setArea and setUserName, with the
                            // decrypted password and two empty strings.
                            SharePreferenceHelp.getInstance(
                                    ApplicationBase.instance).setStringValue("setPassword", password, "setArea", "",
                                    "setUserName", "");
                            if ("1".equals(isBlank)) {
                                Intent broadcastIntent = new Intent(IntentActions.perfectInformation);
                                ApplicationBase.instance.sendBroadcast(broadcastIntent);
                            }
                        }
                    }
                } else {
                    info = null;
                }
            } catch (Exception e) {
                AppLogs.logError(e);
            }
        } else {
            // A failed request or a non-200 code stores the HTTP status as errno and the raw body
            // as content.
            info.errno = result.code;
            info.content = result.body;
        }
        if (info != null && info.getErrno() == 0) {
            ApplicationBase.userLoginInfo = info;
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("userid",
                    ApplicationBase.getUserLoginInfo().getUserid());
            UserConfig.getInstance().setUserId(ApplicationBase.getUserLoginInfo().getUserid());
            UserConfig.getInstance().setUserToken(ApplicationBase.getUserLoginInfo().getToken());
            DorrerelInterface.loginSip(info.getLoginUserName(), info.getToken(), info.getUserid());
            String userId = info.getUserid();
            boolean isexist = false;
            // A fresh DAO is loaded for each step. If removeLogin reports an existing entry for
            // this user, deleteLogin is called with the info; otherwise saveLogin stores it.
            UserLoginDao mloginDao = CommonUtils.loadOtherInfo(ApplicationBase.instance, "userid");
            if (mloginDao != null) {
                isexist = mloginDao.removeLogin(userId);
            }
            if (isexist) {
                UserLoginDao mloginDao2 = CommonUtils.loadOtherInfo(ApplicationBase.instance, "userid");
                if (mloginDao2 != null) {
                    mloginDao2.deleteLogin(info);
                }
            } else {
                UserLoginDao mloginDao2 = CommonUtils.loadOtherInfo(ApplicationBase.instance, "userid");
                if (mloginDao2 != null) {
                    mloginDao2.saveLogin(info);
                }
            }
            AppHelper.sendStatusBroadcast();
        }
        return info == null ? null : info;
    }

    @Override
    protected void onPreExecute() {

    }
}
