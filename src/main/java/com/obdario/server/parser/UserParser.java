/*
 * Parses a nearby-users answer. The list goes through the inherited parser. The next-page token is
 * taken from data when data has it, and from the top level otherwise.
 */
package com.obdario.server.parser;

import com.obdario.data.parser.JsonParser;
import com.obdario.helper.AppHelper;
import com.obdario.nearby.entity.UserBaseInfo;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 附近的人卡片列表的解析；下一页的标记在回答的 landmark 里（请求时原样带回）
 */
public class UserParser extends JsonParser {

    public ArrayList<UserBaseInfo> parseUsers(String json) {
        return parseUserBaseInfoList(json);
    }

    public String parseNextToken(String json) {
        JSONObject root = AppHelper.parseJson(json, true);
        // An unreadable answer yields "" as the token.
        if (root == null) {
            return "";
        }
        JSONObject data = root.optJSONObject("data");
        if (data != null && data.has("landmark")) {
            return data.optString("landmark", "");
        }
        return root.optString("landmark", "");
    }
}
