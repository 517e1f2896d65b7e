/*
 * SAX handler that turns a city detail feed into today's and the following days' forecast entries
 * in WeatherObjectFactory. characters() gathers each element's text, and on close it is trimmed
 * and stored in one shared ParsedXMLCityDetailDataSet. Closing current copies that record into
 * slot 0 of the today_ arrays, and each closing item copies it into the next slot, from 1 upward.
 * WeatherObjectFactory.initialize() must have run before parsing, since the slots are its
 * four-element arrays.
 */
package com.alrovio.mobile.android.hskywatch.xml;

import com.alrovio.mobile.android.hskywatch.data.CalendarResourceFactory;
import com.alrovio.mobile.android.hskywatch.data.WeatherObjectFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XMLCityDetailHandler extends DefaultHandler{

	private String data;
	/**
	 * Name of the most recently opened element, which can differ from the element being closed.
	 */
	private String tag;
	/**
	 * True between current's opening and closing tags; only then are the header fields (id, name,
	 * timezone, gmt, image) stored.
	 */
	private boolean bool_today = false;
	/**
	 * Items closed so far in the current datas block; the next one is written to slot count+1.
	 */
	private int count = 0;
	private ParsedXMLCityDetailDataSet parsedXMLCityDetailDataSet = new ParsedXMLCityDetailDataSet();

	public ParsedXMLCityDetailDataSet getParsedData() {
		return parsedXMLCityDetailDataSet;
	}

	@Override
	public void startDocument() throws SAXException {
		// A fresh record per document, so getParsedData after a parse returns that parse's values.
		parsedXMLCityDetailDataSet = new ParsedXMLCityDetailDataSet();
	}

    @Override
    public void endDocument() throws SAXException {
        // Nothing to do
    }
    
    /** Gets be called on opening tags like:
     * <tag>
     * Can provide attribute(s), when xml was like:
     * <tag attribute="attributeValue">*/
    @Override
    public void startElement(String namespaceURI, String localName, 
              String qName, Attributes atts) throws SAXException {
    	
    	tag = localName;
    	data = "";
    	if(localName.equals("current")){
    		bool_today = true;
    	}
    	else if(localName.equals("datas")){
    		count = 0;
    	}
    }
    
    /** Gets be called on closing tags like:
     * </tag> */
    @Override
    public void endElement(String namespaceURI, String localName, String qName) 
              throws SAXException {
    	// Fields are matched on tag, not localName. When a container closes after its last child,
    	// tag still names that child and data still holds its text plus whitespace that trim
    	// removes, so the same value is simply written again.
    	data = data.trim();
    	if(bool_today){
    		if(tag.equals("citys_id"))
    			parsedXMLCityDetailDataSet.setCitys_id(data);
    		else if(tag.equals("citys_name_thai"))
    			parsedXMLCityDetailDataSet.setCitys_name_thai(data);
    		else if(tag.equals("timezone"))
    			parsedXMLCityDetailDataSet.setTimezone(data);
    		else if(tag.equals("gmt"))
    			parsedXMLCityDetailDataSet.setGmt(data);
    		else if(tag.equals("img_full"))
    			parsedXMLCityDetailDataSet.setImg_url(data);    		
    	}
    	
    	if(tag.equals("show_date"))
			parsedXMLCityDetailDataSet.setShow_date(data);
		else if(tag.equals("temp_h"))
			parsedXMLCityDetailDataSet.setTemp_h(data);
		else if(tag.equals("temp_l"))
			parsedXMLCityDetailDataSet.setTemp_l(data);
		else if(tag.equals("temp_current"))
			parsedXMLCityDetailDataSet.setTemp_current(data);
		else if(tag.equals("humidity"))
			parsedXMLCityDetailDataSet.setHumidity(data);
		else if(tag.equals("wind_condition"))
			parsedXMLCityDetailDataSet.setWind_condition(data);
		else if(tag.equals("cond_data"))
			parsedXMLCityDetailDataSet.setCond_data(data);
		else if(tag.equals("cond_sign"))
			parsedXMLCityDetailDataSet.setCond_sign(data);
    	
    	// bool_today is cleared before copying out, so later items cannot overwrite the header
    	// fields.
    	if(localName.equals("current")){
    		bool_today = false;
    		updateToday();
    	}
    	else if(localName.equals("item")){
    		// The first item goes to slot 1, after today's slot 0; with four slots, a fourth item
    		// in one datas block would index 4 and throw ArrayIndexOutOfBoundsException.
    		updateTomorrow(count+1);
    		count++;
    	}
    	else if(localName.equals("datas")){
    		count = 0;
    	}
    }
    
    /**
     * Sets WeatherObjectFactory.date only while it is null, as
     * CalendarResourceFactory.getDayName() followed directly by show_date with no separator, then
     * writes slot 0 including the header values.
     */
    private void updateToday()
    {		    	
    	//Update Today		
    	//Update Date 
    	if(WeatherObjectFactory.date == null)
    	{
    		//First time entered
    		WeatherObjectFactory.date = CalendarResourceFactory.getDayName() + parsedXMLCityDetailDataSet.getShow_date();
    	}		
    	//First update
    	WeatherObjectFactory.setWeatherObjectDetail(0,
    			parsedXMLCityDetailDataSet.getImg_url(),
				parsedXMLCityDetailDataSet.getCitys_name_thai(),
				parsedXMLCityDetailDataSet.getDay(),
				parsedXMLCityDetailDataSet.getMonth(),
				parsedXMLCityDetailDataSet.getCond_sign(),
				parsedXMLCityDetailDataSet.getCond_data(),
				parsedXMLCityDetailDataSet.getTemp_current(),
				parsedXMLCityDetailDataSet.getTemp(),
				parsedXMLCityDetailDataSet.getHumidity(),
				parsedXMLCityDetailDataSet.getWind_condition());
    }    
    /**
     * The null image, name and current-temperature arguments are harmless because
     * setWeatherObjectDetail reads them only for slot 0.
     */
    private void updateTomorrow(int i)
    {
    	WeatherObjectFactory.setWeatherObjectDetail(i,
    			null,
				null,
				parsedXMLCityDetailDataSet.getDay(),
				parsedXMLCityDetailDataSet.getMonth(),
				parsedXMLCityDetailDataSet.getCond_sign(),
				parsedXMLCityDetailDataSet.getCond_data(),
				null,
				parsedXMLCityDetailDataSet.getTemp(),
				parsedXMLCityDetailDataSet.getHumidity(),
				parsedXMLCityDetailDataSet.getWind_condition());
    }

    /** Gets be called on the following structure:
     * <tag>characters</tag> */
    @Override
    public void characters(char ch[], int start, int length) {
    	// SAX may deliver one element's text in several chunks, so each chunk is appended rather
    	// than assigned.
    	data += new String(ch, start, length);
    } 
}
