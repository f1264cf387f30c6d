/*
 * Shows bus search results for a BusRequest received from the launching intent. onCreate reads the
 * request from the extra keyed by the BusRequest class name. It then sets up a toolbar whose
 * button acts as back, hides the message bar and places a FragmentListWentBus built from that
 * request in the container. Back presses pop the fragment back stack before leaving the activity,
 * and the request is written to and read from the saved state under the same key.
 */
package ftc.com.findtaxisystem.servicebus;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.servicebus.fragment.FragmentListWentBus;
import ftc.com.findtaxisystem.servicebus.model.BusRequest;
import ftc.com.findtaxisystem.serviceflight.domestic.dialog.DialogExpire;
import ftc.com.findtaxisystem.util.FragmentNavigator;
import ftc.com.findtaxisystem.view.Toolbar.Toolbar;
import ftc.com.findtaxisystem.view.msgbar.MessageBar;

public class ActivityMainBus extends AppCompatActivity {

    /**
     * Search criteria handed to the results list; it stays null when the launching intent has no
     * extra under the BusRequest class name.
     */
    private BusRequest domesticRequest;


    /**
     * Must run after onCreate has read domesticRequest, because the list fragment is created with
     * whatever value the field holds at that moment.
     */
    private void initialComponentActivity() {
        setupToolbar();
        MessageBar messageBar = findViewById(R.id.mb_message_bar);
        messageBar.hide();

        FragmentNavigator.showFragment(getSupportFragmentManager(), FragmentListWentBus.newInstance(domesticRequest), R.id.container);

    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setLogo(R.string.title_bus_results);
        toolbar.setCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void showExpireTime() {
        DialogExpire expireTimeDialog = new DialogExpire();
        expireTimeDialog.show(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                while (getSupportFragmentManager().getBackStackEntryCount() >= 1) {
                    getSupportFragmentManager().popBackStackImmediate();
                }
                expireTimeDialog.dismiss();
                timer();

            }
        });
    }

    private void timer() {
        CountDownTimer countDownTimer = new CountDownTimer(15 * 60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                showExpireTime();
            }
        };
        countDownTimer.start();
    }

    @Override
    public void onBackPressed() {
        // Pops one fragment when the back stack has any, otherwise lets the default handling close
        // the activity; if either call throws, the activity is finished instead.
        try {

            if (getSupportFragmentManager().getBackStackEntryCount() != 0) {
                getSupportFragmentManager().popBackStack();
            } else {
                super.onBackPressed();
            }
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_air_flight_main);

        // The extra is keyed by the BusRequest class name, the same key used for the saved state
        // below.
        if (getIntent().hasExtra(BusRequest.class.getName())) {
            domesticRequest = (BusRequest) getIntent().getExtras().getSerializable(BusRequest.class.getName());
        }


        initialComponentActivity();

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // This runs after onCreate, so the restored value reaches the field but not the fragment
        // already created there.
        domesticRequest = (BusRequest) savedInstanceState.getSerializable(BusRequest.class.getName());
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the current request, possibly null, under the same class-name key that
        // onRestoreInstanceState reads back.
        if (outState != null) {
            outState.putSerializable(BusRequest.class.getName(), domesticRequest);
        }
        super.onSaveInstanceState(outState);
    }
}
