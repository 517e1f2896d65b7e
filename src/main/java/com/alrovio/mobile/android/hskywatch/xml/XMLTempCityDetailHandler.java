/*
 * Parses a city or region weather detail XML stream with SAX and writes day slots into
 * WeatherObjectFactory through setWeatherObjectDetailTemp. Opening citys_id or region_id switches
 * between city and region mode, opening current starts today's block, and opening datas restarts
 * the forecast counter. In city mode the current block closes into slot 0 with name and image, and
 * each later item closes into slots 1, 2 and onward with those and the current temperature left
 * null. In region mode every closing item writes slot 0. One record is reused, so values not sent
 * again carry into the next slot.
 */
package com.alrovio.mobile.android.hskywatch.xml;

import com.alrovio.mobile.android.hskywatch.data.WeatherObjectFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XMLTempCityDetailHandler extends DefaultHandler {

	// ===========================================================
	// Fields
	// ===========================================================

	private ParsedXMLCityDetailDataSet parsedXMLCityDetailDataSet;
	/**
	 * True after a region_id start tag and false after citys_id; it selects the mapping block and
	 * the store step.
	 */
	private boolean bool_region = false;
	/**
	 * True only between the current start and end tags; in city mode the id, name, timezone, gmt
	 * and image are read only in that span.
	 */
	private boolean bool_today = false;
	/**
	 * Number of forecast items closed since the last datas tag; startDocument resets neither this
	 * nor the flags.
	 */
	private int count = 0;

	private String data;
	private String tag;

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	public ParsedXMLCityDetailDataSet getParsedData() {
		return this.parsedXMLCityDetailDataSet;
	}

	// ===========================================================
	// Methods
	// ===========================================================

	@Override
	public void startDocument() throws SAXException {
		this.parsedXMLCityDetailDataSet = new ParsedXMLCityDetailDataSet();
	}

	@Override
	public void endDocument() throws SAXException {
		// Nothing to do
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		tag = localName; 
		if(localName.equals("current")){
			bool_today = true;
		}else if(localName.equals("citys_id")){
			bool_region = false;
		}else if(localName.equals("region_id")){
			bool_region = true;
		}else if(localName.equals("datas")){
			count = 0;
		}
		data = "";
	}

	/** Gets be called on closing tags like: </tag> */
	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		// While a parent such as item closes, tag still names its last child, whose branch reruns
		// with the same trimmed text.
		data = data.trim();
		if(!bool_region){
			if(bool_today){
				if (tag.equals("citys_id")) {
					parsedXMLCityDetailDataSet.setCitys_id(data);
				}else if(tag.equals("citys_name_thai")) {
					parsedXMLCityDetailDataSet.setCitys_name_thai(data);
				} else if(tag.equals("timezone")){
					parsedXMLCityDetailDataSet.setTimezone(data);
				}else if(tag.equals("gmt")){
					parsedXMLCityDetailDataSet.setGmt(data);
				}else if(tag.equals("img_full")){
					parsedXMLCityDetailDataSet.setImg_url(data);
				}
			}
			
			// Outside the current block these tags belong to forecast items and overwrite values
			// left from today or the previous day.
			if (tag.equals("show_date")){
				parsedXMLCityDetailDataSet.setShow_date(data);
			}else if (tag.equals("temp_h")) {
				parsedXMLCityDetailDataSet.setTemp_h(data);
			} else if (tag.equals("temp_l")) {
				parsedXMLCityDetailDataSet.setTemp_l(data);
			} else if (tag.equals("temp_current")) {
				parsedXMLCityDetailDataSet.setTemp_current(data);
			} else if (tag.equals("humidity")) {
				parsedXMLCityDetailDataSet.setHumidity(data);
			} else if (tag.equals("wind_condition")) {
				parsedXMLCityDetailDataSet.setWind_condition(data);
			} else if (tag.equals("cond_data")) {
				parsedXMLCityDetailDataSet.setCond_data(data);
			} else if (tag.equals("cond_sign")) {
				parsedXMLCityDetailDataSet.setCond_sign(data);
			}
		}else{
			 //TAG CITY REGION
			if (tag.equals("region_id")) {
				parsedXMLCityDetailDataSet.setCitys_id(data);
			} else if (tag.equals("region_name")) {
				parsedXMLCityDetailDataSet.setCitys_name_thai(data);
			} else if (tag.equals("show_date")){
				parsedXMLCityDetailDataSet.setShow_date(data);
			} else if (tag.equals("temp_h")) {
				parsedXMLCityDetailDataSet.setTemp_h(data);
			} else if (tag.equals("temp_l")) {
				parsedXMLCityDetailDataSet.setTemp_l(data);
			} else if (tag.equals("temp_current")) {
				parsedXMLCityDetailDataSet.setTemp_current(data);
			} else if (tag.equals("humidity")) {
				parsedXMLCityDetailDataSet.setHumidity(data);
			} else if (tag.equals("wind_condition")) {
				parsedXMLCityDetailDataSet.setWind_condition(data);
			} else if (tag.equals("forcast")) {
				parsedXMLCityDetailDataSet.setCond_data(data);
			}else if (tag.equals("cond_sign")) {
				parsedXMLCityDetailDataSet.setCond_sign(data);
			}else if (tag.equals("img_full")) {
				parsedXMLCityDetailDataSet.setImg_url(data);
			}
		}

		if(!bool_region){
			// The current block closes before any item, so today is stored first, and clearing
			// bool_today keeps later items from rewriting id, name or image.
			if(localName.equals("current")){
				bool_today = false;
				updateToday();
			}else if (localName.equals("item")) {
				// Pre-increment numbers forecasts from 1: with count 0 after datas opens, the
				// first item goes to slot 1 and the second to slot 2, leaving slot 0 to today.
				updateTomorrow(++count);
			}else if(localName.equals("datas")){
				// Resetting on close as well as on open makes a later datas block number from 1
				// again.
				count = 0;
			}
		}else{
			 //TAG CITY REGION
			if (localName.equals("item")) {
				// Every region item is written to slot 0 again.
				updateRegion();
			} 
		}

	}

	/** Called to get tag characters ( ex:. <tag>CHARACTOR</tag> ) */
	@Override
	public void characters(char[] ch, int start, int length) {
		this.data += new String(ch, start, length);
	}

	// ===========================================================
	// Methods
	// ===========================================================

	// Stores the current day's weather at index 0
	private void updateToday() {
		WeatherObjectFactory.setWeatherObjectDetailTemp(0
				, parsedXMLCityDetailDataSet.getImg_url()
				, parsedXMLCityDetailDataSet.getCitys_name_thai()
				, parsedXMLCityDetailDataSet.getDay()
				, parsedXMLCityDetailDataSet.getMonth()
				, parsedXMLCityDetailDataSet.getCond_sign()
				, parsedXMLCityDetailDataSet.getCond_data()
				, parsedXMLCityDetailDataSet.getTemp_current()
				,parsedXMLCityDetailDataSet.getTemp()
				,parsedXMLCityDetailDataSet.getHumidity()
				,parsedXMLCityDetailDataSet.getWind_condition());
	}
	
	private void updateTomorrow(int count) {
		// Passes null for image, name and current temperature, which only today's slot carries.
		WeatherObjectFactory.setWeatherObjectDetailTemp(count 
				, null
				, null
				,parsedXMLCityDetailDataSet.getDay()
				,parsedXMLCityDetailDataSet.getMonth()
				,parsedXMLCityDetailDataSet.getCond_sign()
				,parsedXMLCityDetailDataSet.getCond_data()
				, null
				,parsedXMLCityDetailDataSet.getTemp()
				,parsedXMLCityDetailDataSet.getHumidity()
				,parsedXMLCityDetailDataSet.getWind_condition());
	}
	
	private void updateRegion() {
		WeatherObjectFactory.setWeatherObjectDetailTemp(0
				, parsedXMLCityDetailDataSet.getImg_url()
				, parsedXMLCityDetailDataSet.getCitys_name_thai()
				, parsedXMLCityDetailDataSet.getDay()
				, parsedXMLCityDetailDataSet.getMonth()
				, parsedXMLCityDetailDataSet.getCond_sign()
				, parsedXMLCityDetailDataSet.getCond_data()
				, parsedXMLCityDetailDataSet.getTemp_current()
				,parsedXMLCityDetailDataSet.getTemp()
				,parsedXMLCityDetailDataSet.getHumidity()
				,parsedXMLCityDetailDataSet.getWind_condition());
	}
	
	// Debug helper: concatenates the numeric code of each character
	public String getString(char[] str) {
		// Example: {'A','b'} gives "6598!", the codes 65 and 98 followed by the marker.
		String temp = "";
		for (int i = 0; i < str.length; i++) {
			try {
				temp += (int) str[i];
			} catch (Exception e) {
				temp += "?"+i;
			}
		}
		return temp+"!";
	}
}
