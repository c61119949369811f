/*
 * Runs a nearby-user search that combines filters fixed at construction (keyword, tags, sort,
 * gender, age range, region, area and the last user id) with position and paging values passed per
 * call. It returns the raw response body, or an empty string on failure. The body goes to the
 * listener under the key resultStr with the request id from the constructor. The listener is held
 * strongly, so it stays reachable until the task finishes.
 */
package com.obdario.nearby.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.callback.DataCallback;

import java.util.HashMap;

import org.json.JSONException;

import shared.core.lang.text.TextCheck;
import shared.helper.common.util.CommonFunction;

/**
 * 查询附近形象用户列表任务
 * 
 *
 */
public class NearbySearchTask extends AsyncTask {

	private int requestId;

	/**
	 * 搜索关键字
	 */
	private String keyword;

	private String tag ;

	private String extra;

	private String sort;

	private String gender;

	private String minAge;
	private String maxAge;

	private String region;
	private String area;

	private String lastUserId;

	private DataCallback listener = null;
	/**
	 * Each argument is stored as given. keyword is adjusted later, and the other values are passed
	 * to the API unchanged.
	 */
	public NearbySearchTask(DataCallback listener, int requestId, String key, String tags, String extra, String sort, String gender, String minAge, String maxAge, String region, String area,String lastUserId) {
		this.listener = listener;
		this.requestId = requestId;
		this.keyword = key;
		this.tag = tags;
		this.extra = extra;
		this.sort = sort;
		this.gender = gender;
		this.minAge = minAge;
		this.maxAge = maxAge;
		this.region = region;
		this.area = area;
		this.lastUserId = lastUserId;
	}

	@Override
	protected Object doInBackground(Object[] args) throws JSONException {
		// Parameters 0 to 4 are required (nat, latitude, longitude, page, rp). Parameters 5 to 10
		// are optional and default to empty strings when fewer are passed. Every parameter must be
		// a String, or the copy throws.
		String[] argss = java.util.Arrays.copyOf(args, args.length, String[].class);
		if(TextCheck.isEmpty(keyword)){
			keyword = "";
		}
		// Any -1 from the helper is mapped to 0, so an explicit "-1" also gives 0, while "3" gives
		// 3.
		int nat = StringUtils.parseIntegerOrMinusOne(argss[0])!=-1?StringUtils.parseIntegerOrMinusOne(argss[0]):0;
		// Non-numeric coordinates, page or rp throw NumberFormatException before any request is
		// sent.
		Double lat = Double.parseDouble(argss[1]);
        Double lon = Double.parseDouble(argss[2]);
        int page = Integer.parseInt(argss[3]);
        int rp = Integer.parseInt(argss[4]);
        String landmark = "",latitude_self = "",longitude_self = "",sign = "",identity = "",tags = "";
        if (argss.length>5) {
       	 	landmark = argss[5];
		}
		if (argss.length>6) {
			latitude_self = argss[6];
		}
		if (argss.length>7) {
			longitude_self = argss[7];
		}
		if (argss.length>8) {
			sign = argss[8];
		}
		if (argss.length>9) {
			identity = argss[9];
		}
		if (argss.length>10) {
			tags = argss[10];
		}
		String resultStr = null;
		// The tags value taken from the parameters and the tag field from the constructor are sent
		// as separate arguments.
		HttpNet.HttpResult result = ApiClient.searchNearby(sign, nat, lat, lon, keyword, page, rp, landmark, latitude_self, longitude_self, identity, tags, tag, extra, sort, gender, minAge, maxAge, region, area,lastUserId);
		if (result.success && result.code == 200) {
			resultStr = result.body;
		}
		// A failed request and an empty body both become an empty string, so the listener cannot
		// tell them apart.
		if (StringUtils.isNullString(resultStr)){
			resultStr = "";
		}
		return resultStr;
	}

	@Override
	protected void onPostExecute(Object object) {
		String resultStr = (String)object;
		HashMap<String, Object> maps = CommonFunction.hashOf("resultStr", resultStr);

		if(listener != null){
			listener.onResult(requestId, maps);
		}
	}
}
