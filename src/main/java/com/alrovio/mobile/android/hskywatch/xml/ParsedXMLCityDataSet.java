/*
 * Mutable record of one city's parsed weather, with every field kept as a string and set one at a
 * time through setters as values are found. clearData blanks the record so it can be refilled for
 * the next city, and getTemp formats the high and low pair for display.
 */
package com.alrovio.mobile.android.hskywatch.xml;

public class ParsedXMLCityDataSet {
	
	private String continent_id;
	private String citys_id;
	private String citys_name_thai;
	private String citys_name_eng;
	private String temp_current;
	private String temp_h;
	private String humidity;
	private String temp_l;
	private String wind_condition;
	private String cond_sign;
	private String link_detail;
	private String thumbnail;
	private String cond_data;
	private String continent_name;

	public void setExtractedString(String tag,String extractedString) {
	}
	
	/**
	 * Sets every field except cond_data to the empty string; cond_data keeps its last value.
	 */
	public void clearData(){
		thumbnail = "";
		link_detail = "";
		cond_sign = "";
		cond_data = "";
		wind_condition = "";
		humidity = "";
		temp_current = "";
		temp_l = "";
		temp_h = "";
		continent_name = "";
		continent_id = "";
		citys_name_eng = "";
		citys_name_thai = "";
		citys_id = "";
	}
	public void setContinent_id(String continent_id) {
		this.continent_id = continent_id;
	}
	public String getContinent_id() {
		return continent_id;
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
	public void setCitys_name_eng(String citys_name_eng) {
		this.citys_name_eng = citys_name_eng;
	}
	public String getCitys_name_eng() {
		return citys_name_eng;
	}
	public void setTemp_current(String temp_current) {
		this.temp_current = temp_current;
	}
	public String getTemp_current() {
		return temp_current;
	}
	public void setContinent_name(String continent_name) {
		this.continent_name = continent_name;
	}
	public String getContinent_name() {
		return continent_name;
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
	public void setLink_detail(String link_detail) {
		this.link_detail = link_detail;
	}
	public String getLink_detail() {
		return link_detail;
	}
	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}
	public String getThumbnail() {
		return thumbnail;
	}
	/**
	 * Unlike the other setters, it returns the stored value, so a caller can set and use it in one
	 * expression.
	 */
	public String setCond_data(String cond_data) {
		this.cond_data = cond_data;
		return cond_data;
	}
	public String getCond_data() {
		return cond_data;
	}
	/**
	 * Builds the display pair from temp_h and temp_l: "33" and "25" give "H:33° L:25°". An unset
	 * value shows as "null", and after clearData the result is "H:° L:°".
	 */
	public String getTemp() {
		return "H:"+temp_h+"° L:"+temp_l+"°";
	}
}
