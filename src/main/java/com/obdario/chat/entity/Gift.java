/*
 * Describes one gift as a serializable record of mostly string fields, with a static factory that
 * builds one from a MyGift. The factory copies ten fields and maps MyGift's category onto type;
 * every other field keeps its declared default.
 */
package com.obdario.chat.entity;

import com.obdario.nearby.entity.MyGift;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape, and adding or
 * removing fields changes it.
 */
public class Gift implements Serializable {
	/**
	 * Starts at 0 and is not set by getGift.
	 */
	private int indexFrom = 0;// 礼物来源
	private String id;// 礼物ID
	private String name;// 礼物名称
	private String desc;// 礼物描述
	private String type;// 礼物类型
	private String enable;// 是否启用
	private String displayorder;// 显示序号
	private String dateline;// 创建时间
	private String sold;// 已售数量
	private String image;// 礼物图片
	/**
	 * price, jifen, sold and friendly are held as text, and nothing in this class parses or checks
	 * them.
	 */
	private String price;// 礼物价格
	private String jifen;// 礼物积分
	private String friendly;// 好感度数
	private String is_new;// 是否新上礼物
	private String tag;// 礼物角标
	private String num;
	private String motion_accost; //素材消息
	private String multi = "0";//免费礼物多选状态
	private String anim_type = "0";
	private String func = "";
	/**
	 * These four start empty rather than null, and getGift leaves them empty.
	 */
	private String allow_ask = "";    //群发礼物是否可以询问
	private String ask_message = "";  //询问文案
	private String allow_share = "";  //群发礼物是否可以分享
	private String share_title = "";  //分享文案

	/**
	 * Copies values by reference without conversion. Fields it skips keep their defaults:
	 * indexFrom stays 0, func and the four ask/share strings stay empty, and enable, displayorder,
	 * dateline, sold, is_new, tag, num and motion_accost stay null. A null argument throws
	 * NullPointerException at the first getter call.
	 */
	public static Gift getGift(MyGift gift) {
		Gift myGift = new Gift();
		// anim_type and multi are taken from MyGift and replace this class's "0" defaults, so if
		// MyGift returns null for either, it becomes null here.
		myGift.setAnim_type(gift.getAnim_type());
		myGift.setId(gift.getId());
		myGift.setName(gift.getName());
		myGift.setImage(gift.getImage());
		myGift.setMulti(gift.getMulti());
		myGift.setPrice(gift.getPrice());
		myGift.setJifen(gift.getJifen());
		// Category becomes type, the only copied field whose getter name differs between the two
		// classes.
		myGift.setType(gift.getCategory());
		myGift.setDesc(gift.getDesc());
		myGift.setFriendly(gift.getFriendly());
		return myGift;
	}
	
	public String getAllow_ask() {
		return allow_ask;
	}

	public String getAllow_share() {
		return allow_share;
	}

	public String getAnim_type() {
		return anim_type;
	}

	public String getAsk_message() {
		return ask_message;
	}

	public String getDateline() {
		return dateline;
	}

	public String getDesc() {
		return desc;
	}

	public String getDisplayorder() {
		return displayorder;
	}

	public String getEnable() {
		return enable;
	}

	public String getFriendly() {
		return friendly;
	}

	public String getFunc() {
		return func;
	}

	public String getId() {
		return id;
	}

	public String getImage() {
		return image;
	}

	public int getIndexFrom() {
		return indexFrom;
	}

	public String getIs_new() {
		return is_new;
	}

	public String getJifen() {
		return jifen;
	}

	public String getMotion_accost() {
		return motion_accost;
	}

	public String getMulti() {
		return multi;
	}

	public String getName() {
		return name;
	}

	public String getNum() {
		return num;
	}

	public String getPrice() {
		return price;
	}

	public String getShare_title() {
		return share_title;
	}
	public String getSold() {
		return sold;
	}

	public String getTag() {
		return tag;
	}

	public String getType() {
		return type;
	}

	public void setAllow_ask(String allow_ask) {
		this.allow_ask = allow_ask;
	}

	public void setAllow_share(String allow_share) {
		this.allow_share = allow_share;
	}

	public void setAnim_type(String anim_type) {
		this.anim_type = anim_type;
	}

	public void setAsk_message(String ask_message) {
		this.ask_message = ask_message;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setDisplayorder(String displayorder) {
		this.displayorder = displayorder;
	}

	public void setEnable(String enable) {
		this.enable = enable;
	}

	public void setFriendly(String friendly) {
		this.friendly = friendly;
	}

	public void setFunc(String func) {
		this.func = func;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setIndexFrom(int indexFrom) {
		this.indexFrom = indexFrom;
	}

	public void setIs_new(String is_new) {
		this.is_new = is_new;
	}

	public void setJifen(String jifen) {
		this.jifen = jifen;
	}

	public void setMotion_accost(String motion_accost) {
		this.motion_accost = motion_accost;
	}

	public void setMulti(String multi) {
		this.multi = multi;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public void setNum(String num) {
		this.num = num;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setShare_title(String share_title) {
		this.share_title = share_title;
	}

	public void setSold(String sold) {
		this.sold = sold;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public String toString() {
		// Omits num, motion_accost, allow_ask, ask_message, allow_share and share_title.
		return "Gift{" +
				"indexFrom=" + indexFrom +
				", id='" + id + '\'' +
				", name='" + name + '\'' +
				", desc='" + desc + '\'' +
				", type='" + type + '\'' +
				", enable='" + enable + '\'' +
				", displayorder='" + displayorder + '\'' +
				", dateline='" + dateline + '\'' +
				", sold='" + sold + '\'' +
				", image='" + image + '\'' +
				", price='" + price + '\'' +
				", jifen='" + jifen + '\'' +
				", friendly='" + friendly + '\'' +
				", is_new='" + is_new + '\'' +
				", tag='" + tag + '\'' +
				", multi='" + multi + '\'' +
				", anim_type='" + anim_type + '\'' +
				", func='" + func + '\'' +
				'}';
	}
}
