/*
 * Holds a subset of ExamNotifyHead's fields as plain strings, with every field name here also
 * present there. Every getter returns its field exactly as set and every setter stores its value
 * unchanged. Unlike ExamNotifyHead, nothing here goes through ToolUtils, so D_DATE, CHK_DATE,
 * CREATE_DATE and DECLARE_DATE come back as raw text. There is also no derived check type, so a
 * caller wanting the mode/detail form must join CHK_MODE and CHK_MODE1_DTL itself.
 */
package com.synotor.app.wisdomcheck.domain;

public class ExamResePlat {

    private String BILL_NO;
    private String EXAM_REC_ID;
    private String FORM_ID;
    private String D_DATE;
    private String CHK_DATE;
    private String TRADE_CO;
    private String TRADE_NAME;
    private String CHK_MODE;
    private String CHK_MODE1_DTL;
    private String BOXS;
    private String GOODS_ADDR;
    private String CUSTOMS_CODE;
    private String STEP_ID;
    private String CREATE_DATE; //申请人信息
    private String CREATE_PERSON;
    private String DECLARE_DATE; //申报人信息
    private String DECLARE_PERSON;
    private String OP_USER_TYPE;
    private String SEQ_NO;
    /**
     * RES_ID and OP_USER_TYPE also carry the same names in ExamReseOperation, while SEQ_NO appears
     * only here and in ExamNotifyHead.
     */
    private String RES_ID;


    public String getEXAM_REC_ID() {
        return EXAM_REC_ID;
    }

    /**
     * The parameter shares the field's name, so this. is what makes the assignment reach the
     * field. Every setter in this class relies on it, and dropping it would leave the field
     * unchanged.
     */
    public void setEXAM_REC_ID(String EXAM_REC_ID) {
        this.EXAM_REC_ID = EXAM_REC_ID;
    }

    public String getRES_ID() {
        return RES_ID;
    }

    public void setRES_ID(String RES_ID) {
        this.RES_ID = RES_ID;
    }

    public String getSEQ_NO() {
        return SEQ_NO;
    }

    public void setSEQ_NO(String SEQ_NO) {
        this.SEQ_NO = SEQ_NO;
    }

    public String getBILL_NO() {
        return BILL_NO;
    }

    public void setBILL_NO(String BILL_NO) {
        this.BILL_NO = BILL_NO;
    }

    public String getFORM_ID() {
        return FORM_ID;
    }

    public void setFORM_ID(String FORM_ID) {
        this.FORM_ID = FORM_ID;
    }

    public String getD_DATE() {
        return D_DATE;
    }

    public void setD_DATE(String D_DATE) {
        this.D_DATE = D_DATE;
    }

    /**
     * Returns the raw stored value, whereas ExamNotifyHead's getCHK_DATE returns
     * ToolUtils.dateToStr of it. Code that reads the date from both classes should not assume the
     * two outputs match.
     */
    public String getCHK_DATE() {
        return CHK_DATE;
    }

    public void setCHK_DATE(String CHK_DATE) {
        this.CHK_DATE = CHK_DATE;
    }

    public String getTRADE_CO() {
        return TRADE_CO;
    }

    public void setTRADE_CO(String TRADE_CO) {
        this.TRADE_CO = TRADE_CO;
    }

    public String getTRADE_NAME() {
        return TRADE_NAME;
    }

    public void setTRADE_NAME(String TRADE_NAME) {
        this.TRADE_NAME = TRADE_NAME;
    }

    public String getCHK_MODE() {
        return CHK_MODE;
    }

    public void setCHK_MODE(String CHK_MODE) {
        this.CHK_MODE = CHK_MODE;
    }

    public String getCHK_MODE1_DTL() {
        return CHK_MODE1_DTL;
    }

    public void setCHK_MODE1_DTL(String CHK_MODE1_DTL) {
        this.CHK_MODE1_DTL = CHK_MODE1_DTL;
    }

    public String getBOXS() {
        return BOXS;
    }

    public void setBOXS(String BOXS) {
        this.BOXS = BOXS;
    }

    public String getGOODS_ADDR() {
        return GOODS_ADDR;
    }

    public void setGOODS_ADDR(String GOODS_ADDR) {
        this.GOODS_ADDR = GOODS_ADDR;
    }

    public String getCUSTOMS_CODE() {
        return CUSTOMS_CODE;
    }

    public void setCUSTOMS_CODE(String CUSTOMS_CODE) {
        this.CUSTOMS_CODE = CUSTOMS_CODE;
    }

    public String getSTEP_ID() {
        return STEP_ID;
    }

    public void setSTEP_ID(String STEP_ID) {
        this.STEP_ID = STEP_ID;
    }

    public String getCREATE_DATE() {
        return CREATE_DATE;
    }

    public void setCREATE_DATE(String CREATE_DATE) {
        this.CREATE_DATE = CREATE_DATE;
    }

    public String getCREATE_PERSON() {
        return CREATE_PERSON;
    }

    public void setCREATE_PERSON(String CREATE_PERSON) {
        this.CREATE_PERSON = CREATE_PERSON;
    }

    public String getDECLARE_DATE() {
        return DECLARE_DATE;
    }

    public void setDECLARE_DATE(String DECLARE_DATE) {
        this.DECLARE_DATE = DECLARE_DATE;
    }

    public String getDECLARE_PERSON() {
        return DECLARE_PERSON;
    }

    public void setDECLARE_PERSON(String DECLARE_PERSON) {
        this.DECLARE_PERSON = DECLARE_PERSON;
    }

    public String getOP_USER_TYPE() {
        return OP_USER_TYPE;
    }

    public void setOP_USER_TYPE(String OP_USER_TYPE) {
        this.OP_USER_TYPE = OP_USER_TYPE;
    }
}
