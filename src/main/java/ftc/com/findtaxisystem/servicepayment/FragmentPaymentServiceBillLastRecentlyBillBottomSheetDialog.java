/*
 * Lists recently paid bills in a vertical RecyclerView with dividers, reading them from
 * InternetPackageApi.getRecentBills. When a row is picked, the adapter calls selectItemBase, which
 * passes the item and its position to the listener from setConfig and dismisses the sheet.
 * newInstance carries no data. onCreateView inflates and sets up the list once and later reuses
 * the same view after detaching it from its old parent. setConfig must be called before a row can
 * be tapped, because the listener is called without a null check.
 */
package ftc.com.findtaxisystem.servicepayment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.SelectItemBase;
import ftc.com.findtaxisystem.servicepayment.adapter.LastRecentlyBillAdapter;
import ftc.com.findtaxisystem.servicepayment.storage.InternetPackageApi;
import ftc.com.findtaxisystem.servicepayment.model.LastRecentlyBillData;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.adapter.DividerItemDecoration;

import java.util.ArrayList;

public class FragmentPaymentServiceBillLastRecentlyBillBottomSheetDialog extends BottomSheetDialogFragment {

    private View view;
    /**
     * Set only through setConfig; if it is still null when a row is tapped, onSelect throws.
     */
    private SelectItemBase<LastRecentlyBillData> SelectItemListener;
    private RecyclerView rvResult;

    /**
     * Given to the adapter as the row callback, so the outer listener never needs to know about
     * the adapter.
     */
    private SelectItemBase<LastRecentlyBillData> selectItemBase = new SelectItemBase<LastRecentlyBillData>() {
        @Override
        public void onSelect(LastRecentlyBillData item, int position) {
            SelectItemListener.onSelect(item, position);
            dismiss();
        }
    };

    private void ini() {
        AppCompatTextView txtTitle = view.findViewById(R.id.txtTitle);

        txtTitle.setText(R.string.LastRecentlyBills);

        setupRecyclerView();
    }

    public static FragmentPaymentServiceBillLastRecentlyBillBottomSheetDialog newInstance() {
        Bundle args = new Bundle();

        FragmentPaymentServiceBillLastRecentlyBillBottomSheetDialog fragment = new FragmentPaymentServiceBillLastRecentlyBillBottomSheetDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Any exception during setup, including one from loading the recent bills, hides the list, so
     * the sheet shows only its title.
     */
    private void setupRecyclerView() {
        try {
            rvResult = view.findViewById(R.id.rvResult);
            rvResult.setHasFixedSize(true);

            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            mLayoutManager.setOrientation(RecyclerView.VERTICAL);

            rvResult.setLayoutManager(mLayoutManager);

            rvResult.setItemAnimator(new DefaultItemAnimator());

            RecyclerView.ItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), RecyclerView.VERTICAL);
            rvResult.addItemDecoration(dividerItemDecoration);
            // The bills are read synchronously while the view is built, and the list from
            // getData() is given to the adapter as is.
            ArrayList<LastRecentlyBillData> data = new InternetPackageApi(getActivity()).getRecentBills().getData();
            LastRecentlyBillAdapter lastRecentlyBillAdapter = new LastRecentlyBillAdapter(getActivity(), data, selectItemBase);
            rvResult.setAdapter(lastRecentlyBillAdapter);

        } catch (Exception ex) {

            rvResult.setVisibility(View.GONE);

        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Retained so that the listener set by setConfig survives a configuration change together
        // with the cached view.
        setRetainInstance(true);

        getArguments();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A cached view still belongs to the previous container, and a View can have only one
        // parent, so it is removed before being returned for the new dialog.
        if (view == null) {
            view = inflater.inflate(R.layout.full_fragment_payment_service_bill_last_recently_bill_bottom_sheet_dialog, container, false);
            ini();
        } else if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    /**
     * Must be called before the sheet is shown, since it supplies the only handler for a selected
     * bill.
     */
    public void setConfig(SelectItemBase<LastRecentlyBillData> selectItem) {
        this.SelectItemListener = selectItem;
    }
}
