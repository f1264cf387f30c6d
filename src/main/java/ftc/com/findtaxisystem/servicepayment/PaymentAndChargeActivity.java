/*
 * Hosts one fragment in R.id.frameLayoutChild, chosen by the integer extra "INTENT_TYPE_SERVICE".
 * onCreate sets the layout, styles the status bar, reads the extra into serviceType and then
 * builds the toolbar and the fragment. serviceType must be set before showServiceFragment runs,
 * because that method reads it.
 */
package ftc.com.findtaxisystem.servicepayment;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.view.Toolbar.Toolbar;

import util.FragmentUtil;

import services.DefaultServiceFragment;
import services.ServiceTypeOneFragment;
import services.ServiceTypeThreeFragment;
import services.ServiceTypeTwoFragment;

public class PaymentAndChargeActivity extends AppCompatActivity {

    /**
     * Defaults to 0, which selects the default fragment. onCreate overwrites it from the intent
     * before any view is built.
     */
    public int serviceType = 0;

    private void initViews() {
        setupToolbar();
        showServiceFragment();
    }

    private void showServiceFragment() {
        // A value of 0 or below shows DefaultServiceFragment, and 1, 2 and 3 show their matching
        // fragments. Any other positive value, such as 4, falls to the empty default case and
        // leaves the frame with no fragment.
        if (serviceType > 0) {
            switch (serviceType) {
                case 1: {
                    FragmentUtil.replaceFragment(getSupportFragmentManager(), ServiceTypeOneFragment.newInstance(), R.id.frameLayoutChild);
                }
                break;
                case 2: {
                    FragmentUtil.replaceFragment(getSupportFragmentManager(), ServiceTypeTwoFragment.newInstance(), R.id.frameLayoutChild);
                }
                break;
                case 3: {
                    FragmentUtil.replaceFragment(getSupportFragmentManager(), ServiceTypeThreeFragment.newInstance(), R.id.frameLayoutChild);
                }
                break;
                default: {

                }
                break;
            }
        } else {
            FragmentUtil.replaceFragment(getSupportFragmentManager(), DefaultServiceFragment.newInstance(), R.id.frameLayoutChild);
        }
    }

    /**
     * Clears the translucent status flag and, on API 21 or higher, paints the status bar with
     * colorAccent. Any exception is swallowed, so a failure leaves the bar unchanged.
     */
    private void makeStatusBarTransparent() {
        try {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (Build.VERSION.SDK_INT >= 21) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorAccent));
            }
        } catch (Exception e) {

        }
    }

    /**
     * The back button runs onBackPressed. Any exception while finding or setting up the toolbar is
     * swallowed, and the fragment is still shown.
     */
    private void setupToolbar() {
        try {
            Toolbar toolbar = findViewById(R.id.toolbar);
            toolbar.setLogo(R.string.service_payment360);

            toolbar.showBackButton(R.color.colorPrimaryDark, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        } catch (Exception e) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, because the toolbar lookup and the fragment container both
        // need views from it.
        setContentView(R.layout.z_base_activity_main);
        makeStatusBarTransparent();
        serviceType = getIntent().getIntExtra("INTENT_TYPE_SERVICE", 0);
        initViews();
    }
}
