/*
 * Bottom-sheet form that collects one delivery address and writes it into the
 * CreateDeliveryResponse handed in through newInstance. onCreateView inflates the layout once per
 * view, and ini binds the widgets, header text and listeners. The recent-address button opens
 * SearchDeliveryAddressActivity, and its result refills the form. Pressing register validates the
 * required fields, stamps coordinates, type and id on the origin and destination, copies the form
 * text into the destination and saves it, then passes the same response object to the callback set
 * through setOnFinishResultDialog.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.textfield.TextInputLayout;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.OnFinishResultDialog;
import app.delivery.DeliveryAddressStorage;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.CreateDeliveryResponse;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.DeliveryAddress;
import ftc.com.findtaxisystem.util.HashUtil;
import ftc.com.findtaxisystem.util.ToastUtil;
import ftc.com.findtaxisystem.view.Button360;

public class ConfirmAddressDeliveryOneBSD extends BottomSheetDialogFragment {
    /**
     * Root view, inflated once and kept until onDestroyView clears it; every lookup in the setup
     * methods goes through it, so they must run only while it is set.
     */
    private View view;
    private ProgressBar progressBarOrigin, progressBarDestination;
    private TextInputLayout tilOriginAddress, tilOriginPelak, tilOriginFullName, tilOriginPhone, tilOriginDesc, tilOriginUnit;
    private AppCompatEditText edtOriginAddress, edtOriginPelak, edtOriginUnit, edtOriginFullName, edtOriginPhone, edtOriginDesc;
    private AppCompatCheckBox chkPaidRecipient;
    /**
     * Shared state: the arguments or saved state fill it, onActivityResult and the register
     * methods change it in place, and this same instance is given to the callback.
     */
    private CreateDeliveryResponse createDeliveryResponse;
    /**
     * Must be set before register is pressed, because the click calls it with no null check.
     */
    private OnFinishResultDialog<CreateDeliveryResponse> onFinishResultDialog;


    /**
     * Reads only the origin, even though onActivityResult calls this after either result code,
     * including the one that replaces the destination.
     */
    private void fillDataOriginView() {
        edtOriginAddress.setText(createDeliveryResponse.getOrigin().getAddress());
        edtOriginPelak.setText(createDeliveryResponse.getOrigin().getPelak());
        edtOriginUnit.setText(createDeliveryResponse.getOrigin().getUnit());
        edtOriginFullName.setText(createDeliveryResponse.getOrigin().getFullName());
        edtOriginPhone.setText(createDeliveryResponse.getOrigin().getPhone());
        edtOriginDesc.setText(createDeliveryResponse.getOrigin().getDesc());
    }
    /**
     * Order matters: setupFont and setupBase bind the layouts and edit texts that setupAction and
     * the register button's validation use. setupHeader and setupBase also read
     * createDeliveryResponse, so it must already be non-null here.
     */
    private void ini() {
        setupFont();
        setupHeader();
        setupBase();
        setupButtonRecently();
        setupButtonRegister();

        setupAction();
    }
    /**
     * The response is stored under its class name, the same key that onCreate, onActivityCreated
     * and onSaveInstanceState use.
     */
    public static ConfirmAddressDeliveryOneBSD newInstance(CreateDeliveryResponse createDeliveryResponse) {

        Bundle args = new Bundle();
        ConfirmAddressDeliveryOneBSD fragment = new ConfirmAddressDeliveryOneBSD();
        args.putParcelable(CreateDeliveryResponse.class.getName(),createDeliveryResponse);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Copies the form text into the destination and takes its position from the taxi service's
     * second point (getLat2/getLng2). The id is the hash of phone and pelak joined with no
     * separator, e.g. phone "0912" and pelak "34" hash "091234"; pelak "3" with phone "09123"
     * hashes the same string. The destination is then saved through DeliveryAddressStorage.
     */
    private void registerDestination() {
        this.createDeliveryResponse.getDestination().setAddress(edtOriginAddress.getText().toString());
        this.createDeliveryResponse.getDestination().setPelak(edtOriginPelak.getText().toString());
        this.createDeliveryResponse.getDestination().setUnit(edtOriginUnit.getText().toString());
        this.createDeliveryResponse.getDestination().setFullName(edtOriginFullName.getText().toString());
        this.createDeliveryResponse.getDestination().setPhone(edtOriginPhone.getText().toString());
        this.createDeliveryResponse.getDestination().setDesc(edtOriginDesc.getText().toString());
        this.createDeliveryResponse.getDestination().setLat(String.valueOf(createDeliveryResponse.getTaxiService().getLat2()));
        this.createDeliveryResponse.getDestination().setLng(String.valueOf(createDeliveryResponse.getTaxiService().getLng2()));
        this.createDeliveryResponse.getDestination().setType("TYPE_DESTINATION");
        this.createDeliveryResponse.getDestination().setId(
                String.valueOf(
                        HashUtil.hash(
                                String.format("%s%s",edtOriginPhone.getText().toString(),edtOriginPelak.getText().toString())
                        )
                )
        );
        // Only the destination is saved, because registerOrigin stores nothing. A new storage
        // object is built from getActivity() on each call.
        new DeliveryAddressStorage(getActivity())
                .saveAddress(this.createDeliveryResponse.getDestination());
    }
    /**
     * Leaves the origin's text as it is, whether it came from the arguments or from a recent pick,
     * and sets only coordinates from lat1/lng1, the type and an id. The id uses the same
     * phone-plus-pelak string as registerDestination, so both ends get equal ids.
     */
    private void registerOrigin() {
        this.createDeliveryResponse.getOrigin().setLat(String.valueOf(this.createDeliveryResponse.getTaxiService().getLat1()));
        this.createDeliveryResponse.getOrigin().setLng(String.valueOf(this.createDeliveryResponse.getTaxiService().getLng1()));
        this.createDeliveryResponse.getOrigin().setType("TYPE_ORIGIN");
        this.createDeliveryResponse.getOrigin().setId(
                String.valueOf(
                        HashUtil.hash(
                                String.format("%s%s",edtOriginPhone.getText().toString(),edtOriginPelak.getText().toString())
                        )
                )
        );
    }
    /**
     * Chains the form fields: action id 5 on a field moves focus to the next one, in the order
     * address, pelak, unit, full name, phone, then description. Any other id returns false, so the
     * editor's own handling runs. The description field gets no listener.
     */
    private void setupAction() {
        edtOriginAddress.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent event) {
                if(id == 5){
                    edtOriginPelak.requestFocus();
                    return true;
                } else {
                    return false;
                }
            }
        });
        edtOriginPelak.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent event) {
                if(id == 5){
                    edtOriginUnit.requestFocus();
                    return true;
                } else {
                    return false;
                }
            }
        });
        edtOriginUnit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent event) {
                if(id == 5){
                    edtOriginFullName.requestFocus();
                    return true;
                } else {
                    return false;
                }
            }
        });
        edtOriginFullName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent event) {
                if(id == 5){
                    edtOriginPhone.requestFocus();
                    return true;
                } else {
                    return false;
                }
            }
        });
        edtOriginPhone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent event) {
                if(id == 5){
                    edtOriginDesc.requestFocus();
                    return true;
                } else {
                    return false;
                }
            }
        });
    }
    private void setupBase() {
        LinearLayout lnPaidRecipient = view.findViewById(R.id.ln_paid_recipient);
        chkPaidRecipient = view.findViewById(R.id.chk_paid_recipient);
        edtOriginAddress = view.findViewById(R.id.edt_origin_address);
        edtOriginPelak = view.findViewById(R.id.edt_origin_pelak);
        edtOriginUnit = view.findViewById(R.id.edt_origin_unit);
        edtOriginFullName = view.findViewById(R.id.edt_origin_full_name);
        edtOriginPhone = view.findViewById(R.id.edt_origin_phone);
        edtOriginDesc = view.findViewById(R.id.edt_origin_desc);
        // The paid-by-recipient row is shown only when the taxi service's getNameE exactly matches
        // this literal; contentEquals is case-sensitive, so any other spelling or case hides it.
        lnPaidRecipient.setVisibility(createDeliveryResponse.getTaxiService().getNameE().contentEquals("snapp") ? View.VISIBLE : View.GONE);
    }
    private void setupButtonRecently() {
        // Decided once, when the view is built: addresses saved later don't reveal the button
        // until a new view is made.
        boolean hasRecent = new DeliveryAddressStorage(getActivity()).hasAddresses();
        AppCompatImageView btnRecently = view.findViewById(R.id.btn_recently);
        btnRecently.setVisibility(hasRecent ? View.VISIBLE : View.GONE);
        btnRecently.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent attentionActivity = new Intent(getActivity(), SearchDeliveryAddressActivity.class);
                // Request code 1200 makes onActivityResult put the picked address into the origin.
                startActivityForResult(attentionActivity, 1200);
            }
        });
    }
    private void setupButtonRegister() {
        Button360 btnRegister = view.findViewById(R.id.btn_register);
        btnRegister.setText(R.string.name_button_register_address);
        btnRegister.setCallBack(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A failed check has already shown a toast and focused the field, so the click
                // only stops.
                if(!validateInputDeliveryAddress()){
                    return;
                }
                // Origin goes first, then destination. Both read the form, which validation has
                // just confirmed holds an address, pelak, full name and phone.
                registerOrigin();
                registerDestination();
                // The checkbox is read even when setupBase has hidden its row.
                createDeliveryResponse.setIs_paid_by_recipient(chkPaidRecipient.isChecked());
                onFinishResultDialog.onDialogResult(createDeliveryResponse);
            }
        });
    }
    /**
     * Binds the TextInputLayouts that validateInputDeliveryAddress shakes; nothing else here uses
     * them.
     */
    private void setupFont() {
        tilOriginAddress = view.findViewById(R.id.til_origin_address);
        tilOriginPelak = view.findViewById(R.id.til_origin_pelak);
        tilOriginUnit = view.findViewById(R.id.til_origin_unit);
        tilOriginFullName = view.findViewById(R.id.til_origin_full_name);
        tilOriginPhone = view.findViewById(R.id.til_origin_phone);
        tilOriginDesc = view.findViewById(R.id.til_origin_desc);
    }
    private void setupHeader() {
        AppCompatTextView tvName = view.findViewById(R.id.tv_name);
        // If the response already has an origin, the form is titled for the destination; otherwise
        // it is titled for the origin.
        tvName.setText(createDeliveryResponse.isHasOrigin() ? R.string.title_destination_address : R.string.title_origin_address);
    }
    private void setupProgressBar() {
        progressBarOrigin = view.findViewById(R.id.progress_bar_origin);
        progressBarDestination = view.findViewById(R.id.progress_bar_destination);
    }
    /**
     * Checks in order: address, pelak, full name, phone. The first empty field gets a toast, a
     * shake on its layout and focus, and the fields after it are not checked. Unit and description
     * may be empty. Any exception counts as invalid, so the register click does nothing.
     */
    private boolean validateInputDeliveryAddress() {
        try {
            if (edtOriginAddress.length() == 0) {
                ToastUtil.show(getActivity(), getString(R.string.error_address));
                Animation animEditText = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
                tilOriginAddress.startAnimation(animEditText);
                edtOriginAddress.requestFocus();
                return false;
            } else if (edtOriginPelak.length() == 0) {
                ToastUtil.show(getActivity(), getString(R.string.error_delivery_pelak));
                Animation animEditText = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
                tilOriginPelak.startAnimation(animEditText);
                edtOriginPelak.requestFocus();
                return false;
            } else if (edtOriginFullName.length() == 0 ) {
                ToastUtil.show(getActivity(), getString(R.string.error_full_name));
                Animation animEditText = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
                tilOriginFullName.startAnimation(animEditText);
                edtOriginFullName.requestFocus();
                return false;
            } else if (edtOriginPhone.length() == 0 ) {
                ToastUtil.show(getActivity(), getString(R.string.error_delivery_phone));
                Animation animEditText = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
                tilOriginPhone.startAnimation(animEditText);
                edtOriginPhone.requestFocus();
                return false;
            } else {
                return true;
            }
        } catch (Exception ex) {
            return false;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so ini has already read the argument copy. A saved copy
        // replaces the field only for later steps, such as registration.
        if(savedInstanceState != null) {
            createDeliveryResponse = savedInstanceState.getParcelable(CreateDeliveryResponse.class.getName());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Code 1200 replaces the origin and 2200 replaces the destination. Any other code, or
            // a result that is not OK, returns before the form is touched. A null data intent
            // throws inside the try and is dropped, so nothing changes.
            if (requestCode == 1200 && resultCode == Activity.RESULT_OK) {
                createDeliveryResponse.setOrigin((DeliveryAddress) data.getParcelableExtra(DeliveryAddress.class.getName()));
            } else if(requestCode == 2200 && resultCode == Activity.RESULT_OK) {
                createDeliveryResponse.setDestination((DeliveryAddress) data.getParcelableExtra(DeliveryAddress.class.getName()));
            } else {
                return;
            }
            // Reached after either accepted result; the form is refilled from the origin.
            fillDataOriginView();
        } catch (Exception e) {

        }
    }

    /**
     * setRetainInstance keeps this instance, with its response, across
     * configuration changes.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        if (getArguments() != null) {
            // Arguments are read on every onCreate; onActivityCreated may then replace the value
            // from saved state.
            createDeliveryResponse = getArguments().getParcelable(CreateDeliveryResponse.class.getName());
        }
    }

    /**
     * The view is inflated and ini runs once for each view; onDestroyView drops the old view so
     * the retained fragment builds a fresh one with the current context.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if(view == null) {
            view = inflater.inflate(R.layout.bsd_confirm_address_delivery_1_payment, container, false);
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
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Same key as newInstance, so onActivityCreated can read it back after recreation.
        outState.putParcelable(CreateDeliveryResponse.class.getName(), createDeliveryResponse);
    }

    public void setOnFinishResultDialog(OnFinishResultDialog<CreateDeliveryResponse> onFinishResultDialog) {
        this.onFinishResultDialog = onFinishResultDialog;
    }
}
