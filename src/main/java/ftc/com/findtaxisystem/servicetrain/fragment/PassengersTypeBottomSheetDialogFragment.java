/*
 * Shows a bottom sheet where the user picks a passenger type from three tabs, sets adult, child
 * and infant counts with plus and minus buttons, and ticks a full-cope box, then hands the choices
 * back as a string map. Field defaults are overridden by the factory arguments in onCreate and by
 * saved state in onActivityCreated. onCreateView inflates the layout and runs ini(), whose setup
 * methods each bind one control and write its starting value into the shared values map; their
 * listeners keep that map current. The OK button passes the map to the callback given through
 * setCallback and closes the sheet.
 */
package ftc.com.findtaxisystem.servicetrain.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.tabs.TabLayout;
import ftc.com.findtaxisystem.R;

import ftc.com.findtaxisystem.baseapp.model.BaseKeyValue;
import ftc.com.findtaxisystem.baseapp.model.CallBackObject;
import ftc.com.findtaxisystem.view.Button360;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PassengersTypeBottomSheetDialogFragment extends BottomSheetDialogFragment {

    /**
     * Keys of the map handed to the callback; every value is a string, counts as decimal numbers
     * and the full-cope flag as "true" or "false".
     */
    public static final String KEY_PASSENGER_TYPE = "kpt";
    public static final String KEY_PASSENGER_COUNT_ADULT = "kpca";
    public static final String KEY_PASSENGER_COUNT_CHILD = "kpcc";
    public static final String KEY_PASSENGER_COUNT_INFANT = "kpci";
    public static final String KEY_PASSENGER_HAS_FULL_COPE = "khfc";
    private CallBackObject<HashMap<String, String>> callBackObject;
    /**
     * Starting values used when neither arguments nor saved state supply them; the controls'
     * listeners write only to values, not to these fields.
     */
    private String passengerType = "3";
    private String passengerCountAdult = "1";
    private String passengerCountChild = "0";
    private String passengerCountInfant = "0";
    private Boolean hasFullCope = false;
    /**
     * Result map shared by every setup method and listener and passed whole to the callback on OK;
     * a key is present only once a setup step or listener has written it.
     */
    private HashMap<String, String> values = new HashMap<>();
    /**
     * Root of the inflated layout, non-null from onCreateView until onDestroyView; every setup
     * method calls findViewById on it, so ini() may only run after inflation.
     */
    private View view;
    private View.OnClickListener onClickBookingListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        }
    };

    /**
     * Each step needs view already inflated; the type setup also seeds the three count keys, so
     * the map holds counts even before any counter is touched.
     */
    private void ini() {
        setupButtonRegister();
        setupTabPassengerTypeView();
        setupTabPassengerCountViewAdult();
        setupTabPassengerCountViewChild();
        setupTabPassengerCountViewInfant();
        setupFullCopeView();
    }

    /**
     * The empty bundle leaves onCreate on the field defaults: type "3", one adult, no children or
     * infants, full cope off.
     */
    public static PassengersTypeBottomSheetDialogFragment newInstance() {
        Bundle args = new Bundle();
        PassengersTypeBottomSheetDialogFragment fragment = new PassengersTypeBottomSheetDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * These argument keys must match the ones onCreate reads; a null string passed here is read
     * back by getString as the default.
     */
    public static PassengersTypeBottomSheetDialogFragment newInstance(String passengerType, String passengerCountAdult, String passengerCountChild, String passengerCountInfant, Boolean hasFullCope) {
        Bundle args = new Bundle();
        PassengersTypeBottomSheetDialogFragment fragment = new PassengersTypeBottomSheetDialogFragment();
        args.putString("passengerType", passengerType);
        args.putString("passengerCountAdult", passengerCountAdult);
        args.putString("passengerCountChild", passengerCountChild);
        args.putString("passengerCountInfant", passengerCountInfant);
        args.putBoolean("hasFullCope", hasFullCope);
        fragment.setArguments(args);
        return fragment;
    }

    private void setupButtonRegister() {
        Button360 button360 = view.findViewById(R.id.button_ok_passenger_type);
        button360.setText(R.string.str_ok);
        button360.setCallBack(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // callBackObject must already have been set through setCallback; values is passed
                // directly, holding whatever the setup steps and listeners last wrote.
                callBackObject.getItem(values);
                dismiss();
            }
        });
    }

    private void setupFullCopeView() {
        AppCompatCheckBox checkBox = view.findViewById(R.id.checkbox_full_cope);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Stores the flag as the string "true" or "false".
                values.put(KEY_PASSENGER_HAS_FULL_COPE, String.valueOf(isChecked));
            }
        });

        // Runs after the listener is attached so the starting state can reach values;
        // CompoundButton only notifies on a real change, so if the box already shows hasFullCope
        // the key stays unset.
        checkBox.setChecked(hasFullCope);
    }

    private void setupTabPassengerCountViewAdult() {
        ImageButton btnPlus = view.findViewById(R.id.btn_plus_count_adult);
        ImageButton btnMinus = view.findViewById(R.id.btn_minus_count_adult);
        AppCompatTextView countView = view.findViewById(R.id.txt_count_adult);
        btnPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty counter is read as 1.
                int rowsCount;
                if (countView.length() == 0) {
                    rowsCount = 1;
                } else {
                    rowsCount = Integer.parseInt(countView.getText().toString());
                }
                // Caps adults at 19: from 18 a tap gives 19 and stores it, while at 19 neither the
                // count nor the map changes and the same text is written back.
                if (rowsCount < 19) {
                    rowsCount = rowsCount + 1;
                    String count = String.valueOf(rowsCount);
                    values.put(KEY_PASSENGER_COUNT_ADULT, count);
                }
                countView.setText(String.valueOf(rowsCount));
            }
        });
        btnMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int rowsCount;
                if (countView.length() == 0) {
                    rowsCount = 1;
                } else {
                    rowsCount = Integer.parseInt(countView.getText().toString());
                }
                // Adults never drop below 1: at 2 a tap stores 1, at 1 nothing changes.
                if (rowsCount > 1) {
                    rowsCount = rowsCount - 1;
                    String count = String.valueOf(rowsCount);
                    values.put(KEY_PASSENGER_COUNT_ADULT, count);
                }
                countView.setText(String.valueOf(rowsCount));
            }
        });

        // Only the text is set here; the matching map entry is seeded in
        // setupTabPassengerTypeView.
        countView.setText(passengerCountAdult);
    }

    private void setupTabPassengerCountViewChild() {
        ImageButton btnPlus = view.findViewById(R.id.btn_plus_count_child);
        ImageButton btnMinus = view.findViewById(R.id.btn_minus_count_child);
        AppCompatTextView countView = view.findViewById(R.id.txt_count_child);
        btnPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int rowsCount;
                // Same empty-as-1 rule as adults, so an empty child counter becomes 2 on plus and
                // 0 on minus.
                if (countView.length() == 0) {
                    rowsCount = 1;
                } else {
                    rowsCount = Integer.parseInt(countView.getText().toString());
                }
                // Children share the adult cap of 19.
                if (rowsCount < 19) {
                    rowsCount = rowsCount + 1;
                    String count = String.valueOf(rowsCount);
                    values.put(KEY_PASSENGER_COUNT_CHILD, count);
                }
                countView.setText(String.valueOf(rowsCount));
            }
        });
        btnMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int rowsCount;
                if (countView.length() == 0) {
                    rowsCount = 1;
                } else {
                    rowsCount = Integer.parseInt(countView.getText().toString());
                }
                // Children may go down to 0, unlike adults: at 1 a tap stores 0, at 0 nothing
                // changes.
                if (rowsCount > 0) {
                    rowsCount = rowsCount - 1;
                    String count = String.valueOf(rowsCount);
                    values.put(KEY_PASSENGER_COUNT_CHILD, count);
                }
                countView.setText(String.valueOf(rowsCount));
            }
        });

        countView.setText(passengerCountChild);
    }

    private void setupTabPassengerCountViewInfant() {
        ImageButton btnPlus = view.findViewById(R.id.btn_plus_count_infant);
        ImageButton btnMinus = view.findViewById(R.id.btn_minus_count_infant);
        AppCompatTextView countView = view.findViewById(R.id.txt_count_infant);
        btnPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int rowsCount;
                if (countView.length() == 0) {
                    rowsCount = 1;
                } else {
                    rowsCount = Integer.parseInt(countView.getText().toString());
                }
                // Infants use the same 19 cap as the other counters.
                if (rowsCount < 19) {
                    rowsCount = rowsCount + 1;
                    String count = String.valueOf(rowsCount);
                    values.put(KEY_PASSENGER_COUNT_INFANT, count);
                }
                countView.setText(String.valueOf(rowsCount));
            }
        });
        btnMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int rowsCount;
                if (countView.length() == 0) {
                    rowsCount = 1;
                } else {
                    rowsCount = Integer.parseInt(countView.getText().toString());
                }
                // Infants, like children, stop at 0.
                if (rowsCount > 0) {
                    rowsCount = rowsCount - 1;
                    String count = String.valueOf(rowsCount);
                    values.put(KEY_PASSENGER_COUNT_INFANT, count);
                }
                countView.setText(String.valueOf(rowsCount));
            }
        });

        countView.setText(passengerCountInfant);
    }

    private void setupTabPassengerTypeView() {
        TabLayout tabLayout = view.findViewById(R.id.tab_passenger_type);


        List<BaseKeyValue> list = new ArrayList<>();
        // List order fixes tab positions, position 0 for key "2", 1 for "1" and 2 for "3", which
        // both onTabSelected and the initial selection below rely on.
        list.add(new BaseKeyValue("2", getString(R.string.str_foreign)));
        list.add(new BaseKeyValue("1", getString(R.string.str_iranian)));
        list.add(new BaseKeyValue("3", getString(R.string.str_iranian_with_foreign_passport)));

        for (int i = 0; i < list.size(); i++) {
            BaseKeyValue item = list.get(i);
            // This local view is the tab's own layout and hides the fragment's view field inside
            // the loop.
            LinearLayout view = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.item_tab_layout, null);
            view.findViewById(R.id.img_tab_include_img_layout).setVisibility(View.GONE);
            TextView tabTitle = view.findViewById(R.id.txt_tab_title);
            tabTitle.setText(item.getValue());
            // The size is in sp, the unit TextView.setTextSize(float) uses.
            tabTitle.setTextSize(14f);
            TabLayout.Tab newTab = tabLayout.newTab();
            newTab.setCustomView(view);
            // TabLayout selects the first tab added, before the listener below is registered, so
            // that first selection writes nothing to values.
            tabLayout.addTab(newTab);
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Maps the position back to its key in list order; any position past 1 is treated
                // as "3".
                if (tab.getPosition() == 0) {
                    values.put(KEY_PASSENGER_TYPE, "2");
                } else if (tab.getPosition() == 1) {
                    values.put(KEY_PASSENGER_TYPE, "1");
                } else {
                    values.put(KEY_PASSENGER_TYPE, "3");
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });

        // Selecting tab 2 or 1 changes the selection, so onTabSelected writes the key; any other
        // type, such as "2" or an unknown string, falls to tab 0, which is already selected from
        // addTab, so only onTabReselected fires and the key has to be put by hand.
        if (passengerType.equals("3")) {
            tabLayout.getTabAt(2).select();
        } else if (passengerType.equals("1")) {
            tabLayout.getTabAt(1).select();
        } else {
            tabLayout.getTabAt(0).select();
            values.put(KEY_PASSENGER_TYPE, "2");
        }

        // Seeds the counts so the map carries them even if no counter is ever tapped.
        values.put(KEY_PASSENGER_COUNT_ADULT, passengerCountAdult);
        values.put(KEY_PASSENGER_COUNT_CHILD, passengerCountChild);
        values.put(KEY_PASSENGER_COUNT_INFANT, passengerCountInfant);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        // Saved state, when present, replaces what onCreate read from the arguments; the bundle
        // keys match those written in onSaveInstanceState.
        if (savedInstanceState != null) {
            passengerType = savedInstanceState.getString("passengerType", "3");
            passengerCountAdult = savedInstanceState.getString("passengerCountAdult", "1");
            passengerCountChild = savedInstanceState.getString("passengerCountChild", "0");
            passengerCountInfant = savedInstanceState.getString("passengerCountInfant", "0");
            hasFullCope = savedInstanceState.getBoolean("hasFullCope", false);
        }

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The instance survives configuration changes; each new dialog inflates its own view.
        setRetainInstance(true);

        // Missing arguments fall back to the same defaults as the field initializers.
        if (getArguments() != null) {
            passengerType = getArguments().getString("passengerType", "3");
            passengerCountAdult = getArguments().getString("passengerCountAdult", "1");
            passengerCountChild = getArguments().getString("passengerCountChild", "0");
            passengerCountInfant = getArguments().getString("passengerCountInfant", "0");
            hasFullCope = getArguments().getBoolean("hasFullCope", false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is dropped in onDestroyView, so each new dialog inflates its own view and
        // ini() runs once per inflated view, never adding listeners or tabs to it twice.
        if (view == null) {
            // Inflated with attachToRoot false, since the fragment framework attaches the returned
            // view itself.
            view = inflater.inflate(R.layout.dialog_train_passenger, container, false);
            ini();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the field lets the next onCreateView of this retained instance inflate and set
        // up a fresh layout instead of returning a view from a destroyed dialog.
        view = null;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        if (outState != null) {
            // Saves the fields, which hold the starting values, under the same keys
            // onActivityCreated reads back.
            outState.putString("passengerType", passengerType);
            outState.putString("passengerCountAdult", passengerCountAdult);
            outState.putString("passengerCountChild", passengerCountChild);
            outState.putString("passengerCountInfant", passengerCountInfant);
            outState.putBoolean("hasFullCope", hasFullCope);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Waits for the first layout pass, when the dialog's bottom sheet container is in the
        // window and can be looked up.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                try {
                    // Removed first so that expanding the sheet, which causes another layout pass,
                    // does not run this again.
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    // design_bottom_sheet is the Material library's id for the sheet container
                    // inside BottomSheetDialog; expanding it shows the whole form without the user
                    // dragging it up.
                    BottomSheetBehavior<?> behavior = BottomSheetBehavior.from(((BottomSheetDialog) getDialog()).findViewById(R.id.design_bottom_sheet));
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                } catch (Exception ex) {
                    // expanding the sheet is optional; ignore if the dialog is not ready
                }
            }
        });
    }

    /**
     * Must be called before the user presses OK, since the click handler calls the callback
     * without a null check; because the instance is retained, this field stays set across a
     * configuration change.
     */
    public void setCallback(CallBackObject<HashMap<String, String>> callBackObject) {
        this.callBackObject = callBackObject;
    }
}
