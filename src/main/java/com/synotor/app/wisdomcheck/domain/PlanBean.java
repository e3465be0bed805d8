/*
 * Holds the text values of one plan entry as a serializable bean of String fields, each with a
 * getter and setter that store and return the value unchanged. Several pairs carry the same label
 * in the field comments, such as tv_bgdnumber and tv_bgdnumber_value, or tv_tydh and
 * tv_tydnumber_value. They are separate fields and nothing here copies one into the other, so
 * callers must set each one they read. No serialVersionUID is declared, so the JVM derives one
 * from the class shape and adding or renaming a field changes it.
 */
package com.synotor.app.wisdomcheck.domain;

import java.io.Serializable;

public class PlanBean implements Serializable {

    /**
     * Shares the 报关单号 label with tv_bgdnumber_value, but the two are set and read independently.
     */
    private String tv_bgdnumber; //报关单号
    private String tv_checkdate; //查验日期
    private String tv_checktype; //查验类型
    /**
     * No label is given for this field or the next; each is stored and returned as set, with no
     * check on content.
     */
    private String tv_xiangshau;
    private String tv_jingying;
    /**
     * Same label as tv_tydnumber_value, but a separate field with its own accessor pair.
     */
    private String tv_tydh; //统一单号
    private String tv_bgdnumber_value; //报关单号
    private String tv_cjtime_value; //创建时间
    private String tv_cjr_value; //创建人
    private String tv_sbdate_value; //申报时间
    private String tv_iotype_value; //进出口
    private String tv_yyh_value; //预约号
    private String tv_tydnumber_value; //统一单号
    private String tv_jydwname_value; //经营单位名称
    private String tv_jydwcode_value; //经营单位代码
    /**
     * Free text like the rest; no set of allowed status values is enforced here.
     */
    private String tv_status_value; //状态
    private String tv_cytime_value; //查验时间
    private String tv_yyr_value; //预约人
    private String tv_yytime_value; //预约时间

    /**
     * The accessors follow a different order from the field declarations, so match them by name,
     * not position, when adding or removing a field.
     */
    public String getTv_yyh_value() {
        return tv_yyh_value;
    }

    public void setTv_yyh_value(String tv_yyh_value) {
        this.tv_yyh_value = tv_yyh_value;
    }

    public String getTv_tydnumber_value() {
        return tv_tydnumber_value;
    }

    public void setTv_tydnumber_value(String tv_tydnumber_value) {
        this.tv_tydnumber_value = tv_tydnumber_value;
    }

    public String getTv_iotype_value() {
        return tv_iotype_value;
    }

    public void setTv_iotype_value(String tv_iotype_value) {
        this.tv_iotype_value = tv_iotype_value;
    }

    public String getTv_sbdate_value() {
        return tv_sbdate_value;
    }

    public void setTv_sbdate_value(String tv_sbdate_value) {
        this.tv_sbdate_value = tv_sbdate_value;
    }

    public String getTv_cytime_value() {
        return tv_cytime_value;
    }

    public void setTv_cytime_value(String tv_cytime_value) {
        this.tv_cytime_value = tv_cytime_value;
    }

    public String getTv_jydwcode_value() {
        return tv_jydwcode_value;
    }

    public void setTv_jydwcode_value(String tv_jydwcode_value) {
        this.tv_jydwcode_value = tv_jydwcode_value;
    }

    public String getTv_jydwname_value() {
        return tv_jydwname_value;
    }

    public void setTv_jydwname_value(String tv_jydwname_value) {
        this.tv_jydwname_value = tv_jydwname_value;
    }

    public String getTv_yytime_value() {
        return tv_yytime_value;
    }

    public void setTv_yytime_value(String tv_yytime_value) {
        this.tv_yytime_value = tv_yytime_value;
    }

    public String getTv_yyr_value() {
        return tv_yyr_value;
    }

    public void setTv_yyr_value(String tv_yyr_value) {
        this.tv_yyr_value = tv_yyr_value;
    }

    public String getTv_status_value() {
        return tv_status_value;
    }

    public void setTv_status_value(String tv_status_value) {
        this.tv_status_value = tv_status_value;
    }

    public String getTv_cjr_value() {
        return tv_cjr_value;
    }

    public void setTv_cjr_value(String tv_cjr_value) {
        this.tv_cjr_value = tv_cjr_value;
    }

    public String getTv_cjtime_value() {
        return tv_cjtime_value;
    }

    public void setTv_cjtime_value(String tv_cjtime_value) {
        this.tv_cjtime_value = tv_cjtime_value;
    }

    public String getTv_bgdnumber_value() {
        return tv_bgdnumber_value;
    }

    public void setTv_bgdnumber_value(String tv_bgdnumber_value) {
        this.tv_bgdnumber_value = tv_bgdnumber_value;
    }

    public String getTv_tydh() {
        return tv_tydh;
    }

    public void setTv_tydh(String tv_tydh) {
        this.tv_tydh = tv_tydh;
    }

    public String getTv_bgdnumber() {
        return tv_bgdnumber;
    }

    public void setTv_bgdnumber(String tv_bgdnumber) {
        this.tv_bgdnumber = tv_bgdnumber;
    }

    public String getTv_checkdate() {
        return tv_checkdate;
    }

    public void setTv_checkdate(String tv_checkdate) {
        this.tv_checkdate = tv_checkdate;
    }

    public String getTv_checktype() {
        return tv_checktype;
    }

    public void setTv_checktype(String tv_checktype) {
        this.tv_checktype = tv_checktype;
    }

    /**
     * The getter and setter keep the field's spelling exactly, so any code calling them by name
     * must use it as written.
     */
    public String getTv_xiangshau() {
        return tv_xiangshau;
    }

    public void setTv_xiangshau(String tv_xiangshau) {
        this.tv_xiangshau = tv_xiangshau;
    }

    public String getTv_jingying() {
        return tv_jingying;
    }

    public void setTv_jingying(String tv_jingying) {
        this.tv_jingying = tv_jingying;
    }

}
