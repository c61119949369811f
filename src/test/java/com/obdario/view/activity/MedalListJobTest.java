/*
 * Runs fan medals through the app's own screens against the server's store. It covers lighting a
 * medal from the user's medal screen, the progress display under a German locale, the host picking
 * a medal to show from her live menu, and a viewer lighting the host's medal from a live room.
 * Waiting is done through LiveTests.await. The shown helper waits until a tagged fragment exists
 * and has its view before returning it. The two live tests close their rooms in finally blocks,
 * and the locale test puts the default locale back in the same way.
 */
package com.obdario.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import com.ms.rensavio.R;
import com.obdario.common.firstshow.SchemeRouter;
import com.obdario.live.LiveTests;
import com.obdario.me.view.activity.MeActivity;
import com.obdario.more.entity.MedalEntity;
import com.obdario.more.view.WalletSteps;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import server.standin.Store;

/**
 * Job "collect and light fan medals": the obdario://modellist link opens the signed-in user's own
 * medal screen with the server's medals (MedalListTask); tapping an unlit one asks the server what
 * lights it (LightMedalTask), the one-key dialog sends the missing gifts from the balance
 * (MedalGiftListTask) and, once confirmed, the medal is lit on the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MedalListJobTest {

    @Test
    public void iLightAMedalFromMyMedalScreenWithItsGifts() {
        Store.User me = WalletSteps.signIn("13900000531", "Collector");
        // The coins are set on the store's user object. The one-key send below takes 50 of them,
        // leaving 50.
        me.coins = 100;
        WalletSteps.loadMyProfile();
        MeActivity my = WalletSteps.myPage();

        // handleUrl returns true when it routes the link. The screen is only recorded as started,
        // so it is built from the next started intent.
        assertTrue(SchemeRouter.handleUrl("obdario://modellist", my));
        Intent intent = WalletSteps.nextScreen(my, GetMedalListActivity.class);
        GetMedalListActivity medals = Robolectric.buildActivity(GetMedalListActivity.class, intent).setup().get();
        assertEquals("我的勋章", ((TextView) medals.findViewById(R.id.public_titlebar_layou_title)).getText().toString());
        GridView grid = medals.findViewById(R.id.meda_grid);
        LiveTests.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        // Item 1 is the unlit medal this test lights: is_own is "0" before and "1" after.
        MedalEntity heart = (MedalEntity) grid.getAdapter().getItem(1);
        assertEquals("0", heart.getIs_own());

        // Tapping an unlit medal makes the screen ask the server what lights it and then show the
        // one-key dialog under the tag OneKeyLightMedalDialog.
        grid.performItemClick(null, 1, 1);
        LiveTests.await(() -> medals.getSupportFragmentManager().findFragmentByTag("OneKeyLightMedalDialog") != null);
        DialogFragment oneKey = (DialogFragment) medals.getSupportFragmentManager().findFragmentByTag("OneKeyLightMedalDialog");
        // The price text starts with a space, so the expected string includes it.
        assertEquals(" 50", ((TextView) oneKey.getView().findViewById(R.id.onekey_price)).getText().toString());
        oneKey.getView().findViewById(R.id.sendout_button).performClick();
        LiveTests.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok) != null);
        // The balance has already dropped by the 50 shown before the confirm dialog is tapped.
        assertEquals(50, me.coins);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok).performClick();
        WalletSteps.settle();

        // The lit state is read from a newly built screen that loads the list again, not from the
        // old grid.
        medals.finish();
        assertTrue(SchemeRouter.handleUrl("obdario://modellist", my));
        GetMedalListActivity again = Robolectric.buildActivity(GetMedalListActivity.class,
                WalletSteps.nextScreen(my, GetMedalListActivity.class)).setup().get();
        GridView lit = again.findViewById(R.id.meda_grid);
        LiveTests.await(() -> lit.getAdapter() != null && lit.getAdapter().getCount() == 2);
        assertEquals("1", ((MedalEntity) lit.getAdapter().getItem(1)).getIs_own());
    }

    /** On a phone set to German (decimal comma) my medal screen shows a part-collected medal's progress. */
    @Test
    public void myMedalScreenShowsProgressOnADecimalCommaPhone() {
        java.util.Locale before = java.util.Locale.getDefault();
        // Locale.setDefault changes the whole JVM, so the finally block puts the earlier locale
        // back for the tests that follow.
        java.util.Locale.setDefault(java.util.Locale.GERMANY);
        try {
            Store.User me = WalletSteps.signIn("13900000535", "Komma");
            Store.GiftSent hearts = new Store.GiftSent(); // two of the five hearts 真心勋章 needs: 40%
            hearts.from = "1";
            hearts.to = me.id;
            hearts.giftId = "2";
            hearts.number = 2;
            com.ms.rensavio.TestApp.server().store().gifts.add(hearts);
            WalletSteps.loadMyProfile();
            MeActivity my = WalletSteps.myPage();
            assertTrue(SchemeRouter.handleUrl("obdario://modellist", my));
            GetMedalListActivity medals = Robolectric.buildActivity(GetMedalListActivity.class,
                    WalletSteps.nextScreen(my, GetMedalListActivity.class)).setup().get();
            GridView grid = medals.findViewById(R.id.meda_grid);
            LiveTests.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
            // The row is built through the adapter directly, so its views can be checked without
            // laying out the grid.
            android.view.View heart = grid.getAdapter().getView(1, null, grid);
            assertEquals(android.view.View.VISIBLE, heart.findViewById(R.id.medal_progress_box).getVisibility());
        } finally {
            java.util.Locale.setDefault(before);
        }
    }

    /** The host shows a medal she has not lit in her room: live menu "勋章", pick it (medal_action.php). */
    @Test
    public void theHostShowsADarkMedalFromHerLiveMenu() {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // These permissions are granted first because going live needs them.
        org.robolectric.Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.CAMERA);
        Store.Room room = LiveTests.hostRoom("13900000532", "Hostess");
        // Signs in as the owner of the room that hostRoom made, so the live menu opened below is
        // the host's own.
        WalletSteps.signIn("13900000532", "Hostess");
        Store.GiftSent roses = new Store.GiftSent(); // ten roses received: the rose medal is lit
        roses.from = "1";
        roses.to = room.owner;
        roses.giftId = "1";
        roses.number = 10;
        com.ms.rensavio.TestApp.server().store().gifts.add(roses);
        try {
            com.obdario.live.streaming.activity.CapStreamingActivity cap = LiveTests.goLive(app);
            cap.findViewById(R.id.fl_live_more).performClick();
            GridView menu = shown(cap, "LiveMenuFragment").getView().findViewById(R.id.gv_live_menu);
            LiveTests.await(() -> menu.getAdapter() != null && menu.getAdapter().getCount() == 2);
            // Item 1 of the two-entry live menu opens the MyMedalDialog fragment.
            menu.performItemClick(menu.getAdapter().getView(1, null, menu), 1, 1);

            GridView mine = shown(cap, "MyMedalDialog").getView().findViewById(R.id.medal_grid_list);
            LiveTests.await(() -> mine.getAdapter().getCount() == 2);
            mine.performItemClick(mine.getAdapter().getView(0, null, mine), 0, 0); // lit: refused
            assertEquals("此勋章已点亮,换一个试试吧!", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            assertEquals("真心勋章", ((MedalEntity) mine.getAdapter().getItem(1)).getName());
            mine.performItemClick(mine.getAdapter().getView(1, null, mine), 1, 1);
            LiveTests.await(() -> "设置勋章成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
            // wornMedals maps the room owner to the id of the medal shown, and picking the second
            // item sets it to "2".
            assertEquals("2", com.ms.rensavio.TestApp.server().store().wornMedals.get(room.owner));
        } finally {
            LiveTests.closeRooms();
        }
    }

    /**
     * A viewer sees the host's medal in the room (right slot) and, tapping it, what lights it (obdario://viewmedal);
     * sending those gifts lights it.
     */
    @Test
    public void aViewerTapsTheRoomsMedalAndLightsItWithItsGifts() {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        org.robolectric.Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.RECORD_AUDIO);
        com.rensavio.obdario.commonlibrary.state.AppState.getInstance().setState(1);
        Store.Room room = LiveTests.hostRoom("13900000533", "Hostess");
        // The host's worn medal is put straight into the store, so the room shows it in the right
        // slot without the host picking it.
        com.ms.rensavio.TestApp.server().store().wornMedals.put(room.owner, "2");
        Store.User viewer = WalletSteps.signIn("13900000534", "Viewer");
        // The viewer's coins on the server and the client's stored balance are both 100, against
        // the price of 10 per gift checked below.
        viewer.coins = 100;
        com.google.android.gms.common.internal.AppPrefs.putString("goldcoin", "100"); // the balance the start's service stores
        org.robolectric.android.controller.ActivityController<com.obdario.live.player.activity.PlaybackActivity> room1 =
                com.obdario.live.Fragment.LiveRedPacketJobTest.enter(app, room, viewer);
        try {
            com.obdario.live.player.activity.PlaybackActivity play = room1.get();
            android.view.View medal = com.obdario.live.Fragment.LiveRedPacketJobTest.content(play).getView()
                    .findViewById(R.id.ll_live_ad_right5);
            LiveTests.await(() -> medal.getVisibility() == android.view.View.VISIBLE);
            medal.performClick();
            DialogFragment light = (DialogFragment) shown(play, "OneKeyLightMedalDialog");
            assertEquals("真心勋章", ((TextView) light.getView().findViewById(R.id.medal_name)).getText().toString());
            assertEquals(" 10", ((TextView) light.getView().findViewById(R.id.single_price)).getText().toString());
            // sending the five hearts it lacks: the viewer pays once and the host's medal is lit
            light.getView().findViewById(R.id.sendout_button).performClick();
            // Five hearts at 10 coins each cost 50, so the balance falls from 100 to 50 once the
            // server has taken payment.
            LiveTests.await(() -> viewer.coins == 50);
            java.util.List<Store.GiftSent> given = com.ms.rensavio.TestApp.server().store().gifts;
            // Adds up the number field over every heart record to the host, so one record of 5 and
            // several smaller records both pass.
            assertEquals(5, given.stream().filter(g -> room.owner.equals(g.to) && "2".equals(g.giftId)).mapToInt(g -> g.number).sum());
        } finally {
            // The room activity is taken through the rest of its lifecycle before the rooms are
            // closed.
            room1.pause().stop().destroy();
            LiveTests.closeRooms();
        }
    }

    /**
     * Returns only once the fragment is added under the tag and has created its view, so callers
     * can use getView() at once.
     */
    static androidx.fragment.app.Fragment shown(androidx.fragment.app.FragmentActivity screen, String tag) {
        LiveTests.await(() -> screen.getSupportFragmentManager().findFragmentByTag(tag) != null
                && screen.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        return screen.getSupportFragmentManager().findFragmentByTag(tag);
    }
}
