/*
 * Publishes a video post in three stages: it may re-encode the video with ffmpeg, uploads the
 * cover and then the video to OSS, and finally calls the publish API with the video URL. All
 * inputs come from the constructor. videoPath starts as the given file and may switch to the
 * compressed copy, while originalPath keeps the given file for every fallback. doInBackground
 * returns null if either upload yields no URL or the publish call fails. onPostExecute treats a
 * non-empty blog id as success: it shows a toast, posts an event and deletes the latest draft.
 */
package com.obdario.async;

import app.text.CommonUtils;

import com.rensavio.android.data.db.dao.DynamicDraftDao;
import com.rensavio.android.data.db.table.entity.DynamicDraftEntity;
import com.rensavio.android.sdk.log.Logger;
import com.rensavio.android.sdk.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.asynctask.StrongAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.obdario.common.util.StorageUtils2;
import com.obdario.dynamic.bean.DynamicResult;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.xiachufang.utils.video.EpEditor;

import app.util.CollectionUtils;

import java.io.File;

import org.json.JSONException;

/**
 * Description：发布动态视频
 */
public class DynamicVideoPublishTask extends StrongAsyncTask {
    private String topicType;
    private String coverPath;
    private String videoPath;
    private String location;
    private String originalPath;
    private int blogType;
    private int topicId;
    private String content;
    private int rotation;
    /**
     * Compared, after dividing by 1000, with the 2000 limit used for -b:v 2000k, and sent to the
     * publish API unchanged.
     */
    private int bitrate;

    public DynamicVideoPublishTask(String topicType, int blogType, int topicId, String content, String location,
            int rotation, int bitrate, String actualFilePath, String posterPath, TaskCallback<DynamicResult> listener) {
        super(listener);
        this.topicType = topicType;
        this.coverPath = posterPath;
        this.videoPath = actualFilePath;
        // Kept apart from videoPath so that a failed or broken compression can go back to the file
        // the caller supplied.
        this.originalPath = actualFilePath;
        this.location = location;
        this.blogType = blogType;
        this.topicId = topicId;
        this.content = content;
        this.rotation = rotation;
        this.bitrate = bitrate;
    }

    @Override
    protected Object doInBackground(Object[] params) throws JSONException {
        String[] stringExtra = java.util.Arrays.copyOf(params, params.length, String[].class);
        DynamicResult resultData = null;

        CommonUtils.logTagged(CommonUtils.newBuilderOne("videoCover:"), coverPath, taskTag);
        CommonUtils.logTagged(CommonUtils.newBuilderOne("videoPath:"), videoPath, taskTag);
        Logger.debugWithTag(taskTag, CommonUtils.newBuilderOne("bitrate:").append((bitrate / 1000)).toString());


        boolean isCompressed = false;
        StringBuilder stringBuilder = new StringBuilder();
        // The ffmpeg command is built in pieces: the input here, options in the branches below,
        // and the output path last.
        stringBuilder.append("ffmpeg -y -i ").append(videoPath);
        String compressPath = null;
        int lastIndex = videoPath.lastIndexOf(".");
        if (lastIndex > -1) {
            // 获取文件类型
            String video_type = videoPath.substring(lastIndex);
            // For /sd/a.mp4 this gives /sd/a_f.mp4, written next to the source file.
            compressPath = videoPath.substring(0, lastIndex) + "_f" + video_type;
            // 是否需要压缩文件
            boolean needCompress = false;
            // Rotation 90 takes precedence: the rotate tag is reset to 0, and the bitrate cap is
            // not added however high the bitrate is.
            if (rotation == 90) {
                Logger.debugBusinessReport(taskTag, "动态视频上传",CommonUtils.newBuilderOne("rotation 不为0:").append(rotation).toString(),false);
                needCompress = true;
                stringBuilder.append(" -metadata:s:v rotate=0 ");
            } else {
                // Integer division: 3,500,000 gives 3500 and triggers the cap, while 2,000,999
                // gives 2000 and does not.
                if ((bitrate / 1000) > 2000) {
                    needCompress = true;
                    stringBuilder.append(" -b:v 2000k -bufsize 2000k ");
                }
            }
            stringBuilder.append(compressPath);
            // 需要压缩文件
            if (!needCompress) {
                Logger.debugBusinessReport(taskTag, "动态视频上传","不压缩",false);
            } else {
                Logger.debugBusinessReport(taskTag, "动态视频上传",CommonUtils.newBuilderOne("准备执行命令").append(stringBuilder.toString()).toString(),false);
                // On success the upload switches to the compressed copy; on failure videoPath goes
                // back to originalPath.
                if (EpEditor.execCmd(stringBuilder.toString())) {//执行ffmpeg 命令 返回结果
                    isCompressed = true;
                    videoPath = compressPath;
                    Logger.debugBusinessReport(taskTag, "动态视频上传","压缩成功",false);
                } else {
                    Logger.debugBusinessReport(taskTag, "动态视频上传","压缩失败",false);
                    CollectionUtils.logError("ffmepg 压缩失败");
                    isCompressed = false;
                    videoPath = originalPath;
                }
            }
        } else {
            // A path with no dot is uploaded as it is, because no output name can be formed for
            // it.
            CollectionUtils.logInfo("动态",CommonUtils.newBuilderOne("DynamicVideoPublishAsyncTask index -1,上传文件名:").append(videoPath).toString());
            isCompressed = false;
        }

        try {//文件大小异常时改用原始文件
            long fileSize = StorageUtils2.getInstance().getFileSize(new File(videoPath));
            // A size under 5, or any error while reading it, makes the original file the upload
            // source. Clearing isCompressed here also keeps the later delete from removing the
            // original.
            if (fileSize < 5) {
                videoPath = originalPath;
                isCompressed = false;
                CollectionUtils.logError("文件大小异常------->fileSize：" + fileSize);
            }
        } catch (Exception e) {
            e.printStackTrace();
            videoPath = originalPath;
            isCompressed = false;
        }

        String videoKey = AliOssHelper.getInstance().buildBlogKey(videoPath);


        // The cover key is derived from the video key, so a video key K gets the cover key K.jpg.
        String coverOSSKey = CommonUtils.concatStrings(videoKey, ".jpg");

        Logger.debugBusinessReport(taskTag, "动态视频上传","封面图上传"+coverOSSKey,false);
        // The cover goes up before the video, so a cover failure ends the task before any video
        // upload.
        String coverUrl = AliOssHelper.getInstance().uploadImage("type_blog", coverOSSKey, coverPath);
        Logger.debugBusinessReport(taskTag, "动态视频上传","封面图上传完成:"+coverUrl,false);
        if (CollectionUtils.isEmpty(coverUrl)) return null;//若视频图片返null，则发布失败

        Logger.debugBusinessReport(taskTag, "动态视频上传",CommonUtils.newBuilderThree("准备上传视频文件:", videoKey, ",path:").append(videoPath).toString(),false);

        String videoUrl = AliOssHelper.getInstance().uploadAndGetUrl("type_blog", videoKey, videoPath);

        Logger.debugBusinessReport(taskTag, "动态视频上传","videoUrl:"+videoUrl,false);

        if (CollectionUtils.isEmpty(videoUrl)) return null;//若视频返null，则发布失败

        // Only a compressed copy is deleted; the flag stops the user's original file from being
        // removed.
        if (isCompressed) {//删除压缩视频
            StorageUtils2.getInstance().deleteFile(videoPath);
        }

        CommonUtils.logTagged(CommonUtils.newBuilderThree("准备调用发布动态接口, videoUrl:", videoUrl, ",topic_type:"), topicType, taskTag);
        // Positional arguments: blog type, topic id, video URL, content, location, the fixed
        // "svideo" marker, topic type and bitrate. The empty strings, null and 0 fill the
        // remaining slots.
        HttpNet.HttpResult result = ApiClient.publishDynamicVideo(String.valueOf(blogType),
                String.valueOf(topicId),
                "",
                "",
                videoUrl,
                content,
                location,
                null,
                0,
                "",
                "svideo",
                "",
                topicType,
                String.valueOf(bitrate));
        if (result.success && result.code == 200) {
            String response = result.body;
            CommonUtils.logInfoString("====发布结果====", response,taskTag);
            resultData = gson.fromJson(response, DynamicResult.class);
        }

        return resultData;
    }

    @Override
    protected void onPostExecute(Object data) {
        DynamicResult dynamicResult= (DynamicResult) data;
        super.onPostExecute(dynamicResult);
        // Success needs a non-empty blog id, not just a non-null result.
        if(dynamicResult!=null&& CollectionUtils.isNotEmpty(dynamicResult.getBlog_id())){
            ToastUtils.showBottom("动态发布成功");
            EventMessage eventMessage = new EventMessage("EVENT_CODE_0023", true);
            EventBusHelper.getInstance().sendEvent(eventMessage);
            // Only the single most recent draft is removed, and only on success.
            DynamicDraftEntity draft = DynamicDraftDao.getInstance().getLatestDraft();
            if (draft != null) {
                DynamicDraftDao.getInstance().deleteDraft(draft);
            }
            Logger.debug("删除草稿==DynamicVideoPublishAsyncTask");
        }else{
            ToastUtils.showBottom("动态发布失败，请重试");
        }
    }

    @Override
    protected void onPreExecute() {

    }
}
