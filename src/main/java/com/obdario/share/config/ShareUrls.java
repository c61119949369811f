/*
 * Holds one constant, the share redirect URL, assembled by CommonUtils.
 */
package com.obdario.share.config;

import app.common.text.util.CommonUtils;

public interface ShareUrls {
    public static final String redirectUrl = CommonUtils.appendPrefixed(CommonUtils.newBuilderOne("http://share."), "/redirect.php");
}
