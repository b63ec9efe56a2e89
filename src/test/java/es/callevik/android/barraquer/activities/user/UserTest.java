/*
 * Tests the user profile screens against shared preferences, where each profile's data is stored
 * under keys ending in the user number and the current user under currentUserId. The first test
 * goes from the chooser to the editor and back, then on to the dashboard. The second checks that
 * the editor loads the stored values and writes only on OK. The third checks that the child-images
 * dialog shown by the instructions screen stores the choice and that the test image screen follows
 * it.
 */
package es.callevik.android.barraquer.activities.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import es.callevik.android.barraquer.DB.OpenHelper;
import es.callevik.android.barraquer.R;
import es.callevik.android.barraquer.activities.base.BaseConstants;
import es.callevik.android.barraquer.activities.base.DashboardActivity;
import es.callevik.android.barraquer.activities.test.InstructionsAct;
import es.callevik.android.barraquer.activities.test.Test04ShowTestImageAct;
import es.callevik.android.barraquer.activities.test.VisioTest.NombresDeTest;

/** Perfiles: elegir usuario, editarlo y el diálogo de imágenes infantiles de los tests. */
@RunWith(RobolectricTestRunner.class)
public class UserTest {

	/**
	 * The preferences file the app writes. Tests fill it before starting a screen and read it
	 * afterwards to check what was saved.
	 */
	private SharedPreferences prefs;

	@Before
	public void preferencias() {
		OpenHelper.setInstance(null);
		// Mode 0 is MODE_PRIVATE, opening the same named file the app uses.
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences(BaseConstants.PRIVATE_PREFERENCES, 0);
	}

	/**
	 * Casts to TextView, so it also reads Buttons and EditTexts.
	 */
	private static String texto(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void escribe(Activity a, int id, String texto) {
		((TextView) a.findViewById(id)).setText(texto);
	}

	private static void marca(Activity a, int id, boolean si) {
		((CompoundButton) a.findViewById(id)).setChecked(si);
	}

	@Test
	public void elegirUsuarioMarcaElActualEditaOtroYVuelveAlDashboardConElElegido() {
		// User 2 is current, so only that user's pick and edit buttons should be highlighted.
		prefs.edit().putInt("currentUserId", 2).commit();
		ActivityController<User00ChooseUserAct> controller = Robolectric.buildActivity(User00ChooseUserAct.class).setup();
		User00ChooseUserAct elegir = controller.get();
		int[] us = { R.id.u1, R.id.u2, R.id.u3, R.id.u4, R.id.u5, R.id.u6 };
		int[] eus = { R.id.eu1, R.id.eu2, R.id.eu3, R.id.eu4, R.id.eu5, R.id.eu6 };
		// Each of the six users shows the default name followed by its number. Both buttons of
		// user 2 are blue with white text, and every other button is light gray with black text.
		for (int n = 1; n <= 6; n++) {
			assertEquals(elegir.getString(R.string.default_user_name) + " " + n, texto(elegir, us[n - 1]));
			for (int id : new int[] { us[n - 1], eus[n - 1] }) {
				Button b = (Button) elegir.findViewById(id);
				assertEquals(elegir.getResources().getColor(n == 2 ? R.color.recuadroAzulDashboardBtns : R.color.gris_claro), ((ColorDrawable) b.getBackground()).getColor());
				assertEquals(elegir.getResources().getColor(n == 2 ? R.color.blanco : R.color.negro), b.getCurrentTextColor());
			}
		}

		// Edit button 3 passes userId 3, and the editor is then built from that same intent.
		elegir.findViewById(R.id.eu3).performClick();
		Intent editar = shadowOf(elegir).getNextStartedActivity();
		assertEquals(3, editar.getIntExtra("userId", 0));
		User01EditUserAct edicion = Robolectric.buildActivity(User01EditUserAct.class, editar).setup().get();
		escribe(edicion, R.id.edit_user_name, "Ana");
		edicion.findViewById(R.id.edit_user_ok).performClick();
		// Pausing and resuming the chooser makes it read the names again, so the new name appears
		// on button 3.
		controller.pause().resume();
		assertEquals("Ana", texto(elegir, R.id.u3));

		// Picking a user stores its id, returns to the dashboard with CLEAR_TOP and finishes the
		// chooser. The dashboard title then ends with that user's name.
		elegir.findViewById(R.id.u3).performClick();
		Intent vuelta = shadowOf(elegir).getNextStartedActivity();
		assertEquals(DashboardActivity.class.getName(), vuelta.getComponent().getClassName());
		assertTrue((vuelta.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(elegir.isFinishing());
		assertEquals(3, prefs.getInt("currentUserId", 0));

		DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, vuelta).setup().get();
		assertEquals(dashboard.getString(R.string.action_bar_titulo_principal) + "Ana", dashboard.getSupportActionBar().getTitle());
	}

	@Test
	public void editarUsuarioMuestraSusDatosYSoloAceptarLosGuarda() {
		// All five profile fields are stored for user 5 before the editor opens.
		prefs.edit().putString("userDatName5", "Eva").putInt("userDatAge5", 7).putString("userDatSex5", "F").putString("userDatMail5", "eva@correo.example")
				.putInt("userDatImatgesInfantils5", 1).commit();
		Intent editar = new Intent().putExtra("userId", 5);
		User01EditUserAct cancelar = Robolectric.buildActivity(User01EditUserAct.class, editar).setup().get();
		assertEquals("Eva", texto(cancelar, R.id.edit_user_name));
		assertEquals("7", texto(cancelar, R.id.edit_user_np_age));
		assertTrue(((CompoundButton) cancelar.findViewById(R.id.edit_user_rb_gender_female)).isChecked());
		assertEquals("eva@correo.example", texto(cancelar, R.id.edit_user_mail));
		assertTrue(((CompoundButton) cancelar.findViewById(R.id.edit_user_cb_imatges_infantils)).isChecked());
		escribe(cancelar, R.id.edit_user_name, "Otra");
		// Cancel closes without writing: the stored name is unchanged even though the field was
		// edited.
		cancelar.findViewById(R.id.edit_user_ko).performClick();
		assertTrue(cancelar.isFinishing());
		assertEquals("Eva", prefs.getString("userDatName5", null));

		User01EditUserAct aceptar = Robolectric.buildActivity(User01EditUserAct.class, editar).setup().get();
		escribe(aceptar, R.id.edit_user_name, "Eva M.");
		// An empty age is saved as 0. The -1 defaults in the reads below can only be returned if a
		// key was never written, so they prove each key was saved.
		escribe(aceptar, R.id.edit_user_np_age, "");
		marca(aceptar, R.id.edit_user_rb_gender_male, true);
		escribe(aceptar, R.id.edit_user_mail, "em@correo.example");
		marca(aceptar, R.id.edit_user_cb_imatges_infantils, false);
		aceptar.findViewById(R.id.edit_user_ok).performClick();
		assertTrue(aceptar.isFinishing());
		assertEquals("Eva M.", prefs.getString("userDatName5", null));
		assertEquals(0, prefs.getInt("userDatAge5", -1));
		assertEquals("M", prefs.getString("userDatSex5", null));
		assertEquals("em@correo.example", prefs.getString("userDatMail5", null));
		assertEquals(0, prefs.getInt("userDatImatgesInfantils5", -1));
	}

	@Test
	public void elDialogoDeImagenesInfantilesGuardaLaEleccionYLosTestsLaSiguen() {
		Bundle test = new Bundle();
		test.putParcelable("testId", NombresDeTest.DUOCROM);
		// User 1 ticks the child-images box and user 2 leaves it clear, so both stored values, 1
		// and 0, are covered.
		for (int usuario = 1; usuario <= 2; usuario++) {
			boolean infantil = usuario == 1;
			prefs.edit().putInt("currentUserId", usuario).commit();
			Robolectric.buildActivity(InstructionsAct.class, new Intent().putExtras(test)).setup();
			Dialog dialogo = ShadowDialog.getLatestDialog();
			assertTrue(dialogo.isShowing());
			((CompoundButton) dialogo.findViewById(R.id.ly_user_age_cb_imatges_infantils)).setChecked(infantil);
			dialogo.findViewById(R.id.ly_user_age_ok).performClick();
			assertFalse(dialogo.isShowing());
			// The default 9 would only come back if the key had never been written.
			assertEquals(infantil ? 1 : 0, prefs.getInt("userDatImatgesInfantils" + usuario, 9));

			// La pantalla siguiente ya no pregunta y enseña la imagen que toca.
			Intent imagen = new Intent().putExtras(test).putExtra("chsEye", "D");
			Activity t04 = Robolectric.buildActivity(Test04ShowTestImageAct.class, imagen).setup().get();
			// The image screen opened no new dialog: the latest dialog is still the one answered
			// above.
			assertSame(dialogo, ShadowDialog.getLatestDialog());
			int dibujo = shadowOf(((ImageView) t04.findViewById(R.id.t04_img_image)).getDrawable()).getCreatedFromResId();
			// The drawable follows the stored choice: the child version for user 1 and the
			// standard one for user 2.
			assertEquals(infantil ? R.drawable.test03_duocrom_infantil : R.drawable.test03_duocrom, dibujo);
		}
	}
}
