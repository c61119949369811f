package com.obdario.view.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * 获取验证码的结果；errno 与 content 来自 BaseBean。
 */
public class VerifycodeBean extends BaseBean {
}
