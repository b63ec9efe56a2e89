/*
 * Holds one looked-up result row: its row id, full result text and summary code, filled by
 * ResultsSql.returnResult.
 */
package es.callevik.android.barraquer.DB;

public class FilaResultadoTest {
    /**
     * Stays at sinAsignar, 999999, when no matching row was found, so callers can tell a failed
     * lookup.
     */
    private int idTest=sinAsignar;
    private String res="";
    private String resResumido="";

    public  static int sinAsignar = 999999;

    public void setIdTest(int ID) {
        idTest = ID;
    }

    public void setRes(String resultTxt) {
        res = resultTxt;
    }

    public void setResResumido(String resultRes) {
        resResumido = resultRes;
    }
    public int getIdTest() {
        return idTest;
    }

    public String getRes() {
        return res;
    }

    public String getResResumido() {
        return resResumido;
    }

}
