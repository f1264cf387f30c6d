package home.tools;

import app.helpers.FragmentTransactions;
import app.helpers.KeyboardHelper;
import app.helpers.ToastHelper;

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

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.servicesearchengine.base.tools.city.MainServiceCityActivity;
import ftc.com.findtaxisystem.servicesearchengine.hometools.model.HomeToolsSearchAllinRequest;
import ftc.com.findtaxisystem.servicesearchengine.hometools.model.HomeToolsSearchRequestData;
import ftc.com.findtaxisystem.servicesuggestionapp.view.Ads360Layout;
import ftc.com.findtaxisystem.view.Button360;

import analytics.Analytics;

import app.helpers2.AdBannerHelper;

import repository.AppDataRepository;

/**
 * Search entry screen. Because the instance is retained, the root view and its bindings are built
 * once per attached activity and reused.
 */
public class HomeToolsFragment extends Fragment {
    private View rootView;
    private AppCompatEditText searchEditText;

    private void initViews() {
        // The logged event name is "RUN_HOME_TOOLS".
        Analytics.logEvent(String.format("%s%s", "RUN_", "HOME_TOOLS"));
        bindSearchButton();
        bindSearchEditText();
        loadAds();
    }

    private void openCityPicker(View view) {
        Intent intent = new Intent(getActivity(), MainServiceCityActivity.class);
        intent.putExtra("intent_has_update", true);
        startActivity(intent);
    }

    private void onSearchClick(View view) {
        performSearch();
    }

    public static HomeToolsFragment newInstance() {
        Bundle args = new Bundle();
        HomeToolsFragment instance = new HomeToolsFragment();
        instance.setArguments(args);
        return instance;
    }

    private void performSearch() {
        // Empty input shows a toast and returns before the keyboard is hidden or a request is
        // built.
        if (searchEditText.length() == 0) {
            ToastHelper.showToast(getActivity(), getString(R.string.msg_enter_text));
            return;
        }

        KeyboardHelper.hideKeyboard(getActivity());

        if (new AppDataRepository(getActivity()).getSelectedCity() == null) {
            openCityPicker(rootView);
            return;
        }

        HomeToolsSearchAllinRequest searchRequest = new HomeToolsSearchAllinRequest(getActivity());
        HomeToolsSearchRequestData requestData = new HomeToolsSearchRequestData();

        // Uses the stored city's English name in lower case, so "Tehran" is sent as "tehran".
        String city = new AppDataRepository(getActivity()).getSelectedCity().getCityNameEng().toLowerCase();
        requestData.setCity(city);
        requestData.setSearchTitle(searchEditText.length() != 0 ? searchEditText.getText().toString() : "");
        searchRequest.setRequestData(requestData);

        // The result screen goes on the back stack in the same container, so pressing back returns
        // to this retained view.
        FragmentTransactions.addFragmentToBackStack(
                requireActivity().getSupportFragmentManager(),
                HomeToolsResultFragment.newInstance(searchRequest),
                R.id._master_container
        );
    }

    private void loadAds() {
        Ads360Layout adsLayout = rootView.findViewById(R.id.service_exchange_pager);
        AdBannerHelper.showHomeBanner(requireActivity(), adsLayout);
    }

    /**
     * This runs on every resume, so a city chosen in the picker shows up on return. An exception
     * skips only the texts that depend on the failed lookup. The click listener is attached
     * first, so it is set even if a later step fails.
     */
    private void updateHeader() {
        AppCompatTextView cityNameView = rootView.findViewById(R.id.city);
        TextView homeTitleView = rootView.findViewById(R.id.home_title);
        TextView homeDescView = rootView.findViewById(R.id.home_desc);

        try {
            cityNameView.setPaintFlags(cityNameView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            cityNameView.setOnClickListener(this::openCityPicker);

            String cityNameFa = new AppDataRepository(getActivity()).getSelectedCity().getCityNamePersian();
            // With a title of "City" and a city name of "X", this shows "City(X)".
            cityNameView.setText(String.format("%s(%s)", getString(R.string.title_city), cityNameFa));
        } catch (Exception ignored) {
        }
        try {
            String homeTitleDesc = new AppDataRepository(getActivity()).getServicesConfig().getData()
                    .getTitleDescriptionServices("HOME_TOOLS");
            homeTitleView.setText(R.string.title_home_tools);
            homeDescView.setText(homeTitleDesc);
        } catch (Exception ignored) {
        }
    }

    private void bindSearchEditText() {
        searchEditText = rootView.findViewById(R.id.searchInput);
    }

    private void bindSearchButton() {
        Button360 searchButton = rootView.findViewById(R.id.find_service);
        searchButton.setText(R.string.find_service);
        searchButton.setCallBack(this::onSearchClick);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The instance is retained across configuration changes; rootView is dropped in onDetach,
        // so onCreateView inflates a new view for the new activity.
        setRetainInstance(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate and bind only once per attachment. Binding again would log the analytics event
        // and load the ads a second time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.layout_home_tools_fragment, container, false);
            initViews();
        }
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        rootView = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateHeader();
    }
}
