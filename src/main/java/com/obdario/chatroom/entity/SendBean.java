package com.obdario.chatroom.entity;

import com.obdario.ad.entity.ActivityBean;
import com.obdario.chatroom.activity.ChatRoomChatActivity;
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItem;

import java.io.Serializable;
import java.util.List;

/**
 * A chat room's settings as the room info request returns them (read with Gson). The screen also
 * builds one from its launch extras, so init, its tips and its users are never null on a new
 * instance.
 */
public class SendBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public InitBean init = new InitBean();
    public String member_num;
    public SendImage send_image;
    public List<ActivityBean> activity_list;
    public List<CustomTabItem> ranklist_conf;
    public ChatRoomChatActivity.Gift_send_top gift_send_top;

    /**
     * The room itself: id, name, background, the current user's role in it, prices of ordinary
     * and pinned messages, the badge settings and the tips banner.
     */
    public static class InitBean implements Serializable {

        private static final long serialVersionUID = 1L;

        public String room_id;
        public String name;
        public String backgroud;
        public String familyid;
        public String family_name;
        public String family_level;
        public String family_icon;
        public String live_icon;
        public String group_key;
        public String role;
        public String inputmode;
        public String male_min_honor;
        public String female_min_honor;
        public String mingold;
        public String minnum;
        public String forbidden_words_tips;
        public int topmsg_num;
        public String topmsg_price;
        public String ordinary_price;
        public String gifid;
        public ShowIcon show_icon;
        public Tips tips = new Tips();
        public Users users = new Users();
    }

    /**
     * The tips banner: seconds to count down, its title and its description.
     */
    public static class Tips implements Serializable {

        private static final long serialVersionUID = 1L;

        public String time;
        public String title;
        public String description;
    }

    /**
     * The room's member count as the server reports it.
     */
    public static class Users implements Serializable {

        private static final long serialVersionUID = 1L;

        private String count;

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }
    }

    /**
     * Whether the user may send pictures: status "502" means no, with content saying why.
     */
    public static class SendImage implements Serializable {

        private static final long serialVersionUID = 1L;

        public String status;
        public String content;
    }
}
