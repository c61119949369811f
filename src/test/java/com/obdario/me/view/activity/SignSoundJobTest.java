package com.obdario.me.view.activity;

import static org.junit.Assert.assertTrue;

import com.obdario.common.firstshow.SchemeRouter;
import com.obdario.more.view.WalletSteps;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job "record a voice signature": the signsound link opens the recording screen. The screen itself
 * is not built here: it loads a native AAC encoder library, which the JVM does not have.
 */
@RunWith(RobolectricTestRunner.class)
public class SignSoundJobTest {

    @Test
    public void theSignSoundLinkOpensTheRecordingScreen() {
        WalletSteps.signIn("13900000160", "Lia");
        WalletSteps.loadMyProfile();
        MeActivity my = WalletSteps.myPage();
        assertTrue(SchemeRouter.handleUrl("obdario://signsound", my));
        WalletSteps.nextScreen(my, UserSignatureAudioActivity.class);
    }
}
