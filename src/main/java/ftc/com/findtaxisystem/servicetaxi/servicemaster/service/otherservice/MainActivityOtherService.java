/*
 * Hosts one FragmentTaxiOtherService screen, built from a CheckTaxi or a CreateDeliveryResponse
 * parcelable in the launching intent. onCreate reads whichever extra is present, then ini sets up
 * the toolbar and shows the fragment in R.id.fragment_other_service, tagged with its class name.
 * Both values go into the saved-state bundle and come back from it under the same class-name keys.
 * Back presses are handed to the fragment found by that tag.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.otherservice;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.CheckTaxi;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.CreateDeliveryResponse;
import ftc.com.findtaxisystem.util.FragmentNavigator;
import ftc.com.findtaxisystem.util.ToastUtil;
import ftc.com.findtaxisystem.view.Toolbar.Toolbar;

public class MainActivityOtherService extends AppCompatActivity {
    /**
     * Holds the CheckTaxi extra. It stays null when the intent carried the delivery extra instead.
     */
    private CheckTaxi taxiService;
    private CreateDeliveryResponse deliveryResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_other_service);
        // CheckTaxi is checked first, so an intent carrying both extras uses only the taxi value
        // and leaves deliveryResponse null.
        if (this.getIntent().hasExtra(CheckTaxi.class.getName())) {
            this.taxiService = (CheckTaxi) this.getIntent().getExtras().getParcelable(CheckTaxi.class.getName());
        } else if (this.getIntent().hasExtra(CreateDeliveryResponse.class.getName())) {
            this.deliveryResponse = (CreateDeliveryResponse) this.getIntent().getExtras().getParcelable(CreateDeliveryResponse.class.getName());
        } else {
            // With neither extra, the user sees an error toast and the activity is asked to
            // finish.
            ToastUtil.show(MainActivityOtherService.this, getString(R.string.error_receive_data));
            finish();
        }

        ini();
    }

    private void ini() {
        setupToolbar();
        // A delivery reply wins when present; otherwise the fragment is built from taxiService.
        if (deliveryResponse != null) {
            FragmentNavigator.showFragment(getSupportFragmentManager(), FragmentTaxiOtherService.newInstance(deliveryResponse), R.id.fragment_other_service, FragmentTaxiOtherService.class.getName());
        } else {
            FragmentNavigator.showFragment(getSupportFragmentManager(), FragmentTaxiOtherService.newInstance(this.taxiService), R.id.fragment_other_service, FragmentTaxiOtherService.class.getName());
        }
    }

    private void setupToolbar() {
        ((Toolbar) this.findViewById(R.id.toolbar)).setCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivityOtherService.this.onBackPressed();
            }
        });
    }

    @Override
    protected void onRestoreInstanceState(@Nullable Bundle savedInstanceState) {
        // Reads both fields back from the keys written in onSaveInstanceState. Either one can come
        // back null.
        if (null != savedInstanceState) {
            this.taxiService = savedInstanceState.getParcelable(CheckTaxi.class.getName());
            this.deliveryResponse = savedInstanceState.getParcelable(CreateDeliveryResponse.class.getName());
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // Both fields are saved even when null, so after a restore the unused one is null again.
        outState.putParcelable(CheckTaxi.class.getName(), taxiService);
        outState.putParcelable(CreateDeliveryResponse.class.getName(), deliveryResponse);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        try {
            // Back is not passed to the default handling. The tagged fragment receives
            // allowBack(true) instead, and any exception, such as the one from a missing fragment,
            // is swallowed.
            FragmentTaxiOtherService fragment = (FragmentTaxiOtherService) getSupportFragmentManager().findFragmentByTag(FragmentTaxiOtherService.class.getName());
            fragment.allowBack(true);
        } catch (Exception ex) {

        }
    }
}
