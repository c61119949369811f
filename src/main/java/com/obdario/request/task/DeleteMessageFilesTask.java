/*
 * Runs off the main thread to delete the local files of a list of messages. It then deletes the
 * chat's stored messages and broadcasts an event. Files are removed only for messages with comm
 * type 1 or 2 that carry a local file name. The record deletion and the event happen whenever the
 * list is non-null, even if it is empty.
 */
package com.obdario.request.task;

import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.control.tools.AppLogs;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;

import java.io.File;
import java.util.List;

import org.json.JSONException;

/**
 * 删除消息的本地文件，并根据chatId删除记录
 */
public class DeleteMessageFilesTask extends AsyncTask {

    private ChatMessageDao chatDao;

    private String chatId;

    public DeleteMessageFilesTask(ChatMessageDao chatDao, String chatId) {
        this.chatDao = chatDao;
        this.chatId = chatId;
    }

    @Override
    protected Object doInBackground(Object[] params) throws JSONException {
        // params must be an array of List or this cast throws ClassCastException; only the first
        // list is read.
        List[] lists = (List[]) params;
        List<ChatMessage> list = lists[0];
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                ChatMessage message = list.get(i);
                if (message != null) {
                    if (message.getCommType() == 1 || message.getCommType() == 2) {
                        if (!StringUtils.isNullString(message.getLocalFileName())) {
                            File file = new File(message.getLocalFileName());
                            AppLogs.log(5, "Taylor", "filename " + message.getLocalFileName());
                            if (file.exists()) {
                                // The delete result is ignored, so a file that cannot be removed
                                // stays on disk while its records are still deleted below.
                                file.delete();
                            }
                        }
                    }
                }
            }
            if (chatDao != null) {
                // Runs after the file loop, so records are removed only once every file has been
                // tried; with a null chatDao the records stay but the event is still sent.
                chatDao.deleteMessage(chatId);
            }
            EventBusHelper.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0038"));
        }

        // Nothing is returned, and no onPostExecute is defined here.
        return null;

    }

}
