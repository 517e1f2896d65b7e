/*
 * Shows a satellite map centred on a fixed point, with up to three marker layers for tsunami,
 * storm and earthquake items. The item lists come from WeatherObjectFactory's static getters, and
 * the date string above the map comes from its static date field. Everything is built once in
 * onCreate; onStart and onResume do no extra work, so the markers match the lists as they stood
 * when the screen was created. The navigation handlers leave the screen by setting a numeric
 * result code and finishing.
 */
package com.alrovio.mobile.android.hskywatch;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;
import com.alrovio.mobile.android.hskywatch.adapter.GooglerMapOverlayItem;
import com.alrovio.mobile.android.hskywatch.data.WeatherObjectFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Title: RiskActivity.java
 * </p>
 * <p>
 * Description: This code is displays the google map.
 * </p>
 */
public class RiskActivity extends MapActivity {

    private MapController mc;

    private MapView mv;

    private TextView risk_textView_today_date;

    /**
     * One empty intent is shared by every result code this screen returns; it carries no extras.
     */
    private static Intent in;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.risk_screen);
        in = new Intent();
        overridePendingTransition(R.anim.trans_enter_left_to_right,
                R.anim.trans_exit_left_to_right);
        risk_textView_today_date = (TextView) findViewById(R.id.risk_textView_today_date);
        mv = (MapView) findViewById(R.id.mapview);
        // The label shows whatever date string the factory holds at creation time.
        risk_textView_today_date.setText(WeatherObjectFactory.date);
        mc = mv.getController();
        // GeoPoint takes microdegrees, so 13723418 and 100476231 mean about 13.723418 and
        // 100.476231 degrees.
        GeoPoint gp = new GeoPoint(13723418, 100476231);// Bangkok!
        mc.animateTo(gp);
        mc.setZoom(5);

        mv.setSatellite(true);

        List<Overlay> mapOverlays = mv.getOverlays();

        // The array order matters: index 0 goes to the tsunami layer, 1 to storm and 2 to
        // earthquake below.
        Drawable[] drawable = new Drawable[3];
        drawable[0] = this.getResources().getDrawable(R.drawable.tsunami_ic);
        drawable[1] = this.getResources().getDrawable(R.drawable.storm_ic);
        drawable[2] = this.getResources().getDrawable(R.drawable.quake_ic);

        // Each layer is built with one drawable from the array and this activity.
        GooglerMapOverlayItem tsunamiOverlayItems, stormOverlayItems, earthquakeOverlayItems;
        tsunamiOverlayItems = new GooglerMapOverlayItem(drawable[0], this);
        stormOverlayItems = new GooglerMapOverlayItem(drawable[1], this);
        earthquakeOverlayItems = new GooglerMapOverlayItem(drawable[2], this);



        // The items are copied one by one into their layer; an empty list leaves that layer with
        // no items.
        ArrayList<OverlayItem> overlayEarthquake = WeatherObjectFactory
                .getOverlayEarthquake();
        for (int i = 0; i < overlayEarthquake.size(); i++) {
            earthquakeOverlayItems.addOverlay(overlayEarthquake.get(i));
        }

        ArrayList<OverlayItem> overlayTsunami = WeatherObjectFactory
                .getOverlayTsunami();
        for (int i = 0; i < overlayTsunami.size(); i++) {
            tsunamiOverlayItems.addOverlay(overlayTsunami.get(i));
        }

        ArrayList<OverlayItem> overlayStorm = WeatherObjectFactory
                .getOverlayStorm();
        for (int i = 0; i < overlayStorm.size(); i++) {
            stormOverlayItems.addOverlay(overlayStorm.get(i));
        }

        // Only layers with at least one item are added to the map. Layers are added in the order
        // earthquake, tsunami, storm, so later layers are drawn above earlier ones.
        if (earthquakeOverlayItems.size() > 0) {
            mapOverlays.add(earthquakeOverlayItems);
        }

        if (tsunamiOverlayItems.size() > 0) {
            mapOverlays.add(tsunamiOverlayItems);
        }

        if (stormOverlayItems.size() > 0) {
            mapOverlays.add(stormOverlayItems);
        }
    }

    /**
     * MapActivity requires this answer; the screen never shows a route, so it is always false.
     */
    @Override
    protected boolean isRouteDisplayed() {
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Navigation Button :
     */

    /**
     * click main menu handler.
     */
    public void pageMainClickHandler(View v) {
        // Result code 1 marks this button. When the screen runs inside a parent activity the code
        // is set on the parent; otherwise it is set here.
        if (getParent() == null) {
            setResult(1, in);
        } else {
            getParent().setResult(1, in);
        }
        finish();
    }

    /**
     * click risk menu handler.
     */
    public void pageRiskClickHandler(View v) {
    }

    /**
     * click thailand menu handler.
     */
    public void pageThaiClickHandler(View v) {
        // Works the same way as the main menu handler but returns result code 2.
        if (getParent() == null) {
            setResult(2, in);
        } else {
            getParent().setResult(2, in);
        }
        finish();
    }

    /**
     * click world menu handler.
     */
    public void pageWorldClickHandler(View v) {
        // Works the same way as the main menu handler but returns result code 3.
        if (getParent() == null) {
            setResult(3, in);
        } else {
            getParent().setResult(3, in);
        }
        finish();
    }

}
