package com.obdario.nearby.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import androidx.fragment.app.Fragment;
import com.ms.rensavio.R;
import com.ms.rensavio.TestApp;
import com.obdario.live.view.ChatTipsFragmentDialog;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import server.standin.Store;

/** Job "send a greeting": the profile's greet button, once its tips dialog is confirmed, greets that person on the server. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoAccostJobTest {

    @Test
    public void greetButtonGreetsTheProfilesPerson() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Store.User me = TestApp.signIn("13900000171", "Ann");
        // The server-side balance; the same number is copied into the local profile further down
        // as gold.
        me.coins = 1000;
        Store store = TestApp.server().store();
        Store.User dan = store.createUser("13900000172", "secret1");
        dan.nickname = "Dan";
        // Called only for its effects: the server configuration is stored and the app state set to
        // 1.
        NearbySteps.tabScreen("com.obdario.nearby.view.NearByActivityNew");
        new com.obdario.common.asynctask.UserInfoSyncTask().execute(new String[]{me.id});
        NearbySteps.waitFor(() -> com.obdario.control.init.ApplicationBase.userInfo != null
                && me.id.equals(com.obdario.control.init.ApplicationBase.userInfo.getUserid()));
        // my balance, where IICallService.fetchGoldAndPoints stores it after a login
        com.obdario.control.init.ApplicationBase.userInfo.setGold(String.valueOf(me.coins));

        // the intent NearByUserFragment.onItemClick builds
        Intent open = new Intent(app, UserInfoDetailActivity.class).putExtra("userid", dan.id).putExtra("comefrom", "nearlist");
        UserInfoDetailActivity profile = Robolectric.buildActivity(UserInfoDetailActivity.class, open).setup().get();
        NearbySteps.waitFor(() -> profile.userInfo != null && "Dan".equals(profile.userInfo.getNickname()));

        profile.findViewById(R.id.ll_accost).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // tips stays null if no ChatTipsFragmentDialog was added, and the click below would then
        // fail the test.
        ChatTipsFragmentDialog tips = null;
        for (Fragment f : profile.getSupportFragmentManager().getFragments()) {
            if (f instanceof ChatTipsFragmentDialog) {
                tips = (ChatTipsFragmentDialog) f;
            }
        }
        tips.getDialog().findViewById(R.id.tv_chat_tips_confirm).performClick();
        NearbySteps.waitFor(() -> NearbySteps.greeted(store, me.id, dan.id));
        assertTrue(NearbySteps.greeted(store, me.id, dan.id));
        // the greeting gift goes out through the gift service, to the same person
        Intent gift = shadowOf(app).getNextStartedService();
        // Services started earlier are skipped; if none is the gift service, gift ends null and
        // the extra read below fails.
        while (gift != null && !com.obdario.chat.asynctask.SendGiftIntentService.class.getName().equals(gift.getComponent().getClassName())) {
            gift = shadowOf(app).getNextStartedService();
        }
        assertEquals(dan.id, gift.getStringExtra("userId"));
    }
}
