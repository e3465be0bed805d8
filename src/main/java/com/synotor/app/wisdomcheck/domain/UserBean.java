/*
 * Carries the signed-in user's identity and session data: login code and name, real name, vehicle
 * plate, user type, company name and code, customs and area codes, a token, and a list of
 * MenuRoleBean permissions. It is a plain serializable holder, and every setter stores its
 * argument unchanged. No serialVersionUID is declared, so the runtime derives one from the class
 * structure.
 */
package com.synotor.app.wisdomcheck.domain;

import java.io.Serializable;
import java.util.List;

public class UserBean implements Serializable{
	/**
	 * JavaBeans naming keeps a property name as-is when its first two letters are uppercase, so
	 * getLOGIN_NO exposes the property "LOGIN_NO", while getCarNo exposes "carNo".
	 */
	private String LOGIN_NO;		//用户名
	private String LOGIN_NAME;		//登录代码(操作员代码)
	private String REAL_NAME;		//真实姓名
	private String CarNo;  			//车牌号
	private String USER_TYPE;		//用户类型
	private String TRADE_NAME;		//企业名称(查卡时使用)单位名称
	/**
	 * The spelling Tonken flows into the accessors, so the bean property is "tonken", and code
	 * that binds by name must use that spelling.
	 */
	private String Tonken;         	//	令牌
    private List<MenuRoleBean>  RoleFun;	//角色功能权限
    private String  CUSTOMS_CODE;	//海关代码
    private String  AREA_CODE;		//地区代码
    private String  TRADE_CODE;		//所属企业（货代公司）代码
	public String getLOGIN_NO() {
		return LOGIN_NO;
	}
	public void setLOGIN_NO(String lOGIN_NO) {
		LOGIN_NO = lOGIN_NO;
	}
	public String getLOGIN_NAME() {
		return LOGIN_NAME;
	}
	public void setLOGIN_NAME(String lOGIN_NAME) {
		LOGIN_NAME = lOGIN_NAME;
	}
	public String getREAL_NAME() {
		return REAL_NAME;
	}
	public void setREAL_NAME(String rEAL_NAME) {
		REAL_NAME = rEAL_NAME;
	}
	
	public String getCarNo() {
		return CarNo;
	}
	public void setCarNo(String carNo) {
		CarNo = carNo;
	}
	public String getUSER_TYPE() {
		return USER_TYPE;
	}
	public void setUSER_TYPE(String uSER_TYPE) {
		USER_TYPE = uSER_TYPE;
	}
	
	public String getTRADE_NAME() {
		return TRADE_NAME;
	}
	public void setTRADE_NAME(String tRADE_NAME) {
		TRADE_NAME = tRADE_NAME;
	}
	public String getTonken() {
		return Tonken;
	}
	public void setTonken(String tonken) {
		Tonken = tonken;
	}
	
	public List<MenuRoleBean> getRoleFun() {
		return RoleFun;
	}
	/**
	 * Stores the caller's list reference itself, and getRoleFun returns that same list. Changes
	 * made through either side show up in this bean.
	 */
	public void setRoleFun(List<MenuRoleBean> roleFun) {
		RoleFun = roleFun;
	}
	public String getCUSTOMS_CODE() {
		return CUSTOMS_CODE;
	}
	public void setCUSTOMS_CODE(String cUSTOMS_CODE) {
		CUSTOMS_CODE = cUSTOMS_CODE;
	}
	public String getAREA_CODE() {
		return AREA_CODE;
	}
	public void setAREA_CODE(String aREA_CODE) {
		AREA_CODE = aREA_CODE;
	}
	public String getTRADE_CODE() {
		return TRADE_CODE;
	}
	public void setTRADE_CODE(String tRADE_CODE) {
		TRADE_CODE = tRADE_CODE;
	}
}
