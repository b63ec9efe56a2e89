/*
 * Tests the compass-based visual field screens by feeding fake accelerometer and magnetometer
 * readings through Robolectric's sensor manager shadow. Each measurement sets a starting heading,
 * presses Start, turns to a final heading and closes the screen; the screen reports the smaller
 * angle between the two headings. The flow helper opens the compass screen for the right side and
 * then for the left, and the results page is expected to show the total followed by the left and
 * right angles. The guided variant alternates an instructions screen and a compass screen for each
 * side.
 */
package es.callevik.android.barraquer.activities.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import es.callevik.android.barraquer.DB.OpenHelper;
import es.callevik.android.barraquer.R;
import es.callevik.android.barraquer.activities.base.Constants;

/**
 * El campo visual con la brújula: lado derecho y luego izquierdo, cada uno medido como el giro
 * desde el rumbo que había al pulsar Iniciar; y el campo visual guiado.
 */
@RunWith(RobolectricTestRunner.class)
public class TestCompassActTest {

	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * Shadow of the app's sensor manager. rumbo sends events through it to whatever listeners the
	 * screen has registered.
	 */
	private ShadowSensorManager sensores;
	private Sensor acelerometro, magnetometro;

	@Before
	public void telefonoConBrujula() {
		// Clears the database helper singleton and registers both sensors, so the screen finds an
		// accelerometer and a magnetometer when it asks for them.
		OpenHelper.setInstance(null);
		sensores = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
		acelerometro = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		magnetometro = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
		sensores.addSensor(acelerometro);
		sensores.addSensor(magnetometro);
	}

	@Test
	public void campoVisualMideCadaLadoYDaElTotal() {
		Flujo flujo = new Flujo(VisioTest.NombresDeTest.CAMPOVISUAL, new Bundle());
		flujo.instrucciones();

		// Derecha: de 350 a 75 grados cruzando el norte (85), cerrada tocando la pantalla.
		mide(flujo, Constants.Side.RIGHT, 350, 75, R.id.test_campov_pantalla);
		// Izquierda: de 40 a 312 grados (88), cerrada con el botón, que ya dice Finalizar.
		mide(flujo, Constants.Side.LEFT, 40, 312, R.id.ly_test_compass_start);

		// Worked total: 85 for the right side plus 88 for the left gives 173. It appears first,
		// followed by the left value and then the right value, each after its label.
		String html = flujo.resultados();
		assertTrue(html, html.contains("&nbsp;173&nbsp;" + app.getString(R.string.test_angle_dato_medido_1) + "&nbsp;88&nbsp;"
				+ app.getString(R.string.test_angle_dato_medido_2) + "&nbsp;85&nbsp;"));
		assertTrue(html.contains(app.getString(R.string.test_angle_ok_perfecto)));
	}

	@Test
	public void laPantallaNoHaceNadaAntesDeIniciarYElGiroEsElMenorAngulo() {
		Intent intent = new Intent(app, TestCompassAct.class);
		intent.putExtra("testId", (android.os.Parcelable) VisioTest.NombresDeTest.CAMPOVISUAL);
		intent.putExtra("side", "RIGHT");
		TestCompassAct act = Robolectric.buildActivity(TestCompassAct.class, intent).setup().get();
		TextView grados = (TextView) act.findViewById(R.id.graus);
		rumbo(10);
		// Tapping the screen before Start is ignored. The first press of Start begins measuring
		// from heading 10 instead of closing the screen.
		act.findViewById(R.id.test_campov_pantalla).performClick();
		assertFalse(act.isFinishing());
		act.findViewById(R.id.ly_test_compass_start).performClick();
		assertFalse(act.isFinishing());
		// Turning from 10 to 210 is 200 degrees, so the reported angle is 360 - 200 = 160. At 190
		// the turn is exactly 180, the largest value the screen can report.
		rumbo(210);
		assertEquals("160", grados.getText().toString());
		rumbo(190);
		assertEquals("180", grados.getText().toString());
	}

	@Test
	public void campoVisualGuiadoAlternaInstruccionesYBrujulaPorLado() {
		Bundle guiado = new Bundle();
		guiado.putBoolean("testGuiado", true);
		// No test id is given, only the guided flag; the side extra on each launched screen is
		// RIGHT first and then LEFT.
		Flujo flujo = new Flujo(null, guiado);
		for (Constants.Side lado : new Constants.Side[] {Constants.Side.RIGHT, Constants.Side.LEFT}) {
			assertEquals(lado.name(), flujo.lanzada.getStringExtra("side"));
			ActivityController<TestAngleVisionIntructAct> instrucciones = flujo.abre(TestAngleVisionIntructAct.class);
			Activity act = instrucciones.get();
			assertImagenDelLado(lado, act, R.id.ly_test_camp_visual_iv);
			View iniciar = act.findViewById(R.id.tav_bt_iniciar_test);
			WebView web = (WebView) act.findViewById(R.id.ly01_web_instruc);
			// Info shows the about text in the web view and hides Start. Instructions then hides
			// the web view again.
			act.findViewById(R.id.tav_btn_info).performClick();
			assertEquals(View.VISIBLE, web.getVisibility());
			assertEquals(app.getString(R.string.test05_about), shadowOf(web).getLastLoadData().data);
			assertEquals(View.GONE, iniciar.getVisibility());
			act.findViewById(R.id.tav_btn_instrucciones).performClick();
			assertEquals(View.INVISIBLE, web.getVisibility());
			iniciar.performClick();
			flujo.vuelve(instrucciones);
			// From heading 0, the right side turns to 80 and the left to 270, which counts as 90
			// by the smaller angle. The total is therefore 80 + 90 = 170.
			mide(flujo, lado, 0, lado == Constants.Side.RIGHT ? 80 : 270, R.id.ly_test_compass_start);
		}
		assertTrue(flujo.resultados().contains("&nbsp;170&nbsp;"));
	}

	/** Una pantalla de brújula: rumbo inicial, Iniciar, giro, y el clic que la cierra. */
	private void mide(Flujo flujo, Constants.Side lado, int desde, int hasta, int cierre) {
		// Each call opens one compass screen from the flow and hands it back to the flow once it
		// has closed with RESULT_OK.
		ActivityController<TestCompassAct> brujula = flujo.abre(TestCompassAct.class);
		Activity act = brujula.get();
		assertEquals(app.getString(lado == Constants.Side.RIGHT ? R.string.txtCampoVisual_der : R.string.txtCampoVisual_izq),
				((TextView) act.findViewById(R.id.test_campov_titulo_area_txt)).getText().toString());
		assertImagenDelLado(lado, act, R.id.ly_test_compass_iv);
		rumbo(desde);
		TextView iniciar = (TextView) act.findViewById(R.id.ly_test_compass_start);
		iniciar.performClick();
		// After Start, the same button shows the finalitzar text, which is why it can also serve
		// as the closing control passed in as cierre.
		assertEquals(app.getString(R.string.finalitzar), iniciar.getText().toString());
		rumbo(hasta);
		act.findViewById(cierre).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
		flujo.vuelve(brujula);
	}

	private static void assertImagenDelLado(Constants.Side lado, Activity act, int imagen) {
		// Compares the resource id the drawable was created from, which is what tells the
		// right-side and left-side pictures apart.
		assertEquals(lado == Constants.Side.RIGHT ? R.drawable.person_test_above_right : R.drawable.person_test_above_left,
				shadowOf(((ImageView) act.findViewById(imagen)).getDrawable()).getCreatedFromResId());
	}

	/** Teléfono plano con el norte magnético a "grados" de su eje y; el filtro converge en 80 lecturas. */
	private void rumbo(double grados) {
		// Gravity acts along z only, so the phone lies flat. The horizontal field (-20·sin r,
		// 20·cos r) points north at the given angle from the y axis, and half a degree is added
		// before converting to radians.
		double r = Math.toRadians(grados + 0.5);
		for (int n = 0; n < 80; n++) {
			sensores.sendSensorEventToListeners(SensorEventBuilder.newBuilder(acelerometro, new float[] {0f, 0f, 9.81f}).build());
			sensores.sendSensorEventToListeners(SensorEventBuilder.newBuilder(magnetometro,
					new float[] {(float) (-20 * Math.sin(r)), (float) (20 * Math.cos(r)), -40f}).build());
		}
	}
}
