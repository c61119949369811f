package com.obdario.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import com.ms.rensavio.R;
import com.ms.rensavio.TestApp;
import com.obdario.chat.asynctask.GetGiftListIntentService;
import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.common.activity.CommonDialogActivity;
import com.obdario.common.firstshow.SchemeRouter;
import com.obdario.me.view.activity.MeActivity;
import com.rensavio.obdario.commonlibrary.state.AppState;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import server.standin.AppServer;
import server.standin.Store;

/** Job "browse the gift shop and send a gift": obdario://giftshop -> shop grid -> detail -> send. */
@RunWith(RobolectricTestRunner.class)
public class GiftShopJobTest {

    Application app;
    AppServer server;
    Store.User bob;
    Store.User ann;

    @Before
    public void setUp() {
        // The helpers below read the application's started-activity and started-service queues
        // through this application's shadow.
        app = RuntimeEnvironment.getApplication();
        AppState.getInstance().setState(1); // as the launcher screen AppStartPager sets it
        server = TestApp.server();
        // Ann signs in last, so she is the current user; aFreeGiftIsSentToTheChosenUser relies on
        // this when it expects the gift's sender to be ann.
        bob = TestApp.signIn("13900000051", "Bob");
        ann = TestApp.signIn("13900000050", "Ann");
    }

    /** The next started service of the class (the app also starts its background IICallService). */
    private Intent startedService(Class<?> type) {
        // The queue is consumed as it is searched, so services of other classes that come first
        // are dropped. A second call for the same class only finds a later start.
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (type.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        // The loop reached the end of the queue without a match.
        throw new AssertionError(type.getSimpleName() + " was not started");
    }

    /** Opens the shop from the link, loads the catalogue as the app does, taps gift n and taps send. */
    private void sendFromTheShop(int position) {
        sendFromTheShop(position, -1, null);
    }

    /**
     * numberRow >= 0: first picks that row of the gift count list (GiftNumberPopup) on the detail screen; typed: the
     * count then typed into the number panel and confirmed.
     */
    private void sendFromTheShop(int position, int numberRow, String typed) {
        MeActivity me = Robolectric.buildActivity(MeActivity.class).setup().get();
        // The userid parameter names the recipient. Bob's id here makes him the receiver of the
        // gift.
        SchemeRouter.handleUrl("obdario://giftshop?userid=" + bob.id, me);
        Intent shop = shadowOf(me).getNextStartedActivity();
        assertEquals(GiftShopActivity.class.getName(), shop.getComponent().getClassName());
        GiftShopActivity activity = Robolectric.buildActivity(GiftShopActivity.class, shop).setup().get();
        Intent load = startedService(GetGiftListIntentService.class);
        // handleIntent runs the service's work synchronously; the following idle delivers what it
        // posted to the main thread, so the grid's adapter is filled before it is read.
        Robolectric.buildIntentService(GetGiftListIntentService.class, load).create().handleIntent();
        shadowOf(Looper.getMainLooper()).idle();

        GridView grid = activity.findViewById(R.id.grid);
        // The store key starts at the "gift/" part of the image path, so a path ending in
        // "/gift/a.png" is looked up as "gift/a.png".
        String image = ((com.obdario.chat.entity.Gift) grid.getAdapter().getItem(position)).getImage();
        assertTrue("the gift's picture is in the object store: " + image,
                server.store().ossObjects.containsKey(image.substring(image.indexOf("/gift/") + 1)));
        // There is no row view; the position doubles as the item id.
        grid.performItemClick(null, position, position);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(GiftDetailActivity.class.getName(), detail.getComponent().getClassName());
        GiftDetailActivity detailActivity = Robolectric.buildActivity(GiftDetailActivity.class, detail).setup().get();
        // A negative numberRow skips the count popup, and the gift goes out with the detail
        // screen's default count.
        if (numberRow >= 0) {
            detailActivity.findViewById(R.id.chooseNumButton).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            android.widget.ListView counts = shadowOf(app).getLatestPopupWindow()
                    .getContentView().findViewById(R.id.list);
            android.view.View row = counts.getAdapter().getView(numberRow, null, counts); // parses the count
            counts.performItemClick(row, numberRow, numberRow);
        }
        // The number panel must already be showing, which the list's last row does in
        // aGiftCountTypedAfterOtherNumberIsSent.
        if (typed != null) {
            assertEquals(android.view.View.VISIBLE, detailActivity.findViewById(R.id.editTextPanel).getVisibility());
            ((android.widget.EditText) detailActivity.findViewById(R.id.editText)).setText(typed);
            detailActivity.findViewById(R.id.confirmButton).performClick();
        }
        detailActivity.findViewById(R.id.gift_btn).performClick();
        Intent send = startedService(SendGiftIntentService.class);
        Robolectric.buildIntentService(SendGiftIntentService.class, send).create().handleIntent();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aFreeGiftIsSentToTheChosenUser() {
        // Comparing against the size before the send keeps the check independent of gifts already
        // in the store.
        int before = server.store().gifts.size();
        sendFromTheShop(0);
        assertEquals(before + 1, server.store().gifts.size());
        // New gifts are appended, so the last entry is the one just sent.
        Store.GiftSent sent = server.store().gifts.get(server.store().gifts.size() - 1);
        assertEquals(ann.id, sent.from);
        assertEquals(bob.id, sent.to);
        assertEquals("1", sent.giftId);
    }

    @Test
    public void aPricedGiftWithoutCoinsIsRefusedAndOffersTheTopUpDialog() {
        // With no coins, the priced gift at position 1 cannot be paid for.
        ann.coins = 0;
        com.obdario.blacklist.dao.UserLoginBiz.fetchAndSaveConfig(); // as AppStartPager does at the start
        int before = server.store().gifts.size();
        sendFromTheShop(1);
        // An unchanged gift count shows that the server recorded nothing.
        assertEquals(before, server.store().gifts.size());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertTrue(next != null && CommonDialogActivity.class.getName().equals(next.getComponent().getClassName()));
        // the config's too-few-coins dialog: 去充值 opens the recharge screen
        Robolectric.buildActivity(CommonDialogActivity.class, next).setup();
        android.widget.TextView ok = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok);
        assertEquals("去充值", ok.getText().toString());
        ok.performClick();
        assertEquals(com.obdario.more.view.RechargeCoinsActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aGiftCountPickedFromTheListIsSent() {
        sendFromTheShop(0, 2, null); // 520
        Store.GiftSent sent = server.store().gifts.get(server.store().gifts.size() - 1);
        assertEquals(520, sent.number);
    }

    @Test
    public void aGiftCountTypedAfterOtherNumberIsSent() {
        sendFromTheShop(0, 8, "7"); // the list's last row, "其他数量", opens the number panel
        Store.GiftSent sent = server.store().gifts.get(server.store().gifts.size() - 1);
        assertEquals(7, sent.number);
    }
}
