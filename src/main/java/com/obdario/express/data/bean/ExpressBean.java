/*
 * Carries the sticker list of one response and holds no logic.
 */
package com.obdario.express.data.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;

import java.util.List;

/**
 * 表情接口的返回：errno/content 来自 BaseBean，data 为表情列表。
 */
public class ExpressBean extends BaseBean {
    /**
     * Stays null unless it is set, so readers check it before iterating.
     */
    public List<ExpressionImageInfo> data;
}
