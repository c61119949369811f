/*
 * Serializable holder for an account's points, diamond balance, locked amount, withdrawable cash,
 * minimum withdrawal and display slogans, with every value kept as a String. Callers must parse
 * amounts before doing arithmetic. Apart from a nested Withdraw holding per-channel withdrawal
 * values, it has only getters and setters, and every field starts as null.
 */
package com.obdario.live.entity;

import java.io.Serializable;

public class GoldCoinJiFenEntity implements Serializable {

	private String                  text;
	private String                   type;
	/**
	 * Withdraw is a non-static inner class, so each instance is created from an enclosing
	 * GoldCoinJiFenEntity, holds a reference to it, and serializes it along with itself.
	 */
	private Withdraw                 withdraw;
	/** 账户现有积分*/
	private String                   jifen;
	/** 账户现有钻石*/
	private String                   goldcoin;
	/** 账户锁定的钻石*/
	private String                   bound;
	/** 可提取现金数目*/
	private String                   usemoney;
	/** 最小可提取现金*/
	private String                   minmoney;
	/**
	 * Slogan texts stored as given, with no checks; they start null like the other fields.
	 */
	private String                   gold_slogan;
	private String                   jifen_slogan;
	private String                   jiaoyou_slogan;

	public String getBound() {
		return bound;
	}

	public String getGold_slogan() {
		return gold_slogan;
	}

	public String getGoldcoin() {
		return goldcoin;
	}

	public String getJiaoyou_slogan() {
		return jiaoyou_slogan;
	}

	public String getJifen() {
		return jifen;
	}

	public String getJifen_slogan() {
		return jifen_slogan;
	}

	public String getMinmoney() {
		return minmoney;
	}

	public String getText() {
		return text;
	}

	public String getType() {
		return type;
	}

	public String getUsemoney() {
		return usemoney;
	}

	public Withdraw getWithdraw() {
		return withdraw;
	}

	public void setBound(String bound) {
		this.bound = bound;
	}

	public void setGold_slogan(String gold_slogan) {
		this.gold_slogan = gold_slogan;

	}

	public void setGoldcoin(String goldcoin) {
		this.goldcoin = goldcoin;
	}

	public void setJiaoyou_slogan(String jiaoyou_slogan) {
		this.jiaoyou_slogan = jiaoyou_slogan;
	}

	public void setJifen(String jifen) {
		this.jifen = jifen;
	}

	public void setJifen_slogan(String jifen_slogan) {
		this.jifen_slogan = jifen_slogan;
	}

	public void setMinmoney(String minmoney) {
		this.minmoney = minmoney;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUsemoney(String usemoney) {
		this.usemoney = usemoney;
	}

	public void setWithdraw(Withdraw withdraw) {
		this.withdraw = withdraw;
	}

	/**
	 * Holds two String values named alipay and wx, both null until set; it is Serializable so it
	 * can travel inside the outer object.
	 */
	public class Withdraw implements Serializable{
		private String   alipay;
		private String     wx;

		public String getAlipay() {
			return alipay;
		}

		public String getWx() {
			return wx;
		}

		public void setAlipay(String alipay) {
			this.alipay = alipay;
		}

		public void setWx(String wx) {
			this.wx = wx;
		}

	}
}
