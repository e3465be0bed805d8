/*
 * Carries one message record as fifteen String fields, each with a plain getter and setter.
 * Besides MESSAGE_ID and MESSAGE_DATE, it holds ORDER_NO, LOGIN_NO and VEH_NO, a block of step
 * fields, and PUSH_TYPE and PUSH_OBJ. The step fields from STEP_TYPE through CREATE_USER match
 * ExamTime's by name and order. Here, however, getSTEP_DATE and getCREATE_DATE return the stored
 * text unchanged instead of calling ToolUtils.parseDate.
 */
package com.synotor.app.wisdomcheck.domain;

/**
 * Does not implement Serializable, so writing an instance with ObjectOutputStream throws
 * NotSerializableException.
 */
public class ItfAppMessage {
	private String MESSAGE_DATE ;
	private String MESSAGE_ID;
	private String  ORDER_NO;
	private String  LOGIN_NO;
	private String  VEH_NO;
	private String  STEP_TYPE;
	private String  STEP_CODE;
	private String  STEP_NAME;
	private String  STEP_DATE;
	private String  STEP_USER;
	private String  REMARK;
	private String  CREATE_DATE;
	private String  CREATE_USER;
	private String  PUSH_TYPE;

	/**
	 * Holds a single String; nothing here splits or validates it.
	 */
	private String  PUSH_OBJ;

	public String getMESSAGE_DATE() {
		return MESSAGE_DATE;
	}

	public void setMESSAGE_DATE(String MESSAGE_DATE) {
		this.MESSAGE_DATE = MESSAGE_DATE;
	}

	public String getMESSAGE_ID() {
		return MESSAGE_ID;
	}

	public void setMESSAGE_ID(String MESSAGE_ID) {
		this.MESSAGE_ID = MESSAGE_ID;
	}

	public String getORDER_NO() {
		return ORDER_NO;
	}

	public void setORDER_NO(String ORDER_NO) {
		this.ORDER_NO = ORDER_NO;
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

	public String getSTEP_TYPE() {
		return STEP_TYPE;
	}

	public void setSTEP_TYPE(String STEP_TYPE) {
		this.STEP_TYPE = STEP_TYPE;
	}

	public String getSTEP_CODE() {
		return STEP_CODE;
	}

	public void setSTEP_CODE(String STEP_CODE) {
		this.STEP_CODE = STEP_CODE;
	}

	public String getSTEP_NAME() {
		return STEP_NAME;
	}

	public void setSTEP_NAME(String STEP_NAME) {
		this.STEP_NAME = STEP_NAME;
	}

	/**
	 * Unlike ExamTime.getSTEP_DATE, this returns the field directly. Copying a step from an
	 * ExamTime through its getters therefore stores ToolUtils.parseDate's output here, not
	 * ExamTime's raw text.
	 */
	public String getSTEP_DATE() {
		return STEP_DATE;
	}

	public void setSTEP_DATE(String STEP_DATE) {
		this.STEP_DATE = STEP_DATE;
	}

	public String getSTEP_USER() {
		return STEP_USER;
	}

	public void setSTEP_USER(String STEP_USER) {
		this.STEP_USER = STEP_USER;
	}

	public String getREMARK() {
		return REMARK;
	}

	public void setREMARK(String REMARK) {
		this.REMARK = REMARK;
	}

	public String getCREATE_DATE() {
		return CREATE_DATE;
	}

	public void setCREATE_DATE(String CREATE_DATE) {
		this.CREATE_DATE = CREATE_DATE;
	}

	public String getCREATE_USER() {
		return CREATE_USER;
	}

	public void setCREATE_USER(String CREATE_USER) {
		this.CREATE_USER = CREATE_USER;
	}

	public String getPUSH_TYPE() {
		return PUSH_TYPE;
	}

	public void setPUSH_TYPE(String PUSH_TYPE) {
		this.PUSH_TYPE = PUSH_TYPE;
	}

	public String getPUSH_OBJ() {
		return PUSH_OBJ;
	}

	public void setPUSH_OBJ(String PUSH_OBJ) {
		this.PUSH_OBJ = PUSH_OBJ;
	}
}
