/*
 * Holds one inspection record for declared goods as a flat set of String fields. The fields cover
 * the storage, packaging and device check answers, the wooden packaging checks, the declaration
 * details, and the inspection status and result. Every field has a getter and setter that store or
 * return the reference unchanged, with no validation, defaults or conversion, so dates and yes/no
 * answers keep whatever text form callers supply. It implements Serializable with a fixed
 * serialVersionUID, so serialized instances stay readable after compatible field changes.
 */
package com.synotor.app.wisdomcheck.domain;

import java.io.Serializable;

public class InEleProductDeclRecord implements Serializable {
    /**
     * Because this is fixed at 1L, Java serialization does not reject older streams after fields
     * are added or removed; added fields read back as null, but changing a field's type breaks
     * reading those streams.
     */
    private  final static  long   serialVersionUID = 1L ;
    /**
     * Like every field here, this starts as null until its setter is called, because no
     * constructor assigns anything.
     */
    private  String   guid ;
    /**
     * The check answers from here through woodePackageOther are Strings rather than booleans, so a
     * check that was never set reads as null, which is distinct from any recorded answer.
     */
    private String  storeEnvironment ;  //   存储环境
    private String maitouIsEqual ;   //    嘜头与检验证书一致性
    private String packageGood;   //   包装完好
    private String packageCountIsEqual; //    件数/重量与检验证书一致性
    private String packageOther; //   其他
    private String packageInIsNormal; //   包装内物品名称装载是否正常
    private String deviceIsGood ;     //  设备完好
    private String deviceVersionIsEqual ;//  设备版本号与检验证书一致性
    private String deviceFormatIsEqual ; //  设备型号与检验证书一致性
    private String deviceCountIsEqual ; //    设备数量与检验证书一致性
    private String safeSign  ;  //    是否有安全标志
    private String chineseDescription; //   中文描述与检验证书一致性
    private String isPowerSignDevice  ;      //  是否为强制性产品认证(CCC)列入目录的设备
    private String powerSign ;   //   CCC标志
    private String boxOther  ;    //  其他
    /**
     * packageType and ippcSign are independent Strings; nothing here requires an IPPC value when a
     * wooden packaging type is set.
     */
    private String packageType ; //    木质包装方式
    private String ippcSign ;   //     IPPC标识
    private String woodPacakageCheck ;  //                木质包装检查
    private String woodePackageOther  ;
    /**
     * remark and recordDate are separate fields; setting one never touches the other.
     */
    private String remark ;     // 处置记录接口
    private String recordDate  ;  //   处置时间
    /**
     * The declaration details from declWho through checkDate are kept apart from the inspection
     * answers above, and no setter copies between the two groups.
     */
    private String declWho ;                //                      进货人
    private String declNo  ;             //                  报关单号
    private String goodsCname  ;   //     品名
    private String declGetNo  ; //    业务编号(报检申请编号)
    private String originCountryName  ;   // 原产国
    private String produceDate ;         //         生产批号
    private String goodsModel1  ;    //  型号/规格
    private String weightQty  ;    //   重量(数量)
    private String goodsPlace  ;   //    生产单位/地址
    private String checkDate ;   //     报检时间
    private String regsteredNo ;
    private String lastUser  ;    //  更新用户
    private String createDate ;     // 更新时间
    private String ruleDetail;        //预归类规则
    /**
     * The status fields checkStatusCode, cueMessage, checkAgainUser, checkStatusName, checkResult
     * and checkStatusDate have the same names and String type as the status fields of
     * InGoodsExamine.
     */
    private String  checkStatusCode ;      //                         查验状态代码
    private String  cueMessage ;                       //   提示信息
    private String  checkAgainUser ;                      //是否异地查验
    private String  leadingPerson ;
    private String checkStatusName ;   //      查验状态名称
    private String  checkResult ;                             //  查验结果
    private String   checkStatusDate ;  //         查验状态日期

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getStoreEnvironment() {
        return storeEnvironment;
    }

    public void setStoreEnvironment(String storeEnvironment) {
        this.storeEnvironment = storeEnvironment;
    }

    public String getMaitouIsEqual() {
        return maitouIsEqual;
    }

    public void setMaitouIsEqual(String maitouIsEqual) {
        this.maitouIsEqual = maitouIsEqual;
    }

    public String getPackageGood() {
        return packageGood;
    }

    public void setPackageGood(String packageGood) {
        this.packageGood = packageGood;
    }

    public String getPackageCountIsEqual() {
        return packageCountIsEqual;
    }

    public void setPackageCountIsEqual(String packageCountIsEqual) {
        this.packageCountIsEqual = packageCountIsEqual;
    }

    public String getPackageOther() {
        return packageOther;
    }

    public void setPackageOther(String packageOther) {
        this.packageOther = packageOther;
    }

    public String getPackageInIsNormal() {
        return packageInIsNormal;
    }

    public void setPackageInIsNormal(String packageInIsNormal) {
        this.packageInIsNormal = packageInIsNormal;
    }

    public String getDeviceIsGood() {
        return deviceIsGood;
    }

    public void setDeviceIsGood(String deviceIsGood) {
        this.deviceIsGood = deviceIsGood;
    }

    public String getDeviceVersionIsEqual() {
        return deviceVersionIsEqual;
    }

    public void setDeviceVersionIsEqual(String deviceVersionIsEqual) {
        this.deviceVersionIsEqual = deviceVersionIsEqual;
    }

    public String getDeviceFormatIsEqual() {
        return deviceFormatIsEqual;
    }

    public void setDeviceFormatIsEqual(String deviceFormatIsEqual) {
        this.deviceFormatIsEqual = deviceFormatIsEqual;
    }

    public String getDeviceCountIsEqual() {
        return deviceCountIsEqual;
    }

    public void setDeviceCountIsEqual(String deviceCountIsEqual) {
        this.deviceCountIsEqual = deviceCountIsEqual;
    }

    public String getSafeSign() {
        return safeSign;
    }

    public void setSafeSign(String safeSign) {
        this.safeSign = safeSign;
    }

    public String getChineseDescription() {
        return chineseDescription;
    }

    public void setChineseDescription(String chineseDescription) {
        this.chineseDescription = chineseDescription;
    }

    /**
     * Because the field is a String, bean introspection finds this getter by its get prefix and
     * names the property isPowerSignDevice; an is-prefixed getter would only be recognised for a
     * boolean.
     */
    public String getIsPowerSignDevice() {
        return isPowerSignDevice;
    }

    public void setIsPowerSignDevice(String isPowerSignDevice) {
        this.isPowerSignDevice = isPowerSignDevice;
    }

    public String getPowerSign() {
        return powerSign;
    }

    public void setPowerSign(String powerSign) {
        this.powerSign = powerSign;
    }

    public String getBoxOther() {
        return boxOther;
    }

    public void setBoxOther(String boxOther) {
        this.boxOther = boxOther;
    }

    public String getPackageType() {
        return packageType;
    }

    public void setPackageType(String packageType) {
        this.packageType = packageType;
    }

    public String getIppcSign() {
        return ippcSign;
    }

    public void setIppcSign(String ippcSign) {
        this.ippcSign = ippcSign;
    }

    /**
     * Each accessor name repeats the field name letter for letter after get or set. A rename must
     * change the field, getter and setter together, or bean introspection sees two partial
     * properties instead of one.
     */
    public String getWoodPacakageCheck() {
        return woodPacakageCheck;
    }

    public void setWoodPacakageCheck(String woodPacakageCheck) {
        this.woodPacakageCheck = woodPacakageCheck;
    }

    public String getWoodePackageOther() {
        return woodePackageOther;
    }

    public void setWoodePackageOther(String woodePackageOther) {
        this.woodePackageOther = woodePackageOther;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Returns the stored text unchanged; unlike ExamTime's date getters, no ToolUtils.parseDate
     * call happens here, so callers get whatever format the setter received.
     */
    public String getRecordDate() {
        return recordDate;
    }

    public void setRecordDate(String recordDate) {
        this.recordDate = recordDate;
    }

    public String getDeclWho() {
        return declWho;
    }

    public void setDeclWho(String declWho) {
        this.declWho = declWho;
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

    public String getOriginCountryName() {
        return originCountryName;
    }

    public void setOriginCountryName(String originCountryName) {
        this.originCountryName = originCountryName;
    }

    public String getProduceDate() {
        return produceDate;
    }

    public void setProduceDate(String produceDate) {
        this.produceDate = produceDate;
    }

    public String getGoodsModel1() {
        return goodsModel1;
    }

    public void setGoodsModel1(String goodsModel1) {
        this.goodsModel1 = goodsModel1;
    }

    /**
     * Returns text, not a number. Any arithmetic on this value needs the caller to parse it and to
     * handle null or non-numeric input.
     */
    public String getWeightQty() {
        return weightQty;
    }

    public void setWeightQty(String weightQty) {
        this.weightQty = weightQty;
    }

    public String getGoodsPlace() {
        return goodsPlace;
    }

    public void setGoodsPlace(String goodsPlace) {
        this.goodsPlace = goodsPlace;
    }

    public String getCheckDate() {
        return checkDate;
    }

    public void setCheckDate(String checkDate) {
        this.checkDate = checkDate;
    }

    public String getRegsteredNo() {
        return regsteredNo;
    }

    public void setRegsteredNo(String regsteredNo) {
        this.regsteredNo = regsteredNo;
    }

    public String getLastUser() {
        return lastUser;
    }

    public void setLastUser(String lastUser) {
        this.lastUser = lastUser;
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

    /**
     * The status code and checkStatusName are set independently, and nothing keeps the name in
     * step with the code. A caller that changes one must set the other as well.
     */
    public void setCheckStatusCode(String checkStatusCode) {
        this.checkStatusCode = checkStatusCode;
    }

    public String getCueMessage() {
        return cueMessage;
    }

    public void setCueMessage(String cueMessage) {
        this.cueMessage = cueMessage;
    }

    public String getCheckAgainUser() {
        return checkAgainUser;
    }

    public void setCheckAgainUser(String checkAgainUser) {
        this.checkAgainUser = checkAgainUser;
    }

    public String getLeadingPerson() {
        return leadingPerson;
    }

    public void setLeadingPerson(String leadingPerson) {
        this.leadingPerson = leadingPerson;
    }

    public String getCheckStatusName() {
        return checkStatusName;
    }

    public void setCheckStatusName(String checkStatusName) {
        this.checkStatusName = checkStatusName;
    }

    public String getCheckResult() {
        return checkResult;
    }

    public void setCheckResult(String checkResult) {
        this.checkResult = checkResult;
    }

    public String getCheckStatusDate() {
        return checkStatusDate;
    }

    /**
     * Like every setter here, this overwrites the field without checks, so passing null clears the
     * status date.
     */
    public void setCheckStatusDate(String checkStatusDate) {
        this.checkStatusDate = checkStatusDate;
    }
}
