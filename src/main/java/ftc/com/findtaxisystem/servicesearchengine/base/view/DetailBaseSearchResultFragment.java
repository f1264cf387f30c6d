/*
 * Shows one search result item in a detail screen and lets the user open its link or share it as
 * text. newInstance puts the item and a request string into the arguments. onCreate copies them
 * into fields, and onSaveInstanceState and onActivityCreated carry them across recreation under
 * the same keys. onCreateView inflates the layout once per view lifecycle and then fills the text
 * and image views and wires the two action links. The click handlers read the item field when
 * tapped, so they always use the current item.
 */
package ftc.com.findtaxisystem.servicesearchengine.base.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.servicesearchengine.base.model.BaseTranslateResultSearchItem;
import app.helpers.ImageLoader;
import ftc.com.findtaxisystem.util.ShareHelper;
import ftc.com.findtaxisystem.util.ToastUtil;
import ftc.com.findtaxisystem.util.UrlOpener;
import ftc.com.findtaxisystem.view.Button360;

public class DetailBaseSearchResultFragment extends Fragment {
    private static final String TAG = DetailBaseSearchResultFragment.class.getName();
    private static final String INTENT_REQUEST_STRING = "INTENT_REQUEST_STRING";

    private BaseTranslateResultSearchItem baseTranslateResultSearch;
    private String requestString;
    private Button360 btnAlert;
    private View view;

    /**
     * Each step has its own try, so a failure while filling the views still lets the click
     * listeners be attached.
     */
    private void initialComponent() {
        try {
            setupBaseInfo();
            setupButtonTools();
        } catch (Exception ex) {
        }
    }

    /**
     * The item is stored under the item class's name and the string under INTENT_REQUEST_STRING.
     * onCreate, onActivityCreated and onSaveInstanceState use the same keys.
     */
    public static DetailBaseSearchResultFragment newInstance(BaseTranslateResultSearchItem baseTranslateResultSearchItem,
                                                             String requestString) {
        Bundle args = new Bundle();
        DetailBaseSearchResultFragment fragment = new DetailBaseSearchResultFragment();
        args.putParcelable(BaseTranslateResultSearchItem.class.getName(), baseTranslateResultSearchItem);
        args.putString(INTENT_REQUEST_STRING, requestString);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Any exception, for example from a null item, ends the method at that point, and the views
     * after it keep their layout defaults.
     */
    private void setupBaseInfo() {
        try {
            final AppCompatImageView imgService = view.findViewById(R.id.imgService);
            final AppCompatTextView txtTitle = view.findViewById(R.id.txtTitle);
            final AppCompatTextView txtServiceName = view.findViewById(R.id.txtServiceName);
            final AppCompatTextView txtDesc1 = view.findViewById(R.id.txtDesc1);
            final AppCompatTextView txtDesc2 = view.findViewById(R.id.txtDesc2);
            final AppCompatTextView txtDesc3 = view.findViewById(R.id.txtDesc3);
            // The image is loaded only for a non-null, non-empty URL, with ic_nopic passed as the
            // fallback drawable. Otherwise the view keeps whatever the layout sets.
            if (baseTranslateResultSearch.getImg() != null
                    && baseTranslateResultSearch.getImg().length() > 0) {
                ImageLoader.loadImage(getActivity(), baseTranslateResultSearch.getImg(), imgService, R.drawable.ic_nopic);
            }
            txtServiceName.setText(baseTranslateResultSearch.getServiceName());
            // The full description goes on a second line only when it is non-empty. Title "A" with
            // full description "B" shows "A\nB", and with an empty one shows just "A".
            txtTitle.setText(baseTranslateResultSearch.getFullDesc() != null
                    && baseTranslateResultSearch.getFullDesc().length() > 0 ?
                    String.format("%s\n%s", baseTranslateResultSearch.getTitle(), baseTranslateResultSearch.getFullDesc()) :
                    baseTranslateResultSearch.getTitle());
            txtDesc1.setText(baseTranslateResultSearch.getDesc1());
            txtDesc2.setText(baseTranslateResultSearch.getDesc2());
            txtDesc3.setText(baseTranslateResultSearch.getDesc3());
        } catch (Exception ex) {
        }
    }

    private void setupButtonTools() {
        try {
            AppCompatTextView txtInquiryTracking = view.findViewById(R.id.txtInquiryTracking);
            AppCompatTextView txtShareInfo = view.findViewById(R.id.txtShareInfo);
            txtInquiryTracking.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The URL is read from the field at tap time, not when the listener is
                    // attached.
                    UrlOpener urlUtils = new UrlOpener(getActivity());
                    urlUtils.openUrl(baseTranslateResultSearch.getUrl());
                }
            });
            txtShareInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    share();
                }
            });
        } catch (Exception ex) {
        }
    }

    private void share() {
        try {
            // The text has a header line, a "group:service name" line, and then the title, two
            // descriptions and the URL, one per line.
            String shareData = String.format("%s:\n%s:%s\n%s\n%s\n%s\n%s", getString(R.string.hotel_search_result),
                    getString(R.string.service_group),
                    baseTranslateResultSearch.getServiceName(),
                    baseTranslateResultSearch.getTitle(),
                    baseTranslateResultSearch.getDesc1(),
                    baseTranslateResultSearch.getDesc2(),
                    baseTranslateResultSearch.getUrl());
            ShareHelper.shareText(getActivity(), shareData);
        } catch (Exception e) {
            // Any exception while building or sending the text ends here, and it is reported as no
            // app being available to share with.
            ToastUtil.showToast(getActivity(), getString(R.string.not_found_share_app));
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // This runs after onCreateView, so the views were filled from the values read in onCreate.
        // The restored values replace the fields only for later use, such as clicks and saving.
        if (savedInstanceState != null) {
            baseTranslateResultSearch = savedInstanceState.getParcelable(BaseTranslateResultSearchItem.class.getName());
            requestString = savedInstanceState.getString(INTENT_REQUEST_STRING);
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance keeps the item and request string across configuration
        // changes; the view is released in onDestroyView and built again in onCreateView.
        setRetainInstance(true);
        if (getArguments() != null) {
            baseTranslateResultSearch = getArguments().getParcelable(BaseTranslateResultSearchItem.class.getName());
            // A missing request string becomes "" instead of null.
            requestString = getArguments().getString(INTENT_REQUEST_STRING, "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated and wired once per view lifecycle. Calls while it still exists
        // reuse it, so click listeners are not attached again.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_detail_search_result, container, false);
            initialComponent();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the reference makes the next onCreateView inflate a fresh layout, because the
        // retained fragment outlives its old view.
        view = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Written under the same keys that onActivityCreated reads back.
        if (outState != null) {
            outState.putParcelable(BaseTranslateResultSearchItem.class.getName(), baseTranslateResultSearch);
            outState.putString(INTENT_REQUEST_STRING, requestString);
        }
        super.onSaveInstanceState(outState);
    }
}
