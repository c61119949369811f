/*
 * Publishes a photo story. It uploads each local image to object storage in order, then sends the
 * collected URLs to the publish API, and on the main thread shows a toast and posts an event with
 * the outcome. uploadImage fills the shared uploadedUrls list, and doInBackground compares its
 * size with imagePaths to decide whether publishing may go ahead. The task publishes nothing
 * unless every image uploaded.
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
import com.obdario.dynamic.bean.DynamicResult;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;

/**
 * 爱情故事(图片)发布动态异步任务
 */
public class PhotoPublishTask extends StrongAsyncTask {

    private List<String> imagePaths;
    private String storyStatus;
    private String content;
    private int type;
    private int subType;
    /**
     * This list holds the uploaded image URLs in the same order as imagePaths, because each upload
     * is appended only after the one before it succeeded.
     */
    private LinkedList<String> uploadedUrls = new LinkedList<>();

    public PhotoPublishTask(String story_status, int dynamic_type, int dynamic_subtype, String content, List<String> imagePaths, TaskCallback<DynamicResult> callback) {
        super(callback);
        this.storyStatus = story_status;
        this.content = content;
        this.type = dynamic_type;
        this.subType = dynamic_subtype;
        this.imagePaths = imagePaths;
        // A null image list is replaced with an empty list so later size checks do not dereference
        // null.
        if (this.imagePaths == null) {
            this.imagePaths = new ArrayList<>();
        }
    }

    @Override
    protected void onPreExecute() {
        // Intentionally skips the base class's pre-execute work.
    }

    @Override
    protected Object doInBackground(Object[] params) throws JSONException {
        DynamicResult result = null;
        String image0 = imagePaths.get(0);
        Logger.debugWithTag(taskTag, "图片开始递归上传");
        // The upload chain starts at index 0. uploadImage then walks the rest of the list itself.
        uploadImage(image0, 0);
        Logger.debugWithTag(taskTag, "图片递归上传完成");
        // A size mismatch means the chain stopped early. For example, with 3 paths and a failure
        // on the second, uploadedUrls holds 1 entry, 1 does not equal 3, and the task returns null
        // without publishing.
        if (uploadedUrls.size() != imagePaths.size()) {
            Logger.debugWithTag(taskTag, CommonUtils.newBuilderOne("图片上传失败,总共需要上传").append(imagePaths.size()).append("张,上传成功:").append(uploadedUrls.size()).append(",张").toString());
            CollectionUtils.logWithTag("爱情故事", "图片上传失败,总共需要上传" + imagePaths.size() + "张,上传成功:" + uploadedUrls.size() + ",张");
            return result;
        }
        // The type and subtype are sent as strings, two arguments are empty strings, and all
        // uploaded URLs are sent as the image list.
        HttpNet.HttpResult res = ApiClient.publishDynamic(String.valueOf(type), String.valueOf(subType), "", "", content, storyStatus, uploadedUrls);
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
        // A null result comes from either a failed upload or a failed request, and both get the
        // same generic failure toast.
        if (result != null) {
            ToastUtils.showBottom(result.getContent());

            // The event carries true only when the server's errno is 0, so a parsed response with
            // an error code still posts the event, with false.
            EventMessage message = new EventMessage<>("EVENT_CODE_0029", result.getErrno() == 0);
            EventBusHelper.getInstance().sendEvent(message);
        } else {
            ToastUtils.showBottom("发布失败，请重试");
        }
    }

    /**
     * The method uploads one image, records its URL, and then calls itself for the next index.
     * Recursion depth therefore equals the number of images.
     */
    protected void uploadImage(String path, int no) {
        String object = AliOssHelper.getInstance().buildObjectKey("blog", path);
        Logger.debugBusinessReport(taskTag, "爱情故事图片上传", CommonUtils.concat3(path, ",图上传", object), false);
        String url = AliOssHelper.getInstance().uploadImage("type_blog", object, path);
        Logger.debugBusinessReport(taskTag, "爱情故事图片上传", "图上传完成:" + url, false);
        // An empty URL ends the chain. Later images are not attempted, which is what the size
        // check in doInBackground relies on.
        if (CollectionUtils.isNotEmpty(url)) {
            uploadedUrls.add(url);
            // The method recurses only while a next index exists. For 3 images, calls are made for
            // indexes 0, 1 and 2, and the call for 2 stops.
            if (no < imagePaths.size() - 1) {
                uploadImage(imagePaths.get(no + 1), no + 1);
            }
        }
    }
}
