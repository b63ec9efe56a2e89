package es.callevik.android.barraquer.activities.test;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import es.callevik.android.barraquer.DB.ResultsSql;
import es.callevik.android.barraquer.R;
import es.callevik.android.barraquer.activities.base.Constants;
import es.callevik.android.barraquer.activities.base.TestGenericAct;
import es.callevik.android.barraquer.testShowResults.LListaResultatsActivity;

/**
 * Esta clase genera y muestra la pantalla de resultados
 * </br>Los resultados se muestran en texto HTML dentro de un WebView.
 * 
 */
public class Test06ResultsAct extends TestGenericAct {
	//static utilitzat per a LOG:
	private static final String TAG = "Test06ResultsAct";
	
	/** Siguiente test a ejecutar (null si es el último) */
	VisioTest.NombresDeTest siguienteTest;
	
	/** Objeto para conectar con BD resultadosFicha */
	ResultsSql dbResults;
	
	/** Objeto para recibir los parametros DESDE javascript*/
	JavaScriptInterface jSInterface;
	
	
	//RECURSOS
		private WebView scrWebResults;	
		private FrameLayout disclaimer;		
		private RelativeLayout testNoRealizado;		
		private RelativeLayout srcLy;		
		private TextView titulo;		
		private TextView btn_siguiente;		
		private TextView btn_volver;		
		private TextView btn_repetir;		
		private TextView btn_iniciar_test;
	
	
	 // Listeners
		private View.OnClickListener escuchaBotones;	
	
	// ***************	METODES	**************************************************************	
	
	// Metodos *************************************************************************
   /** 
	* On create
	*/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_06_results);
        
        // asignaListeners must run before asignaRecursos, because asignaRecursos hands
        // escuchaBotones to every view. In the other order each view would get a null listener.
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

		// test is read on every resume, so it must already be set when onResume runs.
		titulo.setText((test.titulo).toUpperCase());
		
		// A null next test means this is the last one. The "next" button is then relabelled and
		// opens the results list instead.
		siguienteTest = test.nomTest.getNext();
		 if (siguienteTest == null)btn_siguiente.setText(R.string.txtIrAResultados);
		
		 /***************************** RESULTADOS */
 		//0. READ RESULTS
 		dbResults = new ResultsSql(db);
 			
 		// An empty result string means the test has not been done. The check below relies on this
 		// and would throw if the result were null.
 		String cadena = new AnalisisTest(currentUser, test, dbResults, getApplicationContext()).getResults(false);  	
 		
 		if (cadena.equals("")){ //Si cadena es buida el test no s'ha realitzat
 			
 			// When the test has not been done, only the "not done" panel is shown. The disclaimer
 			// and the WebView are removed from the layout.
 			testNoRealizado.setVisibility(View.VISIBLE);
 			disclaimer.setVisibility(View.GONE);
 			scrWebResults.setVisibility(View.GONE);
 			
 		}else{ //Si cadena no es buida el test s'ha realitzat 	
 			
		 //1 - Visualitzem resultats en format text
		 
		 	scrWebResults.getSettings().setSupportZoom(true);
		 	scrWebResults.getSettings().setBuiltInZoomControls(true);
		 	// JavaScript has to be on so the loaded HTML can call back through objEnlaceAndroid.
		 	scrWebResults.getSettings().setJavaScriptEnabled(true);	       
		    
	        jSInterface = new JavaScriptInterface(ctx);//define new javascript interface
	        // Page script calls into Android by this exact name, so renaming it breaks those
	        // calls. It is registered before the first page load below.
	        scrWebResults.addJavascriptInterface(jSInterface, "objEnlaceAndroid");
	        
	        // Recomputes the non-extended results and loads them, with the user suffix, into the
	        // WebView.
	        jSInterface.muestraInfoBasicaResultados();
			 
			// A transparent background lets the layout background show behind the HTML.
			scrWebResults.setBackgroundColor(Color.TRANSPARENT);
		 
	        // getExtras fills caller, so it must run before the check below.
	        getExtras();
	        // caller ACT_RESULTADOS means the screen was opened from the results screen. Then only
	        // the repeat button is made visible; otherwise the next button is shown as well.
	        if (caller == Constants.ACT_RESULTADOS){ // llamado desde la pantalla de resultados
	        	btn_repetir.setVisibility(View.VISIBLE);
			}else{
				btn_repetir.setVisibility(View.VISIBLE);	
				btn_siguiente.setVisibility(View.VISIBLE);//Si no es executa des dels resultats mostrem botó siguiente
			}
			
			//Necesario?
			if (test.tipoTest != VisioTest.NombresDeTest.CUESTIONARIO.nombreTestAint() ||
			test.tipoTest != VisioTest.NombresDeTest.CUESTIONARIO_IMG.nombreTestAint()){
				
		
			}else{
				
			}	

 		}	
		
	}
    
    /////////////////// METODES INTERN
	private void asignaListeners() {
		
		// One listener serves every button. It tells them apart by comparing view identity.
		escuchaBotones = new View.OnClickListener() {	
            public void onClick(View v) {	            	
            	//Repeteix el test actual
                if(v == btn_repetir || v == btn_iniciar_test){                    
                	// Repeating restarts the same test through Test00FlowControlAct, passing it
                	// under the key "testId".
                	Intent i= new Intent(getApplicationContext(),Test00FlowControlAct.class);
					Bundle myBundle = new Bundle();	
					myBundle.putParcelable("testId", test.nomTest);
					i.putExtras(myBundle);
					
                	// This screen finishes with RESULT_OK right after launching, so it does not
                	// stay behind the new screen.
                	startActivity(i);  Intent i1 = new Intent();setResult(RESULT_OK, i1);finish(); 
                
                }
             // Executa testSeguent (o la llista de resultats si no n'hi ha)
                if(v == btn_siguiente){                  
                	// siguienteTest is the value read at the last onResume.
                	if (siguienteTest != null){
                		Intent i= new Intent(getApplicationContext(),Test00FlowControlAct.class);
    					Bundle myBundle = new Bundle();			
    	               	myBundle.putParcelable("testId", siguienteTest);
    	               	i.putExtras(myBundle); 
	                	startActivity(i);
	                }else{
	                	Intent i= new Intent(getApplicationContext(), LListaResultatsActivity.class);
	                	startActivity(i);
	                }
	                 // The screen finishes with RESULT_OK in both branches.
	                 Intent i = new Intent();setResult(RESULT_OK, i);finish();
	                    
                }                   
             // Torna enrere
                if(v == btn_volver){                  
                	Intent i = new Intent();setResult(RESULT_OK, i);finish();
	                    
                } 
            }
        };
        
	} 
	
	private void asignaRecursos() {
		
		srcLy = (RelativeLayout)findViewById(R.id.ly06_ly);
		srcLy.setOnClickListener(escuchaBotones);
		scrWebResults = (WebView)findViewById(R.id.t06_web_results);
		disclaimer =(FrameLayout)findViewById(R.id.t06_disclaimer);
		testNoRealizado = (RelativeLayout)findViewById(R.id.t06_test_no_realizado);
		 titulo = (TextView)findViewById(R.id.t06_titulo_txt);	
		 btn_repetir = (TextView)findViewById(R.id.ly_splash_bt_repetir);	
		 btn_repetir.setOnClickListener(escuchaBotones); 
		 btn_siguiente = (TextView)findViewById(R.id.ly_splash_bt_siguiente);
		 btn_siguiente.setOnClickListener(escuchaBotones); 
		 btn_volver = (TextView)findViewById(R.id.t06_bt_back);	
		 btn_volver.setOnClickListener(escuchaBotones); 
		 btn_iniciar_test = (TextView)findViewById(R.id.t06_bt_iniciar_test);	
		 btn_iniciar_test.setOnClickListener(escuchaBotones); 
	}
	//**********************		JavaScriptInterface		***************************************
	/** Define Android interface, so we can evoke Android functions from JavaScript code **/  
   public class JavaScriptInterface {
       Context mContext;

       /** Clase interna: objeto que gestiona eventos sobre la WEB desde el interior del WEBVIEW */
       JavaScriptInterface(Context c) {	       
           mContext = c;
       }

       /** Muestra información extra de los resultados */
       @JavascriptInterface
       public void muestraExtraInfoResultados() {
    	  // The page calls in on JavaScript's thread; the WebView may only be used on the UI thread.
    	  runOnUiThread(new Runnable() { public void run() {
    	  // The extra view is a title resource followed by the extended results, getResults(true).
    	  String resultado = ctx.getResources().getString(R.string.test_cuestionario_img_extrai_titulo);
          resultado += new AnalisisTest(currentUser, test, dbResults, getApplicationContext()).getResults(true);       
    	  resultado += "<br/>&nbsp;";
    	  resultado += anyadirColetillaNomUser(resultado);
    	  
    	  // Replaces the whole page, including the basic results. Not loadData: in its data: URL the
    	  // links' '#' would end the page (targetSdk 29+).
    	  scrWebResults.loadDataWithBaseURL(null, resultado, "text/html", "UTF-8", null);
    	  }});
       }
       
       /** Muestra información básica de los resultados */
       @JavascriptInterface
       public void muestraInfoBasicaResultados() {
    	  runOnUiThread(new Runnable() { public void run() {
       	   
           String resultado = new AnalisisTest(currentUser, test, dbResults, getApplicationContext()).getResults(false);
           resultado += "<br/>&nbsp;";
           resultado += anyadirColetillaNomUser(resultado);
           scrWebResults.loadDataWithBaseURL(null, resultado, "text/html", "UTF-8", null);
    	  }});
          }
       
       /**
        * Builds the "results saved" line: the first string resource, then the user name, then the
        * second string resource.
        */
       private String anyadirColetillaNomUser(String s){
    	 String ret = ctx.getResources().getText(R.string.txt_msg_result_guardado1).toString();
    	 				ret += currentUser.name;
    	 				ret += ctx.getResources().getText(R.string.txt_msg_result_guardado2).toString();
    	 	return ret;	 	
       }
   }
    
	
}
