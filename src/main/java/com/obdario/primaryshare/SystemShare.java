/*
 * Opens the system share sheet for one file given by Uri. The builder gathers the activity, MIME
 * type, file Uri and sheet title, and build copies them into a SystemShare whose fields are final.
 * shareBySystem then wraps an ACTION_SEND intent in a chooser and starts it.
 */
package com.obdario.primaryshare;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * 系统分享：用 Intent.ACTION_SEND 打开系统的分享面板，分享一个文件（按 Uri）。
 */
public class SystemShare {

    private final Activity activity;
    private final String contentType;
    private final Uri shareFileUri;
    private final String title;

    private SystemShare(SystemShareBuilder builder) {
        this.activity = builder.activity;
        this.contentType = builder.contentType;
        this.shareFileUri = builder.shareFileUri;
        this.title = builder.title;
    }

    /**
     * 打开系统分享面板；没有文件或没有能接收的应用时不打开，返回 false。
     */
    public boolean shareBySystem() {
        if (activity == null || shareFileUri == null) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        // A null or empty type falls back to the wildcard type, so any receiving app may be
        // offered.
        intent.setType(TextUtils.isEmpty(contentType) ? "*/*" : contentType);
        intent.putExtra(Intent.EXTRA_STREAM, shareFileUri);
        // Asks for read access to the Uri to be granted to the receiving app.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(Intent.createChooser(intent, title));
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    public static class SystemShareBuilder {
        /**
         * The activity is fixed at construction; every other setting is optional.
         */
        private final Activity activity;
        private String contentType;
        private Uri shareFileUri;
        private String title;

        public SystemShareBuilder(Activity activity) {
            this.activity = activity;
        }

        /** MIME 类型，如 "image/*" */
        public SystemShareBuilder setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public SystemShareBuilder setShareFileUri(Uri shareFileUri) {
            this.shareFileUri = shareFileUri;
            return this;
        }

        /** 分享面板的标题 */
        public SystemShareBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Each build takes the current settings; later setter calls do not change a share already
         * built.
         */
        public SystemShare build() {
            return new SystemShare(this);
        }
    }
}
