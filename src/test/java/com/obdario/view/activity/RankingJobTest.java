package com.obdario.view.activity;

import static com.obdario.view.activity.MainTabJobTest.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.ms.rensavio.R;
import com.ms.rensavio.TestApp;
import com.obdario.me.asynctask.AudioSignAsyncTask;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioTrack;
import server.standin.Store;

/**
 * Job "view leaderboards": the "ranks" tab's RankingActivity shows the wealth list the server ranks from the gifts
 * sent, every sender with the points their gifts are worth, a sender's voice signature played from the row; its love tab the pairs of sender and receiver. The list's audio cache (SoundManager) loads native libraries the JVM has not: its package is instrumented
 * so Robolectric turns System.loadLibrary into a no-op.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "app.audio")
public class RankingJobTest {

    static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void ranksTabShowsEveryGiverWithTheirPointsInTheWealthList() throws Exception {
        // Carol's voice signature, a second of sound, sent as the recording screen's submit (RecordActivity) sends it
        Store.User giver = TestApp.signIn("13900000202", "Carol");
        byte[] voice = new byte[32000];
        Arrays.fill(voice, (byte) 7);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "sign.aac");
        Files.write(file.toPath(), voice);
        new AudioSignAsyncTask(null).execute(file.getPath(), "1");
        await(() -> giver.fields.containsKey("signsound"));
        Store.User me = TestApp.signIn("13900000201", "Dora");
        Store store = TestApp.server().store();
        Store.GiftSent gift = new Store.GiftSent();
        gift.id = "g1";
        gift.from = giver.id;
        gift.to = me.id;
        gift.giftId = "4";
        gift.number = 2;
        gift.time = System.currentTimeMillis() / 1000;
        store.gifts.add(gift);
        Store.User bob = store.createUser("13900000203", "secret1");
        bob.nickname = "Bob";
        Store.GiftSent heart = new Store.GiftSent();
        heart.id = "g2";
        heart.from = bob.id;
        heart.to = me.id;
        heart.giftId = "2";
        heart.number = 1;
        heart.time = System.currentTimeMillis() / 1000;
        store.gifts.add(heart);

        // as MainTabActivity builds the "ranks" tab's content
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), RankingActivity.class.getName());
        intent.putExtra("showback", false);
        RankingActivity ranking = Robolectric.buildActivity(RankingActivity.class, intent).setup().get();
        View root = ranking.getWindow().getDecorView();
        await(() -> shows(root, "Carol"));

        assertTrue(shows(root, "Carol"));
        // every sender, with the points the gifts are worth (2 cars of 520, 1 heart of 10)
        await(() -> shows(root, "Bob"));
        assertTrue(shows(root, "Bob"));
        assertTrue(shows(root, "贡献值 1040"));
        assertTrue(shows(root, "贡献值 10"));
        // each sender once, after every load the screen's start sends has answered
        long settled = System.currentTimeMillis() + 2000;
        await(() -> System.currentTimeMillis() > settled);
        assertEquals(1, count(root, "Carol"));
        // Carol's row shows her voice signature's button with its length; a tap plays it (at a speaker's pace) to its end
        View row = row(root, "Carol");
        View sign = row.findViewById(R.id.audioSignLayout);
        assertTrue(sign.isShown());
        assertTrue(shows(sign, "1\""));
        ByteArrayOutputStream heard = new ByteArrayOutputStream();
        ShadowAudioTrack.addAudioDataListener((track, audioData, format) -> {
            synchronized (heard) {
                heard.write(audioData, 0, audioData.length);
            }
            try {
                Thread.sleep(audioData.length / 32); // a speaker takes 32 bytes (1 ms at 16 kHz) a millisecond
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        sign.performClick();
        View playing = row.findViewById(R.id.playingImageView);
        assertEquals(View.VISIBLE, playing.getVisibility());
        await(() -> heard.size() >= voice.length);
        synchronized (heard) {
            assertArrayEquals(voice, Arrays.copyOf(heard.toByteArray(), voice.length));
        }
        await(() -> playing.getVisibility() != View.VISIBLE);
        assertEquals(View.VISIBLE, row.findViewById(R.id.playImageView).getVisibility());
        // the love tab ranks each sender with the receiver, by the closeness the gifts between them are worth
        ((ViewGroup) ((ViewGroup) ranking.findViewById(com.ms.rensavio.R.id.indicator)).getChildAt(0)).getChildAt(2).performClick();
        View pager = ranking.findViewById(com.ms.rensavio.R.id.pager);
        // the pager scrolls to the tab as each frame draws (computeScroll); settled, it tells the page it is shown
        com.obdario.more.view.WalletSteps.waitFor(() -> {
            pager.computeScroll();
            return shows(root, "亲密度 1040");
        });
        assertTrue(shows(root, "亲密度 1040"));
        assertTrue(shows(root, "亲密度 10"));
    }

    /** The list's row that shows the text. */
    static View row(View view, String text) {
        if (view.getParent() instanceof android.widget.ListView && shows(view, text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View row = row(((ViewGroup) view).getChildAt(i), text);
            if (row != null) {
                return row;
            }
        }
        return null;
    }

    static int count(View view, String text) {
        if (view instanceof TextView) {
            return text.contentEquals(((TextView) view).getText()) && view.isShown() ? 1 : 0;
        }
        int n = 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                n += count(((ViewGroup) view).getChildAt(i), text);
            }
        }
        return n;
    }
}
