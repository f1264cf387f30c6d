/*
 * Shows the support items from the app config in a vertical list and dials an item's phone number
 * when its row is tapped. onCreateView inflates the layout once per view lifecycle, and
 * setupRecyclerView builds the list and its adapter. The adapter calls back into
 * supportItemSelectItemBase on taps, and onResume sets this screen's toolbar title.
 */
package ftc.com.findtaxisystem.support.ms;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.SelectItemBase;
import preferences.AppPreferences;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.SupportItem;
import ftc.com.findtaxisystem.support.SupportActivity;
import ftc.com.findtaxisystem.support.adapter.SupportServiceAdapter;
import ftc.com.findtaxisystem.util.DialerUtil;

import java.util.ArrayList;

public class FragmentSupportStep2 extends Fragment {

    private View view;


    /**
     * Receives taps from SupportServiceAdapter; only the tapped item's getPhone value is used, and
     * the position is ignored.
     */
    private SelectItemBase<SupportItem> supportItemSelectItemBase = new SelectItemBase<SupportItem>() {
        @Override
        public void onSelect(SupportItem item, int pos) {

            DialerUtil.dial(getActivity(), item.getPhone());

        }
    };



    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            switch (view.getId()) {

                default:
                    break;
            }
        }
    };


    private void ini() {
        setupRecyclerView();

    }

    public static FragmentSupportStep2 newInstance() {

        Bundle args = new Bundle();

        FragmentSupportStep2 fragment = new FragmentSupportStep2();
        fragment.setArguments(args);
        return fragment;
    }

    private void setupRecyclerView() {
        RecyclerView rlv = this.view.findViewById(R.id.rlvMain);
        rlv.setHasFixedSize(true);
        // A GridLayoutManager with one column laid out vertically puts one row on each line, the
        // same as a vertical list.
        LinearLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rlv.setLayoutManager(layoutManager);
        rlv.setItemAnimator(new DefaultItemAnimator());

        // Items are read from config once, when the view is built; later config changes show only
        // after the view is recreated.
        ArrayList<SupportItem> jobDriverItems = new AppPreferences(getActivity()).getConfig().getSupportItems();

        // The adapter holds this list by reference and uses the activity as context for strings,
        // colours and image loading.
        SupportServiceAdapter adapter = new SupportServiceAdapter(getActivity(), jobDriverItems, supportItemSelectItemBase);
        rlv.setAdapter(adapter);
    }

    /**
     * If the host is not a SupportActivity the cast fails and the exception is ignored, leaving
     * the title as it was.
     */
    private void setupTitle() {
        try {
            ((SupportActivity) getActivity()).setToolbarTitle(R.string.rsihu);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment instance survives configuration changes while onDestroyView still drops the
        // view, so the list is rebuilt for each new view.
        setRetainInstance(true);
        getArguments();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated once per view lifecycle and reused on later calls until it is
        // destroyed, so the RecyclerView and adapter are set up once per view.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_support_step2, container, false);
            ini();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setupTitle();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling the view lets the next onCreateView inflate the layout and set up the list
        // again.
        view = null;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

    }

}
