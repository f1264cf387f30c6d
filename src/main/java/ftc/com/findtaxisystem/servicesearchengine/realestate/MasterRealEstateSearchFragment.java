/*
 * Shows a real-estate search form, turns the user's choices into a rent or buy request object, and
 * opens a results fragment with that request. The mode group rgType1 decides which price block is
 * shown and which search method runs. The property-type group rgType2 decides the numeric search
 * type and whether the extra filters block is shown. Every setup step finds its widgets in the
 * kept root view, so initial() has to run after inflation. The header is refilled on each resume
 * from AppDataRepository, so a city chosen elsewhere shows up when the user returns.
 */
package ftc.com.findtaxisystem.servicesearchengine.realestate;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import ftc.com.findtaxisystem.R;
import app.text.CurrencyTextWatcher;
import repository.AppDataRepository;
import realestate.search.RealEstateSearchFragment2;
import ftc.com.findtaxisystem.servicesearchengine.base.tools.city.MainServiceCityActivity;
import ftc.com.findtaxisystem.servicesearchengine.realestate.model.RealEstateSearchBuyAllinRequest;
import ftc.com.findtaxisystem.servicesearchengine.realestate.model.RealEstateSearchBuyRequestData;
import ftc.com.findtaxisystem.servicesearchengine.realestate.model.RealEstateSearchRentAllinRequest;
import ftc.com.findtaxisystem.servicesearchengine.realestate.model.RealEstateSearchRentRequestData;
import ftc.com.findtaxisystem.util.FragmentNavigator;
import ftc.com.findtaxisystem.view.Button360;

public class MasterRealEstateSearchFragment extends Fragment {

    private static final String TAG = MasterRealEstateSearchFragment.class.getName();
    /**
     * Root view kept between onCreateView calls. Every findViewById in this class goes through it,
     * so no setup or search method can run before onCreateView has set it.
     */
    private View view;

    /**
     * Mode group holding rb_buy, rb_only_rent and rb_request. Its listener swaps the price blocks,
     * and searchByType reads it to pick the kind of request.
     */
    private RadioGroup rgType1;
    /**
     * Only assigned in routeToMasterType. The search methods look the group up again instead of
     * using this field.
     */
    private RadioGroup rgType2;

    /**
     * Exactly one of layoutBuy and layoutRent is visible at any time: the initial state and every
     * branch of the mode listener show one and hide the other.
     */
    private LinearLayout layoutBuy;
    private LinearLayout layoutRent;

    /**
     * Extra filters block. It is hidden when rgType2 has rb_ammuka or rb_other checked, and shown
     * otherwise, including when nothing is checked.
     */
    private LinearLayout layoutMoreRealEstate;

    /**
     * Mortgage bounds, read by both rent searches.
     */
    private AppCompatEditText edtFromMortgagePrice;
    /**
     * Rent bounds. Only searchByRent sends these; searchByFullRent sends "0" for both.
     */
    private AppCompatEditText edtFromRentPrice;

    private AppCompatEditText edtToMortgagePrice;
    private AppCompatEditText edtToRentPrice;


    /**
     * Size bounds, sent by all three searches.
     */
    private AppCompatEditText edtFromSize;
    private AppCompatEditText edtToSize;

    /**
     * Floor bounds, sent by all three searches.
     */
    private AppCompatEditText edtFromFloor;
    private AppCompatEditText edtToFloor;

    /**
     * Price bounds. searchByBuy sends them as min and max credit; the rent searches do not read
     * them.
     */
    private AppCompatEditText edtFromPrice;
    private AppCompatEditText edtToPrice;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        // Retaining the instance keeps the fragment across configuration changes; the view is
        // inflated again for a new activity and its fields come back from the saved view state.
        setRetainInstance(true);
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflate and wire listeners once per activity; on later calls, such as coming back from the
        // results fragment, the same view returns with its selections and typed values intact.
        if (view == null || view.getContext() != inflater.getContext()) {
            view = inflater.inflate(R.layout.fragment_master_realestate_search, container, false);
            initial();
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only at creation, so the city label shows a city chosen in
        // MainServiceCityActivity once the user comes back.
        setupBaseHeader();
    }

    private void initial() {
        // Order matters. The layout fields must be set before the radio setups, because
        // setupSlaveTypeView ends by calling routeToMasterType, which changes
        // layoutMoreRealEstate's visibility straight away.
        setupInitialLayout();
        setupEditText();
        setupMasterTypeView();
        setupSlaveTypeView();
        setupSearchBox();
    }

    private void setupInitialLayout() {
        this.layoutBuy = view.findViewById(R.id.layoutBuy);
        this.layoutRent = view.findViewById(R.id.layoutRent);
        this.layoutMoreRealEstate = view.findViewById(R.id.layoutMoreRealEstate);

    }

    private void setupEditText() {

        this.edtFromMortgagePrice = view.findViewById(R.id.edtFromMortgagePrice);
        this.edtToMortgagePrice = view.findViewById(R.id.edtToMortgagePrice);

        this.edtFromRentPrice = view.findViewById(R.id.edtFromRentPrice);
        this.edtToRentPrice = view.findViewById(R.id.edtToRentPrice);

        this.edtFromSize = view.findViewById(R.id.edtFromSize);
        this.edtToSize = view.findViewById(R.id.edtToSize);

        this.edtToFloor = view.findViewById(R.id.edtToFloor);
        this.edtFromFloor = view.findViewById(R.id.edtFromFloor);

        this.edtToPrice = view.findViewById(R.id.edtToPrice);
        this.edtFromPrice = view.findViewById(R.id.edtFromPrice);

        // Only the six price fields get the grouping watcher with pattern "#,###"; size and floor
        // fields keep plain input. The search methods send whatever text the watcher leaves in
        // each field.
        edtFromMortgagePrice.addTextChangedListener(new CurrencyTextWatcher(this.edtFromMortgagePrice, "#,###"));
        edtToMortgagePrice.addTextChangedListener(new CurrencyTextWatcher(this.edtToMortgagePrice, "#,###"));

        edtFromRentPrice.addTextChangedListener(new CurrencyTextWatcher(this.edtFromRentPrice, "#,###"));
        edtToRentPrice.addTextChangedListener(new CurrencyTextWatcher(this.edtToRentPrice, "#,###"));

        edtFromPrice.addTextChangedListener(new CurrencyTextWatcher(this.edtFromPrice, "#,###"));
        edtToPrice.addTextChangedListener(new CurrencyTextWatcher(this.edtToPrice, "#,###"));

    }

    private void setupBaseHeader() {

        AppCompatTextView tvChangeCity = view.findViewById(R.id.tvChangeCity);
        final AppCompatTextView tvTitle = view.findViewById(R.id.tvTitle);
        AppCompatTextView tvDescription = view.findViewById(R.id.tvDescription);

        try {
            // OR-ing in the underline flag keeps whatever paint flags the view already had.
            tvChangeCity.setPaintFlags(tvChangeCity.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            // A new AppDataRepository is built for each lookup, here and in the search methods.
            // Its selected city gives the Persian label here and the English request value in the
            // searches.
            final String cityName = new AppDataRepository(getActivity()).getSelectedCity().getCityNamePersian();
            // The label is the change-city string followed directly by the city name in
            // parentheses, with no space between them.
            tvChangeCity.setText(String.format("%s(%s)", getString(R.string.all_change_city), cityName));

            // The description comes from the services config entry keyed "REAL_ESTATE", while the
            // title is a fixed string resource.
            final String title = new AppDataRepository(getActivity()).getServicesConfig().getData().getTitleDescriptionServices("REAL_ESTATE");
            tvTitle.setText(R.string.all_base_title);
            tvDescription.setText(title);

            tvChangeCity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), MainServiceCityActivity.class);
                    intent.putExtra("intent_has_update", true);
                    // Started without asking for a result. The new city reaches this screen
                    // through setupBaseHeader on the next onResume.
                    startActivity(intent);
                }
            });
        } catch (Exception e) {

        }
    }

    private void setupMasterTypeView() {

        this.rgType1 = view.findViewById(R.id.rgType1);
        this.rgType1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // The type-dependent filter visibility is re-applied on every mode change, before
                // the price blocks are switched.
                routeToMasterType();

                final CardView cardActions = view.findViewById(R.id.cardActions);

                // rb_request shows the rent block but hides cardActions. rb_only_rent shows the
                // same block with cardActions visible. Any other id, rb_buy included, shows the
                // buy block with cardActions visible.
                if (checkedId == R.id.rb_request) {

                    layoutBuy.setVisibility(View.GONE);
                    layoutRent.setVisibility(View.VISIBLE);
                    cardActions.setVisibility(View.GONE);
                } else {

                    if (checkedId == R.id.rb_only_rent) {
                        layoutBuy.setVisibility(View.GONE);
                        layoutRent.setVisibility(View.VISIBLE);
                    } else {
                        layoutBuy.setVisibility(View.VISIBLE);
                        layoutRent.setVisibility(View.GONE);
                    }

                    cardActions.setVisibility(View.VISIBLE);
                }
            }
        });

        // Matches the buy branch of the listener. It is set directly because registering a
        // listener does not fire it.
        layoutBuy.setVisibility(View.VISIBLE);
        layoutRent.setVisibility(View.GONE);

    }

    private void setupSlaveTypeView() {
        ((RadioGroup) view.findViewById(R.id.rgType2)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Same test as routeToMasterType. This listener handles later changes, while
                // routeToMasterType applies the state at setup and on mode changes.
                if (checkedId == R.id.rb_ammuka || checkedId == R.id.rb_other) {

                    layoutMoreRealEstate.setVisibility(View.GONE);
                } else {
                    layoutMoreRealEstate.setVisibility(View.VISIBLE);
                }
            }
        });

        // Applies the current rgType2 selection once at setup, since the listener above only fires
        // on later changes.
        this.routeToMasterType();
    }

    private void routeToMasterType() {

        // Also stores the group in the rgType2 field as a side effect.
        this.rgType2 = view.findViewById(R.id.rgType2);
        final int checkedId = this.rgType2.getCheckedRadioButtonId();

        // extra filters are hidden for some property types
        if (checkedId == R.id.rb_ammuka || checkedId == R.id.rb_other) {

            layoutMoreRealEstate.setVisibility(View.GONE);
        } else {

            layoutMoreRealEstate.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint({"ResourceAsColor", "ResourceType"})
    private void setupSearchBox() {

        final Button360 btnSearch = view.findViewById(R.id.btn_send);
        btnSearch.setText(R.string.realestate_search);

        btnSearch.setCallBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MasterRealEstateSearchFragment.this.searchByType();
            }
        });
    }

    private void searchByType() {
        // This reads the mode group rgType1; if no mode is checked, nothing is searched.
        final RadioGroup modeGroup = view.findViewById(R.id.rgType1);

        // rb_request runs searchByFullRent and rb_only_rent runs searchByRent; both build a rent
        // request. rb_buy builds a buy request.
        if (modeGroup.getCheckedRadioButtonId() == R.id.rb_request) {
            searchByFullRent();
        } else if (modeGroup.getCheckedRadioButtonId() == R.id.rb_only_rent) {
            this.searchByRent();
        } else if (modeGroup.getCheckedRadioButtonId() == R.id.rb_buy) {
            this.searchByBuy();
        }
    }

    /**
     * The arguments bundle is empty, and nothing in this class reads it.
     */
    public static MasterRealEstateSearchFragment newInstance() {
        final Bundle args = new Bundle();

        MasterRealEstateSearchFragment fragment = new MasterRealEstateSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void searchByFullRent() {
        final RealEstateSearchRentAllinRequest realEstateSearchRequest = new RealEstateSearchRentAllinRequest(getActivity());
        final RealEstateSearchRentRequestData realEstateSearchRequestData = new RealEstateSearchRentRequestData();

        final RadioGroup rgType2 = view.findViewById(R.id.rgType2);
        final int checkedID = rgType2.getCheckedRadioButtonId();

        int searchType;

        // Maps property type to rent search type: rb_apartment 11, rb_ammuka 12, rb_other 13. Any
        // other id gives 14, including -1 when nothing is checked. For example, a checked rb_other
        // sends 13.
        if (checkedID == R.id.rb_ammuka) {
            searchType = 12;
        } else if (checkedID == R.id.rb_apartment) {
            searchType = 11;
        } else if (checkedID == R.id.rb_other) {
            searchType = 13;
        } else {
            searchType = 14;
        }

        realEstateSearchRequest.setSearchType(searchType);

        // An empty field becomes the empty string. Otherwise the field's current text is sent, as
        // formatted by the currency watcher.
        realEstateSearchRequestData.setMinMortgage((edtFromMortgagePrice.length() == 0) ? "" : edtFromMortgagePrice.getText().toString());
        realEstateSearchRequestData.setMaxMortgage((edtToMortgagePrice.length() == 0) ? "" : edtToMortgagePrice.getText().toString());
        // Rent bounds are fixed at "0" in this mode, so anything typed in the rent fields is
        // ignored.
        realEstateSearchRequestData.setMinRent("0");
        realEstateSearchRequestData.setMaxRent("0");
        realEstateSearchRequestData.setMinSize((edtFromSize.length() == 0) ? "" : edtFromSize.getText().toString());
        realEstateSearchRequestData.setMaxSize((edtToSize.length() == 0) ? "" : edtToSize.getText().toString());
        realEstateSearchRequestData.setMinFloor((edtFromFloor.length() == 0) ? "" : edtFromFloor.getText().toString());
        realEstateSearchRequestData.setMaxFloor((edtToFloor.length() == 0) ? "" : edtToFloor.getText().toString());
        // Room count comes from rgRoom, with "1" as the fallback when the lookup fails.
        realEstateSearchRequestData.setRooms(this.getRoomsByRadioButton());
        // The city is the English name lowercased with the default locale, so "Shiraz" becomes
        // "shiraz".
        realEstateSearchRequestData.setCity(new AppDataRepository(getActivity()).getSelectedCity().getCityNameEng().toLowerCase());

        realEstateSearchRequest.setRequestData(realEstateSearchRequestData);

        // Replaces this fragment with the results, kept on the back stack; because the instance is
        // retained, returning shows the same form.
        FragmentNavigator.addFragment(getActivity().getSupportFragmentManager(), RealEstateSearchFragment2.newRentInstance(realEstateSearchRequest), R.id._master_container);

    }

    private String getRoomsByRadioButton() {
        // Starts at "1" so that if the lookup throws, for instance when the layout has no rgRoom,
        // the request still gets a room count.
        String result = "1";

        try {
            final RadioGroup rgRoom = view.findViewById(R.id.rgRoom);

            // rbOne, rbTwo and rbThree map to "1", "2" and "3". Any other id, including -1 with
            // nothing checked, gives "4".
            if (rgRoom.getCheckedRadioButtonId() == R.id.rbOne) {
                result = "1";
            } else if (rgRoom.getCheckedRadioButtonId() == R.id.rbTwo) {
                result = "2";
            } else if (rgRoom.getCheckedRadioButtonId() == R.id.rbThree) {
                result = "3";
            } else {
                result = "4";
            }

        } catch (Exception e) {

        }

        return result;
    }

    /**
     * Same flow as searchByFullRent, except that the rent bounds come from the rent fields instead
     * of being fixed at "0".
     */
    private void searchByRent() {
        final RealEstateSearchRentAllinRequest realEstateSearchRequest = new RealEstateSearchRentAllinRequest(getActivity());
        final RealEstateSearchRentRequestData realEstateSearchRequestData = new RealEstateSearchRentRequestData();

        final RadioGroup rgType2 = view.findViewById(R.id.rgType2);
        final int checkedID = rgType2.getCheckedRadioButtonId();

        int searchType;

        if (checkedID == R.id.rb_ammuka) {
            searchType = 12;
        } else if (checkedID == R.id.rb_apartment) {
            searchType = 11;
        } else if (checkedID == R.id.rb_other) {
            searchType = 13;
        } else {
            searchType = 14;
        }

        realEstateSearchRequest.setSearchType(searchType);

        realEstateSearchRequestData.setMinMortgage((edtFromMortgagePrice.length() == 0) ? "" : edtFromMortgagePrice.getText().toString());
        realEstateSearchRequestData.setMaxMortgage((edtToMortgagePrice.length() == 0) ? "" : edtToMortgagePrice.getText().toString());
        // Rent bounds follow the same empty-to-empty-string rule as the mortgage bounds above.
        realEstateSearchRequestData.setMinRent((edtFromRentPrice.length() == 0) ? "" : edtFromRentPrice.getText().toString());
        realEstateSearchRequestData.setMaxRent((edtToRentPrice.length() == 0) ? "" : edtToRentPrice.getText().toString());
        realEstateSearchRequestData.setMinSize((edtFromSize.length() == 0) ? "" : edtFromSize.getText().toString());
        realEstateSearchRequestData.setMaxSize((edtToSize.length() == 0) ? "" : edtToSize.getText().toString());
        realEstateSearchRequestData.setMinFloor((edtFromFloor.length() == 0) ? "" : edtFromFloor.getText().toString());
        realEstateSearchRequestData.setMaxFloor((edtToFloor.length() == 0) ? "" : edtToFloor.getText().toString());
        realEstateSearchRequestData.setRooms(this.getRoomsByRadioButton());
        realEstateSearchRequestData.setCity(new AppDataRepository(getActivity()).getSelectedCity().getCityNameEng().toLowerCase());

        realEstateSearchRequest.setRequestData(realEstateSearchRequestData);

        // Uses the same rent factory and container as searchByFullRent, so both rent modes open
        // the same results screen.
        FragmentNavigator.addFragment(getActivity().getSupportFragmentManager(), RealEstateSearchFragment2.newRentInstance(realEstateSearchRequest), R.id._master_container);
    }

    /**
     * Builds a buy request. Credit bounds come from the price fields, and the mortgage and rent
     * fields are not read.
     */
    private void searchByBuy() {
        final RealEstateSearchBuyAllinRequest realEstateSearchRequest = new RealEstateSearchBuyAllinRequest(getActivity());
        final RealEstateSearchBuyRequestData realEstateSearchRequestData = new RealEstateSearchBuyRequestData();

        final RadioGroup rgType2 = view.findViewById(R.id.rgType2);
        final int checkedID = rgType2.getCheckedRadioButtonId();

        int searchType;

        // Buy search types follow the rent order shifted by four: rb_apartment 15, rb_ammuka 16,
        // rb_other 17, anything else 18. For example, rb_ammuka gives 12 for rent but 16 here.
        if (checkedID == R.id.rb_ammuka) {
            searchType = 16;
        } else if (checkedID == R.id.rb_apartment) {
            searchType = 15;
        } else if (checkedID == R.id.rb_other) {
            searchType = 17;
        } else {
            searchType = 18;
        }

        realEstateSearchRequest.setSearchType(searchType);

        realEstateSearchRequestData.setMinSize((edtFromSize.length() == 0) ? "" : edtFromSize.getText().toString());
        realEstateSearchRequestData.setMaxSize((edtToSize.length() == 0) ? "" : edtToSize.getText().toString());
        realEstateSearchRequestData.setMinCredit((edtFromPrice.length() == 0) ? "" : edtFromPrice.getText().toString());
        realEstateSearchRequestData.setMaxCredit((edtToPrice.length() == 0) ? "" : edtToPrice.getText().toString());
        realEstateSearchRequestData.setMinFloor((edtFromFloor.length() == 0) ? "" : edtFromFloor.getText().toString());
        realEstateSearchRequestData.setMaxFloor((edtToFloor.length() == 0) ? "" : edtToFloor.getText().toString());
        realEstateSearchRequestData.setRooms(this.getRoomsByRadioButton());
        // Same city value as the rent searches: the selected city's English name lowercased.
        realEstateSearchRequestData.setCity(new AppDataRepository(getActivity()).getSelectedCity().getCityNameEng().toLowerCase());

        realEstateSearchRequest.setRequestData(realEstateSearchRequestData);

        // Opens the results through newBuyInstance in the same container that the rent searches
        // use.
        FragmentNavigator.addFragment(getActivity().getSupportFragmentManager(), RealEstateSearchFragment2.newBuyInstance(realEstateSearchRequest), R.id._master_container);
    }

    private void initialDataRealEstateBuy(RealEstateSearchBuyAllinRequest deletedAssetAllinRequest) {

        try {
            this.rgType1.check(R.id.rb_buy);

            switch (deletedAssetAllinRequest.getSearchType()) {
                case 16:
                    this.rgType2.check(R.id.rb_ammuka);
                    break;
                case 15:
                    this.rgType2.check(R.id.rb_apartment);
                    break;
                case 18:
                    this.rgType2.check(R.id.rb_villa);
                    break;
                default:
                    this.rgType2.check(R.id.rb_other);
                    break;
            }

            edtFromPrice.setText(deletedAssetAllinRequest.getRequestData().getMinCredit());
            edtToPrice.setText(deletedAssetAllinRequest.getRequestData().getMaxCredit());

            edtFromSize.setText(deletedAssetAllinRequest.getRequestData().getMinSize());
            edtToSize.setText(deletedAssetAllinRequest.getRequestData().getMaxSize());

            edtFromFloor.setText(deletedAssetAllinRequest.getRequestData().getMinFloor());
            edtToFloor.setText(deletedAssetAllinRequest.getRequestData().getMaxFloor());


        } catch (Exception e) {

        }


    }

    private void initialDataRealEstateRent(RealEstateSearchRentAllinRequest deletedAssetAllinRequest) {

        try {
            this.rgType1.check(R.id.rb_only_rent);

            switch (deletedAssetAllinRequest.getSearchType()) {
                case 12:
                    this.rgType2.check(R.id.rb_ammuka);
                    break;
                case 11:
                    this.rgType2.check(R.id.rb_apartment);
                    break;
                case 14:
                    this.rgType2.check(R.id.rb_villa);
                    break;
                default:
                    this.rgType2.check(R.id.rb_other);
                    break;
            }

            edtFromMortgagePrice.setText(deletedAssetAllinRequest.getRequestData().getMinMortgage());
            edtToMortgagePrice.setText(deletedAssetAllinRequest.getRequestData().getMaxMortgage());

            edtFromRentPrice.setText(deletedAssetAllinRequest.getRequestData().getMinRent());
            edtToRentPrice.setText(deletedAssetAllinRequest.getRequestData().getMaxRent());

            edtFromSize.setText(deletedAssetAllinRequest.getRequestData().getMinSize());
            edtToSize.setText(deletedAssetAllinRequest.getRequestData().getMaxSize());

            edtFromFloor.setText(deletedAssetAllinRequest.getRequestData().getMinFloor());
            edtToFloor.setText(deletedAssetAllinRequest.getRequestData().getMaxFloor());


        } catch (Exception e) {

        }

    }
}
