/*
 * Bottom sheet that offers domestic and international flight search, letting each through only
 * when a flag in the stored user configuration allows it. ini fills the shared dialog_select_item
 * layout with the two button labels and attaches their callbacks. onCreateView inflates the layout
 * and calls ini once per view, and onDestroyView clears the cached view so the next onCreateView
 * rebuilds it. Each tap reads the configuration again through UserWarehouse, so a changed flag
 * takes effect without recreating the sheet.
 */
package ftc.com.findtaxisystem.serviceflight;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.DataBase.UserWarehouse;
import ftc.com.findtaxisystem.util.ToastUtil;
import ftc.com.findtaxisystem.view.Button360;

public class DialogFragmentSelectItemFlight extends BottomSheetDialogFragment {

    private View view;

    /**
     * Must run right after inflation, since every lookup goes through the cached view field; the
     * title and message views are looked up but their text is not set here.
     */
    @SuppressLint("ResourceType")
    private void ini() {

        Button360 btnSelectOne = view.findViewById(R.id.btnFirst);
        Button360 btnSelectTwo = view.findViewById(R.id.btnSecond);
        AppCompatTextView tvTitle = view.findViewById(R.id.tvTitle);
        AppCompatTextView tvMessage = view.findViewById(R.id.tvMessage);

        btnSelectOne.setText(R.string.select_flight_domestic);
        btnSelectTwo.setText(R.string.select_flight_international);
        btnSelectTwo.setBackgroundColor(R.color.colorPrimary);
        // The first button opens the domestic flight screen when the configuration's flight flag
        // is true, and otherwise shows a toast; neither branch dismisses the sheet.
        btnSelectOne.setCallBack(view -> {

            boolean hasFlight = new UserWarehouse(getActivity()).getConfig().getHasFlight();

            if (hasFlight) {
                Intent intent = new Intent(getActivity(), MainActivityFlight360.class);
                startActivity(intent);
            } else {
                ToastUtil.showToast(getActivity(), getString(R.string.err_flight_domestic_has_not));
            }

        });

        // The second button does the same for international flights, keyed on
        // getHasInternationalFlight and opening MainActivityFlightInternational360.
        btnSelectTwo.setCallBack(view -> {

            boolean hasInternationalFlight = new UserWarehouse(getActivity()).getConfig().getHasInternationalFlight();

            if (hasInternationalFlight) {
                Intent intent = new Intent(getActivity(), MainActivityFlightInternational360.class);
                startActivity(intent);
            } else {
                ToastUtil.showToast(getActivity(), getString(R.string.err_flight_international_has_not));
            }

        });
    }


    /**
     * The argument bundle stays empty, so the sheet takes no input.
     */
    public static DialogFragmentSelectItemFlight newInstance() {
        Bundle arguments = new Bundle();
        DialogFragmentSelectItemFlight fragment = new DialogFragmentSelectItemFlight();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance survives configuration changes; the view is rebuilt.
        setRetainInstance(true);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate and wire the buttons once per view; onDestroyView releases it.
        if (view == null) {
            view = inflater.inflate(R.layout.dialog_select_item, container, false);

            ini();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        view = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }
}
