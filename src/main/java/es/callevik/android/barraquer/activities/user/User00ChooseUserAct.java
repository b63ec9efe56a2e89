/*
 * Shows six user slots, each with a select button and an edit button, and highlights the pair that
 * belongs to the current user. Slot names are read from the "BarraquerPreferences" preferences in
 * onCreate and again in onResume, so edits made in the editor show up on return. Selecting a slot
 * sets and reloads the current user, then goes back to the dashboard and closes this screen.
 * Editing a slot opens User01EditUserAct with the slot number as the "userId" extra and leaves
 * this screen on the back stack.
 */
package es.callevik.android.barraquer.activities.user;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import es.callevik.android.barraquer.R;
import es.callevik.android.barraquer.activities.base.DashboardActivity;
import es.callevik.android.barraquer.activities.base.UserGenericAct;

public class User00ChooseUserAct extends UserGenericAct {
	
	private final static String TAG = "User00ChooseUserAct";
	
	//==== class fields
	private Button u1;
	private Button u2;
	private Button u3;
	private Button u4;
	private Button u5;
	private Button u6;
	
	private Button eu1;
	private Button eu2;
	private Button eu3;
	private Button eu4;
	private Button eu5;
	private Button eu6;
	/**
	 * One listener is shared by all twelve buttons and tells them apart by comparing the clicked
	 * view with each field.
	 */
	private View.OnClickListener escuchaBotones;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_00_choose_user);
		
		// Prepara el actionbar
		setTitle(getResources().getString(R.string.action_bar_selectUser));
		
        // asignaListeners must run before asignaRecursos, because asignaRecursos passes
        // escuchaBotones to setOnClickListener; in the other order every button would get a null
        // listener.
        asignaListeners();
		asignaRecursos();
		cargaNombres();
        // All twelve buttons are reset to the plain colours first, so remarcaSelected only has to
        // paint the chosen pair.
        desmarcaUsuarios();
        remarcaSelected();
        setUpImageSwitcher();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Returning from the editor resumes this activity without running onCreate again, so names
		// are reloaded here to show any saved change.
		cargaNombres();
	}

	
	/**
	 * Reads each slot's name with getUserName, passing the slot number from 1 to 6 and the same
	 * preferences instance.
	 */
	private void cargaNombres(){
        SharedPreferences prefs = ctx.getSharedPreferences("BarraquerPreferences", Context.MODE_PRIVATE);
		u1.setText(getUserName(1,prefs));
		u2.setText(getUserName(2,prefs));
		u3.setText(getUserName(3,prefs));
		u4.setText(getUserName(4,prefs));
		u5.setText(getUserName(5,prefs));
		u6.setText(getUserName(6,prefs));
	}
	
	
	// Métodos de tratamiento visual
	private Button destacaUsuario(Button b){
		b.setBackgroundColor(getResources().getColor(R.color.recuadroAzulDashboardBtns) );
		b.setTextColor(getResources().getColor(R.color.blanco) );
		
		return b;
	}

	private Button desmarcaUsuario(Button b){
		// Se desmarca con color
		b.setBackgroundColor(getResources().getColor(R.color.gris_claro) );
		b.setTextColor(getResources().getColor(R.color.negro) );
		
		return b;
	}
	
	/**
	 * Resets the select and edit buttons of every slot to a light grey background with black text.
	 */
	private void desmarcaUsuarios(){
		desmarcaUsuario(u1);
		desmarcaUsuario(eu1);
		desmarcaUsuario(u2);
		desmarcaUsuario(eu2);
		desmarcaUsuario(u3);
		desmarcaUsuario(eu3);
		desmarcaUsuario(u4);
		desmarcaUsuario(eu4);
		desmarcaUsuario(u5);
		desmarcaUsuario(eu5);
		desmarcaUsuario(u6);
		desmarcaUsuario(eu6);
	}

	/**
	 * Highlights the u and eu buttons whose number equals currentUser.idUser; an id outside 1 to 6
	 * leaves every button plain.
	 */
	private void remarcaSelected(){
		
		if (currentUser.idUser == 1){
			destacaUsuario(u1);
			destacaUsuario(eu1);
		}
		if (currentUser.idUser == 2){
			destacaUsuario(u2);
			destacaUsuario(eu2);		
		}
		if (currentUser.idUser == 3){
			destacaUsuario(u3);
			destacaUsuario(eu3);	
		}
		if (currentUser.idUser == 4){
			destacaUsuario(u4);
			destacaUsuario(eu4);	
		}
		if (currentUser.idUser == 5){
			destacaUsuario(u5);
			destacaUsuario(eu5);	
		}
		if (currentUser.idUser == 6){
			destacaUsuario(u6);
			destacaUsuario(eu6);	
		}		
	}

	private void asignaListeners(){
		// A click on uN calls setCurrentUser(N) before loadUser, and a click on euN calls
		// editUser(N), so slot 3 maps to id 3 in both cases.
		escuchaBotones = new View.OnClickListener(){
		 
			 public void onClick(View v){
		
				//=== Selecciona usuario 1
				if(v == u1){
					// obtenemos y establecemos usuario actual
					setCurrentUser(1);
					loadUser();
				}
		 
				//=== Selecciona usuario 2
				if(v == u2){ 
					// obtenemos y establecemos usuario actual
					setCurrentUser(2);
					loadUser();
				}
		 
				//=== Selecciona usuario 3
				if(v == u3){ 
					// obtenemos y establecemos usuario actual
					setCurrentUser(3);
					loadUser();
				}
				//=== Selecciona usuario 4
				if(v == u4){ 
					// obtenemos y establecemos usuario actual
					setCurrentUser(4);
					loadUser();
				}
				//=== Selecciona usuario 5
				if(v == u5){ 
					// obtenemos y establecemos usuario actual
					setCurrentUser(5);
					loadUser();
				}
				//=== Selecciona usuario 6
				if(v == u6){  
					// obtenemos y establecemos usuario actual
					setCurrentUser(6);
					loadUser();
				}
				
				// Parte de edición del usuario. De si mismo y de otros.
				if(v == eu1){
					editUser(1);
				}
				//=== Edita usuario 2
				if(v == eu2){
					editUser(2);
				}
				//=== Edita usuario 3
				if(v == eu3){
					editUser(3);
				}
				//=== Edita usuario 4
				if(v == eu4){
					editUser(4);
				}
				//=== Edita usuario 5
				if(v == eu5){
					editUser(5);
				}
				//=== Edita usuario 6
				if(v == eu6){
					editUser(6);
				}				
				
			}
		};
	}

	/**
	 * Replaces currentUser with the result of loadUserData, then opens the dashboard and finishes
	 * this activity.
	 */
	private void loadUser(){
		// obtenemos y establecemos usuario actual
		currentUser = loadUserData();
		
		// Volvemos al dashboard
		Intent intent = new Intent(getApplicationContext(), DashboardActivity.class);
		// CLEAR_TOP removes any activities above an existing DashboardActivity in the task, so the
		// user goes back to that dashboard rather than stacking a new one on top.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		// Cerramos la actividad actual.
		finish();
	}
	
	/**
	 * This screen is not finished here, so closing the editor returns to it and onResume refreshes
	 * the names.
	 */
	private void editUser(int id){
		// Lanzamos la edicion de uno de los usuarios con su id.
		Intent i = new Intent(ctx, User01EditUserAct.class);

		Bundle myBundle = new Bundle();
		// The key "userId" must match the one read by User01EditUserAct.getExtras.
		myBundle.putInt("userId", id);	
		i.putExtras(myBundle);
		startActivity(i);
	}
	
	
	// ==== Obtiene los botones y les asigna el listener
	private void asignaRecursos(){
		// Each findViewById cast assumes the layout declares these ids as Buttons.
		u1=(Button)findViewById(R.id.u1);
		u1.setOnClickListener(escuchaBotones);
		u2=(Button)findViewById(R.id.u2);
		u2.setOnClickListener(escuchaBotones);
		u3=(Button)findViewById(R.id.u3);
		u3.setOnClickListener(escuchaBotones);
		u4=(Button)findViewById(R.id.u4);
		u4.setOnClickListener(escuchaBotones);
		u5=(Button)findViewById(R.id.u5);
		u5.setOnClickListener(escuchaBotones);
		u6=(Button)findViewById(R.id.u6);
		u6.setOnClickListener(escuchaBotones);
		
		eu1=(Button)findViewById(R.id.eu1);
		eu1.setOnClickListener(escuchaBotones);
		eu2=(Button)findViewById(R.id.eu2);
		eu2.setOnClickListener(escuchaBotones);
		eu3=(Button)findViewById(R.id.eu3);
		eu3.setOnClickListener(escuchaBotones);
		eu4=(Button)findViewById(R.id.eu4);
		eu4.setOnClickListener(escuchaBotones);
		eu5=(Button)findViewById(R.id.eu5);
		eu5.setOnClickListener(escuchaBotones);
		eu6=(Button)findViewById(R.id.eu6);
		eu6.setOnClickListener(escuchaBotones);

	}

	
	
}
