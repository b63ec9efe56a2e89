package es.callevik.android.barraquer.activities.test;

import android.content.Context;

import es.callevik.android.barraquer.R;

/**
 * Test de Barraquer que muestra una imagen y formula una pregunta sobre ella.
 * 
 * COMO AÑADO MI TIPO DE TEST:
 * 
 * 0. => Agrega el nuevo test en values/strings.
 * 1. => Añade una nueva constante a "NombresDeTest"
 * 2. => Añade una nueva entrada a cargaVisioTestAB en la clase VisioTestAB
 * 3. => Crea las imagenes correspondientes
 */



public class VisioTestAB extends VisioTest {

	

	// Campos custom
	protected int resImageShown;	//Recurso de la imagen que se ha de mostrar
	protected String pregunta; //Pregunta a formular sobre la imagen
	protected int resOpcionA; // Recurso de la imagen de la opción A
	protected int resOpcionB; // Recurso de la imagen de la opción B
	
	
	/**
	 * super runs first, so these fields are still unset (0 or null) while the base constructor
	 * runs. They are filled only afterwards by cargaVisioTestAB.
	 */
	public VisioTestAB(Context ctx, NombresDeTest nomTest, boolean esNen) {
		// El constructor debe invocar al constructor base también.
		super(ctx, nomTest,esNen);
		// Seguidamente dejamos que el caso introduzca el resto de valores.
		cargaVisioTestAB(ctx, nomTest);
	}

	public void cargaVisioTestAB(Context ctx, VisioTest test){
		cargaVisioTestAB(ctx, test.nomTest);
	}
	
	public void cargaVisioTestAB(Context ctx, NombresDeTest idTest){
		// NINGUNO, and any test not listed below, leave the image and question as they were. On a
		// first load that means 0 and null.
		if (idTest != NombresDeTest.NINGUNO){
			switch(idTest) {
				// Both variants use the same question; only the image changes with esInfantil().
				case DUOCROM: // Test duocromo
					if(esInfantil()){
						resImageShown = R.drawable.test03_duocrom_infantil;
						pregunta = ctx.getText(R.string.test03_pregunta).toString();
					} else {
						resImageShown = R.drawable.test03_duocrom;
						pregunta = ctx.getText(R.string.test03_pregunta).toString();
					}
					break;
					
				case ASTIGMATISMO: 	// Rosa astigmática
					if(esInfantil()){
						resImageShown = R.drawable.test01_rosa_astigmatica_infantil;
						pregunta = ctx.getText(R.string.test01_pregunta_infantil).toString();
					} else {
						resImageShown = R.drawable.test01_rosa_astigmatica;
						pregunta = ctx.getText(R.string.test01_pregunta).toString();
					}
					break;
					
				// AMSLER and OJOMAGICO ignore esInfantil() and always load the same image and
				// question.
				case AMSLER:	// Rejilla Amsler
					resImageShown = R.drawable.test02_amsler;
					pregunta = ctx.getText(R.string.test02_pregunta).toString();
					break;
					
				case OJOMAGICO:	// Ojo Mágico
					resImageShown = R.drawable.estereograma;
					pregunta = ctx.getText(R.string.test06_pregunta).toString();
					break;
					
				default:
					break;
			}
		}
	}

	
	
	
}
