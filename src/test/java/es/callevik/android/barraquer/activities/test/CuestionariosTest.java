/*
 * Drives both questionnaires through Flujo, from instructions to results, and checks the answers
 * stored as one string of S and N letters. It also checks the report and detail that AnalisisTest
 * builds from such strings. The yes/no questionnaire is read back as test 7 and the image one as
 * test 8, both for user 1 with eye "X". Helpers txt, texto and pagina come from
 * Test06ResultsActTest by static import.
 */
package es.callevik.android.barraquer.activities.test;

import static es.callevik.android.barraquer.activities.test.Test06ResultsActTest.*;
import static es.callevik.android.barraquer.activities.test.VisioTest.NombresDeTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Method;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.*;
import android.widget.ImageView;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

import es.callevik.android.barraquer.DB.OpenHelper;
import es.callevik.android.barraquer.R;
import es.callevik.android.barraquer.activities.test.VisioTest.NombresDeTest;
import es.callevik.android.barraquer.activities.user.User;

/** Los dos cuestionarios por su flujo (instrucciones, preguntas, resultados) y las reglas de su informe. */
@RunWith(RobolectricTestRunner.class)
public class CuestionariosTest {
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Before
	public void bdNueva() {
		// A new helper per test means the returnResult(1, ...) reads see only rows stored by this
		// test.
		OpenHelper.setInstance(null);
	}

	/** Como la página: sólo llega a métodos con @JavascriptInterface, desde el hilo de JavaScript, donde
	 *  Android no deja tocar el WebView; la página nueva llega por el hilo principal. */
	private static String pulsaEnlace(WebView w, String metodo) throws Exception {
		// The page reaches the native side through the object registered under this name.
		Object obj = shadowOf(w).getJavascriptInterface("objEnlaceAndroid");
		Method m = obj.getClass().getMethod(metodo);
		// Only annotated methods are reachable from the page, so a method without the annotation
		// fails here.
		assertNotNull(metodo, m.getAnnotation(JavascriptInterface.class));
		String antes = pagina(w);
		Thread js = new Thread(() -> { try { m.invoke(obj); } catch (Exception e) { throw new RuntimeException(e); } }, "JavaBridge");
		js.start();
		js.join();
		// The page must be unchanged right after the call, because the new content is posted to
		// the main thread rather than loaded on the bridge thread.
		assertEquals(antes, pagina(w));
		// Running the main looper delivers that posted load, so the returned page is the new one.
		shadowOf(Looper.getMainLooper()).idle();
		return pagina(w);
	}

	@Test
	public void cuestionarioSiNoGuardaLas20RespuestasYMuestraInformeYDetalle() throws Exception {
		Flujo flujo = new Flujo(CUESTIONARIO, new Bundle());
		flujo.instrucciones();
		ActivityController<TestCuestionarioAct> cu = flujo.abre(TestCuestionarioAct.class);
		// One answer per question: S at questions 3, 6, 9, 12, 15 and 18.
		String respuestas = "NNSNNSNNSNNSNNSNNSNN";
		for (int n = 1; n <= 20; n++) {
			// Each question shows its ordinal out of 20 and the text of string pregunta n before
			// the answer is clicked.
			assertEquals(n + "/20", txt(cu.get(), R.id.ly_cuestionario_ordinal_pregunta));
			assertEquals(texto("pregunta" + n), txt(cu.get(), R.id.ly_cuestionario_txt_pregunta));
			cu.get().findViewById(respuestas.charAt(n - 1) == 'S' ? R.id.ly_cuestionario_bt_si : R.id.ly_cuestionario_bt_no).performClick();
		}
		flujo.vuelve(cu);
		// All twenty answers are stored as a single string for user 1, test 7, eye X.
		assertEquals(respuestas, bd().returnResult(1, 7, "X").getRes());

		WebView w = (WebView) flujo.abre(Test06ResultsAct.class).get().findViewById(R.id.t06_web_results);
		String informe = pagina(w);
		// The symptoms are joined by commas, with "y" before the last and a full stop at the end.
		assertTrue(informe, informe.contains(texto(R.string.test_cuestionario_ko_0) + " podrías tener  conjuntivitis, estrabismo, miopía y cataratas."));
		assertTrue(informe, informe.contains("onclick='callAndroidNative1();'>" + texto(R.string.test_cuestionarios_ver_detalle_test2)));

		// The detail link swaps the report for the per-answer detail, whose own link calls
		// callAndroidNative2. The second link brings back the same report.
		String detalle = pulsaEnlace(w, "muestraExtraInfoResultados");
		assertTrue(detalle, detalle.startsWith(texto(R.string.test_cuestionario_img_extrai_titulo)) && detalle.contains(texto(R.string.test_cuestionario_preg_extrai_2))
				&& !detalle.contains(texto(R.string.test_cuestionario_preg_extrai_0)) && detalle.contains("callAndroidNative2();"));
		assertEquals(informe, pulsaEnlace(w, "muestraInfoBasicaResultados"));
	}

	@Test
	public void cuestionarioDeImagenesGuardaLas8Respuestas() {
		Flujo flujo = new Flujo(CUESTIONARIO_IMG, new Bundle());
		flujo.instrucciones();
		ActivityController<TestCuestionarioImgAct> cu = flujo.abre(TestCuestionarioImgAct.class);
		// The same image set the screen uses, built here to check both drawables of each pair.
		VisioTest_IMGS imgs = new VisioTest_IMGS(ctx, CUESTIONARIO_IMG, false);
		String respuestas = "SNNNNSSN";
		for (int n = 1; n <= 8; n++) {
			assertEquals(n + "/8", txt(cu.get(), R.id.ly_test_dos_imatges_ordinal_pregunta));
			ImageView a = (ImageView) cu.get().findViewById(R.id.ly_test_dos_imatges_iv_a), b = (ImageView) cu.get().findViewById(R.id.ly_test_dos_imatges_iv_b);
			// Pair n shows resImageShownA[n-1] on view a and resImageShownB[n-1] on view b.
			assertEquals(imgs.resImageShownA[n - 1], shadowOf(a.getDrawable()).getCreatedFromResId());
			assertEquals(imgs.resImageShownB[n - 1], shadowOf(b.getDrawable()).getCreatedFromResId());
			(respuestas.charAt(n - 1) == 'S' ? a : b).performClick();
		}
		flujo.vuelve(cu);
		assertEquals(respuestas, bd().returnResult(1, 8, "X").getRes());
		String p = flujo.resultados();
		// SNNNNSSN counts no symptom: pairs 0, 5 and 6 count on N and the rest on S, so every
		// answer is the one that does not count, giving the ok text.
		assertTrue(p, p.contains(texto(R.string.test_cuestionario_ok)));
	}

	private String informe(NombresDeTest t, String respuestas, boolean detalle) {
		// System.nanoTime as the time makes this row newer than any earlier one, so the analysis
		// reads the row just stored.
		bd().insertResult(1, System.nanoTime(), t.nombreTestAint(), "X", respuestas, "");
		return new AnalisisTest(new User(), new VisioTest(ctx, t, false), bd(), ctx).getResults(detalle);
	}

	@Test
	public void informeAgrupaPorVerboYDetalleSigueCadaRespuesta() {
		// Un solo síntoma: sin separador, y el cierre justo detrás.
		assertTrue(informe(CUESTIONARIO, "NNSNNNNNNNNNNNNNNNNN", false).contains(texto(R.string.test_cuestionario_ko_0) + " podrías tener  miopía." + texto(R.string.test_cuestionario_ko_1)));
		// Una sola respuesta S: el detalle es el texto de esa pregunta.
		for (int i = 0; i < 20; i++) {
			char[] r = "NNNNNNNNNNNNNNNNNNNN".toCharArray();
			r[i] = 'S';
			// With a single S at position i, the body must start with the text of
			// test_cuestionario_preg_extrai_i followed by <br/>.
			assertTrue("extrai_" + i, informe(CUESTIONARIO, new String(r), true).contains("<body>" + texto("test_cuestionario_preg_extrai_" + i) + "<br/>"));
		}
		// Imágenes: las parejas 0, 5 y 6 cuentan con N (imagen B), las demás con S (imagen A).
		String todos = informe(CUESTIONARIO_IMG, "NSSSSNNS", true);
		for (String s : new String[] {"halos", "moscas", "lateral_difuminado", "mancha_central", "bandas_negras", "destellos", "libro_desenfocafo", "cartel_desenfocado"})
			assertTrue(s, todos.contains(texto("test_cuestionario_img_extrai_" + s)));
	}
}
