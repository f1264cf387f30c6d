/*
 * Lets the user pick a train station for the origin or the destination and returns it to the
 * caller. onCreate reads from the Intent whether the pick is for the origin and which station type
 * to list, then builds the toolbar and header. The header's first empty search lists stations of
 * that type and creates the adapter. Typing runs a search by name after a 200 ms pause; the search
 * starts on a Timer thread and is posted to the UI thread, where the adapter's items are replaced.
 * Picking a row hides the keyboard, puts the station and the origin flag in the result Intent and
 * finishes.
 */
package ftc.com.findtaxisystem.servicetrain.view;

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

import ftc.com.findtaxisystem.servicetrain.adapter.TrainStationAdapter;

import ftc.com.findtaxisystem.servicetrain.data.TrainStationSearcher;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.SelectItemBase;
import ftc.com.findtaxisystem.servicetrain.model.direct.TrainStationData;
import ftc.com.findtaxisystem.view.Toolbar.Toolbar;

import app.helpers.KeyboardHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/*
 * ActivityPlace Show Stations
 * */
public class ActivityDirectSearchPlaceTrain extends AppCompatActivity {

    /**
     * True when choosing the origin and false for the destination, defaulting to true if the extra
     * lacks it; it picks the title, goes to the adapter and comes back in the result.
     */
    private Boolean originTrip;
    private TrainStationAdapter adapter;
    /**
     * Station type from the SEARCH_ITEMS extra, 0 if absent; used only for the empty-query list.
     */
    private int searchType;

    private void setupViews() {
        setupToolbar();
        setupHeader();
    }

    /**
     * A non-empty query filters by name and refreshes the existing adapter; an empty one loads
     * stations by type and builds a new adapter. For example, "" at start calls
     * getByType(searchType), while "a" calls searchByName("a").
     */
    private void searchStations(String item) {
        if (item.length() > 0) {
            showStations(new TrainStationSearcher(this).searchByName(item));
        } else {
            showResults(new TrainStationSearcher(this).getByType(searchType));
        }
    }


    private void onBackClicked(View view) {
        finish();
    }

    private void showStations(ArrayList<TrainStationData> stations) {
        adapter.updateItems(stations);
    }


    private void setupHeader() {
        AppCompatEditText autoCompleteTextView = findViewById(R.id.autoCompleteFromPlace);

        AppCompatTextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(originTrip ? R.string.originTrip : R.string.destinationTrip);

        autoCompleteTextView.setHint(R.string.city);
        autoCompleteTextView.addTextChangedListener(searchWatcher);
        // This empty query fills the list at start and creates the adapter that later name
        // searches update.
        search("");
    }

    private void showResults(List<TrainStationData> stations) {
        RecyclerView rvResult = findViewById(R.id.rvResult);
        rvResult.setHasFixedSize(true);
        rvResult.setLayoutManager(new LinearLayoutManager(this));
        // Every call makes a new adapter and layout manager, replacing the ones set before.
        adapter = new TrainStationAdapter(this, originTrip, stations, stationSelectListener);
        rvResult.setAdapter(adapter);

    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setLogo(R.string.service_train360);
        toolbar.setOnBackClickListener(this::onBackClicked);
    }

    /*On Station Selected*/
    SelectItemBase<TrainStationData> stationSelectListener = new SelectItemBase<TrainStationData>() {
        @Override
        public void onSelect(TrainStationData trainStationData, int pos) {
            KeyboardHelper.hideKeyboard(ActivityDirectSearchPlaceTrain.this);
            Intent intent = new Intent();
            intent.putExtra(TrainStationData.class.getName(), trainStationData);
            intent.putExtra("INTENT_HAS_TAKE_OFF", originTrip);
            // The caller gets result code 100300, with the station and the origin flag returned
            // under the key it was sent with.
            setResult(100300, intent);
            finish();
        }
    };

    public void search(String item) {
        // Timer callbacks call this from a background thread, so the search and the list update
        // are posted to the UI thread.
        runOnUiThread(() -> searchStations(item));
    }

    TextWatcher searchWatcher = new TextWatcher() {
        // Each keystroke cancels the pending Timer and makes a new one, since a cancelled Timer
        // cannot schedule again; only text left unchanged for 200 ms is searched.
        private Timer timer = new Timer();
        private final long delayMillis = 200;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(final CharSequence s, int start, int before, int count) {
            // Empty text schedules nothing, so the list keeps its last results.
            if (s.length() >= 1) {
                timer.cancel();
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        search(s.toString());
                    }
                }, delayMillis);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flight_domestic_search_place);
        try {
            // A missing extras Bundle throws here, and the activity closes before any view is set
            // up.
            originTrip = getIntent().getExtras().getBoolean("INTENT_HAS_TAKE_OFF", true);
            searchType = getIntent().getExtras().getInt("SEARCH_ITEMS");
        } catch (Exception ex) {
            finish();
            return;
        }
        setupViews();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // Replaces the flag read from the Intent; the title and the adapter set up in onCreate
            // keep the earlier value.
            originTrip = savedInstanceState.getBoolean("INTENT_HAS_TAKE_OFF");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            // Saved under the same key the Intent uses, so onRestoreInstanceState can read it
            // back.
            outState.putBoolean("INTENT_HAS_TAKE_OFF", originTrip);
        }
        super.onSaveInstanceState(outState);
    }

}
