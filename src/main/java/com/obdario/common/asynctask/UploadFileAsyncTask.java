package com.obdario.common.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.StrongAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.bean.PhotoBean;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;

import org.json.JSONObject;

/**
 * Uploads a local photo (path, under the file name) and answers with a PhotoBean holding the
 * local path and the address the server gives it (data.url, or data.path); an answer with errno
 * other than 0 is an error with the server's text.
 */
public class UploadFileAsyncTask extends StrongAsyncTask<Object, Void, PhotoBean> {

    private final String path;
    private final String fileName;

    public UploadFileAsyncTask(String path, String fileName, TaskCallback callback) {
        super(callback);
        this.path = path;
        this.fileName = fileName;
    }

    @Override
    protected PhotoBean doInBackground(Object... params) throws Exception {
        HttpNet.HttpResult result = ApiClient.uploadPhoto(path, fileName);
        if (result == null || !result.success || result.code != 200 || result.body == null) {
            return null;
        }
        JSONObject json = new JSONObject(result.body);
        if (json.optInt("errno", -1) != 0) {
            errorInfo.setCode(json.optInt("errno", -1));
            errorInfo.setMessage(json.optString("content", ""));
            return null;
        }
        JSONObject data = json.optJSONObject("data");
        PhotoBean bean = new PhotoBean();
        bean.setLocalPath(path);
        bean.setPath(data == null ? "" : data.optString("url", data.optString("path", "")));
        return bean;
    }

    @Override
    protected void onPostExecute(PhotoBean result) {
        if (listener == null) {
            return;
        }
        if (result != null) {
            listener.onSuccess(result);
        } else {
            listener.onError2(errorInfo);
        }
    }
}
