package com.obdario.live;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import com.ms.rensavio.TestApp;
import java.util.function.BooleanSupplier;
import server.standin.AppServer;
import server.standin.Store;

/** Set-up shared by the live-room job tests: a host's room on the server stand-in, waiting for the app's tasks. */
public final class LiveTests {

    private LiveTests() {
    }

    /** Idles the main looper until the app's background tasks have answered (real threads). */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 8000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("the app did not answer in time", done.getAsBoolean());
    }

    public static Intent nextStarted(Application app) {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The next screen started with the given class, skipping other intents started meanwhile (e.g. implicit ones). */
    public static Intent nextStarted(Application app, Class<?> screen) {
        Intent[] next = new Intent[1];
        StringBuilder seen = new StringBuilder();
        long end = System.currentTimeMillis() + 8000;
        while (next[0] == null && System.currentTimeMillis() < end) {
            Intent i = shadowOf(app).getNextStartedActivity();
            if (i == null) {
                await(() -> true);
                shadowOf(Looper.getMainLooper()).idle();
            } else if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
                next[0] = i;
            } else {
                seen.append(i).append(' ');
            }
        }
        assertTrue("not started: " + screen.getName() + "; started: " + seen, next[0] != null);
        return next[0];
    }

    /** A host account with a live room open on the server (as the host's own enter_live_room call leaves it). */
    public static Store.Room hostRoom(String account, String nickname) {
        AppServer server = TestApp.server();
        Store.User host = server.store().byAccount(account);
        if (host == null) {
            host = server.store().createUser(account, "secret1");
            host.nickname = nickname;
        }
        Store.Room room = new Store.Room();
        room.id = "7" + host.id;
        room.owner = host.id;
        room.name = nickname + "'s room";
        room.time = System.currentTimeMillis() / 1000;
        server.store().rooms.put(room.id, room);
        OPENED.add(room.id);
        return room;
    }

    /** The host's streaming screen as the live tab opens it (role 1), live after the start button. */
    public static com.obdario.live.streaming.activity.CapStreamingActivity goLive(Application app) {
        Intent live = new Intent(app, com.obdario.live.streaming.activity.CapStreamingActivity.class);
        live.putExtra("role", 1);
        com.obdario.live.streaming.activity.CapStreamingActivity cap = org.robolectric.Robolectric
                .buildActivity(com.obdario.live.streaming.activity.CapStreamingActivity.class, live).setup().get();
        android.view.View start = cap.findViewById(com.ms.rensavio.R.id.btn__live_start);
        await(start::isEnabled);
        start.performClick();
        await(() -> cap.findViewById(com.ms.rensavio.R.id.vp_live_living_content).getVisibility() == android.view.View.VISIBLE);
        return cap;
    }

    private static final java.util.List<String> OPENED = new java.util.ArrayList<>();

    /** Takes the rooms hostRoom opened off the shared server again, so other tests see only their own. */
    public static void closeRooms() {
        AppServer server = AppServer.current();
        if (server != null) {
            for (String id : OPENED) {
                server.store().rooms.remove(id);
            }
        }
        OPENED.clear();
    }
}
