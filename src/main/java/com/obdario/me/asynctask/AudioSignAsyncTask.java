/*
 * Uploads a recorded sign sound on a background thread. When the server answers with HTTP 200 and
 * a non-empty body, the body is parsed into an AudioSignBean, and its sign sound and status,
 * together with the caller's length, are copied into the current user info held by
 * ApplicationBase. onPostExecute then hands the bean to the listener.
 */
package com.obdario.me.asynctask;

import com.obdario.callback.AsyncTaskCallback;
import com.obdario.common.asynctask.CallbackTask;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.me.model.bean.audio.AudioSignBean;

import org.json.JSONException;

public class AudioSignAsyncTask extends CallbackTask {

    public AudioSignAsyncTask(AsyncTaskCallback callback) {
        super(callback);
    }

    @Override
    protected Object doInBackground(Object[] params) throws JSONException {
        AudioSignBean audioSignBean = null;
        // Params must all be Strings, since a non-String element makes this copy throw
        // ArrayStoreException; index 0 is the audio path and index 1 the length. With fewer than
        // two params no request is made and null is returned.
        String[] signSoundParams = java.util.Arrays.copyOf(params, params.length, String[].class);
        if (signSoundParams.length >= 2) {
            String audioPath = signSoundParams[0];
            String audioLength = signSoundParams[1];
            HttpNet.HttpResult result = ApiClient.uploadSignSound(audioPath, audioLength);
            String json = null;
            if (result.success == true && result.code == 200) {
                json = result.body;
            }
            if (!StringUtils.isNullString(json)) {
                audioSignBean = gson.fromJson(json, AudioSignBean.class);
                if (null != audioSignBean) {
                    ApplicationBase.getUserInfo().setSignsound(audioSignBean.getSignsound());
                    // The stored length is the value the caller passed in, not one read from the
                    // response.
                    ApplicationBase.getUserInfo().setSignsoundtime(audioLength);
                    ApplicationBase.getUserInfo().setSignsoundstatus(audioSignBean.getSignsoundstatus());
                }
            }
        }
        return audioSignBean;
    }

    @Override
    protected void onPostExecute(Object result) {
        final AudioSignBean audioSignBean = (AudioSignBean) result;
        // Any failed request or parse leaves the result null, so the listener is only notified
        // when a bean was parsed.
        if (null != listener && null != audioSignBean) {
            listener.doAfterAscTask(audioSignBean);
        }
    }
}
