/*
 * Shows one taxi or delivery service's details in a bottom sheet and lets the user either open
 * that service's own app (or its store page) or book it inside this app. The newInstance methods
 * pack a CheckTaxi, a position and an optional AdsResponse into the arguments, and onCreate reads
 * them back. onCreateView builds every view from taxiService, so it must be non-null by then.
 * Booking picks one of three activities using nameE and the static service flags from
 * UserWarehouse's config. If the matching warehouse has nothing stored for that service, a sign-in
 * dialog is shown first, and its callback then opens the same activity. onActivityResult dismisses
 * the sheet and shows FragmentRunningService when a booking activity returns the codes it expects.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.squareup.picasso.Picasso;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.Controller.ServicesTaxiController;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.DataBase.UserWarehouse;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.AdsResponse;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.CheckTaxi;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.ServicesItem;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.otherservice.Controller.OtherServiceWarehouse;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.otherservice.MainActivityOtherService;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.otherservice.OtherServiceSignInDialog;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.otherservice.Presenter.OnFinishResult;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.Controller.SnappWarehouse;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.MainActivitySnapp;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.SnapSingInDialog;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.Controller.Tap30Warehouse;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.MainActivityTap30;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.Tap30SignInDialog;
import ftc.com.findtaxisystem.util.UtilFonts;
import ftc.com.findtaxisystem.util.UtilFragment;

/**
 * item detail information about taxi service
 * request the service by opening its app, or book it directly
 * send data to the ServicesTaxiController
 */
public class RequestCreditDetailBottomSheetDialogFragment extends BottomSheetDialogFragment {
    private TextView tvTitle, tvDesc, tvMinTime, tvMinPrice;
    private ImageView imgIcon;
    private AppCompatRatingBar rbTaxi;
    private AppCompatButton btnBookingTaxi, btnRequestTaxi;
    /**
     * The service being shown and booked. ini and setDataInfo dereference it directly, so a
     * fragment created without arguments fails when its view is built.
     */
    private CheckTaxi taxiService;
    /**
     * Kept in arguments and saved state under the key "position". It reads as 0 when the key is
     * absent.
     */
    private int position;
    /**
     * Stays null when the two-argument newInstance was used, because getParcelable finds no entry
     * under the AdsResponse key.
     */
    private AdsResponse adsResponse;

    /**
     * Leaves out the AdsResponse entry, so onCreate sets adsResponse to null.
     */
    public static RequestCreditDetailBottomSheetDialogFragment newInstance(CheckTaxi taxiService, int position) {
        Bundle args = new Bundle();
        RequestCreditDetailBottomSheetDialogFragment fragment = new RequestCreditDetailBottomSheetDialogFragment();
        args.putParcelable(CheckTaxi.class.getName(), taxiService);
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Parcelables are keyed by their class names and the int by "position". onCreate,
     * onSaveInstanceState and onActivityCreated use the same keys, so all four places must change
     * together.
     */
    public static RequestCreditDetailBottomSheetDialogFragment newInstance(CheckTaxi taxiService, int position, AdsResponse adsResponse) {
        Bundle args = new Bundle();
        RequestCreditDetailBottomSheetDialogFragment fragment = new RequestCreditDetailBottomSheetDialogFragment();
        args.putParcelable(CheckTaxi.class.getName(), taxiService);
        args.putParcelable(AdsResponse.class.getName(), adsResponse);
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this fragment instance across configuration changes, so its fields survive without
        // being read again from arguments.
        setRetainInstance(true);
        if (getArguments() != null) {
            taxiService = getArguments().getParcelable(CheckTaxi.class.getName());
            position = getArguments().getInt("position");
            adsResponse = getArguments().getParcelable(AdsResponse.class.getName());
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        if (outState != null) {
            outState.putParcelable(CheckTaxi.class.getName(), taxiService);
            outState.putParcelable(AdsResponse.class.getName(), adsResponse);
            outState.putInt("position", position);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // This runs after onCreateView, so the views already show the argument values. Values
        // restored here only affect later clicks and results. On first creation savedInstanceState
        // is null and the argument values stay.
        if (savedInstanceState != null) {
            taxiService = savedInstanceState.getParcelable(CheckTaxi.class.getName());
            adsResponse = savedInstanceState.getParcelable(AdsResponse.class.getName());
            position = savedInstanceState.getInt("position");
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.content_bottom_sheet_final, container, false);
        ini(v);
        return v;
    }

    private void ini(View v) {
        // Fonts are overridden on the whole inflated tree before any view is looked up or filled.
        UtilFonts.overrideFonts(getActivity(), v, "iran_sans_light.ttf");
        imgIcon = v.findViewById(R.id.imgIcon);
        tvTitle = v.findViewById(R.id.tvTitle);
        TextView txtDirectBooking = v.findViewById(R.id.txtDirectBooking);
        tvDesc = v.findViewById(R.id.tvDesc);
        tvMinTime = v.findViewById(R.id.tvMinTime);
        tvMinPrice = v.findViewById(R.id.tvMinPrice);
        rbTaxi = v.findViewById(R.id.rbTaxi);
        btnBookingTaxi = v.findViewById(R.id.btnBookingTaxi);
        btnRequestTaxi = v.findViewById(R.id.btnRequestTaxi);
        // The request button is always wired. The booking button gets the listener only when
        // reserve is 1.
        btnRequestTaxi.setOnClickListener(onClickListener);
        // setDataInfo sets the booking button's visibility from nameE, but the reserve check below
        // runs afterwards and decides the final state. For example, reserve 0 hides the button
        // even for a name that setDataInfo made visible.
        setDataInfo(taxiService);
        if (taxiService.getReserve() == 1) {
            txtDirectBooking.setVisibility(View.VISIBLE);
            btnBookingTaxi.setVisibility(View.VISIBLE);
            btnBookingTaxi.setOnClickListener(onClickListener);
            // Type 1 gets the taxi label; every other type gets the delivery label.
            if (taxiService.getType() == 1)
                btnBookingTaxi.setText(R.string.requestTaxi);
            else
                btnBookingTaxi.setText(R.string.requestDeliveryMan);
        } else {
            txtDirectBooking.setVisibility(View.GONE);
            btnBookingTaxi.setVisibility(View.GONE);
        }
        // A new ServicesTaxiController, built on the host activity, is given the service name and
        // both coordinate values each time the view is created.
        ServicesTaxiController imp = new ServicesTaxiController(getActivity());
        imp.setDataImp(taxiService.getNameE(), taxiService.getLatLng1(), taxiService.getLatLng2());
    }

    private void setDataInfo(CheckTaxi taxi) {
        // Picasso loads the image asynchronously into imgIcon, so the icon can appear after the
        // rest of the sheet.
        Picasso.get().load(taxi.getImg()).into(imgIcon);
        tvTitle.setText(taxi.getNameF());
        // The button label is the loginTo string, a space, then the service's nameF.
        String txtLoginBt = getString(R.string.loginTo) + " " + taxi.getNameF();
        btnRequestTaxi.setText(txtLoginBt);

        if (taxi.getNameE().contentEquals("tap33") || taxi.getNameE().contentEquals("snapp"))
            btnBookingTaxi.setVisibility(View.VISIBLE);
        else
            btnBookingTaxi.setVisibility(View.GONE);

        // A rating of zero or below hides the bar. A positive rating is drawn on a bar fixed at
        // five stars.
        if (taxi.getRating() <= 0)
            rbTaxi.setVisibility(View.GONE);
        else {
            rbTaxi.setVisibility(View.VISIBLE);
            rbTaxi.setNumStars(5);
            rbTaxi.setRating(taxi.getRating());
        }
        tvDesc.setText(taxi.getDesc());
        // The price is followed by a fixed suffix written as Unicode escapes.
        tvMinPrice.setText(taxi.getServicePrice() + " \u062a\u0648\u0645\u0627\u0646 ");
        tvMinTime.setText(taxi.getDurationText());
    }

    /**
     * One listener serves both buttons and tells them apart by view id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btnRequestTaxi:
                    String packageName = taxiService.getPackageName();
                    // getLaunchIntentForPackage returns null when the package is not installed or
                    // has no launcher activity. That case falls through to the store links.
                    Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(packageName);
                    if (intent != null) {
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        startActivity(intent);
                    } else {
                        try {
                            // The market: link needs a store app to handle it. If none does,
                            // startActivity throws ActivityNotFoundException and the web store
                            // address is opened instead.
                            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
                            startActivity(intent);
                        } catch (ActivityNotFoundException anfe) {
                            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName));
                            startActivity(intent);
                        }
                    }
                    break;
                case R.id.btnBookingTaxi:
                    // The ad data is attached before taxiService is put into any intent extra, so
                    // whichever activity starts receives it, possibly as null.
                    taxiService.setAdsResponse(adsResponse);
                    // Index 0 of the static service flags gates the "tap33" branch and index 1
                    // gates the "snapp" branch. With flags {0,1} and nameE "tap33", control falls
                    // to the last branch and looks the name up as a generic service.
                    int[] staticService = new UserWarehouse(getActivity()).getConfig().getStaticService();
                    if (staticService[0] == 1 && taxiService.getNameE().contentEquals("tap33")) {
                        Tap30Warehouse imp = new Tap30Warehouse(getActivity());
                        // With no stored login, the sign-in dialog's onFinishDialog callback opens
                        // the activity later. Otherwise it opens now with request code 10001,
                        // which onActivityResult matches.
                        if (imp.getLoginResponseTap30() == null) {
                            Tap30SignInDialog dialog = new Tap30SignInDialog(getActivity());
                            dialog.setCallBack(onFinishDialog);
                            dialog.show();
                        } else {
                            Intent intent1 = new Intent(getActivity(), MainActivityTap30.class);
                            intent1.putExtra(CheckTaxi.class.getName(), taxiService);
                            startActivityForResult(intent1, 10001);
                        }
                    } else if (staticService[1] == 1 && taxiService.getNameE().contentEquals("snapp")) {
                        SnappWarehouse imp = new SnappWarehouse(getActivity());
                        if (imp.getLoginResponseSnapp() == null) {
                            SnapSingInDialog dialog = new SnapSingInDialog(getActivity());
                            dialog.setCallBack(onFinishDialog);
                            dialog.show();
                        } else {
                            Intent intent1 = new Intent(getActivity(), MainActivitySnapp.class);
                            intent1.putExtra(CheckTaxi.class.getName(), taxiService);
                            startActivityForResult(intent1, 10002);
                        }
                    } else {
                        UserWarehouse warehouse = new UserWarehouse(getActivity());
                        ServicesItem servicesItem = warehouse.getServiceByName(taxiService.getNameE());
                        // A name with no ServicesItem in UserWarehouse makes the click do nothing.
                        if (servicesItem != null) {
                            OtherServiceWarehouse serviceWarehouse = new OtherServiceWarehouse(getActivity());
                            // With no stored info for this name, the dialog gets the ServicesItem
                            // and, through onFinishDialog, later opens the activity with code
                            // 10003.
                            if (serviceWarehouse.getServiceInfoByName(taxiService.getNameE()) == null) {
                                OtherServiceSignInDialog dialog = new OtherServiceSignInDialog(getActivity(), servicesItem);
                                dialog.setCallBack(onFinishDialog);
                                dialog.show();
                            } else {
                                Intent intent1 = new Intent(getActivity(), MainActivityOtherService.class);
                                intent1.putExtra(CheckTaxi.class.getName(), taxiService);
                                startActivityForResult(intent1, 10003);
                            }
                        }
                    }
                    break;
            }
        }
    };
    /**
     * Chooses the screen by nameE and the static service flags, using the same activity and
     * request code as the matching booking branch.
     */
    private OnFinishResult onFinishDialog = new OnFinishResult() {
        @Override
        public void onDialogResult(Boolean success) {
            // The flags are read again from config when the dialog finishes rather than kept from
            // the click. Branch order differs from the click handler, but only one of the name
            // checks can match.
            int[] staticService = new UserWarehouse(getActivity()).getConfig().getStaticService();
            if (staticService[1] == 1 && taxiService.getNameE().contentEquals("snapp")) {
                Intent intent = new Intent(getActivity(), MainActivitySnapp.class);
                intent.putExtra(CheckTaxi.class.getName(), taxiService);
                startActivityForResult(intent, 10002);
            } else if (staticService[0] == 1 && taxiService.getNameE().contentEquals("tap33")) {
                Intent intent = new Intent(getActivity(), MainActivityTap30.class);
                intent.putExtra(CheckTaxi.class.getName(), taxiService);
                startActivityForResult(intent, 10001);
            } else {
                Intent intent = new Intent(getActivity(), MainActivityOtherService.class);
                intent.putExtra(CheckTaxi.class.getName(), taxiService);
                startActivityForResult(intent, 10003);
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Boolean hasNewPrice = false;
        // For codes 10001 and 10002, the result code must equal the request code. Any other
        // result, such as a cancel, leaves the sheet open and unchanged.
        if (requestCode == 10001 && resultCode == 10001) {
            Bundle bundle = data.getExtras();
            // HAS_NEW_PRICE reads as false when the extra is absent, because getBoolean defaults
            // to false.
            hasNewPrice = bundle.getBoolean("HAS_NEW_PRICE");
            // show arrive taxi for start service
            dismiss();
            // The sheet is dismissed first, then FragmentRunningService receives the result code
            // and the price flag and replaces the content of frameLayoutChild in the activity's
            // fragment manager.
            Fragment fragment = FragmentRunningService.newInstance(resultCode, hasNewPrice);
            UtilFragment.changeFragment(getActivity().getSupportFragmentManager(), fragment, R.id.frameLayoutChild);
        } else if (requestCode == 10002 && resultCode == 10002) {
            Bundle bundle = data.getExtras();
            hasNewPrice = bundle.getBoolean("HAS_NEW_PRICE");
            dismiss();
            // show arrive taxi for start service
            Fragment fragment = FragmentRunningService.newInstance(resultCode, hasNewPrice);
            UtilFragment.changeFragment(getActivity().getSupportFragmentManager(), fragment, R.id.frameLayoutChild);
        } else if (requestCode == 10003 && data != null && data.hasExtra("otherService")) {
            Bundle bundle = data.getExtras();
            hasNewPrice = bundle.getBoolean("HAS_NEW_PRICE");
            String otherService = bundle.getString("otherService");
            String otherServicePersian = bundle.getString("otherServicePersian");
            dismiss();
            // show arrive taxi for start service
            Fragment fragment = FragmentRunningService.newInstance(otherService, otherServicePersian, hasNewPrice);
            UtilFragment.changeFragment(getActivity().getSupportFragmentManager(), fragment, R.id.frameLayoutChild);
        }
    }

}
