/*
 * Response wrapper whose data holds a list of poster entities, plus a timestamp string and a
 * comment id that starts as an empty string rather than null.
 */
package com.rensavio.obdario.history.api.data

import com.rensavio.obdario.commonlibrary.bean.BaseObjectDataBean
import com.rensavio.obdario.history.model.LoveHistoryPosterEntity

class LoveHistoryResult : BaseObjectDataBean<List<LoveHistoryPosterEntity>>() {

    /**
     * 首页上次更新获取的时间
     */
    var timestamp: String? = null
    var comment_id: String? = ""

    companion object {
        private const val serialVersionUID = -2462527546469974986L
    }

}
