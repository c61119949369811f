/*
 * Receives a page of poster entities and the response timestamp, either of which may be null.
 */
package com.rensavio.obdario.history.presenter

import com.rensavio.obdario.history.model.LoveHistoryPosterEntity
import com.rensavio.obdario.commonlibrary.mvp.BaseView2

/**
 * View 层
 */
interface LoveHistoryPosterView : BaseView2<HistoryPresenter> {

    fun showPosters(posterList: List<LoveHistoryPosterEntity>?, timestamp: String?)
}
