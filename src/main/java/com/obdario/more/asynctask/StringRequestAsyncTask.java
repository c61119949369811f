/*
 * Makes a generic request through ApiClient.request using a URL, a post body and a type string
 * from args[0], args[1] and args[2]. The raw response text goes to the listener under "result"
 * with the constructor's request code. Any failure, non-200 code or null body yields the empty
 * string, so the delivered value is never null.
 */
package com.obdario.more.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.callback.DataCallback;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;

import java.util.HashMap;

import org.json.JSONException;

public class StringRequestAsyncTask extends AsyncTask {


    private DataCallback listener;
    /**
     * The default 10 is always replaced by the only constructor's argument.
     */
    private int requestCode=10;//默认10
    public StringRequestAsyncTask(DataCallback listener,int requestCode) {
        this.listener = listener;
        this.requestCode = requestCode;
    }

    @Override
    protected Object doInBackground(Object[] parms) throws JSONException {
        // Three string arguments are required. Fewer throws ArrayIndexOutOfBoundsException.
        String[] args= java.util.Arrays.copyOf(parms, parms.length, String[].class);
        String jsonStr ="";
        String url=args[0];
        String postString=args[1];
        String typeString=args[2];
        HttpNet.HttpResult result;
        // Both middle arguments to ApiClient.request are passed as empty strings.
        result = ApiClient.request(url,postString,"","",typeString);
        if (result.success && result.code == 200) {
            jsonStr = result.body;
            if(jsonStr!=null){
                return jsonStr;
            }
        }
        return "";
    }

    @Override
    protected void onPostExecute(Object result) {
        String jsonStr = (String) result;
        HashMap<String, Object> map = new HashMap<>();
        map.put("result", jsonStr);
        if(listener!=null) {
            listener.onResult(requestCode,map);
        }
    }
}
