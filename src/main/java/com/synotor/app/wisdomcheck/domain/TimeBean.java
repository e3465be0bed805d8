/*
 * Title and time pair filled by the constructor and changeable through setters; the time text is
 * kept as given, and nothing checks it against the pattern in the class comment.
 */
package com.synotor.app.wisdomcheck.domain;


/**
 * 时间轴演示数据：节点名称和时间（yyyy-MM-dd HH:mm:ss）。
 */
public class TimeBean {

	private String title;    // 节点名称
	private String time;    // 时间

	public TimeBean(String title, String time) {
		this.title = title;
		this.time = time;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

}
