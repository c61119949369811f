/*
 * Carries one page of feed notification entries in its data list, next to the inherited result
 * fields.
 */
package com.obdario.dynamic.bean;

import com.obdario.dynamic.entity.BlogNoticeEntity;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.util.List;

/**
 * A page of feed notifications.
 */
public class DynamicNoticeResult extends BaseBean {
    private static final long serialVersionUID = 1L;

    public List<BlogNoticeEntity> data;
}
