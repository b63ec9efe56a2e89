/*
 * Starts the app the way the launcher does. The launcher activity is read from the manifest
 * through the package manager and built with Robolectric. The test waits for the disclaimer, taps
 * Aceptar and builds the Dashboard from the intent the splash really started. It then checks that
 * there are three pager pages titled from R.array.pantalles, prints the action-bar titles, and
 * draws the decor view into a PNG. Native graphics mode is used so that drawing puts real pixels
 * in the bitmap.
 */
package es.callevik.android.barraquer.activities.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import es.callevik.android.barraquer.R;

/**
 * La arrancada de la app, como la hace Android: la actividad launcher del manifest, el disclaimer
 * tras la pausa y Aceptar, que abre el Dashboard. Imprime sus títulos y guarda su imagen en
 * target/dashboard.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArrancadaTest {

	@Test
	public void splashAceptarAbreDashboardConSusPestanas() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The class comes from the launch intent, so the test follows whichever activity the
		// manifest marks as launcher.
		Class<? extends Activity> clase = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
		Activity splash = Robolectric.buildActivity(clase, launcher).setup().get();

		View disclaimer = splash.findViewById(R.id.ly_splash_disclaimer);
		// La pausa corre en el hilo de fondo de AsyncTask; su final llega por el hilo principal.
		for (int espera = 0; espera < 100 && disclaimer.getVisibility() != View.VISIBLE; espera++) {
			// This allows up to 100 rounds of 50 ms, about 5 seconds, before the assert below
			// fails. Each idle runs whatever the background pause has posted to the main looper.
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(View.VISIBLE, disclaimer.getVisibility());

		splash.findViewById(R.id.ly_splash_bt_aceptar).performClick();
		Intent siguiente = shadowOf(splash).getNextStartedActivity();
		assertEquals(DashboardActivity.class.getName(), siguiente.getComponent().getClassName());
		// Aceptar must also finish the splash, so that going back from the Dashboard does not show
		// it again.
		assertTrue(splash.isFinishing());

		// Built from the started intent itself, so any extras or flags the splash set reach the
		// Dashboard.
		DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, siguiente).setup().get();
		ViewPager pager = (ViewPager) dashboard.findViewById(R.id.pager);
		String[] pestanas = app.getResources().getStringArray(R.array.pantalles);
		assertEquals(3, pager.getAdapter().getCount());
		System.out.println("Action bar: " + dashboard.getSupportActionBar().getTitle() + " / " + dashboard.getSupportActionBar().getSubtitle());
		for (int i = 0; i < pestanas.length; i++) {
			// Each title must match the string-array entry at the same index.
			assertEquals(pestanas[i], pager.getAdapter().getPageTitle(i));
			System.out.println("Pestaña " + i + ": " + pager.getAdapter().getPageTitle(i));
		}
		guardaImagen(dashboard.getWindow().getDecorView(), new File("target/dashboard.png"));
	}

	private static void guardaImagen(View vista, File fichero) throws Exception {
		// Uses the view's current size; a width or height of zero would make createBitmap throw.
		Bitmap imagen = Bitmap.createBitmap(vista.getWidth(), vista.getHeight(), Bitmap.Config.ARGB_8888);
		vista.draw(new Canvas(imagen));
		FileOutputStream salida = new FileOutputStream(fichero);
		// PNG is lossless, so the quality argument of 100 has no effect.
		imagen.compress(Bitmap.CompressFormat.PNG, 100, salida);
		salida.close();
		System.out.println("Imagen: " + fichero.getAbsolutePath());
	}
}
