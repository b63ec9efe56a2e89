/*
 * Contact screen with five tappable rows: phone, e-mail, appointment, website and map. All rows
 * share the activity as their click listener, and onClick picks the action by comparing the
 * clicked view with each stored row. The actions are dialling a number, opening an e-mail chooser,
 * starting the appointment form, opening the web page through abreUrl, and starting the map
 * screen.
 */
package es.callevik.android.barraquer.activities.info;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.google.android.maps.MapController;

import es.callevik.android.barraquer.R;
import es.callevik.android.barraquer.activities.base.InfoGenericActivity;

public class ContactoActivity extends InfoGenericActivity  implements View.OnClickListener
{


    private View ly_contacto_ll_tel;
    private View ly_contacto_ll_mail;
    private View ly_contacto_ll_event;
    private View ly_contacto_ll_web;
    private View ly_contacto_ll_map;

    MapController mp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        showHomeUp = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_contacto);

        setUpControls();

    }

    private void setUpControls() {

        ly_contacto_ll_tel = findViewById(R.id.ly_contacto_ll_tel);
        ly_contacto_ll_mail = findViewById(R.id.ly_contacto_ll_mail);
        ly_contacto_ll_event = findViewById(R.id.ly_contacto_ll_event);
        ly_contacto_ll_web = findViewById(R.id.ly_contacto_ll_web);
        ly_contacto_ll_map = findViewById(R.id.ly_contacto_ll_map);

        setUpImageSwitcher();
        setUpListeners();
    }


    private void setUpListeners() {
        // Set the click listeners

        ly_contacto_ll_tel.setOnClickListener(this);
        ly_contacto_ll_mail.setOnClickListener(this);
        ly_contacto_ll_event.setOnClickListener(this);
        ly_contacto_ll_web.setOnClickListener(this);
        ly_contacto_ll_map.setOnClickListener(this);


    }


    @Override
    public void onClick(View v) {

        if (v.equals(ly_contacto_ll_tel)) {

            // On devices that isAPhone rejects, an error message appears instead of the call.
            if (isAPhone(getApplicationContext())) {
                //Hago la llamada
                call(getResources().getString(R.string.cont_tel));
            } else {
                mostrarMensajeError(R.string.telefono_ko, false);
            }

        } else if (v.equals(ly_contacto_ll_mail)) {

            // ACTION_SENDTO with a mailto URI offers only apps that handle that scheme, with the
            // address and subject filled in from resources.
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                    "mailto", getResources().getString(R.string.cont_mail), null));
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.mail_subject));
            startActivity(Intent.createChooser(emailIntent, getResources().getString(R.string.mail_chooser)));


        } else if (v.equals(ly_contacto_ll_event)) {

            // The appointment row opens PedirCitaFormActivity.
            Intent intent = new Intent(this, PedirCitaFormActivity.class);
            startActivity(intent);

        } else if (v.equals(ly_contacto_ll_web)) {

            abreUrl(getResources().getString(R.string.cont_web_url));

        } else if (v.equals(ly_contacto_ll_map)) {

            // The map row opens DondeEstamosActivity, which marks the location given by the
            // contact coordinate resources.
            Intent intent = new Intent(this, DondeEstamosActivity.class);
            startActivity(intent);

        }
    }


}
