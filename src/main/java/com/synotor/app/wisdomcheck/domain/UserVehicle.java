/*
 * Serializable record of one vehicle tied to a user login, carried as plain String fields behind
 * getter/setter pairs named after those fields; it does no checking or conversion of its own.
 */
package com.synotor.app.wisdomcheck.domain;

import java.io.Serializable;

/**
 * 用户车辆（queryUserVehicle 的 Result）。STATUS 为 "1" 表示当前使用的车辆。
 */
public class UserVehicle implements Serializable {

	private static final long serialVersionUID = 1L;

	private String AUTO_ID;    // 车辆记录ID
	private String LOGIN_NO;    // 用户名
	private String VEH_NO;    // 车牌号
	/**
	 * Kept as a String, so code looking for the current vehicle has to compare against the text
	 * "1", not a number.
	 */
	private String STATUS;    // 状态
	private String CREATE_DATE;    // 创建时间

	public String getAUTO_ID() {
		return AUTO_ID;
	}

	public void setAUTO_ID(String AUTO_ID) {
		this.AUTO_ID = AUTO_ID;
	}

	public String getLOGIN_NO() {
		return LOGIN_NO;
	}

	public void setLOGIN_NO(String LOGIN_NO) {
		this.LOGIN_NO = LOGIN_NO;
	}

	public String getVEH_NO() {
		return VEH_NO;
	}

	public void setVEH_NO(String VEH_NO) {
		this.VEH_NO = VEH_NO;
	}

	public String getSTATUS() {
		return STATUS;
	}

	public void setSTATUS(String STATUS) {
		this.STATUS = STATUS;
	}

	public String getCREATE_DATE() {
		return CREATE_DATE;
	}

	public void setCREATE_DATE(String CREATE_DATE) {
		this.CREATE_DATE = CREATE_DATE;
	}

}
