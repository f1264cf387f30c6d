/*
 * Hosts the train result list. onCreate reads the search request from the Intent, sets up the
 * toolbar and the list fragment, and starts a countdown that shows the expiry dialog when it runs
 * out. Later screens stack on the fragment back stack, which onBackPressed unwinds one entry at a
 * time. The timer lives from onCreate to onDestroy, and the dialog's button closes the whole
 * activity.
 */
package ftc.com.findtaxisystem.servicetrain;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.serviceflight.domestic.dialog.DialogExpire;
import ftc.com.findtaxisystem.servicetrain.fragment.FragmentListWentTrain;
import ftc.com.findtaxisystem.servicetrain.model.SearchTrainRequest;
import ftc.com.findtaxisystem.util.FragmentNavigator;
import ftc.com.findtaxisystem.view.Toolbar.Toolbar;
import ftc.com.findtaxisystem.view.msgbar.MessageBar;

/**
 * Shows the trains for the SearchTrainRequest passed in the launching Intent under the
 * SearchTrainRequest class name as key. After 15 minutes the results are taken as stale and the
 * expiry dialog sends the user back to the list's start.
 */
public class ActivityMainTrain extends AppCompatActivity {

    private SearchTrainRequest searchTrainRequest;
    private CountDownTimer countDownTimer;

    private void initialComponentActivity(Bundle savedInstanceState) {
        setupToolbar();
        MessageBar messageBar = findViewById(R.id.messageBar);
        messageBar.hide();

        // Added only on a first creation: after a configuration change the fragment manager
        // restores the list by itself, and adding it again would stack a second copy.
        if (savedInstanceState == null) FragmentNavigator.addFragment(getSupportFragmentManager(), FragmentListWentTrain.newInstance(searchTrainRequest), R.id.place_holder);
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setLogo(R.string.service_train360);
        toolbar.setCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void showExpireTime() {
        final DialogExpire dialogExpire = new DialogExpire();
        dialogExpire.show(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogExpire.dismiss();
                finish();
            }
        });
    }

    private void timer() {
        // 15 * 60 * 1000 = 900000 ms in all, ticking each second; onTick does nothing, so only
        // onFinish matters. A recreated activity starts a fresh count.
        countDownTimer = new CountDownTimer(15 * 60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // No dialog is shown when the activity is already closing.
                if (!isFinishing()) showExpireTime();
            }
        }.start();
    }

    @Override
    public void onBackPressed() {
        // One fragment per back press; the activity closes once only the list is left.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_train);

        if (getIntent().hasExtra(SearchTrainRequest.class.getName())) {
            // When the extra is absent, searchTrainRequest stays null and is passed to the
            // fragment as null.
            searchTrainRequest = getIntent().getExtras().getParcelable(SearchTrainRequest.class.getName());
        }
        initialComponentActivity(savedInstanceState);
        timer();
    }

    @Override
    protected void onDestroy() {
        // Cancelling here keeps onFinish from opening a dialog for a destroyed activity.
        if (countDownTimer != null) countDownTimer.cancel();
        super.onDestroy();
    }
}
