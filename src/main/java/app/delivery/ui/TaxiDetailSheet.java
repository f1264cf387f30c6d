/*
 * Shows one taxi's details in a bottom sheet: driver image, name, rating text and bar, and a
 * vertical list of its sub-services whose selection is reported to the listener set through
 * setSelectedItem. newInstance stores the taxi and a position in the arguments. onCreate reads
 * them and keeps the instance across configuration changes, and onCreateView builds the content
 * once and reuses that view afterwards. setSelectedItem must be called before the view is first
 * created, because the listener is handed to the adapter only then.
 */
package app.delivery.ui;

import app.helpers.ImageLoader;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.SelectItemBase;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.adapter.CheckTaxiAdapter;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.CheckTaxi;
import ftc.com.findtaxisystem.view.RateBar360;

public class TaxiDetailSheet extends BottomSheetDialogFragment {
    private View rootView;
    /**
     * Read from the arguments or the saved state under the class-name key; its details and
     * sub-services fill the sheet.
     */
    private CheckTaxi taxi;
    private int position;
    private SelectItemBase selectedItem;

    /**
     * Exceptions from either step are swallowed so onCreateView still returns the view. If
     * bindDetails throws, the service list is never set up.
     */
    private void setupContent(View parent) {
        try {
            bindDetails();
            setupServiceList();
        } catch (Exception ignored) {
        }
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    public static TaxiDetailSheet newInstance(CheckTaxi checkTaxi, int position) {
        Bundle bundle = new Bundle();
        TaxiDetailSheet fragment = new TaxiDetailSheet();
        bundle.putParcelable(CheckTaxi.class.getName(), checkTaxi);
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void bindDetails() {
        AppCompatImageView closeButton = rootView.findViewById(R.id.closeButton);
        AppCompatImageView taxiImage = rootView.findViewById(R.id.imageDriver);
        final AppCompatTextView nameText = rootView.findViewById(R.id.txtDriverName);
        final AppCompatTextView voteText = rootView.findViewById(R.id.txtVote);
        final RateBar360 rateBar = rootView.findViewById(R.id.rateBar360);
        // Builds text of the form vote-label, rating, of-label, 5, joined by spaces, with the
        // maximum fixed at 5.
        voteText.setText(String.format("%s %s %s %s", getString(R.string.vote), taxi.getRating(), getString(R.string.of), "5"));
        ImageLoader.loadGlideImageIntoAppCompat(getActivity(), taxi.getImg(), taxiImage, R.color.imageLoadBackgroundCommon);
        nameText.setText(taxi.getNameF());
        rateBar.setRate(taxi.getRating());
        closeButton.setOnClickListener(this::onCloseClick);
    }

    private void setupServiceList() {
        RecyclerView serviceList = rootView.findViewById(R.id.serviceTaxiList);
        serviceList.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        serviceList.setLayoutManager(layoutManager);
        serviceList.setItemAnimator(new DefaultItemAnimator());
        // The adapter gets the listener set at this moment; a later setSelectedItem does not reach
        // it.
        CheckTaxiAdapter adapter = new CheckTaxiAdapter(getActivity(), taxi.getSubService());
        adapter.setSelectListener(selectedItem);
        serviceList.setAdapter(adapter);
    }

    public void setSelectedItem(SelectItemBase selectedItem) {
        this.selectedItem = selectedItem;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            taxi = savedInstanceState.getParcelable(CheckTaxi.class.getName());
            position = savedInstanceState.getInt("position");
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps rootView and selectedItem across configuration changes, which
        // is why onCreateView can find rootView already set.
        setRetainInstance(true);
        if (getArguments() != null) {
            taxi = getArguments().getParcelable(CheckTaxi.class.getName());
            position = getArguments().getInt("position");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A reused view may still be attached to its old container, and a view can have only one
        // parent. It is detached first so the dialog can add it again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.sheet_taxi_detail, container, false);
            setupContent(rootView);
        } else if (rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Saved under the same keys newInstance uses, so onActivityCreated reads the same entries
        // back.
        if (outState != null) {
            outState.putParcelable(CheckTaxi.class.getName(), taxi);
            outState.putInt("position", position);
        }
        super.onSaveInstanceState(outState);
    }
}
