/*
 * Opens each information screen from the Dashboard's about submenu and checks what it shows and
 * what it starts. This covers HTML loaded into its WebView, the yes/no dialog before a web page
 * opens, and dialling that depends on whether the device has a phone. It also covers the mail
 * chooser, links to other screens, the banner and the about screen. Helpers fake the phone through
 * the TelephonyManager shadow and answer the dialog. Each screen is built from the intent that was
 * really started, so its extras pass through.
 */
package es.callevik.android.barraquer.activities.info;

import static es.callevik.android.barraquer.activities.info.PedirCitaFormTest.siguiente;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.Window;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import es.callevik.android.barraquer.R;
import es.callevik.android.barraquer.activities.base.DashboardActivity;

/**
 * Las pantallas de información, cada una abierta desde el submenú "acerca de" del Dashboard.
 */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

	/**
	 * A new Dashboard is built on each call, so every screen starts from a clean menu.
	 */
	private static <T extends Activity> T desdeMenu(int item, Class<T> clase) {
		DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
		assertTrue(dashboard.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, item, 0));
		return siguiente(dashboard, clase);
	}

	private static void esTelefono(boolean si) {
		TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		// PHONE_TYPE_NONE makes the device look like it has no phone, and GSM makes it look like a
		// phone.
		shadowOf(tm).setPhoneType(si ? TelephonyManager.PHONE_TYPE_GSM : TelephonyManager.PHONE_TYPE_NONE);
	}

	/** Pulsa la vista, comprueba el diálogo dialog_si_no y responde; devuelve lo que arranca. */
	private static Intent pulsaYResponde(Activity a, int vista, int boton) {
		a.findViewById(vista).performClick();
		// The latest dialog in the whole app, so the click must have just created one.
		AlertDialog dialogo = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(a.getString(R.string.dialog_si_no), shadowOf(dialogo).getTitle());
		dialogo.getButton(boton).performClick();
		// Idling lets the dismissal and any start caused by the answer finish.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialogo.isShowing());
		// Null when the answer started nothing, as with BUTTON_NEGATIVE.
		return shadowOf(a).getNextStartedActivity();
	}

	private static void abreWeb(Activity a, int vista, String url) {
		Intent web = pulsaYResponde(a, vista, DialogInterface.BUTTON_POSITIVE);
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals(url, web.getDataString());
	}

	/** Con teléfono marca el número; sin él, no arranca nada y muestra telefono_ko. */
	private static void llama(Activity a, int vista, int numero) {
		esTelefono(true);
		a.findViewById(vista).performClick();
		Intent marcar = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, marcar.getAction());
		assertEquals("tel:" + a.getString(numero), marcar.getDataString());
		esTelefono(false);
		a.findViewById(vista).performClick();
		// Without a phone, nothing may start; instead the telefono_ko alert is shown.
		assertNull(shadowOf(a).getNextStartedActivity());
		assertEquals(a.getString(R.string.telefono_ko), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	private static String html(Activity a, int web) {
		// Reads the data of the last loadData call, so the text must have been passed as data
		// rather than loaded from a URL.
		return shadowOf((WebView) a.findViewById(web)).getLastLoadData().data;
	}

	@Test
	public void quienesSomosMuestraSuTextoYAbreContactoYAbout() {
		QuienesSomosActivity q = desdeMenu(R.id.menu_about_sb_quienes_somos, QuienesSomosActivity.class);
		assertEquals(q.getString(R.string.texto_quienes_somos1), html(q, R.id.ly_quienes_somos_web));
		q.findViewById(R.id.ly_quienes_somos_bt_contactar).performClick();
		assertEquals(ContactoActivity.class.getName(), shadowOf(q).getNextStartedActivity().getComponent().getClassName());
		q.findViewById(R.id.ly_quienes_somos_about).performClick();
		assertEquals(AboutAct.class.getName(), shadowOf(q).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void contactoLlamaEscribeCitaWebMapaYBanner() {
		ContactoActivity c = desdeMenu(R.id.menu_about_sb_contacto, ContactoActivity.class);
		llama(c, R.id.ly_contacto_ll_tel, R.string.cont_tel);

		c.findViewById(R.id.ly_contacto_ll_mail).performClick();
		// Mail goes through a chooser that wraps an ACTION_SENDTO intent. The address is the
		// scheme-specific part of the mailto URI.
		Intent selector = shadowOf(c).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, selector.getAction());
		Intent correo = selector.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, correo.getAction());
		assertEquals("mailto", correo.getData().getScheme());
		assertEquals(c.getString(R.string.cont_mail), correo.getData().getSchemeSpecificPart());
		assertEquals(c.getString(R.string.mail_subject), correo.getStringExtra(Intent.EXTRA_SUBJECT));

		c.findViewById(R.id.ly_contacto_ll_event).performClick();
		siguiente(c, PedirCitaFormActivity.class);
		// Answering no starts nothing. The same row answered yes then opens the web address.
		assertNull(pulsaYResponde(c, R.id.ly_contacto_ll_web, DialogInterface.BUTTON_NEGATIVE));
		abreWeb(c, R.id.ly_contacto_ll_web, c.getString(R.string.cont_web_url));
		c.findViewById(R.id.ly_contacto_ll_map).performClick();
		siguiente(c, DondeEstamosActivity.class);

		// After one second, the banner must have put a drawable on its current view.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		ImageSwitcher banner = (ImageSwitcher) c.findViewById(R.id.ly_footer_is_banner);
		assertNotNull(((ImageView) banner.getCurrentView()).getDrawable());
	}

	@Test
	public void bancoDeOjosYFundacionMuestranLoSuyoAbrenSuWebYLlaman() {
		// Each row holds the menu id, the class, the HTML text, the title, the phone, and the web
		// URL. Both screens share the ly_banco_ojos layout ids.
		Object[][] pantallas = {
				{ R.id.menu_about_sb_banco_ojos, BancoOjosActivity.class, R.string.texto_banco_ojos1, R.string.menu_banco_ojos,
						R.string.banco_ojos_tel1, R.string.url_banco_ojos },
				{ R.id.menu_about_sb_fundacion, FundacionBarraquerActivity.class, R.string.texto_fundacion_barraquer,
						R.string.menu_fundacion, R.string.fundacion_barraquer_tel1, R.string.url_fundacion_barraquer } };
		for (Object[] p : pantallas) {
			// asSubclass satisfies desdeMenu's Activity bound for a class held as Object.
			Activity a = desdeMenu((Integer) p[0], ((Class<?>) p[1]).asSubclass(Activity.class));
			assertEquals(a.getString((Integer) p[2]), html(a, R.id.ly_banco_ojos_web));
			assertEquals(a.getString((Integer) p[3]), ((TextView) a.findViewById(R.id.ly_banco_ojos_titulo_area_txt)).getText().toString());
			assertEquals(a.getString((Integer) p[4]), ((TextView) a.findViewById(R.id.ly_banco_ojos_tel1)).getText().toString());
			abreWeb(a, R.id.ly_banco_ojos_solicitud, a.getString((Integer) p[5]));
			llama(a, R.id.ly_banco_ojos_tel1, (Integer) p[4]);
		}
	}

	@Test
	public void aboutLlevaSusTitulosYSuLogoAbreLaWeb() {
		QuienesSomosActivity q = desdeMenu(R.id.menu_about_sb_quienes_somos, QuienesSomosActivity.class);
		q.findViewById(R.id.ly_quienes_somos_about).performClick();
		AboutAct about = siguiente(q, AboutAct.class);
		assertEquals(about.getString(R.string.app_name), about.getSupportActionBar().getTitle());
		assertEquals(about.getString(R.string.pantalla_about_txt_action_bar_sub_titol), about.getSupportActionBar().getSubtitle());
		// The logo asks the yes/no question, and the answer yes opens the web page.
		abreWeb(about, R.id.ly_about_callevik, "http://www.appmaker.example");
	}

	@Test
	public void formularioDelBancoDeOjosAbrePorIntentYSuOkNoHaceNada() {
		// An explicit intent, because this test does not reach the form through any screen.
		Intent explicito = new Intent(RuntimeEnvironment.getApplication(), BancoOjosFormActivity.class);
		BancoOjosFormActivity form = Robolectric.buildActivity(BancoOjosFormActivity.class, explicito).setup().get();
		int[] campos = { R.id.ly_form_banco_ojos_nombre, R.id.ly_form_banco_ojos_apellido, R.id.ly_form_banco_ojos_domicilio,
				R.id.ly_form_banco_ojos_numero, R.id.ly_form_banco_ojos_piso, R.id.ly_form_banco_ojos_puerta,
				R.id.ly_form_banco_ojos_poblacion, R.id.ly_form_banco_ojos_telefono, R.id.ly_form_banco_ojos_mail };
		for (int campo : campos) {
			((EditText) form.findViewById(campo)).setText("x");
		}
		form.findViewById(R.id.ly_form_banco_ojos_ok).performClick();
		// Even with every field filled, OK starts nothing and leaves the form open.
		assertNull(shadowOf(form).getNextStartedActivity());
		assertFalse(form.isFinishing());
	}
}
