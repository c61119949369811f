/*
 * Uploads message files in the background and records each outcome in the local message store.
 * Every start intent that carries both filePath and msgId begins an upload through ApiClient and
 * adds the msgId to pendingUploads. The receiver registered in onCreate gets upload callbacks
 * keyed by msgId; it updates the message state through the DAO and removes the entry. When the map
 * becomes empty, the service stops itself. On a successful server reply, the returned mid replaces
 * the message body, and a "Video" message is sent to the recipient.
 */
package com.obdario.chat.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import app.text.CommonUtils;

import com.alexbbb.uploadservice.AbstractUploadServiceReceiver;
import com.alexbbb.uploadservice.UploadService;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.http.ApiClient;
import com.obdario.message.codec.ChatMessageJson;
import com.dorrerel.interfaces.DorrerelInterface;
import com.dorrerel.parseJson.OperateJson;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageFileUploadService extends Service {

    /**
     * Loaded in onCreate and possibly null, which is why every use below checks it first.
     */
    private ChatMessageDao messageDao;
    /**
     * Maps msgId to file path in insertion order. Only the keys are removed or checked for
     * emptiness here.
     */
    private LinkedHashMap<String, String> pendingUploads   = new LinkedHashMap<>();
    private final AbstractUploadServiceReceiver uploadReceiver =
            new AbstractUploadServiceReceiver() {

                @Override
                public void onProgress(final String msgId, final int progress) {
                    AppLogs.log(5, "AbstractUploadServiceReceiver", "The progress of the upload with ID " + msgId + " is: " + progress);
                }

                @Override
                public void onError(final String msgId, final Exception exception) {
                    String message = "Error in upload with ID: " + msgId + ". " + exception.getLocalizedMessage();
                    AppLogs.log(5, "AbstractUploadServiceReceiver", message);

                    // With no id there is nothing to update or remove, and returning here also
                    // skips the stop check.
                    if (TextUtils.isEmpty(msgId)) return;

                    if (messageDao != null)
                        messageDao.updateState(msgId, 4);

                    pendingUploads.remove(msgId);
                    if (pendingUploads.isEmpty()) {
                        stopSelf();
                    }
                }

                @Override
                public void onCompleted(final String msgId, final int serverResponseCode, final String serverResponseMessage) {
                    AppLogs.log(5, "AbstractUploadServiceReceiver", "Upload with ID " + msgId
                            + " has been completed with HTTP " + serverResponseCode
                            + ". Response from server: " + serverResponseMessage);

                    if (TextUtils.isEmpty(msgId)) return;

                    // Any code other than 200 sets state 4 without reading the response body.
                    if (serverResponseCode != 200) {
                        if (messageDao != null)
                            messageDao.updateState(msgId, 4);
                    } else {
                        JSONObject newjsonObj = OperateJson.ReadJsonString(serverResponseMessage, false);
                        if (newjsonObj != null) {
                            // errno must be an integer string, since Integer.parseInt throws on
                            // anything else.
                            if (Integer.parseInt(OperateJson.getString(newjsonObj, "errno")) == 0) {//上传成功
                                AppLogs.log(5, "Casey", "消息已上传成功：");
                                String mid = "";
                                try {
                                    // If mid is missing, the exception is ignored and mid stays
                                    // "".
                                    mid = newjsonObj.getString("mid");
                                } catch (JSONException e) {
                                }

                                ChatMessage message = null;
                                if (messageDao != null)
                                    message = messageDao.getMessageByMsgId(msgId);
                                // A message that cannot be found locally is set to state 4 instead
                                // of being sent.
                                if (message == null) {
                                    if (messageDao != null)
                                        messageDao.updateState(msgId, 4);
                                } else {
                                    // The body is replaced with the server's mid before the
                                    // outgoing message is built, so the recipient receives the
                                    // mid.
                                    message.setBody(mid);
                                    DorrerelInterface.sendMessageByType("Video", ChatMessageJson.buildClientMessage(message, "Video", "0"), message.getToUserid());

                                    if (messageDao != null)
                                        messageDao.updateState(msgId, 1);
                                    // The body is saved only when non-empty, so a missing mid
                                    // leaves the stored body unchanged.
                                    if (messageDao != null)
                                        if (!TextUtils.isEmpty(message.getBody()))
                                            messageDao.updateBody(msgId, message.getBody());
                                }
                            } else {
                                if (messageDao != null)
                                    messageDao.updateState(msgId, 4);
                            }

                        } else {
                            if (messageDao != null)
                                messageDao.updateState(msgId, 4);
                        }
                    }
                    // Every completion with an id reaches this point, and the service stops after
                    // the last pending upload finishes.
                    pendingUploads.remove(msgId);
                    if (pendingUploads.isEmpty()) {
                        stopSelf();
                    }
                }
            };

    @Override
    public void onCreate() {
        super.onCreate();
        messageDao = CommonUtils.loadChatBean(ApplicationBase.instance, "userid");
        // Registered here so upload callbacks reach this service; onDestroy unregisters it.
        uploadReceiver.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        uploadReceiver.unregister(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String filePath = intent.getStringExtra("filePath");
            String msgId = intent.getStringExtra("msgId");
            if (!TextUtils.isEmpty(filePath) && !TextUtils.isEmpty(msgId)) {
                try {
                    // The entry is added only after uploadFile returns, so an upload that throws
                    // is never recorded as pending.
                    ApiClient.uploadFile(getApplicationContext(), msgId, filePath);
                    pendingUploads.put(msgId, filePath);
                } catch (Exception exc) {
                    // Reports the failure on the upload service's broadcast action, carrying the
                    // id, status 3 and the exception.
                    Intent intentBroadCast = new Intent(UploadService.getActionBroadcast());
                    intentBroadCast.setAction(UploadService.getActionBroadcast());
                    intentBroadCast.putExtra("id", msgId);
                    intentBroadCast.putExtra("status", 3);
                    intentBroadCast.putExtra("errorException", exc);
                    sendBroadcast(intentBroadCast);

                    // Stops only when no other upload is still pending.
                    if (pendingUploads.isEmpty()) {
                        stopSelf();
                    }
                }
            }
        }

        // START_NOT_STICKY means the system does not recreate the service if it is killed, and
        // pendingUploads is lost with it.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding returns null; the service is used only through start intents.
        return null;
    }
}
