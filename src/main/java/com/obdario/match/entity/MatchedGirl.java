/*
 * Holds the details of one matched user and the call offered to them, as string fields with
 * getters, setters and a readable toString. Every field starts as an empty string, so a getter
 * whose setter was never called returns "" and not null. Values that look numeric, such as age,
 * distance and the levels, are kept as text and are not parsed here. Because the class is
 * Serializable, an instance can be put into an Intent or Bundle as an extra.
 */
package com.obdario.match.entity;

import java.io.Serializable;

public class MatchedGirl implements Serializable {

	/**
	 * Keeping this fixed lets instances serialized before a field was added still deserialize.
	 * Changing it makes older serialized instances fail to load.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * All fields are declared in one statement with "" defaults. A field added here without an
	 * initializer would start as null instead.
	 */
	private String matchid = "", userid = "", nickname = "", calltype = "", signsound = "", avatar_verify = "", iscalled = "",
			isfollowed = "", avatar = "", myavatar = "", assess = "", gender = "", star_level = "", vip_level = "",
					age = "", distance = "", goldcoin = "", flower = "",audio_model="";

	public String getAge() {
		return age;
	}

	public String getAssess() {
		return assess;
	}

	public String getAudio_model() {
		return audio_model;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getAvatar_verify() {
		return avatar_verify;
	}

	public String getCalltype() {
		return calltype;
	}

	public String getDistance() {
		return distance;
	}

	public String getFlower() {
		return flower;
	}

	public String getGender() {
		return gender;
	}

	public String getGoldcoin() {
		return goldcoin;
	}

	public String getIscalled() {
		return iscalled;
	}

	public String getIsfollowed() {
		return isfollowed;
	}

	public String getMatchid() {
		return matchid;
	}

	public String getMyavatar() {
		return myavatar;
	}

	public String getNickname() {
		return nickname;
	}

	public String getSignsound() {
		return signsound;
	}

	public String getStar_level() {
		return star_level;
	}

	public String getUserid() {
		return userid;
	}

	public String getVip_level() {
		return vip_level;
	}

	/**
	 * Setters store the given value as it is, with no trimming and no null check. A null passed
	 * here makes toString print age='null'.
	 */
	public void setAge(String age) {
		this.age = age;
	}

	public void setAssess(String assess) {
		this.assess = assess;
	}

	public void setAudio_model(String audio_model) {
		this.audio_model = audio_model;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setAvatar_verify(String avatar_verify) {
		this.avatar_verify = avatar_verify;
	}

	public void setCalltype(String calltype) {
		this.calltype = calltype;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public void setFlower(String flower) {
		this.flower = flower;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setGoldcoin(String goldcoin) {
		this.goldcoin = goldcoin;
	}

	public void setIscalled(String iscalled) {
		this.iscalled = iscalled;
	}

	public void setIsfollowed(String isfollowed) {
		this.isfollowed = isfollowed;
	}

	public void setMatchid(String matchid) {
		this.matchid = matchid;
	}

	public void setMyavatar(String myavatar) {
		this.myavatar = myavatar;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setSignsound(String signsound) {
		this.signsound = signsound;
	}

	public void setStar_level(String star_level) {
		this.star_level = star_level;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setVip_level(String vip_level) {
		this.vip_level = vip_level;
	}

	@Override
	public String toString() {
		// Lists the fields from matchid to flower as name='value' in the order they are declared,
		// for example MatchedGirl{matchid='12', userid='', ...}. Values are not escaped, so a
		// quote inside a value is printed as it is.
		return new StringBuilder("MatchedGirl{").append("matchid=").append('\'').append(matchid).append('\'').append(", userid=").append('\'')
				.append(userid).append('\'').append(", nickname=").append('\'').append(nickname).append('\'').append(", calltype=").append('\'')
				.append(calltype).append('\'').append(", signsound=").append('\'').append(signsound).append('\'').append(", avatar_verify=")
				.append('\'').append(avatar_verify).append('\'').append(", iscalled=").append('\'').append(iscalled).append('\'')
				.append(", isfollowed=").append('\'').append(isfollowed).append('\'').append(", avatar=").append('\'').append(avatar)
				.append('\'').append(", myavatar=").append('\'').append(myavatar).append('\'').append(", assess=").append('\'').append(assess)
				.append('\'').append(", gender=").append('\'').append(gender).append('\'').append(", star_level=").append('\'').append(star_level)
				.append('\'').append(", vip_level=").append('\'').append(vip_level).append('\'').append(", age=").append('\'').append(age)
				.append('\'').append(", distance=").append('\'').append(distance).append('\'').append(", goldcoin=").append('\'').append(goldcoin)
				.append('\'').append(", flower=").append('\'').append(flower).append('\'').append('}').toString();
	}
}
