/*
 * Bottom sheet that offers edit and remove actions for one passenger at a given list index.
 * newInstance puts the passenger, as a Parcelable, and the index into the arguments. onCreate
 * reads them back, onSaveInstanceState writes them out, and onActivityCreated restores them after
 * recreation. onCreateView inflates once, fills the title and detail text, and wires the buttons.
 * Edit forwards the passenger and index to the edit listener, and remove opens a confirmation
 * whose OK forwards them to the remove listener. Both listeners come from setters and must be set
 * before the buttons are used.
 */
package ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.OnFinishResultDialog;
import ftc.com.findtaxisystem.baseapp.model.SelectItemBase;
import ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.model.DomesticPassengerInfo;

public class PassengerEditMoreBottomSheetDialogFragment extends BottomSheetDialogFragment {

    /**
     * Key for the index in both the arguments and the saved-state bundle. The passenger uses the
     * DomesticPassengerInfo class name as its key.
     */
    private static final String INTENT_INDEX = "INTENT_INDEX";
    private View view;
    private DomesticPassengerInfo domesticPassengerInfo;
    private int index;

    private SelectItemBase<DomesticPassengerInfo> domesticPassengerInfoEditSelectItemBase;
    private SelectItemBase<DomesticPassengerInfo> domesticPassengerInfoRemoveItemBase;
    private OnFinishResultDialog<Boolean> onFinishResultDialog;


    private void ini() {
        setupInfo();
        setupButton();
    }


    public PassengerEditMoreBottomSheetDialogFragment() {
    }

    public static PassengerEditMoreBottomSheetDialogFragment newInstance(DomesticPassengerInfo domesticPassengerInfo, int index) {
        Bundle args = new Bundle();
        PassengerEditMoreBottomSheetDialogFragment fragment = new PassengerEditMoreBottomSheetDialogFragment();
        args.putParcelable(DomesticPassengerInfo.class.getName(), domesticPassengerInfo);
        args.putInt(INTENT_INDEX, index);
        fragment.setArguments(args);
        return fragment;
    }

    private void setupButton() {
        try {

            AppCompatImageView imgSplashError = view.findViewById(R.id.close);

            Button btEdit = view.findViewById(R.id.actionEdit);
            Button btDelete = view.findViewById(R.id.actionRemove);

            btEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the passenger and index the sheet was opened with. The edit listener
                    // must already be set through its setter.
                    domesticPassengerInfoEditSelectItemBase.onSelect(domesticPassengerInfo, index);
                    dismiss();
                }
            });

            btDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The confirmation is a separate AlertDialog built on the activity, so it
                    // stays on screen after dismiss closes this sheet. Its OK button still reads
                    // this fragment's passenger field.
                    confirmDeleteDialog(index);
                    dismiss();
                }
            });

            imgSplashError.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });


        } catch (Exception e) {

        }
    }

    private void confirmDeleteDialog(int index) {
        try {

            AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).setMessage(getString(R.string.are_remove_passenger)).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    // Only the OK button reports removal. Cancel just closes the dialog, so
                    // nothing is removed unless the user confirms.
                    domesticPassengerInfoRemoveItemBase.onSelect(domesticPassengerInfo, index);


                    dialog.dismiss();
                }
            }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
            TextView textView = alertDialog.findViewById(android.R.id.message);

        } catch (Exception e) {

        }
    }

    private void setupInfo() {
        try {


            AppCompatTextView txtTitle = view.findViewById(R.id.txtTitle);
            AppCompatTextView txtDetail = view.findViewById(R.id.txtDetail);

            String title = getString(R.string.passenger);

            if (domesticPassengerInfo != null) {

                String codeOrPassport;
                // A nationality of 1 shows the national code. Any other value shows the passport
                // number.
                if (domesticPassengerInfo.getNationality() == 1) {
                    codeOrPassport = String.format("%s %s", getString(R.string.national_code), domesticPassengerInfo.getMeliCode());
                } else {
                    codeOrPassport = String.format("%s %s", getString(R.string.passport_code), domesticPassengerInfo.getPassNumber());
                }

                txtTitle.setText(String.format("%s", title));
                // The detail text has two lines: the name label with the full name, then the code
                // label with its number.
                txtDetail.setText(String.format("%s %s \n %s", getString(R.string.name_family), getFullName(), codeOrPassport));
            } else {
                // With no passenger there is nothing to show, so the sheet closes at once.
                dismiss();
            }


        } catch (Exception e) {

        }
    }

    private String getFullName() {

        try {
            // The first and last names are used only when both are non-null and non-empty.
            // Otherwise both parts come from the E getters, so a first name with an empty last
            // name still shows the E pair.
            if (domesticPassengerInfo.getFirstName() != null && !domesticPassengerInfo.getFirstName().isEmpty()
                    && domesticPassengerInfo.getLastName() != null && !domesticPassengerInfo.getLastName().isEmpty()) {
                return String.format("%s %s", domesticPassengerInfo.getFirstName(), domesticPassengerInfo.getLastName());

            } else {
                return String.format("%s %s", domesticPassengerInfo.getFirstNameE(), domesticPassengerInfo.getLastNameE());
            }

        } catch (Exception e) {
            // Any exception, such as a null passenger, gives an empty name instead of breaking the
            // detail text.
            return "";
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //bundle must contains all info required by savedInstanceState
        if (savedInstanceState != null) {
            // Saved state is read after onCreate has filled the fields from the arguments, so the
            // saved values take precedence when the fragment is recreated.
            domesticPassengerInfo = savedInstanceState.getParcelable(DomesticPassengerInfo.class.getName());
            index = savedInstanceState.getInt(INTENT_INDEX);


        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps the three listener fields across configuration changes. They
        // are plain references and are not written to any bundle.
        setRetainInstance(true);

        if (getArguments() != null) {
            domesticPassengerInfo = getArguments().getParcelable(DomesticPassengerInfo.class.getName());
            index = getArguments().getInt(INTENT_INDEX);


        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The retained instance keeps its old view, so that view is reused. The else branch first
        // detaches it from its previous parent, because a view can have only one parent.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_select_action_for_passenger_flight_bottom_sheet_dialog_list_dialog, container, false);
            ini();
        } else if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // These are the same keys newInstance uses, so onActivityCreated reads saved state the
        // same way onCreate reads the arguments.
        outState.putParcelable(DomesticPassengerInfo.class.getName(), domesticPassengerInfo);
        outState.putInt(INTENT_INDEX, index);
        super.onSaveInstanceState(outState);
    }

    public void setDomesticPassengerInfoEditSelectItemBase(SelectItemBase<DomesticPassengerInfo> domesticPassengerInfoSelectItemBase) {
        this.domesticPassengerInfoEditSelectItemBase = domesticPassengerInfoSelectItemBase;
    }

    public void setDomesticPassengerInfoRemoveItemBase(SelectItemBase<DomesticPassengerInfo> domesticPassengerInfoSelectItemBase) {
        this.domesticPassengerInfoRemoveItemBase = domesticPassengerInfoSelectItemBase;
    }

    public void setOnFinishResultDialog(OnFinishResultDialog<Boolean> onFinishResultDialog) {
        this.onFinishResultDialog = onFinishResultDialog;
    }
}
