/*
 * Publishes a post to the server in the background and then either hands the raw response to a
 * caller or handles the outcome itself. The three constructors fill different sets of fields, and
 * each one calls loadStores first. doInBackground collects picture URLs and sound data from the
 * upload tasks and lets the blog override the size, sound time and description. It then calls
 * ApiClient.publishDynamic, and when the server returns errno "0" it removes the latest draft.
 * onPostExecute either forwards a result map to a recognised callback, or shows a toast, clears
 * the draftId entries from both per-user stores and posts an event.
 */
package com.obdario.async;

import android.os.AsyncTask;
import android.widget.Toast;

import app.text.CommonUtils;
import com.rensavio.android.data.db.dao.DynamicDraftDao;
import com.rensavio.android.data.db.table.entity.DynamicDraftEntity;
import com.rensavio.android.sdk.log.Logger;
import com.rensavio.android.sdk.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.task.BlogTaskDao;
import com.obdario.task.TaskUploadDao;
import com.obdario.callback.DataCallback;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.TaskEntity;
import com.obdario.dynamic.view.Dynamic_PublicActivity;
import com.obdario.live.Fragment.LiveScreenShareFragment;
import com.obdario.model.service.IICallService;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 发布动态;
 */
public class PublishDynamicTask extends AsyncTask<Object, String, String> {


    /**
     * Per-user store keyed by draftId; set by loadStores and cleared in onPostExecute.
     */
    private TaskUploadDao blogStore;

    /**
     * Second per-user store; every path in onPostExecute that deletes from blogStore deletes the
     * same draftId here.
     */
    private BlogTaskDao draftStore;

    private DataCallback callback = null;
    private String title = "";
    private String topic = "";
    private String description = "";
    private BlogEntity blog = null;
    private List<TaskEntity> tasks = null;
    /**
     * Sizes are kept as strings and sent as "0" unless a constructor or a single-picture blog sets
     * them.
     */
    private String width = "0";
    private String height = "0";
    /**
     * Passed back as the first argument of onResult; a negative value makes onPostExecute handle
     * the result itself.
     */
    private int sourceType = 0;

    private int privacy = 0;
    private String location = "", address = "";
    private String extra = "";
    String soundTime = "";
    String soundPath = "";
    private String draftId;
    /**
     * Sent to the server as the flag argument; only the blog-and-tasks constructor changes it.
     */
    private String flag = "0";

    /**
     * Sets only location and extra, so tasks stays null and the request goes out with null picture
     * paths and empty text.
     */
    public PublishDynamicTask(DataCallback callback, int sourceType, String _location, String extra) {
        loadStores();
        this.callback = callback;
        this.sourceType = sourceType;
        this.location = _location;
        this.extra = extra;
    }

    /**
     * Used when publishing from upload tasks; doInBackground derives the paths, size, sound and
     * description from tasks and blog.
     */
    public PublishDynamicTask(DataCallback callback, String flag, int sourceType, BlogEntity blog, List<TaskEntity> task) {
        loadStores();
        this.callback = callback;
        this.sourceType = sourceType;
        this.blog = blog;
        this.tasks = task;
        this.draftId = draftId;
        this.flag = flag;
    }

    /**
     * Takes every value directly; tasks is null, so these values reach the request unchanged.
     */
    public PublishDynamicTask(DataCallback callback, int sourceType, String width, String height, String title, String topic, String description, int privacy, String address, String location, String extra, String draftId) {
        loadStores();
        this.callback = callback;
        this.sourceType = sourceType;
        this.title = title;
        this.topic = topic;
        this.description = description;
        this.width = width;
        this.height = height;
        this.privacy = privacy;
        this.address = address;
        this.location = location;
        this.extra = extra;
        this.draftId = draftId;
    }

    /**
     * Looks up the user id in shared preferences and binds both stores to that user, so they are
     * ready before onPostExecute deletes from them.
     */
    public void loadStores() {
        SharePreferenceHelp help = SharePreferenceHelp.getInstance(ApplicationBase.instance);
        String userid =  help.getStringValue("userid");
        draftStore = BlogTaskDao.getInstance(userid);
        blogStore = TaskUploadDao.getInstance(userid);
    }

    @Override
    protected String doInBackground(Object... objects) {
        String response;
        LinkedList<String> netPaths = null;
        // Without tasks the blog is ignored too, and netPaths stays null.
        if (tasks != null) {
            netPaths = new LinkedList<>();
            int size = tasks.size();
            for (int i = 0; i < size; i++) {
                TaskEntity entity = tasks.get(i);
                if (null != entity) {
                    // Filetype 0 entries add their URL in list order; for filetype 1 the last
                    // audio entry's path and time win.
                    if (entity.getFiletype() == 0) {
                        String netPath = entity.getNetPath();
                        // Entries whose net path is null or empty are skipped, so netPaths only
                        // holds real URLs.
                        if (StringUtils.isNotNullString(netPath)) {
                            entity.getIsFirstBlog();
                            netPaths.add(netPath);
                        }
                    } else if (entity.getFiletype() == 1) {
                        soundPath = entity.getNetPath();
                        soundTime = entity.getSoundTime();
                    }
                }
            }
            if (blog != null) {
                // Width and height are copied only for exactly one picture; with pic_nums 3 they
                // keep the defaults "0" and "0".
                if (blog.getPic_nums() == 1) {
                    width = blog.getPicture_size().getWidth();
                    height = blog.getPicture_size().getHeight();
                }
                // The blog's sound time replaces any value taken from an audio task.
                soundTime = blog.getSoundtime();
                description = blog.getDescription();
            }
        }
        HttpNet.HttpResult result = ApiClient.publishDynamic(width, height, soundPath, soundTime, title, topic, description, netPaths, privacy, address, location, extra, flag, "0");
        boolean success = result.success;
        // Both transport success and HTTP 200 are required; anything else returns "" to
        // onPostExecute.
        if (success && result.code == 200) {
            response = result.body;
            AppLogs.log("====发布结果====" + response);
            if (StringUtils.isNotNullString(response)) {
                try {
                    JSONObject json = AppPrefs.parseJsonObject(response, false);
                    // errno "0" means the post was accepted; this deletes only the most recent
                    // DynamicDraftDao draft, whatever draftId is.
                    if (json != null && "0".equals(json.optString("errno"))) {
                        DynamicDraftEntity latestDraft = DynamicDraftDao.getInstance().getLatestDraft();
                        if (latestDraft != null) {
                            DynamicDraftDao.getInstance().deleteDraft(latestDraft);
                        }
                        Logger.debug("删除草稿==PublishDynamicAsynctask");
                    }
                } catch (Exception e) {
                }
            }
        } else {
            response = "";
        }
        return response;
    }

    @Override
    protected void onPostExecute(String str) {
        // The map carries the response under "resultStr" plus the original blog and task list.
        Map resultMap = CommonUtils.hashOf("resultStr", str);
        resultMap.put("blog", blog);
        resultMap.put("task", tasks);
        // Forwarding needs a non-null callback of one of three types and a sourceType of at least
        // 0; otherwise the result is handled below.
        if (callback != null && sourceType > -1 && (callback instanceof LiveScreenShareFragment || callback instanceof IICallService || callback instanceof Dynamic_PublicActivity)) {
            callback.onResult(sourceType, resultMap);
        } else {
            str = (String) resultMap.get("resultStr");
            if (StringUtils.isNotNullString(str)) {
                JSONObject json = AppPrefs.parseJsonObject(str, false);
                // A response that does not parse leaves the stores untouched and shows no toast.
                if (json != null) {
                    String errno = json.optString("errno");
                    String content = json.optString("content");
                    String topic_type = json.has("topic_type") ? json.optString("topic_type") : "";
                    // On success the server's content text is shown and EVENT_CODE_0023 is sent
                    // with true.
                    if (errno.equals("0")) {
                        blogStore.deleteTask(draftId);
                        draftStore.deleteTask(draftId);

                        ToastUtils.showBottom(content);
                        EventBusHelper.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0023", true));
                    } else {
                        // The error code is logged and the server's content is shown as a short
                        // toast.
                        CommonUtils.logLevelMessage("发布视频失败返回码:", errno, 5, "devuser");
                        Toast.makeText(ApplicationBase.instance, content, Toast.LENGTH_SHORT).show();

                        // The stored entries are removed on failure as well as on success.
                        blogStore.deleteTask(draftId);
                        draftStore.deleteTask(draftId);
                    }

                }

            } else {
                // An empty response means the request failed; this fixed message is shown and the
                // entries are still removed.
                ToastUtils.showBottom("发布失败，动态已存至草稿");
                blogStore.deleteTask(draftId);
                draftStore.deleteTask(draftId);
            }
        }
    }
}
