/*
 * Bottom sheet that lets the user choose between direct booking and booking with a chosen time for
 * a domestic flight search that is already filled in. newInstance puts the DomesticRequest into
 * the arguments under its class name, and onCreate reads it back into flightRequest. ini wires two
 * buttons that set the request's direct-booking flag and open ActivityMainFlight with the request
 * as an extra under that same key. onSaveInstanceState also writes the request under this key.
 */
package ftc.com.findtaxisystem.serviceflight.domestic;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.model.DomesticRequest;
import ftc.com.findtaxisystem.view.Button360;

public class DialogFragmentSelectItemFlightDomestic extends BottomSheetDialogFragment {

    private View view;
    /**
     * Set in onCreate from the arguments and stays null if the sheet was built without them; both
     * button callbacks call a setter on it.
     */
    private DomesticRequest flightRequest;

    /**
     * Reuses the dialog_select_item layout and overrides its title, its message and both button
     * labels.
     */
    @SuppressLint("ResourceType")
    private void ini() {

        Button360 btnSelectOne = view.findViewById(R.id.btnFirst);
        Button360 btnSelectTwo = view.findViewById(R.id.btnSecond);
        TextView tvTitle = (AppCompatTextView) view.findViewById(R.id.tvTitle);
        TextView tvMessage = (AppCompatTextView) view.findViewById(R.id.tvMessage);

        btnSelectOne.setText(R.string.align_direct_flight);
        tvTitle.setText(R.string.info);
        tvMessage.setText(R.string.msg_select_method_booking);

        btnSelectTwo.setBackgroundColor(R.color.color_icon);
        btnSelectTwo.setText(R.string.book_with_select_time);
        // Direct booking sets the flag to true before the request is put on the intent, so the
        // flag is part of the extra ActivityMainFlight receives.
        btnSelectOne.setCallBack(view -> {

            flightRequest.setHasBookingDirect(true);
            Intent intent = new Intent(getActivity(), ActivityMainFlight.class);
            intent.putExtra(DomesticRequest.class.getName(), flightRequest);
            startActivity(intent);

        });


        // Booking with a chosen time works the same way but sets the flag to false, overwriting
        // whatever an earlier tap stored on this shared request.
        btnSelectTwo.setCallBack(view -> {

            flightRequest.setHasBookingDirect(false);
            Intent intent = new Intent(getActivity(), ActivityMainFlight.class);
            intent.putExtra(DomesticRequest.class.getName(), flightRequest);
            startActivity(intent);

        });
    }


    public static DialogFragmentSelectItemFlightDomestic newInstance(DomesticRequest request) {
        Bundle arguments = new Bundle();
        DialogFragmentSelectItemFlightDomestic fragment = new DialogFragmentSelectItemFlightDomestic();
        arguments.putSerializable(DomesticRequest.class.getName(), request);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            DomesticRequest flightRequest = (DomesticRequest)
                    savedInstanceState.getSerializable(DomesticRequest.class.getName());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        // The arguments hold the request placed there by newInstance; with
        // setRetainInstance(true), the retained instance reads it once rather than on every
        // configuration change.
        if (getArguments() != null) {
            flightRequest = (DomesticRequest) getArguments().getSerializable(DomesticRequest.class.getName());
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate for each view lifecycle; the view is released in onDestroyView.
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

        // Stored before the superclass call, under the same class-name key used for the arguments
        // and the intent extra.
        outState.putSerializable(DomesticRequest.class.getName(), flightRequest);
        super.onSaveInstanceState(outState);
    }
}
