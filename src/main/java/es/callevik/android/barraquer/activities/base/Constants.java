/*
 * Holds app-wide constants: request codes for telling which test screen returned, numeric test
 * type ids, the strings stored for A/B and yes/no answers, intent extra keys and eye-side codes.
 * It also holds the banner timer used by BaseActivity. Everything is static, and the class is
 * final so it cannot be subclassed.
 */
package es.callevik.android.barraquer.activities.base;

public final class Constants {

	public static final int ACT_NO_DEFINIDO = 0;
	public static final int ACT_RESULTADOS = 1000;
	
	// Pidir Cita
	public static final String EMAIL_PEDIR_CITA = "visitas@clinica.example";
	
	// google analytics
	public static final String TRACK_ID = "UA-XXXXXXXX-X";
	
	public static final int EDAT_NEN  = 10;

	// Texto y URL para compartir la app
	public static final String TEXTO_COMPARTIR_APP = "No se puede compartir la app mientras no estÃ© publicada en el market";
	public static final String URL_COMPARTIR_APP = "http://www.clinica.example";

	/**
	 * Milliseconds between banner image changes, read by BaseActivity's banner runnable; 10000 is
	 * ten seconds.
	 */
	public static final int TEMPORIZADOR_IMGS = 10000;
	

	// constante generica YES/NO para valores de test tipo SN
	public final static String NO = "NO";
	/**
	 * These are the same strings as TEST_TIPO_S_N_VALOR_SI and TEST_TIPO_S_N_VALOR_NO, so values
	 * compare equal whichever pair is used.
	 */
	public final static String SI = "SI";

	// =============================================================
	// === reqCodes para distinguir de que activity se ha vuelto ===
	// =============================================================
	public static final int RC_TEST00STARTTESTACT = 101;
	public static final int RC_TEST01SHOWTESTINFOACT = 102;
	public static final int RC_TEST02FLOWCONTROLACT = 103;
	public static final int RC_TEST03CHOOSEEYEACT_RIGHT = 104;
	public static final int RC_TEST03CHOOSEEYEACT_LEFT = 105;
	public static final int RC_TEST03CHOOSEEYEACT__BOTH = 106;
	public static final int RC_TEST04SHOWTESTIMAGEACT = 107;
	public static final int RC_TEST05ASK4ANSWERACT = 108;
	public static final int RC_TEST06RESULTSACT = 109;
	
	
	public static final int RC_TEST_CUESTIONARIO_INFO = 110;
	public static final int RC_TEST_CUESTIONARIO_ASK = 111;

	public static final int RC_TEST06_OJOMAGICO = 112;

	public static final int RC_TEST_CUESTIONARIO_IMG_INFO = 113;

	public static final int RC_TEST_CUESTIONARIO_IMG_ASK = 114;

	public static final int RC_TEST_ANGLE_I_ASK = 115;

	public static final int RC_TEST_ANGLE_D_ASK = 116;
	
	// =============================================================
	// === identificadores de tipo de test ===
	// =============================================================
	public static final int TEST_OJOMAGICO = 5;
	public static final int TEST_TIPO_A_B = 1;
	public static final String TEST_TIPO_A_B_VALOR_A = "A";
	public static final String TEST_TIPO_A_B_VALOR_B = "B";
	/**
	 * Question kinds for A/B tests: yes/no questions store the SI/NO values and A/B questions
	 * store A or B.
	 */
	public static final String TEST_TIPO_A_B_TIPO_PREGUNTA_SN = "S/N";
	public static final String TEST_TIPO_A_B_TIPO_PREGUNTA_AB = "A/B";
	public static final String TEST_TIPO_S_N_VALOR_SI = "SI";
	public static final String TEST_TIPO_S_N_VALOR_NO = "NO";

	public static final int TEST_TIPO_EXERCICI = 2;
	public static final int TEST_TIPO_ANGLE_VISIO = 3;
	public static final int TEST_CUESTIONARIO = 6;
	

	public static final int TEST_CUESTIONARIO_IMG = 7;

	// =============================================================
	// === Bundle params ===
	// =============================================================
	public static final String PARAM_TEST_CALLER = "caller";
	/**
	 * Extra keys are shared by the sending and receiving activities, so renaming one changes both
	 * sides.
	 */
	public static final String PARAM_TEST_ID_TEST = "testId";
	public static final String PARAM_TEST_SIDE = "side";

	// =============================================================
	// === Bundle params Choose Eye===
	// =============================================================
	public static final String PARAM_CHOOSE_EYE = "chsEye";
	public static final String PARAM_CHOOSE_EYE_RIGHT = "D";
	public static final String PARAM_CHOOSE_EYE_LEFT = "I";

	public static final String PARAM_CHOOSE_EYE_BOTH = "X";
	// =============================================================
	// === Parametros StartTest ===
	// =============================================================
	public static final int TEST_ID_DEFAULT_VALUE = 0;

	public static final String REALIZAR_TEST_GUIADO = "testGuiado";
	
	public enum Side {
		LEFT, RIGHT
	};
	
	// =============================================================
	// === DialogCotrol ===
	// =============================================================
	public static final int DIALOG_PROMPT = 1;
}
