/*
 * Serializable record of one inspection item on a declaration: declaration number, item number,
 * item name and result, all strings with plain getters and setters.
 */
package com.synotor.app.wisdomcheck.domain;

import java.io.Serializable;

/**
 * 报检单的检验项目（CiqmsDecl.checkItemList）。checkItemNo 为表单编号（20/70/72/74/76），
 * checkResult："10"/"1" 合格，"20"/"0" 不合格，其他为未检。
 */
public class DeclCheckItemList implements Serializable {

	private static final long serialVersionUID = 1L;

	private String declNo;    // 报关单号
	private String checkItemNo;    // 检验项目编号
	private String checkItemName;    // 检验项目名称
	/**
	 * Kept as a string code, so callers compare text values, not numbers.
	 */
	private String checkResult;    // 检验结果

	public String getDeclNo() {
		return declNo;
	}

	public void setDeclNo(String declNo) {
		this.declNo = declNo;
	}

	public String getCheckItemNo() {
		return checkItemNo;
	}

	public void setCheckItemNo(String checkItemNo) {
		this.checkItemNo = checkItemNo;
	}

	public String getCheckItemName() {
		return checkItemName;
	}

	public void setCheckItemName(String checkItemName) {
		this.checkItemName = checkItemName;
	}

	public String getCheckResult() {
		return checkResult;
	}

	public void setCheckResult(String checkResult) {
		this.checkResult = checkResult;
	}

}
