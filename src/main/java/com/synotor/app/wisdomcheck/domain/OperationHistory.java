/*
 * Holds one operation history entry with String, Integer and Short fields, all nullable. Seven
 * string setters trim their input and pass null through as null, so surrounding spaces never reach
 * those fields; setOperationDate and setOperationDateString store their input as given. Getters
 * return fields unchanged, and an explicit serialVersionUID fixes the version id of the serialized
 * form.
 */
package com.synotor.app.wisdomcheck.domain;

import java.io.Serializable;

public class OperationHistory implements Serializable {

    /**
     * Fixed at 1L rather than derived from the class shape, so adding a field does not by itself
     * make previously serialized instances unreadable; changing this value does.
     */
    private static final long serialVersionUID = 1L;

    private String operationGuid;

    private String operationPk;

    private String operationManCode;

    private String operationManName;

    private String operationName;

    private String operationStatus;

    private String operationDate;

    private String operationComments;

    /**
     * This boxed type and the three Short fields below let a missing value stay null; unboxing one
     * of them into an int or short while it is null throws NullPointerException.
     */
    private Integer operationStatusType;

    private Short operationNameCode;

    private Short operationStatusCode;

    private Short isEdiDeal;

    private String operationDateString;

    public String getOperationGuid() {
        return operationGuid;
    }

    public void setOperationGuid(String operationGuid) {
        // For example, " AB1 " is stored as "AB1", and an input of only spaces becomes the empty
        // string rather than null.
        this.operationGuid = operationGuid == null ? null : operationGuid.trim();
    }

    public String getOperationPk() {
        return operationPk;
    }

    public void setOperationPk(String operationPk) {
        this.operationPk = operationPk == null ? null : operationPk.trim();
    }

    public String getOperationManCode() {
        return operationManCode;
    }

    public void setOperationManCode(String operationManCode) {
        this.operationManCode = operationManCode == null ? null : operationManCode.trim();
    }

    public String getOperationManName() {
        return operationManName;
    }

    public void setOperationManName(String operationManName) {
        this.operationManName = operationManName == null ? null : operationManName.trim();
    }

    public String getOperationName() {
        return operationName;
    }

    public void setOperationName(String operationName) {
        this.operationName = operationName == null ? null : operationName.trim();
    }

    public String getOperationStatus() {
        return operationStatus;
    }

    public void setOperationStatus(String operationStatus) {
        this.operationStatus = operationStatus == null ? null : operationStatus.trim();
    }

    public String getOperationDate() {
        return operationDate;
    }

    public void setOperationDate(String operationDate) {
        // No trim here, unlike the neighbouring string setters, so leading or trailing spaces in
        // the date text are kept.
        this.operationDate = operationDate;
    }

    public String getOperationComments() {
        return operationComments;
    }

    public void setOperationComments(String operationComments) {
        this.operationComments = operationComments == null ? null : operationComments.trim();
    }

    public Integer getOperationStatusType() {
        return operationStatusType;
    }

    public void setOperationStatusType(Integer operationStatusType) {
        this.operationStatusType = operationStatusType;
    }

    public Short getOperationNameCode() {
        return operationNameCode;
    }

    public void setOperationNameCode(Short operationNameCode) {
        this.operationNameCode = operationNameCode;
    }

    public Short getOperationStatusCode() {
        return operationStatusCode;
    }

    public void setOperationStatusCode(Short operationStatusCode) {
        this.operationStatusCode = operationStatusCode;
    }

    public Short getIsEdiDeal() {
        return isEdiDeal;
    }

    public void setIsEdiDeal(Short isEdiDeal) {
        this.isEdiDeal = isEdiDeal;
    }

    public String getOperationDateString() {
        return operationDateString;
    }

    public void setOperationDateString(String operationDateString) {
        // Stored separately from operationDate; nothing in this class derives one from the other,
        // so the two can disagree.
        this.operationDateString = operationDateString;
    }
}
