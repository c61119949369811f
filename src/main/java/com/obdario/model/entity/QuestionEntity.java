/*
 * Serializable question record holding an id and text, both defaulting to empty strings;
 * QuestionMessageEntity pairs one with its answers.
 */
package com.obdario.model.entity;

import java.io.Serializable;

/**
 * 问题聊天
 */
public class QuestionEntity implements Serializable{
	private String qid = "";
	private String qcontent = "";

	/**
	 * Assigns both arguments directly, so a null argument overrides the empty default.
	 */
	public QuestionEntity(String qid, String qcontent) {
		super();
		this.qid = qid;
		this.qcontent = qcontent;
	}
	
	public String getQcontent() {
		return qcontent;
	}
	public String getQid() {
		return qid;
	}
	public void setQcontent(String qcontent) {
		this.qcontent = qcontent;
	}
	public void setQid(String qid) {
		this.qid = qid;
	}
	@Override
	public String toString() {
		return "QuestionEntity [qid=" + qid + ", qcontent=" + qcontent + "]";
	}

	public QuestionEntity() {
	}
	
}
