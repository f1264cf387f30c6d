/*
 * Looks up train cities by text. open, openWrite and close only manage the DataBaseHelper
 * connection; both lookups instead read the city list that TrainWarehouse caches as JSON in shared
 * preferences. getCityByName filters the full list from getCityList(null), while getCityList with
 * a value drops one matching city from a freshly parsed copy.
 */
package ftc.com.findtaxisystem.servicetrain.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import ftc.com.findtaxisystem.serviceflight.domestic.database.DataBaseHelper;
import ftc.com.findtaxisystem.servicetrain.model.CityTrain;

import java.util.ArrayList;

public class TrainDomesticOffline {
    private static final String TAG = "FragmentPreFactorInternational";
    private final Context mContext;
    private DataBaseHelper mDbHelper;
    private SQLiteDatabase mDb;

    public TrainDomesticOffline(Context context) {
        this.mContext = context;
        mDbHelper = new DataBaseHelper(mContext);
    }

    public TrainDomesticOffline createDatabase() throws SQLException {
        mDbHelper.createDataBase();
        return this;
    }

    /**
     * Opens through the helper, closes it, then keeps a readable handle from the same helper in
     * mDb; openWrite does the same for a writable one.
     */
    public TrainDomesticOffline open() throws SQLException {
        try {
            mDbHelper.openDataBase();
            mDbHelper.close();
            mDb = mDbHelper.getReadableDatabase();
        } catch (SQLException mSQLException) {
            throw mSQLException;
        }
        return this;
    }

    public TrainDomesticOffline openWrite() throws SQLException {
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

    /**
     * Matches by case-insensitive substring on either name, so 'ab' selects each city with 'ab'
     * anywhere in its Persian or English name; any exception, such as a null search, ends the scan
     * and returns the matches gathered so far.
     */
    public ArrayList<CityTrain> getCityByName(String search) {
        ArrayList<CityTrain> arrayList = new ArrayList<>();
        try {
            ArrayList<CityTrain> cityTrains = getCityList(null);
            for (CityTrain cityTrain : cityTrains)
                if (cityTrain.getPersianName().toLowerCase().contains(search.toLowerCase()) ||
                        cityTrain.getEnglishName().toLowerCase().contains(search.toLowerCase()))
                    arrayList.add(cityTrain);
        } catch (Exception e) {
        }
        return arrayList;
    }

    public ArrayList<CityTrain> getCityList(String cityGo) {
        try {
            ArrayList<CityTrain> cityTrains = (new TrainWarehouse(mContext)).getCity();
            // A null cityGo returns the cache as is, which is null when nothing valid is stored;
            // getCityByName then fails inside its own try and returns an empty list.
            if (cityGo == null)
                return cityTrains;
            else {
                // drop the first city matching the given name or code
                for (int i = 0; i < cityTrains.size(); i++) {
                    if (cityTrains.get(i).getPersianName().toLowerCase().contains(cityGo.toLowerCase()) ||
                            cityTrains.get(i).getCode().toLowerCase().contains(cityGo.toLowerCase())) {
                        cityTrains.remove(i);
                        // Stopping after one removal keeps later matches, and because matching is
                        // by substring the city dropped may only contain cityGo rather than equal
                        // it.
                        break;
                    }
                }
                return cityTrains;
            }
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }
}
