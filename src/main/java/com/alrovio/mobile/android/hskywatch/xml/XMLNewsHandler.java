/*
 * Parses a news list XML stream with SAX into one reused record and adds an entry to
 * WeatherObjectFactory at each closing item tag. Text chunks build up in data between a start tag
 * and its end tag, and endElement writes the trimmed text to the record field chosen by the last
 * opened tag. The factory call gets id, title, date and by; link_detail stays in the record
 * returned by getParsedData.
 */
package com.alrovio.mobile.android.hskywatch.xml;

import com.alrovio.mobile.android.hskywatch.data.WeatherObjectFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XMLNewsHandler extends DefaultHandler {

	// ===========================================================
	// Fields
	// ===========================================================

	private ParsedXMLNewsDataSet parsedXMLNewsDataSet = new ParsedXMLNewsDataSet();

	/**
	 * Text of the open element, built from possibly several characters calls and cleared at each
	 * start tag.
	 */
	private String data;
	/**
	 * Last opened element; closing a parent reruns the branch of its last child with the same
	 * text.
	 */
	private String tag;

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	public ParsedXMLNewsDataSet getParsedData() {
		return this.parsedXMLNewsDataSet;
	}

	// ===========================================================
	// Methods
	// ===========================================================

	@Override
	public void startDocument() throws SAXException {
		this.parsedXMLNewsDataSet = new ParsedXMLNewsDataSet();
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
		data = data.trim();
		if (tag.equals("news_id")) {
			parsedXMLNewsDataSet.setId(data);
		} else if (tag.equals("news_title")) {
			parsedXMLNewsDataSet.setTitle(data);
		} else if (tag.equals("news_date")) {
			parsedXMLNewsDataSet.setDate(data);
		} else if (tag.equals("annouce_by")) {
			parsedXMLNewsDataSet.setBy(data);
		} else if (tag.equals("link_detail")) {
			parsedXMLNewsDataSet.setLink(data);
		}
		// The record keeps values from earlier items, so an item lacking a tag is added with the
		// previous item's value for it.
		if (localName.equals("item")) {
			// data set complete
			insertNewsItem();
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

	// Insert NewsItem to WeatherObjectFactory
	private void insertNewsItem() {
		WeatherObjectFactory.addNewsObject(parsedXMLNewsDataSet.getId(),
				parsedXMLNewsDataSet.getTitle(),
				parsedXMLNewsDataSet.getDate(),
				parsedXMLNewsDataSet.getBy());
	}
}
