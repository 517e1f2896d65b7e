/*
 * Stand-in for the Google Maps add-on library (com.google.android.maps), which no registry serves.
 * It keeps only the members this project calls; it draws no map tiles.
 */
package com.google.android.maps;

import android.graphics.Canvas;

/** A layer drawn over the map view. */
public abstract class Overlay {
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
    }
}
