/*
 * Serializable record of one profile visitor, held entirely as strings: identity, avatar, gender,
 * age, signature text and sound, duration, verification flags, remark, visit time and nobility
 * level. The twelve-argument constructor fills everything except remark and nobility_level, which
 * stay at "" and "0". Each field then has a plain getter and setter.
 */
package com.obdario.model.entity;

import java.io.Serializable;

/**
 * 访客
 */
public class VisitorEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String userid = "";
	private String username = "";
	private String nickname = "";
	private String avatar = "";
	private String gender = "";
	private String age = "";
	private String signtext = "";
	private String signsound = "";
	private String duration = "";
	private String avatar_verify = "";
	private String truenameverify = "";
	/**
	 * Left as "" by both constructors; only setRemark changes it.
	 */
	private String remark = "";
	private String visit_time = "";
	/**
	 * The only field with a non-empty default, "0". No constructor sets it, so the default holds
	 * until setNobility_level is called.
	 */
	private String nobility_level = "0";
	
	
	/**
	 * Argument order differs from field order: truenameverify comes before avatar_verify, so
	 * positional callers must keep that order or the two values swap silently. Arguments are
	 * stored as given, nulls included.
	 */
	public VisitorEntity(String userid, String username, String nickname,
			String avatar, String gender, String age, String signtext,
			String signsound, String duration, String truenameverify,
			String avatar_verify,String visit_time) {
		super();
		this.userid = userid;
		this.username = username;
		this.nickname = nickname;
		this.avatar = avatar;
		this.gender = gender;
		this.age = age;
		this.signtext = signtext;
		this.signsound = signsound;
		this.duration = duration;
		this.truenameverify = truenameverify;
		this.avatar_verify = avatar_verify;
		this.visit_time = visit_time;
	}
	public String getAge() {
		return age;
	}
	public String getAvatar() {
		return avatar;
	}
	public String getAvatar_verify() {
		return avatar_verify;
	}
	public String getDuration() {
		return duration;
	}
	public String getGender() {
		return gender;
	}
	public String getNickname() {
		return nickname;
	}
	public String getNobility_level() {
		return nobility_level;
	}
	
	public String getRemark() {
		return remark;
	}

	public String getSignsound() {
		return signsound;
	}
	public String getSigntext() {
		return signtext;
	}
	public String getTruenameverify() {
		return truenameverify;
	}
	public String getUserid() {
		return userid;
	}
	public String getUsername() {
		return username;
	}
	public String getVisit_time() {
		return visit_time;
	}
	public void setAge(String age) {
		this.age = age;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public void setAvatar_verify(String avatar_verify) {
		this.avatar_verify = avatar_verify;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public void setNobility_level(String nobility_level) {
		this.nobility_level = nobility_level;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public void setSignsound(String signsound) {
		this.signsound = signsound;
	}
	public void setSigntext(String signtext) {
		this.signtext = signtext;
	}
	public void setTruenameverify(String truenameverify) {
		this.truenameverify = truenameverify;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public void setVisit_time(String visit_time) {
		this.visit_time = visit_time;
	}
	@Override
	public String toString() {
		// Covers the fields from userid to visit_time but leaves out truenameverify, remark and
		// nobility_level, so those never appear in logged output.
		return "VisitorEntity [userid=" + userid + ", username="
				+ username + ", nickname=" + nickname + ", avatar=" + avatar + ", gender="
				+ gender + ", age=" + age + ", signtext=" + signtext + ", signsound="
				+ signsound + ", duration=" + duration + ", avatar_verify=" + avatar_verify
				+ ", visit_time=" + visit_time + "]";
	}

	/**
	 * Leaves every field at its default: empty strings, and "0" for nobility_level.
	 */
	public VisitorEntity() {
	}

}
