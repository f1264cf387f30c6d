/*
 * Shows the sales-phone support screen for flights. onCreateView inflates the shared support
 * layout once and keeps it in a field, so later calls return the same view without running ini
 * again; ini hides the online-contact button, shows the banner, and fills the header, body text
 * and call button from the flight config cached by FlightWarehouse. Tapping the call button passes
 * the configured sale number to DialerUtil.
 */
package ftc.com.findtaxisystem.support;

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
import androidx.fragment.app.Fragment;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.serviceflight.domestic.database.FlightWarehouse;
import ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.model.FlightConfigResponse;
import ftc.com.findtaxisystem.util.DialerUtil;
import ftc.com.findtaxisystem.util.UtilFonts;
import ftc.com.findtaxisystem.view.textviewjustify.TextViewEx;

public class FragmentFlightCallSale extends Fragment {

    private View view;

    public FragmentFlightCallSale() {
        // Required empty public constructor
    }

    /**
     * The arguments bundle is empty; nothing is read from it.
     */
    public static FragmentFlightCallSale newInstance() {

        Bundle args = new Bundle();
        FragmentFlightCallSale fragment = new FragmentFlightCallSale();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No override clears view, so the first inflated view is reused for the life of this
        // instance.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_support, container, false);
            ini();
        }

        return view;
    }

    private void ini() {
        //set font
        UtilFonts.overrideFonts(getActivity(), view, "iran_sans_light.ttf");

        AppCompatButton btnContactPhone = view.findViewById(R.id.btnContactMobile);
        AppCompatButton btnOnline = view.findViewById(R.id.btnContactOnline);
        btnOnline.setVisibility(View.GONE);
        ImageView imgBanner = view.findViewById(R.id.imgBanner);
        imgBanner.setVisibility(View.VISIBLE);

        FlightWarehouse flightWarehouse = new FlightWarehouse(getActivity());
        // A flight config must already be stored, as its support block and buy_phone are read
        // without null checks.
        FlightConfigResponse config = flightWarehouse.getConfig();

        // The number is read once here and captured by the listener, so a config saved later
        // reaches the button only when the view is rebuilt.
        final String phone = config.getSupport().getCallSale();

        TextView txtTitleHeader = view.findViewById(R.id.txtTitleHeader);
        txtTitleHeader.setText(R.string.menuSalePhone);

        TextViewEx txtBuyPhone = view.findViewById(R.id.txtTitle);
        txtBuyPhone.setText(config.getBuy_phone());

        btnContactPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCall(phone);

            }
        });

    }

    public void contactOnline(String link) {

        try {
            // Failures to open the link, such as no app handling it, are swallowed.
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
