package com.rensavio.obdario.module.match.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * The match rules answer: the rule text in "data".
 */
public class MatchRuleBean extends BaseBean {
    public String data;
}
