/*
 * Stand-in for the Google Maps v1 add-on (not served where this project builds, and a map renderer):
 * only the members that the app calls. It draws no map; it keeps the overlays, centre and zoom.
 */
package com.google.android.maps;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {

    private final MapController controller = new MapController();
    private final List<Overlay> overlays = new ArrayList<Overlay>();

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBuiltInZoomControls(boolean on) {
        // No map is drawn, so there are no zoom controls to show.
    }

    public MapController getController() {
        return controller;
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public GeoPoint getMapCenter() {
        return controller.getCenter();
    }

    public int getZoomLevel() {
        return controller.getZoom();
    }
}
