/*
 * Place picker for one end of an international flight, used as a departure or arrival field
 * according to the INTENT_HAS_TAKE_OFF extra. It first shows saved history places, then searches
 * through ServicesInternationalFlightController once typing stops, showing each result set in a
 * new adapter. Search callbacks arrive off the main thread and are posted back to it, and they
 * switch the toolbar progress indicator on and off. Choosing an item stores it in history and
 * returns it to the caller together with the take-off flag, then finishes.
 */
package ftc.com.findtaxisystem.serviceflight.international;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.BaseResponseNetwork;
import ftc.com.findtaxisystem.baseapp.model.SelectItemBase;
import ftc.com.findtaxisystem.serviceflight.international.model.InternationalFlightSearch;
import ftc.com.findtaxisystem.view.Toolbar.Toolbar;

import ftc.com.findtaxisystem.serviceflight.international.adapter.SearchPlaceFlightInternationalAdapter;

import ftc.com.findtaxisystem.serviceflight.international.database.InternationalFlightWarehouse;

import app.helpers.KeyboardHelper;
import app.helpers.ToastHelper;

import ftc.com.findtaxisystem.serviceflight.international.controller.ServicesInternationalFlightController;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class SearchPlaceInternationalFlightActivity extends AppCompatActivity {

    private AppCompatEditText placeInput;
    private ServicesInternationalFlightController placeService;
    private SearchPlaceFlightInternationalAdapter resultAdapter;
    private Boolean hasTakeOff;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flight_domestic_search_place);

        try {
            // A missing extras bundle throws here and the activity closes; if the bundle exists
            // but lacks the key, getBoolean returns false and the screen acts as the arrival
            // picker.
            hasTakeOff = getIntent().getExtras().getBoolean("INTENT_HAS_TAKE_OFF");
        } catch (Exception e) {
            finish();
            return;
        }
        initViews();
    }

    private void initViews() {
        final LinearLayout mainLayout = findViewById(R.id.layoutMain);
        setupToolbar();
        setupInput();
        // Before any search, the list shows previously chosen places from local history.
        showResults(new ServicesInternationalFlightController(this).getHistoryPlace(), false);
    }

    private void setupInput() {
        placeInput = findViewById(R.id.autoCompleteFromPlace);
        final AppCompatTextView tvTitle = findViewById(R.id.tvTitle);
        // Title reads "from" for the departure picker and "to" for the arrival picker.
        tvTitle.setText(hasTakeOff ? R.string.from : R.string.to);
        placeInput.setHint(R.string.cityAndAirport);

        placeService = new ServicesInternationalFlightController(this);
        placeInput.addTextChangedListener(searchWatcher);
    }

    private void showResults(ArrayList<InternationalFlightSearch> places, Boolean hasPOP) {
        RecyclerView rvResult = findViewById(R.id.rvResult);
        rvResult.setHasFixedSize(true);
        rvResult.setLayoutManager(new LinearLayoutManager(this));
        // A new adapter is created for each result set, replacing the list content wholesale.
        resultAdapter = new SearchPlaceFlightInternationalAdapter(this, places, selectListener, hasPOP);
        rvResult.setAdapter(resultAdapter);
    }

    private void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setLogo(R.string.service_flight360);
        toolbar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(placeInput.getWindowToken(), 0);
                finish();
            }
        });
    }

    // searches after the user stops typing for a short while, once at least 3 characters are entered
    TextWatcher searchWatcher = new TextWatcher() {
        // Replaced on every qualifying keystroke, because a cancelled Timer cannot schedule new
        // tasks.
        private Timer timer = new Timer();
        // Wait in milliseconds after the last qualifying change before searching.
        private final long delay = 400;


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(final CharSequence s, int start, int before, int count) {
            // Text under three characters schedules nothing and does not cancel a search already
            // pending.
            if (s.length() >= 3) {
                // Cancelling the old timer drops its pending search. For example, typing "teh" and
                // then "tehr" within 400 ms leaves only the search for "tehr".
                timer.cancel();
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Runs on the timer's background thread, so the response handlers below
                        // post their UI work to the main thread.
                        searchPlaces(s.toString());
                    }
                }, delay);
            }
        }
        @Override
        public void afterTextChanged(Editable s) { }
    };

    public void searchPlaces(String search) {
        // The controller reports progress through onStart, then success or an error, and onFinish,
        // which is why the progress indicator is started and stopped in separate callbacks.
        placeService.searchPlace(search, new BaseResponseNetwork<ArrayList<InternationalFlightSearch>>() {
            @Override
            public void onSuccess(final ArrayList<InternationalFlightSearch> results) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showResults(results, false);
                    }
                });
            }

            @Override
            public void onError(final String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastHelper.show(SearchPlaceInternationalFlightActivity.this, message);
                    }
                });
            }

            @Override
            public void onErrorInternetConnection() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastHelper.show(SearchPlaceInternationalFlightActivity.this, getString(R.string.errInternetConnectivity));
                    }
                });
            }

            @Override
            public void onExpireToken() {
                // Token expiry and empty results fall back to the interface's default handling.
                BaseResponseNetwork.super.onExpireToken();
            }

            @Override
            public void onFinish() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Hides the progress started in onStart, whatever the outcome of the
                        // search.
                        toolbar.hideProgress();
                    }
                });
            }

            @Override
            public void onNoData(String message) {
                BaseResponseNetwork.super.onNoData(message);
            }

            @Override
            public void onStart() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        toolbar.showProgress();
                    }
                });
            }
        });
    }

    /**
     * Handles a tapped place: it is saved to history and the keyboard is hidden before the result
     * is returned.
     */
    SelectItemBase<InternationalFlightSearch> selectListener = new SelectItemBase<InternationalFlightSearch>() {
        @Override
        public void onSelect(InternationalFlightSearch item, int requestCode) {
            InternationalFlightWarehouse db = new InternationalFlightWarehouse(SearchPlaceInternationalFlightActivity.this);
            db.addHistoryPlace(item);
            KeyboardHelper.hideKeyboard(SearchPlaceInternationalFlightActivity.this);

            Intent intent = new Intent();
            intent.putExtra(InternationalFlightSearch.class.getName(), item);
            // The flag is echoed back so the caller knows whether to fill the departure or the
            // arrival field.
            intent.putExtra("INTENT_HAS_TAKE_OFF", hasTakeOff);
            // The caller must check for this result code to read the selected place from the
            // intent.
            setResult(1001100, intent);
            finish();
        }
    };

    // ****************************************** TO_______S A V E ______I N S T A N C E ******************************************

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            // Saves the flag so a recreated activity keeps its departure or arrival role.
            outState.putBoolean("INTENT_HAS_TAKE_OFF", hasTakeOff);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // The flag is taken from the saved state after the views have already been set up in
            // onCreate.
            hasTakeOff = savedInstanceState.getBoolean("INTENT_HAS_TAKE_OFF");
        }
    }
}
