/*
 * Receives the result of an OSS file upload for one chat message and, on success, starts a second
 * task that registers the uploaded file. That task reports to UploadResultCallback, which uses the
 * activity and message kept here to update both.
 */
package com.obdario.chat.activity;

import com.rensavio.android.sdk.log.Logger;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.obdario.chat.asynctask.UploadOssFileAsynacTask;
import com.obdario.chat.entity.ChatMessage;

class OssUploadListener implements AliOssHelper.UploadCallback {


    /**
     * 图片上传成功
     * @param url
     * @param path
     * @param fileName
     */
    @Override
    public void onSuccess(String url, String path, String fileName) {
        Logger.debugWithTag("NewChatActivity", "URL===" + url + " path==" + path + " filename==" + fileName);
        // The uploaded file name with a leading slash becomes the media id sent to the second
        // task.
        final String mediaId =  "/" + fileName;
        //type（video：视频，image：图片）
        String type = "";
        // Message types 1 and 9 map to "image" and 10 to "video"; any other type leaves type
        // empty.
        switch (message.getCommType()){
            case 1:
            case 9:
                type = "image";
                break;
            case 10:
                type = "video";
                break;
        }



        //上传图片或视频
        new UploadOssFileAsynacTask(type, mediaId, new UploadResultCallback(this)).executeTask(new String[0]);
    }

    final NewChatActivity activity;
    final ChatMessage message;

    OssUploadListener(NewChatActivity activity, ChatMessage message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onFailure(String path, String filename) {
        // A failed upload is only logged; the message state is not changed here.
        Logger.debugWithTag("NewChatActivity", "onFailed_filePath===" + path + " fileName==" + filename);
    }

}
