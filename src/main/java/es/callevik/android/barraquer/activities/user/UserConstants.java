/*
 * Shared constants for user data: a default user id, string keys under which the current user id,
 * name, mail, gender, age and a child-images setting are stored or passed, and one-character
 * gender codes.
 */
package es.callevik.android.barraquer.activities.user;

public final class UserConstants {

	public static final int			USER_ID_DEFAULT			= 1;
	public static final String		USER_ID_CURRENT			= "currentUserId";
	public static final String		USER_DAT_NAME			= "userDatName";
	public static final String		USER_DAT_MAIL			= "userDatMail";
	public static final char		USER_IS_MAN				= 'M';
	public static final char		USER_IS_WOMAN			= 'F';
	public static final char		USER_IS_UNKNOWN			= 'U';
	public static final String		USER_DAT_GENDER			= "userDatSex";
	public static final String		USER_DAT_AGE			= "userDatAge";
	public static final String		USER_DAT_IMATGES_INFANTILS = "userDatImatgesInfantils";
	public static final String		PARAM_USER_ID_USER		= "userId";
	
}
