package com.obdario.match.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;

/**
 * 退出语音匹配的返回 (the answer to quitting voice matching): errno 0 is success, content the message.
 */
public class AudioMatchQuitBean extends BaseBean implements Serializable {

    private static final long serialVersionUID = 1L;
}
