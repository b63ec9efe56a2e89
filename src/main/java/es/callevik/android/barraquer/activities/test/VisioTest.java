/*
 * Describes one available vision test. Its constructor picks a family of string and drawable
 * resources by test name and fills the title, test type, binocular flag, about and instruction
 * texts, two button label/URL pairs and an icon. The nested NombresDeTest enum names each test,
 * travels through a Parcel as its ordinal, steps to the next test in declaration order, and maps
 * to and from fixed numeric IDs 1 to 8 and to a display name. Those IDs come from explicit
 * switches, so they stay put if the constants are reordered, whereas the parceled ordinal and
 * getNext do not.
 */
package es.callevik.android.barraquer.activities.test;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import es.callevik.android.barraquer.R;
import es.callevik.android.barraquer.activities.base.Constants;

/**
 * Class specification for the available tests
 */
public class VisioTest {
    /**
     * For NINGUNO the constructor sets only this field and testInfantil; every string stays null,
     * tipoTest and the icon stay 0, and binocular stays false.
     */
    public NombresDeTest nomTest;
    public String titulo;
    /**
     * Holds one of the Constants TEST_* codes: TEST_TIPO_A_B for DUOCROM, ASTIGMATISMO and AMSLER,
     * and a code of its own for each of the other five tests.
     */
    protected int tipoTest;
    /**
     * For DUOCROM, ASTIGMATISMO and AMSLER this is read from a resource string; for the other
     * tests it is fixed to true.
     */
    protected boolean binocular;
    protected String informacion;
    protected String instrucciones;
    /**
     * The two button texts and their URLs form two label/target pairs, each taken from the same
     * test's about resources.
     */
    protected String informacion_txt_btn1;
    protected String informacion_txt_url1;
    protected String informacion_txt_btn2;
    protected String informacion_txt_url2;
    // Drawable resource.
    private int resourceIconDrawable;

    // Si el test es la variante infantil
    boolean testInfantil = false;

    /**
     * Empty constructor
     */
    public VisioTest() {

    }

    /**
     * In this constructor we retrieve the strings from the strings.xml and assign the values depending on the
     * test type selected.
     *
     * @param ctx     The application context to retrieve the resources.
     * @param idTest  The name of the test selected.
     * @param esNen   If is a kids test.
     */
    public VisioTest(Context ctx, NombresDeTest idTest, boolean esNen) {
        this.nomTest = idTest;
        testInfantil = esNen;
        // getText returns a CharSequence that may carry styling; toString(), and the "" +
        // concatenation used for some instruction texts, both turn it into a plain String without
        // that styling.
        if (idTest != NombresDeTest.NINGUNO) {
            switch (idTest) {
                case DUOCROM:
                    titulo = ctx.getText(R.string.test03_titulo).toString();
                    tipoTest = Constants.TEST_TIPO_A_B;
                    // The comparison is exact and case sensitive, so a resource value of "si" or "
                    // SI" gives false.
                    binocular = ctx.getText(R.string.test03_binocular).toString().equals("SI") ? true : false;
                    informacion = ctx.getText(R.string.test03_about).toString();
                    instrucciones = ctx.getText(R.string.test03_instruc).toString();
                    informacion_txt_btn1 = ctx.getText(R.string.test03_about_txt_btn1).toString();
                    informacion_txt_url1 = ctx.getText(R.string.test03_about_url_btn1).toString();
                    informacion_txt_btn2 = ctx.getText(R.string.test03_about_txt_btn2).toString();
                    informacion_txt_url2 = ctx.getText(R.string.test03_about_url_btn2).toString();
                    resourceIconDrawable = R.drawable.test03_duocrom_ico;
                    break;
                case ASTIGMATISMO:
                    titulo = ctx.getText(R.string.test01_titulo).toString();
                    tipoTest = Constants.TEST_TIPO_A_B;
                    binocular = ctx.getText(R.string.test01_binocular).toString().equals("SI") ? true : false;
                    informacion = ctx.getText(R.string.test01_about).toString();
                    instrucciones = "" + ctx.getText(R.string.test01_instruc);
                    informacion_txt_btn1 = ctx.getText(R.string.test01_about_txt_btn1).toString();
                    informacion_txt_url1 = ctx.getText(R.string.test01_about_url_btn1).toString();
                    informacion_txt_btn2 = ctx.getText(R.string.test01_about_txt_btn2).toString();
                    informacion_txt_url2 = ctx.getText(R.string.test01_about_url_btn2).toString();
                    resourceIconDrawable = R.drawable.test01_rosa_astigmatica_ico;
                    break;
                case CAMPOVISUAL:
                    // This case mixes resource families: title, button texts and URLs use the
                    // test_camp_visual keys, while about and instructions use the test05 keys.
                    titulo = ctx.getText(R.string.test_camp_visual_titulo).toString();
                    tipoTest = Constants.TEST_TIPO_ANGLE_VISIO;
                    binocular = true;
                    informacion = ctx.getText(R.string.test05_about).toString();
                    instrucciones = ctx.getText(R.string.test05_instruc).toString();
                    informacion_txt_btn1 = ctx.getText(R.string.test_camp_visual_about_txt_btn1).toString();
                    informacion_txt_url1 = ctx.getText(R.string.test_camp_visual_about_url_btn1).toString();
                    informacion_txt_btn2 = ctx.getText(R.string.test_camp_visual_about_txt_btn2).toString();
                    informacion_txt_url2 = ctx.getText(R.string.test_camp_visual_about_url_btn2).toString();
                    resourceIconDrawable = R.drawable.test_anglevisio_ico;
                    break;
                case AMSLER:
                    titulo = ctx.getText(R.string.test02_titulo).toString();
                    tipoTest = Constants.TEST_TIPO_A_B;
                    binocular = ctx.getText(R.string.test02_binocular).toString().equals("SI") ? true : false;
                    informacion = ctx.getText(R.string.test02_about).toString();
                    instrucciones = ""+ ctx.getText(R.string.test02_instruc);
                    informacion_txt_btn1 = ctx.getText(R.string.test02_about_txt_btn1).toString();
                    informacion_txt_url1 = ctx.getText(R.string.test02_about_url_btn1).toString();
                    informacion_txt_btn2 = ctx.getText(R.string.test02_about_txt_btn2).toString();
                    informacion_txt_url2 = ctx.getText(R.string.test02_about_url_btn2).toString();
                    resourceIconDrawable = R.drawable.test02_amsler_ico;
                    break;
                case DALTONISME:
                    titulo = ctx.getText(R.string.test04_titulo).toString();
                    tipoTest = Constants.TEST_TIPO_EXERCICI;
                    binocular = true;
                    informacion = ctx.getText(R.string.test04_about).toString();
                    instrucciones = ctx.getText(R.string.test04_instruc).toString();
                    informacion_txt_btn1 = ctx.getText(R.string.test04_about_txt_btn1).toString();
                    informacion_txt_url1 = ctx.getText(R.string.test04_about_url_btn1).toString();
                    informacion_txt_btn2 = ctx.getText(R.string.test04_about_txt_btn2).toString();
                    informacion_txt_url2 = ctx.getText(R.string.test04_about_url_btn2).toString();
                    resourceIconDrawable = R.drawable.test04_daltonisme_ico;
                    break;
                case OJOMAGICO:
                    titulo = ctx.getText(R.string.test06_titulo).toString();
                    tipoTest = Constants.TEST_OJOMAGICO;
                    binocular = true;
                    informacion = ctx.getText(R.string.test06_about).toString();
                    instrucciones = ctx.getText(R.string.test06_instruc).toString();
                    informacion_txt_btn1 = ctx.getText(R.string.test06_about_txt_btn1).toString();
                    informacion_txt_url1 = ctx.getText(R.string.test06_about_url_btn1).toString();
                    informacion_txt_btn2 = ctx.getText(R.string.test06_about_txt_btn2).toString();
                    informacion_txt_url2 = ctx.getText(R.string.test06_about_url_btn2).toString();
                    resourceIconDrawable = R.drawable.test06_ojo_magico_ico;
                    break;
                case CUESTIONARIO:
                    titulo = ctx.getText(R.string.test_cuestionario_titulo).toString();
                    tipoTest = Constants.TEST_CUESTIONARIO;
                    binocular = true;
                    informacion = ctx.getText(R.string.test_cuestionario_about).toString();
                    instrucciones = "" + ctx.getText(R.string.test_cuestionario_instruc);
                    informacion_txt_btn1 = ctx.getText(R.string.test_cuestionario_about_txt_btn1).toString();
                    informacion_txt_url1 = ctx.getText(R.string.test_cuestionario_about_url_btn1).toString();
                    informacion_txt_btn2 = ctx.getText(R.string.test_cuestionario_about_txt_btn2).toString();
                    informacion_txt_url2 = ctx.getText(R.string.test_cuestionario_about_url_btn2).toString();
                    resourceIconDrawable = R.drawable.test08_cuestionario_ico;
                    break;
                case CUESTIONARIO_IMG:
                    titulo = ctx.getText(R.string.test_cuestionario_img_titulo).toString();
                    tipoTest = Constants.TEST_CUESTIONARIO_IMG;
                    binocular = true;
                    informacion = ctx.getText(R.string.test_cuestionario_img_about).toString();
                    instrucciones = ""+ ctx.getText(R.string.test_cuestionario_img_instruc);
                    informacion_txt_btn1 = ctx.getText(R.string.test_cuestionario_img_about_txt_btn1).toString();
                    informacion_txt_url1 = ctx.getText(R.string.test_cuestionario_img_about_url_btn1).toString();
                    informacion_txt_btn2 = ctx.getText(R.string.test_cuestionario_img_about_txt_btn2).toString();
                    informacion_txt_url2 = ctx.getText(R.string.test_cuestionario_img_about_url_btn2).toString();
                    resourceIconDrawable = R.drawable.test07_cuestionario_ico_img;
                    break;
            }
        }
    }

    /**
     * All the available tests. Here you can add the name of a test to have it available.
     * The name also has to appear in the nombreTestAint(), testSegunId() and nombreTestAString() methods.
     */
    public static enum NombresDeTest implements Parcelable {
        /**
         * Declaration order matters, because ordinal() is what writeToParcel stores and
         * createFromParcel reads back, and getNext walks this order; inserting a constant shifts
         * both. A new test also needs a case in the constructor, nombreTestAint, testSegunId and
         * nombreTestAString, or it gets default fields, 0, null and "¿?" respectively.
         */
        NINGUNO, DUOCROM, ASTIGMATISMO, CAMPOVISUAL, AMSLER, DALTONISME, OJOMAGICO, CUESTIONARIO, CUESTIONARIO_IMG;
        public static final Parcelable.Creator<NombresDeTest> CREATOR = new Parcelable.Creator<NombresDeTest>() {
            public NombresDeTest createFromParcel(Parcel in) {
                // Expects an int written by writeToParcel; the value indexes values() directly, so
                // anything outside 0 to 8 throws ArrayIndexOutOfBoundsException.
                return NombresDeTest.values()[in.readInt()];
            }

            public NombresDeTest[] newArray(int size) {
                return new NombresDeTest[size];
            }
        };

        public int describeContents() {
            // Zero tells the Parcelable framework that the written form holds no file descriptors;
            // only a single int is written.
            return 0;
        }

        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(ordinal());
        }

        /**
         * For example, AMSLER (ordinal 4) gives DALTONISME and NINGUNO gives DUOCROM, while
         * CUESTIONARIO_IMG, the last constant, gives null, so a caller iterating with this must
         * stop on null.
         */
        public NombresDeTest getNext() {
            // null after the last test
            return this.ordinal() < NombresDeTest.values().length - 1
                    ? NombresDeTest.values()[this.ordinal() + 1]
                    : null;
        }

        /**
         * Produces the numeric ID that the questionnaire activities pass to insertResult. NINGUNO
         * matches no case and gets 0. The values currently equal the ordinals but come from this
         * switch, not from ordinal().
         */
        public int nombreTestAint() {
            int nombre = 0;
            switch (this) {
                case DUOCROM:
                    nombre = 1;
                    break;
                case ASTIGMATISMO:
                    nombre = 2;
                    break;
                case CAMPOVISUAL:
                    nombre = 3;
                    break;
                case AMSLER:
                    nombre = 4;
                    break;
                case DALTONISME:
                    nombre = 5;
                    break;
                case OJOMAGICO:
                    nombre = 6;
                    break;
                case CUESTIONARIO:
                    nombre = 7;
                    break;
                case CUESTIONARIO_IMG:
                    nombre = 8;
                    break;

            }
            return nombre;
        }

        /**
         * Inverse of nombreTestAint for 1 to 8, e.g. 7 gives CUESTIONARIO. Any other id, including
         * the 0 that NINGUNO produces, gives null rather than NINGUNO, so NINGUNO does not survive
         * a round trip.
         */
        public static NombresDeTest testSegunId(int id) {
            NombresDeTest objTest = null;
            switch (id) {
                case 1:
                    objTest = DUOCROM;
                    break;
                case 2:
                    objTest = ASTIGMATISMO;
                    break;
                case 3:
                    objTest = CAMPOVISUAL;
                    break;
                case 4:
                    objTest = AMSLER;
                    break;
                case 5:
                    objTest = DALTONISME;
                    break;
                case 6:
                    objTest = OJOMAGICO;
                    break;
                case 7:
                    objTest = CUESTIONARIO;
                    break;
                case 8:
                    objTest = CUESTIONARIO_IMG;
                    break;
            }
            return objTest;
        }

        public String nombreTestAString() {
            // Fixed Spanish labels that do not come from resources; NINGUNO keeps this
            // placeholder.
            String nombre = "¿?";
            switch (this) {
                case DUOCROM:
                    nombre = "Duocrom";
                    break;
                case ASTIGMATISMO:
                    nombre = "Astigmatismo";
                    break;
                case CAMPOVISUAL:
                    nombre = "Campo Visual";
                    break;
                case AMSLER:
                    nombre = "Amsler";
                    break;
                case DALTONISME:
                    nombre = "Daltonismo";
                    break;
                case OJOMAGICO:
                    nombre = "Ojo Magico";
                    break;
                case CUESTIONARIO:
                    nombre = "Cuestionario S/N";
                    break;
                case CUESTIONARIO_IMG:
                    nombre = "Cuestionario IMGs";
                    break;

            }
            return nombre;
        }
    }

    /**
     * Returns the esNen flag passed to the constructor, or false when the empty constructor was
     * used.
     */
    public boolean esInfantil() {
        return testInfantil;
    }

    public int getResourceIconDrawable() {
        return resourceIconDrawable;
    }

    /**
     * Replaces the icon the constructor chose; no other field is touched.
     */
    public void setResourceIconDrawable(int resourceID) {
        this.resourceIconDrawable = resourceID;
    }

}
