/*
 * Fetches the audio-chat settings for the three request arguments and passes the outcome to a
 * DataCallback under code 18. doInBackground fills the errno and voipSwitch fields and may return
 * a DialogButton. onPostExecute then packs those fields and the button into one map. On errno 0
 * the response also updates shared settings as side effects: the VOIP_TIPS preference,
 * AudioChatService.currentCallId, and the AVChatManager audio and video modes.
 */
package com.obdario.chat.asynctask;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.rensavio.im.agora.AVChatManager;
import com.google.android.gms.common.internal.AppPrefs;
import com.google.gson.Gson;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.service.AudioChatService;
import com.obdario.common.util.StringUtils;
import com.obdario.callback.DataCallback;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;

import base.android.common.util.CollectionUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AudioChatSettingsTask extends AsyncTask<String, String, DialogButton> {

    /**
     * Held weakly, so a listener that has already been collected gets no result.
     */
    private WeakReference<DataCallback> listenerRef;
    /**
     * Stays -1 unless the response carried an errno. A value of -1 in the callback map therefore
     * means the request failed or the body had no errno key.
     */
    private int errno = -1;
    /**
     * Stays -1 unless errno was 0 and the response had voip_switch. For example, a body of
     * {"errno":5,"data":{...}} returns early and leaves this at -1.
     */
    private int voipSwitch = -1;

    public AudioChatSettingsTask(DataCallback listener) {
        listenerRef = new WeakReference<>(listener);
    }

    /**
     * The three arguments go straight to ApiClient.getAudioChatSettings, so callers must pass at
     * least three values. The method returns a DialogButton only when errno is non-zero. On
     * success, or on any failure, it returns null.
     */
    @Override
    protected DialogButton doInBackground(String... p) {
        DialogButton dialogButton = null;
        HttpNet.HttpResult result = ApiClient.getAudioChatSettings(p[0], p[1], p[2]);
        if (result.success && result.code == 200) {
            if (!StringUtils.isNullString(result.body)) {
                JSONObject data = AppPrefs.parseJsonObject(result.body,false);
                if (data != null && data.has("errno")) {
                    try {
                        errno = data.optInt("errno");
                        // A non-zero errno means the body's "data" holds a button description. The
                        // early return skips every settings key below.
                        if (errno != 0) {
                            Gson gson = new Gson();
                            dialogButton = gson.fromJson(data.getString("data"), DialogButton.class);
                            return dialogButton;
                        }
                        //获取语音聊天Tips
                        if (data.has("voip_tips")) {
                            // Key order matters here. Once any step inside the try throws, every
                            // later key is skipped, but earlier writes stay applied.
                            String voipTips = data.getString("voip_tips");
                            if (TextUtils.isEmpty(voipTips)) {
                                voipTips = "";
                            }
                            AppPrefs.putString("VOIP_TIPS",voipTips);
                        }
                        if (data.has("voip_switch")) {
                            voipSwitch = data.optInt("voip_switch");
                        }
                        if (data.has("goldcoin")) {
                            // The value of "goldcoin" is stored in the static
                            // AudioChatService.currentCallId, where other code can read it.
                            AudioChatService.currentCallId = data.getString("goldcoin");
                        }
                        if (data.has("audio_model")) {
                            String audioModel = data.getString("audio_model");
                            if (CollectionUtils.isNotEmpty(audioModel)) {
                                // A value that is not a number makes Integer.parseInt throw. The
                                // catch below handles it, and video_model is then never read.
                                AVChatManager.getInstance().setAudioMode(Integer.parseInt(audioModel));
                            }
                        }
                        if (data.has("video_model")) {
                            String videoModel = data.getString("video_model");
                            if (CollectionUtils.isNotEmpty(videoModel)) {
                                AVChatManager.getInstance().setVideoMode(Integer.parseInt(videoModel));
                            }
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return dialogButton;
    }

    @Override
    protected void onPostExecute(DialogButton result) {
        super.onPostExecute(result);

        // Always sends all three keys. For example, with body {"errno":0,"voip_switch":1} the map
        // is errno=0, voip_switch=1, dialogButton=null.
        Map<String, Object> data = new HashMap<>();
        data.put("errno", errno);
        data.put("voip_switch", voipSwitch);
        data.put("dialogButton", result);

        if (listenerRef != null) {
            DataCallback listener = listenerRef.get();
            if (listener != null) {
                listener.onResult(18, data);
            }
        }
    }
}
