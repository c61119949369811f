package com.rensavio.obdario.module.match.api.data;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.module.match.bean.MatchQuickMessageBean;

import java.util.List;

/**
 * The quick reply list of a match chat.
 */
public class MatchQuickMsgListData extends BaseBean {
    public List<MatchQuickMessageBean> data;
}
