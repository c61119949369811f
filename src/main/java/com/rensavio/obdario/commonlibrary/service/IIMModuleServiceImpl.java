/*
 * Module start-up contract that adds an initModelConfig step taking a Context.
 */
package com.rensavio.obdario.commonlibrary.service;

import android.content.Context;

/**
 * 模块初始化服务
 */
public interface IIMModuleServiceImpl extends IModuleInitService {
    void initModelConfig(Context context);
}
