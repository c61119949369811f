package com.obdario.me.view.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.ms.rensavio.R;
import com.obdario.common.firstshow.SchemeRouter;
import com.obdario.common.util.StorageUtils2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.MediaManager;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.view.activity.UserBaseInfoActivity;
import com.obdario.more.view.WalletSteps;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import server.standin.AppServer;
import server.standin.Store;

/**
 * Job "record a voice signature": the signsound link opens the recording screen with the server's texts to read;
 * a finished recording is saved: the call service uploads it and the server keeps it as my voice signature; my
 * profile editor shows it under review and my profile page plays it.
 */
@RunWith(RobolectricTestRunner.class)
public class SignSoundJobTest {

    @Test
    public void aRecordingIsSavedUploadedAndKeptAsMyVoiceSignature() throws Exception {
        Store.User lia = WalletSteps.signIn("13900000160", "Lia");
        WalletSteps.loadMyProfile();
        // the background service ApplicationBase starts (running since TestApp's set-up) takes the upload
        MeActivity my = WalletSteps.myPage();
        assertTrue(SchemeRouter.handleUrl("obdario://signsound", my));
        Intent open = WalletSteps.nextScreen(my, UserSignatureAudioActivity.class);
        UserSignatureAudioActivity screen = Robolectric.buildActivity(UserSignatureAudioActivity.class, open).setup().get();
        TextView text = screen.findViewById(R.id.textViewContent);
        WalletSteps.waitFor(() -> text.getText().length() > 0);
        boolean fromServer = false;
        for (String[] example : AppServer.current().store().signSoundExamples) {
            fromServer |= example[1].equals(text.getText().toString());
        }
        assertTrue("a text to read from the server: " + text.getText(), fromServer);

        // what the recorder reports when an 8-second recording is finished
        byte[] voice = "an encoded voice".getBytes(StandardCharsets.UTF_8);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "sign.aac");
        Files.write(file.toPath(), voice);
        screen.messageHandler.sendMessage(screen.messageHandler.obtainMessage(
                UserSignatureAudioActivity.RECORD_FINISH, new Object[]{file.getPath(), 8000L}));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        screen.findViewById(R.id.imageViewSave).performClick();
        assertTrue(screen.isFinishing());

        WalletSteps.waitFor(() -> !lia.fields.getOrDefault("signsound", "").isEmpty());
        assertEquals("8", lia.fields.get("signsoundtime"));
        String url = lia.fields.get("signsound");
        byte[] kept = null;
        for (java.util.Map.Entry<String, byte[]> f : AppServer.current().store().files.entrySet()) {
            if (url.contains(f.getKey())) {
                kept = f.getValue();
            }
        }
        assertArrayEquals(voice, kept);

        // my profile editor's row shows the recording and its review; my profile page plays it
        WalletSteps.loadMyProfile();
        WalletSteps.waitFor(() -> url.equals(ApplicationBase.getUserInfo().getSignsound_verify()));
        assertTrue(SchemeRouter.handleUrl("obdario://setinfo", my));
        UserBaseInfoActivity editor = Robolectric.buildActivity(UserBaseInfoActivity.class,
                WalletSteps.nextScreen(my, UserBaseInfoActivity.class)).setup().get();
        View rows = laidOut(editor.findViewById(R.id.recyclerView));
        assertEquals(View.GONE, rows.findViewById(R.id.tx_noreord).getVisibility());
        assertEquals("审核中", ((TextView) rows.findViewById(R.id.record_time)).getText().toString());

        Intent mine = new Intent(RuntimeEnvironment.getApplication(), UserInfoDetailActivity.class).putExtra("userid", lia.id);
        Robolectric.buildActivity(UserInfoDetailActivity.class, mine).setup();
        File played = new File(StorageUtils2.audioDir, MediaManager.getFileName(url));
        WalletSteps.waitFor(played::exists);
        WalletSteps.settle(); // the file is played with iv_signsound_anim's animation
        assertArrayEquals(voice, Files.readAllBytes(played.toPath()));
    }

    private static View laidOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
        return view;
    }
}
