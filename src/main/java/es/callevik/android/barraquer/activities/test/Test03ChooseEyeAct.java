package es.callevik.android.barraquer.activities.test;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import es.callevik.android.barraquer.R;
import es.callevik.android.barraquer.activities.base.TestGenericAct;

/**
 * Actividad test 03 - Seleccionar el ojo a evaluar
 * <p/>
 * S'indica lo ull que s'ha d'evaluar (tapat)
 * -> Test04ShowTestImageAct
 */
public class Test03ChooseEyeAct extends TestGenericAct {
    private static final String TAG = "Test03ChooseEyeAct";

    //#region Variables globales
    // Controles de la pantalla
    private TextView scrTxtTexto;
    private ImageView scrImgImagen;
    private RelativeLayout srcLy;
    //barra Azul
    private Button barraAzul;

    // Listeners
    private View.OnClickListener escuchaBotones;


    //#endregion


    //#region Ciclo de vida de la aplicacion
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_03_choose_eye);

        // Listeners must be built before asignaRecursos attaches them. If the order is reversed,
        // the views get a null listener and taps do nothing.
        asignaListeners();
        asignaRecursos();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (idEye.equals("D")) {
            scrTxtTexto.setText(R.string.txtTapaOjoIzq);
            scrImgImagen.setImageResource(R.drawable.ull_esquerra_tapat);
        } else if (idEye.equals("I")) {
            scrTxtTexto.setText(getText(R.string.txtTapaOjoDer));
            scrImgImagen.setImageResource(R.drawable.ull_dreta_tapat);
        } else {
            //si no tapamos ningún ojo cambiamos tambien por que ya vamos a acabar.
            scrTxtTexto.setText(getText(R.string.txtTapaNoTapes));
            scrImgImagen.setImageResource(R.drawable.cara);
        }


    }


    //#endregion


    //#region Listeners
    private void asignaListeners() {
        escuchaBotones = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cuando se ha pulsado en los cuadrados
                if (v == barraAzul) {
                    //salimos de la actividad con ok para que siga la misma pila de actividades
                    Intent i = new Intent();
                    // RESULT_OK makes the flow controller advance. Leaving with back returns
                    // RESULT_CANCELED, and the controller steps back.
                    setResult(RESULT_OK, i);
                    finish();
                }

            }
        };
    }

    // #endregion

    // #region Asignacion de recursos a controles de pantalla

    private void asignaRecursos() {
        srcLy = (RelativeLayout) findViewById(R.id.ly03_ly);
        // The layout shares the listener, but onClick acts only on barraAzul, so taps elsewhere on
        // the layout are ignored.
        srcLy.setOnClickListener(escuchaBotones);
        scrImgImagen = (ImageView) findViewById(R.id.ly03_img_image);
        scrTxtTexto = (TextView) findViewById(R.id.ly03_txt_texto);
        barraAzul = (Button) findViewById(R.id.t03_pie_area);
        barraAzul.setOnClickListener(escuchaBotones);
    }
    // #endregion
}
