package com.rensavio.obdario.commonlibrary.service;

import android.content.Context;

/**
 * The common module's service (route /common/CommonModuleImple): sets up the shared libraries
 * (image loader, router, toast, emoji) from the Application.
 */
public interface ICommonModuleService extends IModuleInitService {
    void initModules(Context application);
}
