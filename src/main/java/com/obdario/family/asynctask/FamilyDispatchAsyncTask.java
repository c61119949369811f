/*
 * Runs one of several family requests, chosen by the request type given at construction, then
 * reports the raw response body to a DataCallback using that same type as the code. Types 1 to 9,
 * 81, 82, 84 and 85 map to ApiClient calls, and every other type sends nothing. Unlike the sibling
 * tasks, the result is null, not an empty string, when nothing was sent, the request failed or the
 * status was not 200.
 */
package com.obdario.family.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.callback.DataCallback;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import app.text.CommonUtils;

import java.util.HashMap;

import org.json.JSONException;

public class FamilyDispatchAsyncTask extends AsyncTask {
    private DataCallback listener = null;
    /**
     * Set once in the constructor; it selects the ApiClient call in doInBackground and is passed
     * back as the callback code.
     */
    private int requestType = 0;

    public FamilyDispatchAsyncTask(DataCallback listener, int requestType) {
        this.listener = listener;
        this.requestType = requestType;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Object doInBackground(Object... params) throws JSONException {
        // Each type reads a fixed number of leading strings. Passing fewer than its call uses
        // throws ArrayIndexOutOfBoundsException.
        // callers pass a String[] or the strings one by one (then the array is an Object[])
        String[] args = java.util.Arrays.copyOf(params, params.length, String[].class);
        Object body = null;
        HttpNet.HttpResult httpResult = null;
        switch(this.requestType) {
        case 1:
            // Type 1 takes one or two strings; with one, getFamilyInfo gets an empty second
            // argument, e.g. {"12"} sends ("12", "").
            if (args.length > 1) {
                httpResult = ApiClient.getFamilyInfo(args[0], args[1]);
            } else {
                httpResult = ApiClient.getFamilyInfo(args[0], "");
            }
            break;
        case 2:
            httpResult = ApiClient.joinFamily(args[0], args[1]);
            break;
        case 3:
            httpResult = ApiClient.getFamilyDetail(args[0]);
            break;
        case 4:
            httpResult = ApiClient.getFamilyNotice(args[0], args[1]);
            break;
        case 5:
        // Types 5 and 6 send the same four-string member list request and differ only in the code
        // the listener receives.
        case 6:
            httpResult = ApiClient.getFamilyMemberList(args[0], args[1], args[2], args[3]);
            break;
        case 7:
            httpResult = ApiClient.getFamilyManage(args[0], args[1]);
            break;
        case 8:
            httpResult = ApiClient.getFamilyHallList(args[0], args[1], args[2], args[3]);
            break;
        case 9:
            httpResult = ApiClient.getFamilyHallSearch(args[0], args[1], args[2], args[3]);
            break;
        case 10:
        case 11:
        case 12:
        case 13:
        case 14:
        case 15:
        case 16:
        case 17:
        case 18:
        case 19:
        case 20:
        case 21:
        case 22:
        case 23:
        case 24:
        case 25:
        case 26:
        case 27:
        case 28:
        case 29:
        case 30:
        case 31:
        case 32:
        case 33:
        case 34:
        case 35:
        case 36:
        case 37:
        case 38:
        case 39:
        case 40:
        case 41:
        case 42:
        case 43:
        case 44:
        case 45:
        case 46:
        case 47:
        case 48:
        case 49:
        case 50:
        case 51:
        case 52:
        case 53:
        case 54:
        case 55:
        case 56:
        case 57:
        case 58:
        case 59:
        case 60:
        case 61:
        case 62:
        case 63:
        case 64:
        case 65:
        case 66:
        case 67:
        case 68:
        case 69:
        case 70:
        case 71:
        case 72:
        case 73:
        case 74:
        case 75:
        case 76:
        case 77:
        case 78:
        case 79:
        case 80:
        case 83:
        // Types 10 to 80, 83 and any unknown value end here with httpResult still null, so no
        // request is made and the result is null.
        default:
            break;
        case 81:
            httpResult = ApiClient.getFamilyBean(args[0], args[1]);
            break;
        case 82:
            httpResult = ApiClient.getFamilyJoinRequests(args[0]);
            break;
        case 84:
            httpResult = ApiClient.getFamilyStatus(args[0]);
            break;
        case 85:
            // This is the last case, so it needs no break.
            httpResult = ApiClient.getFamilyLevel(args[0]);
        }

        // The null check covers the types that send no request.
        if (httpResult != null && httpResult.success && httpResult.code == 200) {
            body = httpResult.body;
        }

        return body;
    }

    @Override
    protected void onPostExecute(Object result) {
        // A negative type never reaches the listener. Type 0 still does, with a null result,
        // because it matches no case.
        HashMap map = CommonUtils.hashOf("resultStr", (String) result);
        // the request type doubles as the callback code
        if (this.listener != null && this.requestType > -1) {
            this.listener.onResult(this.requestType, map);
        }

    }
}
