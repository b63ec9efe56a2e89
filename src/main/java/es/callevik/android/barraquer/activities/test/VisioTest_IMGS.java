package es.callevik.android.barraquer.activities.test;

import android.content.Context;

import es.callevik.android.barraquer.R;

/**
 * Test de Barraquer que carga varias parejas de imágenes.
 * 
 * Para cada imagen hay pareja.
 * Formalmente son dos arrays de la misma longitud.
 */



public class VisioTest_IMGS extends VisioTest {

	

	// Campos custom
	protected int[] resImageShownA;	//Recursos de la imagen que se ha de mostrar
	
	protected int[] resImageShownB;	//Recursos de la imagen que se ha de mostrar

	
	
	public VisioTest_IMGS(Context ctx, NombresDeTest nomTest, boolean esNen) {
		// El constructor debe invocar al constructor base también.
		super(ctx, nomTest,esNen);
		// Seguidamente dejamos que el caso introduzca el resto de valores.
		cargaVisioTest_IMGS(ctx, nomTest);
	}
	/**
	 * Convenience overload that loads the data for the other test's nomTest.
	 */
	public void cargaVisioTest_IMGS(Context ctx, VisioTest test){
		cargaVisioTest_IMGS(ctx, test.nomTest);
	}
	
	/**
	 * Both arrays are replaced with new length-8 arrays on every call, even when idTest matches no
	 * case. In that case every entry stays 0.
	 */
	public void cargaVisioTest_IMGS(Context ctx, NombresDeTest idTest){
		resImageShownA = new int[8];
		resImageShownB = new int[8];
			
		// A null idTest throws NullPointerException here, because Java cannot switch on a null
		// enum.
		switch(idTest) {
		
			// Index i of A is shown paired with index i of B, so both arrays must stay in step.
			// Adding a pair means enlarging both arrays above. The better image is not always on
			// the same side: B in pairs 1-4, A in 5-6, neither in 0 and 7.
			case CUESTIONARIO_IMG:	// Cuestionario de imágenes
				// Both branches currently assign identical pairs.
				if(esInfantil()){
					// Cargamos las imagenes en modo infantil
					resImageShownA[0] 		= R.drawable.test_img_nocturna_a;
					resImageShownB[0] 		= R.drawable.test_img_nocturna_b;
					// Prueba 1: B mejor
					resImageShownA[1] 		= R.drawable.test_img_cielo_ko;
					resImageShownB[1] 		= R.drawable.test_img_cielo_ok;
					// Prueba 2: B mejor
					resImageShownA[2] 		= R.drawable.test_img_montseny_ko;
					resImageShownB[2] 		= R.drawable.test_img_montseny_ok;
					// Prueba 3: B mejor
					resImageShownA[3] 		= R.drawable.test_img_calle_ko;
					resImageShownB[3] 		= R.drawable.test_img_calle_ok;
					// Prueba 4: B mejor
					resImageShownA[4] 		= R.drawable.test_img_parc_miro_ko;
					resImageShownB[4] 		= R.drawable.test_img_parc_miro_ok;
					// Prueba 5: A mejor
					resImageShownA[5] 		= R.drawable.test_img_farola_dia_ok;
					resImageShownB[5] 		= R.drawable.test_img_farola_dia_ko;
					// Prueba 6: A mejor
					resImageShownA[6] 		= R.drawable.test_img_revista_ok;
					resImageShownB[6] 		= R.drawable.test_img_revista_ko;
					// Prueba 7: Neutral
					resImageShownA[7] 		= R.drawable.test_img_autopista_a;
					resImageShownB[7] 		= R.drawable.test_img_autopista_b;
				
					
				}else{
					// Cargamos las imagenes adulto
					resImageShownA[0] 		= R.drawable.test_img_nocturna_a;
					resImageShownB[0] 		= R.drawable.test_img_nocturna_b;
					// Prueba 1: B mejor
					resImageShownA[1] 		= R.drawable.test_img_cielo_ko;
					resImageShownB[1] 		= R.drawable.test_img_cielo_ok;
					// Prueba 2: B mejor
					resImageShownA[2] 		= R.drawable.test_img_montseny_ko;
					resImageShownB[2] 		= R.drawable.test_img_montseny_ok;
					// Prueba 3: B mejor
					resImageShownA[3] 		= R.drawable.test_img_calle_ko;
					resImageShownB[3] 		= R.drawable.test_img_calle_ok;
					// Prueba 4: B mejor
					resImageShownA[4] 		= R.drawable.test_img_parc_miro_ko;
					resImageShownB[4] 		= R.drawable.test_img_parc_miro_ok;
					// Prueba 5: A mejor
					resImageShownA[5] 		= R.drawable.test_img_farola_dia_ok;
					resImageShownB[5] 		= R.drawable.test_img_farola_dia_ko;
					// Prueba 6: A mejor
					resImageShownA[6] 		= R.drawable.test_img_revista_ok;
					resImageShownB[6] 		= R.drawable.test_img_revista_ko;
					// Prueba 7: Neutral
					resImageShownA[7] 		= R.drawable.test_img_autopista_a;
					resImageShownB[7] 		= R.drawable.test_img_autopista_b;
				
				}				
				break;
				
			default:
				break;
		}
	}

	
	
	
}
