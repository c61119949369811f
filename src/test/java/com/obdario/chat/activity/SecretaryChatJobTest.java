package com.obdario.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.ms.rensavio.R;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.more.view.WalletSteps;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import server.standin.Store;

/**
 * Job "chat with the secretary": the conversation row of the secretary id 8000 opens ChatActivity (as
 * RecentMsgItemClickListener builds its intent), titled with the secretary's nickname; a typed text is
 * sent, delivered, listed in the conversation list and the input is emptied.
 */
@RunWith(RobolectricTestRunner.class)
public class SecretaryChatJobTest {

    @Test
    public void aTextToTheSecretaryIsSentAndListed() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Store.User ann = WalletSteps.signIn("13900000601", "Ann");
        WalletSteps.loadMyProfile(); // as the app does after a login
        shadowOf(Looper.getMainLooper()).idle();

        Intent intent = new Intent(app, ChatActivity.class).putExtra("userid", "8000")
                .putExtra("friendShowName", "Secretary").putExtra("distance", "0.01km");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // the title is the secretary's nickname from its profile
        assertEquals("小秘书", ((TextView) chat.findViewById(R.id.tv_title1)).getText().toString());
        EditText input = chat.findViewById(R.id.et_input_text);
        input.setText("How do I top up?");
        shadowOf(Looper.getMainLooper()).idle();
        View send = chat.findViewById(R.id.btn_send);
        assertTrue(input.getHeight() > 0 && send.isShown() && send.getWidth() > 0); // typed text shows the send button
        send.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        RecentMessage sent = RecentMessageDao.getInstance(ann.id).getByUserId("8000");
        assertNotNull(sent);
        assertEquals("How do I top up?", sent.getMessage());
        assertEquals("", input.getText().toString());
        assertEquals(2, chat.messages.getLast().getState()); // delivered (2), not failed (4)
    }
}
