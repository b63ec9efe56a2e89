/*
 * Tests the results list by filling the database with passes for user 1, then opening the list
 * from the dashboard, first from the menu and then from the results button on the third pager
 * page. The adapter has one row per test plus a footer. Each row shows how many passes were OK and
 * the date of the latest pass, or else a no-results panel. Clicking a row opens the results screen
 * for a test that has been done, or the test flow otherwise; the footer opens the appointment form
 * or closes the list.
 */
package es.callevik.android.barraquer.testShowResults;

import static es.callevik.android.barraquer.activities.test.Test06ResultsActTest.*;
import static es.callevik.android.barraquer.activities.test.VisioTest.NombresDeTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import es.callevik.android.barraquer.DB.OpenHelper;
import es.callevik.android.barraquer.R;
import es.callevik.android.barraquer.activities.base.DashboardActivity;
import es.callevik.android.barraquer.activities.info.PedirCitaFormActivity;
import es.callevik.android.barraquer.activities.test.*;
import es.callevik.android.barraquer.activities.test.VisioTest.NombresDeTest;

/** La lista de resultados, abierta desde el Dashboard (menú y página de resultados). */
@RunWith(RobolectricTestRunner.class)
public class LListaResultatsTest {

	@Before
	public void bdNueva() {
		OpenHelper.setInstance(null);
	}

	@Test
	public void unaFilaPorTestConSusVecesOkYFechaQueAbreResultadosOElTest() {
		// Duocrom: tres pasadas de dos ojos, dos OK, la última el 20/11/24 (12:00 UTC); Amsler: una KO;
		// campo visual: una OK (dos filas). Las filas de otro usuario no cuentan.
		pasada(DUOCROM, 1673265600000L, "D,I", "A", "1");
		pasada(DUOCROM, 1732104000000L, "D,I", "A", "1");
		// This third pass has an earlier moment than the second, so the date shown comes from the
		// latest moment, not from the order of insertion.
		pasada(DUOCROM, 1709640000000L, "D,I", "B", "0");
		pasada(AMSLER, 1709640000000L, "D,I", "A", "0");
		pasada(CAMPOVISUAL, 1673265600000L, "RIGHT,LEFT", "85", "1");
		// A row for user 2, which the list must ignore.
		bd().insertResult(2, 1740000000000L, 1, "X", "A", "1");
		String ok = texto(R.string.txtResultadosCorrectas1);
		// Both arrays are indexed by the test's ordinal; index 0 is skipped because row o-1 shows
		// values()[o]. Duocrom counts 2 OK out of 3 passes, from the summaries 1, 1 and 0.
		String[] resultado = {null, ok + " 2 " + texto(R.string.txtResultadosCorrectas2) + " 3 " + texto(R.string.txtResultadosCorrectas3) + ".", null,
				ok + ".", texto(R.string.txtResultadosInCorrecto) + ".", null, null, null, null};
		String[] fecha = {null, "20/11/24", null, "09/01/23", "05/03/24", null, null, null, null};

		DashboardActivity dash = Robolectric.buildActivity(DashboardActivity.class).setup().get();
		shadowOf(dash).clickMenuItem(R.id.menu_item_view_results);
		lanzada(dash, LListaResultatsActivity.class);
		((ViewPager) dash.findViewById(R.id.pager)).setCurrentItem(2);
		// Runs pending main-looper work so the page chosen on the pager creates its views before
		// the button is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		dash.findViewById(R.id.ly_tests3_bt_resultados).performClick();
		LListaResultatsActivity lista = Robolectric.buildActivity(LListaResultatsActivity.class, lanzada(dash, LListaResultatsActivity.class)).setup().get();

		ListView lv = (ListView) lista.findViewById(R.id.test_99_lv);
		ListAdapter ad = lv.getAdapter();
		assertEquals(8 + 1, ad.getCount()); // y el pie
		for (int o = 1; o <= 8; o++) {
			View fila = ad.getView(o - 1, null, lv);
			VisioTest vt = new VisioTest(lista, NombresDeTest.values()[o], false);
			assertEquals(vt.titulo, txt(fila, R.id.test_99_row_tv_nom));
			assertEquals(vt.getResourceIconDrawable(), shadowOf(((ImageView) fila.findViewById(R.id.test_99_row_iv_test)).getDrawable()).getCreatedFromResId());
			assertEquals(vt.titulo, resultado[o] != null ? View.VISIBLE : View.GONE, fila.findViewById(R.id.test_99_row_ly_resultats).getVisibility());
			assertEquals(vt.titulo, resultado[o] != null ? View.GONE : View.VISIBLE, fila.findViewById(R.id.test_99_row_ly_no_resultats).getVisibility());
			if (resultado[o] != null) {
				assertEquals(resultado[o], txt(fila, R.id.test_99_row_tv_resultat));
				assertEquals(texto(R.string.txtResultadosData) + " " + fecha[o], txt(fila, R.id.test_99_row_tv_data));
			}
		}

		// Un test hecho abre sus resultados (caller 1000: sólo "repetir"); uno sin hacer, su test.
		ad.getView(0, null, lv).performClick();
		// The list only builds the intent, since Robolectric records started activities without
		// running them, so the test builds the results screen from that intent itself.
		Test06ResultsAct res = Robolectric.buildActivity(Test06ResultsAct.class, lanzada(lista, Test06ResultsAct.class)).setup().get();
		assertEquals(texto(R.string.test03_titulo).toUpperCase(), txt(res, R.id.t06_titulo_txt));
		assertEquals(View.VISIBLE, visible(res, R.id.ly_splash_bt_repetir));
		assertEquals(View.GONE, visible(res, R.id.ly_splash_bt_siguiente));
		ad.getView(1, null, lv).performClick();
		lanzaFlujo(lista, ASTIGMATISMO);

		// Position 8 is the footer, after the eight test rows.
		View pie = ad.getView(8, null, lv);
		pie.findViewById(R.id.ly_99_show_res_pide_hora).performClick();
		lanzada(lista, PedirCitaFormActivity.class);
		pie.findViewById(R.id.ly_99_show_res_back).performClick();
		assertTrue(lista.isFinishing());
	}
}
