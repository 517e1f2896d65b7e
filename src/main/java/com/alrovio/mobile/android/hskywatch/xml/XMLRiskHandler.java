/*
 * Turns a SAX stream of storm or earthquake listings into risk entries in WeatherObjectFactory,
 * sorting each item into the storm, tsunami or earthquake list. bool_item is true between an
 * item's start and end tags, and bool_tsunami marks the item as a tsunami once its
 * msg_tsunami_time has other content. endElement fills one reused record from the trimmed text,
 * with storm and earthquake tags sharing fields, and the closing item tag picks the list from the
 * head_title text and the tsunami flag.
 */
package com.alrovio.mobile.android.hskywatch.xml;

import com.alrovio.mobile.android.hskywatch.data.WeatherObjectFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XMLRiskHandler extends DefaultHandler {

	// ===========================================================
	// Fields
	// ===========================================================

	private ParsedXMLRiskDataSet parsedXMLRiskDataSet = new ParsedXMLRiskDataSet();
	/**
	 * Set at an item start and cleared at its end, so tags outside items skip the first mapping
	 * block.
	 */
	private boolean bool_item = false;
	/**
	 * Cleared only at the next item start, not when an item ends.
	 */
	private boolean bool_tsunami = false;

	private String data;
	private String tag;
	/**
	 * Listing title from head_title; it has to be set before the first item closes.
	 */
	private String page;

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	public ParsedXMLRiskDataSet getParsedData() {
		return this.parsedXMLRiskDataSet;
	}

	// ===========================================================
	// Methods
	// ===========================================================

	@Override
	public void startDocument() throws SAXException {
		this.parsedXMLRiskDataSet = new ParsedXMLRiskDataSet();
	}

	@Override
	public void endDocument() throws SAXException {
		// Nothing to do
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		tag = localName;

		// Start item
		if (localName.equals("item")) {
			bool_item = true;
			bool_tsunami = false;
		}

		data = "";
	}

	/** Gets be called on closing tags like: </tag> */
	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		data = data.trim();

		if (localName.equals("head_title")) {
			this.page = data;
		}

		// Any msg_tsunami_time text other than this literal flags the item; the flag is set before
		// the tsunami block below, so this same call also stores the text as the header.
		if (localName.equals("msg_tsunami_time") && data.equals("ไม่ระบุ") == false) {
			bool_tsunami = true;
		}

		if (bool_item) {
			if (tag.equals("lat")) {
				// Double.parseDouble throws NumberFormatException on empty or non-numeric text,
				// and it propagates out of endElement.
				parsedXMLRiskDataSet.setLat(Double.parseDouble(data));
			} else if (tag.equals("lon")) {
				parsedXMLRiskDataSet.setLng(Double.parseDouble(data));
			} else if (tag.equals("earthquake_time") || tag.equals("date")) {
				parsedXMLRiskDataSet.setTime(data);
			} else if (tag.equals("earthquake_location")
					|| tag.equals("storm_name")) {
				parsedXMLRiskDataSet.setHeader(data);
			} else if (tag.equals("earthquake_size")
					|| tag.equals("storm_level")) {
				parsedXMLRiskDataSet.setDetail1(data);
			} else if (tag.equals("deep") || tag.equals("storm_speed")) {
				parsedXMLRiskDataSet.setDetail2(data);
			}
		}

		// For a tsunami item these tags overwrite the same fields; earthquake_time is written by
		// both blocks with the same value.
		if (bool_tsunami) {
			if (tag.equals("earthquake_time")) {
				parsedXMLRiskDataSet.setTime(data);
			} else if (tag.equals("msg_tsunami_time")) {
				parsedXMLRiskDataSet.setHeader(data);
			} else if (tag.equals("warning")) {
				parsedXMLRiskDataSet.setDetail1(data);
			} else if (tag.equals("watch")) {
				parsedXMLRiskDataSet.setDetail2(data);
			}
		}

		if (localName.equals("item")) {// สิ้นสุดรายการ item
			// data set complete
			bool_item = false;
			// A List Storm title wins over the tsunami flag, so storm pages never yield tsunami
			// entries; other items go to tsunami when flagged, else to earthquake.
			if (page.equals("List Storm")) {
				insertStormItem();
			} else if (bool_tsunami) {
				insertTsunamiItem();
			} else {
				insertEarthquakeItem();
			}
		}

	}

	/** Called to get tag characters ( ex:. <tag>CHARACTOR</tag> ) */
	@Override
	public void characters(char[] ch, int start, int length) {
		this.data += new String(ch, start, length);
	}

	// Insert StormItem to WeatherObjectFactory
	private void insertStormItem() {
		WeatherObjectFactory.addWeatherObjectRiskStorm(
				parsedXMLRiskDataSet.getLocation(),
				parsedXMLRiskDataSet.getTime(), parsedXMLRiskDataSet.getSize(),
				parsedXMLRiskDataSet.getDeep(), parsedXMLRiskDataSet.getLat(),
				parsedXMLRiskDataSet.getLng());

	}

	// Insert TsunamiItem to WeatherObjectFactory
	private void insertTsunamiItem() {
		WeatherObjectFactory.addWeatherObjectRiskTsunami(
				parsedXMLRiskDataSet.getLocation(),
				parsedXMLRiskDataSet.getTime(), parsedXMLRiskDataSet.getSize(),
				parsedXMLRiskDataSet.getDeep(), parsedXMLRiskDataSet.getLat(),
				parsedXMLRiskDataSet.getLng());
	}

	// Insert EarthquakeItem to WeatherObjectFactory
	private void insertEarthquakeItem() {
		WeatherObjectFactory.addWeatherObjectRiskEarthquake(
				parsedXMLRiskDataSet.getLocation(),
				parsedXMLRiskDataSet.getTime(), parsedXMLRiskDataSet.getSize(),
				parsedXMLRiskDataSet.getDeep(), parsedXMLRiskDataSet.getLat(),
				parsedXMLRiskDataSet.getLng());
	}
}
