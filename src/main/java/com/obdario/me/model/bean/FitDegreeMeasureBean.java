/*
 * Carries everything a fit-degree result screen reads: both users as UserinfoBean and each side's
 * result as ResultBean with ShowBean lines. It also holds the score items as FenBean, the steps
 * shown while measuring as MeasurementItemBean, and best-match entries that pair a UserinfoBean
 * with a BestResultBean. FitDegreeIndexBean reuses UserinfoBean and this whole class, so a field
 * changed here also changes what the start page holds. Scores and lock flags are Strings, so
 * callers parse numbers and compare lock states as text. No field has a default, so unset objects
 * and lists are null.
 */
package com.obdario.me.model.bean;

import com.obdario.chat.entity.DialogButton;

import java.io.Serializable;
import java.util.List;

/**
 * 契合度测算结果（普通测算、最佳契合度及其结果页共用）
 */
public class FitDegreeMeasureBean implements Serializable {

    private UserinfoBean myinfo;
    private UserinfoBean userinfo;
    /**
     * my_result and user_result share ResultBean, so both sides' blocks have the same shape and
     * can go through the same code.
     */
    private ResultBean my_result;
    private ResultBean user_result;
    /**
     * The overall score is text, so a caller needing a number must parse it and deal with a value
     * that is not numeric.
     */
    private String result_fenzhi;
    private String result_fenzhi_suffix_img;
    private String result_title;
    private String image_title_mid;
    /**
     * Per-item scores, each FenBean with its own lock flag, so some items can be hidden while
     * others show.
     */
    private List<FenBean> fen_list;
    /**
     * Steps are shown one by one in list order, each for its own show_time in milliseconds, so the
     * sequence lasts the sum of those times. For example, three steps of 800 ms run 2400 ms.
     */
    private List<MeasurementItemBean> calculate_title_list;
    private List<String> rand_avatar_list;
    /**
     * The same two names appear in FitDegreeIndexBean, so the start page and the result each carry
     * their own copy of this pair.
     */
    private String guwen_svga;
    private String guwen_static_img;
    private String right_title;
    private String right_title_tag;
    private String create_message;
    private String message_body;
    private String send_msg;
    private String msg_text;
    private String share_url;
    private String share_img;
    /**
     * Shares its name with the field in FitDegreeIndexBean, but the two are stored separately and
     * nothing keeps them equal.
     */
    private String best_match_style;
    /**
     * Each entry pairs a user with that user's best-match result. The list keeps the order it is
     * given.
     */
    private List<BestMatchBean> best_match;
    /**
     * Two button shapes coexist: this list of FitDegreeBestButton and the single DialogButton in
     * best_button. Either may be null, independently of the other.
     */
    private List<FitDegreeBestButton> best_button_list;
    private DialogButton best_button;
    private String best_result_toast;
    /**
     * A nested object rather than a bare id, so hehun_info must be null-checked before reading
     * userId.
     */
    private HehunInfoBean hehun_info;

    public UserinfoBean getMyinfo() { return myinfo; }
    public void setMyinfo(UserinfoBean myinfo) { this.myinfo = myinfo; }
    public UserinfoBean getUserinfo() { return userinfo; }
    public void setUserinfo(UserinfoBean userinfo) { this.userinfo = userinfo; }
    public ResultBean getMy_result() { return my_result; }
    public void setMy_result(ResultBean my_result) { this.my_result = my_result; }
    public ResultBean getUser_result() { return user_result; }
    public void setUser_result(ResultBean user_result) { this.user_result = user_result; }
    public String getResult_fenzhi() { return result_fenzhi; }
    public void setResult_fenzhi(String result_fenzhi) { this.result_fenzhi = result_fenzhi; }
    public String getResult_fenzhi_suffix_img() { return result_fenzhi_suffix_img; }
    public void setResult_fenzhi_suffix_img(String result_fenzhi_suffix_img) { this.result_fenzhi_suffix_img = result_fenzhi_suffix_img; }
    public String getResult_title() { return result_title; }
    public void setResult_title(String result_title) { this.result_title = result_title; }
    public String getImage_title_mid() { return image_title_mid; }
    public void setImage_title_mid(String image_title_mid) { this.image_title_mid = image_title_mid; }
    public List<FenBean> getFen_list() { return fen_list; }
    public void setFen_list(List<FenBean> fen_list) { this.fen_list = fen_list; }
    public List<MeasurementItemBean> getCalculate_title_list() { return calculate_title_list; }
    public void setCalculate_title_list(List<MeasurementItemBean> calculate_title_list) { this.calculate_title_list = calculate_title_list; }
    public List<String> getRand_avatar_list() { return rand_avatar_list; }
    public void setRand_avatar_list(List<String> rand_avatar_list) { this.rand_avatar_list = rand_avatar_list; }
    public String getGuwen_svga() { return guwen_svga; }
    public void setGuwen_svga(String guwen_svga) { this.guwen_svga = guwen_svga; }
    public String getGuwen_static_img() { return guwen_static_img; }
    public void setGuwen_static_img(String guwen_static_img) { this.guwen_static_img = guwen_static_img; }
    public String getRight_title() { return right_title; }
    public void setRight_title(String right_title) { this.right_title = right_title; }
    public String getRight_title_tag() { return right_title_tag; }
    public void setRight_title_tag(String right_title_tag) { this.right_title_tag = right_title_tag; }
    public String getCreate_message() { return create_message; }
    public void setCreate_message(String create_message) { this.create_message = create_message; }
    public String getMessage_body() { return message_body; }
    public void setMessage_body(String message_body) { this.message_body = message_body; }
    public String getSend_msg() { return send_msg; }
    public void setSend_msg(String send_msg) { this.send_msg = send_msg; }
    public String getMsg_text() { return msg_text; }
    public void setMsg_text(String msg_text) { this.msg_text = msg_text; }
    public String getShare_url() { return share_url; }
    public void setShare_url(String share_url) { this.share_url = share_url; }
    public String getShare_img() { return share_img; }
    public void setShare_img(String share_img) { this.share_img = share_img; }
    public String getBest_match_style() { return best_match_style; }
    public void setBest_match_style(String best_match_style) { this.best_match_style = best_match_style; }
    public List<BestMatchBean> getBest_match() { return best_match; }
    public void setBest_match(List<BestMatchBean> best_match) { this.best_match = best_match; }
    public List<FitDegreeBestButton> getBest_button_list() { return best_button_list; }
    public void setBest_button_list(List<FitDegreeBestButton> best_button_list) { this.best_button_list = best_button_list; }
    public DialogButton getBest_button() { return best_button; }
    public void setBest_button(DialogButton best_button) { this.best_button = best_button; }
    public String getBest_result_toast() { return best_result_toast; }
    public void setBest_result_toast(String best_result_toast) { this.best_result_toast = best_result_toast; }
    public HehunInfoBean getHehun_info() { return hehun_info; }
    public void setHehun_info(HehunInfoBean hehun_info) { this.hehun_info = hehun_info; }

    /**
     * 双方的用户信息；lock 为 "1" 时对方头像上锁，click_tag 为点击头像或昵称的跳转
     */
    public static class UserinfoBean implements Serializable {

        /**
         * This one type serves myinfo and userinfo here, both sides in FitDegreeIndexBean and
         * every BestMatchBean, so a field added here appears in all of them.
         */
        private String userid;
        private String nickname;
        private String avatar;
        private String lock;
        private String click_tag;

        public String getUserid() { return userid; }
        public void setUserid(String userid) { this.userid = userid; }
        public String getNickname() { return nickname; }
        public void setNickname(String nickname) { this.nickname = nickname; }
        public String getAvatar() { return avatar; }
        public void setAvatar(String avatar) { this.avatar = avatar; }
        public String getLock() { return lock; }
        public void setLock(String lock) { this.lock = lock; }
        public String getClick_tag() { return click_tag; }
        public void setClick_tag(String click_tag) { this.click_tag = click_tag; }
    }

    /**
     * 一方的测算结果
     */
    public static class ResultBean implements Serializable {

        /**
         * nickname and avatar are repeated inside each result block. Nothing here keeps them equal
         * to the UserinfoBean values.
         */
        private String nickname;
        private String avatar;
        private String title;
        private String character;
        /**
         * Stored apart from character. Joining the two, if wanted, is left to the reader.
         */
        private String character_prefix;
        /**
         * Lines of this side's result, each with its own lock flag, so locked and open lines can
         * mix in one list.
         */
        private List<ShowBean> show_list;

        public String getNickname() { return nickname; }
        public void setNickname(String nickname) { this.nickname = nickname; }
        public String getAvatar() { return avatar; }
        public void setAvatar(String avatar) { this.avatar = avatar; }
        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getCharacter() { return character; }
        public void setCharacter(String character) { this.character = character; }
        public String getCharacter_prefix() { return character_prefix; }
        public void setCharacter_prefix(String character_prefix) { this.character_prefix = character_prefix; }
        public List<ShowBean> getShow_list() { return show_list; }
        public void setShow_list(List<ShowBean> show_list) { this.show_list = show_list; }
    }

    /**
     * 一方结果里的一条说明；is_locked 为 "1" 时内容上锁
     */
    public static class ShowBean implements Serializable {

        private String title;
        private String content;
        /**
         * A String flag compared as text. Left unset it is null, which equals neither "1" nor any
         * other value.
         */
        private String is_locked;

        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getContent() { return content; }
        public void setContent(String content) { this.content = content; }
        public String getIs_locked() { return is_locked; }
        public void setIs_locked(String is_locked) { this.is_locked = is_locked; }
    }

    /**
     * 一项分值；is_locked 为 "1" 时分值上锁
     */
    public static class FenBean implements Serializable {

        private String title;
        /**
         * Like the overall score, this is text, so parse it before any arithmetic. Concatenating
         * "80" and "90" as strings gives "8090", not 170.
         */
        private String fenzhi;
        private String is_locked;

        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getFenzhi() { return fenzhi; }
        public void setFenzhi(String fenzhi) { this.fenzhi = fenzhi; }
        public String getIs_locked() { return is_locked; }
        public void setIs_locked(String is_locked) { this.is_locked = is_locked; }
    }

    /**
     * 最佳契合度里的一位用户及其结果
     */
    public static class BestMatchBean implements Serializable {

        private UserinfoBean userinfo;
        /**
         * Uses BestResultBean, not ResultBean, so a best-match entry holds a title, score, lock
         * flag and detail id rather than per-line results.
         */
        private BestResultBean result;

        public UserinfoBean getUserinfo() { return userinfo; }
        public void setUserinfo(UserinfoBean userinfo) { this.userinfo = userinfo; }
        public BestResultBean getResult() { return result; }
        public void setResult(BestResultBean result) { this.result = result; }
    }

    /**
     * 最佳契合度一位用户的结果；打开详情用 best_extend_id，is_locked 为 "0" 时已解锁
     */
    public static class BestResultBean implements Serializable {

        private String title;
        private String fenzhi;
        /**
         * Per the class comment, "0" marks unlocked here, while the ShowBean and FenBean comments
         * describe "1" as locked. A null value matches neither.
         */
        private String is_locked;
        /**
         * Kept as a String, so an id with leading zeros or letters is held exactly as given.
         */
        private String best_extend_id;

        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getFenzhi() { return fenzhi; }
        public void setFenzhi(String fenzhi) { this.fenzhi = fenzhi; }
        public String getIs_locked() { return is_locked; }
        public void setIs_locked(String is_locked) { this.is_locked = is_locked; }
        public String getBest_extend_id() { return best_extend_id; }
        public void setBest_extend_id(String best_extend_id) { this.best_extend_id = best_extend_id; }
    }

    /**
     * 合婚信息，测算后随事件通知；userId 为对方用户
     */
    public static class HehunInfoBean implements Serializable {

        /**
         * Only the other user's id is held. It is named in camelCase, unlike the snake_case fields
         * elsewhere, so a deserializer that maps by field name expects this exact spelling.
         */
        private String userId;

        public String getUserId() { return userId; }
        public void setUserId(String userId) { this.userId = userId; }
    }
}
