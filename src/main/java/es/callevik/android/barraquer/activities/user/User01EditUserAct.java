/*
 * Edits the profile of the slot given by the "userId" extra. It fills the form from loadUserData,
 * and on OK writes each field to "BarraquerPreferences" under keys with the slot number appended,
 * then closes. Cancel closes without saving.
 */
package es.callevik.android.barraquer.activities.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import es.callevik.android.barraquer.R;
import es.callevik.android.barraquer.activities.base.UserGenericAct;

public class User01EditUserAct extends UserGenericAct {
	
	private final static String TAG = "User01EditUserAct";
	
	private EditText edit_user_name; 
	private EditText edit_user_np_age;
	private RadioGroup edit_user_rg_gender;
	private RadioButton edit_user_rb_gender_female;
	private RadioButton edit_user_rb_gender_male;
	private EditText edit_user_mail;
	private CheckBox edit_user_cb_imatges_infantils;

	private View edit_user_ok;
	private View edit_user_ko;
	
	private View.OnClickListener escuchaBotones;

	/**
	 * Stays 0 when no "userId" extra arrives, and is then used both to load the user and to build
	 * the keys for saving.
	 */
	private int idUser;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_01_edit_user);
		
		// Prepara el actionbar
		setTitle(getResources().getString(R.string.action_bar_editUser));
		// Must run before cargaDatosUsuario so that idUser holds the requested slot.
		getExtras();
		
        // The listener is created before setUpControls attaches it to the views.
        setUpListeners();
		setUpControls();
		
        cargaDatosUsuario(idUser);
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	

	
	// ==== Crea el listener de los botones
	private void setUpListeners(){
		
		escuchaBotones = new View.OnClickListener(){
			 public void onClick(View v){
				if(v == edit_user_ko){ 
					finish();
				}
				if(v == edit_user_ok){ 
					grabaDatosUsuario();
				}
			}
		};
	}

	private void cargaDatosUsuario (int user){
		User u = loadUserData(user);
		
		
		edit_user_name.setText(u.name);
		edit_user_np_age.setText(""+u.age);
		// Any gender other than 'F', including the default 'U', checks the male button.
		if(u.gender == 'F'){
			edit_user_rb_gender_female.setChecked(true);
		} else {
			edit_user_rb_gender_male.setChecked(true);
		}
		// Only SI checks the box; NO and DESCONOCIDO both leave it unchecked.
		edit_user_cb_imatges_infantils.setChecked(User.tipoImatgesInfantils.toBoolean(u.imatgesInfantils));
		edit_user_mail.setText(u.mail);
		
		
	}

	private void grabaDatosUsuario(){
        SharedPreferences prefs = ctx.getSharedPreferences("BarraquerPreferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		
		// Recupera los datos de los campos.
		editor.putString("userDatName"+idUser, edit_user_name.getText().toString());
		// For slot 3, "userDatAge3" gets 35 from the text "35" via "035". Text that is not plain
		// digits makes parseInt throw NumberFormatException.
		editor.putInt("userDatAge"+idUser, Integer.parseInt("0"+edit_user_np_age.getText().toString())); // con el 0 delante para que un campo vacío valga 0
		// The choice is saved as "F" when female is checked and as "M" otherwise, so 'U' is never
		// written.
		editor.putString("userDatSex"+idUser, (edit_user_rb_gender_female.isChecked()==true?"F":"M"));
		editor.putString("userDatMail"+idUser, edit_user_mail.getText().toString());
		// Checked is saved as 1 and unchecked as 0, through SI or NO, so this screen never stores
		// 9.
		editor.putInt("userDatImatgesInfantils"+idUser, (User.tipoImatgesInfantils.toInt(User.tipoImatgesInfantils.fromBoolean(edit_user_cb_imatges_infantils.isChecked()))));
		
		// Cerramos y salvamos los datos
		editor.commit();
		// commit writes synchronously, so the data is saved before finish returns control to the
		// calling screen.
		finish();
	}


	
	protected void getExtras(){
        extras = getIntent().getExtras();

        if (extras !=null){
	    // Recupera el id del usuario a editar
			if (extras.containsKey("userId")){
				// Falls back to 0 only if the value under "userId" is missing or of another type.
				idUser = extras.getInt("userId", 0);
		        Log.i(TAG," llega id user a editar "+idUser+".");		
			}
        }
	}
	

	
	// ==== Obtiene los controles y les asigna el listener
	private void setUpControls(){
		edit_user_name =(EditText)findViewById(R.id.edit_user_name);
		// Name and mail also get the shared listener, but onClick only acts on OK and cancel, so
		// clicks on these fields do nothing.
		edit_user_name.setOnClickListener(escuchaBotones);
            
		edit_user_np_age =(EditText)findViewById(R.id.edit_user_np_age);
            
		edit_user_rg_gender =(RadioGroup)findViewById(R.id.edit_user_rg_gender);
		edit_user_rb_gender_female =(RadioButton)findViewById(R.id.edit_user_rb_gender_female);
		edit_user_rb_gender_male =(RadioButton)findViewById(R.id.edit_user_rb_gender_male);
            
		edit_user_mail =(EditText)findViewById(R.id.edit_user_mail);
		edit_user_mail.setOnClickListener(escuchaBotones);
            
		edit_user_cb_imatges_infantils =(CheckBox)findViewById(R.id.edit_user_cb_imatges_infantils);

		edit_user_ok =findViewById(R.id.edit_user_ok);
		edit_user_ok.setOnClickListener(escuchaBotones);
		edit_user_ko =findViewById(R.id.edit_user_ko);
		edit_user_ko.setOnClickListener(escuchaBotones);
	}

	
	
}
