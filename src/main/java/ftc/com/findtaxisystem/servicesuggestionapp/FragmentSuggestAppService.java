/*
 * Builds one category page from its arguments. newInstance stores the whole category list plus an
 * index in a Bundle. onCreateView reads the entry at that index, sets its title and hands its
 * cards to MasterSliderAdsAdapter in a vertical list. Taps go through openItem, which acts on
 * external cards only.
 */
package ftc.com.findtaxisystem.servicesuggestionapp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.helpers.BrowserLauncher;
import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.AdsConfig;
import ftc.com.findtaxisystem.servicesuggestionapp.adapter.MasterSliderAdsAdapter;
import ftc.com.findtaxisystem.servicesuggestionapp.model.SuggestData;

/**
 * The suggested apps of one category: its title and its cards; an external card opens its link.
 */
public class FragmentSuggestAppService extends Fragment {

    private static final String KEY_INDEX = "index";

    /**
     * categoryId is stored under the key index and used as a position in list, not as an id; with
     * three categories, 2 selects the third. An index outside the list makes onCreateView throw.
     */
    public static FragmentSuggestAppService newInstance(ArrayList<SuggestData> list, int categoryId) {
        Bundle args = new Bundle();
        // Storing the full list in every page's arguments lets the system rebuild the fragment
        // from its Bundle alone.
        args.putParcelableArrayList(SuggestData.class.getName(), list);
        args.putInt(KEY_INDEX, categoryId);
        FragmentSuggestAppService fragment = new FragmentSuggestAppService();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_suggest_app_service, container, false);
        ArrayList<SuggestData> list = getArguments().getParcelableArrayList(SuggestData.class.getName());
        SuggestData category = list.get(getArguments().getInt(KEY_INDEX));

        AppCompatTextView txtOffersTitle = view.findViewById(R.id.txtOffersTitle);
        txtOffersTitle.setText(category.getAds360Title());

        RecyclerView adsRecycler = view.findViewById(R.id.adsRecycler);
        adsRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        MasterSliderAdsAdapter adapter = new MasterSliderAdsAdapter(getActivity());
        adapter.setOnSelectItem((item, position) -> openItem(item));
        adapter.setData(category.getAds360());
        adsRecycler.setAdapter(adapter);
        return view;
    }

    /**
     * Cards of any other type do nothing; the type comparison ignores case.
     */
    private void openItem(AdsConfig item) {
        if (AdsConfig.TYPE_EXTERNAL.equalsIgnoreCase(item.getType())) {
            new BrowserLauncher(getActivity()).openInCustomTab(item.getRedirect());
        }
    }
}
