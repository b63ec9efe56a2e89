/*
 * Shows one image, chosen by a VisioTestAB object, and closes with RESULT_OK when the layout is
 * tapped. onCreate wires the listener, finds the views, builds testAB from the inherited ctx,
 * nomTest and esNen, and hides the action bar. onResume then puts testAB's image on screen.
 */
package es.callevik.android.barraquer.activities.test;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import es.callevik.android.barraquer.R;
import es.callevik.android.barraquer.activities.base.TestGenericAct;

public class Test06ShowOjoMagicoAct extends TestGenericAct {
	//static utilitzat per a LOG:
	private static final String TAG = "Test06ShowOjoMagicoAct";
	
	// SCREEN RESOURCES
		private ImageView scrImgImagen;		
		private RelativeLayout srcLy;		
		
	// OTHER OBJECTS
		private View.OnClickListener escuchaBotones;		
	
	/** Objeto que gestiona el TestAB (imagen a mostrar)*/
    protected VisioTestAB testAB;
	
	// Metodos *************************************************************************
   /** 
	* On create
	*/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_06_show_ojo_magico);
        
        // Must run before asignaRecursos, which registers escuchaBotones on the layout; in the
        // other order the layout would get a null listener and taps would do nothing.
        asignaListeners();	//prepara listener
        asignaRecursos();	//prepare skins
        testAB = new VisioTestAB(ctx, nomTest, esNen);
        getSupportActionBar().hide();
    } 
    // On Resume ******************************************************************
    /** <p> Executar cada vegada que refresquem la pantalla</p>
     * 
     */
    @Override
	protected void onResume() {
		super.onResume();	

        // Set on every resume from testAB, which is built only once, in onCreate.
        scrImgImagen.setImageResource(testAB.resImageShown);
	}
    
    /////////////////// METODES INTERN
	private void asignaListeners() {
		
		escuchaBotones = new View.OnClickListener() {	
            public void onClick(View v) {	            	
                if(v == srcLy) {                    
                	salir();
                }
            }
        };
        
	} 
	private void salir(){
		// Hands back an empty intent with RESULT_OK and closes the screen.
		Intent i = new Intent();	setResult(RESULT_OK, i);finish(); 
	}

	private void asignaRecursos() {
		srcLy = (RelativeLayout)findViewById(R.id.ly04_ly);
		srcLy.setOnClickListener(escuchaBotones);
		scrImgImagen = (ImageView)findViewById(R.id.t04_img_image);	
	}
	
	
	
}
