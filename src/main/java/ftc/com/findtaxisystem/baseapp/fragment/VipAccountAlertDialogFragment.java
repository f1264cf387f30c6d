/*
 * Bottom sheet that advertises the paid package and, until a trial has started, a free trial,
 * filling the price and trial length from ProfileRepository. Neither button buys anything itself:
 * buy reports true to onFinishResult and the trial button reports true to onFinishResultTrial, so
 * the caller performs the action. Both setters should be called before the sheet is shown. As with
 * the subscribe sheet, the instance is retained and the inflated view is reused on later
 * onCreateView calls.
 */
package ftc.com.findtaxisystem.baseapp.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.data.profile.ProfileRepository;
import ftc.com.findtaxisystem.baseapp.model.GetProfileResult;
import ftc.com.findtaxisystem.baseapp.model.OnFinishResult;
import app.helpers.PriceFormatter;
import ftc.com.findtaxisystem.view.Button360;

public class VipAccountAlertDialogFragment extends BottomSheetDialogFragment {
    /**
     * Cached inflated view; filled once, when it is first inflated.
     */
    private View view;


    /**
     * Invoked with true when buy is tapped; set through setOnFinishResult.
     */
    private OnFinishResult onFinishResult;
    /**
     * Invoked with true when the free-trial button is tapped; set through setOnFinishResultTrial.
     */
    private OnFinishResult onFinishResultTrial;

    public static VipAccountAlertDialogFragment newInstance() {

        Bundle args = new Bundle();

        VipAccountAlertDialogFragment fragment = new VipAccountAlertDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void initial() {

        setupViewDetail();

    }

    @SuppressLint({"ResourceAsColor", "ResourceType"})
    private void setupViewDetail() {
        // Reads the profile once when the view is first inflated, so later changes are not
        // reflected while the view is reused.
        GetProfileResult car = new ProfileRepository(getActivity()).getProfile();

        LinearLayout layoutTrial = view.findViewById(R.id.layout_free_trial);

        AppCompatTextView monthPriceTV = view.findViewById(R.id.tv_price);
        monthPriceTV.setText(PriceFormatter.format(car.getPackageCost()));


        Button360 btnSubscribe = view.findViewById(R.id.btn_subscribe);
        btnSubscribe.setBackgroundColor(R.color.primary_color);
        btnSubscribe.setText(R.string.buy);
        btnSubscribe.setCallBack(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onFinishResult.onDialogResult(true);

            }
        });
        // An already started trial hides the whole trial section with GONE; otherwise the trial
        // button and day count are filled.
        boolean packageStatusStartTrial = car.isStartedPackageStatusTrial();

        if (packageStatusStartTrial) {
            layoutTrial.setVisibility(View.GONE);
        } else {
            layoutTrial.setVisibility(View.VISIBLE);
            Button360 btnSubscribeTrial = view.findViewById(R.id.action_btn);
            btnSubscribeTrial.setBackgroundColor(R.color.label_clickable);
            btnSubscribeTrial.setText(R.string.try_free);
            btnSubscribeTrial.setCallBack(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    onFinishResultTrial.onDialogResult(true);

                }
            });
            AppCompatTextView tv_day = view.findViewById(R.id.tv_day);
            // Day count followed by the day string; for example, a trial of 7 days gives "7" plus
            // a space and that string.
            tv_day.setText(String.format("%s %s", car.getPackageTrialDays(), getString(R.string.day)));
        }

    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);


    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Same reuse as the subscribe sheet: inflate and fill once, and later only detach the
        // cached view from its previous parent.
        if (view == null) {
            view = inflater.inflate(R.layout.dialog_vip_account_alert, container, false);

            initial();
        } else if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }


        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);


    }


    /**
     * Receives the buy tap; must be set before the user can tap buy.
     */
    public void setOnFinishResult(OnFinishResult onFinishResult) {
        this.onFinishResult = onFinishResult;
    }

    /**
     * Receives the free-trial tap; it is needed only when the trial section is shown.
     */
    public void setOnFinishResultTrial(OnFinishResult onFinishResultTrial) {
        this.onFinishResultTrial = onFinishResultTrial;
    }
}
