/*
 * Serializable holder for one area's name, API IP and port, all kept as strings, plus a local
 * checked flag that starts false.
 */
package com.synotor.app.wisdomcheck.domain;

import java.io.Serializable;

/**
 * 物流服务地址：getAreaRouteList 每个地区一条，WLURL = "http://" + API_IP + ":" + API_PORT + "/"。
 * checked 不来自服务器，只是地区列表里当前选中的标记。
 */
public class AddressBean implements Serializable {

	/**
	 * Fixed id so serialized instances stay readable while the fields are unchanged.
	 */
	private static final long serialVersionUID = 1L;

	private String AREA_NAME;    // 地区名称
	private String API_IP;    // 接口IP
	private String API_PORT;    // 接口端口
	private boolean checked;    // 是否选中

	public String getAREA_NAME() {
		return AREA_NAME;
	}

	public void setAREA_NAME(String AREA_NAME) {
		this.AREA_NAME = AREA_NAME;
	}

	public String getAPI_IP() {
		return API_IP;
	}

	public void setAPI_IP(String API_IP) {
		this.API_IP = API_IP;
	}

	public String getAPI_PORT() {
		return API_PORT;
	}

	public void setAPI_PORT(String API_PORT) {
		this.API_PORT = API_PORT;
	}

	public boolean getChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

}
