/*
 * Holds one wood-packaging check record as a Serializable bean whose instance fields are all
 * Strings, so flags and result codes travel as text such as "true" or "1" rather than as booleans
 * or numbers. The record carries declaration and goods data, per-container damage flags with
 * notes, yes/no answers with free-text details, result and disposal codes, inspector and on-site
 * supervisor sign-off, and status fields. State is read and written only through the getter/setter
 * pairs. No method enforces a call order or checks one field against another. Only the setters for
 * the seven declaration and goods fields trim their input.
 */
package com.synotor.app.wisdomcheck.domain;

import java.io.Serializable;

/**
 * Java serialization can write instances as is because every instance field is a String.
 */
public class ContainerWoodPackageCheck implements Serializable {

	/**
	 * Fixed serialization version: while it stays 1L, bytes written before a field was added can
	 * still be read, with the new field left null; changing it makes those earlier bytes
	 * unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 集装箱格内木质包装监管措施布控表主键
	 */
	private String containerWoodPackageGuid;

	/**
	 * 报关单号
	 */
	private String declNo;

	/**
	 * 法定第一数量
	 */
	private String goodsQty;

	/**
	 * 货物名称
	 */
	private String goodsCname;

	/**
	 * 原产国名称
	 */
	private String originCountryName;

	/**
	 * 集装箱型号数量
	 */
	private String containerModelQty;

	/**
	 * 木质包装数量（份）
	 */
	private String woodPackageQty;

	/**
	 * The five iqContent fields carry no doc, and their setters store the argument exactly, so
	 * surrounding spaces and empty strings are kept.
	 */
	private String iqContent1;

	private String iqContent2;

	private String iqContent3;

	private String iqContent4;

	private String iqContent5;

	/**
	 * 是否选择按照概率进行随机布控
	 * true:是
	 * false:否
	 */
	private String isWoodPackage;

	/**
	 * 是否选择按照规则进行精准布控
	 * true:是
	 * false:否
	 */
	private String isWoodPackageSample;
	
	/**
	 * 涉嫌侵犯IPPC条款
	 */
	private String woodPackageIppc;
	
	/**
	 * 依据规则详情
	 */
	private String ruleDetail;

	/**
	 * 是否属于合格木质包装
	 * true:是
	 * false:否
	 */
	private String isWoodPackageQualify;

	/**
	 * 是否有截至疫区携带或装载植物及其他有机体或溯源信息
	 * true:是
	 * false:否
	 */
	private String isInterceptEpidemic;

	/**
	 * 是否有截至疫区携带或装载植物及其他有机体或溯源信息(描述)
	 */
	private String interceptEpidemicDetail;

	/**
	 * 是否有未按要求申报
	 * true:是
	 * false:否
	 */
	private String isNotDeclare;


	/**
	 * 是否有未按要求申报(描述)
	 */
	private String notDeclareDetail;

	/**
	 * 是否有未按规准处理包装
	 * true:是
	 * false:否
	 */
	private String isNotMark;


	/**
	 * 是否有未按规准处理包装(描述)
	 */
	private String notMarkDetail;

	/**
	 * 检查结果
	 * 1:正常装箱
	 * 2:违规装箱
	 */
	private String checkResult;

	/**
	 * 要求查验人需确认是否属实
	 * true:属实
	 * false:不属实
	 */
	private String needHandle1;
	/**
	 * 要求查验人需确认是否申报为木质包装
	 * true:属实
	 * false:不属实
	 */
	private String needHandle2;
	/**
	 * 木质包装是否合格
	 * true:不合格
	 * false:合格
	 */
	private String needHandle3;
	/**
	 * 是否截至疫区携带或装载植物及其他有机体或溯源
	 * true:是
	 * false:否
	 */
	private String needHandle4;
	/**
	 * 木质包装是否未经申报
	 * true:是
	 * false:否
	 */
	private String needHandle5;
	/**
	 * 同一进口商
	 * true:是
	 * false:否
	 */
	private String needHandle6;
	/**
	 * 同一进口商(描述)
	 */
	private String needHandle6Else;
	/**
	 * 同一境外发货人
	 * true:是
	 * false:否
	 */
	private String needHandle7;

	/**
	 * 处置结果（停止运作监管措施）
	 * 1:正常装箱
	 * 2:违规装箱
	 */
	private String handleCheckResult;

	/**
	 * 检查人代码
	 */
	private String checkManCode;

	/**
	 * 检查人姓名
	 */
	private String checkManName;

	/**
	 * 检查日期
	 */
	private String checkDate;

	/**
	 * 现场负责人代码
	 */
	private String personInChargeCode;

	/**
	 * 现场负责人姓名
	 */
	private String personInChargeName;

	/**
	 * 现场负责人确认日期
	 */
	private String personInChargeDate;

	/**
	 * 备注
	 */
	private String remark;

	/**
	 * 检查状态
	 */
	private String checkStatusCode;

	/**
	 * 检查状态
	 */
	private String checkStatusName;

	/**
	 * 生成（变更）检查状态日期
	 */
	private String checkStatusDate;

	/**
	 * 创建日期
	 */
	private String createdDt;

	/**
	 * 检查提示语
	 */
	private String cueMessage;

	/**
	 * 1号集装箱是否有破损
	 */
	private String containerCheck1;

	/**
	 * 1号集装箱损坏描述
	 */
	private String containerCheck1Detail;

	/**
	 * 2号集装箱是否有破损
	 */
	private String containerCheck2;

	/**
	 * 2号集装箱损坏描述
	 */
	private String containerCheck2Detail;

	/**
	 * 3号集装箱是否有破损
	 */
	private String containerCheck3;

	/**
	 * 3号集装箱损坏描述
	 */
	private String containerCheck3Detail;

	/**
	 * 4号集装箱是否有破损
	 */
	private String containerCheck4;

	/**
	 * 4号集装箱损坏描述
	 */
	private String containerCheck4Detail;

	/**
	 * 5号集装箱是否有破损
	 */
	private String containerCheck5;

	/**
	 * 5号集装箱损坏描述
	 */
	private String containerCheck5Detail;

	/**
	 * 6号集装箱是否有破损
	 */
	private String containerCheck6;

	/**
	 * 6号集装箱损坏描述
	 */
	private String containerCheck6Detail;

	/**
	 * 7号集装箱是否有破损
	 */
	private String containerCheck7;

	/**
	 * 7号集装箱损坏描述
	 */
	private String containerCheck7Detail;

	/**
	 * 8号集装箱是否有破损
	 */
	private String containerCheck8;

	/**
	 * 8号集装箱损坏描述
	 */
	private String containerCheck8Detail;

	/**
	 * 9号集装箱是否有破损
	 */
	private String containerCheck9;

	/**
	 * This accessor and the next six each pair a plain getter with a setter that trims; every
	 * later setter stores its argument unchanged.
	 */
	public String getContainerWoodPackageGuid() {
		return containerWoodPackageGuid;
	}

	public void setContainerWoodPackageGuid(String containerWoodPackageGuid) {
		// A null argument stays null instead of failing on trim(); any other value loses leading
		// and trailing whitespace, so "  ABC  " is stored as "ABC".
		this.containerWoodPackageGuid = containerWoodPackageGuid == null ? null : containerWoodPackageGuid.trim();
	}

	public String getDeclNo() {
		return declNo;
	}

	public void setDeclNo(String declNo) {
		// Whitespace-only input such as "   " trims to "" rather than null, so a null check alone
		// does not catch a blank declaration number.
		this.declNo = declNo == null ? null : declNo.trim();
	}

	public String getGoodsCname() {
		return goodsCname;
	}

	public void setGoodsCname(String goodsCname) {
		this.goodsCname = goodsCname == null ? null : goodsCname.trim();
	}

	public String getGoodsQty() {
		return goodsQty;
	}

	public void setGoodsQty(String goodsQty) {
		// The quantity is kept as trimmed text with no numeric parsing, so " 40 " becomes "40" and
		// a value like "1,000" is accepted as is.
		this.goodsQty = goodsQty == null ? null : goodsQty.trim();
	}

	public String getContainerModelQty() {
		return containerModelQty;
	}

	public void setContainerModelQty(String containerModelQty) {
		this.containerModelQty = containerModelQty == null ? null : containerModelQty.trim();
	}

	public String getWoodPackageQty() {
		return woodPackageQty;
	}

	public void setWoodPackageQty(String woodPackageQty) {
		this.woodPackageQty = woodPackageQty == null ? null : woodPackageQty.trim();
	}

	public String getOriginCountryName() {
		return originCountryName;
	}

	public void setOriginCountryName(String originCountryName) {
		this.originCountryName = originCountryName == null ? null : originCountryName.trim();
	}

	/**
	 * From here on, setters assign directly with no trim, so " x" and "x" are stored as different
	 * values.
	 */
	public String getIqContent1() {
		return iqContent1;
	}

	public void setIqContent1(String iqContent1) {
		this.iqContent1 = iqContent1;
	}

	public String getIqContent2() {
		return iqContent2;
	}

	public void setIqContent2(String iqContent2) {
		this.iqContent2 = iqContent2;
	}

	public String getIqContent3() {
		return iqContent3;
	}

	public void setIqContent3(String iqContent3) {
		this.iqContent3 = iqContent3;
	}

	public String getIqContent4() {
		return iqContent4;
	}

	public void setIqContent4(String iqContent4) {
		this.iqContent4 = iqContent4;
	}

	public String getIqContent5() {
		return iqContent5;
	}

	public void setIqContent5(String iqContent5) {
		this.iqContent5 = iqContent5;
	}

	/**
	 * The containerCheckN flag and containerCheckNDetail note are independent fields; setting a
	 * note does not set or require its flag, and the reverse also holds.
	 */
	public String getContainerCheck1() {
		return containerCheck1;
	}

	public void setContainerCheck1(String containerCheck1) {
		this.containerCheck1 = containerCheck1;
	}

	public String getContainerCheck1Detail() {
		return containerCheck1Detail;
	}

	public void setContainerCheck1Detail(String containerCheck1Detail) {
		this.containerCheck1Detail = containerCheck1Detail;
	}

	public String getContainerCheck2() {
		return containerCheck2;
	}

	public void setContainerCheck2(String containerCheck2) {
		this.containerCheck2 = containerCheck2;
	}

	public String getContainerCheck2Detail() {
		return containerCheck2Detail;
	}

	public void setContainerCheck2Detail(String containerCheck2Detail) {
		this.containerCheck2Detail = containerCheck2Detail;
	}

	public String getContainerCheck3() {
		return containerCheck3;
	}

	public void setContainerCheck3(String containerCheck3) {
		this.containerCheck3 = containerCheck3;
	}

	public String getContainerCheck3Detail() {
		return containerCheck3Detail;
	}

	public void setContainerCheck3Detail(String containerCheck3Detail) {
		this.containerCheck3Detail = containerCheck3Detail;
	}

	public String getContainerCheck4() {
		return containerCheck4;
	}

	public void setContainerCheck4(String containerCheck4) {
		this.containerCheck4 = containerCheck4;
	}

	public String getContainerCheck4Detail() {
		return containerCheck4Detail;
	}

	public void setContainerCheck4Detail(String containerCheck4Detail) {
		this.containerCheck4Detail = containerCheck4Detail;
	}

	public String getContainerCheck5() {
		return containerCheck5;
	}

	public void setContainerCheck5(String containerCheck5) {
		this.containerCheck5 = containerCheck5;
	}

	public String getContainerCheck5Detail() {
		return containerCheck5Detail;
	}

	public void setContainerCheck5Detail(String containerCheck5Detail) {
		this.containerCheck5Detail = containerCheck5Detail;
	}

	public String getContainerCheck6() {
		return containerCheck6;
	}

	public void setContainerCheck6(String containerCheck6) {
		this.containerCheck6 = containerCheck6;
	}

	public String getContainerCheck6Detail() {
		return containerCheck6Detail;
	}

	public void setContainerCheck6Detail(String containerCheck6Detail) {
		this.containerCheck6Detail = containerCheck6Detail;
	}

	public String getContainerCheck7() {
		return containerCheck7;
	}

	public void setContainerCheck7(String containerCheck7) {
		this.containerCheck7 = containerCheck7;
	}

	public String getContainerCheck7Detail() {
		return containerCheck7Detail;
	}

	public void setContainerCheck7Detail(String containerCheck7Detail) {
		this.containerCheck7Detail = containerCheck7Detail;
	}

	public String getContainerCheck8() {
		return containerCheck8;
	}

	public void setContainerCheck8(String containerCheck8) {
		this.containerCheck8 = containerCheck8;
	}

	public String getContainerCheck8Detail() {
		return containerCheck8Detail;
	}

	public void setContainerCheck8Detail(String containerCheck8Detail) {
		this.containerCheck8Detail = containerCheck8Detail;
	}

	/**
	 * Container 9 has only this flag pair of accessors, with no matching detail accessors in this
	 * class.
	 */
	public String getContainerCheck9() {
		return containerCheck9;
	}

	public void setContainerCheck9(String containerCheck9) {
		this.containerCheck9 = containerCheck9;
	}

	/**
	 * The flag is a String, so callers must test it with "true".equals(...); a null or any other
	 * text simply fails that test.
	 */
	public String getIsWoodPackage() {
		return isWoodPackage;
	}

	public void setIsWoodPackage(String isWoodPackage) {
		this.isWoodPackage = isWoodPackage;
	}

	public String getWoodPackageIppc() {
		return woodPackageIppc;
	}

	public void setWoodPackageIppc(String woodPackageIppc) {
		this.woodPackageIppc = woodPackageIppc;
	}

	public String getIsWoodPackageSample() {
		return isWoodPackageSample;
	}

	public void setIsWoodPackageSample(String isWoodPackageSample) {
		this.isWoodPackageSample = isWoodPackageSample;
	}


	public String getIsWoodPackageQualify() {
		return isWoodPackageQualify;
	}

	/**
	 * Stored unvalidated, so values other than the documented "true" and "false", including null,
	 * are kept.
	 */
	public void setIsWoodPackageQualify(String isWoodPackageQualify) {
		this.isWoodPackageQualify = isWoodPackageQualify;
	}

	public String getIsInterceptEpidemic() {
		return isInterceptEpidemic;
	}

	public void setIsInterceptEpidemic(String isInterceptEpidemic) {
		this.isInterceptEpidemic = isInterceptEpidemic;
	}

	public String getInterceptEpidemicDetail() {
		return interceptEpidemicDetail;
	}

	public void setInterceptEpidemicDetail(String interceptEpidemicDetail) {
		this.interceptEpidemicDetail = interceptEpidemicDetail;
	}

	public String getIsNotDeclare() {
		return isNotDeclare;
	}

	public void setIsNotDeclare(String isNotDeclare) {
		this.isNotDeclare = isNotDeclare;
	}

	public String getNotDeclareDetail() {
		return notDeclareDetail;
	}

	public void setNotDeclareDetail(String notDeclareDetail) {
		this.notDeclareDetail = notDeclareDetail;
	}

	public String getIsNotMark() {
		return isNotMark;
	}

	public void setIsNotMark(String isNotMark) {
		this.isNotMark = isNotMark;
	}

	public String getNotMarkDetail() {
		return notMarkDetail;
	}

	public void setNotMarkDetail(String notMarkDetail) {
		this.notMarkDetail = notMarkDetail;
	}

	public String getCheckResult() {
		return checkResult;
	}

	/**
	 * Any string is accepted, including codes other than the documented "1" and "2", and null;
	 * comparisons must use String equals, not ==.
	 */
	public void setCheckResult(String checkResult) {
		this.checkResult = checkResult;
	}

	public String getNeedHandle1() {
		return needHandle1;
	}

	public void setNeedHandle1(String needHandle1) {
		this.needHandle1 = needHandle1;
	}

	public String getNeedHandle2() {
		return needHandle2;
	}

	public void setNeedHandle2(String needHandle2) {
		this.needHandle2 = needHandle2;
	}

	public String getNeedHandle3() {
		return needHandle3;
	}

	/**
	 * According to the field docs, "true" here means the packaging failed, which is the reverse of
	 * isWoodPackageQualify, where "true" means it passed; nothing in this class keeps the two
	 * consistent.
	 */
	public void setNeedHandle3(String needHandle3) {
		this.needHandle3 = needHandle3;
	}

	public String getNeedHandle4() {
		return needHandle4;
	}

	public void setNeedHandle4(String needHandle4) {
		this.needHandle4 = needHandle4;
	}

	public String getNeedHandle5() {
		return needHandle5;
	}

	public void setNeedHandle5(String needHandle5) {
		this.needHandle5 = needHandle5;
	}

	public String getNeedHandle6() {
		return needHandle6;
	}

	public void setNeedHandle6(String needHandle6) {
		this.needHandle6 = needHandle6;
	}

	public String getNeedHandle6Else() {
		return needHandle6Else;
	}

	public void setNeedHandle6Else(String needHandle6Else) {
		// Free text kept beside needHandle6; setting one does not clear or change the other.
		this.needHandle6Else = needHandle6Else;
	}

	public String getHandleCheckResult() {
		return handleCheckResult;
	}

	/**
	 * Uses the same documented codes as checkResult but is a separate field; setting either leaves
	 * the other as it was.
	 */
	public void setHandleCheckResult(String handleCheckResult) {
		this.handleCheckResult = handleCheckResult;
	}

	public String getCheckManCode() {
		return checkManCode;
	}

	public void setCheckManCode(String checkManCode) {
		this.checkManCode = checkManCode;
	}

	public String getCheckManName() {
		return checkManName;
	}

	public void setCheckManName(String checkManName) {
		this.checkManName = checkManName;
	}

	public String getCheckDate() {
		return checkDate;
	}

	/**
	 * The date is held as a String with no format check, so whatever form the caller supplies is
	 * returned unchanged by the getter.
	 */
	public void setCheckDate(String checkDate) {
		this.checkDate = checkDate;
	}

	public String getPersonInChargeCode() {
		return personInChargeCode;
	}

	public void setPersonInChargeCode(String personInChargeCode) {
		this.personInChargeCode = personInChargeCode;
	}

	public String getPersonInChargeName() {
		return personInChargeName;
	}

	public void setPersonInChargeName(String personInChargeName) {
		this.personInChargeName = personInChargeName;
	}

	public String getPersonInChargeDate() {
		return personInChargeDate;
	}

	public void setPersonInChargeDate(String personInChargeDate) {
		this.personInChargeDate = personInChargeDate;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getCheckStatusCode() {
		return checkStatusCode;
	}

	/**
	 * The status code and status name are separate fields; a caller that changes the code must
	 * also set the name and the status date, or the three will disagree.
	 */
	public void setCheckStatusCode(String checkStatusCode) {
		this.checkStatusCode = checkStatusCode;
	}

	public String getCheckStatusName() {
		return checkStatusName;
	}

	public void setCheckStatusName(String checkStatusName) {
		this.checkStatusName = checkStatusName;
	}

	public String getCheckStatusDate() {
		return checkStatusDate;
	}

	/**
	 * This timestamp is never set by the class itself; it changes only when the caller calls this
	 * setter.
	 */
	public void setCheckStatusDate(String checkStatusDate) {
		this.checkStatusDate = checkStatusDate;
	}

	public String getRuleDetail() {
		return ruleDetail;
	}

	public void setRuleDetail(String ruleDetail) {
		this.ruleDetail = ruleDetail;
	}

	public String getCreatedDt() {
		return createdDt;
	}

	/**
	 * Like the other dates, it is stored as given and never defaulted, so it stays null until it
	 * is set.
	 */
	public void setCreatedDt(String createdDt) {
		this.createdDt = createdDt;
	}

	public String getCueMessage() {
		return cueMessage;
	}

	public void setCueMessage(String cueMessage) {
		this.cueMessage = cueMessage;
	}

	/**
	 * The getter and setter for needHandle7 come last even though the field is declared before
	 * handleCheckResult; declaration order does not affect behaviour here.
	 */
	public String getNeedHandle7() {
		return needHandle7;
	}

	public void setNeedHandle7(String needHandle7) {
		this.needHandle7 = needHandle7;
	}
}
