/*
 * Fetches and saves the current user's settings over HTTP, wrapping each outcome in a
 * ResultHolder. Fetching checks the HTTP status, then the parsed server errno, then the errno
 * inside the content, and copies the data object into a UserSet. It also replaces the app-wide
 * privacy list from more_list. Saving sends seven UserSet fields and reports the server's reply.
 * On a failed HTTP or server check, the holder keeps success false and carries the raw or parsed
 * body instead of settings.
 */
package com.obdario.model.net.entry;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.obdario.control.callback.ResultHolder;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.model.entity.UserSet;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.helper.AppHelper;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class UserSettingsApi {

    /**
     * 获取用户设置.
     */
    public static ResultHolder fetchUserSettings() {
        // Created with false. setSuccess(true) is reached only on the server errno-0 path, and
        // setData is overwritten at each stage, so the last value set wins.
        ResultHolder mResultHolder = new ResultHolder(false);
        HttpNet.HttpResult result = ApiClient.getUserSettings();
        if (result.success && result.code == 200) {
            HttpNet.ServerResult parse = HttpNet.ServerResult.parse(result.body, 0);
            mResultHolder.setData(parse.content);
            if (parse.errno == 0) {
                JSONObject jsonobject = AppHelper.parseJson(parse.content, false);

                UserSet userset = new UserSet();
                // A second errno, inside the content, gates the copy. When it is not 0, the holder
                // still ends successful, but with a UserSet holding only its defaults plus the
                // stored user id.
                if (AppHelper.optIntValue(jsonobject, "errno",
                        -1) == 0) {
                    JSONObject jsonobjectData = AppHelper.optJsonObjectValue(
                            jsonobject, "data");

                    // Fields are copied in order inside one try. A missing key throws
                    // JSONException, which leaves that field and every later one at its default
                    // while earlier fields keep their server values. Numeric flags arrive as
                    // strings and go through Integer.valueOf.
                    try {
                        userset.m_receive_message = Integer
                                .valueOf(jsonobjectData.getString("msgaccept"));
                        userset.m_receive_message_nomessage = Integer
                                .valueOf(jsonobjectData.getString("msgdetail"));
                        userset.Not_Disturb_Start_Boolean = Integer
                                .valueOf(jsonobjectData.getString("dndenable"));
                        userset.m_not_disturb_all = Integer
                                .valueOf(jsonobjectData.getString("dndtype"));
                        userset.m_not_disturb_start = jsonobjectData
                                .getString("dndstarttime");
                        userset.m_not_disturb_end = jsonobjectData
                                .getString("dndendtime");
                        userset.hidden_position = jsonobjectData.getString("hidden_position");
                        userset.invisible = jsonobjectData.getString("invisible");
                        userset.msg_style = jsonobjectData.getString("msg_style");
                        userset.anonymous = jsonobjectData.getString("anonymous");
                        userset.live_invisible = jsonobjectData.getString("live_invisible");
                        userset.chatroom_invisible = jsonobjectData.getString("chatroom_invisible");
                        userset.ranking_invisible = jsonobjectData.getString("ranking_invisible");
                        userset.video_switch = Integer
                                .valueOf(jsonobjectData.getString("video_switch"));
                        userset.msg_price_enable = jsonobjectData.getString("msg_price_enable");
                        userset.badge_invisible = jsonobjectData.getString("badge_invisible");
                        userset.user_count_invisible = jsonobjectData.getString("user_count_invisible");
                        userset.user_gift_invisible = jsonobjectData.getString("user_gift_invisible");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        AppLogs.logException(e);
                    }
                    // 保存隐私保护的更多列表数据
                    if (jsonobject.has("more_list")) {
                        try {
                            String moreList = jsonobject.getString("more_list");
                            if (!TextUtils.isEmpty(moreList)) {
                                Gson gson = new Gson();
                                // Replaces the shared list with a new one parsed through
                                // PrivacyListTypeToken, so Gson builds Privacy elements.
                                ApplicationBase.privacyList = (ArrayList) gson.fromJson(moreList, new PrivacyListTypeToken().getType());
                            }
                        }catch (JSONException e){}
                    }
                }
                AppLogs.log(5, "Dev", "==RequestGetConfigt==" + userset.live_invisible);
                // The user id comes from stored preferences rather than the response.
                userset.m_UserId = SharePreferenceHelp.getInstance(
                        ApplicationBase.context).getStringValue("userid");

                mResultHolder.setData(userset);
                mResultHolder.setSuccess(true);
            } else {
                mResultHolder.setData(parse.content);
            }
        } else {
            mResultHolder.setData(result.body);
        }
        return mResultHolder;
    }



    /**
     * 保存用户设置.
     */
    public static ResultHolder saveUserSettings(UserSet userSet) {
        ResultHolder mResultHolder = new ResultHolder(false);
        HttpNet.HttpResult mHttpResult;
        String msg_price_enable = userSet.msg_price_enable;

        // Only video_switch, the two receive-message values, the do-not-disturb switch and type,
        // and its start and end times are sent. The privacy string flags and msg_price_enable are
        // not part of the request.
        mHttpResult = ApiClient.setUserSettings(userSet.video_switch, userSet.m_receive_message,
                userSet.m_receive_message_nomessage, userSet.Not_Disturb_Start_Boolean,
                userSet.m_not_disturb_all, userSet.m_not_disturb_start, userSet.m_not_disturb_end);

        if (mHttpResult.success && mHttpResult.code == 200) {
            HttpNet.ServerResult mServerResult;
            mServerResult = HttpNet.ServerResult.parse(mHttpResult.body, 0);
            mResultHolder.setData(mServerResult.content);
            // Success needs HTTP success with code 200 and a parsed errno of 0. The data is the
            // server content either way, or the raw body when the HTTP check fails.
            if (mServerResult.errno == 0) {
                mResultHolder.setData(mServerResult.content);
                mResultHolder.setSuccess(true);

            } else {
                mResultHolder.setData(mServerResult.content);
            }
        } else {
            mResultHolder.setData(mHttpResult.body);
        }
        return mResultHolder;
    }
}
