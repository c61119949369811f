/*
 * Response wrapper holding a list of comment entities and a comment id that starts as an empty
 * string.
 */
package com.rensavio.obdario.history.api.data

import com.rensavio.obdario.commonlibrary.bean.BaseObjectDataBean
import com.rensavio.obdario.history.model.LoveHistoryCommentEntity

class StoryCommentDeleteResult : BaseObjectDataBean<List<LoveHistoryCommentEntity>>() {
    var comment_id: String? = ""

}
