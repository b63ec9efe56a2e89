/*
 * Eye bank info screen: it shows HTML text from a string resource in a zoomable WebView with a
 * transparent background. Two rows are wired to actions: one opens the request web page and the
 * other dials a phone number. Where isAPhone reports that the device cannot call, tapping the
 * phone row shows an error message instead.
 */
package es.callevik.android.barraquer.activities.info;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.google.android.maps.MapController;

import es.callevik.android.barraquer.R;
import es.callevik.android.barraquer.activities.base.InfoGenericActivity;

public class BancoOjosActivity extends InfoGenericActivity {


    private WebView web;

    private View    ly_banco_ojos_tel1;
    private View    ly_banco_ojos_solicitud;

    MapController mp;
    private Context cxt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        showHomeUp = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_banco_ojos);

        // Holds the activity itself, not the application context.
        cxt = this;

        // Must run before the WebView settings below, since it assigns web.
        setUpControls();

        // enable zoom
        web.getSettings().setSupportZoom(true);
        web.getSettings().setBuiltInZoomControls(true);

        // load the HTML data into the WebView
        web.loadData( getResources().getString(R.string.texto_banco_ojos1), "text/html", "UTF-8");
        // A transparent background lets the layout's own background show behind the page.
        web.setBackgroundColor(Color.TRANSPARENT);


    }




    private void setUpControls() {
        web = (WebView) findViewById(R.id.ly_banco_ojos_web);

        ly_banco_ojos_tel1  = findViewById(R.id.ly_banco_ojos_tel1);
        ly_banco_ojos_solicitud = findViewById(R.id.ly_banco_ojos_solicitud);

        // Set the click listeners
        setUpListeners();
    }

    private void setUpListeners() {

        ly_banco_ojos_solicitud.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                abreUrl(getResources().getString(R.string.url_banco_ojos));

            }
        });

        ly_banco_ojos_tel1.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // The phone check uses the application context, and both the number and the error
                // text come from resources.
                if (isAPhone(getApplicationContext())) {
                    //Hago la llamada
                    call(getResources().getString(R.string.banco_ojos_tel1));
                } else {
                    mostrarMensajeError(R.string.telefono_ko, false);
                }

            }
        });
    }


}
