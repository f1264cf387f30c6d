/*
 * Shows the onboarding pages in a ViewPager with a card transform, drawn under a transparent
 * status bar. nextPage moves forward and finishPage leaves the intro; both first mark the intro as
 * seen in AppPreferences, so it is recorded even if the user stops partway. finishPage chooses the
 * next screen from the stored token and the profile's registered flag: the main screen, profile
 * completion or sign-up.
 */
package ftc.com.findtaxisystem.autoconfig.intro;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import ftc.com.findtaxisystem.autoconfig.intro.adapter.OnboardingAdapter;
import preferences.AppPreferences;
import app.storage.UserProfileStore;
import app.ui.transform.CardPageTransformer;
import ftc.com.findtaxisystem.MasterMainActivity;
import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.activity.CompleteProfileActivity;
import ftc.com.findtaxisystem.baseapp.activity.SignUpActivity;

public class IntroMasterActivity extends AppCompatActivity {
    private ViewPager viewPager;
    private OnboardingAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master_intro);

        drawBehindStatusBar();

        viewPager = findViewById(R.id.viewPager);
        pagerAdapter = new OnboardingAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setPageTransformer(false, new CardPageTransformer());

    }

    private void drawBehindStatusBar() {
        View decorView = getWindow().getDecorView();
        // Lay the content out behind a transparent status bar.
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);
        Window window = getWindow();
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for setStatusBarColor to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);

    }

    public void finishPage(android.view.View v) {
        new AppPreferences(this).markIntroSeen();
        try {
            String token;
            boolean isRegister;
            UserProfileStore profileStore = new UserProfileStore(this);

            token = profileStore.getToken();
            isRegister = profileStore.getProfile().isRegistered();

            // Example: token "abc" with a registered profile opens MasterMainActivity. The same
            // token with an unregistered profile opens CompleteProfileActivity. A null or empty
            // token opens SignUpActivity. Only the last two branches call finish().
            if (token != null && token.length() > 0 && isRegister) {
                startActivity(new Intent(this, MasterMainActivity.class));
            } else {

                if (token != null && token.length() > 0) {
                    startActivity(new Intent(this, CompleteProfileActivity.class));
                } else {
                    startActivity(new Intent(this, SignUpActivity.class));
                }
                finish();
            }

        } catch (Exception e) {
            // Any failure while reading the token or profile, such as getProfile throwing, sends
            // the user to sign-up.
            startActivity(new Intent(this, SignUpActivity.class));
            finish();
        }

    }

    public void nextPage(android.view.View v) {
        new AppPreferences(this).markIntroSeen();
        if (v.getId() == R.id.btnSkipIntro) {
            // Only the view with id btnSkipIntro advances, and never past the last page: with 3
            // pages, index 2 stays put.
            if (viewPager.getCurrentItem() < pagerAdapter.getCount() - 1) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
            }
        }
    }
}
