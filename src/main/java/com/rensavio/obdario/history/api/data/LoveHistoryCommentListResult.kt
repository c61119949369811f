/*
 * Response wrapper whose inherited data holds a list of comment entities, plus a slogan string for
 * the comment header.
 */
package com.rensavio.obdario.history.api.data

import com.rensavio.obdario.commonlibrary.bean.BaseObjectDataBean
import com.rensavio.obdario.history.model.LoveHistoryCommentEntity

class LoveHistoryCommentListResult : BaseObjectDataBean<List<LoveHistoryCommentEntity>>(){

    /**
     * 评论头文案
     */
    var slogan: String? = null
}
