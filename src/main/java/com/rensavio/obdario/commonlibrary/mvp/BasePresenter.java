package com.rensavio.obdario.commonlibrary.mvp;

/**
 * 基础-Presenter
 **/
public interface BasePresenter {
    /** 开始 **/
    void start();
    /** 停止 **/
    void stop();
}
