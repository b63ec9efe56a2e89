/*
 * Drives the Dashboard under Robolectric. Each test starts from a fresh activity and helper built
 * in abreDashboard, and moves between the three pager pages through the title indicator. Results
 * are read from Robolectric shadows: started intents, toasts, log tags and the resource ids
 * drawables came from. The tests cover the eight test buttons and the results button, the done
 * marks for the current user, the two-press exit, and the rotating footer banner.
 */
package es.callevik.android.barraquer.activities.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageSwitcher;
import android.widget.ImageView;

import com.viewpagerindicator.TitlePageIndicator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import es.callevik.android.barraquer.DB.OpenHelper;
import es.callevik.android.barraquer.DB.ResultsSql;
import es.callevik.android.barraquer.R;
import es.callevik.android.barraquer.activities.test.Test00FlowControlAct;
import es.callevik.android.barraquer.activities.test.VisioTest.NombresDeTest;
import es.callevik.android.barraquer.testShowResults.LListaResultatsActivity;

/** El Dashboard: sus tres páginas, las marcas de tests hechos, el doble atrás y el banner. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

	/**
	 * Pages 0 and 1 both use these four ids. Each page inflates its own copy, so a lookup must go
	 * through pagina(k) to reach the right button.
	 */
	private static final int[] BOTONES = { R.id.ly_tests1_bt_test1, R.id.ly_tests1_bt_test2, R.id.ly_tests1_bt_test3, R.id.ly_tests1_bt_test4 };

	private ActivityController<DashboardActivity> controller;
	private DashboardActivity dashboard;
	private ViewPager pager;

	@Before
	public void abreDashboard() {
		// El helper es un singleton estático: cada test abre su propia base de datos.
		OpenHelper.setInstance(null);
		// setup takes the activity through create, start and resume, so the pager and its pages
		// are laid out.
		controller = Robolectric.buildActivity(DashboardActivity.class).setup();
		dashboard = controller.get();
		pager = (ViewPager) dashboard.findViewById(R.id.pager);
	}

	/** La vista de la página k, tras pasar a ella por el indicador de pestañas (ligado al pager). */
	private View pagina(int k) {
		((TitlePageIndicator) dashboard.findViewById(R.id.indicator)).setCurrentItem(k);
		// Idling lets the page change and its layout pass finish before the children are searched.
		shadowOf(Looper.getMainLooper()).idle();
		// Pages sit side by side, with page k's left edge at k times the pager width. For example,
		// with a width of 480, page 2 is the child whose left is 960.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View v = pager.getChildAt(i);
			if (v.getLeft() == k * pager.getWidth())
				return v;
		}
		throw new AssertionError("sin página " + k);
	}

	@Test
	public void losBotonesDeCadaPaginaAbrenSuTestOLosResultados() {
		// Página 0: DUOCROM, ASTIGMATISMO, CAMPOVISUAL, AMSLER; página 1: los cuatro siguientes.
		for (int p = 0; p < 2; p++) {
			for (int b = 0; b < 4; b++) {
				pagina(p).findViewById(BOTONES[b]).performClick();
				Intent i = shadowOf(dashboard).getNextStartedActivity();
				assertEquals(Test00FlowControlAct.class.getName(), i.getComponent().getClassName());
				// The expected enum index is 1 + 4p + b. Page 0, button 0 gives value 1, and page
				// 1, button 3 gives value 8; value 0 is never reached from a button.
				assertEquals(NombresDeTest.values()[1 + 4 * p + b], i.getParcelableExtra("testId"));
			}
		}
		pagina(2).findViewById(R.id.ly_tests3_bt_resultados).performClick();
		assertEquals(LListaResultatsActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());

		// Analytics hits are logged under tag GAv3. Each page shown must have sent its screen name
		// as the cd parameter.
		String hits = ShadowLog.getLogsForTag("GAv3").toString();
		for (String pantalla : new String[] { "MUESTRA TEST 1-4", "MUESTRA TEST 5-8", "MUESTRA ICO RESULTS" })
			assertTrue(hits, hits.contains("&cd=" + pantalla + "}"));
	}

	@Test
	public void losTestsHechosPorElUsuarioActualSeMarcanAlVolver() {
		// Names of the done icons, in button order t = 0..7, which is test ids 1..8.
		String[] hechos = { "test03_duocrom_ico_done", "test01_rosa_astigmatica_ico_done", "test_anglevisio_ico_done", "test02_amsler_ico_done",
				"test_colors_ico_done", "test06_ojo_magico_ico_done", "test08_cuestionario_ico_done", "test07_cuestionario_ico_img_done" };
		// Writes through the same helper singleton that the Dashboard reads from.
		ResultsSql sql = new ResultsSql(OpenHelper.getInstance(dashboard).getWritableDatabase());
		// Los tests impares los hizo el usuario 1 (el actual), los pares el 2; un id fuera de rango
		// se ignora.
		for (int test = 1; test <= 8; test++)
			sql.insertResult(2 - test % 2, 1000L, test, "X", "A", "1");
		// Test id 12 is beyond the eight buttons, so this row must not change any mark.
		sql.insertResult(1, 1000L, 12, "X", "A", "1");
		// The Dashboard re-reads the marks on resume, as when coming back from a test.
		controller.pause().resume();
		for (int usuario = 1; usuario <= 2; usuario++) {
			if (usuario == 2) {
				dashboard.getSharedPreferences(BaseConstants.PRIVATE_PREFERENCES, 0).edit().putInt("currentUserId", 2).commit();
				// abreDashboard drops the helper singleton, but the rows stay in the database, so
				// the new Dashboard sees the same results and now marks those of user 2.
				abreDashboard();
			}
			for (int t = 0; t < 8; t++) {
				Button boton = (Button) pagina(t / 4).findViewById(BOTONES[t % 4]);
				// Index 1 of getCompoundDrawables is the drawable above the text; the resource it
				// was created from tells done from not done.
				int icono = shadowOf(boton.getCompoundDrawables()[1]).getCreatedFromResId();
				// Test id is t + 1. User 1 did the odd ids, that is t = 0, 2, 4, 6, and user 2 did
				// t = 1, 3, 5, 7.
				boolean hecho = t % 2 == usuario - 1;
				assertEquals(hecho, boton.isSelected());
				// When the test is not done, the icon must not be the done one.
				assertEquals(hecho, hechos[t].equals(dashboard.getResources().getResourceEntryName(icono)));
			}
		}
	}

	@Test
	public void atrasMuestraElAvisoYSoloUnSegundoAtrasEnDosSegundosSale() {
		dashboard.onBackPressed();
		assertEquals(dashboard.getString(R.string.salirApp), ShadowToast.getTextOfLatestToast());
		assertFalse(dashboard.isFinishing());
		// After 2.1 s the first press has expired, so the next press only warns again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		ShadowToast.reset();
		dashboard.onBackPressed();
		assertEquals(dashboard.getString(R.string.salirApp), ShadowToast.getTextOfLatestToast());
		assertFalse(dashboard.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		// This press comes 1.5 s after the previous one, inside the window, so the activity
		// finishes.
		dashboard.onBackPressed();
		assertTrue(dashboard.isFinishing());
	}

	/**
	 * Los dibujos de las dos vistas del ImageSwitcher; cada banner puesto trae uno nuevo. (La
	 * sombra de ViewAnimator de Robolectric no mueve mWhichChild: no se mira cuál se muestra.)
	 */
	private List<Object> banners(ImageSwitcher banner, long ms) {
		// Moving the main looper clock forward runs the banner's posted changes that fall due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		List<Object> dibujos = new ArrayList<Object>();
		for (int i = 0; i < banner.getChildCount(); i++) {
			Drawable d = ((ImageView) banner.getChildAt(i)).getDrawable();
			if (d != null)
				assertTrue(dashboard.getResources().getResourceEntryName(shadowOf(d).getCreatedFromResId()).matches("baner[234]?"));
			dibujos.add(d);
		}
		return dibujos;
	}

	@Test
	public void elBannerMuestraUnoDeLosCuatroCambiaCada10sYParaAlCerrar() {
		ImageSwitcher banner = (ImageSwitcher) dashboard.findViewById(R.id.ly_footer_is_banner);
		// The calls add up to 100 ms, then 9.9 s with no change, then 10.1 s with a new drawable,
		// so the switch falls between 9.9 and 10.1 s.
		List<Object> antes = banners(banner, 100);
		assertTrue(antes.get(0) != null || antes.get(1) != null);
		assertEquals(antes, banners(banner, 9800));
		assertFalse(antes.equals(banners(banner, 200)));
		controller.pause().stop().destroy();
		// After destroy, the banner runnable must no longer be queued on the handler.
		assertFalse(dashboard.handler.hasCallbacks(dashboard.runnableBanner));
	}
}
