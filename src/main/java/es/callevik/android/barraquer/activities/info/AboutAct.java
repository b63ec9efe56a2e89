/*
 * About screen that shows the app name with a subtitle and opens a web page through abreUrl when
 * the logo is tapped. The click listener is built first, and asignaRecursos then looks up the logo
 * and attaches that listener to it.
 */
package es.callevik.android.barraquer.activities.info;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import es.callevik.android.barraquer.R;
import es.callevik.android.barraquer.activities.base.InfoGenericActivity;

public class AboutAct extends InfoGenericActivity {


    private static final String TAG = "AboutAct";


    private View.OnClickListener escuchaBotones;

    private ImageView logo;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.ly_about);

        setTitle(getResources().getString(R.string.app_name));
        setSubTitle(getResources().getString(R.string.pantalla_about_txt_action_bar_sub_titol));


        // asignaListeners must run first, because asignaRecursos attaches escuchaBotones, which
        // would otherwise still be null.
        asignaListeners();
        asignaRecursos();


    }


    @Override
    protected void onResume() {
        super.onResume();

    }


    private void asignaListeners() {

        escuchaBotones = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Compares by identity with the logo view; clicks from any other view do nothing.
                if (v == logo) {
                    abreUrl("http://www.appmaker.example");
                }

            }
        };

    }

    private void asignaRecursos() {
        logo = (ImageView) findViewById(R.id.ly_about_callevik);
        logo.setOnClickListener(escuchaBotones);
    }

}
