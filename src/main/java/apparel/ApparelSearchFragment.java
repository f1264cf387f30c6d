/*
 * Shows the apparel search form and turns it into a search. onCreateView inflates the layout once,
 * then wires the search button and the ad banner. onResume refills the city and description texts
 * every time, so a city picked in MainServiceCityActivity appears on return. performSearch checks
 * the input, then the stored city, and only then builds the request and pushes the results
 * fragment. rootView is kept across onCreateView calls while the instance is retained, and it is
 * dropped in onDetach.
 */
package apparel;

import analytics.Analytics;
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
import ftc.com.findtaxisystem.servicesearchengine.apparel.model.ApparelSearchRequest;
import ftc.com.findtaxisystem.servicesearchengine.apparel.model.ApparelSearchRequestData;
import ftc.com.findtaxisystem.servicesearchengine.base.tools.city.MainServiceCityActivity;
import ftc.com.findtaxisystem.servicesuggestionapp.view.Ads360Layout;
import ftc.com.findtaxisystem.view.Button360;

import repository.AppDataRepository;

/**
 * Search form for apparel: a title and the chosen city. It builds an ApparelSearchRequest and opens
 * app.apparel.ApparelSearchFragment, the results, on the back stack.
 */
public class ApparelSearchFragment extends Fragment {

    /**
     * Inflated once and then reused; while it is non-null, initViews does not run again.
     */
    private View rootView;
    private AppCompatEditText searchInput;

    /**
     * The arguments bundle is empty because the form needs no input to start.
     */
    public static ApparelSearchFragment newInstance() {
        ApparelSearchFragment fragment = new ApparelSearchFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    private void initViews() {
        // Logs the event name "RUN_APPAREL" once per view build, not on each resume.
        Analytics.logEvent(String.format("%s%s", "RUN_", "APPAREL"));
        searchInput = rootView.findViewById(R.id.apparel_search_et_title);
        Button360 btnSearch = rootView.findViewById(R.id.apparel_search_btn_search);
        btnSearch.setText(R.string.search);
        btnSearch.setCallBack(view -> performSearch());
        Ads360Layout layout = rootView.findViewById(R.id.apparel_search_layout_ads);
        AdBannerHelper.showBanner(requireActivity(), layout);
    }

    /**
     * Starts the picker with "intent_has_update" set to true and waits for no result; the new city
     * is read again in onResume.
     */
    private void openCityPicker() {
        Intent intent = new Intent(getActivity(), MainServiceCityActivity.class);
        intent.putExtra("intent_has_update", true);
        startActivity(intent);
    }

    /**
     * A missing stored city or config leaves only the text that depends on it unset.
     */
    private void bindServiceTexts() {
        AppCompatTextView citySelector = rootView.findViewById(R.id.apparel_search_tv_city);
        AppCompatTextView title = rootView.findViewById(R.id.apparel_search_tv_title);
        AppCompatTextView description = rootView.findViewById(R.id.apparel_search_tv_description);
        try {
            // ORs in the underline flag so that the other paint flags are kept.
            citySelector.setPaintFlags(citySelector.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            title.setText(R.string.title_apparel);

            citySelector.setOnClickListener(view -> openCityPicker());

            // With no stored city, getSelectedCity returns null and this line throws. The catch
            // then leaves the city text as laid out, while the underline, title and click listener
            // set above stay in place.
            String city = new AppDataRepository(getActivity()).getSelectedCity().getCityNamePersian();
            // The label and the city name are joined with no space, e.g. label "City" and city "A"
            // give "City(A)".
            citySelector.setText(String.format("%s(%s)", getString(R.string.title_city), city));
        } catch (Exception ignored) {
        }
        // This try is separate, so a missing config leaves only the description unset and does not
        // undo the city text.
        try {
            description.setText(new AppDataRepository(getActivity()).getServicesConfig().getData().getTitleDescriptionServices("APPAREL"));
        } catch (Exception ignored) {
        }
    }

    private void performSearch() {
        // Empty input shows a toast and sends no request.
        if (searchInput.length() == 0) {
            ToastHelper.showToast(getActivity(), getString(R.string.msg_enter_text));
            return;
        }

        // The keyboard is hidden before both outcomes below: the city picker and the results.
        KeyboardHelper.hideKeyboard(getActivity());

        // With no stored city the user is sent to choose one and must press search again. The
        // typed query stays in the field.
        if (new AppDataRepository(getActivity()).getSelectedCity() == null) {
            openCityPicker();
            return;
        }

        ApparelSearchRequest request = new ApparelSearchRequest(getActivity());
        ApparelSearchRequestData requestData = new ApparelSearchRequestData();
        // The request carries the English city name in lower case, e.g. "Tehran" becomes "tehran".
        // The Persian name is used only for display.
        requestData.setCity(new AppDataRepository(getActivity()).getSelectedCity().getCityNameEng().toLowerCase());
        requestData.setSearchTitle(searchInput.getText().toString());
        request.setRequestData(requestData);

        // The results fragment of the same simple name from app.apparel is added over
        // _master_container on the back stack. Pressing back returns to this form with its text
        // kept.
        FragmentTransactions.addFragmentToBackStack(requireActivity().getSupportFragmentManager(),
                app.apparel.ApparelSearchFragment.newInstance(request), R.id._master_container);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The instance is retained across configuration changes, so rootView and its listeners
        // survive a rotation and onCreateView hands back the same view.
        setRetainInstance(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_apparel_search_form, container, false);
            initViews();
        }
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that a fresh view, with fresh listeners, is built if the fragment is attached
        // again.
        rootView = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so a city chosen in the picker shows as soon as the user comes
        // back.
        bindServiceTexts();
    }
}
