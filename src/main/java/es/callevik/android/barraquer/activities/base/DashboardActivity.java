package es.callevik.android.barraquer.activities.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.analytics.tracking.android.MapBuilder;
import com.viewpagerindicator.PageIndicator;
import com.viewpagerindicator.TitlePageIndicator;

import es.callevik.android.barraquer.AppBarraquerTestVisual;
import es.callevik.android.barraquer.DB.ResultsSql;
import es.callevik.android.barraquer.R;
import es.callevik.android.barraquer.activities.test.Test00FlowControlAct;
import es.callevik.android.barraquer.activities.test.VisioTest.NombresDeTest;
import es.callevik.android.barraquer.testShowResults.LListaResultatsActivity;

/**
 * Esta entidad es la principal de la aplicación y otorga acceso a las acciones
 * principales como son el lanzamiento de test y la visualizacion de resultados.
 * Utiliza un ViewPager con un TitlePageIndicator del paquete
 * com.viewpagerindicator para mostrar las pestañas.
 */
public class DashboardActivity extends InfoGenericActivity {
	/**
	 * Contexto de la entidad.
	 */
	private Context cxt;
	/**
	 * El número de pantallas en la vista principal; se actualiza con el
	 * número de nombres de pantalla.
	 */
	private int numColumnas = 4;
	/**
	 * Adaptador de la vista pager.
	 */
	private ColumnasAdapter miAdapter;
	/**
	 * Contiene el visor de vista que se alimenta con el adaptador.
	 */
	private ViewPager pager;
	/**
	 * Indica para cada test si ya se ha realizado, para mostrar su botón
	 * como seleccionado.
	 */
	private boolean[] testStatus;
	/**
	 * Array de strings con el nombre de las pantallas o pestañas.
	 */
	private String[] nomPantalles;
	/**
	 * Indica que ya se ha pulsado back una vez y que la siguiente pulsación sale de la app.
	 */
	private boolean salir = false;
	/**
	 * Objeto que gestionará las consultas a la base de datos para recuperar los
	 * ejercicios realizados.
	 */
	ResultsSql dbResults;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the value is already in place when the base class sets up
		// the action bar.
		showHomeUp = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		cxt = this;
		// Sized 9 so the buttons can read indexes 1 to 8 directly. Index 0 is never read in this
		// class.
		testStatus = new boolean[9];
		// Creates miAdapter, which onResume relies on. onCreate always runs before the first
		// onResume.
		setUpControls();
	}
	
	/**
	 * Recupera los tests realizados por el usuario actual y refresca las pestañas.
	 */	
	@Override
	protected void onResume() {
		super.onResume();
		// Recreated on each resume because onPause clears the reference.
		dbResults = new ResultsSql(db);
		// testStatus is filled in place rather than replaced, so the adapter keeps reading the
		// same array.
		dbResults.returnTestsDone(currentUser.idUser, testStatus);
		// Together with getItemPosition returning POSITION_NONE, this makes the pager drop and
		// rebuild every page, so the button states follow the refreshed testStatus.
		miAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Libera el objeto de consultas cuando la app pasa a estar pausada.
	 */
	@Override
	protected void onPause() {
		dbResults = null;
		super.onPause();
	}

	/**
	 * Preparación del botón back para salir de la app, solamente se sale tras dos pulsaciones.
	 */
	public void onBackPressed() {
		if (salir) {
			super.onBackPressed();
		} else {
			salir = true;
			Toast.makeText(cxt, getResources().getString(R.string.salirApp), Toast.LENGTH_SHORT).show();
			// The Handler is bound to the main thread, so the reset runs on the UI thread without
			// locking. After 2000 ms a new press shows the toast again instead of exiting.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					salir = false;
				}
			}, 2000);
		}
	}
	
	/**
	 * Metodo principal para la creacion dinamica del número de pestañas.
	 */
	private void setUpControls() {
		nomPantalles =  getResources().getStringArray(R.array.pantalles); 
		// The tab count follows the length of R.array.pantalles and replaces the default of 4, so
		// getCount and getPageTitle always agree.
		numColumnas = nomPantalles.length;
		miAdapter = new ColumnasAdapter();
		pager = (ViewPager) findViewById(R.id.pager);
		// The adapter must be on the pager before setViewPager, because the indicator rejects a
		// pager that has no adapter.
		pager.setAdapter(miAdapter);
		PageIndicator indicator = (TitlePageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(pager);
		setUpImageSwitcher();
	}

	/**
	 * Inner class para la creación dinámica de pestañas. Este adaptador
	 * construye la vista de cada pestaña del ViewPager; cada pestaña
	 * puede usar un layout diferente.
	 */
	private class ColumnasAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return numColumnas;
		}

		/**
		 * Devuelve POSITION_NONE para que el pager vuelva a crear las vistas
		 * cuando se notifican cambios.
		 */		
		public int getItemPosition(Object object) {
			return POSITION_NONE; 
		}

		public CharSequence getPageTitle(int position) {
			// The pager only asks for positions below getCount, which is this array's length, so
			// the index stays in range.
			return nomPantalles[position];
		}
		/*
		 * Metodo que realmente construye la vista de la pestaña. Cada pestaña del ViewPager
		 * puede contener un layout diferente que contenga elementos también diferentes.
		 * La vista se construye a partir del layout asignado por medio del LayoutInflater.
		 */
		public Object instantiateItem(View collection, int position) {
			LinearLayout v=null;
			if(position==0) {
				// Sends a screen view every time this page is built. That includes each rebuild
				// triggered from onResume, not only when the user swipes to the page.
				AppBarraquerTestVisual.getGaTracker().send(MapBuilder.createAppView().set("&cd", "MUESTRA TEST 1-4").build());
				v = (LinearLayout) LayoutInflater.from(cxt).inflate(R.layout.subpant1, null);
                        	Button b1 = (Button) v.findViewById(R.id.ly_tests1_bt_test1);
				// Page 0 maps its four buttons to testStatus indexes 1 to 4. The view is freshly
				// inflated, so only the done state needs setting and there is no old selected
				// state to clear.
				if (testStatus[1]) { 
					b1.setSelected(true);
					b1.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.test03_duocrom_ico_done), null, null);
                                }
				b1.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						// Every test button opens the same flow activity and names the test only
						// through the "testId" parcelable, so the key must stay identical in all
						// of them.
						Intent i = new Intent(DashboardActivity.this, Test00FlowControlAct.class);
						Bundle myBundle = new Bundle();
						myBundle.putParcelable("testId", NombresDeTest.DUOCROM);
						i.putExtras(myBundle);
						startActivity(i);
					}
				});
                        	Button b2 = (Button) v.findViewById(R.id.ly_tests1_bt_test2); 
				if (testStatus[2]) {
					b2.setSelected(true);
					b2.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.test01_rosa_astigmatica_ico_done), null, null);
                                }
				b2.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						Intent i = new Intent(DashboardActivity.this, Test00FlowControlAct.class);
						Bundle myBundle = new Bundle();
						myBundle.putParcelable("testId",NombresDeTest.ASTIGMATISMO);
						i.putExtras(myBundle);
						startActivity(i);
					}
				});
                        	Button b3 = (Button) v.findViewById(R.id.ly_tests1_bt_test3);
				if (testStatus[3]) {
					b3.setSelected(true);
					b3.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.test_anglevisio_ico_done), null, null);
                                }
				b3.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						Intent i = new Intent(DashboardActivity.this, Test00FlowControlAct.class);
						Bundle  myBundle = new Bundle();
						myBundle.putParcelable("testId", NombresDeTest.CAMPOVISUAL);
						i.putExtras(myBundle);
						startActivity(i);
					}
				});
                        	Button b4 = (Button) v.findViewById(R.id.ly_tests1_bt_test4);
				if (testStatus[4]) { 
					b4.setSelected(true);
					b4.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.test02_amsler_ico_done), null, null);
                                }
				b4.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						Intent i = new Intent(DashboardActivity.this, Test00FlowControlAct.class);
						Bundle  myBundle = new Bundle();
						myBundle.putParcelable("testId", NombresDeTest.AMSLER);
						i.putExtras(myBundle);
						startActivity(i);
					}
				});

			} else if (position ==1 ) {
				AppBarraquerTestVisual.getGaTracker().send(MapBuilder.createAppView().set("&cd", "MUESTRA TEST 5-8").build());
				v = (LinearLayout) LayoutInflater.from(cxt).inflate(R.layout.subpant2, null);
				Button b1 = (Button) v.findViewById(R.id.ly_tests1_bt_test1);
				// Page 1 maps the same button ids, found inside subpant2, to testStatus indexes 5
				// to 8.
				if (testStatus[5]) {
					b1.setSelected(true);
					b1.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.test_colors_ico_done), null, null);
                                }
				b1.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						Intent i = new Intent(DashboardActivity.this, Test00FlowControlAct.class);
						Bundle myBundle = new Bundle();
						myBundle.putParcelable("testId",NombresDeTest.DALTONISME);
						i.putExtras(myBundle);
						startActivity(i);
					}
				});
				Button b2 = (Button) v.findViewById(R.id.ly_tests1_bt_test2); 
				if (testStatus[6]) {
					b2.setSelected(true);
					b2.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.test06_ojo_magico_ico_done), null, null);
                                }
				b2.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						Intent i = new Intent(DashboardActivity.this, Test00FlowControlAct.class);
						Bundle myBundle = new Bundle();
						myBundle.putParcelable("testId", NombresDeTest.OJOMAGICO);
						i.putExtras(myBundle);
						startActivity(i);
					}
				});
				Button b3 = (Button) v.findViewById(R.id.ly_tests1_bt_test3);
				if (testStatus[7]) {
					b3.setSelected(true);
					b3.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.test08_cuestionario_ico_done), null, null);
                                }
				b3.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						Intent i = new Intent(DashboardActivity.this, Test00FlowControlAct.class);
						Bundle  myBundle = new Bundle();
						myBundle.putParcelable("testId", NombresDeTest.CUESTIONARIO);
						i.putExtras(myBundle);
						startActivity(i);
					}
				});
				Button b4 = (Button) v.findViewById(R.id.ly_tests1_bt_test4);
				if (testStatus[8]) { 
					b4.setSelected(true);
					b4.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.test07_cuestionario_ico_img_done), null, null);
                                }
				b4.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						Intent i = new Intent(DashboardActivity.this, Test00FlowControlAct.class);
						Bundle  myBundle = new Bundle();
						myBundle.putParcelable("testId", NombresDeTest.CUESTIONARIO_IMG);
						i.putExtras(myBundle);
						startActivity(i);
					}
				});

			}
			else if (position==2) {
				AppBarraquerTestVisual.getGaTracker().send(MapBuilder.createAppView().set("&cd", "MUESTRA ICO RESULTS").build());
				// The results page has no done state; its only button opens the results list.
				v = (LinearLayout) LayoutInflater.from(cxt).inflate(R.layout.subpant3, null);
				Button b1 = (Button) v.findViewById(R.id.ly_tests3_bt_resultados);
				b1.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						Intent i = new Intent(DashboardActivity.this, LListaResultatsActivity.class);
						startActivity(i);
					}
				});
 		}
		 else {
				 // Tabs past the third get the first layout with no listeners or done states.
				 v = (LinearLayout) LayoutInflater.from(cxt).inflate(R.layout.subpant1, null);
		 }
			((ViewPager) collection).addView(v, 0);
			return v;
		}


		/**
		 * Establece la imagen del banner segun la pestaña.
		 * @param v
		 * @param position La posición de la pestaña.
		 */
		private void setBanner(View v, int position){
			ImageView banner = (ImageView) v.findViewById(R.id.ly_footer_iv_banner);
			switch (position){
			case 0:
				banner.setImageResource(R.drawable.baner);
				break;
			case 1:
				banner.setImageResource(R.drawable.baner2);
				break;
			case 2:
				banner.setImageResource(R.drawable.baner3);
				break;
			case 3:
				banner.setImageResource(R.drawable.baner4);
				break;
			}
		}
		@Override
		public void destroyItem(View collection, int position, Object view) {
			((ViewPager) collection).removeView((LinearLayout) view);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == ((LinearLayout) object);
		}


		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		/**
		 * No pager state is saved; after recreation, pages are rebuilt from testStatus.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}
}
