/*
 * Removes one user from the block list on the server, using the user id in args[0]. When the
 * server reports success it also removes that user from the signed-in user's local BlackUserDb.
 * The outcome goes to a BlackListActivity listener as request code 2 under "suc". The signed-in
 * user's id is read from shared preferences under "userid" to pick the database.
 */
package com.obdario.more.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.callback.DataCallback;
import com.obdario.data.parser.JsonParser;
import com.obdario.data.user.BlackUserDb;
import com.obdario.more.view.BlackListActivity;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.HashMap;

import org.json.JSONException;

public class BlackListDeleteAsyncTask extends AsyncTask {

    private DataCallback listener = null;

    public BlackListDeleteAsyncTask(DataCallback listener){
        this.listener = listener;
    }

    @Override
    protected Object doInBackground(Object[] params) throws JSONException {
        String[] args = java.util.Arrays.copyOf(params, params.length, String[].class);
        boolean isSuc=false;
        HttpNet.HttpResult result = ApiClient.removeFromBlackList(args[0]);
        if (result.success && result.code == 200) {
            JsonParser  jp = new JsonParser();
            // Success needs both HTTP 200 and JsonParser.isSuccess on the body. Local removal
            // follows only a server-confirmed delete.
            isSuc= jp.isSuccess(result.body);
            AppLogs.log(5, "devuser", "删除成功：" + result.body);
            if (isSuc) {
                String uid = args[0];
                String myid = SharePreferenceHelp.getInstance(ApplicationBase.instance)
                        .getStringValue("userid");
                BlackUserDb db = BlackUserDb.getInstance(myid);
                // Checked first so removeUser runs only for ids already stored locally.
                if(db.containsUser(uid)){
                    db.removeUser(uid);
                }
            }
            return isSuc;
        }
        return isSuc;
    }

    @Override
    protected void onPostExecute(Object result) {
        // Both return paths in doInBackground return isSuc, so this cast always receives a
        // Boolean.
        Boolean isSuc = (Boolean) result;
        HashMap<String, Object> map = new HashMap<>();
        map.put("suc", isSuc);
        if(listener!=null && listener instanceof BlackListActivity) {
            listener.onResult(2,map);
        }
    }
}
