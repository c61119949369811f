package com.rensavio.obdario.history.presenter

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter

/**
 * MVP-P层
 **/
interface HistoryPresenter : BasePresenter
