/*
 * Shows a three-step setup screen for sign-up, wallet credit and package purchase, and repaints it
 * from the stored user profile each time the activity resumes. onResume calls setupStepView, which
 * reads the profile and compares its credit with the package cost. It then makes at most one step
 * active and marks the earlier steps complete. Each setupStepN colors its card, shows either a
 * detail text or an action button, and wires that button to the sign-up screen, the credit screen
 * or a subscribe bottom sheet. When all three steps are complete, a submit button appears that
 * finishes the activity with RESULT_OK. Errors during painting are caught and ignored.
 */
package ftc.com.findtaxisystem.autoconfig;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import ftc.com.findtaxisystem.R;
import app.storage.UserProfileStore;
import ftc.com.findtaxisystem.baseapp.activity.ActivityMainCredit;
import ftc.com.findtaxisystem.baseapp.activity.SignUpActivity;
import ftc.com.findtaxisystem.baseapp.fragment.SubscribeAccountBottomSheetDialogFragment;
import ftc.com.findtaxisystem.baseapp.model.GetProfileResult;
import ftc.com.findtaxisystem.baseapp.model.OnFinishResultDialog;
import app.helpers.PriceFormatter;
import ftc.com.findtaxisystem.view.Button360;

public class AutoConfigDeliveryActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_config_delivery);
        // Only the continue button is set up here. The steps are painted in onResume instead, so
        // they also refresh after the user returns from the sign-up or credit screen.
        initialComponent();
    }

    /**
     * Shows or hides the shared submit button. Its click sets RESULT_OK and closes the screen, so
     * an activity that started this one for a result sees success.
     */
    private void setupButtonContinue(boolean visible) {
        // A missing view or any other exception is ignored, which leaves the button in its
        // previous state.
        try {
            Button360 btnSubmit = findViewById(R.id.btn_submit);
            btnSubmit.setVisibility(visible ? View.VISIBLE : View.GONE);
            btnSubmit.setText(R.string.submit);
            btnSubmit.setCallBack(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setResult(RESULT_OK);
                    finish();
                }
            });
        } catch (Exception ignored) {
        }
    }

    /**
     * Paints the account step. An active step is enabled, with a white card and a blue inner card.
     * An inactive step uses SnowHoney and PaleBrown. When isComplete is true, the inner card turns
     * FernGreen, the login message is shown and the button is hidden. For example,
     * setupStep1(false, true) gives a SnowHoney card, a green inner card, the login text and no
     * button.
     */
    @SuppressLint("ResourceType")
    private void setupStep1(boolean active , boolean isComplete) {
        try {
            CardView cardView = findViewById(R.id.cv_auto_config_step_one);
            CardView cardViewChild = findViewById(R.id.cv_auto_config_step_child_one);
            AppCompatImageView appCompatImageView = findViewById(R.id.iv_account_logo);
            AppCompatTextView appCompatTextViewTitle = findViewById(R.id.tv_step_title_one);
            AppCompatTextView appCompatTextViewStatus = findViewById(R.id.tv_step_status_one);
            AppCompatTextView appCompatTextViewDetail = findViewById(R.id.tv_detail_m_one);
            Button360 btn = findViewById(R.id.btn_submit_one);
            cardView.setEnabled(active);
            int color = (getResources().getColor(active ? android.R.color.white : R.color.SnowHoney));
            int colorChild = active ? getResources().getColor(R.color.ultramarineBlue) : getResources().getColor(R.color.PaleBrown);
            if (isComplete) {
                // The message is empty when no profile is stored, so the detail view can show
                // blank text.
                appCompatTextViewDetail.setText(getMessageForAccount());
                colorChild = getResources().getColor(R.color.FernGreen);
            }
            int colorTitle = getResources().getColor(active ? android.R.color.black : R.color.PaleBrown);
            int colorStatus = getResources().getColor(active ? R.color.Silver : R.color.PaleBrown);
            cardView.setCardBackgroundColor(color);
            cardViewChild.setCardBackgroundColor(colorChild);
            appCompatTextViewTitle.setTextColor(colorTitle);
            appCompatTextViewStatus.setTextColor(colorStatus);
            appCompatImageView.setImageResource(isComplete ? R.drawable.ic_step_complete : R.drawable.ic_step_done);
            // start LAYOUT content child
            appCompatTextViewDetail.setVisibility(isComplete ? View.VISIBLE : View.GONE);
            btn.setVisibility(isComplete ? View.GONE : View.VISIBLE);
            // start BUTTON child
            btn.setText(String.format("%s", getString(R.string.register_free)));
            btn.setBackgroundColor(!active ? R.color.SilverGray : R.color.ultramarineBlue);
            btn.setCallBack(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Complete steps hide their button, so in practice this check filters out taps
                    // on an inactive step's button, which stays visible but does nothing.
                    if (!isComplete)
                        if (active)
                            startActivity(new Intent(AutoConfigDeliveryActivity.this, SignUpActivity.class));
                }
            });
        } catch (Exception ignored) {
        }
    }

    @SuppressLint({"ResourceAsColor", "ResourceType"})
    private void setupStep2(boolean active, boolean isComplete) {
        try {
            CardView cardView = findViewById(R.id.cv_auto_config_step_two);
            CardView cardViewChild = findViewById(R.id.cv_auto_config_step_child_two);
            AppCompatImageView appCompatImageView = findViewById(R.id.iv_credit_logo);
            AppCompatTextView appCompatTextViewTitle = findViewById(R.id.tv_step_title_two);
            AppCompatTextView appCompatTextViewStatus = findViewById(R.id.tv_step_status_two);
            AppCompatTextView appCompatTextViewDetail = findViewById(R.id.tv_detail_m_two);
            Button360 btn = findViewById(R.id.btn_submit_two);
            cardView.setEnabled(active);
            // setupStepView only passes isComplete as true when a profile exists, so the credit
            // read below is reached with a non-null profile.
            GetProfileResult getProfileResult = new UserProfileStore(AutoConfigDeliveryActivity.this).getProfile();
            int color = getResources().getColor(active ? android.R.color.white : R.color.SnowHoney);
            int colorChild;
            if (isComplete) {
                // Builds the detail line from the credit, formatted by PriceFormatter, followed by
                // the toman currency string.
                String message = String.format("اعتبار کیف پول شما %s %s است",
                        PriceFormatter.format(getProfileResult.getCredit()),
                        getString(R.string.toman));
                appCompatTextViewDetail.setText(message);
                colorChild = getResources().getColor(R.color.FernGreen);
            } else {
                // Without completion, the inner card is blue when the step is active and PaleBrown
                // when it is waiting on an earlier step.
                colorChild = !active ? getResources().getColor(R.color.PaleBrown) : getResources().getColor(R.color.ultramarineBlue);
            }
            int colorTitle = getResources().getColor(active ? android.R.color.black : R.color.PaleBrown);
            int colorStatus = getResources().getColor(active ? R.color.Silver : R.color.PaleBrown);
            cardView.setCardBackgroundColor(color);
            cardViewChild.setCardBackgroundColor(colorChild);
            appCompatTextViewTitle.setTextColor(colorTitle);
            appCompatTextViewStatus.setTextColor(colorStatus);
            appCompatTextViewStatus.setText(R.string.set_credit_details);
            appCompatImageView.setImageResource(isComplete ? R.drawable.ic_step_complete : R.drawable.ic_step_done);
            // start LAYOUT content child
            appCompatTextViewDetail.setVisibility(isComplete ? View.VISIBLE : View.GONE);
            btn.setVisibility(isComplete ? View.GONE : View.VISIBLE);
            // start BUTTON child
            btn.setBackgroundColor(!active ? R.color.SilverGray : R.color.ultramarineBlue);
            btn.setText(String.format("%s", getString(R.string.step_two_btn_msg)));
            btn.setCallBack(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (active)
                        if (!isComplete)
                            showActivityCredit();
                }
            });
        } catch (Exception ignored) {
        }
    }

    /**
     * Opens the credit screen with INTENT_AUTO_EXIT set to true. When that screen closes, onResume
     * re-reads the profile, so enough new credit moves the user on to step three.
     */
    private void showActivityCredit() {
        Intent intent = new Intent(AutoConfigDeliveryActivity.this, ActivityMainCredit.class);
        intent.putExtra("INTENT_AUTO_EXIT", true);
        startActivity(intent);
    }

    /**
     * Paints the package step in the same way as the other steps. Its detail text is a fixed
     * string resource, and its button opens the subscribe bottom sheet.
     */
    @SuppressLint({"ResourceAsColor", "ResourceType"})
    private void setupStep3(boolean active, boolean isComplete) {
        try {
            CardView cardView = findViewById(R.id.cv_auto_config_step_three);
            CardView cardViewChild = findViewById(R.id.cv_auto_config_step_child_three);
            AppCompatImageView appCompatImageView = findViewById(R.id.iv_package_logo);
            AppCompatTextView appCompatTextViewTitle = findViewById(R.id.tv_step_title_three);
            AppCompatTextView appCompatTextViewStatus = findViewById(R.id.tv_step_status_three);
            AppCompatTextView appCompatTextViewDetail = findViewById(R.id.tv_detail_m_three);
            Button360 btn = findViewById(R.id.btn_submit_three);
            cardView.setEnabled(active);
            new UserProfileStore(AutoConfigDeliveryActivity.this).getProfile();
            int color = getResources().getColor(active ? android.R.color.white : R.color.SnowHoney);
            int colorChild = active ? getResources().getColor(R.color.ultramarineBlue) : getResources().getColor(R.color.PaleBrown);
            if (isComplete) {
                appCompatTextViewDetail.setText(R.string.you_accept_package);
                colorChild = getResources().getColor(R.color.FernGreen);
            }
            int colorTitle = getResources().getColor(active ? android.R.color.black : R.color.PaleBrown);
            int colorStatus = getResources().getColor(active ? R.color.Silver : R.color.PaleBrown);
            cardView.setCardBackgroundColor(color);
            cardViewChild.setCardBackgroundColor(colorChild);
            appCompatTextViewTitle.setTextColor(colorTitle);
            appCompatTextViewStatus.setTextColor(colorStatus);
            appCompatTextViewStatus.setText(R.string.choose_pack);
            appCompatImageView.setImageResource(isComplete ? R.drawable.ic_step_complete : R.drawable.ic_step_done);
            // start LAYOUT content child
            appCompatTextViewDetail.setVisibility(isComplete ? View.VISIBLE : View.GONE);
            btn.setVisibility(isComplete ? View.GONE : View.VISIBLE);
            // start BUTTON child
            btn.setBackgroundColor(!active ? R.color.SilverGray : R.color.ultramarineBlue);
            btn.setText(String.format("%s", getString(R.string.select_cuctomer_buy_package)));
            btn.setCallBack(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(active)
                        if(!isComplete) {
                            SubscribeAccountBottomSheetDialogFragment subscribeAccountBottomSheetDialogFragment = SubscribeAccountBottomSheetDialogFragment.newInstance();
                            // A true result from the sheet repaints every step from the profile,
                            // which moves the screen to the all-complete state when the package
                            // status is now set. Any other result leaves the screen as it is.
                            subscribeAccountBottomSheetDialogFragment.setOnFinishResultDialog(new OnFinishResultDialog<Boolean>() {
                                @Override
                                public void onDialogResult(Boolean result) {
                                    if(result) setupStepView();
                                }
                            });
                            subscribeAccountBottomSheetDialogFragment.show(getSupportFragmentManager(), "");
                        }
                }
            });
        } catch (Exception ignored) {
        }
    }

    /**
     * Chooses which step is active. With no profile, step one is active. If the package is not
     * bought and credit is below the package cost, step two is active. For example, credit "5000"
     * against cost "12000" gives 5000 < 12000, so step two is active. Credit "12000" or more
     * activates step three, because equal credit counts as enough. If the package status is true,
     * all steps are complete and submit is shown.
     */
    private void setupStepView() {

        GetProfileResult getProfileResult = new UserProfileStore(AutoConfigDeliveryActivity.this).getProfile();

        // Long.parseLong throws on a null or non-numeric credit or cost. The exception reaches the
        // catch in onResume, and the views stay as they were last painted.
        long getCredit = getProfileResult == null ? 0 : Long.parseLong(getProfileResult.getCredit());
        long getPackCost = getProfileResult == null ? 0 : Long.parseLong(getProfileResult.getPackageCost());
        // Every branch calls all three step painters, so no card keeps a state left over from an
        // earlier pass.
        if (getProfileResult == null) {
            setupStep1(true, false);
            setupStep2(false, false);
            setupStep3(false, false);
        } else {
            if (!getProfileResult.getPackageStatus()) {
                if (getCredit < getPackCost) {
                    setupStep1(false, true);
                    setupStep2(true, false);
                    setupStep3(false, false);
                } else {
                    setupStep1(false, true);
                    setupStep2(false, true);
                    setupStep3(true, false);
                }
            } else {
                setupStep1(false, true);
                setupStep2(false, true);
                setupStep3(false, true);
                // This is the only place the continue button is shown. onCreate hides it, and no
                // other branch touches it.
                setupButtonContinue(true);
            }
        }
    }

    /**
     * Returns a successful-login message followed by the profile's name and family name. It
     * returns an empty string when no profile is stored or reading it fails.
     */
    private String getMessageForAccount() {
        String accountText = "";
        try {
            GetProfileResult getProfileResult = new UserProfileStore(AutoConfigDeliveryActivity.this).getProfile();
            if (getProfileResult != null)
                accountText = String.format(
                        "ورود موفق %s",
                        String.format(
                                "%s %s",
                                getProfileResult.getName(),
                                getProfileResult.getFamily()
                        ));
        } catch (Exception ignored) {
        }
        return accountText;
    }

    private void initialComponent() {
        setupButtonContinue(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            setupStepView();
        } catch (Exception ignored) {
        }
    }
}
