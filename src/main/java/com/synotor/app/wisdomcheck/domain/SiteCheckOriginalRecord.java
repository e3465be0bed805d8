/*
 * Holds one on-site goods check as a mutable, serializable bean. It carries the declaration and
 * goods identifiers, sampling details, the per-item check fields, the coded results and the people
 * and times involved. Almost every value is a String, including dates, weights and result codes,
 * so nothing here enforces a format, range or code set. The only numeric fields are qty and
 * sampleNo. setGuid is the only setter that changes its input, and every other setter stores the
 * value exactly as given.
 */
package com.synotor.app.wisdomcheck.domain;

import java.io.Serializable;

public class SiteCheckOriginalRecord implements Serializable {

	/**
	 * Fixed stream version id. Serialized instances stay readable only while this stays 1L and
	 * later field changes remain serialization-compatible.
	 */
	private static final long serialVersionUID = 1L;
	 /**
	  *唯一标识
	  */
	private String guid;
	 /**
	  *货物名称
	  */
	private String goodsCname;
	 /**
	  *商品编号
	  */
	private String prodNo;
	 /**
	  *货物产地
	  */
	private String goodsPlace;
	 /**
	  *申报单位
	  */
	private String prodRegName;
	 /**
	  *取样标准
	  */
	private String sampleStandard;
	/**
	 * Kept as plain text like the other date fields, so any date format or ordering check has to
	 * happen where the value is produced or read.
	 */
	private String sampleDate;
	 /**
	  *取样时间
	  */
	private String createDate;
	 /**
	  *取样规则明细
	  */
	private String ruleDetail;
	 /**
	  *核查结果代码
	  */
	private String checkStatusCode;
	 /**
	  *申报编号
	  */
	private String declGetNo;
	 /**
	  *核查结果无法判断情况时的说明
	  */
	private String cueMessage;
	 /**
	  * 核查结果名称
	  */
	private String checkStatusName;
	 /**
	  *原执法人民警察姓名
	  */
	private String checkAgainWho;
	/**
	 * Text with no parsing here, so comparing or sorting these values as dates needs conversion by
	 * the caller.
	 */
	private String checkStatusDate;
	 /**
	  *核查时间
	  */
	private String checkDate;
	 /**
	  *数量
	  */
	private Double qty;
	 /**
	  *取样编号
	  */
	private double sampleNo;
	/**
	 * A separate field from declGetNo, and each has its own accessor pair, so setting one never
	 * fills the other.
	 */
	private String declNo;
	private String qtyUnitCode;
	/**
	 * Weight is text while qty is a Double, so arithmetic on weight must parse it first. Its unit
	 * lives separately in weightUnitCode, and the two are never checked against each other.
	 */
	private String weight;
	private String weightUnitCode;
	private String packageType;
	private String packageStatus;
	private String typeCheck;
	private String amountCheck;
	private String weightCheck;
	private String tagCheck;
	private String other;
	private String feelCheck;
	private String plantCheck;
	private String takeSampleRecord;
	private String checkResult;
	 /**
	  *核查人
	  */
	private String checkWho;
	/**
	 * Stored independently of packageType, and no code here ties the two together or clears one
	 * when the other changes.
	 */
	private String packageTypeOther;
	 /**
	  *取样项目
	  */
	private String takeSampleItem;
	 /**
	  *取样重量
	  */
	private String takeSampleWeight;
	/**
	 * Free text kept apart from checkResult, so both can be set, or either left null, without any
	 * consistency check.
	 */
	private String checkResultDescription;
	 /**
	  *1:货证相符；2:货证不符;
	  */
	private String goodCheck;
	 /**
	  *1:批号相符；2、批号不符三、批号无法核实;
	  */
	private String pihaoCheck;
	 /**
	  *1：已签封；2：未签封需复检；3：未签封需复检；
	  */
	private String signStatus;
	 /**
	  *1、符合要求2、不符合要求需复检；3、不符合要求需复检.
	  */
	private String storeStatus;

	public String getGuid() {
		return guid;
	}


	public void setGuid(String guid) {
		// Trims leading and trailing whitespace, so " a1 " is stored as "a1". A null input stays
		// null instead of causing a NullPointerException on trim(). Only the guid is normalized
		// this way, and every other field keeps surrounding spaces.
		this.guid = guid == null ? null : guid.trim();
	}


	public String getGoodCheck() {
		return goodCheck;
	}


	/**
	 * Accepts any string. The 1/2 codes listed on the field are a convention that this setter does
	 * not validate.
	 */
	public void setGoodCheck(String goodCheck) {
		this.goodCheck = goodCheck;
	}


	public String getPihaoCheck() {
		return pihaoCheck;
	}


	/**
	 * Accepts any string without checking it against the batch-number codes documented on the
	 * field.
	 */
	public void setPihaoCheck(String pihaoCheck) {
		this.pihaoCheck = pihaoCheck;
	}


	public String getSignStatus() {
		return signStatus;
	}


	/**
	 * Stores the raw code without validation, so an unknown value passes through unchanged.
	 */
	public void setSignStatus(String signStatus) {
		this.signStatus = signStatus;
	}


	public String getStoreStatus() {
		return storeStatus;
	}


	/**
	 * Stores the raw code as given. Mapping codes to meanings is left to the callers.
	 */
	public void setStoreStatus(String storeStatus) {
		this.storeStatus = storeStatus;
	}


	public String getPackageType() {
		return packageType;
	}


	public void setPackageType(String packageType) {
		this.packageType = packageType;
	}


	public String getPackageStatus() {
		return packageStatus;
	}


	public void setPackageStatus(String packageStatus) {
		this.packageStatus = packageStatus;
	}


	public String getTypeCheck() {
		return typeCheck;
	}


	public void setTypeCheck(String typeCheck) {
		this.typeCheck = typeCheck;
	}


	public String getAmountCheck() {
		return amountCheck;
	}


	public void setAmountCheck(String amountCheck) {
		this.amountCheck = amountCheck;
	}


	public String getWeightCheck() {
		return weightCheck;
	}


	public void setWeightCheck(String weightCheck) {
		this.weightCheck = weightCheck;
	}


	public String getTagCheck() {
		return tagCheck;
	}


	public void setTagCheck(String tagCheck) {
		this.tagCheck = tagCheck;
	}


	public String getOther() {
		return other;
	}


	public void setOther(String other) {
		this.other = other;
	}


	public String getFeelCheck() {
		return feelCheck;
	}


	public void setFeelCheck(String feelCheck) {
		this.feelCheck = feelCheck;
	}


	public String getPlantCheck() {
		return plantCheck;
	}


	public void setPlantCheck(String plantCheck) {
		this.plantCheck = plantCheck;
	}


	public String getTakeSampleRecord() {
		return takeSampleRecord;
	}


	public void setTakeSampleRecord(String takeSampleRecord) {
		this.takeSampleRecord = takeSampleRecord;
	}


	public String getCheckResult() {
		return checkResult;
	}


	public void setCheckResult(String checkResult) {
		this.checkResult = checkResult;
	}


	public String getCheckWho() {
		return checkWho;
	}


	public void setCheckWho(String checkWho) {
		this.checkWho = checkWho;
	}


	public String getPackageTypeOther() {
		return packageTypeOther;
	}


	public void setPackageTypeOther(String packageTypeOther) {
		this.packageTypeOther = packageTypeOther;
	}


	public String getTakeSampleItem() {
		return takeSampleItem;
	}


	public void setTakeSampleItem(String takeSampleItem) {
		this.takeSampleItem = takeSampleItem;
	}


	public String getTakeSampleWeight() {
		return takeSampleWeight;
	}


	public void setTakeSampleWeight(String takeSampleWeight) {
		this.takeSampleWeight = takeSampleWeight;
	}



	public String getCheckResultDescription() {
		return checkResultDescription;
	}


	public void setCheckResultDescription(String checkResultDescription) {
		this.checkResultDescription = checkResultDescription;
	}


	public String getDeclNo() {
		return declNo;
	}


	public void setDeclNo(String declNo) {
		this.declNo = declNo;
	}


	public String getGoodsCname() {
		return goodsCname;
	}


	public void setGoodsCname(String goodsCname) {
		this.goodsCname = goodsCname;
	}


	public String getDeclGetNo() {
		return declGetNo;
	}


	public void setDeclGetNo(String declGetNo) {
		this.declGetNo = declGetNo;
	}


	public String getQtyUnitCode() {
		return qtyUnitCode;
	}


	public void setQtyUnitCode(String qtyUnitCode) {
		this.qtyUnitCode = qtyUnitCode;
	}


	public String getWeight() {
		return weight;
	}


	public void setWeight(String weight) {
		this.weight = weight;
	}


	public String getWeightUnitCode() {
		return weightUnitCode;
	}


	public void setWeightUnitCode(String weightUnitCode) {
		this.weightUnitCode = weightUnitCode;
	}


	public String getProdNo() {
		return prodNo;
	}


	public void setProdNo(String prodNo) {
		this.prodNo = prodNo;
	}


	public String getGoodsPlace() {
		return goodsPlace;
	}


	public void setGoodsPlace(String goodsPlace) {
		this.goodsPlace = goodsPlace;
	}


	public String getProdRegName() {
		return prodRegName;
	}


	public void setProdRegName(String prodRegName) {
		this.prodRegName = prodRegName;
	}


	public String getSampleStandard() {
		return sampleStandard;
	}


	public void setSampleStandard(String sampleStandard) {
		this.sampleStandard = sampleStandard;
	}


	public String getSampleDate() {
		return sampleDate;
	}


	public void setSampleDate(String sampleDate) {
		this.sampleDate = sampleDate;
	}


	public String getCreateDate() {
		return createDate;
	}


	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}


	public String getRuleDetail() {
		return ruleDetail;
	}


	public void setRuleDetail(String ruleDetail) {
		this.ruleDetail = ruleDetail;
	}


	public String getCheckStatusCode() {
		return checkStatusCode;
	}


	public void setCheckStatusCode(String checkStatusCode) {
		this.checkStatusCode = checkStatusCode;
	}


	public String getCueMessage() {
		return cueMessage;
	}


	public void setCueMessage(String cueMessage) {
		this.cueMessage = cueMessage;
	}


	public String getCheckStatusName() {
		return checkStatusName;
	}


	public void setCheckStatusName(String checkStatusName) {
		this.checkStatusName = checkStatusName;
	}


	public String getCheckAgainWho() {
		return checkAgainWho;
	}


	public void setCheckAgainWho(String checkAgainWho) {
		this.checkAgainWho = checkAgainWho;
	}


	public String getCheckStatusDate() {
		return checkStatusDate;
	}


	public void setCheckStatusDate(String checkStatusDate) {
		this.checkStatusDate = checkStatusDate;
	}


	public String getCheckDate() {
		return checkDate;
	}


	public void setCheckDate(String checkDate) {
		this.checkDate = checkDate;
	}


	/**
	 * Returns the boxed value, which is null until setQty is called. Assigning the result to a
	 * primitive double then throws a NullPointerException.
	 */
	public Double getQty() {
		return qty;
	}


	public void setQty(Double qty) {
		this.qty = qty;
	}


	/**
	 * Primitive field that defaults to 0.0, so a record whose sample number was never set reads
	 * the same as one set to zero.
	 */
	public double getSampleNo() {
		return sampleNo;
	}


	public void setSampleNo(double sampleNo) {
		this.sampleNo = sampleNo;
	}
	  
}
