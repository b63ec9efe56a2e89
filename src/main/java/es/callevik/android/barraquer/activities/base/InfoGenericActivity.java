package es.callevik.android.barraquer.activities.base;

/**
 * Base de las pantallas de información, del Dashboard y de la lista de resultados. Muestra la
 * flecha up, que BaseActivity dirige al Dashboard; el Dashboard la apaga en su onCreate.
 */
public class InfoGenericActivity extends BaseActivity {

	public InfoGenericActivity() {
		showHomeUp = true;
	}
}
