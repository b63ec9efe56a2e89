/*
 * Names the resultados table and its columns, and builds the CREATE statement that
 * OpenHelper.onCreate runs.
 */
package es.callevik.android.barraquer.DB;

public class ResultsDb {
    public static final String TABLE = "resultados";
    public static final String F_KEY_ID = "_id";
    public static final String F_NUMUSER = "numUser";
    public static final String F_MOMENTO = "momento";
    public static final String F_TEST = "test";
    public static final String F_EYE = "eye";
    public static final String F_RESULT = "resTxt";
    public static final String F_RESULT_RESUMEN = "resOkKo";
    //valores de resultados para comparar y ver qué tests ya están hechos
    public static final String FV_RESULT_RESUMEN_OK = "1";
    /**
     * Only the OK value "1" counts as a success in ResultsSql.returnValorado; "0" and "9" are
     * counted only as runs.
     */
    public static final String FV_RESULT_RESUMEN_KO = "0";
    public static final String FV_RESULT_RESUMEN_NOSE = "9";

    /**
     * momento is declared REAL, but ResultsSql binds it as a long and compares it as a number;
     * AUTOINCREMENT keeps _id values from being reused after rows are deleted.
     */
    public static final String CREATE_TABLE =
            "CREATE TABLE " + ResultsDb.TABLE + " (" +
                    ResultsDb.F_KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    ResultsDb.F_NUMUSER + " INTEGER, " +
                    ResultsDb.F_MOMENTO + " REAL, " +
                    ResultsDb.F_TEST + " INTEGER, " +
                    ResultsDb.F_EYE + " TEXT, " +
                    ResultsDb.F_RESULT + " TEXT, " +
                    ResultsDb.F_RESULT_RESUMEN + " TEXT " +
                    " ); ";

}
