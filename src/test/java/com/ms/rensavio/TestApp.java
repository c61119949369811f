package com.ms.rensavio;

import com.obdario.blacklist.dao.UserLoginBiz;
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

    /** Starts the server stand-in (once per JVM) and points the app's stored domain at it. */
    public static AppServer server() {
        AppServer server = AppServer.current();
        if (server == null) {
            server = AppServer.start(0);
        }
        PreferenceHelper.getInstance().putGlobalString("baseUrl", server.domain());
        PreferenceHelper.getInstance().putGlobalBoolean(server.domain() + "_canUse", true);
        return server;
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
        return user;
    }
}
