package com.rensavio.obdario.commonlibrary.service;

/**
 * 模块初始化服务
 */
public interface IDevKitService extends IModuleInitService {

}
