/*
 * Collects a product name and, once a city is selected, builds a drug store search request and
 * adds MasterDrugStoreSearchResult to _master_container. onCreateView inflates the layout once per
 * view lifetime and wires the text box and the search button. onResume refreshes the header with
 * the selected city and the DRUG service description. Tapping the underlined city text, or
 * searching with no city selected, launches MainServiceCityActivity. The city is read from
 * AppDataRepository again at tap time, so a city picked there is used by the next search.
 */
package ftc.com.findtaxisystem.servicesearchengine.drugstore;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.servicesearchengine.base.tools.city.MainServiceCityActivity;
import ftc.com.findtaxisystem.servicesearchengine.drugstore.model.DrugStoreSearchAllinRequest;
import ftc.com.findtaxisystem.servicesearchengine.drugstore.model.DrugStoreSearchRequestData;
import ftc.com.findtaxisystem.util.FragmentNavigator;
import ftc.com.findtaxisystem.util.MessageUtil;
import ftc.com.findtaxisystem.view.Button360;

import repository.AppDataRepository;

/**
 * Search form for drug stores. The inflated view is kept in a field while it exists and is
 * built again after onDestroyView.
 */
public class MasterDrugStoreSearchFragment extends Fragment {
    private static final String TAG = MasterDrugStoreSearchFragment.class.getName();
    /**
     * Kept from onCreateView to onDestroyView so a repeated onCreateView returns the same view and
     * does not run initial twice.
     */
    private View view;
    /**
     * Set in initial and cleared in onDestroyView; searchElect reads it, so it only works while a
     * view exists.
     */
    private AppCompatEditText edtSearch;

    public MasterDrugStoreSearchFragment() {
    }

    /**
     * Both steps look views up in the view field, so this may run only after the layout is
     * inflated.
     */
    private void initial() {
        setupBaseSearchBox();
        setupSearchButton();
    }

    /**
     * The arguments bundle is empty; this screen takes no input state.
     */
    public static MasterDrugStoreSearchFragment newInstance() {
        Bundle args = new Bundle();
        MasterDrugStoreSearchFragment fragment = new MasterDrugStoreSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Empty input only shows a message. Otherwise the selected city and the typed text go into a
     * request, and the result screen opens in _master_container.
     */
    private void searchElect() {
        // length counts characters, so text made only of spaces passes this check.
        if (edtSearch.length() == 0) {
            MessageUtil.showMessage(getActivity(), getString(R.string.m_msg_please_enter_product_name));
            return;
        }
        // With no city the user is sent to the picker; the search does not continue afterwards, so
        // the button must be tapped again.
        if (new AppDataRepository(getActivity()).getSelectedCity() == null) {
            openCityPicker();
            return;
        }
        DrugStoreSearchAllinRequest drugStoreSearchRequest = new DrugStoreSearchAllinRequest(getActivity());
        DrugStoreSearchRequestData drugStoreSearchRequestData = new DrugStoreSearchRequestData();
        // The English city name is lowercased before sending, so a stored name with capitals goes
        // out in lower case only.
        drugStoreSearchRequestData.setCity(new AppDataRepository(getActivity()).getSelectedCity().getCityNameEng().toLowerCase());

        // The text is never empty here after the check above, so the typed text is always taken.
        String query = edtSearch.length() != 0 ? edtSearch.getText().toString() : "";
        drugStoreSearchRequestData.setSearchTitle(query);
        drugStoreSearchRequest.setRequestData(drugStoreSearchRequestData);
        MasterDrugStoreSearchResult show = MasterDrugStoreSearchResult.newInstance(drugStoreSearchRequest);
        FragmentNavigator.addFragment(getActivity().getSupportFragmentManager(), show, R.id._master_container);
    }

    private void openCityPicker() {
        Intent intent = new Intent(getActivity(), MainServiceCityActivity.class);
        intent.putExtra("intent_has_update", true);
        // A plain start, not for a result; the new city is read back by setupBaseHeader when this
        // fragment resumes.
        startActivity(intent);
    }

    /**
     * Runs on every resume, so a city picked in MainServiceCityActivity shows up on return. A
     * missing city or config leaves only the texts that depend on it unset.
     */
    private void setupBaseHeader() {
        AppCompatTextView txtCity = this.view.findViewById(R.id.base_search_box_city_name);
        AppCompatTextView txtTitle = this.view.findViewById(R.id.base_search_box_title);
        AppCompatTextView txtDec = this.view.findViewById(R.id.base_search_box_desc);
        try {
            //Set Underline Text
            txtCity.setPaintFlags(txtCity.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            txtCity.setOnClickListener(view -> openCityPicker());
            // A null selected city throws here and is caught; the underline and click listener
            // were set before this line, so the city text stays tappable.
            String city = new AppDataRepository(getActivity()).getSelectedCity().getCityNamePersian();
            // With a title "All" and a city "X" this gives "All(X)", with no space before the
            // bracket.
            txtCity.setText(String.format("%s(%s)", getString(R.string.m_title_all_city), city));
        } catch (Exception ex) {
        }
        try {
            // The title is set only after the description is fetched, so a missing config leaves
            // the title unset as well.
            String desc = new AppDataRepository(getActivity()).getServicesConfig().getData().getTitleDescriptionServices("DRUG");
            txtTitle.setText(R.string.base_title_search_drug);
            txtDec.setText(desc);
        } catch (Exception ex) {
        }
    }

    @SuppressLint({"ResourceAsColor", "ResourceType"})
    private void setupBaseSearchBox() {
        edtSearch = view.findViewById(R.id.base_search_box_edt_profession_name);
    }

    @SuppressLint({"ResourceAsColor", "ResourceType"})
    private void setupSearchButton() {
        Button360 btnSearch = view.findViewById(R.id.base_search_box_btn_search);
        btnSearch.setText(R.string.base_text_new_search);
        btnSearch.setCallBack(view -> searchElect());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The instance is retained across configuration changes; its view is inflated again each
        // time.
        setRetainInstance(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (view == null) {
            // attachToRoot is false because the fragment manager attaches the returned view to the
            // container.
            view = inflater.inflate(R.layout.m_main_layout_drug_store_search, container, false);
            initial();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setupBaseHeader();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The retained instance outlives its views; without this, the old view, still inside its
        // previous parent, would be returned and attaching it again would throw.
        view = null;
        edtSearch = null;
    }
}
