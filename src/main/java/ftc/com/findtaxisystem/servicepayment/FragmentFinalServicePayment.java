/*
 * Builds a payment form at runtime from the params of a ServicePayment and submits the entered
 * values as JSON. createDialogDynamic adds one field per param, followed by a continue button,
 * into layoutDynamic. Every field writes its current value into objectHashMap under its tag.
 * getParamsJsonString turns that map into an object with name_english and a params array of
 * tag/value pairs. runService sends the JSON through ServicePaymentApi, reports progress and
 * errors on messageBar or in a toast, and on success opens
 * FinalPaymentServiceBottomSheetDialogFragment with the response.
 */
package ftc.com.findtaxisystem.servicepayment;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.baseapp.model.SelectItemBase;
import ftc.com.findtaxisystem.servicepayment.adapter.BaseParamSpinnerAdapter;
import ftc.com.findtaxisystem.servicepayment.api.ServicePaymentApi;
import ftc.com.findtaxisystem.servicepayment.model.BaseParam;
import ftc.com.findtaxisystem.servicepayment.model.RunServicePaymentResponseData;
import ftc.com.findtaxisystem.servicepayment.model.ServiceParam;
import ftc.com.findtaxisystem.servicepayment.model.ServicePayment;
import ftc.com.findtaxisystem.util.UtilFonts;
import ftc.com.findtaxisystem.util.UtilPrice;
import ftc.com.findtaxisystem.util.UtilToast;
import ftc.com.findtaxisystem.view.ServiceCostEditText;
import ftc.com.findtaxisystem.view.ServiceEditText;
import ftc.com.findtaxisystem.view.ServiceSpinner;
import ftc.com.findtaxisystem.view.msgbar.MessageBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentFinalServicePayment extends Fragment {

    private View view;
    /**
     * Comes from the arguments or the saved state and must be set before the form is built,
     * because createDialogDynamic reads its params.
     */
    private ServicePayment servicePayment;
    private ServicePaymentApi servicesPaymentController;
    private LinearLayout layoutDynamic;
    /**
     * Maps each field tag to its current value. Every field puts its tag when it is created, so
     * duplicate tags share one entry and the last write wins. The map outlives the view because
     * the instance is retained.
     */
    private HashMap<String, String> objectHashMap = new HashMap<>();
    /**
     * Hidden until a request starts; runService uses it for the loading and error states.
     */
    private MessageBar messageBar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is retained so its fields survive a configuration change. The view is
        // rebuilt for each new activity.
        setRetainInstance(true);
        if (getArguments() != null) {
            servicePayment = getArguments().getParcelable(ServicePayment.class.getName());

        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A saved state replaces the value read from the arguments in onCreate.
        if (savedInstanceState != null) {
            servicePayment = savedInstanceState.getParcelable(ServicePayment.class.getName());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (outState != null) outState.putParcelable(ServicePayment.class.getName(), servicePayment);
        super.onSaveInstanceState(outState);
    }

    public static FragmentFinalServicePayment newInstance(ServicePayment servicePayment) {
        Bundle args = new Bundle();
        FragmentFinalServicePayment fragment = new FragmentFinalServicePayment();
        args.putParcelable(ServicePayment.class.getName(), servicePayment);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (view == null) {
            // The form is inflated and built once per view lifecycle. The view is dropped in
            // onDestroyView so a new activity gets fields built with its own context.
            view = inflater.inflate(R.layout.fragment_final_payment, container, false);
            // This must run after view is assigned, because initialComponentFragment looks up
            // children on view.
            initialComponentFragment();
        }
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing view makes the next onCreateView rebuild the form. The rebuild puts every tag
        // back into objectHashMap at its starting value, so earlier input is not kept.
        view = null;
    }

    private void initialComponentFragment() {
        UtilFonts.overrideFonts(getActivity(), view, "iran_sans_light.ttf");
        // The same API instance is used by runService and by the cancel action on the loading bar.
        servicesPaymentController = new ServicePaymentApi(getActivity());

        setupMessageBar();
        layoutDynamic = view.findViewById(R.id.layoutDynamic);
        createDialogDynamic();
    }

    private void setupMessageBar() {
        messageBar = view.findViewById(R.id.messageBar);
        messageBar.hide();
    }


    private void createDialogDynamic() {
        try {
            // A null params list, or any param that throws, stops the loop in the catch below; the
            // rest of the fields and the continue button are then never added.
            ArrayList<ServiceParam> params = servicePayment.getParams();
            for (int i = 0; i < params.size(); i++) {
                // Inside the loop this local holds the current param and hides the field of the
                // same name.
                ServiceParam servicePayment = params.get(i);
                // The cost case is tested first, because the plain "edit" test below would also
                // match it. For example, type "edit" with typekey "cost" gets the formatted cost
                // field, and typekey "text" gets a plain field. A param of any other type adds no
                // field and no map entry.
                if (servicePayment.getType().contentEquals("edit") && servicePayment.getTypekey().contentEquals("cost")) {
                    addEditTextCost(servicePayment.getTag(), servicePayment.getHint(), servicePayment.getCurrency(), servicePayment.getTypekey());
                } else if (servicePayment.getType().contentEquals("edit")) {
                    addEditText(servicePayment.getTag(), servicePayment.getHint(), servicePayment.getTypekey());
                } else if (servicePayment.getType().contentEquals("spinner") || servicePayment.getType().contentEquals("list")) {
                    ArrayList<BaseParam> list = servicePayment.getValue();
                    addSpinner(servicePayment.getTag(), servicePayment.getHint(), list);
                }
            }
            // The button is added last, so it sits below every generated field.
            addButton(1234, getString(R.string._continue));

        } catch (Exception e) {
            String message = e.getMessage();
        }

    }

    /**
     * Creates a full-width button tinted colorAccent with white text; a click submits the form
     * through runService.
     */
    private void addButton(int id, String title) {
        AppCompatButton button = new AppCompatButton(getActivity());
        LinearLayout.LayoutParams param =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

        button.setLayoutParams(param);
        button.setId(id);
        button.setText(title);

        button.setTextColor(Color.WHITE);
        ViewCompat.setBackgroundTintList(button,
                ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
        UtilFonts.overrideFonts(getActivity(), button, "iran_sans_light.ttf");

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runService();
            }
        });


        layoutDynamic.addView(button);
    }

    /**
     * The typekey is passed as the input type. The tag starts as "", so an untouched field blocks
     * submission in getParamsJsonString.
     */
    private void addEditText(final String tag, String hint, String inputType) {
        final ServiceEditText customView = new ServiceEditText(getActivity());
        LinearLayout.LayoutParams param =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

        customView.setLayoutParams(param);
        customView.setConfig(hint, inputType);
        objectHashMap.put(tag, "");
        customView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The raw text is stored on every change, including an empty string when the field
                // is cleared.
                objectHashMap.put(tag, s.toString());
            }
        });
        layoutDynamic.addView(customView);
    }

    /**
     * The watcher reformats the text as it changes and stores the value without commas.
     */
    private void addEditTextCost(final String tag, String hint, String currency, String inputType) {
        final ServiceCostEditText customView = new ServiceCostEditText(getActivity());
        LinearLayout.LayoutParams param =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

        customView.setLayoutParams(param);
        customView.setConfig(hint, inputType, currency);

        objectHashMap.put(tag, "");
        customView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The comparison with current stops a loop: after the formatted text is set, it
                // equals current, so a repeated call changes nothing. The watcher is detached
                // while writing, and the cursor is moved to the end of the new text.
                if (!s.toString().equals(customView.current)) {
                    customView.edtCost.removeTextChangedListener(this);
                    String cleanString = UtilPrice.getFinalPrice(s.toString());
                    customView.current = cleanString;
                    customView.edtCost.setText(cleanString);
                    customView.edtCost.setSelection(cleanString.length());
                    customView.edtCost.addTextChangedListener(this);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every comma is removed before the value is stored; for example, "1,250,000" is
                // stored as "1250000".
                String cleanString = s.toString().replace(",", "");
                objectHashMap.put(tag, cleanString);
            }
        });
        layoutDynamic.addView(customView);
    }

    /**
     * Shows the given list in a spinner and stores the value of the selected item under the tag.
     */
    private void addSpinner(final String tag, final String hint, ArrayList<BaseParam> list) {
        final ServiceSpinner customView = new ServiceSpinner(getActivity());
        LinearLayout.LayoutParams param =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

        customView.setLayoutParams(param);
        BaseParamSpinnerAdapter adapter = new BaseParamSpinnerAdapter(getActivity(), list);
        customView.setConfig(hint);
        customView.setAdapter(adapter, new SelectItemBase<BaseParam>() {
            @Override
            public void onSelect(BaseParam item, int position) {
                objectHashMap.put(tag, item.getValue());
            }
        });
        // The first item's value is stored at once, so a spinner that is never touched still
        // counts as filled. An empty list throws here, and createDialogDynamic's catch ends the
        // form build.
        objectHashMap.put(tag, list.get(0).getValue());
        layoutDynamic.addView(customView);

    }


    /**
     * Returns null if any tag's value is null or empty, or if building the JSON throws; runService
     * treats null as missing input. The pairs follow HashMap iteration order, not the order of the
     * form.
     */
    private String getParamsJsonString() {
        String result = null;
        try {

            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            for (Map.Entry<String, String> entry : objectHashMap.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (value == null || value.length() == 0) {
                    return null;
                }
                JSONObject object = new JSONObject();
                object.put("tag", key);
                object.put("value", value);
                jsonArray.put(object);
            }
            // name_english tells the server which service the params belong to.
            jsonObject.put("name_english", servicePayment.getName_english());
            jsonObject.put("params", jsonArray);

            result = jsonObject.toString();
        } catch (Exception e) {

        }
        return result;
    }

    private void runService() {


        String paramsJsonString = getParamsJsonString();
        // With missing input, nothing is sent; the user only sees a toast.
        if (paramsJsonString == null) {
            UtilToast.Toast(getActivity(), getString(R.string.msgErrorEnterData));
            return;
        }
        // Each callback checks that the activity still exists and then updates views on the UI
        // thread.
        servicesPaymentController.runServicePayment(paramsJsonString, new BaseResponseNetwork<RunServicePaymentResponseData>() {
            @Override
            public void onStart() {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Cancelling aborts the request and closes the whole host activity,
                            // not just this form.
                            messageBar.showLoading("animation_atm.json", getString(R.string.gettingServiceInfo), getString(R.string.cancel), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    servicesPaymentController.cancel();
                                    getActivity().finish();
                                }
                            });
                        }
                    });
                }
            }

            @Override
            public void onFinish() {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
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
                            // Retry calls runService again, which re-reads the current field
                            // values before sending.
                            messageBar.showError(getString(R.string.errInternetConnectivity), getString(R.string.reTry), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    runService();
                                }
                            });
                        }
                    });
                }
            }

            @Override
            public void onSuccess(final RunServicePaymentResponseData object) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The sheet is made non-cancelable, so only its own buttons can close
                            // it.
                            messageBar.hide();
                            FinalPaymentServiceBottomSheetDialogFragment finalPaymentServiceBottomSheetDialogFragment =
                                    FinalPaymentServiceBottomSheetDialogFragment.newInstance(object);
                            finalPaymentServiceBottomSheetDialogFragment.setCancelable(false);
                            finalPaymentServiceBottomSheetDialogFragment.show(getActivity().getSupportFragmentManager(), "");

                        }
                    });
                }
            }

            @Override
            public void onError(final String msg) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A server error hides the bar and shows the returned message as a
                            // toast; the form stays filled in for another attempt.
                            messageBar.hide();
                            UtilToast.Toast(getActivity(), msg);
                        }
                    });
                }
            }
        });
    }

}
