/*
 * Downloads a user's album and turns each photo entry with a positive id into a DragUserAlbumInfo.
 * It saves each entry to the album database and records the comma-joined id list for that user. It
 * also sets UserInfoDetailActivity.defaultTag from the avatar_share field. Results go into a local
 * ResultHolder, and onPostExecute calls the listener with the request id and a null map, so the
 * callback itself carries no album data.
 */
package com.obdario.nearby.asynctask;

import com.rensavio.android.sdk.log.Logger;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.control.callback.ResultHolder;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.StringTools;
import com.obdario.contact.cache.AlbumDbHelper;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.data.json.JsonHelper;
import com.obdario.callback.DataCallback;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.nearby.view.UserInfoDetailActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取相册列表异步任务
 *
 *
 */
public class LoadUserAlbumTask extends AsyncTask {

	private WeakReference<DataCallback> listener;

	/**
	 * Passed back unchanged as the callback id.
	 */
	private int requestId;

	public LoadUserAlbumTask(DataCallback listener, int requestId) {
		this.listener = new WeakReference<>(listener);
		this.requestId = requestId;
	}

	@Override
	protected Object doInBackground(Object[] params) throws JSONException {
		// The first parameter is the user name. It is sent to the album API and stored on every
		// album entry.
		String rensavioName = (java.util.Arrays.copyOf(params, params.length, String[].class))[0];
		String resultStr = null;
		ResultHolder holder = new ResultHolder(false);
		HttpNet.HttpResult result = ApiClient.getUserAlbum(rensavioName);
		if (result.success) {
			HttpNet.ServerResult server = HttpNet.ServerResult.parse(result.body, 0);
			// errno 0 in the server envelope marks success. Any other value stores the server's
			// content message instead of a list.
			if (server.errno == 0) {
				// 成功
				holder.setSuccess(true);
				resultStr = result.body;
				ArrayList<DragUserAlbumInfo> dragUserAlbumInfoList = new ArrayList<DragUserAlbumInfo>();
				StringBuilder m_ids = new StringBuilder();
				if (!StringTools.isEmpty(resultStr)) {
					JSONObject json = JsonHelper.toJsonObject(resultStr, false);
					if (json != null) {
						try {
                            // A missing avatar_share or photos key throws JSONException here. It
                            // is caught below, so no entries are parsed or saved.
                            UserInfoDetailActivity.defaultTag = json.getString("avatar_share");
							JSONArray array = json.getJSONArray("photos");
							// Example: ids 5, 0, 7 give entries with ord 0 and 2. The entry with
							// id 0 is dropped but still advances ord.
							int ord = 0;
							for (int i=0; i < array.length(); i++) {
								JSONObject obj = (JSONObject) array.get(i);
								DragUserAlbumInfo dragUserAlbumInfo = new DragUserAlbumInfo();
								dragUserAlbumInfo.m_id = obj.getInt("id");
								// Entries with an id of 0 or below are skipped entirely: they are
								// not saved, not listed and not added to the id string.
								if (dragUserAlbumInfo.m_id > 0) {
                                    dragUserAlbumInfo.m_ord = ord;
									if (obj.has("egg")) {
										// egg and praise arrive as strings and are parsed to long.
										// A non-numeric value throws NumberFormatException, which
										// is not a JSONException.
										dragUserAlbumInfo.m_treadCount = Long.parseLong(obj.getString("egg"));
									}
									if (obj.has("praise")) {
										dragUserAlbumInfo.m_praiseCount = Long.parseLong(obj.getString("praise"));
									}
									if (obj.has("thumb")) {
										dragUserAlbumInfo.m_icoNetWorkUrl = obj.getString("thumb");
									}
									if (obj.has("large")) {
										dragUserAlbumInfo.m_imageNetWorkUrl = obj.getString("large");
									}
									if (obj.has("description")) {
										dragUserAlbumInfo.m_desc = obj.getString("description");
									}

									dragUserAlbumInfo.m_rensavioName = rensavioName;

									if (obj.has("share")) {
										dragUserAlbumInfo.share = obj.getString("share");
									}

									if (obj.has("price")) {
										dragUserAlbumInfo.price = obj.getString("price");
									}

									if (obj.has("is_praise")) {
										dragUserAlbumInfo.is_praise = obj.getString("is_praise");
									}

									if (obj.has("unlock_times")) {
										dragUserAlbumInfo.unlock_times = obj.getString("unlock_times");
									}

                                    if (obj.has("status")) {
                                        dragUserAlbumInfo.status = obj.getString("status");
                                    }

                                    if (obj.has("width")) {
                                        dragUserAlbumInfo.width = obj.getInt("width");
                                    }
                                    if (obj.has("height")) {
                                        dragUserAlbumInfo.height = obj.getInt("height");
                                    }
									// Only entries the database accepts are added to the list, but
									// every positive id goes into the id string either way.
									if (AlbumDbHelper.saveAlbumInfo(dragUserAlbumInfo)) {
                                        dragUserAlbumInfoList.add(dragUserAlbumInfo);
                                    }

									// A comma goes before every id after the first, giving for
									// example 5,7.
									if (m_ids.length() > 0) {
										m_ids.append(",");
									}
									m_ids.append(dragUserAlbumInfo.m_id);
								}
								// 序号按返回数组的位置计算
								ord++;
							}

							// The id list is saved only when at least one positive id was seen. A
							// JSON error partway through leaves entries already saved in place and
							// skips this step.
							if (m_ids.length() > 0) {
								AlbumDbHelper.saveAlbumIds(rensavioName, m_ids.toString());
							}

						} catch (JSONException e) {
							Logger.debug("ERROR=="+e.getLocalizedMessage());
							AppLogs.logException(e);
						}
					} else {
						// A body that cannot be turned into JSON gives a null list rather than an
						// empty one.
						dragUserAlbumInfoList = null;
					}
				}
				holder.setResult(dragUserAlbumInfoList);
			} else {
				holder.setResult(server.content);
			}
		} else {
			holder.setResult(result.body);
		}
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {

		if (listener != null) {
			DataCallback backCall = listener.get();
			if (backCall != null) {
				backCall.onResult(requestId, null);
			}
		}
	}
}
