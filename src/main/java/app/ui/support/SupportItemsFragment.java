/*
 * Shows a single-column vertical list of support contacts taken from the saved app config, and
 * dials an entry's phone number when it is selected. The list is built each time the view is
 * inflated. The instance is retained across configuration changes, and rootView is cleared in
 * onDestroyView so a new view is built for the new activity. On every resume it sets the toolbar
 * title when the host is a SupportActivity.
 */
package app.ui.support;

import app.helpers.PhoneDialer;
import preferences.AppPreferences;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ftc.com.findtaxisystem.baseapp.model.SelectItemBase;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.SupportItem;
import ftc.com.findtaxisystem.support.SupportActivity;

import java.util.ArrayList;

import ftc.com.findtaxisystem.servicetaxi.servicesupport.SupportServiceAdapter;

public class SupportItemsFragment extends Fragment
{
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
            default:
                return;
            }
        }
    };

    /**
     * The adapter reports selections through onSelect, which casts the item to SupportItem, so the
     * adapter must hand back SupportItem objects or the cast throws.
     */
    private final SelectItemBase itemListener = new SelectItemBase() {
        public void onItemSelected(SupportItem item, int position) {
            // Dials using the fragment's current activity and the selected entry's phone.
            PhoneDialer.dialNumber(SupportItemsFragment.this.getActivity(), item.getPhone());
        }

        @Override
        public void onSelect(Object selected, int position) {
            onItemSelected((SupportItem) selected, position);
        }
    };

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private View rootView;

    private void setupViews() {
        setupRecycler();
    }

    /**
     * Attaches an empty argument bundle; no arguments are read.
     */
    public static SupportItemsFragment newInstance() {
        Bundle args = new Bundle();
        SupportItemsFragment fragment = new SupportItemsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void setupRecycler() {
        RecyclerView rv = this.rootView.findViewById(2131362627);
        rv.setHasFixedSize(true);
        // A span count of 1 makes the grid a plain one-column list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 1);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rv.setLayoutManager(gridLayoutManager);
        rv.setItemAnimator(new DefaultItemAnimator());
        // Items are read from the stored config each time the view is built, so a config saved
        // earlier shows on the next inflation.
        ArrayList<SupportItem> junctions = (new AppPreferences(getActivity())).getConfig()
                .getSupportItems();

        SupportServiceAdapter adapter = new SupportServiceAdapter(getActivity(), junctions, this.itemListener);
        rv.setAdapter(adapter);
    }

    /**
     * Any failure is swallowed, such as a ClassCastException when the host is not a
     * SupportActivity, so the title is simply left unchanged.
     */
    private void showToolbarTitle() {
        try {
            ((SupportActivity)getActivity())
                    .setToolbarTitle(2131952228);
        } catch (Exception exception) {
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        Bundle args = getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once per view lifecycle and released in onDestroyView, so the list is
        // set up again against the current activity.
        if (this.rootView == null) {

            this.rootView = inflater.inflate(2131558639, container, false);

            setupViews();
        }
        return this.rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        showToolbarTitle();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the view makes the next onCreateView inflate and bind again, instead of
        // returning a view tied to the old activity.
        this.rootView = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }
}
