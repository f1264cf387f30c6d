/*
 * Collects a train passenger's first and last name, gender, and either a national code or a
 * passport number, expiry date and country, then returns the passenger to the caller. onCreate
 * takes a DomesticPassengerInfo and its position from the intent, or starts a blank one with index
 * -1, and initViews binds the views and fills the form. The one passengerInfo object is shared and
 * edited by the gender listener, the date picker, the recent-passenger picker, onActivityResult
 * and submitForm. The nationality stored on it decides which fields are shown and which are
 * checked. submitForm validates, stores the passenger through DataSaver and finishes with result
 * 101 for a new passenger or 100 for an edited one.
 */
package ftc.com.findtaxisystem.servicetrain.fragment;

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

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.tsongkha.spinnerdatepicker.DatePicker;
import com.tsongkha.spinnerdatepicker.DatePickerDialog;
import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.SelectItemBase;
import ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.model.Country;
import ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.model.DomesticPassengerInfo;
import ftc.com.findtaxisystem.view.Button360;
import ftc.com.findtaxisystem.view.Toolbar.Toolbar;

import app.helpers.KeyboardHelper;
import app.helpers.ToastHelper;
import ftc.com.findtaxisystem.serviceflight.domestic.database.FlightDomesticOffline;
import ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.adapter.CountryAdapter;
import ftc.com.findtaxisystem.serviceflight.domestic.tools.DataSaver;
import ftc.com.findtaxisystem.util.NationalCodeValidator;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import analytics.AnalyticsTracker;

/**
 * ActivityRegisterPassengerTrain is responsible for gathering passenger information.
 * It collects and validates the required details such as name, surname, national code,
 * and passport details for international passengers.
 */
public class ActivityRegisterPassengerTrain extends AppCompatActivity {

    // Views
    private LinearLayout foreignLayout;
    /**
     * Card holding the national code field; showNationalFields shows it and showForeignFields
     * hides it.
     */
    private CardView nationalCodeCard;
    private CardView passportCard;
    private TextView foreignTitle;
    private EditText edtFnameFarsi;
    private EditText edtLNameFarsi;
    /**
     * Filled only through the date picker, because bindViews makes it unfocusable; the text it
     * holds is in yyyy-MM-dd form.
     */
    private EditText edtDatePassport;
    private EditText edtPassportNumber;
    private EditText edtNationalCode;
    private RadioGroup rgGender;

    // Data
    private DomesticPassengerInfo passengerInfo;
    /**
     * Position of the passenger in the caller's list, or -1 for a new one. It is read from the
     * "position" extra, sent back as "index", and picks result code 101 when it is -1 and 100
     * otherwise.
     */
    private int passengerIndex;

    /**
     * Validates the form and submits the passenger information.
     */
    private void submitForm() {
        // Nationality comes only from passengerInfo: 1 turns on the national code check and 2
        // turns on the passport checks. Any other value skips both, leaving just the two name
        // checks.
        int passengerType = passengerInfo.getNationality();

        // Validate national code for Iranian passengers
        if (passengerType == 1 && !NationalCodeValidator.isValid(edtNationalCode.getText().toString())) {
            ToastHelper.show(this, getString(R.string.validateNationalCode));
            Animation shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
            edtNationalCode.startAnimation(shakeAnimation);
            edtNationalCode.requestFocus();
            return;
        }

        // length() counts characters as typed, so a name made only of spaces passes this check.
        if (edtFnameFarsi.length() == 0) {
            ToastHelper.show(this, getString(R.string.validateFirstNamePersian));
            Animation shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
            edtFnameFarsi.startAnimation(shakeAnimation);
            return;
        }

        if (edtLNameFarsi.length() == 0) {
            ToastHelper.show(this, getString(R.string.validateLastNamePersian));
            Animation shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
            edtLNameFarsi.startAnimation(shakeAnimation);
            return;
        }

        // Validate passport number for foreign passengers
        if (passengerType == 2 && edtPassportNumber.length() == 0) {
            ToastHelper.show(this, getString(R.string.validatePassportCode));
            Animation shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
            edtPassportNumber.startAnimation(shakeAnimation);
            return;
        }

        // Validate passport expiry date for foreign passengers
        if (passengerType == 2 && edtDatePassport.length() == 0) {
            ToastHelper.show(this, getString(R.string.validatePassportExpDate));
            Animation shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
            edtDatePassport.startAnimation(shakeAnimation);
            return;
        }

        // Reached only after every check that applies to this nationality has passed. The national
        // code text is copied for every nationality, including 2, where its card is hidden.
        KeyboardHelper.hideKeyboard(this);
        passengerInfo.setFirstName(edtFnameFarsi.getText().toString());
        passengerInfo.setLastName(edtLNameFarsi.getText().toString());
        passengerInfo.setMeliCode(edtNationalCode.getText().toString());

        // Passport fields and the selected country are written only for nationality 2. For
        // nationality 1, any passport values already on the object are left as they were.
        if (passengerType == 2) {
            passengerInfo.setPassNumber(edtPassportNumber.getText().toString());
            passengerInfo.setExPass(edtDatePassport.getText().toString());
            // The country is read straight from the spinner filled by setupCountrySpinner. A null
            // selection leaves the nationality id and name already on passengerInfo unchanged.
            Country country = (Country) ((Spinner) findViewById(R.id.spCountry)).getSelectedItem();
            if (country != null) {
                passengerInfo.setNationalityId(country.getId());
                passengerInfo.setNationalityName(country.getNameEng());
            }
        }

        // The same passengerInfo, with the fields just written, goes into the result intent and is
        // also handed to DataSaver.addPassenger.
        Intent returnIntent = new Intent();
        returnIntent.putExtra(DomesticPassengerInfo.class.getName(), passengerInfo);
        returnIntent.putExtra("index", passengerIndex);

        DataSaver passengerStorage = new DataSaver(this);
        passengerStorage.addPassenger(passengerInfo);

        // Example: opened without a passenger extra, passengerIndex is -1, so the result code is
        // 101. Opened with position 3, the code is 100 and the caller gets index 3.
        setResult(passengerIndex == -1 ? 101 : 100, returnIntent);
        finish();
    }

    /**
     * Populates the form with existing passenger information.
     */
    private void populateForm() {
        // Any exception while filling the views, for example when passengerInfo is null, is caught
        // and replaced by a blank passenger shown with the national layout.
        try {
            edtFnameFarsi.setText(passengerInfo.getFirstName());
            edtLNameFarsi.setText(passengerInfo.getLastName());

            // The layout follows the nationality the data carries.
            edtNationalCode.setText(passengerInfo.getMeliCode());
            // The layout is switched here as well as at startup, because a passenger picked from
            // the recent list reaches this method and may carry the other nationality.
            if (passengerInfo.getNationality() == 2) {
                showForeignFields();
                edtPassportNumber.setText(passengerInfo.getPassNumber());
                edtDatePassport.setText(passengerInfo.getExPass());
            } else {
                showNationalFields();
            }

            // Any gender other than 1, including an unset value, checks the female button. When
            // the selection changes, genderChangeListener writes 1 or 2 back onto passengerInfo.
            if (passengerInfo.getpGender() == 1) {
                rgGender.check(R.id.rbMale);
            } else {
                rgGender.check(R.id.rbFemale);
            }
        } catch (Exception e) {
            passengerInfo = new DomesticPassengerInfo();
            showNationalFields();
        }
    }

    /**
     * Initializes the views and populates the form if data is available.
     */
    private void initViews() {
        // Order matters: bindViews must assign the fields before populateForm uses them, and the
        // spinner must be filled before submitForm reads its selection. An exception in any step
        // is swallowed, and the steps after it are skipped.
        try {
            setupToolbar();
            setupRegisterButton();
            bindViews();
            hideEnglishInfo();
            setupCountrySpinner();
            populateForm();
        } catch (Exception e) {
        }
    }

    /**
     * Sets up the register button and its click listener.
     */
    private void setupRegisterButton() {
        Button360 btnRegister = findViewById(R.id.btnRegister);
        btnRegister.setText(R.string._continue);
        // The button reports taps through its own setCallBack rather than through clickListener,
        // and this is the route by which the form is submitted.
        btnRegister.setCallBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });
    }

    /**
     * Hides the English information section of the form.
     */
    private void hideEnglishInfo() {
        LinearLayout engInfo = findViewById(R.id.layoutInfoEng);
        engInfo.setVisibility(View.GONE);
    }

    /**
     * Sets up the country spinner with a list of countries.
     */
    private void setupCountrySpinner() {
        Spinner spCountry = findViewById(R.id.spCountry);
        // Countries are read from FlightDomesticOffline and drawn by CountryAdapter; the dropdown
        // rows use their own row layout.
        List<Country> countries = new FlightDomesticOffline(this).getCountry();
        ArrayAdapter<Country> adapter = new CountryAdapter(this, countries);
        adapter.setDropDownViewResource(R.layout.z_base_row_search_items_place_new);
        spCountry.setAdapter(adapter);
    }

    /**
     * Shows the fields for foreign passengers.
     */
    private void showForeignFields() {
        // The foreign section, passport card and title are visible and the national code card is
        // hidden; showNationalFields sets each of these four views the opposite way.
        foreignLayout.setVisibility(View.VISIBLE);
        passportCard.setVisibility(View.VISIBLE);
        nationalCodeCard.setVisibility(View.GONE);
        foreignTitle.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the fields for Iranian passengers.
     */
    private void showNationalFields() {
        foreignLayout.setVisibility(View.GONE);
        passportCard.setVisibility(View.GONE);
        nationalCodeCard.setVisibility(View.VISIBLE);
        foreignTitle.setVisibility(View.GONE);
    }

    /**
     * Sets up the toolbar and the back button.
     */
    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setLogo(R.string.service_train360);
        toolbar.setCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    // Gender and nationality selection listener
    private final RadioGroup.OnCheckedChangeListener genderChangeListener = new RadioGroup.OnCheckedChangeListener() {
        // One listener serves two groups, told apart by group id. For gender, rbMale maps to 1 and
        // anything else to 2. For nationality, rbNationalityIranian maps to 1 and anything else to
        // 2, and the layout switches to match. bindViews attaches it only to rgGender.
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

    /**
     * Binds the views, sets up listeners, and disables focus on the date picker field.
     */
    private void bindViews() {
        TextView tvLastRecently = findViewById(R.id.tvLastRecently);
        DataSaver passengerStorage = new DataSaver(this);
        // The recent-passengers link appears only when DataSaver reports recent passengers, which
        // submitForm adds to.
        tvLastRecently.setVisibility(passengerStorage.isRecentAvailable() ? View.VISIBLE : View.GONE);
        tvLastRecently.setOnClickListener(clickListener);

        RadioGroup rgNationality = findViewById(R.id.rgTypeNationality);
        // With the nationality selector hidden, the form works with whatever nationality
        // passengerInfo already carries.
        rgNationality.setVisibility(View.GONE);

        rgGender = findViewById(R.id.rgGender);
        rgGender.setOnCheckedChangeListener(genderChangeListener);

        foreignLayout = findViewById(R.id.layoutForeign);
        passportCard = findViewById(R.id.cardViewPassportNumber);
        nationalCodeCard = findViewById(R.id.cardViewNationalCode);
        foreignTitle = findViewById(R.id.titleForeign);

        edtNationalCode = findViewById(R.id.edtNationalCode);
        edtFnameFarsi = findViewById(R.id.edtFnameFarsi);
        edtLNameFarsi = findViewById(R.id.edtLNameFarsi);
        edtDatePassport = findViewById(R.id.edtDatePassport);
        edtPassportNumber = findViewById(R.id.edtPassportNumber);

        // Disable keyboard and cursor for date picker field, and set click listener
        edtDatePassport.setFocusable(false);
        edtDatePassport.setCursorVisible(false);
        edtDatePassport.setOnClickListener(clickListener);
    }

    // Click listener for various views
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Dispatches by view id; the default branch ignores any view not listed.
            switch (view.getId()) {
                default:
                    break;
                case R.id.btnRegister:
                    submitForm();
                    break;
                case R.id.edtDatePassport:
                    showDatePicker();
                    break;
                case R.id.tvLastRecently:
                    // A passenger chosen in the sheet comes back through passengerSelectListener.
                    LastPassengerTrainRecentlyBottomSheetDialogFragment recentDialog = LastPassengerTrainRecentlyBottomSheetDialogFragment.newInstance();
                    recentDialog.setConfig(passengerSelectListener);
                    recentDialog.show(getSupportFragmentManager(), "");
                    break;
            }
        }
    };

    // Listener for when a recent passenger is selected
    private final SelectItemBase<DomesticPassengerInfo> passengerSelectListener = new SelectItemBase<DomesticPassengerInfo>() {
        @Override
        public void onSelect(DomesticPassengerInfo item, int pos) {
            // The chosen object replaces the current one whole, nationality included.
            // passengerIndex is not touched, so the result still targets the same slot.
            passengerInfo = item;
            populateForm();
        }
    };

    /**
     * Shows a date picker dialog for the passport expiry date.
     */
    private void showDatePicker() {
        // Today is both the default and the minimum, so no expiry date before today can be picked.
        final Calendar instance = Calendar.getInstance();
        final SpinnerDatePickerDialogBuilder fragment = new SpinnerDatePickerDialogBuilder();
        fragment.context(this).callback(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // The callback's month is zero-based like Calendar's, so it goes straight into
                // calendar.set; month 0 formats as "01". Locale.US keeps the digits ASCII on any
                // device locale. The text is written both to the field and onto passengerInfo.
                SimpleDateFormat simpleDateformat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                Calendar calendar = Calendar.getInstance();
                calendar.set(year, month, day);
                String selectedDate = simpleDateformat.format(calendar.getTime());
                edtDatePassport.setText(selectedDate);
                passengerInfo.setExPass(selectedDate);
            }
        }).spinnerTheme(R.style.NumberPickerStyle).showTitle(true).showDaySpinner(true).defaultDate(instance.get(Calendar.YEAR), instance.get(Calendar.MONTH), instance.get(Calendar.DAY_OF_MONTH))
                .minDate(instance.get(Calendar.YEAR), instance.get(Calendar.MONTH), instance.get(Calendar.DAY_OF_MONTH)).build().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 0, result code 25635 and a non-empty extras bundle count as a country
        // pick. The country's id and English name are then copied onto passengerInfo.
        if (requestCode == 0 && data != null && data.getExtras() != null && resultCode == 25635) {
            Country selectedCountry = (Country) data.getExtras().getSerializable(Country.class.getName());
            passengerInfo.setNationalityId(selectedCountry.getId());
            passengerInfo.setNationalityName(selectedCountry.getNameEng());
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_domestic_register_passenger_activity);

        // An edit starts from the passed passenger and its "position", which falls back to -1 when
        // absent. Otherwise a blank passenger with index -1 marks a new entry.
        if (getIntent().hasExtra(DomesticPassengerInfo.class.getName())) {
            passengerInfo = getIntent().getParcelableExtra(DomesticPassengerInfo.class.getName());
            passengerIndex = getIntent().getExtras().getInt("position", -1);
        } else {
            passengerIndex = -1;
            passengerInfo = new DomesticPassengerInfo();
        }

        initViews();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onCreate, so the saved passenger and index replace the ones read from the
        // intent.
        passengerInfo = savedInstanceState.getParcelable(DomesticPassengerInfo.class.getName());
        passengerIndex = savedInstanceState.getInt("position");
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.track("RUN_FLIGHT_DIRECT_REGISTER_INFO");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Both values go under the same keys that onRestoreInstanceState reads back.
        if (outState != null) {
            outState.putParcelable(DomesticPassengerInfo.class.getName(), passengerInfo);
            outState.putInt("position", passengerIndex);
        }
        super.onSaveInstanceState(outState);
    }
}
