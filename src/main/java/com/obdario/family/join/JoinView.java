/*
 * View contract the join presenter drives: it receives the join result to display.
 */
package com.obdario.family.join;

import com.rensavio.obdario.commonlibrary.mvp.BaseView2;
import com.obdario.family.data.bean.FamilyJoinResult;

public interface JoinView extends BaseView2<JoinPresenter> {

    void showJoinResult(FamilyJoinResult data);

}
