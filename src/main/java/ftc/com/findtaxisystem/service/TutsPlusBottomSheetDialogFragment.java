/*
 * A bottom sheet that shows one taxi service's icon, name, price and minimum time, with a button
 * that opens that service's app or its store page. The CheckTaxi and position come from
 * newInstance arguments, are written out in onSaveInstanceState and read back in
 * onActivityCreated. onCreateView reads the arguments again and fills the views from them. While
 * building the view it also passes the service's getNameE and two LatLng values to
 * NewTaxiController.setDataImp.
 */
package ftc.com.findtaxisystem.service;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import ftc.com.findtaxisystem.Controller.CheckTaxi;
import ftc.com.findtaxisystem.Controller.NewTaxiController;
import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.Util.UtilFonts;

public class TutsPlusBottomSheetDialogFragment extends BottomSheetDialogFragment {
    private Button btnSearchTaxi;
    private CheckTaxi taxiService;
    private int position;
    private ImageView imgIcon;
    private TextView tvTitle;
    private TextView tvMinTime;
    private TextView tvMinPrice;

    /**
     * The CheckTaxi class name and "position" are the bundle keys; onSaveInstanceState,
     * onActivityCreated and onCreateView read and write them with the same keys, so they must stay
     * in step.
     */
    public static TutsPlusBottomSheetDialogFragment newInstance(CheckTaxi taxiService, int position) {
        Bundle args = new Bundle();
        TutsPlusBottomSheetDialogFragment fragment = new TutsPlusBottomSheetDialogFragment();
        args.putParcelable(CheckTaxi.class.getName(), taxiService);
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance survives configuration changes with its fields intact, and onCreate
        // is not called again for it.
        setRetainInstance(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            outState.putParcelable(CheckTaxi.class.getName(), taxiService);
            outState.putInt("position", position);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // This runs after onCreateView, so restored values replace the fields but do not refresh
        // views that have already been filled.
        if (savedInstanceState != null) {
            taxiService = savedInstanceState.getParcelable(CheckTaxi.class.getName());
            position = savedInstanceState.getInt("position");
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.content_bottom_sheet_final, container, false);

        // Without arguments, taxiService keeps whatever value it had, null for a fresh instance,
        // and ini would then dereference it.
        if (getArguments() != null) {
            taxiService = getArguments().getParcelable(CheckTaxi.class.getName());
            position = getArguments().getInt("position");
        }
        ini(view);
        return view;
    }

    /**
     * The font override covers the whole inflated tree. The view lookups must come before
     * setDataInfo, which writes into those fields.
     */
    private void ini(View view) {
        UtilFonts.overrideFonts(getActivity(), view, "iransans_bold.ttf");

        imgIcon = (ImageView) view.findViewById(R.id.imgIcon);
        tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        tvMinTime = (TextView) view.findViewById(R.id.tvMinTime);
        tvMinPrice = (TextView) view.findViewById(R.id.tvMinPrice);
        btnSearchTaxi = (Button) view.findViewById(R.id.btnSearchTaxi);

        setDataInfo(taxiService);
        NewTaxiController tc = new NewTaxiController(TutsPlusBottomSheetDialogFragment.this.getActivity());
        // Runs as soon as the sheet's view is built, before any button tap.
        tc.setDataImp(taxiService.getNameE(),taxiService.getLatLng1(),taxiService.getLatLng2());

        btnSearchTaxi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String packageN = taxiService.getPackageName();
                // getLaunchIntentForPackage returns null when the package is not installed or has
                // no launcher entry, and that leads to the store branch.
                Intent i = TutsPlusBottomSheetDialogFragment.this.getActivity().getPackageManager().getLaunchIntentForPackage(packageN);
                if (i != null) {
                    i.addCategory(Intent.CATEGORY_LAUNCHER);
                    TutsPlusBottomSheetDialogFragment.this.startActivity(i);
                } else {
                    try {
                        // A market URI needs a store app to handle it; without one,
                        // ActivityNotFoundException falls back to the web store page for the same
                        // package id.
                        TutsPlusBottomSheetDialogFragment.this.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + packageN)));
                    } catch (ActivityNotFoundException anfe) {
                        TutsPlusBottomSheetDialogFragment.this.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=" + packageN)));
                    }

                }


            }
        });
    }

    /**
     * Picasso loads the image asynchronously into imgIcon. The price is shown as the raw value
     * followed by a fixed currency suffix, so a price of 12000 shows as 12000 followed by that
     * suffix and a trailing space.
     */
    private void setDataInfo(CheckTaxi taxiService) {
        Picasso.with(getActivity()).load(taxiService.getImg()).into(imgIcon);
        tvTitle.setText(taxiService.getNameF());
        tvMinPrice.setText(taxiService.getServicePrice() + " تومان ");
        tvMinTime.setText(taxiService.getServiceMinTimeDuration());
    }
}
