/*
 * Stand-in for the Google Maps v1 add-on (not served where this project builds, and a map renderer):
 * only the members that the app calls. It draws no map; it keeps the overlays, centre and zoom.
 */
package com.google.android.maps;

import java.util.ArrayList;
import java.util.List;

import android.graphics.drawable.Drawable;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

    private final List<Item> items = new ArrayList<Item>();

    public ItemizedOverlay(Drawable defaultMarker) {
        // No map is drawn, so the marker is not kept.
    }

    protected abstract Item createItem(int i);

    public abstract int size();

    /** Reads every item through createItem, as the map does before drawing them. */
    protected final void populate() {
        items.clear();
        for (int i = 0; i < size(); i++) {
            items.add(createItem(i));
        }
    }

    public final Item getItem(int position) {
        return items.get(position);
    }
}
