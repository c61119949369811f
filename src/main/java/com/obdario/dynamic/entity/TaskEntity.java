/*
 * Describes one upload task with its ids, paths, count, sound details and picture size as mutable
 * fields behind getters and setters. It extends ParserBase and can be built empty or from seven
 * core values, and the remaining fields keep their defaults until set. toString reports only part
 * of the state.
 */
package com.obdario.dynamic.entity;

import com.obdario.model.net.parser.ParserBase;

import java.io.Serializable;

public class TaskEntity extends ParserBase implements Serializable{
	private int taskId = 0;
	private String taskType = "";
	private String taskUploadPath = "";
	private String localPath = "";
	private int taskUploadCount = 0;
	private int isSoundTask = 0;
	private String soundTime = "";
	private int isFirstBlog = 0;
	/**
	 * blogStartTime defaults to the string "0", while the other string fields default to "".
	 */
	private String blogStartTime = "0";
	private String filelengh = "";
	private int filetype = 0;
	private String netPath = "";
	private int upState = 0;
	/**
	 * Each instance gets its own Pic_Size; setPicture_size replaces the reference and accepts
	 * whatever it is given, including null.
	 */
	private Pic_Size picture_size = new Pic_Size();
	
	
	public String getBlogStartTime() {
		return blogStartTime;
	}


	public String getFilelengh() {
		return filelengh;
	}



	public int getFiletype() {
		return filetype;
	}



	public int getIsFirstBlog() {
		return isFirstBlog;
	}

	public int getIsSoundTask() {
		return isSoundTask;
	}

	public String getLocalPath() {
		return localPath;
	}
	public String getNetPath() {
		return netPath;
	}
	public Pic_Size getPicture_size() {
		return picture_size;
	}
	public String getSoundTime() {
		return soundTime;
	}
	public int getTaskId() {
		return taskId;
	}
	
	public String getTaskType() {
		return taskType;
	}
	
	public int getTaskUploadCount() {
		return taskUploadCount;
	}
	public String getTaskUploadPath() {
		return taskUploadPath;
	}
	
	public int getUpState() {
		return upState;
	}

	public void setBlogStartTime(String blogStartTime) {
		this.blogStartTime = blogStartTime;
	}
	
	public void setFilelengh(String filelengh) {
		this.filelengh = filelengh;
	}


	public void setFiletype(int filetype) {
		this.filetype = filetype;
	}

	
	public void setIsFirstBlog(int isFirstBlog) {
		this.isFirstBlog = isFirstBlog;
	}

	
	public void setIsSoundTask(int isSoundTask) {
		this.isSoundTask = isSoundTask;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}
	public void setNetPath(String netPath) {
		this.netPath = netPath;
	}
	public void setPicture_size(Pic_Size picture_size) {
		this.picture_size = picture_size;
	}
	public void setSoundTime(String soundTime) {
		this.soundTime = soundTime;
	}
	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}
	
	public void setTaskType(String taskType) {
		this.taskType = taskType;
	}

	public void setTaskUploadCount(int taskUploadCount) {
		this.taskUploadCount = taskUploadCount;
	}

	public void setTaskUploadPath(String taskUploadPath) {
		this.taskUploadPath = taskUploadPath;
	}
	public void setUpState(int upState) {
		this.upState = upState;
	}
	@Override
	public String toString() {
		// Covers taskId through blogStartTime; filelengh, filetype, netPath, upState and
		// picture_size are not printed.
		return new StringBuilder("TaskEntity [taskId=").append(taskId).append(", taskType=").append(taskType)
				.append(", taskUploadPath=").append(taskUploadPath).append(", localPath=").append(localPath)
				.append(", taskUploadCount=").append(taskUploadCount).append(", isSoundTask=").append(isSoundTask)
				.append(", soundTime=").append(soundTime).append(", isFirstBlog=").append(isFirstBlog)
				.append(", blogStartTime=").append(blogStartTime).append("]").toString();
	}

	/**
	 * Sets seven fields after ParserBase's no-argument constructor runs; localPath, blogStartTime,
	 * filelengh, filetype, netPath, upState and picture_size keep their defaults.
	 */
	public TaskEntity(int taskId, String taskType, String taskUploadPath,
			int taskUploadCount, int isSoundTask, String soundTime,
			int isFirstBlog) {
		super();
		this.taskId = taskId;
		this.taskType = taskType;
		this.taskUploadPath = taskUploadPath;
		this.taskUploadCount = taskUploadCount;
		this.isSoundTask = isSoundTask;
		this.soundTime = soundTime;
		this.isFirstBlog = isFirstBlog;
	}
	/**
	 * Leaves every field at its declared default.
	 */
	public TaskEntity() {
	}

}
