package com.obdario.nearby.view;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import com.obdario.blacklist.dao.UserLoginBiz;
import com.rensavio.obdario.commonlibrary.state.AppState;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.robolectric.RuntimeEnvironment;
import server.standin.Store;

/** Steps the nearby job tests share: the screen a main tab hosts, and waiting for the server's answers (which other job tests use too). */
public final class NearbySteps {

    private NearbySteps() {
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 8000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    /**
     * The stored server configuration (nearby list types among it) and the intent MainTabActivity puts into a tab (screenIntent: the screen by class name), with the app
     * state MainTabActivity.onCreate sets (1), which the tab screens check before they show.
     * (MainTabActivity itself is not built here: under Robolectric its rebuild of the tabs after the
     * second config request fails in TabHost.clearAllTabs, outside this part.)
     */
    static Intent tabScreen(String className) {
        // what AppStartPager does before it opens the main tabs: the server's configuration is stored
        UserLoginBiz.fetchAndSaveConfig();
        AppState.getInstance().setState(1);
        return new Intent().setClassName(RuntimeEnvironment.getApplication(), className);
    }

    /** The first view of the type in the tree (with the text, if given). */
    public static <T extends android.view.View> T find(android.view.View view, Class<T> type, String text) {
        if (type.isInstance(view) && (text == null || view instanceof android.widget.TextView
                && text.contentEquals(((android.widget.TextView) view).getText()))) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            T found = find(((android.view.ViewGroup) view).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A finger drag on the view from its middle by dy pixels (up when negative), as a pull to refresh or to load more. */
    public static void pull(android.view.View view, int dy) {
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        int[] actions = {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_MOVE,
                android.view.MotionEvent.ACTION_MOVE, android.view.MotionEvent.ACTION_UP};
        float[] at = {y, y + dy / 2f, y + dy, y + dy};
        for (int k = 0; k < actions.length; k++) {
            android.view.MotionEvent e = android.view.MotionEvent.obtain(t, t + 50 * k, actions[k], x, at[k], 0);
            view.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /** Whether the server stand-in holds a greeting (accost.php) from the one user to the other. */
    public static boolean greeted(Store store, String from, String to) {
        synchronized (store) {
            for (Store.Message m : store.messages) {
                if (from.equals(m.from) && to.equals(m.to) && "accost.php".equals(m.extra)) {
                    return true;
                }
            }
            return false;
        }
    }
}
