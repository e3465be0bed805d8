/*
 * Holds one goods line of an inspection notice as a row of Strings keyed by the notice number.
 * Setters store values exactly as given.
 */
package com.synotor.app.wisdomcheck.domain;

public class ExamNotifyGoods {
	/**
	 * 代码"EXAM_REC_ID":"07013022243","G_NO":"2","CODE_TS":"99819010",
	 * "G_NAME":"  BEADS  WAX","QTY":"40","TRADE_TOTAL":"11.4"
	 */
	
	private String EXAM_REC_ID; // 查验指令单号 
	private String G_NO;   //项号
	private String CODE_TS;  //商品编码 
	private String G_NAME;   //商品名称
	/**
	 * QTY and TRADE_TOTAL stay text, such as "40" and "11.4", so nothing is rounded, and G_NAME
	 * keeps spaces like "  BEADS  WAX".
	 */
	private String QTY;	 //数量
	 
	private String TRADE_TOTAL; //价格
	

	public String getEXAM_REC_ID() {
		return EXAM_REC_ID;
	}
	public void setEXAM_REC_ID(String eXAM_REC_ID) {
		EXAM_REC_ID = eXAM_REC_ID;
	}
	public String getG_NO() {
		return G_NO;
	}
	public void setG_NO(String g_NO) {
		G_NO = g_NO;
	}
	public String getCODE_TS() {
		return CODE_TS;
	}
	public void setCODE_TS(String cODE_TS) {
		CODE_TS = cODE_TS;
	}
	public String getG_NAME() {
		return G_NAME;
	}
	public void setG_NAME(String g_NAME) {
		G_NAME = g_NAME;
	}
	public String getQTY() {
		return QTY;
	}
	public void setQTY(String qTY) {
		QTY = qTY;
	}
	public String getTRADE_TOTAL() {
		return TRADE_TOTAL;
	}
	public void setTRADE_TOTAL(String tRADE_TOTAL) {
		TRADE_TOTAL = tRADE_TOTAL;
	}
	
	
	
}
