/*
 * Response wrapper whose inherited data holds one poster entity, with optional share information
 * alongside it.
 */
package com.rensavio.obdario.history.api.data

import com.rensavio.obdario.commonlibrary.bean.BaseObjectDataBean
import com.rensavio.obdario.commonlibrary.bean.ShareBean
import com.rensavio.obdario.history.model.LoveHistoryPosterEntity

class LoveHistoryDetailResult :BaseObjectDataBean<LoveHistoryPosterEntity>(){

    var share: ShareBean? = null
}
