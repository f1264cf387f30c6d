/*
 * Shows a bottom sheet for saving a map point as a favorite place. When the view is built, the
 * close button, progress bar and form are wired up, and a reverse address lookup for the point
 * starts that fills the name field with the first address returned. On submit, a place is
 * assembled from the form and either the stored place's coordinates or the picked location, then
 * sent through UserApi. On success it is passed to the listener given through setListener. Each UI
 * change made from a network callback is posted with runOnUiThread and dropped when the fragment
 * has no activity.
 */
package app.delivery.ui;

import app.delivery.TaxiApiClient;
import app.helpers.ToastHelper;
import user.network.UserApi;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.AddFavoritePlaceRequest;
import ftc.com.findtaxisystem.baseapp.model.AddFavoritePlaceResponse;
import ftc.com.findtaxisystem.baseapp.model.BaseFavoritePlace;
import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.baseapp.model.NetworkCallbacks;
import ftc.com.findtaxisystem.baseapp.model.SelectItemListener;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.LocationItemRequest;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.LocationListRequest;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.LocationListResponse;
import ftc.com.findtaxisystem.view.ButtonWithProgress;

import java.util.ArrayList;

public class AddFavoritePlaceSheet extends BottomSheetDialogFragment {
    /**
     * Root of the inflated layout, non-null only between onCreateView and onDestroyView; the
     * address lookup callback reads the name field through it.
     */
    private View rootView;
    /**
     * The point to save and look up: read from the arguments in onCreate, used by loadAddress, and
     * used by submitForm when favoritePlace is null.
     */
    private LatLng location;
    /**
     * When set, its name pre-fills the form and its lat/lng strings are sent in place of location.
     */
    private BaseFavoritePlace favoritePlace;
    /**
     * Receives onAddItem after a successful save and is called without a null check, so
     * setListener must run before a save can succeed.
     */
    private SelectItemListener listener;
    private ButtonWithProgress submitButton;
    private ProgressBar progressBar;

    /**
     * Stores only the location, under the LatLng class name that onCreate reads back.
     * favoritePlace therefore stays null unless the arguments also hold a BaseFavoritePlace under
     * its own class name.
     */
    public static AddFavoritePlaceSheet newInstance(LatLng location){
        Bundle args = new Bundle();
        AddFavoritePlaceSheet fragment = new AddFavoritePlaceSheet();
        args.putParcelable(LatLng.class.getName() , location);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(SelectItemListener listener){
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes, so location and favoritePlace
        // survive. The view is rebuilt for each new dialog.
        setRetainInstance(true);
        if(getArguments()!=null){
            location = getArguments().getParcelable(LatLng.class.getName());
            favoritePlace = getArguments().getParcelable(BaseFavoritePlace.class.getName());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is cleared in onDestroyView, so each new dialog gets a fresh view tree and
        // setupViews, including the address lookup, runs for it.
        if(rootView==null){
            rootView = inflater.inflate(R.layout.add_favorite_place_layout, container, false);
            setupViews();
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
    }

    /**
     * setupProgressBar runs before loadAddress because the lookup's start and finish callbacks
     * toggle progressBar.
     */
    private void setupViews() {
        setupCloseButton();
        setupProgressBar();
        setupForm();
        loadAddress();
    }

    private void setupCloseButton(){
        AppCompatImageView close = rootView.findViewById(R.id.close);
        close.setOnClickListener(this::onCloseClick);
    }

    private void setupProgressBar(){
        progressBar = rootView.findViewById(R.id.progress_bar);
    }


    private void setupForm(){
        AppCompatEditText descriptionEditText = rootView.findViewById(R.id.description);
        AppCompatEditText nameEditText = rootView.findViewById(R.id.name);
        submitButton = rootView.findViewById(R.id.submit);

        if(favoritePlace!=null){
            nameEditText.setText(favoritePlace.getName());
        }

        submitButton.setStateTextIds(R.string.submit , R.string.sending, R.string.submit);
        submitButton.setBackgroundColor(R.color.colorPrimary);

        // The lambda captures both edit texts, so submitForm reads their text as it is at click
        // time.
        submitButton.setCallBack(v -> submitForm(descriptionEditText , nameEditText, v));

        descriptionEditText.requestFocus();
    }

    private void onCloseClick(View view){
        dismiss();
    }

    private void submitForm(AppCompatEditText descriptionEditText , AppCompatEditText nameEditText, View button){

        // Only the description is required; an empty name is sent as an empty string. Without a
        // description nothing is sent and a toast asks for one.
        if(descriptionEditText.length()>0){
            BaseFavoritePlace mFavoritePlaceRequest = new BaseFavoritePlace();
            mFavoritePlaceRequest.setDesc(descriptionEditText.getText().toString());
            mFavoritePlaceRequest.setName(nameEditText.getText().toString());
            // Fixed type value sent with every place saved from this sheet.
            mFavoritePlaceRequest.setType("3");

            // An existing place keeps its coordinates, otherwise the picked location is used
            if(favoritePlace!=null) {
                mFavoritePlaceRequest.setLat(favoritePlace.getLat());
                mFavoritePlaceRequest.setLng(favoritePlace.getLng());
            } else {
                // Coordinates travel as strings; for example, a latitude of 35.7 becomes "35.7".
                mFavoritePlaceRequest.setLat(String.valueOf(location.latitude));
                mFavoritePlaceRequest.setLng(String.valueOf(location.longitude));
            }

            addFavoritePlace(mFavoritePlaceRequest);
        } else {
            ToastHelper.showToast(getActivity() ,getString(R.string.enter_description));
        }
    }

    /**
     * The parameter shadows the field. Here favoritePlace is the new place built by submitForm,
     * and this object, not the server response, is what reaches the listener.
     */
    private void addFavoritePlace(BaseFavoritePlace favoritePlace){
        try {
            AddFavoritePlaceRequest mRequest = new AddFavoritePlaceRequest(favoritePlace);
            UserApi userApi = new UserApi(requireActivity());
            // onStart and onFinish bracket the request with the button's loading state. Errors and
            // a lost connection only show a toast and leave the form as it was, so the user can
            // submit again.
            userApi.addFavoritePlace(mRequest, new BaseResponseNetwork<AddFavoritePlaceResponse>() {
                @Override
                public void onError(String error) {
                    if(getActivity()!=null) {
                        getActivity().runOnUiThread(() -> showError(error));
                    }
                }

                @Override
                public void onErrorInternetConnection() {
                    if(getActivity()!=null) {
                        getActivity().runOnUiThread(() -> showNoConnection());
                    }
                }

                @Override
                public void onExpireToken() {
                    NetworkCallbacks.notifyFinish(this);
                }

                @Override
                public void onFinish() {
                    if(getActivity()!=null)
                        getActivity().runOnUiThread(() -> hideLoading());
                }

                @Override
                public void onNoData(String message) {
                    NetworkCallbacks.notifyErrorMessage(this , message);
                }

                @Override
                public void onStart() {
                    if(getActivity()!=null)
                        getActivity().runOnUiThread(() -> showLoading());
                }

                @Override
                public void onSuccess(AddFavoritePlaceResponse response) {
                    // The getActivity check drops the result once the fragment is detached,
                    // because the toast and getString both need an attached fragment.
                    if(getActivity()!=null) {
                        getActivity().runOnUiThread(() -> handleAddResponse(response, favoritePlace));
                    }
                }


                private void showError(String error){
                    ToastHelper.showToast(requireActivity() , error);
                }

                private void showNoConnection(){
                    ToastHelper.showToast(getActivity() , getString(R.string.no_access_to_internet));
                }

                private void hideLoading(){
                    submitButton.hideLoading();
                }

                private void showLoading(){
                    submitButton.showLoading();
                }

                // The response body is not read; success alone triggers the toast and the listener
                // call.
                private void handleAddResponse(AddFavoritePlaceResponse response , BaseFavoritePlace favoritePlace){
                    onFavoriteAdded(favoritePlace);
                }

                private void onFavoriteAdded(BaseFavoritePlace favoritePlace){
                    ToastHelper.showToast(getActivity() , getString(R.string.favorite_place_added_successfully));
                    // Index 0 is passed as the position of the new item. The sheet is not
                    // dismissed here.
                    listener.onAddItem(favoritePlace ,0);

                }
            });
        } catch ( Exception e){

        }

    }

    /**
     * Asks for the address of one point through a list request that holds a single item. If
     * location is null, building that item throws and the catch below skips the lookup entirely.
     */
    private void loadAddress(){
        try {
            LocationListRequest mRequest = new LocationListRequest();
            ArrayList<LocationItemRequest> locationItemRequestList = new ArrayList<>();
            locationItemRequestList.add(new LocationItemRequest(location.latitude,location.longitude));
            mRequest.setListLocations(locationItemRequestList);

            new TaxiApiClient(requireActivity()).fetchLocationNameGroup(mRequest, new BaseResponseNetwork<LocationListResponse>() {
                // Lookup errors and a lost connection leave the name field untouched and show
                // nothing.
                @Override
                public void onError(String error) {

                }

                @Override
                public void onErrorInternetConnection() {

                }

                @Override
                public void onExpireToken() {
                    NetworkCallbacks.notifyFinish(this);
                }

                @Override
                public void onFinish() {
                    if(getActivity()!=null) {
                        getActivity().runOnUiThread(() -> hideProgress());
                    }
                }

                @Override
                public void onNoData(String message) {
                    NetworkCallbacks.notifyErrorMessage(this , message);
                }

                @Override
                public void onStart() {
                    if(getActivity()!=null) {
                        getActivity().runOnUiThread(() -> showProgress());
                    }
                }

                @Override
                public void onSuccess(LocationListResponse locationListResponse) {
                    if(getActivity()!=null) {
                        getActivity().runOnUiThread(() -> handleLocationResponse(locationListResponse));
                    }
                }

                private void hideProgress(){
                    progressBar.setVisibility(View.GONE);
                }

                private void showProgress(){
                    progressBar.setVisibility(View.VISIBLE);
                }

                private void handleLocationResponse(LocationListResponse locationListResponse){
                    setAddress(locationListResponse);
                }

                // Takes the first address of the returned list. A null or empty list throws inside
                // the try, and the name field is cleared instead. Either way, a name pre-filled
                // from favoritePlace is replaced.
                private void setAddress(LocationListResponse response){
                    AppCompatEditText name = rootView.findViewById(R.id.name);
                    try {
                        name.setText(response.getListLocations().get(0).getAddress());
                    } catch (Exception e){
                        name.setText("");
                    }
                }
            });
        } catch ( Exception e){

        }
    }
}
