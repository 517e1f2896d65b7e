/*
 * Reads a news detail XML stream through SAX callbacks into one record and passes it to
 * WeatherObjectFactory each time an item element closes. startElement notes the open tag and
 * empties the buffer, characters appends text chunks, and endElement stores the trimmed text in
 * the field that tag names. The record is reused across items without being cleared.
 */
package com.alrovio.mobile.android.hskywatch.xml;

import com.alrovio.mobile.android.hskywatch.data.WeatherObjectFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XMLNewsDetailHandler extends DefaultHandler {

	// ===========================================================
	// Fields
	// ===========================================================

	private ParsedXMLNewsDetailDataSet parsedXMLNewsDetailDataSet = new ParsedXMLNewsDetailDataSet();

	/**
	 * Holds the open element's text across several characters calls; cleared at each start tag.
	 */
	private String data;
	/**
	 * Set only on open, so while item closes it still names item's last child.
	 */
	private String tag;

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	public ParsedXMLNewsDetailDataSet getParsedData() {
		return this.parsedXMLNewsDetailDataSet;
	}

	// ===========================================================
	// Methods
	// ===========================================================

	@Override
	public void startDocument() throws SAXException {
		this.parsedXMLNewsDetailDataSet = new ParsedXMLNewsDetailDataSet();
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
		// Because tag still names the last child, the closing item tag reruns that child's branch;
		// trim turns its text back into the same value.
		data = data.trim();

		if (tag.equals("news_id")) {
			parsedXMLNewsDetailDataSet.setId(data);
		} else if (tag.equals("news_title")) {
			parsedXMLNewsDetailDataSet.setTitle(data);
		} else if (tag.equals("news_date")) {
			parsedXMLNewsDetailDataSet.setDate(data);
		} else if (tag.equals("annouce_by")) {
			// The annouce_by element fills the record's by field.
			parsedXMLNewsDetailDataSet.setBy(data);
		} else if (tag.equals("news_description")) {
			parsedXMLNewsDetailDataSet.setDescription(data);
		}
		// End item
		if (localName.equals("item")) {
			// data set complete
			updateNewsDetail();
		}
	}

	/** Called to get tag characters ( ex:. <tag>CHARACTOR</tag> ) */
	@Override
	public void characters(char[] ch, int start, int length) {
		this.data += new String(ch, start, length);
	}


	// Update NewsDetail to WeatherObjectFactory
	private void updateNewsDetail() {
		WeatherObjectFactory.addNewsDetailObject(
				parsedXMLNewsDetailDataSet.getId(),
				parsedXMLNewsDetailDataSet.getTitle(),
				parsedXMLNewsDetailDataSet.getDate(),
				parsedXMLNewsDetailDataSet.getDescription(),
				parsedXMLNewsDetailDataSet.getBy());
	}
}
