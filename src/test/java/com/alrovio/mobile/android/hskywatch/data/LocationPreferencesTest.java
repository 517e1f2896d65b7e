/*
 * Checks that LocationPreferences returns fixed default coordinates before anything is stored, and
 * that a location set through one instance is read back, rounded, by a new instance over the same
 * application.
 */
package com.alrovio.mobile.android.hskywatch.data;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Bangkok until a location is kept, then the location to 5 decimals. */
@RunWith(RobolectricTestRunner.class)
public class LocationPreferencesTest {

    @Test
    public void keepsTheLastLocationWithBangkokDefaults() {
        LocationPreferences preferences = new LocationPreferences(RuntimeEnvironment.getApplication());
        assertEquals(13.767168f, preferences.getLatitude(), 0f);
        assertEquals(100.57020f, preferences.getLongitude(), 0f);
        // 18.7883449 reads back as 18.78834f and 98.98530111 as 98.98530f, matched with a delta of
        // 0.
        preferences.setLocation(18.7883449, 98.98530111);
        LocationPreferences again = new LocationPreferences(RuntimeEnvironment.getApplication());
        assertEquals(18.78834f, again.getLatitude(), 0f);
        assertEquals(98.98530f, again.getLongitude(), 0f);
    }
}
