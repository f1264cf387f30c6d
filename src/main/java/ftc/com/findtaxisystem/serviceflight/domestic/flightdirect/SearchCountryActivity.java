/*
 * Lets the user pick a country and returns it to the caller with result code 25635, stored under
 * the Country class name. setupSearchField first runs an empty search, which builds the adapter
 * over the full getCountry() list. Later typing is debounced with a 100 ms Timer and filters that
 * adapter through getCountry(query). Searches run on the UI thread, and the toolbar back button
 * finishes without setting a result.
 */
package ftc.com.findtaxisystem.serviceflight.domestic.flightdirect;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.SelectItemBase;
import ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.model.Country;
import ftc.com.findtaxisystem.view.Toolbar.Toolbar;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import ftc.com.findtaxisystem.serviceflight.domestic.database.FlightDomesticOffline;

import ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.adapter.SearchCountryAdapter;

/**
 * The type Search country activity.
 */
public class SearchCountryActivity extends AppCompatActivity {

    TextWatcher textWatcher;
    /**
     * The chosen row goes straight into the result intent; the position argument is ignored.
     */
    SelectItemBase<Country> countryListener;

    private SearchCountryAdapter countryAdapter;


    public SearchCountryActivity() {

        textWatcher = new TextWatcher() {
            // Replaced on each keystroke, so only the last change within 100 ms runs a search. For
            // example, typing "ir" with the keys 40 ms apart gives one search for "ir", 100 ms
            // after the second key.
            private Timer debounceTimer = new Timer();
            private final long delayMillis = 100;

            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // Clearing the field schedules no search.
                if (charSequence.length() >= 1) {
                    this.debounceTimer.cancel();
                    this.debounceTimer = new Timer();
                    this.debounceTimer.schedule(new TimerTask() {

                        public void run() {
                            // This runs on the Timer thread; searchCountries switches to the UI
                            // thread before it touches the adapter.
                            searchCountries(charSequence.toString());
                        }
                    }, delayMillis);
                }
            }

            public void afterTextChanged(Editable editable) {
            }
        };

        countryListener = new SelectItemBase<Country>() {

            public void onSelect(Country country, int i) {
                Intent intent = new Intent();
                intent.putExtra(Country.class.getName(), country);
                // The caller checks for result code 25635 and reads the Country under its class
                // name.
                setResult(25635, intent);
                finish();
            }
        };
    }

    private void initViews() {
        setupToolbar();
        setupSearchField();
    }

    /**
     * A non-empty query only updates the existing adapter. An empty one builds a new adapter from
     * getCountry.
     */
    private void searchCountries(final String query) {
        runOnUiThread(new Runnable() {

            public void run() {
                if (query.length() > 0) {
                    showResults(new FlightDomesticOffline(SearchCountryActivity.this).getCountry(query));
                } else {
                    setupRecyclerView(
                            new FlightDomesticOffline(SearchCountryActivity.this).getCountry()
                    );
                }
            }
        });
    }

    private void showResults(List<Country> countries) {
        // Needs the adapter that the first, empty search in setupSearchField builds.
        countryAdapter.updateItems(countries);
    }

    private void setupSearchField() {
        AppCompatEditText autoCompleteSearchFromPlace = findViewById(R.id.autoCompleteFromPlace);
        autoCompleteSearchFromPlace.setHint(R.string.country);

        autoCompleteSearchFromPlace.addTextChangedListener(textWatcher);
        // The empty query creates the adapter. Without this call, showResults would have no
        // adapter to update.
        searchCountries("");
    }

    private void setupRecyclerView(List<Country> countries) {
        RecyclerView rvCountry = findViewById(R.id.rvResult);
        rvCountry.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvCountry.setLayoutManager(layoutManager);
        countryAdapter = new SearchCountryAdapter(this, countries, countryListener);

        rvCountry.setAdapter(countryAdapter);
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setLogo(R.string.service_flight360);
        toolbar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving this way finishes without setResult, so the caller gets the default
                // cancelled result.
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.flight_domestic_search_place);

        initViews();
    }
}
