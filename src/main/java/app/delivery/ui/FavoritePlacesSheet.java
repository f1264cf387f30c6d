/*
 * Lists the user's saved favorite places in a full-height bottom sheet. After the RecyclerView and
 * its adapter are built, the list is filled from the profile stored on the device by
 * UserProfileStore, without a network request. Selecting a row forwards it to the listener given
 * through setListener. Removing a row asks the server to delete the place and drops the row at
 * once; on success it broadcasts a profile change and closes the sheet. When the dialog is shown,
 * its sheet is stretched to the screen height and expanded.
 */
package app.delivery.ui;

import app.helpers.ToastHelper;
import app.helpers2.BroadcastSender;
import app.storage.UserProfileStore;
import user.network.UserApi;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.BaseFavoritePlace;
import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.baseapp.model.NetworkCallbacks;
import ftc.com.findtaxisystem.baseapp.model.SelectItemHelper;
import ftc.com.findtaxisystem.baseapp.model.SelectItemListener;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.adapter.DividerItemDecoration;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.adapter.FavoritePlaceAdapter;

import java.util.ArrayList;

public class FavoritePlacesSheet extends BottomSheetDialogFragment {
    private View rootView;
    private RecyclerView recyclerView;
    /**
     * Created in setupRecyclerView and used by loadFavorites and the row callbacks. If that setup
     * throws before creating it, it stays null and loadFavorites fails inside its own try.
     */
    private FavoritePlaceAdapter favoriteAdapter;
    /**
     * Receives onSelectItem for a tapped place and is called without a null check, so it must be
     * set before the user taps a row.
     */
    private SelectItemListener listener;

    public static FavoritePlacesSheet newInstance(){
        Bundle args = new Bundle();
        FavoritePlacesSheet fragment = new FavoritePlacesSheet();
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(SelectItemListener listener){
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once per instance. setTransparentWindow can run here because
        // DialogFragment creates the dialog before it asks for the content view.
        if(rootView==null){
            rootView = inflater.inflate(R.layout.favorite_places_sheet, container, false);
            setTransparentWindow();
            setupContent();
        }
        return rootView;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The sheet's container view only exists once the dialog is shown, so resizing waits for
        // the show event.
        dialog.setOnShowListener(this::onDialogShow);
        return dialog;
    }

    private void setTransparentWindow(){
        try {
            // Any failure, such as a missing window, is ignored and the default background stays.
            requireDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        } catch (Exception e) {}
    }

    private void onDialogShow(DialogInterface dialogInterface){
        BottomSheetDialog sheet = (BottomSheetDialog) dialogInterface;
        expandSheet(sheet);
    }

    // Stretches the sheet to the full screen height and opens it expanded
    private void expandSheet(BottomSheetDialog sheet){
        // design_bottom_sheet is the container that BottomSheetDialog wraps the content in; its
        // behavior controls the expanded state.
        FrameLayout bottomSheet = sheet.findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(bottomSheet);
        ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
        int height = getScreenHeight();
        if (layoutParams != null) {
            // Takes whatever heightPixels the default display reports; for example, 2340 makes the
            // sheet 2340 pixels tall.
            layoutParams.height = height;
        }
        bottomSheet.setLayoutParams(layoutParams);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    private int getScreenHeight(){
        DisplayMetrics displayMetrics = new DisplayMetrics();
        requireActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    private void setupContent(){
        setupCloseButton();
        setupRecyclerView();
        // loadFavorites runs last because it fills favoriteAdapter, which setupRecyclerView
        // creates.
        loadFavorites();
    }

    private void setupCloseButton(){
        AppCompatImageView close = rootView.findViewById(R.id.close);
        close.setOnClickListener(this::onCloseClick);
    }

    private void onCloseClick(View view){
        dismiss();
    }

    private void setupRecyclerView(){

        try {
            recyclerView = rootView.findViewById(R.id.item_recyclerview);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setHasFixedSize(true);
            LinearLayoutManager recyclerViewLayoutManager = new LinearLayoutManager(getActivity());
            recyclerViewLayoutManager.setOrientation(RecyclerView.VERTICAL);
            recyclerView.setLayoutManager(recyclerViewLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.addItemDecoration(new DividerItemDecoration(requireActivity() , RecyclerView.VERTICAL));

            favoriteAdapter = new FavoritePlaceAdapter(getActivity(), new ArrayList<BaseFavoritePlace>(), new SelectItemListener() {
                @Override
                public void onAddItem(Object item, int position) {
                    // Additions are handed to SelectItemHelper.addItem; this sheet adds no rows
                    // itself.
                    SelectItemHelper.addItem(this,item,position);
                }

                @Override
                public void onRemoveItem(Object item, int position) {
                    removeFavorite((BaseFavoritePlace) item, position);
                }

                @Override
                public void onSelectItem(Object favoritePlace, int position) {
                    selectFavorite((BaseFavoritePlace)favoritePlace, position);
                }

                private void removeFavorite(BaseFavoritePlace favoritePlace , int position){
                    // The delete request is only started here, and the row is removed at once
                    // without waiting for the reply. position must still be the place's current
                    // index in the adapter.
                    deleteFavorite(favoritePlace);
                    favoriteAdapter.removeAt(position);
                }
                private void selectFavorite(BaseFavoritePlace favoritePlace , int position){
                    listener.onSelectItem(favoritePlace,position);
                }
            });
            recyclerView.setAdapter(favoriteAdapter);
        } catch ( Exception e){
            // If any setup step throws, the list is hidden.
            recyclerView.setVisibility(View.GONE);
        }
    }

    private void loadFavorites(){
        try {
            // Reads the favorites held in the stored profile. If the profile is missing, the call
            // throws and the catch leaves the list empty.
            ArrayList<BaseFavoritePlace> favoritePlace = new UserProfileStore(getActivity()).getProfile().getFavorite();

            // A null or empty list leaves the adapter with the empty list it was created with.
            if(favoritePlace!=null && favoritePlace.size()>0){
                favoriteAdapter.showFavorites(favoritePlace);
            }

        } catch (Exception e){

        }
    }

    private void deleteFavorite(BaseFavoritePlace favoritePlace){
        try {
            // Deletes by placeId, using a callback typed to Boolean.
            new UserApi(requireActivity()).deleteFavoritePlace(favoritePlace.getPlaceId(), new BaseResponseNetwork<Boolean>() {
                @Override
                public void onError(String error) {
                    if(getActivity()!=null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Only an error text equal to "401" is acted on: the stored
                                // session is cleared and the host activity finished. Any other
                                // error text is ignored, and the row removed earlier stays out of
                                // the list.
                                if(error.contentEquals(String.valueOf(401))) {
                                    ToastHelper.showToast(getActivity(), getString(R.string.not_authenticated));
                                    new UserProfileStore(getActivity()).clearSession();
                                    getActivity().finish();
                                }
                            }
                        });
                    }
                }

                @Override
                public void onErrorInternetConnection() {
                    if(getActivity()!=null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastHelper.showToast(getActivity() , getString(R.string.no_access_to_internet));
                            }
                        });
                    }
                }

                @Override
                public void onExpireToken() {
                    NetworkCallbacks.notifyFinish(this);
                }

                @Override
                public void onFinish() {

                }

                @Override
                public void onNoData(String message) {
                    NetworkCallbacks.notifyErrorMessage(this , message);
                }

                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(Boolean a) {
                    if(getActivity()!=null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // On success the profile change is broadcast, a toast confirms,
                                // and the sheet closes; the Boolean value itself is not checked.
                                BroadcastSender.sendChangeProfile(getActivity());
                                ToastHelper.showToast(getActivity(), getString(R.string.place_remove_from_favorite));
                                FavoritePlacesSheet.this.dismiss();
                            }
                        });
                    }
                }
            });
        } catch (Exception e){

        }
    }
}
