/*
 * Holds one workflow step record as strings, carrying KERNEL_NO and VEH_NO fields named like those
 * in LogiGatHead. Setters store input as given. getSTEP_DATE and getCREATE_DATE pass the stored
 * text through ToolUtils.parseDate on each read, while every other getter returns its field
 * unchanged. Unlike LogiGatHead, MenuRoleBean, OperationHistory and PlanBean, this class does not
 * implement Serializable.
 */
package com.synotor.app.wisdomcheck.domain;

import com.synotor.app.wisdomcheck.utils.ToolUtils;

/**
 * 作事流转表
 */
public class LogiGatWwf {
    /**
     * Stored as a String like every other field here, so this class neither generates nor orders
     * it numerically; the value is whatever the caller sets.
     */
    private String AUTO_ID;
    /**
     * 总表单编号
     */
    private String KERNEL_NO;
    private String VEH_NO;
    /**
     * 是否账号
     */
    private String IS_EMP;
    private String STEP_TYPE;
    /**
     * 步骤编码
     */
    private String STEP_CODE;
    /**
     * 步骤名称
     */
    private String STEP_NAME;
    /**
     * Raw step time; getSTEP_DATE returns it converted by ToolUtils.parseDate, not as stored.
     */
    private String STEP_DATE;
    /**
     * 步骤操作人
     */
    private String STEP_USER;
    private String REMARK;
    private String CREATE_DATE;
    private String CREATE_USER;

    public String getAUTO_ID() {
        return AUTO_ID;
    }

    public void setAUTO_ID(String AUTO_ID) {
        this.AUTO_ID = AUTO_ID;
    }

    public String getKERNEL_NO() {
        return KERNEL_NO;
    }

    public void setKERNEL_NO(String KERNEL_NO) {
        this.KERNEL_NO = KERNEL_NO;
    }

    public String getVEH_NO() {
        return VEH_NO;
    }

    public void setVEH_NO(String VEH_NO) {
        this.VEH_NO = VEH_NO;
    }

    public String getIS_EMP() {
        return IS_EMP;
    }

    public void setIS_EMP(String IS_EMP) {
        this.IS_EMP = IS_EMP;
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

    public String getCREATE_DATE() {
        // Converted on read, whereas LogiGatHead.getCREATE_DATE returns its field untouched, so
        // the same kind of value comes back in different forms from the two classes.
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
}
