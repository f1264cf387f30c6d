/*
 * Fills one container from an optional string extra, showing either the search hub or one of seven
 * category search fragments. onCreate sets the layout, reads the extra into serviceType, makes the
 * status bar transparent, and only then calls loadServiceFragment. That order matters, because
 * every branch places its fragment into R.id._master_container, which the layout must provide.
 */
package ftc.com.findtaxisystem.servicesearchengine;

import apparel.ApparelSearchFragment;
import ftc.com.findtaxisystem.servicesearchengine.drugstore.MasterDrugStoreSearchFragment;
import app.helpers.FragmentTransactions;
import app.search.ElectSearchFragment;
import app.search.ui2.CosmeticHomeFragment;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import carsearch.CarSearchFragment;
import ftc.com.findtaxisystem.R;
import home.tools.HomeToolsFragment;
import realestate.search.RealEstateSearchFragment;

/**
 * Hosts the search hub, or one search fragment chosen by the "INTENT_ALLIN_SERVICE" extra.
 */
public class MasterAllinActivity extends AppCompatActivity {

    /**
     * Null means no usable extra. It is set once in onCreate and read only by loadServiceFragment.
     */
    private String serviceType;

    /**
     * Without a category (as the ads action opens it) the hub is shown. Otherwise the match is
     * exact and case-sensitive, and the first match wins. An unlisted value leaves the container
     * empty.
     */
    private void loadServiceFragment() {

        if (serviceType == null) {
            // Every branch, this one included, uses the same container id and the same
            // newInstance-then-replace pattern; a new category needs one more branch of this
            // shape.
            FragmentTransactions.replaceFragment(getSupportFragmentManager(), MasterAllinFragment.newInstance(), R.id._master_container);
            return;
        }

        if (serviceType.contentEquals("REAL_ESTATE")) {
            FragmentTransactions.replaceFragment(getSupportFragmentManager(), RealEstateSearchFragment.newInstance(), R.id._master_container);
            return;
        }


        if (serviceType.contentEquals("CAR")) {
            FragmentTransactions.replaceFragment(getSupportFragmentManager(), CarSearchFragment.newInstance(), R.id._master_container);
            return;
        }

        if (serviceType.contentEquals("COSMETIC")) {
            FragmentTransactions.replaceFragment(getSupportFragmentManager(), CosmeticHomeFragment.newInstance(), R.id._master_container);
            return;
        }

        if (serviceType.contentEquals("DRUG")) {
            FragmentTransactions.replaceFragment(getSupportFragmentManager(), MasterDrugStoreSearchFragment.newInstance(), R.id._master_container);
            return;
        }

        if (serviceType.contentEquals("ELECT")) {
            FragmentTransactions.replaceFragment(getSupportFragmentManager(),  ElectSearchFragment.newInstance(), R.id._master_container);
            return;
        }

        if (serviceType.contentEquals("HOME_TOOLS")) {
            FragmentTransactions.replaceFragment(getSupportFragmentManager(),  HomeToolsFragment.newInstance(), R.id._master_container);
            return;
        }
        if (serviceType.contentEquals("APPAREL")) {
            FragmentTransactions.replaceFragment(getSupportFragmentManager(),  ApparelSearchFragment.newInstance(), R.id._master_container);
            return;
        }
    }


    /**
     * Clearing FLAG_TRANSLUCENT_STATUS and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets the
     * window paint the bar with the transparent color, so content shows behind it. Any exception
     * is ignored and leaves the default status bar.
     */
    private void applyTransparentStatusBar() {
        try {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.transparent));
        } catch (Exception error) {

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set first, so that the container exists when loadServiceFragment
        // replaces its content.
        setContentView(R.layout.activity_masteralin);

        // serviceType stays unset when the extra is absent, which shows the hub.
        if (getIntent().hasExtra("INTENT_ALLIN_SERVICE")){
         // Bundle.getString returns null if the extra holds a non-String value, and that also
         // leads to the hub.
         serviceType = getIntent().getExtras().getString("INTENT_ALLIN_SERVICE");
     }

        applyTransparentStatusBar();
        loadServiceFragment();
    }
}
