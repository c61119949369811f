/*
 * Serializable holder for one answer: an id and its text, both starting as empty strings, with
 * plain getters and setters; QuestionMessageEntity keeps a list of these beside a question.
 */
package com.obdario.model.entity;

import java.io.Serializable;

/**
 * 问题答案
 */
public class AnswerEntity implements Serializable{
	private static final long serialVersionUID = 1L;
	private String aid = "";
	private String acontent ="";
	/**
	 * Stores the arguments as given, so a null argument replaces the empty-string default.
	 */
	public AnswerEntity(String aid, String acontent) {
		super();
		this.aid = aid;
		this.acontent = acontent;
	}			
	public String getAcontent() {
		return acontent;
	}
	public String getAid() {
		return aid;
	}
	public void setAcontent(String acontent) {
		this.acontent = acontent;
	}
	public void setAid(String aid) {
		this.aid = aid;
	}
	@Override
	public String toString() {
		return "AnswerEntity [aid=" + aid + ", acontent=" + acontent + "]";
	}

	public AnswerEntity() {
	}
	
}
