/*
 * Serializable record for one container line, holding text and numeric fields. Every String setter
 * trims leading and trailing whitespace and keeps null as null, so " X1 " is stored as "X1" and an
 * all-blank value becomes an empty String, not null. Numeric values (BigDecimal, Short, Long) are
 * stored and returned unchanged.
 */
package com.synotor.app.wisdomcheck.domain;

import java.io.Serializable;
import java.math.BigDecimal;

public class CiqmsDeclContainer implements Serializable {

	/**
	 * A fixed UID lets serialized copies load after compatible class edits; changing it stops
	 * older serialized data from being read.
	 */
	private static final long serialVersionUID = 1L;
	private String containerGuid;

	private String declNo;

	private String containerModelCode;

	private String containerModelName;

	/**
	 * BigDecimal keeps exact decimal values; compare with compareTo, since equals also compares
	 * scale, so 1 and 1.0 are not equal.
	 */
	private BigDecimal containerQty;

	private String containerCode;

	private String fmkArchiveFlag;

	private BigDecimal containerIndex;

	/**
	 * A boxed Short, so it may be null; unboxing a null value into a short throws
	 * NullPointerException.
	 */
	private Short isComplete;

	private String failureReason;

	private BigDecimal failureCount;
	
	/**
	 * Boxed Long: null means unset, and unboxing a null value throws.
	 */
	private Long containerWeight;
	
	private String sContainerModelCode;
	
	private String sContainerModelName;
	
	private String lclflag;

	public String getContainerGuid() {
		return containerGuid;
	}

	public void setContainerGuid(String containerGuid) {
		// The null check must come first because calling trim on null would throw; null passes
		// through unchanged.
		this.containerGuid = containerGuid == null ? null : containerGuid.trim();
	}

	public String getDeclNo() {
		return declNo;
	}

	public void setDeclNo(String declNo) {
		this.declNo = declNo == null ? null : declNo.trim();
	}

	public String getContainerModelCode() {
		return containerModelCode;
	}

	public void setContainerModelCode(String containerModelCode) {
		this.containerModelCode = containerModelCode == null ? null : containerModelCode.trim();
	}

	public String getContainerModelName() {
		return containerModelName;
	}

	public void setContainerModelName(String containerModelName) {
		this.containerModelName = containerModelName == null ? null : containerModelName.trim();
	}

	public BigDecimal getContainerQty() {
		return containerQty;
	}

	public void setContainerQty(BigDecimal containerQty) {
		// Stored as given, with no rounding or scale change; BigDecimal is immutable, so keeping
		// the caller's instance cannot let it change later.
		this.containerQty = containerQty;
	}

	public String getContainerCode() {
		return containerCode;
	}

	public void setContainerCode(String containerCode) {
		this.containerCode = containerCode == null ? null : containerCode.trim();
	}

	public String getFmkArchiveFlag() {
		return fmkArchiveFlag;
	}

	public void setFmkArchiveFlag(String fmkArchiveFlag) {
		this.fmkArchiveFlag = fmkArchiveFlag == null ? null : fmkArchiveFlag.trim();
	}

	public BigDecimal getContainerIndex() {
		return containerIndex;
	}

	public void setContainerIndex(BigDecimal containerIndex) {
		this.containerIndex = containerIndex;
	}

	public Short getIsComplete() {
		return isComplete;
	}

	public void setIsComplete(Short isComplete) {
		this.isComplete = isComplete;
	}

	public String getFailureReason() {
		return failureReason;
	}

	public void setFailureReason(String failureReason) {
		this.failureReason = failureReason == null ? null : failureReason.trim();
	}

	public BigDecimal getFailureCount() {
		return failureCount;
	}

	public void setFailureCount(BigDecimal failureCount) {
		this.failureCount = failureCount;
	}

	public Long getContainerWeight() {
		return containerWeight;
	}

	public void setContainerWeight(Long containerWeight) {
		this.containerWeight = containerWeight;
	}

	/**
	 * Accessor names keep the field's lowercase s prefix, reading getsContainerModelCode rather
	 * than getSContainerModelCode; callers must use that exact spelling.
	 */
	public String getsContainerModelCode() {
		return sContainerModelCode;
	}

	public void setsContainerModelCode(String sContainerModelCode) {
		this.sContainerModelCode = sContainerModelCode == null ? null : sContainerModelCode.trim();
	}

	public String getsContainerModelName() {
		return sContainerModelName;
	}

	public void setsContainerModelName(String sContainerModelName) {
		this.sContainerModelName = sContainerModelName == null ? null : sContainerModelName.trim();
	}

	public String getLclflag() {
		return lclflag;
	}

	public void setLclflag(String lclflag) {
		this.lclflag = lclflag == null ? null : lclflag.trim();
	}

}
