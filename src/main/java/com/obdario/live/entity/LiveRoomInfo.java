/*
 * Holds the data for one live room: the streamer's avatar, names and ids, follow flag and role,
 * the pull URL, notice, room number, minimum gold and count, tip and prohibition lists, status,
 * and nested objects for the guard entry, starlight, activity list, hot list and qingmeng data.
 * Each field is read and written only through one-line getters and setters with no validation, so
 * nulls and malformed values pass straight through. WatchAngel, a static nested class, carries
 * three more strings for the guard entry.
 */
package com.obdario.live.entity;

import com.obdario.common.model.bean.CmdBean;
import com.obdario.find.entity.AdLiveEntityList;
import com.obdario.find.entity.XingguanEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of an instance also writes each non-null nested object and list, so the
 * nested types and list implementations must be serializable at runtime, or writeObject throws
 * NotSerializableException.
 */
public class LiveRoomInfo implements Serializable {
    private String avatar;//主播头像
    private String nickname;//昵称
    private String userid;//主播userid
    private String usernum;
    private String isfollow;//是否关注
    private String role;//用户角色
    private String playurl;//拉流地址
    private String notice;//公告
    private String roomid;//房间号
    /**
     * mingold and minnum are kept as text and never parsed here, so a non-numeric value only fails
     * where a caller converts it.
     */
    private String mingold;//最小金币
    private String minnum;//最小次数
    /**
     * The list setters store the caller's list and the getters return that same reference, so a
     * change made through either side shows up in this object.
     */
    private List<String> warning_tips;//提示信息
    private List<LiveProhibitEntity> prohibit_tips;//禁止文言
    /**
     * A String here, unlike the int status in LiveRedPacket, so compare it with equals rather than
     * ==.
     */
    private String status;//直播状态
    private String username;//主播昵称
    private WatchAngel watch_angel;
    private XingguanEntity xingguang;//星光信息
    private String count_desc;
    private AdLiveEntityList activity_list;
    private CmdBean hotlist; //热度榜资源
    private LiveQMengInfo qingmeng;

    public AdLiveEntityList getActivity_list() {
        return activity_list;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCount_desc() {
        return count_desc;
    }

    public CmdBean getHotlist() {
        return hotlist;
    }

    public String getIsfollow() {
        return isfollow;
    }

    public String getMingold() {
        return mingold;
    }

    public String getMinnum() {
        return minnum;
    }

    public String getNickname() {
        return nickname;
    }

    public String getNotice() {
        return notice;
    }

    public String getPlayurl() {
        return playurl;
    }

    public List<LiveProhibitEntity> getProhibit_tips() {
        return prohibit_tips;
    }

    public LiveQMengInfo getQingmeng() {
        return qingmeng;
    }

    public String getRole() {
        return role;
    }

    public String getRoomid() {
        return roomid;
    }

    public String getStatus() {
        return status;
    }

    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public String getUsernum() {
        return usernum;
    }

    public List<String> getWarning_tips() {
        return warning_tips;
    }

    public WatchAngel getWatch_angel() {
        return watch_angel;
    }

    public XingguanEntity getXingguang() {
        return xingguang;
    }

    public void setActivity_list(AdLiveEntityList activity_list) {
        this.activity_list = activity_list;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCount_desc(String count_desc) {
        this.count_desc = count_desc;
    }

    public void setHotlist(CmdBean hotlist) {
        this.hotlist = hotlist;
    }

    public void setIsfollow(String isfollow) {
        this.isfollow = isfollow;
    }

    public void setMingold(String mingold) {
        this.mingold = mingold;
    }

    public void setMinnum(String minnum) {
        this.minnum = minnum;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setPlayurl(String playurl) {
        this.playurl = playurl;
    }

    public void setProhibit_tips(List<LiveProhibitEntity> prohibit_tips) {
        this.prohibit_tips = prohibit_tips;
    }

    public void setQingmeng(LiveQMengInfo qingmeng) {
        this.qingmeng = qingmeng;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setUsernum(String usernum) {
        this.usernum = usernum;
    }

    public void setWarning_tips(List<String> warning_tips) {
        this.warning_tips = warning_tips;
    }

    public void setWatch_angel(WatchAngel watch_angel) {
        this.watch_angel = watch_angel;
    }

    public void setXingguang(XingguanEntity xingguang) {
        this.xingguang = xingguang;
    }

    @Override
    public String toString() {
        // Nested objects are appended through their own toString and print as null when absent,
        // and warning_tips, prohibit_tips, watch_angel, count_desc and hotlist are left out.
        final StringBuilder sb = new StringBuilder("LiveRoomInfo{");
        sb.append("avatar='").append(this.avatar).append('\'');
        sb.append(", nickname='").append(this.nickname).append('\'');
        sb.append(", userid='").append(this.userid).append('\'');
        sb.append(", usernum='").append(this.usernum).append('\'');
        sb.append(", xingguang=").append(this.xingguang);
        sb.append(", status='").append(this.status).append('\'');
        sb.append(", username='").append(this.username).append('\'');
        sb.append(", isfollow='").append(this.isfollow).append('\'');
        sb.append(", role='").append(this.role).append('\'');
        sb.append(", playurl='").append(this.playurl).append('\'');
        sb.append(", notice='").append(this.notice).append('\'');
        sb.append(", activity_list=").append(this.activity_list);
        sb.append(", roomid='").append(this.roomid).append('\'');
        sb.append(", mingold='").append(this.mingold).append('\'');
        sb.append(", minnum='").append(this.minnum).append('\'');
        sb.append(", qingmeng=").append(this.qingmeng);
        sb.append('}');
        return sb.toString();
    }

    /**
     * Being static, it holds no reference to an enclosing LiveRoomInfo and can be created or
     * serialized on its own. It defines no toString, so printing one gives only the class name and
     * hash.
     */
    public static class WatchAngel implements Serializable {
        private String from_userid;
        /**
         * Kept as text, so if it holds numbers, ordering levels needs parsing by the caller, since
         * "10" sorts before "9" as a string.
         */
        private String live_guard_level;
        private String userid;

        public String getFrom_userid() {
            return from_userid;
        }

        public String getLive_guard_level() {
            return live_guard_level;
        }

        public String getUserid() {
            return userid;
        }

        public void setFrom_userid(String from_userid) {
            this.from_userid = from_userid;
        }

        public void setLive_guard_level(String live_guard_level) {
            this.live_guard_level = live_guard_level;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }
    }
}
