/*
 * Adapts BridgeWebViewClient to JsHandler and JsCallback. Handlers from the constructor and
 * registerHandler go through adapt. Callbacks given to callHandler are wrapped in a
 * ResponseCallback that forwards the result. Null handlers and callbacks reach the base class as
 * null.
 */
package com.obdario.more.view.bridge;

import android.webkit.WebView;

/**
 * BridgeWebViewClient 的另一套回调命名：JsHandler.handle(data, JsCallback)，JsCallback.onResult(data)
 */
public class JsBridgeWebViewClient extends BridgeWebViewClient {

    public interface JsHandler {
        void handle(Object data, JsCallback callback);
    }

    public interface JsCallback {
        void onResult(Object data);
    }

    public JsBridgeWebViewClient(WebView webView, JsHandler defaultHandler) {
        super(webView, adapt(defaultHandler));
    }

    public void registerHandler(String handlerName, JsHandler handler) {
        super.registerHandler(handlerName, adapt(handler));
    }

    public void callHandler(String handlerName, Object data, final JsCallback callback) {
        // Null is kept as null so the base class sees no callback; wrapping it would make onResult
        // call through a null reference.
        super.callHandler(handlerName, data, callback == null ? null : new ResponseCallback() {
            @Override
            public void onResult(Object result) {
                callback.onResult(result);
            }
        });
    }

    /**
     * The returned BridgeHandler gives the JsHandler a JsCallback that forwards each reply to the
     * ResponseCallback of that same JS call.
     */
    private static BridgeHandler adapt(final JsHandler handler) {
        if (handler == null) {
            return null;
        }
        return new BridgeHandler() {
            @Override
            public void handle(Object data, final ResponseCallback jsCallback) {
                handler.handle(data, new JsCallback() {
                    @Override
                    public void onResult(Object result) {
                        jsCallback.onResult(result);
                    }
                });
            }
        };
    }
}
