/*
 * Covers photo verification in three independent tests that share the WalletSteps helpers for
 * sign-in, profile loading, moving between screens and polling. The first walks from the
 * verification centre to SetYourPhotoActivity, then to the camera, then to ShowYourPhotoActivity.
 * It checks the result in both the app's cached profile and the store: avatar_verify becomes "3"
 * and the stored photo has bytes. The second preloads "3" and checks that the centre refuses a new
 * photo. The third routes an invite link through SchemeRouter and checks the message the store
 * records.
 */
package com.obdario.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import com.luck.picture.lib.CameraActivity;
import com.ms.rensavio.R;
import com.obdario.common.firstshow.SchemeRouter;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.view.activity.AuthenticationCenterActivity;
import com.obdario.more.view.WalletSteps;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import server.standin.AppServer;
import server.standin.Store;

/**
 * Job "verify I am a real person" (photo verification): in the verification centre (obdario://verifycenter)
 * the avatar row opens SetYourPhotoActivity, whose start button opens the camera (route /picture/CameraActivity);
 * its photo (KEY_PATH) is processed and uploaded for checking; the screen says so and my avatar verification
 * is under review; while it is, the verification centre sends no second photo.
 * A chat link (obdario://invite_avatar_verify) invites another user to verify theirs.
 */
@RunWith(RobolectricTestRunner.class)
public class AvatarVerifyJobTest {

    @Test
    public void aTakenPhotoIsSentForVerification() {
        Store.User user = WalletSteps.signIn("13900000172", "Lena");
        // The profile is loaded before the centre opens, because the centre's rows reflect the
        // cached verification state.
        WalletSteps.loadMyProfile();
        AuthenticationCenterActivity centre = Robolectric.buildActivity(AuthenticationCenterActivity.class).setup().get();
        centre.findViewById(R.id.layout_your_photo).performClick();
        Intent entry = WalletSteps.nextScreen(centre, SetYourPhotoActivity.class);
        Robolectric.buildActivity(SetYourPhotoActivity.class, entry).setup().get()
                .findViewById(R.id.set_your_photo_start).performClick();
        Application app = RuntimeEnvironment.getApplication();
        Intent toCamera = shadowOf(app).getNextStartedActivity(); // ARouter starts routes from the app
        assertEquals(CameraActivity.class.getName(), toCamera.getComponent().getClassName());
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, toCamera).setup().get();
        // Runs the camera screen's posted work so its views exist before they are searched.
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<View> shutter = new ArrayList<>();
        // The shutter is found by its label text rather than by an id. If no view carries that
        // label, get(0) below throws.
        camera.getWindow().getDecorView().findViewsWithText(shutter, "拍照", View.FIND_VIEWS_WITH_TEXT);
        shutter.get(0).performClick();
        Intent taken = WalletSteps.nextScreen(camera, ShowYourPhotoActivity.class);
        ShowYourPhotoActivity screen = Robolectric.buildActivity(ShowYourPhotoActivity.class, taken).setup().get();
        // Polls until the upload finishes and the screen's authState reaches 0, the state that
        // goes with the under-review tip checked below.
        WalletSteps.waitFor(() -> screen.authState == 0);
        assertEquals(0, screen.authState);
        // The same "3" appears in both the cached profile and the store's user fields. It is also
        // the value the second test preloads to put the avatar under review.
        assertEquals("3", ApplicationBase.getUserInfo().getAvatar_verify());
        assertEquals("3", user.fields.get("avatar_verify"));
        Store store = AppServer.current().store();
        // The store maps the user id to a file key and that key to bytes. A length above zero
        // shows the photo's content was uploaded.
        assertTrue(store.files.get(store.avatarVerifyPhotos.get(user.id)).length > 0);
        TextView tips = screen.findViewById(R.id.txt_show_tips);
        assertEquals("照片已收到，正在审核", tips.getText().toString());
    }

    @Test
    public void aPhotoUnderReviewIsNotSentAgain() {
        Store.User user = WalletSteps.signIn("13900000173", "Rita");
        // Set in the store before loadMyProfile, so the cached profile the centre reads already
        // shows the photo under review.
        user.fields.put("avatar_verify", "3");
        WalletSteps.loadMyProfile();
        AuthenticationCenterActivity centre = Robolectric.buildActivity(AuthenticationCenterActivity.class).setup().get();
        assertEquals("审核中", ((TextView) centre.findViewById(R.id.yourself_photo_point)).getText().toString());
        centre.findViewById(R.id.layout_your_photo).performClick();
        assertEquals("你已经提交认证，请等待系统审核", ShadowToast.getTextOfLatestToast());
        // The refusal must also start no photo screen, not just show the toast.
        WalletSteps.assertNoScreen(centre, SetYourPhotoActivity.class);
    }

    @Test
    public void aChatLinkInvitesTheOtherUserToVerify() {
        WalletSteps.signIn("13900000174", "Ivo");
        Store.User other = AppServer.current().store().createUser("13900000175", "secret1");
        // The other user's id travels as the userid query parameter of the link.
        SchemeRouter.handleUrl("obdario://invite_avatar_verify?userid=" + other.id,
                RuntimeEnvironment.getApplication());
        WalletSteps.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("邀请已发送", ShadowToast.getTextOfLatestToast());
        // Reads the first stored message, so this relies on the invite being the only message
        // recorded.
        Store.Message sent = AppServer.current().store().messages.get(0);
        assertEquals(other.id, sent.to);
        assertEquals("invite_avatar_verify", sent.extra);
    }
}
