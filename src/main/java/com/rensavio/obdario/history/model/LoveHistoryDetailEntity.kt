/*
 * One row of a multi-type list: a row may carry a poster, slogan, share data, comment list or
 * single comment.
 */
package com.rensavio.obdario.history.model

import com.rensavio.obdario.commonlibrary.bean.ShareBean
import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * 墨宝详情
 */
class LoveHistoryDetailEntity : MultiItemEntity {
    /**
     * Starts at 1; getItemType returns this value, so set it before the adapter reads the row's
     * type.
     */
    var itemTypes = 1
    var entity: LoveHistoryPosterEntity? = null
    var slogan: String? = null
    var shareBean: ShareBean? = null
    var commentList: List<LoveHistoryCommentEntity>? = null
    var commentEntity: LoveHistoryCommentEntity? = null

    override fun getItemType(): Int {
        return itemTypes
    }

}
