package com.obdario.chatroom.entity;

import com.obdario.chat.entity.DialogButton;

import java.io.Serializable;

/**
 * One room of the room list (read with Gson): its id, name, pictures and type ("hall",
 * "myfamily", ...), the current user's role and input mode in it, its member count, tips banner
 * and notice. A popup with a status means the room may not be entered and the popup is shown
 * instead. showBottomLine is only for the list: every row but the last draws its divider.
 */
public class ChatRoomEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String room_id;
    private String name;
    private String type;
    private String avatar;
    private String append_ico;
    private String backgroud;
    private String familyid;
    private String group_key;
    private String role;
    private String inputmode;
    private String male_min_honor;
    private String female_min_honor;
    private String newmsg;
    private Users users;
    private Tips tips;
    private RoomNotices notice;
    private DialogButton popup;
    private boolean showBottomLine = true;

    public String getRoom_id() {
        return room_id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAppend_ico() {
        return append_ico;
    }

    public String getBackgroud() {
        return backgroud;
    }

    public String getFamilyid() {
        return familyid;
    }

    public String getGroup_key() {
        return group_key;
    }

    public String getRole() {
        return role;
    }

    public String getInputmode() {
        return inputmode;
    }

    public String getMale_min_honor() {
        return male_min_honor;
    }

    public String getFemale_min_honor() {
        return female_min_honor;
    }

    public String getNewmsg() {
        return newmsg;
    }

    public Users getUsers() {
        return users;
    }

    public Tips getTips() {
        return tips;
    }

    public RoomNotices getNotice() {
        return notice;
    }

    public void setNotice(RoomNotices notice) {
        this.notice = notice;
    }

    public DialogButton getPopup() {
        return popup;
    }

    public boolean isShowBottomLine() {
        return showBottomLine;
    }

    public void setShowBottomLine(boolean showBottomLine) {
        this.showBottomLine = showBottomLine;
    }

    /**
     * Members in the room, the room's capacity, and the colour of the "full" label.
     */
    public static class Users implements Serializable {

        private static final long serialVersionUID = 1L;

        private String count;
        private String max;
        private String color;

        public String getCount() {
            return count;
        }

        public String getMax() {
            return max;
        }

        public String getColor() {
            return color;
        }
    }

    /**
     * The tips banner shown on entering: seconds to count down, its title and description.
     */
    public static class Tips implements Serializable {

        private static final long serialVersionUID = 1L;

        private String time;
        private String title;
        private String description;

        public String getTime() {
            return time;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }
    }

    /**
     * The room's latest notice: plain text in its colour, or HTML text.
     */
    public static class RoomNotices implements Serializable {

        private static final long serialVersionUID = 1L;

        private String id;
        private String text;
        private String htmltext;
        private String color;

        public String getId() {
            return id;
        }

        public String getText() {
            return text;
        }

        public String getHtmltext() {
            return htmltext;
        }

        public String getColor() {
            return color;
        }
    }
}
