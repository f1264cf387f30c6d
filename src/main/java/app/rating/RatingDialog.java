/*
 * Shows a dialog where the user picks one to five stars, sees a matching label, and sends a review
 * with a name and star value to the rating API. showDialog must run first: it creates the dialog
 * and fills every view field that the handlers and submitRate read. Each network callback from
 * BaseResponseNetwork posts its dialog work to the activity's UI thread through runOnUiThread.
 */
package app.rating;

import app.helpers.ToastHelper;

import android.view.View;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.servicerate.model.RateRequest;
import ftc.com.findtaxisystem.view.Button360;

import analytics.Analytics;
import app.api.RateApiClient;
import app.storage.UserProfileStore;

public class RatingDialog {

    private final FragmentActivity owner;
    private AlertDialog dialog;
    private AppCompatEditText reviewInput;
    private AppCompatEditText nameInput;
    private AppCompatTextView ratingLabel;
    private AppCompatRatingBar ratingBar;

    /**
     * Labels indexed by star count minus one, from lowest to highest; the array length also sets
     * the starting rating in showDialog.
     */
    private final String[] ratingTexts = {"جالب نیست", "بد نیست", "خوبه،باید بهتر بشه", "خیلی خوبه", "عالیه"};

    public RatingDialog(FragmentActivity owner) {
        this.owner = owner;
    }

    private void onSubmitClick(View v) {
        submitRate();
    }

    private void onCancelClick(View v) {
        dialog.cancel();
    }

    private void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        try {
            // Math.round maps a fractional rating to the nearest star; for example, 3.5 rounds to
            // 4 and picks label index 3. Any exception from the lookup is swallowed.
            if (rating > 0) ratingLabel.setText(ratingTexts[Math.round(rating) - 1]);
            else {
                // A rating of zero is raised to the lowest star
                ratingBar.setRating(1);
                ratingLabel.setText(ratingTexts[0]);
            }
        } catch (Exception e) {
        }
    }

    private void submitRate() {
        // The review field must hold at least ten characters; shorter text shows a help toast and
        // sends nothing.
        if (reviewInput.length() < 10) {
            ToastHelper.showToast(owner, owner.getString(R.string.request_message_help));
            return;
        }
        Analytics.logEvent("RUN_SEND_RATE");
        // Name and star value are packed into one string; for example, name x with 4 stars gives
        // "x\n Rate:4.0", since the float prints with a decimal.
        String description = String.format("%s\n Rate:%s", nameInput.getText().toString(), ratingBar.getRating());
        RateRequest rateRequest = new RateRequest(reviewInput.getText().toString(), description);
        new RateApiClient(owner).sendRate(rateRequest, new BaseResponseNetwork<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                onSuccessResult(result);
            }

            public void onSuccessResult(Boolean result) {
                if (owner != null) {
                    owner.runOnUiThread(() -> {
                        try {
                            ToastHelper.showToast(owner, owner.getString(R.string.success));
                            Analytics.logEvent("RUN_SEND_SUCCESS_RATE");
                            dialog.dismiss();
                        } catch (Exception e) {
                            dialog.dismiss();
                        }
                    });
                }
            }

            @Override
            public void onError(String errorMessage) {
                if (owner != null) {
                    owner.runOnUiThread(() -> {
                        ToastHelper.showToast(owner, errorMessage);
                        dialog.dismiss();
                    });
                }
            }

            @Override
            public void onErrorInternetConnection() {
                if (owner != null) {
                    owner.runOnUiThread(() -> {
                        dialog.dismiss();
                    });
                }
            }

            @Override
            public void onFinish() {
                // This callback dismisses the dialog as well; calling dismiss on an already
                // dismissed Android dialog has no effect.
                if (owner != null) {
                    owner.runOnUiThread(() -> {
                        dialog.dismiss();
                    });
                }
            }

            @Override
            public void onStart() {
                if (owner != null) {
                    owner.runOnUiThread(() -> {
                        dialog.dismiss();
                    });
                }
            }
        });
    }

    private void setupButtons(View view) {
        Button360 btnSubmit = view.findViewById(R.id.btn_submit);
        Button360 btnCancel = view.findViewById(R.id.btn_cancel);
        btnSubmit.setBackgroundColor(R.color.main_color);
        btnSubmit.setText(R.string.notif_button_send);
        btnCancel.setBackgroundColor(R.color.color_secondary_p800);
        btnCancel.setText(R.string.dialog_cancel_button);
        // Submit runs validation and sending, while cancel only cancels the dialog.
        btnSubmit.setCallBack(this::onSubmitClick);
        btnCancel.setCallBack(this::onCancelClick);
    }

    public void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(owner);
        // Inflated without a parent, because AlertDialog supplies the container through setView.
        View view = owner.getLayoutInflater().inflate(R.layout.fragment_rating, null);
        builder.setView(view);
        dialog = builder.create();
        reviewInput = view.findViewById(R.id.edit_review);
        nameInput = view.findViewById(R.id.edit_name);
        ratingLabel = view.findViewById(R.id.text_rating_label);
        ratingBar = view.findViewById(R.id.rating_bar);
        // The review field is prefilled with the stored mobile number and disabled, so the user
        // cannot edit it.
        reviewInput.setEnabled(false);
        String mobileNumber = new UserProfileStore(owner).getMobileNumber();
        reviewInput.setText(mobileNumber);

        // The listener is attached before the setRating call below, so that initial value also
        // sets the label.
        ratingBar.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> onRatingChanged(ratingBar, rating, fromUser));
        setupButtons(view);
        // Starts at the highest star count, five, which shows the last label.
        ratingBar.setRating(ratingTexts.length);
        dialog.show();
        Analytics.logEvent("RUN_RATE");
    }
}
