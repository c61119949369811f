/*
 * Collects a post's text, pictures, video, voice, topic and share targets, then publishes it once
 * the send button is tapped. onCreate reads the picked media and topic from the intent and
 * restores the latest draft's text. publish takes one of three paths in order: a video goes up on
 * its own, text alone is published directly, and anything with pictures or a voice is saved as a
 * queued post with upload tasks linked by a shared local id, after which the draft is dropped and
 * two broadcasts go out. The voice recorder's state is read from the voice button's own text.
 */
package com.obdario.dynamic.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ms.rensavio.R;
import com.obdario.async.DynamicVideoPublishTask;
import com.obdario.async.PublishDynamicTask;
import com.obdario.broadcast.IntentActions;
import com.obdario.callback.DataCallback;
import com.obdario.common.util.StorageUtils2;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.ToastUtil;
import com.obdario.dynamic.circle.MultiImageView;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.BlogImageEntity;
import com.obdario.dynamic.entity.BlogPosterInitEntity;
import com.obdario.dynamic.entity.Pic_Size;
import com.obdario.dynamic.entity.TaskEntity;
import com.obdario.model.entity.UserAlbumInfo;
import com.obdario.task.BlogTaskDao;
import com.obdario.task.TaskUploadDao;
import com.obdario.user.model.UserPhotos;
import com.rensavio.android.data.db.dao.DynamicDraftDao;
import com.rensavio.android.data.db.table.entity.DynamicDraftEntity;
import com.rensavio.obdario.commonlibrary.config.UserConfig;

import base.app.util.image.ImageUtils;

import java.io.File;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Writing a post: its text (kept as a draft while typed), the chosen pictures or video, the topic
 * it joins and where to share it too. Publishing puts the post and one upload task per picture in
 * the publish queue (a recorded voice as one more task) and asks IICallService (event 9) to upload and
 * publish it; a video goes up
 * through DynamicVideoPublishTask, with its cover and topic.
 */
@Route(path = "/app/Dynamic_PublicActivity")
public class Dynamic_PublicActivity extends BaseActivity implements DataCallback {

    EditText descriptionEdit;
    TextView textCountView;
    /** Longest text a post may have (a topic post counts up to it, others show the overflow). */
    int maxTextLength = 1000;
    /** 0 while the text fits, else the negative overflow. */
    int wordCountDelta = 0;
    /**
     * Flipped by the toggle listeners and read by updateShareButton and shareTargets; all start
     * false.
     */
    boolean shareToPyq;
    boolean shareToQq;
    boolean shareToWeibo;

    private ImageView pyqButton;
    private ImageView qqButton;
    private ImageView weiboButton;
    private MultiImageView imagesView;
    /**
     * The picked photos, copied from the intent; removeImage edits this list and showImages
     * redraws it.
     */
    private ArrayList<UserAlbumInfo> albumInfos = new ArrayList<>();
    /**
     * When set, publish sends only the video and the description, ignoring pictures and voice.
     */
    private String videoPath;
    /** The recorded voice (VoiceRecorder's file) and its length in seconds; a voice post goes up as a filetype 1 task. */
    String voicePath;
    long voiceSeconds;
    private TextView voiceButton;
    /**
     * An empty value means the post joins no topic.
     */
    private String topicType = "";
    private BlogPosterInitEntity topicInit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_public);
        descriptionEdit = (EditText) findViewById(R.id.et_public_desc);
        textCountView = (TextView) findViewById(R.id.tv_public_text_count);
        imagesView = (MultiImageView) findViewById(R.id.miv_public_images);
        pyqButton = (ImageView) findViewById(R.id.iv_public_share_pyq);
        qqButton = (ImageView) findViewById(R.id.iv_public_share_qq);
        weiboButton = (ImageView) findViewById(R.id.iv_public_share_weibo);
        TextView topicView = (TextView) findViewById(R.id.tv_public_topic);

        Intent intent = getIntent();
        // The extra key is spelled "videPath".
        videoPath = intent.getStringExtra("videPath");
        topicType = StringUtils.emptyIfNull(intent.getStringExtra("topic_type"));
        // instanceof is false for a missing extra, so an absent or different extra leaves the
        // field null.
        if (intent.getSerializableExtra("topic_init") instanceof BlogPosterInitEntity) {
            topicInit = (BlogPosterInitEntity) intent.getSerializableExtra("topic_init");
        }
        if (intent.getSerializableExtra("userPhotos") instanceof UserPhotos) {
            UserPhotos userPhotos = (UserPhotos) intent.getSerializableExtra("userPhotos");
            if (userPhotos.getAlbumInfos() != null) {
                albumInfos.addAll(userPhotos.getAlbumInfos());
            }
        }
        // The topic label needs both a topic type and the topic's head entity.
        if (isTopicMode() && topicInit != null) {
            topicView.setVisibility(View.VISIBLE);
            topicView.setText("#" + StringUtils.emptyIfNull(topicInit.getTitle()));
        } else {
            topicView.setVisibility(View.GONE);
        }
        // INVISIBLE keeps the counter's space in the layout when it is hidden.
        textCountView.setVisibility(isTopicMode() ? View.VISIBLE : View.INVISIBLE);

        // an unfinished draft comes back
        DynamicDraftEntity draft = DynamicDraftDao.getInstance().getLatestDraft();
        if (draft != null && !TextUtils.isEmpty(draft.getDynamicDesc())) {
            descriptionEdit.setText(draft.getDynamicDesc());
        }
        // Added after the draft text is set, so restoring the draft does not notify the watcher.
        descriptionEdit.addTextChangedListener(new PublicDraftWatcher(this));

        imagesView.setType(1);
        imagesView.setShowDelete(true);
        imagesView.setOnViewClickListener(new PublicImageClickListener(this));
        showImages();

        pyqButton.setOnClickListener(new PublicFirstToggleListener(this));
        qqButton.setOnClickListener(new PublicSecondToggleListener(this));
        weiboButton.setOnClickListener(new PublicThirdToggleListener(this));
        // All three flags start false, so every share button starts unselected.
        updateShareButton(1);
        updateShareButton(2);
        updateShareButton(3);

        voiceButton = (TextView) findViewById(R.id.tv_public_voice);
        voiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleRecording();
            }
        });

        findViewById(R.id.tv_public_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_public_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publish();
            }
        });
    }

    /** The voice control: the first tap starts recording, the second stops it and keeps the file. */
    void toggleRecording() {
        // The button text is the recording state: "停止" is shown only while recording, and stopping
        // ends in the listener's onFinished.
        if ("停止".contentEquals(voiceButton.getText())) {
            app.audio.VoiceRecorder.getInstance().stopRecording();
            return;
        }
        // The start time that onFinished uses to work out the voice's length.
        final long started = System.currentTimeMillis();
        app.audio.VoiceRecorder.getInstance().setListener(new app.audio.VoiceRecorder.RecordListener() {
            @Override
            public void onProgress(long progress) {
            }

            @Override
            public void onFinished(final String path, boolean isOK) {
                // Moved to the UI thread before any view is touched.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        voicePath = path;
                        // Whole seconds, rounded down with a floor of 1, e.g. 2.7 s gives 2 and
                        // 0.4 s gives 1; the path is kept whatever isOK says.
                        voiceSeconds = Math.max(1, (System.currentTimeMillis() - started) / 1000);
                        voiceButton.setText("语音 " + voiceSeconds + "''");
                    }
                });
            }
        });
        // Only a return value of 1000 counts as started; anything else leaves the button unchanged
        // and shows a toast.
        if (app.audio.VoiceRecorder.getInstance().startRecording() == 1000) {
            voiceButton.setText("停止");
        } else {
            ToastUtil.showToast("无法录音");
        }
    }

    /** The video's cover, a frame of it kept beside it as the picker keeps its covers ("<video path>.jpg"); "" when none can be read. */
    private static String coverOf(String videoPath) {
        // Example: "/x/a.mp4" looks for "/x/a.mp4.jpg", and a frame is taken and saved only when
        // that file is missing.
        File cover = new File(videoPath + ".jpg");
        Bitmap frame = cover.exists() ? null : ImageUtils.getVideoThumbnail(videoPath);
        if (frame != null) {
            StorageUtils2.saveBitmap(cover.getParent() + "/", cover.getName(), frame);
        }
        return cover.exists() ? cover.getPath() : "";
    }

    @Override
    protected void onDestroy() {
        // Stops a recording still running and clears the listener, so no later callback reaches
        // this activity.
        if (voiceButton != null && "停止".contentEquals(voiceButton.getText())) {
            app.audio.VoiceRecorder.getInstance().stopRecording();
        }
        app.audio.VoiceRecorder.getInstance().setListener(null);
        super.onDestroy();
    }

    boolean isTopicMode() {
        return !TextUtils.isEmpty(topicType);
    }

    /** Shows whether the post goes to WeChat moments (1), QQ (2) or Weibo (3) too. */
    void updateShareButton(int which) {
        if (which == 1) {
            pyqButton.setSelected(shareToPyq);
        } else if (which == 2) {
            qqButton.setSelected(shareToQq);
        } else if (which == 3) {
            weiboButton.setSelected(shareToWeibo);
        }
    }

    void removeImage(int position) {
        // An out-of-range position is ignored.
        if (position >= 0 && position < albumInfos.size()) {
            albumInfos.remove(position);
            showImages();
        }
    }

    private void showImages() {
        List<BlogImageEntity> images = new ArrayList<>();
        for (UserAlbumInfo info : albumInfos) {
            // The local file serves as both the thumb and the large picture.
            images.add(new BlogImageEntity("", info.m_saveName, info.m_saveName));
        }
        imagesView.setVisibility(images.isEmpty() ? View.GONE : View.VISIBLE);
        imagesView.setList(images);
    }

    private void publish() {
        String description = descriptionEdit.getText().toString().trim();
        // A negative delta blocks sending, e.g. -5 shows "超出5个字".
        if (wordCountDelta < 0) {
            ToastUtil.showToast("超出" + (-wordCountDelta) + "个字");
            return;
        }
        // Rejected only when there is no video, no picture, no voice and no text at all.
        if (TextUtils.isEmpty(videoPath) && albumInfos.isEmpty() && TextUtils.isEmpty(voicePath) && TextUtils.isEmpty(description)) {
            ToastUtil.showToast("请写点什么或选择图片");
            return;
        }
        if (!TextUtils.isEmpty(videoPath)) {
            // The cover is made or found beside the video before the task starts.
            new DynamicVideoPublishTask(topicType, 0, 0, description, "", 0, 0, videoPath, coverOf(videoPath), null).executeTask();
            finish();
            return;
        }
        // No pictures and no voice means nothing needs the upload queue.
        if (albumInfos.isEmpty() && TextUtils.isEmpty(voicePath)) {
            // a text-only post has nothing for the upload queue: it is published at once, and the
            // result comes back to onResult
            new PublishDynamicTask(this, 0, "0", "0", "", topicType, description, 0, "", "", "", "").execute();
            finish();
            return;
        }
        String userId = UserConfig.getInstance().getUserId();
        // Serves as the post's id until the server assigns one, and as each task's task type so
        // the uploader can link tasks to this post.
        String localId = String.valueOf(System.currentTimeMillis());
        BlogEntity blog = new BlogEntity();
        blog.setLocalid(localId);
        blog.setId(localId);
        blog.setUserid(userId);
        blog.setDescription(description);
        blog.setPublictime(System.currentTimeMillis() / 1000L);
        blog.setPic_nums(albumInfos.size());
        blog.setTopicType(topicType);
        blog.setIsUploadSuccess(1);
        blog.setSharetotal(shareTargets());
        blog.setPicture_size(new Pic_Size("0", "0"));
        if (!TextUtils.isEmpty(voicePath)) {
            blog.setSoundPath(voicePath);
            blog.setSoundtime(String.valueOf(voiceSeconds));
        }
        // The post is saved before its tasks and before the broadcasts, so receivers find it in
        // the queue.
        BlogTaskDao.getInstance(userId).saveTask(blog);
        TaskUploadDao taskDao = TaskUploadDao.getInstance(userId);
        for (int i = 0; i < albumInfos.size(); i++) {
            TaskEntity task = new TaskEntity();
            task.setTaskType(localId);
            task.setLocalPath(albumInfos.get(i).m_saveName);
            task.setFiletype(0);
            task.setUpState(0);
            // Only the first picture is marked as the post's first task.
            task.setIsFirstBlog(i == 0 ? 1 : 0);
            task.setBlogStartTime(String.valueOf(System.currentTimeMillis()));
            taskDao.saveTask(task);
        }
        if (!TextUtils.isEmpty(voicePath)) {
            TaskEntity voice = new TaskEntity();
            voice.setTaskType(localId);
            voice.setLocalPath(voicePath);
            voice.setFiletype(1);
            voice.setUpState(0);
            // The voice is the first task only when there are no pictures, e.g. three pictures and
            // a voice make four tasks with picture 0 first.
            voice.setIsFirstBlog(albumInfos.isEmpty() ? 1 : 0);
            voice.setSoundTime(String.valueOf(voiceSeconds));
            voice.setBlogStartTime(String.valueOf(System.currentTimeMillis()));
            taskDao.saveTask(voice);
        }
        DynamicDraftEntity draft = DynamicDraftDao.getInstance().getLatestDraft();
        // Only the latest draft is removed, and only on this queued path.
        if (draft != null) {
            DynamicDraftDao.getInstance().deleteDraft(draft);
        }
        Intent newBlog = new Intent(IntentActions.sendBlogAction);
        // Lists receive the local id, the same value saved as the post's id.
        newBlog.putExtra("blogid", localId);
        sendBroadcast(newBlog);
        Intent upload = new Intent(IntentActions.ACTION_EVENT);
        upload.putExtra("event_tag", 9);
        upload.putExtra("blogTaskId", localId);
        ApplicationBase.instance.sendBroadcast(upload);
        finish();
    }

    /** The share targets chosen, as the publish queue keeps them: "pyq,qq,weibo" in that order. */
    private String shareTargets() {
        StringBuilder targets = new StringBuilder();
        if (shareToPyq) {
            targets.append("pyq");
        }
        // Commas go only between chosen targets, e.g. QQ and Weibo alone give "qq,weibo".
        if (shareToQq) {
            targets.append(targets.length() > 0 ? "," : "").append("qq");
        }
        if (shareToWeibo) {
            targets.append(targets.length() > 0 ? "," : "").append("weibo");
        }
        return targets.toString();
    }

    @Override
    public void onResult(int operType, Map<String, Object> data) {
        String resultStr = data == null ? null : (String) data.get("resultStr");
        // Only a null or empty answer is reported as a failure; a success shows nothing.
        if (StringUtils.isNullString(resultStr)) {
            ToastUtil.showToast("发布失败");
        }
    }
}
