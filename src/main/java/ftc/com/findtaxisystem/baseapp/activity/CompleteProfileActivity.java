/*
 * Runs a form where a signed-in user enters or edits their name, email and gender, sends it to the
 * server, and then closes. When the activity is opened for an edit, the form starts filled from
 * the locally stored profile and the phone field is locked. A tap on the submit button calls
 * submitProfile, which checks the fields and sends an EditProfileRequest through UserApi. Once the
 * save succeeds, loadProfile runs, and it either opens the main screen or simply finishes. The
 * workProfileUpdate flag is shared by the button handler and the save callback, and it makes later
 * taps go straight to loadProfile.
 */
package ftc.com.findtaxisystem.baseapp.activity;

import app.helpers.KeyboardHelper;
import app.helpers.ToastHelper;
import app.storage.UserProfileStore;
import user.network.UserApi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;

import ftc.com.findtaxisystem.MasterMainActivity;
import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.baseapp.model.EditProfileRequest;
import ftc.com.findtaxisystem.baseapp.model.GetProfileResult;
import ftc.com.findtaxisystem.baseapp.model.NetworkCallbacks;
import ftc.com.findtaxisystem.view.ButtonWithProgress;

public class CompleteProfileActivity extends androidx.appcompat.app.AppCompatActivity {

    private AppCompatEditText firstNameInput;
    private AppCompatEditText lastNameInput;
    private AppCompatEditText emailInput;
    private AppCompatEditText phoneInput;
    private RadioGroup genderGroup;
    private ButtonWithProgress submitButton;

    /**
     * True when the launching intent asked for an edit of an existing profile. It decides whether
     * initViews pre-fills the form and whether loadProfile opens MasterMainActivity before
     * finishing.
     */
    private Boolean isUpdate = false;
    /**
     * Set after a successful save, or by the launching intent. While it is true, the submit button
     * skips the save and only reruns loadProfile.
     */
    private boolean workProfileUpdate = false;

    /**
     * Checks the required name fields, builds the edit request from the form, and sends it. The
     * callback methods below show or hide the button spinner and report errors on the UI thread,
     * since UserApi may call back from another thread. Any exception thrown while building or
     * sending is swallowed, so the screen just stays as it was.
     */
    private void submitProfile() {

        try {

            // The two name checks return early with a toast, so no request is sent and the
            // keyboard stays open.
            if (firstNameInput.length() == 0) {
                ToastHelper.showToast(CompleteProfileActivity.this, getString(R.string.please_enter_first_name));
                return;
            }
            if (lastNameInput.length() == 0) {
                ToastHelper.showToast(CompleteProfileActivity.this, getString(R.string.please_enter_last_name));
                return;
            }

            KeyboardHelper.hideKeyboard(CompleteProfileActivity.this);

            // The man option maps to "1". Any other checked id, including none at all (-1), sends
            // "2".
            String gender = "1";
            if (genderGroup.getCheckedRadioButtonId() == R.id.ac_complete_profile_select_man) {
                gender = "1";//MALE
            } else {
                gender = "2";//FeMALE
            }
            // The arguments are taken in this order: phone, first name, last name, gender code,
            // email, an empty string, and the push token read from UserProfileStore.
            EditProfileRequest request = new EditProfileRequest(phoneInput.getText().toString(), firstNameInput.getText().toString(), lastNameInput.getText().toString(), gender, emailInput.getText().toString(), "", new UserProfileStore(CompleteProfileActivity.this).getTokenGcm());
            new UserApi(CompleteProfileActivity.this).editProfile(request, new BaseResponseNetwork() {
                @Override
                public void onSuccess(Object object) {
                    onProfileSaved((Boolean) object);
                }

                public void onProfileSaved(Boolean state) {

                    // Runs on the UI thread because loadProfile goes on to touch views through the
                    // button spinner and toasts.
                    CompleteProfileActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            try {
                                // Raised before loadProfile so that, if that call fails, the next
                                // button tap retries only the load and does not resend the edit.
                                workProfileUpdate = true;
                                loadProfile();
                            } catch (Exception e) {
                                // A failure while starting the load ends the screen rather than
                                // leaving the form in a half-saved state.
                                CompleteProfileActivity.this.finish();
                            }
                        }
                    });
                }

                @Override
                public void onExpireToken() {
                    // Session expiry is handed off to NetworkCallbacks, together with empty-data
                    // replies.
                    NetworkCallbacks.notifyFinish(this);
                }

                @Override
                public void onNoData(String str) {
                    NetworkCallbacks.notifyErrorMessage(this, str);
                }

                @Override
                public void onError(final String message) {

                    CompleteProfileActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A message of exactly "401" is treated as a rejected session: the
                            // stored session is cleared and the screen closes. Any other text is
                            // shown to the user as it stands.
                            if (message.contentEquals(String.valueOf(401))) {
                                ToastHelper.showToast(CompleteProfileActivity.this, getString(R.string.error_hash));
                                new UserProfileStore(CompleteProfileActivity.this).clearSession();
                                CompleteProfileActivity.this.finish();
                            } else {
                                ToastHelper.showToast(CompleteProfileActivity.this, message);
                            }
                        }
                    });

                }

                @Override
                public void onErrorInternetConnection() {

                    CompleteProfileActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastHelper.showToast(CompleteProfileActivity.this, getString(R.string.error_connection));
                        }
                    });
                }


                @Override
                public void onFinish() {

                    // onStart and onFinish bracket the request, so the button spinner is visible
                    // only while the call is in progress.
                    CompleteProfileActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            submitButton.hideLoading();
                        }
                    });
                }


                @Override
                public void onStart() {

                    CompleteProfileActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            submitButton.showLoading();
                        }
                    });
                }


            });
        } catch (Exception ignored) {

        }
    }


    /**
     * Fetches the profile from the server after a save. On success it shows the saved toast, opens
     * MasterMainActivity only for the first-time setup (isUpdate false), and then finishes either
     * way. Its error paths match those in submitProfile, so a 401 here also clears the session.
     */
    private void loadProfile() {

        try {

            new UserApi(CompleteProfileActivity.this).getProfile(new BaseResponseNetwork() {
                @Override
                public void onSuccess(Object object) {
                    onProfileLoaded((GetProfileResult) object);
                }

                public void onProfileLoaded(GetProfileResult profile) {


                    CompleteProfileActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastHelper.showToast(CompleteProfileActivity.this, getString(R.string.proile_successfully_saved));
                            if (!isUpdate) {
                                Intent intent = new Intent(CompleteProfileActivity.this, MasterMainActivity.class);
                                CompleteProfileActivity.this.startActivity(intent);
                            }
                            CompleteProfileActivity.this.finish();


                        }
                    });


                }

                @Override
                public void onExpireToken() {
                    NetworkCallbacks.notifyFinish(this);
                }

                @Override
                public void onNoData(String str) {
                    NetworkCallbacks.notifyErrorMessage(this, str);
                }

                @Override
                public void onError(String message) {
                    CompleteProfileActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // The same "401" string check as in submitProfile. The session is
                            // cleared and the activity finishes before any navigation happens.
                            if (message.contentEquals(String.valueOf(401))) {
                                ToastHelper.showToast(CompleteProfileActivity.this, getString(R.string.error_hash));
                                new UserProfileStore(CompleteProfileActivity.this).clearSession();
                                CompleteProfileActivity.this.finish();
                            } else {
                                ToastHelper.showToast(CompleteProfileActivity.this, message);
                            }
                        }
                    });
                }

                @Override
                public void onErrorInternetConnection() {

                    CompleteProfileActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }


                @Override
                public void onFinish() {

                    CompleteProfileActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            submitButton.hideLoading();
                        }
                    });
                }


                @Override
                public void onStart() {

                    CompleteProfileActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            submitButton.showLoading();
                        }
                    });
                }

            });


        } catch (Exception ignored) {

        }


    }


    /**
     * Binds the form views and fills them. This must run after setContentView and after onCreate
     * has read the intent flags, because it reads isUpdate.
     */
    private void initViews() {

        RelativeLayout treeUpdateTxV = findViewById(R.id.ac_complete_profile_layout_ll_game);


        genderGroup = findViewById(R.id.ac_complete_profile_selected_g_et);

        UserProfileStore userProfileStore = new UserProfileStore(CompleteProfileActivity.this);
        phoneInput = findViewById(R.id.ac_complete_profile_select_phone_number_et);
        firstNameInput = findViewById(R.id.ac_complete_profile_select_first_name_et);
        lastNameInput = findViewById(R.id.ac_complete_profile_select_last_name_et);
        emailInput = findViewById(R.id.ac_complete_profile_select_email_et);


        // The phone field is always seeded from the stored mobile number, whether the screen is
        // opened for setup or for editing.
        phoneInput.setText(userProfileStore.getMobileNumber());

        // In edit mode the remaining fields come from the cached profile. If reading it throws,
        // only the gender falls back to man, and the other fields keep whatever was set before the
        // failure.
        if (isUpdate) {

            try {

                GetProfileResult profile = userProfileStore.getProfile();

                phoneInput.setEnabled(false);
                firstNameInput.setText(profile.getName());
                lastNameInput.setText(profile.getFamily());
                emailInput.setText(profile.getEmail());
                genderGroup.check(profile.isFeMale() ? R.id.ac_complete_profile_select_woman : R.id.ac_complete_profile_select_man);
            } catch (Exception e) {
                genderGroup.check(R.id.ac_complete_profile_select_man);
            }


        }
        submitButton = findViewById(R.id.ac_complete_profile_btn_register);

        // The three ids supply the button's label for the idle, loading and finished states.
        submitButton.setStateTextIds(R.string.register_Sabt, R.string.please_wait_sabt, R.string.register_Sabt);

        submitButton.setCallBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The choice is made at tap time, so a flag raised by a successful save sends
                // later taps to loadProfile.
                if (workProfileUpdate) {
                    loadProfile();
                } else {
                    submitProfile();
                }
            }
        });


    }


    /**
     * Makes the status bar a solid color; any failure leaves the default bar.
     */
    private void setupStatusBar() {

        try {

            Window window = this.getWindow();
            // setStatusBarColor only takes effect when the translucent flag is cleared and the
            // window draws the system bar backgrounds.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(androidx.core.content.ContextCompat.getColor(this, R.color.white_ftc));

        } catch (Exception ignored) {

        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Pan mode scrolls the window so the focused field stays visible, rather than resizing the
        // layout when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_complete_profile);
        setupStatusBar();


        // Both flags are read only when the update extra is present. Without it, both stay false
        // and the screen acts as first-time setup.
        if (getIntent().hasExtra("intent_has_update")) {
            isUpdate = getIntent().getExtras().getBoolean("intent_has_update", false);
            workProfileUpdate = getIntent().getExtras().getBoolean("INTENT_HAST_WORK_PROFILE_UPDATE", false);
        }

        // This call comes last, so that the content view exists and isUpdate and workProfileUpdate
        // are already set.
        initViews();


    }


}
