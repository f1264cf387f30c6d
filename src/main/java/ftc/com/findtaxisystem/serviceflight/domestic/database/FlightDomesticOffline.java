/*
 * Answers flight lookups for countries and domestic cities. Countries come from a bundled JSON
 * asset or a fixed list, and cities come from the list that FlightWarehouse caches in preferences.
 * Searches filter these in memory by substring, and failures are swallowed, so callers get an
 * empty or partial list instead of an exception. The SQLite helper is wrapped by createDatabase,
 * open, openWrite and close; open and openWrite call openDataBase and close on the helper before
 * asking it for a handle, and none of the lookup methods here reads mDb.
 */
package ftc.com.findtaxisystem.serviceflight.domestic.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;

import ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.model.CityDomestic;
import ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.model.Country;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FlightDomesticOffline {

    public static final String TABLE_TICKET = "tbl_ticket";
    public static final String TABLE_CITY = "tbl_city_domestic";
    private static final String TAG = "FragmentPreFactorInternational";
    private final Context mContext;
    /**
     * Set only by open or openWrite, and null until one of them runs.
     */
    private SQLiteDatabase mDb;
    private DataBaseHelper mDbHelper;

    public FlightDomesticOffline(Context context) {
        this.mContext = context;
        mDbHelper = new DataBaseHelper(mContext);
    }

    public FlightDomesticOffline createDatabase() throws SQLException {

        mDbHelper.createDataBase();

        return this;
    }

    public FlightDomesticOffline open() throws SQLException {
        try {
            mDbHelper.openDataBase();
            mDbHelper.close();
            mDb = mDbHelper.getReadableDatabase();
        } catch (SQLException mSQLException) {
            throw mSQLException;
        }


        return this;
    }

    public FlightDomesticOffline openWrite() throws SQLException {
        try {
            mDbHelper.openDataBase();
            mDbHelper.close();
            mDb = mDbHelper.getWritableDatabase();
        } catch (SQLException mSQLException) {
            throw mSQLException;
        }


        return this;
    }

    public void close() {
        mDbHelper.close();
    }


    public List<Country> getCountry() {
        List<Country> data = new ArrayList<>();
        try {
            // The buffer is sized from available() and filled by a single read; an IOException
            // leaves the empty list as the result.
            InputStream is = mContext.getAssets().open("country.json");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer, 0, buffer.length);

            String json = new String(buffer);


            Gson gson = new Gson();

            // Deserialize JSON to an array of Country
            Country[] countries = gson.fromJson(json, Country[].class);

            // Arrays.asList gives a fixed-size list, so callers cannot add to it or remove from
            // it.
            return Arrays.asList(countries);

        } catch (SQLException mSQLException) {
            throw mSQLException;
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        return data;
    }

    public List<Country> getCountry(String name) {
        List<Country> data = new ArrayList<>();
        try {
            List<Country> dataAll = getCountry();
            for (Country country : dataAll) {
                // Matching is a case-sensitive substring test on the Persian name, the English
                // name and the id, so "ran" matches "Iran" but "iran" does not. A null field
                // throws here, and the catch returns whatever matched before that country.
                if (country.getNamePersian().contains(name) || country.getNameEng().contains(name) || country.getId().contains(name)) {
                    data.add(country);

                }
            }
        } catch (Exception ex) {

        }

        return data;
    }

    public List<Country> getCountryLimited() {
        List<Country> data = new ArrayList<>();
        try {
          // Built in code without reading country.json, so this list does not depend on the asset.
          data.add(new Country("IRN", "ایران", "Iran"));
            data.add(new Country("IRQ", "عراق", "IRAQ"));
            data.add(new Country("AFG", "افغانستان", "Afghanistan"));
            data.add(new Country("CHN", "چین", "China"));
            data.add(new Country("BHR", "بحرین", "Bahrain"));
            data.add(new Country("TUR", "ترکیه", "Turkey"));
            data.add(new Country("PAK", "پاکستان", "Pakistan"));
            data.add(new Country("IRQ", "دیگر کشورها", "other countries"));


        } catch (Exception ex) {

        }

        return data;
    }

    public ArrayList<CityDomestic> getCityByName(String name) {
        ArrayList<CityDomestic> data = new ArrayList<>();
        try {

            // Passing null skips the exclusion step, so every cached city is searched; both sides
            // are lowercased, so "teh" matches "Tehran".
            ArrayList<CityDomestic> cityList = getCityList(null);
            for (CityDomestic city : cityList) {
                if (city.getValue().toLowerCase().contains(name.toLowerCase())){
                    data.add(city);
                }
            }
        } catch (Exception ex) {

        }

        return data;
    }

    public ArrayList<CityDomestic> getCityList(String cityCode) {
        try {

            // getCity parses the stored JSON anew on each call, so removing from items changes
            // only this copy. If nothing is cached, getCity returns null, this line throws, and
            // the method falls through to an empty list.
            ArrayList<CityDomestic> items = new FlightWarehouse(mContext).getCity().getData();


            if (cityCode!=null)

            for (int i = 0; i < items.size(); i++) {

                // Only the first city whose value contains cityCode, ignoring case, is removed,
                // and then the loop stops; "teh" drops the first match and keeps any later ones.
                if (items.get(i).getValue().toLowerCase().contains(cityCode.toLowerCase())){

                    items.remove(i);
                    break;
                }

            }

            return items;
        } catch (Exception ex) {
        }
        return new ArrayList<>();
    }

}
