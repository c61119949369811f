package com.ms.rensavio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.rensavio.obdario.commonlibrary.upload.PreferenceHelper;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import server.standin.AppServer;

/**
 * The start command (README): starts the server stand-in, points the app's domain setting at it as
 * HostInitActivity does, launches the manifest's launcher activity and follows the screens the app's own
 * code opens, writing a PNG of each to target/screens and printing the texts on it; the services the app
 * starts are created and started as Android would (TestApp.runStartedServices).
 * Run: mvn test -Dtest=AppRun -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {

    static AppServer server;

    @BeforeClass
    public static void startServer() {
        server = AppServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Points the app at the server stand-in, the way HostInitActivity stores a host. */
    static void useServerStandIn() {
        String domain = server.domain();
        PreferenceHelper.getInstance().putGlobalString("baseUrl", domain);
        PreferenceHelper.getInstance().putGlobalBoolean(domain + "_canUse", true);
    }

    @Test
    public void run() throws Exception {
        useServerStandIn();
        Application app = RuntimeEnvironment.getApplication();
        TestApp.runStartedServices(); // the ones the app starts with (ApplicationBase)
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        File dir = new File("target/screens");
        dir.mkdirs();
        for (int screen = 1; next != null && screen <= 8; screen++) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            TestApp.runStartedServices();
            View root = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File(dir, String.format("%02d-%s.png", screen, type.getSimpleName()));
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            StringBuilder texts = new StringBuilder();
            collectTexts(root, texts);
            System.out.println("screen " + screen + ": " + type.getName() + " -> " + png.getPath());
            System.out.println("  texts: " + texts);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));
            TestApp.runStartedServices();
            next = nextOwnScreen(app, activity);
        }
    }

    /** The next started intent that opens one of the app's own screens (permission requests and the like are skipped). */
    static Intent nextOwnScreen(Application app, Activity activity) {
        for (Intent next : new Intent[] {shadowOf(app).getNextStartedActivity(), shadowOf(activity).getNextStartedActivity()}) {
            while (next != null) {
                if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                    return next;
                }
                System.out.println("  started elsewhere: " + next);
                next = next == null ? null : shadowOf(app).getNextStartedActivity();
            }
        }
        return null;
    }

    static void collectTexts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.append('[').append(text).append("] ");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }
}
