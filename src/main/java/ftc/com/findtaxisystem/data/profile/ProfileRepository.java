/*
 * Extends UserProfileStore with a list of recently used mobile numbers. The list is kept as a JSON
 * array in its own SharedPreferences file. Favourite places are read from and reset in
 * UserWarehouse, and logout calls the inherited clearSession.
 */
package ftc.com.findtaxisystem.data.profile;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import app.storage.UserProfileStore;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.DataBase.UserWarehouse;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.Place;

/**
 * UserProfileStore (the signed-in user's profile, token and recent places) under the name the
 * service screens use, with the mobile numbers recently topped up or paid for.
 */
public class ProfileRepository extends UserProfileStore {

    /**
     * The same string is used as the preferences file name and as the key inside it.
     */
    private static final String RECENT_MOBILES = "ProfileRepositoryRecentMobiles";

    private final Context context;

    public ProfileRepository(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Most recent first; an empty list when none was saved.
     */
    public ArrayList<String> getRecentMobiles() {
        // When nothing is saved, the default string parses to null, and the next line turns that
        // into a new empty list.
        ArrayList<String> saved = new Gson().fromJson(context.getSharedPreferences(RECENT_MOBILES, Context.MODE_PRIVATE)
                .getString(RECENT_MOBILES, ""), new TypeToken<ArrayList<String>>() {
        }.getType());
        return saved == null ? new ArrayList<String>() : saved;
    }

    /**
     * Puts the number first, once.
     */
    public void saveRecentMobile(String mobile) {
        ArrayList<String> mobiles = getRecentMobiles();
        // Removing the number first keeps the list free of duplicates. For example, saving "a"
        // into [b, a, c] gives [b, c] and then [a, b, c].
        mobiles.remove(mobile);
        mobiles.add(0, mobile);
        // apply writes in the background, but a getRecentMobiles right after already sees the new
        // list.
        context.getSharedPreferences(RECENT_MOBILES, Context.MODE_PRIVATE).edit()
                .putString(RECENT_MOBILES, new Gson().toJson(mobiles)).apply();
    }

    /**
     * The favourite places kept on this device (the taxi screens' address list).
     */
    public ArrayList<Place> getFavoritePlaces() {
        return new UserWarehouse(context).getAddressList();
    }

    public void clearFavoritePlaces() {
        new UserWarehouse(context).setAddressList("");
    }

    public void logout() {
        clearSession();
    }
}
