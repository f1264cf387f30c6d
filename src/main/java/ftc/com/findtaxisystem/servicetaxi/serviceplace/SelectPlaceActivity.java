/*
 * Lets the user pick a place, either from addresses saved on the device or from a search around
 * the place passed in through the intent, and returns the choice to the caller. The starting place
 * arrives as a serializable extra keyed by the Place class name and is kept in address across
 * recreation. Typing three or more characters schedules a search 400 ms later, and its results
 * replace the list on the UI thread. Clearing the field shows the saved addresses again. Tapping a
 * row returns it with result code 200, while the add action opens a dialog that names the place,
 * tags it with a type and appends it to the saved list before redrawing it.
 */
package ftc.com.findtaxisystem.servicetaxi.serviceplace;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.Controller.ServicesTaxiController;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.DataBase.UserWarehouse;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.Place;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.PlaceResponse;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.TypeFavorite;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.Presenter.SelectItemListener;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.adapter.AddressServiceAdapter;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.adapter.DividerItemDecoration;
import ftc.com.findtaxisystem.util.UtilFonts;
import ftc.com.findtaxisystem.util.UtilKeyboard;
import ftc.com.findtaxisystem.util.UtilToast;
import ftc.com.findtaxisystem.view.Toolbar.Toolbar;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class SelectPlaceActivity extends AppCompatActivity {

    /**
     * Request code a caller can use when starting this screen for a result; nothing in this class
     * compares against it.
     */
    public static final int REQUEST_INTENT = 100;
    private Toolbar toolbar;
    private ServicesTaxiController servicesTaxiController;
    /**
     * Place the search is centred on, since its lat and lng are sent with every query. It is set
     * from the intent and from saved state, and getPlace needs it to be non-null.
     */
    private Place address;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stored under the same key the intent uses, so onCreate and onRestoreInstanceState read
        // it the same way.
        if (outState != null) {
            outState.putSerializable(Place.class.getName(), address);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            address = (Place) savedInstanceState.getSerializable(Place.class.getName());
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_layout);
        // The extra is read only when present, so a caller that sends no place leaves address
        // null.
        if (getIntent().hasExtra(Place.class.getName())) {
            address = (Place) getIntent().getExtras().getSerializable(Place.class.getName());
        }

        ini();
    }


    private void ini() {
        UtilFonts.overrideFonts(this, findViewById(R.id.coordinator), "iran_sans_light.ttf");
        setupToolbar();
        servicesTaxiController = new ServicesTaxiController(this);
        EditText edtSearch = findViewById(R.id.edtSearch);
        // Starts with the saved addresses, with the adapter flag set to true.
        setupRecyclerView(new UserWarehouse(SelectPlaceActivity.this).getAddressList(), true);
        // The watcher is attached after the first list is drawn, so the initial rows never come
        // from a search.
        edtSearch.addTextChangedListener(textWatcher);
    }

    private void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setLogo(R.string.service_taxi360);
        toolbar.hasChildClose(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Debounces searching. Each change that leaves three or more characters cancels the pending
     * timer and schedules a new search 400 ms later, so typing "abcd" quickly sends one query for
     * "abcd" instead of one for "abc" and another for "abcd". One or two characters do nothing,
     * and an empty field restores the saved addresses.
     */
    TextWatcher textWatcher = new TextWatcher() {
        private final long DELAY = 400; // milliseconds
        private Timer timer = new Timer();

        @Override
        public void beforeTextChanged(CharSequence sequence, int start, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence cs, int start, int before, int count) {
            if (cs.length() >= 3) {
                // A cancelled Timer cannot schedule again, so a fresh one replaces it after each
                // cancel.
                timer.cancel();
                timer = new Timer();
                timer.schedule(
                        new TimerTask() {
                            @Override
                            public void run() {
                                // Runs on the timer's own thread, which is why getPlace's
                                // callbacks post their view changes with runOnUiThread.
                                getPlace(cs.toString());
                            }
                        },
                        DELAY
                );

            } else if (cs.length() == 0) {
                // Here the saved list is drawn with the flag false, unlike the true used in ini
                // and after adding a place.
                setupRecyclerView(new UserWarehouse(SelectPlaceActivity.this).getAddressList(), false);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    private void getPlace(String text) {

        // Searches around the starting place. The callbacks may arrive off the UI thread, so every
        // view change is posted with runOnUiThread. Errors and lost connections change nothing on
        // screen.
        servicesTaxiController.searchPlace(text, address.getLat(), address.getLng(), new BaseResponseNetwork<PlaceResponse>() {
            @Override
            public void onStart() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        toolbar.startProgress();
                    }
                });
            }

            @Override
            public void onFinish() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        toolbar.stopProgress();
                    }
                });

            }

            @Override
            public void onSuccess(final PlaceResponse item) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null or empty result leaves the previous rows visible, because
                        // setupRecyclerView ignores such input.
                        setupRecyclerView(item.getPlaceList(), false);
                    }
                });
            }

            @Override
            public void onError(String message) {

            }

            @Override
            public void onErrorInternetConnection() {

            }
        });
    }

    /**
     * Builds a new manager, animator and adapter on every call instead of updating the old
     * adapter. Null or empty input returns without touching the view, so the old rows stay.
     */
    private void setupRecyclerView(ArrayList<Place> places, Boolean addressList) {
        if (places != null) {
            if (places.size() > 0) {
                RecyclerView rvResult = findViewById(R.id.rvResult);
                rvResult.setHasFixedSize(true);
                LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
                mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                rvResult.setLayoutManager(mLinearLayoutManager);
                rvResult.setItemAnimator(new DefaultItemAnimator());
                DividerItemDecoration itemDecor = new DividerItemDecoration(this, 1);
                rvResult.addItemDecoration(itemDecor);
                rvResult.setAdapter(new AddressServiceAdapter(this, places, placeSelectItemListener, addressList));
            }
        }
    }

    /**
     * Handles both row actions from AddressServiceAdapter. Selecting ends this screen with the
     * place, and adding opens the save dialog.
     */
    SelectItemListener<Place> placeSelectItemListener = new SelectItemListener<Place>() {
        @Override
        public void onSelectItem(Place place, int pos) {
            // Closed first so the search keyboard does not stay up once this screen finishes.
            UtilKeyboard.closeKeyboard(SelectPlaceActivity.this);
            Intent intent = new Intent();
            intent.putExtra(Place.class.getName(), place);
            // Uses result code 200 rather than RESULT_OK, so callers must check for 200 before
            // reading the Place extra under the class-name key.
            setResult(200, intent);
            finish();
        }

        @Override
        public void onAddItem(Place place, int pos) {

            showDialogAddPlace(place);

        }
    };

    /**
     * Shows a dialog to name the place, edit its address text and pick a type from three tabs,
     * then saves it. The Place passed in is modified directly before it is stored.
     */
    private void showDialogAddPlace(final Place place) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_show_add_favorite_place, null);
        UtilFonts.overrideFonts(this, dialogView, "iran_sans_light.ttf");
        builder.setView(dialogView);
        final TabLayout tabsService = dialogView.findViewById(R.id.tabsService);
        EditText edtNameAddress = dialogView.findViewById(R.id.edtNameAddress);
        EditText edtAddress = dialogView.findViewById(R.id.edtAddress);
        TextInputLayout tilAddress = dialogView.findViewById(R.id.tilAddress);
        TextInputLayout tilNameAddress = dialogView.findViewById(R.id.tilNameAddress);
        edtAddress.setText(String.format("%s", place.getName()));

        tilAddress.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/iran_sans_light.ttf"));
        tilNameAddress.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/iran_sans_light.ttf"));
        builder.setPositiveButton(R.string.accept, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // An empty name leaves the place unsaved and shows a toast. The dialog still
                // closes, because builder buttons dismiss it after their click handler runs.
                if (edtNameAddress.length() > 0) {
                    place.setPlaceName(edtNameAddress.getText().toString());
                    place.setName(edtAddress.getText().toString());
                    int tabNum = tabsService.getSelectedTabPosition();
                    // Tab positions follow the order the tabs are added below: position 0 (public)
                    // gives type 3, position 1 (work) gives 2, and anything else (home) gives 1.
                    if (tabNum == 0) {
                        place.setTypePlace("3");
                    } else if (tabNum == 1) {
                        place.setTypePlace("2");
                    } else {
                        place.setTypePlace("1");
                    }

                    saveAddressByAddress(place);
                    // Redraws the list from storage so the newly saved place shows up.
                    setupRecyclerView(new UserWarehouse(SelectPlaceActivity.this).getAddressList(), true);
                    dialog.dismiss();
                } else {

                    UtilToast.Toast(SelectPlaceActivity.this, getString(R.string.msgErrorAddAddressName));

                }
            }
        });

        // The order of this list must match the position-to-type mapping in the accept handler.
        ArrayList<TypeFavorite> arrFavorite = new ArrayList<>();

        arrFavorite.add(new TypeFavorite("3", getString(R.string.placePublic), R.mipmap.ic_public_place));
        arrFavorite.add(new TypeFavorite("2", getString(R.string.placeWork), R.mipmap.ic_work));
        arrFavorite.add(new TypeFavorite("1", getString(R.string.placeHome), R.mipmap.ic_home));

        for (int i = 0; i < arrFavorite.size(); i++) {
            TypeFavorite typeFavorite = arrFavorite.get(i);
            LinearLayout tabContainer = (LinearLayout) LayoutInflater.from(SelectPlaceActivity.this).inflate(R.layout.row_item_tab_gray_white, null);
            TextView txtTitle = tabContainer.findViewById(R.id.txtTitle);
            AppCompatImageView imageOnlineService = tabContainer.findViewById(R.id.civService);
            // Makes the icon 20 pixels square; LayoutParams sizes are raw pixels, not dp.
            imageOnlineService.getLayoutParams().height = 20;
            imageOnlineService.getLayoutParams().width = 20;
            imageOnlineService.setVisibility(View.VISIBLE);
            txtTitle.setText(typeFavorite.getServiceNamePersian());
            imageOnlineService.setImageResource(typeFavorite.getIcon());
            // Each tab carries its type code and label as tags, although the accept handler reads
            // only the selected position.
            tabContainer.setTag(R.id.tagNameE, typeFavorite.getServiceNameEng());
            tabContainer.setTag(R.id.tagNameP, typeFavorite.getServiceNamePersian());
            UtilFonts.overrideFonts(SelectPlaceActivity.this, tabContainer, "iran_sans_light.ttf");
            txtTitle.setTextSize(12);

            tabsService.addTab(tabsService.newTab().setCustomView(tabContainer));
        }
        edtNameAddress.requestFocus();
        // Preselects the last tab (home), so a place saved without touching the tabs gets type 1.
        tabsService.getTabAt(tabsService.getTabCount() - 1).select();

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

            }
        });
        builder.create().show();
    }

    private Boolean hasAddress(ArrayList<Place> list) {
        Boolean isAddress = false;
        for (Place place : list) {
            if (place.getName().contentEquals(address.getName())) {
                isAddress = true;
                break;
            }
        }
        return isAddress;
    }

    /**
     * Appends the place to the stored list and writes the whole list back as a PlaceResponse
     * serialized with Gson. There is no duplicate check, so saving the same place twice stores it
     * twice. Any exception is reported with a toast.
     */
    private void saveAddressByAddress(Place place) {
        try {
            UserWarehouse userWarehouse = new UserWarehouse(this);

            PlaceResponse placeResponse = new PlaceResponse();
            ArrayList<Place> list = userWarehouse.getAddressList();
            list.add(place);
            placeResponse.setPlaceList(list);
            userWarehouse.setAddressList(new Gson().toJson(placeResponse));
            UtilToast.Toast(this, getString(R.string.successAddAddress));

        } catch (Exception e) {
            UtilToast.Toast(this, getString(R.string.msgErrorLoadDataTryAgain));

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Whatever the request or result code, the saved addresses are redrawn when another screen
        // returns here.
        setupRecyclerView(new UserWarehouse(SelectPlaceActivity.this).getAddressList(), true);

    }
}
