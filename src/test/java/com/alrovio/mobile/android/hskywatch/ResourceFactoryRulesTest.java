package com.alrovio.mobile.android.hskywatch;

import static org.junit.Assert.assertEquals;

import com.alrovio.mobile.android.hskywatch.data.CalendarResourceFactory;
import com.alrovio.mobile.android.hskywatch.data.ImageResourceFactory;

import java.lang.reflect.Field;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;

/** The day/night icon names with their defaults, and the weekday colours of the four slots. */
public class ResourceFactoryRulesTest {
    private Calendar calendar;

    @Before
    public void takeTheFactorysCalendar() throws Exception {
        CalendarResourceFactory.firsttime = true;
        CalendarResourceFactory.initalize();
        Field field = CalendarResourceFactory.class.getDeclaredField("calendar");
        field.setAccessible(true);
        calendar = (Calendar) field.get(null);
    }

    private void at(int hour) {
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        CalendarResourceFactory.isDayNightChange();
    }

    @Test
    public void dayIconsByNameWithTheirDefaults() {
        at(6);
        assertEquals(0, CalendarResourceFactory.getDayNight());
        assertEquals(R.drawable.day_rain, ImageResourceFactory.getImageResourceFromString("rain.png"));
        assertEquals(R.drawable.day_thunderstorm, ImageResourceFactory.getImageResourceFromString("thunderstorm.png"));
        assertEquals(R.drawable.day_default, ImageResourceFactory.getImageResourceFromString("Rain.png"));
        assertEquals(R.drawable.day_sunny, ImageResourceFactory.getImageResourceFromString(null));
    }

    @Test
    public void nightIconsByNameWithTheirDefaults() {
        at(18);
        assertEquals(1, CalendarResourceFactory.getDayNight());
        assertEquals("&time=1", CalendarResourceFactory.getDayNightValue());
        assertEquals(R.drawable.night_rain, ImageResourceFactory.getImageResourceFromString("rain.png"));
        assertEquals(R.drawable.night_partly_cloudy, ImageResourceFactory.getImageResourceFromString("partly_cloudy.png"));
        assertEquals(R.drawable.night_default, ImageResourceFactory.getImageResourceFromString("cloud"));
        assertEquals(R.drawable.day_sunny, ImageResourceFactory.getImageResourceFromString(null));
    }

    @Test
    public void slotColoursWrapFromSaturdayToSunday() {
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
        assertEquals(R.drawable.day7, CalendarResourceFactory.getBackgroundResource(0));
        assertEquals(R.drawable.day1, CalendarResourceFactory.getBackgroundResource(1));
        assertEquals(R.drawable.day2, CalendarResourceFactory.getBackgroundResource(2));
        assertEquals(R.drawable.day3, CalendarResourceFactory.getBackgroundResource(3));
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        assertEquals(R.drawable.day4, CalendarResourceFactory.getBackgroundResource(2));
    }
}
