/*
 * Holds the fields of a feed post, with a plain getter and setter for each. Counts such as
 * comments, praises, shares and watchmans and flags such as is_praise and isfollowed are kept as
 * strings, so callers must parse or compare them as text. The upload state comes from
 * BlogCommonEntity, and the list and playback state near the end travels with the post because
 * nothing marks it transient. toString prints only the ids, upload state, video URL and picture
 * count.
 */
package com.obdario.dynamic.entity;

import com.rensavio.obdario.commonlibrary.bean.ShareEntity;

import java.io.Serializable;
import java.util.List;

/**
 * One feed post as the server sends it (Gson reads the JSON keys into these fields), plus the
 * local state of the lists and of the publish queue (localid, taskId, retrytime, soundPath).
 */
public class BlogEntity extends BlogCommonEntity implements Serializable {
    /**
     * Kept fixed so serialized posts still read back into this class while the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String userid;
    private String nickname;
    private String avatar;
    private String avatar_verify;
    private String age;
    private String gender;
    private String nobility_level;
    private String isfollowed;
    private String registertime;
    private String truenameverify;
    private String title;
    private String description;
    private String dateline;
    /**
     * A number, unlike the string dateline beside it.
     */
    private long publictime;
    /**
     * Starts as an empty list, so a post made with new, or read from JSON without this key, has no
     * pictures instead of null; setPictures or an explicit JSON null can still store null, which
     * toString counts as 0.
     */
    private List<BlogImageEntity> pictures = new java.util.ArrayList<>();
    private Pic_Size picture_size;
    /**
     * Set on its own; nothing in this class keeps it equal to the size of pictures.
     */
    private int pic_nums;
    private String video_url;
    private String video_time;
    private String sound;
    private String soundtime;
    private String soundPath;
    /**
     * The comment total as text; comment_list holds the comment entries themselves.
     */
    private String comments;
    private List<CommentsInfo> comment_list;
    private String praises;
    private String is_praise;
    private String gifts;
    private String hot;
    private String shares;
    private String sharetotal;
    private ShareEntity share;
    private String watchmans;
    private String in_audit;
    private String topicType;
    private List<BlogMemberEntity> member_list;
    private String localid;
    /**
     * taskId and retrytime are ints, so a post read from JSON without them starts at 0.
     */
    private int taskId;
    private int retrytime;
    /**
     * These fields hold list and player state, not server data, yet Java serialization and Gson
     * treat them like every other field.
     */
    private long callTimes;
    private long cur_playing_time;
    private boolean animationRunning;
    private boolean audioPlay;
    /**
     * Defaults to false, so a new post starts with its description collapsed.
     */
    private boolean descTextExpand;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatar_verify() {
        return avatar_verify;
    }

    public void setAvatar_verify(String avatar_verify) {
        this.avatar_verify = avatar_verify;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getNobility_level() {
        return nobility_level;
    }

    public void setNobility_level(String nobility_level) {
        this.nobility_level = nobility_level;
    }

    public String getIsfollowed() {
        return isfollowed;
    }

    public void setIsfollowed(String isfollowed) {
        this.isfollowed = isfollowed;
    }

    public String getRegistertime() {
        return registertime;
    }

    public void setRegistertime(String registertime) {
        this.registertime = registertime;
    }

    public String getTruenameverify() {
        return truenameverify;
    }

    public void setTruenameverify(String truenameverify) {
        this.truenameverify = truenameverify;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDateline() {
        return dateline;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public long getPublictime() {
        return publictime;
    }

    public void setPublictime(long publictime) {
        this.publictime = publictime;
    }

    /**
     * Returns the stored list itself, so a caller that adds or removes pictures changes this post.
     */
    public List<BlogImageEntity> getPictures() {
        return pictures;
    }

    /**
     * Keeps the given list object, not a copy.
     */
    public void setPictures(List<BlogImageEntity> pictures) {
        this.pictures = pictures;
    }

    public Pic_Size getPicture_size() {
        return picture_size;
    }

    public void setPicture_size(Pic_Size picture_size) {
        this.picture_size = picture_size;
    }

    public int getPic_nums() {
        return pic_nums;
    }

    public void setPic_nums(int pic_nums) {
        this.pic_nums = pic_nums;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getVideo_time() {
        return video_time;
    }

    public void setVideo_time(String video_time) {
        this.video_time = video_time;
    }

    public String getSound() {
        return sound;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public String getSoundtime() {
        return soundtime;
    }

    public void setSoundtime(String soundtime) {
        this.soundtime = soundtime;
    }

    public String getSoundPath() {
        return soundPath;
    }

    public void setSoundPath(String soundPath) {
        this.soundPath = soundPath;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    /**
     * Returns the stored list, which is null until set or read from JSON.
     */
    public List<CommentsInfo> getComment_list() {
        return comment_list;
    }

    public void setComment_list(List<CommentsInfo> comment_list) {
        this.comment_list = comment_list;
    }

    public String getPraises() {
        return praises;
    }

    public void setPraises(String praises) {
        this.praises = praises;
    }

    public String getIs_praise() {
        return is_praise;
    }

    public void setIs_praise(String is_praise) {
        this.is_praise = is_praise;
    }

    public String getGifts() {
        return gifts;
    }

    public void setGifts(String gifts) {
        this.gifts = gifts;
    }

    public String getHot() {
        return hot;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }

    public String getShares() {
        return shares;
    }

    public void setShares(String shares) {
        this.shares = shares;
    }

    public String getSharetotal() {
        return sharetotal;
    }

    public void setSharetotal(String sharetotal) {
        this.sharetotal = sharetotal;
    }

    public ShareEntity getShare() {
        return share;
    }

    public void setShare(ShareEntity share) {
        this.share = share;
    }

    public String getWatchmans() {
        return watchmans;
    }

    public void setWatchmans(String watchmans) {
        this.watchmans = watchmans;
    }

    public String getIn_audit() {
        return in_audit;
    }

    public void setIn_audit(String in_audit) {
        this.in_audit = in_audit;
    }

    public String getTopicType() {
        return topicType;
    }

    public void setTopicType(String topicType) {
        this.topicType = topicType;
    }

    /**
     * Like the comment list, null until set or read from JSON.
     */
    public List<BlogMemberEntity> getMember_list() {
        return member_list;
    }

    public void setMember_list(List<BlogMemberEntity> member_list) {
        this.member_list = member_list;
    }

    public String getLocalid() {
        return localid;
    }

    public void setLocalid(String localid) {
        this.localid = localid;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    /**
     * Stored as given; nothing in this class bounds the value or counts retries itself.
     */
    public int getRetrytime() {
        return retrytime;
    }

    public void setRetrytime(int retrytime) {
        this.retrytime = retrytime;
    }

    public long getCallTimes() {
        return callTimes;
    }

    public void setCallTimes(long callTimes) {
        this.callTimes = callTimes;
    }

    public long getCur_playing_time() {
        return cur_playing_time;
    }

    public void setCur_playing_time(long cur_playing_time) {
        this.cur_playing_time = cur_playing_time;
    }

    public boolean isAnimationRunning() {
        return animationRunning;
    }

    public void setAnimationRunning(boolean animationRunning) {
        this.animationRunning = animationRunning;
    }

    public boolean isAudioPlay() {
        return audioPlay;
    }

    public void setAudioPlay(boolean audioPlay) {
        this.audioPlay = audioPlay;
    }

    public boolean isDescTextExpand() {
        return descTextExpand;
    }

    public void setDescTextExpand(boolean descTextExpand) {
        this.descTextExpand = descTextExpand;
    }

    @Override
    public String toString() {
        // Prints the picture count rather than the URLs, with null pictures shown as 0; other
        // fields are left out.
        return "BlogEntity{id=" + id + ", userid=" + userid + ", localid=" + localid + ", isUploadSuccess=" + isUploadSuccess
                + ", video_url=" + video_url + ", pictures=" + (pictures == null ? 0 : pictures.size()) + "}";
    }

}
