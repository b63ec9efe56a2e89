package es.callevik.android.barraquer.activities.test;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import es.callevik.android.barraquer.DB.ResultsSql;
import es.callevik.android.barraquer.R;
import es.callevik.android.barraquer.activities.base.TestGenericAct;

/**
 * Texto para el cuestionario S/N se lee de un valor en el strings.xml
 */
public class TestCuestionarioAct extends TestGenericAct {
	private final static String TAG = "CUESTIONARIO";
	private TextView ly_cuestionario_txt_pregunta, ly_cuestionario_ordinal_pregunta;
	private Button ly_cuestionario_bt_si, ly_cuestionario_bt_no;
	private View.OnClickListener escuchaBotones;

	/**
	 * 1-based question number; the answer to question n is stored in resultados[n - 1].
	 */
	private int indicePregunta = 1;
	/**
	 * One char per question, 'S' or 'N', turned into the saved string once the last question is
	 * answered.
	 */
	private char[] resultados;
	private int totalPreguntas;
    ResultsSql dbResults;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ly_test_cuestionario);
        // asignaListeners must run before asignaRecursos, which hands escuchaBotones to both
        // buttons. In the other order the buttons get a null listener and taps do nothing.
        asignaListeners();
        asignaRecursos();
        datosIniciales();
	}

	/**
	 * Nos aseguramos de que tenemos una nueva connexion a la bases de datos
	 */
	@Override
	protected void onResume() {
		super.onResume();
        // A fresh ResultsSql on every resume, cleared again in onPause.
        dbResults = new ResultsSql(db);
		// Redraws the current question rather than question 1, so returning from a pause resumes
		// where the user left off.
		buclePreguntas();
	}

	protected void buclePreguntas() {
			crearPregunta(indicePregunta);
	}

	@Override
	protected void onPause() {
        dbResults = null;
		super.onPause();
	}

	/**
	 * Leemos el total de preguntas de los recursos.
	 */
	private void datosIniciales() {
		// total_preguntas must parse as an int and be at least 1, since onResume always draws
		// question 1.
		totalPreguntas = Integer.parseInt(this.getResources().getString(R.string.total_preguntas));
		resultados = new char[totalPreguntas];
	}

	/**
	 * Según la pregunta en la que estamos, leeremos una variable del strings.xml que comienza por 'pregunta'
	 * y terminará con el indice de la pregunta.
	 * 
	 * @param indice indice de la pregunta
	 * @return el texto de la pregunta
	 */
	private String mostrarPregunta(int indice) {
		// Creamos la variable que leeremos de la clase R
		String nomStrings = this.getApplication().getPackageName() + ":string/" + "pregunta";
		Log.v("PREGUNTA", nomStrings);

		// Numero de ID para pasar a la captura de strings
		int numeroId = this.getResources().getIdentifier(nomStrings + indice, null, null);
		String pregunta = this.getResources().getString(numeroId);
		return pregunta;
	}

	/**
	 * Por cada pregunta, guardaremos la respuesta 'N'(no) o 'S'(si)
	 */
	private void asignaListeners() {
		escuchaBotones = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v == ly_cuestionario_bt_si) {	 // SI
					// Stores 'S'; the NO branch stores 'N'. Answers yes, no, yes end up saved as
					// "SNS".
					resultados[indicePregunta - 1] = "SI".charAt(0);
					indicePregunta++;
					comprobarFinalCuestionario();
				}
				if (v == ly_cuestionario_bt_no) {	 // NO
					resultados[indicePregunta - 1] = "NO".charAt(0);
					indicePregunta++;
					comprobarFinalCuestionario();
				}
			}
		};
	}

	/**
	 * Una vez contestadas todas las preguntas finaliza el test
	 */
	private void comprobarFinalCuestionario() {
		// Same as indicePregunta <= totalPreguntas. With 5 questions, the fifth answer moves the
		// index to 6 and ends the test.
		if (indicePregunta < totalPreguntas + 1) {
			buclePreguntas();
		} else {
			finCuestionario();
		}
	}


    /**
     * Cuando acaba el test, guardamos en la base de datos un resultado para el usuario seleccionado
     * y el test activo, con las respuestas del cuestionario almacenadas en un string.
     */
	private void finCuestionario()
	{
		// One row per finished questionnaire, with the answers as a string of exactly
		// totalPreguntas chars.
		dbResults.insertResult(currentUser.idUser, System.currentTimeMillis(), test.nomTest.nombreTestAint(), "X", new String(resultados), "");
		Intent i =new Intent();
		setResult(RESULT_OK, i);
        finish();
	}

	private void asignaRecursos() {
		ly_cuestionario_ordinal_pregunta = (TextView) findViewById(R.id.ly_cuestionario_ordinal_pregunta);
		ly_cuestionario_txt_pregunta = (TextView) findViewById(R.id.ly_cuestionario_txt_pregunta);
		ly_cuestionario_bt_si = (Button) findViewById(R.id.ly_cuestionario_bt_si);
		ly_cuestionario_bt_no = (Button) findViewById(R.id.ly_cuestionario_bt_no);

		ly_cuestionario_bt_si.setOnClickListener(escuchaBotones);
		ly_cuestionario_bt_no.setOnClickListener(escuchaBotones);
	}

    protected void crearPregunta(int indicePregunta) {
        ly_cuestionario_ordinal_pregunta.setText(indicePregunta + "/" + totalPreguntas);
        ly_cuestionario_txt_pregunta.setText(mostrarPregunta(indicePregunta));
    }
}
