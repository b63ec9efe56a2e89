package es.callevik.android.barraquer.activities.test;

import android.content.Context;

/**
 * <p>	Tests para mostrar dos imágenes. 
 * 		Este tipo de test necesita varios campos de resultado que generalmente serán:<br>
 * 			- Las dos imágenes mostradas en el test.<br>
 * 			- Un mensaje o pregunta a mostrar en el test.<br>
 * </p>
 * 
 * <p> COMO SE USA:<br>
 * 		Deberá declararse una clase derivada que sobreescriba el método <code>cargaVisioTestDosImatges</code><br>
 * </p>
 */


public class VisioTestDosImatges extends VisioTest {
		
	// Campos custom
	protected int resImageA;	//Recurso de la primera imagen que se ha de mostrar
	protected int resImageB;	//Recurso de la segunda imagen que se ha de mostrar
	protected String pregunta; //Pregunta a formular sobre la imagen

	
	/**
	 * Because this call runs inside the base constructor, an override runs before the subclass's
	 * own field initializers. Any field with an initializer would then overwrite what the override
	 * set.
	 */
	public VisioTestDosImatges(Context ctx, NombresDeTest nomTest, boolean esNen) {
		// El constructor debe invocar al constructor base también.
		super(ctx, nomTest,esNen);
		// Seguidamente dejamos que el caso introduzca el resto de valores.
		cargaVisioTestDosImatges(ctx, nomTest);
	}

	/**
	 * <p>Este método debera ser sobreescrito por la clase derivada para cada tipo de Test.</p>
	 * */
	public void cargaVisioTestDosImatges(Context ctx, NombresDeTest idTest){
	}

	
	
	
}
