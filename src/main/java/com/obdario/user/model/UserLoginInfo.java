/*
 * Serializable bean holding one signed-in account: country, password, token, user id, login name,
 * a status flag, the login time, gender and avatar. Every field starts as "". The seven-argument
 * constructor leaves gender and avatar at that default. Accessors copy values in and out directly,
 * with no checks. toString puts a fixed mask in place of the password and token values. It lists
 * the other login fields, but gender and avatar are left out.
 */
package com.obdario.user.model;

import app.text.CommonUtils;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;

/**
 * 保存用户登录信息
 */
public class UserLoginInfo extends BaseBean implements Serializable{
	/**
	 * Fixed so stored instances stay readable while the field layout stays compatible.
	 */
	private static final long serialVersionUID = 1L;
	
	private String userCountry = "";
	
	/**
	 * Returned unchanged by getUserPassword. Only toString hides it.
	 */
	private String userPassword = "";
	
	private String token = "";
	
	private String userid = "";
	
	private String loginUserName = "";
	
	private String isblank = "";
	
	private String userloginTime= "";

    private String gender = "";

    private String avatar = "";

	public UserLoginInfo() {
		super();
	}

	/**
	 * Takes no gender or avatar, which stay "" until their setters run.
	 */
	public UserLoginInfo(String userCountry, String userPassword, String token,
			String userid, String loginUserName, String isblank,
			String userloginTime) {
		// Calls the BaseBean constructor before the fields are assigned. Arguments are stored as
		// given, nulls included.
		super();
		this.userCountry = userCountry;
		this.userPassword = userPassword;
		this.token = token;
		this.userid = userid;
		this.loginUserName = loginUserName;
		this.isblank = isblank;
		this.userloginTime = userloginTime;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getGender() {
		return gender;
	}

	public String getIsblank() {
		return isblank;
	}

	public String getLoginUserName() {
		return loginUserName;
	}

	public String getToken() {
		return token;
	}

	public String getUserCountry() {
		return userCountry;
	}

	public String getUserPassword() {
		return userPassword;
	}

	public String getUserid() {
		return userid;
	}

	public String getUserloginTime() {
		return userloginTime;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setIsblank(String isblank) {
		this.isblank = isblank;
	}

	public void setLoginUserName(String loginUserName) {
		this.loginUserName = loginUserName;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setUserCountry(String userCountry) {
		this.userCountry = userCountry;
	}

	public void setUserPassword(String userPassword) {
		this.userPassword = userPassword;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setUserloginTime(String userloginTime) {
		this.userloginTime = userloginTime;
	}

	@Override
    public String toString() {
		// Writes "******" for both secrets whatever their values, even empty, so a printed
		// instance never reveals the real password or token.
		return CommonUtils.appendToString(CommonUtils.newBuilder("UserLoginInfo [userCountry=").append(userCountry).append(", userPassword=")
                .append("******").append(", token=").append("******").append(", userid=").append(userid)
                .append(", loginUserName=").append(loginUserName).append(", isblank=").append(isblank)
                .append(", userloginTime="), userloginTime, "]");
	}

}
