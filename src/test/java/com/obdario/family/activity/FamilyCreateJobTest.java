/*
 * Runs family creation end to end through FamilyCreateActivity and the server store. Picking a
 * stamp from a gallery result triggers an upload; the screen keeps the answer in avatarUrl, which
 * uploaded() reads by reflection. Only after that are the name and create button used. The test
 * finds the new family in the store by name and checks its creator's rank, the started family page
 * and that the create screen finishes. It then seeds a request and accepts it from a new
 * ApplyListActivity.
 */
package com.obdario.family.activity;

import static com.obdario.dynamic.view.FeedSteps.waitFor;
import static com.obdario.dynamic.view.FeedSteps.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.ms.rensavio.R;
import com.ms.rensavio.TestApp;
import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import server.standin.Store;

/**
 * Job "create a family": the stamp picture is uploaded first, then the family is made and its page opens;
 * its head can review the applications at once.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyCreateJobTest {

    @Test
    public void stampThenNameCreatesTheFamilyAndOpensIt() throws Exception {
        started();
        Application app = RuntimeEnvironment.getApplication();
        Store.User me = TestApp.signIn("13900000131", "Oto");
        FamilyCreateActivity screen = Robolectric.buildActivity(FamilyCreateActivity.class).setup().get();

        screen.findViewById(R.id.iv_family_avatar).performClick();
        // Taking the started intent both checks that the avatar tap opened something and gives the
        // request that the result must answer.
        Intent gallery = shadowOf(app).getNextStartedActivity();
        File picture = new File(app.getCacheDir(), "stamp.jpg");
        Files.write(picture.toPath(), new byte[]{(byte) 0xff, (byte) 0xd8, 1, 2, 3, (byte) 0xff, (byte) 0xd9});
        LocalMedia media = new LocalMedia();
        media.setPath(picture.getPath());
        media.setCutPath(picture.getPath());
        // Answers that request with RESULT_OK and one picked file, set as both path and cut path,
        // which starts the stamp upload.
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK,
                PictureSelector.putIntentResult(Collections.singletonList(media)));
        // The create step must wait for the upload's answer, since FamilyCreateRulesTest shows
        // that creating without a stamp is refused.
        waitFor(() -> uploaded(screen));
        assertTrue(uploaded(screen));

        ((EditText) screen.findViewById(R.id.et_family_nickname)).setText("Night Owls");
        screen.findViewById(R.id.btn_create).performClick();
        // Waits for the family page to be started; peeking keeps the intent for the check further
        // down.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);

        // Scans every stored family for the name; if several match, the last one seen wins.
        Store.Family made = null;
        for (Store.Family f : TestApp.server().store().families.values()) {
            if ("Night Owls".equals(f.name)) {
                made = f;
            }
        }
        assertNotNull(made);
        assertEquals("15", made.members.get(me.id));
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(FamilyInfoDetailActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(made.id, page.getStringExtra("familyId"));
        assertTrue(screen.isFinishing());

        // an application arrives and the new head accepts it from the review screen
        Store.User lea = com.obdario.dynamic.view.FeedSteps.user("13900000132", "Lea");
        made.requests.put(lea.id, "Night person here");
        ApplyListActivity review = Robolectric.buildActivity(ApplyListActivity.class).setup().get();
        android.view.View root = review.getWindow().getDecorView();
        waitFor(() -> com.obdario.dynamic.view.FeedSteps.findText(root, "Night person here") != null);
        com.obdario.dynamic.view.FeedSteps.rowOf(com.obdario.dynamic.view.FeedSteps.findText(root, "Night person here"))
                .findViewById(R.id.tv_ensure).performClick();
        // The lambda needs an effectively final variable, and made is reassigned in the loop
        // above, so a copy is taken.
        Store.Family joined = made;
        waitFor(() -> joined.members.containsKey(lea.id));
        assertEquals("0", made.members.get(lea.id));
    }

    /** Whether the stamp upload has answered with the picture's address (the screen keeps it in avatarUrl). */
    private static boolean uploaded(FamilyCreateActivity screen) {
        try {
            java.lang.reflect.Field f = FamilyCreateActivity.class.getDeclaredField("avatarUrl");
            f.setAccessible(true);
            Object v = f.get(screen);
            // A null or empty address counts as not yet uploaded.
            return v != null && !String.valueOf(v).isEmpty();
        } catch (ReflectiveOperationException e) {
            // A missing field fails the test at once instead of letting waitFor spin.
            throw new AssertionError(e);
        }
    }
}
