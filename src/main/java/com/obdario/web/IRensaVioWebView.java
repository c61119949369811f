/*
 * Controls the screens use on a web view: reload, cache and mixed-content settings, cache clearing
 * and progress bar visibility.
 */
package com.obdario.web;

/**
 * 网页控件
 */
public interface IRensaVioWebView {

    void reload();

    void setCacheMode(int cacheMode);

    void setMixedContentMode(int mode);

    void clearCache(boolean clearDisk);

    void setShowProgress(boolean showProgress);
}
