/*
 * Downloads the AfterBean configuration. On errno 0 it caches the raw body in the current user's
 * SettingsCache, installs the bean app-wide through ApplicationBase and posts an event bus
 * message. The returned value goes through CallbackTask.onPostExecute, so a null result reaches no
 * listener.
 */
package com.obdario.common.asynctask;

import com.google.gson.JsonSyntaxException;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.data.user.SettingsCache;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;

import org.json.JSONException;

public class AfterBeanTask extends CallbackTask {

	public AfterBeanTask(AsyncTaskCallback listener) {
		super(listener);
	}

	@Override
	protected void onCancelled() {
	}

	@Override
	protected Object doInBackground(Object[] params) throws JSONException {
		AfterBean afterBean = null;

		HttpNet.HttpResult httpResult = ApiClient.requestAfterBean();
		if (httpResult.success) {
			int code = httpResult.code;
			String body = httpResult.body;
			if (code == 200) {
				if (!StringUtils.isNullString(body)) {
					try {
						afterBean = gson.fromJson(body, AfterBean.class);
						if (afterBean != null && afterBean.getErrno() == 0) {
							// Needs a logged-in user, because the cache is keyed by
							// ApplicationBase.getUserInfo().getUserid().
							SettingsCache.getInstance(ApplicationBase.getUserInfo().getUserid()).setCccParam(body);
							ApplicationBase.setAfterBean(afterBean);
							EventBusHelper.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0004",null));
						}
						// The result is always re-read from ApplicationBase, so a parsed bean with
						// a non-zero errno is replaced by the bean installed earlier. A
						// JsonSyntaxException skips this line and leaves the result null.
						afterBean = ApplicationBase.getAfterBean();
					} catch (JsonSyntaxException e) {
					}

				}
			}
		}

		return afterBean;
	}
}
