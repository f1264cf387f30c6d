/*
 * Presents a search screen for cosmetic services and turns a typed query plus the stored city into
 * a results screen. The layout is inflated and wired once per attachment in onCreateView. The city
 * link, title and description are refreshed on every onResume, so a city picked in the city
 * activity appears on return. A search click checks the input and the selected city, builds a
 * request with the lowercased English city name and the query, and pushes CosmeticResultsFragment
 * onto the back stack in the master container.
 */
package app.search.ui2;

import analytics.Analytics;
import repository.AppDataRepository;
import app.helpers.FragmentTransactions;
import app.helpers.KeyboardHelper;
import app.helpers.ToastHelper;
import app.helpers2.AdBannerHelper;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.servicesearchengine.base.tools.city.MainServiceCityActivity;
import ftc.com.findtaxisystem.servicesearchengine.cosmetic.model.CosmeticSearchAllinRequest;
import ftc.com.findtaxisystem.servicesearchengine.cosmetic.model.CosmeticSearchRequestData;
import ftc.com.findtaxisystem.servicesuggestionapp.view.Ads360Layout;
import ftc.com.findtaxisystem.view.Button360;

public class CosmeticHomeFragment extends Fragment {

    /**
     * Cached inflated layout; null means the next onCreateView must inflate and wire it again.
     */
    private View rootView;
    /**
     * Set by bindSearchInput during initViews and read by performSearch, so a search depends on
     * onCreateView having run first.
     */
    private AppCompatEditText searchInput;

    private void onSearchClicked(View view) {
        performSearch();
    }

    private void initViews() {
        // The format joins the two parts, logging the event name RUN_APPAREL each time the view is
        // built.
        Analytics.logEvent(String.format("%s%s", "RUN_", "APPAREL"));
        bindSearchInput();
        bindSearchButton();
        loadAds();
    }

    private void openCitySelection(View view) {
        Intent intent = new Intent(getActivity(), MainServiceCityActivity.class);
        // Passes a true boolean extra under the key intent_has_update to the city activity.
        intent.putExtra("intent_has_update", true);
        startActivity(intent);
    }

    /**
     * Attaches an empty argument bundle; this fragment reads no arguments.
     */
    public static CosmeticHomeFragment newInstance() {
        CosmeticHomeFragment fragment = new CosmeticHomeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Exceptions are swallowed, so a missing city or config leaves only the texts needing it unset.
     */
    private void bindServiceTexts() {
        AppCompatTextView citySelector = rootView.findViewById(R.id.search_service_tv_selected_city_name);
        AppCompatTextView title = rootView.findViewById(R.id.search_service_tv_title);
        AppCompatTextView description = rootView.findViewById(R.id.search_service_tv_description);
        try {
            // OR-ing in the underline flag keeps any paint flags already set on the view.
            citySelector.setPaintFlags(citySelector.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            citySelector.setOnClickListener(this::openCitySelection);
            String city = new AppDataRepository(getActivity()).getSelectedCity().getCityNamePersian();
            // Shows a string resource followed by the Persian city name in parentheses; for
            // example, label City and city X give City(X).
            citySelector.setText(String.format("%s(%s)", getString(2131951727), city));
        } catch (Exception ignored) {
        }
        try {
            // The description is looked up under the COSMETIC key; if this throws, neither the
            // title nor the description is set.
            String description_string = new AppDataRepository(getActivity()).getServicesConfig().getData().getTitleDescriptionServices("COSMETIC");
            title.setText(2131952286);
            description.setText(description_string);

        } catch (Exception ignored) {
        }
    }

    private void bindSearchInput() {
        this.searchInput = this.rootView.findViewById(R.id.cosmetic_home_et_search_title);
    }

    private void bindSearchButton() {
        Button360 btnSearch = rootView.findViewById(R.id.cosmetic_home_btn_search);
        btnSearch.setText(2131952280);
        btnSearch.setCallBack(this::onSearchClicked);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Retaining the instance keeps it across configuration changes; rootView is dropped in
        // onDetach, so the null check in onCreateView inflates a new view then.
        this.setRetainInstance(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate and wire the views once per attachment; later calls return the cached rootView.
        if (rootView == null) {

            rootView = inflater.inflate(2131558443, container, false);

            initViews();

        }

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After reattachment initViews runs again, so the RUN_APPAREL event is logged once more
        // and the ad banner is reloaded.
        rootView = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume rather than once, so the city text reflects a choice just made in
        // the city activity.
        bindServiceTexts();
    }

    private void performSearch() {

        // An empty field shows a toast and returns before the keyboard is hidden or any request is
        // built.
        if (this.searchInput.length() == 0) {
            ToastHelper.showToast(getActivity(), getString(2131952465));
            return;
        }

        KeyboardHelper.hideKeyboard(getActivity());

        // With no stored city, the user is sent to pick one and this search is abandoned; it has
        // to be started again.
        if (new AppDataRepository(getActivity()).getSelectedCity() == null) {
            openCitySelection(rootView);
            return;
        }

        CosmeticSearchAllinRequest cosmeticSearchAllinRequest = new CosmeticSearchAllinRequest(getActivity());

        CosmeticSearchRequestData requestData = new CosmeticSearchRequestData();

        // The stored English city name is lowercased for the request; for example, CityA is sent
        // as citya.
        requestData.setCity(new AppDataRepository(getActivity()).getSelectedCity().getCityNameEng().toLowerCase());

        requestData.setSearchTitle(this.searchInput.length() != 0 ? this.searchInput.getText().toString() : "");

        cosmeticSearchAllinRequest.setRequestData(requestData);

        CosmeticResultsFragment cosmeticResultsFragment = CosmeticResultsFragment.newInstance(cosmeticSearchAllinRequest);

        // The results screen goes into the master container on the back stack, so back navigation
        // returns to this search screen.
        FragmentTransactions.addFragmentToBackStack(requireActivity().getSupportFragmentManager(), cosmeticResultsFragment, R.id._master_container);

    }

    private void loadAds() {
        Ads360Layout layout = rootView.findViewById(R.id.cosmetic_home_layout_ads);
        // requireActivity throws when the fragment is detached; loadAds is reached only from
        // onCreateView.
        AdBannerHelper.showBanner(requireActivity(), layout);
    }

}
