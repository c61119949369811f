package com.rensavio.obdario.history.model

import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItem
import java.io.Serializable

/**
 * 爱情过往
 */
class LoveHistoryInitEntity : Serializable {

    /**
     * tab : [{"id":"1","name":"故事","color":"#3470AB"},{"id":"2","name":"时光","color":"#3470AB"}]
     * slogan : 墨宝，设置内容/（可点击）
     * title : 标题
     * bottom_slogan : 点赞最多的故事可获得魔豆奖励
     * photo_min : 图片数量最小值
     * text_min : 故事过往最小字数
     * text_max : 故事过往最大字数
     * push_slogan : 添加墨宝封面图片
     * video_time_max : 视频最大时长
     * push_bottom_slogan : 最多可添加1张图片
     * default_text : 我的爱情故事
     * push_toast : 视频大小不能超过20M
     */
    companion object {
        /**
         * Fixed so that serialized copies still deserialize after fields change; altering it
         * breaks reading them.
         */
        private const val serialVersionUID = 3519910487916015010L
    }

    var hot: String? = null
    var tab: List<CustomTabItem>? = null
    var slogan: String? = null
    var title: String? = null
    var bottom_slogan: String? = null
    /**
     * Limits like photo_min, text_min, text_max and video_time_max arrive as strings; parse them
     * and expect null.
     */
    var photo_min: String? = null
    var text_min: String? = null
    var text_max: String? = null
    var push_slogan: String? = null
    var video_time_max: String? = null
    var push_bottom_slogan: String? = null
    var default_text: String? = null
    var push_toast: String? = null
    var pic: String? = null

}
