/*
 * Eye bank form screen: it inflates a layout with fields for name, surname, address parts, town,
 * phone and e-mail, plus an OK button, and keeps a reference to each view. The activity implements
 * View.OnClickListener, and its onClick only compares the clicked view with the OK button.
 */
package es.callevik.android.barraquer.activities.info;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import es.callevik.android.barraquer.R;
import es.callevik.android.barraquer.activities.base.InfoGenericActivity;

public class BancoOjosFormActivity extends InfoGenericActivity implements View.OnClickListener{

    private EditText ly_form_banco_ojos_nombre;
    private EditText ly_form_banco_ojos_apellido;
    private EditText ly_form_banco_ojos_domicilio;
    private EditText ly_form_banco_ojos_numero;
    private EditText ly_form_banco_ojos_piso;
    private EditText ly_form_banco_ojos_puerta;
    private EditText ly_form_banco_ojos_poblacion;
    private EditText ly_form_banco_ojos_telefono;
    private EditText ly_form_banco_ojos_mail;
    private Button ly_form_banco_ojos_ok;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_form_banco_ojos);

        setUpControls();
    }


    /**
     * Each lookup casts the result of findViewById. An id whose view has a different type throws
     * ClassCastException, and an id missing from ly_form_banco_ojos leaves its field null.
     */
    protected void setUpControls() {

        ly_form_banco_ojos_nombre = (EditText) findViewById(R.id.ly_form_banco_ojos_nombre);
        ly_form_banco_ojos_apellido = (EditText) findViewById(R.id.ly_form_banco_ojos_apellido);
        ly_form_banco_ojos_domicilio = (EditText) findViewById(R.id.ly_form_banco_ojos_domicilio);
        ly_form_banco_ojos_numero = (EditText) findViewById(R.id.ly_form_banco_ojos_numero);
        ly_form_banco_ojos_piso = (EditText) findViewById(R.id.ly_form_banco_ojos_piso);
        ly_form_banco_ojos_puerta = (EditText) findViewById(R.id.ly_form_banco_ojos_puerta);
        ly_form_banco_ojos_poblacion = (EditText) findViewById(R.id.ly_form_banco_ojos_poblacion);
        ly_form_banco_ojos_telefono = (EditText) findViewById(R.id.ly_form_banco_ojos_telefono);
        ly_form_banco_ojos_mail = (EditText) findViewById(R.id.ly_form_banco_ojos_mail);
        ly_form_banco_ojos_ok = (Button) findViewById(R.id.ly_form_banco_ojos_ok);


    }

    @Override
    public void onClick(View v) {

        // View does not override equals, so only the exact button instance matches.
        if(v.equals( ly_form_banco_ojos_ok)) {

        }

    }


}
