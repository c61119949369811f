/*
 * View contract for the search filter screen. It receives filter parameters with a dialog button,
 * and province names with a matching city list for each province.
 */
package com.obdario.nearby.presenter;

import com.rensavio.obdario.commonlibrary.mvp.BaseView2;
import com.obdario.chat.entity.DialogButton;
import com.obdario.nearby.entity.SearchParameterEntity;

import java.util.List;

public interface SearchParamView extends BaseView2<NearByPresenter> {

    void showSearchParams(DialogButton dialog, List<SearchParameterEntity> params);

    void showCityOptions(List<String> firstOptions, List<List<String>> secondOptions);
}
