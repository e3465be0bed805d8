/*
 * Holds one inspection-notice header, whose keys match the upper-case JSON sample below, together
 * with its container and goods rows. Every scalar field is a String, and setters store values
 * untouched. Only the two date getters transform anything: they return ToolUtils.parseDate of the
 * stored text, so what a getter returns can differ from what its setter received, while
 * field-based serialization still sees the raw value.
 */
package com.synotor.app.wisdomcheck.domain;

import com.synotor.app.wisdomcheck.utils.ToolUtils;

import java.util.List;

public class ExamNotifyDetail {

	/**
	"EXAM_REC_ID":"15123027216","ENTRY_ID":"4416320401300067",
	"FORM_TYPE":"H","BILL_NO":" ","TRAF_MODE":"2","GOODS_ADDR":"手册账册不一致","GROSS_WT":"16478","PACK_NO":"53","NET_WT":"16478","PKG_TYPE":".",
	"BOXS":".","I_E_FLAG":"E","D_DATE":"20161021","CHK_DATE":"20161021",
	"CHK_MODE":"0,","CHK_MODE1_DTL":"在出口申报前在申报现场以外的场所查验。","REMARK":"货物放置在陆路口岸卡口外侧",
	"CUSTOMS_CODE":"4404","ISCONFIRM":"N"}
	*/
	private String EXAM_REC_ID; // 查验指令单号 
	/**
	 * Keys absent from incoming data, such as TRADE_CO and TRADE_NAME in the sample, leave their
	 * fields null.
	 */
	private String TRADE_CO; // 经营单位编码
	private String TRADE_NAME; // 经营单位名称
	private String ENTRY_ID; // 报关单号
	private String	FORM_TYPE; // 报关单类型
	/**
	 * No trimming: the sample's BILL_NO of " " is stored as a single space, not as empty or null.
	 */
	private String BILL_NO; // 提单号
	private String TRAF_MODE; // 运输方式
	private String GOODS_ADDR; // 存放地点
	/**
	 * Weights and counts stay text, for example "16478", so arithmetic needs parsing first.
	 */
	private String GROSS_WT; // 毛重 
	private String PACK_NO; // 件数
	
	private String NET_WT; // 净重 
	private String PKG_TYPE; //包装种类
	private String BOXS;  // 集装箱数量
	private String I_E_FLAG; // 进出口标志E:出口  I:进口
	private String D_DATE; // 申报日期
	private String CHK_DATE; // 查验日期
	/**
	 * Kept exactly as received, including the trailing comma in the sample value "0,".
	 */
	private String CHK_MODE; // 查验方式
	
	private String CHK_MODE1_DTL; //  查验方式内容
	private String CONTACT; // 口岸联系人姓名
	private String PHONE;  // 口岸联系人电话
	private String REMARK; // 备注
	private String CUSTOMS_CODE; // 海关代码
	
	private String ISCONFIRM; // 是否确认
	
	/**
	 * Unlike the upper-case scalars, these two lists use camelCase names, so a field-based mapper
	 * reads them from contList and goodList keys.
	 */
	private List<ExamNotifyCont> contList;
	private List<ExamNotifyGoods> goodList;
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
	public String getD_DATE() {
		// Returns the converted value, not the raw D_DATE; the setter stores the raw input
		// unchanged.
		return ToolUtils.parseDate(D_DATE);
	}
	public void setD_DATE(String d_DATE) {
		D_DATE = d_DATE;
	}
	public String getCHK_DATE() {
		
		// Same conversion as getD_DATE, applied to the stored CHK_DATE text.
		return ToolUtils.parseDate(CHK_DATE);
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
	public List<ExamNotifyCont> getContList() {
		return contList;
	}
	public void setContList(List<ExamNotifyCont> contList) {
		this.contList = contList;
	}
	public List<ExamNotifyGoods> getGoodList() {
		return goodList;
	}
	public void setGoodList(List<ExamNotifyGoods> goodList) {
		this.goodList = goodList;
	}
	
	
}
