package es.callevik.android.barraquer.activities.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import es.callevik.android.barraquer.DB.OpenHelper;
import es.callevik.android.barraquer.R;
import es.callevik.android.barraquer.activities.base.DashboardActivity;

/**
 * Los tests A/B (Duocrom, Astigmatismo, Amsler) y el ojo mágico, desde su botón del Dashboard por
 * Test00FlowControlAct: cada pantalla se crea desde el intent que pide el flujo y su resultado
 * vuelve al flujo como lo entrega Android.
 */
@RunWith(RobolectricTestRunner.class)
public class FlujoTestABTest {

	private ActivityController<Test00FlowControlAct> flujo;
	private ActivityController<? extends Activity> hijo;
	private Intent pedido;
	/** Las cuentas atrás de Test04 (10 s) no corren solas: así no ocupan la cola de AsyncTask de otros tests. */
	private final List<Runnable> reloj = new ArrayList<Runnable>();

	@Before
	public void prepara() {
		OpenHelper.setInstance(null); // una base de datos nueva en cada test
		AsyncTask.setDefaultExecutor(reloj::add);
	}

	@After
	public void restaura() {
		AsyncTask.setDefaultExecutor(AsyncTask.SERIAL_EXECUTOR);
	}

	/** Pulsa en el Dashboard el botón del test con ese título y arranca el flujo que abre. */
	private void abre(int titulo) {
		DashboardActivity d = Robolectric.buildActivity(DashboardActivity.class).setup().get();
		ArrayList<View> botones = new ArrayList<View>();
		d.findViewById(R.id.pager).findViewsWithText(botones, d.getString(titulo), View.FIND_VIEWS_WITH_TEXT);
		botones.get(0).performClick();
		flujo = Robolectric.buildActivity(Test00FlowControlAct.class, comoAndroid(shadowOf(d).getNextStartedActivity())).setup();
	}

	/** El intent como llega a la actividad: declarada en el manifest y sus extras pasados por un Parcel. */
	private static Intent comoAndroid(Intent i) {
		assertNotNull(i.resolveActivityInfo(RuntimeEnvironment.getApplication().getPackageManager(), 0));
		Parcel p = Parcel.obtain();
		i.writeToParcel(p, 0);
		p.setDataPosition(0);
		Intent copia = Intent.CREATOR.createFromParcel(p);
		p.recycle();
		return copia;
	}

	/** La pantalla que el flujo ha pedido, creada desde su intent. */
	private <T extends Activity> T pantalla(Class<T> clase) {
		pedido = shadowOf(flujo.get()).getNextStartedActivity();
		assertEquals(clase.getName(), pedido.getComponent().getClassName());
		flujo.pause().stop();
		ActivityController<T> c = Robolectric.buildActivity(clase, comoAndroid(pedido)).setup();
		hijo = c;
		return c.get();
	}

	/** La pantalla, ya cerrada, devuelve su resultado al flujo y el flujo vuelve a primer plano. */
	private void vuelve() {
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(hijo.get().isFinishing());
		hijo.pause();
		shadowOf(flujo.get()).receiveResult(pedido, shadowOf(hijo.get()).getResultCode(), shadowOf(hijo.get()).getResultIntent());
		hijo.stop().destroy();
		if (!flujo.get().isFinishing()) flujo.restart().resume();
	}

	private void pulsa(Activity a, int id) {
		a.findViewById(id).performClick();
		vuelve();
	}

	private static int imagen(Activity a, int id) {
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static String texto(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Ojo y respuesta de las filas guardadas del usuario 1 para ese test, en orden. */
	private static String filas(int test) {
		Cursor c = OpenHelper.getInstance().getReadableDatabase().rawQuery(
				"select eye, resTxt from resultados where numUser = 1 and test = ? order by _id", new String[] {"" + test});
		String s = "";
		while (c.moveToNext()) s += c.getString(0) + c.getString(1) + " ";
		c.close();
		return s.trim();
	}

	/** Los resultados muestran ese análisis; al salir de ellos el flujo termina. */
	private void resultados(int analisis) {
		Test06ResultsAct r = pantalla(Test06ResultsAct.class);
		String html = Test06ResultsActTest.pagina((WebView) r.findViewById(R.id.t06_web_results));
		assertTrue(html, html.contains(r.getString(analisis)));
		pulsa(r, R.id.t06_bt_back);
		assertTrue(flujo.get().isFinishing());
	}

	/** Un ojo de un test A/B: tapar el otro ojo, la imagen con su marca y la pregunta. */
	private void ojo(boolean derecho, int imagenTest, int pregunta, int respuesta) {
		Test03ChooseEyeAct t3 = pantalla(Test03ChooseEyeAct.class);
		assertEquals(t3.getString(derecho ? R.string.txtTapaOjoIzq : R.string.txtTapaOjoDer), texto(t3, R.id.ly03_txt_texto));
		assertEquals(derecho ? R.drawable.ull_esquerra_tapat : R.drawable.ull_dreta_tapat, imagen(t3, R.id.ly03_img_image));
		pulsa(t3, R.id.t03_pie_area);
		Test04ShowTestImageAct t4 = pantalla(Test04ShowTestImageAct.class);
		assertEquals(imagenTest, imagen(t4, R.id.t04_img_image));
		assertEquals(View.VISIBLE, t4.findViewById(derecho ? R.id.t04_img_image_mini_right : R.id.t04_img_image_mini_left).getVisibility());
		assertEquals(View.GONE, t4.findViewById(derecho ? R.id.t04_img_image_mini_left : R.id.t04_img_image_mini_right).getVisibility());
		pulsa(t4, R.id.ly04_ly);
		Test05Ask4AnswersAct t5 = pantalla(Test05Ask4AnswersAct.class);
		assertEquals(t5.getString(pregunta), texto(t5, R.id.ly05_pregunta));
		if (respuesta != 0) pulsa(t5, respuesta);
	}

	@Test
	public void duocromPideCadaOjoGuardaSusRespuestasYMuestraElAnalisis() {
		abre(R.string.test03_titulo);
		pulsa(pantalla(InstructionsAct.class), R.id.ly_instrucciones_bt_iniciar_test);
		ojo(true, R.drawable.test03_duocrom, R.string.test03_pregunta, R.id.ly05_img_opc_A);
		ojo(false, R.drawable.test03_duocrom, R.string.test03_pregunta, R.id.ly05_img_opc_B);
		assertEquals("DA IB", filas(1));
		resultados(R.string.test_duocrom_ko_izq);
	}

	@Test
	public void cancelarVuelveUnaPantallaSinGuardarYEnLaPrimeraTermina() {
		abre(R.string.test02_titulo);
		pantalla(InstructionsAct.class).onBackPressed();
		vuelve();
		assertTrue(flujo.get().isFinishing());
		assertNull(shadowOf(flujo.get()).getNextStartedActivity());

		abre(R.string.test02_titulo);
		pulsa(pantalla(InstructionsAct.class), R.id.ly_instrucciones_bt_iniciar_test);
		ojo(true, R.drawable.test02_amsler, R.string.test02_pregunta, R.id.t05_pie_area);
		assertEquals("", filas(4));
		// De nuevo la imagen, y esta vez la cierra su cuenta atrás (se corta la espera de 10 s).
		Test04ShowTestImageAct t4 = pantalla(Test04ShowTestImageAct.class);
		Thread.currentThread().interrupt();
		reloj.get(reloj.size() - 1).run();
		vuelve();
		assertEquals(Activity.RESULT_OK, shadowOf(t4).getResultCode());
		pulsa(pantalla(Test05Ask4AnswersAct.class), R.id.ly05_img_opc_B);
		ojo(false, R.drawable.test02_amsler, R.string.test02_pregunta, R.id.ly05_img_opc_B);
		assertEquals("DB IB", filas(4));
		resultados(R.string.test_amsler_ok);
	}

	@Test
	public void elFlujoRecreadoMientrasHayUnaPantallaDelanteSigueEnSuPaso() {
		abre(R.string.test03_titulo);
		pulsa(pantalla(InstructionsAct.class), R.id.ly_instrucciones_bt_iniciar_test);
		Test03ChooseEyeAct t3 = pantalla(Test03ChooseEyeAct.class);
		// Android destruye el flujo parado (p. ej. al girar) y lo crea de nuevo al volver a él.
		Bundle estado = new Bundle();
		flujo.saveInstanceState(estado).destroy();
		flujo = Robolectric.buildActivity(Test00FlowControlAct.class, flujo.getIntent()).create(estado).start().restoreInstanceState(estado).postCreate(estado);
		t3.findViewById(R.id.t03_pie_area).performClick();
		shadowOf(flujo.get()).receiveResult(pedido, shadowOf(t3).getResultCode(), shadowOf(t3).getResultIntent());
		flujo.resume();
		pantalla(Test04ShowTestImageAct.class);
	}

	@Test
	public void ojoMagicoMuestraElEstereogramaYPreguntaConLosDosOjos() {
		abre(R.string.test06_titulo);
		pulsa(pantalla(InstructionsAct.class), R.id.ly_instrucciones_bt_iniciar_test);
		Test06ShowOjoMagicoAct om = pantalla(Test06ShowOjoMagicoAct.class);
		assertEquals(R.drawable.estereograma, imagen(om, R.id.t04_img_image));
		pulsa(om, R.id.ly04_ly);
		Test05Ask4AnswersAct t5 = pantalla(Test05Ask4AnswersAct.class);
		assertEquals(t5.getString(R.string.test06_pregunta), texto(t5, R.id.ly05_pregunta));
		pulsa(t5, R.id.ly05_img_opc_A);
		assertEquals("XA", filas(6));
		resultados(R.string.test_ojo_magico_ok);
	}

	@Test
	public void conImagenesInfantilesAstigmatismoYDuocromMuestranSuVariante() {
		abre(R.string.test01_titulo);
		InstructionsAct ins = pantalla(InstructionsAct.class);
		AlertDialog edad = ShadowAlertDialog.getLatestAlertDialog();
		edad.findViewById(R.id.ly_user_age_cb_imatges_infantils).performClick();
		edad.findViewById(R.id.ly_user_age_ok).performClick();
		pulsa(ins, R.id.ly_instrucciones_bt_iniciar_test);
		ojo(true, R.drawable.test01_rosa_astigmatica_infantil, R.string.test01_pregunta_infantil, 0);

		abre(R.string.test03_titulo);
		pulsa(pantalla(InstructionsAct.class), R.id.ly_instrucciones_bt_iniciar_test);
		ojo(true, R.drawable.test03_duocrom_infantil, R.string.test03_pregunta, 0);
	}
}
