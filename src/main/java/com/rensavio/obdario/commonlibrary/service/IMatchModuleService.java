package com.rensavio.obdario.commonlibrary.service;

import android.content.Context;

/**
 * The match module's service (route /match/MatchModuleImple).
 */
public interface IMatchModuleService extends IModuleInitService {
    void onCreate(Context context);
}
