/*
 * Persists a queue of taxi services as one JSON value in a private preferences file. Every change
 * is read-modify-write: load the whole queue, let the model add or remove by name, then write it
 * back. All reads go through getQueueStatus, so a missing or unparsable value acts as an empty
 * queue.
 */
package storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import ftc.com.findtaxisystem.servicetaxi.base.model.TaxiQueueStatus;
import ftc.com.findtaxisystem.servicetaxi.base.model.TaxiQueueStatusResponse;

/**
 * The queue of taxi services whose trips QueueService keeps checking, kept as the JSON of a
 * TaxiQueueStatusResponse in the private preferences file "QueueStore". A service is in it at
 * most once (by name).
 */
public class QueueStore {

    private static final String PREFS_NAME = "QueueStore";
    /**
     * The key is the model's class name, so renaming that class orphans the stored queue.
     */
    private static final String KEY_QUEUE = TaxiQueueStatusResponse.class.getName();

    private final Context context;

    public QueueStore(Context context) {
        this.context = context;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The stored queue; never null, but its list is null while nothing was ever queued.
     */
    public TaxiQueueStatusResponse getQueueStatus() {
        try {
            // An empty stored string parses to null, which is replaced by a fresh response here.
            TaxiQueueStatusResponse queue = new Gson().fromJson(prefs().getString(KEY_QUEUE, ""), TaxiQueueStatusResponse.class);
            return queue == null ? new TaxiQueueStatusResponse() : queue;
        } catch (Exception e) {
            return new TaxiQueueStatusResponse();
        }
    }

    public TaxiQueueStatusResponse getQueueInfo() {
        return getQueueStatus();
    }

    private void save(TaxiQueueStatusResponse queue) {
        prefs().edit().putString(KEY_QUEUE, queue.toString()).apply();
    }

    /**
     * Queues a service unless one of that name is queued already.
     */
    public void store(String taxiServiceName, String taxiServiceNamePersian, String taxiServiceType) {
        TaxiQueueStatusResponse queue = getQueueStatus();
        // addItem reports whether it added, so a duplicate name skips the write entirely.
        if (queue.addItem(new TaxiQueueStatus(taxiServiceName, taxiServiceNamePersian, taxiServiceType))) {
            save(queue);
        }
    }

    public void removeService(String taxiServiceName) {
        TaxiQueueStatusResponse queue = getQueueStatus();
        // Written back even when no item had that name.
        queue.removeItem(taxiServiceName);
        save(queue);
    }

    /**
     * True while a service is queued.
     */
    public boolean isQueueEnabled() {
        // Both the null list of a never-used queue and an emptied list count as disabled.
        return getQueueStatus().getTaxiQueueStatusList() != null
                && !getQueueStatus().getTaxiQueueStatusList().isEmpty();
    }
}
