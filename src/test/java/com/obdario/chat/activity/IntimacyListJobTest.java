package com.obdario.chat.activity;

import static com.obdario.chat.activity.ChatSettingJobTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.ms.rensavio.R;
import com.ms.rensavio.TestApp;
import com.obdario.chat.model.bean.IntimacyBean;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.rensavio.obdario.commonlibrary.state.AppState;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import server.standin.Store;

/**
 * Job "intimacy list": the intimate-friends screen (opened by the chat header's IntimacyView) loads from
 * the server the users I have intimacy with (the gifts between us) and its value, and a row opens that
 * user's profile.
 */
@RunWith(RobolectricTestRunner.class)
public class IntimacyListJobTest {

    @Test
    public void theIntimacyListShowsTheServersListAndARowOpensTheProfile() {
        Application app = RuntimeEnvironment.getApplication();
        AppState.getInstance().setState(1); // as the launcher screen AppStartPager sets it
        Store.User bob = TestApp.signIn("13900000502", "Bob");
        Store.User ann = TestApp.signIn("13900000501", "Ann");
        Store.User carl = TestApp.server().store().createUser("13900000503", "secret1");
        carl.nickname = "Carl";
        // Ann gave Bob a gift of 520 coins (its friendly value); Carl and Ann share none
        Store.GiftSent gift = new Store.GiftSent();
        gift.id = "g501";
        gift.from = ann.id;
        gift.to = bob.id;
        gift.giftId = "4";
        gift.number = 1;
        TestApp.server().store().gifts.add(gift);
        shadowOf(Looper.getMainLooper()).idle();

        IntimacyListActivity screen = Robolectric.buildActivity(IntimacyListActivity.class,
                new Intent(app, IntimacyListActivity.class)).setup().get();
        List<?> items = ReflectionHelpers.getField(screen, "items");
        waitFor(() -> items.stream().anyMatch(i -> i instanceof IntimacyBean.IntimacyDataBean
                && "Bob".equals(((IntimacyBean.IntimacyDataBean) i).getNickname())));
        int row = 0;
        while (!"Bob".equals(((IntimacyBean.IntimacyDataBean) items.get(row)).getNickname())) {
            row++;
        }
        assertEquals("520", ((IntimacyBean.IntimacyDataBean) items.get(row)).getFriendly());
        assertTrue(items.stream().noneMatch(i -> i instanceof IntimacyBean.IntimacyDataBean
                && "Carl".equals(((IntimacyBean.IntimacyDataBean) i).getNickname())));

        RecyclerView list = screen.findViewById(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.rel_intimacy).performClick();
        Intent profile = shadowOf(app).getNextStartedActivity();
        assertEquals(UserInfoDetailActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(bob.id, profile.getStringExtra("userid"));
    }
}
