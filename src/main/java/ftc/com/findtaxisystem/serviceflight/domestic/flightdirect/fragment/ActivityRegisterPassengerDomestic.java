/*
 * Collects one passenger's details for a domestic flight, either editing a passenger passed in the
 * intent or creating a new one, and returns it to the calling screen. onCreate reads the passenger
 * and its list position, then initialComponentActivity finds the views, fills the country spinner
 * and copies the model into the form. The radio groups write gender and nationality straight into
 * the shared domesticPassengerInfo and switch between the national-code and passport sections. On
 * register the fields are checked in a fixed order, copied into the model, stored through
 * DataSaver and sent back as the activity result. Choosing a recent passenger from the bottom
 * sheet replaces the model and refills the form.
 */
package ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.google.android.material.textfield.TextInputLayout;
import com.tsongkha.spinnerdatepicker.DatePicker;
import com.tsongkha.spinnerdatepicker.DatePickerDialog;
import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.SelectItemBase;
import ftc.com.findtaxisystem.serviceflight.domestic.database.FlightDomesticOffline;
import ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.adapter.CountryAdapter;
import ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.model.Country;
import ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.model.DomesticPassengerInfo;
import ftc.com.findtaxisystem.serviceflight.domestic.tools.DataSaver;
import ftc.com.findtaxisystem.util.NationalCodeValidator;
import ftc.com.findtaxisystem.util.ToastUtil;
import ftc.com.findtaxisystem.view.Button360;
import ftc.com.findtaxisystem.view.Toolbar.Toolbar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class ActivityRegisterPassengerDomestic extends AppCompatActivity {

    /**
     * The edit code is returned when position is not -1, and the add code (101) when it is -1; the
     * choice is made just before finish().
     */
    public static final int RESULT_OK_EDIT_PASSENGER = 100;
    public static final int RESULT_OK_ADD_PASSENGER = 101;
    private RadioGroup rgTypeNationality;
    private RadioGroup rgGender;
    private CardView cardViewNationalCode, cardViewPassportNumber;
    private LinearLayout layoutForeignPassport;
    private TextView titleForeign;
    private TextInputLayout tilNationalCode;
    private EditText edtNationalCode, edtFirstNamePersian, edtLastNamePersian,
            edtFirstName, edtLastName, edtDatePassport, edtPassportNumber;
    /**
     * Read from the "listPassengers" intent extra and carried through saved instance state
     * alongside the model and position.
     */
    private ArrayList<DomesticPassengerInfo> listPassengers;
    /**
     * The passenger being edited. It is shared by the radio listener, the date picker callback,
     * the recent-passenger selection and the register step, and it is the object returned in the
     * result.
     */
    private DomesticPassengerInfo domesticPassengerInfo;
    /**
     * One listener serves both radio groups and tells them apart by group id. Gender becomes 1 for
     * rb_male and 2 for any other checked id. Nationality becomes 1 for rb_domestic and 2
     * otherwise, and the matching section is shown.
     */
    private final RadioGroup.OnCheckedChangeListener onCheckedChangeListener = (radioGroup, i) -> {
        if (radioGroup.getId() == R.id.rg_gender) {
            if (i == R.id.rb_male) {
                domesticPassengerInfo.setpGender(1);
            } else {
                domesticPassengerInfo.setpGender(2);
            }
        } else if (radioGroup.getId() == R.id.rg_international) {
            if (i == R.id.rb_domestic) {
                domesticPassengerInfo.setNationality(1);
                setupStyleIran();
            } else {
                domesticPassengerInfo.setNationality(2);
                setupStyleForeign();
            }
        }
    };
    /**
     * Index of the passenger in the caller's list, or -1 for a new passenger. It is returned under
     * "index" and decides the result code.
     */
    private int position;
    /**
     * Attached in setupView to the passport date field and to the recent-passenger link. The
     * register button gets its own callback in setupButtonRegister.
     */
    private final View.OnClickListener onClickListener = view -> {
        switch (view.getId()) {
            case R.id.edt_date_passport:
                showPopupPassportExpireDate();
                break;
            case R.id.btn_register_passenger:
                getDomesticPassengerInfoByView();
                break;
            case R.id.tv_last_passenger_entered:
                // The bottom sheet reports the chosen passenger through selectItemBase.
                LastPassengerRecentlyBottomSheetDialogFragment passengerRecentlyBottomSheetDialogFragment = LastPassengerRecentlyBottomSheetDialogFragment.newInstance();
                passengerRecentlyBottomSheetDialogFragment.setConfig(this.selectItemBase);
                passengerRecentlyBottomSheetDialogFragment.show(getSupportFragmentManager(), "");
                break;
        }

    };

    /**
     * Replaces the whole model with the chosen item, including nationality and gender, then
     * refills the form. position is left unchanged, so the result still goes to the same add or
     * edit slot.
     */
    private final SelectItemBase<DomesticPassengerInfo> selectItemBase = new SelectItemBase<DomesticPassengerInfo>() {
        @Override
        public void onSelect(DomesticPassengerInfo item, int position) {
            domesticPassengerInfo = item;
            iniInfoDefault();
        }
    };

    /**
     * Validation runs in a fixed order and stops at the first failure with a toast and a shake.
     * Nothing is written to the model until every check passes. For example, a valid national code
     * with an empty English first name shows the first-name toast and returns.
     */
    private void getDomesticPassengerInfoByView() {

        // Nationality comes from the model, which the radio listener keeps in step with the
        // selected button, not from the radio group itself.
        int typeNationality = domesticPassengerInfo.getNationality();

        // Only nationality 1 needs a national code that passes NationalCodeValidator. For
        // nationality 2 the hidden national-code field is not checked.
        if (typeNationality == 1 && !NationalCodeValidator.isValid(edtNationalCode.getText().toString())) {
            ToastUtil.show(this, getString(R.string.txt_input_validator_NationalCode));
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
            edtNationalCode.startAnimation(shake);
            // Only the national code field also takes focus. The other failing fields only shake.
            edtNationalCode.requestFocus();
            return;
        }

        if (edtFirstName.length() == 0) {
            ToastUtil.show(this, getString(R.string.txt_input_validator_firstName));
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
            edtFirstName.startAnimation(shake);
            return;
        }

        if (edtLastName.length() == 0) {
            ToastUtil.show(this, getString(R.string.txt_input_validator_lastName));
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
            edtLastName.startAnimation(shake);
            return;
        }

        if (edtFirstNamePersian.length() == 0) {
            ToastUtil.show(this, getString(R.string.txt_input_validator_enter_first_name));
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
            edtFirstNamePersian.startAnimation(shake);
            return;
        }

        if (edtLastNamePersian.length() == 0) {
            ToastUtil.show(this, getString(R.string.txt_input_validator_enter_last_name));
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
            edtLastNamePersian.startAnimation(shake);
            return;
        }

        // The passport number and expiry date are required only for nationality 2.
        if (typeNationality == 2 && edtPassportNumber.length() == 0) {
            ToastUtil.show(this, getString(R.string.txt_input_validator_enter_passport_number));
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
            edtPassportNumber.startAnimation(shake);
            return;
        }

        if (typeNationality == 2 && edtDatePassport.length() == 0) {
            ToastUtil.show(this, getString(R.string.txt_input_validator_enter_date_passport_expire));
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
            edtDatePassport.startAnimation(shake);
            return;
        }

        domesticPassengerInfo.setFirstNameE(edtFirstName.getText().toString());
        domesticPassengerInfo.setLastNameE(edtLastName.getText().toString());
        domesticPassengerInfo.setFirstName(edtFirstNamePersian.getText().toString());
        domesticPassengerInfo.setLastName(edtLastNamePersian.getText().toString());

        // The national code is copied for every nationality, even when its card is hidden.
        domesticPassengerInfo.setMeliCode(edtNationalCode.getText().toString());

        // Passport fields and the selected country are written only for nationality 2. Any other
        // passenger keeps the passport values the model already held.
        if (typeNationality == 2) {
            domesticPassengerInfo.setPassNumber(edtPassportNumber.getText().toString());
            domesticPassengerInfo.setExPass(edtDatePassport.getText().toString());
            // The country is read from the spinner only here. A null selection leaves the model's
            // country fields unchanged.
            Spinner spinnerCountry = findViewById(R.id.sp_country);
            Country country = (Country) spinnerCountry.getSelectedItem();
            if (country != null) {
                domesticPassengerInfo.setNationalityId(country.getId());
                domesticPassengerInfo.setNationalityName(country.getNameEng());
            }
        }

        Intent intent = new Intent();
        // The caller receives the model under its class name and the position under "index".
        intent.putExtra(DomesticPassengerInfo.class.getName(), domesticPassengerInfo);
        intent.putExtra("index", position);

        // The passenger is stored through DataSaver before the result is set and the activity
        // finishes.
        new DataSaver(this).addPassenger(domesticPassengerInfo);

        setResult(position == -1 ? RESULT_OK_ADD_PASSENGER : RESULT_OK_EDIT_PASSENGER, intent);
        finish();
    }

    /**
     * Copies the model into the form. Nationality 1 shows the national-code card, and any other
     * value is treated as foreign. Gender 1 checks male and any other value checks female. Calling
     * check() on a group can fire the shared radio listener, which writes back the same value.
     */
    private void iniInfoDefault() {
        try {
            edtFirstName.setText(domesticPassengerInfo.getFirstNameE());
            edtLastName.setText(domesticPassengerInfo.getLastNameE());
            edtFirstNamePersian.setText(domesticPassengerInfo.getFirstName());
            edtLastNamePersian.setText(domesticPassengerInfo.getLastName());

            if (domesticPassengerInfo.getNationality() == 1) {
                rgTypeNationality.check(R.id.rb_domestic);
                titleForeign.setVisibility(View.GONE);
                // The national code is set only in the domestic branch and the passport fields
                // only in the foreign branch, so fields on the other branch keep their current
                // text.
                edtNationalCode.setText(domesticPassengerInfo.getMeliCode());
                layoutForeignPassport.setVisibility(View.GONE);
                cardViewPassportNumber.setVisibility(View.GONE);
                cardViewNationalCode.setVisibility(View.VISIBLE);
            } else {
                rgTypeNationality.check(R.id.rb_foreign);
                titleForeign.setVisibility(View.VISIBLE);
                layoutForeignPassport.setVisibility(View.VISIBLE);
                edtDatePassport.setText(domesticPassengerInfo.getExPass());
                edtPassportNumber.setText(domesticPassengerInfo.getPassNumber());
                cardViewPassportNumber.setVisibility(View.VISIBLE);
                cardViewNationalCode.setVisibility(View.GONE);
            }

            if (domesticPassengerInfo.getpGender() == 1) {
                rgGender.check(R.id.rb_male);
            } else {
                rgGender.check(R.id.rb_female);
            }
        } catch (Exception e) {
            // Any exception while filling the form, for example a null model, falls back to a
            // fresh passenger and the domestic layout.
            domesticPassengerInfo = new DomesticPassengerInfo();
            setupStyleIran();
        }
    }

    /**
     * The order matters. setupView must find the fields before iniInfoDefault writes to them, and
     * the spinner is filled before the form is populated. An exception in any step stops the steps
     * after it.
     */
    private void initialComponentActivity() {

        try {
            setupToolbar();
            setupButtonRegister();
            setupView();
            setupSpinnerCountry();
            iniInfoDefault();
        } catch (Exception e) {
        }
    }

    /**
     * Moves focus from the English first name to the English last name when the keyboard's Next
     * action is pressed.
     */
    private void setupAction() {

        edtFirstName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {

                if (i == EditorInfo.IME_ACTION_NEXT) {
                    edtLastName.requestFocus();
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * The register button calls the validation step directly through its own callback.
     */
    private void setupButtonRegister() {
        Button360 btnRegisterPassenger = findViewById(R.id.btn_register_passenger);
        btnRegisterPassenger.setText(R.string.register);
        btnRegisterPassenger.setCallBack(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDomesticPassengerInfoByView();
            }
        });
    }


    /**
     * Countries come from the local FlightDomesticOffline store and are shown through
     * CountryAdapter. The selected item is read only at register time.
     */
    private void setupSpinnerCountry() {

        Spinner spinner = findViewById(R.id.sp_country);

        List<Country> categoryCountries = new FlightDomesticOffline(ActivityRegisterPassengerDomestic.this).getCountry();

        ArrayAdapter<Country> customSpinnerAdapter = new CountryAdapter(ActivityRegisterPassengerDomestic.this, categoryCountries);
        customSpinnerAdapter.setDropDownViewResource(R.layout.row_spinner_country);
        spinner.setAdapter(customSpinnerAdapter);
    }

    /**
     * Mirror of setupStyleIran: shows the passport views and hides the national-code card.
     */
    private void setupStyleForeign() {
        layoutForeignPassport.setVisibility(View.VISIBLE);
        cardViewPassportNumber.setVisibility(View.VISIBLE);
        cardViewNationalCode.setVisibility(View.GONE);
        titleForeign.setVisibility(View.VISIBLE);
    }

    private void setupStyleIran() {
        layoutForeignPassport.setVisibility(View.GONE);
        cardViewPassportNumber.setVisibility(View.GONE);
        cardViewNationalCode.setVisibility(View.VISIBLE);
        titleForeign.setVisibility(View.GONE);
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setLogo(R.string.view_details_passenger);
        toolbar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * The recent-passenger link is shown only when DataSaver reports saved passengers.
     */
    private void setupView() {

        TextView tvLastPassengerEntered = findViewById(R.id.tv_last_passenger_entered);
        tvLastPassengerEntered.setVisibility(new DataSaver(this).isRecentAvailable() ? View.VISIBLE : View.GONE);
        tvLastPassengerEntered.setOnClickListener(onClickListener);

        rgTypeNationality = findViewById(R.id.rg_international);
        rgGender = findViewById(R.id.rg_gender);
        rgTypeNationality.setOnCheckedChangeListener(onCheckedChangeListener);
        rgGender.setOnCheckedChangeListener(onCheckedChangeListener);

        layoutForeignPassport = findViewById(R.id.layout_foreigner);
        cardViewPassportNumber = findViewById(R.id.base_cardview_passport);
        cardViewNationalCode = findViewById(R.id.base_cardview_national_code);
        titleForeign = findViewById(R.id.title_foreigner);

        tilNationalCode = findViewById(R.id.til_national_code);

        edtNationalCode = findViewById(R.id.edt_NationalCode);
        edtFirstName = findViewById(R.id.edt_first_name);
        edtLastName = findViewById(R.id.edt_last_name);
        edtFirstNamePersian = findViewById(R.id.edt_first_name_per);
        edtLastNamePersian = findViewById(R.id.edt_last_name_per);
        edtDatePassport = findViewById(R.id.edt_date_passport);
        edtPassportNumber = findViewById(R.id.edt_passport_number);

        // The date field cannot take focus or show a cursor, so a tap reaches the click listener
        // and opens the picker instead of the keyboard.
        edtDatePassport.setFocusable(false);
        edtDatePassport.setCursorVisible(false);
        edtDatePassport.setOnClickListener(onClickListener);
    }

    /**
     * The picker starts on today and uses today as its minimum, so a passport expiry before today
     * cannot be picked.
     */
    private void showPopupPassportExpireDate() {

        Calendar calendarSetDefault = Calendar.getInstance();

        SpinnerDatePickerDialogBuilder dateDialog = new SpinnerDatePickerDialogBuilder();

        dateDialog.context(this);
        dateDialog.callback(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                // Locale.US keeps the digits ASCII. monthOfYear is zero-based like Calendar's
                // month, so a monthOfYear of 0 is written as "01".
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                Calendar calendar = Calendar.getInstance();
                calendar.set(year, monthOfYear, dayOfMonth);
                String dateString = dateFormat.format(calendar.getTime());

                edtDatePassport.setText(dateString);

                // The model is updated at once, and the register step writes the same field text
                // again.
                domesticPassengerInfo.setExPass(dateString);
            }
        });
        dateDialog.spinnerTheme(R.style.ftc_style_datepicker_round);
        dateDialog.showTitle(true);
        dateDialog.showDaySpinner(true);
        dateDialog.defaultDate(calendarSetDefault.get(Calendar.YEAR),
                calendarSetDefault.get(Calendar.MONTH),
                calendarSetDefault.get(Calendar.DAY_OF_MONTH));

        dateDialog.minDate(calendarSetDefault.get(Calendar.YEAR),
                calendarSetDefault.get(Calendar.MONTH),
                calendarSetDefault.get(Calendar.DAY_OF_MONTH));

        dateDialog.build().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reacts only to request code 0 with result code 25635 and extras present. It then takes a
        // Country stored under its class name and copies its id and English name into the model.
        if (requestCode == 0) {
            if (data != null && data.getExtras() != null) {
                if (resultCode == 25635) {
                    Country country = (Country) data.getExtras().getSerializable(Country.class.getName());
                    domesticPassengerInfo.setNationalityId(country.getId());
                    domesticPassengerInfo.setNationalityName(country.getNameEng());
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_passenger_domestic);

        // Null when the caller sent no list.
        listPassengers = getIntent().getParcelableArrayListExtra("listPassengers");

        // Edit mode takes the passenger from the intent and defaults position to -1 if "position"
        // is missing. Add mode starts from an empty passenger at -1.
        if (getIntent().hasExtra(DomesticPassengerInfo.class.getName())) {
            domesticPassengerInfo = getIntent().getParcelableExtra(DomesticPassengerInfo.class.getName());
            position = getIntent().getExtras().getInt("position", -1);
        } else {
            position = -1;
            domesticPassengerInfo = new DomesticPassengerInfo();
        }

        initialComponentActivity();
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onCreate, so these values replace the ones read from the intent. The form is
        // not refilled from the restored model here.
        domesticPassengerInfo = savedInstanceState.getParcelable(DomesticPassengerInfo.class.getName());
        listPassengers = savedInstanceState.getParcelableArrayList("listPassengers");
        position = savedInstanceState.getInt("position");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The model, list and position are saved under the same keys that onRestoreInstanceState
        // reads.
        if (outState != null) {
            outState.putParcelable(DomesticPassengerInfo.class.getName(), domesticPassengerInfo);
            outState.putParcelableArrayList("listPassengers", listPassengers);
            outState.putInt("position", position);
        }
        super.onSaveInstanceState(outState);
    }
}
