/*
 * Declares no fields or methods of its own beyond what BaseBean provides.
 */
package com.obdario.view.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

public class SetMobileBean extends BaseBean {
}
