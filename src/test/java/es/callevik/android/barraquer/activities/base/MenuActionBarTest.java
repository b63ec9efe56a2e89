/*
 * Checks the action bar of BaseActivity screens. The title is built from the current user's stored
 * name, and the share intent is handed to ActionBarSherlock's ShareActionProvider. Every menu and
 * submenu item must start its screen, and up must return to the Dashboard. Menu items are fired
 * through the window's options panel, so the inflated menu and its dispatch are exercised, not
 * just the click handler.
 */
package es.callevik.android.barraquer.activities.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Method;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import es.callevik.android.barraquer.R;
import es.callevik.android.barraquer.activities.info.BancoOjosActivity;
import es.callevik.android.barraquer.activities.info.ContactoActivity;
import es.callevik.android.barraquer.activities.info.DondeEstamosActivity;
import es.callevik.android.barraquer.activities.info.FundacionBarraquerActivity;
import es.callevik.android.barraquer.activities.info.PedirCitaFormActivity;
import es.callevik.android.barraquer.activities.info.QuienesSomosActivity;
import es.callevik.android.barraquer.activities.test.InstructionsAct;
import es.callevik.android.barraquer.activities.test.VisioTest.NombresDeTest;
import es.callevik.android.barraquer.activities.user.User00ChooseUserAct;
import es.callevik.android.barraquer.testShowResults.LListaResultatsActivity;

/** La barra de acción de las pantallas BaseActivity: título, compartir, menú, submenú y up. */
@RunWith(RobolectricTestRunner.class)
public class MenuActionBarTest {

	private static String siguiente(Activity a) {
		// If nothing was started, getNextStartedActivity returns null and this throws, which fails
		// the test.
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void tituloConElUsuarioActualYCompartirLaApp() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences(BaseConstants.PRIVATE_PREFERENCES, 0).edit()
				.putInt("currentUserId", 4).putString("userDatName4", "Ana").commit();
		DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
		assertEquals(dashboard.getString(R.string.action_bar_titulo_principal) + "Ana", dashboard.getSupportActionBar().getTitle());
		assertEquals(dashboard.getString(R.string.sub_titol_action_bar), dashboard.getSupportActionBar().getSubtitle());

		// ShareActionProvider deja su intent en el ActivityChooserModel (de paquete) de su historial.
		Method get = Class.forName("com.actionbarsherlock.widget.ActivityChooserModel").getMethod("get", Context.class, String.class);
		// The model class is not public, so its methods are reached by reflection with access
		// forced.
		get.setAccessible(true);
		// Models are looked up by history file name; this name must match the one the screen's
		// provider uses, or the returned model holds no intent.
		Object modelo = get.invoke(null, dashboard, "share_history.xml");
		Method getIntent = modelo.getClass().getMethod("getIntent");
		getIntent.setAccessible(true);
		Intent compartir = (Intent) getIntent.invoke(modelo);
		assertEquals(Intent.ACTION_SEND, compartir.getAction());
		assertEquals("text/plain", compartir.getType());
		assertEquals(Constants.TEXTO_COMPARTIR_APP, compartir.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(Constants.URL_COMPARTIR_APP, compartir.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void cadaOpcionDelMenuYDelSubmenuAbreSuPantalla() {
		Object[][] opciones = { { R.id.menu_item_select_user, User00ChooseUserAct.class }, { R.id.menu_item_view_results, LListaResultatsActivity.class },
				{ R.id.menu_item_pedir_cita, PedirCitaFormActivity.class }, { R.id.menu_about_sb_quienes_somos, QuienesSomosActivity.class },
				{ R.id.menu_about_sb_donde, DondeEstamosActivity.class }, { R.id.menu_about_sb_contacto, ContactoActivity.class },
				{ R.id.menu_about_sb_banco_ojos, BancoOjosActivity.class }, { R.id.menu_about_sb_fundacion, FundacionBarraquerActivity.class } };
		Activity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
		for (Object[] opcion : opciones) {
			// Por el menú inflado, como un toque en él: falla si la opción no está en el menú.
			assertTrue(dashboard.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, (Integer) opcion[0], 0));
			// Each item must start exactly its own screen.
			assertEquals(((Class<?>) opcion[1]).getName(), siguiente(dashboard));
		}
	}

	@Test
	public void upVuelveAlDashboardDesdeTestInfoYUsuario() {
		Bundle test = new Bundle();
		// InstructionsAct needs a testId extra to start.
		test.putParcelable("testId", NombresDeTest.DUOCROM);
		Activity[] pantallas = { Robolectric.buildActivity(InstructionsAct.class, new Intent().putExtras(test)).setup().get(),
				Robolectric.buildActivity(QuienesSomosActivity.class).setup().get(), Robolectric.buildActivity(User00ChooseUserAct.class).setup().get() };
		for (Activity pantalla : pantallas) {
			// Clicking android.R.id.home stands for tapping the up arrow.
			assertTrue(shadowOf(pantalla).clickMenuItem(android.R.id.home));
			Intent up = shadowOf(pantalla).getNextStartedActivity();
			assertEquals(DashboardActivity.class.getName(), up.getComponent().getClassName());
			boolean deUsuario = pantalla instanceof UserGenericAct;
			// A user screen starts the Dashboard with no flags and stays open. Test and info
			// screens use exactly FLAG_ACTIVITY_CLEAR_TOP and finish.
			assertEquals(deUsuario ? 0 : Intent.FLAG_ACTIVITY_CLEAR_TOP, up.getFlags());
			assertEquals(!deUsuario, pantalla.isFinishing());
		}
	}
}
