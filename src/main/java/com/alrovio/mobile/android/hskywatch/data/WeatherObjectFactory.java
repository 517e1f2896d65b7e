/*
 * Keeps the app's parsed weather, news and map-risk data in static state that every screen and
 * parser shares. initialize() allocates the three WeatherObject lists, the news list, the three
 * OverlayItem lists and fourteen four-slot String arrays, once. Parsers push records in through
 * the add and set methods, and views read them back through getters. The getters return the live
 * lists, so later adds show up in lists already handed out. Two parallel groups of arrays,
 * prefixed today_ and temp_, each hold a forecast for days 0 to 3.
 */
package com.alrovio.mobile.android.hskywatch.data;

import android.graphics.drawable.Drawable;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.OverlayItem;
import com.alrovio.mobile.android.hskywatch.adapter.NewsObject;
import com.alrovio.mobile.android.hskywatch.adapter.WeatherObject;

import java.util.ArrayList;

public class WeatherObjectFactory {
	/**
	 * These fields stay null until initialize() runs; the add methods for the three WeatherObject
	 * lists skip on null, while the news and overlay add methods call add directly and need
	 * initialize() first.
	 */
	private static ArrayList<WeatherObject> weatherObjectThaiCities;
	private static ArrayList<WeatherObject> weatherObjectThaiReigons;
	private static ArrayList<WeatherObject> weatherObjectWorld;
	private static ArrayList<NewsObject> newsObjectNews;				
	private static ArrayList<OverlayItem> overlayEarthquake;
	private static ArrayList<OverlayItem> overlayTsunami;
	private static ArrayList<OverlayItem> overlayStorm;
	
	/**
	 * Guard for initialize(): true until the first call allocates storage, then false so later
	 * calls keep the existing lists; setting it back to true makes the next call replace
	 * everything with empty ones.
	 */
	public static boolean firsttime = true ; 
	public static boolean alive = false ; 
	
	//Background at first show
	public static Drawable today_background;
	public static String today_background_url;
	/**
	 * Raised by setWeatherObjectDetail on day 0 with each new today_background_url; nothing in
	 * this class lowers it again.
	 */
	public static boolean today_background_change;
	//citys_name_thai
	public static String today_textView_cityname;
	//temp_current
	public static String today_textView_temperature_current_today;
	//show_date
	public static String[] today_textView_Day;
	public static String[] today_textView_Month;
	//cond_sign
	public static String[] today_imageView_Day;
	//cond_data
	public static String[] today_textView_detail;
	//H:temp_h L:temp_l
	public static String[] today_textView_temperature;
	//humidity
	public static String[] today_textView_humid;
	//wind_condition
	public static String[] today_textView_wind;
	
	//Background at temperature display
	public static Drawable temp_background;
	/**
	 * Replaced on day 0 by setWeatherObjectDetailTemp, which also sets temp_background to null
	 * instead of raising a change flag.
	 */
	public static String temp_background_url;
	//citys_name_thai
	public static String temp_textView_cityname;
	//temp_current
	public static String temp_textView_temperature_current_today;
	//show_date
	public static String[] temp_textView_Day;
	public static String[] temp_textView_Month;
	//cond_sign
	public static String[] temp_imageView_Day;
	//cond_data
	public static String[] temp_textView_detail;
	//H:temp_h L:temp_l
	public static String[] temp_textView_temperature;
	//humidity
	public static String[] temp_textView_humid;
	//wind_condition
	public static String[] temp_textView_wind;
	
	
	/**
	 * Null until XMLCityDetailHandler first finishes a current block; it is written only while
	 * null, so later parses leave it as it is.
	 */
	public static String date = null;
	
	//Newsdetail
	public static String newsdetail_id;
	public static String newsdetail_title;
	public static String newsdetail_date;
	public static String newsdetail_description;
	public static String newsdetail_by;

	//Marquee 
	public static String today_allnews = "";
	
	public static boolean load_thai_thumb_finished = false;
	public static boolean load_thai_region_thumb_finished = false;
	public static boolean load_thai_city_thumb_finished = false;
	public static boolean load_world_thumb_finished = false;
	
	/**
	 * Allocates every collection on the first call only, and must run before any news, overlay or
	 * detail method here, because those dereference the fields without a null check.
	 */
	public static void initialize()
	{
		//Only initialize for the first time.
		if(firsttime == true)
		{
			weatherObjectThaiCities = new ArrayList<WeatherObject>();
			weatherObjectThaiReigons = new ArrayList<WeatherObject>();
			weatherObjectWorld = new ArrayList<WeatherObject>();
			newsObjectNews = new ArrayList<NewsObject>();
			overlayEarthquake = new ArrayList<OverlayItem>();
			overlayTsunami = new ArrayList<OverlayItem>();
			overlayStorm = new ArrayList<OverlayItem>();
			
			// Each array has four slots, 0 for the current block's day and 1 to 3 for following
			// days; both detail setters index them directly, so a dayCount outside 0..3 throws
			// ArrayIndexOutOfBoundsException.
			today_textView_Day = new String[4];
			today_textView_Month = new String[4];
			today_textView_temperature = new String[4];
			today_textView_detail = new String[4];
			today_textView_humid = new String[4];
			today_textView_wind = new String[4];
			today_imageView_Day = new String[4];
			
			temp_textView_Day = new String[4];
			temp_textView_Month = new String[4];
			temp_textView_temperature = new String[4];
			temp_textView_detail = new String[4];
			temp_textView_humid = new String[4];
			temp_textView_wind = new String[4];
			temp_imageView_Day = new String[4];
			
			alive = true ;
			firsttime = false;
		}
	}
	
	/**
	 * Appends two WeatherObjects built with the no-argument constructor; does nothing before
	 * initialize().
	 */
	public static void addWeatherObjectThaiCities()
	{
		if (weatherObjectThaiCities != null)
		{
			weatherObjectThaiCities.add(new WeatherObject());
			weatherObjectThaiCities.add(new WeatherObject());
		}	
	}
	/**
	 * Passes humid and wind to the constructor ahead of the current temperature, which gets a
	 * degree sign appended: "32" becomes "32°", and null becomes "null°" through string
	 * concatenation.
	 */
	public static void addWeatherObjectThaiCities(String image_thumbnail,String icon_name,String link_uri,String city_id,String city_name,String weatherDetail_temperature,String weatherDetail_temperature_current,String weatherDetail_humid,String weatherDetail_wind)
	{
		if (weatherObjectThaiCities != null)
		{
			
			weatherObjectThaiCities.add(new WeatherObject(image_thumbnail,icon_name,link_uri,city_id,city_name,
			weatherDetail_temperature,weatherDetail_humid,weatherDetail_wind,weatherDetail_temperature_current+"°"));
		}	
	}
	/**
	 * Same as the no-argument Thai-city method, for the region list.
	 */
	public static void addWeatherObjectThaiReigons()
	{
		if (weatherObjectThaiReigons != null)
		{
			weatherObjectThaiReigons.add(new WeatherObject());
			weatherObjectThaiReigons.add(new WeatherObject());
		}	
	}
	/**
	 * Same argument order and degree suffix as the Thai-city overload, into the region list.
	 */
	public static void addWeatherObjectThaiReigons(String image_thumbnail,String icon_name,String link_uri,String city_id,String city_name,String weatherDetail_temperature,String weatherDetail_temperature_current,String weatherDetail_humid,String weatherDetail_wind)
	{
		if (weatherObjectThaiReigons != null)
		{
			weatherObjectThaiReigons.add(new WeatherObject(image_thumbnail,icon_name,link_uri,city_id,city_name,
			weatherDetail_temperature,weatherDetail_humid,weatherDetail_wind,weatherDetail_temperature_current+"°"));
		}	
	}
	/**
	 * Same as the no-argument Thai-city method, for the world list.
	 */
	public static void addWeatherObjectWorld()
	{
		if (weatherObjectWorld != null)
		{
			weatherObjectWorld.add(new WeatherObject());
			weatherObjectWorld.add(new WeatherObject());
		}	
	}
	/**
	 * Same argument order and degree suffix as the Thai-city overload, into the world list.
	 */
	public static void addWeatherObjectWorld(String image_thumbnail,String icon_name,String link_uri,String city_id,String city_name,String weatherDetail_temperature,String weatherDetail_temperature_current,String weatherDetail_humid,String weatherDetail_wind)
	{
		if (weatherObjectWorld != null)
		{
			weatherObjectWorld.add(new WeatherObject(image_thumbnail,icon_name,link_uri,city_id,city_name,
			weatherDetail_temperature,weatherDetail_humid,weatherDetail_wind,weatherDetail_temperature_current+"°"));
		}	
	}
	public static ArrayList<WeatherObject> getWeatherObjectThaiCities()
	{
		return weatherObjectThaiCities;
	}
	public static ArrayList<WeatherObject> getWeatherObjectThaiRegions()
	{
		return weatherObjectThaiReigons;
	}
	public static ArrayList<WeatherObject> getWeatherObjectWorld()
	{
		return weatherObjectWorld;
	}
	/**
	 * Appends "date: title | " to the marquee string, so an empty marquee with date D and title T
	 * becomes "D: T | "; the string only grows here and is never reset.
	 */
	public static void addNewsObject(String id,String title, String date,String by)
	{
		today_allnews = today_allnews + date + ": " + title  + " | ";
		newsObjectNews.add(new NewsObject(id,title,date,by));
	}
	public static ArrayList<NewsObject> getNewsObject()
	{
		return newsObjectNews;
	}	
	public static void addNewsDetailObject(String id,String title,String date,String description,String by)
	{
		newsdetail_id = id;
		newsdetail_title = title;
		newsdetail_date = date;
		newsdetail_description = description;
		newsdetail_by = by;
	}
	/**
	 * Joins title, date, description and by with newlines; a field never set prints as "null".
	 */
	public static String getNewsDetail()
	{
		return newsdetail_title + "\n" + newsdetail_date + "\n" + newsdetail_description + "\n" + newsdetail_by;
	}
	
	/**
	 * Day 0 also stores the city name, current temperature and background URL and raises
	 * today_background_change; for slots 1 to 3 those header arguments are ignored and only the
	 * per-day values are written.
	 */
	public static void setWeatherObjectDetail(int dayCount,
											String img_url,
											String citys_name_thai,
											String day,
											String month,
											String cond_sign,
											String cond_data,
											String temp_current,
											String temp,
											String humidity,
											String wind_condition)
	{
		//First element is today.
		if(dayCount == 0)
		{
			today_background_change = true;
			today_background_url = img_url;
			today_textView_cityname = citys_name_thai;
			today_textView_temperature_current_today = temp_current;
		}
		today_textView_Day [dayCount] = day;
		today_textView_Month [dayCount] = month;
		today_imageView_Day [dayCount] = cond_sign;
		today_textView_detail [dayCount] = cond_data;
		today_textView_temperature [dayCount] = temp;
		today_textView_humid [dayCount] = humidity;
		today_textView_wind [dayCount] = wind_condition;
	}
	
	/**
	 * Same as setWeatherObjectDetail but writes the temp_ arrays, and on day 0 clears
	 * temp_background.
	 */
	public static void setWeatherObjectDetailTemp(int dayCount,
											String img_url,
											String citys_name_thai,
											String day,
											String month,
											String cond_sign,
											String cond_data,
											String temp_current,
											String temp,
											String humidity,
											String wind_condition)
	{
		//First element is today.
		if(dayCount == 0)
		{	
			temp_background = null;
			temp_background_url = img_url;
			temp_textView_cityname = citys_name_thai;
			temp_textView_temperature_current_today = temp_current;
		}
		temp_textView_Day [dayCount] = day;
		temp_textView_Month [dayCount] = month;
		temp_imageView_Day [dayCount] = cond_sign;
		temp_textView_detail [dayCount] = cond_data;
		temp_textView_temperature [dayCount] = temp;
		temp_textView_humid [dayCount] = humidity;
		temp_textView_wind [dayCount] = wind_condition;
	}
	
	/**
	 * Converts degrees to the integer microdegrees GeoPoint takes by multiplying by 1E6 and
	 * truncating toward zero: 13.7563 gives 13756300. Location is the title, and the snippet puts
	 * time, size and deep on separate lines.
	 */
	public static void addWeatherObjectRiskEarthquake(String location,String time,String size,String deep,double lat,double lng)
	{
		overlayEarthquake.add(new OverlayItem(new GeoPoint((int)(lat * 1E6), (int)(lng * 1E6)),
				location,
				time + "\n" + size + "\n" + deep ));
	}
	public static ArrayList<OverlayItem> getOverlayEarthquake()
	{
		return overlayEarthquake;
	}
	
	/**
	 * Same conversion and snippet layout as the earthquake method, into the tsunami list.
	 */
	public static void addWeatherObjectRiskTsunami(String location,String time,String size,String deep,double lat,double lng)
	{
		overlayTsunami.add(new OverlayItem(new GeoPoint((int)(lat * 1E6), (int)(lng * 1E6)),
										   location,
										   time + "\n" + size + "\n" + deep ));
	}
	public static ArrayList<OverlayItem> getOverlayTsunami()
	{
		return overlayTsunami;
	}
	
	/**
	 * Same conversion and snippet layout as the earthquake method, into the storm list.
	 */
	public static void addWeatherObjectRiskStorm(String location,String time,String size,String deep,double lat,double lng)
	{
		overlayStorm.add(new OverlayItem(new GeoPoint((int)(lat * 1E6), (int)(lng * 1E6)),
				   					   location,
				   					   time + "\n" + size + "\n" + deep ));
	}
	public static ArrayList<OverlayItem> getOverlayStorm()
	{
		return overlayStorm;
	}
}
