/*
 * Lets the user pick a domestic city as the origin or destination of a trip and returns it to the
 * caller. The caller's extras supply takeOff, which picks the title and is passed to the adapter,
 * and SEARCH_ITEMS, which FlightDomesticOffline.getCityList uses for the initial list. Typing is
 * debounced through a Timer and then searched with getCityByName on the UI thread; an empty query
 * rebuilds the list and its adapter instead. Picking a row hides the keyboard and finishes with
 * result code 100200, with the city and the takeOff flag in the result intent.
 */
package ftc.com.findtaxisystem.serviceflight.domestic;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.SelectItemBase;
import ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.model.CityDomestic;
import ftc.com.findtaxisystem.view.Toolbar.Toolbar;

import app.helpers.KeyboardHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import ftc.com.findtaxisystem.serviceflight.domestic.adapter.SearchPlaceFlightAdapter;

import ftc.com.findtaxisystem.serviceflight.domestic.database.FlightDomesticOffline;

/**
 * The type Search place main activity.
 */
public class SearchPlaceFlightMainActivity extends AppCompatActivity {

    /**
     * Value of the SEARCH_ITEMS extra. It is passed unchanged to getCityList each time the list is
     * rebuilt.
     */
    private String searchItems;
    /**
     * true while the origin is being picked. It chooses the title, goes to the adapter, and is
     * sent back in the result intent.
     */
    private Boolean takeOff;

    /**
     * Created by setupRecyclerView and used by showResults, so any non-empty search has to come
     * after the first empty search in setupSearchField.
     */
    private SearchPlaceFlightAdapter cityAdapter;

    TextWatcher textWatcher;
    SelectItemBase<CityDomestic> itemSelectListener;

    public SearchPlaceFlightMainActivity() {

        textWatcher = new TextWatcher() {

            // Each keystroke cancels this timer and replaces it, so only the last change within
            // 200 ms runs a search. For example, three letters typed 50 ms apart give one search
            // for all three, 200 ms after the last.
            private Timer debounceTimer = new Timer();
            private final long debounceDelay = 200;

            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // Clearing the field schedules no search.
                if (charSequence.length() >= 1) {
                    this.debounceTimer.cancel();
                    this.debounceTimer = new Timer();
                    this.debounceTimer.schedule(new TimerTask() {

                        public void run() {
                            // This runs on the Timer's background thread; searchPlaces moves the
                            // work to the UI thread.
                            searchPlaces(charSequence.toString());
                        }
                    }, debounceDelay);
                }
            }

            public void afterTextChanged(Editable editable) {
            }
        };

        itemSelectListener = new SelectItemBase<CityDomestic>() {

            public void onSelect(CityDomestic cityDomestic, int i) {
                KeyboardHelper.hideKeyboard(SearchPlaceFlightMainActivity.this);
                Intent intent = new Intent();
                intent.putExtra(CityDomestic.class.getName(), cityDomestic);
                intent.putExtra("INTENT_HAS_TAKE_OFF", takeOff);
                // The caller receives result code 100200 with these extras. INTENT_HAS_TAKE_OFF is
                // the same key that onCreate reads.
                setResult(100200, intent);
                finish();
            }
        };
    }

    private void initViews() {
        setupToolbar();
        setupSearchField();
    }

    private void showResults(ArrayList<CityDomestic> items) {
        cityAdapter.setFilter(items);
    }

    private void setupSearchField() {
        AppCompatEditText autoCompleteSearchFromPlace = findViewById(R.id.autoCompleteFromPlace);
        AppCompatTextView tvTitle = findViewById(R.id.tvTitle);

        // onCreate must set takeOff before this runs. Bundle.getBoolean gives false when the key
        // is missing, so a missing flag means destination.
        if (takeOff) {
            tvTitle.setText(R.string.originTrip);
        } else {
            tvTitle.setText(R.string.destinationTrip);
        }

        autoCompleteSearchFromPlace.setHint(R.string.cityAndAirport);

        autoCompleteSearchFromPlace.addTextChangedListener(textWatcher);
        // The empty query creates the adapter and fills the initial list, which later non-empty
        // searches then filter.
        searchPlaces("");
    }

    private void setupRecyclerView(List<CityDomestic> items) {
        RecyclerView rvResult = findViewById(R.id.rvResult);

        rvResult.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvResult.setLayoutManager(layoutManager);
        cityAdapter = new SearchPlaceFlightAdapter(this, takeOff, items, itemSelectListener);

        rvResult.setAdapter(cityAdapter);
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setLogo(R.string.service_flight360);
        toolbar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Search places.
     *
     * @param query the query
     */
    public void searchPlaces(final String query) {
        runOnUiThread(new Runnable() {

            public void run() {
                // Non-empty text filters the existing adapter through setFilter. Empty text
                // creates a new adapter over the full getCityList result.
                if (query.length() > 0) {
                    showResults(new FlightDomesticOffline(SearchPlaceFlightMainActivity.this).getCityByName(query));
                } else {

                    setupRecyclerView(
                            new FlightDomesticOffline(SearchPlaceFlightMainActivity.this).getCityList(searchItems)
                    );
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flight_domestic_search_place);

        try {
            // getExtras() returns null when the intent carries no extras. The exception that
            // follows closes the activity before any views are set up.
            takeOff = getIntent().getExtras().getBoolean("INTENT_HAS_TAKE_OFF");
            searchItems = getIntent().getExtras().getString("SEARCH_ITEMS");
        } catch (Exception ignored) {
            finish();
            return;
        }

        initViews();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // This runs after onCreate, which has already set the title from the extras value.
            takeOff = savedInstanceState.getBoolean("INTENT_HAS_TAKE_OFF");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            outState.putBoolean("INTENT_HAS_TAKE_OFF", takeOff);
        }
        super.onSaveInstanceState(outState);
    }
}
