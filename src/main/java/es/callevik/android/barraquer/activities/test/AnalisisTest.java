/*
 * Turns one user's stored answers for an eye test into an HTML page and records a pass or fail
 * summary for that test. getResults reads up to five result rows through ResultsSql: left, right
 * and both eyes, plus two visual-field sides. It picks verdict text by test kind and wraps it in a
 * page whose script calls back into the Android host. For the two questionnaire kinds, each
 * symptom answer raises counters in lasPatologias, which preparaMatrizPatologias must fill first.
 * analizaYAgrupaLaListaDePatologias then groups the counted pathologies by verb, and
 * redactaElInformeDePatologias writes them as sentences.
 */
package es.callevik.android.barraquer.activities.test;

import android.content.Context;

import es.callevik.android.barraquer.DB.FilaResultadoTest;
import es.callevik.android.barraquer.DB.ResultsSql;
import es.callevik.android.barraquer.R;
import es.callevik.android.barraquer.activities.base.Constants;
import es.callevik.android.barraquer.activities.user.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AnalisisTest {
	
	//patologias
	static final int PATO_SEQUEDAD = 0;
	/**
	 * Each constant is a fixed slot in lasPatologias. The questionnaire branches of getResults
	 * raise the counter at these slots, and slot order is also the order in which pathologies
	 * sharing a verb are listed in the report.
	 */
	static final int PATO_CONJUNTIVITIS = 1; 
	static final int PATO_ESTRABISMO = 2; 
	static final int PATO_MIOPIA = 3; 
	static final int PATO_HIPERMETROPIA = 4; 
	static final int PATO_PRESBICIA = 5; 
	static final int PATO_ASTIGMATISMO = 6; 
	static final int PATO_OBSTRUCCION = 7; 
	static final int PATO_INFLAMACION = 8; 
	static final int PATO_DALTONISMO = 9; 
	static final int PATO_CATARATAS = 10; 
	static final int PATO_MACULA = 11; 
	static final int PATO_RETINA = 12; 
	static final int PATO_REFRACTIVO = 13; 
	static final int PATO_CAMPOVISUAL = 14; 
	/**
	 * Array length for lasPatologias. It must stay one past the highest slot (14 here), or the
	 * last assignment in preparaMatrizPatologias throws ArrayIndexOutOfBoundsException.
	 */
	static final int PATO_NUM_PATOLOGIAS = 15; 
	
	ResultsSql dbResults;
	
	private User user;
	private VisioTest test;
	private ResultsSql db;
	private Context context;
	/**
	 * Starts false so that the first verb written by redactaElInformeDePatologias is lowercased.
	 * It is then set to true and never set back, so later reports from the same instance keep
	 * every verb's original case.
	 */
	private boolean tocaMayusculas = false;

	/**
	 * Answer codes compared against single characters of a questionnaire result string: si holds
	 * 'S' and no holds 'N', the first letter of each word.
	 */
	char si = ("SI").charAt(0);
	char no = ("NO").charAt(0);

	/**
	 * Entries stay null until preparaMatrizPatologias fills them, so the grouping step may only
	 * run after it. Every questionnaire call reuses the array, and each preparation replaces all
	 * entries with new zero counters.
	 */
	patologia lasPatologias[] = new patologia[PATO_NUM_PATOLOGIAS];
	
	public AnalisisTest(User aUser, VisioTest aTest, ResultsSql db, Context aContext) {
		
		this.user = aUser;
		this.test = aTest;
		this.db = db;
		context = aContext;
		
		
		tocaMayusculas = false;
		
	}

	/**
	 * Returns the HTML for the current test, or an empty string when all five rows have an empty
	 * result. With devolverExtraInfo true, the questionnaire kinds return the per-answer detail
	 * instead of the grouped report; the other kinds ignore the flag. As a side effect, rows that
	 * have an id but no summary yet get "1" or "0" written as their summary.
	 */
	public String getResults(boolean devolverExtraInfo) {
		
		// Rows are looked up by user id, numeric test code and side code: "I", "D" and "X" for
		// left, right and both eyes, and the Side enum names for the two visual-field
		// measurements. Every row is later asked for getRes and getIdTest, so returnResult is
		// expected to return a row object even when nothing is stored, marked by an empty result
		// and the sinAsignar id.
		FilaResultadoTest filaLeftEye=db.returnResult(user.idUser, test.nomTest.nombreTestAint(), "I");
		FilaResultadoTest filaRightEye=db.returnResult(user.idUser, test.nomTest.nombreTestAint(),"D");
		FilaResultadoTest filaBothEye=db.returnResult(user.idUser, test.nomTest.nombreTestAint(),"X");
		FilaResultadoTest filaCampoVisualLeftEye=db.returnResult(user.idUser, test.nomTest.nombreTestAint(), Constants.Side.LEFT.name());
		FilaResultadoTest filaCampoVisualRightEye=db.returnResult(user.idUser, test.nomTest.nombreTestAint(),Constants.Side.RIGHT.name());
		
		// DATOS DE SALIDA, PUEDE SER EL DE RECIBIDO A PETICIÓN DE ENVIAR INFO RESTRINGIDA
		StringBuffer htmlResultres = new StringBuffer();
		StringBuffer detalle_test = new StringBuffer();
		
		// CABECERAS Y PIES
		final String htmlCabeceraHtml = "<html><head>" +
				"<script language='javascript'> " +
				"    function callAndroidNative1() {objEnlaceAndroid.muestraExtraInfoResultados(); } " +
				"     function callAndroidNative2() {objEnlaceAndroid.muestraInfoBasicaResultados(); } " +
				"     </script>" +
				"</head>" +
				"<body>";
		

		
		final String htmlPie = "</body></html>";
		// The link text is split over three resources so only the middle part is clickable. Its
		// onclick runs callAndroidNative1 from the page header, which calls
		// muestraExtraInfoResultados on an object named objEnlaceAndroid that the page's
		// JavaScript must be able to reach.
		final String htmlEnlaceExtraInfo =  "<br/>&nbsp;<br/>" +
				context.getResources().getString(R.string.test_cuestionarios_ver_detalle_test1) +
				"<a href='#' onclick='callAndroidNative1();'>"+
				context.getResources().getString(R.string.test_cuestionarios_ver_detalle_test2) + 
				"</a>"+
				context.getResources().getString(R.string.test_cuestionarios_ver_detalle_test3);
		// Mirror link for the detail view: through callAndroidNative2 it calls
		// muestraInfoBasicaResultados to switch back to the grouped report.
		final String htmlEnlaceBasicInfo =  "<br/>&nbsp;<br/>" +
				context.getResources().getString(R.string.test_cuestionarios_ver_info_test1) +
				"<a href='#' onclick='callAndroidNative2();'>"+
				context.getResources().getString(R.string.test_cuestionarios_ver_info_test2) + 
				"</a>"+
				context.getResources().getString(R.string.test_cuestionarios_ver_info_test3);

		// CREAR EL TEXTO RESULTANTE DEL TEST
		String resRetorno = ""; // Es el String que se devuelve.
		// One non-empty row is enough to enter, so a branch may still read rows whose result is
		// empty.
		if (
			!filaLeftEye.getRes().equals("") || 
			!filaRightEye.getRes().equals("") || 
			!filaBothEye.getRes().equals("") || 
			!filaCampoVisualLeftEye.getRes().equals("") || 
			!filaCampoVisualRightEye.getRes().equals("")
			)
		{
			// Stays false unless a branch reaches its passing case; it decides the "1" or "0"
			// summary written after the switch.
			boolean testOK = false;
			
			switch (test.nomTest) {
		    case DUOCROM:
		    	// Each break inside these if blocks leaves the whole switch, so the checks form an
		    	// ordered chain: both "A" passes, both "B" fails both eyes, then a single "B"
		    	// fails that eye. Any other mix, such as left "A" with right empty, appends
		    	// nothing and leaves testOK false.
		    	if (filaLeftEye.getRes().equals("A") && filaRightEye.getRes().equals("A")) {
		    		htmlResultres.append(context.getResources().getString(R.string.test_duocrom_ok));
		    		testOK = true;
		    		break;
		    	}	    	
		    	
		    	if (filaLeftEye.getRes().equals("B") && filaRightEye.getRes().equals("B")) {
		    		htmlResultres.append(context.getResources().getString(R.string.test_duocrom_ko_ambos));
		    		break;
		    	}
	
		    	if (filaLeftEye.getRes().equals("B")) {
		    		htmlResultres.append(context.getResources().getString(R.string.test_duocrom_ko_izq));
		    		break;
		    	}
		    	if (filaRightEye.getRes().equals("B")) {
		    		htmlResultres.append(context.getResources().getString(R.string.test_duocrom_ko_der));
		    		break;
		    	}
		    	break;
		    // Same chain as DUOCROM with astigmatism texts; "A" on both eyes is the passing
		    // answer.
		    case ASTIGMATISMO:
		    	// Los resultados de este test sólo se contemplan en forma de 2 ojos.
		    	if (filaLeftEye.getRes().equals("A") && filaRightEye.getRes().equals("A")) {
		    		htmlResultres.append(context.getResources().getString(R.string.test_astigmatismo_ok));
		    		testOK = true;
		    		break;
		    	}	    	
		    	
		    	if (filaLeftEye.getRes().equals("B") && filaRightEye.getRes().equals("B")) {
		    		htmlResultres.append(context.getResources().getString(R.string.test_astigmatismo_ko_ambos));
		    		break;
		    	}
		    	
		    	if (filaLeftEye.getRes().equals("B")) {
		    		htmlResultres.append(context.getResources().getString(R.string.test_astigmatismo_ko_izq));
		    		break;
		    	}
		    	if (filaRightEye.getRes().equals("B")) {
		    		htmlResultres.append(context.getResources().getString(R.string.test_astigmatismo_ko_der));
		    		break;
		    	}
		    	break;
		    case CAMPOVISUAL:
		    	// Vienen la info del ojo izq y der, pero han de ser sumados posteriormente. 		    	
		    	int leftAngle = Integer.valueOf(filaCampoVisualLeftEye.getRes());
		    	// Both visual-field rows must hold integer text; Integer.valueOf throws
		    	// NumberFormatException on an empty or non-numeric result.
		    	int rightAngle = Integer.valueOf(filaCampoVisualRightEye.getRes());

		    	int totalAngle = leftAngle + rightAngle;

		    	String resString = "";
		    	// The narrower check runs second and overrides the wider one. A total of 165 (say
		    	// 80 left plus 85 right) lies strictly between 160 and 180, giving the perfect
		    	// text and a pass. A total of 110 or 200 lies strictly between 90 and 210 only,
		    	// giving the unusual text without a pass.
		    	if ((totalAngle > 90) && (totalAngle < 210)) resString = context.getResources().getString(R.string.test_angle_ok_raro);
		    	if ((totalAngle > 160) && (totalAngle < 180)) {
		    		resString = context.getResources().getString(R.string.test_angle_ok_perfecto);
		    		testOK = true;
		    	}
		    	// Totals of 90 or less, or 210 or more, match neither range and get the no-data
		    	// text.
		    	if (resString.equals("")) resString = context.getResources().getString(R.string.test_angle_datos_ko);
		    	
		    	
		    	// The measured total and both side angles are written before the verdict text,
		    	// whether or not the total passed.
		    	htmlResultres.append(context.getResources().getString(R.string.test_angle_dato_medido_0) + "&nbsp;" + totalAngle + "&nbsp;");
		    	htmlResultres.append(context.getResources().getString(R.string.test_angle_dato_medido_1) + "&nbsp;" + leftAngle + "&nbsp;");
		    	htmlResultres.append(context.getResources().getString(R.string.test_angle_dato_medido_2) + "&nbsp;" + rightAngle + "&nbsp;");
		    	htmlResultres.append(context.getResources().getString(R.string.test_angle_dato_medido_3));
		    	htmlResultres.append(resString);
		    	
		    	break;
		    // Inverted against DUOCROM: "B" on both eyes passes and "A" marks the failing eye,
		    // checked in the same order.
		    case AMSLER:
		    	// Los resultados de este test sólo se contemplan en forma de 2 ojos.
		    	if (filaLeftEye.getRes().equals("B") && filaRightEye.getRes().equals("B")) {
		    		htmlResultres.append(context.getResources().getString(R.string.test_amsler_ok));
		    		testOK = true;
		    		break;
		    	}	    	
		    	
		    	if (filaLeftEye.getRes().equals("A") && filaRightEye.getRes().equals("A")) {
		    		htmlResultres.append(context.getResources().getString(R.string.test_amsler_ko_ambos));
		    		break;
		    	}
	
		    	if (filaLeftEye.getRes().equals("A")) {
		    		htmlResultres.append(context.getResources().getString(R.string.test_amsler_ko_izq));
		    		break;
		    	}
		    	if (filaRightEye.getRes().equals("A")) {
		    		htmlResultres.append(context.getResources().getString(R.string.test_amsler_ko_der));
		    		break;
		    	}
		    	break;
		    // The both-eyes row holds a count. 0 passes, 1 or 2 give the milder text, and 3 or
		    // more give the other one. A negative number also takes the milder text, since only <
		    // 3 is tested.
		    case DALTONISME:
		    	// Se guarda un número con el resultado del test
		    	int result = Integer.valueOf(filaBothEye.getRes());
		    	if (result == 0) {
		    		htmlResultres.append(context.getResources().getString(R.string.test_daltonisme_ok));
		    		testOK = true;
		    		break;
		    	}
		    	if (result < 3) {	    		
		    		htmlResultres.append(context.getResources().getString(R.string.test_daltonisme_3));
		    		break;
		    	}
		    	
	    		htmlResultres.append(context.getResources().getString(R.string.test_daltonisme_mas));
		    	break;
		    // Only the both-eyes row is read: "A" passes, and any other value, including an empty
		    // one, fails.
		    case OJOMAGICO:
		    	// Los resultados de este test sólo se contemplan en forma de 2 ojos.
		    	if (filaBothEye.getRes().equals("A")) {
		    		htmlResultres.append(context.getResources().getString(R.string.test_ojo_magico_ok));
		    		testOK = true;
		    		break;
		    	}	    	
		    	htmlResultres.append(context.getResources().getString(R.string.test_ojo_magico_ko));
		    	break;
		    // Reads 20 answer characters, indices 0 to 19, from the both-eyes row, so that result
		    // must be at least 20 long or charAt throws StringIndexOutOfBoundsException. Each 'S'
		    // marks the test failed, appends that question's detail text in question order and
		    // raises one to three pathology counters. Several questions can raise the same
		    // counter: MIOPIA, for example, is raised by questions 2, 4 and 5.
		    case CUESTIONARIO:		    	
		    	// Los resultados de este test sólo se contemplan en forma de 2 ojos.
		    	
		    	// Preparamos la estructura para encontrar las patologías.
		    	preparaMatrizPatologias();
		    	// Se da por bueno, a menos que hayan contestado algo positivo.
		    	testOK = true;
		    	if (filaBothEye.getRes().charAt(0)==si) { 
		    		testOK = false; 
					lasPatologias[PATO_SEQUEDAD].contador++;
				    
					lasPatologias[PATO_CONJUNTIVITIS].contador++;

					String str = context.getResources().getString(R.string.test_cuestionario_preg_extrai_0);
					detalle_test.append(str);
		    	}
		    	if (filaBothEye.getRes().charAt(1)==si) {
		    		testOK = false; 
					lasPatologias[PATO_ESTRABISMO].contador++;
					String str = context.getResources().getString(R.string.test_cuestionario_preg_extrai_1);
					detalle_test.append(str);
		    	}
		    	if (filaBothEye.getRes().charAt(2)==si) {
		    		testOK = false; 
					lasPatologias[PATO_MIOPIA].contador++;
					String str = context.getResources().getString(R.string.test_cuestionario_preg_extrai_2);
					detalle_test.append(str);
		    	}
		    	if (filaBothEye.getRes().charAt(3)==si) {
		    		testOK = false; 
					lasPatologias[PATO_PRESBICIA].contador++;
					lasPatologias[PATO_HIPERMETROPIA].contador++;
					String str = context.getResources().getString(R.string.test_cuestionario_preg_extrai_3);
					detalle_test.append(str);
		    	}		    	

		    	if (filaBothEye.getRes().charAt(4)==si) {
		    		testOK = false; 
					lasPatologias[PATO_MIOPIA].contador++;
					lasPatologias[PATO_ASTIGMATISMO].contador++;
					String str = context.getResources().getString(R.string.test_cuestionario_preg_extrai_4);
					detalle_test.append(str);
		    	}	

		    	if (filaBothEye.getRes().charAt(5)==si) {
		    		testOK = false; 
					lasPatologias[PATO_MIOPIA].contador++;
					String str = context.getResources().getString(R.string.test_cuestionario_preg_extrai_5);
					detalle_test.append(str);
		    	}	

		    	// Questions 3 and 6 raise the same pair of counters. Only zero against non-zero
		    	// matters later, so answering 'S' to both adds a second detail text but nothing
		    	// new to the grouped report.
		    	if (filaBothEye.getRes().charAt(6)==si) {
		    		testOK = false; 
					lasPatologias[PATO_PRESBICIA].contador++;
					lasPatologias[PATO_HIPERMETROPIA].contador++;
		    		String str = context.getResources().getString(R.string.test_cuestionario_preg_extrai_6);
		    		detalle_test.append(str);
		    	}	

		    	if (filaBothEye.getRes().charAt(7)==si) {
		    		testOK = false; 
					lasPatologias[PATO_SEQUEDAD].contador++;
					String str = context.getResources().getString(R.string.test_cuestionario_preg_extrai_7);
					detalle_test.append(str);
		    	}	

		    	if (filaBothEye.getRes().charAt(8)==si) {
		    		testOK = false; 
					lasPatologias[PATO_INFLAMACION].contador++;
					lasPatologias[PATO_CONJUNTIVITIS].contador++;
					String str = context.getResources().getString(R.string.test_cuestionario_preg_extrai_8);
					detalle_test.append(str);
		    	}	

		    	if (filaBothEye.getRes().charAt(9)==si) {
		    		testOK = false; 
					lasPatologias[PATO_CONJUNTIVITIS].contador++;
					lasPatologias[PATO_SEQUEDAD].contador++;
					lasPatologias[PATO_OBSTRUCCION].contador++;
		    		String str = context.getResources().getString(R.string.test_cuestionario_preg_extrai_9);
		    		detalle_test.append(str);
		    	}	

		    	if (filaBothEye.getRes().charAt(10)==si) {
		    		testOK = false;
					lasPatologias[PATO_ESTRABISMO].contador++;
					String str = context.getResources().getString(R.string.test_cuestionario_preg_extrai_10);
					detalle_test.append(str);
		    	}	

		    	if (filaBothEye.getRes().charAt(11)==si) {
		    		testOK = false; 
					lasPatologias[PATO_ESTRABISMO].contador++;
					String str = context.getResources().getString(R.string.test_cuestionario_preg_extrai_11);
					detalle_test.append(str);
		    	}	

		    	if (filaBothEye.getRes().charAt(12)==si) {
		    		testOK = false; 
					lasPatologias[PATO_DALTONISMO].contador++;
					String str = context.getResources().getString(R.string.test_cuestionario_preg_extrai_12);
					detalle_test.append(str);
		    	}	

		    	if (filaBothEye.getRes().charAt(13)==si) {
		    		testOK = false; 
					lasPatologias[PATO_CATARATAS].contador++;
					String str = context.getResources().getString(R.string.test_cuestionario_preg_extrai_13);
					detalle_test.append(str);
		    	}	

		    	if (filaBothEye.getRes().charAt(14)==si) {
		    		testOK = false; 
					lasPatologias[PATO_INFLAMACION].contador++;
					lasPatologias[PATO_CATARATAS].contador++;
					String str = context.getResources().getString(R.string.test_cuestionario_preg_extrai_14);
					detalle_test.append(str);
		    	}	

		    	if (filaBothEye.getRes().charAt(15)==si) {
		    		testOK = false; 
					lasPatologias[PATO_INFLAMACION].contador++;
					lasPatologias[PATO_CATARATAS].contador++;
					String str = context.getResources().getString(R.string.test_cuestionario_preg_extrai_15);
					detalle_test.append(str);
		    	}	

		    	if (filaBothEye.getRes().charAt(16)==si) {
		    		testOK = false; 
					lasPatologias[PATO_MACULA].contador++;
					String str = context.getResources().getString(R.string.test_cuestionario_preg_extrai_16);
					detalle_test.append(str);
		    	}	

		    	if (filaBothEye.getRes().charAt(17)==si) {
		    		testOK = false; 
					lasPatologias[PATO_RETINA].contador++;					
					String str = context.getResources().getString(R.string.test_cuestionario_preg_extrai_17);
					detalle_test.append(str);
		    	}	

		    	if (filaBothEye.getRes().charAt(18)==si) {
		    		testOK = false; 
					lasPatologias[PATO_RETINA].contador++;
					String str = context.getResources().getString(R.string.test_cuestionario_preg_extrai_18);
					detalle_test.append(str);
		    	}	

		    	
		    	if (filaBothEye.getRes().charAt(19)==si) {
		    		testOK = false; 
					lasPatologias[PATO_RETINA].contador++;
					String str = context.getResources().getString(R.string.test_cuestionario_preg_extrai_19);
					detalle_test.append(str);
		    	}
		    	
		    	
				// Analizar el contenido de la lista,
		    	Map<String, ArrayList<String>> patologiasEncontradas;
	 
		    	// Only counters above zero reach the report, so a pathology raised by three
		    	// questions appears once, the same as one raised by a single question.
		    	patologiasEncontradas = analizaYAgrupaLaListaDePatologias(lasPatologias);
				
		    	// Redactar el informe.
		    	htmlResultres.append( redactaElInformeDePatologias (patologiasEncontradas));
		    	// The grouped report ends with the link to the detail view, and the detail text
		    	// ends with the link back, so each view can switch to the other.
		    	htmlResultres.append( htmlEnlaceExtraInfo);
		    	detalle_test.append(htmlEnlaceBasicInfo);


		    	// Si se pide la información extra, se devuelve el detalle del test en lugar del informe.
		    	if (devolverExtraInfo == true) {
		    		// Replaces the buffer reference, not its content: the report built above is
		    		// dropped and the footer later goes onto the detail text. With no 'S' answers
		    		// the detail holds only the link back.
		    		htmlResultres = detalle_test;
		    	}		    	
		    	
		    	break;
		    // Reads 8 characters, so the result must be at least 8 long. Unlike CUESTIONARIO,
		    // answers 0, 5 and 6 count a symptom when they are 'N', while 1, 2, 3, 4 and 7 count
		    // one when they are 'S'. For example "SNNNNSSN" passes, while "NNNNNNNN" fails on
		    // questions 0, 5 and 6 and raises CATARATAS, REFRACTIVO, RETINA and PRESBICIA.
		    case CUESTIONARIO_IMG:		    	
		    	// Los resultados de este test sólo se contemplan en forma de 2 ojos.
		    	
		    	// Preparamos la estructura para encontrar las patologías.
		    	preparaMatrizPatologias();
		    	
		    	// Se da por bueno, a menos que alguna respuesta indique un síntoma.
		    	testOK = true;		    	
		    	if (filaBothEye.getRes().charAt(0)==no) {
		    		testOK = false; 
					lasPatologias[PATO_CATARATAS].contador++;
					lasPatologias[PATO_REFRACTIVO].contador++;
					String str = context.getResources().getString(R.string.test_cuestionario_img_extrai_halos);
					detalle_test.append(str);
		    	}
		    	if (filaBothEye.getRes().charAt(1)==si) {
		    		testOK = false; 
					lasPatologias[PATO_RETINA].contador++;
					String str = context.getResources().getString(R.string.test_cuestionario_img_extrai_moscas);
					detalle_test.append(str);
		    	}
		    	if (filaBothEye.getRes().charAt(2)==si) {
		    		testOK = false; 
					lasPatologias[PATO_CAMPOVISUAL].contador++;
					String str = context.getResources().getString(R.string.test_cuestionario_img_extrai_lateral_difuminado);
					detalle_test.append(str);
		    	}
		    	if (filaBothEye.getRes().charAt(3)==si) {
		    		testOK = false; 
					lasPatologias[PATO_MACULA].contador++;
					String str = context.getResources().getString(R.string.test_cuestionario_img_extrai_mancha_central);
					detalle_test.append(str);
		    	}		    	
		    	if (filaBothEye.getRes().charAt(4)==si) {		    		
		    		testOK = false; 
					lasPatologias[PATO_CAMPOVISUAL].contador++;
					lasPatologias[PATO_RETINA].contador++;
					String str = context.getResources().getString(R.string.test_cuestionario_img_extrai_bandas_negras);
					detalle_test.append(str);
		    	}
		    	if (filaBothEye.getRes().charAt(5)==no) {
		    		testOK = false; 
					lasPatologias[PATO_RETINA].contador++;
					String str = context.getResources().getString(R.string.test_cuestionario_img_extrai_destellos);
					detalle_test.append(str);
		    	}
		    	if (filaBothEye.getRes().charAt(6)==no) {
		    		testOK = false; 
					lasPatologias[PATO_PRESBICIA].contador++;
					String str = context.getResources().getString(R.string.test_cuestionario_img_extrai_libro_desenfocafo);
					detalle_test.append(str);
		    	}
		    	if (filaBothEye.getRes().charAt(7)==si) {
		    		testOK = false; 
					lasPatologias[PATO_MIOPIA].contador++;
					String str = context.getResources().getString(R.string.test_cuestionario_img_extrai_cartel_desenfocado);
					detalle_test.append(str);
		    	}		    	

		    	
				// Analizar el contenido de la lista,
		    	patologiasEncontradas = analizaYAgrupaLaListaDePatologias(lasPatologias);
				
		    	// Redactar el informe.
		    	htmlResultres.append( redactaElInformeDePatologias (patologiasEncontradas));
		    	htmlResultres.append( htmlEnlaceExtraInfo);
		    	detalle_test.append(htmlEnlaceBasicInfo);

		    	if (devolverExtraInfo == true) {
		    		htmlResultres = detalle_test;
		    	}
		    	
		    	
		    	break;
			default:
				break;
			}
			// En el resumen de resultados, guardamos el test OK o KO.
			String rr = "0";
    		// Every assigned row below gets the same "1" or "0", whichever test kind produced it.
    		// A kind handled by the default case records "0" and yields a page with only header
    		// and footer.
    		if (testOK) rr = "1";
    		
			// A summary is written only when the row exists (its id is not sinAsignar) and has
			// none yet. The first call therefore fixes the stored verdict, and later calls,
			// including those with devolverExtraInfo, leave it unchanged.
			if (filaLeftEye.getIdTest() != FilaResultadoTest.sinAsignar) {
		    	if (filaLeftEye.getResResumido().equals("")) {		    	
		    		db.updateResumenResults(filaLeftEye.getIdTest(), rr);
		    	}
		    }
	    	
			if (filaRightEye.getIdTest() != FilaResultadoTest.sinAsignar) {
		    	if (filaRightEye.getResResumido().equals("")) {		    	
		    		db.updateResumenResults(filaRightEye.getIdTest(), rr);
		    	}	    	
		    }
			
			if (filaBothEye.getIdTest() != FilaResultadoTest.sinAsignar) {
		    	if (filaBothEye.getResResumido().equals("")) {		    	
		    		db.updateResumenResults(filaBothEye.getIdTest(), rr);
		    	}	    	
		    }
			
			if (filaCampoVisualLeftEye.getIdTest() != FilaResultadoTest.sinAsignar) {		    	
		    	if (filaCampoVisualLeftEye.getResResumido().equals("")) {
		    		db.updateResumenResults(filaCampoVisualLeftEye.getIdTest(), rr);
		    	}
			}
	    	
			if (filaCampoVisualRightEye.getIdTest() != FilaResultadoTest.sinAsignar) {		    	
		    	if (filaCampoVisualRightEye.getResResumido().equals("")) {
		    		db.updateResumenResults(filaCampoVisualRightEye.getIdTest(), rr);
		    	}
		    }
			
			// FIN SALVAR AL CONTROL DE RESUMEN DEL RESULTADO DE LOS TESTS.  
			
			htmlResultres.append(htmlPie);
			// The header is put in front only here, so every non-empty return is a full page that
			// starts with the callback script.
			resRetorno = htmlCabeceraHtml + htmlResultres.toString();
		}
		

		
		return resRetorno;
		
	}

	// Esta función analiza la lista de todas de patologías.
	// El resultado es otra lista (más sencilla, más corta de patologías).
	// Las patologías encontradas quedan agrupadas por verbo.
	// La idea es que sea más sencilla de redactar el resultado.
	private Map<String, ArrayList<String>> analizaYAgrupaLaListaDePatologias (patologia[] lasPatologias){
		
		// Keys are the verb strings themselves, so two pathologies group together only when their
		// verb resources are exactly equal text.
		Map<String, ArrayList<String>> patologiasEncontradas = new HashMap<String, ArrayList<String>>();		
		
		// Sacar aquellas patologías que tengan un contador distinto de cero, y agruparlas por verbos
		for (int i = 0; i < lasPatologias.length; i++) {
			// Walks the slots in index order, so within one verb the descriptions keep the order
			// of the PATO_ constants. Every slot must be non-null here, which
			// preparaMatrizPatologias ensures.
			if (lasPatologias[i].contador != 0){
				ArrayList<String> patologiasDeUnVerbo; 
				if (patologiasEncontradas.keySet().contains(lasPatologias[i].verbo)) {

					// Si encuentra el key (el verbo) obtiene la lista.					
					patologiasDeUnVerbo = patologiasEncontradas.get(lasPatologias[i].verbo);
				}else {
					// Sino lo encuentra, crea una nueva lista en un nuevo verbo.
					patologiasDeUnVerbo = new ArrayList<String>();
				}
				patologiasDeUnVerbo.add(lasPatologias[i].descripcion);
				// For an existing verb this stores the same list again; only a new list actually
				// needs the put.
				patologiasEncontradas.put(lasPatologias[i].verbo, patologiasDeUnVerbo);
				
			}
		}
		
		
		return patologiasEncontradas;
		
	}
	
	// Esta función redacta el resultado del informe de patologías.
	private String redactaElInformeDePatologias(Map<String, ArrayList<String>> patologiasEncontradas){
		
		StringBuilder strBuilder = new StringBuilder();
		String str;
		
		// An empty map means no counter was raised, which gives the single no-pathology text
		// instead of the opening and closing sentences.
		if ( patologiasEncontradas.size() != 0 ){
			
			// El informe siempre empieza con el mismo texto.
			strBuilder.append (context.getResources().getString(R.string.test_cuestionario_ko_0));
			
			// Por cada verbo, enumera los sintomas.			
			Iterator<String> iteratorVerbo = patologiasEncontradas.keySet().iterator();
			// HashMap iteration order is not defined, so the order of verb groups in the text may
			// differ from the order of the PATO_ constants.
			while (iteratorVerbo.hasNext()) {
				String verbo = iteratorVerbo.next();
				str = verbo;
				
				// El primer verbo se pone en minúsculas.
				if (tocaMayusculas == false) {
					// Lowercases only the first verb written while the flag is false. Because the
					// flag is an instance field, this happens once per AnalisisTest object, not
					// once per report.
					str = verbo.toLowerCase();
					tocaMayusculas = true;
				}
				// Writes a space, the verb and then two spaces before the list of descriptions.
				strBuilder.append (" "+ str +" ");
				strBuilder.append(" ");

				ArrayList <String> patologiasDeUnVerbo = patologiasEncontradas.get(verbo);
				int elementos = patologiasDeUnVerbo.size();
				str = "";
				for (int i = 0; i < elementos; i++) {
					// The separator goes before each item: none before the first, ", " before the
					// middle items and the test_separador_texto resource before the last. Three
					// items a, b, c give "a, b", the separator, then "c"; two items give a,
					// separator, b; one item gives just a.
					strBuilder.append (str + patologiasDeUnVerbo.get(i));			
					str = ", ";
					
					// Antes del último elemento va el separador de texto.
					if (i == (elementos -2)) {
						str=context.getResources().getString(R.string.test_separador_texto);
						
					}
				}				
				// Each verb group closes with a period, and the groups follow one another in one
				// paragraph.
				strBuilder.append(".");
            }
			
			// Termina el informe redactado.
			strBuilder.append (context.getResources().getString(R.string.test_cuestionario_ko_1));
					
		}else{
			// Si no hay PATOLOGÍAS.
			strBuilder.append (context.getResources().getString(R.string.test_cuestionario_ok));
		}
		
		return strBuilder.toString();
		
		
	}
	
	
	// Esta clase vincula una patología con su verbo.
	// Así las patologías con el mismo verbo se redactan juntas en el resultado final.
	class patologia {
		/**
		 * Text shown in the report for this pathology, read from a string resource.
		 */
		String descripcion;
		/**
		 * Grouping key: pathologies whose verb text is equal are listed together after that verb.
		 */
		String verbo;
		String verbo_plural;
		/**
		 * Number of answers pointing to this pathology. It starts at zero in the constructor, and
		 * only whether it is zero matters to the report.
		 */
		int contador;
		
		public patologia(String descripcion,String verbo){
			this.descripcion=descripcion;
			this.verbo=verbo;
			this.contador=0;
		}
	}
	
	// Esta función prepara la estructura con todas las patologías del sistema.
	private void preparaMatrizPatologias (){
		
		// Builds a fresh entry for each of the 15 slots, so counters from an earlier questionnaire
		// call are dropped. Each slot takes its description and verb from a pair of string
		// resources named after its constant.
		lasPatologias[PATO_SEQUEDAD] = new patologia (
				context.getResources().getString(R.string.test_cuestionario_patologia_SEQUEDAD),
				context.getResources().getString(R.string.test_cuestionario_verbo_SEQUEDAD)
				);		
		lasPatologias[PATO_CONJUNTIVITIS] = new patologia(
				context.getResources().getString(R.string.test_cuestionario_patologia_CONJUNTIVITIS),
				context.getResources().getString(R.string.test_cuestionario_verbo_CONJUNTIVITIS)
				);
		lasPatologias[PATO_ESTRABISMO] = new patologia(
				context.getResources().getString(R.string.test_cuestionario_patologia_ESTRABISMO),
				context.getResources().getString(R.string.test_cuestionario_verbo_ESTRABISMO)
				);
		lasPatologias[PATO_MIOPIA] = new patologia(
				context.getResources().getString(R.string.test_cuestionario_patologia_MIOPIA),
				context.getResources().getString(R.string.test_cuestionario_verbo_MIOPIA)
				);
		lasPatologias[PATO_HIPERMETROPIA] = new patologia(
				context.getResources().getString(R.string.test_cuestionario_patologia_HIPERMETROPIA),
				context.getResources().getString(R.string.test_cuestionario_verbo_HIPERMETROPIA)
				);
		lasPatologias[PATO_PRESBICIA] = new patologia(
				context.getResources().getString(R.string.test_cuestionario_patologia_PRESBICIA),
				context.getResources().getString(R.string.test_cuestionario_verbo_PRESBICIA)
				);
		lasPatologias[PATO_ASTIGMATISMO] = new patologia(
				context.getResources().getString(R.string.test_cuestionario_patologia_ASTIGMATISMO),
				context.getResources().getString(R.string.test_cuestionario_verbo_ASTIGMATISMO)
				);
		lasPatologias[PATO_OBSTRUCCION] = new patologia(
				context.getResources().getString(R.string.test_cuestionario_patologia_OBSTRUCCION),
				context.getResources().getString(R.string.test_cuestionario_verbo_OBSTRUCCION)
				);
		lasPatologias[PATO_INFLAMACION] = new patologia(
				context.getResources().getString(R.string.test_cuestionario_patologia_INFLAMACION),
				context.getResources().getString(R.string.test_cuestionario_verbo_INFLAMACION)
				);
		lasPatologias[PATO_DALTONISMO] = new patologia(
				context.getResources().getString(R.string.test_cuestionario_patologia_DALTONISMO),
				context.getResources().getString(R.string.test_cuestionario_verbo_DALTONISMO)
				);
		lasPatologias[PATO_CATARATAS] = new patologia(
				context.getResources().getString(R.string.test_cuestionario_patologia_CATARATAS),
				context.getResources().getString(R.string.test_cuestionario_verbo_CATARATAS)
				);

		lasPatologias[PATO_MACULA] = new patologia(
				context.getResources().getString(R.string.test_cuestionario_patologia_MACULA),
				context.getResources().getString(R.string.test_cuestionario_verbo_MACULA)
				);

		lasPatologias[PATO_RETINA] = new patologia(
				context.getResources().getString(R.string.test_cuestionario_patologia_RETINA),
				context.getResources().getString(R.string.test_cuestionario_verbo_RETINA)
				);

		lasPatologias[PATO_REFRACTIVO] = new patologia(
				context.getResources().getString(R.string.test_cuestionario_patologia_REFRACTIVO),
				context.getResources().getString(R.string.test_cuestionario_verbo_REFRACTIVO)
				);

		// CAMPOVISUAL fills the last slot. Adding a pathology needs a new constant, a larger
		// PATO_NUM_PATOLOGIAS and a matching assignment here, since the grouping step reads every
		// slot.
		lasPatologias[PATO_CAMPOVISUAL] = new patologia(
				context.getResources().getString(R.string.test_cuestionario_patologia_CAMPOVISUAL),
				context.getResources().getString(R.string.test_cuestionario_verbo_CAMPOVISUAL)
				);

	}


}
