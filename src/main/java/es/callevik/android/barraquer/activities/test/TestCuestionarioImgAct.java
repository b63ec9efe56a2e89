/*
 * Runs an image-pair questionnaire. Each question shows two drawables: tapping the first records
 * 'S' for that question and tapping the second records 'N'. The question index and the answers
 * survive pause and resume, while the database helper is rebuilt on each resume and dropped on
 * each pause. After the last answer, the answers are stored as one string in a single result row
 * and the activity finishes with RESULT_OK.
 */
package es.callevik.android.barraquer.activities.test;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import es.callevik.android.barraquer.DB.ResultsSql;
import es.callevik.android.barraquer.R;
import es.callevik.android.barraquer.activities.base.TestGenericAct;

public class TestCuestionarioImgAct extends TestGenericAct {
    private final static String TAG = "CUESTIONARIO_IMG";

    // UI
    private TextView ly_cuestionario_ordinal_pregunta;
    private ImageView ly_imagen_A, ly_imagen_B;
    private VisioTest_IMGS testImgs;

    // Button actions
    private View.OnClickListener escuchaBotones;

    // Tests logic
    private int indicePregunta = 1;
    private int totalPreguntas;
    ResultsSql dbResults;

    //Array to store the results in order to insert it in the database at the end.
    private char[] resultados;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Instantiate the image arrays manager for the current test
        testImgs = new VisioTest_IMGS(getApplicationContext(), test.nomTest, esNen);

        //Asign the layout
        setContentView(R.layout.ly_test_dos_imatges);

        //Create the listener for our 2 images.
        asignaListeners();

        //Asign the resources from the layout to our UI elements.
        asignaRecursos();

        // Must follow the creation of testImgs, since the question count is the length of
        // resImageShownA; resImageShownB needs at least as many entries because both are read at
        // the same position.
        datosIniciales();
    }

    @Override
    protected void onResume(){
        super.onResume();
        dbResults = new ResultsSql(db);
        // Redraws whichever question indicePregunta points to, so returning from a pause continues
        // at the same question instead of restarting.
        buclePreguntas();
    }

    protected void buclePreguntas(){
            crearPregunta(indicePregunta);
    }

    /**
     * Turns the 1-based index into a 0-based array slot, e.g. question 3 of 10 shows "3/10" and
     * the drawables at position 2 of both arrays.
     */
    protected void crearPregunta(int indicePregunta){

        // Shows the current question and the total
        ly_cuestionario_ordinal_pregunta.setText(indicePregunta + "/" + totalPreguntas);

        // Sets the image
        ly_imagen_A.setImageDrawable(getResources().getDrawable(testImgs.resImageShownA[indicePregunta-1]));
        ly_imagen_B.setImageDrawable(getResources().getDrawable(testImgs.resImageShownB[indicePregunta-1]));
    }

    @Override
    protected void onPause(){
        dbResults = null;
        super.onPause();
    }

    private void datosIniciales(){
        totalPreguntas = testImgs.resImageShownA.length;
        resultados = new char[totalPreguntas];
    }

    private void asignaListeners(){
        escuchaBotones = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == ly_imagen_A) {     // SI
                    // Image A gives 'S'
                    resultados[indicePregunta - 1] = "SI".charAt(0);
                    // next question
                    indicePregunta++;
                    comprobarFinalCuestionario();
                }
                if (v == ly_imagen_B) {      // NO
                    // Image B gives 'N'
                    resultados[indicePregunta - 1] = "NO".charAt(0);
                    // next question
                    indicePregunta++;
                    comprobarFinalCuestionario();
                }
            }
        };
    }

    /**
     * The index has already been incremented, so reaching totalPreguntas+1 means every slot is
     * filled; with 4 questions, answering the fourth makes it 5 and ends the test.
     */
    private void comprobarFinalCuestionario(){
        if (indicePregunta < totalPreguntas+1){
            buclePreguntas();
        } else {
            finCuestionario();
        }
    }

    private void finCuestionario() {
        // Answers are joined in question order, e.g. taps on A, B, B give "SNN"; the time is in
        // epoch milliseconds.
        dbResults.insertResult(currentUser.idUser, System.currentTimeMillis(), test.nomTest.nombreTestAint(), "X", new String(resultados), "");
        Intent i = new Intent();
        setResult(RESULT_OK, i);
        finish();
    }

    /**
     * Runs after asignaListeners in onCreate; in the other order escuchaBotones would still be
     * null here and taps on the images would record nothing.
     */
    private void asignaRecursos(){
        ly_cuestionario_ordinal_pregunta = (TextView) findViewById(R.id.ly_test_dos_imatges_ordinal_pregunta);
        ly_imagen_A = (ImageView) findViewById(R.id.ly_test_dos_imatges_iv_a);
        ly_imagen_B = (ImageView) findViewById(R.id.ly_test_dos_imatges_iv_b);

        ly_imagen_A.setOnClickListener(escuchaBotones);
        ly_imagen_B.setOnClickListener(escuchaBotones);
    }
}
