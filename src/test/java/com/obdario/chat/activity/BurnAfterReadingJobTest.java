package com.obdario.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.ms.rensavio.R;
import com.ms.rensavio.TestApp;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.FunctionEntity;
import com.obdario.control.crop.CropPhoto;
import com.obdario.more.view.WalletSteps;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Collections;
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
 * Job "chat one-to-one", burn-after-reading: the function panel's private image -> the gallery
 * (request 5) -> CropPhoto (request 6) -> OSS upload -> a private image (type 9) reaches the other
 * user; pressing it shows the picture over the chat and, after the app's 10 s countdown, the message
 * is burned (state 6 in the DB and the list, the preview closed).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "app.audio")
public class BurnAfterReadingJobTest {

    @Test
    public void aPrivateImageBurnsAfterTheCountdown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Signing Bob in first makes his account on the server; Ann's sign-in comes after, so the
        // chat opened next runs as Ann, talking to Bob.
        Store.User bob = TestApp.signIn("13900000332", "Bob");
        Store.User ann = WalletSteps.signIn("13900000331", "Ann");
        NewChatActivity chat = Robolectric.buildActivity(NewChatActivity.class,
                new Intent(app, NewChatActivity.class).putExtra("userid", bob.id)).setup().get();
        WalletSteps.settle();

        chat.findViewById(R.id.imageMore).performClick();
        WalletSteps.settle();
        GridView panel = chat.findViewById(R.id.functionGridView);
        // The private-image entry is found by its title resource, not by position; every matching
        // item gets the click, with no view passed.
        for (int i = 0; i < panel.getAdapter().getCount(); i++) {
            if (((FunctionEntity) panel.getAdapter().getItem(i)).titleResId == R.string.privateimage) {
                panel.performItemClick(null, i, i);
            }
        }
        ShadowActivity.IntentForResult picker = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(5, picker.requestCode);
        // A real 60x40 JPEG is written into the cache so the crop and upload steps have a file
        // they can decode.
        File picked = new File(app.getCacheDir(), "IMG_0002.jpg");
        Bitmap picture = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xff993366);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        LocalMedia media = new LocalMedia();
        media.setPath(picked.getPath());
        // putIntentResult builds the picker's result around the one picked file; handing it back
        // as the result of request 5 makes the chat ask for the crop.
        shadowOf(chat).receiveResult(picker.intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(Collections.singletonList(media)));
        ShadowActivity.IntentForResult crop = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(6, crop.requestCode);
        // The cropper's result code and intent are handed back to the chat as the result of
        // request 6, which starts the upload.
        CropPhoto cropper = WalletSteps.saveCrop(crop);
        shadowOf(chat).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        Store store = AppServer.current().store();
        // The message body doubles as the key of the uploaded file, so the wait ends only once the
        // type-9 message exists and the store holds its file.
        WalletSteps.waitFor(() -> sentPrivate(chat) != null && store.files.containsKey(sentPrivate(chat).getBody()));
        ChatMessage sent = sentPrivate(chat);
        WalletSteps.waitFor(() -> sent.getState() == 2);
        assertEquals(2, sent.getState()); // delivered: the IM's report after the send
        chat.finish();

        // Bob's phone: the private image arrives; he presses it in his chat with Ann
        TestApp.signIn("13900000332", "Bob");
        WalletSteps.settle();
        NewChatActivity bobChat = Robolectric.buildActivity(NewChatActivity.class,
                new Intent(app, NewChatActivity.class).putExtra("userid", ann.id)).setup().get();
        WalletSteps.settle();
        // Bob's chat keeps its own copy of the message, so it is looked up by the sender's message
        // id.
        ChatMessage received = bobChat.chatAdapter.findMessage(sent.getMsgID());
        assertNotNull(received);
        assertEquals(sent.getBody(), received.getBody());
        assertEquals(5, received.getState()); // can be viewed
        // the row the list's adapter makes for the message (the list is laid out 0 px high in the test window)
        int at = bobChat.chatAdapter.getMessages().indexOf(received);
        // The row is built straight from the adapter. find skips views that are not VISIBLE, so it
        // returns the shown left-side (received) private-image view.
        View row = find(bobChat.chatAdapter.getView(at, null, bobChat.messageList), R.id.left_iv_private_image);
        // A single ACTION_DOWN at (5, 5) is enough to open the preview; its countdown is tracked
        // in threadPool under the message id.
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        WalletSteps.waitFor(() -> NewChatActivity.threadPool.containsKey(received.getMsgID()));
        assertEquals(View.VISIBLE, bobChat.closeImage.getVisibility());

        // Each round moves the main looper 100 ms and sleeps 100 ms; 120 rounds give about 12 s
        // against the 10 s countdown. The loop ends early once the message's entry leaves
        // threadPool.
        for (int i = 0; i < 120 && NewChatActivity.threadPool.containsKey(received.getMsgID()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        WalletSteps.settle();
        // Reading the message back from Bob's database checks that the burn was saved, not only
        // changed in memory.
        ChatMessage burned = ChatMessageDao.getInstance(bob.id).getMessageByMsgId(received.getMsgID());
        assertEquals(6, burned.getState());
        assertEquals(6, received.getState());
        assertEquals(View.GONE, bobChat.closeImage.getVisibility());
        // A fresh row is built from the adapter to read the text the list now shows for the burned
        // message.
        assertEquals("已销毁", ((TextView) find(bobChat.chatAdapter.getView(at, null, bobChat.messageList), R.id.left_iv_private_image)).getText().toString());
    }

    /**
     * Returns the first message of comm type 9, or null while none is listed yet, so the wait
     * conditions can call it before the send.
     */
    private static ChatMessage sentPrivate(NewChatActivity chat) {
        for (ChatMessage m : chat.chatAdapter.getMessages()) {
            if (m.getCommType() == 9) {
                return m;
            }
        }
        return null;
    }

    /**
     * Searches depth-first and returns the first visible match; a hidden view with the id is
     * skipped, but its children are still searched.
     */
    private static View find(View view, int id) {
        if (view.getId() == id && view.getVisibility() == View.VISIBLE) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
