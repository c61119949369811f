/*
 * Sends a chat message in the background and hands the raw HTTP result to an EventCallback with
 * code 1. Before sending, it sets state 4 for the given user id in a chat DAO loaded when the task
 * is built. A fourth argument switches the request to the variant that carries an extra parameter.
 */
package com.obdario.chat.asynctask;

import android.os.AsyncTask;

import app.text.CommonUtils;

import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;

public class SendMessageTask extends AsyncTask {

    private EventCallback callback;
    private ChatMessageDao userDao;
    private String userId = "";
    private String extraParam = "";

    public SendMessageTask(EventCallback callback){
        this.callback = callback;
        this.userDao = CommonUtils.loadChatBean(ApplicationBase.instance, "userid");
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        // Arguments are chat id, message, user id and an optional extra, all Strings.
        String[] strings = java.util.Arrays.copyOf(objects, objects.length, String[].class);
        String chatId = strings[0];
        String message = strings[1];
        userId = strings[2];
        // With only three arguments, extraParam keeps its initial value and the plain send is
        // chosen if StringUtils treats that as null.
        if(strings.length >= 4)
            extraParam = strings[3];

        userDao.updateState(userId, 4);
        return StringUtils.isNullString(extraParam) ? ApiClient.sendMessage(chatId, message) : ApiClient.sendMessageWithExtra(chatId, message, extraParam);
    }

    @Override
    protected void onPostExecute(Object o) {
        HttpNet.HttpResult result = (HttpNet.HttpResult) o;
        if (callback != null) {
            callback.onEvent(1, result);
        }
        super.onPostExecute(result);
    }
}
