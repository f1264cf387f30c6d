/*
 * Lets the user pick a bus city and returns it to the caller. onCreate reads the take-off flag and
 * SEARCH_ITEMS from the launching intent, finishing at once if the intent has no extras.
 * setupPlace runs an empty search that builds the adapter with the full list from getCityList.
 * Later keystrokes are debounced by 200 ms and filter that adapter through getCityByName. Tapping
 * a city returns it with the flag under result code SERVICE_ID_Bus_DOMESTIC and closes the screen.
 */
package ftc.com.findtaxisystem.servicebus;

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
import ftc.com.findtaxisystem.servicebus.adapter.SearchPlaceBusAdapter;
import ftc.com.findtaxisystem.servicebus.model.BusDomesticOffline;
import ftc.com.findtaxisystem.servicebus.model.CityBus;
import ftc.com.findtaxisystem.util.KeyboardUtil;
import ftc.com.findtaxisystem.view.Toolbar.Toolbar;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SearchPlaceBusMainActivity extends AppCompatActivity {

    public static final String SEARCH_ITEMS = "SEARCH_ITEMS";
    public static final String INTENT_HAS_TAKE_OFF = "INTENT_HAS_TAKE_OFF";

    /**
     * Passed to setResult as the result code instead of RESULT_OK, so the caller must compare
     * against this value.
     */
    public static final int SERVICE_ID_Bus_DOMESTIC = 100400;

    private SearchPlaceBusAdapter mSearchPlaceBusAdapter;

    /**
     * Chooses the take_off or journey_destination header, is handed to the adapter and is returned
     * with the selection.
     */
    private Boolean mHasTakeOff;
    private String mSearchInternational;
    private int mServiceId;

    private void initialComponentActivity() {
        setupToolbar();
        setupPlace();
    }

    /**
     * Each change cancels the pending Timer and schedules a new one, so typing "ab" within 200 ms
     * runs one search for "ab", 200 ms after the last key. Clearing the field schedules nothing,
     * so the list keeps its last filtered results.
     */
    TextWatcher textWatcher = new TextWatcher() {
        private Timer timer = new Timer();

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(final CharSequence text, int start, int before, int count) {

            if (text.length() >= 1) {
                timer.cancel();
                timer = new Timer();
                timer.schedule(new TimerTask() {
                                   @Override
                                   public void run() {
                                       searchPlace(text.toString());
                                   }
                               }, 200
                );
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private void setCityBus(ArrayList<CityBus> listCity) {
        mSearchPlaceBusAdapter.setFilter(listCity);
    }

    /**
     * The TimerTask runs on the Timer's background thread, so the lookup and adapter update are
     * posted to the UI thread. An empty string rebuilds the adapter with the full list; any other
     * text filters the existing adapter, which setupPlace's initial empty search has already
     * created.
     */
    public void searchPlace(@Nullable final String search) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (search.length() > 0) {
                    setCityBus(new BusDomesticOffline(SearchPlaceBusMainActivity.this).getCityByName(search));
                } else {

                    setupResultPlaceBusDomestic(new BusDomesticOffline(SearchPlaceBusMainActivity.this).getCityList(mSearchInternational));

                }
            }
        });

    }

    private void setupPlace() {
        AppCompatEditText etPlace = findViewById(R.id.etPlace);
        AppCompatTextView tvTopPlace = findViewById(R.id.tvTopPlace);
        int currPlace = mHasTakeOff ? R.string.take_off : R.string.journey_destination;
        tvTopPlace.setText(currPlace);
        etPlace.setHint(R.string.search_place);
        etPlace.addTextChangedListener(textWatcher);
        searchPlace("");
    }

    private void setupToolbar() {
        Toolbar mToolBar = findViewById(R.id.toolbar);
        mToolBar.setLogo(R.string.logo_bus);
        mToolBar.setCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setupResultPlaceBusDomestic(List<CityBus> pickUpListBus) {
        RecyclerView rvSearchPlaceBus = findViewById(R.id.rvSearchPlaceBus);
        rvSearchPlaceBus.setHasFixedSize(true);
        rvSearchPlaceBus.setLayoutManager(new LinearLayoutManager(this));
        // Each call replaces the adapter, so setCityBus filters whichever adapter the last empty
        // search built.
        mSearchPlaceBusAdapter = new SearchPlaceBusAdapter(this, mHasTakeOff, pickUpListBus, selectItemSearch);
        rvSearchPlaceBus.setAdapter(mSearchPlaceBusAdapter);
    }

    /**
     * The result intent carries the CityBus under its class name and the flag under
     * INTENT_HAS_TAKE_OFF; the keyboard is hidden before finishing.
     */
    SelectItemBase<CityBus> selectItemSearch = new SelectItemBase<CityBus>() {
        @Override
        public void onSelect(CityBus modSearchPlaceBus, int position) {
            KeyboardUtil.hide(SearchPlaceBusMainActivity.this);
            Intent intentActivityBusResult = new Intent();
            intentActivityBusResult.putExtra(CityBus.class.getName(), modSearchPlaceBus);
            intentActivityBusResult.putExtra(INTENT_HAS_TAKE_OFF, mHasTakeOff);

            setResult(SERVICE_ID_Bus_DOMESTIC, intentActivityBusResult);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_selectplace_bus);

        try {
            // getExtras() returns null when the intent has no extras; the resulting exception is
            // caught and the activity finishes before any views are wired. A missing flag defaults
            // to true.
            mHasTakeOff = getIntent().getExtras().getBoolean(INTENT_HAS_TAKE_OFF, true);
            mSearchInternational = getIntent().getExtras().getString(SEARCH_ITEMS);
        } catch (Exception err) {
            finish();
            return;
        }

        initialComponentActivity();
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Runs after onCreate, so a saved flag overrides the one read from the intent; getBoolean
        // yields false if the key is absent.
        if (savedInstanceState != null)
            mHasTakeOff = savedInstanceState.getBoolean(INTENT_HAS_TAKE_OFF);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        if (outState != null)
            outState.putBoolean(SearchPlaceBusMainActivity.INTENT_HAS_TAKE_OFF, mHasTakeOff);

        super.onSaveInstanceState(outState);
    }
}
