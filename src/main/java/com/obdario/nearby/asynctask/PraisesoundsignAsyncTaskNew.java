/*
 * Sends a like for the sound sign whose id is the first task argument. It returns the reply parsed
 * into SignSoundPraiseBean, or null when the request fails, the status is not 200 or the body is
 * empty.
 */
package com.obdario.nearby.asynctask;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.common.asynctask.CallbackTask;
import com.obdario.common.util.StringUtils;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;

import java.io.Serializable;

import org.json.JSONException;

/**
 * 心动感言点赞后台任务
 */
public class PraisesoundsignAsyncTaskNew extends CallbackTask {

    public PraisesoundsignAsyncTaskNew(AsyncTaskCallback mCallback) {
        super(mCallback);
    }

    @Override
    protected Object doInBackground(Object[] args) throws JSONException {
        HttpNet.HttpResult httpResult = ApiClient.praiseSoundSign((java.util.Arrays.copyOf(args, args.length, String[].class))[0]);
        String result = "";
        if (httpResult.success && httpResult.code == 200) {
            result = httpResult.body;
        }
        if (StringUtils.isNullString(result)) {
            return null;
        }
        return gson.fromJson(result, SignSoundPraiseBean.class);
    }

    @Override
    protected void onCancelled() {

    }

    /**
     * Declares no fields of its own, so only what BaseBean defines is read from the reply.
     */
    public static class SignSoundPraiseBean extends BaseBean implements Serializable {

    }

}
