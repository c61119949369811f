/*
 * Shows an ad page in a WebView for an AppStartPager. When a page finishes loading, the pager's
 * WebView moves into its ad container, the close button appears, the auto-skip is scheduled and
 * the ad state is reset. A load error removes the pager's current ad id from its ad store. Taps on
 * http or https links go to SchemeRouter only when the user is logged in and not blank.
 */
package com.obdario.view.activity;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.obdario.common.firstshow.SchemeRouter;

class AppStartWebViewClient extends WebViewClient {
    final AppStartPager pager;

    AppStartWebViewClient(AppStartPager pager) {
        this.pager = pager;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // A View can have only one parent, so the WebView is first detached from its previous
        // RelativeLayout; otherwise addView would throw.
        if (pager.webView.getParent() != null) {
            ((RelativeLayout) pager.webView.getParent()).removeView(pager.webView);
        }
        pager.adContainer.removeAllViews();
        pager.adContainer.addView(pager.webView, layoutParams);
        pager.closeButton.setVisibility(View.VISIBLE);
        pager.scheduleAutoSkip();
        pager.resetAdState();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        pager.adStore.removeAd(pager.adId);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Pages with an invalid certificate are not loaded
        handler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            // Returning true consumes the link, so a logged-out or blank user stays on the current
            // page.
            if (!pager.isLoggedIn() || !pager.isNotBlankUser()) {
                return true;
            }
            return SchemeRouter.handleUrl(url, pager);
        }
        // Any other scheme returns false and is left to the WebView's own loading.
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }
}
