/*
 * Requests a blog message for the user in p[0], with p[1] as a second argument. On errno 0 it
 * turns the whole response into a received ChatMessage. It also remembers the response's id per
 * current user and per that other user in AppPrefs. Only a listener that is a NewChatActivity gets
 * the message, under code 19999.
 */
package com.obdario.chat.asynctask;

import android.os.AsyncTask;

import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.callback.DataCallback;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;

import app.text.CommonUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BlogMessageTask extends AsyncTask<String, String, ChatMessage> {
    private WeakReference<DataCallback> listenerRef;

    public BlogMessageTask(DataCallback listener) {
        listenerRef = new WeakReference<>(listener);
    }

    @Override
    protected ChatMessage doInBackground(String... p) {
        // Stays null when the request fails, the body is empty or unparsable, or errno is not 0.
        // The null is still passed on in onPostExecute.
        ChatMessage chatMessage = null;
        HttpNet.HttpResult result = ApiClient.getBlogMessage(p[0], p[1]);
        if (result.success && result.code == 200) {
            try {
                if (!StringUtils.isNullString(result.body)) {
                    JSONObject res = AppPrefs.parseJsonObject(result.body,false);
                    if (res != null && res.has("errno")) {
                        // getInt throws JSONException if errno is not numeric. The catch below
                        // turns that into a null message.
                        int errno = res.getInt("errno");
                        if (errno == 0) {
                            //解析json
                            String lastBlogid = res.optString("id");
                            // The key is lastblogid_<current user id>_<p[0]>. optString stores ""
                            // when the response has no id.
                            AppPrefs.putString("lastblogid_" + ApplicationBase.getUserInfo().getUserid()
                                    + "_" + p[0],lastBlogid);
                            chatMessage = new ChatMessage();
                            // The message is typed 19, with state 6 and ack 0. It is shown as
                            // received from p[0] to the current user.
                            chatMessage.setCommType(19);
                            // The id joins the current user id and the current time in
                            // milliseconds, so two messages built in the same millisecond would
                            // share an id.
                            chatMessage.setMsgID(ApplicationBase.getUserInfo().getUserid() + String.valueOf(System.currentTimeMillis()));
                            chatMessage.setState(6);
                            chatMessage.setAck(0);
                            chatMessage.setCreateTime(System.currentTimeMillis());
                            chatMessage.setMsgSendType("receiver");
                            chatMessage.setFromUserid(p[0]);
                            // The body is the complete response JSON, not only one field.
                            chatMessage.setBody(res.toString());
                            chatMessage.setToUserid(ApplicationBase.getUserInfo().getUserid());
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return chatMessage;
    }

    @Override
    protected void onPostExecute(ChatMessage result) {
        HashMap<String, Object> data = CommonUtils.mapOfMessage("chatMessage", result);
        if (listenerRef != null) {
            DataCallback listener = listenerRef.get();
            // Any other kind of listener is skipped even when it is still alive.
            if (listener != null && listener instanceof NewChatActivity) {
                listener.onResult(19999, data);
            }
        }
    }

}
