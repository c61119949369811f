package com.rensavio.obdario.history.ui;

import static com.obdario.dynamic.view.FeedSteps.findText;
import static com.obdario.dynamic.view.FeedSteps.started;
import static com.obdario.dynamic.view.FeedSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.ms.rensavio.R;
import com.ms.rensavio.TestApp;
import com.obdario.common.firstshow.SchemeRouter;
import com.obdario.more.view.WalletSteps;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import server.standin.AppServer;
import server.standin.Store;

/** Job "publish a love story" with a picture: stories -> share -> step 2 -> writer -> picker (188) -> OSS -> blog_publish -> stories. */
@RunWith(RobolectricTestRunner.class)
public class LoveStoryPublishJobTest {

    private static <T extends Activity> T next(Application app, Class<T> type) {
        Intent open = shadowOf(app).getNextStartedActivity();
        assertNotNull(type.getSimpleName() + " was started", open);
        assertEquals(type.getName(), open.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle(); // lays the lists out
        return screen;
    }

    private static Store.Blog storyBy(Store.User author) {
        for (Store.Blog b : TestApp.server().store().blogs.values()) {
            if (author.id.equals(b.userid) && "story".equals(b.topic)) {
                return b;
            }
        }
        return null;
    }

    @Test
    public void storyWithAPictureIsUploadedAndListed() throws Exception {
        started();
        Application app = RuntimeEnvironment.getApplication();
        Store.User me = WalletSteps.signIn("13900000711", "Rue");
        WalletSteps.loadMyProfile(); // ShareHappinessActivity greets the signed-in user by name
        SchemeRouter.handleUrl("obdario://story_list", app);
        LoveHistoryListActivity stories = next(app, LoveHistoryListActivity.class);
        waitFor(() -> stories.findViewById(R.id.rel_btn).isEnabled());
        stories.findViewById(R.id.rel_btn).performClick();
        next(app, ShareHappinessActivity.class).findViewById(R.id.rel_btn).performClick();
        ShareHappinessStep2Activity step2 = next(app, ShareHappinessStep2Activity.class);
        ((RecyclerView) step2.findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.rel_happiness).performClick();

        LoveHistoryPublishActivity writer = next(app, LoveHistoryPublishActivity.class);
        ((RecyclerView) writer.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(writer).getNextStartedActivityForResult();
        assertEquals(188, picker.requestCode);
        File picture = new File(app.getCacheDir(), "us.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(writer).receiveResult(picker.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(
                Collections.singletonList(new LocalMedia(picture.getPath(), 0, PictureMimeType.ofImage(), "image/jpeg"))));
        ((EditText) writer.findViewById(R.id.editextPublic)).setText("We met at a friend's wedding");
        writer.findViewById(R.id.textViewSave).performClick();

        Store.Blog[] story = new Store.Blog[1];
        waitFor(() -> (story[0] = storyBy(me)) != null);
        assertNotNull("the story was published", story[0]);
        Map<String, byte[]> objects = AppServer.current().store().ossObjects;
        String key = objects.keySet().iterator().next();
        assertTrue(key, key.startsWith("blog/") && key.endsWith(".jpg"));
        assertEquals(Collections.singletonList("http://oss." + AppServer.current().domain() + "/" + key), story[0].pics);

        LoveHistoryListActivity list = next(app, LoveHistoryListActivity.class);
        View root = list.getWindow().getDecorView();
        waitFor(() -> findText(root, "We met at a friend's wedding") != null);
        assertNotNull(findText(root, "We met at a friend's wedding"));
    }
}
