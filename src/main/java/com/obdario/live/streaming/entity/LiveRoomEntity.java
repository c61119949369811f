/*
 * Response object for starting a live push. It carries room ids, a join token, a private message,
 * a menu list and an untyped pushaddr. getJsonPushaddr re-serializes pushaddr through Gson into a
 * map, runs its id and title through AppUtils.convertValue and returns the result as JSON.
 * toString calls it, so printing the entity performs that conversion each time.
 */
package com.obdario.live.streaming.entity;

import com.google.gson.Gson;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

/**
 * 直播间推流response实体类
 */
public class LiveRoomEntity implements Serializable {

    private static final long serialVersionUID = -90923891730198L;
    /**
     * 直播间房间号
     */
    public String roomid;

    /**
     * 消息所需的直播间房间号
     */
    public String msgroomid;

    /**
     *  加入房间token
     */
    public String roomtoken;

    public String private_live_msg;

    /**
     * pushaddr对象
     */
    public Object pushaddr;

    public ArrayList<LiveMenu> liver_menu;

    /**
     * 将pushaddr转成json，其中id和title经过转换
     */
    public String getJsonPushaddr() {
        Gson gson = new Gson();
        // The JSON round trip turns any object into a generic Map; a null pushaddr gives a null
        // map, and the method then returns the JSON text null.
        Map map = gson.fromJson(gson.toJson(pushaddr), Map.class);
        if (map == null) {
            return gson.toJson(pushaddr);
        }
        // Only non-empty id and title values are replaced; missing or empty ones are left as they
        // were in the map.
        String idValue = (String) map.get("id");
        if (!StringUtils.isEmpty(idValue)) {
            map.put("id", AppUtils.convertValue(idValue));
        }
        String titleValue = (String) map.get("title");
        if (!StringUtils.isEmpty(titleValue)) {
            map.put("title", AppUtils.convertValue(titleValue));
        }
        return gson.toJson(map);
    }


    @Override
    public String toString() {
        return "LiveRoomEntity{" +
                "roomid='" + roomid + '\'' +
                ", msgroomid='" + msgroomid + '\'' +
                ", roomtoken='" + roomtoken + '\'' +
                ", pushaddr='" + getJsonPushaddr() + '\'' +
                '}';
    }
}
