/*
 * Outgoing messages from callHandler or send are held in startupMessageQueue until the first
 * onPageFinished. After that they go straight to the page through evaluateJavascript, posted to
 * the view's thread. The injected script signals pending page messages by loading a hidden iframe
 * with the bridge URL. shouldOverrideUrlLoading catches that URL and fetches the page queue.
 * handleMessage then routes each entry, either to a stored ResponseCallback by responseId or to a
 * handler. Callback ids link each request to its reply in both directions.
 */
package com.obdario.more.view.bridge;

import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 网页与 Java 之间的消息桥（wvjbscheme 协议）。
 * 页面加载完成后注入 window.WebViewJavascriptBridge；网页排队消息后跳转
 * wvjbscheme://__WVJB_QUEUE_MESSAGE__，这里取出队列并交给按名字注册的处理器
 * （没有名字或找不到时交给构造时传入的默认处理器）。callHandler 调用网页注册的处理器，
 * 网页的回应交给传入的 ResponseCallback。
 */
public class BridgeWebViewClient extends WebViewClient {

    /**
     * Receives the data of one page message. jsCallback carries a reply back when the page asked
     * for one, and does nothing otherwise.
     */
    public interface BridgeHandler {
        void handle(Object data, ResponseCallback jsCallback);
    }

    /**
     * Gets the page's reply to a callHandler call, and is also what a handler uses to answer a
     * page message.
     */
    public interface ResponseCallback {
        void onResult(Object data);
    }

    /**
     * Any navigation starting with this prefix is consumed by shouldOverrideUrlLoading and never
     * loaded.
     */
    static final String SCHEME = "wvjbscheme://";
    static final String QUEUE_HAS_MESSAGE = "__WVJB_QUEUE_MESSAGE__";
    /**
     * A URL with this marker makes the client inject the script again; the script returns early
     * when the bridge object already exists.
     */
    static final String BRIDGE_LOADED = "__BRIDGE_LOADED__";

    /**
     * The script keeps its own queue, page handlers, and pending callbacks keyed by ids built from
     * a counter and the current time. _fetchQueue returns the queue as JSON text and empties it.
     * _handleMessageFromObjC either resolves a pending callback or calls a named page handler,
     * passing a reply function that queues a responseId message. The script then runs any
     * functions waiting in window.WVJBCallbacks and fires a WebViewJavascriptBridgeReady event.
     */
    private static final String BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge){return;}"
            + "var q=[],h={},cb={},uid=1;"
            + "function flush(){var f=document.createElement('iframe');f.style.display='none';f.src='" + SCHEME + QUEUE_HAS_MESSAGE + "';"
            + "document.documentElement.appendChild(f);setTimeout(function(){document.documentElement.removeChild(f);},0);}"
            + "function send(n,d,r){var m={data:d};if(n){m.handlerName=n;}"
            + "if(r){var id='cb_'+(uid++)+'_'+new Date().getTime();cb[id]=r;m.callbackId=id;}q.push(m);flush();}"
            + "window.WebViewJavascriptBridge={registerHandler:function(n,f){h[n]=f;},"
            + "callHandler:function(n,d,r){if(typeof d=='function'){r=d;d=null;}send(n,d,r);},"
            + "send:function(d,r){send(null,d,r);},"
            + "_fetchQueue:function(){var s=JSON.stringify(q);q=[];return s;},"
            + "_handleMessageFromObjC:function(j){var m=JSON.parse(j);"
            + "if(m.responseId){var f=cb[m.responseId];if(f){f(m.responseData);delete cb[m.responseId];}return;}"
            + "var rc;if(m.callbackId){var cid=m.callbackId;rc=function(d){q.push({responseId:cid,responseData:d});flush();};}"
            + "var hf=m.handlerName?h[m.handlerName]:null;if(hf){hf(m.data,rc);}}};"
            + "var c=window.WVJBCallbacks;delete window.WVJBCallbacks;"
            + "if(c){for(var i=0;i<c.length;i++){c[i](window.WebViewJavascriptBridge);}}"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');document.dispatchEvent(e);})();";

    private final WebView webView;
    private final BridgeHandler defaultHandler;
    /**
     * Handlers by name; registering the same name again replaces the earlier handler.
     */
    private final Map<String, BridgeHandler> messageHandlers = new HashMap<>();
    /**
     * Pending replies for calls made from Java. Each entry is removed when its matching responseId
     * arrives, so every callback runs at most once.
     */
    private final Map<String, ResponseCallback> responseCallbacks = new HashMap<>();
    /**
     * Non-null only until the first onPageFinished. While it exists, outgoing messages and replies
     * wait here, because the page script may not be ready yet.
     */
    private List<JSONObject> startupMessageQueue = new ArrayList<>();
    /**
     * Counter for Java callback ids. The pre-increment makes the first id java_cb_1, and the java_
     * prefix keeps these ids apart from the page's cb_ ids.
     */
    private long uniqueId = 0;

    public BridgeWebViewClient(WebView webView, BridgeHandler defaultHandler) {
        this.webView = webView;
        this.defaultHandler = defaultHandler;
        // JavaScript must be enabled for the injected script and for evaluateJavascript. A null
        // view is accepted here, but dispatchMessage then sends nothing.
        if (webView != null) {
            webView.getSettings().setJavaScriptEnabled(true);
        }
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        // A null name or a null handler is ignored rather than stored.
        if (handlerName != null && handler != null) {
            messageHandlers.put(handlerName, handler);
        }
    }

    public void send(Object data) {
        callHandler(null, data, null);
    }

    public void callHandler(String handlerName, Object data, ResponseCallback responseCallback) {
        JSONObject message = new JSONObject();
        try {
            // Null data and null names are left out of the JSON, and the page script treats absent
            // fields as not given.
            if (data != null) {
                message.put("data", data);
            }
            if (handlerName != null) {
                message.put("handlerName", handlerName);
            }
            if (responseCallback != null) {
                // Example: the first two calls that pass callbacks get the ids java_cb_1 and
                // java_cb_2. The id goes into the message so that the page's reply can carry it
                // back as responseId.
                String callbackId = "java_cb_" + (++uniqueId);
                responseCallbacks.put(callbackId, responseCallback);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            // If the JSON cannot be built, the message is dropped without notice.
            return;
        }
        queueMessage(message);
    }

    private void queueMessage(JSONObject message) {
        // Messages are queued while the startup list exists and sent at once otherwise. Handler
        // replies also pass through here, so early replies wait as well.
        if (startupMessageQueue != null) {
            startupMessageQueue.add(message);
        } else {
            dispatchMessage(message);
        }
    }

    private void dispatchMessage(JSONObject message) {
        // quote turns the JSON text into a JavaScript string literal with quotes and backslashes
        // escaped, and the page script parses it back with JSON.parse.
        final String script = "WebViewJavascriptBridge._handleMessageFromObjC(" + JSONObject.quote(message.toString()) + ");";
        if (webView == null) {
            return;
        }
        // post runs the script on the view's thread, so callHandler and replies can be issued from
        // other threads.
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(script, null);
            }
        });
    }

    private void flushMessageQueue(WebView view) {
        // evaluateJavascript delivers the script's return value asynchronously as JSON text. Here
        // that text is a JSON-encoded string holding the queue's JSON.
        view.evaluateJavascript("WebViewJavascriptBridge._fetchQueue();", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                handleQueue(value);
            }
        });
    }

    /** value 是 _fetchQueue 返回的 JSON 文本再经 evaluateJavascript 编码成的字符串字面量 */
    void handleQueue(String value) {
        // An empty result, or the text null, means there is nothing to process.
        if (value == null || value.length() == 0 || "null".equals(value)) {
            return;
        }
        JSONArray messages;
        try {
            // The first parse normally yields a String holding the queue's JSON, which is then
            // parsed again into an array; a value that is already an array is used directly.
            // Example: a quoted value whose content is [{"data":1}] becomes a one-element array. A
            // decoded value that is not array text makes the second parse throw, and the whole
            // batch is skipped.
            Object decoded = new JSONTokener(value).nextValue();
            messages = decoded instanceof JSONArray ? (JSONArray) decoded : new JSONArray(decoded.toString());
        } catch (JSONException e) {
            return;
        }
        for (int i = 0; i < messages.length(); i++) {
            // Array entries that are not JSON objects are skipped.
            JSONObject message = messages.optJSONObject(i);
            if (message != null) {
                handleMessage(message);
            }
        }
    }

    private void handleMessage(JSONObject message) {
        // A responseId means the page is answering an earlier callHandler call. The reply is
        // resolved and no handler runs.
        String responseId = message.optString("responseId", null);
        if (responseId != null) {
            // The entry is removed rather than read, so a repeated reply with the same id finds
            // nothing and is ignored.
            ResponseCallback callback = responseCallbacks.remove(responseId);
            if (callback != null) {
                Object responseData = message.opt("responseData");
                // Missing responseData is turned into JSONObject.NULL, so callbacks never receive
                // a Java null; handler data at the end of this method is treated the same way.
                callback.onResult(responseData == null ? JSONObject.NULL : responseData);
            }
            return;
        }
        ResponseCallback responseCallback = null;
        final String callbackId = message.optString("callbackId", null);
        if (callbackId != null) {
            // When the page wants an answer, the handler's reply is wrapped as a responseId
            // message and sent back through queueMessage.
            responseCallback = new ResponseCallback() {
                @Override
                public void onResult(Object data) {
                    JSONObject response = new JSONObject();
                    try {
                        response.put("responseId", callbackId);
                        response.put("responseData", data);
                    } catch (JSONException e) {
                        return;
                    }
                    queueMessage(response);
                }
            };
        } else {
            // Without a callbackId, handlers still get a non-null callback whose replies go
            // nowhere, so they can call it unconditionally.
            responseCallback = new ResponseCallback() {
                @Override
                public void onResult(Object data) {
                }
            };
        }
        String handlerName = message.optString("handlerName", null);
        // A named message whose name is not registered falls back to the default handler, as does
        // an unnamed one. If the default handler is also null, the message is dropped.
        BridgeHandler handler = handlerName != null ? messageHandlers.get(handlerName) : defaultHandler;
        if (handler == null) {
            handler = defaultHandler;
        }
        if (handler != null) {
            Object data = message.opt("data");
            handler.handle(data == null ? JSONObject.NULL : data, responseCallback);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Bridge URLs are consumed and return true, so the WebView never tries to load them; every
        // other URL keeps the default behaviour.
        if (url != null && url.startsWith(SCHEME)) {
            // The loaded marker is checked first, so a URL containing both markers only triggers
            // injection.
            if (url.contains(BRIDGE_LOADED)) {
                injectBridge(view);
            } else if (url.contains(QUEUE_HAS_MESSAGE)) {
                flushMessageQueue(view);
            }
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Injects after every page load, since a new page starts without the bridge object; the
        // script skips setup if the object already exists.
        injectBridge(view);
        // Held messages are sent only after the first page load. The field is cleared before they
        // are sent and is never set again, so later pages in the same WebView receive messages
        // directly.
        if (startupMessageQueue != null) {
            List<JSONObject> queue = startupMessageQueue;
            startupMessageQueue = null;
            for (JSONObject message : queue) {
                dispatchMessage(message);
            }
        }
    }

    private void injectBridge(WebView view) {
        // No result callback is given, so the script's return value is ignored.
        view.evaluateJavascript(BRIDGE_JS, null);
    }
}
