/*
 * Shows a bottom sheet where the user enters both the origin and the destination of a delivery,
 * then returns the filled CreateDeliveryResponse through an OnFinishResultDialog. The response
 * comes from the newInstance arguments and survives configuration changes through a retained
 * instance and saved state. ensureResponse replaces it with a new CreateDeliveryResponse(null)
 * when it is missing or has neither endpoint. setupViews wires everything once per view. Submit
 * validates eight required inputs, writes and stores the origin and then the destination, and
 * calls the callback. Two search icons open SearchDeliveryAddressActivity with request codes 1200
 * and 2200, which onActivityResult maps to origin and destination.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.textfield.TextInputLayout;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.OnFinishResultDialog;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.SearchDeliveryAddressActivity;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.CreateDeliveryResponse;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.DeliveryAddress;
import ftc.com.findtaxisystem.view.Button360;

/**
 * setResultDialog must be called before submit, because the submit handler calls resultDialog
 * without a null check.
 */
public class RouteAddressSheet extends BottomSheetDialogFragment {

    private View rootView;

    private AppCompatCheckBox paidByRecipientBox;

    /**
     * Origin layouts, bound from the ids without a suffix, which validateInputs shakes when the
     * matching origin input is empty.
     */
    private TextInputLayout originFullNameLayout;
    private TextInputLayout originPhoneLayout;
    private TextInputLayout originAddressLayout;
    private TextInputLayout originPelakLayout;
    private TextInputLayout originUnitLayout;
    private TextInputLayout originDescLayout;


    /**
     * Destination counterparts, bound from the ids ending in _destination.
     */
    private TextInputLayout destFullNameLayout;
    private TextInputLayout destPhoneLayout;
    private TextInputLayout destAddressLayout;
    private TextInputLayout destPelakLayout;
    private TextInputLayout destUnitLayout;
    private TextInputLayout destDescLayout;

    /**
     * Origin inputs. They use the same unsuffixed view ids as the inputs of the destination-only
     * sheet.
     */
    private AppCompatEditText originFullNameInput;
    private AppCompatEditText originPhoneInput;
    private AppCompatEditText originAddressInput;
    private AppCompatEditText originPelakInput;
    private AppCompatEditText originUnitInput;
    private AppCompatEditText originDescInput;

    /**
     * Destination inputs, filled by fillDestinationFields and read back by saveDestination.
     */
    private AppCompatEditText destFullNameInput;
    private AppCompatEditText destPhoneInput;
    private AppCompatEditText destAddressInput;
    private AppCompatEditText destPelakInput;
    private AppCompatEditText destUnitInput;
    private AppCompatEditText destDescInput;

    /**
     * Shared state for every step. It is set in onCreate, possibly replaced in ensureResponse and
     * onActivityCreated, changed by the save methods and onActivityResult, and passed whole to the
     * callback.
     */
    private CreateDeliveryResponse response;

    private OnFinishResultDialog resultDialog;

    private ProgressBar firstProgressBar;
    private ProgressBar  secondProgressBar;


    /**
     * Copies the destination's text fields into the destination inputs, overwriting what was
     * typed. It runs after a successful pick with request code 2200.
     */
    private void fillDestinationFields() {
        destAddressInput.setText(response.getDestination().getAddress());
        destPelakInput.setText(response.getDestination().getPelak());
        destUnitInput.setText(response.getDestination().getUnit());
        destFullNameInput.setText(response.getDestination().getFullName());
        destPhoneInput.setText(response.getDestination().getPhone());
        destDescInput.setText(response.getDestination().getDesc());
    }

    /**
     * Origin counterpart of fillDestinationFields, run after a successful pick with request code
     * 1200.
     */
    private void fillOriginFields() {
        originAddressInput.setText(response.getOrigin().getAddress());
        originPelakInput.setText(response.getOrigin().getPelak());
        originUnitInput.setText(response.getOrigin().getUnit());
        originFullNameInput.setText(response.getOrigin().getFullName());
        originPhoneInput.setText(response.getOrigin().getPhone());
        originDescInput.setText(response.getOrigin().getDesc());
    }

    /**
     * ensureResponse runs first so that the rest of setup and the later saves have a response
     * object. bindViews must come before both editor-action binders, since they attach listeners
     * to the inputs it assigns.
     */
    private void setupViews() {
        /**
         * make sure there is a response to fill
         */
        ensureResponse();
        /**
         * bind input layout
         */
        bindInputLayouts();
        /**
         * bind progress bars
         */
        bindProgressBars();
        /**
         * bind views
         */
        bindViews();
        /**
         * search button setup
         */
        setupSearchButtons();
        /**
         * submit button
         */
        setupSubmitButton();
        /**
         * origin action
         */
        bindOriginEditorActions();

        /**
         *destination action
         */
        bindDestinationEditorActions();
    }

    /**
     * Replaces response only when it is null or has neither an origin nor a destination; a
     * response with just one of them is kept. An exception leaves response as it was.
     */
    private void ensureResponse() {
        try {
            if (response == null || (response.getOrigin() == null && response.getDestination() == null)) {
                response = new CreateDeliveryResponse(null);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Stores the response under the fully qualified name of CreateDeliveryResponse, the key that
     * onCreate, onSaveInstanceState and onActivityCreated also use.
     */
    public static RouteAddressSheet newInstance(CreateDeliveryResponse response) {
        Bundle bundle = new Bundle();
        RouteAddressSheet frag = new RouteAddressSheet();
        bundle.putParcelable(CreateDeliveryResponse.class.getName(), response);
        frag.setArguments(bundle);
        return frag;
    }


    /**
     * Overwrites every destination text field from the inputs and takes the coordinates from the
     * taxi service's second point. It then tags the destination TYPE_DESTINATION, sets its id and
     * stores it.
     */
    private void saveDestination() {
        response.getDestination().setAddress(destAddressInput.getText().toString());
        response.getDestination().setPelak(destPelakInput.getText().toString());
        response.getDestination().setUnit(destUnitInput.getText().toString());
        response.getDestination().setFullName(destFullNameInput.getText().toString());
        response.getDestination().setPhone(destPhoneInput.getText().toString());
        response.getDestination().setDesc(destDescInput.getText().toString());
        response.getDestination().setLat(String.valueOf(response.getTaxiService().getLat2()));
        response.getDestination().setLng(String.valueOf(response.getTaxiService().getLng2()));
        response.getDestination().setType("TYPE_DESTINATION");
        // The id is the checksum of the phone text followed directly by the pelak text. For
        // example, "555" and "12" give "55512", the same string as "5551" and "2".
        response.getDestination().setId(String.valueOf(ChecksumUtils.checksum(String.format("%s%s", destPhoneInput.getText().toString(), destPelakInput.getText().toString()))));
        new DeliveryAddressStorage(getActivity()).saveAddress(response.getDestination());
    }


    /**
     * Mirrors saveDestination for the origin. It uses the first point (getLat1/getLng1), the
     * TYPE_ORIGIN tag and an id from the origin phone and pelak.
     */
    private void saveOrigin() {
        response.getOrigin().setAddress(originAddressInput.getText().toString());
        response.getOrigin().setPelak(originPelakInput.getText().toString());
        response.getOrigin().setUnit(originUnitInput.getText().toString());
        response.getOrigin().setFullName(originFullNameInput.getText().toString());
        response.getOrigin().setPhone(originPhoneInput.getText().toString());
        response.getOrigin().setDesc(originDescInput.getText().toString());
        response.getOrigin().setLat(String.valueOf(response.getTaxiService().getLat1()));
        response.getOrigin().setLng(String.valueOf(response.getTaxiService().getLng1()));
        response.getOrigin().setType("TYPE_ORIGIN");
        response.getOrigin().setId(String.valueOf(ChecksumUtils.checksum(String.format("%s%s", originPhoneInput.getText().toString(), originPelakInput.getText().toString()))));
        // Runs before saveDestination at submit, so the origin reaches storage first.
        new DeliveryAddressStorage(getActivity()).saveAddress(response.getOrigin());
    }


    /**
     * Chains Next through the destination inputs: address, pelak, unit, full name, phone, desc.
     * Returning true consumes the action, and any other action id returns false for default
     * handling. destDescInput gets no listener.
     */
    private void bindDestinationEditorActions() {
        destAddressInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    destPelakInput.requestFocus();
                    return true;
                }
                return false;
            }
        });

        destPelakInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    destUnitInput.requestFocus();
                    return true;
                }
                return false;
            }
        });

        destUnitInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    destFullNameInput.requestFocus();
                    return true;
                }
                return false;
            }
        });

        destFullNameInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    destPhoneInput.requestFocus();
                    return true;
                }
                return false;
            }
        });
        destPhoneInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    destDescInput.requestFocus();
                    return true;
                }
                return false;
            }
        });
    }


    /**
     * Same chain for the origin inputs. It stops at originDescInput, so Next there does not move
     * focus into the destination inputs.
     */
    private void bindOriginEditorActions() {
        originAddressInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    originPelakInput.requestFocus();
                    return true;
                }
                return false;
            }
        });

        originPelakInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    originUnitInput.requestFocus();
                    return true;
                }
                return false;
            }
        });

        originUnitInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    originFullNameInput.requestFocus();
                    return true;
                }
                return false;
            }
        });

        originFullNameInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    originPhoneInput.requestFocus();
                    return true;
                }
                return false;
            }
        });
        originPhoneInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    originDescInput.requestFocus();
                    return true;
                }
                return false;
            }
        });
    }


    /**
     * Origin inputs come from the unsuffixed ids and destination inputs from the ids ending in
     * _destination; both groups must exist in the route layout.
     */
    private void bindViews() {
        LinearLayout ll_parent_recipient = rootView.findViewById(R.id.ll_parent_recipient);
        this.paidByRecipientBox = rootView.findViewById(R.id.checkboxPaidByRecipient);
        this.originAddressInput = rootView.findViewById(R.id.et_address);
        this.originPelakInput = rootView.findViewById(R.id.et_pelak);
        this.originUnitInput = rootView.findViewById(R.id.et_unit);
        this.originFullNameInput = rootView.findViewById(R.id.et_fullname);
        this.originPhoneInput = rootView.findViewById(R.id.et_phone);
        this.originDescInput = rootView.findViewById(R.id.et_desc);


        this.destAddressInput = rootView.findViewById(R.id.et_address_destination);
        this.destPelakInput = rootView.findViewById(R.id.et_pelak_destination);
        this.destUnitInput = rootView.findViewById(R.id.et_unit_destination);
        this.destFullNameInput = rootView.findViewById(R.id.et_fullname_destination);
        this.destPhoneInput = rootView.findViewById(R.id.et_phone_destination);
        this.destDescInput = rootView.findViewById(R.id.et_desc_destination);

    }

    /**
     * Both icons are shown or hidden together, decided once when the view is built, from whether
     * storage has addresses at that moment.
     */
    private void setupSearchButtons() {
        boolean hasDeliveryAddress = new DeliveryAddressStorage(getActivity()).hasAddresses();
        AppCompatImageView iv_search_origin = rootView.findViewById(R.id.iv_search_origin);
        AppCompatImageView iv_search_dest = rootView.findViewById(R.id.iv_search_dest);
        iv_search_origin.setVisibility(hasDeliveryAddress ? View.VISIBLE : View.GONE);
        iv_search_dest.setVisibility(hasDeliveryAddress ? View.VISIBLE : View.GONE);


        iv_search_origin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), SearchDeliveryAddressActivity.class);
                // Request code 1200 makes onActivityResult store the pick as the origin.
                startActivityForResult(intent, 1200);
            }
        });

        iv_search_dest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), SearchDeliveryAddressActivity.class);
                // Request code 2200 makes onActivityResult store the pick as the destination.
                startActivityForResult(intent, 2200);
            }
        });
    }

    private void setupSubmitButton() {
        Button360 btn_done = rootView.findViewById(R.id.btn_done);
        btn_done.setText(R.string.finish);
        btn_done.setCallBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is written unless all eight required inputs are non-empty. The origin is
                // saved before the destination, and the same response object then goes to the
                // callback.
                if (!validateInputs()) return;
                saveOrigin();
                saveDestination();
                resultDialog.onDialogResult(response);
            }
        });

    }

    /**
     * Binds the layouts that validateInputs shakes; this must happen before any submit.
     */
    private void bindInputLayouts() {
        this.originAddressLayout = rootView.findViewById(R.id.til_address);
        this.originPelakLayout = rootView.findViewById(R.id.til_pelak);
        this.originUnitLayout = rootView.findViewById(R.id.til_unit);
        this.originFullNameLayout = rootView.findViewById(R.id.til_fullname);
        this.originPhoneLayout = rootView.findViewById(R.id.til_phone);
        this.originDescLayout = rootView.findViewById(R.id.til_desc);

        this.destAddressLayout = rootView.findViewById(R.id.til_address_destination);
        this.destPelakLayout = rootView.findViewById(R.id.til_pelak_destination);
        this.destUnitLayout = rootView.findViewById(R.id.til_unit_destination);
        this.destFullNameLayout = rootView.findViewById(R.id.til_fullname_destination);
        this.destPhoneLayout = rootView.findViewById(R.id.til_phone_destination);
        this.destDescLayout = rootView.findViewById(R.id.til_desc_destination);
    }


    private void bindProgressBars(){
        this.firstProgressBar=rootView.findViewById(R.id.first_step_progress);
        this.secondProgressBar=rootView.findViewById(R.id.second_step_progress);
    }

    /**
     * Checks the origin address, pelak, full name and phone, then the same four for the
     * destination. The first empty one gets its own toast, a shake of its layout and focus, and
     * ends the check. Unit and desc on either side may be empty, and an input holding only spaces
     * passes because length() counts them. Any exception returns false without a message.
     */
    private boolean validateInputs() {
        try
        {
            if (originAddressInput.length() == 0) {
                ToastHelper.showToast(getActivity(), getString(R.string.error_address_required));
                Animation shake_animation = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
                originAddressLayout.startAnimation(shake_animation);
                originAddressInput.requestFocus();
                return false;
            } else if (originPelakInput.length() == 0) {
                ToastHelper.showToast(getActivity(), getString(R.string.error_pelak_required));
                Animation shake_animation = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
                originPelakLayout.startAnimation(shake_animation);
                originPelakInput.requestFocus();
                return false;
            } else if (originFullNameInput.length() == 0) {
                ToastHelper.showToast(getActivity(), getString(R.string.error_fullname_required));
                Animation shake_animation = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
                originFullNameLayout.startAnimation(shake_animation);
                originFullNameInput.requestFocus();
                return false;
            } else if (originPhoneInput.length() == 0) {
                ToastHelper.showToast(getActivity(), getString(R.string.error_mobile_required));
                Animation shake_animation = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
                originPhoneLayout.startAnimation(shake_animation);
                originPhoneInput.requestFocus();
                return false;
            } else if (destAddressInput.length() == 0) {
                ToastHelper.showToast(getActivity(), getString(R.string.error_destination_address_required));
                Animation shake_animation = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
                destAddressLayout.startAnimation(shake_animation);
                destAddressInput.requestFocus();
                return false;
            } else if (destPelakInput.length() == 0) {
                ToastHelper.showToast(getActivity(), getString(R.string.error_destination_pelak_required));
                Animation shake_animation = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
                destPelakLayout.startAnimation(shake_animation);
                destPelakInput.requestFocus();
                return false;
            } else if (destFullNameInput.length() == 0) {
                ToastHelper.showToast(getActivity(), getString(R.string.error_destination_fullname_required));
                Animation shake_animation = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
                destFullNameLayout.startAnimation(shake_animation);
                destFullNameInput.requestFocus();
                return false;
            } else if (destPhoneInput.length() == 0) {
                ToastHelper.showToast(getActivity(), getString(R.string.error_destination_mobile_required));
                Animation shake_animation = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
                destPhoneLayout.startAnimation(shake_animation);
                destPhoneInput.requestFocus();
                return false;
            }
            else
                return true;
        }
        catch (Exception e)
        {
            return false;
        }
    }


    /**
     * Must be set before submit, since the submit handler calls it unconditionally.
     */
    public void setResultDialog(OnFinishResultDialog resultDialog) {
        this.resultDialog = resultDialog;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Saved state replaces the response from the arguments. This runs after onCreateView, so
        // setupViews has already used the earlier response.
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            response = savedInstanceState.getParcelable(CreateDeliveryResponse.class.getName());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // A successful pick from the origin icon replaces the origin and refills the origin
            // inputs; 2200 does the same for the destination. Cancelled results and other codes
            // change nothing, and exceptions such as one from a null data intent are dropped.
            if (requestCode == 1200 && resultCode == Activity.RESULT_OK) {
                response.setOrigin(data.getParcelableExtra(DeliveryAddress.class.getName()));
                fillOriginFields();
            } else if (requestCode == 2200 && resultCode == Activity.RESULT_OK) {
                response.setDestination(data.getParcelableExtra(DeliveryAddress.class.getName()));
                fillDestinationFields();
            }
        } catch (Exception ignored) {
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps response across configuration changes.
        setRetainInstance(true);
        // Without arguments, response stays null until ensureResponse replaces it during
        // setupViews.
        if (getArguments() != null) {
            response = getArguments().getParcelable(CreateDeliveryResponse.class.getName());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and wired once per view lifecycle. onDestroyView clears it, so a
        // retained instance builds a fresh view for the new dialog.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_delivery_route_selector, container, false);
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
        // Written under the same key that newInstance uses, so onActivityCreated can restore it.
        outState.putParcelable(CreateDeliveryResponse.class.getName(), response);
    }

}
