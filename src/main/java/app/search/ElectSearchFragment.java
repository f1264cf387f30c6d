/*
 * Search form: the user types text and submits. The search is refused when the field is empty, and
 * the city picker opens when no city is stored. Otherwise a request is built with the stored
 * city's English name in lower case and the typed text, and the results fragment is pushed. The
 * header is rebound on every resume, so a city picked in the other activity shows up when the user
 * returns.
 */
package app.search;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import analytics.Analytics;
import repository.AppDataRepository;
import app.helpers.FragmentTransactions;
import app.helpers.KeyboardHelper;
import app.helpers.ToastHelper;
import app.helpers2.AdBannerHelper;
import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.servicesearchengine.base.tools.city.MainServiceCityActivity;
import ftc.com.findtaxisystem.servicesearchengine.elect.model.ElectSearchAllinRequest;
import ftc.com.findtaxisystem.servicesearchengine.elect.model.ElectSearchRequestData;
import ftc.com.findtaxisystem.servicesuggestionapp.view.Ads360Layout;
import ftc.com.findtaxisystem.view.Button360;

public class ElectSearchFragment extends Fragment {
    /**
     * Null between onDestroyView and the next onCreateView; submitSearch relies on the view being
     * present.
     */
    private AppCompatEditText searchInput;
    private View rootView;

    public ElectSearchFragment() {
    }

    /**
     * The header is not bound here but in onResume, so it is refreshed after every return to this
     * screen, not only on inflation.
     */
    private void initViews() {

        Analytics.logEvent(String.format("%s%s", "RUN_", "ELECT"));

        bindSearchInput();

        bindSubmitButton();

        bindAds();
    }

    /**
     * Starts the city activity with the extra intent_has_update set to true; the view argument is
     * not used.
     */
    private void openCityPicker(View view) {
        Intent intent = new Intent(this.getActivity(), MainServiceCityActivity.class);
        intent.putExtra("intent_has_update", true);
        this.startActivity(intent);
    }

    private void onSearchClick(View view) {
        submitSearch();
    }

    /**
     * The bundle stays empty; this fragment reads no arguments.
     */
    public static ElectSearchFragment newInstance() {
        Bundle bundle = new Bundle();
        ElectSearchFragment fragment = new ElectSearchFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Checks run in this order: empty text shows a toast and stops, the keyboard is hidden, and a
     * missing stored city opens the picker and stops. Only after both pass is the request built.
     */
    private void submitSearch() {
        if (this.searchInput.length() == 0) {
            ToastHelper.showToast(this.getActivity(), this.getString(R.string.service_input_empty_addr));
            return;
        }

        KeyboardHelper.hideKeyboard(this.getActivity());
        // A null selected city sends the user to the picker instead of searching; the search is
        // not resumed afterwards, so the user must submit again.
        if (new AppDataRepository(this.getActivity()).getSelectedCity() == null) {
            this.openCityPicker(this.rootView);
            return;
        }
        ElectSearchAllinRequest request = new ElectSearchAllinRequest(this.getActivity());
        ElectSearchRequestData data = new ElectSearchRequestData();
        // Reads the stored city again, now known to be non-null, and lower-cases its English name
        // for the request.
        String cityName = (new AppDataRepository(this.getActivity())).getSelectedCity().getCityNameEng().toLowerCase();
        data.setCity(cityName);
        String address = this.searchInput.length() != 0 ? this.searchInput.getText().toString() : "";
        data.setSearchTitle(address);
        request.setRequestData(data);
        // The results fragment is added to the back stack in R.id._master_container, so back returns to
        // this search form.
        FragmentTransactions.addFragmentToBackStack(this.requireActivity().getSupportFragmentManager(), ElectResultsFragment.newInstance(request), R.id._master_container);
    }

    /**
     * The banner view is looked up in this layout and handed to AdBannerHelper with the host
     * activity.
     */
    private void bindAds() {
        Ads360Layout banner = this.rootView.findViewById(R.id.bs_ads_service);
        AdBannerHelper.showBanner(this.requireActivity(), banner);
    }

    /**
     * Example label: the bs_city_change string followed by the Persian city name in parentheses.
     */
    private void bindHeader() {
        AppCompatTextView changeCityButton = this.rootView.findViewById(R.id.service_back_text);
        TextView serviceNameText = (AppCompatTextView) this.rootView.findViewById(R.id.tvServiceTitle);
        TextView serviceDescriptionText = (AppCompatTextView) this.rootView.findViewById(R.id.tvServiceDescription);

        // Any failure, such as no stored city or service info, is swallowed and leaves the header
        // partly filled; the click listener is set first, so it is there even when a later step
        // throws.
        try {
            changeCityButton.setPaintFlags(changeCityButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

            changeCityButton.setOnClickListener((v) -> ElectSearchFragment.this.openCityPicker(v));

            String cityNamePersian = new AppDataRepository(this.getActivity()).getSelectedCity().getCityNamePersian();
            String cityLabel = String.format("%s(%s)", this.getString(R.string.bs_city_change), cityNamePersian);
            changeCityButton.setText(cityLabel);
        } catch (Exception e) {
        }
        try {
            AppDataRepository dataRepository = new AppDataRepository(this.getActivity());
            String msg = dataRepository.getServicesConfig().getData().getTitleDescriptionServices("ELECT");

            // Both texts are set only after the services config lookup returns, so if that chain
            // throws, neither text is changed.
            serviceNameText.setText(R.string.search_service_map_title);
            serviceDescriptionText.setText(msg);
        } catch (Exception e) {
        }
    }

    private void bindSearchInput() {
        this.searchInput = this.rootView.findViewById(R.id.service_et_search);
    }

    /**
     * The button's callback goes through onSearchClick to submitSearch; the button label is set
     * here rather than taken from the layout.
     */
    private void bindSubmitButton() {
        Button360 searchButton = this.rootView.findViewById(R.id.service_btn_search);
        searchButton.setText(R.string.search_service_map_btn_search);

        searchButton.setCallBack((v) -> ElectSearchFragment.this.onSearchClick(v));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The retained instance survives configuration changes; its view is released in
        // onDestroyView, and onCreateView inflates it again and runs initViews.
        this.setRetainInstance(true);
        super.onCreate(savedInstanceState);
    }

    /**
     * Because rootView is nulled in onDestroyView, each new view of the retained instance is
     * inflated again and initViews runs again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_service_elect_search, container, false);
            this.initViews();
        }

        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        // Clearing rootView and searchInput releases the old view tree and makes the next
        // onCreateView build a fresh one.
        super.onDestroyView();
        this.rootView = null;
        this.searchInput = null;
    }

    @Override
    public void onResume() {
        // bindHeader runs here so the city label reflects a choice made in the picker activity.
        super.onResume();
        this.bindHeader();
    }
}
