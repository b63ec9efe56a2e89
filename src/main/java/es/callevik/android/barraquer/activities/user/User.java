/*
 * Holds one user's profile in public mutable fields with defaults. The nested enum records whether
 * child-oriented images are wanted and converts that choice to and from int codes (SI 1, NO 0,
 * DESCONOCIDO 9) and booleans, so it can be stored as a number and shown as a checkbox.
 */
package es.callevik.android.barraquer.activities.user;

/**
 * Hace las veces de VO para datos del usuario actual, definido en UserGenericAct
 * */

public class User {
	public int idUser = 1;						// Identificador del usuario
	public String name = "";
	public int age = 0;
	public char gender = 'U'; 					// Valores 'F' femenino, 'M' masculino, 'U' no especificado
	public String mail = "";
	/**
	 * Starts as DESCONOCIDO, which toBoolean reads as false, the same as NO.
	 */
	public tipoImatgesInfantils imatgesInfantils = tipoImatgesInfantils.DESCONOCIDO;
	

	public enum tipoImatgesInfantils {
		DESCONOCIDO,
		SI,
		NO;
		public static int toInt(tipoImatgesInfantils tipo) {
		    int valInfantils = 9;
		    switch(tipo){
			    case SI:
			    	valInfantils = 1;
			    	break;
			    case NO:
			    	valInfantils = 0;
			    	break;
				case DESCONOCIDO:
					valInfantils = 9;
					break;
		    }
			return valInfantils;
	    }
		/**
		 * Any code other than 0 or 1 gives DESCONOCIDO, for example 9 or 5, so toInt then fromInt
		 * returns the same constant for all three values.
		 */
		public static tipoImatgesInfantils fromInt(int tipo) {
			tipoImatgesInfantils valInfantils;
		    switch(tipo){
			    case 0:
			    	valInfantils = NO;
			    	break;
			    case 1:
			    	valInfantils = SI;
			    	break;
			    default:
			    	valInfantils = DESCONOCIDO;
			    	break;	
		    }
			return valInfantils;
	    }
		public static boolean toBoolean(tipoImatgesInfantils tipo) {
			boolean valInfantils= false;
		    switch(tipo){
			    case SI:
			    	valInfantils = true;
			    	break;
			    case NO:
			    	valInfantils = false;
			    	break;
				case DESCONOCIDO:
					valInfantils = false;
					break;
		    }
			return valInfantils;
	    }
		/**
		 * Returns only SI or NO, never DESCONOCIDO; passing a null Boolean throws
		 * NullPointerException when it is unboxed in the if test.
		 */
		public static tipoImatgesInfantils fromBoolean(Boolean valBoolean) {
			tipoImatgesInfantils valInfantils= NO;
			if (valBoolean) {
				valInfantils = SI;
			} else {
				valInfantils = NO;
			}
			return valInfantils;
	    }
	 }
	
	
	
}
