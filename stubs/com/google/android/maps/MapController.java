/*
 * Stand-in for the Google Maps v1 add-on (not served where this project builds, and a map renderer):
 * only the members that the app calls. It draws no map; it keeps the overlays, centre and zoom.
 */
package com.google.android.maps;

public class MapController {

    private GeoPoint center;
    private int zoom = 1;

    MapController() {
    }

    public void animateTo(GeoPoint point) {
        center = point;
    }

    public int setZoom(int zoomLevel) {
        zoom = Math.max(1, Math.min(21, zoomLevel));
        return zoom;
    }

    GeoPoint getCenter() {
        return center;
    }

    int getZoom() {
        return zoom;
    }
}
