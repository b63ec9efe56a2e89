/*
 * Runs a colour-ordering test. Nine coloured pieces are laid out in a shuffled column on the
 * right, and the user drags each one into one of nine free holes in a column on the left, below a
 * fixed starting hole. A touch on a piece records which piece was grabbed and where. The
 * container's listener then moves the piece with the finger, and on release checkDrop either fills
 * the hole under the finger or the piece snaps back. Each piece's tag (1 to 9) is copied into the
 * hole it fills, and once all nine are placed the finish button appears and the score from puntuar
 * is stored through ResultsSql. setUpControls must run before inicialitzarPantalla, because the
 * latter uses the views and the shared lp that it creates.
 */
package es.callevik.android.barraquer.activities.test;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;

import es.callevik.android.barraquer.DB.ResultsSql;
import es.callevik.android.barraquer.R;
import es.callevik.android.barraquer.activities.base.TestGenericAct;

import java.util.ArrayList;
import java.util.Collections;

public class TestColorsAct extends TestGenericAct implements View.OnTouchListener, View.OnClickListener {

    ViewGroup container;
    ImageView imageDrop, imageDrop1, imageDrop2, imageDrop3, imageDrop4, imageDrop5, imageDrop6, imageDrop7, imageDrop8, imageDrop9;
    ImageView image1, image2, image3, image4, image5, image6, image7, image8, image9;
    /**
     * The nine draggable pieces: index i holds image i+1, which carries tag i+1, and that tag
     * names its colour.
     */
    private ImageView[] targets;
    /**
     * Ten drop slots. Slot 0 starts filled with the starting colour and tag 0, and any other slot
     * takes the tag of the piece dropped on it.
     */
    private ImageView[] holes;
    private ImageView selectedItem = null;
    /**
     * Finger position inside the piece at ACTION_DOWN. It is subtracted while dragging so the
     * piece's corner doesn't jump to the finger.
     */
    private int offset_x = 0;
    private int offset_y = 0;
    /**
     * Layout params the grabbed piece had before the drag, restored when it is released outside a
     * free hole.
     */
    ViewGroup.LayoutParams imageParams;
    /**
     * One params object shared by every drag. posicionarTargets sizes it to a piece so a dragged
     * piece keeps its size, and only its x and y change while moving.
     */
    AbsoluteLayout.LayoutParams lp;
    Button ly_test_color_finalitzar, ly_test_color_reset;
    private Drawable rana, flor, rana2;
    Rect selectRect;
    /**
     * Set by a piece's ACTION_DOWN; while it is false the container ignores moves and releases.
     */
    Boolean touchFlag = false;
    /**
     * Last finger position during a drag, in container coordinates, hit-tested against the holes
     * on release.
     */
    int crashX;
    int crashY;
    int[] dropArray;
    Rect dropRect;
    /**
     * Set by checkDrop when the piece landed in a hole, then read and cleared on release to decide
     * whether the piece snaps back.
     */
    boolean dropFlag = false;
    /**
     * Pieces still to place. It starts at nine and falls by one per successful drop; at 0 the
     * finish button is shown.
     */
    private int fitxesPerPosicionar;
    /**
     * Parallel to holes; a true entry refuses any further drop.
     */
    private boolean[] holeOcupat;
    private ResultsSql dbResults;
    /**
     * Background of empty holes: blue when esNen is set, white otherwise.
     */
    private int colorFons;
    int rightX, leftX, topy, bottomY;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.ly_test_colors);

        setUpControls();
        inicialitzarPantalla();
        listeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilt from the inherited db on every resume and cleared on pause, so the finish
        // handler uses the instance of the current foreground period.
        dbResults = new ResultsSql(db);
    }

    @Override
    protected void onPause() {
        dbResults = null;
        super.onPause();
    }

    /**
     * Starts or restarts a round, and is also the reset action. Fresh arrays free every hole
     * except hole 0, the piece count returns to nine, and both columns are laid out again with a
     * new shuffle.
     */
    private void inicialitzarPantalla(){
        holes = new ImageView[10];
        targets = new ImageView[9];
        holeOcupat = new boolean[holes.length];
        createTargetsAndHoles();
        fitxesPerPosicionar = targets.length;
        // A tap with no drag hit-tests the previous gesture's point, so it is cleared here and
        // can't drop a piece into a hole that the reset freed.
        crashX = 0;
        crashY = 0;
        posicionarTargets();
        posicionarHoles();
        ly_test_color_finalitzar.setVisibility(View.INVISIBLE);
    }

    private void createTargetsAndHoles(){
        holes[0] = imageDrop;
        holes[1] = imageDrop1;
        holes[2] = imageDrop2;
        holes[3] = imageDrop3;
        holes[4] = imageDrop4;
        holes[5] = imageDrop5;
        holes[6] = imageDrop6;
        holes[7] = imageDrop7;
        holes[8] = imageDrop8;
        holes[9] = imageDrop9;

        // Hole 0 holds the fixed starting colour, so it is marked full and can never take a piece.
        holeOcupat[0] = true;

        image1.setBackgroundColor(getResources().getColor(R.color.testColors_c1));
        image2.setBackgroundColor(getResources().getColor(R.color.testColors_c2));
        image3.setBackgroundColor(getResources().getColor(R.color.testColors_c3));
        image4.setBackgroundColor(getResources().getColor(R.color.testColors_c4));
        image5.setBackgroundColor(getResources().getColor(R.color.testColors_c5));
        image6.setBackgroundColor(getResources().getColor(R.color.testColors_c6));
        image7.setBackgroundColor(getResources().getColor(R.color.testColors_c7));
        image8.setBackgroundColor(getResources().getColor(R.color.testColors_c8));
        image9.setBackgroundColor(getResources().getColor(R.color.testColors_c9));

        targets[0]=image1;
        targets[1]=image2;
        targets[2]=image3;
        targets[3]=image4;
        targets[4]=image5;
        targets[5]=image6;
        targets[6]=image7;
        targets[7]=image8;
        targets[8]=image9;

        if(esNen){
            colorFons = Color.BLUE;
        }else{
            colorFons = Color.WHITE;
        }
    }

    //Funcion de setUpControls
    private void setUpControls() {

        container = (ViewGroup) findViewById(R.id.container);

        imageDrop  = (ImageView) findViewById(R.id.imageDrop);
        imageDrop1 = (ImageView) findViewById(R.id.imageDrop1);
        imageDrop2 = (ImageView) findViewById(R.id.imageDrop2);
        imageDrop3 = (ImageView) findViewById(R.id.imageDrop3);
        imageDrop4 = (ImageView) findViewById(R.id.imageDrop4);
        imageDrop5 = (ImageView) findViewById(R.id.imageDrop5);
        imageDrop6 = (ImageView) findViewById(R.id.imageDrop6);
        imageDrop7 = (ImageView) findViewById(R.id.imageDrop7);
        imageDrop8 = (ImageView) findViewById(R.id.imageDrop8);
        imageDrop9 = (ImageView) findViewById(R.id.imageDrop9);

        image1 = (ImageView) findViewById(R.id.img1);
        image2 = (ImageView) findViewById(R.id.img2);
        image3 = (ImageView) findViewById(R.id.img3);
        image4 = (ImageView) findViewById(R.id.img4);
        image5 = (ImageView) findViewById(R.id.img5);
        image6 = (ImageView) findViewById(R.id.img6);
        image7 = (ImageView) findViewById(R.id.img7);
        image8 = (ImageView) findViewById(R.id.img8);
        image9 = (ImageView) findViewById(R.id.img9);

        image1.setOnTouchListener(this);
        image2.setOnTouchListener(this);
        image3.setOnTouchListener(this);
        image4.setOnTouchListener(this);
        image5.setOnTouchListener(this);
        image6.setOnTouchListener(this);
        image7.setOnTouchListener(this);
        image8.setOnTouchListener(this);
        image9.setOnTouchListener(this);

        // The 80 by 80 size and the 50,50 position are placeholders, replaced in posicionarTargets
        // and on every move.
        lp = new AbsoluteLayout.LayoutParams(80, 80, 50, 50);

        ly_test_color_finalitzar = (Button) findViewById(R.id.ly_test_color_finalitzar);
        ly_test_color_finalitzar.setVisibility(View.INVISIBLE);

        ly_test_color_reset = (Button) findViewById(R.id.ly_test_color_reset);

        // These drawables are loaded only in esNen mode; otherwise they stay null and the pieces
        // and holes show plain colours.
        if(esNen){
            rana = getResources().getDrawable(R.drawable.rana_black);
            rana2 = getResources().getDrawable(R.drawable.rana_black);
            flor = getResources().getDrawable(R.drawable.flor_80);
        }
    }

    /**
     * Splits the screen height into nine equal slots and stacks one square piece per slot at the
     * right. For a height of 1280: (1280 - 36) / 9 = 138 per slot, giving pieces of 134 px at y =
     * 138*i + 4 and x = width - 268.
     */
    private void posicionarTargets(){
        // Obtenim el tamany de la pantalla
        int maxX = getWindowManager().getDefaultDisplay().getWidth();
        int maxY = getWindowManager().getDefaultDisplay().getHeight();
        // Marge entre imatges en pixels
        int margin = 4;
        // L'altura de la posicio de la imatge (altura_pantalla / numImages)
        int alturaPosicio = Math.round((maxY - targets.length*margin) / targets.length);
        // Assumimos que amplada de la posicio es un quadrat i ajustem altura de la imatge des de l'aplada
        int altTarget = alturaPosicio - margin;
        Log.v("POSICIO", "altura "+ maxY+" altura posicio "+alturaPosicio+" alturaTarget "+altTarget);
        // The drag params get the piece size so that moving a piece through lp doesn't resize it.
        lp.height = altTarget;
        lp.width = altTarget;

        ArrayList<AbsoluteLayout.LayoutParams> posicions = new ArrayList<AbsoluteLayout.LayoutParams>();
        // Calculem la posició de cada imatge (posem a la dreta de la pantalla)
        for(int i=0; i < targets.length; i++){
            AbsoluteLayout.LayoutParams lpT = new AbsoluteLayout.LayoutParams(altTarget, altTarget, 50, 50);
            lpT.y=(altTarget+margin)*i+margin;
            lpT.x=maxX - altTarget*2;
            posicions.add(lpT);
        }
        //shuffle
        Collections.shuffle(posicions);
        for(int i=0; i < targets.length; i++){
            targets[i].setLayoutParams(posicions.get(i));
            targets[i].setVisibility(View.VISIBLE);
            // This tag is the colour number that checkDrop reads and puntuar scores.
            targets[i].setTag(i+1);
            if(esNen){
                targets[i].setImageDrawable(rana);
            }
            targets[i].setScaleType(ImageView.ScaleType.FIT_XY);
            targets[i].invalidate();
        }


    }

    /**
     * Uses the same slot layout for ten holes in a left column. For a height of 1280: (1280 - 40)
     * / 10 = 124 per slot, giving holes of 120 px at x = 120 and y = 124*i + 4, smaller than the
     * pieces.
     */
    private void posicionarHoles(){
        // Obtenim el tamany de la pantalla
        int maxX = getWindowManager().getDefaultDisplay().getWidth();
        int maxY = getWindowManager().getDefaultDisplay().getHeight();
        // Marge entre imatges en pixels
        int margin = 4;
        // L'altura de la posicio de la imatge (altura_pantalla / numImages)
        int alturaPosicio = Math.round((maxY - holes.length*margin) / holes.length);
        // Assumimos que amplada de la posicio es un quadrat i ajustem altura de la imatge des de l'aplada
        int altTarget = alturaPosicio - margin;

        // Calculem la posició de cada forat (posem a l'esquerra de la pantalla)
        for(int i=0; i < holes.length; i++){
            AbsoluteLayout.LayoutParams lpT = new AbsoluteLayout.LayoutParams(altTarget, altTarget, 50, 50);
            lpT.y=(altTarget+margin)*i+margin;
            lpT.x=altTarget;
            holes[i].setLayoutParams(lpT);
            // Hole 0 gets the starting colour and tag 0, so puntuar adds nothing for it. The other
            // holes only get the empty background; their tags from a previous round stay until
            // they are filled again.
            if(i==0){
                holes[i].setBackgroundColor(getResources().getColor(R.color.testColors_c_inicial));
                if(esNen) {
                    holes[i].setImageDrawable(rana2);
                }
                holes[i].setTag(i);
            }else{
                holes[i].setBackgroundColor(colorFons);
                if(esNen) {
                    holes[i].setImageDrawable(flor);
                }
            }
            holes[i].setVisibility(View.VISIBLE);
            holes[i].setScaleType(ImageView.ScaleType.FIT_XY);
        }
    }

    //Funcion listeners
    private void listeners() {

        ly_test_color_finalitzar.setOnClickListener(this);
        ly_test_color_reset.setOnClickListener(this);

        // Receives the moves and the release of a drag that started on a piece. Returning true
        // keeps the gesture here, and its coordinates are the container's, which is why crashX is
        // compared with hole bounds directly.
        container.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (touchFlag) {
                    System.err.println("Display If  Part ::->"+touchFlag);
                    switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        crashX = (int) event.getX();
                        crashY = (int) event.getY();
                        int x_cord = (int) event.getX() - offset_x;
                        int y_cord = (int) event.getY() - offset_y;
                        // The clamp keeps the piece's top-left corner at least 50 px from the
                        // right edge and 10 px from the bottom of the display. There is no lower
                        // bound, so dragging past the left or top edge gives negative positions.
                        int screenWidth = getWindowManager().getDefaultDisplay().getWidth()-50; // Get the Screen-Width for container viewGroup
                        int screenHeight = getWindowManager().getDefaultDisplay().getHeight()-10; // Get the Screen-Height for viewGroup
                        if (x_cord > screenWidth)
                            x_cord = screenWidth;
                        if (y_cord > screenHeight)
                            y_cord = screenHeight;
                        lp.x = x_cord;
                        lp.y = y_cord;
                        selectedItem.setLayoutParams(lp);
                        break;
                    case MotionEvent.ACTION_UP:
                        // checkDrop sets dropFlag, which is read right after, so it must run
                        // first.
                        checkDrop();
                        touchFlag = false;
                        if (dropFlag) {
                            dropFlag = false;
                        } else
                            selectedItem.setLayoutParams(imageParams);
                        break;
                    }
                } else {
                    System.err.println("Display Else Part ::->" + touchFlag);
                }
                return true;
            }


        });
    }

    //Funcion checkDrop. Verifica con cual de los huecos se solapo la Imagen Arrastrada
    private void checkDrop() {
        // Looks for the hole whose bounds strictly contain the release point; a point exactly on
        // an edge misses. A free hole takes the piece and stops the search, and a full hole is
        // skipped. For example, a release at (150, 300) lands in hole 2, which spans x 120..240
        // and y 252..372 when the height is 1280.
        for (int i = 0; i < holes.length ; i++) {
            // Recuperamos image Hole
            ImageView holeIv = holes[i];
            topy = holeIv.getTop();
            leftX = holeIv.getLeft();
            rightX = holeIv.getRight();
            bottomY = holeIv.getBottom();
            if (crashX > leftX &&  crashX < rightX && crashY > topy && crashY < bottomY) {
                if(!holeOcupat[i]){
                    holeOcupat[i] = true;
                    Integer tag = (Integer) selectedItem.getTag();
                    // Inicialitzem el drawable
                    Drawable temp;
                    fitxesPerPosicionar --;
                    Log.v("COLOR", " tag "+selectedItem.getTag());
                    // The tag selects the same colour the piece shows as its background; pieces
                    // only carry tags 1 to 9.
                    switch (tag){
                        case 1: temp = new ColorDrawable(getResources().getColor(R.color.testColors_c1)); break;
                        case 2: temp = new ColorDrawable(getResources().getColor(R.color.testColors_c2)); break;
                        case 3: temp = new ColorDrawable(getResources().getColor(R.color.testColors_c3)); break;
                        case 4: temp = new ColorDrawable(getResources().getColor(R.color.testColors_c4)); break;
                        case 5: temp = new ColorDrawable(getResources().getColor(R.color.testColors_c5)); break;
                        case 6: temp = new ColorDrawable(getResources().getColor(R.color.testColors_c6)); break;
                        case 7: temp = new ColorDrawable(getResources().getColor(R.color.testColors_c7)); break;
                        case 8: temp = new ColorDrawable(getResources().getColor(R.color.testColors_c8)); break;
                        case 9: temp = new ColorDrawable(getResources().getColor(R.color.testColors_c9)); break;
                        default: temp = new ColorDrawable(getResources().getColor(R.color.testColors_c8)); break;
                    }
                    holeIv.setBackgroundDrawable(temp);
                    if(esNen) {
                        holeIv.setImageDrawable(rana2);
                    }
                    holeIv.bringToFront();
                    // puntuar reads this tag to score the hole.
                    holeIv.setTag(tag);
                    dropFlag = true;
                    // The placed piece is hidden but stays in the layout.
                    selectedItem.setVisibility(View.INVISIBLE);
                    break;
                }
            }
        }
        // This check runs after every release, including misses, but the count reaches 0 only on
        // the ninth fill.
        if (fitxesPerPosicionar ==0){
            // Fi de partida
            ly_test_color_finalitzar.setVisibility(View.VISIBLE);
            finalPartida();
        }

    }

    private void finalPartida(){
    }


    /**
     * A touch on a piece starts a drag by recording the grab point, the piece and its current
     * params. Returning false lets the rest of the gesture go to the container's listener.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchFlag = true;
                offset_x = (int) event.getX();
                offset_y = (int) event.getY();
                selectedItem = (ImageView) v;
                selectedItem.setScaleType(ImageView.ScaleType.FIT_XY);
                imageParams = v.getLayoutParams();
                break;
            case MotionEvent.ACTION_UP:
                selectedItem = null;
                touchFlag = false;
                break;
        }
        return false;
    }
    /**
     * The finish button saves a row with the user id, current time, test name, "X" and the score,
     * returns RESULT_OK and closes the activity. The reset button starts a new round in which no
     * piece is placed.
     */
    @Override
    public void onClick(View v) {
        if(v.equals(ly_test_color_finalitzar)){
            dbResults.insertResult(
                    currentUser.idUser,
                    System.currentTimeMillis(),
                    test.nomTest.nombreTestAint(),
                    "X",
                    "" + puntuar(),
                    "");
            Intent i = new Intent();
            setResult(RESULT_OK, i);
            finish();
        }else if(v.equals(ly_test_color_reset)){
            Log.v("RESET", "RESET");
            inicialitzarPantalla();
        }

    }
    // Metode per calcular la puntuació
    private int puntuar(){
        // Sums, over all ten holes, how far each hole's tag is from its index, so the order 1 to 9
        // below hole 0 scores 0 and a higher score is worse. For example, pieces 1 and 2 swapped
        // give |2-1| + |1-2| = 2. Only the finish button calls this, and that button is visible
        // only after nine fills, so every hole then has an Integer tag.
        int resultat = 0;
        for(int i = 0; i < holes.length; i++){
            ImageView iv = holes[i];
            int valor = (Integer) iv.getTag();
            Log.v("COLOR"," forat:"+i+" valor:"+valor);
            resultat = resultat + Math.abs(valor - i);
        }
        return resultat;
    }
}
