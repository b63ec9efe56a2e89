/*
 * Stand-in for the Google Maps v1 add-on (not served where this project builds, and a map renderer):
 * only the members that the app calls. It draws no map; it keeps the overlays, centre and zoom.
 */
package com.google.android.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity {

    protected abstract boolean isRouteDisplayed();
}
