package com.obdario.nearby.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import com.ms.rensavio.R;
import com.ms.rensavio.TestApp;
import com.obdario.control.init.ApplicationBase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import server.standin.Store;

/**
 * Job "view someone's profile and act on it": the profile opened from a nearby row shows that person
 * (and the visit is recorded); the follow button makes me a follower; blocking from the title bar's
 * menu puts the person on my blacklist on the server (which the settings' blacklist lists). The profile's voice player
 * (SoundManager) needs its package instrumented so System.loadLibrary is a no-op.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "app.audio")
public class UserInfoDetailJobTest {

    @Test
    public void profileFromANearbyRowShowsThePersonAndFollowWorks() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Store.User me = TestApp.signIn("13900000031", "Ann");
        Store store = TestApp.server().store();
        Store.User dan = store.createUser("13900000032", "secret1");
        dan.nickname = "Dan";
        NearbySteps.tabScreen("com.obdario.nearby.view.NearByActivityNew");

        // the intent NearByUserFragment.onItemClick builds
        Intent open = new Intent(app, UserInfoDetailActivity.class).putExtra("userid", dan.id).putExtra("comefrom", "nearlist");
        UserInfoDetailActivity profile = Robolectric.buildActivity(UserInfoDetailActivity.class, open).setup().get();
        NearbySteps.waitFor(() -> profile.userInfo != null && "Dan".equals(profile.userInfo.getNickname()));
        assertEquals("Dan", profile.userInfo.getNickname());
        synchronized (store) {
            // Opening the profile by itself records the visit, keyed viewer>viewed.
            assertTrue(store.visits.contains(me.id + ">" + dan.id));
        }

        // The follow button sends the request on a background task, so the store is polled under
        // its lock until the pair appears.
        profile.findViewById(R.id.ll_focus).performClick();
        NearbySteps.waitFor(() -> {
            synchronized (store) {
                return store.follows.contains(me.id + ">" + dan.id);
            }
        });
        synchronized (store) {
            assertTrue(store.follows.contains(me.id + ">" + dan.id));
        }

        ((com.obdario.nearby.view.userinfoview.UserinfoTitleView) profile.findViewById(R.id.userinfoTitleView)).blockUser();
        // The latest dialog is the confirmation blockUser just showed; its OK button sends the
        // block.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok).performClick();
        NearbySteps.waitFor(() -> {
            synchronized (store) {
                return store.blacklist.contains(me.id + ">" + dan.id);
            }
        });
        synchronized (store) {
            assertTrue(store.blacklist.contains(me.id + ">" + dan.id));
        }
    }

    @Test
    public void blockingAFriendIFollowLowersMyFollowingCount() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Store store = TestApp.server().store();
        Store.User eve = store.createUser("13900000034", "secret1");
        eve.nickname = "Eve";
        Store.User me = store.createUser("13900000033", "secret1");
        store.follows.add(eve.id + ">" + me.id);
        TestApp.signIn("13900000033", "Ann");
        NearbySteps.tabScreen("com.obdario.nearby.view.NearByActivityNew");
        UserInfoDetailActivity profile = Robolectric.buildActivity(UserInfoDetailActivity.class,
                new Intent(app, UserInfoDetailActivity.class).putExtra("userid", eve.id).putExtra("comefrom", "nearlist")).setup().get();
        NearbySteps.waitFor(() -> profile.userInfo != null && "Eve".equals(profile.userInfo.getNickname()));

        profile.findViewById(R.id.ll_focus).performClick();
        // Following Eve takes my local following count from nothing to "1", which the app writes
        // into ApplicationBase after the reply.
        NearbySteps.waitFor(() -> "1".equals(ApplicationBase.getUserInfo().getFollowing()));
        assertEquals("1", ApplicationBase.getUserInfo().getFollowing());

        ((com.obdario.nearby.view.userinfoview.UserinfoTitleView) profile.findViewById(R.id.userinfoTitleView)).blockUser();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok).performClick();
        NearbySteps.waitFor(() -> "0".equals(ApplicationBase.getUserInfo().getFollowing()));
        assertEquals("0", ApplicationBase.getUserInfo().getFollowing());
    }
}
