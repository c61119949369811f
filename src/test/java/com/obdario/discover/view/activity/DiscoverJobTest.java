package com.obdario.discover.view.activity;

import static com.obdario.nearby.view.NearbySteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.ms.rensavio.R;
import com.ms.rensavio.TestApp;
import com.obdario.chatroom.activity.ChatRoomListActivity;
import com.obdario.discover.model.bean.DiscoverBean;
import com.obdario.discover.view.fragment.DiscoverFragment;
import com.rensavio.obdario.commonlibrary.state.AppState;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import server.standin.Store;

/**
 * Job "use the discover page": the page shows the server's discover menu; tapping the chat room entry
 * follows its link to the room list; the ranks row shows the top three of each list and opens that list.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoverJobTest {

    /** The row the list shows for the menu entry of the type, bound by the list's own adapter. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static View entryView(RecyclerView list, String type) {
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            View item = holder.itemView.findViewById(R.id.ll_discover);
            if (item != null && item.getTag() instanceof DiscoverBean.DiscoverDataBean
                    && type.equals(((DiscoverBean.DiscoverDataBean) item.getTag()).getType())) {
                return item;
            }
        }
        return null;
    }

    /** The page of the ranks row that shows the list titled so (bound by the list's own adapter). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static View rankPage(RecyclerView list, String title) {
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            android.view.ViewGroup flipper = holder.itemView.findViewById(R.id.viewFlipper);
            for (int p = 0; flipper != null && p < flipper.getChildCount(); p++) {
                android.widget.TextView text = flipper.getChildAt(p).findViewById(R.id.tv_text);
                if (title.contentEquals(text.getText())) {
                    return flipper.getChildAt(p).findViewById(R.id.ll_discover);
                }
            }
        }
        return null;
    }

    /** The first avatar the rich list's page of the ranks row draws, or null. */
    private static android.graphics.drawable.Drawable rankAvatar(RecyclerView list) {
        android.view.ViewGroup avatars = rankPage(list, "财富榜").findViewById(R.id.ll_ranklist);
        return avatars.getChildCount() == 0 ? null : ((android.widget.ImageView) avatars.getChildAt(0)).getDrawable();
    }

    @Test
    public void discoverMenuShowsTheServerEntriesAndOpensTheRoomList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Store.User me = TestApp.signIn("13900000061", "Ann");
        Store store = TestApp.server().store();
        synchronized (store) {
            Store.Room room = new Store.Room();
            room.id = "7001";
            room.owner = me.id;
            room.name = "Hall";
            room.type = "hall";
            store.rooms.put(room.id, room);
            Store.GiftSent gift = new Store.GiftSent(); // a gift puts me on the ranks
            gift.from = me.id;
            gift.to = me.id;
            gift.giftId = "1";
            gift.number = 1;
            store.gifts.add(gift);
        }
        AppState.getInstance().setState(1); // as MainTabActivity sets it (the tab "discover" hosts this screen)

        DiscoverActivity screen = Robolectric.buildActivity(DiscoverActivity.class,
                new Intent().setClassName(app, DiscoverActivity.class.getName())).setup().get();
        DiscoverFragment page = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof DiscoverFragment) {
                page = (DiscoverFragment) f;
            }
        }
        RecyclerView list = page.getView().findViewById(R.id.recyclerView);
        waitFor(() -> entryView(list, "chat_room") != null);
        View rooms = entryView(list, "chat_room");
        // the entry's icon, and the ranks row's avatars (mine: I have none, so the default picture) draw
        waitFor(() -> ((android.widget.ImageView) entryView(list, "chat_room").findViewById(R.id.iv_icon)).getDrawable() != null);
        assertTrue(((android.widget.ImageView) entryView(list, "chat_room").findViewById(R.id.iv_icon)).getDrawable() != null);
        assertTrue(entryView(list, "friend_blog") != null);

        rooms.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        while (next != null && (next.getComponent() == null || !ChatRoomListActivity.class.getName().equals(next.getComponent().getClassName()))) {
            next = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(ChatRoomListActivity.class.getName(), next.getComponent().getClassName());

        waitFor(() -> rankPage(list, "财富榜") != null && rankAvatar(list) != null);
        assertTrue(rankAvatar(list) != null);
        rankPage(list, "财富榜").performClick();
        next = shadowOf(app).getNextStartedActivity();
        while (next != null && (next.getComponent() == null || !next.getComponent().getClassName().endsWith(".RankingActivity"))) {
            next = shadowOf(app).getNextStartedActivity();
        }
        assertEquals("rich", next.getStringExtra("curShowName"));
    }
}
