/*
 * Stand-in for the Google Maps add-on library (com.google.android.maps), which no registry serves.
 * It keeps only the members this project calls; it draws no map tiles.
 */
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain map area: a flat colour (blue-green in satellite mode) with its overlays drawn on top,
 * placed by a simple Mercator-like scale around the centre point.
 */
public class MapView extends View {
    GeoPoint center = new GeoPoint(0, 0);
    int zoom = 1;
    private boolean satellite;
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private final MapController controller = new MapController(this);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapController getController() {
        return controller;
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public GeoPoint getMapCenter() {
        return center;
    }

    public void setSatellite(boolean on) {
        satellite = on;
        invalidate();
    }

    /** Screen position of a point: 256 x 2^zoom pixels round the world, centre in the middle. */
    Point toPixels(GeoPoint p) {
        // Latitude scales linearly here, unlike the library's Mercator projection, so points far
        // from the centre drift.
        double scale = 256 * Math.pow(2, zoom) / 360.0 / 1E6;
        int x = getWidth() / 2 + (int) ((p.getLongitudeE6() - center.getLongitudeE6()) * scale);
        int y = getHeight() / 2 - (int) ((p.getLatitudeE6() - center.getLatitudeE6()) * scale);
        return new Point(x, y);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(satellite ? Color.rgb(46, 94, 78) : Color.rgb(220, 230, 210));
        for (Overlay overlay : overlays) {
            overlay.draw(canvas, this, false);
        }
    }
}
