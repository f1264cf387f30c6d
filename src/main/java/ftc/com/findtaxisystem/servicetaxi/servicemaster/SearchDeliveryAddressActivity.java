/*
 * Screen that lists saved delivery addresses and lets the user filter, pick or delete one.
 * onCreate reads the INTENT_NO_RESULT extra, then builds the toolbar, the search field and, from
 * inside setupSearchField, the RecyclerView with its DeliveryAddressAdapter. Typing is debounced
 * by a Timer for 200 ms, and the filter then runs on the UI thread. Picking an address can return
 * it as the activity result, and deleting one removes it from both DeliveryAddressStorage and the
 * adapter.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster;

import app.helpers.KeyboardHelper;
import app.delivery.DeliveryAddressStorage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.SelectItemBase;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.adapter.DeliveryAddressAdapter;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.DeliveryAddress;
import ftc.com.findtaxisystem.view.Toolbar.Toolbar;

import java.util.Timer;
import java.util.TimerTask;

public class SearchDeliveryAddressActivity extends AppCompatActivity {

    private DeliveryAddressAdapter adapter;
    /**
     * When true (the default), selecting an address finishes with RESULT_OK and the address; when
     * false, a selection only hides the keyboard.
     */
    private boolean returnResult = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_delivery_address);
        // The extra's boolean becomes returnResult as it is: false turns result returning off, and
        // true keeps it on.
        if (getIntent().hasExtra("INTENT_NO_RESULT"))
            returnResult = getIntent().getBooleanExtra("INTENT_NO_RESULT", true);
        // Must run after setContentView so that findViewById can find the layout's views.
        initViews();
    }

    @Override
    protected void onRestoreInstanceState(Bundle state) {
        super.onRestoreInstanceState(state);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void initViews() {
        LinearLayout lineartransparent = findViewById(R.id.lineartransparent);
        findViewById(R.id.statusbar).setVisibility(View.VISIBLE);
        setupToolbar();
        setupSearchField();
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setLogo(R.string.app_title_addressmy);
        // Closing through the toolbar sets no result, so the caller receives Android's default
        // RESULT_CANCELED.
        toolbar.setCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * setupSearchField calls this before it attaches the text watcher, so adapter is set before
     * any search can reach searchAddresses.
     */
    private void setupRecyclerView() {
        RecyclerView recyclerViewaddress = findViewById(R.id.recyclerviewaddress);
        // Tells RecyclerView that adapter changes never change its own size, which lets it skip a
        // full relayout on each filter.
        recyclerViewaddress.setHasFixedSize(true);
        recyclerViewaddress.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DeliveryAddressAdapter(SearchDeliveryAddressActivity.this);
        adapter.setItemListener(new SelectItemBase() {
            @Override
            public void onSelect(Object item, int position) {
                onAddressSelected((DeliveryAddress) item, position);
            }

            private void onAddressSelected(DeliveryAddress deliveryAddress, int position) {

                // The keyboard is hidden on every selection, whatever returnResult is.
                KeyboardHelper.hideKeyboard(SearchDeliveryAddressActivity.this);

                if (returnResult) {
                    Intent returnIntent = new Intent();
                    // The key is DeliveryAddress's fully qualified class name, so the caller must
                    // read the extra with that same key.
                    returnIntent.putExtra(DeliveryAddress.class.getName(), deliveryAddress);
                    setResult(Activity.RESULT_OK, returnIntent);
                    finish();
                }
            }
        });
        adapter.setDeleteListener(new SelectItemBase() {
            @Override
            public void onSelect(Object item, int position) {
                onAddressDeleted((DeliveryAddress) item, position);
            }

            private void onAddressDeleted(DeliveryAddress deliveryAddress, int position) {
                // Deletes from storage by id first, then from the adapter's list, so the stored
                // set and the list on screen both lose the address.
                new DeliveryAddressStorage(SearchDeliveryAddressActivity.this).removeAddress(deliveryAddress.getId());
                adapter.removeById(deliveryAddress.getId());
            }
        });
        recyclerViewaddress.setAdapter(adapter);
    }

    private void setupSearchField() {
        AppCompatEditText inputSearchDelivery =  findViewById(R.id.inputsearchdelivery);
        AppCompatTextView searchText =  findViewById(R.id.txtTitle);
        searchText.setText(R.string.txt_inputsearchdelivery2);
        setupRecyclerView();
        // Builds the hint from three string resources joined by the Persian word for "or".
        inputSearchDelivery.setHint(String.format("%s یا %s یا %s", getString(R.string.title_SugPlace2), getString(R.string.hint_search5), getString(R.string.search_to)));
        inputSearchDelivery.addTextChangedListener(searchWatcher);
    }

    /**
     * Debounces typing: each change cancels the pending Timer and schedules a new task, so only
     * the text present 200 ms after the last change is searched.
     */
    private final TextWatcher searchWatcher = new TextWatcher() {
        // Delay in milliseconds, the unit Timer.schedule takes.
        private final long debounceDelay = 200;
        private Timer debounceTimer = new Timer();

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(final CharSequence text, int start, int before, int count) {
            // Every change, clearing the field included, replaces the pending search, so an empty
            // field filters with empty text.
            if (text != null) {
                // A cancelled Timer cannot schedule again, so a fresh one is created for every
                // change.
                debounceTimer.cancel();
                debounceTimer = new Timer();
                debounceTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Runs on the Timer's background thread, not on the UI thread.
                        String lable = text.toString();
                        searchAddresses(lable);
                    }
                }, debounceDelay);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private void searchAddresses(String lable) {
        // The filter is posted to the UI thread because the Timer task calls this method from its
        // own thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.getFilter().filter(lable);
            }
        });
    }

}
