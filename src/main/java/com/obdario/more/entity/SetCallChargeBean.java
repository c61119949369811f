package com.obdario.more.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * 设置通话/消息收费的返回
 */
public class SetCallChargeBean extends BaseBean {

}
