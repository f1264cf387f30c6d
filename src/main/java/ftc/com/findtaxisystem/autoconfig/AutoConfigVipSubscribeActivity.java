/*
 * Walks the user through a two-step VIP setup screen: topping up credit, then buying the
 * subscription package. On each resume, setupStepView reads the stored profile and compares credit
 * with the package cost and the package status. From that it chooses which of the step 2 and step
 * 3 cards is enabled or marked done. The add-credit button asks ChargeApi for a charge and opens
 * the returned text as a URL; the subscribe button buys the package and redraws the steps on
 * success. Once both steps are done the continue button appears, and pressing it returns RESULT_OK
 * to the caller.
 */
package ftc.com.findtaxisystem.autoconfig;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.data.api.ChargeApi;
import ftc.com.findtaxisystem.data.profile.ProfileRepository;
import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.baseapp.model.GetProfileResult;
import ftc.com.findtaxisystem.util.ActivityUtil;
import app.helpers.PriceFormatter;
import ftc.com.findtaxisystem.util.ToastUtil;
import ftc.com.findtaxisystem.util.UrlOpener;
import ftc.com.findtaxisystem.view.Button360;
import ftc.com.findtaxisystem.view.msgbar.MessageBar;

public class AutoConfigVipSubscribeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_config_vip_subscribe);


        initialComponent();

    }


    private void initialComponent() {
        setupMessageBar();
        // Starts with the continue button hidden; only the final branch of setupStepView shows it.
        setupButtonContinue(false);
    }

    @Override
    protected void onResume() {
        super.onResume();

        try {
            // Runs on every resume rather than once in onCreate, so the steps are rebuilt from the
            // latest stored profile each time the screen comes back to the front. Any exception,
            // such as one from a non-numeric credit string, is caught here and the cards keep
            // their previous look.
            setupStepView();
        } catch (Exception e) {

        }
    }

    private void setupMessageBar() {
        MessageBar messageBar = findViewById(R.id.message_bar);
    }

    /**
     * setup button continue
     * */
    private void setupButtonContinue(boolean isFinish) {
        try {
            Button360 button360 = findViewById(R.id.btn_continue);
            button360.setVisibility(isFinish ? View.VISIBLE : View.GONE);
            button360.setText(R.string.str_continue);
            // Pressing it reports RESULT_OK and closes the activity; this is the only place in the
            // class that sets a result.
            button360.setCallBack(v -> {
                setResult(RESULT_OK);
                finish();
            });
        }catch (Exception e){

        }
    }

    /**
     * Styles the add-credit card. isEnable picks active or greyed colours and decides whether the
     * add button acts; isChecked marks the step done, with a check icon and the balance text shown
     * in place of the button.
     */
    @SuppressLint({"ResourceAsColor", "ResourceType"})
    private void setupStep2(boolean isEnable, boolean isChecked) {
        try {
            CardView cardViewStep = findViewById(R.id.card_step2);
            CardView cardCostStep = findViewById(R.id.card_price2);
            AppCompatImageView imageStep = findViewById(R.id.img_step2);
            AppCompatTextView tvTitle = findViewById(R.id.tv_title_step2);
            AppCompatTextView tvStatus = findViewById(R.id.tv_status_step2);
            AppCompatTextView tvCredit = findViewById(R.id.tv_credit_step2);
            Button360 btnAdd = findViewById(R.id.btn_add_step2);

            cardViewStep.setEnabled(isEnable);

            GetProfileResult profileResult = new ProfileRepository(this).getProfile();

            if (isChecked) {
                // Fills the two placeholders of the localized sentence with the formatted credit
                // and the currency string.
                tvCredit.setText(String.format("\u0627\u0639\u062a\u0628\u0627\u0631 \u06a9\u06cc\u0641 \u067e\u0648\u0644 \u0634\u0645\u0627 %s %s \u0627\u0633\u062a",
                        PriceFormatter.format(profileResult.getCredit()), getString(R.string.str_currency)));
            }

            int bgStep = getResources().getColor(isEnable ? android.R.color.white : R.color.dark_shot);
            // The cost badge colour has three cases: a done step is light grey, otherwise an
            // active step is blue, otherwise it takes the label grey.
            int bgCost = getResources().getColor(isChecked ? R.color.light_grey_two : isEnable ? R.color.steper_blue : R.color.text_color_label_passwrod);
            int colorTitle = getResources().getColor(isEnable ? android.R.color.black : R.color.text_color_label_passwrod);
            int colorStatus = getResources().getColor(isEnable ? R.color.text_color_entry_password : R.color.text_color_label_passwrod);

            cardViewStep.setCardBackgroundColor(bgStep);
            cardCostStep.setCardBackgroundColor(bgCost);
            tvTitle.setTextColor(colorTitle);
            tvStatus.setTextColor(colorStatus);

            tvStatus.setText(R.string.str_cost);


            imageStep.setImageResource(isChecked ? R.mipmap.checked : R.mipmap.ic_down_arrow);
            tvCredit.setVisibility(isChecked ?View.VISIBLE : View.GONE);
            btnAdd.setVisibility(isChecked ? View.GONE : View.VISIBLE);
            btnAdd.setBackgroundColor(!isEnable ? R.color.steper_bg_btn : R.color.steper_blue);
            btnAdd.setText(String.format("%s", getString(R.string.str_add_credit)));

            btnAdd.setCallBack(v -> {
                // The listener is set even when the button is hidden or the step is inactive, so
                // this guard makes taps do nothing unless this is the current step.
                if (isEnable && !isChecked) {
                    // Charges the package cost read from the profile above, not the difference
                    // between cost and credit.
                    addCharge(profileResult.getPackageCost());
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Requests a charge of the given amount. Each callback posts its work with runOnUiThread, so
     * toasts and URL opening run on the main thread whichever thread ChargeApi reports on.
     */
    private void addCharge(String cost) {
        try {
            ChargeApi chargeApi = new ChargeApi(this);
            chargeApi.addCharge(cost, new BaseResponseNetwork<String>() {
                @Override
                public void onErrorInternetConnection() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show(AutoConfigVipSubscribeActivity.this, getString(R.string.error_internet_connection));
                        }
                    });
                }

                @Override
                public void onError(String message) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show(AutoConfigVipSubscribeActivity.this, message);
                        }
                    });
                }

                @Override
                public void onSuccess(String result) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                UrlOpener opener = new UrlOpener(AutoConfigVipSubscribeActivity.this);
                                // The success result is handed to UrlOpener as the address to
                                // open, so the user continues the payment outside this screen; the
                                // new credit is picked up when onResume re-reads the profile.
                                opener.open(result);

                            } catch (Exception e) {

                            }
                        }
                    });
                }

                @Override
                public void onStart() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show(AutoConfigVipSubscribeActivity.this, getString(R.string.wait_in_process));
                        }
                    });
                }

                @Override
                public void onFinish() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                        }
                    });
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Applies the same styling rules as setupStep2 to the subscription card; when the step is done
     * it shows the active-subscription text instead of a balance.
     */
    @SuppressLint({"ResourceAsColor", "ResourceType"})
    private void setupStep3(boolean isEnable, boolean isChecked) {
        try {
            CardView cardViewStep = findViewById(R.id.card_step3);
            CardView cardCostStep = findViewById(R.id.card_price3);
            AppCompatImageView imageStep = findViewById(R.id.img_step3);
            AppCompatTextView tvTitle = findViewById(R.id.tv_title_step3);
            AppCompatTextView tvStatus = findViewById(R.id.tv_status_step3);
            AppCompatTextView tvCredit = findViewById(R.id.tv_credit_step3);
            Button360 btnAdd = findViewById(R.id.btn_add_step3);

            cardViewStep.setEnabled(isEnable);

            new ProfileRepository(this).getProfile();

            if (isChecked) {
                tvCredit.setText(R.string.str_active_subscribe);
            }

            int bgStep = getResources().getColor(isEnable ? android.R.color.white : R.color.dark_shot);
            int bgCost = getResources().getColor(isChecked ? R.color.light_grey_two : isEnable ? R.color.steper_blue : R.color.text_color_label_passwrod);
            int colorTitle = getResources().getColor(isEnable ? android.R.color.black : R.color.text_color_label_passwrod);
            int colorStatus = getResources().getColor(isEnable ? R.color.text_color_entry_password : R.color.text_color_label_passwrod);

            cardViewStep.setCardBackgroundColor(bgStep);
            cardCostStep.setCardBackgroundColor(bgCost);
            tvTitle.setTextColor(colorTitle);
            tvStatus.setTextColor(colorStatus);

            tvStatus.setText(R.string.str_subscribe);


            imageStep.setImageResource(isChecked ? R.mipmap.checked : R.mipmap.ic_down_arrow);
            tvCredit.setVisibility(isChecked ? View.VISIBLE: View.GONE);
            btnAdd.setVisibility(isChecked ? View.GONE : View.VISIBLE);
            btnAdd.setBackgroundColor(!isEnable ? R.color.steper_bg_btn : R.color.steper_blue);
            btnAdd.setText(String.format("%s", getString(R.string.str_subscribe_3)));

            btnAdd.setCallBack(v -> {
                if (isEnable && !isChecked) {
                    // Passes the button along so the purchase callbacks can show and hide its
                    // progress indicator.
                    buySubscribe(btnAdd);
                }
            });
        } catch (Exception e) {

        }
    }

    private void buySubscribe(Button360 btnAdd) {
        try {
            ChargeApi chargeApi = new ChargeApi(this);
            // Buys the item named by the literal "package"; onStart and onFinish bracket the
            // request with the button's progress state.
            chargeApi.buy("package", new BaseResponseNetwork<String>() {
                @Override
                public void onStart() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            btnAdd.showProgress();

                        }
                    });
                }

                @Override
                public void onSuccess(String result) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // After a successful purchase the activity is refreshed and the
                                // steps are redrawn at once, without waiting for another resume.
                                ActivityUtil.refresh(AutoConfigVipSubscribeActivity.this);
                                setupStepView();
                            } catch (Exception e) {

                            }
                        }
                    });
                }

                @Override
                public void onError(String message) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show(AutoConfigVipSubscribeActivity.this, message);
                        }
                    });
                }

                @Override
                public void onErrorInternetConnection() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show(AutoConfigVipSubscribeActivity.this, getString(R.string.error_internet_connection));
                        }
                    });
                }

                @Override
                public void onFinish() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            btnAdd.hideProgress();
                        }
                    });
                }
            });
        } catch (Exception e) {

        }

    }

    /**
     * Chooses the current step from the stored profile. Example: credit 5000 and cost 20000 give
     * 5000 < 20000, so step 2 is active and step 3 locked. Credit 30000 with an inactive package
     * makes step 3 active. With an active package, or with no profile at all, both steps show as
     * done and continue appears.
     */
    private void setupStepView() {

        GetProfileResult profileResult = new ProfileRepository(this).getProfile();

        // Credit and cost are parsed as whole numbers; a value such as "12.5" or an empty string
        // makes parseLong throw, which ends this method before any card is changed.
        long credit = profileResult == null ? 0 : Long.parseLong(profileResult.getCredit());
        long cost = profileResult == null ? 0 : Long.parseLong(profileResult.getPackageCost());

        // Both branch conditions test for a null profile first, so a missing profile falls through
        // to the final branch instead of calling getPackageStatus on null.
        if (profileResult != null && credit < cost) { // add credit
            setupStep2(true, false);
            setupStep3(false, false);
        } else if (profileResult != null && !profileResult.getPackageStatus()){ // subscribe
            setupStep2(false, true);
            setupStep3(true, false);
        } else { // subscription done, show continue button
            setupStep2(false, true);
            setupStep3(false, true);
            setupButtonContinue(true);
        }
    }
}
