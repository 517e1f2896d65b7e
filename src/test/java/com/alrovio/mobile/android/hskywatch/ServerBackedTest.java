package com.alrovio.mobile.android.hskywatch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.alrovio.mobile.android.hskywatch.data.CalendarResourceFactory;
import com.alrovio.mobile.android.hskywatch.data.WeatherObjectFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Host;
import stubserver.StubServer;

/**
 * Starts the stub server for each test, grants the manifest's permissions, and clears the app's
 * process-wide state, which would otherwise carry over from the test before.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerBackedTest {
    protected StubServer server;
    protected LoadingActivity loading;

    @Before
    public void startServer() throws Exception {
        // Statics survive between tests in the same JVM, so each field the app reads at start is
        // set back by hand. A field left out keeps what the previous test loaded.
        WeatherObjectFactory.firsttime = true;
        WeatherObjectFactory.date = null;
        WeatherObjectFactory.today_allnews = "";
        WeatherObjectFactory.today_background = null;
        WeatherObjectFactory.load_thai_thumb_finished = false;
        WeatherObjectFactory.load_thai_region_thumb_finished = false;
        WeatherObjectFactory.load_thai_city_thumb_finished = false;
        WeatherObjectFactory.load_world_thumb_finished = false;
        CalendarResourceFactory.firsttime = true;
        // A test that sets stub.blocklist leaves it set for the JVM, so it is cleared here before
        // the next test's access check.
        System.clearProperty("stub.blocklist");
        server = StubServer.start();
        Host.grantPermissions();
    }

    @After
    public void stopServer() {
        // This also runs after a test has already stopped the server itself, as
        // serverDownShowsTheConnectionError does.
        server.stop();
    }

    /** Runs LoadingActivity until it opens Today, and opens Today. */
    protected Activity openToday() throws Exception {
        // The fix is stored as the last known location, not moved to, and before launch, so
        // LoadingActivity finds it when it first asks.
        locate(13.75, 100.55, false);
        // The field is kept because navigate hands each screen's result back to this same
        // LoadingActivity.
        loading = (LoadingActivity) Host.launch(LoadingActivity.class);
        return Host.launch(Host.waitForStart(loading));
    }

    /** Gives every location provider a fix: as its last known location, or as a new one. */
    protected static void locate(double lat, double lng, boolean move) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        // Every provider gets the fix, so the app sees it whichever provider it reads.
        for (String provider : lm.getAllProviders()) {
            Location fix = new Location(provider);
            fix.setLatitude(lat);
            fix.setLongitude(lng);
            if (move) {
                // This reaches only listeners already registered, so it acts on a running app. The
                // last-known branch suits a fix set before launch.
                shadowOf(lm).simulateLocation(fix);
            } else {
                shadowOf(lm).setLastKnownLocation(provider, fix);
            }
        }
    }

    /** Clicks the view, lets the app answer, and opens the screen LoadingActivity starts for the result. */
    protected Activity navigate(Activity screen, int buttonId) throws Exception {
        screen.findViewById(buttonId).performClick();
        // The screen's intent goes back to LoadingActivity as its result, which then decides the
        // next screen.
        Host.returnResult(loading, screen.getIntent(), screen);
        return Host.launch(Host.waitForStart(loading));
    }
}
