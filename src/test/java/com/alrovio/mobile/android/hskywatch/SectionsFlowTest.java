/*
 * Walks each section of the app from the Today screen against the stub server, using
 * ServerBackedTest's openToday, navigate and server. The Thai test flips between the region and
 * city lists and waits for thumbnails. It then opens a city and a region detail, and checks what
 * each bottom bar button returns to the list screen. Two tests stop the server before a read and
 * wait for the connection-problem toast. The world, risk map and news tests check list sizes,
 * thumbnail loading, map layers with a marker dialog, and a news detail.
 */
package com.alrovio.mobile.android.hskywatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alrovio.mobile.android.hskywatch.adapter.GooglerMapOverlayItem;
import com.alrovio.mobile.android.hskywatch.adapter.WeatherObject;
import com.alrovio.mobile.android.hskywatch.data.WeatherObjectFactory;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;

import java.time.LocalDate;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.Host;

/** Thai regions and cities, world, the risk map and news. */
public class SectionsFlowTest extends ServerBackedTest {
    /**
     * The toast text expected when a read fails. It is compared literally.
     */
    private static final String CONNECTION_PROBLEM = "พบปัญหาผิดพลาดระหว่างการเชื่อมต่อ";

    @Test
    public void thaiListsFlipLoadThumbnailsAndOpenDetails() throws Exception {
        Activity thai = navigate(openToday(), R.id.bottombar_button_thai);
        ListView regions = thai.findViewById(R.id.thai_listView_region);
        ListView cities = thai.findViewById(R.id.thai_listView_cities);
        // The stub feed gives 4 regions and 6 cities.
        assertEquals(4, regions.getAdapter().getCount());
        assertEquals(6, cities.getAdapter().getCount());
        ViewFlipper flipper = thai.findViewById(R.id.thai_viewFlipper_city_region);
        // The city button flips to the cities list, and the region button flips back.
        thai.findViewById(R.id.thai_button_city).performClick();
        assertEquals(cities, flipper.getCurrentView());
        thai.findViewById(R.id.thai_button_region).performClick();
        assertEquals(regions, flipper.getCurrentView());
        // Waits for the loaded flag and for the first region row to show a bitmap before requiring
        // a thumbnail on every city.
        Host.waitUntil(() -> WeatherObjectFactory.load_thai_thumb_finished
                && regions.getChildCount() > 0
                && ((ImageView) regions.getChildAt(0).findViewById(R.id.weatherobject_imageview_thumbnail))
                        .getDrawable() instanceof BitmapDrawable);
        for (WeatherObject city : WeatherObjectFactory.getWeatherObjectThaiCities()) {
            assertTrue(city.getWeatherObject_imageThumbnail() != null);
        }

        // Position 1 opens ThaiCityActivity for the second city.
        cities.performItemClick(null, 1, 1);
        Activity city = Host.launch(Host.waitForStart(thai));
        assertTrue(city instanceof ThaiCityActivity);
        assertEquals("เชียงใหม่", text(city, R.id.thaicity_textView_cityname));
        // The Tomorrow3 slot shows the day of the month three days from the real current date.
        assertEquals(String.valueOf(LocalDate.now().plusDays(3).getDayOfMonth()),
                text(city, R.id.thaicity_textView_Day_Tomorrow3));
        assertEquals("H:30° L:17°", text(city, R.id.thaicity_textView_temperature_tomorrow3));
        // The background loads after the screen opens. The relaunch below checks it with no wait,
        // so a second launch shows the bitmap at once.
        Host.waitUntil(() -> city.findViewById(R.id.thaicity_page).getBackground() instanceof BitmapDrawable);
        Activity cityAgain = Host.launch(city.getIntent());
        assertTrue(cityAgain.findViewById(R.id.thaicity_page).getBackground() instanceof BitmapDrawable);
        city.findViewById(R.id.bottombar_button_thai).performClick();
        // Returning from the Thai button leaves the list screen running.
        Host.returnResult(thai, city.getIntent(), city);
        assertFalse(thai.isFinishing());

        // Position 3 opens ThaiRegionActivity for the fourth region.
        regions.performItemClick(null, 3, 3);
        Activity region = Host.launch(Host.waitForStart(thai));
        assertTrue(region instanceof ThaiRegionActivity);
        assertEquals("ภาคใต้", text(region, R.id.thairegion_textView_cityname));
        Host.waitUntil(() -> region.findViewById(R.id.thairegion_page).getBackground() instanceof BitmapDrawable);
        Activity regionAgain = Host.launch(region.getIntent());
        assertTrue(regionAgain.findViewById(R.id.thairegion_page).getBackground() instanceof BitmapDrawable);
        region.findViewById(R.id.bottombar_button_world).performClick();
        // Returning from the world button makes the list screen finish with result code 3.
        Host.returnResult(thai, region.getIntent(), region);
        assertTrue(thai.isFinishing());
        assertEquals(3, shadowOf(thai).getResultCode());
    }

    @Test
    public void aFailedThaiReadShowsTheToast() throws Exception {
        Activity thai = navigate(openToday(), R.id.bottombar_button_thai);
        // The server is stopped before the click, so the region read fails and the toast appears.
        server.stop();
        ((ListView) thai.findViewById(R.id.thai_listView_region)).performItemClick(null, 0, 0);
        Host.waitUntil(() -> CONNECTION_PROBLEM.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void worldListLoadsItsThumbnails() throws Exception {
        Activity world = navigate(openToday(), R.id.bottombar_button_world);
        // Four world entries, each with a thumbnail once load_world_thumb_finished is set.
        assertEquals(4, ((ListView) world.findViewById(R.id.world_listView_all)).getAdapter().getCount());
        Host.waitUntil(() -> WeatherObjectFactory.load_world_thumb_finished);
        for (WeatherObject place : WeatherObjectFactory.getWeatherObjectWorld()) {
            assertTrue(place.getWeatherObject_imageThumbnail() != null);
        }
    }

    @Test
    public void riskMapHasOneLayerPerKindAndMarkersShowTheirText() throws Exception {
        Activity risk = navigate(openToday(), R.id.bottombar_button_risk);
        MapView map = risk.findViewById(R.id.mapview);
        assertEquals(13723418, map.getMapCenter().getLatitudeE6());
        assertEquals(100476231, map.getMapCenter().getLongitudeE6());
        List<Overlay> layers = map.getOverlays();
        // Three overlay layers. The first holds 2 markers, the second 1 and the third 2.
        assertEquals(3, layers.size());
        GooglerMapOverlayItem quakes = (GooglerMapOverlayItem) layers.get(0);
        assertEquals(2, quakes.size());
        assertEquals(1, ((GooglerMapOverlayItem) layers.get(1)).size());
        assertEquals(2, ((GooglerMapOverlayItem) layers.get(2)).size());
        // Tapping marker 1 of the first layer opens a dialog with its title and a snippet joining
        // time, size and depth with newlines.
        quakes.onTap(1);
        assertEquals("ประเทศพม่า", shadowOf(Host.dialog()).getTitle().toString());
        assertEquals("2011-12-13 22:05:17\n5.2\n15 km", shadowOf(Host.dialog()).getMessage().toString());
    }

    @Test
    public void newsListOpensTheDetailAndAFailedReadShowsTheToast() throws Exception {
        Activity news = navigate(openToday(), R.id.today_bReadNews);
        ListView list = news.findViewById(R.id.news_listView_all);
        assertEquals(3, list.getAdapter().getCount());
        // Item 1 opens the detail screen, which shows title, date, by and description from the
        // stub feed.
        list.performItemClick(null, 1, 1);
        Activity detail = Host.launch(Host.waitForStart(news));
        assertEquals("ฝนตกหนักบางแห่งในภาคใต้", text(detail, R.id.newsdetail_textView_title));
        assertEquals("14/12/2011", text(detail, R.id.newsdetail_textView_date));
        assertEquals("กรมอุตุนิยมวิทยา", text(detail, R.id.newsdetail_textView_by));
        assertTrue(text(detail, R.id.newsdetail_textView_detail).startsWith("มรสุมตะวันออกเฉียงเหนือ"));

        // With the server stopped, clicking an item shows the toast instead of opening a detail.
        server.stop();
        list.performItemClick(null, 0, 0);
        Host.waitUntil(() -> CONNECTION_PROBLEM.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
