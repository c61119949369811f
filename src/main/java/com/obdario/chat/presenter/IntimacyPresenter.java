/*
 * Fetches a user's love-tree data on a background task, parses it into an IntimacyDetailsBean and
 * hands it to the view on the main thread. Both public load methods share one path and differ only
 * in which success callback the view gets. Failures of any kind reach onError, and onLoadFinished
 * follows every delivered result. After detach() results are dropped.
 */
package com.obdario.chat.presenter;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.obdario.chat.model.bean.IntimacyDetailsBean;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.rensavio.android.sdk.net.ApiError;

/**
 * Loads a contact's intimacy details (the love-tree request of that user) for the intimacy page.
 * It registers itself with the view it is created for.
 */
public class IntimacyPresenter implements IntimacyContract.Presenter {
    private IntimacyContract.View2 view;

    /**
     * Registers itself at once, so the view holds its presenter before any load can start.
     */
    public IntimacyPresenter(IntimacyContract.View2 view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void loadIntimacyDetails(String userId, String comeFrom) {
        load(userId, false);
    }

    @Override
    public void loadIntimacyInfo(String userId, String comeFrom) {
        load(userId, true);
    }

    @Override
    public void detach() {
        view = null;
    }

    private void load(final String userId, final boolean refresh) {
        new AsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... voids) {
                HttpNet.HttpResult result = ApiClient.getLoveTree(userId);
                // A failed call or any status other than 200, say 404, becomes ApiError(404, "")
                // without parsing the body.
                if (!result.success || result.code != 200) {
                    return new ApiError(result.code, "");
                }
                try {
                    IntimacyDetailsBean bean = new Gson().fromJson(result.body, IntimacyDetailsBean.class);
                    if (bean == null) {
                        return new ApiError(result.code, "");
                    }
                    // A nonzero errno in a parsed body turns into an error carrying that errno and
                    // the body's content text.
                    if (bean.getErrno() != 0) {
                        return new ApiError(bean.getErrno(), bean.getContent());
                    }
                    return bean;
                } catch (Exception e) {
                    return new ApiError(result.code, "");
                }
            }

            @Override
            protected void onPostExecute(Object result) {
                // Read once: if detach() ran before this point nothing is delivered, not even
                // onLoadFinished.
                IntimacyContract.View2 v = view;
                if (v == null) {
                    return;
                }
                if (result instanceof IntimacyDetailsBean) {
                    if (refresh) {
                        v.onDetailsRefreshed((IntimacyDetailsBean) result);
                    } else {
                        v.onDetailsLoaded((IntimacyDetailsBean) result);
                    }
                } else {
                    v.onError((ApiError) result);
                }
                v.onLoadFinished();
            }
        }.execute();
    }
}
