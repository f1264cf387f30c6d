/*
 * Keeps JSON text in one private SharedPreferences file and turns it back into objects with Gson
 * on every read, so nothing is held in memory between calls. saveInternetPackageResponse stores
 * the package list as raw text and the getter parses it on demand; the recent bills are only read
 * here.
 */
package ftc.com.findtaxisystem.servicepayment.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import ftc.com.findtaxisystem.servicepayment.model.InternetPackageResponse;
import ftc.com.findtaxisystem.servicepayment.model.LastRecentlyBillResponse;

/**
 * Local store of the payment screens: the internet package list last loaded (the package steps
 * read it by index) and the recently paid bills.
 */
public class InternetPackageApi {

    private static final String PREFS = "InternetPackageApi";
    /**
     * The keys are the fully qualified class names, so renaming or moving those model classes
     * leaves any stored text under a key that is no longer read.
     */
    private static final String KEY_PACKAGES = InternetPackageResponse.class.getName();
    private static final String KEY_RECENT_BILLS = LastRecentlyBillResponse.class.getName();

    private final Context context;

    public InternetPackageApi(Context context) {
        this.context = context;
    }

    private SharedPreferences preferences() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void saveInternetPackageResponse(String json) {
        // apply writes to disk in the background, but a read made right after it already sees the
        // new value.
        preferences().edit().putString(KEY_PACKAGES, json).apply();
    }

    /**
     * Null when no list was loaded yet.
     */
    public InternetPackageResponse getInternetPackageResponse() {
        return new Gson().fromJson(preferences().getString(KEY_PACKAGES, ""), InternetPackageResponse.class);
    }

    /**
     * The bills saved so far; an empty list when there are none.
     */
    public LastRecentlyBillResponse getRecentBills() {
        // Gson returns null for the empty default string, and the next line swaps that null for a
        // fresh object.
        LastRecentlyBillResponse bills = new Gson().fromJson(preferences().getString(KEY_RECENT_BILLS, ""), LastRecentlyBillResponse.class);
        return bills == null ? new LastRecentlyBillResponse() : bills;
    }
}
