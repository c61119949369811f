package com.obdario.chat.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import com.ms.rensavio.R;
import com.ms.rensavio.TestApp;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.more.view.WalletSteps;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import server.standin.AppServer;
import server.standin.Store;

/**
 * Job "chat one-to-one", a voice: holding the record button records from the microphone (here
 * silence at a microphone's pace) -> releasing it sends the recording -> the file goes up with
 * SendMessageTask (chat/send_message.php) -> the "Sound" message with the answered mid reaches the
 * other user. SoundManager's package is instrumented so its native libraries load as no-ops.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "app.audio")
public class VoiceMessageJobTest {

    @Test
    public void aRecordedVoiceIsUploadedAndReachesTheOtherUser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Store.User bob = TestApp.signIn("13900000322", "Bob");
        Store.User ann = WalletSteps.signIn("13900000321", "Ann");
        NewChatActivity chat = Robolectric.buildActivity(NewChatActivity.class,
                new Intent(app, NewChatActivity.class).putExtra("userid", bob.id)).setup().get();
        WalletSteps.settle();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                try {
                    Thread.sleep(20); // a microphone gives 640 bytes (20 ms at 16 kHz) at a time
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return sizeInBytes;
            }
        });

        ShadowAudioTrack.addAudioDataListener((track, audioData, format) -> {
            try {
                Thread.sleep(audioData.length / 32); // a speaker takes 32 bytes (1 ms at 16 kHz) a millisecond
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });

        holdRecord(chat);
        Store store = AppServer.current().store();
        WalletSteps.waitFor(() -> {
            List<ChatMessage> shown = chat.chatAdapter.getMessages();
            return !shown.isEmpty() && store.files.containsKey(shown.get(shown.size() - 1).getBody());
        });

        ChatMessage voice = chat.chatAdapter.getMessages().get(chat.chatAdapter.getMessages().size() - 1);
        assertEquals(2, voice.getCommType());
        WalletSteps.waitFor(() -> voice.getState() == 2);
        assertEquals(2, voice.getState()); // delivered: the IM's report after the send
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the list lays the new row out
        View ring = voice.getCurRoundProgressBar();
        // the row's bubble is behind the avatar (the placeholder, as I have none) and the duration, not across the row
        View row = (View) ring.getParent();
        View bubble = row.findViewById(R.id.clickBottomBack);
        View duration = row.findViewById(R.id.right_playtime_tv);
        assertNotNull(((ImageView) row.findViewById(R.id.image)).getDrawable());
        assertTrue(bubble.getWidth() < row.getWidth() * 3 / 4 && duration.getHeight() > 10
                && duration.getBottom() + ((View) duration.getParent()).getTop() <= bubble.getBottom());
        // the row's ring around the avatar (shown on every row) draws nothing while the voice isn't playing
        Bitmap drawn = Bitmap.createBitmap(68, 68, Bitmap.Config.ARGB_8888);
        ring.layout(0, 0, 68, 68);
        ring.draw(new Canvas(drawn));
        assertTrue(drawn.sameAs(Bitmap.createBitmap(68, 68, Bitmap.Config.ARGB_8888)));
        // a tap on the voice plays it, its wave showing
        row.findViewById(R.id.image).performClick();
        assertTrue(voice.isPlayFlag());
        assertEquals(View.VISIBLE, row.findViewById(R.id.drawWaverView).getVisibility());
        assertTrue(voice.getLocalFileName(), voice.getLocalFileName().endsWith(".aac"));
        assertTrue(voice.getFileLength() > 1000);
        byte[] recorded = Files.readAllBytes(new File(voice.getLocalFileName()).toPath());
        assertTrue(recorded.length > 0);
        assertArrayEquals(recorded, store.files.get(voice.getBody()));
        // the chat hears its playback: a second tap stops the voice, its wave gone
        WalletSteps.waitFor(() -> chat.isTracking);
        row.findViewById(R.id.image).performClick();
        assertFalse(voice.isPlayFlag() || chat.isTracking);
        assertEquals(View.GONE, row.findViewById(R.id.drawWaverView).getVisibility());
        // a voice recorded after the playback is sent too
        int rows = chat.chatAdapter.getMessages().size();
        holdRecord(chat);
        WalletSteps.waitFor(() -> chat.chatAdapter.getMessages().size() > rows);
        assertEquals(rows + 1, chat.chatAdapter.getMessages().size());

        // Bob's phone: his app logs in to the IM and receives the voice message
        TestApp.signIn("13900000322", "Bob");
        WalletSteps.settle();
        ChatMessage received = ChatMessageDao.getInstance(bob.id).getMessageByMsgId(voice.getMsgID());
        assertNotNull(received);
        assertEquals(2, received.getCommType());
        assertEquals(ann.id, received.getFromUserid());
        assertEquals(voice.getBody(), received.getBody());
    }

    /** Holds the record button for 2.5 s and releases it. */
    private static void holdRecord(NewChatActivity chat) throws InterruptedException {
        View record = chat.findViewById(R.id.btn_record);
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        for (int i = 0; i < 25; i++) { // held for 2.5 s
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        record.dispatchTouchEvent(MotionEvent.obtain(0, 2500, MotionEvent.ACTION_UP, 10, 10, 0));
    }
}
