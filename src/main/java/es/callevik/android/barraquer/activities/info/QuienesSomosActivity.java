/*
 * Shows an HTML text resource in a zoomable WebView with a transparent background and offers two
 * controls that open ContactoActivity and AboutAct. setUpControls must run before the WebView
 * settings in onCreate, because it is what assigns web. cxt keeps a reference to the activity so
 * the anonymous click listeners can build their intents.
 */
package es.callevik.android.barraquer.activities.info;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;

import com.google.android.maps.MapController;

import es.callevik.android.barraquer.R;
import es.callevik.android.barraquer.activities.base.InfoGenericActivity;

public class QuienesSomosActivity extends InfoGenericActivity {

	private View ly_quienes_somos_bt_contactar;
	private View ly_quienes_somos_about;
	
	MapController mp;

	private Context cxt;


	private WebView web;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.showHomeUp = true;
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.ly_quienes_somos);
		cxt = this;
		this.setUpControls();
		
		web.getSettings().setSupportZoom(true);
		web.getSettings().setBuiltInZoomControls(true);
		// The resource string is handed to the WebView as the whole HTML document, encoded as
		// UTF-8.
		web.loadData(getResources().getString(R.string.texto_quienes_somos1), "text/html", "UTF-8");
		// Transparent background lets the layout behind the WebView show through the page.
		web.setBackgroundColor(Color.TRANSPARENT);
	}

	
	private void setUpControls(){
		this.web = (WebView) findViewById(R.id.ly_quienes_somos_web);
		ly_quienes_somos_bt_contactar =  findViewById(R.id.ly_quienes_somos_bt_contactar);
		this.ly_quienes_somos_about = findViewById(R.id.ly_quienes_somos_about); 
		this.setUpListeners();
	}
	
	
	private void setUpListeners(){
		// Each listener starts a new activity and leaves this screen on the back stack.
		ly_quienes_somos_bt_contactar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {			
			
				Intent intent = new Intent(cxt, ContactoActivity.class); 
				startActivity(intent);
			}
		});
		
		
		this.ly_quienes_somos_about.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(cxt, AboutAct.class); 
				startActivity(intent);				
			}
		});
	}
	
	
	

}
