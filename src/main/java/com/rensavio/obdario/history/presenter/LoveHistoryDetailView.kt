/*
 * Callbacks the presenter uses to deliver one story's detail row, comment rows with their slogan,
 * delete results and publish results to a detail screen.
 */
package com.rensavio.obdario.history.presenter

import com.rensavio.obdario.history.api.data.LoveHistoryResult
import com.rensavio.obdario.history.api.data.StoryCommentDeleteResult
import com.rensavio.obdario.history.model.LoveHistoryDetailEntity
import com.rensavio.obdario.commonlibrary.mvp.BaseView2

/** View 层 */
interface LoveHistoryDetailView : BaseView2<HistoryPresenter> {

    fun showHistory(history: LoveHistoryResult?)
    fun showDeleteResult(result: StoryCommentDeleteResult?)
    fun showDetail(resultDetail: LoveHistoryDetailEntity)
    fun showComments(resultData: List<LoveHistoryDetailEntity>, slogan:String?)
}
