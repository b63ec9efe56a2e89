package es.callevik.android.barraquer.activities.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import es.callevik.android.barraquer.R;

/**
 * Test00FlowControlAct paso a paso, como lo lleva Android: el flujo queda en pausa mientras su
 * pantalla hija está delante, recibe el resultado de la hija y, si no ha terminado, vuelve a
 * onResume, que lanza el paso siguiente.
 */
class Flujo {
	final ActivityController<Test00FlowControlAct> flujo;
	Intent lanzada;

	/** El flujo de un test, como lo abre el Dashboard; con test null, solo los extras dados (el guiado). */
	Flujo(VisioTest.NombresDeTest test, Bundle extras) {
		if (test != null) extras.putParcelable("testId", test);
		Intent inicio = new Intent(RuntimeEnvironment.getApplication(), Test00FlowControlAct.class).putExtras(extras);
		flujo = Robolectric.buildActivity(Test00FlowControlAct.class, inicio).setup();
		siguiente();
	}

	/** Construye la pantalla que el flujo acaba de lanzar, comprobando que es la esperada. */
	<T extends Activity> ActivityController<T> abre(Class<T> clase) {
		assertEquals(clase.getName(), lanzada.getComponent().getClassName());
		return Robolectric.buildActivity(clase, lanzada).setup();
	}

	/** Las instrucciones de InstructionsAct, cerradas con su botón de iniciar. */
	void instrucciones() {
		ActivityController<InstructionsAct> instrucciones = abre(InstructionsAct.class);
		instrucciones.get().findViewById(R.id.ly_instrucciones_bt_iniciar_test).performClick();
		vuelve(instrucciones);
	}

	/** El HTML de la pantalla de resultados; su botón de volver cierra el flujo. */
	String resultados() {
		ActivityController<Test06ResultsAct> resultados = abre(Test06ResultsAct.class);
		String html = Test06ResultsActTest.pagina((WebView) resultados.get().findViewById(R.id.t06_web_results));
		resultados.get().findViewById(R.id.t06_bt_back).performClick();
		vuelve(resultados);
		assertTrue(flujo.get().isFinishing());
		assertNull(lanzada);
		return html;
	}

	/** La hija se ha cerrado: su resultado vuelve al flujo, que sigue con el paso siguiente. */
	void vuelve(ActivityController<? extends Activity> hija) {
		Activity a = hija.get();
		assertTrue(a.isFinishing());
		hija.pause().stop().destroy();
		shadowOf(flujo.get()).receiveResult(lanzada, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
		lanzada = null;
		if (!flujo.get().isFinishing()) {
			flujo.resume();
			siguiente();
		}
	}

	private void siguiente() {
		lanzada = shadowOf(flujo.get()).getNextStartedActivity();
		flujo.pause();
	}
}
