/*
 * Callback base that the web view wrappers call for titles, load progress and file choosing. Every
 * method has an empty or false default, so subclasses override only what they need.
 */
package com.obdario.web;

import android.net.Uri;
import android.view.View;

/**
 * 网页内核的标题、进度和文件选择回调（两种内核共用），默认什么也不做
 */
public abstract class ChromeClientListener {

    /**
     * 文件选择的参数
     */
    public static class FileChooserParams {

        /**
         * Accept types exactly as handed over. This class neither checks nor fills them.
         */
        public String[] acceptTypes;

        public boolean multiple;
    }

    public void onReceivedTitle(View view, String title) {
    }

    public void onProgressChanged(View view, int newProgress) {
    }

    /**
     * 返回 true 表示已处理，之后须调用 filePathCallback
     */
    public boolean onShowFileChooser(View webView, ResultCallback<Uri[]> filePathCallback, FileChooserParams params) {
        // The default leaves file choosing unhandled and never touches filePathCallback.
        return false;
    }
}
