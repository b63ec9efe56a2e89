/*
 * Reads and writes rows of the resultados table for one open SQLiteDatabase. The insert and
 * summary-update statements are compiled once in the constructor and rebound on each call. Lookups
 * go through returnCursorResults, newest momento first. They then mark which tests a user did,
 * fill a FilaResultadoTest, or tally runs, OK results and the latest time per test into an EnumMap
 * of TestInfo2Show.
 */
package es.callevik.android.barraquer.DB;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import es.callevik.android.barraquer.activities.base.Constants;
import es.callevik.android.barraquer.activities.test.VisioTest;
import es.callevik.android.barraquer.testShowResults.TestInfo2Show;

import java.util.EnumMap;

public class ResultsSql {

    private static String TAG = "ResultsSql";

    private static final String INSERT_RESULTS_REG = "insert into " + ResultsDb.TABLE + " (" +
            ResultsDb.F_NUMUSER + ", " +
            ResultsDb.F_MOMENTO + ", " +
            ResultsDb.F_TEST + ", " +
            ResultsDb.F_EYE + ", " +
            ResultsDb.F_RESULT + "," +
            ResultsDb.F_RESULT_RESUMEN + " ) values (?,?,?,?,?,?)";

    private static final String UPDATE_RESUMEN_RESULT = "update " + ResultsDb.TABLE +
            " set " + ResultsDb.F_RESULT_RESUMEN + "=?" +
            " where " + ResultsDb.F_KEY_ID + "=?";

    private SQLiteDatabase db;

    /**
     * Each call binds every parameter again before executing, so values from an earlier call do
     * not carry over.
     */
    private SQLiteStatement ordenInsertResultsReg;
    private SQLiteStatement ordenUpdateResumenResults;


    public ResultsSql(SQLiteDatabase db) {
        this.db = db;
        this.ordenInsertResultsReg = this.db.compileStatement(INSERT_RESULTS_REG);
        this.ordenUpdateResumenResults = this.db.compileStatement(UPDATE_RESUMEN_RESULT);
    }

    /**
     * Parameter 1 is the new summary code and parameter 2 the _id of the row it replaces, matching
     * UPDATE_RESUMEN_RESULT.
     */
    public long updateResumenResults(int id, String res) {
        this.ordenUpdateResumenResults.bindString(1, res);  //resultado resumido para OK o KO
        this.ordenUpdateResumenResults.bindLong(2, id); //id del test cuyo resultado resume
        return ordenUpdateResumenResults.executeInsert();
    }


    /**
     * Binds parameters in the column order of INSERT_RESULTS_REG and returns the new row id from
     * executeInsert, or -1 if the insert fails.
     */
    public long insertResult(int user, long time, int test, String eye, String result, String resultRes) {
        this.ordenInsertResultsReg.bindLong(1, user);
        this.ordenInsertResultsReg.bindLong(2, time);
        this.ordenInsertResultsReg.bindLong(3, test);
        this.ordenInsertResultsReg.bindString(4, eye);
        this.ordenInsertResultsReg.bindString(5, result);
        this.ordenInsertResultsReg.bindString(6, resultRes);
        return this.ordenInsertResultsReg.executeInsert();
    }


    public void returnTestsDone(int user, boolean[] outTests) {
        // marca en outTests los tests que el usuario tiene registrados
        String[] columnas = new String[]{ResultsDb.F_TEST};
        // Grouping by test yields one row per distinct test the user has, however many runs were
        // saved.
        Cursor c = this.db.query(ResultsDb.TABLE, columnas, "" + ResultsDb.F_NUMUSER + "=?", new String[]{"" + user}, ResultsDb.F_TEST, null, null);
        if (c.moveToFirst()) {
            do {
                int test = c.getInt(0);
                // Test ids at or past the array length are skipped, so an array of size 5 marks
                // only tests 0 to 4.
                if (test < outTests.length)
                    outTests[test] = true;
            } while (c.moveToNext());
        }
        c.close();
    }

    public Cursor returnTestsByUser(int user) {
        return this.db.query(ResultsDb.TABLE,
                null,
                "" + ResultsDb.F_NUMUSER + "=?",
                new String[]{"" + user},
                null, null, null);
    }

    public Boolean returnTestDone(int user, int test) {
        Boolean fuecargado = false;
        // True once at least one row exists for this user and test, whatever the eye or result.
        Cursor respuestas = returnCursorResults(ResultsDb.F_NUMUSER + "=" + user + " and " + ResultsDb.F_TEST + "=" + test, "");
        if (respuestas.getCount() > 0) fuecargado = true;
        respuestas.close();
        return fuecargado;
    }


    public EnumMap<VisioTest.NombresDeTest, TestInfo2Show> returnValorado(
            int user,
            EnumMap<VisioTest.NombresDeTest, TestInfo2Show> mapaDatosTest) {

        // One row per run: the left eye ('I', or LEFT in the visual field) is left out. Rows whose
        // eye is NULL are also left out, because NULL != 'I' is not true in SQL.
        Cursor respuestas = returnCursorResults(ResultsDb.F_NUMUSER + "=" + user + " AND " + ResultsDb.F_EYE + " !='I' AND " + ResultsDb.F_EYE + " !='" + Constants.Side.LEFT.name() + "'", "");
        // Contar resumen de cada test
        int id;

        // On an empty cursor moveToFirst leaves it after the last row, so the loop does not run
        // and the map comes back unchanged.
        respuestas.moveToFirst();

        while (!respuestas.isAfterLast()) {
            // Indexes follow the projection in returnCursorResults: 3 is the test, 6 the summary
            // code and 2 momento.
            id = respuestas.getInt(3);// id de test

            // The map must already hold an entry for each test the user has rows for, because get
            // is used without a null check.
            VisioTest.NombresDeTest testActual = VisioTest.NombresDeTest.testSegunId(id);
            mapaDatosTest.get(testActual).veces_realizado++;

            // El resultado resumido en el OK
            if (respuestas.getString(6).equals(ResultsDb.FV_RESULT_RESUMEN_OK))
                mapaDatosTest.get(testActual).veces_ok++;
            // cogemos la fecha más actual del resultado
            long momentoActual = respuestas.getLong(2);
            // Keeps the largest momento seen, so runs at 100 and 250 leave the entry at 250.
            if (momentoActual > mapaDatosTest.get(testActual).momento) {
                mapaDatosTest.get(testActual).momento = momentoActual;
            }
            respuestas.moveToNext();
        }
        respuestas.close();

        return mapaDatosTest;
    }


    public FilaResultadoTest returnResult(int user, int test, String eye) {
        FilaResultadoTest fila = new FilaResultadoTest();
        Log.i("DB", "recibimos peticion resultados user=" + user + " test=" + test + " ojo=" + eye);
        // The eye is quoted and escaped by sqlEscapeString; a null eye becomes the text "null"
        // through String.valueOf.
        Cursor c = returnCursorResults(ResultsDb.F_NUMUSER + "=" + user + " and " + ResultsDb.F_TEST + "=" + test + " and " + ResultsDb.F_EYE + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(eye)), "");
        int num_filas = c.getCount(); //tendría que ser uno. Pero si no lo es, cogeríamos el último
        // Rows come newest momento first, so with several matches the most recent fills fila; with
        // none, fila keeps sinAsignar and empty strings.
        if (c.moveToFirst()) {
            fila.setIdTest(c.getInt(0));
            fila.setRes(c.getString(5));
            fila.setResResumido(c.getString(6));
        } else {
            Log.i(TAG, "No existen datos ??? no abre el cursor !!!");
        }
        c.close();

        return fila;
    }

    /**
     * condiciones goes as raw SQL into the WHERE clause with no bound arguments; an empty orden
     * falls back to newest momento first. The caller must close the returned cursor.
     */
    public Cursor returnCursorResults(String condiciones, String orden) {
        Log.i(TAG, "condici\u00c3\u00b3n a aplicar= " + condiciones);
        if (orden.equals("")) orden = ResultsDb.F_MOMENTO + " desc"; //ordenar por fecha más reciente
        Cursor c = this.db.query(ResultsDb.TABLE, new String[]{ResultsDb.F_KEY_ID, ResultsDb.F_NUMUSER, ResultsDb.F_MOMENTO, ResultsDb.F_TEST, ResultsDb.F_EYE, ResultsDb.F_RESULT, ResultsDb.F_RESULT_RESUMEN}
                , condiciones, null, null, null, orden);
        return c;
    }
}
