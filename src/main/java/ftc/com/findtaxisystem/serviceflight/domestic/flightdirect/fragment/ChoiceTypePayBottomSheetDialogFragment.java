/*
 * A bottom sheet that shows the order amount and lets the user choose between gateway payment and
 * wallet payment. newInstance stores the price in the arguments, and onCreate reads it into
 * finalPrice on a retained instance. onCreateView inflates the layout and calls ini, which sets
 * the title, shows gateway mode first and switches modes when the radio selection changes. Wallet
 * mode loads the profile credit through ProfileRepository, shows it with the amount coloured, and
 * compares it with the price to pick the button label and action.
 */
package ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.data.profile.ProfileRepository;
import ftc.com.findtaxisystem.baseapp.model.GetProfileResult;
import app.helpers.PriceFormatter;
import ftc.com.findtaxisystem.util.ToastUtil;
import ftc.com.findtaxisystem.view.Button360;

public class ChoiceTypePayBottomSheetDialogFragment extends BottomSheetDialogFragment {

    /**
     * Key used for both the fragment arguments and the saved instance state.
     */
    private static final String INTENT_FINAL_PRICE = "INTENT_FINAL_PRICE";
    private String finalPrice;
    private View view;

    public static ChoiceTypePayBottomSheetDialogFragment newInstance(String finalPrice) {
        Bundle args = new Bundle();
        ChoiceTypePayBottomSheetDialogFragment fragment = new ChoiceTypePayBottomSheetDialogFragment();
        args.putString(INTENT_FINAL_PRICE, finalPrice);
        fragment.setArguments(args);
        return fragment;
    }


    private void ini() {
        setupPayType();
    }


    /**
     * Gateway mode hides the credit line and labels the button "pay now".
     */
    @SuppressLint("ResourceType")
    private void setupPayByGetWay() {
        try {
            AppCompatTextView tvAccountStatus = view.findViewById(R.id.tv_status_account);
            tvAccountStatus.setVisibility(View.GONE);

            Button360 btnDone = view.findViewById(R.id.btn_done);
            btnDone.setText(R.string.payNow);
            btnDone.setBackgroundColor(R.color.colorAccent);
            btnDone.setCallBack(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

        } catch (Exception e) {
        }
    }


    /**
     * Any exception, such as a missing profile, leaves the views as they were.
     */
    @SuppressLint("ResourceType")
    private void setupPayByWallet() {
        try {
            GetProfileResult profile = new ProfileRepository(getActivity()).getProfile();

            AppCompatTextView tvAccountStatus = view.findViewById(R.id.tv_status_account);
            Button360 btnDone = view.findViewById(R.id.btn_done);

            String intro = getString(R.string.txt_credit_user);
            String unit = getString(R.string.unit);
            String creditFormat = PriceFormatter.format(profile.getCredit());

            // The message is intro, space, amount, space, unit. The colour span runs from the end
            // of intro to the first occurrence of unit. For example, a 6-character intro and the
            // amount "1,000" give a span over indexes 6 to 13: the space, the amount and the space
            // after it.
            String messageCredit = String.format("%s %s %s", intro, creditFormat, unit);

            int start = messageCredit.indexOf(unit);
            Spannable wordtoSpan = new SpannableString(messageCredit);
            wordtoSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)), intro.length(), start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            tvAccountStatus.setText(wordtoSpan);

            final View.OnClickListener listenerPayByWallet;

            tvAccountStatus.setVisibility(View.VISIBLE);

            // With enough credit the button reads "pay now". Otherwise it reads "close" and a tap
            // only shows the no-credit toast.
            boolean hasCredit = hasValidWallet(profile.getCredit());

            if (hasCredit) {
                btnDone.setBackgroundColor(R.color.colorAccent);
                btnDone.setText(R.string.payNow);

                listenerPayByWallet = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                };

            } else {

                btnDone.setBackgroundColor(R.color.div_color_quality_high);
                btnDone.setText(R.string.close);
                listenerPayByWallet = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ToastUtil.show(getActivity(), getString(R.string.user_not_credit));
                    }
                };
            }
            btnDone.setCallBack(listenerPayByWallet);

        } catch (Exception e) {
        }
    }

    /**
     * Both strings are normalized with PriceFormatter and parsed as long values. The result is
     * true only when the price is at most the credit, so an equal amount counts as enough. For
     * example, a price of 50000 against a credit of 40000 gives false, and any parse failure also
     * gives false.
     */
    private boolean hasValidWallet(String credit) {

        boolean hasCredit = false;

        try {
            long finalPriceNumber = Long.parseLong(PriceFormatter.normalize(finalPrice));
            long creditNumber = Long.parseLong(PriceFormatter.normalize(credit));

            if (finalPriceNumber <= creditNumber) {
                hasCredit = true;
            }
        } catch (Exception e) {
            hasCredit = false;
        }

        return hasCredit;
    }

    private void setupPayType() {

        AppCompatTextView tvTitle = view.findViewById(R.id.tv_title);
        // The title reads as order amount, colon, formatted price, then unit.
        String titleText = String.format("%s:%s %s", getString(R.string.order_amount), PriceFormatter.format(finalPrice), getString(R.string.unit));
        tvTitle.setText(titleText);

        RadioGroup radioGroup = view.findViewById(R.id.rg);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_pay_by_credit) {
                    setupPayByWallet();
                } else {
                    setupPayByGetWay();
                }
            }
        });

        // Gateway mode is applied directly because the listener only reacts to later changes in
        // the radio selection.
        setupPayByGetWay();
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When state was saved, its price replaces the one from the arguments, defaulting to an
        // empty string if the key is missing.
        if (savedInstanceState != null) {
            finalPrice = savedInstanceState.getString(INTENT_FINAL_PRICE, "");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance keeps its fields across configuration changes; the view is
        // released in onDestroyView and inflated again by onCreateView.
        setRetainInstance(true);
        // An empty string is used when the argument is missing, and hasValidWallet then treats the
        // wallet as insufficient.
        if (getArguments() != null) {
            finalPrice = getArguments().getString(INTENT_FINAL_PRICE, "");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated and set up whenever no view is held. The view is released in onDestroyView.
        if (view == null) {
            view = inflater.inflate(R.layout.buttomsheet_choice_pay_type, container, false);
            ini();
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the reference makes the next onCreateView inflate and set up a fresh view.
        view = null;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The price is saved so that onActivityCreated can restore it.
        outState.putString(INTENT_FINAL_PRICE, finalPrice);
    }
}
