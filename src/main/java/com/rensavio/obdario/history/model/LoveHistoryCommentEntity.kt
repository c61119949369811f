/*
 * Holds one comment on a story: its author's id, nickname and avatar, the story and its owner,
 * text and timestamp.
 */
package com.rensavio.obdario.history.model

/**
 * 墨宝评论
 */
class LoveHistoryCommentEntity {
    var id: String? = null
    var userid: String? = null
    var story_id: String? = null
    var content: String? = null
    var dateline: String? = null
    var story_userid: String? = null
    var nickname: String? = null
    var avatar: String? = null
}
