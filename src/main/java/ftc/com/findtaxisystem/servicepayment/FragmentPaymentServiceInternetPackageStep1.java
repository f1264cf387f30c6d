/*
 * Lets the user pick an internet package type and a mobile number, then opens step 2. When the
 * view is created, it finds the message bar and fetches package data through ServicePaymentApi.
 * The callbacks switch to the UI thread, show or hide the message bar, and on success store the
 * response and build the spinner, the send button and the mobile field in that order. The send
 * button saves the number as recent and packs the spinner position, number, title and SID into an
 * InternetPackageRequestStepPage. It then shows step 2 in the fragment container. The response is
 * also carried through the saved-instance bundle.
 */
package ftc.com.findtaxisystem.servicepayment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.data.profile.ProfileRepository;
import ftc.com.findtaxisystem.baseapp.fragment.LastRecentlyMobileBottomSheetDialogFragment;
import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.baseapp.model.SelectItemBase;
import ftc.com.findtaxisystem.servicepayment.api.ServicePaymentApi;
import ftc.com.findtaxisystem.servicepayment.adapter.InternetPackageSpinnerAdapter;
import ftc.com.findtaxisystem.servicepayment.model.InternetPackageData;
import ftc.com.findtaxisystem.servicepayment.model.InternetPackageRequestStepPage;
import ftc.com.findtaxisystem.servicepayment.model.InternetPackageResponse;
import ftc.com.findtaxisystem.servicepayment.model.ServicePaymentResponse;
import ftc.com.findtaxisystem.util.FragmentNavigator;
import ftc.com.findtaxisystem.util.ToastUtil;
import ftc.com.findtaxisystem.view.ButtonWithProgress;
import ftc.com.findtaxisystem.view.msgbar.MessageBar;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 */
public class FragmentPaymentServiceInternetPackageStep1 extends Fragment {
    /**
     * Built in spinnerServiceTypeInternetPackage from the fetched package list. The send button
     * reads the selected row back from it by spinner position, so it must exist before the button
     * is tapped.
     */
    private InternetPackageSpinnerAdapter dynamicAdapter;
    /**
     * Inflated in onCreateView and released in onDestroyView, so the setup in
     * initialComponentFragment runs again for each new view.
     */
    private View view;
    /**
     * Its selected position is used two ways: as the index for the adapter lookup and as
     * indexTypeInternetPackage handed to step 2.
     */
    private AppCompatSpinner spBase;
    /**
     * Fetched package data. It is set on success, restored from the saved bundle in
     * onActivityCreated, and written back in onSaveInstanceState.
     */
    private InternetPackageResponse internetPackageResponse;
    /**
     * Looked up in initialComponentFragment before the fetch starts, because every network
     * callback and the catch block in getServicePayment use it.
     */
    private MessageBar messageBar;
    private AppCompatEditText edtMobile;

    /**
     * Shared handler: a click on the view with the cancel id empties the number field, and any
     * other view opens the recent-number picker.
     */
    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.cancel) {
                edtMobile.setText("");
            } else {
                setupRecentlyMobile();
            }
        }
    };

    public FragmentPaymentServiceInternetPackageStep1() {
        // Required empty public constructor
    }

    /**
     * Reports one INTERNET_PACKAGE click through the service API. It runs each time setupView
     * runs, which is after each successful fetch.
     */
    private void clickPaymentCounter() {
        new ServicePaymentApi(getActivity()).sendClickCounter("INTERNET_PACKAGE");
    }

    /**
     * Starts the package fetch. Each callback checks that the fragment still has an activity
     * before posting to the UI thread, so a reply that arrives after detach does nothing. Every
     * failure path shows a retry button that calls this method again.
     */
    private void getServicePayment() {
        try {
            new ServicePaymentApi(getActivity()).getInternetPackage(new BaseResponseNetwork<InternetPackageResponse>() {
                @Override
                public void onStart() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // While loading, the cancel action leaves the screen by sending a
                                // back press to the activity.
                                messageBar.showAnimatedMessage("pin_jump.json", getString(R.string.messageStartSearch), getString(R.string.cancel), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        getActivity().onBackPressed();
                                    }
                                });
                            }
                        });
                    }
                }

                @Override
                public void onSuccess(InternetPackageResponse jsonObject) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    messageBar.hide();
                                    // Stored before setupView because the spinner adapter is built
                                    // from this field.
                                    internetPackageResponse = jsonObject;
                                    setupView();
                                } catch (Exception ex) {
                                    messageBar.showMessageWithButton(getString(R.string.errorData), getString(R.string.tryAgain), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            getServicePayment();
                                        }
                                    });
                                }
                            }
                        });
                    }
                }

                @Override
                public void onError(final String message) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                messageBar.showMessageWithButton(message, getString(R.string.tryAgain), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        getServicePayment();
                                    }
                                });
                            }
                        });
                    }
                }

                @Override
                public void onErrorInternetConnection() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                messageBar.showMessageWithButton(getString(R.string.notWifi), getString(R.string.tryAgain), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        getServicePayment();
                                    }
                                });
                            }
                        });
                    }
                }

                @Override
                public void onFinish() {
                }
            });
        } catch (Exception e) {
            // Handles an exception thrown synchronously while creating the API or starting the
            // request. This branch runs on the calling thread, not through runOnUiThread.
            messageBar.showMessageWithButton(getString(R.string.UnexpectedError), getString(R.string.tryAgain), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getServicePayment();
                }
            });
        }
    }

    /**
     * Needs the inflated view, so it is called only from onCreateView right after inflation.
     */
    private void initialComponentFragment() {
        messageBar = view.findViewById(R.id.messageBar);
        getServicePayment();
    }

    /**
     * Builds the fragment with an empty argument bundle, so onCreate finds arguments but no stored
     * response under its key.
     */
    public static FragmentPaymentServiceInternetPackageStep1 newInstance() {
        Bundle args = new Bundle();
        FragmentPaymentServiceInternetPackageStep1 fragment = new FragmentPaymentServiceInternetPackageStep1();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores the service payment response in the arguments, keyed by its class name.
     */
    public static FragmentPaymentServiceInternetPackageStep1 newInstance(ServicePaymentResponse servicePaymentResponse) {
        Bundle args = new Bundle();
        FragmentPaymentServiceInternetPackageStep1 fragment = new FragmentPaymentServiceInternetPackageStep1();
        args.putParcelable(ServicePaymentResponse.class.getName(), servicePaymentResponse);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sets the button's state texts and the click handler that builds the step 2 request from the
     * spinner and the number field.
     */
    private void setupButton() {
        ButtonWithProgress buttonAdd = view.findViewById(R.id.btnAdd);
        buttonAdd.setStateTextIds(R.string.send, R.string.wait, R.string.send);
        buttonAdd.setCallBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is position 0 when the user has not touched the spinner. The same index
                // picks the adapter row below.
                int indexTypeInternetPackage = spBase.getSelectedItemPosition();
                String strMobile = edtMobile.getText().toString();
                ProfileRepository profileRepository = new ProfileRepository(getActivity());
                // The number is saved before navigating, so it can appear in the recent-number
                // list on later visits.
                profileRepository.saveRecentMobile(strMobile);
                InternetPackageRequestStepPage internetPackageRequestStepPage = new InternetPackageRequestStepPage();
                internetPackageRequestStepPage.setIndexTypeInternetPackage(indexTypeInternetPackage);
                internetPackageRequestStepPage.setMobile(strMobile);

                //TITLE
                InternetPackageData internetPackageData = dynamicAdapter.getItem(indexTypeInternetPackage);
                // Formats the Persian title with the SIM card type name in parentheses. For
                // example, title T and type name P give "T(P)".
                String titleTypeInternetPackage = String.format("%s(%s)", internetPackageData.getPERSIANTITLE(), internetPackageData.getSIMCARDTYPENAME());
                internetPackageRequestStepPage.setTitleTypeInternetPackage(titleTypeInternetPackage);

                //ID SERVICE
                String SID = internetPackageData.getSID();
                internetPackageRequestStepPage.setSID(SID);

                // Shows step 2 in the activity's FrameLayout_Fragment container. Step 2 re-reads
                // the package details from its own storage using indexTypeInternetPackage.
                FragmentNavigator
                        .showFragment(getActivity().getSupportFragmentManager(), FragmentPaymentServiceInternetPackageStep2.newInstance(internetPackageRequestStepPage), R.id.FrameLayout_Fragment);
            }
        });
    }

    /**
     * Wires the clear icon and the recent-numbers link, and prefills the number field from saved
     * numbers.
     */
    private void setupMobileView() {
        ImageView imgCancelMobile = view.findViewById(R.id.cancel);
        TextView txtLastRecentlyMobileRgTR = view.findViewById(R.id.txtLastRecentlyMobileRgTR);
        TextInputLayout textInputLayout = view.findViewById(R.id.textInputLayout);
        edtMobile = view.findViewById(R.id.edtMobile);

        imgCancelMobile.setOnClickListener(onClickListener);
        imgCancelMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtMobile.setText("");
            }
        });
        // The recent-numbers link uses the shared listener, whose non-cancel branch opens the
        // picker.
        txtLastRecentlyMobileRgTR.setOnClickListener(onClickListener);
        ArrayList<String> lastRecentlyMobileList = new ProfileRepository(getActivity()).getRecentMobiles();
        // With no saved numbers, the link is hidden and the field is left unchanged. Otherwise the
        // number at index 0 of the stored list prefills the field.
        if (lastRecentlyMobileList.isEmpty()) {
            txtLastRecentlyMobileRgTR.setVisibility(View.GONE);
        } else {
            txtLastRecentlyMobileRgTR.setVisibility(View.VISIBLE);
            edtMobile.setText(lastRecentlyMobileList.get(0));
        }
    }

    /**
     * Opens a bottom sheet of saved numbers, and choosing one overwrites the number field. An
     * empty list gives a no-data toast, and so does any exception while building or showing the
     * sheet.
     */
    private void setupRecentlyMobile() {
        try {
            ArrayList<String> lastRecentlyMobileList = new ProfileRepository(getActivity()).getRecentMobiles();
            if (lastRecentlyMobileList.isEmpty()) {
                ToastUtil.show(getActivity(), getString(R.string.notData));
                return;
            }
            LastRecentlyMobileBottomSheetDialogFragment lastRecentlyMobileBottomSheetDialogFragment =
                    LastRecentlyMobileBottomSheetDialogFragment.newInstance();
            lastRecentlyMobileBottomSheetDialogFragment.setConfig(new SelectItemBase<String>() {
                @Override
                public void onSelect(String s, int position) {
                    edtMobile.setText(s);
                }
            });
            lastRecentlyMobileBottomSheetDialogFragment.show(getActivity().getSupportFragmentManager(), "");
        } catch (Exception e) {
            ToastUtil.show(getActivity(), getString(R.string.notData));
        }
    }

    /**
     * Runs after the data arrives. The spinner is built before the button so dynamicAdapter and
     * spBase are set when it is clicked, and setupMobileView assigns the edtMobile the button
     * reads. An exception stops the remaining steps with no message shown.
     */
    private void setupView() {
        try {
            clickPaymentCounter();
            spinnerServiceTypeInternetPackage();
            setupButton();
            setupMobileView();
        } catch (Exception e) {
        }
    }

    /**
     * Fills the spinner from the package list inside internetPackageResponse, which must be set
     * beforehand.
     */
    private void spinnerServiceTypeInternetPackage() {
        spBase = view.findViewById(R.id.spBase);
        dynamicAdapter = new InternetPackageSpinnerAdapter(getActivity(), internetPackageResponse.getInternetPackageData());
        spBase.setAdapter(dynamicAdapter);
    }

    /**
     * When a state bundle exists, replaces the response with the saved copy. This runs after
     * onCreateView, so it does not rebuild the spinner.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            internetPackageResponse = savedInstanceState.getParcelable(InternetPackageResponse.class.getName());
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps fields across configuration changes; the view is recreated each time.
        setRetainInstance(true);
        // Reads arguments from either newInstance, using the response class name as the key.
        if (getArguments() != null) {
            internetPackageResponse = getArguments().getParcelable(InternetPackageResponse.class.getName());
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // When a view is already held, returns it instead of inflating again, which avoids a
        // second fetch before onDestroyView clears it.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_payment_service_internet_package_step1, container, false);
            initialComponentFragment();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        view = null;
    }

    /**
     * Stores the response under the same key that onActivityCreated reads.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(InternetPackageResponse.class.getName(), internetPackageResponse);
    }
}
