package com.obdario.chat.activity;

import static com.obdario.chat.activity.ChatSettingJobTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.ms.rensavio.R;
import com.ms.rensavio.TestApp;
import com.obdario.chat.model.bean.IntimacyBean;
import com.obdario.chat.model.binder.ChatSettingItemBinder;
import com.obdario.me.view.activity.FriendsActivity;
import com.obdario.me.view.fragment.IntimacyListFragment;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.rensavio.obdario.commonlibrary.state.AppState;
import com.rensavio.obdario.module.match.view.animation.ChatTitleBarAnimation;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import server.standin.Store;

/**
 * Job "intimacy list": the intimate-friends screen (opened by the chat header's IntimacyView) loads from
 * the server the users I have intimacy with (the gifts between us) and its value, and a row opens that
 * user's profile; the friends screen's intimacy tab drops a user that the chat settings take off the list.
 */
@RunWith(RobolectricTestRunner.class)
public class IntimacyListJobTest {

    @Test
    public void theIntimacyListShowsTheServersListAndARowOpensTheProfile() {
        Application app = RuntimeEnvironment.getApplication();
        AppState.getInstance().setState(1); // as the launcher screen AppStartPager sets it
        Store.User bob = TestApp.signIn("13900000502", "Bob");
        Store.User ann = TestApp.signIn("13900000501", "Ann");
        // Carl is created in the store without signing in, so he exists on the server but shares
        // no gift with Ann.
        Store.User carl = TestApp.server().store().createUser("13900000503", "secret1");
        carl.nickname = "Carl";
        // Ann gave Bob a gift of 520 coins (its friendly value); Carl and Ann share none
        Store.GiftSent gift = new Store.GiftSent();
        gift.id = "g501";
        gift.from = ann.id;
        gift.to = bob.id;
        gift.giftId = "4";
        gift.number = 1;
        // The gift is put straight into the store instead of being sent through the app.
        TestApp.server().store().gifts.add(gift);
        // Lets the sign-in work still queued on the main looper finish before the screen is built.
        shadowOf(Looper.getMainLooper()).idle();

        IntimacyListActivity screen = Robolectric.buildActivity(IntimacyListActivity.class,
                new Intent(app, IntimacyListActivity.class)).setup().get();
        // The field is the live list the screen fills, so the wait below sees rows added after
        // this read.
        List<?> items = ReflectionHelpers.getField(screen, "items");
        waitFor(() -> items.stream().anyMatch(i -> i instanceof IntimacyBean.IntimacyDataBean
                && "Bob".equals(((IntimacyBean.IntimacyDataBean) i).getNickname())));
        // Every entry before Bob's row is cast to IntimacyDataBean, so the list is expected to
        // hold only such rows ahead of him.
        int row = 0;
        while (!"Bob".equals(((IntimacyBean.IntimacyDataBean) items.get(row)).getNickname())) {
            row++;
        }
        assertEquals("520", ((IntimacyBean.IntimacyDataBean) items.get(row)).getFriendly());
        // Carl has no gift with Ann, so he must not appear.
        assertTrue(items.stream().noneMatch(i -> i instanceof IntimacyBean.IntimacyDataBean
                && "Carl".equals(((IntimacyBean.IntimacyDataBean) i).getNickname())));

        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // A RecyclerView only creates view holders during layout. Without this measure and layout,
        // findViewHolderForAdapterPosition returns null. The width is fixed at 1080 and the height
        // may grow to 4000, enough to lay out Bob's row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.rel_intimacy).performClick();
        Intent profile = shadowOf(app).getNextStartedActivity();
        assertEquals(UserInfoDetailActivity.class.getName(), profile.getComponent().getClassName());
        // The profile screen receives the user through the "userid" extra.
        assertEquals(bob.id, profile.getStringExtra("userid"));
    }
    @Test
    public void aUserTakenOffTheIntimateListInTheChatSettingsLeavesTheFriendsScreensIntimacyTab() {
        Application app = RuntimeEnvironment.getApplication();
        // These are granted up front for the chat screen opened later in this test.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppState.getInstance().setState(1); // as the launcher screen AppStartPager sets it
        Store.User bob = TestApp.signIn("13900000505", "Bob");
        Store.User ann = TestApp.signIn("13900000504", "Ann");
        // Bob's stored intimacy settings start switched on, so the chat settings show the
        // intimate-list switch as checked.
        bob.fields.put("intimacy_conf", "{\"show\":\"1\",\"is_intimacy\":\"1\"}");
        Store.GiftSent gift = new Store.GiftSent();
        gift.id = "g504";
        gift.from = ann.id;
        gift.to = bob.id;
        gift.giftId = "4";
        gift.number = 1;
        TestApp.server().store().gifts.add(gift);
        shadowOf(Looper.getMainLooper()).idle();

        ActivityController<FriendsActivity> friends = Robolectric.buildActivity(FriendsActivity.class,
                new Intent(app, FriendsActivity.class).putExtra("name", "intimacy")).setup();
        IntimacyListFragment tab = (IntimacyListFragment) friends.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof IntimacyListFragment).findFirst().get();
        List<?> items = ReflectionHelpers.getField(tab, "items");
        // Exactly one intimacy row, Bob's, is expected before he is taken off.
        waitFor(() -> items.size() == 1 && items.get(0) instanceof IntimacyBean.IntimacyDataBean);
        RecyclerView list = tab.getView().findViewById(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rel_intimacy).performClick();
        assertEquals(UserInfoDetailActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Pausing here lets the later resume, after the settings change, refresh the tab.
        friends.pause();

        // from Bob's chat, its settings take him off my intimate list
        NewChatActivity chat = Robolectric.buildActivity(NewChatActivity.class,
                new Intent(app, NewChatActivity.class).putExtra("userid", bob.id)).setup().get();
        // The settings screen needs the chat's loaded user with its intimacy settings, so the test
        // waits for them first.
        waitFor(() -> chat.currentUser != null && chat.currentUser.getIntimacy_conf() != null);
        ((ChatTitleBarAnimation) chat.findViewById(R.id.titleBarAnimation)).getImageRightMore().performClick();
        ChatSettingActivity settings = Robolectric.buildActivity(ChatSettingActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        List<?> rows = ReflectionHelpers.getField(settings, "items");
        int row = 0;
        // The settings list mixes item types, so the loop skips rows that are not SettingItem and
        // stops at the one titled "显示在亲密的人".
        while (!(rows.get(row) instanceof ChatSettingItemBinder.SettingItem)
                || !"显示在亲密的人".equals(((ChatSettingItemBinder.SettingItem) rows.get(row)).getTitle())) {
            row++;
        }
        RecyclerView settingsList = settings.findViewById(R.id.recyclerView);
        settingsList.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        settingsList.layout(0, 0, 1080, settingsList.getMeasuredHeight());
        settingsList.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.checkBox).performClick();
        // The test expects leaving the settings to report the change: it next waits for the server
        // to record it.
        settings.onBackPressed();
        // The server stores the removal as a "from>to" key, here Ann's id, then ">", then Bob's
        // id.
        waitFor(() -> TestApp.server().store().blacklist.contains(ann.id + ">" + bob.id));
        shadowOf(Looper.getMainLooper()).idle();

        friends.resume();
        assertTrue(items.isEmpty());
        // The tab's title shows the row count, now zero.
        assertEquals("亲密的人(0)", ((TextView) tab.getView().findViewById(R.id.tv_title)).getText().toString());
    }
}
