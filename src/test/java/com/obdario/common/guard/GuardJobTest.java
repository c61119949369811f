package com.obdario.common.guard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.ms.rensavio.R;
import com.ms.rensavio.TestApp;
import com.obdario.chat.activity.GiftShopActivity;
import com.obdario.common.activity.AlertDialogActivity;
import com.obdario.common.activity.GuardDialog3Activity;
import com.obdario.common.activity.GuardDialogActivity;
import com.obdario.more.entity.WatchEntity;
import com.obdario.more.view.WalletSteps;
import com.obdario.more.view.WatchNewActivity;
import com.obdario.more.view.fragment.MyWatchFrament;
import com.obdario.more.view.fragment.WatchMeFrament;
import com.obdario.nearby.view.UserInfoDetailActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import server.standin.Store;

/**
 * Job "guard a user and see my guards": Ann opens Dan's profile, its guard angel opens the guard
 * dialog, and buying the guard (wallet coins) makes Ann Dan's guard: Ann's "I guard" tab shows Dan,
 * Dan's "guards me" tab shows Ann, and Dan ends the guard from there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "app.audio")
public class GuardJobTest {

    /** The next screen of the class the activity started (others, e.g. permission requests, skipped). */
    static Intent started(Activity from, Class<?> type) {
        Intent next;
        while ((next = shadowOf(from).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        throw new AssertionError(type.getSimpleName() + " was not started");
    }

    /** Dan's profile as Ann sees it; its guard angel tapped: the guard dialog, its information loaded. */
    static GuardDialogActivity guardDialogOf(Store.User ward) {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), UserInfoDetailActivity.class).putExtra("userid", ward.id);
        UserInfoDetailActivity profile = Robolectric.buildActivity(UserInfoDetailActivity.class, open).setup().get();
        WalletSteps.waitFor(() -> profile.userInfo != null && ward.nickname.equals(profile.userInfo.getNickname()));
        View list = profile.findViewById(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        list.findViewById(R.id.fl_angel).performClick();
        GuardDialogActivity dialog = Robolectric.buildActivity(GuardDialogActivity.class, started(profile, GuardDialogActivity.class)).setup().get();
        TextView button = dialog.findViewById(R.id.guardian_bt_tv);
        WalletSteps.waitFor(() -> button.getText().length() > 0);
        return dialog;
    }

    /** Ann, with the given coins, taps "guard" on Dan's guard dialog, which then closes. */
    static GuardDialogActivity guardTapped(Store.User ann, int coins, Store.User dan) {
        ann.coins = coins;
        WalletSteps.loadMyProfile();
        GuardDialogActivity dialog = guardDialogOf(dan);
        dialog.findViewById(R.id.dialog_guardian_layout).performClick();
        WalletSteps.waitFor(dialog::isFinishing);
        return dialog;
    }

    /** A tab of the guard screen (MeFragment's "watchman" item opens it), once it shows an angel at its head. */
    static View tabWithAngel(Class<? extends Fragment> tab) {
        WatchNewActivity watch = Robolectric.buildActivity(WatchNewActivity.class).setup().get();
        View[] page = new View[1];
        WalletSteps.waitFor(() -> {
            for (Fragment f : watch.getSupportFragmentManager().getFragments()) {
                if (tab.isInstance(f) && f.getView() != null && f.getView().findViewById(R.id.watch_angel_head_img).getTag() != null) {
                    page[0] = f.getView();
                }
            }
            return page[0] != null;
        });
        return page[0];
    }

    static String angelId(View page) {
        return ((WatchEntity) page.findViewById(R.id.watch_angel_head_img).getTag()).getUserid();
    }

    @Test
    public void annGuardsDanFromHisProfileBothListsShowItAndDanEndsIt() {
        Store.User dan = WalletSteps.signIn("13900000281", "Dan");
        Store.User ann = WalletSteps.signIn("13900000280", "Ann");
        Store store = TestApp.server().store();

        guardTapped(ann, 1000, dan);
        assertEquals(ann.id, store.guards.get(dan.id).guard);
        assertEquals(1000 - 520, ann.coins);
        assertEquals(dan.id, angelId(tabWithAngel(MyWatchFrament.class)));

        WalletSteps.signIn("13900000281", "Dan");
        WalletSteps.loadMyProfile();
        View guardsMe = tabWithAngel(WatchMeFrament.class);
        assertEquals(ann.id, angelId(guardsMe));
        guardsMe.findViewById(R.id.watch_angel_head_layout).performClick();
        Activity watch = (Activity) guardsMe.getContext();
        GuardDialog3Activity end = Robolectric.buildActivity(GuardDialog3Activity.class, started(watch, GuardDialog3Activity.class)).setup().get();
        end.findViewById(R.id.dialog_guardian_layout_two).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.control_customize_dialog_button_ok).performClick();
        WalletSteps.waitFor(end::isFinishing);
        synchronized (store) {
            assertFalse(store.guards.containsKey(dan.id));
        }
    }

    /** Without the coins the guard costs, nothing is bought and the recharge dialog opens. */
    @Test
    public void guardingWithoutEnoughCoinsOpensTheRechargeDialog() {
        Store.User dan = WalletSteps.signIn("13900000283", "Dan");
        Store.User ann = WalletSteps.signIn("13900000282", "Ann");
        GuardDialogActivity dialog = guardTapped(ann, 100, dan);
        assertFalse(TestApp.server().store().guards.containsKey(dan.id));
        assertEquals(100, ann.coins);
        assertEquals("guardDialog", started(dialog, AlertDialogActivity.class).getStringExtra("from"));
    }

    /** The gift button at the head of "I guard" opens the gift shop for the guarded user. */
    @Test
    public void theGiftButtonOfTheGuardedUserOpensHisGiftShop() {
        Store.User dan = WalletSteps.signIn("13900000285", "Dan");
        Store.User ann = WalletSteps.signIn("13900000284", "Ann");
        guardTapped(ann, 1000, dan);
        View mine = tabWithAngel(MyWatchFrament.class);
        mine.findViewById(R.id.img_send_gift).performClick();
        assertEquals(dan.id, started((Activity) mine.getContext(), GiftShopActivity.class).getStringExtra("userId"));
    }
}
