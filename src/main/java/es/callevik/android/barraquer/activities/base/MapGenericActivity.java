package es.callevik.android.barraquer.activities.base;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.MenuItem.OnMenuItemClickListener;
import com.actionbarsherlock.view.SubMenu;
import com.actionbarsherlock.widget.ShareActionProvider;
import com.google.analytics.tracking.android.EasyTracker;

import es.callevik.android.barraquer.R;
import es.callevik.android.barraquer.activities.info.BancoOjosActivity;
import es.callevik.android.barraquer.activities.info.ContactoActivity;
import es.callevik.android.barraquer.activities.info.DondeEstamosActivity;
import es.callevik.android.barraquer.activities.info.FundacionBarraquerActivity;
import es.callevik.android.barraquer.activities.info.PedirCitaFormActivity;
import es.callevik.android.barraquer.activities.info.QuienesSomosActivity;
import es.callevik.android.barraquer.activities.user.User00ChooseUserAct;
import es.callevik.android.barraquer.plugin.SherlockMapActivity;
import es.callevik.android.barraquer.testShowResults.LListaResultatsActivity;

/**
 * Activity genérica para las entidades que muestran un mapa. Heredar de
 * ella para utilizar el menu de entidades básicas en la action bar del
 * dispositivo.
 */
public class MapGenericActivity extends SherlockMapActivity {

	protected SubMenu subMenu;
	protected boolean useLogo=true;
	protected boolean showHomeUp=false;
	ShareActionProvider actionProvider;
	private String shareTitle;
	private String shareUrl;
	MenuItem actionDondeEstamos;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setUpActionBar reads showHomeUp and useLogo at this point, so a subclass has to set them
		// before calling super.onCreate.
		setUpActionBar();
		// Default share texts. setShare replaces them, and onCreateOptionsMenu, which runs after
		// onCreate, uses whichever values are current.
		shareTitle = "No se puede compartir la app mientras no est\u00c3\u00a9 publicada en el market";
		shareUrl = "http://www.clinica.example";
		setContentView(R.layout.main);
	}

	/**
	 * Registra el inicio de la actividad en el tracker de google.
	 */
	@Override
	public void onStart() {
		super.onStart();
		// Paired with activityStop in onStop so each visible period is reported once.
		EasyTracker.getInstance(this).activityStart(this);
	}

	/**
	 * Registra la parada de la actividad en el tracker de google.
	 */
		@Override
	public void onStop() {
		super.onStop();
		// Stop the analytics tracking
		EasyTracker.getInstance(this).activityStop(this);
	}

	/**
	 * Configura la action bar y establece el titulo principal seguido
	 * del titulo del mapa y el subtitulo.
	 */
	protected void setUpActionBar(){
		ActionBar ab = getSupportActionBar();
		ab.setDisplayHomeAsUpEnabled(showHomeUp);
		ab.setDisplayUseLogoEnabled(useLogo);
		ab.setDisplayShowCustomEnabled(true);
		//El títol és el principal seguit del del mapa
		String titol = getString(R.string.action_bar_titulo_principal);
		// The map title is appended with no separator, so any spacing has to come from the string
		// resources.
		titol += getString(R.string.mapa);
		setTitle(titol);
		setSubTitle(getString(R.string.sub_titol_action_bar));
	}

	/**
	 * La ventana se establece con formato RGBA_8888.
	 */
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		Window window = getWindow();
		// Requests a 32-bit window format in place of the device default.
		window.setFormat(PixelFormat.RGBA_8888);
	}

	/**
	 * Establece el titulo de la entidad o activity en la que se encuentra
	 * el action bar.
	 * @param title El título de la actividad.
	 */
	protected void setTitle(String title){		
		getSupportActionBar().setTitle(title);
	}

	/**
	 * Establece el subtitulo de la action bar.
	 * @param subtitle
	 */
	protected void setSubTitle(String subtitle){		
		getSupportActionBar().setSubtitle(subtitle);
	}
	/**
	 * Establece los parametros para cuando se va a compartir la app
	 * mediante algún medio electrónico (Mail, Facebook, Twitter...)
	 * @param shareTitle
	 * @param shareUrl
	 */
	protected void setShare(String shareTitle, String shareUrl){		
		// Only valid once onCreateOptionsMenu has assigned actionProvider; before that the field
		// is null.
		this.shareTitle = shareTitle;
		this.shareUrl = shareUrl;
		actionProvider.setShareIntent(shareIntent(this.shareUrl, this.shareTitle));
	}

	/**
	 * Carga el menu de la action bar desde el recurso de menu y
	 * configura el ShareActionProvider.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Applied again here so that a showHomeUp changed after onCreate takes effect when the
		// menu is built.
		getSupportActionBar().setDisplayHomeAsUpEnabled(showHomeUp);
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.menu_action_bar_generic, menu);

		// Gets a reference to the share menu item in the action bar layout
		MenuItem actionItem = menu.findItem(R.id.menu_item_share_action_provider_action_bar);

		// Gets references to the ShareActionProvider
		actionProvider  = (ShareActionProvider) actionItem.getActionProvider();

		// Sets the file to which intents will be logged
		actionProvider.setShareHistoryFileName("share_history.xml");

		// Sets the Share Intent
		actionProvider.setShareIntent(shareIntent(shareUrl, shareTitle));

		actionDondeEstamos = menu.findItem(R.id.menu_about_sb_contacto);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Método público para añadir una opción al submenú
	 * @param title
	 * @param listener
	 */
	public void addSubMenu(String title, OnMenuItemClickListener listener){
		subMenu.add(title).setOnMenuItemClickListener(listener);
	}

	/**
	 * Manejo de los ítems del menu básico, común a todas las actividades
	 * que utilicen este menu.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Items handled here return true; anything else goes to the superclass and its result is
		// returned.
		boolean result = true;
		switch (item.getItemId()) {
		case R.id.menu_item_select_user:
			// setFlags replaces any existing flags. SINGLE_TOP reuses the target only when it is
			// already on top; otherwise a new instance starts.
			Intent u1 = new Intent(this, User00ChooseUserAct.class)
			.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(u1);
			break;
		case R.id.menu_item_view_results:
			Intent u2 = new Intent(this, LListaResultatsActivity.class)
			.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(u2);
			break;
		case R.id.menu_item_pedir_cita:
			Intent ipc = new Intent(this, PedirCitaFormActivity.class)
			.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(ipc);
			break;
		case android.R.id.home:
			// CLEAR_TOP without SINGLE_TOP closes everything above an existing dashboard and, in
			// standard launch mode, recreates it. finish() also removes this activity in case no
			// dashboard was below it.
			Intent i = new Intent(this, DashboardActivity.class)
			.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			finish();
			break;
		case R.id.menu_about_sb_quienes_somos:
			Intent i4 = new Intent(this, QuienesSomosActivity.class)
			.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(i4);
			break;
		case R.id.menu_about_sb_donde:
			Intent i2 = new Intent(this, DondeEstamosActivity.class)
			.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(i2);
			break;
		case R.id.menu_about_sb_contacto:
			Intent i3 = new Intent(this, ContactoActivity.class)
			.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(i3);
			break;
		case R.id.menu_about_sb_banco_ojos:
			Intent i5 = new Intent(this, BancoOjosActivity.class)
			.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(i5);
			break;
		case R.id.menu_about_sb_fundacion:
			Intent i6 = new Intent(this, FundacionBarraquerActivity.class)
			.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

			startActivity(i6);
			break;
		default:
			Log.v("ACTION", "no s'ha seleccionat el menu");
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	/**
	 * Devuelve un intent de envío con el link y el título proporcionados.
	 * @param linkShare
	 * @param titleShare
	 * @return
	 */
	private Intent shareIntent(String linkShare, String titleShare){
		// Sent as plain text, with the title as the subject and the link as the body.
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(android.content.Intent.EXTRA_SUBJECT, titleShare);
		intent.putExtra(android.content.Intent.EXTRA_TEXT, linkShare);
		return intent;
	}

	/*
	 * No se muestra ninguna ruta en el mapa.
	 */
	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

}
