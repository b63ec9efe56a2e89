/*
 * Measures how far the user turns the device. Accelerometer and magnetometer readings are smoothed
 * and turned into a compass heading in whole degrees, which is compared with a reference heading
 * taken when the start button is pressed. Each sensor event updates the displayed difference. The
 * next click on the button or the screen plays a sound, stores the last difference with the side
 * through ResultsSql, and closes the activity with RESULT_OK. Sensors are registered in onStart
 * and released in onStop, and the sensor state lives in static fields shared by every instance.
 */
package es.callevik.android.barraquer.activities.test;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import es.callevik.android.barraquer.DB.ResultsSql;
import es.callevik.android.barraquer.R;
import es.callevik.android.barraquer.activities.base.Constants;
import es.callevik.android.barraquer.activities.base.TestGenericAct;

import java.util.List;

public class TestCompassAct extends TestGenericAct implements SensorEventListener, View.OnClickListener {

    private ImageView ly_test_compass_iv;
    private Button ly_test_compass_start;
    private View ly_pantalla;
    private TextView capcelera, graus;
    private int soundID;
    private boolean loaded;
    private SoundPool soundPool;
    /**
     * actualGraus is the latest heading in 0..359; tara is the heading captured when the test
     * starts.
     */
    private int actualGraus = 0, tara = 0;
    /**
     * Latest unsigned distance from tara, in 0..180; this is the value saved when the reading
     * ends.
     */
    private int diferencia;
    private boolean calibrant = false, testIniciat = false;
    private ResultsSql dbResults;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.ly_test_camp_visual);

        setUpControls();
        setUpListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        dbResults = new ResultsSql(db);
    }

    @Override
    protected void onPause() {
        dbResults = null;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        soundPool.release();
        super.onDestroy();
    }

    private void setUpControls(){
        capcelera = (TextView) findViewById(R.id.test_campov_titulo_area_txt);
        graus = (TextView) findViewById(R.id.graus);
        ly_test_compass_start = (Button) findViewById(R.id.ly_test_compass_start);
        ly_pantalla = findViewById(R.id.test_campov_pantalla);

        //Creamos el objeto para que el volumen sea posible de ajustar
        //con los botones de volumen.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // At most 10 simultaneous streams on the music stream. The same sound marks both the start
        // and the end of the test.
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        loaded = true;

        soundID = soundPool.load(this, R.raw.sound1, 1);

        ly_test_compass_iv = (ImageView) findViewById(R.id.ly_test_compass_iv);
        // The side chooses both the picture and the header text.
        if(side == Constants.Side.LEFT){
            ly_test_compass_iv.setImageResource(R.drawable.person_test_above_left);
            capcelera.setText(R.string.txtCampoVisual_izq);
        }else{
            ly_test_compass_iv.setImageResource(R.drawable.person_test_above_right);
            capcelera.setText(R.string.txtCampoVisual_der);
        }
    }

    private void setUpListeners(){
        ly_test_compass_start.setOnClickListener(this);
        ly_pantalla.setOnClickListener(this);
    }

    /**
     * finLectura is checked first, so the click that starts the test doesn't also end it. After
     * the start, any click on the button or the screen ends the test; before it, clicks on the
     * screen do nothing.
     */
    @Override
    public void onClick(View v) {
        if(testIniciat){
            finLectura();
        }
        if(v.equals(ly_test_compass_start) && !testIniciat){
            testIniciat = true;
            // The current heading becomes the zero from which every later difference is measured.
            tara = actualGraus;
            ly_test_compass_start.setText(getResources().getString(R.string.finalitzar));
            playSound();
        }
    }

    /**
     * Plays the end sound and, unless calibrant is set, saves diferencia as the result under the
     * side's name and closes the activity.
     */
    private void finLectura(){
        playSound();
        if(!calibrant){
            dbResults.insertResult(
                    currentUser.idUser,
                    System.currentTimeMillis(),
                    test.nomTest.nombreTestAint(),
                    side.name(),
                    ""+diferencia,
                    "");
            Intent i = new Intent();
            setResult(RESULT_OK, i);
            finish();
        }

    }

    /**
     * Scales playback by the ratio of the music volume to its maximum; for example, 5 of 15 plays
     * at 0.33 on both channels, with priority 1, no loop and normal rate.
     */
    private void playSound(){
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // Càlcul de l'indicador del volumen actual
        float actualVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float volume = actualVolume / maxVolume;
        if (loaded) {
            soundPool.play(soundID, volume, volume, 1, 0, 1f);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // Picks the first accelerometer and the first magnetometer found. Any exception while
            // looking them up or registering listeners unregisters both.
            sensorMgr = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            sensors = sensorMgr.getSensorList(Sensor.TYPE_ACCELEROMETER);
            if (sensors.size() > 0) {
                sensorGrav = sensors.get(0);
            }

            sensors = sensorMgr.getSensorList(Sensor.TYPE_MAGNETIC_FIELD);
            if (sensors.size() > 0) {
                sensorMag = sensors.get(0);
            }

            sensorMgr.registerListener(this, sensorGrav,
                    SensorManager.SENSOR_DELAY_UI);
            sensorMgr.registerListener(this, sensorMag,
                    SensorManager.SENSOR_DELAY_UI);
        } catch (Exception e) {
            desRegistra();
        }
    }
    /**
     * Nulls sensorMgr so that a second call does nothing. Errors while unregistering are printed
     * and not rethrown.
     */
    protected void desRegistra() {
        try {
            if (sensorMgr != null) {
                sensorMgr.unregisterListener(this, sensorGrav);
                sensorMgr.unregisterListener(this, sensorMag);
                sensorMgr = null;
            }
        } catch (Exception ex2) {
            ex2.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        desRegistra();
    }
    /**
     * grav and mag keep the smoothed readings between events; rotation and orientation receive the
     * output of SensorManager.
     */
    private static final float[] grav = new float[3];
    private static final float[] mag = new float[3];
    private static final float[] rotation = new float[9];
    private static final float[] orientation = new float[3];

    private static float smoothed[] = new float[3];

    private static SensorManager sensorMgr = null;
    private static List<Sensor> sensors;
    private static Sensor sensorGrav;
    private static Sensor sensorMag;
    private static double floatBearing = 0;


    /**
     * Smoothing weight: each sample moves the stored value 15% of the way toward itself.
     */
    static final float ALPHA = 0.15f;

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            smoothed = lowPass(event.values, grav);
            grav[0] = smoothed[0];
            grav[1] = smoothed[1];
            grav[2] = smoothed[2];

        } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            smoothed = lowPass(event.values, mag);
            mag[0] = smoothed[0];
            mag[1] = smoothed[1];
            mag[2] = smoothed[2];
        }
        // Runs on every event from either sensor and combines the latest smoothed pair. Until both
        // sensors have reported, one of the two arrays still holds zeros.
        SensorManager.getRotationMatrix(rotation, null, grav, mag);
        SensorManager.getOrientation(rotation, orientation);
        floatBearing = orientation[0]; // orientation contains: azimuth, pitch
        // and roll
        floatBearing = Math.toDegrees(floatBearing);
        // Shifts the azimuth from -180..180 to 0..359: -90 becomes 270 and 45 becomes 405 % 360 =
        // 45. The int cast truncates before the modulo.
        actualGraus = ((int) (floatBearing + 360) % 360);

        diferencia = diferenciaEntreDosAngles1(actualGraus, tara);
        graus.setText(diferencia+"");
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        if (sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            if (accuracy == SensorManager.SENSOR_STATUS_UNRELIABLE) {
                Log.w("COMPASS", "Compass data unreliable");
            }
        }
    }

    // Filtre passa-baix per suavitzar les lectures dels sensors
    protected float[] lowPass(float[] input, float[] output) {
        // Updates output in place and returns the same array. For example, a stored 0 and a sample
        // of 10 give 1.5, and a second 10 gives 2.775. A null output returns the input unchanged.
        if (output == null)
            return input;

        for (int i = 0; i < input.length; i++) {
            output[i] = output[i] + ALPHA * (input[i] - output[i]);
        }
        return output;
    }

    /**
     * Returns the shortest unsigned angle between two headings, in 0..180. For 10 and 350: 10 +
     * 180 - 350 = -160, then (-160 % 360 + 360) % 360 = 200, and |200 - 180| = 20.
     */
    private int diferenciaEntreDosAngles1(int angle1, int angle2){
        int difference;
        // el modul de Java pot ser negatiu: el portem a 0..359 abans de restar 180
        difference= Math.abs((((angle1 +180 - angle2) % 360 + 360) % 360) - 180);
        return difference;
    }

    /**
     * Returns the signed difference folded into -180..180 by adding or subtracting 360: 10 - 350 =
     * -340 becomes 20, and 350 - 10 = 340 becomes -20.
     */
    private int diferenciaEntreDosAngles2(int angle1, int angle2){
        int difference = angle1 - angle2;
        while (difference < -180) difference += 360;
        while (difference > 180) difference -= 360;
        return(difference);
    }
}
