/*
 * Drives the post writer Dynamic_PublicActivity end to end and checks the outcome in the test
 * server's store. One test covers a plain text post; another covers a post with a recorded voice
 * clip, whose uploaded address and length must reach the server. A third covers a queued post
 * whose voice upload already reached the retry limit, which must be reported through a
 * publish-failed broadcast. Publishing runs on background threads, so each test polls postBy or a
 * receiver through waitFor before asserting.
 */
package com.obdario.dynamic.view;

import static com.obdario.dynamic.view.FeedSteps.waitFor;
import static com.obdario.dynamic.view.FeedSteps.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import com.rensavio.obdario.commonlibrary.config.UserConfig;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ms.rensavio.R;
import com.ms.rensavio.TestApp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import server.standin.Store;

/** Job "publish a post": a text post from the writer reaches the server; so does a recorded voice, through the publish queue. */
@RunWith(RobolectricTestRunner.class)
public class DynamicPublishJobTest {

    /**
     * A linear scan over all stored blogs that returns the first one matching both author and
     * text. While nothing matches it returns null, the value waitFor keeps polling on;
     * PicturePostJobTest reuses it.
     */
    static Store.Blog postBy(Store.User author, String text) {
        for (Store.Blog b : TestApp.server().store().blogs.values()) {
            if (author.id.equals(b.userid) && text.equals(b.content)) {
                return b;
            }
        }
        return null;
    }

    @Test
    public void writtenTextIsPublished() {
        started();
        Application app = RuntimeEnvironment.getApplication();
        Store.User me = TestApp.signIn("13900000401", "Hal");

        // Opens the writer through its route path, so the test also checks that the route resolves
        // to Dynamic_PublicActivity.
        ARouter.getInstance().build("/app/Dynamic_PublicActivity").navigation(app);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(Dynamic_PublicActivity.class.getName(), open.getComponent().getClassName());
        Dynamic_PublicActivity writer = Robolectric.buildActivity(Dynamic_PublicActivity.class, open).setup().get();
        ((EditText) writer.findViewById(R.id.et_public_desc)).setText("First day at the new job");
        writer.findViewById(R.id.tv_public_send).performClick();
        // Sending finishes the writer at once; the post reaches the server only later, hence the
        // wait below.
        assertTrue(writer.isFinishing());

        waitFor(() -> postBy(me, "First day at the new job") != null);
        assertNotNull(postBy(me, "First day at the new job"));
    }

    @Test
    public void recordedVoiceIsUploadedWithThePost() {
        started();
        Application app = RuntimeEnvironment.getApplication();
        Store.User me = com.obdario.more.view.WalletSteps.signIn("13900000402", "Ian");
        // The microphone permission and mounted external storage are both set up before the writer
        // opens, so its voice button can record.
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);

        // Built with no Intent, unlike writtenTextIsPublished, which went through the route.
        Dynamic_PublicActivity writer = Robolectric.buildActivity(Dynamic_PublicActivity.class).setup().get();
        android.widget.TextView voice = writer.findViewById(R.id.tv_public_voice);
        voice.performClick();
        // the recorder writes on its own thread: stop once it has recorded something, as a user speaks first
        java.io.File pcm = new java.io.File(UserConfig.getInstance().getFilesDir() + "/recording.pcm");
        waitFor(() -> pcm.length() > 0);
        // The second click stops recording; voicePath is filled in after that, so the test waits
        // for it before sending.
        voice.performClick();
        waitFor(() -> writer.voicePath != null);
        ((EditText) writer.findViewById(R.id.et_public_desc)).setText("Listen to this");
        writer.findViewById(R.id.tv_public_send).performClick();
        // A one-element array lets the lambda, which can only capture effectively final locals,
        // hand back the post it found.
        Store.Blog[] post = new Store.Blog[1];
        waitFor(() -> (post[0] = postBy(me, "Listen to this")) != null);

        assertNotNull(post[0]);
        assertTrue(post[0].sound, post[0].sound.startsWith("http://oss."));
        // soundTime is kept as a string on the server, so the writer's voiceSeconds is compared
        // through String.valueOf.
        assertEquals(String.valueOf(writer.voiceSeconds), post[0].soundTime);
    }

    @Test
    public void aPostWhoseFileReachedTheUploadLimitIsReportedFailed() {
        started();
        Application app = RuntimeEnvironment.getApplication();
        com.obdario.more.view.WalletSteps.signIn("13900000403", "Jo");
        // The id is read back from UserConfig because both task DAOs below are obtained per user
        // with it.
        String userId = UserConfig.getInstance().getUserId();
        // a post queued as the writer queues it, whose voice already failed MAX_RETRY_COUNT uploads
        com.obdario.dynamic.entity.BlogEntity blog = new com.obdario.dynamic.entity.BlogEntity();
        blog.setLocalid("77001");
        blog.setId("77001");
        blog.setUserid(userId);
        blog.setDescription("Once more");
        blog.setIsUploadSuccess(1);
        blog.setPicture_size(new com.obdario.dynamic.entity.Pic_Size("0", "0"));
        com.obdario.task.BlogTaskDao.getInstance(userId).saveTask(blog);
        com.obdario.dynamic.entity.TaskEntity voice = new com.obdario.dynamic.entity.TaskEntity();
        // The voice task's type carries the blog's id "77001", the same value the broadcast below
        // names as blogTaskId.
        voice.setTaskType("77001");
        voice.setLocalPath("/sdcard/voice.amr");
        voice.setFiletype(1);
        voice.setTaskUploadCount(com.obdario.core.constants.AppConstants.MAX_RETRY_COUNT);
        com.obdario.task.TaskUploadDao.getInstance(userId).saveTask(voice);
        java.util.List<String> failed = new java.util.ArrayList<>();
        // The receiver is registered before the upload broadcast is sent, so the failure broadcast
        // cannot be missed; it collects each reported blogid.
        app.registerReceiver(new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(android.content.Context context, Intent intent) {
                failed.add(intent.getStringExtra("blogid"));
            }
        }, new android.content.IntentFilter(com.obdario.broadcast.IntentActions.ACTION_BLOG_PUBLISH_FAILED));

        // The event broadcast carries event_tag 9 and the queued blog's task id; the test expects
        // a publish-failed broadcast naming that same id in reply.
        Intent upload = new Intent(com.obdario.broadcast.IntentActions.ACTION_EVENT);
        upload.putExtra("event_tag", 9);
        upload.putExtra("blogTaskId", "77001");
        app.sendBroadcast(upload);
        waitFor(() -> failed.contains("77001"));
        // The collected ids are the failure message, showing which posts were reported instead.
        assertTrue(failed.toString(), failed.contains("77001"));
    }
}
