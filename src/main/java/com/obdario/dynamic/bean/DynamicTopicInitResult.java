package com.obdario.dynamic.bean;

import com.obdario.dynamic.entity.BlogPosterInitEntity;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * The head of a topic poster page.
 */
public class DynamicTopicInitResult extends BaseBean {
    private static final long serialVersionUID = 1L;

    public BlogPosterInitEntity data;
}
