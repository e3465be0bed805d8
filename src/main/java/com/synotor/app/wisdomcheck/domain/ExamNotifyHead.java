/*
 * Holds the fields of one exam notification as mutable strings, each read and written through its
 * own getter and setter, and no setter checks or converts its value. Conversion happens only on
 * read: getD_DATE, getCREATE_DATE and getDECLARE_DATE pass the stored text through
 * ToolUtils.parseDate, getCHK_DATE uses ToolUtils.dateToStr instead, and getCheckType derives its
 * value from CHK_MODE and CHK_MODE1_DTL. Every other getter returns exactly what was last set, or
 * null for a field never set. No call order is needed beyond setting a field before reading it.
 */
package com.synotor.app.wisdomcheck.domain;

import com.synotor.app.wisdomcheck.utils.ToolUtils;

public class ExamNotifyHead {

	private String checkType;
	private String IsNotCircle;

	public String getIsNotCircle() {
		return IsNotCircle;
	}

	/**
	 * The parameter differs from the field only in the case of its first letter, so the bare
	 * assignment reaches the field. Every setter here follows this pattern, and renaming a
	 * parameter to exactly match its field would make the line assign the parameter to itself.
	 */
	public void setIsNotCircle(String isNotCircle) {
		IsNotCircle = isNotCircle;
	}

	// Combines the check mode and its detail as "mode/detail"
	public String getCheckType() {
		// The local checkType starts empty on every call and is built only from CHK_MODE and
		// CHK_MODE1_DTL, so the result always follows their current values.
		String checkType = "";
		if (!ToolUtils.isNullOrEmpty(this.getCHK_MODE())){
			checkType += this.getCHK_MODE();
		}
		// The detail is tested apart from the mode. Mode X with detail Y, both passing the check,
		// gives X/Y. Detail Y with an empty mode gives /Y. Mode X alone gives X, and neither gives
		// an empty string, so the result is never null.
		if (!ToolUtils.isNullOrEmpty(this.getCHK_MODE1_DTL())){
			checkType += "/";
			checkType += this.getCHK_MODE1_DTL();
		}
		return checkType;
	}

	public void setCheckType(String checkType) {
		this.checkType = checkType;
	}
	
	//进出口标志
	private String I_E_FLAG;
	//监管场地
	private String GOODS_ADDR;
	//总重
	private String GROSS_WT;
	//总件数
	private String PACK_NO;
	/**
	 * These quantities are held as raw strings like the other fields, and nothing in this class
	 * converts or validates them, so any numeric parsing is left to the caller.
	 */
	private String NET_WT;
	private String PKG_TYPE;
	private String BOXS;
	//报关单号
	private String ENTRY_ID;
	//订单编号
	private String FORM_ID;
	//查验时间
	private String CHK_DATE;
	//报关申报时间
	private String D_DATE;
	private String TRADE_CO;
	private String TRADE_NAME;
	/**
	 * Read by getCheckType, which joins them with a slash, so changing either one changes what
	 * getCheckType returns.
	 */
	private String CHK_MODE;
	private String CHK_MODE1_DTL;
	private String FORM_TYPE;
	private String BILL_NO;
	private String TRAF_MODE;
	private String EXAM_REC_ID;
	private String CONTACT;
	private String PHONE;
	private String REMARK;
	private String CUSTOMS_CODE;
	private String ISCONFIRM;
	
	public String getFORM_ID() {
		return FORM_ID;
	}

	public void setFORM_ID(String fORM_ID) {
		FORM_ID = fORM_ID;
	}

	public String getEXAM_REC_ID() {
		return EXAM_REC_ID;
	}

	public void setEXAM_REC_ID(String eXAM_REC_ID) {
		EXAM_REC_ID = eXAM_REC_ID;
	}

	public String getTRADE_CO() {
		return TRADE_CO;
	}

	public void setTRADE_CO(String tRADE_CO) {
		TRADE_CO = tRADE_CO;
	}

	public String getTRADE_NAME() {
		return TRADE_NAME;
	}

	public void setTRADE_NAME(String tRADE_NAME) {
		TRADE_NAME = tRADE_NAME;
	}

	public String getENTRY_ID() {
		return ENTRY_ID;
	}

	public void setENTRY_ID(String eNTRY_ID) {
		ENTRY_ID = eNTRY_ID;
	}

	public String getFORM_TYPE() {
		return FORM_TYPE;
	}

	public void setFORM_TYPE(String fORM_TYPE) {
		FORM_TYPE = fORM_TYPE;
	}

	public String getBILL_NO() {
		return BILL_NO;
	}

	public void setBILL_NO(String bILL_NO) {
		BILL_NO = bILL_NO;
	}

	public String getTRAF_MODE() {
		return TRAF_MODE;
	}

	public void setTRAF_MODE(String tRAF_MODE) {
		TRAF_MODE = tRAF_MODE;
	}

	public String getGOODS_ADDR() {
		return GOODS_ADDR;
	}

	public void setGOODS_ADDR(String gOODS_ADDR) {
		GOODS_ADDR = gOODS_ADDR;
	}

	public String getGROSS_WT() {
		return GROSS_WT;
	}

	public void setGROSS_WT(String gROSS_WT) {
		GROSS_WT = gROSS_WT;
	}

	public String getPACK_NO() {
		return PACK_NO;
	}

	public void setPACK_NO(String pACK_NO) {
		PACK_NO = pACK_NO;
	}

	public String getNET_WT() {
		return NET_WT;
	}

	public void setNET_WT(String nET_WT) {
		NET_WT = nET_WT;
	}

	public String getPKG_TYPE() {
		return PKG_TYPE;
	}

	public void setPKG_TYPE(String pKG_TYPE) {
		PKG_TYPE = pKG_TYPE;
	}

	public String getBOXS() {
		return BOXS;
	}

	public void setBOXS(String bOXS) {
		BOXS = bOXS;
	}

	public String getI_E_FLAG() {
		return I_E_FLAG;
	}

	public void setI_E_FLAG(String i_E_FLAG) {
		I_E_FLAG = i_E_FLAG;
	}
	//申报日期
	private String DECLARE_DATE; 
	//申报人
	private String DECLARE_PERSON;
		 	
	//操作步骤
	private String STEP_ID;

	/**
	 * Returns ToolUtils.parseDate applied to the stored text rather than the raw value given to
	 * setD_DATE. getCREATE_DATE and getDECLARE_DATE follow the same pattern.
	 */
	public String getD_DATE() {
		
		return ToolUtils.parseDate(D_DATE);
	}

	public void setD_DATE(String d_DATE) {
		D_DATE = d_DATE;
	}

	/**
	 * Unlike getD_DATE, getCREATE_DATE and getDECLARE_DATE, this getter passes the stored text
	 * through ToolUtils.dateToStr rather than parseDate.
	 */
	public String getCHK_DATE() {
		return ToolUtils.dateToStr(CHK_DATE);
	}

	public void setCHK_DATE(String cHK_DATE) {
		CHK_DATE = cHK_DATE;
	}

	public String getCHK_MODE() {
		return CHK_MODE;
	}

	public void setCHK_MODE(String cHK_MODE) {
		CHK_MODE = cHK_MODE;
	}

	public String getCHK_MODE1_DTL() {
		return CHK_MODE1_DTL;
	}

	public void setCHK_MODE1_DTL(String cHK_MODE1_DTL) {
		CHK_MODE1_DTL = cHK_MODE1_DTL;
	}

	public String getCONTACT() {
		return CONTACT;
	}

	public void setCONTACT(String cONTACT) {
		CONTACT = cONTACT;
	}

	public String getPHONE() {
		return PHONE;
	}

	public void setPHONE(String pHONE) {
		PHONE = pHONE;
	}

	public String getREMARK() {
		return REMARK;
	}

	public void setREMARK(String rEMARK) {
		REMARK = rEMARK;
	}

	public String getCUSTOMS_CODE() {
		return CUSTOMS_CODE;
	}

	public void setCUSTOMS_CODE(String cUSTOMS_CODE) {
		CUSTOMS_CODE = cUSTOMS_CODE;
	}

	public String getISCONFIRM() {
		return ISCONFIRM;
	}

	public void setISCONFIRM(String iSCONFIRM) {
		ISCONFIRM = iSCONFIRM;
	}

	
	private String RES_ID;
	private String OP_USER_TYPE;
	private String SEQ_NO;
	public String getRES_ID() {
		return RES_ID;
	}

	public void setRES_ID(String rES_ID) {
		RES_ID = rES_ID;
	}

	public String getOP_USER_TYPE() {
		return OP_USER_TYPE;
	}

	public void setOP_USER_TYPE(String oP_USER_TYPE) {
		OP_USER_TYPE = oP_USER_TYPE;
	}

	public String getSEQ_NO() {
		return SEQ_NO;
	}

	public void setSEQ_NO(String sEQ_NO) {
		SEQ_NO = sEQ_NO;
	}

	public String getSTEP_ID() {
		return STEP_ID;
	}

	public void setSTEP_ID(String sTEP_ID) {
		STEP_ID = sTEP_ID;
	}

	public String getCREATE_DATE() {
		
		return ToolUtils.parseDate(CREATE_DATE);
	}

	public void setCREATE_DATE(String cREATE_DATE) {
		CREATE_DATE = cREATE_DATE;
	}

	public String getCREATE_PERSON() {
		return CREATE_PERSON;
	}

	public void setCREATE_PERSON(String cREATE_PERSON) {
		CREATE_PERSON = cREATE_PERSON;
	}

	public String getDECLARE_DATE() {
		return ToolUtils.parseDate(DECLARE_DATE);
	}

	public void setDECLARE_DATE(String dECLARE_DATE) {
		DECLARE_DATE = dECLARE_DATE;
	}

	public String getDECLARE_PERSON() {
		return DECLARE_PERSON;
	}

	public void setDECLARE_PERSON(String dECLARE_PERSON) {
		DECLARE_PERSON = dECLARE_PERSON;
	}

	/**
	 * Declared after the accessors that use them; the order of field declarations within a class
	 * does not affect access from its methods.
	 */
	private String CREATE_DATE;
	private String CREATE_PERSON;
	private String StatusId;
	private String StatusDesc;

	public String getStatusId() {
		return StatusId;
	}

	public void setStatusId(String statusId) {
		StatusId = statusId;
	}

	public String getStatusDesc() {
		return StatusDesc;
	}

	public void setStatusDesc(String statusDesc) {
		StatusDesc = statusDesc;
	}

}
