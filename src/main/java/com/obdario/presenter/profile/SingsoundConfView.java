/*
 * Receives the SingsoundConfBean taken from a SingsoundConfResult when the configuration request
 * succeeds.
 */
package com.obdario.presenter.profile;

import com.rensavio.obdario.commonlibrary.mvp.BaseView2;
import com.obdario.me.model.bean.SingsoundConfBean;

public interface SingsoundConfView extends BaseView2<ProfilePresenter>{

    void showSingsoundConf(SingsoundConfBean singsoundConf);
}
