/*
 * Shows a bottom sheet where the user enters the delivery destination, then returns the completed
 * CreateDeliveryResponse through an OnFinishResultDialog. The response comes in through the
 * newInstance arguments and is held in a retained instance and in saved state, always under its
 * class name. It is the one object every step reads and writes. onCreateView builds the view once
 * per view lifecycle and setupViews wires it. Submit validates the required inputs, fills origin
 * metadata and the destination into the response, stores the destination and calls the callback.
 * Picking a stored address through SearchDeliveryAddressActivity replaces the destination and
 * refills the inputs.
 */
package app.delivery.ui;

import app.delivery.DeliveryAddressStorage;

import app.helpers.ToastHelper;
import app.helpers.ChecksumUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.textfield.TextInputLayout;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.OnFinishResultDialog;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.SearchDeliveryAddressActivity;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.CreateDeliveryResponse;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.DeliveryAddress;
import ftc.com.findtaxisystem.view.Button360;

/**
 * setResultDialog must be called before the submit button is pressed, because onSubmitClicked
 * calls resultDialog without checking it for null.
 */
public class DestinationAddressSheet extends BottomSheetDialogFragment {


    private View rootView;

    /**
     * Read only at submit time, where its checked state becomes the response's
     * is_paid_by_recipient flag.
     */
    private AppCompatCheckBox paidByRecipientBox;

    /**
     * Wrappers that validateInputs shakes when the matching input is empty.
     */
    private TextInputLayout fullNameLayout;
    private TextInputLayout phoneLayout;
    private TextInputLayout addressLayout;
    private TextInputLayout pelakLayout;
    private TextInputLayout unitLayout;
    private TextInputLayout descLayout;


    /**
     * Filled from the response's destination by fillOriginFields and read back into it by
     * saveDestination and prepareOrigin at submit.
     */
    private AppCompatEditText fullNameInput;
    private AppCompatEditText phoneInput;
    private AppCompatEditText addressInput;
    private AppCompatEditText pelakInput;
    private AppCompatEditText unitInput;
    private AppCompatEditText descInput;

    /**
     * Shared state for every step. It is set from the arguments in onCreate, replaced from saved
     * state in onActivityCreated, changed by onActivityResult, prepareOrigin and saveDestination,
     * and then passed whole to resultDialog.
     */
    private CreateDeliveryResponse response;

    private OnFinishResultDialog resultDialog;

    /**
     * Copies each text field of the response's destination, not its origin, into the matching
     * input, so a picked address overwrites what the user typed. A null destination throws here,
     * and onActivityResult's catch absorbs that.
     */
    private void fillOriginFields() {
        addressInput.setText(response.getDestination().getAddress());
        pelakInput.setText(response.getDestination().getPelak());
        unitInput.setText(response.getDestination().getUnit());
        fullNameInput.setText(response.getDestination().getFullName());
        phoneInput.setText(response.getDestination().getPhone());
        descInput.setText(response.getDestination().getDesc());
    }

    /**
     * bindViews must run before bindEditorActions, which attaches listeners to the inputs that
     * bindViews assigns. setupTitle and bindViews read response, so response must be set before
     * onCreateView runs.
     */
    private void setupViews() {

        /**
         * bind views
         */
        bindInputLayouts();
        /**
         * setup
         */
        setupTitle();
        /**
         * edittext
         */
        bindViews();
        /**
         * search
         */
        setupSearchButton();
        /**
         * submit
         */
        setupSubmitButton();
        /**
         * edittext action
          */
        bindEditorActions();

    }


    /**
     * Each editor-action handler moves focus one field forward on the keyboard's Next action, in
     * the order address, pelak, unit, full name, phone, desc. Returning true consumes the action;
     * any other action id returns false so the default handling runs.
     */
    private  boolean onAddressEditorAction(TextView v, int actionId, KeyEvent event){
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            pelakInput.requestFocus();
            return true;
        }
        return false;
    }

    private boolean onPelakEditorAction(TextView v, int actionId, KeyEvent event){
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            unitInput.requestFocus();
            return true;
        }
        return false;
    }

    private boolean onUnitEditorAction(TextView v, int actionId, KeyEvent event){
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            fullNameInput.requestFocus();
            return true;
        }
        return false;
    }

    private boolean onFullNameEditorAction(TextView v, int actionId, KeyEvent event){
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            phoneInput.requestFocus();
            return true;
        }
        return false;
    }

    /**
     * Last link of the chain. descInput gets no handler, so Next there falls back to default
     * behaviour.
     */
    private boolean onPhoneEditorAction(TextView v, int actionId, KeyEvent event){
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            descInput.requestFocus();
            return true;
        }
        return false;
    }



    /**
     * onActivityResult checks for request code 1200 and then takes the chosen address as the new
     * destination.
     */
    private void openAddressSearch(View view) {
        Intent intent = new Intent(getActivity(), SearchDeliveryAddressActivity.class);
        startActivityForResult(intent, 1200);
    }

    /**
     * Nothing is written unless validateInputs passes. prepareOrigin and saveDestination both
     * build their id from the same phone and pelak inputs, and the paid flag is set last, just
     * before the callback.
     */
    private void onSubmitClicked(View v){
        if (!validateInputs()) return;
        prepareOrigin();
        saveDestination();
        response.setIs_paid_by_recipient(paidByRecipientBox.isChecked());
        // The callback receives the same response object this sheet keeps working on.
        resultDialog.onDialogResult(response);
    }



    /**
     * Stores the response under the fully qualified name of CreateDeliveryResponse. onCreate,
     * onSaveInstanceState and onActivityCreated use that same key.
     */
    public static DestinationAddressSheet newInstance(CreateDeliveryResponse response) {
        Bundle bundle = new Bundle();
        DestinationAddressSheet frag = new DestinationAddressSheet();
        bundle.putParcelable(CreateDeliveryResponse.class.getName(), response);
        frag.setArguments(bundle);
        return frag;
    }


    /**
     * save the entered destination data
     */

    private void saveDestination() {
        response.getDestination().setAddress(addressInput.getText().toString());
        response.getDestination().setPelak(pelakInput.getText().toString());
        response.getDestination().setUnit(unitInput.getText().toString());
        response.getDestination().setFullName(fullNameInput.getText().toString());
        response.getDestination().setPhone(phoneInput.getText().toString());
        response.getDestination().setDesc(descInput.getText().toString());
        // Coordinates come from the taxi service's second point, not from any input, and are
        // turned into strings with String.valueOf.
        response.getDestination().setLat(String.valueOf(response.getTaxiService().getLat2()));
        response.getDestination().setLng(String.valueOf(response.getTaxiService().getLng2()));
        response.getDestination().setType("TYPE_DESTINATION");
        // The id is the checksum of the phone text followed directly by the pelak text. For
        // example, phone "555" and pelak "12" give "55512"; with no separator, phone "5551" and
        // pelak "2" give the same string.
        response.getDestination().setId(String.valueOf(ChecksumUtils.checksum(String.format("%s%s", phoneInput.getText().toString(), pelakInput.getText().toString()))));
        // Hands the finished destination to DeliveryAddressStorage. setupSearchButton decides
        // whether to show the search icon from that same storage's hasAddresses.
        new DeliveryAddressStorage(getActivity()).saveAddress(response.getDestination());

    }

    /**
     * Only the origin's coordinates, type and id are set. Its text fields keep whatever the
     * response put there.
     */
    private void prepareOrigin(){
        // The origin's coordinates come from the taxi service's first point (getLat1/getLng1).
        response.getOrigin().setLat(String.valueOf(response.getTaxiService().getLat1()));
        response.getOrigin().setLng(String.valueOf(response.getTaxiService().getLng1()));
        response.getOrigin().setType("TYPE_ORIGIN");
        // Uses the destination phone and pelak inputs, because this sheet binds no origin inputs.
        response.getOrigin().setId(String.valueOf(ChecksumUtils.checksum(String.format("%s%s", phoneInput.getText().toString(), pelakInput.getText().toString()))));
    }


    /**
     * init the edittext listener
     */
    private void bindEditorActions() {
        // Each lambda parameter shadows the field of the same name, but both refer to the view
        // that fired the event.
        addressInput.setOnEditorActionListener((addressInput,actionId,event)->onAddressEditorAction(addressInput,actionId,event));
        pelakInput.setOnEditorActionListener((pelakInput, actionId, event) -> onPelakEditorAction(pelakInput, actionId, event)    );
        unitInput.setOnEditorActionListener((unitInput, actionId, event) -> onUnitEditorAction(unitInput, actionId, event));
        fullNameInput.setOnEditorActionListener((fullNameInput, actionId, event) -> onFullNameEditorAction(fullNameInput, actionId, event));
        phoneInput.setOnEditorActionListener((phoneInput, actionId, event) -> onPhoneEditorAction(phoneInput, actionId, event));
    }


    /**
     * bind input views
     */
    private void bindViews() {
        LinearLayout ll_parent_recipient = rootView.findViewById(R.id.ll_parent_recipient);
        this.paidByRecipientBox = rootView.findViewById(R.id.checkboxPaidByRecipient);
        this.addressInput = rootView.findViewById(R.id.et_address);
        this.pelakInput = rootView.findViewById(R.id.et_pelak);
        this.unitInput = rootView.findViewById(R.id.et_unit);
        this.fullNameInput = rootView.findViewById(R.id.et_fullname);
        this.phoneInput = rootView.findViewById(R.id.et_phone);
        this.descInput = rootView.findViewById(R.id.et_desc);


        // The row is VISIBLE only when the taxi service's getNameE() matches this literal exactly,
        // because contentEquals is case-sensitive; otherwise it is GONE.
        ll_parent_recipient.setVisibility(response.getTaxiService().getNameE().contentEquals("snapp") ? View.VISIBLE : View.GONE);

    }


    /**
     * search button => local query result
     */

    private void setupSearchButton() {
        // Visibility is decided once, when the view is built. Addresses stored later show the icon
        // only after a new view is built.
        boolean hasDeliveryAddress = new DeliveryAddressStorage(getActivity()).hasAddresses();
        AppCompatImageView iv_search_origin = rootView.findViewById(R.id.iv_search_origin);
        iv_search_origin.setVisibility(hasDeliveryAddress ? View.VISIBLE : View.GONE);
        iv_search_origin.setOnClickListener((searchOriginButton)->openAddressSearch(searchOriginButton));

    }

    /**
     * setup enter button=> result in the activity fragment result
     */
    private void setupSubmitButton() {
        Button360 btn_done = rootView.findViewById(R.id.btn_done);
        btn_done.setText(R.string.finish);
        // Clicks go through onSubmitClicked, which does the validating and saving.
        btn_done.setCallBack(button->onSubmitClicked(button));

    }


    /**
     * Must run before validateInputs can shake any layout.
     */
    private void bindInputLayouts(){
        this.addressLayout = rootView.findViewById(R.id.til_address);
        this.pelakLayout = rootView.findViewById(R.id.til_pelak);
        this.unitLayout = rootView.findViewById(R.id.til_unit);
        this.fullNameLayout = rootView.findViewById(R.id.til_fullname);
        this.phoneLayout = rootView.findViewById(R.id.til_phone);
        this.descLayout = rootView.findViewById(R.id.til_desc);
    }

    /**
     * setup title
     */
    private void setupTitle(){
        AppCompatTextView tv_title=rootView.findViewById(R.id.tv_title);
        // Shows the destination title when response.isHasOrigin() is true and the route title
        // otherwise.
        tv_title.setText(response.isHasOrigin() ? R.string.delivery_destination : R.string.delivery_route);
    }


    /**
     * validate the input ui
     */

    private boolean validateInputs() {
        // Checks the required inputs in a fixed order: address, pelak, full name, phone. The first
        // empty one gets a toast, a shake of its layout and focus, and ends the check. Unit and
        // desc may be empty. length() counts spaces, so an input holding only spaces passes. Any
        // exception returns false with no message.
        try
        {
            if (addressInput.length() == 0) {
                ToastHelper.showToast(getActivity(), getString(R.string.error_address_required));
                Animation shake_animation = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
                addressLayout.startAnimation(shake_animation);
                addressInput.requestFocus();
                return false;
            } else if (pelakInput.length() == 0) {
                ToastHelper.showToast(getActivity(), getString(R.string.error_pelak_required));
                Animation shake_animation = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
                pelakLayout.startAnimation(shake_animation);
                pelakInput.requestFocus();
                return false;
            } else if (fullNameInput.length() == 0) {
                ToastHelper.showToast(getActivity(), getString(R.string.error_fullname_required));
                Animation shake_animation = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
                fullNameLayout.startAnimation(shake_animation);
                fullNameInput.requestFocus();
                return false;
            } else if (phoneInput.length() == 0) {
                ToastHelper.showToast(getActivity(), getString(R.string.error_mobile_required));
                Animation shake_animation = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
                phoneLayout.startAnimation(shake_animation);
                phoneInput.requestFocus();
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * Must be set before submit, since onSubmitClicked calls it unconditionally.
     */
    public void setResultDialog(OnFinishResultDialog resultDialog) {
        this.resultDialog = resultDialog;
    }




    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Saved state replaces the response read from the arguments. This callback runs after
        // onCreateView, so setupViews has already read response by then.
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            response = savedInstanceState.getParcelable(CreateDeliveryResponse.class.getName());
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Request code 1200 comes from openAddressSearch, and 2200 takes the same path. Both
            // replace the whole destination with the picked DeliveryAddress and refill the inputs.
            // Any other code or a cancelled pick returns without changes, and exceptions such as
            // one from a null data intent are dropped.
            if (requestCode == 1200 && resultCode == Activity.RESULT_OK) {
                response.setDestination(data.getParcelableExtra(DeliveryAddress.class.getName()));
            } else if (requestCode == 2200 && resultCode == Activity.RESULT_OK) {
                response.setDestination(data.getParcelableExtra(DeliveryAddress.class.getName()));
            } else {
                return;
            }
            fillOriginFields();
        } catch (Exception ignored) {
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps response across configuration changes; the view is
        // rebuilt for each new activity.
        setRetainInstance(true);
        if (getArguments() != null) {
            response = getArguments().getParcelable(CreateDeliveryResponse.class.getName());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and wired once per view lifecycle. onDestroyView clears it, so a
        // retained instance builds a new view for the new activity.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_delivery_destination_selector, container, false);
            setupViews();
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under the same key that newInstance uses, so onActivityCreated can read it back.
        outState.putParcelable(CreateDeliveryResponse.class.getName(), response);
    }


}
