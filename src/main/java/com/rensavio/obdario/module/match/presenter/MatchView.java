/*
 * Callbacks through which the match presenter hands result codes, status and rule text to the
 * view.
 */
package com.rensavio.obdario.module.match.presenter;

import com.rensavio.obdario.commonlibrary.mvp.BaseView2;

public interface MatchView extends BaseView2<MatchPresenter> {
    void showSubmitResult(int error_code);
    void showMatchStatus(int code);
    void showRule(int code,String data);
}
