package com.synotor.app.wisdomcheck.domain;

import com.google.gson.annotations.SerializedName;

/**
 * One container row of an exam notice; field names follow the upper-case keys of the incoming
 * JSON.
 */
public class ExamNotifyCont {
	/**
	 * "EXAM_REC_ID":"16041292978","CONTAINER_ID" : "CCLU8219258","ISCHK" : ""
	 */
	private String EXAM_REC_ID; // 查验指令单号 
	private String CONTAINER_ID; // 集装箱号
	/**
	 * Mapped from IS_CHK, or from ISCHK as the sample JSON in the comment above spells it.
	 */
	@SerializedName(value = "IS_CHK", alternate = {"ISCHK"})
	private String IS_CHK; //是否查验
	
	public String getEXAM_REC_ID() {
		return EXAM_REC_ID;
	}
	public void setEXAM_REC_ID(String eXAM_REC_ID) {
		EXAM_REC_ID = eXAM_REC_ID;
	}
	public String getCONTAINER_ID() {
		return CONTAINER_ID;
	}
	public void setCONTAINER_ID(String cONTAINER_ID) {
		CONTAINER_ID = cONTAINER_ID;
	}
	public String getIS_CHK() {
		return IS_CHK;
	}
	public void setIS_CHK(String iS_CHK) {
		IS_CHK = iS_CHK;
	}
	
	

}
