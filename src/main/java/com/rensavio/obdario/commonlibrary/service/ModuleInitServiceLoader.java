/*
 * Looks up module start-up services by ARouter path. The constructor initializes ARouter with the
 * given context, which must be an Application or the cast fails. getService builds the path,
 * navigates to it and casts the result to IModuleInitService.
 */
package com.rensavio.obdario.commonlibrary.service;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 模块初始服务加载器
 */
public class ModuleInitServiceLoader {
    /**
     * 初始化加载服务
     */
    public ModuleInitServiceLoader(Context application) {
        ARouter.init((Application) application);
        //配置自动注入使用
        ARouter.getInstance()
                .inject(this);
    }

    /**
     * 获得服务
     */
    public IModuleInitService getService(String path) {
        IModuleInitService service = (IModuleInitService) ARouter.getInstance()
                .build(path)
                .navigation();
        // A null result means nothing was found for the path; throwing here names the path instead
        // of failing later at the caller.
        if (service == null) {
            throw new NullPointerException(path + " ModuleInitService 初始化失败,检查是否有正常引入Module");
        }
        return service;
    }
}
