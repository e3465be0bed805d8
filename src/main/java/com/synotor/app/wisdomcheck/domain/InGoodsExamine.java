/*
 * Holds one inspection record for incoming goods as String fields. They record who checked and
 * when, the declaration and contract numbers, shipper and goods details, the quarantine-plan and
 * unloading date ranges, and the inspection status and result. Each field has a getter and setter
 * that pass the reference through unchanged, with no validation or date parsing. It is
 * Serializable with a fixed serialVersionUID, and its status fields use the same names as those in
 * InEleProductDeclRecord.
 */
package com.synotor.app.wisdomcheck.domain;

import java.io.Serializable;

public class InGoodsExamine  implements Serializable {
    /**
     * Because this is fixed at 1L, adding fields keeps older serialized forms readable, with the
     * new fields read back as null.
     */
    private static final long   serialVersionUID = 1L ;
    private String  guid  ;       //           详情GUID
    private String checkWho  ;  //           检验员
    private String checkDate  ;   //          检验时间
    private String declNo    ; //          申报号
    private String declGetNo    ;     //      报检编号
    private String enterName    ;    //        发货人 抬头
    private String goodsCname     ; //       货物名称
    /**
     * stdQuantity is text, not a number, so any sum or comparison needs the caller to parse it and
     * to handle null.
     */
    private String stdQuantity    ;
    private String transTypeName    ;        // 运输方式
    private String markNo    ;    //         签单号
    private String contractNo    ;   //        合同号
    /**
     * Each date range is split into a start field ending in s and an end field ending in e. The
     * two are set independently, and nothing here checks that both are present or that the start
     * comes before the end.
     */
    private String checkQuarantineDates    ; //    报检计划有效期起始日期
    private String checkQuarantineDatee     ;    // 报检计划有效期结束日期
    private String despDate    ;  //        入区日期
    private String unloadDate   ;   //       开卸日期
    private String claimDates    ;  //        开卸日期起
    private String claimDatee    ; //        开卸日期止
    private String quarantineStyle    ;                // 检疫方式
    private String remark    ;                   // 备注
    private String ruleDetail   ;    // 预归类规则
    private String checkStatusCode  ;     //    查验状态代码
    private String createDate     ; //        更新时间
    private String  cueMessage    ;      //    提示信息
    private String checkResult    ;    //        查验结果
    private String checkStatusName   ;  //           查验状态名称
    private String checkStatusDate        ;//     查验状态日期
    private String  checkAgainUser    ;      //是否异地查验

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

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

    public String getEnterName() {
        return enterName;
    }

    public void setEnterName(String enterName) {
        this.enterName = enterName;
    }

    public String getGoodsCname() {
        return goodsCname;
    }

    public void setGoodsCname(String goodsCname) {
        this.goodsCname = goodsCname;
    }

    public String getStdQuantity() {
        return stdQuantity;
    }

    public void setStdQuantity(String stdQuantity) {
        this.stdQuantity = stdQuantity;
    }

    public String getTransTypeName() {
        return transTypeName;
    }

    public void setTransTypeName(String transTypeName) {
        this.transTypeName = transTypeName;
    }

    public String getMarkNo() {
        return markNo;
    }

    public void setMarkNo(String markNo) {
        this.markNo = markNo;
    }

    public String getContractNo() {
        return contractNo;
    }

    public void setContractNo(String contractNo) {
        this.contractNo = contractNo;
    }

    /**
     * Returns the range start as stored. Comparing it with getCheckQuarantineDatee as text only
     * orders correctly if both use the same fixed-width date format.
     */
    public String getCheckQuarantineDates() {
        return checkQuarantineDates;
    }

    public void setCheckQuarantineDates(String checkQuarantineDates) {
        this.checkQuarantineDates = checkQuarantineDates;
    }

    public String getCheckQuarantineDatee() {
        return checkQuarantineDatee;
    }

    public void setCheckQuarantineDatee(String checkQuarantineDatee) {
        this.checkQuarantineDatee = checkQuarantineDatee;
    }

    public String getDespDate() {
        return despDate;
    }

    public void setDespDate(String despDate) {
        this.despDate = despDate;
    }

    public String getUnloadDate() {
        return unloadDate;
    }

    public void setUnloadDate(String unloadDate) {
        this.unloadDate = unloadDate;
    }

    /**
     * claimDates and claimDatee are separate from the single unloadDate field; setting any one of
     * the three never updates the others.
     */
    public String getClaimDates() {
        return claimDates;
    }

    public void setClaimDates(String claimDates) {
        this.claimDates = claimDates;
    }

    public String getClaimDatee() {
        return claimDatee;
    }

    public void setClaimDatee(String claimDatee) {
        this.claimDatee = claimDatee;
    }

    public String getQuarantineStyle() {
        return quarantineStyle;
    }

    public void setQuarantineStyle(String quarantineStyle) {
        this.quarantineStyle = quarantineStyle;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRuleDetail() {
        return ruleDetail;
    }

    public void setRuleDetail(String ruleDetail) {
        this.ruleDetail = ruleDetail;
    }

    /**
     * As in InEleProductDeclRecord, the code and its name are separate fields. A caller that
     * changes the code must also set checkStatusName, or the two disagree.
     */
    public String getCheckStatusCode() {
        return checkStatusCode;
    }

    public void setCheckStatusCode(String checkStatusCode) {
        this.checkStatusCode = checkStatusCode;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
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

    public String getCheckWho() {
        return checkWho;
    }

    public void setCheckWho(String checkWho) {
        this.checkWho = checkWho;
    }

    /**
     * Returned raw, so the caller decides how to read its format; null means no check time has
     * been set yet.
     */
    public String getCheckDate() {
        return checkDate;
    }

    public void setCheckDate(String checkDate) {
        this.checkDate = checkDate;
    }

    public String getCheckResult() {
        return checkResult;
    }

    public void setCheckResult(String checkResult) {
        this.checkResult = checkResult;
    }

    public String getCheckStatusName() {
        return checkStatusName;
    }

    public void setCheckStatusName(String checkStatusName) {
        this.checkStatusName = checkStatusName;
    }

    /**
     * The status date is stored and returned as plain text, without the ToolUtils.parseDate step
     * used by ExamTime's date getters.
     */
    public String getCheckStatusDate() {
        return checkStatusDate;
    }

    public void setCheckStatusDate(String checkStatusDate) {
        this.checkStatusDate = checkStatusDate;
    }
}
