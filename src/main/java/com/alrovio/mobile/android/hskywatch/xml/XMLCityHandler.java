/*
 * Parses a SAX stream of city or region weather listings into one reused record and hands each
 * finished item to WeatherObjectFactory. startElement notes the open tag and empties the text
 * buffer, characters appends text, and endElement copies the trimmed text into the record field
 * chosen by that tag. The head_title text picks the target list, and each closing item tag pushes
 * the record's values into it. The record is not cleared between items, so a tag missing from one
 * item keeps the previous item's value.
 */
package com.alrovio.mobile.android.hskywatch.xml;

import com.alrovio.mobile.android.hskywatch.data.WeatherObjectFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XMLCityHandler extends DefaultHandler {

	// ===========================================================
	// Fields
	// ===========================================================

	private ParsedXMLCityDataSet parsedXMLCityDataSet = new ParsedXMLCityDataSet();

	/**
	 * Text of the open element; characters may deliver it in several chunks, so it builds up until
	 * the closing tag.
	 */
	private String data;
	/**
	 * Local name of the most recently opened element; it is not changed on close, so while a
	 * parent closes it still names that parent's last child.
	 */
	private String tag;
	/**
	 * Listing title from head_title; it has to be read before the first closing item tag, where
	 * endElement compares it.
	 */
	private String page;

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	public ParsedXMLCityDataSet getParsedData() {
		return this.parsedXMLCityDataSet;
	}

	// ===========================================================
	// Methods
	// ===========================================================

	@Override
	public void startDocument() throws SAXException {
		this.parsedXMLCityDataSet = new ParsedXMLCityDataSet();
	}

	@Override
	public void endDocument() throws SAXException {
		// Nothing to do
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		tag = localName;
		data = "";
	}

	/** Gets be called on closing tags like: </tag> */
	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		// Trimming drops the whitespace between tags. When item closes, tag still names its last
		// child and data holds that child's text plus whitespace, so after trim the same field is
		// set again to the same value.
		data = data.trim();
		if (tag.equals("head_title")) {
			this.page = data;
		} else if (tag.equals("citys_id") || tag.equals("region_id")) {
			parsedXMLCityDataSet.setCitys_id(data);
		} else if (tag.equals("citys_name_thai")
				|| tag.equals("region_name")) {
			parsedXMLCityDataSet.setCitys_name_thai(data);
		} else if (tag.equals("citys_name_eng")) {
			parsedXMLCityDataSet.setCitys_name_eng(data);
		} else if (tag.equals("continent_id")) {
			parsedXMLCityDataSet.setContinent_id(data);
		} else if (tag.equals("continent_name")) {
			parsedXMLCityDataSet.setContinent_name(data);
		} else if (tag.equals("temp_h")) {
			parsedXMLCityDataSet.setTemp_h(data);
		} else if (tag.equals("temp_l")) {
			parsedXMLCityDataSet.setTemp_l(data);
		} else if (tag.equals("temp_current")) {
			parsedXMLCityDataSet.setTemp_current(data);
		} else if (tag.equals("humidity")) {
			parsedXMLCityDataSet.setHumidity(data);
		} else if (tag.equals("wind_condition")) {
			parsedXMLCityDataSet.setWind_condition(data);
		} else if (tag.equals("cond_data")) {
			parsedXMLCityDataSet.setCond_data(data);
		} else if (tag.equals("cond_sign")) {
			parsedXMLCityDataSet.setCond_sign(data);
		} else if (tag.equals("thumbnail")) {
			parsedXMLCityDataSet.setThumbnail(data);
		} else if (tag.equals("link_detail")) {
			parsedXMLCityDataSet.setLink_detail(data);
		}
		// Only these three titles lead to an insert; an item under any other head_title is read
		// but not stored.
		if (localName.equals("item")) {
			// data set complete
			if (page.equals("List Citys of Thailand")) {
				insertThaiCityItem();
			} else if (page.equals("List Regions of Thailand")) {
				insertThaiRegionItem();
			} else if (page.equals("List Citys of Earth")) {
				insertWorldItem();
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

	// Insert ThaiCity item to WeatherObjectFactory
	private void insertThaiCityItem() {
		// All three inserts pass the same nine record values and differ only in the factory list
		// they fill.
		WeatherObjectFactory.addWeatherObjectThaiCities(
				parsedXMLCityDataSet.getThumbnail(),
				parsedXMLCityDataSet.getCond_sign(),
				parsedXMLCityDataSet.getLink_detail(),
				parsedXMLCityDataSet.getCitys_id(),
				parsedXMLCityDataSet.getCitys_name_thai(),
				parsedXMLCityDataSet.getTemp(),
				parsedXMLCityDataSet.getTemp_current(),
				parsedXMLCityDataSet.getHumidity(),
				parsedXMLCityDataSet.getWind_condition());
	}

	// Insert ThaiRegionItem to WeatherObjectFactory
	private void insertThaiRegionItem() {
		WeatherObjectFactory.addWeatherObjectThaiReigons(
				parsedXMLCityDataSet.getThumbnail(),
				parsedXMLCityDataSet.getCond_sign(),
				parsedXMLCityDataSet.getLink_detail(),
				parsedXMLCityDataSet.getCitys_id(),
				parsedXMLCityDataSet.getCitys_name_thai(),
				parsedXMLCityDataSet.getTemp(),
				parsedXMLCityDataSet.getTemp_current(),
				parsedXMLCityDataSet.getHumidity(),
				parsedXMLCityDataSet.getWind_condition());
	}

	// Insert WorldItem to WeatherObjectFactory
	private void insertWorldItem() {
		WeatherObjectFactory.addWeatherObjectWorld(
				parsedXMLCityDataSet.getThumbnail(),
				parsedXMLCityDataSet.getCond_sign(),
				parsedXMLCityDataSet.getLink_detail(),
				parsedXMLCityDataSet.getCitys_id(),
				parsedXMLCityDataSet.getCitys_name_thai(),
				parsedXMLCityDataSet.getTemp(),
				parsedXMLCityDataSet.getTemp_current(),
				parsedXMLCityDataSet.getHumidity(),
				parsedXMLCityDataSet.getWind_condition());
	}
}
