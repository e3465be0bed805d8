/*
 * Plain holder for one message row: all four values are given to the constructor and can be
 * changed later through the setters, and no field is checked, so null strings pass through as they
 * are.
 */
package com.synotor.app.wisdomcheck.domain;


/**
 * 消息列表演示数据：名称、时间、内容、头像图片资源ID。
 */
public class MessageBean {

	private String name;
	private String time;
	private String content;
	private int imageId;    // 头像资源ID

	/**
	 * There is no no-argument constructor, so every instance must supply all four values up front.
	 */
	public MessageBean(String name, String time, String content, int imageId) {
		this.name = name;
		this.time = time;
		this.content = content;
		this.imageId = imageId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getImageId() {
		return imageId;
	}

	public void setImageId(int imageId) {
		this.imageId = imageId;
	}

}
