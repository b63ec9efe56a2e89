package es.callevik.android.barraquer.activities.test;

import static es.callevik.android.barraquer.activities.test.VisioTest.NombresDeTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowWebView;

import es.callevik.android.barraquer.DB.*;
import es.callevik.android.barraquer.R;
import es.callevik.android.barraquer.activities.test.VisioTest.NombresDeTest;
import es.callevik.android.barraquer.testShowResults.LListaResultatsActivity;

/** La pantalla de resultados, abierta como la abre el flujo de cada test (sin caller); y ayudas para los otros tests. */
@RunWith(RobolectricTestRunner.class)
public class Test06ResultsActTest {

	/** OpenHelper es un singleton: sin esto guardaría el contexto (y los datos) de otro test. */
	@Before
	public void bdNueva() {
		OpenHelper.setInstance(null);
	}

	public static ResultsSql bd() {
		return new ResultsSql(OpenHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase());
	}

	/** Una pasada del usuario 1 por el test: una fila por ojo, como las escriben las pantallas del test. */
	public static void pasada(NombresDeTest t, long momento, String ojos, String res, String resumen) {
		for (String ojo : ojos.split(","))
			bd().insertResult(1, momento, t.nombreTestAint(), ojo, res, resumen);
	}

	/** El resumen OK/KO de la última fila de cada ojo. */
	private static String resumen(NombresDeTest t, String ojos) {
		String r = "";
		for (String ojo : ojos.split(","))
			r += bd().returnResult(1, t.nombreTestAint(), ojo).getResResumido() + ",";
		return r;
	}

	public static String texto(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/** Un texto por su nombre (pregunta1, test_cuestionario_preg_extrai_0...). */
	public static String texto(String nombre) {
		Context c = RuntimeEnvironment.getApplication();
		return c.getString(c.getResources().getIdentifier(nombre, "string", c.getPackageName()));
	}

	public static String txt(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	public static String txt(Activity a, int id) {
		return txt(a.getWindow().getDecorView(), id);
	}

	public static int visible(Activity a, int id) {
		return a.findViewById(id).getVisibility();
	}

	/** Lo que Android muestra: con loadData (data: URL, targetSdk 29+) la página acaba en el primer '#'. */
	public static String pagina(WebView w) {
		ShadowWebView s = shadowOf(w);
		return s.getLastLoadDataWithBaseURL() != null ? s.getLastLoadDataWithBaseURL().data : s.getLastLoadData().data.split("#")[0];
	}

	/** El intent con el test, como lo arman el Dashboard, el flujo y la lista. */
	public static Intent conTest(Class<?> clase, NombresDeTest t) {
		Bundle b = new Bundle();
		b.putParcelable("testId", t);
		return new Intent(RuntimeEnvironment.getApplication(), clase).putExtras(b);
	}

	public static Intent lanzada(Activity a, Class<?> clase) {
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(clase.getName(), i.getComponent().getClassName());
		return i;
	}

	public static void lanzaFlujo(Activity a, NombresDeTest t) {
		assertEquals(t, lanzada(a, Test00FlowControlAct.class).getExtras().getParcelable("testId"));
	}

	private static Test06ResultsAct resultados(NombresDeTest t) {
		return Robolectric.buildActivity(Test06ResultsAct.class, conTest(Test06ResultsAct.class, t)).setup().get();
	}

	/** Pulsa el botón: la pantalla se cierra con el RESULT_OK que espera el flujo. */
	private static Test06ResultsAct pulsa(NombresDeTest t, int boton) {
		Test06ResultsAct r = resultados(t);
		r.findViewById(boton).performClick();
		assertTrue(r.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(r).getResultCode());
		return r;
	}

	@Test
	public void testNoHechoPorElUsuarioSoloMuestraElPanelQueLoInicia() {
		bd().insertResult(2, 1000L, AMSLER.nombreTestAint(), "D", "B", "");
		Test06ResultsAct r = resultados(AMSLER);
		assertEquals(texto(R.string.test02_titulo).toUpperCase(), txt(r, R.id.t06_titulo_txt));
		assertEquals(View.VISIBLE, visible(r, R.id.t06_test_no_realizado));
		for (int id : new int[] {R.id.t06_web_results, R.id.t06_disclaimer, R.id.ly_splash_bt_repetir, R.id.ly_splash_bt_siguiente})
			assertEquals(View.GONE, visible(r, id));
		r.findViewById(R.id.t06_bt_iniciar_test).performClick();
		lanzaFlujo(r, AMSLER);
	}

	@Test
	public void testHechoMuestraElResultadoYRepiteSigueOVuelve() {
		pasada(OJOMAGICO, 1000L, "X", "A", "");
		pasada(CUESTIONARIO_IMG, 1000L, "X", "SNNNNSSN", "");
		Test06ResultsAct r = resultados(OJOMAGICO);
		String p = pagina((WebView) r.findViewById(R.id.t06_web_results));
		assertTrue(p, p.contains(texto(R.string.test_ojo_magico_ok)));
		assertTrue(p, p.contains(texto(R.string.txt_msg_result_guardado1) + texto(R.string.default_user_name) + " 1" + texto(R.string.txt_msg_result_guardado2)));
		assertEquals(View.GONE, visible(r, R.id.t06_test_no_realizado));
		assertEquals(View.VISIBLE, visible(r, R.id.ly_splash_bt_repetir));
		assertEquals(View.VISIBLE, visible(r, R.id.ly_splash_bt_siguiente));

		lanzaFlujo(pulsa(OJOMAGICO, R.id.ly_splash_bt_repetir), OJOMAGICO);
		lanzaFlujo(pulsa(OJOMAGICO, R.id.ly_splash_bt_siguiente), CUESTIONARIO);
		assertNull(shadowOf(pulsa(OJOMAGICO, R.id.t06_bt_back)).getNextStartedActivity());
		// Tras el último test, "siguiente" lleva a la lista de resultados.
		Test06ResultsAct ultimo = pulsa(CUESTIONARIO_IMG, R.id.ly_splash_bt_siguiente);
		assertEquals(texto(R.string.txtIrAResultados), txt(ultimo, R.id.ly_splash_bt_siguiente));
		lanzada(ultimo, LListaResultatsActivity.class);
	}

	@Test
	public void laPrimeraEvaluacionGuardaOkKoEnLasFilasDeLaPasada() {
		pasada(DUOCROM, 1000L, "D,I", "A", "");
		resultados(DUOCROM);
		assertEquals("1,1,", resumen(DUOCROM, "D,I"));
		pasada(DUOCROM, 2000L, "D,I", "B", "");
		resultados(DUOCROM);
		assertEquals("0,0,", resumen(DUOCROM, "D,I"));
		pasada(CAMPOVISUAL, 3000L, "RIGHT,LEFT", "85", "");
		resultados(CAMPOVISUAL);
		assertEquals("1,1,", resumen(CAMPOVISUAL, "RIGHT,LEFT"));
		// Un resumen ya escrito se queda aunque la pasada se evalúe de nuevo.
		pasada(OJOMAGICO, 4000L, "X", "A", "0");
		resultados(OJOMAGICO);
		assertEquals("0,", resumen(OJOMAGICO, "X"));
	}
}
