/*
 * Shows a search form for either cars or car tools and pushes a results fragment built from the
 * entered values. Views are inflated once and wired by initViews, which binds the type field
 * before the radio group so its change handler can use it, and binds the price fields by showing
 * them. The header is refreshed on each resume from the stored city and services settings. A
 * search first needs a stored city and otherwise opens the city picker. It then branches on the
 * checked radio button to build either a car request with price ranges or a tools request with
 * only a title and city.
 */
package carsearch;

import app.helpers.FragmentTransactions;
import app.helpers.KeyboardHelper;
import app.helpers.ToastHelper;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import app.helpers2.AdBannerHelper;
import app.text.CurrencyTextWatcher;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.servicesearchengine.base.tools.city.MainServiceCityActivity;
import ftc.com.findtaxisystem.servicesearchengine.car.model.CarSearchAllinRequest;
import ftc.com.findtaxisystem.servicesearchengine.car.model.CarSearchRequestData;
import ftc.com.findtaxisystem.servicesearchengine.car.model.CarToolsSearchAllinRequest;
import ftc.com.findtaxisystem.servicesearchengine.car.model.CarToolsSearchRequestData;
import ftc.com.findtaxisystem.servicesuggestionapp.view.Ads360Layout;
import ftc.com.findtaxisystem.view.Button360;

import analytics.Analytics;

import repository.AppDataRepository;

public class CarSearchFragment extends Fragment {

    /**
     * Kept across view recreation by the retained instance and dropped on detach; every view
     * lookup below goes through it.
     */
    private View rootView;
    /**
     * Bound by findPriceInputs; searchCars reads these four, so they must be set before a car
     * search runs.
     */
    private AppCompatEditText minCreditInput;
    private AppCompatEditText maxCreditInput;
    private AppCompatEditText minUsedInput;
    private AppCompatEditText maxUsedInput;
    /**
     * Shared by both search modes; its hint and text are reset whenever the mode changes.
     */
    private AppCompatEditText carTypeInput;


    private void setupTypeRadio() {
        ((RadioGroup) rootView.findViewById(R.id.carSearchRadioGroup)).setOnCheckedChangeListener(this::onTypeChanged);
        // Runs at setup, so the price inputs are bound even before the user touches the radio
        // group.
        showPriceFields();
    }

    private void setupSearchButton() {
        Button360 btn = rootView.findViewById(R.id.carSearchBtn);
        btn.setText(R.string.title_next_step);
        btn.setCallBack(this::onSearchClicked);
    }

    private void showPriceFields() {
        ((LinearLayout) rootView.findViewById(R.id.carSearchPriceContainer)).setVisibility(View.VISIBLE);
        findPriceInputs();
    }

    private void hidePriceFields() {
        ((LinearLayout) rootView.findViewById(R.id.carSearchPriceContainer)).setVisibility(View.GONE);
    }

    private void initViews() {
        // Logs the event name RUN_CAR_MAIN once per inflated view.
        Analytics.logEvent(String.format("%s%s", "RUN_", "CAR_MAIN"));
        // Must come before setupTypeRadio so carTypeInput is set before any radio change reaches
        // onTypeChanged.
        findCarTypeInput();
        setupTypeRadio();
        setupSearchButton();
        loadAd();
    }

    private void openCityPicker(View view) {
        Intent goToHome = new Intent(getActivity(), MainServiceCityActivity.class);
        goToHome.putExtra("intent_has_update", true);
        startActivity(goToHome);
    }

    private void onTypeChanged(RadioGroup radioGroup, int checkedId) {
        // Clearing the text on every switch keeps a car type from being submitted as a tool title,
        // or the reverse.
        carTypeInput.setText("");
        // Any id other than the car button, including no selection, is treated as tools mode.
        if (checkedId == R.id.carSearchRadioCar) {
            carTypeInput.setHint(R.string.title_car_type_hint);
            showPriceFields();
        } else {
            carTypeInput.setHint(R.string.title_car_tool_hint);
            hidePriceFields();
        }
    }

    private void onSearchClicked(View view) {
        search();
    }

    /**
     * Arguments are empty; all input comes from the form.
     */
    public static CarSearchFragment newInstance() {
        Bundle args = new Bundle();
        CarSearchFragment fragment = new CarSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }


    private void search() {
        // Without a stored city no request is built; the user is sent to pick one and must press
        // search again afterwards.
        if (new AppDataRepository(getActivity()).getSelectedCity() == null) {
            openCityPicker(rootView);
            return;
        }
        // The mode is read from the radio group at click time instead of being tracked in a field.
        int checkedRadioId = ((RadioGroup) rootView.findViewById(R.id.carSearchRadioGroup)).getCheckedRadioButtonId();
        if (checkedRadioId == R.id.carSearchRadioCar) {
            searchCars();
        } else {
            searchCarTools();
        }
    }


    private void searchCars() {
        // length counts the field's text, so an empty field stops the search with a toast that
        // reuses the hint text.
        if (carTypeInput.length() == 0) {
            ToastHelper.showToast(getActivity(), getString(R.string.title_car_type_hint));
            return;
        }

        KeyboardHelper.hideKeyboard(getActivity());
        CarSearchAllinRequest carSearchRequest = new CarSearchAllinRequest(getActivity());
        CarSearchRequestData requestData = new CarSearchRequestData();
        // Blank optional fields are sent as empty strings and not as null.
        requestData.setMinCredit(minCreditInput.length() != 0 ? minCreditInput.getText().toString() : "");
        requestData.setMaxCredit(maxCreditInput.length() != 0 ? maxCreditInput.getText().toString() : "");
        requestData.setMinUsed(minUsedInput.length() != 0 ? minUsedInput.getText().toString() : "");
        requestData.setMaxUsed(maxUsedInput.length() != 0 ? maxUsedInput.getText().toString() : "");
        // Relies on search having found a stored city just before; the English city name is sent
        // lowercased, so Tehran becomes tehran.
        requestData.setCity(new AppDataRepository(getActivity()).getSelectedCity().getCityNameEng().toLowerCase());
        requestData.setCarType(carTypeInput.length() != 0 ? carTypeInput.getText().toString() : "");
        carSearchRequest.setRequestData(requestData);

        // Adds the results fragment to the back stack in the master container, so back returns to
        // this form.
        FragmentTransactions.addFragmentToBackStack(requireActivity().getSupportFragmentManager(), CarSearchFragment2.newInstance(carSearchRequest), R.id._master_container);
    }

    private void searchCarTools() {
        if (carTypeInput.length() == 0) {
            ToastHelper.showToast(getActivity(), getString(R.string.title_car_tool_hint));
            return;
        }

        KeyboardHelper.hideKeyboard(getActivity());
        CarToolsSearchAllinRequest toolsSearchRequest = new CarToolsSearchAllinRequest(getActivity());
        CarToolsSearchRequestData requestData = new CarToolsSearchRequestData();
        // Tools search sends only the title and city; the hidden price fields are ignored.
        requestData.setSearchTitle(carTypeInput.getText().toString());
        requestData.setCity(new AppDataRepository(getActivity()).getSelectedCity().getCityNameEng().toLowerCase());
        toolsSearchRequest.setRequestData(requestData);

        FragmentTransactions.addFragmentToBackStack(requireActivity().getSupportFragmentManager(), CarSearchFragment2.newToolsInstance(toolsSearchRequest), R.id._master_container);
    }

    private void loadAd() {
        Ads360Layout Ads360Layout = rootView.findViewById(R.id.ads_360_layout);
        // Needs an attached activity, since requireActivity throws otherwise.
        AdBannerHelper.showBanner(requireActivity(), Ads360Layout);
    }

    private void setupHeader() {
        AppCompatTextView city = rootView.findViewById(R.id.homePageChangeCity);
        TextView title = rootView.findViewById(R.id.textViewHomePageServicesTitle);
        TextView description = rootView.findViewById(R.id.textViewHomeServicesDescription);
        // A missing stored city or settings leaves only the header text that depends on it unset,
        // without notice. The city click is wired first, so it works even with no stored city.
        try {
            city.setPaintFlags(city.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            city.setOnClickListener(this::openCityPicker);
            //City name
            AppDataRepository appDataRepository = new AppDataRepository(getActivity());
            String cityDataPersian = appDataRepository.getSelectedCity().getCityNamePersian();
            String title_city = getString(R.string.title_city);
            // Shows the localized city label followed by the Persian city name in parentheses.
            city.setText(String.format("%s(%s)", title_city, cityDataPersian));
        } catch (Exception ignored) {
        }
        try {
            // The description is looked up under the CAR key; the title is set only after that
            // lookup succeeds, so both stay unchanged if it throws.
            String descriptionCar = new AppDataRepository(getActivity()).getServicesConfig().getData().getTitleDescriptionServices("CAR");

            title.setText(R.string.title_car_and_car_tools);
            description.setText(descriptionCar);
        } catch (Exception ignored) {
        }
    }

    private void findCarTypeInput() {
        this.carTypeInput = rootView.findViewById(R.id.carSearch_edittext_car_type);
    }

    private void findPriceInputs() {
        this.minUsedInput = rootView.findViewById(R.id.carSearch_et_min_used);
        this.maxUsedInput = rootView.findViewById(R.id.carSearch_et_max_used);
        this.minCreditInput = rootView.findViewById(R.id.carSearch_et_min_new);
        this.maxCreditInput = rootView.findViewById(R.id.carSearch_et_max_new);

        // Only the new-car price fields get a currency watcher with the #,### grouping pattern;
        // the used-car fields are read as typed.
        minCreditInput.addTextChangedListener(new CurrencyTextWatcher(minCreditInput, "#,###"));
        maxCreditInput.addTextChangedListener(new CurrencyTextWatcher(maxCreditInput, "#,###"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // With the instance retained, rootView outlives view recreation and is returned as is
        // while the fragment stays attached to the same activity.
        setRetainInstance(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are inflated and wired once per attached activity. Later calls return the same
        // view, so initViews never runs twice for the same activity.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_car_search, container, false);
            initViews();
        }
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Views belong to the activity being left, so the next activity inflates its own.
        rootView = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshed on every resume so that a city chosen in the picker activity shows when the
        // user returns.
        setupHeader();
    }
}
