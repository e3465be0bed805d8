/*
 * Carries one inspection-push record as 27 independent String fields, each with a plain getter and
 * setter and no logic between them. Nothing is validated, converted or defaulted: weights, package
 * counts, dates and flags are all kept as text, so any parsing or format checking falls to the
 * code that reads them. A field that was never set reads back as null, and setters may be called
 * in any order or repeatedly, the last call winning.
 */
package com.synotor.app.wisdomcheck.domain;

/**
 * 查检信息推送
 */
public class CheckInfoPub {
	
	private String EXAM_REC_ID;		//任务ID
	private String TRADE_CO;		//收货人代码，即工商注册号
	private String TRADE_NAME;		//收货人名称
	private String AGENT_CODE;		//仓库工商注册号
	private String AGENT_NAME;		//仓库名称
	private String ENTRY_ID;		//报关单号
	private String FORM_TYPE;		//报关类型（报关单类型）
	
	private String BILL_NO;			//提运单号
	private String TRAF_MODE;		//运输方式
	private String GOODS_ADDR;	    //货场代码
	/**
	 * Weights are held as strings, so a value such as "12.5" is stored exactly as received and no
	 * unit or numeric range is enforced here.
	 */
	private String GROSS_WT;		//毛重
	private String PACK_NO;			//包装件数(大包）
	private String NET_WT;			//净重
	private String PKG_TYPE;		//包装种类(大包）
	private String BOXS;			//箱号
	private String I_E_FLAG;		//收发货标志

	/**
	 * Dates are plain strings with no format imposed, so comparing or sorting them needs parsing
	 * by the caller.
	 */
	private String D_DATE;			//扣障日期
	
	private String CHK_DATE;		//查验日期
	private String CHK_MODE;		//查验方式
	private String CHK_MODE1_DTL;	//查验方式细分
	private String CONTACT;			//联系人
	private String PHONE;	    	//联系人电话
	private String REMARK;			//备注
	private String CUSTOMS_CODE;    //主管海关
	/**
	 * The confirmation flag is a string rather than a boolean, so its allowed values are whatever
	 * the producer sends, and null means it was never set.
	 */
	private String ISCONFIRM;       //是否已确认
	/**
	 * StatusId and StatusDesc are set separately, so nothing keeps the description in step with
	 * the ID.
	 */
	private String StatusId;        //状态ID
	private String StatusDesc;      //状态描述
	
	public void setEXAM_REC_ID(String EXAM_REC_ID) {
		this.EXAM_REC_ID = EXAM_REC_ID;
	}
	public void setTRADE_CO(String TRADE_CO) {
		this.TRADE_CO = TRADE_CO;
	}
	public void setTRADE_NAME(String TRADE_NAME) {
		this.TRADE_NAME = TRADE_NAME;
	}
	public void setAGENT_CODE(String AGENT_CODE) {
		this.AGENT_CODE = AGENT_CODE;
	}
	public void setAGENT_NAME(String AGENT_NAME) {
		this.AGENT_NAME = AGENT_NAME;
	}
	public void setENTRY_ID(String ENTRY_ID) {
		this.ENTRY_ID = ENTRY_ID;
	}
	public void setFORM_TYPE(String FORM_TYPE) {
		this.FORM_TYPE = FORM_TYPE;
	}
	public void setBILL_NO(String BILL_NO) {
		this.BILL_NO = BILL_NO;
	}
	public void setTRAF_MODE(String TRAF_MODE) {
		this.TRAF_MODE = TRAF_MODE;
	}
	public void setGOODS_ADDR(String GOODS_ADDR) {
		this.GOODS_ADDR = GOODS_ADDR;
	}
	public void setGROSS_WT(String GROSS_WT) {
		this.GROSS_WT = GROSS_WT;
	}
	public void setPACK_NO(String PACK_NO) {
		this.PACK_NO = PACK_NO;
	}
	public void setNET_WT(String NET_WT) {
		this.NET_WT = NET_WT;
	}
	public void setPKG_TYPE(String PKG_TYPE) {
		this.PKG_TYPE = PKG_TYPE;
	}
	public void setBOXS(String BOXS) {
		this.BOXS = BOXS;
	}
	/**
	 * The parameter differs from the field only by letter case, so the bare I_E_FLAG on the left
	 * names the field and the assignment works without this.
	 */
	public void setI_E_FLAG(String i_E_FLAG) {
		I_E_FLAG = i_E_FLAG;
	}
	/**
	 * As in the setter above, lowercase d_DATE is the parameter and uppercase D_DATE is the field.
	 */
	public void setD_DATE(String d_DATE) {
		D_DATE = d_DATE;
	}
	public void setCHK_DATE(String CHK_DATE) {
		this.CHK_DATE = CHK_DATE;
	}
	public void setCHK_MODE(String CHK_MODE) {
		this.CHK_MODE = CHK_MODE;
	}
	public void setCHK_MODE1_DTL(String CHK_MODE1_DTL) {
		this.CHK_MODE1_DTL = CHK_MODE1_DTL;
	}
	public void setCONTACT(String CONTACT) {
		this.CONTACT = CONTACT;
	}
	public void setPHONE(String PHONE) {
		this.PHONE = PHONE;
	}
	public void setREMARK(String REMARK) {
		this.REMARK = REMARK;
	}
	public void setCUSTOMS_CODE(String CUSTOMS_CODE) {
		this.CUSTOMS_CODE = CUSTOMS_CODE;
	}
	public void setISCONFIRM(String ISCONFIRM) {
		this.ISCONFIRM = ISCONFIRM;
	}
	/**
	 * statusId is the parameter and StatusId the field, so the unqualified assignment still stores
	 * into the object.
	 */
	public void setStatusId(String statusId) {
		StatusId = statusId;
	}
	public void setStatusDesc(String statusDesc) {
		this.StatusDesc = statusDesc;
	}
	public String getEXAM_REC_ID() {
		return EXAM_REC_ID;
	}
	public String getTRADE_CO() {
		return TRADE_CO;
	}
	public String getTRADE_NAME() {
		return TRADE_NAME;
	}
	public String getAGENT_CODE() {
		return AGENT_CODE;
	}
	public String getAGENT_NAME() {
		return AGENT_NAME;
	}
	public String getENTRY_ID() {
		return ENTRY_ID;
	}
	public String getFORM_TYPE() {
		return FORM_TYPE;
	}
	public String getBILL_NO() {
		return BILL_NO;
	}
	public String getTRAF_MODE() {
		return TRAF_MODE;
	}
	public String getGOODS_ADDR() {
		return GOODS_ADDR;
	}
	public String getGROSS_WT() {
		return GROSS_WT;
	}
	public String getPACK_NO() {
		return PACK_NO;
	}
	public String getNET_WT() {
		return NET_WT;
	}
	public String getPKG_TYPE() {
		return PKG_TYPE;
	}
	public String getBOXS() {
		return BOXS;
	}
	public String getI_E_FLAG() {
		return I_E_FLAG;
	}
	public String getD_DATE() {
		return D_DATE;
	}
	public String getCHK_DATE() {
		return CHK_DATE;
	}
	public String getCHK_MODE() {
		return CHK_MODE;
	}
	public String getCHK_MODE1_DTL() {
		return CHK_MODE1_DTL;
	}
	public String getCONTACT() {
		return CONTACT;
	}
	public String getPHONE() {
		return PHONE;
	}
	public String getREMARK() {
		return REMARK;
	}
	public String getCUSTOMS_CODE() {
		return CUSTOMS_CODE;
	}
	public String getISCONFIRM() {
		return ISCONFIRM;
	}
	public String getStatusId() {
		return StatusId;
	}
	public String getStatusDesc() {
		return StatusDesc;
	}
	
}
