package com.obdario.me.view.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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

/** Job "change my avatar": the avatar popup's picker (request 188) -> OSS upload to the stand-in -> avatar update. */
@RunWith(RobolectricTestRunner.class)
public class MeAvatarJobTest {

    @Test
    public void aPickedPictureIsUploadedAndBecomesMyAvatar() throws Exception {
        Store.User user = WalletSteps.signIn("13900000171", "Mia");
        WalletSteps.loadMyProfile();
        MeActivity me = WalletSteps.myPage();
        new MeDialogListener(me).onAction(0, null);
        ShadowActivity.IntentForResult picker = shadowOf(me).getNextStartedActivityForResult();
        assertEquals(188, picker.requestCode);

        byte[] picture = "a cropped and compressed picture".getBytes(StandardCharsets.UTF_8);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "crop_me.jpg");
        Files.write(file.toPath(), picture);
        LocalMedia media = new LocalMedia();
        media.setCompressPath(file.getPath());
        shadowOf(me).receiveResult(picker.intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(Collections.singletonList(media)));
        WalletSteps.waitFor(() -> user.avatar.startsWith("http://oss.")
                && user.avatar.equals(ApplicationBase.getUserInfo().getAvatar()));

        Map<String, byte[]> objects = AppServer.current().store().ossObjects;
        assertEquals(1, objects.size());
        String key = objects.keySet().iterator().next();
        assertTrue(key, key.startsWith("avatar_194/l/") && key.endsWith(".jpg"));
        assertArrayEquals(picture, objects.get(key));
        assertEquals("http://oss." + AppServer.current().domain() + "/" + key, user.avatar);
        assertEquals(user.avatar, ApplicationBase.getUserInfo().getAvatar());
    }
}
