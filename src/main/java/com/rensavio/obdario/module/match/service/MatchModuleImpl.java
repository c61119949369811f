/*
 * Registers an ARouter service at /match/MatchModuleImple for IMatchModuleService, with empty
 * onCreate and init hooks.
 */
package com.rensavio.obdario.module.match.service;

import android.content.Context;

import com.rensavio.obdario.commonlibrary.service.IMatchModuleService;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/match/MatchModuleImple")
public class MatchModuleImpl implements IMatchModuleService {
    @Override
    public void onCreate(Context context) {

    }

    @Override
    public void init(Context context) {

    }
}
