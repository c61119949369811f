/*
 * Calls ApiClient.submit with a string and an integer parsed from the second argument, ignores the
 * response and returns an empty string.
 */
package com.obdario.task2;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.http.ApiClient;

import org.json.JSONException;

public class SubmitTask extends AsyncTask {
    @Override
    protected void onCancel() {
    }

    @Override
    protected Object runInBackground(Object[] objArr) throws JSONException {
        String[] strArr = (String[]) objArr;
        // strArr[1] must be decimal integer text, or parseInt throws NumberFormatException before
        // submit is called.
        ApiClient.submit(strArr[0], Integer.parseInt(strArr[1]));
        return "";
    }
}
