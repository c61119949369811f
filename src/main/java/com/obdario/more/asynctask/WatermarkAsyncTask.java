/*
 * Requests watermark data with two string parameters. A non-blank body is parsed with Gson into
 * WatermarkBean, which CallbackTask passes to its AsyncTaskCallback. A failed request, non-200
 * code or blank body yields null.
 */
package com.obdario.more.asynctask;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.common.asynctask.CallbackTask;
import com.obdario.common.util.StringUtils;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;

import org.json.JSONException;

public class WatermarkAsyncTask extends CallbackTask<String, WatermarkAsyncTask.WatermarkBean> {


    public WatermarkAsyncTask(AsyncTaskCallback asyncTaskCallback) {
        super(asyncTaskCallback);
    }

    /**
     * Overridden with an empty body, so this task adds no loading step of its own.
     */
    @Override
    protected void showLoading() {
    }

    @Override
    protected WatermarkBean doInBackground(String... params) throws JSONException {
        // Needs at least two params. Fewer throws ArrayIndexOutOfBoundsException.
        HttpNet.HttpResult result = ApiClient.getWatermark(params[0], params[1]);
        String info = null;
        if (result.success && result.code == 200) {
            info = result.body;
        }

        if (!StringUtils.isNullString(info))
            return gson.fromJson(info, WatermarkBean.class);
        else
            return null;
    }

    /**
     * Gson target whose tips, watermark and invite_code fields map from JSON keys of the same
     * names. errno comes from BaseBean.
     */
    public static class WatermarkBean extends BaseBean {

        private String tips;
        private String watermark;

        public String getTips() {
            return tips;
        }

        public String getWatermark() {
            return watermark;
        }


        /**
         * 邀请码
         */
        private String invite_code;

        public String getInvite_code() {
            return invite_code;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public void setWatermark(String watermark) {
            this.watermark = watermark;
        }


        public void setInvite_code(String invite_code) {
            this.invite_code = invite_code;
        }

    }

}
