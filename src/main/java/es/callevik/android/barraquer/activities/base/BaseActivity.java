/*
 * Serves as the common parent screen for the app's activities. On creation it rebuilds the current
 * user from private shared preferences, puts that user's name in the action bar title and loads
 * the generic menu with a share action. It opens the database in onResume and closes it in
 * onPause, so subclasses may use db only while the activity is resumed. Menu items start the info,
 * user-choice, results and appointment screens. Helpers dial a number, send mail, show error
 * alerts, prompt for a number, confirm before opening a URL and rotate footer banner images on a
 * Handler timer that onDestroy stops.
 */
package es.callevik.android.barraquer.activities.base;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;
import com.actionbarsherlock.widget.ShareActionProvider;
import com.google.analytics.tracking.android.EasyTracker;

import es.callevik.android.barraquer.DB.OpenHelper;
import es.callevik.android.barraquer.R;
import es.callevik.android.barraquer.activities.info.BancoOjosActivity;
import es.callevik.android.barraquer.activities.info.ContactoActivity;
import es.callevik.android.barraquer.activities.info.DondeEstamosActivity;
import es.callevik.android.barraquer.activities.info.FundacionBarraquerActivity;
import es.callevik.android.barraquer.activities.info.PedirCitaFormActivity;
import es.callevik.android.barraquer.activities.info.QuienesSomosActivity;
import es.callevik.android.barraquer.activities.user.User;
import es.callevik.android.barraquer.activities.user.User00ChooseUserAct;
import es.callevik.android.barraquer.testShowResults.LListaResultatsActivity;

public class BaseActivity extends SherlockActivity implements ViewSwitcher.ViewFactory {

	/**
	 * True only when the loaded user's imatgesInfantils is SI. It is set once in onCreate, and a
	 * later change made through handlerModificarEdat does not update it.
	 */
	protected boolean esNen;
	// Action Bar
	ShareActionProvider actionProvider;
	protected SubMenu subMenu;

	/**
	 * Subject and text of the share intent. onCreate sets defaults and setShare replaces them and
	 * rebuilds the intent.
	 */
	protected String shareTitle;
	protected String shareUrl;
	/**
	 * Found in onCreateOptionsMenu, so it stays null until the menu exists.
	 */
	MenuItem actionDondeEstamos;
	protected boolean useLogo = true;
	/**
	 * Read by setUpActionBar during onCreate and read again in onCreateOptionsMenu, so a change
	 * made after onCreate shows up when the menu is built.
	 */
	protected boolean showHomeUp = false;
	protected User currentUser;

	private OpenHelper dbOpenHelper = null;
	protected SQLiteDatabase db = null;
	/**
	 * These flags are set by inicializaDbSystem and cleared by cierraDbSystem. Only hayOpenHelper
	 * is checked before the helper is closed.
	 */
	private boolean hayOpenHelper = false;
	private boolean hayBD = false;

	ImageSwitcher ly_footer_is_banner;
	/**
	 * Banner drawables shown by runnableBanner. Its random index is scaled by this array's length,
	 * so entries can be added or removed without changing the runnable.
	 */
	private int[] imatges = { R.drawable.baner, R.drawable.baner2, R.drawable.baner3, R.drawable.baner4 };

	/**
	 * Positive-button listener for promptDialog, which passes in the numeric EditText through
	 * setValue before the dialog is shown. Subclasses override the empty onClick and read the
	 * typed text through getValue.
	 */
	protected class DialogHandler implements DialogInterface.OnClickListener {
		private EditText view;

		public EditText getValue() {
			return view;
		}

		public void setValue(EditText value) {
			this.view = value;
		}

		public void onClick(DialogInterface dialog, int which) {
		}

	}

	/**
	 * ageDialog fills in the checkbox, OK button and dialog, so getCheckBox, getBtnOk and
	 * getDialogo return null until that call.
	 */
	protected class AgeDialogHandler extends DialogHandlerConBotones {
		private CheckBox checkBox;

		protected AgeDialogHandler() {
			super();
		}

		public CheckBox getCheckBox() {
			return this.checkBox;
		}

		public void setCheckBox(CheckBox checkBox) {
			this.checkBox = checkBox;
		}

	}

	/**
	 * View click listener for dialogs whose buttons come from their own layout rather than
	 * AlertDialog buttons. Subclasses such as handlerModificarEdat compare the clicked view with
	 * getBtnOk and use getDialogo to dismiss.
	 */
	protected class DialogHandlerConBotones implements android.view.View.OnClickListener {
		private Button btnOk;
		private EditText view;
		private AlertDialog elDialogo;

		public EditText getValue() {
			return this.view;
		}

		public void setValue(EditText value) {
			this.view = value;
		}

		public Button getBtnOk() {
			return this.btnOk;
		}

		public void setBtnOk(Button btn) {
			this.btnOk = btn;
		}

		public void setDialogo(AlertDialog dialogo) {
			this.elDialogo = dialogo;
		}

		public AlertDialog getDialogo() {
			return this.elDialogo;
		}

		public void onClick(View v) {
		}

	}

	/**
	 * It must be passed to ageDialog before use, because ageDialog sets the checkbox, button and
	 * dialog that onClick reads. On OK it updates currentUser and persists the choice; for any
	 * other wired view it only closes the dialog.
	 */
	protected AgeDialogHandler handlerModificarEdat = new AgeDialogHandler() {
		@Override
		public void onClick(View v) {
			if (v == handlerModificarEdat.getBtnOk()) {
				currentUser.imatgesInfantils = User.tipoImatgesInfantils.fromBoolean(this.getCheckBox().isChecked());

				// TODO Guardar de manera mas elegante
				SharedPreferences prefs = getSharedPreferences(BaseConstants.PRIVATE_PREFERENCES, 0);
				SharedPreferences.Editor editor = prefs.edit();
				// The key is the prefix plus the numeric id, the same key getUserImatgesInfantils
				// reads. For example, user 3 writes userDatImatgesInfantils3.
				editor.putInt("userDatImatgesInfantils" + currentUser.idUser, User.tipoImatgesInfantils.toInt(currentUser.imatgesInfantils));
				editor.commit();

			}
			// Runs in both branches, so every button wired to this handler closes the dialog.
			handlerModificarEdat.getDialogo().dismiss();
		}

	};

	// ====================================================================
	// === ciclo de vida
	// ====================================================================
	protected EasyTracker easyTracker;

	@Override
	public void onStart() {
		super.onStart();
		// The tracker is fetched here, and onStop relies on this assignment.
		easyTracker = EasyTracker.getInstance(this);
		easyTracker.activityStart(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		easyTracker.activityStop(this);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The stored user must be loaded before setUpActionBar, which puts the user's name in the
		// title.
		currentUser = loadUserData();
		// Derived once from the loaded user. It is not recomputed when the stored setting changes.
		esNen = currentUser.imatgesInfantils == User.tipoImatgesInfantils.SI;

		// Defaults for the share action. Subclasses call setShare to replace them.
		shareTitle = "No se puede compartir la app mientras no estÃ© publicada en el market";
		shareUrl = "http://www.clinica.example";
		setUpActionBar();
		setContentView(R.layout.main);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The banner runnable reposts itself, so it is removed here or it outlives the screen.
		handler.removeCallbacks(runnableBanner);
		// Drops the user reference, so nothing that runs after destruction may read currentUser.
		currentUser = null;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reopens the database on every resume so db is usable while the activity is in the
		// foreground. It pairs with the close in onPause.
		inicializaDbSystem();
	}

	@Override
	protected void onPause() {
		// Closing here pairs with the open in onResume, so each pause and resume cycle opens and
		// closes the database once.
		cierraDbSystem();
		super.onPause();
	}

	// ====================================================================
	// === Action Bar
	// ====================================================================
	
	protected void setUpActionBar() {
		ActionBar ab = getSupportActionBar();
		if (ab != null) {
			ab.setDisplayHomeAsUpEnabled(showHomeUp);
			ab.setDisplayUseLogoEnabled(useLogo);
			ab.setDisplayShowCustomEnabled(true);
			// The user's name is appended to the title resource with no separator added in code.
			String titol = getString(R.string.action_bar_titulo_principal); 
			if (currentUser != null) {
				titol += currentUser.name;
			}
			this.setTitle(titol);
			this.setSubTitle(getString(R.string.sub_titol_action_bar));
		}
	}

	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		Window window = getWindow();
		window.setFormat(PixelFormat.RGBA_8888);
	}

	// Fijar titulo de Action Bar
	protected void setTitle(String title) {
		// Does nothing when the activity has no action bar, and the same holds for setSubTitle.
		if (getSupportActionBar() != null)
			getSupportActionBar().setTitle(title);
	}

	// Fijar subtitulo de Action Bar
	protected void setSubTitle(String subtitle) {
		if (getSupportActionBar() != null)
			getSupportActionBar().setSubtitle(subtitle);
	}

	/** Anadir buttones al Action Bar */
	
	public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu) {
		// Reapplies showHomeUp in case a subclass changed it after setUpActionBar ran.
		getSupportActionBar().setDisplayHomeAsUpEnabled(showHomeUp);
		getSupportMenuInflater().inflate(R.menu.menu_action_bar_generic, menu);
		MenuItem actionItem = menu.findItem(R.id.menu_item_share_action_provider_action_bar);
		actionProvider = (ShareActionProvider) actionItem.getActionProvider();
		// The history file keeps the provider's record of recently chosen share targets.
		actionProvider.setShareHistoryFileName("share_history.xml");

		// Uses whatever shareUrl and shareTitle hold when the menu is built. Later changes need
		// setShare.
		actionProvider.setShareIntent(shareIntent(shareUrl, shareTitle));
		
		actionDondeEstamos = menu.findItem(R.id.menu_about_sb_donde);
		

		return super.onCreateOptionsMenu(menu);
	}
	
	/**
	 * A subclass must assign subMenu before calling this, because nothing in this class assigns
	 * it.
	 */
	public void addSubMenu(String title, MenuItem.OnMenuItemClickListener l){
		subMenu.add(title).setOnMenuItemClickListener(l);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Stays true for every item handled here. Unknown items take the value returned by the
		// superclass.
		boolean ret = true;
		// Manejar clicks aqui
		switch (item.getItemId()) {
		case android.R.id.home:
			// Sustituir la home button para dirigirlo al Dashboard
			Intent intent = new Intent(this, DashboardActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			break;
		case R.id.menu_item_select_user:
			// SINGLE_TOP avoids stacking a second copy when the target is already on top. The
			// current activity stays beneath it.
			Intent intentChooseUser = new Intent(this, User00ChooseUserAct.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intentChooseUser);
			break;
		case R.id.menu_item_view_results:
			Intent intentResults = new Intent(this, LListaResultatsActivity.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intentResults);
			break;
		case R.id.menu_item_pedir_cita:
			Intent ipc = new Intent(this, PedirCitaFormActivity.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(ipc);
			break;
		case R.id.menu_about_sb_quienes_somos:
			Intent intentQuienes = new Intent(this, QuienesSomosActivity.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intentQuienes);
			break;
		case R.id.menu_about_sb_donde:
			Intent intentDonde = new Intent(this, DondeEstamosActivity.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intentDonde);;
			break;
		case R.id.menu_about_sb_contacto:
			Intent intentContacto = new Intent(this , ContactoActivity.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intentContacto);
			break;
		case R.id.menu_about_sb_banco_ojos:
			Intent intentBancoOjos = new Intent(this , BancoOjosActivity.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intentBancoOjos);
			break;
		case R.id.menu_about_sb_fundacion:
			Intent intentFundacion = new Intent(this, FundacionBarraquerActivity.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intentFundacion);
			break;

		default:
			// Items not matched here, including any added by subclasses without their own
			// handling, go to the superclass.
			Log.v("ACTION", "no s'ha seleccionat el menu");
			ret = super.onOptionsItemSelected(item);
		}
		return ret;
	}

	/** Cargar nuevos links para compartir */
	protected void setShare(String shareTitle, String shareUrl) {
		this.shareTitle = shareTitle;
		this.shareUrl = shareUrl;
		actionProvider.setShareIntent(shareIntent(this.shareUrl, this.shareTitle));
	}

	/** Preparar share intent */
	private Intent shareIntent(String linkShare, String titleShare) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		// The title goes into EXTRA_SUBJECT and the link into EXTRA_TEXT, so targets that ignore
		// the subject still receive the URL.
		intent.putExtra(Intent.EXTRA_SUBJECT, titleShare);
		intent.putExtra(Intent.EXTRA_TEXT, linkShare);
		return intent;
	}

	/**
	 * Returns false on devices whose telephony reports PHONE_TYPE_NONE, such as devices without a
	 * phone radio.
	 */
	public static boolean isAPhone(Context ctx) {
		TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
	}

	protected void call(String num) {
		try {
			// hacer la llamada con el marcador de telefonos
			Intent callIntent = new Intent(Intent.ACTION_DIAL);
			callIntent.setData(Uri.parse("tel:" + num));
			startActivity(callIntent);

		} catch (ActivityNotFoundException e) {
			// Thrown when no app handles dialing. The error is shown and the activity stays open.
			mostrarMensajeError(R.string.telefono_ko, false);
		}
	}

	// Obrir el mailer par enviar el mail
	public void enviarMail(Context context, String[] destinataris, String subjecte, String cos) {
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);

		emailIntent.setType("plain/text");
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, destinataris);
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subjecte);
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, cos);

		// createChooser shows the app picker on every call instead of reusing a default mail app.
		context.startActivity(Intent.createChooser(emailIntent, context.getString(R.string.mail_app)));
	}

	// ====================================================================
	// === manejar mensajes de error genericos
	// ====================================================================

	protected void mostrarMensajeError(int idResource, boolean cerrarActividad) {
		// Resolves the resource id to text and hands it to mostrarAlert.
		mostrarAlert(this.getResources().getText(idResource).toString(), cerrarActividad);
	}

	/*
	 * muestra un dialogo con el mensaje que se le pasa y un boton (Ok) para
	 * cerrarlo
	 */
	protected void mostrarAlert(String mensaje, final boolean cerrarActividad) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(mensaje).setCancelable(true).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
				if (cerrarActividad) {
					BaseActivity.this.finish();
				}
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}
	// ====================================================================
	// === BD ====
	// ====================================================================

	public void inicializaDbSystem() {
		// Each flag is set right after its step, so if getWritableDatabase throws, hayOpenHelper
		// is already true while hayBD stays false.
		dbOpenHelper = OpenHelper.getInstance(this);
		hayOpenHelper = true;
		db = dbOpenHelper.getWritableDatabase();
		hayBD = true;
	}

	public void cierraDbSystem() {
		db.close();
		hayBD = false;
		// The helper is closed only if inicializaDbSystem got as far as obtaining it.
		if (hayOpenHelper) {
			dbOpenHelper.close();
			hayOpenHelper = false;
		}
	}

	// ====================================================================
	// === PREFERENCES ====
	// ====================================================================

	protected int getCurrentUser() {
		SharedPreferences prefs = this.getApplicationContext().getSharedPreferences(BaseConstants.PRIVATE_PREFERENCES, 0);
		// Falls back to user id 1 when no user has ever been selected.
		return prefs.getInt("currentUserId", 1);
	}
	
	protected User loadUserData() {
		int userId = getCurrentUser();
		return loadUserData(userId);
	}

	/**
	 * Builds a User from per-user keys made of a prefix plus the id, and writes nothing. Missing
	 * keys give defaults: age 0, gender 'U', empty mail, the default name with the id appended,
	 * and DESCONOCIDO for child images.
	 */
	protected User loadUserData(int userId) {
		SharedPreferences prefs = this.getApplicationContext().getSharedPreferences(BaseConstants.PRIVATE_PREFERENCES, 0);
		User user = new User();
		user.idUser = userId;
		user.age = getUserAge(userId, prefs);
		user.gender = getUserGender(userId, prefs);
		user.mail = getUserMail(userId, prefs);
		user.name = getUserName(userId, prefs);
		user.imatgesInfantils = getUserImatgesInfantils(userId, prefs);
		return user;
	}

	/**
	 * Only stores the id. currentUser in open activities keeps the old user until loadUserData
	 * runs again, for example in the next onCreate.
	 */
	public void setCurrentUser(int user) {
		SharedPreferences prefs = this.getApplicationContext().getSharedPreferences(BaseConstants.PRIVATE_PREFERENCES, 0);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("currentUserId", user);
		editor.commit();
	}
	
	protected String getUserName(int user, SharedPreferences prefs) {
		// For user 2 with no stored name, the result is the default_user_name text followed by "
		// 2".
		return prefs.getString("userDatName" + user, this.getApplicationContext().getResources().getString(R.string.default_user_name) + " " + user);
	}

	private char getUserGender(int user, SharedPreferences prefs) {
		// Only the first character is kept, so a stored empty string makes charAt throw.
		return prefs.getString("userDatSex" + user, "U").charAt(0);
	}
	
	private User.tipoImatgesInfantils getUserImatgesInfantils(int user, SharedPreferences prefs) {
		// The enum is stored as an int, so it is read through fromInt and its default goes through
		// toInt.
		return User.tipoImatgesInfantils.fromInt(prefs.getInt("userDatImatgesInfantils" + user, User.tipoImatgesInfantils.toInt(User.tipoImatgesInfantils.DESCONOCIDO)));
	}
	
	private int getUserAge(int user, SharedPreferences prefs) {
		return prefs.getInt("userDatAge" + user, 0);
	}

	private String getUserMail(int user, SharedPreferences prefs) {
		return prefs.getString("userDatMail" + user, "");
	}
	
	// ====================================================================
	// === DIALOGOS ====
	// ====================================================================
	protected void ageDialog(AgeDialogHandler handler) {

		AlertDialog.Builder alert = new AlertDialog.Builder(this);
			
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.ly_user_age, null);
		alert.setView(layout);
		
		CheckBox cb = (CheckBox)layout.findViewById(R.id.ly_user_age_cb_imatges_infantils);
		
		Button btnOk = (Button)layout.findViewById(R.id.ly_user_age_ok);
		btnOk.setOnClickListener(handler);
		handler.setCheckBox(cb);
		handler.setBtnOk(btnOk);
		
		AlertDialog alertDialog = alert.create();
		// The dialog is handed over before show so the handler can dismiss it from its first
		// click.
		handler.setDialogo(alertDialog);
		alertDialog.show();
		
		
		
	}

	protected void promptDialog(String question, DialogHandler handler) {

		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setMessage(question);

		// Set an EditText view to get user input
		EditText input = new EditText(this);
		// Restricts the keyboard and input to numbers. The handler receives this EditText before
		// show so its onClick can read the text.
		input.setInputType(InputType.TYPE_CLASS_NUMBER);
		alert.setView(input);
		handler.setValue(input);

		alert.setPositiveButton("Ok", handler);

		// The Cancel listener is empty; the dialog closes through the default button behaviour.
		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});

		alert.show();
	}

	// ====================================================================
	// === IMAGE SWITCHER ====
	// ====================================================================

	protected void setUpImageSwitcher() {
		// The current layout must contain ly_footer_is_banner, so call this after the subclass's
		// setContentView.
		ly_footer_is_banner = (ImageSwitcher) findViewById(R.id.ly_footer_is_banner);
		// The switcher calls makeView to create the views it fades between.
		ly_footer_is_banner.setFactory(this);

		ly_footer_is_banner.setInAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
		ly_footer_is_banner.setOutAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
		// The first image appears after 20 ms, and the runnable then reposts itself every
		// TEMPORIZADOR_IMGS ms.
		handler.postDelayed(runnableBanner, 20);
	}

	/**
	 * Created with the activity on the main thread, so the banner runnable runs on the UI thread
	 * and may change views.
	 */
	final Handler handler = new Handler();
	/**
	 * The runnable shows imatges[i], then picks the next index at random. Math.random is in [0,1),
	 * so with 4 images i is 0 to 3, and the same image can repeat. It reposts itself each time,
	 * until onDestroy removes it.
	 */
	Runnable runnableBanner = new Runnable() {
		int i = 0;

		public void run() {
			ly_footer_is_banner.setImageResource(imatges[i]);
			i = (int) (Math.random() * imatges.length);
			handler.postDelayed(this, Constants.TEMPORIZADOR_IMGS);
		}
	};

	/**
	 * The black background fills whatever area FIT_CENTER leaves empty around an image.
	 */
	public View makeView() {
		ImageView iView = new ImageView(this);
		iView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		iView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
		iView.setBackgroundColor(Color.BLACK);
		return iView;
	}

	// ====================================================================
	// === INTENT CON URL ====
	// ====================================================================

	protected void abreUrl(String strUrl) {
		// Copied into a final local so the anonymous listener can read it.
		final String url = strUrl;
		// Mostrar un dialogo para verificar
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Asks for confirmation before leaving the app for the browser.
		builder.setTitle(getResources().getString(R.string.dialog_si_no));
		builder.setMessage(getResources().getString(R.string.sortir_a_internet));

		builder.setPositiveButton(getResources().getString(R.string.resposta_si), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(browserIntent);
				dialog.dismiss();

			}
		});

		builder.setNegativeButton(getResources().getString(R.string.resposta_no), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		AlertDialog alert = builder.create();
		alert.show();
	}
}
