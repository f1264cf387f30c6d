/*
 * Bottom sheet in which the user picks a flight class and adult, child and infant counts, and gets
 * the choices back through a callback. Starting values come from the newInstance arguments in
 * onCreate, or from saved state in onActivityCreated. ini seeds the shared values map with the
 * three counts, then wires the class spinner and three plus/minus counters. Every change writes
 * its new string into that map under the public KEY_ constants. Pressing the result button passes
 * the map to the callback given to setCallback and closes the sheet. The inflated view is kept in
 * a field and reused, and after its first layout the sheet is forced to the expanded state.
 */
package ftc.com.findtaxisystem.serviceflight.international.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.CallBackObject;
import ftc.com.findtaxisystem.serviceflight.international.adapter.FlightClassServiceAdapter;

import java.util.HashMap;

public class PassengersTypeBottomSheetDialogFragment extends BottomSheetDialogFragment {
    private View view;
    /**
     * Defaults are an empty class, one adult, no children and no infants; the getString calls in
     * onCreate and onActivityCreated fall back to these same values.
     */
    private String passengerFlightClass = "";
    private String passengerCountAdult = "1";
    private String passengerCountChild = "0";
    private String passengerCountInfant = "0";
    private CallBackObject<HashMap<String, String>> callBackObject;
    /**
     * The map handed to the callback. It holds the three count keys from the moment ini runs, but
     * the class key only after the spinner reports a selection.
     */
    private HashMap<String, String> values = new HashMap<>();

    /**
     * Public so that whoever receives the map can read its entries by these keys.
     */
    public static final String KEY_CLASS_FLIGHT = "kcf";
    public static final String KEY_PASSENGER_COUNT_ADULT = "kpca";
    public static final String KEY_PASSENGER_COUNT_CHILD = "kpcc";
    public static final String KEY_PASSENGER_COUNT_INFANT = "kpci";

    private void ini() {
        AppCompatButton btnBack = view.findViewById(R.id.btn_view_result);
        btnBack.setOnClickListener(onClickBookingListener);
        setupTabPassengerTypeView();
        setupSpinnerType();
        setupTabPassengerCountViewAdult();
        setupTabPassengerCountViewChild();
        setupTabPassengerCountViewInfant();
    }

    /**
     * The bundle is empty, so onCreate still finds arguments but none of the keys, and its
     * getString defaults give "", "1", "0" and "0".
     */
    public static PassengersTypeBottomSheetDialogFragment newInstance() {

        Bundle args = new Bundle();
        PassengersTypeBottomSheetDialogFragment fragment = new PassengersTypeBottomSheetDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The keys are the plain field names, repeated as literals in onCreate, onActivityCreated and
     * onSaveInstanceState; renaming one means renaming it in all four places.
     */
    public static PassengersTypeBottomSheetDialogFragment newInstance(String passengerFlightClass, String passengerCountAdult, String passengerCountChild, String passengerCountInfant) {

        Bundle args = new Bundle();
        PassengersTypeBottomSheetDialogFragment fragment = new PassengersTypeBottomSheetDialogFragment();
        args.putString("passengerFlightClass", passengerFlightClass);
        args.putString("passengerCountAdult", passengerCountAdult);
        args.putString("passengerCountChild", passengerCountChild);
        args.putString("passengerCountInfant", passengerCountInfant);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Preselects the index the adapter returns for passengerFlightClass. Each later selection
     * stores the chosen item's key, not its displayed text, under KEY_CLASS_FLIGHT.
     */
    private void setupSpinnerType() {
        AppCompatSpinner spinner = view.findViewById(R.id.spinner_type_flight);
        FlightClassServiceAdapter spinnerAdapter = new FlightClassServiceAdapter(getActivity(),
                FlightClassServiceAdapter.getData(getActivity()));
        spinnerAdapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
        spinner.setAdapter(spinnerAdapter);
        spinner.setSelection((spinnerAdapter.getIndexItemByName(this.passengerFlightClass)));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                values.put(KEY_CLASS_FLIGHT, spinnerAdapter.getItem(i).getKey());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * callBackObject is called without a null check, so setCallback has to be called before the
     * user can press this button.
     */
    private View.OnClickListener onClickBookingListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            callBackObject.getItem(values);
            dismiss();
        }
    };

    /**
     * Adult counter limited to 1..19. The current value is read back from the text view, and empty
     * text counts as 1. For example, at 19 plus leaves 19 and the map unchanged, at 2 minus shows
     * 1 and stores "1", and at 1 minus stays at 1. The map is written only when the count actually
     * changes, while the text is always rewritten.
     */
    private void setupTabPassengerCountViewAdult() {
        ImageButton imgButtonPlus = view.findViewById(R.id.img_btn_plus);
        ImageButton imgButtonMinus = view.findViewById(R.id.img_btn_minus);
        AppCompatTextView countView = view.findViewById(R.id.txt_count_passenger_adult);

        imgButtonPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int count = countView.length() == 0 ? 1 : Integer.parseInt(countView.getText().toString());
                if (count < 19) {
                    count++;
                    values.put(KEY_PASSENGER_COUNT_ADULT, String.valueOf(count));
                }

                countView.setText(String.valueOf(count));

            }
        });
        imgButtonMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int count = countView.length() == 0 ? 1 : Integer.parseInt(countView.getText().toString());
                if (count > 1) {
                    count--;
                    values.put(KEY_PASSENGER_COUNT_ADULT, String.valueOf(count));
                }

                countView.setText(String.valueOf(count));

            }
        });

        // Set after the listeners are attached, so the starting display equals the value
        // setupTabPassengerTypeView already put in the map.
        countView.setText(passengerCountAdult);

    }

    /**
     * Child counter limited to 0..19; minus stops at 0. Empty text is read as 1 by the plus button
     * but as 0 by the minus button.
     */
    private void setupTabPassengerCountViewChild() {
        ImageButton imgButtonPlus = view.findViewById(R.id.img_btn_plus_child);
        ImageButton imgButtonMinus = view.findViewById(R.id.img_btn_minus_child);
        AppCompatTextView countView = view.findViewById(R.id.txt_count_passenger_child);

        imgButtonPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int count = countView.length() == 0 ? 1 : Integer.parseInt(countView.getText().toString());
                if (count < 19) {
                    count++;
                    values.put(KEY_PASSENGER_COUNT_CHILD, String.valueOf(count));
                }
                countView.setText(String.valueOf(count));

            }
        });
        imgButtonMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int count = countView.length() == 0 ? 0 : Integer.parseInt(countView.getText().toString());
                if (count > 0) {
                    count--;
                    values.put(KEY_PASSENGER_COUNT_CHILD, String.valueOf(count));
                }

                countView.setText(String.valueOf(count));

            }
        });
        countView.setText(passengerCountChild);
    }

    /**
     * Infant counter limited to 0..19, and both buttons read empty text as 0.
     */
    private void setupTabPassengerCountViewInfant() {
        ImageButton imgButtonPlus = view.findViewById(R.id.img_btn_plus_infant);
        ImageButton imgButtonMinus = view.findViewById(R.id.img_btn_minus_infant);
        AppCompatTextView countView = view.findViewById(R.id.txt_count_passenger_infant);

        imgButtonPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int count = countView.length() == 0 ? 0 : Integer.parseInt(countView.getText().toString());
                if (count < 19) {
                    count++;
                    values.put(KEY_PASSENGER_COUNT_INFANT, String.valueOf(count));
                }
                countView.setText(String.valueOf(count));

            }
        });
        imgButtonMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int count = countView.length() == 0 ? 0 : Integer.parseInt(countView.getText().toString());
                if (count > 0) {
                    count--;
                    values.put(KEY_PASSENGER_COUNT_INFANT, String.valueOf(count));
                }
                countView.setText(String.valueOf(count));

            }
        });
        countView.setText(passengerCountInfant);
    }

    /**
     * Runs before the counters are set up, so the map carries all three counts even if the user
     * never presses a button. With the no-argument newInstance this gives adult "1", child "0" and
     * infant "0".
     */
    private void setupTabPassengerTypeView() {
        values.put(KEY_PASSENGER_COUNT_ADULT, passengerCountAdult);
        values.put(KEY_PASSENGER_COUNT_CHILD, passengerCountChild);
        values.put(KEY_PASSENGER_COUNT_INFANT, passengerCountInfant);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Saved values replace those onCreate read from the arguments, with the same defaults for
        // missing keys.
        if (savedInstanceState != null) {
            passengerFlightClass = savedInstanceState.getString("passengerFlightClass", "");
            passengerCountAdult = savedInstanceState.getString("passengerCountAdult", "1");
            passengerCountChild = savedInstanceState.getString("passengerCountChild", "0");
            passengerCountInfant = savedInstanceState.getString("passengerCountInfant", "0");
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Because the instance is retained, the view field survives configuration changes, which
        // is why onCreateView may find it already set.
        setRetainInstance(true);
        if (getArguments() != null) {
            passengerFlightClass = getArguments().getString("passengerFlightClass", "");
            passengerCountAdult = getArguments().getString("passengerCountAdult", "1");
            passengerCountChild = getArguments().getString("passengerCountChild", "0");
            passengerCountInfant = getArguments().getString("passengerCountInfant", "0");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // ini runs only on the first inflate; its listeners and the map carry over on reuse. A
        // reused view may still be attached to the old dialog's container, and a view cannot take
        // a second parent, so it is detached before being returned.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_bottomsheet_select_type_passenger, container, false);
            ini();
        } else if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    @Override
    public void onSaveInstanceState(@Nullable Bundle outState) {
        // Writes the four field strings under the same keys newInstance uses, for
        // onActivityCreated to read back.
        if (outState != null) {
            outState.putString("passengerFlightClass", passengerFlightClass);
            outState.putString("passengerCountAdult", passengerCountAdult);
            outState.putString("passengerCountChild", passengerCountChild);
            outState.putString("passengerCountInfant", passengerCountInfant);
        }
        super.onSaveInstanceState(outState);
    }

    public void setCallback(CallBackObject<HashMap<String, String>> callBackObject) {
        this.callBackObject = callBackObject;
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Expansion waits for the first global layout, when the dialog's bottom-sheet frame can be
        // found. The listener removes itself first, so it runs once. Any exception, such as a null
        // dialog, is swallowed, and the sheet keeps its default state.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Open the bottom sheet fully once it has been laid out
                try {
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    FrameLayout bottomSheet = ((BottomSheetDialog) getDialog()).findViewById(com.google.android.material.R.id.design_bottom_sheet);
                    BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
                } catch (Exception ignored) {

                }
            }
        });
    }
}
