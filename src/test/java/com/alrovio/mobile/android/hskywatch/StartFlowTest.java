/*
 * Runs the app's start path against the StubServer that ServerBackedTest starts: the splash and
 * its access check, LoadingActivity reading the feeds, what TodayActivity shows, result-code
 * navigation, and the reload that a location change triggers. Each test drives activities through
 * the Host helpers and reads the next started intent, the shown dialog or view text. Results are
 * also read from the static WeatherObjectFactory and CalendarResourceFactory fields, which the
 * base class resets before each test. Tests that change the server's answer do so before the first
 * screen is launched.
 */
package com.alrovio.mobile.android.hskywatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrovio.mobile.android.access_blocking.util.Param;
import com.alrovio.mobile.android.hskywatch.data.CalendarResourceFactory;
import com.alrovio.mobile.android.hskywatch.data.ImageResourceFactory;
import com.alrovio.mobile.android.hskywatch.data.WeatherObjectFactory;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.Calendar;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;

import stubserver.Host;

/** Splash, access check, loading, Today, navigation and the location refresh. */
public class StartFlowTest extends ServerBackedTest {

    @Test
    public void splashHandsOverToLoadingWhenAllowed() throws Exception {
        Activity splash = Host.launch(SplashActivity.class);
        // No tap is made here, so the 4.5 s idle checks that the splash moves on by itself.
        Host.idleFor(4500);
        Intent next = Host.waitForStart(splash);
        assertEquals(LoadingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2.0", next.getStringExtra("app_version"));
        assertEquals("TH", next.getStringExtra("lang"));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void blockedVersionShowsTheServersDialog() throws Exception {
        // The blocklist reaches the server through a system property; its one line names version
        // 2.0, the same app_version the splash sends, so the check refuses it. The base class
        // clears the property before each test, so it does not carry into the next one.
        File blocklist = File.createTempFile("blocklist", ".txt");
        Files.write(blocklist.toPath(), "hskywatch 2.0\n".getBytes("UTF-8"));
        System.setProperty("stub.blocklist", blocklist.getPath());

        Activity splash = Host.launch(SplashActivity.class);
        splash.findViewById(R.id.splashimage).performClick();
        // A null next intent means the splash started nothing and showed a dialog instead.
        assertNull(Host.waitForStart(splash));
        AlertDialog dialog = Host.dialog();
        assertEquals("Update required", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The condition is already true, so this call only lets pending work run before the
        // browser intent is read.
        Host.waitUntil(() -> true);
        Intent browser = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString().startsWith("http://widget2.example/"));

        // A second launch with the blocklist still set gives the same dialog; its negative button
        // must finish the splash.
        Activity again = Host.launch(SplashActivity.class);
        again.findViewById(R.id.splashimage).performClick();
        Host.waitForStart(again);
        Host.dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Host.waitUntil(again::isFinishing);
    }

    @Test
    public void serverDownShowsTheConnectionError() throws Exception {
        // With the server stopped the access check cannot connect; the splash shows Param.error_1,
        // and its button finishes the splash without starting anything.
        server.stop();
        Activity splash = Host.launch(SplashActivity.class);
        splash.findViewById(R.id.splashimage).performClick();
        assertNull(Host.waitForStart(splash));
        assertEquals(Param.error_1, shadowOf(Host.dialog()).getMessage().toString());
        Host.dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.waitUntil(splash::isFinishing);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void loadingReadsEveryFeedAndOpensToday() throws Exception {
        Activity today = openToday();
        // Read after Today opened, so this is LoadingActivity's last status message.
        assertEquals("loading....", text(loading, R.id.loading_textview_status));
        assertEquals(4, WeatherObjectFactory.getWeatherObjectThaiRegions().size());
        assertEquals(6, WeatherObjectFactory.getWeatherObjectThaiCities().size());
        assertEquals(4, WeatherObjectFactory.getWeatherObjectWorld().size());
        assertEquals(3, WeatherObjectFactory.getNewsObject().size());
        assertEquals(2, WeatherObjectFactory.getOverlayEarthquake().size());
        assertEquals(1, WeatherObjectFactory.getOverlayTsunami().size());
        assertEquals(2, WeatherObjectFactory.getOverlayStorm().size());
        LocationManager lm = (LocationManager) loading.getSystemService(Context.LOCATION_SERVICE);
        // The registered location listener is what lets the last two tests reload Today by moving
        // the device.
        assertFalse(shadowOf(lm).getLocationUpdateListeners().isEmpty());
        assertTrue(today instanceof TodayActivity);
    }

    @Test
    public void aFailingFeedShowsTheError() throws Exception {
        // Launching LoadingActivity directly against a stopped server makes its feed requests
        // fail, which must put the error text into its status view.
        server.stop();
        loading = (LoadingActivity) Host.launch(LoadingActivity.class);
        Host.waitUntil(() -> "error occurred while connecting".equals(text(loading, R.id.loading_textview_status)));
    }

    @Test
    public void todayShowsTheCityAndFourDays() throws Exception {
        Activity today = openToday();
        // Waiting for a BitmapDrawable background makes sure Today has loaded its data before the
        // texts are checked.
        Host.waitUntil(() -> today.findViewById(R.id.today_page).getBackground() instanceof BitmapDrawable);
        assertEquals("กรุงเทพมหานคร", text(today, R.id.today_textView_cityname));
        assertEquals("32", text(today, R.id.today_textView_temperature_current_today));
        int[] days = {R.id.today_textView_DayToday, R.id.today_textView_Day_Tomorrow1,
            R.id.today_textView_Day_Tomorrow2, R.id.today_textView_Day_Tomorrow3};
        int[] slots = {R.id.today_layout_today, R.id.today_layout_Tomorrow1,
            R.id.today_layout_Tomorrow2, R.id.today_layout_Tomorrow3};
        for (int i = 0; i < 4; i++) {
            // Index 0 is today and 1 to 3 the following days, e.g. on the 30th of a 30-day month
            // the labels read 30, 1, 2, 3.
            assertEquals(String.valueOf(LocalDate.now().plusDays(i).getDayOfMonth()), text(today, days[i]));
            // Backgrounds are compared by the resource id each drawable was created from, against
            // CalendarResourceFactory's choice for that index.
            assertEquals(CalendarResourceFactory.getBackgroundResource(i),
                    shadowOf(today.findViewById(slots[i]).getBackground()).getCreatedFromResId());
        }
        ImageView icon = today.findViewById(R.id.today_imageView_Day_Tomorrow1);
        assertEquals(ImageResourceFactory.getImageResourceFromString("thunderstorm.png"),
                shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals("H:34° L:26°", text(today, R.id.today_textView_temperature_today));
        assertEquals("80%", text(today, R.id.today_textView_humid_tomorrow1));
        assertEquals("15 km/h", text(today, R.id.today_textView_wind_tomorrow1));
        assertTrue(text(today, R.id.today_textNewsUpdate).contains("อากาศเย็นลงทั่วภาคเหนือ"));

        // The info dialog is opened twice: button1 must close it, button2 must start a dial
        // intent.
        today.findViewById(R.id.today_bInfo).performClick();
        AlertDialog about = Host.dialog();
        about.findViewById(R.id.button1).performClick();
        assertFalse(about.isShowing());
        today.findViewById(R.id.today_bInfo).performClick();
        Host.dialog().findViewById(R.id.button2).performClick();
        Intent dial = shadowOf(today).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:1331", dial.getDataString());
    }

    @Test
    public void resultCodesOpenTheNextScreen() throws Exception {
        Activity screen = openToday();
        // Each navigate call hands the current screen's intent back to LoadingActivity as a
        // result, so every step checks which screen LoadingActivity opens for that button.
        screen = navigate(screen, R.id.bottombar_button_thai);
        assertTrue(screen instanceof ThaiActivity);
        screen = navigate(screen, R.id.bottombar_button_world);
        assertTrue(screen instanceof WorldActivity);
        screen = navigate(screen, R.id.bottombar_button_risk);
        assertTrue(screen instanceof RiskActivity);
        screen = navigate(screen, R.id.bottombar_button_main);
        assertTrue(screen instanceof TodayActivity);
        screen = navigate(screen, R.id.today_bReadNews);
        assertTrue(screen instanceof NewsActivity);
    }

    @Test
    public void aMoveOfMoreThanATenthOfADegreeRedrawsToday() throws Exception {
        Activity today = openToday();
        TextView city = today.findViewById(R.id.today_textView_cityname);
        Host.waitUntil(() -> city.getText().length() > 0);
        // Clearing the name makes a redraw visible: any text that comes back means Today redrew.
        city.setText("");
        // 13.80, 100.60 is 0.05° from the 13.75, 100.55 fix openToday set, under a tenth of a
        // degree, so the name must stay empty.
        locate(13.80, 100.60, true);
        Thread.sleep(500);
        Host.waitUntil(() -> true);
        assertEquals("", city.getText().toString());
        // 18.79, 98.98 is several degrees away, so Today must redraw with the city for that point.
        locate(18.79, 98.98, true);
        Host.waitUntil(() -> "เชียงใหม่".contentEquals(city.getText()));
    }

    @Test
    public void aNewDayReadsEveryFeedAgainIntoTheOpenToday() throws Exception {
        Activity today = openToday();
        TextView city = today.findViewById(R.id.today_textView_cityname);
        Host.waitUntil(() -> city.getText().length() > 0);
        // Setting the factory's calendar and day fields to yesterday makes the next location
        // change count as a new day, which reads every feed again.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        factoryField("calendar").set(null, yesterday);
        factoryField("day").setInt(null, yesterday.get(Calendar.DATE));

        // The latch is awaited until it reaches zero before the far move, so the second location
        // change arrives while listNews is held; release lets it finish.
        CountDownLatch newsHalfRead = server.hold("listNews");
        locate(13.76, 100.56, true);
        Host.waitUntil(() -> newsHalfRead.getCount() == 0);
        Thread.sleep(200);
        locate(18.79, 98.98, true);
        Thread.sleep(200);
        server.release();
        Host.waitUntil(() -> "เชียงใหม่".contentEquals(city.getText()));
        // Nothing started from LoadingActivity shows the reload filled the open Today rather than
        // launching a new one.
        assertNull(shadowOf(loading).getNextStartedActivity());
        // The same counts as a first load mean the overlapping reloads did not add entries twice.
        assertEquals(4, WeatherObjectFactory.getWeatherObjectThaiRegions().size());
        assertEquals(6, WeatherObjectFactory.getWeatherObjectThaiCities().size());
        assertEquals(4, WeatherObjectFactory.getWeatherObjectWorld().size());
        assertEquals(3, WeatherObjectFactory.getNewsObject().size());
        assertEquals(2, WeatherObjectFactory.getOverlayStorm().size());
        // Splitting on " | " into three parts shows the news text was not appended a second time.
        assertEquals(3, WeatherObjectFactory.today_allnews.split(" \\| ").length);
    }

    /**
     * getDeclaredField also finds non-public fields, and setAccessible lets the test write them.
     */
    private static Field factoryField(String name) throws Exception {
        Field field = CalendarResourceFactory.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
