/*
 * Binds an array of per-test summaries to list rows, showing a results block with a score sentence
 * and last date, or a "not done" block. Each row's views and state live in a holder kept as the
 * row's tag, which is reused when the list hands back a recycled row. A click reads that holder: a
 * done test opens the results activity, and an undone one starts the test flow, both keyed by the
 * test's enum in the "testId" extra.
 */
package es.callevik.android.barraquer.testShowResults;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import es.callevik.android.barraquer.R;
import es.callevik.android.barraquer.activities.base.Constants;
import es.callevik.android.barraquer.activities.test.Test00FlowControlAct;
import es.callevik.android.barraquer.activities.test.Test06ResultsAct;
import es.callevik.android.barraquer.activities.test.VisioTest.NombresDeTest;

import java.text.SimpleDateFormat;

public class ArrayAdapterResultats extends ArrayAdapter<TestInfo2Show> {
	Context context;

	int layoutResourceId;

	TestInfo2Show data[] = null;

	public ArrayAdapterResultats(Context context, int layoutResourceId,TestInfo2Show[] data) {
		super(context, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.data = data;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		TestInfoHolder holder = null;

		if (row == null) {
			// The context is cast to Activity to reach its inflater, so the adapter only works
			// when built with an Activity context, as the results list does by passing itself.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);

			holder = new TestInfoHolder();
			holder.realizado = true;
			holder.testNom = NombresDeTest.NINGUNO;
			holder.txtNomTest = (TextView) row.findViewById(R.id.test_99_row_tv_nom);
			holder.txtResultat = (TextView) row.findViewById(R.id.test_99_row_tv_resultat);
			holder.txtData = (TextView) row.findViewById(R.id.test_99_row_tv_data);
			holder.icon = (ImageView) row.findViewById(R.id.test_99_row_iv_test);

			holder.lyNoRealizado = (LinearLayout) row.findViewById(R.id.test_99_row_ly_no_resultats);
			holder.lyRealizado = (LinearLayout) row.findViewById(R.id.test_99_row_ly_resultats);
			row.setTag(holder);
		} else {
			holder = (TestInfoHolder) row.getTag();
		}

		/**
		 * si tocamos un test realiado, mostramos sus resultados en una activty.
		 * Si tocamos uno No realizado, llamamos al test directamente.
		 */
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// obtenemos los datos de ese item. Estos están guardados en el
				// tag de la vista
				TestInfoHolder datosDelTestPulsado = (TestInfoHolder) v.getTag();
				// The holder is read when the row is clicked, not when it is bound, so a recycled
				// row launches whichever test was bound to it last.
				if (datosDelTestPulsado.realizado) {
					/*
					 * si esta test se ha realizado, abrimos la activity que muestra los resultados
					 */
					Intent i = new Intent(context, Test06ResultsAct.class);
					Bundle myBundle = new Bundle();
					myBundle.putParcelable("testId", datosDelTestPulsado.testNom);
					myBundle.putInt("caller", Constants.ACT_RESULTADOS);
					i.putExtras(myBundle);
					context.startActivity(i);

				} else {
					/*
					 * pulsamos sobre un test No realizado. Llamamos a la activty que realiza los tests directamente.
					 */
					Intent i = new Intent(context, Test00FlowControlAct.class);
					Bundle myBundle = new Bundle();
					myBundle.putParcelable("testId", datosDelTestPulsado.testNom);
					i.putExtras(myBundle);
					context.startActivity(i);
				}

			}
		});

		TestInfo2Show infoTest = data[position];
		holder.testNom = infoTest.idTest;
		holder.txtNomTest.setText(infoTest.nomTest);
		// datos sobre realizado OK
		if (infoTest.momento != 0L) {
			holder.realizado = true;

			// These three branches choose the score sentence by veces_ok; a negative count matches
			// none of them.
			if (infoTest.veces_ok == 0) {
				String resultados = context.getResources().getString(R.string.txtResultadosInCorrecto) + ".";
				holder.txtResultat.setText(resultados);
			}
			if (infoTest.veces_ok == 1) {
				String resultados = context.getResources().getString(R.string.txtResultadosCorrectas1) + ".";
				holder.txtResultat.setText(resultados);
			}
			// For more than one success the sentence is built from five parts, e.g. veces_ok 3 and
			// veces_realizado 5 give Correctas1 + " 3 " + Correctas2 + " 5 " + Correctas3 + ".".
			if (infoTest.veces_ok > 1) {
				String resultados = context.getResources().getString(R.string.txtResultadosCorrectas1);
				resultados = resultados + " " + infoTest.veces_ok + " ";
				resultados = resultados + context.getResources().getString(R.string.txtResultadosCorrectas2);
				resultados = resultados + " " + infoTest.veces_realizado + " ";
				resultados = resultados + context.getResources().getString(R.string.txtResultadosCorrectas3) + ".";
				holder.txtResultat.setText(resultados);
			}
			// DateFormat.format takes the long as milliseconds since the epoch, so the time in
			// momento prints as day/month/two-digit year in the default time zone.
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yy");

			String resultadosData = context.getResources().getString(R.string.txtResultadosData)
					+ " " + sdf.format(infoTest.momento);

			holder.txtData.setText(resultadosData);
			holder.lyNoRealizado.setVisibility(View.GONE);
			holder.lyRealizado.setVisibility(View.VISIBLE);
		} else {
			// Both realizado and the two layouts must be reset here, since the holder may come
			// from a row last bound to a done test and the click handler reads this flag.
			holder.realizado = false;
			holder.lyNoRealizado.setVisibility(View.VISIBLE);
			holder.lyRealizado.setVisibility(View.GONE);
		}
		holder.icon.setImageResource(infoTest.icon);

		return row;
	}

	static class TestInfoHolder {
		ImageView icon;
		TextView txtNomTest;
		TextView txtResultat;
		TextView txtData;
		LinearLayout lyRealizado;
		LinearLayout lyNoRealizado;
		boolean realizado;
		NombresDeTest testNom;
	}
}
