/*
 * Fetches the start-up configuration through ApiClient.fetchConfig and parses it with Gson. On a
 * successful answer it stores data.open_shanyan in AppPrefs before the bean goes to the listener
 * on the UI thread. A failed request or malformed JSON gives null, and the listener is then not
 * called at all.
 */
package com.obdario.common.asynctask;

import com.google.android.gms.common.internal.AppPrefs;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;

import java.io.Serializable;

import org.json.JSONException;

/**
 * Loads the app's start-up configuration (setting service) and keeps the switch for one-click
 * phone login ("open_shanyan", read by the login screen); the parsed answer goes to the
 * listener, if any.
 */
public class InitConfAsyncTaskNew extends AsyncTask<Object, Void, InitConfAsyncTaskNew.InitConfBean> {

    private final AsyncTaskCallback listener;

    public InitConfAsyncTaskNew(AsyncTaskCallback listener) {
        this.listener = listener;
    }

    @Override
    protected InitConfBean doInBackground(Object... params) throws JSONException {
        HttpNet.HttpResult result = ApiClient.fetchConfig();
        if (result == null || !result.success || result.code != 200 || result.body == null) {
            return null;
        }
        InitConfBean bean;
        try {
            bean = new Gson().fromJson(result.body, InitConfBean.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
        // The stored flag changes only on errno 0 with a non-null value; otherwise the value saved
        // by an earlier run stays in place.
        if (bean != null && bean.getErrno() == 0 && bean.getData() != null && bean.getData().getOpen_shanyan() != null) {
            AppPrefs.putString("open_shanyan", bean.getData().getOpen_shanyan());
        }
        return bean;
    }

    @Override
    protected void onPostExecute(InitConfBean result) {
        // A bean with a non-zero errno still reaches the listener; only a null result is withheld.
        if (listener != null && result != null) {
            listener.doAfterAscTask(result);
        }
    }

    /** errno / content and the configuration data. */
    public static class InitConfBean extends BaseBean {
        private DataBean data;

        public DataBean getData() {
            return data;
        }

        public static class DataBean implements Serializable {
            private String open_shanyan;

            public String getOpen_shanyan() {
                return open_shanyan;
            }
        }
    }
}
