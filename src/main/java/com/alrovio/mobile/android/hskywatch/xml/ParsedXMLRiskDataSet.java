package com.alrovio.mobile.android.hskywatch.xml;

/**
 * Holds one risk entry: its position, its time, and three texts set as header, detail1 and
 * detail2, which are read back as location, size and deep.
 */
public class ParsedXMLRiskDataSet {

	/**
	 * lat and lng default to 0.0 when never set, which reads as a real position, not a missing
	 * one.
	 */
	private double lat;
	private double lng;
	private String time;
	private String header;
	private String detail1;
	private String detail2;

	public void setLat(double lat) {
		this.lat = lat;
	}
	public double getLat() {
		return lat;
	}
	public void setLng(double lng) {
		this.lng = lng;
	}
	public double getLng() {
		return lng;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getTime() {
		return time;
	}
	public void setHeader(String header) {
		this.header = header;
	}
	public String getLocation() {
		return header;
	}
	public void setDetail1(String detail1) {
		this.detail1 = detail1;
	}
	public String getSize() {
		return detail1;
	}
	public void setDetail2(String detail2) {
		this.detail2 = detail2;
	}
	public String getDeep() {
		return detail2;
	}
}
