/*
 * Foundation info screen that reuses the eye bank layout, ly_banco_ojos, and replaces its texts:
 * the title, phone number and HTML body all come from foundation resources. It keeps the same
 * WebView zoom and transparency settings. The request row opens the foundation's web page through
 * abreUrl. The phone row dials the number it shows, or shows an error where isAPhone reports no
 * phone support.
 */
package es.callevik.android.barraquer.activities.info;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.maps.MapController;

import es.callevik.android.barraquer.R;
import es.callevik.android.barraquer.activities.base.InfoGenericActivity;

public class FundacionBarraquerActivity extends InfoGenericActivity {


    private WebView web;

    private TextView ly_titulo;

    private TextView    ly_banco_ojos_tel1;
    private View    ly_banco_ojos_solicitud;

    MapController mp;
    private Context cxt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        showHomeUp = true;
        super.onCreate(savedInstanceState);
        // Because the eye bank layout is shared, the view ids below keep their ly_banco_ojos
        // names.
        setContentView(R.layout.ly_banco_ojos);

        cxt = this;

        // Must run before the WebView calls below, since it assigns web.
        setUpControls();

        // enable zoom
        web.getSettings().setSupportZoom(true);
        web.getSettings().setBuiltInZoomControls(true);

        // load the HTML data into the WebView
        web.loadData( getResources().getString(R.string.texto_fundacion_barraquer), "text/html", "UTF-8");
        web.setBackgroundColor(Color.TRANSPARENT);


    }




    private void setUpControls() {
        web = (WebView) findViewById(R.id.ly_banco_ojos_web);

        ly_banco_ojos_tel1  = (TextView) findViewById(R.id.ly_banco_ojos_tel1);
        // The row displays the same resource that its click handler dials, so the shown number and
        // the called number always match.
        ly_banco_ojos_tel1.setText(getResources().getString(R.string.fundacion_barraquer_tel1));
        ly_banco_ojos_solicitud = findViewById(R.id.ly_banco_ojos_solicitud);
        // The shared title view is relabelled with the foundation menu text.
        ly_titulo  = (TextView) findViewById(R.id.ly_banco_ojos_titulo_area_txt);
        ly_titulo.setText(getResources().getString(R.string.menu_fundacion));

        // Set the click listeners

        setUpListeners();



    }
    private void setUpListeners() {

        ly_banco_ojos_solicitud.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                abreUrl(getResources().getString(R.string.url_fundacion_barraquer));

            }
        });

        ly_banco_ojos_tel1.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                if (isAPhone(getApplicationContext())) {
                    //Hago la llamada
                    call(getResources().getString(R.string.fundacion_barraquer_tel1));
                } else {
                    mostrarMensajeError(R.string.telefono_ko, false);
                }

            }
        });
    }

}
