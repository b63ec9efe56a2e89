/*
 * Checks how AnalisisTest grades the visual-field test by the sum of its LEFT and RIGHT values and
 * the colour-ordering test by one score, and the "1" or "0" summary it writes back into the stored
 * rows. Each case stores its rows through analiza, reads the text, then reads the summary back
 * through resumen. The database is not reset between the cases of one test, so analiza keeps
 * raising momento to give each new row a later time than the rows stored before it.
 */
package es.callevik.android.barraquer.activities.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import es.callevik.android.barraquer.DB.OpenHelper;
import es.callevik.android.barraquer.DB.ResultsSql;
import es.callevik.android.barraquer.R;
import es.callevik.android.barraquer.activities.user.User;

/**
 * Los umbrales de AnalisisTest para el campo visual (suma de los dos lados) y para la ordenación de
 * colores (puntuación), y el resumen OK/KO que deja en cada fila.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalisisTestCampoColorTest {

	private final Context app = RuntimeEnvironment.getApplication();
	private final User usuario = new User();
	private ResultsSql db;
	private long momento = 1000;

	@Before
	public void baseNueva() {
		// Clears the shared helper so the getInstance call below builds a new one, giving each
		// test its own database.
		OpenHelper.setInstance(null);
		db = new ResultsSql(OpenHelper.getInstance(app).getWritableDatabase());
	}

	@Test
	public void campoVisualPerfectoEntre161y179RaroEntre91y209YFueraNoValido() {
		// Worked bounds: 80+81=161 and 90+89=179 are perfect. 80+80=160 and 90+90=180 drop to odd.
		// 45+46=91 and 105+104=209 are the outer odd edges, and 90 or 210 are not valid. Only the
		// perfect band sets the summary to 1.
		int[][] casos = { // izquierda, derecha, texto esperado, resumen
				{80, 81, R.string.test_angle_ok_perfecto, 1}, {90, 89, R.string.test_angle_ok_perfecto, 1},
				{80, 80, R.string.test_angle_ok_raro, 0}, {90, 90, R.string.test_angle_ok_raro, 0},
				{45, 46, R.string.test_angle_ok_raro, 0}, {105, 104, R.string.test_angle_ok_raro, 0},
				{45, 45, R.string.test_angle_datos_ko, 0}, {105, 105, R.string.test_angle_datos_ko, 0}};
		for (int[] caso : casos) {
			String html = analiza(VisioTest.NombresDeTest.CAMPOVISUAL, "LEFT", "" + caso[0], "RIGHT", "" + caso[1]);
			String esperado = app.getString(caso[2]);
			// The sum must appear between &nbsp; marks, e.g. "&nbsp;161&nbsp;" for 80 and 81.
			assertTrue(caso[0] + "+" + caso[1], html.contains("&nbsp;" + (caso[0] + caso[1]) + "&nbsp;") && html.contains(esperado));
			// Exactly one verdict may show: each of the three texts is present only when it is the
			// expected one.
			for (int otro : new int[] {R.string.test_angle_ok_perfecto, R.string.test_angle_ok_raro, R.string.test_angle_datos_ko})
				assertEquals(caso[0] + "+" + caso[1], otro == caso[2], html.contains(app.getString(otro)));
			// LEFT and RIGHT rows both carry the same summary.
			assertEquals("" + caso[3], resumen(VisioTest.NombresDeTest.CAMPOVISUAL, "LEFT"));
			assertEquals("" + caso[3], resumen(VisioTest.NombresDeTest.CAMPOVISUAL, "RIGHT"));
		}
	}

	@Test
	public void coloresCeroEsBienUnoODosPocoYMasEsMal() {
		// With no stored rows for the user the analysis is an empty string.
		assertEquals("", new AnalisisTest(usuario, new VisioTest(app, VisioTest.NombresDeTest.DALTONISME, false), db, app).getResults(false));
		// Score 0 gives the ok text, 1 and 2 share the _3 text, and 3 gives the _mas text. Only 0
		// writes "1" as the summary.
		int[][] casos = {{0, R.string.test_daltonisme_ok}, {1, R.string.test_daltonisme_3}, {2, R.string.test_daltonisme_3},
				{3, R.string.test_daltonisme_mas}};
		for (int[] caso : casos) {
			String html = analiza(VisioTest.NombresDeTest.DALTONISME, "X", "" + caso[0]);
			for (int otro : new int[] {R.string.test_daltonisme_ok, R.string.test_daltonisme_3, R.string.test_daltonisme_mas})
				assertEquals("puntuación " + caso[0], otro == caso[1], html.contains(app.getString(otro)));
			assertEquals(caso[0] == 0 ? "1" : "0", resumen(VisioTest.NombresDeTest.DALTONISME, "X"));
		}
	}

	/** Guarda las filas (ojo, resultado, ...) como las guardan las pantallas del test y analiza. */
	private String analiza(VisioTest.NombresDeTest test, String... filas) {
		// filas holds (ojo, resultado) pairs; each pair becomes one row.
		for (int i = 0; i < filas.length; i += 2)
			db.insertResult(usuario.idUser, momento++, test.nombreTestAint(), filas[i], filas[i + 1], "");
		return new AnalisisTest(usuario, new VisioTest(app, test, false), db, app).getResults(false);
	}

	private String resumen(VisioTest.NombresDeTest test, String ojo) {
		// Reads the stored row for this user, test and eye and returns its summary field.
		return db.returnResult(usuario.idUser, test.nombreTestAint(), ojo).getResResumido();
	}
}
