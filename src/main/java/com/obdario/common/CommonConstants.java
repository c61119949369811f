/*
 * Constants built once when the class loads, so notExistMessage reflects regionFlag at that
 * moment.
 */
package com.obdario.common;

import app.text.CommonUtils;

public class CommonConstants {
    public static final String notExistMessage = AppState.getBrandStrings().getAiNumberLabel() + "不存在";

    public static final String privacyUrl = CommonUtils.appendPrefixed(CommonUtils.newBuilderOne("http://user."), "/privacy.php");
}
