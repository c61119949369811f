/*
 * Describes one user in a live room: identity and profile strings, follow and visitor flags,
 * starlight, VIP, guard, honor and ranking data, a PK state pair (status and can_pk), a car, and
 * honor and ring objects. Values are set and read through plain getters and setters, except the
 * last five fields, which only have getters. compareTo orders users by status alone, and toString
 * dumps most of the fields for logging.
 */
package com.obdario.live.entity;

import androidx.annotation.NonNull;

import com.obdario.find.entity.XingguanEntity;
import com.obdario.nearby.entity.UserHonor;
import com.obdario.ring.entity.RingInfoBean;

import java.io.Serializable;

/**
 * The natural ordering compares status only, never userid, so two different users can compare as
 * 0, and a TreeSet or TreeMap built on it keeps just one user per status value.
 */
public class LiveUsersEntity implements Serializable, Comparable<LiveUsersEntity> {
    private String giftgold;
    private String userid;//用户ID
    private String username;//用户昵称
    private String avatar;//用户头像
    private String gender;//用户性别
    /**
     * isfollow, goldlevel, tuhao_honor, iscontrol, goldnum and optimal start as empty strings, so
     * their getters return "" rather than null until set, while the other String fields with no
     * initializer start as null.
     */
    private String isfollow = "";//是否关注
    private String isvisitant;//是否是匿名进入用户
    private String nickname;//昵称
    private String age;
    private XingguanEntity xingguang;//用户星光等级
    private String viplevel;//vip等级
    private String signtext;//签名
    private String rolename;//角色
    private String watchavatar;//被关注头像
    private String watchuserid;//用户关注的主播ID
    private String ranking_status;//是否上榜状态
    private String goldlevel = "";//守护等级
    private String tuhao_honor = "";
    private String iscontrol = "";//是否上麦
    private String goldnum = "";
    private String optimal = "";

    /**
     * Defaults to 0. compareTo reads it through getStatus, so changing status after a sort leaves
     * the list out of order until it is sorted again.
     */
    private int  status = 0;      //PK状态
    /**
     * Starts at 1, so a user counts as able to PK unless setCan_pk changes it, and it plays no
     * part in compareTo.
     */
    private int can_pk = 1;       //该用户是否能pk
    private LiveCar car;

    /**
     * Kept as text, and this class does no arithmetic on it, so any parsing or range check happens
     * in the caller.
     */
    private String nextxingguang;//下一个星光等级
    private String percent;//当前等级与下一等级的星光百分比
    private String tuhao_value;//土豪值
    private String charm_value;//魅力值
    private String friend_num;//好友数量
    /**
     * ranking_invisible and nobility_level start as the string "0" rather than null, so callers
     * that compare with "0" see the default until a value arrives, and toString prints neither of
     * them.
     */
    private String ranking_invisible = "0";//榜单隐身状态
    private String nobility_level = "0";//贵族等级
    /**
     * Starts at -1, which getXingguangRank returns until setXingguangRank is called, and toString
     * does not print it.
     */
    private int xingguangRank = -1;

    public String getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getCan_pk() {
        return can_pk;
    }

    public LiveCar getCar() {
        return car;
    }

    public String getCharm_value() {
        return charm_value;
    }

    public String getFriend_num() {
        return friend_num;
    }

    public String getGender() {
        return gender;
    }

    public String getGiftgold() {
        return giftgold;
    }

    public String getGoldlevel() {
        return goldlevel;
    }

    public String getGoldnum() {
        return goldnum;
    }

    public String getIscontrol() {
        return iscontrol;
    }

    public String getIsfollow() {
        return isfollow;
    }

    public String getIsvisitant() {
        return isvisitant;
    }

    public String getNextxingguang() {
        return nextxingguang;
    }

    public String getNickname() {
        return nickname;
    }

    public String getNobility_level() {
        return nobility_level;
    }

    public String getOptimal() {
        return optimal;
    }

    public String getPercent() {
        return percent;
    }

    public String getRanking_invisible() {
        return ranking_invisible;
    }

    public String getRanking_status() {
        return ranking_status;
    }

    public String getRolename() {
        return rolename;
    }

    public String getSigntext() {
        return signtext;
    }

    public int getStatus() {
        return status;
    }

    public String getTuhao_honor() {
        return tuhao_honor;
    }

    public String getTuhao_value() {
        return tuhao_value;
    }

    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public String getViplevel() {
        return viplevel;
    }

    public String getWatchavatar() {
        return watchavatar;
    }

    public String getWatchuserid() {
        return watchuserid;
    }

    public XingguanEntity getXingguang() {
        return xingguang;
    }

    public int getXingguangRank() {
        return xingguangRank;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCan_pk(int can_pk) {
        this.can_pk = can_pk;
    }

    public void setCar(LiveCar car) {
        this.car = car;
    }

    public void setCharm_value(String charm_value) {
        this.charm_value = charm_value;
    }

    public void setFriend_num(String friend_num) {
        this.friend_num = friend_num;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setGiftgold(String giftgold) {
        this.giftgold = giftgold;
    }

    public void setGoldlevel(String goldlevel) {
        this.goldlevel = goldlevel;
    }

    public void setGoldnum(String goldnum) {
        this.goldnum = goldnum;
    }

    public void setIscontrol(String iscontrol) {
        this.iscontrol = iscontrol;
    }

    public void setIsfollow(String isfollow) {
        this.isfollow = isfollow;
    }

    public void setIsvisitant(String isvisitant) {
        this.isvisitant = isvisitant;
    }

    public void setNextxingguang(String nextxingguang) {
        this.nextxingguang = nextxingguang;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNobility_level(String nobility_level) {
        this.nobility_level = nobility_level;
    }

    public void setOptimal(String optimal) {
        this.optimal = optimal;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public void setRanking_invisible(String ranking_invisible) {
        this.ranking_invisible = ranking_invisible;
    }

    public void setRanking_status(String ranking_status) {
        this.ranking_status = ranking_status;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public void setSigntext(String signtext) {
        this.signtext = signtext;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTuhao_honor(String tuhao_honor) {
        this.tuhao_honor = tuhao_honor;
    }

    public void setTuhao_value(String tuhao_value) {
        this.tuhao_value = tuhao_value;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setViplevel(String viplevel) {
        this.viplevel = viplevel;
    }

    public void setWatchavatar(String watchavatar) {
        this.watchavatar = watchavatar;
    }

    public void setWatchuserid(String watchuserid) {
        this.watchuserid = watchuserid;
    }

    public void setXingguang(XingguanEntity xingguang) {
        this.xingguang = xingguang;
    }

    public void setXingguangRank(int xingguangRank) {
        this.xingguangRank = xingguangRank;
    }

    @Override
    public String toString() {
        // ranking_invisible, nobility_level, xingguangRank and the five fields declared after
        // compareTo are left out, and the nested xingguang and car print through their own
        // toString, or as null.
        final StringBuilder sb = new StringBuilder("LiveUsersEntity{");
        sb.append("giftgold='").append(this.giftgold).append('\'');
        sb.append(", userid='").append(this.userid).append('\'');
        sb.append(", username='").append(this.username).append('\'');
        sb.append(", avatar='").append(this.avatar).append('\'');
        sb.append(", gender='").append(this.gender).append('\'');
        sb.append(", isvisitant='").append(this.isvisitant).append('\'');
        sb.append(", nickname='").append(this.nickname).append('\'');
        sb.append(", age='").append(this.age).append('\'');
        sb.append(", xingguang=").append(this.xingguang);
        sb.append(", viplevel='").append(this.viplevel).append('\'');
        sb.append(", signtext='").append(this.signtext).append('\'');
        sb.append(", rolename='").append(this.rolename).append('\'');
        sb.append(", watchavatar='").append(this.watchavatar).append('\'');
        sb.append(", watchuserid='").append(this.watchuserid).append('\'');
        sb.append(", ranking_status='").append(this.ranking_status).append('\'');
        sb.append(", isfollow='").append(this.isfollow).append('\'');
        sb.append(", goldlevel='").append(this.goldlevel).append('\'');
        sb.append(", tuhao_honor='").append(this.tuhao_honor).append('\'');
        sb.append(", iscontrol='").append(this.iscontrol).append('\'');
        sb.append(", goldnum='").append(this.goldnum).append('\'');
        sb.append(", optimal='").append(this.optimal).append('\'');
        sb.append(", nextxingguang='").append(this.nextxingguang).append('\'');
        sb.append(", percent='").append(this.percent).append('\'');
        sb.append(", tuhao_value='").append(this.tuhao_value).append('\'');
        sb.append(", charm_value='").append(this.charm_value).append('\'');
        sb.append(", friend_num='").append(this.friend_num).append('\'');
        sb.append(", status=").append(this.status);
        sb.append(", car=").append(this.car);
        sb.append(", can_pk=").append(this.can_pk);
        sb.append('}');
        return sb.toString();
    }

    // status 为 1 的排在 status 为 0 的前面
    @Override
    public int compareTo(@NonNull LiveUsersEntity object) {
        // Only the pairs 0/0 and 1/1 compare equal. A null argument throws NullPointerException at
        // object.getStatus(), because @NonNull is checked only by lint and IDE tools.
        if ((object.getStatus() == 0 && getStatus() == 0)
                || (object.getStatus() == 1 && getStatus() == 1)) {
            // Returning 0 for equal status means a stable sort such as Collections.sort keeps
            // users with the same status in their incoming order.
            return 0;
        }
        // Example: this status 0 against another's status 1 returns 1, so this user is placed
        // after the other.
        if (object.getStatus() == 1 && getStatus() == 0) {
            return 1;
        }
        // Example: this status 1 against another's status 0 fails both checks above and returns
        // -1, so this user is placed first.
        return -1;
    }

    /**
     * These five fields have no setters, so within this class only code that writes private fields
     * directly, such as reflection-based parsing, can fill them, and otherwise their getters
     * return null.
     */
    private UserHonor tuhao;//土豪等级
    private UserHonor charm;//魅力等级
    private String location;//所在地
    private RingInfoBean ring_info;//靓号
    private String room_role;//房间内角色

    public UserHonor getTuhao() {
        return tuhao;
    }

    public UserHonor getCharm() {
        return charm;
    }

    public String getLocation() {
        return location;
    }

    public RingInfoBean getRing_info() {
        return ring_info;
    }

    public String getRoom_role() {
        return room_role;
    }
}
