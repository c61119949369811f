/*
 * Sends a picture into a room and checks the upload matches what the IM message names. After
 * entering the room, the picture icon opens PictureDialogActivity, whose confirm box and button
 * lead to the gallery request, code 2. A real JPEG is written and returned as the picker's result,
 * which starts the crop request, code 3; the crop's result is fed back, starting the upload and
 * send. The single IM message must be an "Image", exactly one OSS object must exist, and the
 * server file whose id the message carries must hold the same bytes.
 */
package com.obdario.chatroom.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.CheckBox;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.ms.rensavio.R;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.obdario.common.activity.PictureDialogActivity;
import com.obdario.control.crop.CropPhoto;
import com.obdario.more.view.WalletSteps;
import com.rensavio.im.agora.ImManager;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import server.standin.AppServer;
import server.standin.Store;

/**
 * Job "chat in a room", a picture: the bottom bar's picture icon -> the first-time explanation ->
 * the gallery (request 2) -> CropPhoto (request 3) -> OSS upload -> user/upload_oss_file.php -> the
 * "Image" message with the answered mid goes to the room's IM chat room.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomPhotoMessageJobTest {

    @Test
    public void aPickedPictureGoesToTheRoom() throws Exception {
        Store.User me = WalletSteps.signIn("13900000311", "Ann");
        WalletSteps.loadMyProfile();
        Store.Room room = new Store.Room();
        room.id = "yxr7311";
        room.owner = me.id;
        room.name = "Painters";
        Store store = AppServer.current().store();
        store.rooms.put(room.id, room);
        ImManager.getInstance().setImType("1");
        shadowOf(Looper.getMainLooper()).idle();
        List<ChatRoomMessage> sent = new ArrayList<>();
        Observer<ChatRoomMessage> watch = sent::add;
        NIMClient.getService(ChatRoomServiceObserver.class).observeMsgStatus(watch, true);
        ChatRoomChatActivity screen = ChatRoomChatJobTest.enterRoom(room);

        screen.findViewById(R.id.imageGallay).performClick();
        // Lets the click's work run so the explanation screen's intent is queued before it is
        // read.
        WalletSteps.settle();
        PictureDialogActivity dialog = Robolectric.buildActivity(PictureDialogActivity.class,
                WalletSteps.nextScreen(screen, PictureDialogActivity.class)).setup().get();
        ((CheckBox) dialog.findViewById(R.id.confirm_cb)).setChecked(true);
        // The confirm box is ticked first; the button then leads on to the gallery request.
        dialog.findViewById(R.id.layout_btn2).performClick();
        WalletSteps.settle();
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(2, picker.requestCode);

        // A real 60 by 40 JPEG in the cache directory gives the crop and upload actual bytes to
        // carry and compare.
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "IMG_0001.jpg");
        Bitmap picture = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xffcc6633);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        LocalMedia media = new LocalMedia();
        media.setPath(picked.getPath());
        // Clearing here drops the join announcement, so the count below sees only the picture
        // message.
        sent.clear();
        // putIntentResult wraps the single LocalMedia as the gallery's result data, as the picker
        // library returns it.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(Collections.singletonList(media)));
        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(3, crop.requestCode);
        // saveCrop gives back the crop screen, whose result code and intent are fed to the room
        // screen next.
        CropPhoto cropper = WalletSteps.saveCrop(crop);
        // from here frames follow the clock, as on a device: sending scrolls the list to its end smoothly
        ShadowChoreographer.setPaused(true);
        // Delivering the crop result is what starts the upload and the send.
        shadowOf(screen).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        WalletSteps.waitFor(() -> !sent.isEmpty());

        assertEquals(1, sent.size());
        assertEquals("7311", sent.get(0).getSessionId());
        JSONObject json = ChatRoomChatJobTest.bodyOf(sent.get(0));
        assertEquals("Image", json.getString("MsgType"));
        // Exactly one OSS object, so the uploaded bytes read next are the picture's.
        assertEquals(1, store.ossObjects.size());
        byte[] uploaded = store.ossObjects.values().iterator().next();
        String mid = null;
        // The mid is found by scanning the server's file ids for one that appears in the message
        // JSON; if several match, the last wins.
        for (String file : store.files.keySet()) {
            if (json.toString().contains(file)) {
                mid = file;
            }
        }
        assertTrue(json.toString(), mid != null);
        // The server's file record for that mid must hold the same bytes as the OSS upload, tying
        // the message to the picture.
        assertArrayEquals(uploaded, store.files.get(mid));
    }
}
