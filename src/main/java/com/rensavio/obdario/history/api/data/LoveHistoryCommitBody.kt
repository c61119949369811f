/*
 * Serializable payload describing a story to publish: its type, text, media size, image URLs or
 * video details, rotation and bitrate.
 */
package com.rensavio.obdario.history.api.data

import java.io.Serializable

data class LoveHistoryCommitBody(
        var type: Int,
        var description: String,
        var width: Int,
        var height: Int,
        var story_status: String,
        var urlList: List<String>?,
        var video_url: String?,
        var video_time: String?,
        var rotation: Int,
        var bitrate: Int
) : Serializable {

    /**
     * Spells out all ten properties in declaration order, and a null urlList or video field prints
     * as null.
     */
    override fun toString(): String {
        return "LoveHistoryCommitBody(type=$type, description=$description, width=$width, height=$height, story_status=$story_status, urlList=$urlList, video_url=$video_url, video_time=$video_time, rotation=$rotation, bitrate=$bitrate)"
    }

}
