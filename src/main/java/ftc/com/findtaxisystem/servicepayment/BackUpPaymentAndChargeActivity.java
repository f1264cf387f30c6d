/*
 * Hosts the service-payment screens: onCreate sets the layout that holds the toolbar and the
 * FrameLayout_Fragment container, then wires the toolbar's back action and places the service
 * selection fragment in that container, where later screens replace it.
 */
package ftc.com.findtaxisystem.servicepayment;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.util.FragmentNavigator;
import ftc.com.findtaxisystem.view.Toolbar.Toolbar;

public class BackUpPaymentAndChargeActivity extends AppCompatActivity {

    /**
     * Sets up the toolbar and shows the service selection fragment
     */
    private void initialComponent() {
        setupToolbar();
        // showFragment puts the first screen into the container, and the selection fragment's
        // cards later swap it out with replaceFragment.
        FragmentNavigator.showFragment(getSupportFragmentManager(), FragmentMasterServicePaymentSelectItem.newInstance(), R.id.FrameLayout_Fragment);
    }

    private void setupToolbar() {
        // Any exception while finding or configuring the toolbar is swallowed, so the screen still
        // opens, only without the back callback.
        try {
            Toolbar toolbar = findViewById(R.id.Toolbar);
            toolbar.setLogo(R.string.payment_service_charge_bill);
            toolbar.setCallback(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        } catch (Exception ignored) {
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before initialComponent, because findViewById and the
        // fragment container both need these inflated views.
        setContentView(R.layout.fragment_master_service_payment);

        initialComponent();
    }
}
