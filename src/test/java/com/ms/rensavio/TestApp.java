package com.ms.rensavio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import com.obdario.blacklist.dao.UserLoginBiz;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import com.rensavio.obdario.commonlibrary.upload.PreferenceHelper;
import server.standin.AppServer;
import server.standin.Store;

/**
 * Shared set-up for the job tests: the server stand-in, the app's domain setting pointed at it (as
 * HostInitActivity stores a host), and a signed-in user made through the app's own login code.
 */
public final class TestApp {

    private TestApp() {
    }

    /** The app's services created so far and the start requests handed on, for the application they belong to. */
    private static Application servicesOf;
    private static final Map<String, ServiceController<? extends Service>> SERVICES = new HashMap<>();
    private static final Set<Intent> HANDED_ON = Collections.newSetFromMap(new IdentityHashMap<>());
    private static int startId;

    /**
     * Does the host's part for the services the app started (Robolectric only records them): each one
     * is created the first time and then handed the start command, as Android would. The record stays
     * as it is for tests that read it.
     */
    public static void runStartedServices() {
        Application app = RuntimeEnvironment.getApplication();
        if (servicesOf != app) {
            servicesOf = app;
            SERVICES.clear();
            HANDED_ON.clear();
        }
        for (Intent started : shadowOf(app).getAllStartedServices()) {
            if (!HANDED_ON.add(started) || started.getComponent() == null
                    || !app.getPackageName().equals(started.getComponent().getPackageName())) {
                continue;
            }
            String name = started.getComponent().getClassName();
            ServiceController<? extends Service> service = SERVICES.get(name);
            if (service == null) {
                try {
                    service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), started).create();
                } catch (ClassNotFoundException e) {
                    throw new AssertionError(e);
                }
                SERVICES.put(name, service);
            }
            service.withIntent(started).startCommand(0, ++startId);
        }
    }

    /**
     * Starts the server stand-in (once per JVM) and points the app's stored domain at it. The first
     * time, it also decodes an image on the main thread: Robolectric's native graphics sets up its JNI
     * class table on the first thread that decodes one, and on one of the app's pool threads that can
     * abort the JVM (JniConstants: Class not found: java/nio/FloatBuffer).
     */
    public static AppServer server() {
        AppServer server = AppServer.current();
        if (server == null) {
            server = AppServer.start(0);
            decodeOnMainThread();
        }
        PreferenceHelper.getInstance().putGlobalString("baseUrl", server.domain());
        PreferenceHelper.getInstance().putGlobalBoolean(server.domain() + "_canUse", true);
        runStartedServices();
        return server;
    }

    private static void decodeOnMainThread() {
        java.io.File file = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "decode-once.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        android.graphics.BitmapFactory.decodeFile(file.getPath());
        file.delete();
    }

    /**
     * Makes an account with a filled-in profile on the server and logs in with it through
     * UserLoginBiz.login, which stores userid, token and isblank where the app reads them.
     */
    public static Store.User signIn(String account, String nickname) {
        AppServer server = server();
        Store.User user = server.store().byAccount(account);
        if (user == null) {
            user = server.store().createUser(account, "secret1");
            user.nickname = nickname;
        }
        new UserLoginBiz().login("86", account, "secret1", false, "");
        runStartedServices();
        return user;
    }

    /** Idles the main looper until the app's background task has answered (real threads); fails after about 8 s. */
    public static void await(BooleanSupplier done) {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("the app did not answer in time");
    }
}
