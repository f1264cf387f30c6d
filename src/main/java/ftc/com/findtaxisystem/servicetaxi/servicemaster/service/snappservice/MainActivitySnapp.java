/*
 * Shows one FragmentTaxiServiceSnapp under a toolbar. The fragment is built from either a
 * CheckTaxi or a CreateDeliveryResponse that arrives as an Intent extra keyed by that class's
 * name. onCreate reads the extra and calls initFragment, which wires the toolbar and adds the
 * fragment under its class-name tag. The system back button and the toolbar both route to
 * onBackPressed, which defers to that fragment. Both fields are saved to and restored from the
 * instance state under the same class-name keys.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.CheckTaxi;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.CreateDeliveryResponse;
import ftc.com.findtaxisystem.util.FragmentNavigator;
import ftc.com.findtaxisystem.util.ToastUtil;
import ftc.com.findtaxisystem.view.Toolbar.Toolbar;

public class MainActivitySnapp extends AppCompatActivity {
    private CheckTaxi taxiService;
    private CreateDeliveryResponse deliveryResponse;


    private void initFragment() {
        setupToolbar();
        // When both are set, the delivery response wins; otherwise the fragment is built from
        // taxiService.
        if (deliveryResponse != null)
            FragmentNavigator.showFragment(getSupportFragmentManager(), FragmentTaxiServiceSnapp.newInstance(deliveryResponse), R.id.container_fragment, FragmentTaxiServiceSnapp.class.getName());
        else
            FragmentNavigator.showFragment(getSupportFragmentManager(), FragmentTaxiServiceSnapp.newInstance(taxiService), R.id.container_fragment, FragmentTaxiServiceSnapp.class.getName());

    }

    private void setupToolbar() {
        Toolbar topToolbar = findViewById(R.id.toolbar);
        // The toolbar's click goes through onBackPressed, so it gets the same fragment check as
        // the system back button.
        topToolbar.setCallback(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }

    // The fragment decides whether leaving the screen is allowed.
    @Override
    public void onBackPressed() {
        try {
            // The fragment is found by the tag initFragment used. If it is missing, the null call
            // throws and is swallowed; since super.onBackPressed is never called, back then does
            // nothing.
            FragmentTaxiServiceSnapp fragment = (FragmentTaxiServiceSnapp) getSupportFragmentManager().findFragmentByTag(FragmentTaxiServiceSnapp.class.getName());
            fragment.allowBack();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.toolbar_and_fragment_container);
        // CheckTaxi is checked first, so if both extras are present only taxiService is set.
        if (getIntent().hasExtra(CheckTaxi.class.getName()))
            taxiService = getIntent().getExtras().getParcelable(CheckTaxi.class.getName());
        else if (getIntent().hasExtra(CreateDeliveryResponse.class.getName()))
            deliveryResponse = getIntent().getExtras().getParcelable(CreateDeliveryResponse.class.getName());
        else {
            ToastUtil.show(this, getString(R.string.an_error_has_occurred));
            finish();
        }
        initFragment();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Android calls this after onStart, so onCreate has already built the fragment from
            // the Intent by the time these fields are restored.
            taxiService = savedInstanceState.getParcelable(CheckTaxi.class.getName());
            deliveryResponse = savedInstanceState.getParcelable(CreateDeliveryResponse.class.getName());
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            outState.putParcelable(CheckTaxi.class.getName(), taxiService);
            outState.putParcelable(CreateDeliveryResponse.class.getName(), deliveryResponse);
        }
        super.onSaveInstanceState(outState);
    }
}
