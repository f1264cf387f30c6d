/*
 * Collects one passenger's details (names in two scripts, national code or passport data, gender
 * and passenger type) and returns them to the calling screen. onCreate takes the record being
 * edited and its list position from the intent, or starts a blank record with position -1, then
 * setupAll binds the views, wires the listeners and fills the form. Radio-button listeners and the
 * date picker write into passengerInfo as the user acts, but text fields are copied in only once
 * submit's checks pass. On success the record is added to RecentPassengers, put in the result
 * Intent with its position, and the activity finishes.
 */
package ftc.com.findtaxisystem.baseapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import storage.RecentPassengers;

import com.tsongkha.spinnerdatepicker.DatePicker;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.SelectItemBase;
import ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.model.Country;
import ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.model.DomesticPassengerInfo;
import ftc.com.findtaxisystem.view.Button360;
import ftc.com.findtaxisystem.view.Toolbar.Toolbar;

import app.helpers.KeyboardHelper;
import util.NationalCodeValidator;
import app.helpers.ToastHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import analytics.AnalyticsTracker;
import database.CityRepository;
import adapter.CountryAdapter;
import dialog.PassengerPicker;

public class ActivityRegisterPassengerDomestic extends androidx.appcompat.app.d_2 {
    /**
     * Index of the edited passenger in the caller's list, or -1 when adding; it picks the result
     * code and whether the passenger-type row is shown.
     */
    private int position;
    /**
     * Working record shared by every listener and both submit paths; picking a recent passenger
     * replaces the whole object, not just its fields.
     */
    private DomesticPassengerInfo passengerInfo;
    private ArrayList<DomesticPassengerInfo> passengers;

    private EditText nationalCodeEdit;
    private EditText firstNameEdit;
    private EditText lastNameEdit;
    private EditText firstNameFarsiEdit;
    private EditText lastNameFarsiEdit;
    private EditText passportDateEdit;
    private EditText passportNumberEdit;
    private CardView passportCard;
    private CardView nationalCodeCard;
    private LinearLayout foreignLayout;
    private LinearLayout infoEngLayout;
    private RadioGroup nationalityGroup;
    private RadioGroup genderGroup;
    private TextView foreignTitle;

    /**
     * 1 selects full validation with the nationality choice visible; 2 selects the short path with
     * the nationality group hidden; other values match neither branch.
     */
    private int serviceType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_domestic_register_passenger_activity);
        passengers = getIntent().getParcelableArrayListExtra("PASSENGERS");
        // The passenger extra's presence marks edit mode; if "position" is missing, it still
        // defaults to -1, so the result is reported as a new passenger.
        if (getIntent().hasExtra(DomesticPassengerInfo.class.getName())) {
            passengerInfo = getIntent().getParcelableExtra(DomesticPassengerInfo.class.getName());
            position = getIntent().getExtras().getInt("position", -1);
        } else {
            position = -1;
            passengerInfo = new DomesticPassengerInfo();
        }
        // A missing key falls back to 1, the full-validation path.
        serviceType = getIntent().getExtras().getInt("INTENT_SERVICE_TYPE", 1);
        setupAll();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            // Same keys as the intent extras read in onCreate, so both sources use one naming
            // scheme.
            outState.putParcelable(DomesticPassengerInfo.class.getName(), passengerInfo);
            outState.putParcelableArrayList("PASSENGERS", passengers);
            outState.putInt("position", position);
            outState.putInt("INTENT_SERVICE_TYPE", serviceType);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // This runs after onCreate, which already filled the form from the intent; the form is not
        // refilled here, and Android restores the views' own saved state separately.
        passengerInfo = savedInstanceState.getParcelable(DomesticPassengerInfo.class.getName());
        passengers = savedInstanceState.getParcelableArrayList("PASSENGERS");
        position = savedInstanceState.getInt("position");
        serviceType = savedInstanceState.getInt("INTENT_SERVICE_TYPE");
    }

    /**
     * One listener serves both groups and branches on the group id. Any gender other than rbMale
     * stores 2, and any nationality other than rbNationalityIranian stores 2 and shows the
     * passport fields. Because bindViews attaches it before populateForm, the check() calls there
     * can also fire it.
     */
    private final RadioGroup.OnCheckedChangeListener nationalityGenderListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (group.getId() == R.id.rgGender) {
                if (checkedId == R.id.rbMale) {
                    passengerInfo.setpGender(1);
                } else {
                    passengerInfo.setpGender(2);
                }
            } else if (group.getId() == R.id.rgTypeNationality) {
                if (checkedId == R.id.rbNationalityIranian) {
                    passengerInfo.setNationality(1);
                    showNationalFields();
                } else {
                    passengerInfo.setNationality(2);
                    showForeignFields();
                }
            }
        }
    };

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only views given this listener (the recent-passengers link and the passport date
            // field) reach it; the register button is wired through its own callback in
            // setupRegisterButton.
            switch (v.getId()) {
                case R.id.btnRegister:
                    submit();
                    break;
                case R.id.edtDatePassport:
                    showPassportDatePicker();
                    break;
                case R.id.tvLastRecently:
                    PassengerPicker picker = PassengerPicker.newInstance();
                    // The selection callback replaces the whole form with the chosen recent
                    // passenger.
                    picker.setOnSelect(recentPassengerSelect);
                    picker.v(z(), "");
                    break;
            }
        }
    };

    private final SelectItemBase<DomesticPassengerInfo> recentPassengerSelect = new SelectItemBase<DomesticPassengerInfo>() {
        @Override
        public void onSelect(DomesticPassengerInfo item, int pos) {
            passengerInfo = item;
            populateForm();
        }
    };

    /**
     * Checks run in a fixed order and stop at the first failure with a toast and a shake; only the
     * national-code failure also moves focus. Nationality 1 needs a valid national code, and
     * nationality 2 needs a passport number and expiry date. Names in both scripts are required
     * either way.
     */
    private void validateAndSubmitFull() {
        int nationality = passengerInfo.getNationality();

        if (nationality == 1 && !NationalCodeValidator.isValid(nationalCodeEdit.getText().toString())) {
            ToastHelper.show(this, getString(R.string.validateNationalCode));
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
            nationalCodeEdit.startAnimation(shake);
            nationalCodeEdit.requestFocus();
            return;
        }
        if (firstNameEdit.length() == 0) {
            ToastHelper.show(this, getString(R.string.validateFirstName));
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
            firstNameEdit.startAnimation(shake);
            return;
        }
        if (lastNameEdit.length() == 0) {
            ToastHelper.show(this, getString(R.string.validateLastName));
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
            lastNameEdit.startAnimation(shake);
            return;
        }
        if (firstNameFarsiEdit.length() == 0) {
            ToastHelper.show(this, getString(R.string.validateFirstNamePersian));
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
            firstNameFarsiEdit.startAnimation(shake);
            return;
        }
        if (lastNameFarsiEdit.length() == 0) {
            ToastHelper.show(this, getString(R.string.validateLastNamePersian));
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
            lastNameFarsiEdit.startAnimation(shake);
            return;
        }

        if (nationality == 2 && passportNumberEdit.length() == 0) {
            ToastHelper.show(this, getString(R.string.validatePassportCode));
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
            passportNumberEdit.startAnimation(shake);
            return;
        }
        if (nationality == 2 && passportDateEdit.length() == 0) {
            ToastHelper.show(this, getString(R.string.validatePassportExpDate));
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
            passportDateEdit.startAnimation(shake);
            return;
        }
        // Nothing is copied before every check passes, so a failed attempt leaves passengerInfo
        // unchanged. The national code is copied for foreign passengers too, holding whatever the
        // hidden field contains.
        KeyboardHelper.hide(this);
        passengerInfo.setFirstNameE(firstNameEdit.getText().toString());
        passengerInfo.setLastNameE(lastNameEdit.getText().toString());
        passengerInfo.setFirstName(firstNameFarsiEdit.getText().toString());
        passengerInfo.setLastName(lastNameFarsiEdit.getText().toString());
        passengerInfo.setMeliCode(nationalCodeEdit.getText().toString());
        // For nationality 1, passport values and nationality already on passengerInfo are left as they were.
        if (nationality == 2) {
            passengerInfo.setPassNumber(passportNumberEdit.getText().toString());
            passengerInfo.setExPass(passportDateEdit.getText().toString());
            // Country is read straight from the spinner; a null selection keeps any earlier
            // nationality id and name.
            Country country = (Country) ((Spinner) findViewById(R.id.spCountry)).getSelectedItem();
            if (country != null) {
                passengerInfo.setNationalityId(country.getId());
                passengerInfo.setNationalityName(country.getNameEng());
            }
        }
        Intent intent = new Intent();
        intent.putExtra(DomesticPassengerInfo.class.getName(), passengerInfo);
        intent.putExtra("position", position);
        // The record joins the recent-passengers store before the result is returned.
        new RecentPassengers(this).add(passengerInfo);
        // 101 means a new passenger and 100 an edit; for example, position 3 gives 100 with
        // "position" 3 in the Intent.
        setResult((position == -1 ? 101 : 100), intent);
        finish();
    }

    /**
     * The short path checks the national code only when the stored nationality is 1. Nationality
     * comes from the passed record or its default, because this service type hides the choice.
     * English names and passport data are not required, but the English fields are still copied,
     * even if empty.
     */
    private void validateAndSubmitShort() {
        if (passengerInfo.getNationality() == 1) {
            if (!NationalCodeValidator.isValid(nationalCodeEdit.getText().toString())) {
                ToastHelper.show(this, getString(R.string.validateNationalCode));
                Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
                nationalCodeEdit.startAnimation(shake);
                nationalCodeEdit.requestFocus();
                return;
            }
        }
        if (firstNameFarsiEdit.length() == 0) {
            ToastHelper.show(this, getString(R.string.validateFirstNamePersian));
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
            firstNameFarsiEdit.startAnimation(shake);
            return;
        }
        if (lastNameFarsiEdit.length() == 0) {
            ToastHelper.show(this, getString(R.string.validateLastNamePersian));
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
            lastNameFarsiEdit.startAnimation(shake);
            return;
        }
        KeyboardHelper.hide(this);
        passengerInfo.setFirstNameE(firstNameEdit.getText().toString());
        passengerInfo.setLastNameE(lastNameEdit.getText().toString());
        passengerInfo.setFirstName(firstNameFarsiEdit.getText().toString());
        passengerInfo.setLastName(lastNameFarsiEdit.getText().toString());
        passengerInfo.setMeliCode(nationalCodeEdit.getText().toString());
        Intent intent = new Intent();
        intent.putExtra(DomesticPassengerInfo.class.getName(), passengerInfo);
        intent.putExtra("position", position);
        new RecentPassengers(this).add(passengerInfo);
        setResult((position == -1 ? 101 : 100), intent);
        finish();

    }

    /**
     * Fills the form from passengerInfo. Any nationality other than 1 gets the foreign layout, and
     * any gender other than 1 checks female. If any step throws, the record is replaced by a blank
     * one and the national-code layout is shown.
     */
    private void populateForm() {
        try {
            firstNameEdit.setText(passengerInfo.getFirstNameE());
            lastNameEdit.setText(passengerInfo.getLastNameE());
            firstNameFarsiEdit.setText(passengerInfo.getFirstName());
            lastNameFarsiEdit.setText(passengerInfo.getLastName());
            if (passengerInfo.getNationality() == 1) {
                nationalityGroup.check(R.id.rbNationalityIranian);
                foreignTitle.setVisibility(View.GONE);
                nationalCodeEdit.setText(passengerInfo.getMeliCode());
                foreignLayout.setVisibility(View.GONE);
                passportCard.setVisibility(View.GONE);
                nationalCodeCard.setVisibility(View.VISIBLE);
            } else {
                nationalityGroup.check(R.id.rbNationalityFg);
                foreignTitle.setVisibility(View.VISIBLE);
                foreignLayout.setVisibility(View.VISIBLE);
                passportDateEdit.setText(passengerInfo.getExPass());
                passportNumberEdit.setText(passengerInfo.getPassNumber());
                passportCard.setVisibility(View.VISIBLE);
                nationalCodeCard.setVisibility(View.GONE);
            }
            if (passengerInfo.getpGender() == 1) {
                genderGroup.check(R.id.rbMale);
            } else {
                genderGroup.check(R.id.rbFemale);
            }
        } catch (Exception ex) {
            passengerInfo = new DomesticPassengerInfo();
            showNationalFields();
        }

    }

    /**
     * bindViews must run before populateForm, which uses the bound fields. An exception in any
     * step skips the steps after it.
     */
    private void setupAll() {
        try {
            setupToolbar();
            setupRegisterButton();
            bindViews();
            setupPassengerType();
            setupCountrySpinner();
            populateForm();
        } catch (Exception ignored) {
        }
    }

    private void onRegisterClick(View v) {
        submit();
    }

    private void onToolbarBack(View v) {
        onBackPressed();
    }

    private void onPassengerTypeChanged(RadioGroup group, int checkedId) {
        // Anything other than adult or child is stored as 3, matching rbInfant.
        if (checkedId == R.id.rbAdult) {
            passengerInfo.setpType(1);
        } else if (checkedId == R.id.rbChild) {
            passengerInfo.setpType(2);
        } else {
            passengerInfo.setpType(3);
        }
    }

    private void onPassportDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Locale.US keeps the yyyy-MM-dd digits in ASCII whatever the device locale is.
        // monthOfYear is zero-based, as Calendar.set expects.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, monthOfYear, dayOfMonth);
        String value = dateFormat.format(calendar.getTime());
        passportDateEdit.setText(value);
        // Stored on the record at once as well, so it survives even if submit is never reached.
        passengerInfo.setExPass(value);
    }

    private void submit() {
        // No other service type triggers any validation or result.
        if (serviceType == 1) {
            validateAndSubmitFull();
        } else if (serviceType == 2) {
            validateAndSubmitShort();
        }
    }

    private void setupRegisterButton() {
        Button360 btnRegister = findViewById(R.id.btnRegister);
        btnRegister.setText(R.string._continue);
        // The register button uses Button360's callback instead of clickListener.
        btnRegister.setCallBack(this::onRegisterClick);
    }

    private void updateGroupVisibility() {
        try {
            // The try guards against nationalityGroup being unbound; a failure leaves visibility
            // as the layout declares it.
            if (serviceType == 1) {
                nationalityGroup.setVisibility(View.VISIBLE);
            } else if (serviceType == 2) {
                nationalityGroup.setVisibility(View.GONE);
            }
        } catch (Exception ignored) {
        }
    }

    private void setupCountrySpinner() {
        Spinner spinner = findViewById(R.id.spCountry);
        // The spinner is not moved to passengerInfo's stored nationality, so it shows its default
        // selection until the user changes it.
        List<Country> list = new CityRepository(this).getCountries();
        ArrayAdapter<Country> dataAdapter = new CountryAdapter(this, list);
        dataAdapter.setDropDownViewResource(R.layout.z_base_row_search_items_place_new);
        spinner.setAdapter(dataAdapter);
    }

    /**
     * Toggles the same four views as showNationalFields and populateForm; change all three
     * together.
     */
    private void showForeignFields() {
        foreignLayout.setVisibility(View.VISIBLE);
        passportCard.setVisibility(View.VISIBLE);
        nationalCodeCard.setVisibility(View.GONE);
        foreignTitle.setVisibility(View.VISIBLE);
    }

    private void showNationalFields() {
        foreignLayout.setVisibility(View.GONE);
        passportCard.setVisibility(View.GONE);
        nationalCodeCard.setVisibility(View.VISIBLE);
        foreignTitle.setVisibility(View.GONE);
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setLogo(R.string.service_flight360);
        toolbar.setOnBackClickListener(this::onToolbarBack);
    }

    private void setupPassengerType() {
        LinearLayout layoutTypePassengers = findViewById(R.id.layoutTypePassengers);
        try {
            // The type row appears only when editing an existing list slot (position is not -1).
            if (position == -1) {
                layoutTypePassengers.setVisibility(View.GONE);
            } else {
                layoutTypePassengers.setVisibility(View.VISIBLE);
                RadioGroup typeGroup = findViewById(R.id.rgTypePassenger);
                int type = passengerInfo.getpType();
                if (type == 1) {
                    typeGroup.check(R.id.rbAdult);
                } else if (type == 2) {
                    typeGroup.check(R.id.rbChild);
                } else {
                    // Any stored type other than 1 or 2 checks infant.
                    typeGroup.check(R.id.rbInfant);
                }
                // The listener is attached after the initial check(), so showing the stored type
                // does not write it back.
                typeGroup.setOnCheckedChangeListener(this::onPassengerTypeChanged);
            }
        } catch (Exception ex) {
            layoutTypePassengers.setVisibility(View.GONE);
        }
    }

    private void bindViews() {
        AppCompatTextView tvLastRecently = findViewById(R.id.tvLastRecently);
        // Shown only when the recent-passengers store has entries.
        tvLastRecently.setVisibility(new RecentPassengers(this).hasItems() ? View.VISIBLE : View.GONE);
        tvLastRecently.setOnClickListener(clickListener);
        nationalityGroup = findViewById(R.id.rgTypeNationality);
        genderGroup = findViewById(R.id.rgGender);

        nationalityGroup.setOnCheckedChangeListener(nationalityGenderListener);
        genderGroup.setOnCheckedChangeListener(nationalityGenderListener);

        foreignLayout = findViewById(R.id.layoutForeign);
        infoEngLayout = findViewById(R.id.layoutInfoEng);
        passportCard = findViewById(R.id.cardViewPassportNumber);
        nationalCodeCard = findViewById(R.id.cardViewNationalCode);
        foreignTitle = findViewById(R.id.titleForeign);

        nationalCodeEdit = findViewById(R.id.edtNationalCode);
        firstNameEdit = findViewById(R.id.edtFName);
        lastNameEdit = findViewById(R.id.edtLName);
        firstNameFarsiEdit = findViewById(R.id.edtFnameFarsi);
        lastNameFarsiEdit = findViewById(R.id.edtLNameFarsi);
        passportDateEdit = findViewById(R.id.edtDatePassport);
        passportNumberEdit = findViewById(R.id.edtPassportNumber);
        // The passport date is only picked from the dialog, not typed
        passportDateEdit.setFocusable(false);
        passportDateEdit.setCursorVisible(false);
        passportDateEdit.setOnClickListener(clickListener);

        // Depends on nationalityGroup, bound just above.
        updateGroupVisibility();
    }

    /**
     * onPassportDateSet is handed to the builder as its callback, and today's year, zero-based
     * month and day are passed in twice.
     */
    private void showPassportDatePicker() {
        Calendar calendar = Calendar.getInstance();
        new com.tsongkha.spinnerdatepicker.g_2()
                .c(this).b(this::onPassportDateSet).h(R.style.NumberPickerStyle)
                .g(true)
                .f(true)
                .d(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
                .e(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
                .a().show();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Logged on every resume, including a return from the recent-passenger picker or the date
        // dialog.
        AnalyticsTracker.logEvent("RUN_FLIGHT_DIRECT_REGISTER_INFO");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 0 with result code 25635 and extras is handled; it reads a
        // Serializable Country stored under its class name.
        if ((requestCode == 0) && data != null) {
            if (data.getExtras() != null) {
                if (resultCode == 25635) {
                    Country countryType = (Country) data.getExtras().getSerializable(Country.class.getName());
                    // Only the record is updated; the spinner selection is not changed.
                    passengerInfo.setNationalityId(countryType.getId());
                    passengerInfo.setNationalityName(countryType.getNameEng());
                }
            }
        }
        // Other results fall through to the superclass unchanged.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
