/*
 * Represents one menu function granted to a role and, through its children list, a tree of such
 * entries. Each node holds its own codes, name, URL and image plus a list of nested MenuRoleBean
 * nodes. PARENT_FUN_CODE and children are separate fields and nothing here keeps them in step, so
 * whoever builds the tree decides how nodes are grouped.
 */
package com.synotor.app.wisdomcheck.domain;

import java.io.Serializable;
import java.util.List;

//菜单集合
public class MenuRoleBean implements Serializable {
    private String ROLE_TYPE;
    private String ROLE_CODE;
    private String FUN_CODE;
    private String FUN_NAME;
    private String FUN_URL;
    private String FUN_IMG;
    private String PARENT_FUN_CODE;

    /**
     * Null until set. The setter keeps the caller's list reference and the getter hands back that
     * same reference, so changes made through either side alter this node's children. Serializing
     * a node also requires the list implementation to be serializable.
     */
    private List<MenuRoleBean> children;

    public List<MenuRoleBean> getChildren() {
        return children;
    }

    public void setChildren(List<MenuRoleBean> children) {
        this.children = children;
    }

    public String getROLE_TYPE() {
        return ROLE_TYPE;
    }

    public void setROLE_TYPE(String ROLE_TYPE) {
        this.ROLE_TYPE = ROLE_TYPE;
    }

    public String getROLE_CODE() {
        return ROLE_CODE;
    }

    public void setROLE_CODE(String ROLE_CODE) {
        this.ROLE_CODE = ROLE_CODE;
    }

    public String getFUN_CODE() {
        return FUN_CODE;
    }

    public void setFUN_CODE(String FUN_CODE) {
        this.FUN_CODE = FUN_CODE;
    }

    public String getFUN_NAME() {
        return FUN_NAME;
    }

    public void setFUN_NAME(String FUN_NAME) {
        this.FUN_NAME = FUN_NAME;
    }

    public String getFUN_URL() {
        return FUN_URL;
    }

    public void setFUN_URL(String FUN_URL) {
        this.FUN_URL = FUN_URL;
    }

    public String getFUN_IMG() {
        return FUN_IMG;
    }

    public void setFUN_IMG(String FUN_IMG) {
        this.FUN_IMG = FUN_IMG;
    }

    public String getPARENT_FUN_CODE() {
        return PARENT_FUN_CODE;
    }

    public void setPARENT_FUN_CODE(String PARENT_FUN_CODE) {
        this.PARENT_FUN_CODE = PARENT_FUN_CODE;
    }
}
