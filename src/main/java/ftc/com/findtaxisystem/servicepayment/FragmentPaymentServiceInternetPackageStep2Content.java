/*
 * Shows the package entry for one type and duration, and opens the final booking dialog when it is
 * picked. It re-reads the package type from InternetPackageApi storage by the request's type
 * index. It then takes the entry at the time index from that type's total list, records the
 * entry's GID on the request and adds the entry to the list adapter. Selecting an item stores the
 * chosen data package on the request and shows the booking dialog with it.
 */
package ftc.com.findtaxisystem.servicepayment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.SelectItemBase;
import ftc.com.findtaxisystem.servicepayment.adapter.InternetPackageDataAdapter;
import ftc.com.findtaxisystem.servicepayment.storage.InternetPackageApi;
import ftc.com.findtaxisystem.servicepayment.model.InternetPackageData;
import ftc.com.findtaxisystem.servicepayment.model.InternetPackageDataPackage;
import ftc.com.findtaxisystem.servicepayment.model.InternetPackageRequestStepPage;
import ftc.com.findtaxisystem.servicepayment.model.InternetPackageResponse;
import ftc.com.findtaxisystem.servicepayment.model.InternetPackageTotalItem;
import ftc.com.findtaxisystem.util.EqualSpacingItemDecoration;

/**
 * A simple {@link Fragment} subclass.
 */
public class FragmentPaymentServiceInternetPackageStep2Content extends Fragment {
    private View view;
    private InternetPackageDataAdapter mAdapter;
    /**
     * This fragment's own request copy, made by the step 2 pager adapter. The GID from
     * setupFillData and the package chosen on selection are both written into it.
     */
    private InternetPackageRequestStepPage internetPackageRequestStepPage;

    /**
     * Called by the adapter when the user picks a package. The dialog receives the request
     * carrying the GID, both indexes and the chosen package.
     */
    private SelectItemBase<InternetPackageDataPackage> selectItemBase = new SelectItemBase<InternetPackageDataPackage>() {
        @Override
        public void onSelect(InternetPackageDataPackage s, int position) {
            internetPackageRequestStepPage.setInternetPackageDataPackage(s);
            FragmentPaymentServiceInternetPackageFinalBookingDialog.newInstance(internetPackageRequestStepPage).show(getActivity().getSupportFragmentManager(), "");
        }
    };

    public FragmentPaymentServiceInternetPackageStep2Content() {
    }

    /**
     * Returns null when any exception occurs during the lookup, for example a type index outside
     * the stored list.
     */
    private InternetPackageData getDateInternetPackage() {
        try {
            InternetPackageApi internetPackageApi = new InternetPackageApi(getActivity());
            InternetPackageResponse internetPackageResponse = internetPackageApi.getInternetPackageResponse();
            return internetPackageResponse.getInternetPackageData().get(internetPackageRequestStepPage.getIndexTypeInternetPackage());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The adapter must exist before setupFillData adds to it, which sets this order.
     */
    private void initialComponentFragment() {
        setupRecyclerView();
        setupFillData();
    }

    public static FragmentPaymentServiceInternetPackageStep2Content newInstance(InternetPackageRequestStepPage internetPackageRequestStepPage) {
        Bundle args = new Bundle();
        FragmentPaymentServiceInternetPackageStep2Content fragment = new FragmentPaymentServiceInternetPackageStep2Content();
        args.putParcelable(InternetPackageRequestStepPage.class.getName(), internetPackageRequestStepPage);
        fragment.setArguments(args);
        return fragment;
    }

    private void setupFillData() {
        InternetPackageData internetPackageData = getDateInternetPackage();
        // Time index N selects entry N. For example, the page at position 2 reads get(2).
        InternetPackageTotalItem internetPackageTotalItem = internetPackageData.getListTotal().get(internetPackageRequestStepPage.getIndexTimeInternetPackage());
        // The GID is set before any selection can happen, so the booking dialog receives it.
        internetPackageRequestStepPage.setGID(internetPackageTotalItem.getGID());
        mAdapter.addItem(internetPackageTotalItem);
    }

    /**
     * Exceptions while building the list are caught here, leaving mAdapter unset.
     */
    private void setupRecyclerView() {
        try {
            RecyclerView recyclerView = view.findViewById(R.id.recycleInternetPackage);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
            recyclerView.addItemDecoration(new EqualSpacingItemDecoration(20, EqualSpacingItemDecoration.VERTICAL));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            // The adapter reports picks back through selectItemBase.
            mAdapter = new InternetPackageDataAdapter(getActivity(), selectItemBase);
            recyclerView.setAdapter(mAdapter);
        } catch (Exception e) {
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Restores the request saved by onSaveInstanceState when a state bundle exists.
            internetPackageRequestStepPage = savedInstanceState.getParcelable(InternetPackageRequestStepPage.class.getName());
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the request across configuration changes.
        setRetainInstance(true);
        if (getArguments() != null) {
            // Reads the request copy put in the arguments by newInstance.
            internetPackageRequestStepPage = getArguments().getParcelable(InternetPackageRequestStepPage.class.getName());
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A held view is returned as is, so the entry is added to the adapter only once per view.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_payment_service_internet_package_step2_content, container, false);
            initialComponentFragment();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        view = null;
        // Cleared together with the view, so the next view builds a fresh adapter for its new
        // RecyclerView.
        mAdapter = null;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the request under the same key that onActivityCreated reads.
        outState.putParcelable(InternetPackageRequestStepPage.class.getName(), internetPackageRequestStepPage);
    }
}
