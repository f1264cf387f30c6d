/*
 * Lets the user pick one train city and returns it to the caller. onCreate reads the
 * INTENT_HAS_TAKE_OFF flag and the SEARCH_ITEMS value from the launch intent. setupPlace then runs
 * an empty search, which builds the RecyclerView and its adapter from
 * TrainDomesticOffline.getCityList with that SEARCH_ITEMS value. Text typed later refilters the
 * same adapter after a 200 ms pause. Tapping a city returns it with the unchanged flag and
 * finishes, so the caller knows which end it asked for.
 */
package ftc.com.findtaxisystem.servicetrain;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.SelectItemBase;
import ftc.com.findtaxisystem.servicetrain.adapter.SearchPlaceTrainAdapter;
import ftc.com.findtaxisystem.servicetrain.database.TrainDomesticOffline;
import ftc.com.findtaxisystem.servicetrain.model.CityTrain;
import ftc.com.findtaxisystem.util.KeyboardUtil;
import ftc.com.findtaxisystem.view.Toolbar.Toolbar;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SearchPlaceTrainMainActivity extends AppCompatActivity {
    /**
     * Boolean extra read on launch, kept in instance state and echoed back in the result; it also
     * picks the header text.
     */
    public static final String INTENT_HAS_TAKE_OFF = "INTENT_HAS_TAKE_OFF";
    /**
     * String extra handed to getCityList for the initial unfiltered list.
     */
    public static final String SEARCH_ITEMS = "SEARCH_ITEMS";
    //ServiceId
    public static final int SERVICE_ID_TRAIN_DOMESTIC = 100300;

    //region global variable

    private int serviceId;

    private Boolean hasTakeOff;
    private SearchPlaceTrainAdapter searchPlaceTrainAdapter;
    /**
     * Holds the SEARCH_ITEMS extra; it is not put in instance state, but onCreate reads it again
     * from the intent.
     */
    private String searchInternational;
    //endregion

    //region setup methods

    /**
     * watcher of the {@link AppCompatEditText} that searches {@link TrainDomesticOffline} after a short delay.
     */
    TextWatcher textWatcherTrainDomestic = new TextWatcher() {
        // A cancelled Timer cannot schedule again, so each keystroke replaces this one and drops
        // the pending search. Only text left unchanged for 200 ms gets searched. Example: three
        // letters typed 100 ms apart run one search, 200 ms after the third.
        private Timer timer = new Timer();

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(final CharSequence s, int start, int before, int count) {
            // Clearing the field starts no search, so the last filtered list stays on screen.
            if (s.length() >= 1) {
                timer.cancel();
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Runs on the timer thread; searchPlaceTrainDomestic moves the database
                        // work onto the UI thread.
                        searchPlaceTrainDomestic(s.toString());
                    }
                }, 200);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * listener for click on an item of the {@link RecyclerView}
     */
    SelectItemBase<CityTrain> selectItemSearchTrainDomestic = new SelectItemBase<CityTrain>() {

        @Override
        public void onSelect(CityTrain data, int position) {
            KeyboardUtil.hideKeyboard(SearchPlaceTrainMainActivity.this);
            Intent intent = new Intent();
            intent.putExtra(CityTrain.class.getName(), data);
            // The flag goes back exactly as received, so the caller fills the same end it asked
            // for. The result code is SERVICE_ID_TRAIN_DOMESTIC.
            intent.putExtra(INTENT_HAS_TAKE_OFF, hasTakeOff);
            setResult(SERVICE_ID_TRAIN_DOMESTIC, intent);
            finish();
        }
    };

    /**
     * initial all method in this activity.
     */
    private void initialComponentActivity() {
        setupToolbar();
        setupPlace();
    }

    /**
     * pass the found cities to the {@link SearchPlaceTrainAdapter}
     */
    private void setCityTrain(ArrayList<CityTrain> cityTrains) {
        // Relies on the adapter built by the empty search that setupPlace runs before any text can
        // be typed.
        searchPlaceTrainAdapter.setFilter(cityTrains);
    }

    /**
     * initial {@link AppCompatEditText} and {@link AppCompatTextView}
     */
    private void setupPlace() {
        AppCompatEditText editText = findViewById(R.id.etSearchPlaceTrain);
        AppCompatTextView tvHeaderSearchPlaceTrain = findViewById(R.id.tvHeaderSearchPlaceTrain);

        // true shows the destination header, false the source header.
        tvHeaderSearchPlaceTrain.setText(hasTakeOff ? R.string.destination : R.string.source);
        editText.setHint(R.string.search_place);

        editText.addTextChangedListener(textWatcherTrainDomestic);
        searchPlaceTrainDomestic("");
    }

    /**
     * initial {@link RecyclerView} and add to {@link SearchPlaceTrainAdapter}
     */
    private void setupResultPlaceFlightDomestic(List<CityTrain> cityTrains) {
        RecyclerView recyclerView = findViewById(R.id.recyclerResultSearchPlaceTrain);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter also gets hasTakeOff and the selection listener that sends the result back.
        searchPlaceTrainAdapter = new SearchPlaceTrainAdapter(SearchPlaceTrainMainActivity.this, hasTakeOff, cityTrains, selectItemSearchTrainDomestic);
        recyclerView.setAdapter(searchPlaceTrainAdapter);
    }

    /**
     * setup toolbar.
     *
     * @see Toolbar
     */
    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbarSearchPlaceTrain);
        toolbar.setLogo(R.string.mabdaghasd);
        toolbar.setCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing here sets no result, so the caller gets no data and keeps its current
                // values.
                finish();
            }
        });
    }
    //endregion

    //region override
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_place_train);

        try {
            // Missing extras make getExtras() return null; the resulting exception finishes the
            // activity before any view is set up.
            hasTakeOff = getIntent().getExtras().getBoolean(INTENT_HAS_TAKE_OFF, true);
            searchInternational = getIntent().getExtras().getString(SEARCH_ITEMS);
        } catch (Exception e) {
            finish();
            return;
        }
        initialComponentActivity();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            // The value is read back in onRestoreInstanceState, which runs after onCreate has
            // already taken it from the intent.
            outState.putBoolean(INTENT_HAS_TAKE_OFF, hasTakeOff);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            hasTakeOff = savedInstanceState.getBoolean(INTENT_HAS_TAKE_OFF);
        }
    }
    //endregion

    //region search place
    public void searchPlaceTrainDomestic(@Nullable final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Both branches run on the UI thread, database query included. Non-empty text
                // refilters the existing adapter through getCityByName. Empty text rebuilds the
                // list and adapter from getCityList with the SEARCH_ITEMS value.
                if (text.length() > 0) {
                    TrainDomesticOffline cityDatabase = new TrainDomesticOffline(SearchPlaceTrainMainActivity.this);
                    ArrayList<CityTrain> cityTrains = cityDatabase.getCityByName(text);
                    setCityTrain(cityTrains);
                } else {
                    TrainDomesticOffline cityDatabase = new TrainDomesticOffline(SearchPlaceTrainMainActivity.this);
                    setupResultPlaceFlightDomestic(cityDatabase.getCityList(searchInternational));
                }
            }
        });
    }
    //endregion
}
