/*
 * Holds one location's weather for display: nine strings (links, icon name, city id and name, and
 * readings) plus an optional thumbnail bitmap. The readings are kept as ready-to-show text, and
 * WeatherAdapter writes them to text views unchanged while using the icon name and bitmap to
 * choose images. Neither constructor sets the bitmap, so it stays null until
 * setWeatherObject_imageThumbnail is called, and the adapter shows its default thumbnail
 * meanwhile.
 */
package com.alrovio.mobile.android.hskywatch.adapter;

import android.graphics.Bitmap;

public class WeatherObject {
	/**
	 * Null means no image, and WeatherAdapter then shows default_thumb.
	 */
	private Bitmap weatherObject_imageThumbnail;
	private String weatherObject_imageThumbnail_link;
	/**
	 * Matched exactly against names such as "sunny.png" by ImageResourceFactory; an unmatched name
	 * gives a default icon, and null leaves the row's icon empty.
	 */
	private String weatherObject_iconName;
	private String weatherObject_detail_link;
	private String weatherObject_city_id;
	private String weatherObject_city_name;
	private String weatherObject_temperature;
	private String weatherObject_humid;
	private String weatherObject_wind;
	private String weatherObject_temperature_current;
	
	/**
	 * Every string field starts null and the bitmap is null by field default, so an object built
	 * this way renders with the default thumbnail, no icon and null texts.
	 */
	public WeatherObject() {
		weatherObject_imageThumbnail_link = null;
		weatherObject_iconName = null;
		weatherObject_detail_link = null;
		weatherObject_city_id = null;
		weatherObject_city_name = null;
		weatherObject_temperature = null;
		weatherObject_humid = null;
		weatherObject_wind = null;
		weatherObject_temperature_current = null;
	}
	
	/**
	 * All nine parameters are Strings, so the compiler cannot catch arguments passed in the wrong
	 * order; they must follow the field order, from thumbnail link to current temperature.
	 */
	public WeatherObject(String weatherObject_imageThumbnail_link, String weatherObject_iconName, String weatherObject_detail_link, String weatherObject_city_id,
			String weatherObject_city_name, String weatherObject_temperature, String weatherObject_humid, String weatherObject_wind, String weatherObject_temperature_current) {
		this.weatherObject_imageThumbnail_link = weatherObject_imageThumbnail_link;
		this.weatherObject_iconName  = weatherObject_iconName;
		this.weatherObject_detail_link = weatherObject_detail_link;
		this.weatherObject_city_id = weatherObject_city_id;
		this.weatherObject_city_name = weatherObject_city_name;
		this.weatherObject_temperature = weatherObject_temperature;
		this.weatherObject_humid = weatherObject_humid;
		this.weatherObject_wind = weatherObject_wind;
		this.weatherObject_temperature_current = weatherObject_temperature_current;
	}
	
	/**
	 * Replaces the bitmap; the adapter reads it through the getter, so the change shows the next
	 * time the row is bound.
	 */
	public void setWeatherObject_imageThumbnail(Bitmap weatherObject_imageThumbnail) {
		this.weatherObject_imageThumbnail = weatherObject_imageThumbnail;
	}
	
	public Bitmap getWeatherObject_imageThumbnail() {
		return this.weatherObject_imageThumbnail;
	}
	
	public void setWeatherObject_iconName(String weatherObject_iconName) {
		this.weatherObject_iconName = weatherObject_iconName;
	}
	
	public String getWeatherObject_iconName() {
		return this.weatherObject_iconName;
	}
	
	public void setWeatherObject_city_id(String weatherObject_city_id) {
		this.weatherObject_city_id = weatherObject_city_id;
	}
	
	public String getWeatherObject_city_id() {
		return this.weatherObject_city_id;
	}
	
	public void setWeatherObject_city_name(String weatherObject_city_name) {
		this.weatherObject_city_name = weatherObject_city_name;
	}
	
	public String getWeatherObject_city_name() {
		return this.weatherObject_city_name;
	}
	
	public void setWeatherObject_temperature(String weatherObject_temperature) {
		this.weatherObject_temperature = weatherObject_temperature;
	}
	
	public String getWeatherObject_temperature() {
		return this.weatherObject_temperature;
	}
	
	public void setWeatherObject_humid(String weatherObject_humid) {
		this.weatherObject_humid = weatherObject_humid;
	}
	
	public String getWeatherObject_humid() {
		return this.weatherObject_humid;
	}
	
	public void setWeatherObject_wind(String weatherObject_wind) {
		this.weatherObject_wind = weatherObject_wind;
	}
	
	public String getWeatherObject_wind() {
		return this.weatherObject_wind;
	}
	
	public void setWeatherObject_temperature_current(String weatherObject_temperature_current) {
		this.weatherObject_temperature_current = weatherObject_temperature_current;
	}
	
	/**
	 * Kept apart from weatherObject_temperature and shown in its own text view by WeatherAdapter.
	 */
	public String getWeatherObject_temperature_current() {
		return this.weatherObject_temperature_current;
	}
	
	public void setWeatherObject_imageThumbnail_link(String weatherObject_imageThumbnail_link) {
		this.weatherObject_imageThumbnail_link = weatherObject_imageThumbnail_link;
	}
	
	public String getWeatherObject_imageThumbnail_link() {
		return this.weatherObject_imageThumbnail_link;
	}
	
	public void setWeatherObject_detail_link(String weatherObject_detail_link) {
		this.weatherObject_detail_link = weatherObject_detail_link;
	}
	
	public String getWeatherObject_detail_link() {
		return this.weatherObject_detail_link;
	}
}
