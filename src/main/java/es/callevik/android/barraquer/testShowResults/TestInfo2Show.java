package es.callevik.android.barraquer.testShowResults;

import android.content.Context;

import es.callevik.android.barraquer.activities.test.VisioTest;
import es.callevik.android.barraquer.activities.test.VisioTest.NombresDeTest;

/**
 * Plain data for one row of the results list.
 */
public class TestInfo2Show {

	public NombresDeTest 	idTest;
	public VisioTest 		elTest;
	public int 				icon;
	public String 			nomTest;
	public int 				veces_realizado;
	public int 				veces_ok;
	public long   			momento;

	public TestInfo2Show(){
		
	}
	/**
	 * Creamos un objeto VisioTest para obtener el nombre y el icono. Los demás datos se tienen que obtener por otro lado.
	 * @param nomTest
	 * @param ctx
	 */
	public TestInfo2Show(NombresDeTest nomTest, Context ctx){
		idTest = nomTest;
		elTest = new VisioTest(ctx,nomTest,false);
		icon = elTest.getResourceIconDrawable();
		this.nomTest = elTest.titulo;
		// All counters start at 0; a momento of 0 makes the adapter show the test as not done.
		veces_realizado = 0;
		veces_ok = 0;
		momento = 0;
	}
}
