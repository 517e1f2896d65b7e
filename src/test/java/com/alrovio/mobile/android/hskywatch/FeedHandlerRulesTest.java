/*
 * Feeds small XML strings to the SAX handlers and reads the results from WeatherObjectFactory's
 * static fields, which the handlers fill. Because those fields are shared across tests, the
 * factory is reset before each one. The city detail test checks that the current block fills the
 * first of four slots and each datas item fills the next slot. The risk test checks which layer
 * each item joins and how marker titles and snippets are built. The region test checks that one
 * handler fills the temp slots from a region item, and from a city document too.
 */
package com.alrovio.mobile.android.hskywatch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alrovio.mobile.android.hskywatch.data.WeatherObjectFactory;
import com.alrovio.mobile.android.hskywatch.xml.XMLCityDetailHandler;
import com.alrovio.mobile.android.hskywatch.xml.XMLRiskHandler;
import com.alrovio.mobile.android.hskywatch.xml.XMLTempCityDetailHandler;
import com.google.android.maps.OverlayItem;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Before;
import org.junit.Test;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/** The feed handlers' rules: Today's four slots, the tsunami split, and the region branch. */
public class FeedHandlerRulesTest {

    @Before
    public void emptyFactory() {
        // firsttime and date are reset before initialize, so each test starts from a fresh factory
        // rather than the previous test's parse.
        WeatherObjectFactory.firsttime = true;
        WeatherObjectFactory.date = null;
        WeatherObjectFactory.initialize();
    }

    private static void parse(DefaultHandler handler, String xml) throws Exception {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        // Namespace awareness makes the parser fill the localName argument of the handler
        // callbacks.
        factory.setNamespaceAware(true);
        XMLReader reader = factory.newSAXParser().getXMLReader();
        reader.setContentHandler(handler);
        // Parsing is synchronous, so every callback has run by the time the assertions read the
        // factory.
        reader.parse(new InputSource(new StringReader(xml)));
    }

    /**
     * Only the date, icon and high vary, and low is always 20, so a high of "34" gives "H:34°
     * L:20°".
     */
    private static String day(String date, String sign, String high) {
        return "<show_date>" + date + "</show_date><temp_h>" + high + "</temp_h><temp_l>20</temp_l>"
                + "<humidity>60%</humidity><wind_condition>5 km/h</wind_condition>"
                + "<cond_data>x</cond_data><cond_sign>" + sign + "</cond_sign>";
    }

    @Test
    public void cityDetailFillsTodayThenThreeDays() throws Exception {
        // One current block and three items fill four slots: current goes to slot 0 and the items
        // go to slots 1 to 3 in document order.
        parse(new XMLCityDetailHandler(), "<r><current><citys_id>1</citys_id><citys_name_thai>A</citys_name_thai>"
                + "<img_full>http://h/a.png</img_full><temp_current>30</temp_current>" + day("1 Jan", "sunny.png", "31")
                + "</current><datas><item>" + day("2 Jan", "rain.png", "32") + "</item><item>" + day("3 Jan", "fog.png", "33")
                + "</item><item>" + day("4 Jan", "icy.png", "34") + "</item></datas></r>");
        assertEquals("A", WeatherObjectFactory.today_textView_cityname);
        assertEquals("30", WeatherObjectFactory.today_textView_temperature_current_today);
        assertEquals("http://h/a.png", WeatherObjectFactory.today_background_url);
        assertTrue(WeatherObjectFactory.today_background_change);
        // date ends with the current block's show_date.
        assertTrue(WeatherObjectFactory.date.endsWith("1 Jan"));
        // Each show_date is split into a day number and a month name across the slots.
        assertArrayEquals(new String[] {"1", "2", "3", "4"}, WeatherObjectFactory.today_textView_Day);
        assertArrayEquals(new String[] {"Jan", "Jan", "Jan", "Jan"}, WeatherObjectFactory.today_textView_Month);
        assertArrayEquals(new String[] {"sunny.png", "rain.png", "fog.png", "icy.png"}, WeatherObjectFactory.today_imageView_Day);
        // Slot 3 comes from the last item: high 34 and the fixed low 20.
        assertEquals("H:34° L:20°", WeatherObjectFactory.today_textView_temperature[3]);
    }

    @Test
    public void tsunamiNoticesAreSplitFromEarthquakes() throws Exception {
        // The first item's msg_tsunami_time is the fixed Thai string, and it becomes only an
        // earthquake marker. The second item, with t3, becomes only a tsunami marker.
        parse(new XMLRiskHandler(), "<r><head_title>List Event</head_title>"
                + "<item><lat>19.5</lat><lon>99.5</lon><earthquake_time>t1</earthquake_time>"
                + "<earthquake_location>Chiang Rai</earthquake_location><earthquake_size>4.1</earthquake_size>"
                + "<deep>10 km</deep><msg_tsunami_time>ไม่ระบุ</msg_tsunami_time><warning>-</warning><watch>-</watch></item>"
                + "<item><lat>3.3</lat><lon>95.9</lon><earthquake_time>t2</earthquake_time>"
                + "<earthquake_location>Sumatra</earthquake_location><earthquake_size>7.4</earthquake_size>"
                + "<deep>30 km</deep><msg_tsunami_time>t3</msg_tsunami_time><warning>coast</warning><watch>go up</watch></item></r>");
        // A second handler fed a storm list adds storm markers, and the earthquake and tsunami
        // results from the first parse remain.
        parse(new XMLRiskHandler(), "<r><head_title>List Storm</head_title><item><lat>12.5</lat><lon>113.2</lon>"
                + "<date>t4</date><storm_name>Washi</storm_name><storm_level>TS</storm_level><storm_speed>75</storm_speed></item></r>");
        assertEquals(1, WeatherObjectFactory.getOverlayEarthquake().size());
        OverlayItem quake = WeatherObjectFactory.getOverlayEarthquake().get(0);
        assertEquals("Chiang Rai", quake.getTitle());
        // An earthquake marker's title is the location, and its snippet joins time, size and deep
        // with newlines.
        assertEquals("t1\n4.1\n10 km", quake.getSnippet());
        // Coordinates are stored in millionths of a degree, so 19.5 becomes 19500000.
        assertEquals(19500000, quake.getPoint().getLatitudeE6());
        assertEquals(1, WeatherObjectFactory.getOverlayTsunami().size());
        OverlayItem tsunami = WeatherObjectFactory.getOverlayTsunami().get(0);
        assertEquals("t3", tsunami.getTitle());
        // A tsunami marker's title is msg_tsunami_time, and its snippet joins earthquake_time,
        // warning and watch.
        assertEquals("t2\ncoast\ngo up", tsunami.getSnippet());
        assertEquals("Washi", WeatherObjectFactory.getOverlayStorm().get(0).getTitle());
        // A storm marker's title is storm_name, and its snippet joins date, level and speed.
        assertEquals("t4\nTS\n75", WeatherObjectFactory.getOverlayStorm().get(0).getSnippet());
    }

    @Test
    public void regionDetailFillsTheFirstTempSlot() throws Exception {
        // One handler instance is reused for two documents of different shapes.
        XMLTempCityDetailHandler handler = new XMLTempCityDetailHandler();
        // A region item fills slot 0 of the temp_ fields: forcast becomes the detail, cond_sign
        // the icon, and the day part of show_date the day.
        parse(handler, "<r><item><region_id>3</region_id><region_name>Central</region_name>"
                + "<show_date>5 Feb</show_date><temp_h>33</temp_h><temp_l>24</temp_l><temp_current>31</temp_current>"
                + "<humidity>70%</humidity><wind_condition>9 km/h</wind_condition><forcast>Hot</forcast>"
                + "<cond_sign>haze.png</cond_sign><img_full>http://h/c.png</img_full></item></r>");
        assertEquals("Central", WeatherObjectFactory.temp_textView_cityname);
        assertEquals("31", WeatherObjectFactory.temp_textView_temperature_current_today);
        assertEquals("http://h/c.png", WeatherObjectFactory.temp_background_url);
        assertEquals("Hot", WeatherObjectFactory.temp_textView_detail[0]);
        assertEquals("haze.png", WeatherObjectFactory.temp_imageView_Day[0]);
        assertEquals("5", WeatherObjectFactory.temp_textView_Day[0]);
        assertEquals("H:33° L:24°", WeatherObjectFactory.temp_textView_temperature[0]);

        // The same handler given a city document takes its current block for slot 0 and puts the
        // first datas item in slot 1.
        parse(handler, "<r><current><citys_id>7</citys_id><citys_name_thai>B</citys_name_thai>"
                + "<img_full>http://h/b.png</img_full><temp_current>29</temp_current>" + day("6 Feb", "sunny.png", "30")
                + "</current><datas><item>" + day("7 Feb", "rain.png", "31") + "</item></datas></r>");
        assertEquals("B", WeatherObjectFactory.temp_textView_cityname);
        assertEquals("rain.png", WeatherObjectFactory.temp_imageView_Day[1]);
    }
}
