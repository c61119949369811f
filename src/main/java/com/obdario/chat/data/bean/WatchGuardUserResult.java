package com.obdario.chat.data.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * Answer of the request to guard a user; only its errno and content are read.
 */
public class WatchGuardUserResult extends BaseBean {
}
