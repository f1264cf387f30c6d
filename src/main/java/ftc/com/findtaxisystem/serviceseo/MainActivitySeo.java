/*
 * Forwards straight to the browser with the site URL and closes without showing a layout.
 */
package ftc.com.findtaxisystem.serviceseo;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import ftc.com.findtaxisystem.baseapp.model.BaseConfig;
import ftc.com.findtaxisystem.view.browser.BrowserActivity;

/**
 * Target of the home screen's SEO card: shows the app's website in the in-app browser.
 */
public class MainActivitySeo extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, BrowserActivity.class);
        intent.putExtra("intent_url", BaseConfig.getUrlWebSite());
        startActivity(intent);
        // Finishing at once keeps this empty activity off the back stack, so pressing back in the
        // browser returns to the screen that opened it.
        finish();
    }
}
