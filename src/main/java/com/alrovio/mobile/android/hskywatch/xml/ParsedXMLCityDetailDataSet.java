/*
 * Holds the values parsed from one weather block of a city detail feed, as strings.
 * XMLCityDetailHandler overwrites fields as each element closes and reads them back after each
 * block, so a block that lacks an element keeps the previous block's value. getDay, getMonth and
 * getTemp derive display strings from show_date and the high and low temperatures.
 */
package com.alrovio.mobile.android.hskywatch.xml;

public class ParsedXMLCityDetailDataSet {
	
	private String citys_id;
	private String citys_name_thai;
	private String timezone;
	private String gmt;
	private String temp_current;
	private String temp_h;
	private String humidity;
	private String temp_l;
	private String wind_condition;
	private String cond_sign;
	private String img_url;
	private String cond_data;
	private String show_date;

	public void setExtractedString(String tag,String extractedString) {
	}
	
	public void clearData(){
		
	}
	public void setCitys_id(String citys_id) {
		this.citys_id = citys_id;
	}
	public String getCitys_id() {
		return citys_id;
	}
	public void setCitys_name_thai(String citys_name_thai) {
		this.citys_name_thai = citys_name_thai;
	}
	public String getCitys_name_thai() {
		return citys_name_thai;
	}
	public void setTemp_current(String temp_current) {
		this.temp_current = temp_current;
	}
	public String getTemp_current() {
		return temp_current;
	}
	public void setTemp_h(String temp_h) {
		this.temp_h = temp_h;
	}
	public String getTemp_h() {
		return temp_h;
	}
	public void setHumidity(String humidity) {
		this.humidity = humidity;
	}
	public String getHumidity() {
		return humidity;
	}
	public void setTemp_l(String temp_l) {
		this.temp_l = temp_l;
	}
	public String getTemp_l() {
		return temp_l;
	}
	public void setWind_condition(String wind_condition) {
		this.wind_condition = wind_condition;
	}
	public String getWind_condition() {
		return wind_condition;
	}
	public void setCond_sign(String cond_sign) {
		this.cond_sign = cond_sign;
	}
	public String getCond_sign() {
		return cond_sign;
	}
	public void setCond_data(String cond_data) {
		this.cond_data = cond_data;
	}
	public String getCond_data() {
		return cond_data;
	}
	public void setShow_date(String show_date) {	
		this.show_date = show_date;
	}
	public String getShow_date() {
		return show_date;
	}
	public void setTimezone(String timezone) {
		this.timezone = timezone;
	}
	public String getTimezone() {
		return timezone;
	}
	public void setGmt(String gmt) {
		this.gmt = gmt;
	}
	public String getGmt() {
		return gmt;
	}
	/**
	 * Takes the text before the first space of show_date: "A B" gives "A"; a null show_date gives
	 * null.
	 */
	public String getDay() {
		return show_date == null ? null:show_date.split(" ")[0];
	}
	/**
	 * Takes the second space-separated token; a non-null show_date with no space throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public String getMonth() {
		return show_date == null ? null:show_date.split(" ")[1];
	}
	/**
	 * Same format as the city list record, e.g. "H:33° L:25°".
	 */
	public String getTemp() {
		return "H:"+temp_h+"° L:"+temp_l+"°";
	}
	/**
	 * Stores the img_full element's text, which XMLCityDetailHandler accepts only inside the
	 * current block.
	 */
	public void setImg_url(String img_full) {
		this.img_url = img_full;
	}
	public String getImg_url() {
		return img_url;
	}
}
