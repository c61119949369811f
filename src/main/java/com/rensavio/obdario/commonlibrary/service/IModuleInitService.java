package com.rensavio.obdario.commonlibrary.service;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * A module's service, found through ARouter and set up when the module starts.
 */
public interface IModuleInitService extends IProvider {
}
