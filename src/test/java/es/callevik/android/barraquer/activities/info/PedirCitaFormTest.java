/*
 * Tests the appointment form reached from Contacto's appointment row, and provides siguiente and
 * desdeContacto to the other test classes in this package. Sending must first ask for the legal
 * checkbox, then warn when no mail app can take the chooser, and last start a chooser around an
 * ACTION_SEND message. That message's body lists each label with its field's value. The legal note
 * opens, and its button closes it without finishing the form.
 */
package es.callevik.android.barraquer.activities.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import es.callevik.android.barraquer.R;

/**
 * El formulario de cita, abierto desde la fila de cita de Contacto: la casilla legal, el correo que
 * sale por el selector, la falta de app de correo y la nota legal.
 */
@RunWith(RobolectricTestRunner.class)
public class PedirCitaFormTest {

	/**
	 * CAMPOS and ETIQUETAS run in parallel: field i is expected in the body under label i.
	 */
	private static final int[] CAMPOS = { R.id.ly_form_pedir_cita_et_nombre, R.id.ly_form_pedir_cita_et_apellidos,
			R.id.ly_form_pedir_cita_et_poblacion, R.id.ly_form_pedir_cita_et_provincia, R.id.ly_form_pedir_cita_telefon,
			R.id.ly_form_pedir_cita_et_email, R.id.ly_form_pedir_cita_et_motivo };
	private static final int[] ETIQUETAS = { R.string.form_user_name, R.string.form_apellido, R.string.form_poblacion,
			R.string.form_provincia_pais, R.string.form_telefono_contacto, R.string.form_user_mail, R.string.form_motivo_consulta };

	/**
	 * Checks the class of the next started activity and builds it from that same intent, so extras
	 * and flags reach the new screen. If nothing was started, the intent is null and the call
	 * throws.
	 */
	static <T extends Activity> T siguiente(Activity desde, Class<T> clase) {
		Intent intent = shadowOf(desde).getNextStartedActivity();
		assertEquals(clase.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(clase, intent).setup().get();
	}

	/** La pantalla que abre la fila de Contacto con ese id. */
	static <T extends Activity> T desdeContacto(int fila, Class<T> clase) {
		// A new Contacto is built on each call, so each opened screen has its own parent.
		ContactoActivity contacto = Robolectric.buildActivity(ContactoActivity.class).setup().get();
		contacto.findViewById(fila).performClick();
		return siguiente(contacto, clase);
	}

	private PedirCitaFormActivity abreFormulario() {
		return desdeContacto(R.id.ly_contacto_ll_event, PedirCitaFormActivity.class);
	}

	@Test
	public void enviarPideLaCasillaYMandaElCorreoConCadaCampo() {
		PedirCitaFormActivity form = abreFormulario();
		// Values valor0 to valor6 let each label be matched to its own field.
		for (int i = 0; i < CAMPOS.length; i++) {
			((EditText) form.findViewById(CAMPOS[i])).setText("valor" + i);
		}
		form.findViewById(R.id.ly_form_pedir_cita_enviar).performClick();
		assertEquals(form.getString(R.string.err_aceptar_condiciones), ShadowToast.getTextOfLatestToast());
		// Without the checkbox, only the err_aceptar_condiciones toast appears and nothing is
		// started.
		assertNull(shadowOf(form).getNextStartedActivity());

		form.findViewById(R.id.ly_form_pedir_cita_cb_he_leido).performClick();
		// Sin app de correo el selector no arranca: aviso y el formulario sigue abierto.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		form.findViewById(R.id.ly_form_pedir_cita_enviar).performClick();
		assertEquals(form.getString(R.string.err_no_mail), ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());

		// With checking off again, the chooser start is recorded instead of failing.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
		form.findViewById(R.id.ly_form_pedir_cita_enviar).performClick();
		Intent selector = shadowOf(form).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, selector.getAction());
		assertEquals(form.getString(R.string.seleccionar_mail), selector.getStringExtra(Intent.EXTRA_TITLE));
		Intent correo = selector.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, correo.getAction());
		// The message/rfc822 type limits the chooser to apps that handle mail.
		assertEquals("message/rfc822", correo.getType());
		assertEquals(form.getString(R.string.subject_mail_form_visita), correo.getStringExtra(Intent.EXTRA_SUBJECT));
		String cuerpo = correo.getStringExtra(Intent.EXTRA_TEXT);
		// The body opens with the header line made of three dashes, the demanar_cita text, and
		// three dashes.
		assertTrue(cuerpo, cuerpo.startsWith("--- " + form.getString(R.string.demanar_cita) + " ---"));
		for (int i = 0; i < ETIQUETAS.length; i++) {
			// Each field is one line, for example a newline, a tab, the form_user_name text, " :
			// valor0", and a newline.
			assertTrue(cuerpo, cuerpo.contains("\n\t" + form.getString(ETIQUETAS[i]) + " : valor" + i + "\n"));
		}
		// A send that succeeds finishes the form.
		assertTrue(form.isFinishing());
	}

	@Test
	public void laNotaLegalSeAbreYSuBotonLaCierra() {
		PedirCitaFormActivity form = abreFormulario();
		form.findViewById(R.id.ly_form_pedir_cita_nota_legal).performClick();
		NotaLegalActivity nota = siguiente(form, NotaLegalActivity.class);
		nota.findViewById(R.id.ly_nota_legal_cerrar).performClick();
		assertTrue(nota.isFinishing());
		// Closing the note finishes only the note; the form stays open.
		assertFalse(form.isFinishing());
	}
}
