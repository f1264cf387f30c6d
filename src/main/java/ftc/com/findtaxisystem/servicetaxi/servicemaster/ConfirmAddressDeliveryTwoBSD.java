/*
 * Runs a bottom-sheet form where the user enters or picks an origin and a destination delivery
 * address, then passes the completed CreateDeliveryResponse to a registered callback. The response
 * object is the shared state: onCreate or initialData supplies it, onActivityCreated may replace
 * it from saved state, onActivityResult swaps in addresses chosen in
 * SearchDeliveryAddressActivity, and the register button writes the form back into it.
 * onCreateView inflates the layout once per view and runs ini(), which binds the views before
 * attaching listeners to them. On register, validation runs first. Each side is then copied from
 * its fields, given coordinates from the taxi service, saved to DeliveryAddressStorage and passed
 * on.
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
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.textfield.TextInputLayout;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.OnFinishResultDialog;
import app.delivery.DeliveryAddressStorage;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.CheckTaxi;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.CreateDeliveryResponse;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.DeliveryAddress;
import ftc.com.findtaxisystem.util.HashUtil;
import ftc.com.findtaxisystem.util.ToastUtil;
import ftc.com.findtaxisystem.view.Button360;

public class ConfirmAddressDeliveryTwoBSD extends BottomSheetDialogFragment {

    /**
     * Wrappers bound in setupFont; when a required field is empty, validation shakes the wrapper
     * around it.
     */
    private TextInputLayout tilOriginFullName;
    private TextInputLayout tilOriginAddress;
    private TextInputLayout tilOriginUnit;
    private TextInputLayout tilOriginDesc;
    private TextInputLayout tilOriginPelak;
    private TextInputLayout tilOriginPhone;

    private TextInputLayout tilDestinationFullName;
    private TextInputLayout tilDestinationAddress;
    private TextInputLayout tilDestinationUnit;
    private TextInputLayout tilDestinationDesc;
    private TextInputLayout tilDestinationPelak;
    private TextInputLayout tilDestinationPhone;

    /**
     * Origin inputs bound in setupBase. registerOrigin reads them into the origin address, and
     * fillDataOriginView writes a picked address into them.
     */
    private AppCompatEditText edtOriginFullName;
    private AppCompatEditText edtOriginAddress;
    private AppCompatEditText edtOriginUnit;
    private AppCompatEditText edtOriginPelak;
    private AppCompatEditText edtOriginDesc;
    private AppCompatEditText edtOriginPhone;

    /**
     * Destination inputs bound in setupBase. registerDestination reads them, and
     * fillDataDestinationView writes a picked address into them.
     */
    private AppCompatEditText edtDestinationFullName;
    private AppCompatEditText edtDestinationAddress;
    private AppCompatEditText edtDestinationUnit;
    private AppCompatEditText edtDestinationPelak;
    private AppCompatEditText edtDestinationDesc;
    private AppCompatEditText edtDestinationPhone;


    /**
     * The request being edited. The fill, register and activity-result paths all read or replace
     * it, and onSaveInstanceState writes it to saved state.
     */
    private CreateDeliveryResponse createDeliveryResponse;

    /**
     * Receives the filled response when register succeeds; nothing in this class dismisses the
     * sheet after the call.
     */
    private OnFinishResultDialog<CreateDeliveryResponse> onFinishResultDialog;

    /**
     * Cached inflated layout. It is non-null only between onCreateView and onDestroyView, and
     * every setup method looks up its views in it.
     */
    private View view;

    private AppCompatCheckBox chkPaidRecipient;



    private ProgressBar progressBarOrigin;
    private ProgressBar progressBarDestination;

    /**
     * Copies the destination that onActivityResult has just set into its six fields. A null
     * destination throws on the first call, which onActivityResult's catch absorbs, so the fields
     * stay as they were.
     */
    private void fillDataDestinationView() {
        edtDestinationAddress.setText(createDeliveryResponse.getDestination().getAddress());
        edtDestinationPelak.setText(createDeliveryResponse.getDestination().getPelak());
        edtDestinationUnit.setText(createDeliveryResponse.getDestination().getUnit());
        edtDestinationFullName.setText(createDeliveryResponse.getDestination().getFullName());
        edtDestinationPhone.setText(createDeliveryResponse.getDestination().getPhone());
        edtDestinationDesc.setText(createDeliveryResponse.getDestination().getDesc());
    }

    /**
     * Copies the origin that onActivityResult has just set into its six fields. A null origin
     * throws before any field changes, and the caller's catch absorbs it.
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
     * Order matters. setupBase must bind the edit texts before setupActionOrigin and
     * setupActionDestination attach listeners to them; otherwise those calls would act on null
     * fields.
     */
    private void ini() {
        initialData();
        setupFont();
        setupProgressBar();
        setupBase();
        setupButtonRecently();
        setupButtonRegister();
        setupActionOrigin();
        setupActionDestination();
    }

    /**
     * Runs during onCreateView, after onCreate has read any response from the arguments. An
     * exception while building the fallback is swallowed, and the field keeps its previous value.
     */
    private void initialData() {
        try {
            // && binds tighter than ||, so the object is replaced when it is null or when both
            // origin and destination are null; one missing side alone keeps the object as it is.
            // The new object takes the CheckTaxi that the other newInstance stores.
            if (createDeliveryResponse == null || createDeliveryResponse.getOrigin() == null && createDeliveryResponse.getDestination() == null)
                createDeliveryResponse = new CreateDeliveryResponse(getArguments() == null ? null : (CheckTaxi) getArguments().getParcelable(CheckTaxi.class.getName()));
        } catch (Exception ex) {

        }
    }


    private void initialOriginInfo() {
        try {
            DeliveryAddressStorage deliveryAddressRegistrar = new DeliveryAddressStorage(getActivity());
            DeliveryAddress deliveryAddress = deliveryAddressRegistrar.getLastAddress();
            edtOriginAddress.setText(deliveryAddress.getAddress());
            edtOriginPelak.setText(deliveryAddress.getPelak());
            edtOriginUnit.setText(deliveryAddress.getUnit());
            edtOriginFullName.setText(deliveryAddress.getFullName());
            edtOriginPhone.setText(deliveryAddress.getPhone());
            edtOriginDesc.setText(deliveryAddress.getDesc());
        } catch (Exception ignore) {

        }
    }


    /**
     * Stores the CheckTaxi under its class-name key. onCreate finds no CreateDeliveryResponse, so
     * initialData builds one around this CheckTaxi.
     */
    public static ConfirmAddressDeliveryTwoBSD newInstance(CheckTaxi checkTaxi) {
        Bundle extra = new Bundle();
        ConfirmAddressDeliveryTwoBSD fragment = new ConfirmAddressDeliveryTwoBSD();
        extra.putParcelable(CheckTaxi.class.getName(), checkTaxi);
        fragment.setArguments(extra);
        return fragment;
    }

    /**
     * Stores the response under its class-name key, which onCreate reads back. initialData keeps
     * this response unless it has neither an origin nor a destination.
     */
    public static ConfirmAddressDeliveryTwoBSD newInstance(CreateDeliveryResponse createDeliveryResponse) {
        Bundle extra = new Bundle();
        ConfirmAddressDeliveryTwoBSD fragment = new ConfirmAddressDeliveryTwoBSD();
        extra.putParcelable(CreateDeliveryResponse.class.getName(), createDeliveryResponse);
        fragment.setArguments(extra);
        return fragment;
    }


    /**
     * Overwrites every destination field from the form, takes coordinates from the taxi service's
     * second point, then saves the address. getDestination() and getTaxiService() must be
     * non-null, because the register click handler has no catch around this call.
     */
    private void registerDestination() {
        createDeliveryResponse.getDestination().setAddress(edtDestinationAddress.getText().toString());
        createDeliveryResponse.getDestination().setPelak(edtDestinationPelak.getText().toString());
        createDeliveryResponse.getDestination().setUnit(edtDestinationUnit.getText().toString());
        createDeliveryResponse.getDestination().setFullName(edtDestinationFullName.getText().toString());
        createDeliveryResponse.getDestination().setPhone(edtDestinationPhone.getText().toString());
        createDeliveryResponse.getDestination().setDesc(edtDestinationDesc.getText().toString());
        createDeliveryResponse.getDestination().setLat(String.valueOf(createDeliveryResponse.getTaxiService().getLat2()));
        createDeliveryResponse.getDestination().setLng(String.valueOf(createDeliveryResponse.getTaxiService().getLng2()));
        createDeliveryResponse.getDestination().setType("TYPE_DESTINATION");
        // The id hashes the phone followed directly by the pelak, with no separator. For example,
        // phone 0912 and pelak 12 pass the string 091212 to HashUtil.hash, so an equal phone and
        // pelak always give the same input.
        createDeliveryResponse.getDestination().setId(String.valueOf(HashUtil.hash(String.format("%s%s", edtDestinationPhone.getText().toString(), edtDestinationPelak.getText().toString()))));
        DeliveryAddressStorage deliveryAddressRegistrar = new DeliveryAddressStorage(getActivity());
        deliveryAddressRegistrar.saveAddress(createDeliveryResponse.getDestination());
    }

    /**
     * Mirrors registerDestination for the origin, taking coordinates from the taxi service's first
     * point (lat1, lng1). getOrigin() and getTaxiService() must be non-null.
     */
    private void registerOrigin() {
        createDeliveryResponse.getOrigin().setAddress(edtOriginAddress.getText().toString());
        createDeliveryResponse.getOrigin().setPelak(edtOriginPelak.getText().toString());
        createDeliveryResponse.getOrigin().setUnit(edtOriginUnit.getText().toString());
        createDeliveryResponse.getOrigin().setFullName(edtOriginFullName.getText().toString());
        createDeliveryResponse.getOrigin().setPhone(edtOriginPhone.getText().toString());
        createDeliveryResponse.getOrigin().setDesc(edtOriginDesc.getText().toString());
        createDeliveryResponse.getOrigin().setLat(String.valueOf(createDeliveryResponse.getTaxiService().getLat1()));
        createDeliveryResponse.getOrigin().setLng(String.valueOf(createDeliveryResponse.getTaxiService().getLng1()));
        createDeliveryResponse.getOrigin().setType("TYPE_ORIGIN");
        // Same id rule as the destination: the phone and pelak are joined and then hashed.
        createDeliveryResponse.getOrigin().setId(String.valueOf(HashUtil.hash(String.format("%s%s", edtOriginPhone.getText().toString(), edtOriginPelak.getText().toString()))));
        DeliveryAddressStorage deliveryAddressRegistrar = new DeliveryAddressStorage(getActivity());
        deliveryAddressRegistrar.saveAddress(createDeliveryResponse.getOrigin());
    }

    /**
     * Chains the keyboard Next action through address, pelak, unit, full name, phone and
     * description. Returning true consumes Next, so the default focus move does not also run. Any
     * other action returns false and gets default handling, and the description field has no
     * listener of its own.
     */
    private void setupActionDestination() {
        edtDestinationAddress.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    edtDestinationPelak.requestFocus();
                    return true;
                }
                return false;
            }
        });

        edtDestinationPelak.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    edtDestinationUnit.requestFocus();
                    return true;
                }
                return false;
            }
        });

        edtDestinationUnit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    edtDestinationFullName.requestFocus();
                    return true;
                }
                return false;
            }
        });

        edtDestinationFullName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    edtDestinationPhone.requestFocus();
                    return true;
                }
                return false;
            }
        });

        edtDestinationPhone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    edtDestinationDesc.requestFocus();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Same Next chain as setupActionDestination, over the origin fields, ending at the origin
     * description.
     */
    private void setupActionOrigin() {
        edtOriginAddress.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    edtOriginPelak.requestFocus();
                    return true;
                }
                return false;
            }
        });

        edtOriginPelak.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        if (actionId == EditorInfo.IME_ACTION_NEXT) {
                            edtOriginUnit.requestFocus();
                            return true;
                        }
                        return false;
                    }
                }
        );

        edtOriginUnit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    edtOriginFullName.requestFocus();
                    return true;
                }
                return false;
            }
        });

        edtOriginFullName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    edtOriginPhone.requestFocus();
                    return true;
                }
                return false;
            }
        });

        edtOriginPhone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    edtOriginDesc.requestFocus();
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * Binds the edit texts and the checkbox from the cached view. It must run before any method
     * that reads or writes those fields.
     */
    private void setupBase() {
        LinearLayout linearLayout = view.findViewById(R.id.ll_destination);
        chkPaidRecipient = view.findViewById(R.id.chk_paid_recipient);

        edtOriginAddress = view.findViewById(R.id.edt_origin_address);
        edtOriginPelak = view.findViewById(R.id.edt_origin_pelak);
        edtOriginUnit = view.findViewById(R.id.edt_origin_unit);
        edtOriginFullName = view.findViewById(R.id.edt_origin_fullname);
        edtOriginPhone = view.findViewById(R.id.edt_origin_phone);
        edtOriginDesc = view.findViewById(R.id.edt_origin_desc);

        edtDestinationAddress = view.findViewById(R.id.edt_destination_address);
        edtDestinationPelak = view.findViewById(R.id.edt_destination_pelak);
        edtDestinationUnit = view.findViewById(R.id.edt_destination_unit);
        edtDestinationFullName = view.findViewById(R.id.edt_destination_fullname);
        edtDestinationPhone = view.findViewById(R.id.edt_destination_phone);
        edtDestinationDesc = view.findViewById(R.id.edt_destination_desc);

    }

    /**
     * The recent-address icons appear only when storage already holds addresses, and this is
     * checked each time the view is built. Each icon opens SearchDeliveryAddressActivity with its
     * own request code, 1200 for origin and 2200 for destination; onActivityResult uses the code
     * to decide which side to replace.
     */
    private void setupButtonRecently() {
        DeliveryAddressStorage deliveryAddressRegistrar = new DeliveryAddressStorage(getActivity());
        boolean isRecent = deliveryAddressRegistrar.hasAddresses();

        ImageView ivOrigin = view.findViewById(R.id.iv_origin_recently);
        ImageView ivDestination = view.findViewById(R.id.iv_destination_recently);
        ivOrigin.setVisibility(isRecent ? View.VISIBLE : View.GONE);
        ivDestination.setVisibility(isRecent ? View.VISIBLE : View.GONE);

        ivOrigin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchDeliveryAddressActivity.class);
                // Started from the fragment rather than its activity, so the result comes back to
                // this fragment's onActivityResult.
                startActivityForResult(intent, 1200);
            }
        });

        ivDestination.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchDeliveryAddressActivity.class);
                startActivityForResult(intent, 2200);
            }
        });
    }


    /**
     * The order is fixed. Validation stops at the first empty required field. Only after it passes
     * are both sides written and saved, and then the callback receives the response.
     */
    private void setupButtonRegister() {
        Button360 btnRegisterChange = view.findViewById(R.id.btn_register_change);
        btnRegisterChange.setText(R.string.str_register_change);
        btnRegisterChange.setCallBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean result = validateInputDeliveryAddress();
                if (!result)
                    return;
                registerOrigin();
                registerDestination();
                onFinishResultDialog.onDialogResult(createDeliveryResponse);
            }
        });

    }


    /**
     * Binds the TextInputLayout wrappers that validateInputDeliveryAddress shakes on an empty
     * field.
     */
    private void setupFont() {
        tilOriginAddress = view.findViewById(R.id.til_origin_address);
        tilOriginPelak = view.findViewById(R.id.til_origin_pelak);
        tilOriginUnit = view.findViewById(R.id.til_origin_unit);
        tilOriginFullName = view.findViewById(R.id.til_origin_full_name);
        tilOriginPhone = view.findViewById(R.id.til_origin_phone);
        tilOriginDesc = view.findViewById(R.id.til_origin_desc);


        tilDestinationAddress = view.findViewById(R.id.til_destination_address);
        tilDestinationPelak = view.findViewById(R.id.til_destination_pelak);
        tilDestinationUnit = view.findViewById(R.id.til_destination_unit);
        tilDestinationFullName = view.findViewById(R.id.til_destination_full_name);
        tilDestinationPhone = view.findViewById(R.id.til_destination_phone);
        tilDestinationDesc = view.findViewById(R.id.til_destination_desc);


    }

    private void setupProgressBar() {
        progressBarOrigin = view.findViewById(R.id.pb_calculating_origin);
        progressBarDestination = view.findViewById(R.id.pb_calculating_destination);
    }


    /**
     * Checks eight required fields in order: origin address, pelak, full name and phone, then the
     * same four for the destination; unit and description are optional. At the first empty field
     * it shows a toast, shakes the field's wrapper, moves focus there and returns false. For
     * example, with every origin field filled and the destination pelak empty, the destination
     * pelak message appears and the fields after it are not checked. length() counts characters,
     * so a field holding only spaces passes.
     */
    private boolean validateInputDeliveryAddress() {

        Animation animation;

        try {

            if (edtOriginAddress.length() == 0) {
                ToastUtil.show(getActivity(), getString(R.string.please_enter_address_origin));
                animation = AnimationUtils.loadAnimation(getActivity(), R.anim.shake_error);
                tilOriginAddress.startAnimation(animation);
                edtOriginAddress.requestFocus();
                return false;
            }

            if (edtOriginPelak.length() == 0) {
                ToastUtil.show(getActivity(),  getString(R.string.please_enter_pelak_origin));
                animation = AnimationUtils.loadAnimation(getActivity(), R.anim.shake_error);
                tilOriginPelak.startAnimation(animation);
                edtOriginPelak.requestFocus();
                return false;
            }

            if (edtOriginFullName.length() == 0) {
                ToastUtil.show(getActivity(),  getString(R.string.please_enter_fullname_origin));
                animation = AnimationUtils.loadAnimation(getActivity(), R.anim.shake_error);
                tilOriginFullName.startAnimation(animation);
                edtOriginFullName.requestFocus();
                return false;
            }

            if (edtOriginPhone.length() == 0) {
                ToastUtil.show(getActivity(),  getString(R.string.please_enter_phone_origin));
                animation = AnimationUtils.loadAnimation(getActivity(), R.anim.shake_error);
                tilOriginPhone.startAnimation(animation);
                edtOriginPhone.requestFocus();
                return false;
            }


            if (edtDestinationAddress.length() == 0) {
                ToastUtil.show(getActivity(),  getString(R.string.please_enter_address_destination));
                animation = AnimationUtils.loadAnimation(getActivity(), R.anim.shake_error);
                tilDestinationAddress.startAnimation(animation);
                edtDestinationAddress.requestFocus();
                return false;
            }

            if (edtDestinationPelak.length() == 0) {
                ToastUtil.show(getActivity(),  getString(R.string.please_enter_pelak_destination));
                animation = AnimationUtils.loadAnimation(getActivity(), R.anim.shake_error);
                tilDestinationPelak.startAnimation(animation);
                edtDestinationPelak.requestFocus();
                return false;
            }

            if (edtDestinationFullName.length() == 0) {
                ToastUtil.show(getActivity(),  getString(R.string.please_enter_fullname_destination));
                animation = AnimationUtils.loadAnimation(getActivity(), R.anim.shake_error);
                tilDestinationFullName.startAnimation(animation);
                edtDestinationFullName.requestFocus();
                return false;
            }

            if (edtDestinationPhone.length() == 0) {
                ToastUtil.show(getActivity(),  getString(R.string.please_enter_phone_destination));
                animation = AnimationUtils.loadAnimation(getActivity(), R.anim.shake_error);
                tilDestinationPhone.startAnimation(animation);
                edtDestinationPhone.requestFocus();
                return false;
            }


        } catch (Exception ignore) {
            // Any exception while checking counts as a failed validation, so the click handler
            // registers nothing.
            return false;
        }

        return true;
    }

    /**
     * Runs after onCreateView, so a response restored from saved state replaces the one ini()
     * prepared. The fields already on screen are not refilled from it.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null)
            createDeliveryResponse = savedInstanceState.getParcelable(CreateDeliveryResponse.class.getName());
    }

    /**
     * Acts only on RESULT_OK for the two search request codes. The returned DeliveryAddress is
     * read under its class-name key and replaces that whole side before the fields are refilled.
     * Other codes and cancelled results change nothing, and a null data intent throws inside the
     * try and is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == 1200 && resultCode == Activity.RESULT_OK) {
                createDeliveryResponse.setOrigin(data.getParcelableExtra(DeliveryAddress.class.getName()));
                fillDataOriginView();
            } else if (requestCode == 2200 && resultCode == Activity.RESULT_OK) {
                createDeliveryResponse.setDestination(data.getParcelableExtra(DeliveryAddress.class.getName()));
                fillDataDestinationView();
            }
        } catch (Exception ignore) {

        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance keeps createDeliveryResponse across configuration changes.
        // The view is released in onDestroyView and inflated again for the new dialog.
        setRetainInstance(true);
        // Reads the key written by newInstance(CreateDeliveryResponse).
        if (getArguments() != null) {
            createDeliveryResponse = getArguments().getParcelable(CreateDeliveryResponse.class.getName());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached while it is shown. onDestroyView clears it, so a recreated
        // dialog gets a fresh view, and ini() binds fields and listeners once per view.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_confirm_address_delivery_service_bsd, container, false);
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
        // Saved under the same class-name key that onActivityCreated reads back.
        outState.putParcelable(CreateDeliveryResponse.class.getName(), createDeliveryResponse);
    }

    /**
     * Must be called before the register button is tapped, because the click handler invokes the
     * stored callback without a null check.
     */
    public void setOnFinishResultDialog(OnFinishResultDialog<CreateDeliveryResponse> onFinishResultDialog) {
        this.onFinishResultDialog = onFinishResultDialog;
    }
}
