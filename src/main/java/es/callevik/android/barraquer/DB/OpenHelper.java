/*
 * Opens the barraquer SQLite database through one shared helper and creates or rebuilds the
 * resultados table from ResultsDb.CREATE_TABLE. Callers get the helper with getInstance(Context)
 * first; the no-argument getInstance only returns what was already built, and null before that.
 */
package es.callevik.android.barraquer.DB;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class OpenHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "barraquer";
    public static final int DATABASE_VERSION = 4;

    private OpenHelper(Context c) {
        super(c, DATABASE_NAME, null, DATABASE_VERSION);
    }

    private static OpenHelper INSTANCE = null;

    /**
     * Synchronized and rechecks for null, so two threads that both pass the check in
     * getInstance(Context) still build a single helper.
     */
    private static synchronized void createInstance(Context context) {
        if (getInstance() == null)
            setInstance(new OpenHelper(context));
    }

    public static OpenHelper getInstance(Context context) {
        if (getInstance() == null) createInstance(context);
        return getInstance();
    }

    public static OpenHelper getInstance() {
        return INSTANCE;
    }

    public static void setInstance(OpenHelper INSTANCE) {
        OpenHelper.INSTANCE = INSTANCE;
    }

    public Object clone() throws CloneNotSupportedException {
        throw new CloneNotSupportedException();
    }

    public void onCreate(SQLiteDatabase db) {
        db.execSQL(ResultsDb.CREATE_TABLE);
    }

    /**
     * Any upgrade drops the whole results table and recreates it empty, so every stored result is
     * lost whenever DATABASE_VERSION is raised.
     */
    public void onUpgrade(SQLiteDatabase db, int version_anterior,
                          int version_nueva) {
        Log.w("ITEMS", "Upgrading database from version " + version_anterior + " to " + version_nueva + ", which will destroy all old data");

        db.execSQL("DROP TABLE IF EXISTS " + ResultsDb.TABLE);
        onCreate(db);
    }
}
