/*
 * Holds the test id bounds and the private preferences file name.
 */
package es.callevik.android.barraquer.activities.base;

public final class BaseConstants {

	public static final int MIN_TEST = 1;
	public static final int MAX_TEST = 9;

	public final static String PRIVATE_PREFERENCES = "BarraquerPreferences";
}
