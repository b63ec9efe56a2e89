/*
 * Stand-in for the Google Maps v1 add-on (not served where this project builds, and a map renderer):
 * only the members that the app calls. It draws no map; it keeps the overlays, centre and zoom.
 */
package com.google.android.maps;

public class OverlayItem {

    protected final GeoPoint mPoint;

    public OverlayItem(GeoPoint point, String title, String snippet) {
        mPoint = point;
    }

    public GeoPoint getPoint() {
        return mPoint;
    }
}
