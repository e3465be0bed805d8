/*
 * Holds one operation record as mutable string fields, each with its own getter and setter.
 * Setters store values unchanged. On read, getWF_CREATE_DATE, getCREATE_DATE, getDECLARE_DATE and
 * getAPPROVE_DATE return ToolUtils.parseDate applied to the stored text, while every other getter
 * returns the field as set, or null if it was never set. Several property names repeat those in
 * ExamNotifyHead and ExamResePlat, such as RES_ID, STEP_ID, CUSTOMS_CODE, TRADE_NAME,
 * DECLARE_PERSON and OP_USER_TYPE, so a field here can be matched by name to the same field there.
 * No call order is needed beyond setting a field before reading it.
 */
package com.synotor.app.wisdomcheck.domain;

import com.synotor.app.wisdomcheck.utils.ToolUtils;

public class ExamReseOperation {

    /**
     * Every field is a String, dates and identifiers included, and no setter parses numbers or
     * checks formats.
     */
    private String AUTO_ID;
    private String WF_CREATE_DATE;
    private String PLAT_TYPE;
    private String RES_ID;
    private String AREA_CODE;
    private String CUSTOMS_CODE;
    /**
     * Named TRADE_CODE here, where ExamNotifyHead and ExamResePlat use TRADE_CO, so code that
     * pairs properties by name will not match these two and must map them explicitly.
     */
    private String TRADE_CODE;
    private String TRADE_NAME;
    private String INPUT_CODE;
    private String INPUT_NAME;
    private String DECLARE_CODE;
    private String DECLARE_NAME;
    /**
     * STEP_ID and PRE_STEP_ID are independent fields, and nothing in this class links them or
     * checks one against the other.
     */
    private String STEP_ID;
    private String PRE_STEP_ID;
    private String OPER_RESULT;
    private String OPER_TYPE;
    private String CREATE_PERSON;
    private String CREATE_DATE;
    private String DECLARE_PERSON;
    private String DECLARE_DATE;
    private String APPROVE_PERSON;
    private String APPROVE_DATE;
    private String OP_USER_TYPE;
    private String OP_CONTACT;
    private String OP_PHONE;
    private String RES_REMARK;
    private String OUTER_COMMENT;
    private String INNER_COMMENT;
    /**
     * The five EXTEND_FIELD slots are plain strings that this class gives no meaning; any meaning
     * comes from the code that fills and reads them.
     */
    private String EXTEND_FIELD_1;
    private String EXTEND_FIELD_2;
    private String EXTEND_FIELD_3;
    private String EXTEND_FIELD_4;
    private String EXTEND_FIELD_5;
    private String DEVICE_TYPE;

    public String getAUTO_ID() {
        return AUTO_ID;
    }

    /**
     * The parameter has the same name as the field, so this. is what makes the assignment reach
     * the field. Without it the parameter would be assigned to itself and the field would stay
     * unchanged. Every setter here except setStepDesc depends on this.
     */
    public void setAUTO_ID(String AUTO_ID) {
        this.AUTO_ID = AUTO_ID;
    }

    public String getWF_CREATE_DATE() {
        // Returns ToolUtils.parseDate of the stored text, not the raw value passed to
        // setWF_CREATE_DATE, and no other getter in this class exposes the original text.
        return ToolUtils.parseDate(WF_CREATE_DATE);
    }

    public void setWF_CREATE_DATE(String WF_CREATE_DATE) {
        this.WF_CREATE_DATE = WF_CREATE_DATE;
    }

    public String getPLAT_TYPE() {
        return PLAT_TYPE;
    }

    public void setPLAT_TYPE(String PLAT_TYPE) {
        this.PLAT_TYPE = PLAT_TYPE;
    }

    public String getRES_ID() {
        return RES_ID;
    }

    public void setRES_ID(String RES_ID) {
        this.RES_ID = RES_ID;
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

    public String getINPUT_CODE() {
        return INPUT_CODE;
    }

    public void setINPUT_CODE(String INPUT_CODE) {
        this.INPUT_CODE = INPUT_CODE;
    }

    public String getINPUT_NAME() {
        return INPUT_NAME;
    }

    public void setINPUT_NAME(String INPUT_NAME) {
        this.INPUT_NAME = INPUT_NAME;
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

    public String getSTEP_ID() {
        return STEP_ID;
    }

    public void setSTEP_ID(String STEP_ID) {
        this.STEP_ID = STEP_ID;
    }

    public String getPRE_STEP_ID() {
        return PRE_STEP_ID;
    }

    public void setPRE_STEP_ID(String PRE_STEP_ID) {
        this.PRE_STEP_ID = PRE_STEP_ID;
    }

    public String getOPER_RESULT() {
        return OPER_RESULT;
    }

    public void setOPER_RESULT(String OPER_RESULT) {
        this.OPER_RESULT = OPER_RESULT;
    }

    public String getOPER_TYPE() {
        return OPER_TYPE;
    }

    public void setOPER_TYPE(String OPER_TYPE) {
        this.OPER_TYPE = OPER_TYPE;
    }

    public String getCREATE_PERSON() {
        return CREATE_PERSON;
    }

    public void setCREATE_PERSON(String CREATE_PERSON) {
        this.CREATE_PERSON = CREATE_PERSON;
    }

    public String getCREATE_DATE() {
        // Uses the same parseDate conversion as getWF_CREATE_DATE, as do getDECLARE_DATE and
        // getAPPROVE_DATE below, while the person fields next to them are returned unchanged.
        return ToolUtils.parseDate(CREATE_DATE);
    }

    public void setCREATE_DATE(String CREATE_DATE) {
        this.CREATE_DATE = CREATE_DATE;
    }

    public String getDECLARE_PERSON() {
        return DECLARE_PERSON;
    }

    public void setDECLARE_PERSON(String DECLARE_PERSON) {
        this.DECLARE_PERSON = DECLARE_PERSON;
    }

    public String getDECLARE_DATE() {
        return ToolUtils.parseDate(DECLARE_DATE);
    }

    public void setDECLARE_DATE(String DECLARE_DATE) {
        this.DECLARE_DATE = DECLARE_DATE;
    }

    public String getAPPROVE_PERSON() {
        return APPROVE_PERSON;
    }

    public void setAPPROVE_PERSON(String APPROVE_PERSON) {
        this.APPROVE_PERSON = APPROVE_PERSON;
    }

    public String getAPPROVE_DATE() {
        return ToolUtils.parseDate(APPROVE_DATE);
    }

    public void setAPPROVE_DATE(String APPROVE_DATE) {
        this.APPROVE_DATE = APPROVE_DATE;
    }

    public String getOP_USER_TYPE() {
        return OP_USER_TYPE;
    }

    public void setOP_USER_TYPE(String OP_USER_TYPE) {
        this.OP_USER_TYPE = OP_USER_TYPE;
    }

    public String getOP_CONTACT() {
        return OP_CONTACT;
    }

    public void setOP_CONTACT(String OP_CONTACT) {
        this.OP_CONTACT = OP_CONTACT;
    }

    public String getOP_PHONE() {
        return OP_PHONE;
    }

    public void setOP_PHONE(String OP_PHONE) {
        this.OP_PHONE = OP_PHONE;
    }

    public String getRES_REMARK() {
        return RES_REMARK;
    }

    public void setRES_REMARK(String RES_REMARK) {
        this.RES_REMARK = RES_REMARK;
    }

    public String getOUTER_COMMENT() {
        return OUTER_COMMENT;
    }

    public void setOUTER_COMMENT(String OUTER_COMMENT) {
        this.OUTER_COMMENT = OUTER_COMMENT;
    }

    public String getINNER_COMMENT() {
        return INNER_COMMENT;
    }

    public void setINNER_COMMENT(String INNER_COMMENT) {
        this.INNER_COMMENT = INNER_COMMENT;
    }

    public String getEXTEND_FIELD_1() {
        return EXTEND_FIELD_1;
    }

    public void setEXTEND_FIELD_1(String EXTEND_FIELD_1) {
        this.EXTEND_FIELD_1 = EXTEND_FIELD_1;
    }

    public String getEXTEND_FIELD_2() {
        return EXTEND_FIELD_2;
    }

    public void setEXTEND_FIELD_2(String EXTEND_FIELD_2) {
        this.EXTEND_FIELD_2 = EXTEND_FIELD_2;
    }

    public String getEXTEND_FIELD_3() {
        return EXTEND_FIELD_3;
    }

    public void setEXTEND_FIELD_3(String EXTEND_FIELD_3) {
        this.EXTEND_FIELD_3 = EXTEND_FIELD_3;
    }

    public String getEXTEND_FIELD_4() {
        return EXTEND_FIELD_4;
    }

    public void setEXTEND_FIELD_4(String EXTEND_FIELD_4) {
        this.EXTEND_FIELD_4 = EXTEND_FIELD_4;
    }

    public String getEXTEND_FIELD_5() {
        return EXTEND_FIELD_5;
    }

    public void setEXTEND_FIELD_5(String EXTEND_FIELD_5) {
        this.EXTEND_FIELD_5 = EXTEND_FIELD_5;
    }

    public String getDEVICE_TYPE() {
        return DEVICE_TYPE;
    }

    public void setDEVICE_TYPE(String DEVICE_TYPE) {
        this.DEVICE_TYPE = DEVICE_TYPE;
    }

    /**
     * Declared apart from the other fields. Its setter assigns without this., which works because
     * the parameter stepDesc differs in case from the field.
     */
    private String StepDesc;

    public String getStepDesc() {
        return StepDesc;
    }

    public void setStepDesc(String stepDesc) {
        StepDesc = stepDesc;
    }

}
