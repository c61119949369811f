package com.obdario.dynamic.view;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.ms.rensavio.TestApp;
import com.rensavio.obdario.commonlibrary.state.AppState;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import androidx.recyclerview.widget.RecyclerView;
import java.util.function.BooleanSupplier;
import server.standin.Store;

/** Steps shared by the feed and family job tests: wait for the app's background requests, find shown text. */
public final class FeedSteps {

    private FeedSteps() {
    }

    /** What the launcher screen AppStartPager sets before any other screen opens (else screens restart the app). */
    public static void started() {
        AppState.getInstance().setState(1);
        // ARouter is initialised once per JVM, with the first test's Application; routes started
        // without a context go through that one, so it is pointed at this test's Application
        try {
            java.lang.reflect.Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter")
                    .getDeclaredField("mContext");
            context.setAccessible(true);
            context.set(null, RuntimeEnvironment.getApplication());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The list row (the list's direct child) that holds the view. */
    public static View rowOf(View view) {
        View row = view;
        while (row.getParent() instanceof View && !(row.getParent() instanceof RecyclerView)
                && !(row.getParent() instanceof android.widget.AdapterView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** A screen to follow an in-app link from (links start screens from the screen they are tapped on). */
    public static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Idles the main looper until the condition holds (the app's tasks answer on background threads). */
    public static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 750 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first shown TextView under root whose text contains the part, or null. */
    public static TextView findText(View root, String part) {
        if (root instanceof TextView && root.isShown() && String.valueOf(((TextView) root).getText()).contains(part)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), part);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The colour at the centre of what the image view's drawable draws (a loaded picture or a placeholder). */
    public static int shownColour(android.widget.ImageView view) {
        android.graphics.drawable.Drawable d = view.getDrawable();
        if (d == null) {
            return 0;
        }
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.Rect was = d.copyBounds();
        d.setBounds(0, 0, 8, 8);
        d.draw(new android.graphics.Canvas(b));
        d.setBounds(was);
        return b.getPixel(4, 4);
    }

    /** Whether two colours are the same up to JPEG's rounding. */
    public static boolean near(int a, int b) {
        return Math.abs(((a >> 16) & 255) - ((b >> 16) & 255)) + Math.abs(((a >> 8) & 255) - ((b >> 8) & 255))
                + Math.abs((a & 255) - (b & 255)) < 24;
    }

    /** A post by the user kept on the server, as a publish would leave it. */
    public static Store.Blog post(String id, Store.User author, String text) {
        Store.Blog b = new Store.Blog();
        b.id = id;
        b.userid = author.id;
        b.content = text;
        b.time = System.currentTimeMillis() / 1000L;
        TestApp.server().store().blogs.put(id, b);
        return b;
    }

    /** A user made on the server with a filled-in profile. */
    public static Store.User user(String account, String nickname) {
        Store.User u = TestApp.server().store().createUser(account, "secret1");
        u.nickname = nickname;
        return u;
    }
}
