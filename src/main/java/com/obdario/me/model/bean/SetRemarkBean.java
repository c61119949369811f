package com.obdario.me.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * 设置备注名的返回
 */
public class SetRemarkBean extends BaseBean {

}
