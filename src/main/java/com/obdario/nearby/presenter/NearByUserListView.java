/*
 * View contract for the nearby user list; it receives search results from the presenter.
 */
package com.obdario.nearby.presenter;

import com.rensavio.obdario.commonlibrary.mvp.BaseView2;
import com.obdario.nearby.model.bean.SearchUserListResult;

public interface NearByUserListView extends BaseView2<NearByPresenter> {

    void showUserList(SearchUserListResult result);
}
