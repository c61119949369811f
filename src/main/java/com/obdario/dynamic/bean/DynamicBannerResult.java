package com.obdario.dynamic.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseObjectDataBean;
import com.obdario.dynamic.entity.BlogTopEntity;

import java.util.List;

/**
 * Description: 动态广告bean
 */
public class DynamicBannerResult extends BaseObjectDataBean<List<BlogTopEntity>> {

}
