/*
 * Map screen that reads a latitude and longitude from string resources and places one marker at
 * that point, drawn with marca_mapa through MapsItemizedOverlay. It then animates the map to the
 * marker and sets zoom level 17.
 */
package es.callevik.android.barraquer.activities.info;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import es.callevik.android.barraquer.R;
import es.callevik.android.barraquer.activities.base.MapGenericActivity;
import es.callevik.android.barraquer.objetosAndroid.MapsItemizedOverlay;

import java.util.List;

public class DondeEstamosActivity extends MapGenericActivity {

    MapController mp;
    MapView mapView;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        showHomeUp = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_donde_estamos);


        setUpControls();


    }

    private void setUpControls() {

        setUpMapa();

    }


    protected void setUpMapa() {
        MapView mapView = (MapView) findViewById(R.id.mapa_mapview);
        // Built-in zoom controls let the user change the zoom after the fixed level set at the
        // end.
        mapView.setBuiltInZoomControls(true);

        mp=mapView.getController();

        List<Overlay> mapOverlays = mapView.getOverlays();
        Drawable drawable =  getResources().getDrawable(R.drawable.marca_mapa);
        MapsItemizedOverlay itemizedoverlay = new MapsItemizedOverlay(drawable,mapView.getContext());

        // parseDouble throws NumberFormatException if either resource is not a decimal number,
        // which stops the screen's creation.
        final double latitud = Double.parseDouble(getString(R.string.cont_lat));
        final double longitud = Double.parseDouble(getString(R.string.cont_long));

        // GeoPoint works in microdegrees
        int intLatitude = (int) (latitud * 1E6);
        // Same scaling as the latitude: 2.25 degrees becomes 2250000, and the cast drops anything
        // past the sixth decimal.
        int intLongitude = (int) (longitud * 1E6);
        GeoPoint point = new GeoPoint(intLatitude, intLongitude);
        OverlayItem overlayItem = new OverlayItem(point, "", "");
        itemizedoverlay.addOverlay(overlayItem);
        mapOverlays.add(itemizedoverlay);
        // Centers on the marker's point before the zoom level is set.
        mp.animateTo(overlayItem.getPoint());
        mp.setZoom(17);

    }

}
