/*
 * Follows the verification path through the real screens. A signed-in user with a loaded profile
 * taps the verify row on my page, and AuthenticationCenterActivity is built from the intent that
 * tap started. Tapping its photo row must then start SetYourPhotoActivity, and nextScreen checks
 * each expected start.
 */
package com.obdario.me.view.activity;

import android.content.Intent;
import com.ms.rensavio.R;
import com.obdario.more.view.WalletSteps;
import com.obdario.view.activity.SetYourPhotoActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job "verify I am a real person": my page's 认证中心 row -> avatar verification for an unverified user. */
@RunWith(RobolectricTestRunner.class)
public class VerifyJobTest {

    @Test
    public void anUnverifiedUserIsSentToAvatarVerification() {
        WalletSteps.signIn("13900000150", "Kai");
        WalletSteps.loadMyProfile();
        MeActivity my = WalletSteps.myPage();
        WalletSteps.tapMenuRow(my, "verify"); // 认证中心
        Intent intent = WalletSteps.nextScreen(my, AuthenticationCenterActivity.class);
        AuthenticationCenterActivity centre = Robolectric.buildActivity(AuthenticationCenterActivity.class, intent).setup().get();
        centre.findViewById(R.id.layout_your_photo).performClick();
        WalletSteps.nextScreen(centre, SetYourPhotoActivity.class);
    }
}
