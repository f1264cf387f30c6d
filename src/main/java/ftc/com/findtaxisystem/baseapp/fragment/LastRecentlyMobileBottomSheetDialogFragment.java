/*
 * Shows recently used mobile numbers, read from ProfileRepository, as a vertical RecyclerView in a
 * bottom sheet. Tapping a row forwards the number and its position to the listener set through
 * setConfig and then closes the sheet. The view is inflated once and reused across retained
 * instances, and it is detached from its old parent before it is returned.
 */
package ftc.com.findtaxisystem.baseapp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.data.profile.ProfileRepository;
import ftc.com.findtaxisystem.baseapp.adapter.LastRecentlyMobileAdapter;
import ftc.com.findtaxisystem.baseapp.model.SelectItemBase;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.adapter.DividerItemDecoration;

import java.util.ArrayList;

public class LastRecentlyMobileBottomSheetDialogFragment extends BottomSheetDialogFragment {

    private RecyclerView           rvResult;

    private View view;

    public LastRecentlyMobileBottomSheetDialogFragment() {
        // Required empty public constructor
    }



    /**
     * Sets the prompt title and then builds the list; both depend on the view being inflated
     * first.
     */
    private void ini() {

        AppCompatTextView msg = view.findViewById(R.id.tv_title);
        msg.setText(R.string.app_please_mobile_select);
        setupRecyclerView();
    }

    public static LastRecentlyMobileBottomSheetDialogFragment newInstance() {
        Bundle args = new Bundle();
        LastRecentlyMobileBottomSheetDialogFragment fragment = new LastRecentlyMobileBottomSheetDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }






    /**
     * Each stored number becomes one row, with a divider between rows; for example, three stored
     * numbers give three rows and two dividers between them. The list is read once, so numbers
     * added later appear only in a newly built view. An empty list leaves an empty list view. Any
     * exception hides the list.
     */
    private void setupRecyclerView() {
        try {
            rvResult = view.findViewById(R.id.rv_mobile_last);
            rvResult.setHasFixedSize(true);

            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            mLayoutManager.setOrientation(RecyclerView.VERTICAL);
            rvResult.setLayoutManager(mLayoutManager);
            rvResult.setItemAnimator(new DefaultItemAnimator());
            rvResult.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));


            ArrayList<String>           listInfo=new ProfileRepository(getActivity()).getRecentMobiles();
            LastRecentlyMobileAdapter domesticPassengerInfoAdapter = new LastRecentlyMobileAdapter(getActivity(), listInfo, domesticPassengerInfoSelectItemBase);

            rvResult.setAdapter(domesticPassengerInfoAdapter);

        } catch (Exception e) {
            rvResult.setVisibility(View.GONE);
        }



    }



    /**
     * Forwards the selection before dismissing, so the host receives the number while the sheet
     * still exists; the listener is called with no null check and must be set before a row can be
     * tapped.
     */
    private SelectItemBase<String> domesticPassengerInfoSelectItemBase = new SelectItemBase<String>() {
        @Override
        public void onSelect(String data, int position) {
            SelectItemListener.onSelect(data, position);
            dismiss();
        }
    };


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the listener and the cached view across configuration
        // changes.
        setRetainInstance(true);
        if (getArguments() != null) {

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The cached view is reused, so the list is not rebuilt; a view still attached to an old
        // container is detached, because re-adding a view that has a parent throws.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_dialog_last_recently_mobile, container, false);
            ini();
        } else if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    private SelectItemBase<String> SelectItemListener;

    /**
     * Stores the listener in a field only, so after the system recreates the fragment it must be
     * set again.
     */
    public void setConfig(SelectItemBase<String> selectItemListener) {
        this.SelectItemListener = selectItemListener;
    }
}
