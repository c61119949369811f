/*
 * Drives the avatar change end to end through the real screens against the test server. It signs
 * in, loads the profile and waits for the after-login settings to carry an avatar prompt, then
 * starts the main tabs so my page shows that prompt. The prompt's button leads to the picture
 * picker, and a picture file is fed back as the picker's result. The test then waits until the
 * server's user record and the app's cached user info hold the same OSS URL before it checks the
 * stored object.
 */
package com.obdario.me.view.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;
import com.ms.rensavio.R;
import com.obdario.model.service.IICallService;
import com.obdario.view.activity.MainTabActivity;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.obdario.control.init.ApplicationBase;
import com.obdario.more.view.WalletSteps;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import server.standin.AppServer;
import server.standin.Store;

/**
 * Job "change my avatar": with no avatar, my page offers the server's avatar prompt (after_bean.php
 * upload_avatar_popup) -> its button opens the picker (request 188) -> OSS upload to the stand-in -> avatar update.
 */
@RunWith(RobolectricTestRunner.class)
public class MeAvatarJobTest {

    @Test
    public void aPickedPictureIsUploadedAndBecomesMyAvatar() throws Exception {
        Store.User user = WalletSteps.signIn("13900000171", "Mia");
        WalletSteps.loadMyProfile();
        // the background service ApplicationBase starts (running since TestApp's set-up) loads the after-login settings
        WalletSteps.waitFor(() -> ApplicationBase.getAfterBean().getUpload_avatar_popup() != null);
        IICallService.isReady = true; // what the service sets once it has loaded my profile
        // Built only after the settings wait and the isReady flag, so the tabs start with both
        // already in place.
        Robolectric.buildActivity(MainTabActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class)).setup();
        MeActivity me = WalletSteps.myPage();
        Dialog popup = null;
        // Keeps the last showing dialog that has an OK button; other dialogs lack textViewOk and
        // are passed over, and if none match, popup stays null and the next assert fails.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.textViewOk) != null) {
                popup = d;
            }
        }
        assertTrue("the avatar prompt is shown", popup != null);
        assertEquals(AppServer.current().store().avatarPopup.slogan,
                ((TextView) popup.findViewById(R.id.textViewTips)).getText().toString());
        popup.findViewById(R.id.textViewOk).performClick();
        // The OK tap must start an activity for result from my page; the request code is what ties
        // the returned picture back to the avatar flow.
        ShadowActivity.IntentForResult picker = shadowOf(me).getNextStartedActivityForResult();
        assertEquals(188, picker.requestCode);

        // The bytes need not be a real image, because the test only checks that they arrive
        // unchanged on the server. Only the compress path is set on LocalMedia, so the upload has
        // to work from that path alone.
        byte[] picture = "a cropped and compressed picture".getBytes(StandardCharsets.UTF_8);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "crop_me.jpg");
        Files.write(file.toPath(), picture);
        LocalMedia media = new LocalMedia();
        media.setCompressPath(file.getPath());
        shadowOf(me).receiveResult(picker.intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(Collections.singletonList(media)));
        // Polls until the server has stored the new URL and the app's cached user info has caught
        // up with it; both must hold, so an update that reaches only the server keeps the wait
        // going.
        WalletSteps.waitFor(() -> user.avatar.startsWith("http://oss.")
                && user.avatar.equals(ApplicationBase.getUserInfo().getAvatar()));

        Map<String, byte[]> objects = AppServer.current().store().ossObjects;
        // Exactly one object is expected, so a repeated upload would raise the count and fail
        // here.
        assertEquals(1, objects.size());
        String key = objects.keySet().iterator().next();
        assertTrue(key, key.startsWith("avatar_194/l/") && key.endsWith(".jpg"));
        assertArrayEquals(picture, objects.get(key));
        assertEquals("http://oss." + AppServer.current().domain() + "/" + key, user.avatar);
        assertEquals(user.avatar, ApplicationBase.getUserInfo().getAvatar());
    }
}
