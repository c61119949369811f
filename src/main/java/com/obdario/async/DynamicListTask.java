/*
 * Fetches a user's blog list as a raw JSON string in the background and hands it to a DataCallback
 * inside a HashMap under the key resultStr. Failures become an empty string rather than null, so
 * the map never carries a null string. The result code the listener receives depends on the
 * listener's concrete class.
 */
package com.obdario.async;

import app.text.CommonUtils;

import com.obdario.callback.DataCallback;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.dynamic.view.DynamicListActivityNew;
import com.obdario.dynamic.view.DynamicListFragmentNew;
import com.obdario.dynamic.view.MyBlogActivity;
import com.obdario.dynamic.view.MyRelativeBlogActivity;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;

import java.util.HashMap;

import org.json.JSONException;

/**
 * Description：获取动态列表
 */
public class DynamicListTask extends AsyncTask {

    private DataCallback listener = null;

    public DynamicListTask(DataCallback listener) {
        super();
        this.listener = listener;
    }

    @Override
    protected Object doInBackground(Object[] params) throws JSONException {
        String userid = (java.util.Arrays.copyOf(params, params.length, String[].class))[0];
        String resultStr = null;
        HttpNet.HttpResult result = ApiClient.requestBlog(userid);
        if (result.success && result.code == 200) {
            resultStr = result.body;
        }

        // Turning null into "" keeps the cast and the map in onPostExecute free of null for failed
        // or empty responses.
        if (StringUtils.isNullString(resultStr))
            resultStr = "";

        return resultStr;
    }

    @Override
    protected void onPostExecute(Object obj) {
        String v = (String) obj;
        HashMap map = CommonUtils.hashOf("resultStr", v);
        // MyBlogActivity, MyRelativeBlogActivity and DynamicListFragmentNew get code 1, and
        // DynamicListActivityNew gets 2. A listener of any other class, or a null listener, is not
        // called at all.
        if (null != listener && listener instanceof MyBlogActivity) {
            listener.onResult(1, map);
        } else if (null != listener && listener instanceof MyRelativeBlogActivity) {
            listener.onResult(1, map);
        } else if (null != listener && listener instanceof DynamicListActivityNew) {
            listener.onResult(2, map);
        } else if (null != listener && listener instanceof DynamicListFragmentNew) {
            listener.onResult(1, map);
        }
    }
}
