/*
 * Collects an appointment request from seven text fields and, once the acknowledgment checkbox is
 * ticked, formats them into a plain-text email body and hands it to a mail app through a chooser.
 * onCreate sets the home-up flag on the base class, inflates the layout and then calls
 * setUpControls, which binds the fields and registers this activity as click listener for both
 * buttons. onClick tells the two buttons apart by the view it receives; the legal-notice button
 * only opens NotaLegalActivity and leaves the form open.
 */
package es.callevik.android.barraquer.activities.info;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import es.callevik.android.barraquer.R;
import es.callevik.android.barraquer.activities.base.InfoGenericActivity;

public class PedirCitaFormActivity extends InfoGenericActivity implements OnClickListener {

	private EditText ly_form_pedir_cita_et_nombre;
	private EditText ly_form_pedir_cita_et_apellidos;
	private EditText ly_form_pedir_cita_et_poblacion;
	private EditText ly_form_pedir_cita_et_provincia;
	private EditText ly_form_pedir_cita_telefon;
	private EditText ly_form_pedir_cita_et_email;
	private EditText ly_form_pedir_cita_et_motivo;
	
	private Button ly_form_pedir_cita_enviar;
	private Button ly_form_pedir_cita_ver_nota_legal;
	private CheckBox ly_form_pedir_cita_cb_he_leido;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the flag is already in place while the base class's
		// onCreate runs.
		super.showHomeUp = true;
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.ly_form_pedir_cita);
		this.setUpControls();
	}

	
	protected void setUpControls() {
		// Keeps the soft keyboard hidden when the form first appears, even though the first view
		// is an editable field.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		this.ly_form_pedir_cita_et_nombre = (EditText)findViewById(R.id.ly_form_pedir_cita_et_nombre);
		this.ly_form_pedir_cita_et_apellidos =  (EditText)findViewById(R.id.ly_form_pedir_cita_et_apellidos);
		this.ly_form_pedir_cita_et_poblacion =  (EditText)findViewById(R.id.ly_form_pedir_cita_et_poblacion);
		this.ly_form_pedir_cita_et_provincia =  (EditText)findViewById(R.id.ly_form_pedir_cita_et_provincia);
		this.ly_form_pedir_cita_telefon =  (EditText)findViewById(R.id.ly_form_pedir_cita_telefon);
		this.ly_form_pedir_cita_et_email =  (EditText)findViewById(R.id.ly_form_pedir_cita_et_email);
		this.ly_form_pedir_cita_et_motivo =  (EditText)findViewById(R.id.ly_form_pedir_cita_et_motivo);
		
		
		this.ly_form_pedir_cita_enviar = (Button)findViewById(R.id.ly_form_pedir_cita_enviar);
		this.ly_form_pedir_cita_enviar.setOnClickListener(this);
		
		this.ly_form_pedir_cita_ver_nota_legal = (Button)findViewById(R.id.ly_form_pedir_cita_nota_legal);
		this.ly_form_pedir_cita_ver_nota_legal.setOnClickListener(this);
		
		// The checkbox gets no listener; its state is only read at the moment the send button is
		// clicked.
		this.ly_form_pedir_cita_cb_he_leido = (CheckBox)findViewById(R.id.ly_form_pedir_cita_cb_he_leido);
	}
	

	
	@Override
	public void onClick(View v) {
		// The two branches are checked independently, but a clicked view can match at most one of
		// them.
		if (v.equals(this.ly_form_pedir_cita_enviar)) {
			if (this.ly_form_pedir_cita_cb_he_leido.isChecked()) {
				
				// Every label/value pair is prefixed with newline plus tab, so each sits indented
				// on its own line; the header is followed by one empty indented line, e.g. "---
				// title ---\n\t\n\tname : X". An empty field still yields its line as "label : "
				// with nothing after it.
				String saltoLinia = "\n\t";
				String datos;
				datos = "--- "+getResources().getString(R.string.demanar_cita) + " ---"+saltoLinia;
				datos = datos +saltoLinia+getResources().getString(R.string.form_user_name) + " : "+ this.ly_form_pedir_cita_et_nombre.getText();
				datos = datos +saltoLinia+getResources().getString(R.string.form_apellido) + " : "+ this.ly_form_pedir_cita_et_apellidos.getText();
				datos = datos +saltoLinia+getResources().getString(R.string.form_poblacion) + " : "+ this.ly_form_pedir_cita_et_poblacion.getText();
				datos = datos +saltoLinia+getResources().getString(R.string.form_provincia_pais) + " : "+ this.ly_form_pedir_cita_et_provincia.getText();
				datos = datos +saltoLinia+getResources().getString(R.string.form_telefono_contacto) + " : "+ this.ly_form_pedir_cita_telefon.getText();
				datos = datos +saltoLinia+getResources().getString(R.string.form_user_mail) + " : "+ this.ly_form_pedir_cita_et_email.getText();
				datos = datos +saltoLinia+getResources().getString(R.string.form_motivo_consulta) + " : "+ this.ly_form_pedir_cita_et_motivo.getText();
				datos =  datos +"\n\n-------------------------------------------------------";
				
				
				Intent intent = new Intent(Intent.ACTION_SEND);
				// The message/rfc822 type narrows the chooser toward apps that handle email
				// messages.
				intent.setType("message/rfc822");
				intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"appointments@clinic.example"});
				intent.putExtra (Intent.EXTRA_SUBJECT, getResources().getString(R.string.subject_mail_form_visita));
				intent.putExtra (Intent.EXTRA_TEXT, datos);
				try {
					// finish runs only if startActivity returns without throwing, so when no mail
					// app exists the form stays open with its input intact and the toast below
					// explains why.
					startActivity(Intent.createChooser(intent, getResources().getString(R.string.seleccionar_mail)));
					finish();
				} catch (ActivityNotFoundException ex) {
				    Toast.makeText(this, getResources().getString(R.string.err_no_mail), Toast.LENGTH_LONG).show();
				}
				
				
			} else {
				// With the checkbox unticked nothing is built or sent; only this toast appears.
				Toast.makeText(this, getResources().getString(R.string.err_aceptar_condiciones), Toast.LENGTH_LONG).show();
			}
		}
		
		if (v.equals(this.ly_form_pedir_cita_ver_nota_legal)) {
			Intent i = new Intent(this, NotaLegalActivity.class);
			startActivity(i);
		}
		
	}
	
}
