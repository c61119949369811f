package com.obdario.me.model.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * 真人认证提交结果，content 为提示文案
 */
public class AuthenticityResult extends BaseBean {

}
