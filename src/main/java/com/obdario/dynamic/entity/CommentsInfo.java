/*
 * Holds one comment entry as a serializable set of public string fields plus an int type, all
 * readable and writable both directly and through getters and setters. Equality and hash code use
 * only userid, so two entries by the same user count as equal in sets and maps even when their ids
 * or content differ. Objects are built either empty, with default values, or through the
 * all-argument constructor, and toString prints every string field.
 */
package com.obdario.dynamic.entity;

import java.io.Serializable;

public class CommentsInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Every string field starts as "" rather than null, so a freshly built object can be appended
	 * or compared without null checks; only a setter or the constructor can store null.
	 */
	public String             id               = "";
	public String             blog_id          = "";
	public String             nickname         = "";
	public String             avatar           = "";
	public String             content          = "";
	public String             giftid           = "";
	public String             dynamicPicUrl    = "";
	public String             gifturl          = "";
	public String             giftname         = "";
	public String             level            = "";
	public String             hot              = "";
	public String             userid           = "";
	public String             replyto_userid   = "";
	public String             replyto_nickname = "";
	public String             avatar_verify    = "";
	public String             gender           = "";
	public String             dateline         = "";
	/**
	 * Unlike the other fields, vip_level defaults to "0" rather than "".
	 */
	public String             vip_level        = "0";
	public String 			  gifts 		   = "";
	public String 			  comments 		   = "";

	/**
	 * type has no constructor parameter and is left out of toString; it changes only through
	 * setType or direct assignment.
	 */
	public int type = 0;

	public CommentsInfo() {
		super();
	}

	@Override
	public boolean equals(Object o) {
		// A null or non-CommentsInfo argument falls through to Object.equals, which compares
		// identity and so returns false.
		if (o == null || !(o instanceof CommentsInfo) ) {
			return (super.equals(o));
		}
		// Only userid decides equality: entries with userid "7" and ids "1" and "2" are equal, so
		// a HashSet of them keeps one. When this userid is null the result falls back to identity.
		if(userid != null){
			return userid.equals(((CommentsInfo)o).userid);
		}

		return super.equals(o);
	}

	@Override
	public int hashCode() {
		// Follows equals: the same non-null userid gives the same hash, and a null userid uses the
		// identity hash. Changing userid while the object sits in a hash-based collection leaves
		// it filed under the old hash.
		if(userid != null){
			return userid.hashCode();
		}
		return super.hashCode();
	}

	public String getAvatar() {
		return avatar;
	}
	public String getAvatar_verify() {
		return avatar_verify;
	}
	public String getBlog_id() {
		return blog_id;
	}
	public String getComments() {
		return comments;
	}
	public String getContent() {
		return content;
	}
	public String getDateline() {
		return dateline;
	}
	public String getDynamicPicUrl() {
		return dynamicPicUrl;
	}
	public String getGender() {
		return gender;
	}
	public String getGiftid() {
		return giftid;
	}
	public String getGiftname() {
		return giftname;
	}
	public String getGifts() {
		return gifts;
	}
	public String getGifturl() {
		return gifturl;
	}
	public String getHot() {
		return hot;
	}
	public String getId() {
		return id;
	}
	public String getLevel() {
		return level;
	}
	public String getNickname() {
		return nickname;
	}
	public String getReplyto_nickname() {
		return replyto_nickname;
	}

	public String getReplyto_userid() {
		return replyto_userid;
	}
	public int getType() {
		return type;
	}
	public String getUserid() {
		return userid;
	}
	public String getVip_level() {
		return vip_level;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public void setAvatar_verify(String avatar_verify) {
		this.avatar_verify = avatar_verify;
	}
	public void setBlog_id(String blog_id) {
		this.blog_id = blog_id;
	}
	public void setComments(String comments) {
		this.comments = comments;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setDateline(String dateline) {
		this.dateline = dateline;
	}
	public void setDynamicPicUrl(String dynamicPicUrl) {
		this.dynamicPicUrl = dynamicPicUrl;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public void setGiftid(String giftid) {
		this.giftid = giftid;
	}
	public void setGiftname(String giftname) {
		this.giftname = giftname;
	}
	public void setGifts(String gifts) {
		this.gifts = gifts;
	}
	public void setGifturl(String gifturl) {
		this.gifturl = gifturl;
	}
	public void setHot(String hot) {
		this.hot = hot;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public void setReplyto_nickname(String replyto_nickname) {
		this.replyto_nickname = replyto_nickname;
	}

	public void setReplyto_userid(String replyto_userid) {
		this.replyto_userid = replyto_userid;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public void setVip_level(String vip_level) {
		this.vip_level = vip_level;
	}
	@Override
	public String toString() {
		// Prints the string fields in declaration order; type is not included.
		return new StringBuilder("CommentsInfo [id=").append(id).append(", blog_id=").append(blog_id)
				.append(", nickname=").append(nickname).append(", avatar=").append(avatar).append(", content=").append(content)
				.append(", giftid=").append(giftid).append(", dynamicPicUrl=").append(dynamicPicUrl).append(", gifturl=")
				.append(gifturl).append(", giftname=").append(giftname).append(", level=").append(level)
				.append(", hot=").append(hot).append(", userid=").append(userid).append(", replyto_userid=")
				.append(replyto_userid).append(", replyto_nickname=").append(replyto_nickname)
				.append(", avatar_verify=").append(avatar_verify).append(", gender=").append(gender)
				.append(", dateline=").append(dateline).append(", vip_level=").append(vip_level)
				.append(", gifts=").append(gifts).append(", comments=").append(comments).append("]").toString();
	}

	/**
	 * Arguments follow the field declaration order and are stored as given, so a null argument
	 * replaces the "" default; type stays 0.
	 */
	public CommentsInfo(String id, String blog_id, String nickname,
                        String avatar, String content, String giftid, String dynamicPicUrl,
                        String gifturl, String giftname, String level, String hot,
                        String userid, String replyto_userid, String replyto_nickname,
                        String avatar_verify, String gender, String dateline, String vip_level,
                        String gifts, String comments) {
		this.id = id;
		this.blog_id = blog_id;
		this.nickname = nickname;
		this.avatar = avatar;
		this.content = content;
		this.giftid = giftid;
		this.dynamicPicUrl = dynamicPicUrl;
		this.gifturl = gifturl;
		this.giftname = giftname;
		this.level = level;
		this.hot = hot;
		this.userid = userid;
		this.replyto_userid = replyto_userid;
		this.replyto_nickname = replyto_nickname;
		this.avatar_verify = avatar_verify;
		this.gender = gender;
		this.dateline = dateline;
		this.vip_level = vip_level;
		this.gifts = gifts;
		this.comments = comments;
	}

	/**
	 * Static accessor for the serialization constant, always 1L.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
