/*
 * Runs one of four user queries chosen by the request type and passes the raw response text to the
 * callback under that same type. Failed requests and unknown types yield "", so the callback
 * always fires.
 */
package com.obdario.more.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.callback.DataCallback;

import java.util.HashMap;

import org.json.JSONException;

import app.text.CommonUtils;

public class UserQueryTask extends AsyncTask {
    
    private int requestType;
    private DataCallback callback = null;
    
    public UserQueryTask(DataCallback callback, int requestType) {
    	this.callback = callback;
        this.requestType = requestType;        
    }
    @Override
    protected Object doInBackground(Object[] params) throws JSONException {
        String s = "";
        // Two parameters are needed even though only type 1002 uses field; fewer makes the index
        // below throw.
        String uid  = (java.util.Arrays.copyOf(params, params.length, String[].class))[0];
		String field = (java.util.Arrays.copyOf(params, params.length, String[].class))[1];
        HttpNet.HttpResult result = null;
        // For example, type 1003 with ("42", "x") calls getUserExt("42") and ignores "x". Type
        // 1002 calls queryUser with an empty first argument plus uid and field. Types other than
        // 1001 to 1004 leave result null.
        if(requestType==1001){
             result = ApiClient.getUserBaseInfo(uid);
        }
        else if(requestType==1002){
             result = ApiClient.queryUser("", uid, field);
        }
        else if(requestType==1003){
             result = ApiClient.getUserExt(uid);
        }
        else if(requestType==1004){
             result = ApiClient.getUserAlbum(uid);
        }
        // A null result (unknown type) and a failed request both return "".
        if (result!=null) {
        	if (result.success && (result.code==200)) {		
        		s = result.body;
			}
		}
        return s;
    }

    @Override
    protected void onPostExecute(Object result) {        
        String resultStr = (String)result;
        HashMap<String, Object> hashMap = CommonUtils.hashOf("result", resultStr);
        if (callback!=null) {
        	callback.onResult(requestType, hashMap);
		}
    }
}
