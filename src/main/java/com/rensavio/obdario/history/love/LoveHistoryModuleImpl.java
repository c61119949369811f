/*
 * Registers an ARouter service at /love/LoveHistoryModuleServiceImpl for
 * ILoveHistoryModuleService; its onCreate and init hooks are both empty.
 */
package com.rensavio.obdario.history.love;

import android.content.Context;

import com.rensavio.obdario.commonlibrary.service.ILoveHistoryModuleService;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/love/LoveHistoryModuleServiceImpl")
public class LoveHistoryModuleImpl implements ILoveHistoryModuleService {
    @Override
    public void onCreate(Context context) {

    }

    @Override
    public void init(Context context) {

    }
}
