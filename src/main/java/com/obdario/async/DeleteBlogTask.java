/*
 * Sends a delete request for one blog in the background and parses the reply into a
 * DeleteBlogBean. It returns null when the request fails, the code is not 200 or the body is
 * empty. It declares no onPostExecute of its own, so whatever CallbackTask does with the result
 * applies.
 */
package com.obdario.async;

import com.obdario.callback.AsyncTaskCallback;
import com.obdario.common.asynctask.CallbackTask;
import com.obdario.common.util.StringUtils;
import com.obdario.dynamic.entity.DeleteBlogBean;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;

import org.json.JSONException;

/**
 * Description：删除动态
 */
public class DeleteBlogTask extends CallbackTask {

    public DeleteBlogTask(AsyncTaskCallback listener) {
        super(listener);
    }
    @Override
    protected void onPreExecute() {

    }

    @Override
    protected Object doInBackground(Object[] params) throws JSONException {
        // The first parameter is taken as the blog id, so execute must be given at least one
        // string or this indexing throws.
        String blog_id = (java.util.Arrays.copyOf(params, params.length, String[].class))[0];
        String response =null;
        DeleteBlogBean bean = null;
        HttpNet.HttpResult result = ApiClient.requestBlog(blog_id);
        if (result.success && result.code == 200) {
            response = result.body;
        }
        if (!StringUtils.isNullString(response)) {
            bean = gson.fromJson(response, DeleteBlogBean.class);
        }

        return bean;
    }

}
