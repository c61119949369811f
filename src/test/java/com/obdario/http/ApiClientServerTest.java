package com.obdario.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rensavio.obdario.commonlibrary.upload.PreferenceHelper;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.standin.AppServer;

/** ApiClient builds the URL from the stored domain, HttpNet sends it and accepts only signed answers. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientServerTest {

    static AppServer server;

    @BeforeClass
    public static void startServer() {
        // Port 0 lets the server pick a free port, and domain() then gives the address that is in
        // use.
        server = AppServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void unknownAccountIsAnsweredThroughTheStoredDomain() throws Exception {
        PreferenceHelper.getInstance().putGlobalString("baseUrl", server.domain());
        // Besides being stored as baseUrl, the domain is marked usable under its own "_canUse"
        // key.
        PreferenceHelper.getInstance().putGlobalBoolean(server.domain() + "_canUse", true);
        HttpNet.HttpResult result = ApiClient.checkLogin("13900000001", "secret", "");
        assertTrue(result.success);
        assertEquals(103, new JSONObject(result.body).getInt("errno"));
    }

    @Test
    public void answersWithAWrongSignatureAreDropped() {
        String body = "{\"errno\":0,\"content\":\"ok\",\"time\":1700000000,\"md5\":\"00000000000000000000000000000000\"}";
        // A body whose md5 field doesn't sign its contents is dropped, and verifyResponse returns
        // an empty string for it.
        assertEquals("", HttpNet.verifyResponse(body));
    }
}
