/*
 * Shows a rule page in a dialog that is as wide as the screen, with a picture above a WebView;
 * callers set the page with setUrl and the picture with setTitleImage after construction.
 */
package com.obdario.view.custom.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.ms.rensavio.R;
import com.rensavio.android.sdk.image.ImageLoader;

/**
 * The lucky draw rule page in a dialog: a title picture over a web page, closed by its close
 * icon or the back key.
 */
public class LuckyDrawH5Dialog extends Dialog {

    private final ImageView titleImage;
    private final WebView webView;

    public LuckyDrawH5Dialog(Context context) {
        super(context, R.style.common_dialog);
        setContentView(R.layout.dialog_lucky_draw_h5);
        titleImage = findViewById(R.id.iv_h5_title);
        webView = findViewById(R.id.web_h5);
        // A WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        findViewById(R.id.iv_h5_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Lets the back key close the dialog as well as the close icon.
        setCancelable(true);
        Window window = getWindow();
        if (window != null) {
            // Full width, height from the content.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setUrl(String url) {
        // A null url is ignored, so the WebView keeps whatever it showed before.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    public void setTitleImage(String titleImageUrl) {
        ImageLoader.getInstance().displayImage(getContext(), (Object) titleImageUrl, titleImage, -1);
    }
}
