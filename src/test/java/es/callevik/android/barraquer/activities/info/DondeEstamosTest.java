/*
 * Opens the map screen as a user would, by tapping Contacto's map row through desdeContacto. The
 * first test checks the overlay and its one mark, and that the map is centred there at zoom 17.
 * The second checks the action-bar titles and up flag. It also checks that each menu item starts
 * its screen with exactly FLAG_ACTIVITY_SINGLE_TOP, and that up returns to the Dashboard with
 * FLAG_ACTIVITY_CLEAR_TOP and finishes the map.
 */
package es.callevik.android.barraquer.activities.info;

import static es.callevik.android.barraquer.activities.info.PedirCitaFormTest.desdeContacto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Window;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.actionbarsherlock.app.ActionBar;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;

import es.callevik.android.barraquer.R;
import es.callevik.android.barraquer.activities.base.DashboardActivity;
import es.callevik.android.barraquer.activities.user.User00ChooseUserAct;
import es.callevik.android.barraquer.objetosAndroid.MapsItemizedOverlay;
import es.callevik.android.barraquer.testShowResults.LListaResultatsActivity;

/**
 * El mapa, abierto desde la fila del mapa de Contacto: su marca y su centro, su action bar y su menú.
 */
@RunWith(RobolectricTestRunner.class)
public class DondeEstamosTest {

	private static DondeEstamosActivity abreMapa() {
		return desdeContacto(R.id.ly_contacto_ll_map, DondeEstamosActivity.class);
	}

	@Test
	public void elMapaLlevaUnaMarcaEnLaClinicaYSeCentraAhiConZoom17() {
		DondeEstamosActivity mapa = abreMapa();
		MapView vista = (MapView) mapa.findViewById(R.id.mapa_mapview);
		// Exactly one overlay, and below exactly one mark in it.
		assertEquals(1, vista.getOverlays().size());
		MapsItemizedOverlay capa = (MapsItemizedOverlay) vista.getOverlays().get(0);
		assertEquals(1, capa.size());
		GeoPoint marca = capa.getItem(0).getPoint();
		// GeoPoint stores degrees times one million, so 41.3926 becomes 41392600 and 2.1400
		// becomes 2140000.
		assertEquals(41392600, marca.getLatitudeE6()); // cont_lat 41.3926
		assertEquals(2140000, marca.getLongitudeE6()); // cont_long 2.1400
		// The centre must match the mark on both axes, not just be close to it.
		assertEquals(marca.getLatitudeE6(), vista.getMapCenter().getLatitudeE6());
		assertEquals(marca.getLongitudeE6(), vista.getMapCenter().getLongitudeE6());
		assertEquals(17, vista.getZoomLevel());
	}

	@Test
	public void laActionBarDelMapaLlevaSusTitulosSuMenuYUp() {
		DondeEstamosActivity mapa = abreMapa();
		ActionBar ab = mapa.getSupportActionBar();
		// The title is the main-title prefix followed by the mapa string.
		assertEquals(mapa.getString(R.string.action_bar_titulo_principal) + mapa.getString(R.string.mapa), ab.getTitle());
		assertEquals(mapa.getString(R.string.sub_titol_action_bar), ab.getSubtitle());
		// Only the DISPLAY_HOME_AS_UP bit is tested; other display options may be set as well.
		assertTrue((ab.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

		Object[][] items = { { R.id.menu_item_select_user, User00ChooseUserAct.class },
				{ R.id.menu_item_view_results, LListaResultatsActivity.class }, { R.id.menu_item_pedir_cita, PedirCitaFormActivity.class },
				{ R.id.menu_about_sb_quienes_somos, QuienesSomosActivity.class }, { R.id.menu_about_sb_donde, DondeEstamosActivity.class },
				{ R.id.menu_about_sb_contacto, ContactoActivity.class }, { R.id.menu_about_sb_banco_ojos, BancoOjosActivity.class },
				{ R.id.menu_about_sb_fundacion, FundacionBarraquerActivity.class } };
		for (Object[] item : items) {
			// Fired through the window's options panel, so the native menu callbacks carry the
			// item to the inflated menu.
			assertTrue(mapa.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, (Integer) item[0], 0));
			Intent abierto = shadowOf(mapa).getNextStartedActivity();
			assertEquals(((Class<?>) item[1]).getName(), abierto.getComponent().getClassName());
			// Flags are compared whole, so SINGLE_TOP must be the only flag set.
			assertEquals(Intent.FLAG_ACTIVITY_SINGLE_TOP, abierto.getFlags());
		}

		shadowOf(mapa).clickMenuItem(android.R.id.home);
		Intent up = shadowOf(mapa).getNextStartedActivity();
		assertEquals(DashboardActivity.class.getName(), up.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, up.getFlags());
		// Up must also finish the map, not only start the Dashboard.
		assertTrue(mapa.isFinishing());
	}
}
