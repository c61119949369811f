/*
 * Refreshes a user's profile from the server. When the response parses, the user becomes the
 * app-wide ApplicationBase.userInfo and is saved through UserDao. There is no listener; the
 * returned value is the raw body on a 200 response, or an empty string otherwise.
 */
package com.obdario.common.asynctask;

import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.data.user.UserDao;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.data.parser.JsonParser;
import com.obdario.user.model.UserInfo;
import com.dorrerel.tools.SharePreferenceHelp;

import org.json.JSONException;

public class UserInfoSyncTask extends AsyncTask {
    @Override
    protected Object doInBackground(Object[] params) throws JSONException {

        // The first param must be a String user id.
        String userid = (java.util.Arrays.copyOf(params, params.length, String[].class))[0];

        String result = null;

        HttpNet.HttpResult httpResult = ApiClient.requestUserInfo(userid);
        if (httpResult.success) {
            int code = httpResult.code;
            String body = httpResult.body;
            if (code == 200) {
                result = body;
            }
        }
        if (!StringUtils.isNullString(result)) {
            //解析MsUserInfoBean
            JsonParser jsonParser = new JsonParser();
            // The global userInfo is replaced only when the parser returns a user.
            UserInfo parsed = jsonParser.parseUserInfo(result);

            // A null parse leaves the current user untouched, but the body is still returned.
            if (parsed != null) {
                ApplicationBase.userInfo = parsed;
                if (StringUtils.isNotNullString(ApplicationBase.userInfo.getUserid())) {
                    UserInfo ui = ApplicationBase.userInfo;
                    AppLogs.log(5, "Alex", "=insertUserInfo=" + SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
                    // The UserDao is picked by the userid stored in SharePreferenceHelp, not by
                    // the parsed user's id. The save only happens when the parsed user has a
                    // non-empty id.
                    UserDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")).saveUser(ui);
                }
            }
        } else {
            result = "";
        }
        return result;
    }
}
