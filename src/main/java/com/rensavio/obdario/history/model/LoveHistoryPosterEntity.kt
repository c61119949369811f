/*
 * Holds one story poster: its author, text, audit and status flags, counts, image, video and
 * picture list, and can be serialized.
 */
package com.rensavio.obdario.history.model

import com.rensavio.obdario.commonlibrary.bean.PhotoBean
import java.io.Serializable

/**
 * 墨宝
 */
class LoveHistoryPosterEntity : Serializable {

    /**
     * id : 1
     * userid : 123
     * subtitle : 1,2,3,4,5,6
     * description : 好好好
     * in_audit : 0
     * story_status : 1
     * praises : 88868
     * comments : 12
     * video_time : 120
     * width : 123
     * height : 21
     */
    companion object {
        /**
         * 数据审核中
         */
        const val AUDIT_Y = "0"

        /**
         * 数据审核完成
         */
        const val AUDIT_N = "1"

        /**
         * A fixed value keeps serialized copies readable across builds while the class shape stays
         * compatible.
         */
        private const val serialVersionUID = -3552033890347679924L
    }

    var id: String? = null
    var userid: String? = null
    var subtitle: String? = null
    var description: String? = null
    /**
     * Starts as AUDIT_N ("1"), which the constant comments mark as review finished.
     */
    var in_audit: String = AUDIT_N
    var story_status: String? = null
    /**
     * Numeric values are kept as strings; this one starts as "0" rather than null.
     */
    var praises: String = "0"
    var comments: String? = null
    var pic: String? = null
    var video_url: String? = null
    var video_time: String? = null
    var avatar: String? = null
    var nickname: String? = null
    /**
     * Width and height also start as "0", so parsing them never starts from null.
     */
    var width: String = "0"
    var height: String = "0"
    /**
     * Starts as an empty list instead of null.
     */
    var pictures: List<PhotoBean> = ArrayList<PhotoBean>()
}
