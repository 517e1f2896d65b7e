/*
 * Stand-in for the Google Maps add-on library (com.google.android.maps), which no registry serves.
 * It keeps only the members this project calls; it draws no map tiles.
 */
package com.google.android.maps;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/** A layer of markers that share one marker drawable. */
public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
    private final Drawable defaultMarker;
    private final List<Item> items = new ArrayList<Item>();

    public ItemizedOverlay(Drawable defaultMarker) {
        this.defaultMarker = defaultMarker;
    }

    protected abstract Item createItem(int i);

    public abstract int size();

    /** Reads the items back through createItem, as they stand now. */
    protected final void populate() {
        items.clear();
        for (int i = 0; i < size(); i++) {
            items.add(createItem(i));
        }
    }

    protected boolean onTap(int index) {
        return false;
    }

    /** Draws each marker with its bottom centre on the item's position. */
    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        // The shadow pass draws nothing here, unlike the library, which draws each marker's shadow
        // then.
        if (shadow || defaultMarker == null) {
            return;
        }
        int w = defaultMarker.getIntrinsicWidth(), h = defaultMarker.getIntrinsicHeight();
        for (Item item : items) {
            Point p = mapView.toPixels(item.getPoint());
            defaultMarker.setBounds(p.x - w / 2, p.y - h, p.x + w / 2, p.y);
            defaultMarker.draw(canvas);
        }
    }
}
