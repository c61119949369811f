package com.rensavio.obdario.commonlibrary.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The data module's service (route /commondata/DataModuleServiceImp): sets up the local database
 * layer.
 */
public interface IDataModuleService extends IProvider {
    void initDataManager(Context context);
}
