/*
 * Uploads a video file through ApiClient.uploadVideo and, for most listeners, turns the reply into
 * a post. On errno "0" it starts a PublishDynamicTask with the returned url, screen size, path and
 * text. Otherwise it shows a toast, deletes entries from both task DAOs and broadcasts
 * sendVideoBlogSuccessAction. A LiveScreenShareFragment listener instead just receives the
 * "resultStr" map.
 */
package com.obdario.task2;

import android.content.Intent;
import android.widget.Toast;

import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.async.PublishDynamicTask;
import com.obdario.broadcast.IntentActions;
import com.obdario.callback.DataCallback;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.live.Fragment.LiveScreenShareFragment;
import com.obdario.task.BlogTaskDao;
import com.obdario.task.TaskUploadDao;
import com.rensavio.obdario.commonlibrary.config.UserConfig;

import app.text.CommonUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoDynamicUploadTask extends AsyncTask {
    // number of uploads currently in progress
    public static int runningUploadCount = 0;

    private DataCallback listener = null;
    private int         callbackId = 0;
    /**
     * Set only in upload; onResult's non-LiveScreenShareFragment path calls deleteTask on it, so a
     * task started through execute alone leaves it null there.
     */
    private TaskUploadDao dynamicPanel;
    private BlogTaskDao videoFragmentPanel;
    private String videoPath;
    private String videoTitle;
    private String dynamicType;
    private int videoWidth;
    private int videoHeight;

    public VideoDynamicUploadTask(DataCallback listener, int id ) {
        this.listener = listener;
        callbackId = id;
        // Width and height come from AppUtils when the task is built, not from the video, and are
        // sent as strings to PublishDynamicTask.
        videoWidth = AppUtils.getWidth();
        videoHeight = AppUtils.getHeight();
    }

    /** Uploads the video at paths[0] for the signed-in user; paths[1], when given, is the post's text. */
    public void upload(String[] paths) {
        videoPath = paths[0];
        videoTitle = paths.length > 1 ? paths[1] : "";
        String userId = UserConfig.getInstance().getUserId();
        dynamicPanel = TaskUploadDao.getInstance(userId);
        videoFragmentPanel = BlogTaskDao.getInstance(userId);
        // The fields above must be filled before execute, because onResult reads videoPath,
        // videoTitle and both DAOs after the upload.
        execute((Object[]) paths);
    }

    @Override
    protected Object runInBackground(Object[] params) throws JSONException {
        String json = null;
        // The count rises here and falls at the end of onResult, so it tracks tasks whose onResult
        // has not yet run.
        runningUploadCount ++;
        String[] data = (String[]) params;
        HttpNet.HttpResult result = ApiClient.uploadVideo(data[0]);
        // Recorded before the success test, so that a failed upload such as a 413 reply still lets
        // onResult pick its message.
        serverStatusCode = result.code;
        if (result.success && result.code == 200) {
            json = result.body;
        }

        if (StringUtils.isNullString(json)) {
            json = "";
        } else {
            JSONObject jsonObject = AppPrefs.parseJsonObject(json, false);
            if (jsonObject != null) {
                String errno = jsonObject.optString("errno");
                if (StringUtils.isNotNullString(errno) && !"0".equals(errno)) {
                    json = "";
                }
            }
        }
        return json;
    }

    private int serverStatusCode;
    @Override
    protected void onResult(Object result) {
        Map map = CommonUtils.hashOf( "resultStr", (String) result );

        // For a LiveScreenShareFragment the map goes straight to the listener and no publish or
        // cleanup step runs. Any other listener, including null, takes the path below.
        if ( listener != null && listener instanceof LiveScreenShareFragment) {
            listener.onResult(callbackId, map );
        } else {
            String resultStr = (String) map.get("resultStr");
            if (StringUtils.isNotNullString(resultStr)) {
                JSONObject jsonObject = AppPrefs.parseJsonObject(resultStr, false);
                if (jsonObject != null) {
                    String errno = jsonObject.optString("errno");
                    String content = jsonObject.optString("content");
                    // runInBackground already cleared bodies with a non-zero errno, so a body that
                    // parses here has errno "0" or "". A body without errno therefore takes the
                    // toast branch, with content possibly empty.
                    if (errno.equals("0")) {
                        String url = jsonObject.optString("url");
                        new PublishDynamicTask(null, 0, videoWidth + "", videoHeight + "", url, videoPath, videoTitle, 0, "", "svideo", "", dynamicType + "").execute();
                    } else {
                        Toast.makeText(ApplicationBase.instance, content, Toast.LENGTH_SHORT).show();
                        dynamicPanel.deleteTask(dynamicType);
                        videoFragmentPanel.deleteTask(dynamicType);
                        ApplicationBase.instance.sendBroadcast(new Intent(IntentActions.sendVideoBlogSuccessAction).putExtra("dynamicType", dynamicType));
                    }
                }
            } else {
                AppLogs.log(5, "Dana", "serverStatusCode==" + serverStatusCode);
                // HTTP 413 means the server rejected the request body as too large, so that case
                // gets its own message. Any other failure, including a 200 reply whose non-zero
                // errno emptied the body, gets the general one.
                if (serverStatusCode == 413) {
                    Toast.makeText(ApplicationBase.instance, "上传动态失败，视频过大，请重新选择视频上传", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ApplicationBase.instance, "上传动态失败，请重新上传", Toast.LENGTH_SHORT).show();
                }
                dynamicPanel.deleteTask(dynamicType);
                videoFragmentPanel.deleteTask(dynamicType);
                ApplicationBase.instance.sendBroadcast(new Intent(IntentActions.sendVideoBlogSuccessAction).putExtra("dynamicType", dynamicType));
            }
        }
        // Runs on every path through onResult, including the LiveScreenShareFragment one.
        runningUploadCount --;
    }

    @Override
    protected void onCancel() {

    }
}
