/*
 * Uploads the audio file given at construction through ApiClient.uploadSignSound, passing
 * audioType as the second argument. On HTTP 200 it reads errno with org.json, parses the same body
 * with a new Gson into UploadAudioResult, and marks success only for errno 0. Null is returned for
 * transport failure, other status codes, or a body without an integer errno.
 */
package com.obdario.me.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.StrongAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.google.gson.Gson;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.me.model.result.UploadAudioResult;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadAudioAsyncTask extends StrongAsyncTask {

    /**
     * Both fields are set once in the constructor.
     */
    private String audioFile;
    private String audioType;

    public UploadAudioAsyncTask(String audioFile, String audioType, TaskCallback<UploadAudioResult> callback) {
        super(callback);
        this.audioFile = audioFile;
        this.audioType = audioType;
    }

    @Override
    protected Object doInBackground(Object[] params) throws JSONException {
        HttpNet.HttpResult result = ApiClient.uploadSignSound(audioFile, audioType);
        if (result.success && result.code == 200) {
            try {
                JSONObject obj = new JSONObject(result.body);
                // getInt throws JSONException when errno is missing or not a number. The catch
                // below then logs it and the method returns null.
                int errno = obj.getInt("errno");
                UploadAudioResult uploadAudioResult = new Gson().fromJson(result.body, UploadAudioResult.class);
                // For example, errno 0 sets success to true, while errno 3 still returns the
                // parsed result with success left unset.
                if (errno == 0) {
                    uploadAudioResult.success = true;
                }
                return uploadAudioResult;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
