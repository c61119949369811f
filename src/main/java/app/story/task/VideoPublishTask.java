/*
 * Publishes a video story. It may first re-encode the video with an ffmpeg command, then uploads a
 * cover image and the video to object storage, then calls the publish API and reports the outcome
 * through a toast and an event. videoPath changes during the run: it points to the compressed file
 * only while compression succeeded and the output looks valid, and originalVideoPath is the
 * fallback. isNeedCompress tracks whether videoPath is a temporary compressed file, which decides
 * whether that file is deleted after upload.
 */
package app.story.task;

import app.base.core.util.CollectionUtils;
import app.text.CommonUtils;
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

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;

/**
 * 爱情故事(视频)发布动态异步任务
 */
public class VideoPublishTask extends StrongAsyncTask {

    private String videoPath;
    private String originalVideoPath;
    private String storyStatus;
    private String content;
    private String title;
    private String coverPath;
    private int type;
    private int subType;
    private int rotation;
    private int bitrate;
    /**
     * This list ends up holding only the cover image URL. The video URL is sent to the API as its
     * own argument.
     */
    private LinkedList<String> uploadedUrls = new LinkedList<>();

    public VideoPublishTask(String story_status, int dynamic_type, int dynamic_subtype, String content, String videoPath, String title, List<String> coverPath, int rotation, int bitrate, TaskCallback<DynamicResult> callback) {
        super(callback);
        this.storyStatus = story_status;
        this.videoPath = videoPath;
        this.originalVideoPath = videoPath;
        this.title = title;
        this.type = dynamic_type;
        this.subType = dynamic_subtype;
        this.content = content;
        this.rotation = rotation;
        this.bitrate = bitrate;
        // Only the first cover path is used.
        if (CollectionUtils.isNotNull(coverPath)) {
            this.coverPath = coverPath.get(0);
        }
        uploadedUrls.clear();
    }

    @Override
    protected void onPreExecute() {
        // Intentionally skips the base class's pre-execute work.
    }

    @Override
    protected Object doInBackground(Object[] params) throws JSONException {
        CommonUtils.logTagged(CommonUtils.newBuilderOne("videoCover:"), coverPath, taskTag);
        CommonUtils.logTagged(CommonUtils.newBuilderOne("videoPath:"), videoPath, taskTag);
        Logger.debugWithTag(taskTag, CommonUtils.newBuilderOne("bitrate:").append(bitrate / 1000).toString());
        // The flag is true only while videoPath points at a newly produced compressed file, and
        // every fallback resets it.
        boolean isNeedCompress = false;
        StringBuilder builder = new StringBuilder();
        builder.append("ffmpeg -y -i ").append(videoPath);
        // Without a dot there is no extension to build the output name from, so compression is
        // skipped and the original file is uploaded.
        int index = videoPath.lastIndexOf(".");
        if (index > -1) {
            String child = videoPath.substring(index);
            String filePath = videoPath.substring(0, index);
            // The output name gets "_f" inserted before the extension. For example, /x/clip.mp4
            // becomes /x/clip_f.mp4.
            filePath = filePath + "_f" + child;  // 压缩后的视频文件
            // Only a rotation of exactly 90 triggers the metadata rewrite. This branch takes
            // priority, so a rotated video is not also bitrate-capped.
            if (rotation == 90) {
                Logger.debugBusinessReport(taskTag, "动态视频上传", CommonUtils.newBuilderOne("rotation 不为0:").append(rotation).toString(), false);
                builder.append(" -metadata:s:v rotate=0 ");
                isNeedCompress = true;
            } else if (bitrate / 1000 > 2000) {
                builder.append(" -b:v 2000k -bufsize 2000k ");
                isNeedCompress = true;
            }
            builder.append(filePath);
            if (isNeedCompress) {
                Logger.debugBusinessReport(taskTag, "动态视频上传", CommonUtils.newBuilderOne("准备执行命令").append(builder.toString()).toString(), false);
                // On success the upload switches to the compressed output. On failure it reverts
                // to the original and clears the flag so the original is never deleted.
                if (EpEditor.execCmd(builder.toString())) {
                    videoPath = filePath;
                    Logger.debugBusinessReport(taskTag, "动态视频上传", "压缩成功", false);
                } else {
                    Logger.debugBusinessReport(taskTag, "动态视频上传", "压缩失败", false);
                    CollectionUtils.logMessage("ffmepg 压缩失败");
                    isNeedCompress = false;
                    videoPath = originalVideoPath;
                }
            } else {
                Logger.debugBusinessReport(taskTag, "动态视频上传", "不压缩", false);
            }
        } else {
            CollectionUtils.logWithTag("动态", CommonUtils.newBuilderOne("DynamicVideoPublishAsyncTask index -1,上传文件名:").append(videoPath).toString());
        }              // --第一步
        // 上传文件大小异常检查
        // 上传的视频----，如果视频大小 异常 需要使用原始文件地址 去上传
        try {
            // This check guards against an empty or truncated compressed file: a size below 5, or
            // any error while reading the size, falls back to the original file.
            long fileSize = StorageUtils2.getInstance().getFileSize(new File(videoPath));
            if (fileSize < 5) {
                CollectionUtils.logMessage("文件大小异常------->fileSize：" + fileSize);
                // The flag is cleared together with the path reset so the deletion step cannot
                // remove the user's original video.
                isNeedCompress = false;
                videoPath = originalVideoPath;
            }
        } catch (Exception e) {
            e.printStackTrace();
            isNeedCompress = false;
            videoPath = originalVideoPath;
        }
        DynamicResult result = null;// ---第二步  上传文件
        //------上传文件名字
        String objectName = AliOssHelper.getInstance().buildBlogKey(videoPath);

        //----------------上传封面图
        String object = CommonUtils.concatStrings(objectName, ".jpg");
        Logger.debugBusinessReport(taskTag, "动态视频上传", "封面图上传" + object, false);
        String imgUrl = AliOssHelper.getInstance().uploadImage("type_blog", object, coverPath);
        Logger.debugBusinessReport(taskTag, "动态视频上传", "封面图上传完成:" + imgUrl, false);
        // A failed cover upload ends the task with null before the video is uploaded.
        if (CollectionUtils.isEmpty(imgUrl)) {
            return result;
        }
        uploadedUrls.add(imgUrl);
        //---------上传封面图结束
        Logger.debugBusinessReport(taskTag, "动态视频上传", CommonUtils.newBuilderThree("准备上传视频文件:", objectName, ",path:").append(videoPath).toString(), false);
        String videoUrl = AliOssHelper.getInstance().uploadAndGetUrl("type_blog", objectName, videoPath);
        Logger.debugBusinessReport(taskTag, "动态视频上传", "videoUrl:" + videoUrl, false);
        // The task returns null when the video upload fails, so nothing is published.
        if (CollectionUtils.isEmpty(videoUrl)) {
            return result;
        }
        // Only a compressed temporary file is deleted here, and only after its upload succeeded.
        if (isNeedCompress) {
            StorageUtils2.getInstance().deleteFile(videoPath);
        }

        //-----------上传视频结束---------------//
        CommonUtils.logTagged(CommonUtils.newBuilderThree("准备调用发布动态接口, videoUrl:", videoUrl, ",story_status:"), storyStatus, taskTag);
        //开始调用接口发布视频动态
        HttpNet.HttpResult res = ApiClient.publishDynamic(String.valueOf(type), String.valueOf(subType), videoUrl, content, title, storyStatus, uploadedUrls);
        // The response body is parsed only for a successful 200 response. Otherwise the result
        // stays null and the failure toast appears.
        if (res.success && res.code == 200) {
            String jsonStr = res.body;
            CommonUtils.logInfoString("====发布结果====", jsonStr, taskTag);
            result = gson.fromJson(jsonStr, DynamicResult.class);
        }
        return result;
    }

    @Override
    protected void onPostExecute(Object result2) {
        super.onPostExecute(result2);
        DynamicResult result = (DynamicResult) result2;
        if (result != null) {
            ToastUtils.showBottom(result.getContent());

            // The event's value is true only when errno is 0, and a null result sends no event at
            // all.
            EventMessage message = new EventMessage<>("EVENT_CODE_0029", result.getErrno() == 0);
            EventBusHelper.getInstance().sendEvent(message);
        } else {
            ToastUtils.showBottom("发布失败，请重试");
        }
    }


}
