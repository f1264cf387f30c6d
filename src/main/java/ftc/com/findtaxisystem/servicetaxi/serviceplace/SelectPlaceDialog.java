/*
 * Lets the user pick a place, showing the stored profile's favorites first and then search results
 * near the Place given to newInstance. Typing three or more characters schedules getPlaceMaster
 * after a 400 ms pause; it queries searchSnappPlaces through a PlaceSearchCallback. getPlace
 * queries searchPlaces instead when that call throws or reports an error. Each result path
 * converts its items to BaseFavoritePlace and passes them to addressServiceAdapter on the UI
 * thread. Picking an item hands it to the SelectItemBase from setConfig and dismisses the dialog;
 * adding one opens AddFavoritePlaceSheet, or sign-up when there is no profile.
 */
package ftc.com.findtaxisystem.servicetaxi.serviceplace;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;

import ftc.com.findtaxisystem.R;
import app.delivery.TaxiApiClient;
import app.delivery.ui.AddFavoritePlaceSheet;
import app.helpers2.BroadcastSender;
import ftc.com.findtaxisystem.data.profile.ProfileRepository;
import ftc.com.findtaxisystem.baseapp.activity.SignUpActivity;
import ftc.com.findtaxisystem.baseapp.model.BaseFavoritePlace;
import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.baseapp.model.SelectItemBase;
import ftc.com.findtaxisystem.baseapp.model.SelectItemListener;
import ftc.com.findtaxisystem.baseapp.model.OnFinishResult;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.adapter.AddressServiceAdapter;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.adapter.DividerItemDecoration;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.Place;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.PlaceResponse;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model.SnappLocationData;
import ftc.com.findtaxisystem.util.KeyboardUtil;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class SelectPlaceDialog extends DialogFragment {


    public static final int REQUEST_INTENT = 100;
    private View view;
    /**
     * Center of both searches, read from the arguments in onCreate. With the no-argument
     * newInstance it stays null: getPlaceMaster's call then throws, getPlace throws in turn, and
     * its catch ends the search with no results.
     */
    private Place address;
    private TaxiApiClient servicesTaxiController;
    private OnFinishResult finishCallback;
    private SelectItemBase<BaseFavoritePlace> baseFavoritePlaceSelectItemBase;
    /**
     * Package-private so PlaceSearchCallback's runnables can add results; created in
     * setupRecyclerView.
     */
    AddressServiceAdapter addressServiceAdapter;
    private AppCompatEditText edtSearch;
    private LinearLayout noResultsLayout;
    /**
     * Package-private so ShowLoadingRunnable and HideLoadingRunnable can toggle it.
     */
    ProgressBar loadingIndicator;
    private TextWatcher textWatcher = new TextWatcher() {
        // Only one search is pending at a time: each qualifying keystroke cancels this Timer and
        // replaces it, because a cancelled Timer rejects new tasks.
        private Timer timer = new Timer();

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        // Searches once at least 3 characters are typed and typing pauses for 400 ms.
        @Override
        public void onTextChanged(final CharSequence text, int i, int i1, int i2) {
            // Shorter text schedules nothing and does not cancel a search that is already pending.
            if (text.length() >= 3) {
                timer.cancel();
                timer = new Timer();
                timer.schedule(
                        new TimerTask() {
                            @Override
                            public void run() {
                                // Runs on the Timer's own thread, not the UI thread; the search
                                // callbacks post their view changes back with runOnUiThread.
                                getPlaceMaster(text.toString());
                            }
                        },
                        400
                );
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };
    private final SelectItemListener<BaseFavoritePlace> placeSelectItemListener = new SelectItemListener<BaseFavoritePlace>() {
        @Override
        public void onSelectItem(BaseFavoritePlace item, int position) {
            // Hides the keyboard before the result is handed on and the dialog closes.
            KeyboardUtil.hideKeyboard(getActivity());
            // setConfig must have been called first; a null baseFavoritePlaceSelectItemBase throws
            // here.
            baseFavoritePlaceSelectItemBase.onSelect(item, position);
            dismiss();
        }

        @Override
        public void onAddItem(BaseFavoritePlace item, int position) {
            // Saving a favorite needs a stored profile; without one the user is sent to
            // SignUpActivity instead.
            if (new ProfileRepository(getActivity()).getProfile() != null) {
                // Latitude and longitude are strings here; text that is not a number makes
                // parseDouble throw.
                AddFavoritePlaceSheet bottomSheetDialogFragment = AddFavoritePlaceSheet.newInstance(
                        new LatLng(Double.parseDouble(item.getLat()), Double.parseDouble(item.getLng())));
                bottomSheetDialogFragment.setListener(new SelectItemListener<BaseFavoritePlace>() {
                    @Override
                    public void onSelectItem(BaseFavoritePlace item, int position) {

                    }

                    @Override
                    public void onAddItem(BaseFavoritePlace item2, int position2) {
                        // Once the sheet reports a saved place, favorites are synced by broadcast.
                        // The original item is then selected with the sheet's position, which also
                        // dismisses this dialog.
                        BroadcastSender.sendSyncFavorite(getActivity());
                        placeSelectItemListener.onSelectItem(item, position2);

                    }
                });
                bottomSheetDialogFragment.show(getActivity().getSupportFragmentManager(), "");
            } else
                startActivity(new Intent(getActivity(), SignUpActivity.class));

        }
    };


    /**
     * Copies the name, the place name as description, the type and the coordinates from each
     * Place. Any exception, such as from a null list, returns an empty list and drops the items
     * already copied.
     */
    private ArrayList<BaseFavoritePlace> convertToBaseFavoritePlace(ArrayList<Place> response) {
        try {

            ArrayList<BaseFavoritePlace> data = new ArrayList<>();
            BaseFavoritePlace item = null;
            for (Place dataList : response) {
                item = new BaseFavoritePlace();
                item.setName(dataList.getName());
                item.setDesc(dataList.getPlaceName());
                item.setType(dataList.getTypePlace());
                item.setLat(dataList.getLat());
                item.setLng(dataList.getLng());
                data.add(item);
            }
            return data;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * Maps a prediction's description to name and its name to desc, fixes the type at "3", and
     * takes coordinates from its location. A prediction without a location makes the whole batch
     * come back empty. Package-private for AddPredictionsRunnable.
     */
    ArrayList<BaseFavoritePlace> convertToBaseFavoritePlace2(ArrayList<SnappLocationData> response) {
        try {
            ArrayList<BaseFavoritePlace> data = new ArrayList<>();
            BaseFavoritePlace item = null;
            for (SnappLocationData dataList : response) {
                item = new BaseFavoritePlace();
                item.setName(dataList.getDescription());
                item.setDesc(dataList.getName());
                item.setType("3");
                item.setLat(dataList.getLocation().getLatitude());
                item.setLng(dataList.getLocation().getLongitude());
                data.add(item);
            }
            return data;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * Second search path, used when getPlaceMaster fails; package-private so RetryPlaceRunnable
     * can call it. Its error callbacks do nothing, so a failure here ends the search without a
     * retry or a message.
     */
    void getPlace(String input) {
        try {
            servicesTaxiController.searchPlaces(input, address.getLat(), address.getLng(), new BaseResponseNetwork<PlaceResponse>() {
                @Override
                public void onStart() {
                    if (getActivity() != null)
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Shown in onStart and hidden in onFinish, matching the runnables
                                // of the searchSnappPlaces path.
                                loadingIndicator.setVisibility(View.VISIBLE);
                            }
                        });
                }

                @Override
                public void onSuccess(final PlaceResponse response) {
                    if (getActivity() != null)
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // A null or empty list leaves the adapter untouched;
                                    // noResultsLayout is not shown in either case.
                                    if (response.getPlaceList() != null && response.getPlaceList().size() > 0) {
                                        addressServiceAdapter.addItemsNew(convertToBaseFavoritePlace(response.getPlaceList()));
                                    }
                                } catch (Exception e) {
                                }
                            }
                        });
                }

                @Override
                public void onFinish() {
                    if (getActivity() != null)
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingIndicator.setVisibility(View.INVISIBLE);
                            }
                        });

                }

                @Override
                public void onError(String toastMessage) {

                }

                @Override
                public void onErrorInternetConnection() {

                }
            });
        } catch (Exception e) {
        }
    }

    // Falls back to getPlace when this search cannot be started.
    private void getPlaceMaster(String input) {
        try {
            // A new PlaceSearchCallback carries this input, so an asynchronous error can retry the
            // same text through getPlace. This catch covers only errors thrown while the call is
            // being started.
            servicesTaxiController.searchSnappPlaces(input, address.getLat(), address.getLng(), new PlaceSearchCallback(this, input));

        } catch (Exception e) {
            getPlace(input);
        }
    }


    private void initViews() {

        // Must run first: it creates addressServiceAdapter, which setupInitialData fills at the
        // end.
        setupRecyclerView();

        servicesTaxiController = new TaxiApiClient(getActivity());

        noResultsLayout = view.findViewById(R.id.layout_no_results);
        loadingIndicator = view.findViewById(R.id.loading_indicator);
        edtSearch = view.findViewById(R.id.txt_search_result_screen);
        AppCompatImageView btnClear = view.findViewById(R.id.btn_clear);
        edtSearch.addTextChangedListener(textWatcher);

        noResultsLayout.setVisibility(View.GONE);
        loadingIndicator.setVisibility(View.INVISIBLE);

        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty text reaches the TextWatcher as fewer than 3 characters, so no search
                // starts and the current list stays.
                edtSearch.setText("");
            }
        });

        setupInitialData();

    }

    public static SelectPlaceDialog newInstance() {
        Bundle args = new Bundle();
        SelectPlaceDialog fragment = new SelectPlaceDialog();
        fragment.setArguments(args);
        return fragment;
    }


    public static SelectPlaceDialog newInstance(Place address) {
        Bundle args = new Bundle();
        SelectPlaceDialog fragment = new SelectPlaceDialog();
        // Stored as Serializable under the class name that onCreate reads back.
        args.putSerializable(Place.class.getName(), address);
        fragment.setArguments(args);
        return fragment;
    }

    private void setupInitialData() {
        try {
            // Favorites are shown as history. With no stored profile the call throws, the catch
            // swallows it, and the list starts empty.
            ArrayList<BaseFavoritePlace> favorite = new ProfileRepository(getActivity()).getProfile().getFavorite();
            addressServiceAdapter.addItemsHistory(favorite);
        } catch (Exception e) {
        }
    }

    private void setupRecyclerView() {
        try {
            RecyclerView recyclerView = view.findViewById(R.id.recyclerview_place_list);
            recyclerView.setHasFixedSize(true);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
            // The adapter reports taps and add actions to placeSelectItemListener.
            addressServiceAdapter = new AddressServiceAdapter(getActivity(), placeSelectItemListener);
            recyclerView.setAdapter(addressServiceAdapter);
        } catch (Exception e) {
            noResultsLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance survives configuration changes, so onCreate is not called again and fields
        // such as view and address persist.
        setRetainInstance(true);
        if (getArguments() != null)
            address = (Place) getArguments().getSerializable(Place.class.getName());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The retained view is built once, so initViews and its listeners are not repeated. On
        // reuse the view is detached from its old parent, since a view can have only one parent.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_select_place, container);
            try {
                // A transparent window lets the layout's own background show; any failure here is
                // ignored.
                getDialog().getWindow().setBackgroundDrawableResource(
                        android.R.color.transparent);
            } catch (Exception e) {
            }
            initViews();
        } else if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    public void setConfig(SelectItemBase<BaseFavoritePlace> baseFavoritePlaceSelectItemBase) {
        // Receives the chosen place; it must be set before the user picks one.
        this.baseFavoritePlaceSelectItemBase = baseFavoritePlaceSelectItemBase;
    }

    /**
     * Told false when the user closes the dialog without picking a place.
     */
    public void setFinishCallback(OnFinishResult finishCallback) {
        this.finishCallback = finishCallback;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // onCancel fires on back or an outside touch, not on dismiss(), so a normal selection
        // never reports false.
        if (finishCallback != null)
            finishCallback.onDialogResult(false);
    }


}
