package es.callevik.android.barraquer.activities.test;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import es.callevik.android.barraquer.R;
import es.callevik.android.barraquer.activities.base.TestGenericAct;

/**
 * Actividad - test 04 -
 * La imagen s'ha de mostrà per determinar el temps que s' ha vist
 * -> Test05Ask4AnswersAct
 */
public class Test04ShowTestImageAct extends TestGenericAct {
    private static final String TAG = "Test04ShowTestImageAct";

    //#region Variables globales
    // Controles de la pantalla
    private ImageView scrImgImagen;
    private RelativeLayout srcLy;

    protected VisioTestAB testAB;
    // Listeners
    private View.OnClickListener escuchaBotones;
    private View miniRight;
    private View miniLeft;
    private View miniCenter;
    private CuentaAtras cuentaAtras;


    //#endregion

    //#region Ciclo de vida de la Actividad

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_04_show_test_image);

        // Listeners are created first because asignaRecursos attaches escuchaBotones to srcLy.
        asignaListeners();
        asignaRecursos();

        testAB = new VisioTestAB(ctx, nomTest, esNen);
        //ocultamos la ActionBar
        getSupportActionBar().hide();
    }

    @Override
    protected void onResume() {
        super.onResume();

        scrImgImagen.setImageResource(testAB.resImageShown);

        // mostramos la mini segun el ojo evaluado
        if (idEye.equals("D")) {
            miniRight.setVisibility(View.VISIBLE);
        } else if (idEye.equals("I")) {
            miniLeft.setVisibility(View.VISIBLE);
        } else {
            miniCenter.setVisibility(View.VISIBLE);
        }

        //cuenta atras como es un evento asincrono se ejecutara a la misma vez que el texto
        cuentaAtras = new CuentaAtras();
        cuentaAtras.execute();
    }

    @Override
    protected void onPause() {
        // The countdown of this display stops here; onResume starts a full one again.
        cuentaAtras.cancel(true);
        super.onPause();
    }


    //#endregion

    //#region Listeners
    private void asignaListeners() {
        escuchaBotones = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v == srcLy) salir();
            }
        };
    }


    /**
     * Utilizaremos este metodo para salir de la actividad y que salgan los menus.
     */
    private void salir() {
        Intent i = new Intent();
        setResult(RESULT_OK, i);
        finish();
    }
    // #endregion

    // #region Asignacion de recursos
    private void asignaRecursos() {
        srcLy = (RelativeLayout) findViewById(R.id.ly04_ly);
        miniRight = findViewById(R.id.t04_img_image_mini_right);
        miniLeft = findViewById(R.id.t04_img_image_mini_left);
        miniCenter = findViewById(R.id.t04_img_image_mini_center);

        srcLy.setOnClickListener(escuchaBotones);
        scrImgImagen = (ImageView) findViewById(R.id.t04_img_image);
    }
    // #endregion

    //#region AsyncTask

    /**
     * Clase para contar el tiempo que se muestra la imagen en pantalla.
     */
    private class CuentaAtras extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        @Override
        protected String doInBackground(String... params) {
            //le decimos que duerma 10 segundos
            try {
                // The image stays 10000 ms (10 s) unless a tap on srcLy exits earlier. Every
                // onResume starts a new task and onPause cancels it, so the count restarts each
                // time the screen comes back. If the sleep is interrupted by anything else, the
                // wait ends early and the task still finishes normally.
                Thread.sleep(10000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return "";
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String aVoid) {

            super.onPostExecute(aVoid);
            // onPostExecute runs on the UI thread, so salir can set the result and finish here.
            // RESULT_OK moves the controller on to the answer screen.
            salir();


        }
    }
    //#endregion
}
