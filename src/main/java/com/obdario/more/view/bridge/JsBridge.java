/*
 * Adapts BridgeWebViewClient to handlers that reply through a CallBack instead of a
 * ResponseCallback. The constructor and registerHandler wrap each BridgeHandler through adapt, and
 * callHandler wraps the CallBack in a ResponseCallback that forwards the result. A null handler or
 * callback is passed on as null, not wrapped.
 */
package com.obdario.more.view.bridge;

import android.webkit.WebView;

/**
 * BridgeWebViewClient 的另一套回调命名：BridgeHandler.handle(data, CallBack)，CallBack.onCallBack(data)
 */
public class JsBridge extends BridgeWebViewClient {

    public interface BridgeHandler {
        void handle(Object data, CallBack responseCallback);
    }

    public interface CallBack {
        void onCallBack(Object data);
    }

    public JsBridge(WebView webView, BridgeHandler defaultHandler) {
        super(webView, adapt(defaultHandler));
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        super.registerHandler(handlerName, adapt(handler));
    }

    public void callHandler(String handlerName, Object data, final CallBack callBack) {
        // A null callBack stays null, so the base class gets no callback at all; a wrapper around
        // null would throw when the reply arrives.
        super.callHandler(handlerName, data, callBack == null ? null : new ResponseCallback() {
            @Override
            public void onResult(Object result) {
                callBack.onCallBack(result);
            }
        });
    }

    /**
     * When the base class delivers a JS call with its ResponseCallback, the handler gets a fresh
     * CallBack whose onCallBack hands the reply straight to that ResponseCallback.
     */
    private static BridgeWebViewClient.BridgeHandler adapt(final BridgeHandler handler) {
        if (handler == null) {
            return null;
        }
        return new BridgeWebViewClient.BridgeHandler() {
            @Override
            public void handle(Object data, final ResponseCallback jsCallback) {
                handler.handle(data, new CallBack() {
                    @Override
                    public void onCallBack(Object result) {
                        jsCallback.onResult(result);
                    }
                });
            }
        };
    }
}
