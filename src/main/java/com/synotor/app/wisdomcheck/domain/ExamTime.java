/*
 * Carries one step-time record as twelve String fields, each with a getter and setter and no
 * declared constructor, so values go in through setters and come out through getters. The two date
 * getters, for STEP_DATE and CREATE_DATE, pass the stored text through ToolUtils.parseDate before
 * returning it. Every other getter returns its field exactly as it was set. The class does not
 * implement Serializable.
 */
package com.synotor.app.wisdomcheck.domain;

import com.synotor.app.wisdomcheck.utils.ToolUtils;

/**
 * 查验时间维护-查验节点时间表
 *
 */
public class ExamTime {

    private String AUTO_ID;
    private String RES_ID;
    private String EXAM_REC_ID;
    private String STEP_TYPE;
    private String STEP_CODE;
    private String STEP_NAME;
    /**
     * Stored exactly as setSTEP_DATE received it; the only getter transforms it, so the raw text
     * cannot be read back out through this class.
     */
    private String STEP_DATE;
    private String STEP_USER;
    private String REMARK;
    private String CREATE_DATE;
    private String CREATE_USER;
    private String DEVICE_TYPE;

    public String getAUTO_ID() {
        return AUTO_ID;
    }

    public void setAUTO_ID(String AUTO_ID) {
        this.AUTO_ID = AUTO_ID;
    }

    public String getRES_ID() {
        return RES_ID;
    }

    public void setRES_ID(String RES_ID) {
        this.RES_ID = RES_ID;
    }

    public String getEXAM_REC_ID() {
        return EXAM_REC_ID;
    }

    public void setEXAM_REC_ID(String EXAM_REC_ID) {
        this.EXAM_REC_ID = EXAM_REC_ID;
    }

    public String getSTEP_TYPE() {
        return STEP_TYPE;
    }

    public void setSTEP_TYPE(String STEP_TYPE) {
        this.STEP_TYPE = STEP_TYPE;
    }

    public String getSTEP_CODE() {
        return STEP_CODE;
    }

    public void setSTEP_CODE(String STEP_CODE) {
        this.STEP_CODE = STEP_CODE;
    }

    public String getSTEP_NAME() {
        return STEP_NAME;
    }

    public void setSTEP_NAME(String STEP_NAME) {
        this.STEP_NAME = STEP_NAME;
    }

    /**
     * Returns whatever ToolUtils.parseDate yields for the stored text, not the field itself, and
     * passes a null field to it as is; the field is left untouched by the call.
     */
    public String getSTEP_DATE() {
        return ToolUtils.parseDate(STEP_DATE);
    }

    public void setSTEP_DATE(String STEP_DATE) {
        this.STEP_DATE = STEP_DATE;
    }

    public String getSTEP_USER() {
        return STEP_USER;
    }

    public void setSTEP_USER(String STEP_USER) {
        this.STEP_USER = STEP_USER;
    }

    public String getREMARK() {
        return REMARK;
    }

    public void setREMARK(String REMARK) {
        this.REMARK = REMARK;
    }

    /**
     * Follows the same pattern as getSTEP_DATE: CREATE_DATE goes through ToolUtils.parseDate again
     * on every read, and the result is not cached.
     */
    public String getCREATE_DATE() {
        return ToolUtils.parseDate(CREATE_DATE);
    }

    public void setCREATE_DATE(String CREATE_DATE) {
        this.CREATE_DATE = CREATE_DATE;
    }

    public String getCREATE_USER() {
        return CREATE_USER;
    }

    public void setCREATE_USER(String CREATE_USER) {
        this.CREATE_USER = CREATE_USER;
    }

    public String getDEVICE_TYPE() {
        return DEVICE_TYPE;
    }

    public void setDEVICE_TYPE(String DEVICE_TYPE) {
        this.DEVICE_TYPE = DEVICE_TYPE;
    }
}
