/*
 * Describes a dialog button as a serializable tree: each node carries status, content, tag and
 * text strings plus an optional list of child buttons of the same type, so buttons can nest.
 */
package com.obdario.chat.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 弹窗按钮
 */
public class DialogButton implements Serializable {

	private static final long serialVersionUID = 1L;

	private String status = "";

	private String content = "";// 弹窗内容

	private String tag = "";// 返回的tag

	private String text = "";// 按钮文字内容

	/**
	 * Null by default rather than an empty list, so check it before iterating children.
	 */
	private ArrayList<DialogButton> button = null;// 子按钮

	private String tips_tag = "";// tips按钮标签

	/**
	 * Leaves every string empty and button null.
	 */
	public DialogButton() {
		super();
	}

	public ArrayList<DialogButton> getButton() {
		return button;
	}

	public String getContent() {
		return content;
	}

	public String getStatus() {
		return status;
	}

	public String getTag() {
		return tag;
	}

	public String getText() {
		return text;
	}

	public String getTips_tag() {
		return tips_tag;
	}

	public void setButton(ArrayList<DialogButton> button) {
		this.button = button;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setTips_tag(String tips_tag) {
		this.tips_tag = tips_tag;
	}

	@Override
	public String toString() {
		// Prints children through the list's own toString, which recurses into each child;
		// tips_tag is not printed.
		return "DialogButton [status="
				+ status
				+ ", content="
				+ content
				+ ", tag="
				+ tag
				+ ", text=" + text + ", button=" + button + "]";
	}

	/**
	 * Sets every field except tips_tag, which stays empty.
	 */
	public DialogButton(String status, String content, String tag, String text,
			ArrayList<DialogButton> button) {
		super();
		this.status = status;
		this.content = content;
		this.tag = tag;
		this.text = text;
		this.button = button;
	}

}
