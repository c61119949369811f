package com.obdario.more.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.ms.rensavio.R;
import com.ms.rensavio.TestApp;
import com.obdario.blacklist.dao.UserLoginBiz;
import com.obdario.common.util.StorageUtils2;
import com.obdario.control.crop.CropPhoto;
import com.obdario.me.model.bean.MeMenuBean;
import com.obdario.me.view.activity.MeActivity;
import com.rensavio.obdario.commonlibrary.state.AppState;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import server.standin.Store;

/** Steps the job tests share: signing in, the "my" tab, waiting for the app's tasks, saving a photo's crop. */
public final class WalletSteps {

    private WalletSteps() {
    }

    /** A signed-in user with the configuration MainTabActivity's MenuTabsTask loads after login. */
    public static Store.User signIn(String account, String nickname) {
        AppState.getInstance().setState(1); // as the launcher screen AppStartPager sets it
        Store.User user = TestApp.signIn(account, nickname);
        UserLoginBiz.fetchAndSaveConfig();
        return user;
    }

    /** As the app does after a login (UserInfoSyncTask): loads my own profile into ApplicationBase.userInfo. */
    public static void loadMyProfile() {
        String id = com.obdario.control.init.ApplicationBase.getUserLoginInfo().getUserid();
        new com.obdario.common.asynctask.UserInfoSyncTask().execute(new String[]{id});
        waitFor(() -> com.obdario.control.init.ApplicationBase.userInfo != null
                && id.equals(com.obdario.control.init.ApplicationBase.userInfo.getUserid()));
        assertEquals(id, com.obdario.control.init.ApplicationBase.getUserInfo().getUserid());
    }

    /** The "my" tab's screen, as MainTabActivity hosts it. */
    public static MeActivity myPage() {
        MeActivity me = Robolectric.buildActivity(MeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return me;
    }

    /** Taps the row of the "my" page menu of the given type. */
    public static void tapMenuRow(MeActivity me, String type) {
        menuRow(me, type).performClick();
    }

    /** The row of the "my" page menu of the given type. */
    public static View menuRow(MeActivity me, String type) {
        RecyclerView list = me.findViewById(R.id.recyclerView_menu);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        View row = find(list, type);
        assertNotNull("the menu shows a row of type " + type, row);
        return row;
    }

    private static View find(View view, String type) {
        if (view.getId() == R.id.rel_me_menu && view.getTag() instanceof MeMenuBean
                && type.equals(((MeMenuBean) view.getTag()).getType())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The next screen the activity started, checked to be of the class. */
    public static Intent nextScreen(Activity from, Class<?> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        while (next != null && next.getComponent() == null) {
            next = shadowOf(from).getNextStartedActivity(); // the system's permission request
        }
        assertNotNull("a screen was started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Checks that none of the screens the activity started is of the classes. */
    public static void assertNoScreen(Activity from, Class<?>... types) {
        Intent next;
        while ((next = shadowOf(from).getNextStartedActivity()) != null) {
            for (Class<?> type : types) {
                if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
                    throw new AssertionError(type.getSimpleName() + " was started");
                }
            }
        }
    }

    /** Runs the main looper until the condition holds (the app's tasks run on their own threads). */
    public static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 80 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Lets the app's tasks run for about a second (for checking that nothing follows). */
    public static void settle() {
        for (int i = 0; i < 8; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The next started service of the class (the app also starts its background IICallService). */
    public static Intent startedService(Class<?> type) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (type.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        throw new AssertionError(type.getSimpleName() + " was not started");
    }

    /**
     * The crop screen the app asked for with the request, its crop saved with "OK". Robolectric's file
     * descriptors cannot close on Java 17 without java.io opened to it: the crop's output goes to the
     * file through a plain stream, as the platform writes it.
     */
    public static CropPhoto saveCrop(ShadowActivity.IntentForResult crop) {
        File cropped = new File(StorageUtils2.tempDir, "temp.jpg");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerOutputStreamSupplier(Uri.fromFile(cropped), () -> {
            try {
                return new FileOutputStream(cropped);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        CropPhoto cropper = Robolectric.buildActivity(CropPhoto.class, crop.intent).setup().get();
        settle();
        FrameLayout screen = (FrameLayout) ((FrameLayout) cropper.findViewById(android.R.id.content)).getChildAt(0);
        ((LinearLayout) screen.getChildAt(1)).getChildAt(1).performClick(); // "OK": save the crop
        return cropper;
    }
}
