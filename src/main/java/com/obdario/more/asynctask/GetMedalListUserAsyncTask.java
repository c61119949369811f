/*
 * Fetches the medal list for the user id in strings[0]. It parses the body with Gson into
 * MedalListBean, which WeakCallbackTask passes to its AsyncTaskCallback. Only the status code is
 * checked here, not result.success. A non-200 code or blank body yields null.
 */
package com.obdario.more.asynctask;

import android.text.TextUtils;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.common.asynctask.WeakCallbackTask;
import com.obdario.common.util.StringUtils;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.more.entity.MedalEntity;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;

import java.util.ArrayList;

import org.json.JSONException;

public class GetMedalListUserAsyncTask extends WeakCallbackTask<String, Void, GetMedalListUserAsyncTask.MedalListBean> {

    public GetMedalListUserAsyncTask(AsyncTaskCallback callback) {
        super(callback);
    }

    @Override protected MedalListBean doInBackground(String... strings) throws JSONException {
        HttpNet.HttpResult result = ApiClient.getUserMedalList(strings[0]);
        // The body must pass StringUtils.isNullString here and TextUtils.isEmpty below before Gson
        // parses it.
        if (result.code == 200 && !StringUtils.isNullString(result.body)) {
            String info = result.body;
            if (!TextUtils.isEmpty(info)) {
                return gson.fromJson(info, MedalListBean.class);
            }
        }
        return null;
    }

    /**
     * Gson target for the medal response. count stays a string exactly as sent, data holds the
     * medal entries, and errno comes from BaseBean.
     */
    public static class MedalListBean extends BaseBean {

        private String count;
        private ArrayList<MedalEntity> data;

        public String getCount() {
            return count;
        }

        public ArrayList<MedalEntity> getData() {
            return data;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public void setData(ArrayList<MedalEntity> data) {
            this.data = data;
        }

    }

}
