/*
 * Serializable notice record whose upper-case fields are read and written only through matching
 * getX/setX pairs; every value, the id and the date included, is kept as a String, so nothing is
 * parsed or validated here.
 */
package com.synotor.app.wisdomcheck.domain;

import java.io.Serializable;

/**
 * 公告（getBulletinList 的 Result），明细页显示标题、日期、内容（HTML）和发布人。
 */
public class Notice implements Serializable {

	private static final long serialVersionUID = 1L;

	private String AUTO_ID;    // 公告ID
	private String BULLETIN_TYPE;    // 公告类型
	private String TITLE;    // 标题
	/**
	 * Kept exactly as given, markup and all; no escaping or stripping happens in this class.
	 */
	private String CONTENT;    // 内容
	private String AUTHOR;    // 发布人
	/**
	 * A String rather than a date type, so its format is whatever the source supplied.
	 */
	private String CREATE_DATE;    // 发布日期

	public String getAUTO_ID() {
		return AUTO_ID;
	}

	public void setAUTO_ID(String AUTO_ID) {
		this.AUTO_ID = AUTO_ID;
	}

	public String getBULLETIN_TYPE() {
		return BULLETIN_TYPE;
	}

	public void setBULLETIN_TYPE(String BULLETIN_TYPE) {
		this.BULLETIN_TYPE = BULLETIN_TYPE;
	}

	public String getTITLE() {
		return TITLE;
	}

	public void setTITLE(String TITLE) {
		this.TITLE = TITLE;
	}

	public String getCONTENT() {
		return CONTENT;
	}

	public void setCONTENT(String CONTENT) {
		this.CONTENT = CONTENT;
	}

	public String getAUTHOR() {
		return AUTHOR;
	}

	public void setAUTHOR(String AUTHOR) {
		this.AUTHOR = AUTHOR;
	}

	public String getCREATE_DATE() {
		return CREATE_DATE;
	}

	public void setCREATE_DATE(String CREATE_DATE) {
		this.CREATE_DATE = CREATE_DATE;
	}

}
