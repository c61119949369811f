/*
 * Wraps a WebView from an inflated ad header layout, with JavaScript, DOM storage and a database
 * turned on and a cache folder under the app's cache directory. loadUrl records the address,
 * attaches or removes the "android" bridge depending on the host check, clears cache and history,
 * and loads the page. start and stop drive the bridge and track a running flag; if the bridge
 * throws, they reload the stored address.
 */
package com.obdario.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.text.CommonUtils;

import com.obdario.common.interfaces.JsAndroidInterface;
import com.obdario.common.link.LinkHandler;
import com.obdario.control.init.ApplicationBase;
import com.obdario.view.activity.SetHelpActivity;
import com.ms.rensavio.R;

public class CustomWebView extends FrameLayout {

    /**
     * Set by start, stop and setRunning and returned by isRunning; it does not query the bridge
     * itself.
     */
    boolean running;
    WebView webView;
    Context context;
    JsAndroidInterface jsInterface;
    int flags;
    /**
     * Holds the last address passed to loadUrl, which start and stop reload if the bridge throws.
     */
    String url = "";
    private ImageView ivClose;
    /**
     * Only stored and returned by the accessors shown here.
     */
    OnLoadListener onLoadListener;

    public CustomWebView(@NonNull Context context) {
        this(context, null);
    }

    public CustomWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OnLoadListener getOnLoadListener() {
        return onLoadListener;
    }

    public String getUrl() {
        return url;
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public CustomWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // The close icon in the inflated layout is hidden from the start.
        LayoutInflater.from(this.context).inflate(R.layout.nearby_ad_headview, this);
        ivClose = (ImageView) findViewById(R.id.iv_close_ad_tip);
        ivClose.setVisibility(GONE);
        this.webView = (WebView) findViewById(R.id.webView_ad);
        // Link handling goes through CustomWebViewClient, which is given this wrapper.
        webView.setWebViewClient(new CustomWebViewClient(this));
        WebSettings localWebSettings = this.webView.getSettings();
        localWebSettings.setJavaScriptEnabled(true);
        localWebSettings.setAllowContentAccess(true);
        localWebSettings.setDatabaseEnabled(true);
        localWebSettings.setDomStorageEnabled(true);
        localWebSettings.setAppCacheEnabled(false);
        localWebSettings.setSavePassword(false);
        localWebSettings.setSaveFormData(false);
        localWebSettings.setUseWideViewPort(true);
        localWebSettings.setLoadWithOverviewMode(true);
        localWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // The same webcache folder under the app cache directory serves as both the app cache path
        // and the database path.
        String appCacheDir = ApplicationBase.instance.getCacheDir().getAbsolutePath() + "/webcache";
        localWebSettings.setAppCachePath(appCacheDir);// 设置缓存路径
        localWebSettings.setDatabasePath(appCacheDir);
        // The bridge is registered at construction, and loadUrl then keeps or removes it for each
        // page.
        jsInterface = new JsAndroidInterface(webView);
        webView.addJavascriptInterface(jsInterface, "android");
    }

    public void loadUrl(String url) {
        CommonUtils.logInfoString("url:", url, "CustomWebView");
        this.url = url;
        // Only the app's own pages get the "android" bridge; another host's ad page loads without it.
        if (!TextUtils.isEmpty(url) && SetHelpActivity.isAppHost(url)) {
            this.webView.addJavascriptInterface(jsInterface, "android");
        } else {
            this.webView.removeJavascriptInterface("android");
        }
        // Cache and history are cleared before each load, so the WebView's back history starts
        // from this page.
        this.webView.clearCache(true);
        this.webView.clearHistory();
        // A null or empty url is loaded as an empty string.
        this.webView.loadUrl(TextUtils.isEmpty(url) ? "" : url);
    }

    // Used by CustomWebViewClient: hands the URL to the app's link handling and consumes it.
    static boolean handleUrl(CustomWebView view, String url) {
        LinkHandler.handle(url, view.context);
        return true;
    }

    /**
     * Marks the view running and starts the bridge. If that throws, the stored page is reloaded
     * instead, with running already set to true.
     */
    public void start() {
        try {
            if (jsInterface != null) {
                running = true;
                jsInterface.start();
            }
        } catch (Exception e) {
            loadUrl(url);
        }
    }

    /**
     * Clears running and stops the bridge, the mirror of start; if stopping throws, the stored
     * page is reloaded.
     */
    public void stop() {
        try {
            if (jsInterface != null) {
                running = false;
                jsInterface.stop();
            }
        } catch (Exception e) {
            loadUrl(url);
        }
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Callback type held by setOnLoadListener; nothing in this class calls onLoad or produces its
     * status value.
     */
    public interface OnLoadListener {

        void onLoad(int status);
    }
}
