/*
 * Serializable holder of four string values read and written through plain getters and setters;
 * nothing is validated, and each field stays null until its setter runs.
 */
package com.synotor.app.wisdomcheck.domain;

import java.io.Serializable;

public class CheckBean implements Serializable{

	private String tv_carnumber;
	private String tv_containerno;
	private String tv_containerno1;
	/**
	 * Kept as a String, so no date format is parsed or enforced here.
	 */
	private String tv_createtime;
	
	public String getTv_carnumber() {
		return tv_carnumber;
	}
	public void setTv_carnumber(String tv_carnumber) {
		this.tv_carnumber = tv_carnumber;
	}
	public String getTv_containerno() {
		return tv_containerno;
	}
	public void setTv_containerno(String tv_containerno) {
		this.tv_containerno = tv_containerno;
	}
	public String getTv_containerno1() {
		return tv_containerno1;
	}
	public void setTv_containerno1(String tv_containerno1) {
		this.tv_containerno1 = tv_containerno1;
	}
	public String getTv_createtime() {
		return tv_createtime;
	}
	public void setTv_createtime(String tv_createtime) {
		this.tv_createtime = tv_createtime;
	}
	
	
}
