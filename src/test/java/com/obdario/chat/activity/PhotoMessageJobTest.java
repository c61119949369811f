/*
 * Drives a photo message from one signed-in user to another on Robolectric, starting from the
 * chat's picture icon. Each screen the chat starts is built by hand from the intent it recorded,
 * and each result is fed back before the next started activity is read. After the upload, the test
 * checks that the sender's local file, the single OSS object and the file store entry under the
 * answered mid hold the same bytes. It then signs the receiver in again and checks the received
 * Image message and the URL built from its body.
 */
package com.obdario.chat.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.CheckBox;
import com.ms.rensavio.R;
import com.ms.rensavio.TestApp;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.activity.PictureDialogActivity;
import com.obdario.common.util.StorageUtils2;
import com.obdario.control.crop.CropPhoto;
import com.obdario.http.ApiClient;
import com.obdario.more.view.WalletSteps;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import server.standin.AppServer;
import server.standin.Store;

/**
 * Job "chat one-to-one", a photo: the bottom bar's picture icon -> the first-time explanation
 * (PictureDialogActivity) -> the picker (request 1; the camera leaves the photo at the app's photo
 * path) -> CropPhoto (request 3) -> OSS upload -> user/upload_oss_file.php -> the "Image" message
 * with the answered mid reaches the other user, whose app loads the picture from file.php.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "app.audio")
public class PhotoMessageJobTest {

    @Test
    public void aPhotoIsUploadedAndReachesTheOtherUser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Permissions are granted before any activity is built, so the chat's checks find them
        // already granted.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Store.User bob = TestApp.signIn("13900000302", "Bob");
        // The sender signs in last; the chat below opens as the sender toward bob.id, and
        // sentPhoto reads the sender's store.
        Store.User ann = WalletSteps.signIn("13900000301", "Ann");
        NewChatActivity chat = Robolectric.buildActivity(NewChatActivity.class,
                new Intent(app, NewChatActivity.class).putExtra("userid", bob.id)).setup().get();
        WalletSteps.settle();

        chat.findViewById(R.id.imageGallay).performClick();
        WalletSteps.settle();
        // Robolectric only records the started intent, so the explanation screen is built from the
        // intent the chat started.
        PictureDialogActivity dialog = Robolectric.buildActivity(PictureDialogActivity.class,
                WalletSteps.nextScreen(chat, PictureDialogActivity.class)).setup().get();
        ((CheckBox) dialog.findViewById(R.id.confirm_cb)).setChecked(true);
        // With the checkbox ticked, this button leads on to the picker, which the chat starts for
        // a result.
        dialog.findViewById(R.id.layout_btn2).performClick();
        WalletSteps.settle();
        ShadowActivity.IntentForResult picker = shadowOf(chat).getNextStartedActivityForResult();
        // Request code 1 marks the picker; the crop below is 3.
        assertEquals(1, picker.requestCode);

        // the camera (a device matter) leaves the photo where the app asked for it
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xff3366cc);
        // The JPEG is written to imagesDir/temp.jpg before the result arrives, because the result
        // intent passed back is empty and the chat must find the photo at that path.
        try (FileOutputStream out = new FileOutputStream(StorageUtils2.imagesDir + "/temp.jpg")) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(chat).receiveResult(picker.intent, Activity.RESULT_OK, new Intent());
        ShadowActivity.IntentForResult crop = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(3, crop.requestCode);
        // saveCrop finishes the crop screen, so its result code and intent can be handed back to
        // the chat.
        CropPhoto cropper = WalletSteps.saveCrop(crop);
        shadowOf(chat).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        Store store = AppServer.current().store();
        // The wait ends only once the sender has a commType 1 message whose body, the mid, is
        // already a key of store.files.
        WalletSteps.waitFor(() -> !store.files.isEmpty() && sentPhoto(ann, bob) != null
                && store.files.containsKey(sentPhoto(ann, bob).getBody()));
        ChatMessage sent = sentPhoto(ann, bob);
        String mid = sent.getBody();
        // The last adapter row is the photo just sent.
        ChatMessage shown = chat.chatAdapter.getMessages().get(chat.chatAdapter.getMessages().size() - 1);
        assertEquals(mid, shown.getBody());
        WalletSteps.waitFor(() -> shown.getState() == 2);
        assertEquals(2, shown.getState()); // delivered: the IM's report after the send
        byte[] uploaded = Files.readAllBytes(new File(sent.getLocalFileName()).toPath());
        // There is exactly one OSS object; its key is under message/ and ends in .jpg, and its
        // bytes equal the local file and the store entry for the mid.
        assertEquals(1, store.ossObjects.size());
        String key = store.ossObjects.keySet().iterator().next();
        assertTrue(key, key.startsWith("message/") && key.endsWith(".jpg"));
        assertArrayEquals(uploaded, store.ossObjects.get(key));
        assertArrayEquals(uploaded, store.files.get(mid));

        // Bob's phone: his app logs in to the IM and receives the picture message
        TestApp.signIn("13900000302", "Bob");
        WalletSteps.settle();
        // The receiver's own store is read, and the newest message from the sender is taken as the
        // picture.
        List<ChatMessage> received = ChatMessageDao.getInstance(bob.id).getMessagesByUser(ann.id);
        ChatMessage picture = received.get(received.size() - 1);
        assertEquals(1, picture.getCommType());
        assertEquals(mid, picture.getBody());
        // For a mid m, the URL must end in /file.php?file=m&thumb=0, the full-size form.
        assertTrue(ApiClient.buildImageUrl(picture.getBody()).endsWith("/file.php?file=" + mid + "&thumb=0"));
    }

    /**
     * Returns the first commType 1 message in the sender's store for that peer, or null when none
     * is stored yet; the wait at 82 relies on that null.
     */
    private static ChatMessage sentPhoto(Store.User from, Store.User to) {
        for (ChatMessage m : ChatMessageDao.getInstance(from.id).getMessagesByUser(to.id)) {
            if (m.getCommType() == 1) {
                return m;
            }
        }
        return null;
    }
}
