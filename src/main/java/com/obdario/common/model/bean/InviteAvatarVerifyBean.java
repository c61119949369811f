/*
 * Adds nothing to BaseBean and only gives that base response its own Serializable type.
 */
package com.obdario.common.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;

public class InviteAvatarVerifyBean extends BaseBean implements Serializable {
}
