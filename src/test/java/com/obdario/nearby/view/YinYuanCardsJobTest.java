package com.obdario.nearby.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import androidx.fragment.app.Fragment;
import com.ms.rensavio.R;
import com.ms.rensavio.TestApp;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import server.standin.Store;

/**
 * Job "browse nearby people as swipe cards": on the card tab the user picks whom to see in the filter
 * screen (title bar search button), the cards of the people around load, and swiping the top card
 * right likes that person. The cards' voice player (SoundManager) loads native libraries the JVM has
 * not: its package is instrumented so Robolectric makes System.loadLibrary a no-op.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "app.audio")
public class YinYuanCardsJobTest {

    @Test
    public void filteredCardsLoadAndSwipingRightLikesThePerson() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Store.User me = TestApp.signIn("13900000021", "Ann");
        Store store = TestApp.server().store();
        Store.User cara = store.createUser("13900000022", "secret1");
        cara.nickname = "Cara";
        cara.gender = "2";
        Store.User dora = store.createUser("13900000023", "secret1");
        dora.nickname = "Dora";
        dora.gender = "2";

        YinYuan2Activity screen = Robolectric.buildActivity(YinYuan2Activity.class,
                NearbySteps.tabScreen("com.obdario.nearby.view.YinYuan2Activity")).setup().get();
        YinYuanFragment cards = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof YinYuanFragment) {
                cards = (YinYuanFragment) f;
            }
        }
        final YinYuanFragment page = cards;

        // the filter screen: "girls"
        screen.findViewById(R.id.commonTitleView).findViewById(R.id.iv_right).performClick();
        ShadowActivity.IntentForResult toFilter = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(NearbyFilterActivity.class.getName(), toFilter.intent.getComponent().getClassName());
        NearbyFilterActivity filter = Robolectric.buildActivity(NearbyFilterActivity.class, toFilter.intent).setup().get();
        filter.findViewById(R.id.sex_button_girl).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        shadowOf(screen).receiveResult(toFilter.intent, Activity.RESULT_OK, shadowOf(filter).getResultIntent());

        NearbySteps.waitFor(() -> !page.userList.isEmpty() && page.cardSlidePanel.getChildCount() > 0);
        assertEquals("Cara", page.userList.get(0).getNickname());
        // the stack shows with Cara's card on top (the screen hides it when at most one card is left)
        assertEquals(android.view.View.VISIBLE, page.cardSlidePanel.getVisibility());
        android.view.View top = page.cardSlidePanel.getChildAt(page.cardSlidePanel.getChildCount() - 1);
        assertEquals("Cara", ((android.widget.TextView) top.findViewById(R.id.tv_nickname)).getText().toString());

        android.view.View name = top.findViewById(R.id.tv_nickname);
        assertTrue(name.getHeight() > 0 && name.getBottom() <= top.findViewById(R.id.rf_card_root).getHeight());

        // the card's greeting (a gift and words, asked for as the card shows) goes with the right swipe
        NearbySteps.waitFor(() -> page.accostInfo != null);
        page.cardSlidePanel.vanishOnBtnClick(1);
        NearbySteps.waitFor(() -> sent(store, me, "like.php").size() > 0 && sent(store, me, "send_greeting.php").size() > 0);
        List<Store.Message> likes = sent(store, me, "like.php");
        assertEquals(1, likes.size());
        assertEquals(cara.id, likes.get(0).to);
        List<Store.Message> greetings = sent(store, me, "send_greeting.php");
        assertEquals(1, greetings.size());
        assertEquals(cara.id, greetings.get(0).to);
    }

    @Test
    public void theNoLimitChoiceIsKeptForTheNextFilterScreen() throws Exception {
        TestApp.signIn("13900000021", "Ann");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), NearbyFilterActivity.class).putExtra("isNear", "0");
        Robolectric.buildActivity(NearbyFilterActivity.class, open).setup().get().findViewById(R.id.sex_button_girl).performClick();
        Robolectric.buildActivity(NearbyFilterActivity.class, open).setup().get().findViewById(R.id.sex_button_nolimit).performClick();

        NearbyFilterActivity again = Robolectric.buildActivity(NearbyFilterActivity.class, open).setup().get();
        assertTrue(again.findViewById(R.id.sex_button_nolimit).isSelected());
        again.findViewById(R.id.photo_button_all).performClick();
        assertEquals(3, shadowOf(again).getResultIntent().getIntExtra("sex", 0));
    }

    private static List<Store.Message> sent(Store store, Store.User me, String how) {
        List<Store.Message> out = new ArrayList<>();
        synchronized (store) {
            for (Store.Message m : store.messages) {
                if (m.from.equals(me.id) && how.equals(m.extra)) {
                    out.add(m);
                }
            }
        }
        return out;
    }
}
