/*
 * View contract receiving province names plus, per province, its city list.
 */
package com.obdario.presenter.profile;

import com.rensavio.obdario.commonlibrary.mvp.BaseView2;

import java.util.List;

public interface AreaView extends BaseView2<ProfilePresenter> {

    void showAreas(List<String> provinceList, List<List<String>> cityList);
}
