/*
 * Lets the user pick a train city for either the origin or the destination and returns it to the
 * caller. onCreate reads the INTENT_HAS_TAKE_OFF flag and SEARCH_ITEMS from the intent, finishing
 * at once if the extras are missing. It then sets the title to from or to and runs an initial
 * empty search. Typing is debounced through a Timer, and searchCities moves the work onto the UI
 * thread, where TrainStationSearcher either searches by query or loads the cities for
 * SEARCH_ITEMS. Picking a city finishes with result code 100300, the CityTrain and the same
 * take-off flag.
 */
package ftc.com.findtaxisystem.servicetrain.fragment;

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

import bd.TrainStationSearcher;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.SelectItemBase;
import ftc.com.findtaxisystem.servicetrain.model.CityTrain;
import ftc.com.findtaxisystem.view.Toolbar.Toolbar;

import app.helpers.KeyboardHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import zc.TrainStationAdapter;

public class SearchPlaceTrainMainActivity extends AppCompatActivity {
    private TrainStationAdapter resultAdapter;

    /**
     * True when picking the origin and defaults to true; it picks the title and is sent back with
     * the result, so the caller knows which end was chosen.
     */
    private Boolean takeOff;
    private String searchItems;

    private void initViews() {
        setupToolbar();
        setupSearchInput();

    }

    private void showCities(ArrayList<CityTrain> trainCities) {
    }

    private void setupSearchInput() {
        AppCompatEditText edtAutoPlace = (AppCompatEditText) findViewById(R.id.autoCompleteFromPlace);
        AppCompatTextView tvTitle = (AppCompatTextView) findViewById(R.id.tvTitle);
        tvTitle.setText(takeOff ? R.string.from : R.string.to);
        edtAutoPlace.setHint(R.string.city);
        edtAutoPlace.addTextChangedListener(searchTextWatcher);
        // An empty query takes the getCities(searchItems) branch, so a list is loaded before any
        // typing.
        searchCities("");
    }

    private void showResults(List<CityTrain> results) {
        RecyclerView rvResult = (RecyclerView) findViewById(R.id.rvResult);
        rvResult.setHasFixedSize(true);
        rvResult.setLayoutManager(new LinearLayoutManager(this));
        rvResult.setAdapter(resultAdapter);
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setLogo(R.string.service_train360);
        toolbar.setCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    SelectItemBase<CityTrain> citySelectListener = new SelectItemBase<CityTrain>() {
        @Override
        public void onSelect(CityTrain item, int pos) {
            KeyboardHelper.hideKeyboard(SearchPlaceTrainMainActivity.this);
            Intent data = new Intent();
            data.putExtra(CityTrain.class.getName(), item);
            data.putExtra("INTENT_HAS_TAKE_OFF", takeOff);
            // The city goes under CityTrain's class name and the take-off flag under
            // INTENT_HAS_TAKE_OFF.
            setResult(100300, data);
            finish();
        }
    };

    // Debounces typing before running the search
    TextWatcher searchTextWatcher = new TextWatcher() {
        private Timer timer = new Timer();
        private final long delay = 200;

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(final CharSequence charSequence, int i, int i1, int i2) {
            // A change with at least one character cancels the pending search and schedules a new
            // one 200 ms later. Typing "t", "te", "teh" within that time runs one search, for
            // "teh". Clearing the field neither schedules nor cancels anything.
            if (charSequence.length() >= 1) {
                timer.cancel();
                // A cancelled Timer cannot schedule tasks again, so a fresh one is made each time.
                timer = new Timer();
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        searchCities(charSequence.toString());
                    }
                };
                timer.schedule(task, delay);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };


    public void searchCities(String query) {
        // TimerTask runs on the Timer's background thread, so the search and view work are posted
        // to the UI thread. The call from setupSearchInput is already on that thread and runs at
        // once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (query.length() > 0) {
                    showCities(new TrainStationSearcher(SearchPlaceTrainMainActivity.this).search(query));
                } else {
                    showResults(new TrainStationSearcher(SearchPlaceTrainMainActivity.this).getCities(searchItems));
                }
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flight_domestic_search_place);
        try {
            // A missing extras bundle makes getExtras() return null and the call throw, which
            // finishes the activity before any view is set up.
            takeOff = getIntent().getExtras().getBoolean("INTENT_HAS_TAKE_OFF", true);
            searchItems = getIntent().getExtras().getString("SEARCH_ITEMS");
        } catch (Exception e) {
            finish();
            return;
        }
        initViews();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // Only the take-off flag is saved and restored; searchItems is read from the intent
            // again in onCreate.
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
