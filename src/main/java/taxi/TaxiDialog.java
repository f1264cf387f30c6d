/*
 * Bottom sheet with two buttons, each opening a taxi map screen through openTaxi. The Google map
 * button first checks Play services and only shows a toast when they are missing. openTaxi opens
 * the screen and closes the sheet only when the location check passes; otherwise the sheet stays
 * open while the user is sent to the location settings.
 */
package taxi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.helpers.PlayServicesChecker;
import app.helpers.ToastHelper;
import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.servicetaxi.MainActivityTaxi360;
import ftc.com.findtaxisystem.servicetaxi.MainActivityTaxi360MapIr;
import ftc.com.findtaxisystem.view.Button360;
import location.LocationChecker;

/**
 * Bottom sheet that opens the taxi service from the home screen, on the Google map or on the
 * Map.ir map. The Google map needs Play services.
 */
public class TaxiDialog extends BottomSheetDialogFragment {

    /**
     * Kept across onCreateView calls, so the layout is inflated and its buttons bound only once
     * per fragment instance.
     */
    private View view;

    public static TaxiDialog newInstance() {
        Bundle arguments = new Bundle();
        TaxiDialog fragment = new TaxiDialog();
        fragment.setArguments(arguments);
        return fragment;
    }

    @SuppressLint("ResourceType")
    private void bindViews() {
        Button360 btnGoogleMap = view.findViewById(R.id.btnTaxiGoogleMap);
        Button360 btnMapIr = view.findViewById(R.id.btnTaxiMapIr);

        btnGoogleMap.setText(R.string.str_taxi_google_map);
        btnMapIr.setText(R.string.str_taxi_map_ir);
        btnMapIr.setBackgroundColor(R.color.colorPrimary);

        btnGoogleMap.setCallBack(v -> {
            if (PlayServicesChecker.isPlayServicesAvailable(requireActivity())) {
                openTaxi(MainActivityTaxi360.class);
            } else {
                ToastHelper.showToast(requireActivity(), getString(R.string.str_google_map_unavailable));
            }
        });
        btnMapIr.setCallBack(v -> openTaxi(MainActivityTaxi360MapIr.class));
    }

    private void openTaxi(Class<?> screen) {
        // The map screens need the device location, as when the home screen opens them itself.
        if (new LocationChecker(requireActivity()).isLocationReady(true)) {
            startActivity(new Intent(requireActivity(), screen));
            // Dismissed only after the start, so a failed location check leaves the sheet open for
            // another try.
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.dialog_taxi, container, false);
            bindViews();
        }
        return view;
    }
}
