/*
 * Groups poster entries under a type string, and can be serialized.
 */
package com.rensavio.obdario.history.model

import java.io.Serializable

/**
 * 爱情过往
 */
class LoveHistoryEventEntity : Serializable {

    var type: String? = null
    var data: List<LoveHistoryPosterEntity>? = null

}
