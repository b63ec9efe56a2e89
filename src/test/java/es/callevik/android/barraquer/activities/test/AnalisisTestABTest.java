package es.callevik.android.barraquer.activities.test;

import static es.callevik.android.barraquer.activities.test.VisioTest.NombresDeTest.AMSLER;
import static es.callevik.android.barraquer.activities.test.VisioTest.NombresDeTest.ASTIGMATISMO;
import static es.callevik.android.barraquer.activities.test.VisioTest.NombresDeTest.DUOCROM;
import static es.callevik.android.barraquer.activities.test.VisioTest.NombresDeTest.OJOMAGICO;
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

/** Las reglas de AnalisisTest para los tests A/B y el ojo mágico, sobre filas guardadas. */
@RunWith(RobolectricTestRunner.class)
public class AnalisisTestABTest {

	private Context ctx;
	private ResultsSql db;
	private int usuario = 0;

	@Before
	public void abre() {
		ctx = RuntimeEnvironment.getApplication();
		OpenHelper.setInstance(null);
		db = new ResultsSql(OpenHelper.getInstance(ctx).getWritableDatabase());
	}

	/** Un usuario nuevo con estas filas (ojo, respuesta, ...; cada una más reciente) y su análisis. */
	private String analiza(VisioTest.NombresDeTest t, String... filas) {
		User u = new User();
		u.idUser = ++usuario;
		for (int i = 0; i < filas.length; i += 2) db.insertResult(u.idUser, i, t.nombreTestAint(), filas[i], filas[i + 1], "");
		return new AnalisisTest(u, new VisioTest(ctx, t, false), db, ctx).getResults(false);
	}

	/**
	 * Cada caso: el texto esperado, el test y sus filas (ojo, respuesta, ...). El resumen guardado
	 * en la fila más reciente de cada ojo es "1" si el texto es el de resultado correcto (_ok).
	 */
	@Test
	public void cadaTestLeeSusFilasMasRecientesYGuardaElResumen() {
		Object[][] casos = {
				{R.string.test_duocrom_ok, DUOCROM, "I", "A", "D", "A"}, {R.string.test_duocrom_ko_ambos, DUOCROM, "I", "B", "D", "B"},
				{R.string.test_duocrom_ko_izq, DUOCROM, "I", "B", "D", "A"}, {R.string.test_duocrom_ko_der, DUOCROM, "I", "A", "D", "B"},
				{R.string.test_astigmatismo_ok, ASTIGMATISMO, "I", "A", "D", "A"}, {R.string.test_astigmatismo_ko_ambos, ASTIGMATISMO, "I", "B", "D", "B"},
				{R.string.test_astigmatismo_ko_izq, ASTIGMATISMO, "I", "B", "D", "A"}, {R.string.test_astigmatismo_ko_der, ASTIGMATISMO, "I", "A", "D", "B"},
				// Amsler lee las letras al revés: B es el ojo sano.
				{R.string.test_amsler_ok, AMSLER, "I", "B", "D", "B"}, {R.string.test_amsler_ko_ambos, AMSLER, "I", "A", "D", "A"},
				{R.string.test_amsler_ko_izq, AMSLER, "I", "A", "D", "B"}, {R.string.test_amsler_ko_der, AMSLER, "I", "B", "D", "A"},
				{R.string.test_ojo_magico_ok, OJOMAGICO, "X", "A"}, {R.string.test_ojo_magico_ko, OJOMAGICO, "X", "B"},
				// Repetido: cuentan las respuestas de la última vez.
				{R.string.test_duocrom_ok, DUOCROM, "I", "B", "D", "B", "I", "A", "D", "A"}};
		for (Object[] c : casos) {
			VisioTest.NombresDeTest t = (VisioTest.NombresDeTest) c[1];
			String[] filas = java.util.Arrays.copyOfRange(c, 2, c.length, String[].class);
			String html = analiza(t, filas);
			String caso = t + " " + java.util.Arrays.toString(filas);
			assertTrue(caso + ": " + html, html.contains(ctx.getString((Integer) c[0])));
			String resumen = ctx.getResources().getResourceEntryName((Integer) c[0]).endsWith("_ok") ? "1" : "0";
			for (int i = 0; i < filas.length; i += 2)
				assertEquals(caso, resumen, db.returnResult(usuario, t.nombreTestAint(), filas[i]).getResResumido());
		}
		assertEquals("", analiza(DUOCROM));
	}
}
