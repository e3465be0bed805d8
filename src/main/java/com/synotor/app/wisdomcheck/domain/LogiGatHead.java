/*
 * Holds one head record as a serializable JavaBean whose fields are all Strings, filled and read
 * through getter/setter pairs with no validation, so any field stays null until its setter runs.
 * Only two getters change what they return: getMESSAGE_DATE and getDECLARE_DATE pass the stored
 * text through ToolUtils.parseDate on each call, while their setters store input untouched. The
 * raw text therefore stays in the field and is what Java serialization writes. Passing a getter's
 * output back into the matching setter stores the converted form instead of the original. Fields
 * are declared in several places between methods, and their position has no effect.
 */
package com.synotor.app.wisdomcheck.domain;

import com.synotor.app.wisdomcheck.utils.ToolUtils;

import java.io.Serializable;

/**
 * 总单表
 */
public class LogiGatHead implements Serializable {
    /**
     * 核心表单编号
     */
    private String KERNEL_NO;
    /**
     * No serialVersionUID is declared for this Serializable class, so the JVM derives one from the
     * class shape; adding, removing or retyping any field here changes it and stops older
     * serialized instances from being read back.
     */
    private String KERNEL_TYPE;
    private String KERNEL_BIZ_TYPE;
    private String KERNEL_BIZ_MODE;
    private String KERNEL_BIZ_MODE_NAME;
    private String KERNEL_BIZ_MODE_CODE;
    private String VEH_NO;
    /**
     * Set through setI_E_FLAG, whose parameter differs from this name only in the case of its
     * first letter, so the bare assignment there still writes this field.
     */
    private String I_E_FLAG;
    private String BEG_AREA;
    private String END_AREA;
    private String F_CONTA_NO;
    private String A_CONTA_NO;
    /**
     * 总重量
     */
    private String TOTAL_WT;
    /**
     * 总件数
     */
    private String TOTAL_PACK_NO;
    /**
     * 主要货物
     */
    private String MAIN_ITEMS;
    /**
     *基础信息
     */
    private String CUSTOMS_CODE;
    private String AREA_CODE;
    private String TRADE_CODE;
    private String TRADE_NAME;
    private String DECLARE_CODE;
    private String DECLARE_NAME;
    private String QR_CODE;
    /**
     * Kept exactly as set, and only getMESSAGE_DATE converts it, so code inside this class that
     * reads the field directly sees the unconverted text.
     */
    private String MESSAGE_DATE;

    public String getKERNEL_BIZ_MODE_NAME() {
        return KERNEL_BIZ_MODE_NAME;
    }

    public void setKERNEL_BIZ_MODE_NAME(String KERNEL_BIZ_MODE_NAME) {
        this.KERNEL_BIZ_MODE_NAME = KERNEL_BIZ_MODE_NAME;
    }
    /**
     * 进出口方式
     */
    public String getKERNEL_BIZ_MODE_CODE() {
        return KERNEL_BIZ_MODE_CODE;
    }

    public void setKERNEL_BIZ_MODE_CODE(String KERNEL_BIZ_MODE_CODE) {
        this.KERNEL_BIZ_MODE_CODE = KERNEL_BIZ_MODE_CODE;
    }

    /**
     * Declared after the mode-code accessors but behaves like the fields above; where a field sits
     * in the source has no effect on its getter or setter.
     */
    private String ARRIVE_NO;
    /**
     * 装运标识
     */
    private String SEND_MARK;
    private String ENTRY_ID;

    public String getARRIVE_NO() {
        return ARRIVE_NO;
    }

    public void setARRIVE_NO(String ARRIVE_NO) {
        this.ARRIVE_NO = ARRIVE_NO;
    }

    public String getSEND_MARK() {
        return SEND_MARK;
    }

    public void setSEND_MARK(String SEND_MARK) {
        this.SEND_MARK = SEND_MARK;
    }

    public String getENTRY_ID() {
        return ENTRY_ID;
    }

    public void setENTRY_ID(String ENTRY_ID) {
        this.ENTRY_ID = ENTRY_ID;
    }
    /**
     * 车牌号
     */
    private String CAR_NO;
    //状态
    private String H_STATUS;
    /**
     * 是否流转： 1，流转，0：不流转
     */
    private String IS_CIRCLE;
    /**
     * Returned unchanged by getCREATE_DATE, unlike MESSAGE_DATE and DECLARE_DATE here and unlike
     * CREATE_DATE in LogiGatWwf, which all go through ToolUtils.parseDate.
     */
    private String CREATE_DATE;
    /**
     *运输工具用途 BASE_0603
     */
    private String CAR_USED_NATURE;
    /**
     * 社会信用代码
     */
    private String REG_CODE;
    /**
     * Raw declaration date; read it through getDECLARE_DATE to get the ToolUtils.parseDate form.
     */
    private String DECLARE_DATE;
    //车辆跟踪追溯任务UUID
    private String WL_TRACK;
    private String REMARK;

    public String getCAR_NO() {
        return CAR_NO;
    }

    public void setCAR_NO(String CAR_NO) {
        this.CAR_NO = CAR_NO;
    }

    public String getH_STATUS() {
        return H_STATUS;
    }

    /**
     * The parameter h_STATUS and the field H_STATUS are distinct identifiers because Java names
     * are case-sensitive, so no this. prefix is needed.
     */
    public void setH_STATUS(String h_STATUS) {
        H_STATUS = h_STATUS;
    }

    public String getIS_CIRCLE() {
        return IS_CIRCLE;
    }

    public void setIS_CIRCLE(String IS_CIRCLE) {
        this.IS_CIRCLE = IS_CIRCLE;
    }

    public String getCREATE_DATE() {
        return CREATE_DATE;
    }

    public void setCREATE_DATE(String CREATE_DATE) {
        this.CREATE_DATE = CREATE_DATE;
    }

    public String getCAR_USED_NATURE() {
        return CAR_USED_NATURE;
    }

    public void setCAR_USED_NATURE(String CAR_USED_NATURE) {
        this.CAR_USED_NATURE = CAR_USED_NATURE;
    }

    public String getREG_CODE() {
        return REG_CODE;
    }

    public void setREG_CODE(String REG_CODE) {
        this.REG_CODE = REG_CODE;
    }

    public String getKERNEL_NO() {
        return KERNEL_NO;
    }

    public void setKERNEL_NO(String KERNEL_NO) {
        this.KERNEL_NO = KERNEL_NO;
    }

    public String getKERNEL_TYPE() {
        return KERNEL_TYPE;
    }

    public void setKERNEL_TYPE(String KERNEL_TYPE) {
        this.KERNEL_TYPE = KERNEL_TYPE;
    }

    public String getKERNEL_BIZ_TYPE() {
        return KERNEL_BIZ_TYPE;
    }

    public void setKERNEL_BIZ_TYPE(String KERNEL_BIZ_TYPE) {
        this.KERNEL_BIZ_TYPE = KERNEL_BIZ_TYPE;
    }

    public String getKERNEL_BIZ_MODE() {
        return KERNEL_BIZ_MODE;
    }

    public void setKERNEL_BIZ_MODE(String KERNEL_BIZ_MODE) {
        this.KERNEL_BIZ_MODE = KERNEL_BIZ_MODE;
    }

    public String getVEH_NO() {
        return VEH_NO;
    }

    public void setVEH_NO(String VEH_NO) {
        this.VEH_NO = VEH_NO;
    }

    public String getI_E_FLAG() {
        return I_E_FLAG;
    }

    public void setI_E_FLAG(String i_E_FLAG) {
        I_E_FLAG = i_E_FLAG;
    }

    public String getBEG_AREA() {
        return BEG_AREA;
    }

    public void setBEG_AREA(String BEG_AREA) {
        this.BEG_AREA = BEG_AREA;
    }

    public String getEND_AREA() {
        return END_AREA;
    }

    public void setEND_AREA(String END_AREA) {
        this.END_AREA = END_AREA;
    }

    public String getF_CONTA_NO() {
        return F_CONTA_NO;
    }

    public void setF_CONTA_NO(String f_CONTA_NO) {
        F_CONTA_NO = f_CONTA_NO;
    }

    public String getA_CONTA_NO() {
        return A_CONTA_NO;
    }

    public void setA_CONTA_NO(String a_CONTA_NO) {
        A_CONTA_NO = a_CONTA_NO;
    }

    public String getTOTAL_WT() {
        return TOTAL_WT;
    }

    public void setTOTAL_WT(String TOTAL_WT) {
        this.TOTAL_WT = TOTAL_WT;
    }

    public String getTOTAL_PACK_NO() {
        return TOTAL_PACK_NO;
    }

    public void setTOTAL_PACK_NO(String TOTAL_PACK_NO) {
        this.TOTAL_PACK_NO = TOTAL_PACK_NO;
    }

    public String getMAIN_ITEMS() {
        return MAIN_ITEMS;
    }

    public void setMAIN_ITEMS(String MAIN_ITEMS) {
        this.MAIN_ITEMS = MAIN_ITEMS;
    }

    public String getREMARK() {
        return REMARK;
    }

    public void setREMARK(String REMARK) {
        this.REMARK = REMARK;
    }

    public String getAREA_CODE() {
        return AREA_CODE;
    }

    public void setAREA_CODE(String AREA_CODE) {
        this.AREA_CODE = AREA_CODE;
    }

    public String getCUSTOMS_CODE() {
        return CUSTOMS_CODE;
    }

    public void setCUSTOMS_CODE(String CUSTOMS_CODE) {
        this.CUSTOMS_CODE = CUSTOMS_CODE;
    }

    public String getTRADE_CODE() {
        return TRADE_CODE;
    }

    public void setTRADE_CODE(String TRADE_CODE) {
        this.TRADE_CODE = TRADE_CODE;
    }

    public String getTRADE_NAME() {
        return TRADE_NAME;
    }

    public void setTRADE_NAME(String TRADE_NAME) {
        this.TRADE_NAME = TRADE_NAME;
    }

    public String getDECLARE_CODE() {
        return DECLARE_CODE;
    }

    public void setDECLARE_CODE(String DECLARE_CODE) {
        this.DECLARE_CODE = DECLARE_CODE;
    }

    public String getDECLARE_NAME() {
        return DECLARE_NAME;
    }

    public void setDECLARE_NAME(String DECLARE_NAME) {
        this.DECLARE_NAME = DECLARE_NAME;
    }

    public String getMESSAGE_DATE() {
        // The conversion runs on every call and the result is not cached; callers get whatever
        // ToolUtils.parseDate returns, including for null or unparseable text.
        return ToolUtils.parseDate(MESSAGE_DATE);
    }

    public void setMESSAGE_DATE(String MESSAGE_DATE) {
        this.MESSAGE_DATE = MESSAGE_DATE;
    }

    public String getDECLARE_DATE() {
        // Same read-time conversion as getMESSAGE_DATE. A value copied from this getter into
        // setDECLARE_DATE is stored in converted form, and a later read converts it again.
        return ToolUtils.parseDate(DECLARE_DATE);
    }

    public void setDECLARE_DATE(String DECLARE_DATE) {
        this.DECLARE_DATE = DECLARE_DATE;
    }

    public String getQR_CODE() {
        return QR_CODE;
    }

    public void setQR_CODE(String QR_CODE) {
        this.QR_CODE = QR_CODE;
    }

    public String getWL_TRACK() {
        return WL_TRACK;
    }

    public void setWL_TRACK(String WL_TRACK) {
        this.WL_TRACK = WL_TRACK;
    }
}
