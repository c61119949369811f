/*
 * Runs one nearby search off the main thread and turns the response body into a SearchResult. The
 * constructor passes the callback to the base task and keeps the query. doInBackground sends that
 * query through ApiClient and keeps the body only on a successful HTTP 200 reply. It logs the
 * body, then parses it with the inherited gson. A failed or non-200 reply, an empty body or
 * malformed JSON ends in a null result.
 */
package com.obdario.nearby.asynctask;

import com.rensavio.android.sdk.log.Logger;
import com.rensavio.obdario.commonlibrary.asynctask.StrongAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.google.gson.JsonSyntaxException;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.nearby.model.bean.SearchResult;

import base.android.common.util.StringUtil;

import org.json.JSONException;

import java.net.HttpURLConnection;

public class NearbySearchTask2 extends StrongAsyncTask<String, Integer, SearchResult> {

    private String query = "2";

    public NearbySearchTask2(TaskCallback<SearchResult> callback, String query) {
        super(callback);
        this.query = query;
    }

    @Override
    protected SearchResult doInBackground(String... params) throws JSONException {
        // The varargs given to execute are never read; the query stored by the constructor is the
        // one that is sent.
        HttpNet.HttpResult result = ApiClient.getSearchResult(query);
        // Both checks must pass: a call that succeeds with code 404 still gives null here, and
        // parsing is skipped.
        String json = result.success && result.code == HttpURLConnection.HTTP_OK ? result.body : null;

        Logger.debugWithTag(taskTag, "result:" + json);

        SearchResult searchResult = null;
        if (!StringUtil.isEmpty(json)) {
            try {
                searchResult = gson.fromJson(json, SearchResult.class);
            } catch (JsonSyntaxException e) {
                // On malformed JSON, searchResult is still null at this point, so the task returns
                // null at once.
                return searchResult;
            }

            try {
                // Keeps the raw response text on the parsed object next to the mapped fields.
                searchResult.jsonData = json;
            } catch (JsonSyntaxException e) {
            }
        }

        return searchResult;
    }
}
