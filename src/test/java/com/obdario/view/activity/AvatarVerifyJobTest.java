package com.obdario.view.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;
import com.ms.rensavio.R;
import com.obdario.common.firstshow.SchemeRouter;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.view.activity.AuthenticationCenterActivity;
import com.obdario.more.view.WalletSteps;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import server.standin.AppServer;
import server.standin.Store;

/**
 * Job "verify I am a real person" (photo verification): the camera's photo (route /picture/CameraActivity,
 * which the tree lacks, hands its file as KEY_PATH) is processed and sent for checking; the screen says so
 * and my avatar verification is under review; while it is, the verification centre sends no second photo.
 * A chat link (obdario://invite_avatar_verify) invites another user to verify theirs.
 */
@RunWith(RobolectricTestRunner.class)
public class AvatarVerifyJobTest {

    @Test
    public void aTakenPhotoIsSentForVerification() throws Exception {
        Store.User user = WalletSteps.signIn("13900000172", "Lena");
        WalletSteps.loadMyProfile();
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "camera.jpg");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(240, 320, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", photo);
        Intent taken = new Intent(RuntimeEnvironment.getApplication(), ShowYourPhotoActivity.class)
                .putExtra("KEY_PATH", photo.getPath());
        ShowYourPhotoActivity screen = Robolectric.buildActivity(ShowYourPhotoActivity.class, taken).setup().get();
        WalletSteps.waitFor(() -> screen.authState == 0);
        assertEquals(0, screen.authState);
        assertEquals("3", ApplicationBase.getUserInfo().getAvatar_verify());
        assertEquals("3", user.fields.get("avatar_verify"));
        TextView tips = screen.findViewById(R.id.txt_show_tips);
        assertEquals("The photo was received and is under review", tips.getText().toString());
    }

    @Test
    public void aPhotoUnderReviewIsNotSentAgain() {
        Store.User user = WalletSteps.signIn("13900000173", "Rita");
        user.fields.put("avatar_verify", "3");
        WalletSteps.loadMyProfile();
        AuthenticationCenterActivity centre = Robolectric.buildActivity(AuthenticationCenterActivity.class).setup().get();
        assertEquals("审核中", ((TextView) centre.findViewById(R.id.yourself_photo_point)).getText().toString());
        centre.findViewById(R.id.layout_your_photo).performClick();
        assertEquals("你已经提交认证，请等待系统审核", ShadowToast.getTextOfLatestToast());
        WalletSteps.assertNoScreen(centre, SetYourPhotoActivity.class);
    }

    @Test
    public void aChatLinkInvitesTheOtherUserToVerify() {
        WalletSteps.signIn("13900000174", "Ivo");
        Store.User other = AppServer.current().store().createUser("13900000175", "secret1");
        SchemeRouter.handleUrl("obdario://invite_avatar_verify?userid=" + other.id,
                RuntimeEnvironment.getApplication());
        WalletSteps.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invitation sent", ShadowToast.getTextOfLatestToast());
        Store.Message sent = AppServer.current().store().messages.get(0);
        assertEquals(other.id, sent.to);
        assertEquals("invite_avatar_verify", sent.extra);
    }
}
