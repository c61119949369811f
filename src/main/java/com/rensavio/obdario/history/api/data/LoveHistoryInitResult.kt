package com.rensavio.obdario.history.api.data

import com.rensavio.obdario.commonlibrary.bean.BaseObjectDataBean
import com.rensavio.obdario.history.model.LoveHistoryInitEntity

/**
 * The love story start-up answer: the list screen's settings in "data".
 */
class LoveHistoryInitResult : BaseObjectDataBean<LoveHistoryInitEntity>() {

    companion object {
        private const val serialVersionUID = 1L
    }

}
