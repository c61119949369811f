/*
 * Runs each loadGifts request on one static single-thread executor shared by all instances, so
 * requests run one at a time in call order. The answer is then posted to the main thread through a
 * Handler bound to the main looper. The view field is volatile and is read again on the main
 * thread, so an answer that arrives after detachView is dropped. An answer counts as success only
 * when a result exists, its success flag is set, its code is 200 and its body is non-empty; any
 * other outcome becomes an ErrorItem.
 */
package com.obdario.nearby.presenter;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.obdario.chat.entity.MyGiftBean;
import com.obdario.common.util.StringUtils;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.rensavio.android.sdk.net.ErrorItem;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads the gift wall off the main thread and hands the parsed answer, or an ErrorItem with the
 * HTTP code (404 for no answer at all), to the view on the main thread.
 */
public class GiftWallPresenter implements GiftWallContract.Presenter {

    /**
     * Static, so every presenter instance queues onto the same single background thread.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private volatile GiftWallContract.ViewGiftWall view;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public GiftWallPresenter(GiftWallContract.ViewGiftWall view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void loadGifts(final String userid, final String offset, final String limit, final String type) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                MyGiftBean bean = null;
                int code = 404;
                String message = "";
                try {
                    HttpNet.HttpResult result = ApiClient.getGiftList(StringUtils.emptyIfNull(userid), StringUtils.emptyIfNull(offset), StringUtils.emptyIfNull(limit));
                    if (result != null) {
                        // The server's code is kept even when no bean is parsed: a 200 with an
                        // empty body gives ErrorItem(200, "").
                        code = result.code;
                        if (result.success && result.code == 200 && !StringUtils.isNullString(result.body)) {
                            bean = new Gson().fromJson(result.body, MyGiftBean.class);
                        }
                    }
                } catch (Exception e) {
                    bean = null;
                    // String.valueOf turns a null exception message into the text "null".
                    message = String.valueOf(e.getMessage());
                }
                final MyGiftBean answer = bean;
                final ErrorItem error = answer == null ? new ErrorItem(code, message) : null;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The field is read once into a local, so a detachView between the null
                        // check and the call cannot change which view is used.
                        GiftWallContract.ViewGiftWall v = view;
                        if (v == null) {
                            return;
                        }
                        if (answer != null) {
                            v.onSuccessGifts(answer);
                        } else {
                            v.getError(error);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void detachView() {
        view = null;
    }
}
