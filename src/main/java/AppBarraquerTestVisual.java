import android.app.Application;
import android.util.Log;

import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Logger;
import com.google.analytics.tracking.android.Tracker;

/**
 * Application subclass that sets up Google Analytics once per process, before any activity can ask
 * for the tracker.
 */
public class AppBarraquerTestVisual extends Application {

    /** Clave de la preferencia de tracking. */
    private static final String TRACKING_PREF_KEY = "trackingPreference";

    /** ID de propiedad de Google Analytics. */
    private static final String GA_PROPERTY_ID = "UA-00000000-0";

    /** Intervalo de tiempo tras el cual se envian los datos hacia Google Analytics. Si quiere que
     * se envien los datos inmediatamente, utilice el valor 0.
     */
    private static final int GA_DISPATCH_PERIOD = 30;

    /** Si su solicitud debe ser de "dry run" durante el desarrollo, ponga este valor a "true". Para
     * hacer el seguimiento activu, ponerlo a false.
     * */
    private static final boolean GA_IS_DRY_RUN = false;

    /** Nivel de log (verbosity). Ni que decir tiene que una vez haya publicado la aplicacion,
     * se recomienda utilizar LogLevel.ERROR.
     */
    private static final Logger.LogLevel GA_LOG_VERBOSITY = Logger.LogLevel.INFO; // Por defecto LogLevel.INFO


    /**
     * Static so activities can reach it through getGaTracker(); it stays null until onCreate has
     * run initializeGa().
     */
    private static Tracker mTracker;
    /** Acceso al objeto de la librería de Google Analytics. */

    private static GoogleAnalytics mGa;

    /** Inicializar el seguimiento sobre Google Analytics. */
    private void initializeGa() {
        // Uses the Application as context, so the analytics instance is tied to the process rather
        // than to one activity.
        mGa = GoogleAnalytics.getInstance(this);
        // The tracker must be created after mGa is set, because it is obtained from that instance.
        mTracker = mGa.getTracker(GA_PROPERTY_ID);
        // Establecer el intervalo (en segundos) para enviar los datos hacia Analytics.
        GAServiceManager.getInstance().setLocalDispatchPeriod(GA_DISPATCH_PERIOD);
        // Establecer dryRun a "true" mientras desarrollemos o probemos la aplicacion.
        mGa.setDryRun(GA_IS_DRY_RUN);

        // Cambiar el nivel de log a verbose si se esta desarrollando o testeando la aplicacion;
        // de otra forma se deja a LogLevel.INFO para evitar polucionar el log.
        mGa.getLogger().setLogLevel(GA_LOG_VERBOSITY);
    }

    /**
     * Get the tracker that's used to send hits to Google Analytics.
     * @return tracker object.
     */
    public static Tracker getGaTracker() {
        // Returns null if called before the Application's onCreate.
        return mTracker;
    }

    /**
     * Get the {@link GoogleAnalytics} instance.
     * @return instance of GoogleAnalytics.
     */
    public static GoogleAnalytics getGaInstance() {
        return mGa;
    }


    @Override
	public void onCreate() {
		super.onCreate();
        Log.e("XXX","On create de la app ..........................................");
        Log.e("XXX","On create de la app ..........................................");
        Log.e("XXX","On create de la app ..........................................");
        Log.e("XXX","On create de la app ..........................................");
        Log.e("XXX","On create de la app ..........................................");
        Log.e("XXX","On create de la app ..........................................");
        Log.e("XXX","On create de la app ..........................................");
        Log.e("XXX","On create de la app ..........................................");

        // Runs after super.onCreate() so that the Application is fully set up before analytics
        // uses it as a context.
        initializeGa();
}
}
