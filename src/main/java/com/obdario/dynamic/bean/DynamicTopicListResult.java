package com.obdario.dynamic.bean;

import com.obdario.dynamic.entity.BlogPosterEntity;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.util.List;

/**
 * A page of a topic's posts; timestamp is the cursor of the next page.
 */
public class DynamicTopicListResult extends BaseBean {
    private static final long serialVersionUID = 1L;

    public List<BlogPosterEntity> data;
    public String timestamp;
}
