/*
 * Shows the page named in the "url" extra inside a transparent, untitled WebView and sends the
 * links the page follows to EldSchemeRouter instead of loading them in place. loadPage attaches
 * token, user id and user-agent headers taken from SharePreferenceHelp and HttpNet. It also
 * enables JavaScript and exposes the activity to the page as "android". The static instance points
 * at the live activity from the end of onCreate until onDestroy.
 */
package com.obdario.common.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obdario.control.init.ApplicationBase;
import com.obdario.http.HttpNet;
import com.ms.rensavio.R;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.HashMap;
import java.util.Map;

public class QinmiduPopDetailActivity extends Activity {

	private WebView webView;
	private String url;
	
	/**
	 * Always returns true; the router's outcome is not checked.
	 */
	private boolean openUrl(String url) {
		com.obdario.common.firstshow.EldSchemeRouter.handleUrl(url, this);
		return true;
	}
	public static QinmiduPopDetailActivity instance =null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_qinmidu_pop_detail_layout);
		
		url = getIntent().getStringExtra("url");
		
		webView = (WebView) findViewById(R.id.webView_ad);
		webView.setBackgroundColor(0); // 设置背景色
		// Together with setBackgroundColor(0), this makes the WebView transparent so the layout
		// behind it shows through.
		webView.getBackground().setAlpha(0); // 设置填充透明度 范围：0-255
		loadPage(url);
		
		instance = this;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
	}
	
	@SuppressWarnings("deprecation")
	@SuppressLint("JavascriptInterface")
	public void loadPage(String url){
		Map<String, String> extraHeaders = new HashMap<String, String>();
		// These headers go only with this first request. Link navigations are diverted by
		// shouldOverrideUrlLoading and are not loaded here with them.
		extraHeaders.put("X-API-TOKEN", SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("token"));
		extraHeaders.put("X-API-USERID", SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
		extraHeaders.put("X-API-UA", HttpNet.getUserAgent());
		extraHeaders.put("User-Agent", HttpNet.getUserAgent());
		webView.loadUrl(url,extraHeaders);
		webView.setFocusable(true);
		//启用JavaScript
		WebSettings webSettings = webView.getSettings(); // 进行有关的网页设置
		webSettings.setJavaScriptEnabled(true);
		// 不缩放载入内容
		webSettings.setSupportZoom(false);
		//向页面注入名为android的JS接口
		webView.addJavascriptInterface(this, "android");
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setAppCacheEnabled(false);
		
		webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode,
                    String description, String failingUrl) {
            	if (webView!= null) {
            		// On a load error the page is replaced with an empty HTML document instead of
            		// the WebView's own error page.
            		webView.loadData("<html><head><body></body></head></html>", "text/html","utf-8");
				}
            }

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Any SSL error cancels the load instead of going on.
				handler.cancel();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				openUrl(url);
				// Returning true keeps the WebView from loading the URL itself, so these
				// navigations leave only through openUrl.
				return true;
			}


		});
	}
}
