/*
 * Shows the instructions for the visual field test, with two tabs that swap content in place. The
 * instructions tab shows a picture that depends on the inherited side, plus the start button. The
 * info tab hides both and shows test.informacion as HTML in a WebView. The active tab is marked by
 * text colour: black for the selected one, light orange for the other. Pressing start closes the
 * screen with RESULT_OK.
 */
package es.callevik.android.barraquer.activities.test;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import es.callevik.android.barraquer.R;
import es.callevik.android.barraquer.activities.base.Constants;
import es.callevik.android.barraquer.activities.base.TestGenericAct;

/**  <p> Muestra las instrucciones del test de campo visual y, en un WebView, la información del test</p>
 * 
 */
public class TestAngleVisionIntructAct extends TestGenericAct {
	
	//static utilitzat per a LOG:
	private static final String TAG = "instruccions";	
		
	// SCREEN RESOURCES
		private WebView scrWebInstruc;		
		private TextView scrBtnStart;		
		private TextView btn_instrucciones;
		private TextView btn_info;
		private View ly_test_camp_visual_area_instruccions;
		private ImageView ly_test_camp_visual_iv;
		
	// OTHER OBJECTS
		private View.OnClickListener escuchaBotones;		
	
	// ***************	METODES	**************************************************************	
	
	// Metodos *************************************************************************
   /** 
	* On create
	*/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_test_camp_visual_instruccions);
        
        asignaListeners();	//prepara listener
        asignaRecursos();	//prepare skins
        
    } 
    // On Resume ******************************************************************
    /** <p> Executar cada vegada que refresquem la pantalla</p>
     * 
     */
    @Override
	protected void onResume() {
		super.onResume();	        
        // Every resume returns to the instructions tab, so the info tab is not kept across a
        // pause.
        verInstrucciones();              
	}
    
    /////////////////// METODES INTERN
    // ================  Controla Screen =====================
    /**  Muestra info Html screen*/
    private void showWebView(String contenido){
   	
    	// The content is loaded as HTML; the transparent background lets the layout behind the
    	// WebView show through.
    	scrWebInstruc.loadData(contenido, "text/html", "UTF-8");
        scrWebInstruc.setBackgroundColor(Color.TRANSPARENT);
       
    }
    

	private void asignaListeners() {
		
		escuchaBotones = new View.OnClickListener() {	
            public void onClick(View v) {	            	
                // Only reachable from the instructions tab, since verInfo sets this button to
                // GONE.
                if(v == scrBtnStart) {                    
                	Intent i = new Intent();	setResult(RESULT_OK, i);finish();                    
                }
                // These are separate ifs, but each view matches at most one of them.
                if(v == btn_instrucciones) {                    
                	verInstrucciones();                   
                }
                if(v == btn_info) {                    
                	verInfo();
                }
            }
        };
        
	} 
	
    private void verInstrucciones(){
     	
    	// verInfo swaps this colour pair, so the tab in black is always the one being shown.
    	btn_instrucciones.setTextColor(getResources().getColor(R.color.negro)); 
 		btn_info.setTextColor(getResources().getColor(R.color.naranja_claro)); 
    	scrBtnStart.setVisibility(View.VISIBLE);
    	// Any side other than LEFT, including null, gets the right-side picture.
    	if(side==Constants.Side.LEFT)
    		ly_test_camp_visual_iv.setImageResource(R.drawable.person_test_above_left);
    	else
    		ly_test_camp_visual_iv.setImageResource(R.drawable.person_test_above_right);
    	ly_test_camp_visual_area_instruccions.setVisibility(View.VISIBLE);
    	// INVISIBLE, unlike GONE, keeps the WebView's space in the layout while it is hidden.
    	scrWebInstruc.setVisibility(View.INVISIBLE);
    	ly_test_camp_visual_iv.invalidate();
	} 
    private void verInfo(){

    	btn_instrucciones.setTextColor(getResources().getColor(R.color.naranja_claro)); 
		btn_info.setTextColor(getResources().getColor(R.color.negro)); 
    	// GONE removes the start button entirely while the info tab is open.
    	scrBtnStart.setVisibility(View.GONE);
    	ly_test_camp_visual_area_instruccions.setVisibility(View.INVISIBLE);
    	scrWebInstruc.setVisibility(View.VISIBLE);
    	// The HTML is reloaded each time this tab is chosen.
    	showWebView(test.informacion);		
	} 

	
	private void asignaRecursos() {	
		scrWebInstruc = (WebView)findViewById(R.id.ly01_web_instruc);
		scrBtnStart = (TextView)findViewById(R.id.tav_bt_iniciar_test);
		scrBtnStart.setOnClickListener(escuchaBotones); 
		btn_instrucciones = (TextView)findViewById(R.id.tav_btn_instrucciones);
		btn_instrucciones.setOnClickListener(escuchaBotones); 
		btn_info = (TextView)findViewById(R.id.tav_btn_info);
		btn_info.setOnClickListener(escuchaBotones); 
		ly_test_camp_visual_iv = (ImageView)findViewById(R.id.ly_test_camp_visual_iv);
		// Kept as a plain View, because only its visibility is ever changed.
		ly_test_camp_visual_area_instruccions = findViewById(R.id.ly_test_camp_visual_area_instruccions); 
	}
	
}
