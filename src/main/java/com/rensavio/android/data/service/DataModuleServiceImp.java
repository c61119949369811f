/*
 * Service registered with ARouter under /commondata/DataModuleServiceImp; its init hook does
 * nothing, and initDataManager copies SdkConfig.debugEnabled into the database layer's debug flag
 * through DataManager.
 */
package com.rensavio.android.data.service;

import android.content.Context;

import com.rensavio.android.data.DataManager;
import com.rensavio.android.sdk.app.SdkConfig;
import com.rensavio.obdario.commonlibrary.service.IDataModuleService;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 数据模块服务实现类
 */
@Route(path = "/commondata/DataModuleServiceImp")
public class DataModuleServiceImp implements IDataModuleService {

    @Override
    public void init(Context context) {
    }

    @Override
    public void initDataManager(Context context) {
        DataManager.getInstance().setDebug(SdkConfig.debugEnabled);
    }

}
