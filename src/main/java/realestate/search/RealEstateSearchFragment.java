/*
 * A search form for property listings that turns the user's choices into a request object and
 * opens the results fragment on the back stack. The view is inflated once per attachment into
 * rootView, and initViews binds fields, wires the two radio groups and the search button, and
 * loads the banner in a fixed order. The contract-type choice decides which input block is shown
 * and whether searchBuy, searchRent or searchRentMortgage builds the request. The property-type
 * choice sets the numeric search type and whether the rooms block is visible. A stored city is
 * required before any search, and onResume refreshes the city header each time.
 */
package realestate.search;

import app.helpers.KeyboardHelper;
import app.helpers.FragmentTransactions;
import app.helpers2.AdBannerHelper;
import app.text.CurrencyTextWatcher;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.servicesearchengine.base.tools.city.MainServiceCityActivity;
import ftc.com.findtaxisystem.servicesearchengine.realestate.model.RealEstateSearchBuyAllinRequest;
import ftc.com.findtaxisystem.servicesearchengine.realestate.model.RealEstateSearchBuyRequestData;
import ftc.com.findtaxisystem.servicesearchengine.realestate.model.RealEstateSearchRentAllinRequest;
import ftc.com.findtaxisystem.servicesearchengine.realestate.model.RealEstateSearchRentRequestData;
import ftc.com.findtaxisystem.servicesuggestionapp.view.Ads360Layout;
import ftc.com.findtaxisystem.view.Button360;

import analytics.Analytics;
import repository.AppDataRepository;

public class RealEstateSearchFragment extends Fragment {

    /**
     * Inflated in onCreateView and cleared in onDetach; the view-handling methods look everything
     * up through it, so they only work while a view is attached.
     */
    private View rootView;

    /**
     * buyLayout and rentLayout are switched by the contract type; roomsLayout is hidden for the
     * store and land property types.
     */
    private LinearLayout buyLayout, rentLayout, roomsLayout;

    /**
     * The six mortgage, rent and credit fields get currency-formatting watchers in bindEditTexts;
     * the size and floor fields stay plain text.
     */
    private AppCompatEditText minCreditEdit, maxCreditEdit, minSizeEdit, maxSizeEdit
            , minFloorEdit, maxFloorEdit, minMortgageEdit, maxMortgageEdit
            , minRentEdit, maxRentEdit;

    /**
     * contractTypeGroup is the same search_option group that performSearch looks up again by id.
     */
    private RadioGroup contractTypeGroup, propertyTypeGroup;

    private void performSearch() {
        KeyboardHelper.hideKeyboard(getActivity());

        // Without a stored city the search does not start and the city picker opens instead; this
        // check guards the search methods, which call getSelectedCity() without testing it.
        if (new AppDataRepository(getActivity()).getSelectedCity() == null) {
            openCityPicker(rootView);
            return;
        }

        RadioGroup radioGroup = rootView.findViewById(R.id.search_option);

        // If none of the three contract options is checked, no request is built and nothing
        // happens.
        if (radioGroup.getCheckedRadioButtonId() == R.id.option_rent_mortgage) {
            searchRentMortgage();
        } else if (radioGroup.getCheckedRadioButtonId() == R.id.option_rent) {
            searchRent();
        }
        else if (radioGroup.getCheckedRadioButtonId() == R.id.option_sale) {
            searchBuy();
        }
    }

    private void loadAds() {
        Ads360Layout top_banner = rootView.findViewById(R.id.tobBannerHolder);
        AdBannerHelper.showBanner(requireActivity(), top_banner);
    }

    private void updateCityHeader() {
        AppCompatTextView cityHolder = rootView.findViewById(R.id.tvCityName);
        TextView topic_title = rootView.findViewById(R.id.topic_name);
        TextView topic_description = rootView.findViewById(R.id.topic_description);
        // If a lookup here throws, the exception is ignored and only the header texts that
        // depend on it are skipped; the click listener on the city name is always set.
        try {
            cityHolder.setPaintFlags(cityHolder.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            // This is set before the lookups, so the city picker opens even with no stored city.
            cityHolder.setOnClickListener(view -> openCityPicker(view));
            String cityname = new AppDataRepository(getActivity()).getSelectedCity().getCityNamePersian();
            // The header reads as the current_city string followed by the Persian city name in
            // parentheses.
            cityHolder.setText(String.format("%s(%s)", getString(R.string.current_city), cityname));
        } catch (Exception exception) {

        }
        // Title and description are set only if the whole config lookup succeeds; otherwise the
        // layout's own texts stay.
        try {
            String topic_text = new AppDataRepository(getActivity()).
                    getServicesConfig().getData().getTitleDescriptionServices("REAL_ESTATE");
            topic_title.setText(R.string.real_estate_title);
            topic_description.setText(topic_text);

        } catch (Exception exception) {

        }
    }

    private void bindEditTexts() {
        minMortgageEdit = rootView.findViewById(R.id.et_min_mortgage);
        maxMortgageEdit = rootView.findViewById(R.id.et_max_mortgage);
        minRentEdit = rootView.findViewById(R.id.et_min_rent);
        maxRentEdit = rootView.findViewById(R.id.et_max_rent);
        minSizeEdit = rootView.findViewById(R.id.et_min_size);
        maxSizeEdit = rootView.findViewById(R.id.et_max_size);
        maxFloorEdit = rootView.findViewById(R.id.et_max_floor);
        minFloorEdit = rootView.findViewById(R.id.et_min_floor);
        maxCreditEdit = rootView.findViewById(R.id.et_max_credit);
        minCreditEdit = rootView.findViewById(R.id.et_min_credit);

        // Each call adds a new watcher, so running bindEditTexts twice on the same view would
        // stack a second watcher on each field; the rootView check in onCreateView keeps it to
        // once.
        minMortgageEdit.addTextChangedListener(new CurrencyTextWatcher(minMortgageEdit, "#,###"));
        maxMortgageEdit.addTextChangedListener(new CurrencyTextWatcher(maxMortgageEdit, "#,###"));
        minRentEdit.addTextChangedListener(new CurrencyTextWatcher(minRentEdit, "#,###"));
        maxRentEdit.addTextChangedListener(new CurrencyTextWatcher(maxRentEdit, "#,###"));
        minCreditEdit.addTextChangedListener(new CurrencyTextWatcher(minCreditEdit, "#,###"));
        maxCreditEdit.addTextChangedListener(new CurrencyTextWatcher(maxCreditEdit, "#,###"));
    }

    private void bindLayouts() {
        buyLayout = rootView.findViewById(R.id.ll_buy);
        rentLayout = rootView.findViewById(R.id.ll_rent);
        roomsLayout = rootView.findViewById(R.id.ll_room);
    }

    private void setupContractTypeGroup() {
        contractTypeGroup = rootView.findViewById(R.id.search_option);
        contractTypeGroup.setOnCheckedChangeListener((radioGroup, checkedId) -> onContractTypeChanged(radioGroup, checkedId));
        // The form starts on the buy layout whatever option is checked, because the listener only
        // fires on later changes; the cv_service_taxi card is left as the layout defines it.
        buyLayout.setVisibility(View.VISIBLE);
        rentLayout.setVisibility(View.GONE);
    }

    private void setupSearchButton() {
        Button360 btnSearch = rootView.findViewById(R.id.btn_search);
        btnSearch.setText(R.string.search);
        btnSearch.setCallBack(view -> onSearchClicked(view));
    }

    private void setupPropertyTypeGroup() {
        propertyTypeGroup = rootView.findViewById(R.id.search_option_type);
        propertyTypeGroup.setOnCheckedChangeListener((radioGroup, checkedId) -> onPropertyTypeChanged(radioGroup, checkedId));
        // The listener only reacts to later changes, so the rooms block is synced with the current
        // property choice here.
        updateRoomsVisibility();
    }

    private String getRoomsCode() {
        // Stays "1" if the lookup throws, for example when the room group is missing. Otherwise
        // any check other than the first three ids, including none (id -1), gives "4"; e.g.
        // option_rooms_3 checked gives "3".
        String rooms = "1";
        try {
            RadioGroup radioGroup = rootView.findViewById(R.id.search_option_room);
            if (radioGroup.getCheckedRadioButtonId() == R.id.option_rooms_1) {
                rooms = "1";
                return rooms;
            } else if (radioGroup.getCheckedRadioButtonId() == R.id.option_rooms_2) {
                rooms = "2";
                return rooms;
            } else if (radioGroup.getCheckedRadioButtonId() == R.id.option_rooms_3) {
                rooms = "3";
                return rooms;
            } else {
                rooms = "4";
                return rooms;
            }

        } catch (Exception exception) {

        }
        return rooms;
    }

    private void initViews() {
        Analytics.track(String.format("%s%s", "RUN_", "REAL_ESTATE"));
        // Layouts must be bound before the radio groups are set up, since both setup methods
        // change their visibility right away.
        bindLayouts();
        bindEditTexts();
        setupContractTypeGroup();
        setupPropertyTypeGroup();
        setupSearchButton();
        loadAds();
    }

    private void openCityPicker(View view) {
        Intent intent = new Intent(getActivity(), MainServiceCityActivity.class);
        // The extra intent_has_update is set to true for the picker; onResume refreshes the header
        // when this fragment comes back.
        intent.putExtra("intent_has_update", true);
        startActivity(intent);
    }
    private void onContractTypeChanged(RadioGroup radioGroup, int checkedId) {
        // Rooms visibility is rechecked on every contract change, from the property group's
        // current state.
        updateRoomsVisibility();
        CardView search = rootView.findViewById(R.id.cv_service_taxi);
        // Both rent options share rentLayout and differ only in the cv_service_taxi card, which is
        // hidden for rent with mortgage. Any other id, sale included, shows the buy form.
        if (checkedId == R.id.option_rent_mortgage) {
            buyLayout.setVisibility(View.GONE);
            rentLayout.setVisibility(View.VISIBLE);
            search.setVisibility(View.GONE);
        } else if (checkedId == R.id.option_rent) {
            buyLayout.setVisibility(View.GONE);
            rentLayout.setVisibility(View.VISIBLE);
            search.setVisibility(View.VISIBLE);
        } else {
            buyLayout.setVisibility(View.VISIBLE);
            rentLayout.setVisibility(View.GONE);
            search.setVisibility(View.VISIBLE);
        }
    }

    private void onSearchClicked(View view) {
        performSearch();
    }

    private void onPropertyTypeChanged(RadioGroup radioGroup, int checkedId){
        // Same rule as updateRoomsVisibility, but it uses the id passed by the listener instead of
        // reading the group.
        if (checkedId == R.id.option_store) {
            roomsLayout.setVisibility(View.GONE);
        } else if (checkedId == R.id.option_land) {
            roomsLayout.setVisibility(View.GONE);
        } else {
            roomsLayout.setVisibility(View.VISIBLE);
        }
    }

    public static RealEstateSearchFragment newInstance() {
        // The arguments bundle is set but carries no values.
        Bundle args = new Bundle();
        RealEstateSearchFragment fragment = new RealEstateSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void updateRoomsVisibility() {
        propertyTypeGroup = rootView.findViewById(R.id.search_option_type);
        int checkedId = propertyTypeGroup.getCheckedRadioButtonId();
        if (checkedId == R.id.option_store) {
            roomsLayout.setVisibility(View.GONE);
        } else if (checkedId == R.id.option_land) {
            roomsLayout.setVisibility(View.GONE);
        } else {
            roomsLayout.setVisibility(View.VISIBLE);
        }
    }

    private void searchBuy() {
        RealEstateSearchBuyAllinRequest neoRealEstateBuyAllinRequest = new RealEstateSearchBuyAllinRequest(getActivity());
        RealEstateSearchBuyRequestData realEstateBuyRequestData = new RealEstateSearchBuyRequestData();

        int searchType;
        // Buy searches use type codes 16 for store, 15 for apartment, 17 for land and 18 for any
        // other check, including none; both rent searches use 12, 11, 13 and 14 in the same order.
        int checkedId = propertyTypeGroup.getCheckedRadioButtonId();
        if (checkedId == R.id.option_store) {
            searchType = 16;
        } else if (checkedId == R.id.option_apartment) {
            searchType = 15;
        } else if (checkedId == R.id.option_land) {
            searchType = 17;
        } else {
            searchType = 18;
        }
        neoRealEstateBuyAllinRequest.setSearchType(searchType);
        // An empty field is sent as the empty string; otherwise the text goes as displayed, with
        // any formatting its watcher added. E.g. min size "80" and max size empty give "80" and
        // "".
        realEstateBuyRequestData.setMinSize(minSizeEdit.length() != 0 ? minSizeEdit.getText().toString() : "");
        realEstateBuyRequestData.setMaxSize(maxSizeEdit.length() != 0 ? maxSizeEdit.getText().toString() : "");
        realEstateBuyRequestData.setMinCredit(minCreditEdit.length() != 0 ? minCreditEdit.getText().toString() : "");
        realEstateBuyRequestData.setMaxCredit(maxCreditEdit.length() != 0 ? maxCreditEdit.getText().toString() : "");
        realEstateBuyRequestData.setMinFloor(minFloorEdit.length() != 0 ? minFloorEdit.getText().toString() : "");
        realEstateBuyRequestData.setMaxFloor(maxFloorEdit.length() != 0 ? maxFloorEdit.getText().toString() : "");
        realEstateBuyRequestData.setRooms(getRoomsCode());
        // The city is sent as its English name in lower case; performSearch has already checked
        // that a city is stored.
        realEstateBuyRequestData.setCity(new AppDataRepository(getActivity()).getSelectedCity().getCityNameEng().toLowerCase());
        neoRealEstateBuyAllinRequest.setRequestData(realEstateBuyRequestData);

        // The result is added to the back stack in _master_container, so Back returns to this form.
        // Because rootView is kept, the entered values are still there.
        FragmentTransactions.addFragmentToBackStack(requireActivity().getSupportFragmentManager(), RealEstateSearchFragment2.newBuyInstance(neoRealEstateBuyAllinRequest), R.id._master_container);
    }

    private void searchRentMortgage() {
        RealEstateSearchRentAllinRequest neoRealEstateRentAllinRequest = new RealEstateSearchRentAllinRequest(getActivity());
        RealEstateSearchRentRequestData realEstateRentRequestData = new RealEstateSearchRentRequestData();

        int searchType;
        int checkedId = propertyTypeGroup.getCheckedRadioButtonId();
        if (checkedId == R.id.option_store) {
            searchType = 12;
        } else if (checkedId == R.id.option_apartment) {
            searchType = 11;
        } else if (checkedId == R.id.option_land) {
            searchType = 13;
        } else {
            searchType = 14;
        }
        neoRealEstateRentAllinRequest.setSearchType(searchType);
        realEstateRentRequestData.setMinMortgage(minMortgageEdit.length() != 0 ? minMortgageEdit.getText().toString() : "");
        realEstateRentRequestData.setMaxMortgage(maxMortgageEdit.length() != 0 ? maxMortgageEdit.getText().toString() : "");
        // For rent with mortgage the rent bounds are always sent as "0", whatever the rent fields
        // hold; only the mortgage bounds come from the form.
        realEstateRentRequestData.setMinRent("0");
        realEstateRentRequestData.setMaxRent("0");
        realEstateRentRequestData.setMinSize(minSizeEdit.length() != 0 ? minSizeEdit.getText().toString() : "");
        realEstateRentRequestData.setMaxSize(maxSizeEdit.length() != 0 ? maxSizeEdit.getText().toString() : "");
        realEstateRentRequestData.setMinFloor(minFloorEdit.length() != 0 ? minFloorEdit.getText().toString() : "");
        realEstateRentRequestData.setMaxFloor(maxFloorEdit.length() != 0 ? maxFloorEdit.getText().toString() : "");
        realEstateRentRequestData.setRooms(getRoomsCode());
        realEstateRentRequestData.setCity(new AppDataRepository(getActivity()).getSelectedCity().getCityNameEng().toLowerCase());
        neoRealEstateRentAllinRequest.setRequestData(realEstateRentRequestData);

        FragmentTransactions.addFragmentToBackStack(requireActivity().getSupportFragmentManager(), RealEstateSearchFragment2.newRentInstance(neoRealEstateRentAllinRequest), R.id._master_container);
    }

    private void searchRent() {
        RealEstateSearchRentAllinRequest neoRealEstateRentAllinRequest = new RealEstateSearchRentAllinRequest(getActivity());
        RealEstateSearchRentRequestData realEstateRentRequestData = new RealEstateSearchRentRequestData();

        int searchType;
        int checkedId = propertyTypeGroup.getCheckedRadioButtonId();
        if (checkedId == R.id.option_store) {
            searchType = 12;
        } else if (checkedId == R.id.option_apartment) {
            searchType = 11;
        } else if (checkedId == R.id.option_land) {
            searchType = 13;
        } else {
            searchType = 14;
        }
        neoRealEstateRentAllinRequest.setSearchType(searchType);

        // Here both mortgage and rent bounds are read from the form, with empty fields becoming
        // empty strings.
        realEstateRentRequestData.setMinMortgage(minMortgageEdit.length() != 0 ? minMortgageEdit.getText().toString() : "");
        realEstateRentRequestData.setMaxMortgage(maxMortgageEdit.length() != 0 ? maxMortgageEdit.getText().toString() : "");
        realEstateRentRequestData.setMinRent(minRentEdit.length() != 0 ? minRentEdit.getText().toString() : "");
        realEstateRentRequestData.setMaxRent(maxRentEdit.length() != 0 ? maxRentEdit.getText().toString() : "");
        realEstateRentRequestData.setMinSize(minSizeEdit.length() != 0 ? minSizeEdit.getText().toString() : "");
        realEstateRentRequestData.setMaxSize(maxSizeEdit.length() != 0 ? maxSizeEdit.getText().toString() : "");
        realEstateRentRequestData.setMinFloor(minFloorEdit.length() != 0 ? minFloorEdit.getText().toString() : "");
        realEstateRentRequestData.setMaxFloor(maxFloorEdit.length() != 0 ? maxFloorEdit.getText().toString() : "");
        realEstateRentRequestData.setRooms(getRoomsCode());
        realEstateRentRequestData.setCity(new AppDataRepository(getActivity()).getSelectedCity().getCityNameEng().toLowerCase());
        neoRealEstateRentAllinRequest.setRequestData(realEstateRentRequestData);

        FragmentTransactions.addFragmentToBackStack(requireActivity().getSupportFragmentManager(), RealEstateSearchFragment2.newRentInstance(neoRealEstateRentAllinRequest), R.id._master_container);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This is called before super.onCreate so the fragment instance survives configuration
        // changes. rootView is dropped in onDetach, so onCreateView inflates a new view then.
        setRetainInstance(true);
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation and initViews run once per attachment. Without this check, a reused view
        // would get a second set of listeners and text watchers, and freshly inflated fields would
        // lose what was typed.
        if (rootView == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            rootView = inflater.inflate(R.layout.frag_real_estate_search_page, container, false);
            initViews();
        }
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the view makes the next onCreateView inflate a fresh layout and run initViews
        // again, so values typed before detaching are lost.
        rootView = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the header shows a city picked in MainServiceCityActivity once
        // the user returns from it.
        updateCityHeader();
    }
}
