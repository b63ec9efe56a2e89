/*
 * Tests the colour-ordering screen in Robolectric by sending touch events to its container and
 * reading the backgrounds of slots and tiles. The first test goes through the flow helper:
 * instructions, then the colours screen, where nine tiles are dropped into slots one to nine, then
 * the finish button and the results page, checking the score stored for user 1 and eye X. The
 * second test builds the screen on its own and checks that drops outside a free slot are undone
 * and that reset empties the slots. Every helper reads the act field, so each test must set it
 * before calling them.
 */
package es.callevik.android.barraquer.activities.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import es.callevik.android.barraquer.DB.OpenHelper;
import es.callevik.android.barraquer.DB.ResultsSql;
import es.callevik.android.barraquer.R;

/** El test de ordenar colores (DALTONISME): instrucciones, fichas arrastradas a los huecos, resultado. */
@RunWith(RobolectricTestRunner.class)
public class TestColorsActTest {

	/**
	 * Screen under test. Each test sets it before calling hueco, ficha, vista or arrastraA, which
	 * all look up views through it.
	 */
	private Activity act;

	@Before
	public void baseNueva() {
		// Resets the shared database helper so that rows from an earlier test do not show up in
		// this one.
		OpenHelper.setInstance(null);
	}

	@Test
	public void ordenarColoresGuardaLaPuntuacionYMuestraElResultado() {
		Flujo flujo = new Flujo(VisioTest.NombresDeTest.DALTONISME, new Bundle());
		flujo.instrucciones();

		ActivityController<TestColorsAct> colores = flujo.abre(TestColorsAct.class);
		act = colores.get();
		assertEquals(act.getResources().getColor(R.color.testColors_c_inicial), fondo(hueco(0)));
		assertEquals(act.getResources().getColor(R.color.testColors_c4), fondo(ficha(4)));
		View finalizar = act.findViewById(R.id.ly_test_color_finalitzar);
		// En orden salvo las fichas 3 y 4 cambiadas: |4-3| + |3-4| = 2.
		int[] orden = {1, 2, 4, 3, 5, 6, 7, 8, 9};
		// The finish control stays invisible until the ninth slot is filled. Each dropped tile
		// hides itself, and the slot takes the tile's colour as its background.
		for (int i = 1; i <= 9; i++) {
			assertEquals(View.INVISIBLE, finalizar.getVisibility());
			View ficha = ficha(orden[i - 1]);
			arrastra(ficha, hueco(i));
			assertEquals(View.INVISIBLE, ficha.getVisibility());
			assertEquals(fondo(ficha), fondo(hueco(i)));
		}
		assertEquals(View.VISIBLE, finalizar.getVisibility());
		finalizar.performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
		flujo.vuelve(colores);

		// A score of 2 is expected to show the test_daltonisme_3 text on the results page. The raw
		// score is stored as the string "2" for user 1 and eye X.
		assertTrue(flujo.resultados().contains(act.getString(R.string.test_daltonisme_3)));
		ResultsSql db = new ResultsSql(OpenHelper.getInstance(act).getWritableDatabase());
		assertEquals("2", db.returnResult(1, VisioTest.NombresDeTest.DALTONISME.nombreTestAint(), "X").getRes());
	}

	@Test
	public void fichaSueltaFueraDeUnHuecoLibreVuelveYReiniciarVaciaLosHuecos() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestColorsAct.class);
		intent.putExtra("testId", (android.os.Parcelable) VisioTest.NombresDeTest.DALTONISME);
		act = Robolectric.buildActivity(TestColorsAct.class, intent).setup().get();
		View uno = ficha(1), dos = ficha(2);
		// Keeps the tile's position and the fixed slot's colour, to compare after the rejected
		// drops and again after reset.
		int x = uno.getLeft(), y = uno.getTop(), inicial = fondo(hueco(0));
		arrastra(uno, hueco(0));				// el hueco fijo está ocupado
		arrastraA(uno, 150, 450);				// en ningún hueco
		assertEquals(View.VISIBLE, uno.getVisibility());
		assertEquals(x, uno.getLeft());
		assertEquals(y, uno.getTop());
		arrastra(uno, hueco(1));
		arrastra(dos, hueco(1));				// ya ocupado por la ficha 1
		assertEquals(View.VISIBLE, dos.getVisibility());
		assertEquals(fondo(uno), fondo(hueco(1)));

		// Reset shows tile 1 again and turns slot 1 back to white, but leaves the fixed slot 0
		// with its starting colour. Slot 1 then accepts tile 2.
		act.findViewById(R.id.ly_test_color_reset).performClick();
		assertEquals(View.VISIBLE, uno.getVisibility());
		assertEquals(Color.WHITE, fondo(hueco(1)));
		assertEquals(inicial, fondo(hueco(0)));
		arrastra(dos, hueco(1));
		assertEquals(View.INVISIBLE, dos.getVisibility());
	}

	private View hueco(int i) {
		// Slot 0 is the fixed slot, with id imageDrop. Slots 1 to 9 are imageDrop1 to imageDrop9.
		return vista("imageDrop" + (i == 0 ? "" : i));
	}

	private View ficha(int n) {
		return vista("img" + n);
	}

	private View vista(String id) {
		// Resolves the id from its name at run time, so a renamed layout id only shows up as a
		// failure here.
		return act.findViewById(act.getResources().getIdentifier(id, "id", act.getPackageName()));
	}

	private void arrastra(View ficha, View hueco) {
		// Drops at the slot's centre, worked out from its layout position. For example, a slot at
		// left 100 with width 80 gets x = 100 + 40 = 140.
		arrastraA(ficha, hueco.getLeft() + hueco.getWidth() / 2, hueco.getTop() + hueco.getHeight() / 2);
	}

	/** El dedo baja sobre la ficha, se mueve y se levanta en el contenedor, como en la pantalla. */
	private void arrastraA(View ficha, int x, int y) {
		View contenedor = act.findViewById(R.id.container);
		// The down point is 5 pixels inside the tile's top-left corner, so the touch lands on the
		// tile. All three events go to the container, so it receives the whole gesture.
		contenedor.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, ficha.getLeft() + 5, ficha.getTop() + 5, 0));
		contenedor.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y, 0));
		contenedor.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		// Runs work posted to the main looper, so the outcome of the drop is visible before the
		// assertions.
		ShadowLooper.idleMainLooper();
	}

	private static int fondo(View v) {
		// Throws ClassCastException if the background is not a plain ColorDrawable.
		return ((ColorDrawable) v.getBackground()).getColor();
	}
}
