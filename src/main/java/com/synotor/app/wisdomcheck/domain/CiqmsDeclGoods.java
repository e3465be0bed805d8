/*
 * Carries one flat, serializable record of values between other parts of the program, with no
 * behaviour beyond plain get and set. Each String setter trims its argument and passes null
 * through as null, except the setters for the four date-named fields. BigDecimal, Short, Integer
 * and Object setters store the given reference untouched. No setter validates, derives or
 * cross-checks another field, so related values such as goodsUnitPrice and goodsTotalValues stay
 * consistent only if callers set them together. The class declares no constructor, so an instance
 * starts with every field null and can be filled through its setters in any order.
 */
package com.synotor.app.wisdomcheck.domain;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Defines no equals, hashCode or toString. Two instances holding the same values therefore compare
 * unequal, hash by identity in sets and map keys, and print only the class name and identity hash.
 */
public class CiqmsDeclGoods implements Serializable {
    /**
     * Fixed at 1L so Java serialization keeps reading stored or transmitted instances after fields
     * are added; added fields come back null. Removing a field or changing a field's type can
     * still make older streams fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    private String licwrtofdetailno;

    private String licwrtofqty;

    private String licdetailleft;

    private String licwrtofleft;

    /**
     * Held as one String. The setter trims only the outer ends, so spacing inside is kept as
     * given: " A , B " becomes "A , B".
     */
    private String containerCodeList;

    private String recReason;

    private String copEmsNo;

    private String gNo;

    /**
     * BigDecimal fields keep the scale they were given. equals treats 2.0 and 2.00 as different
     * while compareTo returns 0, so amounts read from here should be compared with compareTo.
     */
    private BigDecimal chargeNumber;

    private BigDecimal declCount;

    private String declUnitCode;

    private String declUnitName;

    /**
     * Boxed Short fields start as null rather than 0. Auto-unboxing an unset one, as in short s =
     * getProductPropertyCode(), throws NullPointerException.
     */
    private Short productPropertyCode;

    private String productPropertyName;

    private String productCorrCodes;

    private String failureReason;

    private Short isFreeCertificate;

    private BigDecimal failureCount;

    private String goodsModel1;

    private String goodsBrand;

    /**
     * This field and the next three date-named fields are plain Strings whose setters skip the
     * trim the other String setters apply. A value with leading or trailing spaces is stored and
     * returned with them, and no date format is checked.
     */
    private String checkStatusDate;

    private String stockExpirationDate;

    private String produceDate;

    private String prodValidDt;

    /**
     * The only Integer field; like the Short fields it is boxed and starts null.
     */
    private Integer prodQgp;

    private String goodsAttr;

    private String stuff;

    private String unCode;

    private String dangName;

    private String packType1;

    private String packSpec;

    private String mnufctrregname;

    private String ciqName;

    private String regCodes;

    private String containerCode;

    private String transmeanstype;

    private String transmeanstypeName;

    private String containerModelCode;

    private String containerModelName;
    private String goodsGuid;

    /**
     * Kept separately from goodsIndex. Nothing here ties the two, so setting one leaves the other
     * unchanged.
     */
    private BigDecimal entGoodsIndex;

    private String iDeclNo;

    private String purposeCode;

    private String purposeName;

    private String measureTypeCode;

    private Short isSelfUseFlag;

    private String nodangflag;

    /**
     * Typed Object, so any value is accepted. Serializing an instance throws
     * NotSerializableException if the object stored here does not implement Serializable.
     */
    private Object customsMonitorCond;

    private String declNo;

    /**
     * Stored as BigDecimal, so any integer-like value keeps its given scale; 3 and 3.0 are unequal
     * under equals.
     */
    private BigDecimal goodsIndex;

    private BigDecimal goodsNo;

    private String hsCode;

    private String goodsCname;

    private String goodsEname;

    private String goodsModel;

    private String originPlaceCode;

    private String originPlaceName;

    private String originCountryCode;

    private String originCountryName;

    /**
     * qty, stdQuantity and stdQty are three separate fields with no unit conversion between them
     * here; each is set on its own.
     */
    private BigDecimal qty;

    private String qtyUnitCode;

    private String qtyUnitName;

    private BigDecimal weight;

    private String weightUnitCode;

    private String weightUnitName;

    private BigDecimal packNumber;

    private String packTypeCode;

    private String packTypeName;

    /**
     * Neither this field nor goodsTotalValues is derived from the other or from qty. Setting a
     * unit price of 2.50 with qty 4 leaves goodsTotalValues at whatever was last set, not 10.00.
     */
    private BigDecimal goodsUnitPrice;

    private BigDecimal goodsTotalValues;

    private String currUnit;

    private String currUnitName;

    private BigDecimal stdQuantity;

    private String stdUnitCode;

    private String stdUnitName;

    private String prodRegNo;

    private String prodRegName;

    private BigDecimal stdWeight;

    private String stdWeightUnitCode;

    private BigDecimal stdQty;

    private String stdQtyUnitCode;

    private String ciqCode;

    /**
     * A flag held as a trimmed String, unlike the Short-typed is* flags, so it is compared as text
     * rather than as a number.
     */
    private String wasteFlag;

    private String wasteFlagName;

    private String combbatchNo;

    private String yonghuid;

    /**
     * Same Object typing and serialization rule as customsMonitorCond.
     */
    private Object fmkArchiveFlag;

    private String mattingCode;

    private String mattingName;

    /**
     * Independent of packNumber and packNumberY; no setter copies a value between them.
     */
    private BigDecimal packNumber2;

    private String materialType;

    private String factory;

    /**
     * packLong, packWide and packHigh are separate from length, width and high further down. No
     * code here relates them or computes a volume from them.
     */
    private BigDecimal packLong;

    private BigDecimal packWide;

    private BigDecimal packHigh;

    private String limitCodes;

    private String limitNames;

    /**
     * Independent of isForceLawCheck; neither setter reads or changes the other.
     */
    private Short isLawCheck;

    private BigDecimal amountUsd;

    /**
     * Same Object typing and serialization rule as customsMonitorCond.
     */
    private Object inspMonitorCond;
    private String markNo;

    private BigDecimal length;

    private BigDecimal width;

    private BigDecimal high;

    /**
     * grossWeight, netWeight and weight are stored independently, with no check between them.
     */
    private BigDecimal grossWeight;

    private BigDecimal netWeight;

    private BigDecimal ycheckQty;

    private String goodsGuidEnter;

    private BigDecimal packNumberY;

    private String packTypeCodeY;

    private String packTypeNameY;

    private String hsTypeCode;

    private String hsTypeName;

    private Short isCav;

    private Short isManualCav;

    private Short isComplete;

    private BigDecimal remainQty;

    private String woodOrgCode;

    private String woodEntCname;

    /**
     * Held as BigDecimal while hsCode is a String, so moving a value between the two needs an
     * explicit conversion in either direction.
     */
    private BigDecimal riskHsCode;

    private BigDecimal riskUnitPrice;

    private Short goodsTypeCode;

    private String goodsTypeName;

    private String prodNo;

    private String conditionFlag;

    private Short cavQtyMode;

    private Short isSpecilalFlag;

    private Short isForceLawCheck;

    private Short hsMatchMode;

    private Short checkStatusCode;

    private String checkStatusName;

    private String bomVer;

    private String serialNumberNoList;

    public String getGoodsGuid() {
        // Returns the stored reference. String is immutable, so callers cannot alter the field
        // through it.
        return goodsGuid;
    }

    public void setGoodsGuid(String goodsGuid) {
        // Trimming uses String.trim, which strips characters up to U+0020 from both ends,
        // including tabs and line breaks. It leaves U+00A0 and the ideographic space U+3000 in
        // place. A value made only of spaces becomes an empty string, not null.
        this.goodsGuid = goodsGuid == null ? null : goodsGuid.trim();
    }

    public String getDeclNo() {
        return declNo;
    }

    public void setDeclNo(String declNo) {
        // Only values passed through this setter are trimmed. Anything assigned to the field
        // directly, as Java deserialization does, keeps whatever whitespace it had.
        this.declNo = declNo == null ? null : declNo.trim();
    }

    public BigDecimal getGoodsIndex() {
        return goodsIndex;
    }

    public void setGoodsIndex(BigDecimal goodsIndex) {
        // BigDecimal is immutable, so keeping the caller's reference without copying cannot let
        // later caller code change this field.
        this.goodsIndex = goodsIndex;
    }

    public BigDecimal getGoodsNo() {
        return goodsNo;
    }

    public void setGoodsNo(BigDecimal goodsNo) {
        this.goodsNo = goodsNo;
    }

    public String getHsCode() {
        return hsCode;
    }

    public void setHsCode(String hsCode) {
        // A code padded with spaces, such as " 0101 ", is stored as "0101", so later equals checks
        // against "0101" succeed.
        this.hsCode = hsCode == null ? null : hsCode.trim();
    }

    public String getGoodsCname() {
        return goodsCname;
    }

    public void setGoodsCname(String goodsCname) {
        this.goodsCname = goodsCname == null ? null : goodsCname.trim();
    }

    public String getGoodsEname() {
        return goodsEname;
    }

    public void setGoodsEname(String goodsEname) {
        this.goodsEname = goodsEname == null ? null : goodsEname.trim();
    }

    public String getGoodsModel() {
        return goodsModel;
    }

    public void setGoodsModel(String goodsModel) {
        this.goodsModel = goodsModel == null ? null : goodsModel.trim();
    }

    public String getOriginPlaceCode() {
        return originPlaceCode;
    }

    public void setOriginPlaceCode(String originPlaceCode) {
        this.originPlaceCode = originPlaceCode == null ? null : originPlaceCode.trim();
    }

    public String getOriginPlaceName() {
        return originPlaceName;
    }

    public void setOriginPlaceName(String originPlaceName) {
        this.originPlaceName = originPlaceName == null ? null : originPlaceName.trim();
    }

    public String getOriginCountryCode() {
        return originCountryCode;
    }

    public void setOriginCountryCode(String originCountryCode) {
        this.originCountryCode = originCountryCode == null ? null : originCountryCode.trim();
    }

    public String getOriginCountryName() {
        return originCountryName;
    }

    public void setOriginCountryName(String originCountryName) {
        this.originCountryName = originCountryName == null ? null : originCountryName.trim();
    }

    public BigDecimal getQty() {
        return qty;
    }

    public void setQty(BigDecimal qty) {
        // Accepts null, zero and negative values alike; no range is checked.
        this.qty = qty;
    }

    public String getQtyUnitCode() {
        return qtyUnitCode;
    }

    public void setQtyUnitCode(String qtyUnitCode) {
        this.qtyUnitCode = qtyUnitCode == null ? null : qtyUnitCode.trim();
    }

    public String getQtyUnitName() {
        return qtyUnitName;
    }

    public void setQtyUnitName(String qtyUnitName) {
        this.qtyUnitName = qtyUnitName == null ? null : qtyUnitName.trim();
    }

    public BigDecimal getWeight() {
        return weight;
    }

    public void setWeight(BigDecimal weight) {
        this.weight = weight;
    }

    public String getWeightUnitCode() {
        return weightUnitCode;
    }

    public void setWeightUnitCode(String weightUnitCode) {
        this.weightUnitCode = weightUnitCode == null ? null : weightUnitCode.trim();
    }

    public String getWeightUnitName() {
        return weightUnitName;
    }

    public void setWeightUnitName(String weightUnitName) {
        this.weightUnitName = weightUnitName == null ? null : weightUnitName.trim();
    }

    public BigDecimal getPackNumber() {
        return packNumber;
    }

    public void setPackNumber(BigDecimal packNumber) {
        this.packNumber = packNumber;
    }

    public String getPackTypeCode() {
        return packTypeCode;
    }

    public void setPackTypeCode(String packTypeCode) {
        this.packTypeCode = packTypeCode == null ? null : packTypeCode.trim();
    }

    public String getPackTypeName() {
        return packTypeName;
    }

    public void setPackTypeName(String packTypeName) {
        this.packTypeName = packTypeName == null ? null : packTypeName.trim();
    }

    public BigDecimal getGoodsUnitPrice() {
        return goodsUnitPrice;
    }

    public void setGoodsUnitPrice(BigDecimal goodsUnitPrice) {
        this.goodsUnitPrice = goodsUnitPrice;
    }

    public BigDecimal getGoodsTotalValues() {
        return goodsTotalValues;
    }

    public void setGoodsTotalValues(BigDecimal goodsTotalValues) {
        // Stored as given; not checked against goodsUnitPrice times qty.
        this.goodsTotalValues = goodsTotalValues;
    }

    public String getCurrUnit() {
        return currUnit;
    }

    public void setCurrUnit(String currUnit) {
        this.currUnit = currUnit == null ? null : currUnit.trim();
    }

    public String getCurrUnitName() {
        return currUnitName;
    }

    public void setCurrUnitName(String currUnitName) {
        this.currUnitName = currUnitName == null ? null : currUnitName.trim();
    }

    public String getPurposeCode() {
        return purposeCode;
    }

    public void setPurposeCode(String purposeCode) {
        // Each code field here has a separate name field, purposeName in this case. No setter
        // looks up or updates its partner, so a caller changing the code must also set the name.
        this.purposeCode = purposeCode == null ? null : purposeCode.trim();
    }

    public String getPurposeName() {
        return purposeName;
    }

    public void setPurposeName(String purposeName) {
        this.purposeName = purposeName == null ? null : purposeName.trim();
    }

    public BigDecimal getStdQuantity() {
        return stdQuantity;
    }

    public void setStdQuantity(BigDecimal stdQuantity) {
        this.stdQuantity = stdQuantity;
    }

    public String getStdUnitCode() {
        return stdUnitCode;
    }

    public void setStdUnitCode(String stdUnitCode) {
        this.stdUnitCode = stdUnitCode == null ? null : stdUnitCode.trim();
    }

    public String getStdUnitName() {
        return stdUnitName;
    }

    public void setStdUnitName(String stdUnitName) {
        this.stdUnitName = stdUnitName == null ? null : stdUnitName.trim();
    }

    public String getProdRegNo() {
        return prodRegNo;
    }

    public void setProdRegNo(String prodRegNo) {
        this.prodRegNo = prodRegNo == null ? null : prodRegNo.trim();
    }

    public String getProdRegName() {
        return prodRegName;
    }

    public void setProdRegName(String prodRegName) {
        this.prodRegName = prodRegName == null ? null : prodRegName.trim();
    }

    public BigDecimal getStdWeight() {
        return stdWeight;
    }

    public void setStdWeight(BigDecimal stdWeight) {
        this.stdWeight = stdWeight;
    }

    public String getStdWeightUnitCode() {
        return stdWeightUnitCode;
    }

    public void setStdWeightUnitCode(String stdWeightUnitCode) {
        this.stdWeightUnitCode = stdWeightUnitCode == null ? null : stdWeightUnitCode.trim();
    }

    public BigDecimal getStdQty() {
        return stdQty;
    }

    public void setStdQty(BigDecimal stdQty) {
        this.stdQty = stdQty;
    }

    public String getStdQtyUnitCode() {
        return stdQtyUnitCode;
    }

    public void setStdQtyUnitCode(String stdQtyUnitCode) {
        this.stdQtyUnitCode = stdQtyUnitCode == null ? null : stdQtyUnitCode.trim();
    }

    public String getCiqCode() {
        return ciqCode;
    }

    public void setCiqCode(String ciqCode) {
        this.ciqCode = ciqCode == null ? null : ciqCode.trim();
    }

    public String getWasteFlag() {
        return wasteFlag;
    }

    public void setWasteFlag(String wasteFlag) {
        this.wasteFlag = wasteFlag == null ? null : wasteFlag.trim();
    }

    public String getWasteFlagName() {
        return wasteFlagName;
    }

    public void setWasteFlagName(String wasteFlagName) {
        this.wasteFlagName = wasteFlagName == null ? null : wasteFlagName.trim();
    }

    public String getCombbatchNo() {
        return combbatchNo;
    }

    public void setCombbatchNo(String combbatchNo) {
        this.combbatchNo = combbatchNo == null ? null : combbatchNo.trim();
    }

    public String getYonghuid() {
        return yonghuid;
    }

    public void setYonghuid(String yonghuid) {
        this.yonghuid = yonghuid == null ? null : yonghuid.trim();
    }

    public Object getFmkArchiveFlag() {
        // Returns the held object itself, typed Object, so callers must cast and handle whatever
        // runtime type was set, including null. A mutable object returned here is shared with this
        // instance.
        return fmkArchiveFlag;
    }

    public void setFmkArchiveFlag(Object fmkArchiveFlag) {
        this.fmkArchiveFlag = fmkArchiveFlag;
    }

    public String getMattingCode() {
        return mattingCode;
    }

    public void setMattingCode(String mattingCode) {
        this.mattingCode = mattingCode == null ? null : mattingCode.trim();
    }

    public String getMattingName() {
        return mattingName;
    }

    public void setMattingName(String mattingName) {
        this.mattingName = mattingName == null ? null : mattingName.trim();
    }

    public BigDecimal getPackNumber2() {
        return packNumber2;
    }

    public void setPackNumber2(BigDecimal packNumber2) {
        this.packNumber2 = packNumber2;
    }

    public String getMaterialType() {
        return materialType;
    }

    public void setMaterialType(String materialType) {
        this.materialType = materialType == null ? null : materialType.trim();
    }

    public String getFactory() {
        return factory;
    }

    public void setFactory(String factory) {
        this.factory = factory == null ? null : factory.trim();
    }

    public BigDecimal getPackLong() {
        return packLong;
    }

    public void setPackLong(BigDecimal packLong) {
        this.packLong = packLong;
    }

    public BigDecimal getPackWide() {
        return packWide;
    }

    public void setPackWide(BigDecimal packWide) {
        this.packWide = packWide;
    }

    public BigDecimal getPackHigh() {
        return packHigh;
    }

    public void setPackHigh(BigDecimal packHigh) {
        this.packHigh = packHigh;
    }

    public String getLimitCodes() {
        return limitCodes;
    }

    public void setLimitCodes(String limitCodes) {
        this.limitCodes = limitCodes == null ? null : limitCodes.trim();
    }

    public String getLimitNames() {
        return limitNames;
    }

    public void setLimitNames(String limitNames) {
        this.limitNames = limitNames == null ? null : limitNames.trim();
    }

    public String getRegCodes() {
        return regCodes;
    }

    public void setRegCodes(String regCodes) {
        this.regCodes = regCodes == null ? null : regCodes.trim();
    }

    public Short getIsLawCheck() {
        // Compare with equals after a null check. Short.valueOf caches -128 to 127, so == between
        // two Shorts happens to work for small codes but not for larger ones.
        return isLawCheck;
    }

    public void setIsLawCheck(Short isLawCheck) {
        this.isLawCheck = isLawCheck;
    }

    public BigDecimal getAmountUsd() {
        return amountUsd;
    }

    public void setAmountUsd(BigDecimal amountUsd) {
        this.amountUsd = amountUsd;
    }

    public Object getInspMonitorCond() {
        return inspMonitorCond;
    }

    public void setInspMonitorCond(Object inspMonitorCond) {
        this.inspMonitorCond = inspMonitorCond;
    }

    public String getMeasureTypeCode() {
        return measureTypeCode;
    }

    public void setMeasureTypeCode(String measureTypeCode) {
        this.measureTypeCode = measureTypeCode == null ? null : measureTypeCode.trim();
    }

    public Short getIsSelfUseFlag() {
        return isSelfUseFlag;
    }

    public void setIsSelfUseFlag(Short isSelfUseFlag) {
        this.isSelfUseFlag = isSelfUseFlag;
    }

    public Object getCustomsMonitorCond() {
        return customsMonitorCond;
    }

    public void setCustomsMonitorCond(Object customsMonitorCond) {
        // Stores the reference without copying, so later changes made through the caller's
        // reference show up here too.
        this.customsMonitorCond = customsMonitorCond;
    }

    public Short getIsSpecilalFlag() {
        return isSpecilalFlag;
    }

    public void setIsSpecilalFlag(Short isSpecilalFlag) {
        this.isSpecilalFlag = isSpecilalFlag;
    }

    public Short getIsForceLawCheck() {
        return isForceLawCheck;
    }

    public void setIsForceLawCheck(Short isForceLawCheck) {
        this.isForceLawCheck = isForceLawCheck;
    }

    public Short getHsMatchMode() {
        return hsMatchMode;
    }

    public void setHsMatchMode(Short hsMatchMode) {
        this.hsMatchMode = hsMatchMode;
    }

    public String getiDeclNo() {
        // The accessor keeps the field's lowercase first letter after get, so JavaBeans
        // decapitalisation derives the property name iDeclNo. Renaming it getIDeclNo would change
        // the derived name to IDeclNo.
        return iDeclNo;
    }

    public void setiDeclNo(String iDeclNo) {
        this.iDeclNo = iDeclNo == null ? null : iDeclNo.trim();
    }

    public String getBomVer() {
        return bomVer;
    }

    public void setBomVer(String bomVer) {
        this.bomVer = bomVer == null ? null : bomVer.trim();
    }

    public Short getCheckStatusCode() {
        return checkStatusCode;
    }

    public void setCheckStatusCode(Short checkStatusCode) {
        this.checkStatusCode = checkStatusCode;
    }

    public String getCheckStatusName() {
        return checkStatusName;
    }

    public void setCheckStatusName(String checkStatusName) {
        this.checkStatusName = checkStatusName == null ? null : checkStatusName.trim();
    }

    public String getMarkNo() {
        return markNo;
    }

    public void setMarkNo(String markNo) {
        this.markNo = markNo == null ? null : markNo.trim();
    }

    public BigDecimal getLength() {
        return length;
    }

    public void setLength(BigDecimal length) {
        this.length = length;
    }

    public BigDecimal getWidth() {
        return width;
    }

    public void setWidth(BigDecimal width) {
        this.width = width;
    }

    public BigDecimal getHigh() {
        return high;
    }

    public void setHigh(BigDecimal high) {
        this.high = high;
    }

    public BigDecimal getGrossWeight() {
        return grossWeight;
    }

    public void setGrossWeight(BigDecimal grossWeight) {
        this.grossWeight = grossWeight;
    }

    public BigDecimal getNetWeight() {
        return netWeight;
    }

    public void setNetWeight(BigDecimal netWeight) {
        this.netWeight = netWeight;
    }

    public BigDecimal getYcheckQty() {
        return ycheckQty;
    }

    public void setYcheckQty(BigDecimal ycheckQty) {
        this.ycheckQty = ycheckQty;
    }

    public String getGoodsGuidEnter() {
        return goodsGuidEnter;
    }

    public void setGoodsGuidEnter(String goodsGuidEnter) {
        this.goodsGuidEnter = goodsGuidEnter == null ? null : goodsGuidEnter.trim();
    }

    public BigDecimal getPackNumberY() {
        return packNumberY;
    }

    public void setPackNumberY(BigDecimal packNumberY) {
        this.packNumberY = packNumberY;
    }

    public String getPackTypeCodeY() {
        return packTypeCodeY;
    }

    public void setPackTypeCodeY(String packTypeCodeY) {
        this.packTypeCodeY = packTypeCodeY == null ? null : packTypeCodeY.trim();
    }

    public String getPackTypeNameY() {
        return packTypeNameY;
    }

    public void setPackTypeNameY(String packTypeNameY) {
        this.packTypeNameY = packTypeNameY == null ? null : packTypeNameY.trim();
    }

    public String getHsTypeCode() {
        return hsTypeCode;
    }

    public void setHsTypeCode(String hsTypeCode) {
        this.hsTypeCode = hsTypeCode == null ? null : hsTypeCode.trim();
    }

    public String getHsTypeName() {
        return hsTypeName;
    }

    public void setHsTypeName(String hsTypeName) {
        this.hsTypeName = hsTypeName == null ? null : hsTypeName.trim();
    }

    public Short getIsCav() {
        return isCav;
    }

    public void setIsCav(Short isCav) {
        // isCav and isManualCav are separate Short values; setting one leaves the other as it was.
        this.isCav = isCav;
    }

    public Short getIsManualCav() {
        return isManualCav;
    }

    public void setIsManualCav(Short isManualCav) {
        this.isManualCav = isManualCav;
    }

    public Short getIsComplete() {
        return isComplete;
    }

    public void setIsComplete(Short isComplete) {
        this.isComplete = isComplete;
    }

    public BigDecimal getRemainQty() {
        return remainQty;
    }

    public void setRemainQty(BigDecimal remainQty) {
        this.remainQty = remainQty;
    }

    public BigDecimal getEntGoodsIndex() {
        return entGoodsIndex;
    }

    public void setEntGoodsIndex(BigDecimal entGoodsIndex) {
        this.entGoodsIndex = entGoodsIndex;
    }

    public String getWoodOrgCode() {
        return woodOrgCode;
    }

    public void setWoodOrgCode(String woodOrgCode) {
        this.woodOrgCode = woodOrgCode == null ? null : woodOrgCode.trim();
    }

    public String getWoodEntCname() {
        return woodEntCname;
    }

    public void setWoodEntCname(String woodEntCname) {
        this.woodEntCname = woodEntCname == null ? null : woodEntCname.trim();
    }

    public BigDecimal getRiskHsCode() {
        return riskHsCode;
    }

    public void setRiskHsCode(BigDecimal riskHsCode) {
        this.riskHsCode = riskHsCode;
    }

    public BigDecimal getRiskUnitPrice() {
        return riskUnitPrice;
    }

    public void setRiskUnitPrice(BigDecimal riskUnitPrice) {
        this.riskUnitPrice = riskUnitPrice;
    }

    public Short getGoodsTypeCode() {
        return goodsTypeCode;
    }

    public void setGoodsTypeCode(Short goodsTypeCode) {
        this.goodsTypeCode = goodsTypeCode;
    }

    public String getGoodsTypeName() {
        return goodsTypeName;
    }

    public void setGoodsTypeName(String goodsTypeName) {
        this.goodsTypeName = goodsTypeName == null ? null : goodsTypeName.trim();
    }

    public String getProdNo() {
        return prodNo;
    }

    public void setProdNo(String prodNo) {
        this.prodNo = prodNo == null ? null : prodNo.trim();
    }

    public String getConditionFlag() {
        return conditionFlag;
    }

    public void setConditionFlag(String conditionFlag) {
        this.conditionFlag = conditionFlag == null ? null : conditionFlag.trim();
    }

    public Short getCavQtyMode() {
        return cavQtyMode;
    }

    public void setCavQtyMode(Short cavQtyMode) {
        this.cavQtyMode = cavQtyMode;
    }

    public String getContainerCodeList() {
        return containerCodeList;
    }

    public void setContainerCodeList(String containerCodeList) {
        // Trims only the ends of the whole string; entries inside are not split or trimmed one by
        // one.
        this.containerCodeList = containerCodeList == null ? null : containerCodeList.trim();
    }

    public Short getIsFreeCertificate() {
        return isFreeCertificate;
    }

    public void setIsFreeCertificate(Short isFreeCertificate) {
        this.isFreeCertificate = isFreeCertificate;
    }

    public String getRecReason() {
        return recReason;
    }

    public void setRecReason(String recReason) {
        this.recReason = recReason == null ? null : recReason.trim();
    }

    public String getSerialNumberNoList() {
        return serialNumberNoList;
    }

    public void setSerialNumberNoList(String serialNumberNoList) {
        this.serialNumberNoList = serialNumberNoList == null ? null : serialNumberNoList.trim();
    }

    public String getCopEmsNo() {
        return copEmsNo;
    }

    public void setCopEmsNo(String copEmsNo) {
        this.copEmsNo = copEmsNo == null ? null : copEmsNo.trim();
    }

    public String getgNo() {
        // The same decapitalisation rule as getiDeclNo applies here. getgNo yields the property
        // gNo, while getGNo would yield GNo because its first two letters would both be capitals.
        return gNo;
    }

    public void setgNo(String gNo) {
        this.gNo = gNo == null ? null : gNo.trim();
    }

    public BigDecimal getChargeNumber() {
        return chargeNumber;
    }

    public void setChargeNumber(BigDecimal chargeNumber) {
        this.chargeNumber = chargeNumber;
    }

    public BigDecimal getDeclCount() {
        return declCount;
    }

    public void setDeclCount(BigDecimal declCount) {
        this.declCount = declCount;
    }

    public String getDeclUnitCode() {
        return declUnitCode;
    }

    public void setDeclUnitCode(String declUnitCode) {
        this.declUnitCode = declUnitCode == null ? null : declUnitCode.trim();
    }

    public String getDeclUnitName() {
        return declUnitName;
    }

    public void setDeclUnitName(String declUnitName) {
        this.declUnitName = declUnitName == null ? null : declUnitName.trim();
    }

    public Short getProductPropertyCode() {
        return productPropertyCode;
    }

    public void setProductPropertyCode(Short productPropertyCode) {
        // The code and productPropertyName are set separately, and nothing here keeps them
        // matching.
        this.productPropertyCode = productPropertyCode;
    }

    public String getProductPropertyName() {
        return productPropertyName;
    }

    public void setProductPropertyName(String productPropertyName) {
        this.productPropertyName = productPropertyName == null ? null : productPropertyName.trim();
    }

    public String getProductCorrCodes() {
        return productCorrCodes;
    }

    public void setProductCorrCodes(String productCorrCodes) {
        this.productCorrCodes = productCorrCodes == null ? null : productCorrCodes.trim();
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
        // Stored as given and not tied to failureReason, so a count can be set with a null reason
        // and the reverse.
        this.failureCount = failureCount;
    }

    public String getGoodsModel1() {
        return goodsModel1;
    }

    public void setGoodsModel1(String goodsModel1) {
        this.goodsModel1 = goodsModel1 == null ? null : goodsModel1.trim();
    }

    public String getGoodsBrand() {
        return goodsBrand;
    }

    public void setGoodsBrand(String goodsBrand) {
        this.goodsBrand = goodsBrand == null ? null : goodsBrand.trim();
    }

    public String getCheckStatusDate() {
        return checkStatusDate;
    }

    public void setCheckStatusDate(String checkStatusDate) {
        // No parsing happens, so any text, including a malformed or empty date, is accepted.
        this.checkStatusDate = checkStatusDate;
    }

    public String getStockExpirationDate() {
        return stockExpirationDate;
    }

    public void setStockExpirationDate(String stockExpirationDate) {
        // Like setCheckStatusDate, it keeps surrounding whitespace, so comparing with trimmed text
        // from other fields may differ by spaces.
        this.stockExpirationDate = stockExpirationDate;
    }

    public String getProduceDate() {
        return produceDate;
    }

    public void setProduceDate(String produceDate) {
        this.produceDate = produceDate;
    }

    public String getProdValidDt() {
        return prodValidDt;
    }

    public void setProdValidDt(String prodValidDt) {
        this.prodValidDt = prodValidDt;
    }

    public Integer getProdQgp() {
        return prodQgp;
    }

    public void setProdQgp(Integer prodQgp) {
        // Boxed Integer, so passing null is allowed and stores null rather than 0.
        this.prodQgp = prodQgp;
    }

    public String getGoodsAttr() {
        return goodsAttr;
    }

    public void setGoodsAttr(String goodsAttr) {
        this.goodsAttr = goodsAttr == null ? null : goodsAttr.trim();
    }

    public String getStuff() {
        return stuff;
    }

    public void setStuff(String stuff) {
        this.stuff = stuff == null ? null : stuff.trim();
    }

    public String getUnCode() {
        return unCode;
    }

    public void setUnCode(String unCode) {
        this.unCode = unCode == null ? null : unCode.trim();
    }

    public String getDangName() {
        return dangName;
    }

    public void setDangName(String dangName) {
        this.dangName = dangName == null ? null : dangName.trim();
    }

    public String getPackType1() {
        return packType1;
    }

    public void setPackType1(String packType1) {
        this.packType1 = packType1 == null ? null : packType1.trim();
    }

    public String getPackSpec() {
        return packSpec;
    }

    public void setPackSpec(String packSpec) {
        this.packSpec = packSpec == null ? null : packSpec.trim();
    }

    public String getMnufctrregname() {
        return mnufctrregname;
    }

    public void setMnufctrregname(String mnufctrregname) {
        this.mnufctrregname = mnufctrregname == null ? null : mnufctrregname.trim();
    }

    public String getCiqName() {
        return ciqName;
    }

    public void setCiqName(String ciqName) {
        this.ciqName = ciqName == null ? null : ciqName.trim();
    }

    public String getContainerModelCode() {
        return containerModelCode;
    }

    public void setContainerModelCode(String containerModelCode) {
        this.containerModelCode = containerModelCode == null ? null : containerModelCode.trim();
    }

    public String getContainerCode() {
        return containerCode;
    }

    public void setContainerCode(String containerCode) {
        // Independent of containerCodeList; setting one neither adds to nor splits the other.
        this.containerCode = containerCode == null ? null : containerCode.trim();
    }

    public String getTransmeanstype() {
        return transmeanstype;
    }

    public void setTransmeanstype(String transmeanstype) {
        this.transmeanstype = transmeanstype == null ? null : transmeanstype.trim();
    }

    public String getTransmeanstypeName() {
        return transmeanstypeName;
    }

    public void setTransmeanstypeName(String transmeanstypeName) {
        this.transmeanstypeName = transmeanstypeName == null ? null : transmeanstypeName.trim();
    }

    public String getLicwrtofdetailno() {
        return licwrtofdetailno;
    }

    public void setLicwrtofdetailno(String licwrtofdetailno) {
        this.licwrtofdetailno = licwrtofdetailno == null ? null : licwrtofdetailno.trim();
    }

    public String getLicwrtofqty() {
        return licwrtofqty;
    }

    public void setLicwrtofqty(String licwrtofqty) {
        this.licwrtofqty = licwrtofqty == null ? null : licwrtofqty.trim();
    }

    public String getLicdetailleft() {
        return licdetailleft;
    }

    public void setLicdetailleft(String licdetailleft) {
        this.licdetailleft = licdetailleft == null ? null : licdetailleft.trim();
    }

    public String getLicwrtofleft() {
        return licwrtofleft;
    }

    public void setLicwrtofleft(String licwrtofleft) {
        this.licwrtofleft = licwrtofleft == null ? null : licwrtofleft.trim();
    }

    public String getNodangflag() {
        return nodangflag;
    }

    public void setNodangflag(String nodangflag) {
        this.nodangflag = nodangflag == null ? null : nodangflag.trim();
    }

    /**
     * Last accessor pair; the class has no other methods. Default Java serialization writes each
     * instance field declared above, since none is transient.
     */
    public String getContainerModelName() {
        return containerModelName;
    }

    public void setContainerModelName(String containerModelName) {
        this.containerModelName = containerModelName == null ? null : containerModelName.trim();
    }
}
