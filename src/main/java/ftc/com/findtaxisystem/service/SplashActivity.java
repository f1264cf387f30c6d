/*
 * Decides at launch whether the app can go straight to MainActivity or must first get an auth
 * token. When the network is down it shows a tappable status text that reruns the check. With a
 * stored non-empty token it opens MainActivity after a delay. Otherwise it sends the device MAC
 * address to the login check, saves the returned authentication as the token, and then opens
 * MainActivity. Every login callback moves its work onto the UI thread, and errors reuse the
 * status text as a tap-to-retry control.
 */
package ftc.com.findtaxisystem.service;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ftc.com.findtaxisystem.Controller.LoginResponse;
import ftc.com.findtaxisystem.Controller.NewTaxiController;
import ftc.com.findtaxisystem.DataBase.UserWarehouse;
import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.Util.UtilFonts;
import ftc.com.findtaxisystem.Util.UtilNetwork;
import ftc.com.findtaxisystem.connectivity.Model.BaseListener;
import ftc.com.findtaxisystem.connectivity.Network;

public class SplashActivity extends AppCompatActivity {
    /**
     * Shared by the login check's onStart and onFinish callbacks: onStart creates and shows it,
     * and onFinish dismisses it.
     */
    ProgressDialog progressDialog;
    private BroadcastReceiver mRegistrationBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // A 2000 ms pause before MainActivity opens, used only when a token is already stored.
        initialComponentActivity(2000);
    }

    /**
     * The network check runs first, so offline no token lookup or login request happens; time is
     * the delay in milliseconds used only on the stored-token path.
     */
    private void initialComponentActivity(int time) {
        Network network = new Network(this);
        if (!network.isOnline()) {
            TextView txtStatus = (TextView) findViewById(R.id.txtStatus);
            txtStatus.setVisibility(View.VISIBLE);
            txtStatus.setText(R.string.errInternetConnectivity);
            // Tapping the offline message reruns the whole check with the 2000 ms delay, so the
            // user can retry after reconnecting.
            txtStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initialComponentActivity(2000);
                }
            });
        } else {
            // check exist token
            String token = new UserWarehouse(SplashActivity.this).getToken();
            // A null token and an empty token both count as not logged in and fall through to
            // checkLogin.
            if (token != null && token.length() > 0) {
                // The Handler is created on the main thread, since onCreate and click handlers run
                // there, so startActivity runs on that thread after time ms.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        Intent i = new Intent(SplashActivity.this, MainActivity.class);
                        startActivity(i);
                    }
                }, time);
            } else {
                checkLogin();
            }
        }
    }

    /**
     * Sends the MAC address with the fixed status "started" and gets the result through
     * BaseListener callbacks, each of which posts to the UI thread before touching views. Any
     * exception thrown while starting the request is caught here, and the screen stays as it is.
     */
    private void checkLogin() {
        try {
            final String macAddress = UtilNetwork.getMacAddress(SplashActivity.this);
            NewTaxiController tc = new NewTaxiController(SplashActivity.this);
            tc.checkLogin(macAddress, "started", new BaseListener<LoginResponse>() {
                @Override
                public void onSuccess(final LoginResponse object) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The token is saved before MainActivity starts, so the next launch
                            // takes the stored-token path in initialComponentActivity instead of
                            // calling checkLogin again.
                            new UserWarehouse(SplashActivity.this).setToken(object.getAuthentication());
                            Intent i = new Intent(SplashActivity.this, MainActivity.class);
                            startActivity(i);
                        }
                    });
                }

                @Override
                public void onError(final String msg) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showMessage(msg);
                        }
                    });
                }

                // errorJwt and onCancel post empty runnables, so neither changes the screen.
                @Override
                public void errorJwt() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                        }
                    });
                }

                @Override
                public void onCancel() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                        }
                    });
                }

                @Override
                public void onStart() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Not cancelable, so the user cannot close it while the check runs;
                            // only onFinish dismisses it.
                            progressDialog = new ProgressDialog(SplashActivity.this);
                            progressDialog.setMessage("در حال بررسی کد...");
                            progressDialog.setCancelable(false);
                            progressDialog.show();
                        }
                    });

                }

                @Override
                public void onFinish() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                        }
                    });
                }

                @Override
                public void onErrorInternetConnection() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A connection failure during the request goes to the same tappable
                            // status text as other errors, with a fixed message.
                            showMessage("عدم دسترسی به اینترنت ، مجدد تلاش کنید");
                        }
                    });
                }
            });
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * Turns the status text into a retry button. A retry reruns the full check with a 100 ms
     * delay, so a retry that finds a stored token opens MainActivity almost at once, while one
     * without a token calls checkLogin again.
     */
    private void showMessage(String msg) {
        TextView textView = (TextView) findViewById(R.id.txtStatus);
        textView.setVisibility(View.VISIBLE);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initialComponentActivity(100);
            }
        });
        // The bold font is applied again each time a message is shown, on the same status view.
        UtilFonts.overrideFonts(SplashActivity.this, textView, "iransans_bold.ttf");
        textView.setText(msg);
    }

    /**
     * Reads the MAC from the Wi-Fi connection info of the application context; if any step throws,
     * mac stays null, so a failure returns null.
     */
    public String getMacAddress() {
        String mac = null;

        try {
            WifiManager wifiMan = (WifiManager) this.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wInfo = wifiMan.getConnectionInfo();

            mac = wInfo.getMacAddress();

        } catch (Exception e) {
        }

        return mac;
    }

    /**
     * Shows text in an alert dialog whose body is a custom TextView using the asset font. The only
     * button is a negative one with a null listener, so tapping it just closes the dialog.
     */
    private void showDialog(String messageText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/iran_sans_normal.ttf");
        TextView tv_message = new TextView(this);
        tv_message.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        tv_message.setTextColor(Color.BLACK);
        tv_message.setGravity(Gravity.RIGHT);
        // Measured in dip, so the text keeps the same physical size across screen densities; the
        // padding on the next lines is in raw pixels.
        tv_message.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        tv_message.setTypeface(typeface);
        tv_message.setBackgroundColor(Color.WHITE);
        tv_message.setPadding(15, 25, 15, 15);
        tv_message.setText(messageText);

        builder.setView(tv_message);
        builder.setNegativeButton("بازگشت", null);
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
