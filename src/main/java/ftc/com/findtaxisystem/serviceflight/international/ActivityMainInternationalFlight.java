/*
 * Host activity for the international flight screen: it reads an InternationalFlightRequest from
 * the launching intent, sets up the toolbar and hides the message bar, and places
 * InternationalFlightFragment into the child container. The request is written to the saved state
 * and read back on restore. Back presses first pop the fragment back stack and only close the
 * activity when the stack is empty.
 */
package ftc.com.findtaxisystem.serviceflight.international;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.serviceflight.international.model.InternationalFlightRequest;
import ftc.com.findtaxisystem.view.Toolbar.Toolbar;
import ftc.com.findtaxisystem.view.msgbar.MessageBar;

import ftc.com.findtaxisystem.util.FragmentNavigator;

import fragment.InternationalFlightFragment;

public class ActivityMainInternationalFlight extends AppCompatActivity {

    private InternationalFlightRequest request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.z_base_activity_main);

        // Without this extra, request stays null and the fragment is created with null.
        if (getIntent().hasExtra(InternationalFlightRequest.class.getName())) {
            request = (InternationalFlightRequest) getIntent().getExtras().getSerializable(InternationalFlightRequest.class.getName());
        }

        setupViews();
    }

    private void setupViews() {
        setupToolbar();
        ((MessageBar) findViewById(R.id.messageBar)).hide();
        // Adds the fragment only when none was restored into the container. onCreate runs before
        // onRestoreInstanceState, so the request handed over here comes from the intent.
        if (getSupportFragmentManager().findFragmentById(R.id.frameLayoutChild) == null) {
            // Builds the fragment with the request read in onCreate and puts it in the child
            // frame.
            FragmentNavigator.replace(getSupportFragmentManager(), InternationalFlightFragment.newInstance(request), R.id.frameLayoutChild);
        }
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setLogo(R.string.service_flight360);
        toolbar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toolbar back button goes through the same back-stack handling as the system
                // back key.
                onBackPressed();
            }
        });

    }

    @Override
    public void onBackPressed() {
        try {
            // Pops one fragment per back press while any fragment is on the back stack.
            if (getSupportFragmentManager().getBackStackEntryCount() != 0) {
                getSupportFragmentManager().popBackStack();
            } else {
                super.onBackPressed();
            }
        } catch (Exception e) {
            // If popping or the default back handling throws, the activity is closed instead.
            finish();
        }
    }

    // ****************************************** TO______S A V E ______I N S T A N C E ******************************************

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            // Saved under the class name key, the same key onCreate reads from the intent.
            outState.putSerializable(InternationalFlightRequest.class.getName(), request);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Runs after onCreate, so it replaces the intent value with the saved one, but the
        // fragment has already been created by then.
        request = (InternationalFlightRequest) savedInstanceState.getSerializable(InternationalFlightRequest.class.getName());
        super.onRestoreInstanceState(savedInstanceState);
    }
}
