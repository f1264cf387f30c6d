/*
 * Shows a menu of three payment service cards (service charge, internet package, bill); tapping a
 * card replaces the contents of the host activity's FrameLayout_Fragment container with that
 * service's fragment through FragmentNavigator. The view is inflated and its listeners bound once
 * per view lifetime: onCreateView builds it only when the field is null, and onDestroyView resets
 * it. The instance is retained across configuration changes, so only the view field has to be
 * rebuilt.
 */
package ftc.com.findtaxisystem.servicepayment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.util.FragmentNavigator;

public class FragmentMasterServicePaymentSelectItem extends Fragment {
    /**
     * Root of the current view, or null between onDestroyView and the next onCreateView; the null
     * check gates inflation and listener binding.
     */
    private View view;

    /**
     * Binds each service card to the fragment it opens
     */
    private void ini() {
        // Init view Card view
        final CardView cardViewPackageInternet = view.findViewById(R.id.CardView_Internet_Package);
        // The lookups depend on these ids being in the inflated layout; a missing id gives null
        // and the following setOnClickListener throws.
        final CardView cardViewPaymentCharge = view.findViewById(R.id.CardView_Payment_Service_Charge);
        final CardView cardViewPaymentBill = view.findViewById(R.id.CardView_Payment_Bill);

        // Each listener calls getActivity() when clicked, so it relies on the fragment still being
        // attached to an activity at that moment.
        cardViewPaymentCharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // replaceFragment swaps the selection menu out of the same container the activity
                // first filled, so the chosen service takes its place.
                FragmentNavigator.replaceFragment(
                        getActivity().getSupportFragmentManager(),
                        FragmentPaymentServiceCharge.newInstance(),
                        R.id.FrameLayout_Fragment
                );
            }
        });

        cardViewPackageInternet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentNavigator.replaceFragment(
                        getActivity().getSupportFragmentManager(),
                        FragmentPaymentServiceInternetPackageStep1.newInstance(),
                        R.id.FrameLayout_Fragment
                );
            }
        });

        cardViewPaymentBill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentNavigator.replaceFragment(
                        getActivity().getSupportFragmentManager(),
                        FragmentPaymentServiceBill.newInstance(),
                        R.id.FrameLayout_Fragment
                );
            }
        });
    }


    /**
     * New instance of the class FragmentMasterServicePaymentSelectItem
     *
     * @return FragmentMasterServicePaymentSelectItem
     */
    public static FragmentMasterServicePaymentSelectItem newInstance() {
        // The Bundle is empty; it only gives the fragment an arguments object.
        Bundle args = new Bundle();
        FragmentMasterServicePaymentSelectItem fragment = new FragmentMasterServicePaymentSelectItem();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance survives configuration changes; its view is cleared in
        // onDestroyView so onCreateView inflates a fresh one.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate and bind listeners once per view. The view is cleared in onDestroyView, so each
        // new view is bound exactly once.
        if (view == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            view = inflater.inflate(R.layout.fragment_master_service_payment_select_item, container, false);
            ini();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the reference makes the next onCreateView inflate a view for the new container
        // instead of returning one that belonged to the destroyed hierarchy.
        view = null;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

}
