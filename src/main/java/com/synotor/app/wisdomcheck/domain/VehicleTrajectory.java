/*
 * Represents one recorded vehicle trip: a GUID, the vehicle plate number, a phone number, start
 * and stop longitude and latitude, and five reserved string slots. All values are Strings, so
 * coordinates are not parsed or range-checked here, and a consumer that needs numbers must convert
 * them. Every setter assigns its argument directly, so null, empty or whitespace-padded input is
 * kept as given. The class is serializable with a fixed version id and has no behavior beyond its
 * accessors.
 */
package com.synotor.app.wisdomcheck.domain;

import java.io.Serializable;

public class VehicleTrajectory implements Serializable {

	/**
	 * Fixed stream version id, so earlier serialized trajectories stay readable after compatible
	 * field changes.
	 */
	private static final long serialVersionUID = 1L;
	 /**
	  *GUID
	  */
	private String Guid;
	 /**
	  *开始记录的车牌号
	  */
	private String VehNo;
	 /**
	  *手机号码
	  */
	private String PhoneNo;
	 /**
	  *开始定位的经度
	  */
	private String LongitudeBegin;
	 /**
	  *开始定位的纬度
	  */
	private String LatitudeBegin;
	 /**
	  *停止定位的经度
	  */
	private String LongitudeEnd;
	 /**
	  *停止定位的纬度
	  */
	private String LatitudeEnd;
	 /**
	  *备用
	  */
	private String Reserved1;
	 /**
	  *备用
	  */
	private String Reserved2;
	 /**
	  *备用
	  */
	private String Reserved3;
	 /**
	  *备用
	  */
	private String Reserved4;
	 /**
	  *备用
	  */
	private String Reserved5;

	public String getGuid() {
		return Guid;
	}

	/**
	 * Unlike the guid setter in SiteCheckOriginalRecord, this one does not trim, so " id " keeps
	 * its spaces.
	 */
	public void setGuid(String guid) {
		Guid = guid;
	}

	public String getVehNo() {
		return VehNo;
	}

	public void setVehNo(String vehNo) {
		VehNo = vehNo;
	}

	public String getPhoneNo() {
		return PhoneNo;
	}

	public void setPhoneNo(String phoneNo) {
		PhoneNo = phoneNo;
	}

	public String getLongitudeBegin() {
		return LongitudeBegin;
	}

	/**
	 * Coordinate text is stored verbatim, for example "116.40". A malformed value is accepted here
	 * and only fails when some consumer parses it.
	 */
	public void setLongitudeBegin(String longitudeBegin) {
		LongitudeBegin = longitudeBegin;
	}

	public String getLatitudeBegin() {
		return LatitudeBegin;
	}

	public void setLatitudeBegin(String latitudeBegin) {
		LatitudeBegin = latitudeBegin;
	}

	public String getLongitudeEnd() {
		return LongitudeEnd;
	}

	/**
	 * The end coordinates are independent of the start pair, so a record may hold a start position
	 * with no end yet, leaving both end fields null.
	 */
	public void setLongitudeEnd(String longitudeEnd) {
		LongitudeEnd = longitudeEnd;
	}

	public String getLatitudeEnd() {
		return LatitudeEnd;
	}

	public void setLatitudeEnd(String latitudeEnd) {
		LatitudeEnd = latitudeEnd;
	}

	/**
	 * The five reserved slots carry no meaning in this class. Each one is a free String with its
	 * own accessor pair.
	 */
	public String getReserved1() {
		return Reserved1;
	}

	public void setReserved1(String reserved1) {
		Reserved1 = reserved1;
	}

	public String getReserved2() {
		return Reserved2;
	}

	public void setReserved2(String reserved2) {
		Reserved2 = reserved2;
	}

	public String getReserved3() {
		return Reserved3;
	}

	public void setReserved3(String reserved3) {
		Reserved3 = reserved3;
	}

	public String getReserved4() {
		return Reserved4;
	}

	public void setReserved4(String reserved4) {
		Reserved4 = reserved4;
	}

	public String getReserved5() {
		return Reserved5;
	}

	public void setReserved5(String reserved5) {
		Reserved5 = reserved5;
	}
	  
}
