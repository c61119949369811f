/*
 * Parses a chat message body into a question entity, using a new JsonParser each call.
 */
package com.obdario.parse.json;

import com.obdario.data.parser.JsonParser;
import com.obdario.model.entity.QuestionMessageEntity;

/**
 * 聊天消息内容的解析
 */
public class MessageParser {

    public QuestionMessageEntity parseQuestion(String body) {
        return new JsonParser().parseQuestionMessage(body);
    }
}
