/*
 * Serializable record of the follow-up handling of unqualified imported goods, fifteen string
 * fields with plain getters and setters. Quantities, dates and status codes are all kept as text
 * with no parsing or checks, so any format the server sends is stored unchanged. Because saving
 * uses the same field names, renaming a field would change the data exchanged.
 */
package com.synotor.app.wisdomcheck.domain;

import java.io.Serializable;

/**
 * 进口商品不合格后续处置记录（queryInfoByItemNo 的 data，保存时用同样的字段名）。
 */
public class InGoodsUnqualified implements Serializable {

	/**
	 * Fixed id so serialized instances stay readable while the fields are unchanged.
	 */
	private static final long serialVersionUID = 1L;

	private String declNo;    // 报关单号
	private String enterName;    // 发货人
	private String goodsCname;    // 货物名称
	/**
	 * Stored as text, so no unit or number conversion happens here.
	 */
	private String stdQuantity;    // 数量
	/**
	 * Dates are plain strings; their format is whatever the data supplies.
	 */
	private String checkDate;    // 检验时间
	private String prodRegName;    // 生产单位
	private String contractNo;    // 合同号
	private String checkBasis;    // 检验依据
	private String unqualified;    // 不合格情况
	private String declOpinion;    // 处理意见
	private String declResult;    // 处理结果
	private String leadingPerson;    // 负责人代码
	private String declWho;    // 处置人
	/**
	 * Like checkDate, a plain string with no date parsing.
	 */
	private String inDate;    // 处置时间
	/**
	 * Kept as a string code; callers compare it as text.
	 */
	private String checkStatusCode;    // 查验状态代码

	public String getDeclNo() {
		return declNo;
	}

	public void setDeclNo(String declNo) {
		this.declNo = declNo;
	}

	public String getEnterName() {
		return enterName;
	}

	public void setEnterName(String enterName) {
		this.enterName = enterName;
	}

	public String getGoodsCname() {
		return goodsCname;
	}

	public void setGoodsCname(String goodsCname) {
		this.goodsCname = goodsCname;
	}

	public String getStdQuantity() {
		return stdQuantity;
	}

	public void setStdQuantity(String stdQuantity) {
		this.stdQuantity = stdQuantity;
	}

	public String getCheckDate() {
		return checkDate;
	}

	public void setCheckDate(String checkDate) {
		this.checkDate = checkDate;
	}

	public String getProdRegName() {
		return prodRegName;
	}

	public void setProdRegName(String prodRegName) {
		this.prodRegName = prodRegName;
	}

	public String getContractNo() {
		return contractNo;
	}

	public void setContractNo(String contractNo) {
		this.contractNo = contractNo;
	}

	public String getCheckBasis() {
		return checkBasis;
	}

	public void setCheckBasis(String checkBasis) {
		this.checkBasis = checkBasis;
	}

	public String getUnqualified() {
		return unqualified;
	}

	public void setUnqualified(String unqualified) {
		this.unqualified = unqualified;
	}

	public String getDeclOpinion() {
		return declOpinion;
	}

	public void setDeclOpinion(String declOpinion) {
		this.declOpinion = declOpinion;
	}

	public String getDeclResult() {
		return declResult;
	}

	public void setDeclResult(String declResult) {
		this.declResult = declResult;
	}

	public String getLeadingPerson() {
		return leadingPerson;
	}

	public void setLeadingPerson(String leadingPerson) {
		this.leadingPerson = leadingPerson;
	}

	public String getDeclWho() {
		return declWho;
	}

	public void setDeclWho(String declWho) {
		this.declWho = declWho;
	}

	public String getInDate() {
		return inDate;
	}

	public void setInDate(String inDate) {
		this.inDate = inDate;
	}

	public String getCheckStatusCode() {
		return checkStatusCode;
	}

	public void setCheckStatusCode(String checkStatusCode) {
		this.checkStatusCode = checkStatusCode;
	}

}
