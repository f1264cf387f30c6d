/*
 * Hosts the service shop screen. onCreate inflates the layout, sets the toolbar title and back
 * action, shows the user's star score, and then places the shop list fragment in the frameShop
 * container. setContentView has to run before initialComponent, because the setup steps look up
 * views in that layout.
 */
package ftc.com.findtaxisystem.serviceshop;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.data.profile.ProfileRepository;
import ftc.com.findtaxisystem.util.FragmentNavigator;

public class MainShopActivity extends AppCompatActivity {


    private void initialComponent() {
        setupToolbar();
        setupMessageBar();
        setupScore();

        FragmentNavigator.showFragment(getSupportFragmentManager(), FragmentServiceShop.newInstance(), R.id.frameShop);
    }

    private void setupMessageBar() {
    }

    private void setupScore() {

        AppCompatTextView tvScore = findViewById(R.id.tvScore);
        try {
            // The score text is the profile's star value followed by the star glyph string. Any
            // exception while reading the profile or its star value shows 0 instead.
            String st = new ProfileRepository(this).getProfile().getStar();
            tvScore.setText(String.format("%s%s", st, getString(R.string.font_star)));
        } catch (Exception e) {
            tvScore.setText("0");
        }
    }

    private void setupToolbar() {
        try {
            AppCompatTextView tvTitle = findViewById(R.id.toolbarLabel);
            AppCompatImageView ivAction = findViewById(R.id.ivAction);

            tvTitle.setText(R.string.service_shop);
            // The toolbar action icon works as a back button.
            ivAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_shop);
        initialComponent();
    }
}
