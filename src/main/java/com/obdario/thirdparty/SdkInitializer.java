/*
 * Registers the WeChat app id at most once per process. The flag is set before the SDK calls, so a
 * failure in them is never retried. A null context returns without setting the flag.
 */
package com.obdario.thirdparty;

import android.content.Context;

import com.obdario.user.model.WeChatConfig;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 登录用的第三方 SDK 初始化（用户同意协议后）：把本包的微信 app id 注册给微信（app id 按包名取自 WeChatConfig）。
 */
public class SdkInitializer {

    private static boolean initialized;

    public static synchronized void init(Context context, String packageName) {
        if (initialized || context == null) {
            return;
        }
        initialized = true;
        IWXAPI api = WXAPIFactory.createWXAPI(context.getApplicationContext(), WeChatConfig.APP_ID, true);
        api.registerApp(WeChatConfig.APP_ID);
    }
}
