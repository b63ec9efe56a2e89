/*
 * Shows either a test's instructions or its information page in one WebView, switching which
 * buttons are visible, and closes with RESULT_OK when the start button is pressed so the caller
 * can go on with the test. The test and nomTest objects come from TestGenericAct. onCreate must
 * build the shared listener before asignaRecursos attaches it to the views, then cargaBotonesInfo
 * hides link rows that lack text or a URL. estoyEnPantallaInfo records which page is showing, so
 * back from the information page returns to the instructions instead of leaving. Each page switch
 * sends an analytics screen view named after the test.
 */
package es.callevik.android.barraquer.activities.test;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

import es.callevik.android.barraquer.AppBarraquerTestVisual;
import es.callevik.android.barraquer.R;
import es.callevik.android.barraquer.activities.base.Constants;
import es.callevik.android.barraquer.activities.base.TestGenericAct;

public class InstructionsAct extends TestGenericAct {

	
	private static final String TAG = "Test00StartTestAct";

	
	private TextView scrBtnStart;

	View lyWebLink;
	private RelativeLayout scrWebLink1;
	private TextView scrWebLink1Txt;
	private RelativeLayout scrWebLink2;
	private TextView scrWebLink2Txt;
	
	private WebView scrWebInstruc;
	
	RelativeLayout barra_botones;
	private TextView  btn_instrucciones;
	
	private View ly_botones;
	private TextView btn_info;
	
	
	/**
	 * True only while the information page is showing; onBackPressed reads it.
	 */
	boolean estoyEnPantallaInfo = false;



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.ly_instructions_test);
	
		// Must come before asignaRecursos, otherwise escuchaBotones is still null when it is
		// passed to setOnClickListener and the buttons do nothing.
		this.asignaListeners();
		this.asignaRecursos();
		this.cargaBotonesInfo(this.test);
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Every resume shows the instructions page again, even if the information page was showing
		// before the activity paused.
		this.verInstrucciones();
	}


	/**
	 * Makes the WebView visible, enables zoom, and loads the HTML with the drawable resource
	 * folder as base URL so relative image names in the content resolve there.
	 */
	private void showWebView(String contenido){
		scrWebInstruc.setVisibility(View.VISIBLE);
		// modificamos para cargar WebView
		scrWebInstruc.getSettings().setSupportZoom(true);
		scrWebInstruc.getSettings().setBuiltInZoomControls(true);

		// HTML instrucciones
		// el path de DRAWABLES ya viene estipulado por defecto.
		// podemos poner imagens
		scrWebInstruc.loadDataWithBaseURL("file:///android_res/drawable/", contenido, "text/html", "UTF-8", null);

		scrWebInstruc.setBackgroundColor(Color.TRANSPARENT);
	}





	
	private OnClickListener escuchaBotones;
	
	
	private void asignaListeners() {
		
		escuchaBotones = new OnClickListener(){

			@Override
			public void onClick(View v) {
				
				// Views are compared by identity; a click matches at most one of the branches
				// below.
				if( v == scrBtnStart){
					
					// todos los tipos de test devuelven RESULT_OK y cierran las instrucciones
					switch (test.tipoTest) {
						// Types not listed here fall to default, where no result is set and the
						// activity stays open.
						case Constants.TEST_TIPO_A_B:{
							Intent i = new Intent();
							// The intent carries no extras; the caller only sees the result code.
							setResult(Activity.RESULT_OK, i);
							finish();
							break;
							
						}
						case Constants.TEST_TIPO_EXERCICI:{
							Intent i = new Intent();
							setResult(Activity.RESULT_OK, i);
							finish();
							break;
							
						}
						case Constants.TEST_TIPO_ANGLE_VISIO:{
							Intent i = new Intent();
							setResult(Activity.RESULT_OK, i);
							finish();
							break;
							
						}
						case Constants.TEST_OJOMAGICO:{
							Intent i = new Intent();
							setResult(Activity.RESULT_OK, i);
							finish();
							break;
							
						}
						case Constants.TEST_CUESTIONARIO:{
							Intent i = new Intent();
							setResult(Activity.RESULT_OK, i);
							finish();
							break;
							
						}
						case Constants.TEST_CUESTIONARIO_IMG:{
							Intent i = new Intent();
							setResult(Activity.RESULT_OK, i);
							finish();
							break;
							
						}
						default:
							break;
					}
					
					
				}
				
				if(v==btn_instrucciones){
					verInstrucciones();
				}
				
				if( v == btn_info){
					verInfo();
				}
				
				
				if( v == scrWebLink1){
					// action web link 1					
					abreUrl(test.informacion_txt_url1);
				}
				
				if( v == scrWebLink2){
					// action web link 2
					abreUrl(test.informacion_txt_url2);
				}
				
			}
			
		
		
	};
		
		
	}

	//Metodo que carga en los botones de informacion el texto y la URL
	private void cargaBotonesInfo(VisioTest t){
		
		// A row is hidden when either its label or its URL is blank after trimming, e.g. label
		// "More" with URL "  " hides row 1; otherwise only the label text is set and the URL is
		// read again at click time.
		if( t.informacion_txt_btn1.trim().equals("") ||
				t.informacion_txt_url1.trim().equals("")){
			// hide boton
			scrWebLink1.setVisibility(View.GONE);
		}else{
			// cargar info en boton
			scrWebLink1Txt.setText(t.informacion_txt_btn1);
		}
		
		if( t.informacion_txt_btn2.trim().equals("") ||
				t.informacion_txt_url2.trim().equals("") ){
			// hide boton
			scrWebLink2.setVisibility(View.GONE);
		}else{
			// cargar info en boton
			scrWebLink2Txt.setText(t.informacion_txt_btn2);
		}
	}
	
	//Metodo que muestra la pantalla principal global segun las diferentes pantallas que va llamando
	private void verInstrucciones(){
		
		// Instructions layout: title bar and info button visible, the instructions button itself
		// hidden, start button shown, link rows hidden.
		barra_botones.setVisibility(View.VISIBLE);
		btn_instrucciones.setVisibility(View.GONE);
		
		ly_botones.setVisibility(View.VISIBLE);
		scrBtnStart.setVisibility(View.VISIBLE);		
		
		lyWebLink.setVisibility(View.GONE);
		
		this.showWebView(test.instrucciones);
		
		this.lyWebLink.setVisibility(View.GONE);
		
		
		estoyEnPantallaInfo = false;
		
		// Records a screen view named "TEST: " plus the test name each time this page is shown.
		Tracker t = AppBarraquerTestVisual.getGaTracker();   // Get originating Tracker object
        t.send(MapBuilder.createAppView()
        .set("&cd", "TEST: "+this.nomTest.nombreTestAString())
        .build());	
	}
	
	//Metodo que muestra la informacion sobre el test
	private void verInfo(){
		
		// Information layout is the mirror image: title bar, info button and start button hidden,
		// the instructions button and link rows shown.
		barra_botones.setVisibility(View.GONE);		 
		ly_botones.setVisibility(View.GONE);
		
		btn_instrucciones.setVisibility(View.VISIBLE);
		scrBtnStart.setVisibility(View.GONE);
		
		lyWebLink.setVisibility(View.VISIBLE);
		
		this.showWebView(test.informacion);
		estoyEnPantallaInfo = true;
		
		Tracker t = AppBarraquerTestVisual.getGaTracker();
        t.send(MapBuilder.createAppView()
        .set("&cd", "INFO TEST: "+this.nomTest.nombreTestAString())
        .build());		
	}

	
	private void asignaRecursos() {
		
		scrWebInstruc = (WebView) findViewById(R.id.ly01_web_instruc);
		
		scrBtnStart = (TextView) findViewById(R.id.ly_instrucciones_bt_iniciar_test);
		scrBtnStart.setOnClickListener(escuchaBotones);
		
		lyWebLink = findViewById(R.id.t00_pie_area_info);
		
		scrWebLink1 = (RelativeLayout) findViewById(R.id.t00_pie_area_info1);
		scrWebLink1Txt = (TextView) findViewById(R.id.t00_pie_area_info1_txt);
		scrWebLink1.setOnClickListener(escuchaBotones);
		
		scrWebLink2 = (RelativeLayout) findViewById(R.id.t00_pie_area_info2);
		scrWebLink2Txt = (TextView) findViewById(R.id.t00_pie_area_info2_txt);
		scrWebLink2.setOnClickListener(escuchaBotones);
		
		btn_instrucciones = (TextView) findViewById(R.id.ly_instructions_bt_instrucciones);
		btn_instrucciones.setOnClickListener(escuchaBotones);
		// Uses the same id as btn_info below, so both fields refer to one view and hiding
		// ly_botones hides the info button.
		ly_botones = findViewById(R.id.ly_instructions_bt_info);
		
		btn_info = (TextView) findViewById(R.id.ly_instructions_bt_info);
		btn_info.setOnClickListener(escuchaBotones);
		barra_botones = (RelativeLayout) findViewById(R.id.t00_titulo_area);
	}
	
	
	
	@Override
	public void onBackPressed() {
		// From the information page, back returns to the instructions page; from the instructions
		// page it falls through to the normal back behaviour.
		if(estoyEnPantallaInfo ){
			verInstrucciones();
		}else{
			super.onBackPressed();
		}
	}
		
}
