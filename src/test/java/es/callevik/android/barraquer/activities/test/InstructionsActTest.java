/*
 * Opens InstructionsAct from the intent Test00FlowControlAct starts for a test, then checks the
 * instructions page and the info page with its two link buttons. It also checks the confirm dialog
 * shown before a browser link, Back returning to the instructions, and the start button finishing
 * with RESULT_OK. A subclass that blanks the first URL shows that a link holding only spaces is
 * hidden.
 */
package es.callevik.android.barraquer.activities.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import es.callevik.android.barraquer.R;

/** La pantalla de instrucciones, primera de cada flujo, tal como la abre Test00FlowControlAct. */
@RunWith(RobolectricTestRunner.class)
public class InstructionsActTest {

	/** Las instrucciones que el flujo del test abre (creadas como clase, que puede ser una subclase). */
	private static <T extends InstructionsAct> T instrucciones(VisioTest.NombresDeTest test, Class<T> clase) {
		// The cast selects the Parcelable overload of putExtra under the "testId" key the flow
		// reads.
		Intent i = new Intent().putExtra("testId", (Parcelable) test);
		Test00FlowControlAct flujo = Robolectric.buildActivity(Test00FlowControlAct.class, i).setup().get();
		// The flow starts the instructions first. Building the given class from that intent lets a
		// subclass get the same extras.
		Intent pedido = shadowOf(flujo).getNextStartedActivity();
		assertEquals(InstructionsAct.class.getName(), pedido.getComponent().getClassName());
		return Robolectric.buildActivity(clase, pedido).setup().get();
	}

	private static String web(Activity a) {
		// The page text is read from the last loadDataWithBaseURL call the shadow recorded.
		return shadowOf((WebView) a.findViewById(R.id.ly01_web_instruc)).getLastLoadDataWithBaseURL().data;
	}

	private static AlertDialog pulsaEnlace(Activity a, int enlace) {
		a.findViewById(enlace).performClick();
		// The click opens a dialog, and the latest dialog Robolectric tracks is returned.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void instruccionesInfoConSusEnlacesYEmpezar() {
		InstructionsAct a = instrucciones(VisioTest.NombresDeTest.OJOMAGICO, InstructionsAct.class);
		View enlaces = a.findViewById(R.id.t00_pie_area_info);
		assertEquals(a.getString(R.string.test06_instruc), web(a));
		// The links area stays hidden while the instructions are shown.
		assertEquals(View.GONE, enlaces.getVisibility());

		a.findViewById(R.id.ly_instructions_bt_info).performClick();
		assertEquals(a.getString(R.string.test06_about), web(a));
		assertEquals(View.VISIBLE, enlaces.getVisibility());
		assertEquals(a.getString(R.string.test06_about_txt_btn1), ((TextView) a.findViewById(R.id.t00_pie_area_info1_txt)).getText().toString());
		assertEquals(a.getString(R.string.test06_about_txt_btn2), ((TextView) a.findViewById(R.id.t00_pie_area_info2_txt)).getText().toString());

		AlertDialog d = pulsaEnlace(a, R.id.t00_pie_area_info2);
		assertEquals(a.getString(R.string.dialog_si_no), shadowOf(d).getTitle());
		assertEquals(a.getString(R.string.sortir_a_internet), shadowOf(d).getMessage());
		// Declining starts nothing, even after the main looper has run.
		d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(a).getNextStartedActivity());
		// Accepting starts an ACTION_VIEW intent for the URL of the second button.
		pulsaEnlace(a, R.id.t00_pie_area_info2).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent navegador = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, navegador.getAction());
		assertEquals(Uri.parse(a.getString(R.string.test06_about_url_btn2)), navegador.getData());

		// Back on the info page returns to the instructions without finishing the screen.
		a.onBackPressed();
		assertFalse(a.isFinishing());
		assertEquals(a.getString(R.string.test06_instruc), web(a));
		assertEquals(View.GONE, enlaces.getVisibility());

		a.findViewById(R.id.ly_instrucciones_bt_iniciar_test).performClick();
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
	}

	/** Un test cuyo primer enlace no tiene URL (solo espacios). */
	public static class SinUrl1 extends InstructionsAct {
		@Override
		protected void cargaTest() {
			// Runs after super.cargaTest, so the loaded URL is replaced.
			super.cargaTest();
			test.informacion_txt_url1 = " ";
		}
	}

	@Test
	public void unEnlaceSinUrlSeOculta() {
		// Duocrom's second link stays visible with its own label while the first one is hidden.
		SinUrl1 a = instrucciones(VisioTest.NombresDeTest.DUOCROM, SinUrl1.class);
		a.findViewById(R.id.ly_instructions_bt_info).performClick();
		assertEquals(View.GONE, a.findViewById(R.id.t00_pie_area_info1).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.t00_pie_area_info2).getVisibility());
		assertEquals(a.getString(R.string.test03_about_txt_btn2), ((TextView) a.findViewById(R.id.t00_pie_area_info2_txt)).getText().toString());
	}
}
