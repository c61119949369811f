/*
 * Receives the non-empty UniversityBean list that ProfilePresenterImpl parses from the edu.json
 * asset.
 */
package com.obdario.presenter.profile;

import com.rensavio.obdario.commonlibrary.mvp.BaseView2;
import com.obdario.common.entity.UniversityBean;

import java.util.List;

public interface UniversityView extends BaseView2<ProfilePresenter>{

    void showUniversities(List<UniversityBean> list);

}
