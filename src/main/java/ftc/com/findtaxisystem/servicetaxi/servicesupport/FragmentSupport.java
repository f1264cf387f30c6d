/*
 * Shows support contacts from the stored app config. A two-column grid lists support items, and
 * tapping one dials that item's phone; two buttons call the main support phone or open its link.
 * The view is inflated and wired once, then reused on later onCreateView calls. Config is read
 * from UserWarehouse when the grid is built and again on each button click.
 */
package ftc.com.findtaxisystem.servicetaxi.servicesupport;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.SelectItemBase;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.DataBase.UserWarehouse;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.Support;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.SupportItem;
import app.helpers.PhoneDialer;
import ftc.com.findtaxisystem.util.UtilFonts;

import java.util.ArrayList;

public class FragmentSupport extends Fragment {
    private View view;
    /**
     * The arguments bundle is empty because the fragment takes no input.
     */
    public static FragmentSupport newInstance() {
        Bundle arguments = new Bundle();
        FragmentSupport fragment = new FragmentSupport();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Because the view is cached, ini runs once per fragment instance, so the adapter and
        // button listeners are not attached a second time when the view is requested again.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_support, container, false);
            ini();
        }
        return view;
    }

    private void ini() {
        UtilFonts.overrideFonts(getActivity(), view, "iran_sans_light.ttf");
        setupRecyclerView();
        AppCompatButton btnContactMobile = view.findViewById(R.id.btnContactMobile);
        AppCompatButton btnContactOnline = view.findViewById(R.id.btnContactOnline);
        btnContactMobile.setOnClickListener(onClickListener);
        btnContactOnline.setOnClickListener(onClickListener);
    }

    private void setupRecyclerView() {
        RecyclerView rvResult = view.findViewById(R.id.rvResult);
        rvResult.setHasFixedSize(true);
        // GridLayoutManager extends LinearLayoutManager, so it fits this variable; 2 is the column
        // count.
        LinearLayoutManager mLinearLayoutManager = new GridLayoutManager(getActivity(), 2);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvResult.setLayoutManager(mLinearLayoutManager);
        rvResult.setItemAnimator(new DefaultItemAnimator());

        ArrayList<SupportItem> supportList = new UserWarehouse(getActivity()).getConfig().getSupportItems();
        rvResult.setAdapter(new SupportServiceAdapter(getActivity(), supportList, supportItemSelectItemBase));
    }

    /**
     * Tapping a grid item dials that item's own phone, not the support phone used by the button.
     */
    SelectItemBase<SupportItem> supportItemSelectItemBase = new SelectItemBase<SupportItem>() {
        @Override
        public void onSelect(SupportItem item, int pos) {
            PhoneDialer.dialNumber(getActivity(), item.getPhone());
        }
    };
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Read on each click, so the buttons use the config as it is stored at that moment.
            Support support = new UserWarehouse(getActivity()).getConfig().getSupport();
            switch (view.getId()) {
                case R.id.btnContactMobile:
                    onCall(support.getPhone());
                    break;
                case R.id.btnContactOnline:
                    contactOnline(support.getLink());
                    break;
            }
        }
    };

    /**
     * Opens the link with whatever app handles ACTION_VIEW for that URI. Any failure, such as no
     * app being able to open it, is swallowed without a message.
     */
    public void contactOnline(String contactId) {
        try {
            Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(contactId));
            startActivity(myIntent);

        } catch (Exception e) {

        }


    }

    public void onCall(String number) {


        PhoneDialer.dialNumber(getActivity(), number);

    }

}
