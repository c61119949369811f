package com.obdario.me.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * 移除粉丝的返回
 */
public class DelFunsBean extends BaseBean {

}
