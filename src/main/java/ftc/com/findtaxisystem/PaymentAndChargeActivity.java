/*
 * Shows the payment and charge screen by placing FragmentServicePayment into frameLayoutChild once
 * the toolbar is configured.
 */
package ftc.com.findtaxisystem;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import ftc.com.findtaxisystem.servicepayment.FragmentServicePayment;
import ftc.com.findtaxisystem.util.UtilFragment;
import ftc.com.findtaxisystem.view.Toolbar.Toolbar;

public class PaymentAndChargeActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        initialComponent();
    }

    private void initialComponent() {
        setupToolbar();
        UtilFragment.changeFragment(getSupportFragmentManager(), FragmentServicePayment.newInstance(),R.id.frameLayoutChild);
    }


    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setLogo(R.string.service_payment360);
        // The toolbar's close action runs the activity's normal back handling rather than
        // finishing directly.
        toolbar.hasChildClose(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
