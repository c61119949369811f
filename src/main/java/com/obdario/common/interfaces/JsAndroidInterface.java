/*
 * Bridges a WebView page and native code. Native code runs page functions through the
 * nativeCallWeb overloads; methods marked @JavascriptInterface are callable from the page and
 * either post events on the event bus, broadcast a setting change, update the user info, or run
 * the page's start and stop functions on the WebView's thread.
 */
package com.obdario.common.interfaces;

import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import app.text.format.util.CommonUtils;

import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.obdario.broadcast.IntentActions;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;

import java.io.Serializable;

/**
 * Javascript Native 接口，Web调用Native的逻辑都封装在这里
 */
public class JsAndroidInterface implements Serializable {
    public static final String TAG = "JsAndroidInterface";

    // js调用android回调方法 通知h5音乐开关
    public static final String FUC_MUSIC_SWITCH = "musicSwitch";

    private WebView mWebView;


    public JsAndroidInterface(WebView webView) {
        mWebView = webView;
    }

    /**
     * Builds "fuc(params)" with params inserted verbatim, so string arguments must arrive already
     * quoted; fuc "musicSwitch" with params "1" runs musicSwitch(1). Like the other overloads it
     * calls evaluateJavascript directly, so it must be called on the WebView's thread.
     */
    public void nativeCallWeb(String fuc, String params, ValueCallback<String> resultCallback) {
        String json = fuc + "(" + params + ")";
        CommonUtils.logInfoString("json:", json, TAG);
        mWebView.evaluateJavascript(json, resultCallback);
    }

    public void nativeCallWeb(String fuc, String params) {
        nativeCallWeb(fuc, params, null);
    }

    public void nativeCallWeb(String json) {
        mWebView.evaluateJavascript(json, null);
    }

    /**
     * 关闭页面
     */
    @JavascriptInterface
    public void finish() {
        // Nothing is closed here; the request only goes out on the event bus as "EVENT_CODE_0063".
        EventMessage eventMessage = new EventMessage<>(
                "EVENT_CODE_0063");
        EventBusHelper.getInstance().sendEvent(eventMessage);
    }

    /**
     * 将h5传来的消息通过事件总线发出
     */
    @JavascriptInterface
    public void sendMessage(String msg) {
        EventMessage eventMessage = new EventMessage<>(
                "EVENT_CODE_0064", msg);
        EventBusHelper.getInstance().sendEvent(eventMessage);
    }


    /**
     * 开始（js调用）。A page's call comes on the bridge thread, so the load is posted to the
     * WebView's own thread.
     */
    @JavascriptInterface
    public void start() {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl("javascript:start()");
            }
        });
    }

    /**
     * 停止（js调用）。Posted to the WebView's own thread, as start() is.
     */
    @JavascriptInterface
    public void stop() {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl("javascript:stop()");
            }
        });
    }

    /**
     * 语音开关
     */
    @JavascriptInterface
    public void audio_call_switch(String str) {
        AppLogs.log(5, "Morgan", "audio_call_switch==" + str);
        if (!TextUtils.isEmpty(str)) {
            // A non-numeric string throws NumberFormatException. A value of 0 broadcasts isopen 1,
            // and any other number, such as 1 or 2, broadcasts isopen 0.
            int message = Integer.parseInt(str);
            Intent action = new Intent(IntentActions.userInfoUserReg2SettingDisturbAction);
            action.putExtra("isopen", (message == 0) ? 1 : 0);
            ApplicationBase.instance.sendBroadcast(action);
        }
    }

    /**
     * 语音开关
     */
    @JavascriptInterface
    public void voip_switch(String str) {
        if (!TextUtils.isEmpty(str)) {
            // The parsed number is stored as is; an empty or null string leaves the setting
            // unchanged.
            ApplicationBase.getUserInfo().setVoip_switch(Integer.parseInt(str));
        }
    }

}
