/*
 * Queries an order by payment platform and order id, then passes the parsed OrderBean to an
 * AsyncTaskCallback that the task holds strongly. doInBackground expects two string params, and
 * requestOrder gets empty strings for its last three arguments. A failed request, a non-200 code,
 * an empty body or malformed JSON all give null, and onPostExecute then skips the callback.
 */
package com.obdario.common.asynctask;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.common.model.bean.OrderBean;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;

import org.json.JSONException;

public class OrderTask extends AsyncTask{
	private AsyncTaskCallback listener;
	private Gson gson = new Gson();

	public OrderTask(AsyncTaskCallback listener) {
		this.listener = listener;
	}

	@Override
	protected Object doInBackground(Object[] params) throws JSONException {

		String pay_platform = (java.util.Arrays.copyOf(params, params.length, String[].class))[0];
		String order_id = (java.util.Arrays.copyOf(params, params.length, String[].class))[1];

		OrderBean orderBean = null;

		HttpNet.HttpResult httpResult = ApiClient
				.requestOrder(pay_platform, order_id, "", "", "");
		if (httpResult.success)

		{
			int code = httpResult.code;
			String result = httpResult.body;

			if (code == 200 && !TextUtils.isEmpty(result)) {
				try {
					orderBean = gson.fromJson(result, OrderBean.class);
				} catch (JsonSyntaxException e) {
					return null;
				}

			}

		}
		return orderBean;
	}


	@Override
	protected void onPostExecute(Object result) {
		OrderBean orderBean = (OrderBean) result;
		if (null != orderBean) {
			if (null != listener) {
				listener.doAfterAscTask(orderBean);
			}
		}
	}
}
