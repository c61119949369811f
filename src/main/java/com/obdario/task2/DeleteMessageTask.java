/*
 * Sends a kick-out request through ApiClient.kickOut and reports the server's errno, its message
 * text and the chat message concerned to a DataCallback. runInBackground returns the errno as an
 * Integer, or -1 when the request fails, the body is not JSON or it lacks errno. onResult expects
 * that Integer and bundles it with the content field and chatMessage under code 113.
 */
package com.obdario.task2;

import com.obdario.chat.entity.ChatMessage;
import com.obdario.callback.DataCallback;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.live.streaming.Fragment.ContentFragment;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteMessageTask extends AsyncTask {
    private DataCallback listener = null;
    /**
     * Default text that is sent back when the server supplies none; it is replaced only when the
     * response carries errno.
     */
    private String content = "踢除失败";
    private ChatMessage chatMessage;

    public DeleteMessageTask(DataCallback dataCallback, ChatMessage chatMessage2) {
        this.listener = dataCallback;
        this.chatMessage = chatMessage2;
    }

    @Override
    protected Object runInBackground(Object[] objArr) throws JSONException {
        // Expects at least three strings, passed to kickOut in this order; a shorter array throws
        // ArrayIndexOutOfBoundsException.
        String[] strArr = (String[]) objArr;
        HttpNet.HttpResult result = ApiClient.kickOut(strArr[0], strArr[1], strArr[2]);
        if (result.success && result.code == 200) {
            try {
                JSONObject jSONObject = new JSONObject(result.body);
                if (jSONObject.has("errno")) {
                    // A missing content key makes getString throw, and the catch leads to -1 with
                    // the default text; a non-integer errno also gives -1, but after content has
                    // already been replaced.
                    this.content = jSONObject.getString("content");
                    return Integer.valueOf(jSONObject.getInt("errno"));
                }
            } catch (JSONException unused) {
                // fall through to the failure code
            }
        }
        return -1;
    }

    @Override
    protected void onCancel() {
    }

    @Override
    protected void onResult(Object obj) {
        Integer num = (Integer) obj;
        DataCallback dataCallback = this.listener;
        // The callback fires only when the listener is a ContentFragment; any other DataCallback
        // receives nothing.
        if (dataCallback != null && (dataCallback instanceof ContentFragment)) {
            HashMap hashMap = new HashMap();
            hashMap.put("errno", num);
            hashMap.put("content", this.content);
            hashMap.put("chatMessage", this.chatMessage);
            this.listener.onResult(113, hashMap);
        }
    }
}
