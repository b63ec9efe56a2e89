/*
 * Lists the stored results of each test for the current user, with a footer holding a back button
 * and a button that opens the appointment form. The footer is added once in onCreate, while the
 * database helper and the adapter are rebuilt in every onResume, so coming back from a test or its
 * results shows fresh data. onPause drops the helper.
 */
package es.callevik.android.barraquer.testShowResults;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import es.callevik.android.barraquer.DB.ResultsSql;
import es.callevik.android.barraquer.R;
import es.callevik.android.barraquer.activities.base.InfoGenericActivity;
import es.callevik.android.barraquer.activities.info.PedirCitaFormActivity;
import es.callevik.android.barraquer.activities.test.VisioTest.NombresDeTest;

import java.util.EnumMap;

public class LListaResultatsActivity extends InfoGenericActivity implements View.OnClickListener {
	Cursor cursor;
	ResultsSql dbResults;
	ListView ly_llista_resultats_lv;
	Button btnVolver;
	Button btnPideHora;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		showHomeUp = true;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_99_show_results);

		setUpControls();

		//agregamos el footer
		View footer = getLayoutInflater().inflate(R.layout.test_99_show_results_pedir_hora, null);
		// On older Android versions a ListView only accepts footers before setAdapter, and
		// setUpList first runs in onResume, after this point.
		ly_llista_resultats_lv.addFooterView(footer);
		
		btnVolver = (Button)footer.findViewById(R.id.ly_99_show_res_back);
		 
		btnVolver.setOnClickListener(new Button.OnClickListener() {
			 public void onClick(View v) {
				 finish();
			 }
		 });
		btnPideHora = (Button)footer.findViewById(R.id.ly_99_show_res_pide_hora);
		
		
		btnPideHora.setOnClickListener(new Button.OnClickListener() {
			 public void onClick(View v) {
				 Intent ipc = new Intent(LListaResultatsActivity.this.getApplicationContext(),
						 PedirCitaFormActivity.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				 startActivity(ipc);
			 }
		 });
	}

	@Override
	protected void onResume() {
		super.onResume();
		dbResults = new ResultsSql(db);
		setUpList();
	}

	@Override
	protected void onPause() {
		dbResults = null;
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void setUpControls() {
		ly_llista_resultats_lv = (ListView) findViewById(R.id.test_99_lv);
		setUpListeners();
	}

	private void setUpListeners() {

	}
	@Override
	public void onClick(View v) {
		
	}
	
	private void setUpList() {

		// Every test except the one at ordinal 0 gets an entry that starts with zero counts and
		// momento 0; returnValorado is then given this map with the current user's id.
		EnumMap<NombresDeTest,TestInfo2Show> mapaDatosTest = new EnumMap<NombresDeTest,TestInfo2Show>(NombresDeTest.class); 
		for (NombresDeTest t : NombresDeTest.values()) {
			if (t.ordinal() > 0) {
				mapaDatosTest.put(t, new TestInfo2Show(t,getApplicationContext()));
			}
		}
		
		dbResults.returnValorado(currentUser.idUser, mapaDatosTest);
		
		// The array has one slot per enum constant minus the skipped first one, and ordinal minus
		// one places entries in declaration order, e.g. ordinals 1 to 4 fill slots 0 to 3.
		TestInfo2Show[] datosTest= new TestInfo2Show[NombresDeTest.values().length-1];
		// ignoramos el primero
		for (NombresDeTest t : NombresDeTest.values()) {
			if (t.ordinal() > 0) {
				datosTest[t.ordinal()-1] = mapaDatosTest.get(t);
			}
		}

		ArrayAdapterResultats adapter = new ArrayAdapterResultats(this,
				R.layout.test_99_show_results_row, datosTest);

		ly_llista_resultats_lv.setAdapter(adapter);
		
	}

	
}
