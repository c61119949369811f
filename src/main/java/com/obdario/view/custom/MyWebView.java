/*
 * A WebView that draws its own thin progress bar over the page, hides it when a load completes and
 * shows a toast on load errors. The constructor installs ProgressChromeClient, which drives the
 * bar and then passes file-chooser, progress and title callbacks on to an optional client set
 * through setMyWebChromeClient. onScrollChanged moves the bar with each scroll so it stays at the
 * top of the visible area. The context must be an Activity, because the error handler casts it.
 */
package com.obdario.view.custom;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import androidx.annotation.RequiresApi;

import com.obdario.control.util.ToastHelper;
import com.ms.rensavio.R;

public class MyWebView extends WebView{
    public MyWebView (Context context, AttributeSet attr){
        super(context,attr);
        this.context = context;
        // Inflated with no parent and then added as a child, so it draws inside the web content.
        // The AbsoluteLayout params (full width, 10 px high, at 0,0) give it the x/y fields that
        // onScrollChanged updates.
        progressBar = (ProgressBar) LayoutInflater.from(context).inflate(R.layout.progressbar, null);
        progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(-1, 10, 0, 0));
        addView(progressBar);
        // Calling setWebChromeClient directly later would replace this client and stop the
        // progress handling, so extra callbacks must go through setMyWebChromeClient.
        setWebChromeClient(new ProgressChromeClient());
        setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The cast throws ClassCastException if the view was inflated with a context that
                // is not an Activity.
                ToastHelper.getInstance().showToast( (Activity)MyWebView.this.context,
                                                     "Oh no! " + description);
            }
        });
        getSettings().setBuiltInZoomControls(true);
        getSettings().setUseWideViewPort(true);
    }
    private ProgressBar progressBar;
    private Context context;
    /**
     * Optional delegate for forwarded callbacks. While it is null, only the progress bar reacts.
     */
    private WebChromeClient chromeClient;


    public class ProgressChromeClient extends WebChromeClient {
        @RequiresApi(api = 21)
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback <Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // With no delegate, the base WebChromeClient handles the request, and it returns
            // false, so no chooser is shown.
            if (chromeClient == null) {
                return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            }
            return chromeClient.onShowFileChooser(webView,filePathCallback,fileChooserParams);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // At 100 the bar is hidden, and any lower value shows it again. So a new load after a
            // finished one brings it back: 100 and then 10 makes it visible at 10.
            if (newProgress == 100) {
                progressBar.setVisibility(GONE);
            } else {
                if (progressBar.getVisibility() == GONE)
                    progressBar.setVisibility(VISIBLE);
                progressBar.setProgress(newProgress);
            }
            if (chromeClient != null) {
                chromeClient.onProgressChanged(view, newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (chromeClient != null) {
                chromeClient.onReceivedTitle(view, title);
            }
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Moving the bar to the new scroll offset keeps it at the top-left of the viewport instead
        // of scrolling off with the content. For example, scrolling to t=500 places it at y=500.
        LayoutParams lp = (LayoutParams) progressBar.getLayoutParams();
        lp.x = l;
        lp.y = t;
        progressBar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
    }

    /**
     * Replaces any earlier delegate. Passing null returns to progress-only handling.
     */
    public void setMyWebChromeClient(WebChromeClient webChromeClient) {
        this.chromeClient = webChromeClient;
    }

}
