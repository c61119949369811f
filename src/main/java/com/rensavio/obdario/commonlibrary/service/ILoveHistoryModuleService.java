package com.rensavio.obdario.commonlibrary.service;

import android.content.Context;

/**
 * The love story module's service (route /love/LoveHistoryModuleServiceImpl).
 */
public interface ILoveHistoryModuleService extends IModuleInitService {
    void onCreate(Context context);
}
