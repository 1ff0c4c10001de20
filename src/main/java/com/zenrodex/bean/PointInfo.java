/*
 * Describes one service outlet with four strings: address, outlet name, a single
 * "latitude,longitude" coordinate string and the current queue count. Being Serializable, it can
 * be written to and read from Java serialization streams.
 */
package com.zenrodex.bean;

import java.io.Serializable;

/**
 * 业务网点
 */
public class PointInfo implements Serializable {
	/**
	 * Fixed serialization version; changing it makes previously serialized instances fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1L;
	/** 地址 */
	private String address;
	/** 网点名称 */
	private String districts;
	/** 坐标 "纬度,经度" */
	private String point;
	/** 当前排队人数 */
	private String num;

	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getDistricts() {
		return districts;
	}
	public void setDistricts(String districts) {
		this.districts = districts;
	}
	public String getPoint() {
		return point;
	}
	public void setPoint(String point) {
		this.point = point;
	}
	public String getNum() {
		return num;
	}
	public void setNum(String num) {
		this.num = num;
	}
}
