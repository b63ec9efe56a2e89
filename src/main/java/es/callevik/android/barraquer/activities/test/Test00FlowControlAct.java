/*
 * Runs one vision test as a chain of screens, each started for a result from onResume and chosen
 * by the test type and a step counter. A child screen that returns RESULT_OK moves the counter
 * forward one step, and any other result moves it back one. Android calls onActivityResult before
 * onResume, so the next onResume launches the screen for the new step. Returning from the results
 * screen ends the chain, and cancelling at the first step closes this activity. The counter is the
 * only state kept here, and it is saved when the activity is recreated.
 */
package es.callevik.android.barraquer.activities.test;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import es.callevik.android.barraquer.activities.base.Constants;
import es.callevik.android.barraquer.activities.base.TestGenericAct;

/**
 * Actividad test 00
 * Es una actividad que controla el paso a las demás pantallas según el test.
 * <p/>
 */
public class Test00FlowControlAct extends TestGenericAct {
    /**
     * Log tag, used only by the step trace in doTestOjoMagico.
     */
    private static final String TAG = "Test00FlowControlAct";


    //#region Variables globales
    //variable que almacenará el paso del test
    private int pantallaDelTren = 0;

    //#endregion

    //#region Ciclo de vida de la actividad
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base setup is called as onCreateSinComprobarUser instead of super.onCreate. No
        // layout is set in this class, because each step hands the screen to another activity.
        super.onCreateSinComprobarUser(savedInstanceState);
        // Starts at step 0 so the first onResume opens the instructions screen. A flow that
        // Android recreates (rotation, reclaimed process) goes on from the step it saved.
        pantallaDelTren = 0;
        if (savedInstanceState != null) pantallaDelTren = savedInstanceState.getInt("pantallaDelTren");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // This key must match the one read in onCreate. Bundle.getInt returns 0 for a missing key,
        // so a mismatch would silently restart a recreated flow at the instructions screen.
        outState.putInt("pantallaDelTren", pantallaDelTren);
    }

    @Override
    protected void onResume() {
        // This runs on first start and again each time a launched screen returns. By then
        // onActivityResult has already changed pantallaDelTren, so the dispatch below sees the new
        // step.
        super.onResume();


        // Guided mode ignores test.tipoTest and always runs the visual-field sequence of
        // doTestGuiado.
        if (esTestGuiado) {
            doTestGuiado();
        } else {
            // tipos de test: 1 AB, 2 exercici, 3 angle de visio, 5 ojo magico, 7 cuestionario con imagenes, 6 cuestionario
            if (test.tipoTest == Constants.TEST_TIPO_A_B) {
                // Both checks read the same test.binocular flag, so exactly one of the two AB
                // flows runs for an AB test.
                if (test.binocular) doTestBinocularAB();
                if (!test.binocular) doTestMonocularAB();
            }
            // The type checks are separate ifs compared against tipoTest, so only the flow whose
            // constant matches runs. A type matching none of them launches no screen.
            if (test.tipoTest == Constants.TEST_TIPO_EXERCICI) doTestExercici();
            if (test.tipoTest == Constants.TEST_TIPO_ANGLE_VISIO) doTestExerciciAngleVisio();

            if (test.tipoTest == Constants.TEST_OJOMAGICO) doTestOjoMagico();
            if (test.tipoTest == Constants.TEST_CUESTIONARIO_IMG) doTestCuestionarioImg();
            if (test.tipoTest == Constants.TEST_CUESTIONARIO) doTestCuestionario();
        }
    }

    //#endregion

    //#region Flujos de actividades

    /*
    Test AB monocular:
        T01 -> T03 OD -> T04 OD -> T05 OD -> T03 OI -> T04 OI -> T05 OI -> T06
     */

    private void doTestMonocularAB() {
        // Steps run as follows: 0 is instructions; 1 to 3 are cover, image and answer for the
        // right eye with "D"; 4 to 6 repeat them with "I"; 7 is results; 8 finishes. For example,
        // the blue bar on Test05 (step 3) returns RESULT_CANCELED, which drops the step to 2 and
        // shows the right-eye image again.
        switch (pantallaDelTren) {
            // Cancelling the instructions here finishes this activity, because onActivityResult
            // only steps back while the counter is above 0.
            case 0:
                // T01
                Intent i = new Intent(ctx, InstructionsAct.class);
                Bundle myBundle = new Bundle();
                myBundle.putParcelable("testId", test.nomTest);
                i.putExtras(myBundle);
                startActivityForResult(i, Constants.RC_TEST00STARTTESTACT);
                break;
            // The "chsEye" letter tells the child screens which eye is tested. Test03ChooseEyeAct
            // shows the cover-left text for "D", and Test05 stores the same eye with the answer.
            case 1:
                // T03 OD
                i = new Intent(ctx, Test03ChooseEyeAct.class);
                myBundle = new Bundle();
                myBundle.putParcelable("testId", test.nomTest);
                myBundle.putString("chsEye", "D");
                i.putExtras(myBundle);
                // T03 has separate request codes per eye, but onActivityResult only tests for
                // RC_TEST06RESULTSACT. So the step moves the same way whichever code comes back.
                startActivityForResult(i, Constants.RC_TEST03CHOOSEEYEACT_RIGHT);


                break;
            case 2:
                // T04 OD
                i = new Intent(ctx, Test04ShowTestImageAct.class);
                myBundle = new Bundle();
                myBundle.putParcelable("testId", test.nomTest);
                myBundle.putString("chsEye", "D");
                i.putExtras(myBundle);
                startActivityForResult(i, Constants.RC_TEST04SHOWTESTIMAGEACT);
                break;
            case 3:
                // T05 OD
                i = new Intent(ctx, Test05Ask4AnswersAct.class);
                myBundle = new Bundle();
                myBundle.putParcelable("testId", test.nomTest);
                myBundle.putString("chsEye", "D");
                i.putExtras(myBundle);
                startActivityForResult(i, Constants.RC_TEST05ASK4ANSWERACT);
                break;

            // Step 4 starts the left-eye pass with "I". From here a cancel in T03 returns to step
            // 3, so the right-eye answer screen opens again.
            case 4:
                // T03 OI
                i = new Intent(ctx, Test03ChooseEyeAct.class);
                myBundle = new Bundle();
                myBundle.putParcelable("testId", test.nomTest);
                myBundle.putString("chsEye", "I");
                i.putExtras(myBundle);
                startActivityForResult(i, Constants.RC_TEST03CHOOSEEYEACT_LEFT);

                break;
            case 5:
                // T04 OI
                i = new Intent(ctx, Test04ShowTestImageAct.class);
                myBundle = new Bundle();
                myBundle.putParcelable("testId", test.nomTest);
                myBundle.putString("chsEye", "I");
                i.putExtras(myBundle);
                startActivityForResult(i, Constants.RC_TEST04SHOWTESTIMAGEACT);
                break;
            case 6:
                // T05 OI
                i = new Intent(ctx, Test05Ask4AnswersAct.class);
                myBundle = new Bundle();
                myBundle.putParcelable("testId", test.nomTest);
                myBundle.putString("chsEye", "I");
                i.putExtras(myBundle);
                startActivityForResult(i, Constants.RC_TEST05ASK4ANSWERACT);
                break;
            // Reaching results is the normal end. onActivityResult finishes this activity for
            // RC_TEST06RESULTSACT whatever that screen returns.
            case 7:
                // T06
                i = new Intent(ctx, Test06ResultsAct.class);
                myBundle = new Bundle();
                myBundle.putParcelable("testId", test.nomTest);
                i.putExtras(myBundle);
                startActivityForResult(i, Constants.RC_TEST06RESULTSACT);
                break;
            // This closes the flow if the counter ever reaches this step.
            case 8:
                finish();
                break;
        }

    }

    /*
    Test AB binocular:
        T01 -> T03 -> T04 -> T05 -> T06
     */
    private void doTestBinocularAB() {
        // Binocular runs a single pass with "X" instead of one pass per eye. Steps 1 to 3 are
        // cover, image and answer, 4 is results and 5 finishes. Test03ChooseEyeAct shows its
        // no-cover text for any letter other than "D" or "I".
        switch (pantallaDelTren) {
            case 0:
                // T01
                Intent i = new Intent(ctx, InstructionsAct.class);
                Bundle myBundle = new Bundle();
                myBundle.putParcelable("testId", test.nomTest);
                i.putExtras(myBundle);
                startActivityForResult(i, Constants.RC_TEST00STARTTESTACT);
                break;
            case 1:
                // T03
                i = new Intent(ctx, Test03ChooseEyeAct.class);
                myBundle = new Bundle();
                myBundle.putParcelable("testId", test.nomTest);
                myBundle.putString("chsEye", "X");
                i.putExtras(myBundle);
                startActivityForResult(i, Constants.RC_TEST03CHOOSEEYEACT__BOTH);
                break;
            case 2:
                // T04
                i = new Intent(ctx, Test04ShowTestImageAct.class);
                myBundle = new Bundle();
                myBundle.putParcelable("testId", test.nomTest);
                myBundle.putString("chsEye", "X");
                i.putExtras(myBundle);
                startActivityForResult(i, Constants.RC_TEST04SHOWTESTIMAGEACT);
                break;
            case 3:
                // T05
                i = new Intent(ctx, Test05Ask4AnswersAct.class);
                myBundle = new Bundle();
                myBundle.putParcelable("testId", test.nomTest);
                myBundle.putString("chsEye", "X");
                i.putExtras(myBundle);
                startActivityForResult(i, Constants.RC_TEST05ASK4ANSWERACT);
                break;

            case 4:
                // T06
                i = new Intent(ctx, Test06ResultsAct.class);
                myBundle = new Bundle();
                myBundle.putParcelable("testId", test.nomTest);
                i.putExtras(myBundle);
                startActivityForResult(i, Constants.RC_TEST06RESULTSACT);
                break;
            case 5:
                finish();
                break;
        }

    }

    /*
   Ojo Mágico:
       T00 -> T01 -> T06.1 -> T05 -> T06
    */
    private void doTestOjoMagico() {
        // Traces each entry into this flow with the current step, including re-entries after a
        // step back.
        Log.w(TAG, "ojo magico, paso " + pantallaDelTren);
        // This flow skips T03 and T04. It goes from instructions straight to
        // Test06ShowOjoMagicoAct at step 1, then to the answer screen with "X" and to results.
        switch (pantallaDelTren) {
            case 0:
                // T01
                Intent i = new Intent(ctx, InstructionsAct.class);
                Bundle myBundle = new Bundle();
                myBundle.putParcelable("testId", test.nomTest);
                i.putExtras(myBundle);
                startActivityForResult(i, Constants.RC_TEST00STARTTESTACT);
                break;
            // A RESULT_OK from Test06ShowOjoMagicoAct moves to step 2, the A/B answer screen.
            // Cancelling that screen's blue bar comes back here.
            case 1:
                // T06.1
                i = new Intent(ctx, Test06ShowOjoMagicoAct.class);
                myBundle = new Bundle();
                myBundle.putParcelable("testId", test.nomTest);
                myBundle.putString("chsEye", "X");
                i.putExtras(myBundle);
                startActivityForResult(i, Constants.RC_TEST06_OJOMAGICO);
                break;
            case 2:
                // T05
                i = new Intent(ctx, Test05Ask4AnswersAct.class);
                myBundle = new Bundle();
                myBundle.putParcelable("testId", test.nomTest);
                myBundle.putString("chsEye", "X");
                i.putExtras(myBundle);
                startActivityForResult(i, Constants.RC_TEST05ASK4ANSWERACT);
                break;
            case 3:
                // T06
                i = new Intent(ctx, Test06ResultsAct.class);
                myBundle = new Bundle();
                myBundle.putParcelable("testId", test.nomTest);
                i.putExtras(myBundle);
                startActivityForResult(i, Constants.RC_TEST06RESULTSACT);
                break;
            case 4:
                finish();
                break;
        }

    }

    /**
     * Exercici
     * <p/>
     * T01 -> T07 -> T06
     */
    private void doTestExercici() {
        // Three steps: 0 instructions, 1 TestColorsAct, 2 results, then 3 finishes. Backing out of
        // TestColorsAct returns to the instructions.
        switch (pantallaDelTren) {
            case 0:
                // T01
                Intent i = new Intent(ctx, InstructionsAct.class);
                Bundle myBundle = new Bundle();
                myBundle.putParcelable("testId", test.nomTest);
                i.putExtras(myBundle);
                startActivityForResult(i, Constants.RC_TEST00STARTTESTACT);
                break;
            // Unlike the other screens, TestColorsAct is started with a literal request code
            // rather than a Constants entry.
            case 1:
                // T07
                i = new Intent(ctx, TestColorsAct.class);
                myBundle = new Bundle();
                myBundle.putParcelable("testId", test.nomTest);
                i.putExtras(myBundle);
                startActivityForResult(i, 106);
                break;
            case 2:
                // T06
                i = new Intent(ctx, Test06ResultsAct.class);
                myBundle = new Bundle();
                myBundle.putParcelable("testId", test.nomTest);
                i.putExtras(myBundle);
                startActivityForResult(i, Constants.RC_TEST06RESULTSACT);
                break;

            case 3:
                finish();
                break;
        }
    }



    /**
     * Exercici angle de visio
     * <p/>
     * T01 -> T09 derecha -> T09 izquierda -> T06
     */
    private void doTestExerciciAngleVisio() {
        // Steps 1 and 2 each open TestCompassAct for one side, RIGHT then LEFT, passed as the enum
        // name string. Each side has its own request code, and step 3 is results.
        switch (pantallaDelTren) {
            case 0:
                // T01
                Intent i = new Intent(ctx, InstructionsAct.class);
                Bundle myBundle = new Bundle();
                myBundle.putParcelable("testId", test.nomTest);
                i.putExtras(myBundle);
                startActivityForResult(i, Constants.RC_TEST00STARTTESTACT);
                break;
            // A cancel from the right-side compass goes back to step 0 and shows the general
            // instructions again.
            case 1:
                // T09
                i = new Intent(ctx, TestCompassAct.class);
                myBundle = new Bundle();
                myBundle.putParcelable("testId", test.nomTest);
                myBundle.putString("side", Constants.Side.RIGHT.name());
                i.putExtras(myBundle);
                startActivityForResult(i, Constants.RC_TEST_ANGLE_D_ASK);
                break;
            case 2:
                // T09
                i = new Intent(ctx, TestCompassAct.class);
                myBundle = new Bundle();
                myBundle.putParcelable("testId", test.nomTest);
                myBundle.putString("side", Constants.Side.LEFT.name());
                i.putExtras(myBundle);
                startActivityForResult(i, Constants.RC_TEST_ANGLE_I_ASK);
                break;
            case 3:
                // T06
                i = new Intent(ctx, Test06ResultsAct.class);
                myBundle = new Bundle();
                myBundle.putParcelable("testId", test.nomTest);
                i.putExtras(myBundle);
                startActivityForResult(i, Constants.RC_TEST06RESULTSACT);
                break;

            case 5:
                finish();
                break;
        }
    }



    /**
     * Campo visual guiado
     *
     */
    private void doTestGuiado() {
        // This runs on every onResume, so nomTest and test are rebuilt as a CAMPOVISUAL VisioTest
        // each time a screen returns. Whatever test was set before guided mode began is replaced.
        nomTest = VisioTest.NombresDeTest.CAMPOVISUAL;
        test = new VisioTest(ctx, nomTest, esNen);

        // There are two rounds of instructions and compass, right side first: steps 0 to 1 are
        // RIGHT, 2 to 3 are LEFT, and 4 is results. For example, backing out of the left-side
        // instructions at step 2 reopens the right-side compass at step 1.
        switch (pantallaDelTren) {
            case 0:
                // T01
                Intent i = new Intent(ctx, TestAngleVisionIntructAct.class);
                Bundle myBundle = new Bundle();
                myBundle.putParcelable("testId", test.nomTest);
                myBundle.putString("side", Constants.Side.RIGHT.name());
                i.putExtras(myBundle);
                startActivityForResult(i, Constants.RC_TEST00STARTTESTACT);
                break;
            case 1:
                // T09 Right eye
                i = new Intent(ctx, TestCompassAct.class);
                myBundle = new Bundle();
                myBundle.putParcelable("testId", test.nomTest);
                myBundle.putString("side", Constants.Side.RIGHT.name());
                i.putExtras(myBundle);
                startActivityForResult(i, 106);
                break;
            // The second-eye instructions reuse RC_TEST00STARTTESTACT. The step counter, not the
            // request code, decides which screen follows.
            case 2:
                // T01 second eye
                i = new Intent(ctx, TestAngleVisionIntructAct.class);
                myBundle = new Bundle();
                myBundle.putParcelable("testId", test.nomTest);
                myBundle.putString("side", Constants.Side.LEFT.name());
                i.putExtras(myBundle);
                startActivityForResult(i, Constants.RC_TEST00STARTTESTACT);
                break;
            case 3:
                // T09 Left eye
                i = new Intent(ctx, TestCompassAct.class);
                myBundle = new Bundle();
                myBundle.putParcelable("testId", test.nomTest);
                myBundle.putString("side", Constants.Side.LEFT.name());
                i.putExtras(myBundle);
                startActivityForResult(i, 106);
                break;
            case 4:
                // T06
                i = new Intent(ctx, Test06ResultsAct.class);
                myBundle = new Bundle();
                myBundle.putParcelable("testId", test.nomTest);
                i.putExtras(myBundle);
                startActivityForResult(i, Constants.RC_TEST06RESULTSACT);
                break;

            case 5:
                finish();
                break;
        }
    }


    /*
       Cuestionario:
           T01 -> T08 -> T06
        */
    private void doTestCuestionario() {
        // This has the same three-step shape as the exercise flow, but with the questionnaire's
        // own request codes for the info and question screens.
        switch (pantallaDelTren) {
            case 0:
                // T01
                Intent i = new Intent(ctx, InstructionsAct.class);
                Bundle myBundle = new Bundle();
                myBundle.putParcelable("testId", test.nomTest);
                i.putExtras(myBundle);
                startActivityForResult(i, Constants.RC_TEST_CUESTIONARIO_INFO);
                break;
            case 1:
                // T08
                i = new Intent(ctx, TestCuestionarioAct.class);
                myBundle = new Bundle();
                myBundle.putParcelable("testId", test.nomTest);
                i.putExtras(myBundle);
                startActivityForResult(i, Constants.RC_TEST_CUESTIONARIO_ASK);
                break;
            case 2:
                // T06
                i = new Intent(ctx, Test06ResultsAct.class);
                myBundle = new Bundle();
                myBundle.putParcelable("testId", test.nomTest);
                i.putExtras(myBundle);
                startActivityForResult(i, Constants.RC_TEST06RESULTSACT);
                break;

            case 3:
                finish();
                break;

        }
    }

    /*
       Cuestionario con imagenes:
           T01 -> T09 -> T06
        */
    private void doTestCuestionarioImg() {
        // This has the same shape as doTestCuestionario but opens TestCuestionarioImgAct at step
        // 1, with the image-questionnaire request codes.
        switch (pantallaDelTren) {
            case 0:
                // T01
                Intent i = new Intent(ctx, InstructionsAct.class);
                Bundle myBundle = new Bundle();
                myBundle.putParcelable("testId", test.nomTest);
                i.putExtras(myBundle);
                startActivityForResult(i, Constants.RC_TEST_CUESTIONARIO_IMG_INFO);
                break;
            case 1:
                // Cuestionario T09
                i = new Intent(ctx, TestCuestionarioImgAct.class);
                myBundle = new Bundle();
                myBundle.putParcelable("testId", test.nomTest);
                i.putExtras(myBundle);
                startActivityForResult(i, Constants.RC_TEST_CUESTIONARIO_IMG_ASK);
                break;
            case 2:
                // T06
                i = new Intent(ctx, Test06ResultsAct.class);
                myBundle = new Bundle();
                myBundle.putParcelable("testId", test.nomTest);
                i.putExtras(myBundle);
                startActivityForResult(i, Constants.RC_TEST06RESULTSACT);
                break;

            case 3:
                finish();
                break;

        }
    }

    //#endregion

    //#region Intent for result

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This is called for every screen this activity started. It only moves the counter, and
        // the following onResume opens the screen for the new step.
        super.onActivityResult(requestCode, resultCode, data);


        //resultCode viene de la pantalla anterior y dependiendo del resultado avanzamos o retrocedemos
        if (resultCode == RESULT_OK) {
            // Any RESULT_OK advances one step. For example, Test04ShowTestImageAct returns it
            // after a tap or after its 10 s countdown, moving the monocular flow from step 2 to 3.
            pantallaDelTren++;
        } else if (pantallaDelTren > 0) {
            // Any other code steps back one, such as RESULT_CANCELED from the back key or from
            // Test05's blue bar. At step 0 there is nothing to go back to, so the flow closes
            // instead.
            pantallaDelTren--;
        } else finish();

        // This check does not depend on the counter change above. Returning from the results
        // screen always finishes the flow, even when it was cancelled and the counter has just
        // gone down one.
        switch (requestCode) {
            case Constants.RC_TEST06RESULTSACT:
                finish();
                break;
        }
    }

    //#endregion
}
