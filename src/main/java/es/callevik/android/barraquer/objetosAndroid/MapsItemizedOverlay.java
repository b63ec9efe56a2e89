package es.callevik.android.barraquer.objetosAndroid;

import java.util.ArrayList;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

/**
 * Capa del mapa con las marcas que se le añaden, todas dibujadas con el mismo marcador.
 */
public class MapsItemizedOverlay extends ItemizedOverlay<OverlayItem> {

	private ArrayList<OverlayItem> marcas = new ArrayList<OverlayItem>();

	public MapsItemizedOverlay(Drawable marcador, Context context) {
		super(marcador);
	}

	public void addOverlay(OverlayItem item) {
		marcas.add(item);
		populate();
	}

	@Override
	protected OverlayItem createItem(int i) {
		return marcas.get(i);
	}

	@Override
	public int size() {
		return marcas.size();
	}
}
