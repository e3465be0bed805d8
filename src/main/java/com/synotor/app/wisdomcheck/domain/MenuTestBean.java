/*
 * Serializable menu tree node: text, type and url describe one entry, and children holds the
 * nested entries, each itself a MenuTestBean, so a whole menu hierarchy can be built and passed
 * around as one object.
 */
package com.synotor.app.wisdomcheck.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 菜单节点（text 名称，type 类型，url 地址），children 为下级菜单。
 */
public class MenuTestBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String text;
	private String type;
	private String url;
	private List<MenuTestBean> children;    // 下级菜单

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public List<MenuTestBean> getChildren() {
		return children;
	}

	public void setChildren(List<MenuTestBean> children) {
		this.children = children;
	}

}
