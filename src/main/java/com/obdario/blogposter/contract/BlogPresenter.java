/*
 * Marker presenter contract shared by all blog views through BasePresenter.
 */
package com.obdario.blogposter.contract;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;

public interface BlogPresenter extends BasePresenter {

}
