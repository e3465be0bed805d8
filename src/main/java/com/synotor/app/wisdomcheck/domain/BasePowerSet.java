/*
 * Serializable wrapper around a single string switch value with a plain getter and setter.
 */
package com.synotor.app.wisdomcheck.domain;

import java.io.Serializable;

/**
 * 系统开关（isUpdate 返回 Result[0]），powerValue 为 "1" 时检查版本更新。
 */
public class BasePowerSet implements Serializable {

	private static final long serialVersionUID = 1L;

	private String powerValue;    // 开关值

	public String getPowerValue() {
		return powerValue;
	}

	public void setPowerValue(String powerValue) {
		this.powerValue = powerValue;
	}

}
