/*
 * Hosts the app-suggestion screen. onCreate reads serviceId from the launching intent, and
 * initialComponent then either loads FragmentSuggestAppService with the passed category index and
 * SuggestData list or finishes the activity. The toolbar is set up afterwards in both cases, and
 * its back button routes to onBackPressed.
 */
package ftc.com.findtaxisystem;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import ftc.com.findtaxisystem.servicesuggestionapp.FragmentSuggestAppService;
import ftc.com.findtaxisystem.servicesuggestionapp.model.SuggestData;
import ftc.com.findtaxisystem.util.UtilFonts;
import ftc.com.findtaxisystem.util.UtilFragment;
import ftc.com.findtaxisystem.view.Toolbar.Toolbar;

import java.util.ArrayList;

public class MasterHelpMainActivity extends AppCompatActivity {

    /**
     * Stays -1 until onCreate overwrites it from the extras; Bundle.getInt returns 0 if the key is
     * absent.
     */
    int serviceId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        serviceId = getIntent().getExtras().getInt("serviceId");

        initialComponent();
        setupToolbar();


    }

    private void initialComponent() {
        UtilFonts.overrideFonts(this, findViewById(R.id.rootLayout), "iran_sans_light.ttf");
        // Only the suggestion-menu view id is accepted; any other serviceId ends the activity at
        // once.
        if (serviceId == R.id.layoutSuggestMenu) {
            int categoryId = getIntent().getExtras().getInt("index");
            ArrayList<SuggestData> list = getIntent().getExtras().getParcelableArrayList(SuggestData.class.getName());
            UtilFragment.changeFragment(getSupportFragmentManager(), FragmentSuggestAppService.newInstance(list,categoryId), R.id.frameLayoutChild);
        } else {
            finish();
        }
    }



    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setLogo(R.string.service_suggest60);
        toolbar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }


}
