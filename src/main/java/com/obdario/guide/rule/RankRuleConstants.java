/*
 * Builds, when first read, the guide rule page address on the host from CollectionUtils.getHost.
 */
package com.obdario.guide.rule;

import app.text.CommonUtils;

import lib.common.core.util.CollectionUtils;

public interface RankRuleConstants {

    String RULE_URL = CommonUtils.newBuilder("http://m.")
            .append(CollectionUtils.getHost()).append("/guide/rule.php") .toString();
    ;
}
