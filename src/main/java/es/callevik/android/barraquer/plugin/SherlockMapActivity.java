/*
 * Puts an ActionBarSherlock action bar on a MapActivity. The native options-menu callbacks are
 * final and pass the framework's Menu and MenuItem to one ActionBarSherlock wrapper, created
 * lazily per activity. The wrapper calls back onCreatePanelMenu and onMenuItemSelected with its
 * own menu types. Those two forward only the options panel to the overridable onCreateOptionsMenu
 * and onOptionsItemSelected overloads, which is where subclasses build and handle their menus.
 */
package es.callevik.android.barraquer.plugin;

import android.view.Window;

import com.actionbarsherlock.ActionBarSherlock;
import com.actionbarsherlock.ActionBarSherlock.OnCreatePanelMenuListener;
import com.actionbarsherlock.ActionBarSherlock.OnMenuItemSelectedListener;
import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.maps.MapActivity;

/**
 * MapActivity con la action bar de ActionBarSherlock, como SherlockActivity la lleva sobre
 * Activity: los menús nativos se pasan a ActionBarSherlock, que llama a los métodos con Menu y
 * MenuItem de ActionBarSherlock.
 */
public abstract class SherlockMapActivity extends MapActivity implements OnCreatePanelMenuListener, OnMenuItemSelectedListener {

	/**
	 * Created on first use by getSherlock, so the action bar, the inflater and menu dispatch all
	 * share this one wrapper.
	 */
	private ActionBarSherlock mSherlock;

	protected final ActionBarSherlock getSherlock() {
		if (mSherlock == null) {
			mSherlock = ActionBarSherlock.wrap(this, ActionBarSherlock.FLAG_DELEGATE);
		}
		return mSherlock;
	}

	public ActionBar getSupportActionBar() {
		return getSherlock().getActionBar();
	}

	public MenuInflater getSupportMenuInflater() {
		return getSherlock().getMenuInflater();
	}

	// ====================================================================
	// === menús nativos, pasados a ActionBarSherlock
	// ====================================================================

	@Override
	public final boolean onCreateOptionsMenu(android.view.Menu menu) {
		// Final, so a subclass cannot skip the wrapper here; it overrides the overload that takes
		// ActionBarSherlock's Menu instead.
		return getSherlock().dispatchCreateOptionsMenu(menu);
	}

	@Override
	public final boolean onOptionsItemSelected(android.view.MenuItem item) {
		return getSherlock().dispatchOptionsItemSelected(item);
	}

	// ====================================================================
	// === menús de ActionBarSherlock
	// ====================================================================

	public boolean onCreatePanelMenu(int featureId, Menu menu) {
		// Any feature other than the options panel returns false, so no menu is created for it.
		if (featureId == Window.FEATURE_OPTIONS_PANEL) {
			return onCreateOptionsMenu(menu);
		}
		return false;
	}

	/**
	 * Returning true lets the menu be shown; a subclass fills it first, for example through
	 * getSupportMenuInflater.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		if (featureId == Window.FEATURE_OPTIONS_PANEL) {
			return onOptionsItemSelected(item);
		}
		return false;
	}

	/**
	 * False means the item is not handled here, so dispatch can go on elsewhere.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		return false;
	}
}
