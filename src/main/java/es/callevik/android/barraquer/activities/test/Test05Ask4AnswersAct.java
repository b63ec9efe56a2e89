package es.callevik.android.barraquer.activities.test;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import es.callevik.android.barraquer.DB.ResultsSql;
import es.callevik.android.barraquer.R;
import es.callevik.android.barraquer.activities.base.TestGenericAct;

/**
 * Activity para los test que preguntan al usuario y el contesta.
 * <p/>
 * T05
 */
public class Test05Ask4AnswersAct extends TestGenericAct {
    private static final String TAG = "Test05Ask4AnswersAct";

    //#region Variables globales
    // Controles de la pantalla
    private TextView scrTxtTexto;
    private Button scrImgOpcionA, scrImgOpcionB;
    protected VisioTestAB testAB;

    // Listeners
    private View.OnClickListener escuchaBotones;
    ResultsSql dbResults;
    //barra Azul
    private Button barraAzul;
    //#endregion

    //#region Ciclo de vida de la activity
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_05_ask4answer);

        testAB = new VisioTestAB(ctx, nomTest, esNen);

        // asignaListeners must run first, or the buttons get a null listener.
        asignaListeners();
        asignaRecursos();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // dbResults exists only between onResume and onPause. Clicks arrive only while resumed, so
        // the listener can use it.
        dbResults = new ResultsSql(db);

        scrTxtTexto.setText(testAB.pregunta);
    }

    @Override
    protected void onPause() {
        dbResults = null;

        super.onPause();
    }

    //#endregion


    //#region Listeners
    private void asignaListeners() {
        escuchaBotones = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (v == scrImgOpcionA) {
                    // Anotamos en la bd de resultados
                    dbResults.insertResult(currentUser.idUser, System.currentTimeMillis()
                            , test.nomTest.nombreTestAint(), idEye, "A", "");

                    Intent i = new Intent();
                    setResult(RESULT_OK, i);
                    finish();
                }
                if (v == scrImgOpcionB) {
                    // Anotamos en la bd de resultados
                    dbResults.insertResult(currentUser.idUser, System.currentTimeMillis()
                            , test.nomTest.nombreTestAint(), idEye, "B", "");

                    Intent i = new Intent();
                    setResult(RESULT_OK, i);
                    finish();
                }
                //Para salir sin asignar el resultado
                if (v == barraAzul) {
                    // Cancel writes no row. The controller steps back and relaunches the image
                    // screen, whose 10 s timer starts over.
                    Intent i = new Intent();
                    setResult(RESULT_CANCELED, i);
                    finish();
                }

            }
        };
    }

    // #endregion


    // #region Asignacion de recursos a los controles de la pantalla

    private void asignaRecursos() {
        scrTxtTexto = (TextView) findViewById(R.id.ly05_pregunta);
        scrImgOpcionA = (Button) findViewById(R.id.ly05_img_opc_A);
        scrImgOpcionB = (Button) findViewById(R.id.ly05_img_opc_B);


        scrImgOpcionA.setOnClickListener(escuchaBotones);
        scrImgOpcionB.setOnClickListener(escuchaBotones);

        //barra Azul
        barraAzul = (Button) findViewById(R.id.t05_pie_area);
        barraAzul.setOnClickListener(escuchaBotones);
    }

    //#endregion
}
