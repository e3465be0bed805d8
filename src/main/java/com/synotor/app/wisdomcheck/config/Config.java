/*
 * Holds app-wide settings and shared screen state as static fields: three server values looked up
 * in a properties file when the class loads, fixed map and paging constants, and mutable slots
 * such as the user and current declaration that stay null until code assigns them.
 */
package com.synotor.app.wisdomcheck.config;

import android.graphics.Bitmap;

import com.synotor.app.wisdomcheck.domain.AddressBean;
import com.synotor.app.wisdomcheck.domain.CiqmsDecl;
import com.synotor.app.wisdomcheck.domain.UserBean;
import com.synotor.app.wisdomcheck.utils.ConfigUtils;

import java.util.List;

/**
 * 统一第一存放APP全局配置参数
 *
 */
public class Config {

	public static final String CHURL = ConfigUtils.getString("/assets/service.properties", "CHURL");
	public static final String URL = ConfigUtils.getString("/assets/service.properties", "URL");
	public static final String IP = ConfigUtils.getString("/assets/service.properties", "IP");
    /**
     * Must stay below CHURL: static fields initialise in declaration order, and this value is
     * built once at class load and never follows later changes.
     */
    public static final String UPLOADURL = CHURL+"moveCheck/follow/uploadInfo.do?";
	//地图定位start
	public static final boolean isStartLoc = true;//地图定位是否开启
	public static final boolean isSetArea = true;//地图是否设置所属区域
	//地图定位end
	public static final double[] Latitude = {21.690208};
	public static final double[] Longitude = {108.650022};
	public static final int LoadDataCount = 10;
	//用户数据
	public static UserBean user=null;
	//表头信息与表体信息
	public static CiqmsDecl mData = null;
	//申报单
	public static CiqmsDecl formData = null;
	//地址列表
	public static List<AddressBean> addressList = null;
	//布控单位
	public static String areaname = null;
	//详情页面与卡口管理页面标志位
	public static String flag = null;
	//拍照预览位图
	public static Bitmap bitmap = null;
	/**
	 * The lookups above pass the same path as a literal and do not read this field, so changing it
	 * does not redirect them.
	 */
	public static String propertyFile = "/assets/service.properties";
	public static String xmlFile = "/assets/formname.xml";
	public static String WLURL = null;
}
