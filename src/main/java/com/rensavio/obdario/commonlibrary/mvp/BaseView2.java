package com.rensavio.obdario.commonlibrary.mvp;

import com.rensavio.android.sdk.net.NetResult;

/**
 * 基础-View
 */

public interface BaseView2<T> {
    /** 设置Presenter **/
    void setPresenter(T presenter);
    /** 设置网络回调 **/
    void setNetCallback(NetResult result);
}
