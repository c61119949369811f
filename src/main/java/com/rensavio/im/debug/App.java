/*
 * Application subclass that, at process start, stores itself as the SDK app context and turns on
 * SDK debug mode.
 */
package com.rensavio.im.debug;

import android.app.Application;

import com.rensavio.android.sdk.app.SdkConfig;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        //在Application中赋值
        SdkConfig.appContext = this;
        //初始化配置信息
        SdkConfig.debugEnabled = true;
    }

}
