package es.callevik.android.barraquer.activities.base;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import com.google.analytics.tracking.android.MapBuilder;

import es.callevik.android.barraquer.AppBarraquerTestVisual;
import es.callevik.android.barraquer.R;

/**
 * Entidad inicial de la app. Muestra un splash con animación y el
 * disclaimer, y al pulsar aceptar lanza DashboardActivity.
 *
 */
public class SplashActivity extends Activity{
	private static int SPLASH_DISPLAY_LENGTH = 3000;
	private Button ly_splash_bt_aceptar;
	private Animation fadeInAnimation;  
	private View logoView;  

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);  
		setContentView(R.layout.ly_splash);        
		setUpControls();
	}	

	/**
	 * Encuentra los controles, añade los Listeners, lanza la animación
	 * fade-in del logo y la pausa para mostrar el disclaimer.
	 */
	private void setUpControls() {  
		ly_splash_bt_aceptar = (Button) findViewById(R.id.ly_splash_bt_aceptar);
		ly_splash_bt_aceptar.setVisibility(View.VISIBLE);
		fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fadein);  	
		logoView = this.findViewById(R.id.ly_splash_iv_image);           		
		setUpListeners();
		logoView.startAnimation(fadeInAnimation);  
		// Waits briefly off the UI thread, then shows the disclaimer. The accept button is already
		// usable before that.
		new Pausa().execute("");
	}  

	/**
	 * El botó acceptar obre el DashBoard amb una transició fade.
	 */
	private void setUpListeners() {  
		ly_splash_bt_aceptar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SplashActivity.this, DashboardActivity.class);          
				// Finishing first keeps the splash off the back stack. The transition override has
				// to follow startActivity immediately to replace the default animation.
				SplashActivity.this.finish();	                
				SplashActivity.this.startActivity(intent);
				SplashActivity.this.overridePendingTransition(R.anim.fadein, R.anim.fadeout);
			} 	                

		});	 
	}

	/**
	 * Envia la vista de la pantalla al Tracker de google Analytics.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Reported on every resume, so returning to the splash counts as a new view.
		AppBarraquerTestVisual.getGaTracker().send(MapBuilder.createAppView().set("&cd", "Inicio").build());
	}

	/**
	 * Pausa amb AsyncTask que després mostra el disclaimer.
	 *
	 */
	private class Pausa extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			try {
				// An interruption is only logged; the task still returns and the disclaimer is
				// still shown.
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return "fin";
		}

		@Override
		protected void onPostExecute(String result) {
			findViewById(R.id.ly_splash_disclaimer).setVisibility(View.VISIBLE);
		}
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onProgressUpdate(Void... values) {
		}
	}            
}
