/*
 * Shows one taxi service (a CheckTaxi) in a bottom sheet and reports the user's choice back
 * through a SelectItemBase listener. newInstance packs the taxi and its list position into the
 * arguments, and onCreate reads them back. onSaveInstanceState writes the same two values under
 * the same keys, and onActivityCreated takes them again from there. onCreateView inflates the
 * layout and setupInfo fills it from the taxi; tapping the request button hands the taxi and
 * position to the listener and dismisses the sheet. The listener is held only in a field, so it
 * has to be set through the setter on the instance before the button is tapped.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.data.profile.ProfileRepository;
import ftc.com.findtaxisystem.baseapp.model.GetProfileResult;
import ftc.com.findtaxisystem.baseapp.model.SelectItemBase;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.AdsResponse;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.CheckTaxi;
import app.helpers.ImageLoader;
import ftc.com.findtaxisystem.view.Button360;

public class RequestTaxiBottomSheetDialogFragment extends BottomSheetDialogFragment {

    /**
     * Receives the taxi and position when the request button is tapped; it is set only through the
     * setter and is never read from the arguments or from saved state.
     */
    private SelectItemBase<CheckTaxi> taxiStatusSelectItemRequestDirectListener;
    private CheckTaxi taxiService;
    private View view;
    /**
     * Index the caller supplied along with the taxi; it is handed back unchanged to the listener
     * so the caller can find its own item.
     */
    private int position;


    /**
     * Any exception while filling the views is swallowed here, so a missing view or a null taxi
     * stops the filling part way and leaves the remaining views as inflated instead of crashing.
     */
    private void initialize(View view) {
        try {
            setupInfo();
        } catch (Exception e) {

        }
    }

    /**
     * Shows the request button and hides the lock image only when a stored profile exists and its
     * package status is true; a null profile is treated the same as a false status.
     */
    private void lockRequestTaxi(AppCompatTextView btnRequest, AppCompatImageView imgLock) {
        try {
            ProfileRepository repository = new ProfileRepository(getActivity());
            GetProfileResult profile = repository.getProfile();
            if (profile != null && profile.getPackageStatus()) {
                btnRequest.setVisibility(View.VISIBLE);
                imgLock.setVisibility(View.INVISIBLE);
            } else {
                btnRequest.setVisibility(View.INVISIBLE);
                imgLock.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Keys are the CheckTaxi class name and "position", the same keys that onCreate,
     * onSaveInstanceState and onActivityCreated read and write.
     */
    public static RequestTaxiBottomSheetDialogFragment newInstance(CheckTaxi taxi, int position) {
        Bundle bundle = new Bundle();
        RequestTaxiBottomSheetDialogFragment fragment = new RequestTaxiBottomSheetDialogFragment();
        bundle.putParcelable(CheckTaxi.class.getName(), taxi);
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Same as the other factory, but it also stores the AdsResponse under its class name in the
     * arguments.
     */
    public static RequestTaxiBottomSheetDialogFragment newInstance(CheckTaxi taxi, int position, AdsResponse imageNavHeader) {
        Bundle bundle = new Bundle();
        RequestTaxiBottomSheetDialogFragment fragment = new RequestTaxiBottomSheetDialogFragment();
        bundle.putParcelable(CheckTaxi.class.getName(), taxi);
        bundle.putParcelable(AdsResponse.class.getName(), imageNavHeader);
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void setupInfo() {
        ImageView ivExampleImage = this.view.findViewById(R.id.imgIcon);
        TextView tvNameCompany = this.view.findViewById(R.id.tvTitle);
        TextView tvInfoSubTitle = this.view.findViewById(R.id.tvInfoSubTitle);
        TextView tvInfo = this.view.findViewById(R.id.tvDesc);
        TextView tvSubInfo = this.view.findViewById(R.id.tvSubInfo);
        TextView tvPrice = this.view.findViewById(R.id.tvPrice);
        AppCompatRatingBar tvServiceRating = this.view.findViewById(R.id.tvServiceRating);
        Button360 btnRequest = this.view.findViewById(R.id.btnRequest);

        ImageLoader.loadImage(getActivity(), this.taxiService.getImg(), ivExampleImage, R.drawable.bg_logo);
        tvNameCompany.setText(this.taxiService.getNameF());
        // A reserve value of 1 shows the subtitle and labels the button by type: 1 gives the
        // personal label and any other value the business label. Otherwise the subtitle is removed
        // and the button reads the direct-request label followed by the service name.
        if (this.taxiService.getReserve() == 1) {
            tvInfoSubTitle.setVisibility(View.VISIBLE);

            btnRequest.setText(this.taxiService.getType() == 1 ? R.string.label_request_personal_taxi : R.string.label_request_business_taxi);
        } else {
            tvInfoSubTitle.setVisibility(View.GONE);

            btnRequest.setText(String.format("%s %s", getString(R.string.title_request_item_direct), this.taxiService.getNameF()));
        }

        btnRequest.setCallBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // taxiService and position are read when the tap happens, not when the listener is
                // attached.
                taxiStatusSelectItemRequestDirectListener.onSelect(taxiService, position);
                dismiss();
            }
        });

        // A zero or negative rating hides the bar entirely; for example, a rating of 3.5 shows
        // three and a half of five stars.
        if (this.taxiService.getRating() <= 0) {
            tvServiceRating.setVisibility(View.GONE);
        } else {
            tvServiceRating.setVisibility(View.VISIBLE);
            tvServiceRating.setNumStars(5);
            tvServiceRating.setRating(this.taxiService.getRating());
        }

        final String price;
        // The exact string "-9999" acts as a marker that replaces the price with a fixed label;
        // the length check always passes for that string.
        if (this.taxiService.getServicePrice() != null && this.taxiService.getServicePrice().length() > 2 && this.taxiService.getServicePrice().contentEquals("-9999")) {
            price = "دو مقصده ندارد";
        } else {
            // Price strings longer than two characters get the unit label with padding spaces
            // around it; for example, "12000" gets the padded form and "50" the unpadded one.
            price = this.taxiService.getServicePrice() != null && this.taxiService.getServicePrice().length() > 2 ? String.format("%s %s", this.taxiService.getServicePrice(), " تومان ") : String.format("%s %s", this.taxiService.getServicePrice(), "تومان");
        }

        tvPrice.setText(price);
        tvInfo.setText(this.taxiService.getDesc());
        tvSubInfo.setText(this.taxiService.getDurationText());
    }


    private void unLockRequestTaxi(AppCompatTextView btnRequest, AppCompatImageView imgLock) {
        try {
            btnRequest.setVisibility(View.VISIBLE);
            imgLock.setVisibility(View.INVISIBLE);
        } catch (Exception ex) {

        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Saved state is applied before super and overrides what onCreate took from the arguments;
        // without saved state the argument values stay in place.
        if (savedInstanceState != null) {
            taxiService = savedInstanceState.getParcelable(CheckTaxi.class.getName());
            position = savedInstanceState.getInt("position");
        }

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance keeps the listener and the fields across configuration changes;
        // the view is inflated again for each new dialog.
        setRetainInstance(true);

        if (getArguments() != null) {
            taxiService = getArguments().getParcelable(CheckTaxi.class.getName());
            position = getArguments().getInt("position");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated and filled once per view lifecycle. onDestroyView clears it, so
        // the retained instance inflates a fresh view for each new dialog.
        if (this.view == null) {
            this.view = inflater.inflate(R.layout.item_request_taxi, container, false);
            initialize(this.view);
        }

        return this.view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.view = null;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        if (outState != null) {
            // Uses the same keys as the arguments so that onActivityCreated can read the values
            // back after recreation.
            outState.putParcelable(CheckTaxi.class.getName(), taxiService);
            outState.putInt("position", position);
        }

        super.onSaveInstanceState(outState);
    }


    /**
     * Must be called before the request button is tapped, because the click handler calls this
     * listener without a null check.
     */
    public void setTaxiStatusSelectItemRequestDirectListener(SelectItemBase<CheckTaxi> taxiStatusSelectItemRequestDirectListener) {
        this.taxiStatusSelectItemRequestDirectListener = taxiStatusSelectItemRequestDirectListener;
    }
}
