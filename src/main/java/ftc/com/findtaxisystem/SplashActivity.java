/*
 * Launch screen that decides where the app goes next. readIntentExtras fills coordinates and
 * service fields from intent extras or from a geo or getservices deep link. After a two second
 * delay, location permissions are requested through Dexter. validateUser then asks the server
 * through fetchConfigV4, and on a 404 it falls back to fetchConfig. A true result calls
 * openNextScreen, which opens the taxi screen when both coordinates are positive and otherwise
 * runs the login checks. The validateAfterSettings flag links the trip to app settings with
 * onRestart, so validation runs again once the user comes back.
 */
package ftc.com.findtaxisystem;

import app.helpers.AppUtils;
import app.helpers.NetworkInfo;
import app.helpers.ToastHelper;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.delivery.TaxiApiClient;
import app.place.Place2;
import placeparser.PlaceParser;
import app.storage.UserProfileStore;
import analytics.Analytics;
import preferences.AppPreferences;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import ftc.com.findtaxisystem.autoconfig.intro.IntroMasterActivity;
import ftc.com.findtaxisystem.baseapp.activity.CompleteProfileActivity;
import ftc.com.findtaxisystem.baseapp.activity.SignUpActivity;
import ftc.com.findtaxisystem.baseapp.model.BaseConfig;
import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.baseapp.model.NetworkCallbacks;
import ftc.com.findtaxisystem.servicetaxi.MainActivityTaxi360;

import java.util.List;

public class SplashActivity extends AppCompatActivity {

    /**
     * Both stay 0.0 unless readIntentExtras sets them. For example, 35.7 and 51.4 open the taxi
     * screen, while 0.0 or any negative value takes the login path in openNextScreen.
     */
    private double latitude = 0.0, longitude = 0.0;
    private String address;
    /**
     * These three fields are only passed on as extras to MasterMainActivity.
     */
    private int servicePage = 0;
    private String serviceName = "";
    private String serviceNamePersian = "";
    private AppCompatTextView statusText;
    private AppCompatImageView retryButton;
    private AppCompatImageView splashImage;
    /**
     * Set just before the user is sent to app settings. onRestart reads it and clears it, so
     * validation runs once on return.
     */
    private boolean validateAfterSettings = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);


        init();

    }

    private void init() {

        // Extras must be read first, because openNextScreen later chooses its branch from the
        // coordinates set here.
        readIntentExtras();
        bindViews();
        bindLogo();

        scheduleLocationPermissionCheck();
    }

    /**
     * A true success result leads to openNextScreen. Errors show a message and the retry button,
     * except a 404, which moves on to validateToken. Every callback does its view work inside
     * runOnUiThread, so views are touched only on the main thread whichever thread the client
     * calls back on.
     */
    private void validateUser() {

        try {
            TaxiApiClient client = new TaxiApiClient(this);

            client.fetchConfigV4(new BaseResponseNetwork() {

                @Override
                public void onStart() {


                    runOnUiThread(() -> {

                        statusText.setText("\u062f\u0631 \u062d\u0627\u0644 \u0627\u0639\u062a\u0628\u0627\u0631 \u0633\u0646\u062c\u06CC...");
                        statusText.setVisibility(View.VISIBLE);
                        retryButton.setVisibility(View.GONE);
                    });
                }

                @Override
                public void onError(String errorMessage) {

                    runOnUiThread(() -> {

                        // This is a substring match, so any error text that contains 404 anywhere
                        // triggers the fallback.
                        if (errorMessage.contains("404")) {
                            // Fall back to the other validation request
                            validateToken();

                        } else {
                            retryButton.setVisibility(View.VISIBLE);
                            showError(errorMessage);

                        }


                    });
                }

                @Override
                public void onErrorInternetConnection() {
                    runOnUiThread(() -> {
                        showError("\u0639\u062F\u0645 \u062F\u0633\u062A\u0631\u0633\u06CC \u0628\u0647 \u0627\u06CC\u0646\u062A\u0631\u0646\u062A \u060C \u0645\u062C\u062F\u062F \u062A\u0644\u0627\u0634 \u06A9\u0646\u06CC\u062F");
                        retryButton.setVisibility(View.VISIBLE);

                    });
                }

                @Override
                public void onExpireToken() {
                    // Token expiry and no-data cases are handed to NetworkCallbacks together with
                    // this callback object. No retry button is shown for them here.
                    NetworkCallbacks.notifyFinish(this);

                }

                @Override
                public void onNoData(String errorMessage) {
                    NetworkCallbacks.notifyErrorMessage(this, errorMessage);
                }

                @Override
                public void onSuccess(Object object) {

                    // The success value must be a Boolean, because it is cast without a check and
                    // then unboxed in postResult.
                    postResult((Boolean) object);
                }

                @Override
                public void onFinish() {
                }

                public void postResult(Boolean result) {

                    runOnUiThread(() -> {

                        if (result) {
                            openNextScreen();
                        } else {
                            showError("\u062E\u0637\u0627 \u062F\u0631 \u0627\u0639\u062A\u0628\u0627\u0631 \u0633\u0646\u062C\u06CC \u060C \u0645\u062C\u062F\u062F \u062A\u0644\u0627\u0634 \u06A9\u0646\u06CC\u062F");
                            retryButton.setVisibility(View.VISIBLE);

                        }


                    });
                }

            });

        } catch (Exception exception) {

            // Catches exceptions thrown while the client is built or the request is started, and
            // leaves retry as the only way forward.
            retryButton.setVisibility(View.VISIBLE);

            showError("\u062E\u0637\u0627 \u062F\u0631 \u0627\u0639\u062A\u0628\u0627\u0631 \u0633\u0646\u062C\u06CC \u060C \u0645\u062C\u062F\u062F \u062A\u0644\u0627\u0634 \u06A9\u0646\u06CC\u062F");
        }
    }

    /**
     * Does the same work as validateUser but calls fetchConfig. There is no further fallback, so a
     * 404 here ends in a toast and the retry button.
     */
    private void validateToken() {

        try {
            TaxiApiClient client = new TaxiApiClient(this);

            client.fetchConfig(new BaseResponseNetwork() {

                @Override
                public void onStart() {


                    runOnUiThread(() -> {

                        statusText.setText("\u062f\u0631 \u062d\u0627\u0644 \u0627\u0639\u062a\u0628\u0627\u0631 \u0633\u0646\u062c\u06CC...");
                        statusText.setVisibility(View.VISIBLE);
                        retryButton.setVisibility(View.GONE);
                    });
                }

                @Override
                public void onError(String errorMessage) {

                    runOnUiThread(() -> {

                        // A second 404 shows a toast and the retry button, so the user can start
                        // another request.
                        if (errorMessage.contains("404")) {


                            String baseUrl = BaseConfig.getBaseUrlApi(SplashActivity.this);
                            ToastHelper.showToast(SplashActivity.this, errorMessage);
                            retryButton.setVisibility(View.VISIBLE);
                        } else {
                            retryButton.setVisibility(View.VISIBLE);

                            showError(errorMessage);

                        }

                    });
                }

                @Override
                public void onErrorInternetConnection() {
                    runOnUiThread(() -> {
                        showError("\u0639\u062F\u0645 \u062F\u0633\u062A\u0631\u0633\u06CC \u0628\u0647 \u0627\u06CC\u0646\u062A\u0631\u0646\u062A \u060C \u0645\u062C\u062F\u062F \u062A\u0644\u0627\u0634 \u06A9\u0646\u06CC\u062F");
                        retryButton.setVisibility(View.VISIBLE);

                    });
                }

                @Override
                public void onExpireToken() {
                    NetworkCallbacks.notifyFinish(this);

                }

                @Override
                public void onNoData(String errorMessage) {
                    NetworkCallbacks.notifyErrorMessage(this, errorMessage);
                }

                @Override
                public void onSuccess(Object object) {

                    postResult((Boolean) object);
                }

                @Override
                public void onFinish() {
                }

                public void postResult(Boolean result) {

                    runOnUiThread(() -> {

                        if (result) {
                            openNextScreen();
                        } else {
                            showError("\u062E\u0637\u0627 \u062F\u0631 \u0627\u0639\u062A\u0628\u0627\u0631 \u0633\u0646\u062C\u06CC \u060C \u0645\u062C\u062F\u062F \u062A\u0644\u0627\u0634 \u06A9\u0646\u06CC\u062F");
                            retryButton.setVisibility(View.VISIBLE);

                        }


                    });
                }

            });

        } catch (Exception exception) {

            retryButton.setVisibility(View.VISIBLE);

            showError("\u062E\u0637\u0627 \u062F\u0631 \u0627\u0639\u062A\u0628\u0627\u0631 \u0633\u0646\u062C\u06CC \u060C \u0645\u062C\u062F\u062F \u062A\u0644\u0627\u0634 \u06A9\u0646\u06CC\u062F");
        }
    }

    /**
     * Waits 2000 ms on the main looper before asking for permissions. If posting fails, validation
     * runs at once without asking.
     */
    private void scheduleLocationPermissionCheck() {
        try {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestLocationPermissions();
                }
            }, 2000);
        } catch (Exception exception) {
            validateUser();
        }
    }

    private void requestLocationPermissions() {
        // onPermissionsChecked calls validateUser whatever the report says, so validation runs
        // whether the permissions were granted or denied.
        Dexter.withContext(this)
                .withPermissions(
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                .withListener(new MultiplePermissionsListener() {

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken token) {

                        try {
                            if (!hasLocationPermission()) {
                                // Asks directly with request code 360, so the answer arrives in
                                // onRequestPermissionsResult rather than in this listener.
                                ActivityCompat.requestPermissions(SplashActivity.this,
                                        new String[]{
                                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                                Manifest.permission.ACCESS_FINE_LOCATION
                                        }, 360);

                            } else {
                                // A permission is already held, so the user is sent to settings,
                                // and the flag makes onRestart validate when they return.
                                validateAfterSettings = true;
                                AppUtils.openAppSettings(SplashActivity.this);

                            }

                        } catch (Exception exception) {
                            // Any failure here closes the splash screen.
                            finish();
                        }
                    }

                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        validateUser();
                    }
                }).check();
    }

    /**
     * The retry button and the tappable error text both rerun the whole validation, starting from
     * fetchConfigV4.
     */
    private void onRetryClick(View view) {
        validateUser();
    }

    private void onErrorRetryClick(View view) {
        validateUser();
    }

    /**
     * Returns true when at least one of coarse or fine location is granted. It returns false only
     * when both are denied.
     */
    private Boolean hasLocationPermission() {
        return !(ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED);
    }

    private void openNextScreen() {
        Intent intent;

        // The taxi branch skips the login checks completely.
        if (latitude > 0.0 && longitude > 0.0) {
            Analytics.logEvent("RUN_TAXI_SPLASH");
            intent = new Intent(this, MainActivityTaxi360.class);
            intent.putExtra("lat", latitude);
            intent.putExtra("lng", longitude);
            intent.putExtra("address", address);
        } else {
            Analytics.logEvent("RUN_SPLASH");

            // When checkLoginStatus returns false it has already started another screen and
            // finished this one, so returning here avoids a second startActivity.
            if (!checkLoginStatus()) {
                return;
            }

            intent = new Intent(this, MasterMainActivity.class);
            intent.putExtra("INTENT_SERVICE_PAGE", servicePage);
            intent.putExtra("INTENT_SERVICE_NAME", serviceName);
            intent.putExtra("INTENT_SERVICE_NAME_PERSIAN", serviceNamePersian);
        }

        startActivity(intent);
        finish();
    }

    /**
     * Checks run in this order: intro not done opens the intro screen, a non-empty token with a
     * registered profile returns true, a non-empty token without registration opens profile
     * completion, and anything else opens sign-up. For example, token "abc" with registered false
     * leads to CompleteProfileActivity. Any exception also leads to sign-up.
     */
    private boolean checkLoginStatus() {
        try {
            AppPreferences prefs = new AppPreferences(this);
            boolean introDone = prefs.isIntroDone();
            if (!introDone) {
                Intent introIntent = new Intent(this, IntroMasterActivity.class);
                startActivity(introIntent);
                finish();
                return false;
            }

            UserProfileStore store = new UserProfileStore(this);
            String token = store.getToken();
            boolean registered = store.getProfile().isRegistered();
            if (token != null && token.length() > 0 && registered) {
                return true;
            }

            if (token != null && token.length() > 0) {
                Intent intentNr = new Intent(this, CompleteProfileActivity.class);
                startActivity(intentNr);
                finish();
                return false;
            }

            Intent intentNr = new Intent(this, SignUpActivity.class);
            startActivity(intentNr);
            finish();
            return false;
        } catch (Exception ex) {
            Intent intentNr = new Intent(this, SignUpActivity.class);
            startActivity(intentNr);
            finish();
            return false;
        }
    }

    private void bindViews() {
        statusText = findViewById(R.id.statusText);
        retryButton = findViewById(R.id.retryButton);
        // A tap on the retry button starts validation again.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onRetryClick(v);
            }
        });

    }

    private void bindLogo() {
        splashImage = findViewById(R.id.splash_image);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs when the activity comes back from being stopped, for example after the
        // settings screen.
        if (validateAfterSettings) {
            validateAfterSettings = false;
            validateUser();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume, so the indicator follows connectivity changes made while the
        // app was in the background.
        updateConnectionStatus();
    }

    private void updateConnectionStatus() {
        AppCompatTextView statusText = findViewById(R.id.connectionStatusText);
        try {
            boolean isOnline = NetworkInfo.isOnline(this);
            // The indicator is shown when online and hidden when offline or when the check throws.
            statusText.setVisibility(isOnline ? View.VISIBLE : View.GONE);
        } catch (Exception ex) {
            statusText.setVisibility(View.GONE);
        }
    }


    /**
     * Service extras are read first. A data URI then decides the coordinates: geo is parsed,
     * getservices is split, and any other scheme returns with the coordinates at 0. With no URI,
     * the lat, lng and address extras are used. Any exception, such as getExtras returning null,
     * is swallowed, and fields already set keep their values.
     */
    private void readIntentExtras() {

        Intent intent;

        try {
            intent = getIntent();

            Uri data;

            if (intent.hasExtra("INTENT_SERVICE_PAGE")) {
                servicePage = intent.getExtras().getInt("INTENT_SERVICE_PAGE");
                serviceName = intent.getExtras().getString("INTENT_SERVICE_NAME");
                serviceNamePersian = intent.getExtras().getString("INTENT_SERVICE_NAME_PERSIAN");
            }

            data = getIntent().getData();

            if (data != null) {

                // For getservices:35.7,51.4,Main St, this gives 35.7,51.4,Main St.
                String route = data.getSchemeSpecificPart();

                if (data.getScheme().contentEquals("geo")) {

                    Place2 place;

                    String param = data.getEncodedQuery();

                    // The whole URI string is parsed. A null result leaves the coordinates at 0,
                    // and the address is set only on success.
                    place = new PlaceParser(0).parse(data.toString());
                    if (place != null) {
                        latitude = place.getLatitude();
                        longitude = place.getLongitude();
                        address = "";
                    }

                    return;

                } else if (data.getScheme().contentEquals("getservices")) {

                    String[] info = route.split(",");

                    // Exactly three parts are needed, so a comma inside the address, as in
                    // 1.5,2.5,A,B, gives four parts and sets nothing.
                    if (info.length != 3)
                        return;

                    // If the first number parses but the second throws NumberFormatException,
                    // latitude stays set while longitude keeps 0.
                    latitude = Double.parseDouble(info[0]);
                    longitude = Double.parseDouble(info[1]);
                    address = String.valueOf(info[2]);

                    return;

                } else {
                    return;
                }
            }

            // Missing keys default to 0 and to an empty address, which sends openNextScreen down
            // the login path.
            latitude = getIntent().getExtras().getDouble("lat", 0);
            longitude = getIntent().getExtras().getDouble("lng", 0);
            address = getIntent().getExtras().getString("address", "");

        } catch (Exception ignored) {

        }

    }

    /**
     * Reuses the status view, making the message itself a retry control. Each call replaces the
     * previous click listener.
     */
    private void showError(String errorMessage) {

        final AppCompatTextView textView = findViewById(R.id.statusText);

        textView.setVisibility(View.VISIBLE);
        textView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                onErrorRetryClick(view);
            }
        });
        textView.setText(errorMessage);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 360 matches the code used in requestLocationPermissions. Only grantResults[0], coarse
        // location as the first entry of that request, decides the outcome.
        if (requestCode == 360) {

            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                validateUser();


            } else {
                // On denial, validation does not run here. The user is sent to settings, and
                // validation runs on return.
                validateAfterSettings = true;
                ToastHelper.showToast(this, getString(R.string.permission_required));
                AppUtils.openAppSettings(this);


            }
        } else {
            // For any other request code, validation runs directly.
            validateUser();
        }
    }
}
