/*
 * Base activity for user screens: it turns on the action bar's home-up arrow and keeps the
 * application context for subclasses. Pressing the home item opens DashboardActivity, and every
 * other menu item goes to the parent handler.
 */
package es.callevik.android.barraquer.activities.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

public class UserGenericAct extends BaseActivity {

    private static final String TAG = "UserGenericAct";

    protected Bundle extras;
    protected Context ctx;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before the parent onCreate runs, so the flag is already true during the parent's
        // creation.
        showHomeUp = true;
        super.onCreate(savedInstanceState);

        ctx = getApplicationContext();



    }

    @Override
    protected void onResume() {
        super.onResume();





    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getSupportActionBar().setDisplayHomeAsUpEnabled(showHomeUp);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retVal;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Starts the dashboard without finishing this activity, so this screen stays on
                // the back stack.
                Intent i = new Intent(this, DashboardActivity.class);
                startActivity(i);
                retVal = true;
                break;

            default:
                retVal = super.onOptionsItemSelected(item);
                break;

        }

        return retVal;
    }
}
