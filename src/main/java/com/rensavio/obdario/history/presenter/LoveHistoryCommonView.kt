package com.rensavio.obdario.history.presenter

import com.rensavio.obdario.commonlibrary.mvp.BaseView2

/** View 层 */
interface LoveHistoryCommonView : BaseView2<HistoryPresenter>
