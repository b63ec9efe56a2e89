/*
 * Legal notice screen that shows a layout with a close button. The activity itself listens for
 * clicks and finishes on any click it receives, closing the screen.
 */
package es.callevik.android.barraquer.activities.info;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import es.callevik.android.barraquer.R;
import es.callevik.android.barraquer.activities.base.InfoGenericActivity;

public class NotaLegalActivity extends InfoGenericActivity implements View.OnClickListener
{

    private Button ly_notaLegalCerrar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        showHomeUp = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_nota_legal);

        setUpControls();
    }


    protected void setUpControls() {

        // Keeps the soft keyboard hidden when this window is shown.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        ly_notaLegalCerrar = (Button) findViewById(R.id.ly_nota_legal_cerrar);

        // Set a click listener for the button


        ly_notaLegalCerrar.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {

        // No view check is done, because only the close button registers this listener.
        finish();

    }
}
