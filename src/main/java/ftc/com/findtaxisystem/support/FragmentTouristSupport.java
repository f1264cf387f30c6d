/*
 * Shows the support screen for one travel service, chosen by the type passed to newInstance(int).
 * onCreate reads the type from the arguments, onCreateView inflates the support layout and runs
 * ini, and ini lets changeBanner pick a banner image and the support number for the call button
 * from that service's cached config, while the body text always comes from the domestic flight
 * config's about-us value. The view is cached between onCreateView calls and cleared in
 * onDestroyView; the instance itself is retained across configuration changes.
 */
package ftc.com.findtaxisystem.support;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.servicebus.database.BusWarehouse;
import ftc.com.findtaxisystem.serviceflight.domestic.database.FlightWarehouse;
import ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.model.FlightConfigResponse;
import ftc.com.findtaxisystem.serviceflight.international.database.InternationalFlightWarehouse;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.DataBase.UserWarehouse;
import ftc.com.findtaxisystem.servicetrain.database.TrainWarehouse;
import ftc.com.findtaxisystem.servicetrain.model.TrainConfigResponse;
import ftc.com.findtaxisystem.util.DialerUtil;
import ftc.com.findtaxisystem.util.UtilFonts;
import ftc.com.findtaxisystem.view.textviewjustify.TextViewEx;

public class FragmentTouristSupport extends Fragment {

    private static final String INTENT_TYPE = "intent_type";
    public static final int TYPE_DOMESTIC_FLIGHT = 1;
    public static final int TYPE_INTERNATIONAL_FLIGHT = 2;
    public static final int TYPE_TRAIN = 3;
    public static final int TYPE_BUS = 4;
    public static final int TYPE_DOMESTIC_HOTEL = 5;
    public static final int TYPE_INTERNATIONAL_HOTEL = 6;
    public static final int TYPE_TOUR = 7;
    private View view;
    /**
     * Overwritten in onCreate whenever arguments exist, so this default holds only if arguments
     * were never set.
     */
    private int type = TYPE_DOMESTIC_FLIGHT;

    public FragmentTouristSupport() {
        // Required empty public constructor
    }

    public static FragmentTouristSupport newInstance(int type) {

        Bundle args = new Bundle();
        FragmentTouristSupport fragment = new FragmentTouristSupport();
        args.putInt(INTENT_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sets no type, so getInt in onCreate returns 0 and replaces the field's default; 0 matches no
     * case and takes the default branch, showing banner56 with the user config's support phone.
     */
    public static FragmentTouristSupport newInstance() {

        Bundle args = new Bundle();
        FragmentTouristSupport fragment = new FragmentTouristSupport();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance keeps its type across configuration changes.
        setRetainInstance(true);
        if (getArguments() != null)
            type = getArguments().getInt(INTENT_TYPE);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null)
            type = savedInstanceState.getInt(INTENT_TYPE);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(INTENT_TYPE, type);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the cached view makes the next onCreateView inflate and wire a fresh layout;
        // the retained instance outlives its views, so without this the old view would be handed
        // back.
        view = null;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_support, container, false);
            ini();
        }
        return view;
    }

    private void ini() {
        //set font
        UtilFonts.overrideFonts(getActivity(), view, "iran_sans_light.ttf");

        AppCompatButton btnOnline = view.findViewById(R.id.btnContactOnline);
        ImageView imgBanner = view.findViewById(R.id.imgBanner);
        imgBanner.setVisibility(View.VISIBLE);

        changeBanner(imgBanner);

        btnOnline.setVisibility(View.GONE);

        // The body text is the domestic flight about-us text for every type, so this config must
        // be stored even on the train or bus screen.
        FlightWarehouse warehouse = new FlightWarehouse(getActivity());
        FlightConfigResponse config = warehouse.getConfig();

        TextViewEx txtAboutUs = view.findViewById(R.id.txtTitle);

        txtAboutUs.setText(config.getAbout_us());
    }

    /**
     * Each call replaces the button's listener; a missing view or other failure is ignored,
     * leaving the button as it was.
     */
    private void setupCallView(final String mobileNumber) {
        try {
            AppCompatButton btnContactMobile = view.findViewById(R.id.btnContactMobile);
            btnContactMobile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onCall(mobileNumber);
                }
            });
        } catch (Exception ignored) {

        }
    }


    private void changeBanner(ImageView imgBanner) {
        try {
            // Each case sets the banner first and then reads its config, so a missing config keeps
            // that banner while the catch below supplies the user config's phone instead. Example:
            // TYPE_TRAIN with no train config stored shows banner59 and, because getConfig returns
            // null, dials the user support phone.
            switch (type) {

                case TYPE_DOMESTIC_FLIGHT:
                    imgBanner.setImageResource(R.drawable.banner56);
                    FlightWarehouse flightWarehouse = new FlightWarehouse(getActivity());
                    FlightConfigResponse flightConfig = flightWarehouse.getConfig();
                    setupCallView(flightConfig.getSupport().getMobile());
                    break;
                case TYPE_INTERNATIONAL_FLIGHT:
                    imgBanner.setImageResource(R.drawable.banner55);
                    InternationalFlightWarehouse warehouse = new InternationalFlightWarehouse(getActivity());
                    FlightConfigResponse flightInternationalConfig = warehouse.getConfig();
                    setupCallView(flightInternationalConfig.getSupport().getMobile());
                    break;
                case TYPE_TRAIN:
                    imgBanner.setImageResource(R.drawable.banner59);
                    TrainWarehouse wareHouse = new TrainWarehouse(getActivity());
                    TrainConfigResponse trainConfig = wareHouse.getConfig();
                    setupCallView(trainConfig.getSupport().getMobile());
                    break;
                case TYPE_BUS:
                    imgBanner.setImageResource(R.drawable.bus);
                    BusWarehouse busWarehouse = new BusWarehouse(getActivity());
                    setupCallView(busWarehouse.getConfig().getSupport().getMobile());
                    break;
                // Both hotel types set only a banner, so no click listener is attached to the call
                // button here.
                case TYPE_DOMESTIC_HOTEL:
                    imgBanner.setImageResource(R.drawable.banner56);
                    break;
                case TYPE_INTERNATIONAL_HOTEL:
                    imgBanner.setImageResource(R.drawable.banner56);
                    break;
                // Also reached by TYPE_TOUR and by 0, which have no case of their own.
                default:
                    imgBanner.setImageResource(R.drawable.banner56);
                    UserWarehouse userWarehouse = new UserWarehouse(getActivity());
                    setupCallView(userWarehouse.getConfig().getSupport().getPhone());
                    break;
            }
        } catch (Exception e) {
            // This fallback is outside any try, so if the user config also fails the exception
            // leaves changeBanner and ini.
            UserWarehouse userWarehouse = new UserWarehouse(getActivity());
            setupCallView(userWarehouse.getConfig().getSupport().getPhone());
        }
    }

    public void contactOnline(String link) {

        try {
            startActivity(
                    new Intent(Intent.ACTION_VIEW,
                            Uri.parse(link)));
        } catch (Exception ignored) {

        }
    }

    public void onCall(String phone) {
        DialerUtil.call(getActivity(), phone);
    }


}
