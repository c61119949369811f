package com.obdario.me.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * 修改个人资料的返回
 */
public class SetUserInfoBean extends BaseBean {

}
