/*
 * Fetches a category list from the URL in the first argument and parses it with
 * JsonParser.parseCategoryList. The list goes to the listener under "result" with the
 * constructor's request code. With no arguments, doInBackground returns null and onPostExecute
 * sends no callback at all. A failed request instead delivers an empty list.
 */
package com.obdario.more.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.callback.DataCallback;
import com.obdario.data.parser.JsonParser;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class ListResultAsyncTask extends AsyncTask {

    private int requestCode=1;//默认为1
    private DataCallback listener;
    public ListResultAsyncTask(DataCallback listener,int code) {
        this.listener = listener;
        requestCode=code;
    }

    @Override
    protected Object doInBackground(Object[] parms) throws JSONException {
        String[] args= java.util.Arrays.copyOf(parms, parms.length, String[].class);
        // An empty argument array returns null, which makes onPostExecute deliver nothing.
        if (args.length <= 0) {
            return null;
        }
        String url=args[0];
        ArrayList categoryItems=new ArrayList<>();
        HttpNet.HttpResult result = ApiClient.getCategoryList(url);
        if (result.success && result.code == 200) {
            if(result.body!=null){
                JsonParser jp = new JsonParser();
                categoryItems = jp.parseCategoryList(result.body);
                return categoryItems;
            }
        }

        return categoryItems;
    }

    @Override
    protected void onPostExecute(Object result) {
        List ticketDataList = (List) result;
        // A null result ends here without any callback. This differs from an empty list, which is
        // still delivered.
        if (ticketDataList == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("result",ticketDataList);
        if(listener!=null) {
            listener.onResult(requestCode,map);
        }
    }

}
