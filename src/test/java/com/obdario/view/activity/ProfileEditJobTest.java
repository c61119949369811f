package com.obdario.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import com.obdario.common.firstshow.SchemeRouter;
import com.obdario.me.view.activity.MeActivity;
import com.obdario.more.view.WalletSteps;
import com.obdario.user.model.UserInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import server.standin.Store;

/** Job "edit my profile details": the setinfo link opens my profile editor with my own details. */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditJobTest {

    @Test
    public void theSetInfoLinkOpensTheEditorWithMyProfile() {
        Store.User me = WalletSteps.signIn("13900000170", "Mona");
        WalletSteps.loadMyProfile();
        MeActivity my = WalletSteps.myPage();
        assertTrue(SchemeRouter.handleUrl("obdario://setinfo", my));
        Intent intent = WalletSteps.nextScreen(my, UserBaseInfoActivity.class);
        assertEquals(me.id, ((UserInfo) intent.getSerializableExtra("UserInfo")).getUserid());
        UserBaseInfoActivity editor = Robolectric.buildActivity(UserBaseInfoActivity.class, intent).setup().get();
        WalletSteps.settle();
        assertTrue(!editor.isFinishing());
    }
}
