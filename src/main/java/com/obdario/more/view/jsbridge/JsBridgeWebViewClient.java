package com.obdario.more.view.jsbridge;

import android.webkit.WebView;

import com.obdario.more.view.bridge.BridgeWebViewClient;

/**
 * BridgeWebViewClient 的另一套回调命名：JsHandler.handle(data, JsResponseCallback)，
 * JsResponseCallback.onResult(data)
 */
public class JsBridgeWebViewClient extends BridgeWebViewClient {

    public interface JsHandler {
        void handle(Object data, JsResponseCallback callback);
    }

    public interface JsResponseCallback {
        void onResult(Object data);
    }

    public JsBridgeWebViewClient(WebView webView, JsHandler defaultHandler) {
        super(webView, adapt(defaultHandler));
    }

    public void registerHandler(String handlerName, JsHandler handler) {
        super.registerHandler(handlerName, adapt(handler));
    }

    public void callHandler(String handlerName, Object data, final JsResponseCallback callback) {
        super.callHandler(handlerName, data, callback == null ? null : new ResponseCallback() {
            @Override
            public void onResult(Object result) {
                callback.onResult(result);
            }
        });
    }

    private static BridgeHandler adapt(final JsHandler handler) {
        if (handler == null) {
            return null;
        }
        return new BridgeHandler() {
            @Override
            public void handle(Object data, final ResponseCallback jsCallback) {
                handler.handle(data, new JsResponseCallback() {
                    @Override
                    public void onResult(Object result) {
                        jsCallback.onResult(result);
                    }
                });
            }
        };
    }
}
