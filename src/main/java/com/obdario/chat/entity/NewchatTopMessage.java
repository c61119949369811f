/*
 * Holds a top message with a title, body, sender id, list of buttons and numeric _id. The fields
 * are public and also have get/set pairs.
 */
package com.obdario.chat.entity;

import java.io.Serializable;
import java.util.List;

public class NewchatTopMessage implements Serializable {

	/**
	 * Null by default while the strings start empty, so check the list before iterating.
	 */
	public List<NewchatTopMessageButton> button = null;
	public String body = "";
	public String title = "";
	public String fromUserid = "";
	/**
	 * Starts at 0 until set_id is called.
	 */
	public long _id;

	public String getBody() {
		return body;
	}

	public List<NewchatTopMessageButton> getButton() {
		return button;
	}

	public String getFromUserid() {
		return fromUserid;
	}

	public String getTitle() {
		return title;
	}

	public long get_id() {
		return _id;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void setButton(List<NewchatTopMessageButton> button) {
		this.button = button;
	}

	public void setFromUserid(String fromUserid) {
		this.fromUserid = fromUserid;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void set_id(long _id) {
		this._id = _id;
	}

}
