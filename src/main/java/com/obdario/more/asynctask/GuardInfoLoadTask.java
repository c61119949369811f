/*
 * Loads guard information for a user. It caches the parsed entries per account in UserGuardDao and
 * publishes price and message strings into shared static maps keyed by the guard key.
 * doInBackground needs three String parameters (guard key, user id, noble id); with fewer it makes
 * no request and returns null. On a 200 response with a body, it deserializes a GuardBean through
 * gson and replaces the stored list for that key when errno is 0 and data is present. The
 * GuardBean, or null, is the task's result.
 */
package com.obdario.more.asynctask;

import android.text.TextUtils;

import com.obdario.common.asynctask.WeakCallbackTask;
import com.obdario.common.constants.UserConstants;
import com.obdario.control.init.ApplicationBase;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.data.user.UserGuardDao;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.data.parser.JsonParser;
import com.obdario.user.model.GuardBean;
import com.obdario.user.model.UserGuardInfo;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;

import org.json.JSONException;

public class GuardInfoLoadTask extends WeakCallbackTask {

    public GuardInfoLoadTask(AsyncTaskCallback aCallback) {
        super(aCallback);
    }

    @Override
    protected Object doInBackground(Object[] params) throws JSONException {
        String[] param = java.util.Arrays.copyOf(params, params.length, String[].class);
        HttpNet.HttpResult result = null;
        ArrayList<UserGuardInfo> guardlist = new ArrayList<UserGuardInfo>();
        GuardBean guardBean = null;
        if(param.length >= 3){
            String usergurd = param[0];
            String userId = param[1];
            String nobleId = param[2];
            result = ApiClient.getGuardInfo(usergurd, userId, nobleId);
            if (result.success && result.code==200) {
                String body = result.body;
                if (!TextUtils.isEmpty(body)) {
                    // The DAO is chosen by the "userid" stored in preferences, so cached guard
                    // lists are kept apart per logged-in account.
                    UserGuardDao dao = UserGuardDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid"));
                    JsonParser parser = new JsonParser();
                    guardBean = gson.fromJson(body, GuardBean.class);
                    if (guardBean != null ) {
                        if (guardBean.getData() != null && guardBean.getErrno() == 0) {
                            guardlist = parser.parseGuardInfoList(usergurd, body);
                            // Deleting before saving leaves the stored list for usergurd equal to
                            // the latest response; when the parse yields null or no entries, the
                            // list is left empty.
                            dao.deleteGuard(usergurd);
                            if (guardlist != null && guardlist.size() > 0) {
                                for (int i = 0; i < guardlist.size(); i++) {
                                    dao.saveGuard(usergurd, guardlist.get(i));
                                }
                            }
                        }
                        // These assignments run whenever the bean parsed, even when errno is
                        // nonzero or data is null. In those cases tips and prices still update
                        // while the cached list is not touched.
                        JsonParser.tipsMessage = guardBean.getTips_message();
                        // A missing or empty watch price is stored as "0" and a missing message as
                        // "". Each call overwrites the earlier entry for the same guard key.
                        UserConstants.userGuradGoldmap.put(usergurd, TextUtils.isEmpty(guardBean.getWatch_price()) ? "0" : guardBean.getWatch_price());
                        UserConstants.userGuradTipsmap.put(usergurd, TextUtils.isEmpty(guardBean.getMessage()) ? "" : guardBean.getMessage());
                    }
                }

            }
        }

        return guardBean;
    }
}
