/*
 * Fetches the recharge ticker lines with a GET to the payment service's paylist_lunbo.php and
 * parses them with Gson into a PaylistLunboBean for the TaskCallback. A failed request, a non-200
 * status, a missing body or malformed JSON gives null.
 */
package com.obdario.common.asynctask;

import com.google.gson.JsonSyntaxException;
import com.rensavio.obdario.commonlibrary.asynctask.StrongAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Loads the lines the recharge dialogs scroll across their top (recent recharges of other users,
 * "pay_list") from the payment service.
 */
public class PaylistLunboAsyncTask extends StrongAsyncTask<Object, Void, PaylistLunboAsyncTask.PaylistLunboBean> {

    public PaylistLunboAsyncTask(TaskCallback callback) {
        super(callback);
    }

    @Override
    protected PaylistLunboBean doInBackground(Object... params) throws JSONException {
        // The params passed to execute are not read; every run requests the same address.
        HttpNet.HttpResult result = new HttpNet().get(ApiClient.url(null, "payment", "/paylist_lunbo.php"));
        if (result == null || !result.success || result.code != 200 || result.body == null) {
            return null;
        }
        try {
            return gson.fromJson(result.body, PaylistLunboBean.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    /** errno / content and the lines to scroll. */
    public static class PaylistLunboBean extends BaseBean {
        /**
         * Starts empty, so an answer without a pay_list key gives an empty list rather than null.
         */
        private List<String> pay_list = new ArrayList<String>();

        public List<String> getPay_list() {
            return pay_list;
        }

        public void setPay_list(List<String> pay_list) {
            this.pay_list = pay_list;
        }
    }
}
