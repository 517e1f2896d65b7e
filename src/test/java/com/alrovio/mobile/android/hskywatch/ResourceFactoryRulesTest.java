/*
 * Tests CalendarResourceFactory and ImageResourceFactory by moving the JVM default time zone
 * instead of the clock, so the factory sees a chosen local hour. Before each test the factory is
 * reinitialised, and its private static calendar is taken by reflection so a test can set the
 * weekday directly. The default zone is restored after each test. The tests cover the day and
 * night icon names with their defaults, the night value, the once-only reporting of day/night and
 * date changes, and the weekday colours of the four slots.
 */
package com.alrovio.mobile.android.hskywatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alrovio.mobile.android.hskywatch.data.CalendarResourceFactory;
import com.alrovio.mobile.android.hskywatch.data.ImageResourceFactory;

import java.lang.reflect.Field;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The day/night icon names with their defaults, the weekday colours of the four slots, and the
 * day and day/night changes of a clock that runs on.
 */
public class ResourceFactoryRulesTest {
    /**
     * Captured before any test moves the zone, and restored after each test.
     */
    private final TimeZone zoneBefore = TimeZone.getDefault();
    /**
     * The current offset in hours, kept so a test can move the clock relative to it.
     */
    private int zone;
    private Calendar calendar;

    @Before
    public void takeTheFactorysCalendar() throws Exception {
        CalendarResourceFactory.firsttime = true;
        CalendarResourceFactory.initalize();
        // The private static calendar field is read so a test can set its weekday.
        Field field = CalendarResourceFactory.class.getDeclaredField("calendar");
        field.setAccessible(true);
        calendar = (Calendar) field.get(null);
    }

    @After
    public void restoreTheZone() {
        TimeZone.setDefault(zoneBefore);
    }

    /** Moves the clock by the default time zone, to the given hours east of UTC. */
    private void zone(int hours) {
        zone = hours;
        // "%+03d" always writes a sign and two digits: 7 gives "GMT+07:00" and -5 gives
        // "GMT-05:00".
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", hours)));
    }

    /** Moves the clock to the given hour of the day. */
    private void clockAt(int hour) {
        // The offset is kept between -12 and +11. With a UTC hour of 10 and a target of 17:
        // (17-10+12) mod 24 = 19, minus 12 gives +7. With a UTC hour of 20 and a target of 6:
        // (6-20+12) floorMod 24 = 22, minus 12 gives +10.
        zone(Math.floorMod(hour - OffsetDateTime.now(ZoneOffset.UTC).getHour() + 12, 24) - 12);
    }

    private void at(int hour) {
        clockAt(hour);
        // Called after the move so the getters that follow see the moved hour.
        CalendarResourceFactory.isDayNightChange();
    }

    /**
     * Restarts the factory at the current clock, making that moment the baseline for the change
     * checks.
     */
    private static void startAgain() {
        CalendarResourceFactory.firsttime = true;
        CalendarResourceFactory.initalize();
    }

    @Test
    public void theEveningAndTheNextDayAreSeenWhileTheAppRuns() {
        clockAt(17);
        startAgain();
        // Moving from 17 to 18 reports a change once, and the next call is false. 18 already
        // counts as night.
        assertFalse(CalendarResourceFactory.isDayNightChange());
        clockAt(18);
        assertTrue(CalendarResourceFactory.isDayNightChange());
        assertFalse(CalendarResourceFactory.isDayNightChange());
        assertEquals("&time=1", CalendarResourceFactory.getDayNightValue());

        clockAt(23);
        startAgain();
        assertFalse(CalendarResourceFactory.isDayChange());
        // Two hours east of 23 puts the local clock past midnight, so the date change is reported
        // once.
        zone(zone + 2);
        assertTrue(CalendarResourceFactory.isDayChange());
        assertFalse(CalendarResourceFactory.isDayChange());
    }

    @Test
    public void dayIconsByNameWithTheirDefaults() {
        // At 6 it is day. Names match case-sensitively, so "Rain.png" falls back to day_default,
        // and null gives day_sunny.
        at(6);
        assertEquals(0, CalendarResourceFactory.getDayNight());
        assertEquals(R.drawable.day_rain, ImageResourceFactory.getImageResourceFromString("rain.png"));
        assertEquals(R.drawable.day_thunderstorm, ImageResourceFactory.getImageResourceFromString("thunderstorm.png"));
        assertEquals(R.drawable.day_default, ImageResourceFactory.getImageResourceFromString("Rain.png"));
        assertEquals(R.drawable.day_sunny, ImageResourceFactory.getImageResourceFromString(null));
    }

    @Test
    public void nightIconsByNameWithTheirDefaults() {
        // At 18 it is night, and an unknown name gives night_default. null still gives day_sunny,
        // as in the day test.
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
        // Slot i takes the colour of the weekday i days ahead, wrapping from Saturday to Sunday.
        // From Monday, slot 2 falls on Wednesday, giving day4.
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
        assertEquals(R.drawable.day7, CalendarResourceFactory.getBackgroundResource(0));
        assertEquals(R.drawable.day1, CalendarResourceFactory.getBackgroundResource(1));
        assertEquals(R.drawable.day2, CalendarResourceFactory.getBackgroundResource(2));
        assertEquals(R.drawable.day3, CalendarResourceFactory.getBackgroundResource(3));
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        assertEquals(R.drawable.day4, CalendarResourceFactory.getBackgroundResource(2));
    }
}
