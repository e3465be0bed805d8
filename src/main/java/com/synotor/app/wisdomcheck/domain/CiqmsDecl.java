/*
 * Serializable record for one declaration: header values such as numbers, dates, parties,
 * transport, trade and port data, plus five child lists for check items, goods, containers, bills
 * and operation history. Every header value, dates and quantities included, is a String stored
 * exactly as passed, with no trimming, parsing or validation. Codes and their display names sit in
 * separate fields that nothing keeps in step. Config keeps instances in its static mData and
 * formData slots, so one object can be read and changed by more than one screen.
 */
package com.synotor.app.wisdomcheck.domain;

import java.io.Serializable;
import java.util.List;

public class CiqmsDecl implements Serializable{
	/**
	 * Fixing the UID keeps serialized copies readable after compatible edits to the class;
	 * changing it makes previously serialized instances fail to deserialize.
	 */
	private static final long	serialVersionUID	= 1L;
	private String	declNo;    // 报关单号
	/**
	 * Shares its note with declNo but is a separate field; filling one never fills the other.
	 */
	private String	declGetNo;    // 报关单号  申报回执号
	private String	markNo;

	/**
	 * Dates here and below are plain Strings, so comparing or sorting them is text comparison,
	 * which matches date order only when every value uses one fixed-width format.
	 */
	private String	declDate;    // 报关单日期  报检日期
	/**
	 * Codes pair with name fields, such as declTypeCode with declTypeName; setting a code never
	 * updates its name, so both must be set by the caller.
	 */
	private String	declTypeCode;    // 报关单类型  报关类型
	private String	declTypeName;    // 报关单类型名称
	private String	checkOrgCode;    // 申报检验检疫机构代码
	private String	checkOrgName;    // 申报检验检疫机构名称
	private String	orgCode;    // 受理检验检疫机构代码
	private String	orgName;    // 受理检验检疫机构名称
	private String	declRegNo;    // 申报单位备案号
	private String	entName;    // 申报单位（公司名称）
	private String	consignorCode;    // 经营单位代码  备案号
	private String	consignorCname;    // 经营单位名称
	private String	consignorEname;    // 经营单位英文名称
	private String	consigneeCode;    // 消费使用单位代码
	private String	consigneeCname;    // 消费使用单位名称
	private String	consigneeEname;    // 消费使用单位英文名称
	private String	entProperty;    // 境内发货人属性 企业性质编码
	private String	entPropertyName;    // 境内发货人属性名称   企业性质名称
	private String	transTypeCode;    // 运输方式代码
	private String	transMeans;    // 运输工具名称号码
	private String	transTypeNo;    // 运单号
	private String	contractNo;    // 贸易合同号
	private String	carrierNoteNo;    // 提货单号
	private String	tradeModeCode;    // 贸易方式代码
	private String	tradeModeName;    // 贸易方式
	private String	tradeCountryCode;    // 贸易国别地区代码
	private String	tradeCountryName;    // 贸易国别地区
	private String	despCountryCode;    // 起运国地区代码
	private String	despCountryName;    // 起运国地区
	private String	despPortCode;    // 起运口岸代码
	private String	despPortName;    // 起运口岸名称
	private String	viaPortCode;    // 经停口岸代码
	private String	viaPortName;    // 经停口岸
	private String	destCode;    // 目的地代码
	private String	destName;    // 目的地名称
	private String	goodsPlace;    // 货物存放地点
	/**
	 * The notes for arriDate and unloadDate both mention an entry date, yet the two fields are
	 * independent and either may be null while the other is set.
	 */
	private String	arriDate;    // 入境日期   入境航班日期
	private String	unloadDate;    // 卸货日期 入境日期
	/**
	 * Kept as a String, so any text is accepted and no true or false meaning is enforced here.
	 */
	private String	backTransportFlag;    // 是否返回运输标志  卸毕转运标示
	/**
	 * A single String; nothing here splits it or checks it against sheetTypeCodesNames, and the
	 * same holds for certTypeCodes and its names field.
	 */
	private String	sheetTypeCodes;    // 随附单据编码
	private String	sheetTypeCodesNames;    // 随附单据名称
	private String	certTypeCodes;    // 随附编码
	private String	certTypeCodesNames;    // 随附单据名称
	private String	specialRequire;    // 特殊业务要求
	/**
	 * Each status below has a code field and a name field; only the codes carry notes, and each
	 * pair is set separately.
	 */
	private String	declStatusCode;    // 申报单录入状态
	private String	declStatusName;
	private String	approveStatusCode;    // 审批状态
	private String	approveStatusName;
	private String	checkStatusCode;    // 查验状态
	private String	checkStatusName;
	private String	stationStatusCode;    // 状态
	private String	stationStatusName;
	private String	checkInfo;    // 检验结果信息
	private String  entryPortCode;	//入境口岸
	private String  entryPortName;
	/**
	 * A quantity stored as text: arithmetic needs parsing by the caller, and an empty or
	 * non-numeric value is accepted as is.
	 */
	private String  woodPackageQty;
	private String  woodEntCname;

	/**
	 * The five lists start null and change only through their setters; code that iterates them
	 * must check for null first.
	 */
	private List<DeclCheckItemList>	checkItemList;	//检验结果项目错误信息列表
	private List<CiqmsDeclGoods> goodsList;//商品列表
	private List<CiqmsDeclContainer> containerList;
	private List<FollowDocumentOther> billsList;
	private List<OperationHistory> operateList;
	/**
	 * Header-level goods name and quantity, kept apart from goodsList; nothing here derives them
	 * from the list or checks them against it.
	 */
	private String goodsCname;
	private String goodsQty;
	private String	containerModelQty;			//集装箱数量/型号
	private String	splitbillladno;	//拆分提运单号
	private String  bizType;
	private String	cueMessage;			//提示信息
	private String	ruleDetail;			//规则详情


	/**
	 * The accessors below are plain pass-throughs: getters return the stored reference and setters
	 * assign the argument as given, null included.
	 */
	public String getDeclNo() {
		return declNo;
	}

	public void setDeclNo(String declNo) {
		this.declNo = declNo;
	}

	public String getDeclGetNo() {
		return declGetNo;
	}

	public void setDeclGetNo(String declGetNo) {
		this.declGetNo = declGetNo;
	}

	/**
	 * Returns the raw date text; no formatting or parsing is applied here.
	 */
	public String getDeclDate() {
		return declDate;
	}

	public void setDeclDate(String declDate) {
		this.declDate = declDate;
	}

	public String getDeclTypeCode() {
		return declTypeCode;
	}

	public void setDeclTypeCode(String declTypeCode) {
		this.declTypeCode = declTypeCode;
	}

	public String getDeclTypeName() {
		return declTypeName;
	}

	public void setDeclTypeName(String declTypeName) {
		this.declTypeName = declTypeName;
	}

	public String getCheckOrgCode() {
		return checkOrgCode;
	}

	public void setCheckOrgCode(String checkOrgCode) {
		this.checkOrgCode = checkOrgCode;
	}

	public String getCheckOrgName() {
		return checkOrgName;
	}

	public void setCheckOrgName(String checkOrgName) {
		this.checkOrgName = checkOrgName;
	}

	public String getOrgCode() {
		return orgCode;
	}

	public void setOrgCode(String orgCode) {
		this.orgCode = orgCode;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getDeclRegNo() {
		return declRegNo;
	}

	public void setDeclRegNo(String declRegNo) {
		this.declRegNo = declRegNo;
	}

	public String getEntName() {
		return entName;
	}

	public void setEntName(String entName) {
		this.entName = entName;
	}

	/**
	 * Party codes and names are independent, so a party known only by code leaves its name fields
	 * null.
	 */
	public String getConsignorCode() {
		return consignorCode;
	}

	public void setConsignorCode(String consignorCode) {
		this.consignorCode = consignorCode;
	}

	public String getConsignorCname() {
		return consignorCname;
	}

	public void setConsignorCname(String consignorCname) {
		this.consignorCname = consignorCname;
	}

	public String getConsignorEname() {
		return consignorEname;
	}

	public void setConsignorEname(String consignorEname) {
		this.consignorEname = consignorEname;
	}

	public String getConsigneeCode() {
		return consigneeCode;
	}

	public void setConsigneeCode(String consigneeCode) {
		this.consigneeCode = consigneeCode;
	}

	public String getConsigneeCname() {
		return consigneeCname;
	}

	public void setConsigneeCname(String consigneeCname) {
		this.consigneeCname = consigneeCname;
	}

	public String getConsigneeEname() {
		return consigneeEname;
	}

	public void setConsigneeEname(String consigneeEname) {
		this.consigneeEname = consigneeEname;
	}

	public String getEntProperty() {
		return entProperty;
	}

	public void setEntProperty(String entProperty) {
		this.entProperty = entProperty;
	}

	public String getEntPropertyName() {
		return entPropertyName;
	}

	public void setEntPropertyName(String entPropertyName) {
		this.entPropertyName = entPropertyName;
	}

	public String getTransTypeCode() {
		return transTypeCode;
	}

	public void setTransTypeCode(String transTypeCode) {
		this.transTypeCode = transTypeCode;
	}

	public String getTransMeans() {
		return transMeans;
	}

	public void setTransMeans(String transMeans) {
		this.transMeans = transMeans;
	}

	public String getTransTypeNo() {
		return transTypeNo;
	}

	public void setTransTypeNo(String transTypeNo) {
		this.transTypeNo = transTypeNo;
	}

	public String getContractNo() {
		return contractNo;
	}

	public void setContractNo(String contractNo) {
		this.contractNo = contractNo;
	}

	public String getCarrierNoteNo() {
		return carrierNoteNo;
	}

	public void setCarrierNoteNo(String carrierNoteNo) {
		this.carrierNoteNo = carrierNoteNo;
	}

	public String getTradeModeCode() {
		return tradeModeCode;
	}

	public void setTradeModeCode(String tradeModeCode) {
		this.tradeModeCode = tradeModeCode;
	}

	public String getTradeModeName() {
		return tradeModeName;
	}

	public void setTradeModeName(String tradeModeName) {
		this.tradeModeName = tradeModeName;
	}

	public String getTradeCountryCode() {
		return tradeCountryCode;
	}

	public void setTradeCountryCode(String tradeCountryCode) {
		this.tradeCountryCode = tradeCountryCode;
	}

	public String getTradeCountryName() {
		return tradeCountryName;
	}

	public void setTradeCountryName(String tradeCountryName) {
		this.tradeCountryName = tradeCountryName;
	}

	public String getDespCountryCode() {
		return despCountryCode;
	}

	public void setDespCountryCode(String despCountryCode) {
		this.despCountryCode = despCountryCode;
	}

	public String getDespCountryName() {
		return despCountryName;
	}

	public void setDespCountryName(String despCountryName) {
		this.despCountryName = despCountryName;
	}

	public String getDespPortCode() {
		return despPortCode;
	}

	public void setDespPortCode(String despPortCode) {
		this.despPortCode = despPortCode;
	}

	public String getDespPortName() {
		return despPortName;
	}

	public void setDespPortName(String despPortName) {
		this.despPortName = despPortName;
	}

	public String getViaPortCode() {
		return viaPortCode;
	}

	public void setViaPortCode(String viaPortCode) {
		this.viaPortCode = viaPortCode;
	}

	public String getViaPortName() {
		return viaPortName;
	}

	public void setViaPortName(String viaPortName) {
		this.viaPortName = viaPortName;
	}

	public String getDestCode() {
		return destCode;
	}

	public void setDestCode(String destCode) {
		this.destCode = destCode;
	}

	public String getDestName() {
		return destName;
	}

	public void setDestName(String destName) {
		this.destName = destName;
	}

	public String getGoodsPlace() {
		return goodsPlace;
	}

	public void setGoodsPlace(String goodsPlace) {
		this.goodsPlace = goodsPlace;
	}

	public String getArriDate() {
		return arriDate;
	}

	public void setArriDate(String arriDate) {
		this.arriDate = arriDate;
	}

	public String getUnloadDate() {
		return unloadDate;
	}

	public void setUnloadDate(String unloadDate) {
		this.unloadDate = unloadDate;
	}

	public String getBackTransportFlag() {
		return backTransportFlag;
	}

	public void setBackTransportFlag(String backTransportFlag) {
		this.backTransportFlag = backTransportFlag;
	}

	public String getSheetTypeCodes() {
		return sheetTypeCodes;
	}

	public void setSheetTypeCodes(String sheetTypeCodes) {
		this.sheetTypeCodes = sheetTypeCodes;
	}

	public String getSheetTypeCodesNames() {
		return sheetTypeCodesNames;
	}

	public void setSheetTypeCodesNames(String sheetTypeCodesNames) {
		this.sheetTypeCodesNames = sheetTypeCodesNames;
	}

	public String getCertTypeCodes() {
		return certTypeCodes;
	}

	public void setCertTypeCodes(String certTypeCodes) {
		this.certTypeCodes = certTypeCodes;
	}

	public String getCertTypeCodesNames() {
		return certTypeCodesNames;
	}

	public void setCertTypeCodesNames(String certTypeCodesNames) {
		this.certTypeCodesNames = certTypeCodesNames;
	}

	/**
	 * The markNo accessors sit here, out of field order, and behave like the rest.
	 */
	public String getMarkNo() {
		return markNo;
	}

	public void setMarkNo(String markNo) {
		this.markNo = markNo;
	}

	public String getSpecialRequire() {
		return specialRequire;
	}

	public void setSpecialRequire(String specialRequire) {
		this.specialRequire = specialRequire;
	}

	public String getDeclStatusCode() {
		return declStatusCode;
	}

	public void setDeclStatusCode(String declStatusCode) {
		this.declStatusCode = declStatusCode;
	}

	public String getDeclStatusName() {
		return declStatusName;
	}

	public void setDeclStatusName(String declStatusName) {
		this.declStatusName = declStatusName;
	}

	public String getApproveStatusCode() {
		return approveStatusCode;
	}

	public void setApproveStatusCode(String approveStatusCode) {
		this.approveStatusCode = approveStatusCode;
	}

	public String getApproveStatusName() {
		return approveStatusName;
	}

	public void setApproveStatusName(String approveStatusName) {
		this.approveStatusName = approveStatusName;
	}

	public String getCheckStatusCode() {
		return checkStatusCode;
	}

	public void setCheckStatusCode(String checkStatusCode) {
		this.checkStatusCode = checkStatusCode;
	}

	public String getCheckStatusName() {
		return checkStatusName;
	}

	public void setCheckStatusName(String checkStatusName) {
		this.checkStatusName = checkStatusName;
	}

	public String getStationStatusCode() {
		return stationStatusCode;
	}

	public void setStationStatusCode(String stationStatusCode) {
		this.stationStatusCode = stationStatusCode;
	}

	public String getStationStatusName() {
		return stationStatusName;
	}

	public void setStationStatusName(String stationStatusName) {
		this.stationStatusName = stationStatusName;
	}

	/**
	 * Returns the list held by this object itself, not a copy, so adding to or clearing it changes
	 * this declaration.
	 */
	public List<DeclCheckItemList> getCheckItemList() {
		return checkItemList;
	}

	/**
	 * Stores the caller's list reference; later changes the caller makes to that list show through
	 * this object.
	 */
	public void setCheckItemList(List<DeclCheckItemList> checkItemList) {
		this.checkItemList = checkItemList;
	}

	/**
	 * Null until setGoodsList runs; a caller looping over the result must guard against null.
	 */
	public List<CiqmsDeclGoods> getGoodsList() {
		return goodsList;
	}

	public void setGoodsList(List<CiqmsDeclGoods> goodsList) {
		this.goodsList = goodsList;
	}

	/**
	 * Same rules as the goods list: the live reference is returned, and it is null until its
	 * setter runs.
	 */
	public List<CiqmsDeclContainer> getContainerList() {
		return containerList;
	}

	public void setContainerList(List<CiqmsDeclContainer> containerList) {
		this.containerList = containerList;
	}

	/**
	 * Returns the stored bills list itself, or null if it was never set.
	 */
	public List<FollowDocumentOther> getBillsList() {
		return billsList;
	}

	public void setBillsList(List<FollowDocumentOther> billsList) {
		this.billsList = billsList;
	}

	/**
	 * Returns the stored operation list itself, or null if it was never set.
	 */
	public List<OperationHistory> getOperateList() {
		return operateList;
	}

	public void setOperateList(List<OperationHistory> operateList) {
		this.operateList = operateList;
	}

	/**
	 * Free text returned exactly as stored; its content is not checked against checkItemList.
	 */
	public String getCheckInfo() {
		return checkInfo;
	}

	public void setCheckInfo(String checkInfo) {
		this.checkInfo = checkInfo;
	}

	public String getEntryPortName() {
		return entryPortName;
	}

	public void setEntryPortName(String entryPortName) {
		this.entryPortName = entryPortName;
	}

	public String getEntryPortCode() {
		return entryPortCode;
	}

	public void setEntryPortCode(String entryPortCode) {
		this.entryPortCode = entryPortCode;
	}

	/**
	 * Returns the count as text; a caller summing it must parse it and handle null or non-numeric
	 * values.
	 */
	public String getWoodPackageQty() {
		return woodPackageQty;
	}

	public void setWoodPackageQty(String woodPackageQty) {
		this.woodPackageQty = woodPackageQty;
	}

	public String getWoodEntCname() {
		return woodEntCname;
	}

	public void setWoodEntCname(String woodEntCname) {
		this.woodEntCname = woodEntCname;
	}

	/**
	 * Returned as stored; nothing here checks it against transTypeNo or carrierNoteNo.
	 */
	public String getSplitbillladno() {
		return splitbillladno;
	}

	public void setSplitbillladno(String splitbillladno) {
		this.splitbillladno = splitbillladno;
	}

	/**
	 * Reads the header copy of the goods name; updating goodsList entries does not change it.
	 */
	public String getGoodsCname() {
		return goodsCname;
	}

	public void setGoodsCname(String goodsCname) {
		this.goodsCname = goodsCname;
	}

	public String getGoodsQty() {
		return goodsQty;
	}

	public void setGoodsQty(String goodsQty) {
		this.goodsQty = goodsQty;
	}

	/**
	 * A single text value; nothing here derives it from containerList or checks it against that
	 * list's entries.
	 */
	public String getContainerModelQty() {
		return containerModelQty;
	}

	public void setContainerModelQty(String containerModelQty) {
		this.containerModelQty = containerModelQty;
	}

	/**
	 * Plain String with no fixed set of allowed values enforced here.
	 */
	public String getBizType() {
		return bizType;
	}

	public void setBizType(String bizType) {
		this.bizType = bizType;
	}

	/**
	 * cueMessage and ruleDetail are free text stored as given, with no length limit or formatting
	 * applied.
	 */
	public String getCueMessage() {
		return cueMessage;
	}

	public void setCueMessage(String cueMessage) {
		this.cueMessage = cueMessage;
	}

	public String getRuleDetail() {
		return ruleDetail;
	}

	public void setRuleDetail(String ruleDetail) {
		this.ruleDetail = ruleDetail;
	}
}
