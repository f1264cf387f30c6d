/*
 * Shows the user's name under a current-city label and loads a province list fragment into the
 * layout's container. onCreate inflates the layout, reads an optional update flag from the
 * launching intent, then calls initUi. initUi fills in the profile text before it swaps in the
 * fragment.
 */
package ftc.com.findtaxisystem.servicesearchengine.base.tools.city;

import app.helpers.FragmentTransactions;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import app.location.picker.ProvinceListFragment;
import app.storage.UserProfileStore;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.GetProfileResult;

public class MainServiceCityActivity extends AppCompatActivity {

    /**
     * Stays false unless the launching intent carries the extra, and is handed to the fragment
     * when the fragment is created.
     */
    private Boolean hasUpdate = false;


    private void initUi() {
        bindProfileInfo();
        FragmentTransactions.replaceFragment(getSupportFragmentManager(), ProvinceListFragment.newInstance(hasUpdate), R.id.activity_package_basefragment_car_cosmetic_product);
    }

    private void bindProfileInfo() {
        final AppCompatTextView tvCurrentCity = findViewById(R.id.cityCurrentCity);
        final AppCompatTextView tvCurrentProfile = findViewById(R.id.cityCurrentProfile);
        try {
            // Any exception here falls to the catch branch, which shows the error message in place
            // of the name. That includes a null profile failing on getName.
            final GetProfileResult getProfileResult = new UserProfileStore(this).getProfile();
            tvCurrentCity.setText(getString(R.string.activity_package_city_current_city));
            // Joins name and family with one space, so "A" and "B" give "A B"; a null part prints
            // as "null".
            tvCurrentProfile.setText(String.format("%s %s", getProfileResult.getName(), getProfileResult.getFamily()));
        }
        catch (Exception error) {
            tvCurrentCity.setText(R.string.activity_package_city_current_city);
            tvCurrentProfile.setText(getString(R.string.label_a_toast_something_went_wrong));
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initUi, because the text views and the fragment container are looked up
        // in this layout.
        setContentView(R.layout.activity_package_base_fragment);
        // Checking hasExtra first keeps the default false when the key is absent.
        if (getIntent().hasExtra("intent_has_update"))
            hasUpdate = getIntent().getExtras().getBoolean("intent_has_update", false);
        initUi();
    }
}
