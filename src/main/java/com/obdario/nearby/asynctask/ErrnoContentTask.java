/*
 * Fetches a URL in the background and reads an errno code and a content string from its JSON body,
 * then passes both to the callback with id 2. The errno and content fields carry the parsed values
 * from doInBackground to onPostExecute. They keep -1 and an empty string when the request fails,
 * the body is empty, the JSON cannot be parsed or it has no errno key.
 */
package com.obdario.nearby.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.callback.DataCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *加载errno content异步
 * 
 *
 */
public class ErrnoContentTask extends AsyncTask {

	private DataCallback listener;
	/**
	 * Stays -1 unless the response JSON contains an errno key.
	 */
	private int errno = -1;
	private String content = "";

	public ErrnoContentTask(DataCallback listener) {
		this.listener = listener;
	}

	@Override
	protected Object doInBackground(Object[] params) throws JSONException {
		// Only the first parameter is used, as the request URL. Copying into a String array throws
		// if any parameter is not a String.
		String url = (java.util.Arrays.copyOf(params, params.length, String[].class))[0];
		HttpNet.HttpResult result = ApiClient.requestByUrl(url);
		if (result.success && result.code == 200) {
			try {
				if (!StringUtils.isNullString(result.body)) {
					JSONObject json = com.google.android.gms.common.internal.AppPrefs.parseJsonObject(result.body, false);
					if (json != null) {
						if (json.has("errno")) {
							errno = json.getInt("errno");
							// If errno is present but content is missing, getString throws after
							// errno has been set, and the empty catch keeps the new errno with the
							// old empty content.
							content = json.getString("content");
						}
					}
				}
			} catch (Exception e) {
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		Map<String, Object> maps = new HashMap<String, Object>();
		maps.put("errno", errno);
		maps.put("content", content);

		if (listener != null) {
			// The id 2 is fixed. The map holds errno as an Integer and content as a String.
			listener.onResult(2, maps);
		}
	}

}
