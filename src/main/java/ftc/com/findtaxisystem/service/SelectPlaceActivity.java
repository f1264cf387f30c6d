/*
 * Lets the user choose a place near a Place passed in the launching Intent. The user can pick from
 * addresses saved through UserWarehouse, search places by text, add the incoming place to the
 * saved list, or leave. Typing three or more characters schedules a NewTaxiController.searchPlace
 * call after a 200 ms pause, centred on the incoming place's coordinates, and the results are
 * shown on the UI thread in a second list. Picking an item from either list returns it to the
 * caller with result code 200 and closes the screen. The incoming Place survives recreation
 * through the saved-instance Bundle.
 */
package ftc.com.findtaxisystem.service;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;

import ftc.com.findtaxisystem.Adapter.AddressServiceAdapter;
import ftc.com.findtaxisystem.Adapter.SelectItemListener;
import ftc.com.findtaxisystem.Controller.NewTaxiController;
import ftc.com.findtaxisystem.Controller.Place;
import ftc.com.findtaxisystem.Controller.PlaceResponse;
import ftc.com.findtaxisystem.DataBase.UserWarehouse;
import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.Util.Keyboard;
import ftc.com.findtaxisystem.Util.UtilFonts;
import ftc.com.findtaxisystem.connectivity.Model.BaseListener;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import net.cachapa.expandablelayout.ExpandableLayout;

public class SelectPlaceActivity extends AppCompatActivity {
    private RelativeLayout coordinator;
    private EditText etSearchPlace;
    private Button btnSaveAddress;
    private AppCompatTextView tvTitleAddressPlace;
    /**
     * The place from the launching Intent. It is used as the title, as the search centre and as
     * the item appended on save, and is dereferenced without a null check.
     */
    private Place address;
    /**
     * Adapter for the saved-address list; it stays null when nothing was saved, and
     * saveAddressByAddress reads its current items.
     */
    private AddressServiceAdapter addressServiceAdapter;
    /**
     * Adapter for search results; it is replaced on every successful search.
     */
    private AddressServiceAdapter addressServicePlaceSearchAdapter;
    private ExpandableLayout expandableLayout;


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            // Uses the same key as the Intent extra, so launch and restore read the Place the same
            // way.
            outState.putSerializable(Place.class.getName(), address);

        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // The platform calls this after onCreate, so ini has already used the Intent's Place; the
        // restored value only affects later searches and saves.
        if (savedInstanceState != null) {
            address = (Place) savedInstanceState.getSerializable(Place.class.getName());
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_layout);
        // The caller must pass a Place under this key, because ini reads address.getName
        // immediately.
        if (getIntent().hasExtra(Place.class.getName())) {
            address = (Place) getIntent().getExtras().getSerializable(Place.class.getName());
        }

        ini();
    }

    private void ini() {
        coordinator = (RelativeLayout) findViewById(R.id.coordinator);

        UtilFonts.overrideFonts(this, coordinator, "iran_sans_normal.ttf");

        etSearchPlace = (EditText) findViewById(R.id.etSearchPlace);
        btnSaveAddress = (Button) findViewById(R.id.btnSaveAddress);
        tvTitleAddressPlace = (AppCompatTextView) findViewById(R.id.tvTitleAddressPlace);
        tvTitleAddressPlace.setText(address.getName());
        ImageView imgBack = (ImageView) findViewById(R.id.imgBack);

        expandableLayout = (ExpandableLayout) findViewById(R.id.expandableLayout0);
        CardView cardViewSelectByFavorite = (CardView) findViewById(R.id.cardViewSelectByFavorite);
        CardView cardViewSelectByMap = (CardView) findViewById(R.id.cardViewSelectByMap);


        cardViewSelectByFavorite.setOnClickListener(onClickListener);
        cardViewSelectByMap.setOnClickListener(onClickListener);

        UserWarehouse userWarehouse = new UserWarehouse(this);
        // An empty or unparsable stored list gives an empty ArrayList, which setupRecyclerView
        // skips, so the saved list then has no adapter.
        setupRecyclerView(userWarehouse.getAddressList());

        expandableLayout.setOnExpansionUpdateListener(new ExpandableLayout.OnExpansionUpdateListener() {
            @Override
            public void onExpansionUpdate(float expansionFraction, int state) {
            }
        });

        btnSaveAddress.setOnClickListener(onClickListener);
        imgBack.setOnClickListener(onClickListener);
        etSearchPlace.addTextChangedListener(textWatcher);

        test();
    }

    TextWatcher textWatcher = new TextWatcher() {
        // Each qualifying keystroke cancels this Timer and makes a new one, because a cancelled
        // Timer cannot schedule again. For example, typing "teh" and then "tehr" within 200 ms
        // discards the first search, so only "tehr" is sent.
        private Timer timer=new Timer();
        private final long DELAY = 200; // milliseconds

         @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

        }

        @Override
        public void onTextChanged(final CharSequence charSequence, int i, int i2, int i3) {
            // Text shorter than three characters neither schedules nor cancels a search, so a
            // search already pending for longer text still runs after the user deletes down to two
            // characters.
            if (charSequence.length() >= 3) {
                timer.cancel();
                timer = new Timer();
                timer.schedule(
                        new TimerTask() {
                            @Override
                            public void run() {
                                // Runs on the Timer's background thread, not the UI thread.
                                getPlace(charSequence.toString());
                            }
                        },
                        DELAY
                );
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * Creates a new controller for every search and centres it on the incoming place. Only
     * onSuccess acts, so on an error, a lost connection or a cancel the previous results stay on
     * screen.
     */
    private void getPlace(String s) {
        NewTaxiController newTaxiController = new NewTaxiController(this);
        newTaxiController.searchPlace(s, address.getLat(), address.getLng(), new BaseListener<PlaceResponse>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onErrorInternetConnection() {

            }

            @Override
            public void onSuccess(final PlaceResponse object) {

                // The callback can arrive off the main thread, since the search starts from a
                // Timer thread, and views may only be changed on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setupSearchPlace(object.getPlaceList());
                    }
                });
            }

            @Override
            public void onError(String msg) {

            }

            @Override
            public void errorJwt() {

            }

            @Override
            public void onCancel() {

            }
        });
    }


    private void test() {

    }
 private void setupRecyclerView(ArrayList<Place> items) {
        // A null or empty list leaves the saved list untouched. Otherwise the layout manager and
        // adapter are rebuilt from scratch, which is how a save refreshes the list.
        if(items!=null && items.size()>0) {
            RecyclerView rvResult = (RecyclerView) findViewById(R.id.rvResult);
            rvResult.setHasFixedSize(true);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
            mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rvResult.setLayoutManager(mLayoutManager);
            rvResult.setItemAnimator(new DefaultItemAnimator());
            addressServiceAdapter = new AddressServiceAdapter(this, items, placeSelectItemListener);
            rvResult.setAdapter(addressServiceAdapter);
        }
    }

    private void setupSearchPlace(ArrayList<Place> items) {
        // Unlike setupRecyclerView there is no empty check, so each result, even an empty one,
        // replaces the previous search results.
        RecyclerView rvResultPlace = (RecyclerView) findViewById(R.id.rvResultPlaceSeach);
        rvResultPlace.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvResultPlace.setLayoutManager(mLayoutManager);
        rvResultPlace.setItemAnimator(new DefaultItemAnimator());
        addressServicePlaceSearchAdapter = new AddressServiceAdapter(this, items, placeSelectItemListener, false);
        rvResultPlace.setAdapter(addressServicePlaceSearchAdapter);
    }

    /**
     * Shared by both lists. It returns the chosen Place under the same class-name key used for
     * input, with result code 200, and hides the keyboard before closing.
     */
    SelectItemListener<Place> placeSelectItemListener = new SelectItemListener<Place>() {
        @Override
        public void onSelectItem(Place item, int index) {
            Keyboard.closeKeyboard(SelectPlaceActivity.this);
            Intent intent = new Intent();
            intent.putExtra(Place.class.getName(), item);

            setResult(200, intent);
            finish();
        }
    };

    /**
     * Appends the incoming place to the saved list, stores the whole list as PlaceResponse JSON
     * and rebuilds the saved list. There is no duplicate check, so pressing save twice stores the
     * place twice; for example, 2 saved places become 3, then 4.
     */
    private void saveAddressByAddress() {

        UserWarehouse userWarehouse = new UserWarehouse(this);
        ArrayList<Place> items;
        // The adapter exists only when saved addresses were present at start or after an earlier
        // save, so otherwise the list starts empty.
        if (addressServiceAdapter != null)
            items = addressServiceAdapter.getItems();
        else
            items = new ArrayList<Place>();

        items.add(address);
        PlaceResponse placeResponse = new PlaceResponse();
        placeResponse.setPlaceList(items);
        Gson gson = new Gson();
        // Produces the same PlaceResponse JSON shape that UserWarehouse.getAddressList parses
        // back.
        String json = gson.toJson(placeResponse);
        userWarehouse.setAddressList(json);
        setupRecyclerView(items);

    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // The favourites card toggles the expandable panel open or closed on each tap.
                case R.id.cardViewSelectByFavorite:

                    if (expandableLayout.isExpanded()) {
                        expandableLayout.collapse();

                    } else {
                        expandableLayout.expand();


                    }
                    break;
                // The map card and the back arrow both close the screen without setting result
                // data.
                case R.id.cardViewSelectByMap:
                    Keyboard.closeKeyboard(SelectPlaceActivity.this);
                    finish();
                    break;
                case R.id.imgBack:
                    Keyboard.closeKeyboard(SelectPlaceActivity.this);
                    finish();
                    break;
                case R.id.btnSaveAddress:
                    saveAddressByAddress();
                    break;

            }
        }
    };

}
