package com.obdario.chatroom.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.util.List;

/**
 * The room list answer (read with Gson): the rooms, and the config saying where the user's own
 * family room is listed ("0" hides it, "1" shows it).
 */
public class RoomListBean extends BaseBean {

    private static final long serialVersionUID = 1L;

    private List<ChatRoomEntity> data;
    private Config config;

    public List<ChatRoomEntity> getData() {
        return data;
    }

    public Config getConfig() {
        return config;
    }

    public static class Config implements java.io.Serializable {

        private static final long serialVersionUID = 1L;

        private ShowMyfamily show_myfamily;

        public ShowMyfamily getShow_myfamily() {
            return show_myfamily;
        }
    }

    public static class ShowMyfamily implements java.io.Serializable {

        private static final long serialVersionUID = 1L;

        private String roomchat_list_show;
        private String message_list_show;

        public String getRoomchat_list_show() {
            return roomchat_list_show;
        }

        public String getMessage_list_show() {
            return message_list_show;
        }
    }
}
