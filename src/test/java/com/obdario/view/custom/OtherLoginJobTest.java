package com.obdario.view.custom;

import static com.ms.rensavio.TestApp.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import com.google.gson.JsonObject;
import com.ms.rensavio.R;
import com.ms.rensavio.TestApp;
import com.obdario.control.init.ApplicationBase;
import com.ms.rensavio.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.obdario.login.activity.LoginActivity;
import com.obdario.login.activity.kt.RegistNickNameActivity;
import com.obdario.login.activity.kt.RegistPhotoMainActivity;
import com.obdario.login.activity.kt.RegistSexSetActivity;
import com.obdario.login.cache.RegisterInfoStore;
import com.obdario.user.model.UserInfo;
import com.obdario.view.activity.MainTabActivity;
import com.rensavio.obdario.commonlibrary.state.AppState;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import server.standin.AppServer;
import server.standin.Store;

/**
 * Job "log in with WeChat": the WeChat app itself is not there; its answer (an auth code) reaches WXEntryActivity
 * through the SDK, the app's server exchanges the code for the openid, the login screen's OtherLoginView signs in
 * with it and a first-time account goes on to the profile steps.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherLoginJobTest {

    Application app;
    AppServer server;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        server = TestApp.server();
        AppState.getInstance().setState(1); // as the launcher screen AppStartPager sets it
    }

    @Test
    public void aFirstWeChatSignInMakesTheAccountAndStartsTheProfileSteps() throws InterruptedException {
        Robolectric.buildActivity(LoginActivity.class).setup();
        // WeChat answers the sign-in with an auth code (it has given the code out for this openid);
        // WXEntryActivity gets it through the SDK and the app's server exchanges it
        server.store().wxCodes.put("wx-code-1", "wx-open-1");
        JsonObject profile = new JsonObject();
        profile.addProperty("nickname", "Wei");
        profile.addProperty("sex", 2);
        profile.addProperty("headimgurl", "http://img.example/wei.png");
        server.store().wxProfiles.put("wx-open-1", profile);
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = "wx-code-1";
        resp.state = "none"; // as OtherLoginView asks
        Bundle answer = new Bundle();
        resp.toBundle(answer);
        String content = "weixin://sendresp";
        int sdkVersion = 0x28000000;
        Intent fromWeChat = new Intent(app, WXEntryActivity.class).putExtras(answer)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, "com.tencent.mm"));
        Robolectric.buildActivity(WXEntryActivity.class, fromWeChat).setup();
        RegistSexSetActivity sex = null;
        for (int i = 0; sex == null && i < 400; i++) {
            // the stand-in answers nothing meanwhile, so WeChat's profile comes after the sex step opened
            synchronized (server.store()) {
                Intent next = nextStarted();
                if (next != null) {
                    assertEquals(RegistSexSetActivity.class.getName(), next.getComponent().getClassName());
                    sex = Robolectric.buildActivity(RegistSexSetActivity.class, next).setup().get();
                }
            }
            Thread.sleep(20);
        }
        assertNotNull(sex);
        Store.User user = server.store().byAccount("wx:wx-open-1");
        assertNotNull(user);
        assertEquals(user.id, ApplicationBase.getUserLoginInfo().getUserid());
        // the WeChat profile fills the profile steps, the open sex step too
        await(() -> "http://img.example/wei.png".equals(RegisterInfoStore.getInstance().getPhoto()));
        assertEquals("Wei", RegisterInfoStore.getInstance().getName());
        ImageView woman = sex.findViewById(R.id.image_view_woman);
        await(() -> shadowOf(woman.getDrawable()).getCreatedFromResId() == R.drawable.register_gender_woman_h);
        assertEquals(UserInfo.WOMAN, RegisterInfoStore.getInstance().getSex());
        sex.findViewById(R.id.commonButton).performClick();
        RegistNickNameActivity name = Robolectric.buildActivity(RegistNickNameActivity.class, awaitStarted()).setup().get();
        assertEquals(UserInfo.WOMAN, user.gender);
        ((EditText) name.findViewById(R.id.editText)).setText("Wei");
        name.findViewById(R.id.commonButton).performClick();
        RegistPhotoMainActivity photo = Robolectric.buildActivity(RegistPhotoMainActivity.class, awaitStarted()).setup().get();
        photo.findViewById(R.id.commonButton).performClick(); // no upload: WeChat's picture is the avatar
        assertEquals(MainTabActivity.class.getName(), awaitStarted().getComponent().getClassName());
        assertEquals("http://img.example/wei.png", user.avatar);
    }

    /** Idles the main looper; the next screen the app started (the system's permission requests passed over), or null. */
    private Intent nextStarted() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next;
        do {
            next = shadowOf(app).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        return next;
    }

    private Intent awaitStarted() {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = nextStarted()) != null);
        return next[0];
    }
}
