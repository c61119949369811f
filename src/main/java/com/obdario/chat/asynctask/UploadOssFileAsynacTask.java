/*
 * Uploads the file named fileName under ossKey through ApiClient.uploadOssFile. It parses the
 * reply into an UploadFileBean whose mid field holds the returned id, and passes it back through
 * the StrongAsyncTask callback.
 */
package com.obdario.chat.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.StrongAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;

import org.json.JSONException;

import base.android.common.util.CollectionUtils;
import app.text.CommonUtils;

public class UploadOssFileAsynacTask extends StrongAsyncTask<String, String, UploadOssFileAsynacTask.UploadFileBean> {

    private String ossKey;
    private String fileName;

    public UploadOssFileAsynacTask(String ossKey, String fileName, TaskCallback<UploadFileBean> callback) {
        super(callback);
        this.ossKey = ossKey;
        this.fileName = fileName;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected UploadFileBean doInBackground(String... p) throws JSONException {
        HttpNet.HttpResult result = ApiClient.uploadOssFile(ossKey,fileName);
        String body = null;
        if (result.success && result.code == 200) {
            body = result.body;
        }
        UploadFileBean uploadFileBean = null;
        if (!CollectionUtils.isEmpty(body)) {
            uploadFileBean = (UploadFileBean) CommonUtils.parseCached(body, UploadFileBean.class);
        }
        return uploadFileBean;
    }

    /**
     * The reply model. Besides the fields it inherits from BaseBean, it adds only mid.
     */
    public static class UploadFileBean extends BaseBean {
        private String mid;

        public String getMid() {
            return mid;
        }

        public void setMid(String mid) {
            this.mid = mid;
        }
    }
}
