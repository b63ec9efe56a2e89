/*
 * Base activity for test screens. On creation it copies the launching intent's extras into
 * protected fields: test name, eye, side, caller and the guided flag. Unless the test is guided,
 * it then builds the VisioTest object for the named test. onCreate also opens an age dialog when
 * the current user's image preference is still unknown, while onCreateSinComprobarUser does the
 * same setup without that check. Subclasses read the fields filled here, so this setup must run
 * before they use test, side or idEye.
 */
package es.callevik.android.barraquer.activities.base;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import es.callevik.android.barraquer.activities.test.VisioTest;
import es.callevik.android.barraquer.activities.test.VisioTest_IMGS;
import es.callevik.android.barraquer.activities.user.User;

public class TestGenericAct extends BaseActivity {

    private static final String TAG = "TestGenericAct";

    /**
     * Defaults to "X" and keeps that value when the intent carries no "chsEye" extra.
     */
    protected String idEye  = "X";
    protected VisioTest.NombresDeTest nomTest;
    protected Constants.Side side;
    protected VisioTest test;
    protected Context ctx;
    protected MenuItem actionSelectUser;
    protected Bundle extras;
    protected int caller;
    protected boolean esTestGuiado = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        preparaEntornoDeLosTest();
        comprovarUsuari();

    }

    public void onCreateSinComprobarUser(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        preparaEntornoDeLosTest();
    }


    public void preparaEntornoDeLosTest(){
        showHomeUp = true;

        ctx = getApplicationContext();

        getExtras();
        // A guided test skips this, so test stays null at this point.
        if(!esTestGuiado)
            cargaTest();

    }

    private void comprovarUsuari() {
        // Only an unknown image preference triggers the dialog, which is given
        // handlerModificarEdat.
        if(currentUser.imatgesInfantils == User.tipoImatgesInfantils.DESCONOCIDO) {

            ageDialog(handlerModificarEdat);

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    protected void cargaTest() {
        // The image questionnaire gets the VisioTest_IMGS subclass. Every other test name gets a
        // plain VisioTest, including a null nomTest when no "testId" extra was sent.
        if(nomTest == VisioTest.NombresDeTest.CUESTIONARIO_IMG){
            test = new VisioTest_IMGS(ctx, nomTest ,esNen);
        }
        else {
            test = new VisioTest(ctx, nomTest, esNen);
        }
    }


    protected void getExtras(){

        // Null extras leave every field at its default, so caller stays 0 and esTestGuiado stays
        // false.
        extras = getIntent().getExtras();

        if (extras != null) {

            // Only the key's presence matters; its value is never read.
            if (extras.containsKey("testGuiado")) {
                esTestGuiado = true;
                Log.i(TAG, " test guiado");

            }
            if (extras.containsKey("testId")) {
                nomTest = (VisioTest.NombresDeTest) extras.getParcelable("testId");
                Log.i(TAG, " llega id test a gestionar= " + nomTest + ".");
            }



            if (extras.containsKey("chsEye")) {
                idEye = extras.getString("chsEye");
                Log.i(TAG, " llega ojo  " + idEye + ".");
            }

            if (extras.containsKey("side")) {
                // Enum valueOf throws IllegalArgumentException when the string matches no Side
                // constant.
                side = Constants.Side.valueOf(extras.getString("side"));
                Log.i(TAG, " llega lado  " + side.name());
            }

            // When extras exist but lack this key, caller is reset to 0, so it always holds a
            // known value.
            if (extras.containsKey("caller")) {
                caller  = extras.getInt("caller");
                Log.i(TAG, " llega caller  " + caller );
            } else
                caller = 0;

        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

            getSupportActionBar().setDisplayHomeAsUpEnabled(showHomeUp);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);

    }

    protected void makeToast(String string) {

        Toast.makeText(this, string, Toast.LENGTH_LONG).show();

    }

}
