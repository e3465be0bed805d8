/*
 * Serializable record of one generated QR code and the customs data it belongs to: vehicle plate,
 * company code and name, declaration number, import/export flag, the code's content and when it
 * was made. Every field is a String reached through a getX/setX pair, and nothing is parsed or
 * checked here.
 */
package com.synotor.app.wisdomcheck.domain;

import java.io.Serializable;

/**
 * 金二二维码（G2getAllCode、G2getAllCodeByCarNo、G2getAllCodeByTrade 的 Result）。
 */
public class g2Bean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String AUTO_ID;    // ID
	private String CAR_NO;    // 车牌号
	private String TRADE_CODE;    // 企业代码
	private String TRADE_NAME;    // 企业名称
	private String ENTRY_ID;    // 报关单号
	/**
	 * Kept as raw text; this class gives its values no meaning.
	 */
	private String I_E_FLAG;    // 进出口标志
	/**
	 * Text to encode, not an image; turning it into a picture is left to the caller.
	 */
	private String QR_CODE;    // 二维码内容
	private String CREATE_DATE;    // 生成时间

	public String getAUTO_ID() {
		return AUTO_ID;
	}

	public void setAUTO_ID(String AUTO_ID) {
		this.AUTO_ID = AUTO_ID;
	}

	public String getCAR_NO() {
		return CAR_NO;
	}

	public void setCAR_NO(String CAR_NO) {
		this.CAR_NO = CAR_NO;
	}

	public String getTRADE_CODE() {
		return TRADE_CODE;
	}

	public void setTRADE_CODE(String TRADE_CODE) {
		this.TRADE_CODE = TRADE_CODE;
	}

	public String getTRADE_NAME() {
		return TRADE_NAME;
	}

	public void setTRADE_NAME(String TRADE_NAME) {
		this.TRADE_NAME = TRADE_NAME;
	}

	public String getENTRY_ID() {
		return ENTRY_ID;
	}

	public void setENTRY_ID(String ENTRY_ID) {
		this.ENTRY_ID = ENTRY_ID;
	}

	public String getI_E_FLAG() {
		return I_E_FLAG;
	}

	public void setI_E_FLAG(String I_E_FLAG) {
		this.I_E_FLAG = I_E_FLAG;
	}

	public String getQR_CODE() {
		return QR_CODE;
	}

	public void setQR_CODE(String QR_CODE) {
		this.QR_CODE = QR_CODE;
	}

	public String getCREATE_DATE() {
		return CREATE_DATE;
	}

	public void setCREATE_DATE(String CREATE_DATE) {
		this.CREATE_DATE = CREATE_DATE;
	}

}
