/*
 * Builds the JSON strings the chat client sends and turns received frames back into ChatMessage
 * objects. Most builders read the current user and location from ApplicationBase and combine them
 * with ChatMessage fields into join_room, quit_room, kick_out, ReadMsg or ClientMsg envelopes.
 * Each of them returns null when a JSONException is thrown. Several builders share buildUserExt,
 * whose output also depends on the static topEnabled and familyFlag fields and the stored per-user
 * settings. sendMessage hands a built string to DorrerelInterface. parseMessage maps a received
 * ClientMsg or missed_call frame onto comType and state codes, createMessage fills a new
 * ChatMessage, and distance returns the kilometres between two coordinates.
 */
package com.obdario.message.codec;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.view.VideoCallView;
import com.obdario.common.entity.PropertysBean;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.find.entity.XingguanEntity;
import com.obdario.live.entity.UserExt;
import com.obdario.model.entity.UserSet;
import com.obdario.nearby.entity.UserHonor;
import com.obdario.contact.cache.UserSetDao;
import com.obdario.helper.AppHelper;
import com.obdario.http.NetworkUtil;
import com.dorrerel.interfaces.DorrerelInterface;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatMessageJson {

    // 地球半径，单位千米
    private static double EARTH_RADIUS = 6378.137;
    /**
     * When true, buildUserExt gives user extensions built for commType 7 top "1" plus a ts in Unix
     * seconds; otherwise, and for every other type, top is "2".
     */
    public static boolean topEnabled;
    /**
     * Any other value, including the default 0, leaves the family out even when the user has a
     * family id.
     */
    public static int familyFlag;//为1时在userExt中附带家族信息

    /**
     * 构建加入房间消息
     * @param key 加入房间的key
     */
    public static String buildJoinRoomWithData(ChatMessage message , String key ,
                                               String visitant , String role , String anim ,
                                               String barrage , String avatar , PropertysBean propertysBean ) {
        // Wraps the sender's profile in a join_room envelope: cmd and MsgID sit at the top level,
        // and Message holds key, roomid (the message's receiver id) and data. Unlike
        // buildJoinRoom, key is passed through as given. A JSONException is swallowed and null is
        // returned, so callers must handle a null string.
        String js_msg_data = null;
        try {
            ApplicationBase.getLocation();

            JSONObject jsonobj_data = new JSONObject();
            // userid and nickname come from the message, while username, avatar, gender and age
            // come from ApplicationBase.getUserInfo(), so that user info must be loaded before
            // this is called.
            jsonobj_data.put("userid", message.getFromUserid());
            //贵族等级
            if (ApplicationBase.getUserInfo() != null && ApplicationBase.getUserInfo().getNobility_info() != null
                    && ApplicationBase.getUserInfo().getNobility_info().getNobility_level() != null) {
                jsonobj_data.put("nobility_level", ApplicationBase.getUserInfo().getNobility_info().getNobility_level());
            } else {
                // If any link in userInfo, nobility_info or the level itself is missing, the field
                // falls back to the string "0".
                jsonobj_data.put("nobility_level", "0");
            }
            jsonobj_data.put("username", ApplicationBase.getUserInfo().getUsername());
            jsonobj_data.put("nickname", message.getShowName());
            jsonobj_data.put("avatar", ApplicationBase.getUserInfo().getAvatar());
            jsonobj_data.put("gender", ApplicationBase.getUserInfo().getGender());
            jsonobj_data.put("age", ApplicationBase.getUserInfo().getAge());
            jsonobj_data.put("role", role);

            UserHonor honor = ApplicationBase.getUserInfo().getTuhao_honor();
            // userExt always gets the tuhao honor level as wealth, whatever the gender. visitant,
            // role, anim, barrage and avatar pass straight through, star, charm and live stay
            // empty, and the two trailing "0" arguments are dropped by the 12-argument overload.
            jsonobj_data.put("userExt", buildUserExt(visitant, role, anim, barrage, avatar, "", honor == null ? "" : honor.getLevel(), "", "", "0","0", propertysBean));
            JSONObject honorObj = new JSONObject();
            // The honor object depends on gender: "1" selects the tuhao honor and any other value
            // the charm honor. A missing honor yields level "0" and an empty name, so a gender "2"
            // user whose charm level is "5" gets level "5" with that honor's name.
            if ("1".equals(ApplicationBase.getUserInfo().getGender())) {
                UserHonor userHonor = ApplicationBase.getUserInfo().getTuhao_honor();
                if (userHonor == null) {
                    honorObj.put("level", "0");
                    honorObj.put("name", "");
                } else {
                    honorObj.put("level", userHonor.getLevel());
                    honorObj.put("name", userHonor.getName());
                }
            } else {
                UserHonor userHonor = ApplicationBase.getUserInfo().getCharm_honor();
                if (userHonor == null) {
                    honorObj.put("level", "0");
                    honorObj.put("name", "");
                } else {
                    honorObj.put("level", userHonor.getLevel());
                    honorObj.put("name", userHonor.getName());
                }
            }
            jsonobj_data.put("honor", honorObj);

            JSONObject jsonobj = new JSONObject();
            jsonobj.put("key", key);
            jsonobj.put("data", jsonobj_data);
            jsonobj.put("roomid", message.getToUserid());

            JSONObject jsonobj_oth = new JSONObject();
            jsonobj_oth.put("cmd", "join_room");
            jsonobj_oth.put("MsgID", message.getMsgID());
            jsonobj_oth.put("Message", jsonobj);
            js_msg_data = jsonobj_oth.toString();
        } catch (JSONException e) {
        }
        return js_msg_data;
    }

    /**
     * 发送聊天消息
     * @param msgType 消息类型
     */
    public static int sendMessage(String msgType, String op, String data ) {
        // Logs the type at level 5 and returns the int from DorrerelInterface.sendMessage
        // unchanged. sendCommand delegates here.
        AppLogs.log(5, "ChatMessageManager", "msgType==" + msgType);
        int sendResult = DorrerelInterface.sendMessage(msgType, op, data);
        return sendResult;
    }

    /**
     * 加入房间
     * @param key 为空时使用 "1"
     */
    public static String buildJoinRoom(ChatMessage message , String role , String key , String propertyRole , String anim , String star , PropertysBean propertysBean) {
        // Builds the same join_room envelope as buildJoinRoomWithData, with the key defaulted and
        // a different userExt: visitant and barrage are empty, propertyRole fills the role slot,
        // and the user's own avatar and the star value are included. Here a JSONException is
        // printed before null is returned.
        String js_msg_data = null;
        try {
            ApplicationBase.getLocation();

            JSONObject jsonobj_data = new JSONObject();
            jsonobj_data.put("userid", message.getFromUserid());
            jsonobj_data.put("username", ApplicationBase.getUserInfo().getUsername());
            jsonobj_data.put("nickname", message.getShowName());
            jsonobj_data.put("avatar", ApplicationBase.getUserInfo().getAvatar());
            jsonobj_data.put("gender", ApplicationBase.getUserInfo().getGender());
            jsonobj_data.put("age", ApplicationBase.getUserInfo().getAge());
            jsonobj_data.put("role", role);
            if (ApplicationBase.getUserInfo() != null && ApplicationBase.getUserInfo().getNobility_info() != null
                    && ApplicationBase.getUserInfo().getNobility_info().getNobility_level() != null) {
                jsonobj_data.put("nobility_level", ApplicationBase.getUserInfo().getNobility_info().getNobility_level());
            } else {
                jsonobj_data.put("nobility_level", "0");
            }
            UserHonor honor = ApplicationBase.getUserInfo().getTuhao_honor();
            // role goes into data.role, while propertyRole becomes the role_ entry of
            // userExt.propertys, so the two values can differ.
            jsonobj_data.put("userExt", buildUserExt("", propertyRole, anim, "", ApplicationBase.getUserInfo().getAvatar(), star, honor == null ? "" : honor.getLevel(), "", "", "0", "0", propertysBean));
            JSONObject honorObj = new JSONObject();
            if ("1".equals(ApplicationBase.getUserInfo().getGender())) {
                UserHonor userHonor = ApplicationBase.getUserInfo().getTuhao_honor();
                if (userHonor == null) {
                    honorObj.put("level", "0");
                    honorObj.put("name", "");
                } else {
                    honorObj.put("level", userHonor.getLevel());
                    honorObj.put("name", userHonor.getName());
                }
            } else {
                UserHonor userHonor = ApplicationBase.getUserInfo().getCharm_honor();
                if (userHonor == null) {
                    honorObj.put("level", "0");
                    honorObj.put("name", "");
                } else {
                    honorObj.put("level", userHonor.getLevel());
                    honorObj.put("name", userHonor.getName());
                }
            }
            jsonobj_data.put("honor", honorObj);
            JSONObject jsonobj = new JSONObject();
            jsonobj.put("key", StringUtils.isNullString(key) ? "1" : key);
            jsonobj.put("data", jsonobj_data);
            jsonobj.put("roomid", message.getToUserid());

            JSONObject jsonobj_oth = new JSONObject();
            jsonobj_oth.put("cmd", "join_room");
            jsonobj_oth.put("MsgID", message.getMsgID());
            jsonobj_oth.put("Message", jsonobj);
            js_msg_data = jsonobj_oth.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return js_msg_data;
    }

    /**
     * APP内部荣耀信息绑定
     * @param data 消息类型
     */
    public static String buildHonorMessage(ChatMessage message, String data, String is_chatters, String tips, String Tips,String anim,String barrage , PropertysBean propertysBean) {
        // Builds a ClientMsg whose MsgType is the data argument, with coordinates, nickname,
        // MsgID, body and file length taken from the message. No is_chatters field is written;
        // that value only feeds userExt.
        String js_msg_data = null;
        try {
            Double[] location = ApplicationBase.getLocation();

            JSONObject jsonobj = new JSONObject();
            jsonobj.put("cmd", "ClientMsg");
            jsonobj.put("MsgType", data);
            // getLocation's array holds latitude at index 0 and longitude at index 1, as the Lat
            // and Lon keys show; every ClientMsg builder here reads it the same way.
            jsonobj.put("Lon", location[1]);
            jsonobj.put("Lat", location[0]);
            jsonobj.put("nickname", message.getShowName());
            jsonobj.put("MsgID", message.getMsgID());
            jsonobj.put("Message", message.getBody());
            jsonobj.put("filelength", message.getFileLength());
            UserHonor honor = ApplicationBase.getUserInfo().getTuhao_honor();
            // Arguments reach buildUserExt by position: is_chatters becomes visitant, tips the
            // role, Tips the anim, anim the barrage and barrage the avatar. Star, charm and live
            // stay empty, so is_chatters "1" with tips "2" adds visitant_1 and role_2 to
            // propertys.
            jsonobj.put("userExt", buildUserExt(is_chatters, tips, Tips, anim, barrage, "", honor == null ? "" : honor.getLevel(), "", "", "", "", propertysBean));
            js_msg_data = jsonobj.toString();
        } catch (JSONException e) {
        }
        return js_msg_data;
    }

    /**
     * 构建客户端消息
     * @param data 消息类型
     */
    public static String buildClientMessage(ChatMessage message, String data, String is_chatters) {
        // Plain ClientMsg builder that copies the message's existing userExt instead of building
        // one from the current user.
        String js_msg_data = null;
        try {
            Double[] location = ApplicationBase.getLocation();

            JSONObject jsonobj_data = new JSONObject();
            jsonobj_data.put("cmd", "ClientMsg");
            jsonobj_data.put("MsgType", data);
            jsonobj_data.put("Lon", location[1]);
            jsonobj_data.put("Lat", location[0]);
            jsonobj_data.put("nickname", message.getShowName());
            jsonobj_data.put("MsgID", message.getMsgID());
            jsonobj_data.put("Message", message.getBody());
            jsonobj_data.put("filelength", message.getFileLength());
            jsonobj_data.put("is_chatters", is_chatters);
            // The message's UserExt is serialised with Gson and parsed back into a JSONObject.
            // When it is null, the userExt key is left out entirely.
            if (null != (message.getUserExt()))
                jsonobj_data.put("userExt", new JSONObject(new Gson().toJson(message.getUserExt())));

            js_msg_data = jsonobj_data.toString();
            AppLogs.log(5, "Alex", "js_msg_data===" + js_msg_data);
        } catch (JSONException e) {
        }
        return js_msg_data;
    }

    public static String buildClientMessage(ChatMessage message, String data, String is_chatters, PropertysBean propertysBean) {
        // Delegates with an empty forward_user, so this overload never adds the Forward array.
        return buildClientMessage(message , data , is_chatters , "" ,  propertysBean);
    }

    public static String buildClientMessage(ChatMessage message,
                                            String data,
                                            String is_chatters,
                                            String forward_user,PropertysBean propertysBean ) {
        // Full ClientMsg builder. Besides the common fields it may add a Forward list, always
        // attaches a userExt computed from the current user's honors, and for long text (commType
        // 7) merges game and image data from the message.
        String js_msg_data = null;
        try {
            Double[] location = ApplicationBase.getLocation();

            JSONObject jsonobj_data = new JSONObject();
            jsonobj_data.put("cmd", "ClientMsg");
            jsonobj_data.put("MsgType", data);
            jsonobj_data.put("Lon", location[1]);
            jsonobj_data.put("Lat", location[0]);
            jsonobj_data.put("nickname", message.getShowName());
            jsonobj_data.put("MsgID", message.getMsgID());
            jsonobj_data.put("filelength", message.getFileLength());
            // For commType 7, the comma-separated ids are wrapped in brackets and parsed as a JSON
            // array, so "101,102" gives [101,102]. Text that does not parse throws JSONException
            // and the method returns null.
            if ( message.getCommType() == 7  && StringUtils.isNotNullString(forward_user) ) {// 转发
                JSONArray all_users = new JSONArray("[" + forward_user + "]");
                jsonobj_data.put("Forward", all_users);
            }
            jsonobj_data.put("Message", message.getBody());
            JSONObject userExt = null;
            // The 11-argument overload is used so that commType reaches the top logic. is_chatters
            // lands in its role slot and is emitted as role_ followed by its value, and the avatar
            // is the user's own. Gender "1" sends the tuhao level as wealth.
            if ("1".equals(ApplicationBase.getUserInfo().getGender())) {
                UserHonor honor = ApplicationBase.getUserInfo().getTuhao_honor();
                userExt = buildUserExt( message.getCommType() , "", is_chatters, "", "", ApplicationBase.getUserInfo().getAvatar(), "", honor == null ? "" : honor.getLevel(), "", "", propertysBean);
            } else {
                UserHonor honor = ApplicationBase.getUserInfo().getCharm_honor();
                XingguanEntity xingguang = ApplicationBase.getUserInfo().getXingguang();
                if (xingguang != null && honor != null && !StringUtils.isNullString(xingguang.getLevel()) && !StringUtils.isNullString(honor.getLevel())) {
                    AppLogs.log(5, "sunhao", "魅力值:" + honor.getLevel());
                    AppLogs.log(5, "sunhao", "星光值:" + xingguang.getLevel());
                }
                // For other genders the higher of star level and charm level decides. With star
                // "4" and charm "2" only live_4 is emitted. On a tie, when a value is missing, or
                // when star is lower, the charm level goes out as charm_ instead.
                if (xingguang != null && honor != null && !StringUtils.isNullString(xingguang.getLevel()) && !StringUtils.isNullString(honor.getLevel()) &&
                        StringUtils.parseIntOrZero(xingguang.getLevel()) > StringUtils.parseIntOrZero(honor.getLevel())) {
                    AppLogs.log(5, "sunhao", "显示星光值:" + xingguang.getLevel());
                    userExt = buildUserExt(message.getCommType(), "", is_chatters, "", "", ApplicationBase.getUserInfo().getAvatar(), "", "", "", xingguang.getLevel(), propertysBean);
                } else {
                    userExt = buildUserExt(message.getCommType(), "", is_chatters, "", "", ApplicationBase.getUserInfo().getAvatar(), "", "", honor == null ? "" : honor.getLevel(), "", propertysBean);
                }
            }
            if(message.getCommType() == 7){
                String top = userExt.optString("top");
                // A game object on the message's UserExt is copied in through a Gson round trip.
                if (message.getUserExt() != null && message.getUserExt().getGame() != null){
                    userExt.put("game" , new JSONObject(new Gson().toJson(message.getUserExt().getGame())));

                    if (TextUtils.isEmpty(top)){
                        userExt.put("top" , "2");
                    }
                }

                // Image fields are copied only for image_type 1 or 2; any other type leaves all
                // five keys out.
                if (message.getUserExt() != null && (2 == message.getUserExt().getImage_type() || 1 == message.getUserExt().getImage_type())){
                    userExt.put("image_type" , message.getUserExt().getImage_type());
                    userExt.put("image_url" , message.getUserExt().getImage_url());
                    userExt.put("webp_name" , message.getUserExt().getWebp_name());
                    userExt.put("image_id" , message.getUserExt().getImage_id());
                    userExt.put("image_md5" , message.getUserExt().getImage_md5());

                    if (TextUtils.isEmpty(top)){
                        userExt.put("top" , "2");
                    }
                }
            }

            jsonobj_data.put("userExt", userExt);

            js_msg_data = jsonobj_data.toString();
        } catch (JSONException e) {
        }
        return js_msg_data;
    }


    // 最后两个参数不参与构建
    public static JSONObject buildUserExt(String visitant, String role, String anim, String barrage, String avatar, String star, String wealth, String charm, String live, String reserved1, String reserved2, PropertysBean propertysBean) throws JSONException{
        // Drops reserved1 and reserved2 and fixes type at 0, so every userExt built through this
        // overload gets top "2".
        return buildUserExt(0 , visitant , role , anim , barrage , avatar , star , wealth , charm , live , propertysBean);
    }

    public static JSONObject buildUserExt(int type ,String visitant, String role, String anim, String barrage, String avatar, String star, String wealth, String charm, String live , PropertysBean propertysBean) throws JSONException {
        // Assembles userExt: a propertys array of "name_value" strings, then nobility, optional
        // visuals, family, vehicle, the top flag and the mask. It reads ApplicationBase user info
        // and the static flags, and lets JSONException reach its caller. For example, noble level
        // "3", wealth "5", role "2", age "20" and gender "1" with nothing else set give
        // nobleLevel_3, wealth_5, liveInvisible_0, chatroomInvisible_0, role_2, age_20 and
        // gender_1, in that order.
        JSONObject userExt = new JSONObject();
        JSONArray propertys = new JSONArray();
        if (ApplicationBase.userInfo != null && ApplicationBase.userInfo.getNobility_info() != null && ApplicationBase.userInfo.getNobility_info().getNobility_level() != null) {
            // The level passes through parseIntOrZero, so this entry is always nobleLevel_
            // followed by an integer; without nobility data it is nobleLevel_0.
            propertys.put("nobleLevel_" + StringUtils.parseIntOrZero(ApplicationBase.userInfo.getNobility_info().getNobility_level()));
        } else {
            propertys.put("nobleLevel_0");
        }

        // wealth, charm and live are skipped when empty or exactly "0", so a zero level never
        // appears in propertys.
        if (!StringUtils.isNullString(wealth) && !"0".equals(wealth)) {
            propertys.put("wealth_" + wealth);
        }
        if (!StringUtils.isNullString(charm) && !"0".equals(charm)) {
            AppLogs.log(5, "sunhao", "加入的是魅力值:" + charm);
            propertys.put("charm_" + charm);
        }
        if (!StringUtils.isNullString(live) && !"0".equals(live)) {
            AppLogs.log(5, "sunhao", "加入的是星光值:" + live);
            propertys.put("live_" + live);
        }
        if( propertysBean != null && !TextUtils.isEmpty(propertysBean.getWatchAngel()) ){
            propertys.put("watchAngel_" + propertysBean.getWatchAngel());
        }

        if (!StringUtils.isNullString(visitant)) {
            propertys.put("visitant_" + visitant);
        }

        // The per-user settings are read once and drive both invisibility entries below.
        // Invisibility is granted only when the nobility level parses to 3 or more and the
        // matching setting is "1". Otherwise the _0 entry is written, so both entries appear in
        // every userExt.
        UserSet userSet = UserSetDao.getUserSet(ApplicationBase.getUserInfo().getUserid());

        //直播隐身
        if (ApplicationBase.userInfo != null && ApplicationBase.userInfo.getNobility_info() != null && ApplicationBase.userInfo.getNobility_info().getNobility_level() != null
                && StringUtils.parseIntOrZero(ApplicationBase.userInfo.getNobility_info().getNobility_level()) >= 3 && userSet != null
                && "1".equals(userSet.live_invisible)) {
            //贵族等级不低于3时才可隐身
            propertys.put("liveInvisible_1");
        }else{
            propertys.put("liveInvisible_0");
        }
        //聊天室隐身
        if (ApplicationBase.userInfo != null && ApplicationBase.userInfo.getNobility_info() != null && ApplicationBase.userInfo.getNobility_info().getNobility_level() != null
                && StringUtils.parseIntOrZero(ApplicationBase.userInfo.getNobility_info().getNobility_level()) >= 3 && userSet != null
                && "1".equals(userSet.chatroom_invisible)) {
            //贵族等级不低于3时才可隐身
            propertys.put("chatroomInvisible_1");
        } else {
            propertys.put("chatroomInvisible_0");
        }

        if (!StringUtils.isNullString(role)) {
            propertys.put("role_" + role);
        }

        if (!StringUtils.isNullString(star)) {
            propertys.put("star_" + star);
        }

        // Age and gender come from the current user, not from the message, and each is skipped
        // when empty.
        if (!StringUtils.isNullString(ApplicationBase.getUserInfo().getAge())) {
            propertys.put("age_" + ApplicationBase.getUserInfo().getAge());
        }

        if (!StringUtils.isNullString(ApplicationBase.getUserInfo().getGender())) {
            propertys.put("gender_" + ApplicationBase.getUserInfo().getGender());
        }

        userExt.put("propertys", propertys);
        // nobility_level is repeated as a plain field holding the raw string, not the parsed
        // integer used in propertys.
        if (ApplicationBase.getUserInfo() != null && ApplicationBase.getUserInfo().getNobility_info() != null && ApplicationBase.getUserInfo().getNobility_info().getNobility_level()!= null) {
            userExt.put("nobility_level", ApplicationBase.getUserInfo().getNobility_info().getNobility_level());
        } else {
            userExt.put("nobility_level", "0");
        }

        if (!StringUtils.isNullString(anim)) {
            userExt.put("anim", anim);
        }

        if (!StringUtils.isNullString(barrage)) {
            userExt.put("barrage", barrage);
        }

        if (!StringUtils.isNullString(avatar)) {
            userExt.put("avatar", avatar);
        }

        // Family level and name are added only when familyFlag is 1 and the family has a non-empty
        // id.
        if (null!= ApplicationBase.getUserInfo().getFamily() && !StringUtils.isNullString(ApplicationBase.getUserInfo().getFamily().getId()) && familyFlag == 1) {
            JSONObject family = new JSONObject();
            family.put("level", ApplicationBase.getUserInfo().getFamily().getLevel());
            family.put("name", ApplicationBase.getUserInfo().getFamily().getName());
            userExt.put("family", family);
        }
        // When the user has a car, it is added under the key vehicle with its id, gifttype and
        // carname.
        if (ApplicationBase.getUserInfo() != null && ApplicationBase.getUserInfo().getCar() != null) {
            JSONObject car = new JSONObject();
            car.put("id", ApplicationBase.getUserInfo().getCar().getId());
            car.put("gifttype", ApplicationBase.getUserInfo().getCar().getGifttype());
            car.put("carname", ApplicationBase.getUserInfo().getCar().getCarname());
            userExt.put("vehicle", car);
        }
        //置顶信息
        if (topEnabled && 7 == type) {
            // ts is the current time in whole seconds, so 1234567 ms becomes 1234.
            userExt.put("top" , "1");
            userExt.put("ts" , System.currentTimeMillis() / 1000);
        }else{
            userExt.put("top" , "2");
        }

        // ownMaskShow is a static field on VideoCallView, so every userExt built while it is set
        // carries the same maskshow value.
        if (!StringUtils.isNullString(VideoCallView.ownMaskShow)) {
            userExt.put("maskshow", VideoCallView.ownMaskShow);
        }

        AppLogs.log(5, "ChatMessageManager",userExt.toString());
        return userExt;
    }


    /**
     * 构建礼物消息体
     *
     * @param message 临时构建创建的消息体
     * @return JSON数据
     */
    public static String buildGiftMessage(ChatMessage message, String accostText) {
        // Builds a gift ClientMsg. Unlike the other ClientMsg builders it attaches no userExt and
        // takes is_chatters from the message itself. An empty accostText is still written, and
        // parseMessage treats an empty one like a missing one, marking the gift unplay.
        String js_msg_data = null;
        try {
            Double[] location = ApplicationBase.getLocation();
            JSONObject jsonobj_data = new JSONObject();
            jsonobj_data.put("cmd", "ClientMsg");
            jsonobj_data.put("MsgType", "gift");
            jsonobj_data.put("Lon", location[1]);
            jsonobj_data.put("Lat", location[0]);
            jsonobj_data.put("nickname", message.getShowName());
            jsonobj_data.put("MsgID", message.getMsgID());
            jsonobj_data.put("Message", message.getBody());

            jsonobj_data.put("filelength", message.getFileLength());
            jsonobj_data.put("is_chatters", message.getIs_chatters());
            jsonobj_data.put("accostText", accostText);///赠送轻语
            js_msg_data = jsonobj_data.toString();

            AppLogs.log(5, "Alex", "js_msg_data=" + js_msg_data);
        } catch (JSONException e) {
        }
        return js_msg_data;
    }

    /**
     * Re-sends a gift from its stored body. The body must be JSON with a gift object, a Type
     * string and a Forward array; otherwise getJSONObject, getString or getJSONArray throws and
     * null is returned. The rebuilt inner object is embedded under Message as a string, not as a
     * nested object.
     */
    public static String buildGiftForward(ChatMessage message, String role, PropertysBean propertysBean) {
        String js_msg_data = null;
        try {
            Double[] location = ApplicationBase.getLocation();
            JSONObject jsonobj_data = new JSONObject(message.getBody());
            JSONObject messageBody = jsonobj_data.getJSONObject("gift");
            String type = jsonobj_data.getString("Type");
            String Forward = jsonobj_data.getJSONArray("Forward").toString();
            JSONArray jsonarr_forward = new JSONArray(Forward);
            JSONArray all_users = new JSONArray();
            // Each Forward entry is turned into a string, so [101,"102"] becomes ["101","102"].
            for (int i = 0; i < jsonarr_forward.length(); i++) {
                all_users.put("" + jsonarr_forward.get(i));
            }
            JSONObject jsonobj = new JSONObject();
            jsonobj.put("gift", messageBody);
            // giftNum is copied only when present, and is then always paired with the fixed
            // version value. sendType is likewise optional.
            if (jsonobj_data.has("giftNum")) {
                jsonobj.put("giftNum", jsonobj_data.getString("giftNum"));
                jsonobj.put("version", "3.7.2");
            }
            jsonobj.put("Forward", all_users);
            if (jsonobj_data.has("sendType"))
                jsonobj.put("sendType", jsonobj_data.getString("sendType"));
            jsonobj.put("Type", type);
            // The avatar comes from login info first, then from user info, and falls back to an
            // empty string.
            if (ApplicationBase.getUserLoginInfo() != null && !StringUtils.isNullString(ApplicationBase.getUserLoginInfo().getAvatar())) {
                jsonobj.put("avatar", ApplicationBase.getUserLoginInfo().getAvatar());
            } else if (ApplicationBase.getUserInfo() != null && !StringUtils.isNullString(ApplicationBase.getUserInfo().getAvatar())) {
                jsonobj.put("avatar", ApplicationBase.getUserInfo().getAvatar());
            } else {
                jsonobj.put("avatar", "");
            }
            JSONObject jsonobj_data_oth = new JSONObject();

            jsonobj_data_oth.put("cmd", "ClientMsg");
            jsonobj_data_oth.put("MsgType", "gift");
            jsonobj_data_oth.put("Lon", location[1]);
            jsonobj_data_oth.put("Lat", location[0]);
            jsonobj_data_oth.put("nickname", message.getShowName());
            jsonobj_data_oth.put("MsgID", message.getMsgID());
            jsonobj_data_oth.put("Message", jsonobj.toString());

            JSONObject userExt = null;
            if ("1".equals(ApplicationBase.getUserInfo().getGender())) {
                UserHonor userHoner = ApplicationBase.getUserInfo().getTuhao_honor();
                userExt = buildUserExt( "", role, "", "", ApplicationBase.getUserInfo().getAvatar(), "", userHoner == null ? "" : userHoner.getLevel(), "", "", "0", "0", propertysBean);
            } else {
                UserHonor userHonor = ApplicationBase.getUserInfo().getCharm_honor();
                XingguanEntity xingguanEntity = ApplicationBase.getUserInfo().getXingguang();
                // The choice here differs from buildClientMessage: any star level of 2 or more
                // wins over charm, whatever the charm level, so star "2" with charm "9" still
                // sends live_2.
                if (xingguanEntity != null && !StringUtils.isNullString(xingguanEntity.getLevel()) && Integer.parseInt(xingguanEntity.getLevel()) >= 2) {
                    userExt = buildUserExt( "", role, "", "", ApplicationBase.getUserInfo().getAvatar(), "", "", "", xingguanEntity.getLevel(), "0", "0", propertysBean);
                } else {
                    userExt = buildUserExt( "", role, "", "", ApplicationBase.getUserInfo().getAvatar(), "", "", userHonor == null ? "" : userHonor.getLevel(), "", "0", "0", propertysBean);
                }
            }
            jsonobj_data_oth.put("userExt", userExt);

            jsonobj_data_oth.put("filelength", message.getFileLength());

            js_msg_data = jsonobj_data_oth.toString();
        } catch (JSONException e) {
        }
        return js_msg_data;
    }

    /**
     * 构建已读信息
     */
    public static String buildReadReceipt(ChatMessage message, String msgId_prefix) {
        // The receipt gets its own MsgID, the prefix plus the current milliseconds (prefix "r" at
        // 12345 ms gives "r12345"), while ReadID carries the id of the message being acknowledged.
        // buildReadMessage and buildReadBody both delegate here.
        String js_msg_data = null;
        try {
            JSONObject jsonobj = new JSONObject();

            jsonobj.put("cmd", "ReadMsg");
            jsonobj.put("MsgID", msgId_prefix + String.valueOf(System.currentTimeMillis()));
            jsonobj.put("ReadID", message.getMsgID());

            js_msg_data = jsonobj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return js_msg_data;
    }

    /**
     * Builds a kick_out command with the current user as From and one Member taken from the body
     * after its last underscore. A body of "room_7_1001" kicks "1001", and a body with no
     * underscore is used whole, because lastIndexOf returns -1.
     */
    public static String buildKickOut(ChatMessage message) {
        String js_msg_data = null;
        try {
            JSONObject jsonobj_data = new JSONObject();
            jsonobj_data.put("From", ApplicationBase.getUserInfo().getUserid());
            jsonobj_data.put("roomid", message.getToUserid());

            JSONArray jsonarr_member = new JSONArray();
            String room_id = message.getBody();
            jsonarr_member.put(room_id.substring(room_id.lastIndexOf("_") + 1));
            jsonobj_data.put("Member", jsonarr_member);

            JSONObject jsonobj = new JSONObject();
            jsonobj.put("cmd", "kick_out");
            jsonobj.put("MsgID", message.getMsgID());
            jsonobj.put("Message", jsonobj_data);

            js_msg_data = jsonobj.toString();
        } catch (JSONException e) {
        }
        return js_msg_data;
    }

    //离开房间信息
    public static String buildQuitRoom(ChatMessage message) {
        // quit_room carries the room as roomid and the sender as userid, and reads the nickname
        // from ApplicationBase.instance.userInfo.
        String js_msg_data = null;
        try {
            JSONObject jsonobj_data = new JSONObject();
            jsonobj_data.put("roomid", message.getToUserid());
            jsonobj_data.put("userid", message.getFromUserid());
            jsonobj_data.put("nickname", ApplicationBase.instance.userInfo.getNickname());

            JSONObject jsonobj = new JSONObject();

            jsonobj.put("cmd", "quit_room");
            jsonobj.put("MsgID", message.getMsgID());
            jsonobj.put("Message", jsonobj_data);

            js_msg_data = jsonobj.toString();
        } catch (JSONException e) {
        }
        return js_msg_data;
    }

    public static ChatMessage createMessage(String fromuserId, String touserId, String showName, String msgId, String body, int commType, String fileName, long fileLength, int state, String msgSendType) {
        // Convenience overload that sets an empty room id.
        return createMessage("" , fromuserId, touserId, showName, msgId, body, commType, fileName, fileLength, state, msgSendType);
    }

    public static ChatMessage createMessage(String roomId, String fromuserId, String touserId, String showName, String msgId, String body, int commType, String fileName, long fileLength, int state, String msgSendType) {
        // Creates a ChatMessage stamped with the current time and copies the given fields without
        // checks; a null body becomes an empty string.
        ChatMessage message = new ChatMessage();
        message.setBody(body == null ? "" : body);
        message.setCreateTime(new Date().getTime());
        message.setMsgID(msgId);
        message.setRoomID(roomId);
        message.setState(state);
        message.setCommType(commType);
        message.setFromUserid(fromuserId);
        message.setToUserid(touserId);
        message.setMsgSendType(msgSendType);
        message.setShowName(showName);
        message.setLocalFileName(fileName);
        message.setFileLength(fileLength);
        // When no network is available, the given state is replaced with 4, so the caller's state
        // only survives while online.
        if(!NetworkUtil.isNetworkAvailable(true)) {
            message.setState(4);
        }
        return message;
    }

    /**
     * 解析收到的消息
     *
     * @param message    消息体
     * @param fromUserId 发送者id
     * @return 无法识别的命令返回null
     */
    public static ChatMessage parseMessage(String message, String fromUserId) {
        // Four-character sender ids that start with 8 or 9 collapse to 8000 or 9000, so "8123"
        // becomes "8000"; ids of any other length are left as they are.
        if (null != fromUserId && fromUserId.length() == 4 && fromUserId.charAt(0) == '8') {
            fromUserId = "8000";
        }
        if (null != fromUserId && fromUserId.length() == 4 && fromUserId.charAt(0) == '9') {
            fromUserId = "9000";
        }
        ChatMessage chatMessage = null;
        try {
            // Only the text from the first { to the last } is parsed, so any prefix or suffix
            // around the JSON object is ignored.
            String msg_json = message.substring(message.indexOf("{"), message.lastIndexOf("}") + 1);
            JSONObject jsonObj = new JSONObject(msg_json);
            String cmd = jsonObj.getString("cmd");

            // Only ClientMsg continues to the field parsing below. missed_call returns its own
            // message, and every other cmd yields null.
            if ("ClientMsg".equals(cmd)) {
                chatMessage = new ChatMessage();
            } else if("missed_call".equals(cmd)){
                // missed_call needs a data object with call_type, otherwise null is returned. The
                // message id is the stored own user id followed by the current milliseconds.
                if(!jsonObj.has("data")) return null;
                jsonObj = jsonObj.getJSONObject("data");
                if(!jsonObj.has("call_type")) return null;
                String call_type = jsonObj.getString("call_type");
                String userid = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
                String msg_id = userid + System.currentTimeMillis();

                chatMessage = new ChatMessage();

                // video and video_match map to commType 16, and N, R and V map to commType 3. Any
                // other call_type leaves commType and body at their ChatMessage defaults but still
                // returns the message with state 5.
                if( "video".equals(call_type) ){
                    chatMessage.setCommType(16);
                    chatMessage.setBody("一对一是视频");
                }else if("video_match".equals(call_type)){
                    chatMessage.setCommType(16);
                    chatMessage.setBody("一对一是视频");
                }else if("N".equals(call_type)){
                    chatMessage.setCommType(3);
                    chatMessage.setBody("一对一语音");
                }else if("R".equals(call_type)){
                    chatMessage.setCommType(3);
                    chatMessage.setBody("一对一语音");
                }else if("V".equals(call_type)){
                    chatMessage.setCommType(3);
                    chatMessage.setBody("一对一语音");
                }
                chatMessage.setMsgID(msg_id);
                chatMessage.setState(5);
                chatMessage.setMsgSendType("receiver");
                chatMessage.setFromUserid( fromUserId );
                chatMessage.setToUserid(userid);
                chatMessage.setCreateTime(System.currentTimeMillis());
                return chatMessage;
            } else {
                return null;
            }

            // MsgType, MsgID and Message are mandatory. If any is missing, getString throws, the
            // catch below runs, and the bare ChatMessage created above is returned with none of
            // its fields set.
            String MsgType = jsonObj.getString("MsgType");
            String MsgID = jsonObj.getString("MsgID");
            String MsgText = jsonObj.getString("Message");

            if (jsonObj.has("is_chatters")) {
                chatMessage.setIs_chatters(jsonObj.getString("is_chatters"));
            }
            if (jsonObj.has("tips")) {
                chatMessage.setTipContent(jsonObj.getString("tips"));
            }

            if (jsonObj.has("Tips")) {
                chatMessage.setTips(jsonObj.getString("Tips"));
            }

            String nickName = "";
            if (jsonObj.has("nickname")) {
                nickName = jsonObj.getString("nickname");
            }

            // Optional numeric fields default to 0 when absent. getLong and getDouble also accept
            // numeric strings, and any other value throws into the catch.
            long filelength = 0;
            if (jsonObj.has("filelength")) {
                filelength = jsonObj.getLong("filelength");
            }

            double lon = 0;
            if (jsonObj.has("Lon")) {
                lon = jsonObj.getDouble("Lon");
            }

            double lat = 0;
            if (jsonObj.has("Lat")) {
                lat = jsonObj.getDouble("Lat");
            }

            if (jsonObj.has("userExt")) {
                if(cmd.equals("AskForGift")){
                    String gift = jsonObj.optJSONObject("userExt").optString("gift");
                    if (!StringUtils.isEmpty(gift)){
                        UserExt userExt  = new Gson().fromJson(gift , UserExt.class);
                        if (userExt != null)
                            chatMessage.setUserExt(userExt);
                    }

                }else {
                    // The userExt object is decoded by Gson into UserExt. A value that is not an
                    // object makes optJSONObject return null, and userExt stays unset.
                    JSONObject userExtObject = jsonObj.optJSONObject("userExt");
                    if (userExtObject != null) {
                        UserExt userExt = new Gson().fromJson(userExtObject.toString(), UserExt.class);
                        if (userExt != null)
                            chatMessage.setUserExt(userExt);
                    }
                }
            }

            // Room chat senders carry the room id as their second underscore-separated part.
            // "roomchat_55_7" sets room 55, while "roomchat_55" has only two parts and leaves the
            // room unset.
            if(fromUserId.startsWith("roomchat")){
                String roomId = "";
                if(StringUtils.isNotNullString(fromUserId)) {
                    String arr[] = fromUserId.split("_");
                    if(arr != null && arr.length > 2) {
                        roomId = arr[1];
                    }
                }
                if(StringUtils.isNotNullString(roomId)){
                    chatMessage.setRoomID(roomId);
                }
            }
            chatMessage.setLat(lat);
            chatMessage.setLon(lon);
            int comType = 0;
            // Each test is literal.endsWith(MsgType), so a branch is taken when MsgType is the
            // whole literal or a trailing part of it. The first matching branch sets comType and,
            // in most branches, the state.
            if ("entering".endsWith(MsgType)) {
                //頭部提示進入聊天室提示
                comType = 20;
            } else if ("Text".endsWith(MsgType)) {
                //MsgType: 文本类型
                comType = 0;
                // updateSendState runs before MsgID, body and commType are set, so the retract
                // check sees only the fields set so far, such as userExt, room id and coordinates.
                updateSendState(chatMessage);
            } else if ("AskForGift".endsWith(MsgType)) {
                //MsgType: 索要礼物
                comType = 18;
                // The file length is set here and again after the branches, with the same value.
                chatMessage.setFileLength(filelength);
                chatMessage.setState(5);
            } else if ("RedPacket".endsWith(MsgType)) {
                //MsgType: 红包
                comType = 17;
                // A red packet starts as unplay, the same marker a gift without accostText
                // receives.
                chatMessage.setLocalFileName( "unplay" );
                chatMessage.setState(5);
            } else if ("LongText".endsWith(MsgType)) {
                //MsgType: 长文本
                comType = 7;
                updateSendState(chatMessage);

                if (jsonObj.has("Forward")) {
                    JSONArray jsonarr_forward = null;
                    try {
                        jsonarr_forward = jsonObj.optJSONArray("Forward");
                    } catch (Exception e) {

                    }
                    if (jsonarr_forward != null) { // 是转发的消息
                        if (ApplicationBase.getUserInfo() != null) {
                            for (int i = 0; i < jsonarr_forward.length(); i++) {
                                // Entries are converted to String and compared with the own user id.
                                // The loop stops at the first match and marks the message as
                                // addressed to this user.
                                String cur_fo_user = "" + jsonarr_forward.get(i);
                                if (StringUtils.isNotNullString(cur_fo_user) && cur_fo_user.equals(ApplicationBase.getUserInfo().getUserid())) {
                                    // 当前用户是转发对象之一
                                    chatMessage.setIsatme("1");
                                    break;
                                }
                            }
                        }
                    }
                }

            } else if ("SincereWords".endsWith(MsgType)) {
                //MsgType: 心語
                comType = 11;
                chatMessage.setState(5);
            } else if ("Image".endsWith(MsgType)) {
                //MsgType: 图片类型
                comType = 1;
                updateSendState(chatMessage);
            } else if ("Video".endsWith(MsgType)) {
                //MsgType: 视频类型
                if (CommonUtils.getRetractFlag(chatMessage) != 0) {
                    chatMessage.setState(6);
                } else {
                    chatMessage.setState(0);
                }
                // Video, like Sound below, checks the retract flag itself and uses state 0 rather
                // than 5 when the flag is not set.
                comType = 10;
            } else if ("PrivateImage".endsWith(MsgType)) {
                //MsgType: 私密图片类型
                comType = 9;
                updateSendState(chatMessage);
            } else if ("Sound".endsWith(MsgType)) {
                //MsgType: 语音类型
                if (CommonUtils.getRetractFlag(chatMessage) != 0) {
                    chatMessage.setState(6);
                } else {
                    chatMessage.setState(0);
                }
                comType = 2;
            } else if ("gift".endsWith(MsgType)) {
                //MsgType: 礼物类型
                comType = 6;
                chatMessage.setState(5);
                // An accostText that is present and non-empty marks the gift played and keeps the
                // text; otherwise the gift is unplay.
                if (jsonObj.has("accostText") && !StringUtils.isNullString(jsonObj.getString("accostText"))) {
                    chatMessage.setLocalFileName( "played" );
                    chatMessage.setAccostText(jsonObj.getString("accostText"));
                }else{
                    chatMessage.setLocalFileName( "unplay" );
                }
            } else if ("flower".endsWith(MsgType)) {
                //MsgType: 送鲜花
                comType = 5;
                chatMessage.setState(5);
            } else if ("Tips".endsWith(MsgType)) {
                // 提示信息
                comType = 8;
                chatMessage.setState(6);
                // Tips messages get state 6. When the body parses to an object whose type is
                // optimal, any userExt decoded earlier is replaced by one holding only the red
                // property.
                JSONObject messageObject = AppHelper.parseJson(MsgText, false);
                if (messageObject != null) {
                    String type = messageObject.optString("type");
                    if (StringUtils.isNotNullString(type) && "optimal".equals(type)) {
                        UserExt userExt = new UserExt();
                        ArrayList<String> propertys = new ArrayList<>();
                        propertys.add("red");
                        userExt.propertys = propertys;
                        chatMessage.setUserExt(userExt);
                    }
                }
            }else if ( "activity".endsWith( MsgType ) ) {
                // 活动信息
                comType = 12;
                chatMessage.setState(5);
            } else {
                // 默认类型
                comType = 0;
            }

            //接收消息中的时间和收件人
            String userid = SharePreferenceHelp.getInstance(ApplicationBase.instance)
                    .getStringValue( "userid" );
            //消息编号

            chatMessage.setMsgID(MsgID);

            // The results of every branch are finalised from here: commType, receiver direction,
            // file length, body and name overwrite earlier values. The creation time is the local
            // receive time; no time is read from the frame.
            chatMessage.setCommType(comType);

            chatMessage.setMsgSendType("receiver");

            chatMessage.setFileLength(filelength);

            chatMessage.setBody(MsgText);

            chatMessage.setShowName(nickName);

            chatMessage.setFromUserid( fromUserId );

			// The recipient is the own user id stored in shared preferences, not a field of the
			// frame.
			chatMessage.setToUserid(userid);

            chatMessage.setCreateTime( System.currentTimeMillis() );
        }catch (JSONException e){

            //消息无法解析时返回已解析到的部分
            e.getLocalizedMessage();
        }
        return chatMessage;
    }

    /**
     * 根据撤回标记设置收到消息的状态
     */
    private static void updateSendState(ChatMessage message) {
        // Shared by the received Text, LongText, Image and PrivateImage cases: a non-zero retract
        // flag gives state 6 and zero gives 5.
        if (CommonUtils.getRetractFlag(message) != 0) {
            message.setState(6);
        } else {
            message.setState(5);
        }
    }

    /**
     * 根据返回的经纬度获得距离
     * @return 距离，单位千米
     */
    public static double distance(double lat1, double lng1, double lat2, double lng2){
        // Uses the haversine formula. From (0, 0) to (0, 1), a is 0 and b is π/180 ≈ 0.0174533;
        // the square root term is sin(b/2) ≈ 0.0087265, so s ≈ 2 × asin(0.0087265) ≈ 0.0174533
        // radians.
        double radLat1=toRadians(lat1);
        double radLat2=toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = toRadians(lng1) - toRadians(lng2);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) +
                Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        // The central angle in radians times the Earth radius gives kilometres: 0.0174533 ×
        // 6378.137 ≈ 111.31949.
        s = s * EARTH_RADIUS;
        // Rounds to four decimals: 111.31949 × 10000 = 1113194.9, which rounds to 1113195 and
        // gives 111.3195 km.
        s = Math.round(s * 10000) / 10000.0;
        return s;
    }

    private static double toRadians(double d) {
        // Converts degrees to radians, so 180 gives π and 90 gives π/2.
        return d * Math.PI / 180.0;
    }

    /**
     * Alias of distance with the same arguments and result.
     */
    public static double getDistance(double lat1, double lng1, double lat2, double lng2) {
        return distance(lat1, lng1, lat2, lng2);
    }

    /**
     * Alias of buildReadReceipt with identical output.
     */
    public static String buildReadMessage(ChatMessage message, String msgId_prefix) {
        return buildReadReceipt(message, msgId_prefix);
    }

    /**
     * Another alias of buildReadReceipt with identical output.
     */
    public static String buildReadBody(ChatMessage message, String msgId_prefix) {
        return buildReadReceipt(message, msgId_prefix);
    }

    /**
     * Alias of sendMessage; it returns the same int.
     */
    public static int sendCommand(String msgType, String op, String data) {
        return sendMessage(msgType, op, data);
    }
}
