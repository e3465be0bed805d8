/*
 * Serializable record of one base-data entry holding a code, a full name and a short name, each
 * set and read through plain accessors without checks.
 */
package com.synotor.app.wisdomcheck.domain;

import java.io.Serializable;

public class ChargePerson implements Serializable {

	private String	baseDataCode;    // 基础数据编码

	public String getBaseDataCode() {
		return baseDataCode;
	}

	public void setBaseDataCode(String baseDataCode) {
		this.baseDataCode = baseDataCode;
	}

	public String getBaseDataName() {
		return baseDataName;
	}

	public void setBaseDataName(String baseDataName) {
		this.baseDataName = baseDataName;
	}

	public String getBaseCodeName() {
		return baseCodeName;
	}

	public void setBaseCodeName(String baseCodeName) {
		this.baseCodeName = baseCodeName;
	}

	private String	baseDataName;    // 基础数据名称
	private String	baseCodeName;    // 基础数据简称

	/**
	 * Yields the short name alone, so it returns null while that field is unset.
	 */
	@Override
	public String toString() {
		return baseCodeName;
	}
	
}
