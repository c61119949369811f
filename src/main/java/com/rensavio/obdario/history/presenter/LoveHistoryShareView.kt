/*
 * Adds no callbacks; the presenter only stores and binds it.
 */
package com.rensavio.obdario.history.presenter

import com.rensavio.obdario.commonlibrary.mvp.BaseView2

interface LoveHistoryShareView : BaseView2<HistoryPresenter>
