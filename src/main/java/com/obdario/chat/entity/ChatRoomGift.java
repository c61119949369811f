/*
 * Pairs a Gift with its count, which is stored as a string, in a serializable holder with plain
 * accessors.
 */
package com.obdario.chat.entity;

import java.io.Serializable;

public class ChatRoomGift implements Serializable {

	private Gift gift;// 礼物信息
	private String giftNum;// 礼物数量
	public Gift getGift() {
		return gift;
	}
	public String getGiftNum() {
		return giftNum;
	}
	public void setGift(Gift gift) {
		this.gift = gift;
	}
	public void setGiftNum(String giftNum) {
		this.giftNum = giftNum;
	}
	

}
