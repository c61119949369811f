/*
 * Shows a web page inside a DialogFragment. setUrl or setAdUrl stores the address before the
 * dialog is shown, onCreateView builds the WebView with JavaScript and DOM storage on and loads
 * that address, and onDestroyView destroys the WebView again. The window has no title and a
 * transparent background, so only the inflated layout draws the frame.
 */
package com.obdario.live.view;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.obdario.common.util.StringUtils;
import com.ms.rensavio.R;

/**
 * Shows a web page (an activity, the live help, a gift's page) in a dialog over the room, with a
 * close button. Links open inside the dialog.
 */
public class LiveAdFragmentDialog extends DialogFragment {
    /**
     * Stays empty until setUrl; when StringUtils.isNullString holds for it, the WebView loads
     * nothing and the dialog opens blank.
     */
    private String url = "";
    private WebView webView;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A window feature has to be requested before content is set on the dialog, so it is
        // requested here, before DialogFragment adds the view.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_live_ad, container, false);
        webView = (WebView) view.findViewById(R.id.wv_live_ad);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView rather than passing them
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        if (!StringUtils.isNullString(url)) {
            webView.loadUrl(url);
        }
        view.findViewById(R.id.iv_live_ad_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismissAllowingStateLoss still closes the dialog after the host has saved its
                // state, where dismiss would throw.
                dismissAllowingStateLoss();
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        // Nulling the field after destroy keeps a later pass from touching a destroyed WebView.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }

    /**
     * The url is read only in onCreateView, so it must be set before the dialog is shown; a later
     * call does not reload the page.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public void setAdUrl(String url) {
        setUrl(url);
    }
}
